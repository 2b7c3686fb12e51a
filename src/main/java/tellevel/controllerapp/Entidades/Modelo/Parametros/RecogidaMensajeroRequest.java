/*
 * Bundles three long ids for a courier pickup: IdProgramacionSolicitudRecogida, IdRecogida and
 * IdMensajero.
 */
package tellevel.controllerapp.Entidades.Modelo.Parametros;

public class RecogidaMensajeroRequest {
    public long getIdProgramacionSolicitudRecogida() {
        return IdProgramacionSolicitudRecogida;
    }

    public void setIdProgramacionSolicitudRecogida(long idProgramacionSolicitudRecogida) {
        IdProgramacionSolicitudRecogida = idProgramacionSolicitudRecogida;
    }

    /**
     * The fields are public as well as wrapped by accessors, so a direct field write and a setter
     * call change the same value.
     */
    public long IdProgramacionSolicitudRecogida;

    public long getIdRecogida() {
        return IdRecogida;
    }

    public void setIdRecogida(long idRecogida) {
        IdRecogida = idRecogida;
    }

    public long IdRecogida;

    public long getIdMensajero() {
        return IdMensajero;
    }

    public void setIdMensajero(long idMensajero) {
        IdMensajero = idMensajero;
    }

    public long IdMensajero;
}
