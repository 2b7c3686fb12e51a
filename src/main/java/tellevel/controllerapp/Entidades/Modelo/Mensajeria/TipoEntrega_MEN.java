/*
 * Represents one delivery type as five Strings: an id, a description, a recording date kept as
 * text, the creator and an anchor value. toString returns only the description, so any display
 * that shows objects through toString shows that text.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

public class TipoEntrega_MEN {
    private String TIE_IdTipoEntrega;
    private String TIE_Descripcion;
    private String TIE_FechaGrabacion;
    private String TIE_CreadoPor;
    private String anchor;

    public TipoEntrega_MEN() {
    }
    /**
     * Assigns by position, and all five parameters are Strings, so swapping two arguments compiles
     * without error; the date is stored as text and is never parsed.
     */
    public TipoEntrega_MEN(String idTipoEntrega, String Descripcion,String FechaGrabacion,String CreadoPor,String anchor) {
        this.TIE_IdTipoEntrega = idTipoEntrega;
        this.TIE_Descripcion = Descripcion;
        this.TIE_FechaGrabacion = FechaGrabacion;
        this.TIE_CreadoPor = CreadoPor;
        this.anchor = anchor;
    }
    public String getTIE_IdTipoEntrega() {
        return TIE_IdTipoEntrega;
    }

    public void setTIE_IdTipoEntrega(String TIE_IdTipoEntrega) {
        this.TIE_IdTipoEntrega = TIE_IdTipoEntrega;
    }

    public String getTIE_Descripcion() {
        return TIE_Descripcion;
    }

    public void setTIE_Descripcion(String TIE_Descripcion) {
        this.TIE_Descripcion = TIE_Descripcion;
    }
    public String getTIE_FechaGrabacion() {
        return TIE_FechaGrabacion;
    }

    public void setTIE_FechaGrabacion(String TIE_FechaGrabacion) {
        this.TIE_FechaGrabacion = TIE_FechaGrabacion;
    }
    public String getTIE_CreadoPor() {
        return TIE_CreadoPor;
    }

    public void setTIE_CreadoPor(String TIE_CreadoPor) {
        this.TIE_CreadoPor = TIE_CreadoPor;
    }
    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    /**
     * Returns TIE_Descripcion directly, so an instance without a description yields null here, and
     * string concatenation then shows the text "null".
     */
    @Override
    public String toString() {

        return TIE_Descripcion;

    }
}
