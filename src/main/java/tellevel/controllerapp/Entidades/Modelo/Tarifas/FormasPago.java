/*
 * Mutable payment-form record holding an id, description, creator, two flags and a free anchor
 * string, filled either by the five-argument constructor or by setters, and rendered as text
 * through its description.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

public class FormasPago {
    private String FOP_IdFormaPago;
    private String FOP_Descripcion;
    private String FOP_CreadoPor;
    private boolean FOP_AceptaMixto;
    private boolean FOP_AplicaFacturacion;
    /**
     * Neither constructor sets it, so it stays null until setAnchor is called.
     */
    private String anchor;
    /**
     * Leaves every field at its default, Strings null and flags false, so toString then returns
     * null.
     */
    public FormasPago() {

    }
    /**
     * Copies the five values in order onto the FOP_ fields; the id is kept as a String, not a
     * number.
     */
    public FormasPago(String IdFormapago,String Descripcion,String CreadoPor,boolean AceptaMixto,boolean AplicaFacturacion) {
        this.FOP_IdFormaPago = IdFormapago;
        this.FOP_Descripcion = Descripcion;
        this.FOP_CreadoPor = CreadoPor;
        this.FOP_AceptaMixto = AceptaMixto;
        this.FOP_AplicaFacturacion = AplicaFacturacion;
    }
    public String getFOP_IdFormaPago()
    {
        return FOP_IdFormaPago;
    }

    public void setFOP_IdFormaPago(String  FOP_IdFormaPago)
    {
        this.FOP_IdFormaPago = FOP_IdFormaPago;
    }

    public String getFOP_Descripcion()
    {
        return FOP_Descripcion;
    }
    public void setFOP_Descripcion(String FOP_Descripcion)
    {
        this.FOP_Descripcion = FOP_Descripcion;
    }

    public String getFOP_CreadoPor()
    {
        return FOP_CreadoPor;
    }
    public void setFOP_CreadoPor(String FOP_CreadoPor)
    {
        this.FOP_CreadoPor = FOP_CreadoPor;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public boolean isFOP_AceptaMixto() {
        return FOP_AceptaMixto;
    }

    public void setFOP_AceptaMixto(boolean FOP_AceptaMixto) {
        this.FOP_AceptaMixto = FOP_AceptaMixto;
    }

    public boolean isFOP_AplicaFacturacion() {
        return FOP_AplicaFacturacion;
    }

    public void setFOP_AplicaFacturacion(boolean FOP_AplicaFacturacion) {
        this.FOP_AplicaFacturacion = FOP_AplicaFacturacion;
    }

    /**
     * Returns only the description, so any text rendering of the object shows FOP_Descripcion, and
     * null for an instance built by the no-argument constructor.
     */
    @Override
    public String toString() {
        return FOP_Descripcion;
    }
}
