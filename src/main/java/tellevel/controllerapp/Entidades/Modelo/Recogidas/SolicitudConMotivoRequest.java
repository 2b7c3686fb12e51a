/*
 * Pairs a RGAsignarRecogidaDC with an actor code and a reason id.
 */
package tellevel.controllerapp.Entidades.Modelo.Recogidas;

public class SolicitudConMotivoRequest {
    private int IdActor;

    public int getIdActor() {
        return IdActor;
    }

    public void setIdActor(int idActor) {
        IdActor = idActor;
    }

    /**
     * An int, while RGAsignarRecogidaDC.IdMotivo is a long, so the two ids differ in range.
     */
    private int idMotivo;

    public int getIdMotivo() {
        return idMotivo;
    }

    public void setIdMotivo(int idMotivo) {
        this.idMotivo = idMotivo;
    }

    private RGAsignarRecogidaDC Solicitud;

    public RGAsignarRecogidaDC getSolicitud() {
        return Solicitud;
    }

    public void setSolicitud(RGAsignarRecogidaDC solicitud) {
        Solicitud = solicitud;
    }


}
