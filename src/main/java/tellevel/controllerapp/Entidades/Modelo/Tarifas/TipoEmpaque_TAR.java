/*
 * Describes a packaging type through plain accessors. It holds an id, a description, a kilo count,
 * a creator, a save date, an observation, an international flag and an anchor string. toString
 * returns TEM_Descripcion, so rendering the object as text shows only the description, or null if
 * it was never set.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import java.util.Date;

public class TipoEmpaque_TAR {
    private int TEM_IdTipoEmpaque ;
   private  String TEM_Descripcion;
    /**
     * Kilos are an int, so a caller holding 2.7 must convert it, and (int) 2.7f stores 2.
     */
    private int TEM_Kilos;
    private String TEM_CreadoPor;
    /**
     * The setter keeps the caller's Date reference, so later changes to that Date show through
     * here.
     */
    private Date TEM_FechaGrabacion;
    private String TEM_Observacion;
    private String anchor;
    private boolean TEM_Internacional;

    public String getTEM_Descripcion() {
        return TEM_Descripcion;
    }

    public void setTEM_Descripcion(String TEM_Descripcion) {
        this.TEM_Descripcion = TEM_Descripcion;
    }

    public String getTEM_CreadoPor() {
        return TEM_CreadoPor;
    }

    public void setTEM_CreadoPor(String TEM_CreadoPor) {
        this.TEM_CreadoPor = TEM_CreadoPor;
    }

    public String getTEM_Observacion() {
        return TEM_Observacion;
    }

    public void setTEM_Observacion(String TEM_Observacion) {
        this.TEM_Observacion = TEM_Observacion;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public int getTEM_IdTipoEmpaque() {
        return TEM_IdTipoEmpaque;
    }

    public void setTEM_IdTipoEmpaque(int TEM_IdTipoEmpaque) {
        this.TEM_IdTipoEmpaque = TEM_IdTipoEmpaque;
    }

    public int getTEM_Kilos() {
        return TEM_Kilos;
    }

    public void setTEM_Kilos(int TEM_Kilos) {
        this.TEM_Kilos = TEM_Kilos;
    }

    public Date getTEM_FechaGrabacion() {
        return TEM_FechaGrabacion;
    }

    public void setTEM_FechaGrabacion(Date TEM_FechaGrabacion) {
        this.TEM_FechaGrabacion = TEM_FechaGrabacion;
    }

    public boolean isTEM_Internacional() {
        return TEM_Internacional;
    }

    public void setTEM_Internacional(boolean TEM_Internacional) {
        this.TEM_Internacional = TEM_Internacional;
    }

    @Override
    public String toString() {
        return TEM_Descripcion;
    }
}
