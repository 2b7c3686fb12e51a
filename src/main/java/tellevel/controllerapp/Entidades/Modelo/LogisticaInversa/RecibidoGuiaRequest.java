/*
 * Request recording who received a guide: the receiver's name, identification and phone, the guide
 * number, the delivery date and extra notes, plus the source application and the record state.
 * There is no constructor, so callers fill the fields directly or through the setters.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

import tellevel.controllerapp.Entidades.Modelo.Comun.EnumEstadoRegistro;

public class RecibidoGuiaRequest
{
    public String RecibidoPor;
    public String Identificacion;
    /**
     * A long here, while LITipoDescargueOfflineDC keeps its guide number as a String, so moving a
     * value between the two needs a conversion.
     */
    public long NumeroGuia;
    /**
     * Kept as free text; no date format is parsed or enforced in this class.
     */
    public String FechaEntrega;
    public String Telefono;
    public String Otros;
    /**
     * Like EstadoRegistro below, this is a reference field that stays null until it is set.
     */
    public LIEnumOrigenAplicacion IdAplicacionOrigen;
    public EnumEstadoRegistro EstadoRegistro;

    public String getRecibidoPor() {
        return RecibidoPor;
    }

    public void setRecibidoPor(String recibidoPor) {
        RecibidoPor = recibidoPor;
    }

    public String getIdentificacion() {
        return Identificacion;
    }

    public void setIdentificacion(String identificacion) {
        Identificacion = identificacion;
    }

    public String getFechaEntrega() {
        return FechaEntrega;
    }

    public void setFechaEntrega(String fechaEntrega) {
        FechaEntrega = fechaEntrega;
    }

    public long getNumeroGuia() {
        return NumeroGuia;
    }

    public void setNumeroGuia(long numeroGuia) {
        NumeroGuia = numeroGuia;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public String getOtros() {
        return Otros;
    }

    public void setOtros(String otros) {
        Otros = otros;
    }

    public LIEnumOrigenAplicacion getIdAplicacionOrigen() {
        return IdAplicacionOrigen;
    }

    public void setIdAplicacionOrigen(LIEnumOrigenAplicacion idAplicacionOrigen) {
        IdAplicacionOrigen = idAplicacionOrigen;
    }

    public EnumEstadoRegistro getEstadoRegistro() {
        return EstadoRegistro;
    }

    public void setEstadoRegistro(EnumEstadoRegistro estadoRegistro) {
        EstadoRegistro = estadoRegistro;
    }
}
