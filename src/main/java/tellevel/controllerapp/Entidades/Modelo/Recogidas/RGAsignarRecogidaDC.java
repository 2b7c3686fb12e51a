/*
 * Gathers the data of one pickup request action: request id, state, pickup type, piece count, QR
 * flag, photos, location, reason, responsible person's document and vehicle plate. RecogidaRequest
 * and SolicitudConMotivoRequest both nest one of these as their payload, so a field added here
 * travels inside both. It is a plain mutable bean in which nothing is derived or checked.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

import java.util.List;

public class RGAsignarRecogidaDC {

    private int IdAplicacion;

    public int getIdAplicacion() {
        return IdAplicacion;
    }

    public void setIdAplicacion(int idAplicacion) {
        IdAplicacion = idAplicacion;
    }

    private int TipoRecogida;

    public int getTipoRecogida() {
        return TipoRecogida;
    }

    public void setTipoRecogida(int tipoRecogida) {
        TipoRecogida = tipoRecogida;
    }

    public boolean isTieneCodigoQR() {
        return TieneCodigoQR;
    }

    public void setTieneCodigoQR(boolean tieneCodigoQR) {
        TieneCodigoQR = tieneCodigoQR;
    }

    private boolean TieneCodigoQR;

    /**
     * Stays null until set. The getter hands back the very list it holds, so changes made through
     * either reference are seen by both.
     */
    private List<String> FotografiasRecogida;

    public List<String> getFotografiasRecogida() {
        return FotografiasRecogida;
    }

    public void setFotografiasRecogida(List<String> fotografiasRecogida) {
        FotografiasRecogida = fotografiasRecogida;
    }

    private int NumeroPiezas;

    public int getNumeroPiezas() {
        return NumeroPiezas;
    }

    public void setNumeroPiezas(int numeroPiezas) {
        NumeroPiezas = numeroPiezas;
    }

    /**
     * Null until set, unlike the int fields, so a reader must set it before calling getValue on
     * it.
     */
    private EnumEstadoSolicitudRecogida EstadoRecogida;

    public EnumEstadoSolicitudRecogida getEstadoRecogida() {
        return EstadoRecogida;
    }

    public void setEstadoRecogida(EnumEstadoSolicitudRecogida estadoRecogida) {
        EstadoRecogida = estadoRecogida;
    }

    private long IdSolicitudRecogida;

    public long getIdSolicitudRecogida() {
        return IdSolicitudRecogida;
    }

    public void setIdSolicitudRecogida(long idSolicitudRecogida) {
        IdSolicitudRecogida = idSolicitudRecogida;
    }

    private String LocalidadCambio;

    public String getLocalidadCambio() {
        return LocalidadCambio;
    }

    public void setLocalidadCambio(String localidadCambio) {
        LocalidadCambio = localidadCambio;
    }

    /**
     * Longitud and Latitud are kept as strings with no number format enforced, so any text the
     * caller passes is stored as is.
     */
    private String Longitud;

    public String getLongitud() {
        return Longitud;
    }

    public void setLongitud(String longitud) {
        Longitud = longitud;
    }

    private String Latitud;

    public String getLatitud() {
        return Latitud;
    }

    public void setLatitud(String latitud) {
        Latitud = latitud;
    }

    /**
     * A long, whereas SolicitudConMotivoRequest stores its reason id as an int, so copying this
     * value across narrows it.
     */
    private long IdMotivo;

    public long getIdMotivo() {
        return IdMotivo;
    }

    public void setIdMotivo(long idMotivo) {
        IdMotivo = idMotivo;
    }

    private String DescripcionMotivo;

    public String getDescripcionMotivo() {
        return DescripcionMotivo;
    }

    public void setDescripcionMotivo(String descripcionMotivo) {
        DescripcionMotivo = descripcionMotivo;
    }

    private String DocPersonaResponsable;


    public String getDocPersonaResponsable() {
        return DocPersonaResponsable;
    }

    public void setDocPersonaResponsable(String docPersonaResponsable) {
        DocPersonaResponsable = docPersonaResponsable;
    }

    private String PlacaVehiculo;

    public String getPlacaVehiculo() {
        return PlacaVehiculo;
    }

    public void setPlacaVehiculo(String placaVehiculo) {
        PlacaVehiculo = placaVehiculo;
    }

}
