/*
 * Groups the values shown for one service: its id, name, delivery time text, a message, a payment
 * form and two price objects. All of them are set and read through plain accessors with no logic.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

public class TAPreciosAgrupadosDC {

    /**
     * This id is not linked to any id inside the price objects; the setter stores whatever is
     * passed.
     */
    private int IdServicio;
    /**
     * Precio and PrecioCarga are separate references, and nothing here requires exactly one of
     * them. Either, both or neither may be null, so readers must check each one before use.
     */
    private TAPrecioMensajeriaDC Precio;
    private TAPrecioCargaDC PrecioCarga;
    private String Mensaje;
    private String NombreServicio;
    private String TiempoEntrega;
    private TAFormaPagoServicio FormaPagoServicio;

    public int getIdServicio() {
        return IdServicio;
    }

    public void setIdServicio(int idServicio) {
        IdServicio = idServicio;
    }

    public TAPrecioMensajeriaDC getPrecio() {
        return Precio;
    }

    public void setPrecio(TAPrecioMensajeriaDC precio) {
        Precio = precio;
    }

    public TAPrecioCargaDC getPrecioCarga() {
        return PrecioCarga;
    }

    public void setPrecioCarga(TAPrecioCargaDC precioCarga) {
        PrecioCarga = precioCarga;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }

    public String getNombreServicio() {
        return NombreServicio;
    }

    public void setNombreServicio(String nombreServicio) {
        NombreServicio = nombreServicio;
    }

    public String getTiempoEntrega() {
        return TiempoEntrega;
    }

    public void setTiempoEntrega(String tiempoEntrega) {
        TiempoEntrega = tiempoEntrega;
    }

    public TAFormaPagoServicio getFormaPagoServicio() {
        return FormaPagoServicio;
    }

    public void setFormaPagoServicio(TAFormaPagoServicio formaPagoServicio) {
        FormaPagoServicio = formaPagoServicio;
    }
}
