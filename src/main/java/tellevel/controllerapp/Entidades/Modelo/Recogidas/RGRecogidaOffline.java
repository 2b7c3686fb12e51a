/*
 * Pairs a pickup request id with an offline management kind and an opaque payload string.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

public class RGRecogidaOffline {
    /**
     * An int, while RGAsignarRecogidaDC keeps the request id as a long, so ids beyond int range
     * cannot be stored here.
     */
    private int IdSolicitudRecogida;

    public int getIdSolicitudRecogida() {
        return IdSolicitudRecogida;
    }

    public void setIdSolicitudRecogida(int idSolicitud) {
        IdSolicitudRecogida = idSolicitud;
    }

    private RGEnumTipoGestionOfflineDC TipoGestion;

    public RGEnumTipoGestionOfflineDC getTipoGestion() {
        return TipoGestion;
    }

    public void setTipoGestion(RGEnumTipoGestionOfflineDC tipoGestion) {
        TipoGestion = tipoGestion;
    }

    private String Objeto;

    public String getObjeto() {
        return Objeto;
    }

    public void setObjeto(String objeto) {
        Objeto = objeto;
    }
}
