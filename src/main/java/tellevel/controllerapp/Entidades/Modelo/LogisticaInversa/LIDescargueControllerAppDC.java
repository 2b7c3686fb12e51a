/*
 * Carries a subset of the delivery-discharge data in DescargueControllerAppRequest: messenger,
 * service and guide ids, receiver, reason, city, failed-attempt count, coordinates, recording
 * date, evidence list and RecibidoGuia. Its reason type is ADMotivoGuiaDC rather than
 * MotivoDescargueRequest. Every field is public as well as wrapped by a getter and setter, so code
 * can change a value without going through the setter; the accessors add no logic. Primitive
 * fields read 0 until assigned.
 */
package tellevel.controllerapp.Entidades.Modelo.LogisticaInversa;

import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;

import java.util.List;

public class LIDescargueControllerAppDC   {

    public long IdMensajero;

    /**
     * Stored as a short, so only -32768 to 32767 fit.
     */
    public short  IdServicio;

    public long NumeroGuia;

    public String Observaciones;

    public long IdentificacionQuienRecibe;

    public String NombreQuienRecibe;
    
    /**
     * Unlike the request class, this reason is an ADMotivoGuiaDC.
     */
    public ADMotivoGuiaDC MotivoGuia;

    public String IdCiudad;

    public long NumeroIntentoFallidoEntrega;

    public String Latitud;

    public String Longitud;

    public String FechaGrabacion;
    
    /**
     * The list reference is stored as given, shared with whoever assigned it.
     */
    public List<LITipoEvidenciaControllerAppDC> TipoEvidencia;

    public String NombreCiudad;

    public RecibidoGuiaRequest RecibidoGuia;

    /**
     * Widens the short field to int on return, while setIdServicio still takes a short. A value
     * read here therefore needs a cast back to short before it can be set again.
     */
    public int getIdServicio() {
        return IdServicio;
    }

    public RecibidoGuiaRequest getRecibidoGuia() {
        return RecibidoGuia;
    }

    public void setRecibidoGuia(RecibidoGuiaRequest recibidoGuia) {
        RecibidoGuia = recibidoGuia;
    }


    public void setIdServicio(short idServicio) {
        IdServicio = idServicio;
    }

    public long getIdMensajero() {
        return IdMensajero;
    }

    public void setIdMensajero(long idMensajero) {
        IdMensajero = idMensajero;
    }

    public String getIdCiudad() {
        return IdCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        IdCiudad = idCiudad;
    }

    public String getNombreCiudad() {
        return NombreCiudad;
    }

    public void setNombreCiudad(String nombreCiudad) {
        NombreCiudad = nombreCiudad;
    }

    public String getNombreQuienRecibe() {
        return NombreQuienRecibe;
    }

    public void setNombreQuienRecibe(String nombreQuienRecibe) {
        NombreQuienRecibe = nombreQuienRecibe;
    }

    public ADMotivoGuiaDC getMotivoGuia() {
        return MotivoGuia;
    }

    public void setMotivoGuia(ADMotivoGuiaDC motivoGuia) {
        MotivoGuia = motivoGuia;
    }

    public String getObservaciones() {
        return Observaciones;
    }

    public void setObservaciones(String observaciones) {
        Observaciones = observaciones;
    }

    public long getNumeroGuia() {
        return NumeroGuia;
    }

    public void setNumeroGuia(long numeroGuia) {
        NumeroGuia = numeroGuia;
    }

    public long getIdentificacionQuienRecibe() {
        return IdentificacionQuienRecibe;
    }

    public void setIdentificacionQuienRecibe(long identificacionQuienRecibe) {
        IdentificacionQuienRecibe = identificacionQuienRecibe;
    }

    public String getLatitud() {
        return Latitud;
    }

    public void setLatitud(String latitud) {
        Latitud = latitud;
    }

    public String getLongitud() {
        return Longitud;
    }

    public void setLongitud(String longitud) {
        Longitud = longitud;
    }

    public String getFechaGrabacion() {
        return FechaGrabacion;
    }

    public void setFechaGrabacion(String fechaGrabacion) {
        FechaGrabacion = fechaGrabacion;
    }

    public List<LITipoEvidenciaControllerAppDC> getTipoEvidencia() {
        return TipoEvidencia;
    }

    public void setTipoEvidencia(List<LITipoEvidenciaControllerAppDC> tipoEvidencia) {
        TipoEvidencia = tipoEvidencia;
    }

    public long getNumeroIntentoFallidoEntrega() {
        return NumeroIntentoFallidoEntrega;
    }

    public void setNumeroIntentoFallidoEntrega(long numeroIntentoFallidoEntrega) {
        NumeroIntentoFallidoEntrega = numeroIntentoFallidoEntrega;
    }
}
