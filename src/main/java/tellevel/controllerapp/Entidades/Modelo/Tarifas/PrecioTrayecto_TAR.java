/*
 * Holds one price entry with its own long id, a price list id, a route or sub-route id, a fixed
 * value, a percentage, a recording date, a creator string and an anchor string. Getters return
 * each field and setters store it as given, with no validation. Nothing here links ValorFijo and
 * Porcentaje, so the class itself never decides which of the two applies.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import java.util.Date;

public class PrecioTrayecto_TAR {
    /**
     * This id is a long, while the two ids below are ints, so copying it into an int field would
     * cut values above 2,147,483,647.
     */
    private long PTR_IdPrecioTrayectoSubTrayect;
    private int PTR_IdListaPrecioServicio;
    private int PTR_IdTrayectoSubTrayecto;
    private float PTR_ValorFijo;
    /**
     * The setter keeps the caller's own Date object and the getter hands that same object back, so
     * changing the Date outside this class changes what this entry reports.
     */
    private Date PTR_FechaGrabacion;
    private String PTR_CreadoPor;
    private float PTR_Porcentaje;
    private String anchor;

    public long getPTR_IdPrecioTrayectoSubTrayect() {
        return PTR_IdPrecioTrayectoSubTrayect;
    }

    public void setPTR_IdPrecioTrayectoSubTrayect(long PTR_IdPrecioTrayectoSubTrayect) {
        this.PTR_IdPrecioTrayectoSubTrayect = PTR_IdPrecioTrayectoSubTrayect;
    }

    public int getPTR_IdListaPrecioServicio() {
        return PTR_IdListaPrecioServicio;
    }

    public void setPTR_IdListaPrecioServicio(int PTR_IdListaPrecioServicio) {
        this.PTR_IdListaPrecioServicio = PTR_IdListaPrecioServicio;
    }

    public int getPTR_IdTrayectoSubTrayecto() {
        return PTR_IdTrayectoSubTrayecto;
    }

    public void setPTR_IdTrayectoSubTrayecto(int PTR_IdTrayectoSubTrayecto) {
        this.PTR_IdTrayectoSubTrayecto = PTR_IdTrayectoSubTrayecto;
    }

    public float getPTR_ValorFijo() {
        return PTR_ValorFijo;
    }

    public void setPTR_ValorFijo(float PTR_ValorFijo) {
        this.PTR_ValorFijo = PTR_ValorFijo;
    }

    public Date getPTR_FechaGrabacion() {
        return PTR_FechaGrabacion;
    }

    public void setPTR_FechaGrabacion(Date PTR_FechaGrabacion) {
        this.PTR_FechaGrabacion = PTR_FechaGrabacion;
    }

    public String getPTR_CreadoPor() {
        return PTR_CreadoPor;
    }

    public void setPTR_CreadoPor(String PTR_CreadoPor) {
        this.PTR_CreadoPor = PTR_CreadoPor;
    }

    public float getPTR_Porcentaje() {
        return PTR_Porcentaje;
    }

    public void setPTR_Porcentaje(float PTR_Porcentaje) {
        this.PTR_Porcentaje = PTR_Porcentaje;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
