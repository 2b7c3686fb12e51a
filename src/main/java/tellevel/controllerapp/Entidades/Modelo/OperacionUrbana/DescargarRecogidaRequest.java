/*
 * Request object that gathers ids, a reason, observations, coordinates and a device token. Some
 * fields are private and reachable only through accessors; others are public and can also be
 * assigned directly. Every accessor just stores or returns its value with no validation.
 */
package tellevel.controllerapp.Entidades.Modelo.OperacionUrbana;

public class DescargarRecogidaRequest {
    
    private long IdRecogida ;

    /**
     * The final accessors cannot be overridden by a subclass, unlike the non-final pairs further
     * down.
     */
    public final long getIdRecogida() {
        return IdRecogida;
    }

    public final void setIdRecogida(long value) {
        IdRecogida = value;
    }
    public String DescripcionMotivo;
    /**
     * This boolean defaults to false, so a request built without calling the setter reports that
     * rescheduling is not allowed.
     */
    public boolean MotivoPermiteReprogramar;
    /**
     * Coordinates travel as Strings, so no numeric parsing or range check happens here.
     */
    public String Longitud;
    public String Latitud;

    public String getDescripcionMotivo() {
        return DescripcionMotivo;
    }

    public void setDescripcionMotivo(String descripcionMotivo) {
        DescripcionMotivo = descripcionMotivo;
    }

    public boolean isMotivoPermiteReprogramar() {
        return MotivoPermiteReprogramar;
    }

    public void setMotivoPermiteReprogramar(boolean motivoPermiteReprogramar) {
        MotivoPermiteReprogramar = motivoPermiteReprogramar;
    }

    public String getLongitud() {
        return Longitud;
    }

    public void setLongitud(String longitud) {
        Longitud = longitud;
    }

    public String getLatitud() {
        return Latitud;
    }

    public void setLatitud(String latitud) {
        Latitud = latitud;
    }

    /**
     * This id is an int while the other numeric ids are long. Like them, it reads 0 until set.
     */
    private int IdMotivo;

    public final int getIdMotivo() {
        return IdMotivo;
    }

    public final void setIdMotivo(int value) {
        IdMotivo = value;
    }

    private String Observaciones;

    public final String getObservaciones() {
        return Observaciones;
    }

    public final void setObservaciones(String value) {
        Observaciones = value;
    }
    private long IdAsignacion ;

    public long getIdAsignacion() {
        return IdAsignacion;
    }

    public void setIdAsignacion(long idAsignacion) {
        IdAsignacion = idAsignacion;
    }

    public String IdCiudad;

    public String getIdCiudad() {
        return IdCiudad;
    }

    public void setIdCiudad(String idCiudad) {
        IdCiudad = idCiudad;
    }

    /**
     * The token is public and null until assigned, either directly or through the setter.
     */
    public String TokenDispositivo;

    public String getTokenDispositivo() {
        return TokenDispositivo;
    }

    public void setTokenDispositivo(String tokenDispositivo) {
        TokenDispositivo = tokenDispositivo;
    }

}
