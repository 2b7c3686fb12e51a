/*
 * Bundles everything one admission call needs into a single object: the guide, a cash box id, the
 * sender and recipient data, the notification data and the radicado data. All five fields are
 * public, and only the guide also has a getter.
 */
package tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision;

public class AdmisionRequest {
    public ADGuia Guia;
    public int idCaja;
    public ADMensajeriaTipoCliente RemitenteDestinatario;
    public ADNotificacion Notificacion;
    public ADRadicado Radicado;


    /**
     * Stores the five arguments exactly as given without null checks, so a request for a case
     * without a notification or a radicado can pass null for those parts.
     */
    public AdmisionRequest(ADGuia Guia, int idCaja, ADMensajeriaTipoCliente RemitenteDestinatario,ADNotificacion Notificacion,ADRadicado Radicado) {
        this.Guia = Guia;
        this.idCaja=idCaja;
        this.RemitenteDestinatario = RemitenteDestinatario;
        this.Notificacion=Notificacion;
        this.Radicado=Radicado;
    }

    public ADGuia getGuia() {
        return Guia;
    }


}
