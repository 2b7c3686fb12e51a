/*
 * Payment-method line of a guide: its id, description, amount and an associated number. Built
 * either from the four-argument constructor or empty and then filled through the setters.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria;

public class ADGuiaFormaPago {

    private short IdFormaPago;
    private String Descripcion;
    /**
     * Stored as a float although the constructor receives a Long.
     */
    private float Valor;
    private String NumeroAsociadoFormaPago;

    /**
     * Valor.longValue() throws a NullPointerException when the Long is null, so a value must
     * always be passed; the result is widened to float on assignment.
     */
    public ADGuiaFormaPago(short id, String descripcion, Long Valor, String NumeroAsociadoFormaPago) {
        this.IdFormaPago = id;
        this.Descripcion = descripcion;
        this.Valor = Valor.longValue();
        this.NumeroAsociadoFormaPago = NumeroAsociadoFormaPago;

    }


    public ADGuiaFormaPago() {
    }


    public String getNumeroAsociadoFormaPago() {
        return NumeroAsociadoFormaPago;
    }

    public void setNumeroAsociadoFormaPago(String numeroAsociadoFormaPago) {
        NumeroAsociadoFormaPago = numeroAsociadoFormaPago;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public short getIdFormaPago() {
        return IdFormaPago;
    }

    public void setIdFormaPago(short idFormaPago) {
        IdFormaPago = idFormaPago;
    }

    public float getValor() {
        return Valor;
    }

    public void setValor(float valor) {
        Valor = valor;
    }

    /**
     * Returns Descripcion, so wherever the object is turned into a string only the description
     * shows.
     */
    @Override
    public String toString() {
        return Descripcion;
    }

}
