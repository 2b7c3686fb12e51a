/*
 * Describes a shipment type through plain accessors. It holds an id, a name, a description, a
 * state, a creator, two weight bounds, a code, a save date and an anchor string. It can be built
 * empty and filled by setters, or filled in one call by the ten-argument constructor, whose
 * parameters follow the field declaration order. toString returns TEN_Nombre, so text rendering
 * shows only the name, or null if it was never set.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import java.util.Date;

public class TipoEnvio_TAR {
    private String TEN_IdTipoEnvio ;
    private String TEN_Nombre;
    private String TEN_Descripcion;
    private String TEN_Estado;
    private String TEN_CreadoPor;
    private String anchor;
    /**
     * The weight bounds are stored as given; nothing checks that TEN_PesoMinimo does not exceed
     * TEN_PesoMaximo.
     */
    private float TEN_PesoMinimo;
    private float TEN_PesoMaximo;
    /**
     * Held as a float, so whole-number codes read back exactly only up to 16777216. Larger codes
     * round; for example, 16777217 becomes 16777216.
     */
    private float TEN_CodigoMinisterio;
    private Date TEN_FechaGrabacion;

    /**
     * Parameter positions matter here. Six leading Strings and three adjacent floats mean that
     * swapping two arguments of the same type still compiles and stores them in the wrong fields.
     */
    public TipoEnvio_TAR(String TEN_IdTipoEnvio, String TEN_Nombre, String TEN_Descripcion, String TEN_Estado, String TEN_CreadoPor, String anchor, float TEN_PesoMinimo, float TEN_PesoMaximo, float TEN_CodigoMinisterio, Date TEN_FechaGrabacion) {
        this.TEN_IdTipoEnvio = TEN_IdTipoEnvio;
        this.TEN_Nombre = TEN_Nombre;
        this.TEN_Descripcion = TEN_Descripcion;
        this.TEN_Estado = TEN_Estado;
        this.TEN_CreadoPor = TEN_CreadoPor;
        this.anchor = anchor;
        this.TEN_PesoMinimo = TEN_PesoMinimo;
        this.TEN_PesoMaximo = TEN_PesoMaximo;
        this.TEN_CodigoMinisterio = TEN_CodigoMinisterio;
        this.TEN_FechaGrabacion = TEN_FechaGrabacion;
    }

    /**
     * Leaves every field null or 0.0f until its setter runs.
     */
    public TipoEnvio_TAR() { }

    public String getTEN_IdTipoEnvio() {
        return TEN_IdTipoEnvio;
    }

    public void setTEN_IdTipoEnvio(String TEN_IdTipoEnvio) {
        this.TEN_IdTipoEnvio = TEN_IdTipoEnvio;
    }

    public String getTEN_Nombre() {
        return TEN_Nombre;
    }

    public void setTEN_Nombre(String TEN_Nombre) {
        this.TEN_Nombre = TEN_Nombre;
    }

    public String getTEN_Descripcion() {
        return TEN_Descripcion;
    }

    public void setTEN_Descripcion(String TEN_Descripcion) {
        this.TEN_Descripcion = TEN_Descripcion;
    }

    public String getTEN_Estado() {
        return TEN_Estado;
    }

    public void setTEN_Estado(String TEN_Estado) {
        this.TEN_Estado = TEN_Estado;
    }

    public String getTEN_CreadoPor() {
        return TEN_CreadoPor;
    }

    public void setTEN_CreadoPor(String TEN_CreadoPor) {
        this.TEN_CreadoPor = TEN_CreadoPor;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public float getTEN_PesoMinimo() {
        return TEN_PesoMinimo;
    }

    public void setTEN_PesoMinimo(float TEN_PesoMinimo) {
        this.TEN_PesoMinimo = TEN_PesoMinimo;
    }

    public float getTEN_PesoMaximo() {
        return TEN_PesoMaximo;
    }

    public void setTEN_PesoMaximo(float TEN_PesoMaximo) {
        this.TEN_PesoMaximo = TEN_PesoMaximo;
    }

    public float getTEN_CodigoMinisterio() {
        return TEN_CodigoMinisterio;
    }

    public void setTEN_CodigoMinisterio(float TEN_CodigoMinisterio) {
        this.TEN_CodigoMinisterio = TEN_CodigoMinisterio;
    }

    public Date getTEN_FechaGrabacion() {
        return TEN_FechaGrabacion;
    }

    public void setTEN_FechaGrabacion(Date TEN_FechaGrabacion) {
        this.TEN_FechaGrabacion = TEN_FechaGrabacion;
    }
    @Override
    public String toString() {
        return TEN_Nombre;
    }
}
