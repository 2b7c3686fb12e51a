/*
 * Pairs one int service id, of the same type as the SERVICIO_* constants in TAConstantesServicios,
 * with a list of TAFormaPago entries; the list is stored and returned as the caller's own object.
 */
package tellevel.controllerapp.Entidades.Modelo.Tarifas;

import java.util.List;

public class TAFormaPagoServicio {
    private int IdServicio;
    private List<TAFormaPago> FormaPago;

    public int getIdServicio() {
        return IdServicio;
    }

    public void setIdServicio(int idServicio) {
        IdServicio = idServicio;
    }

    public List<TAFormaPago> getFormaPago() {
        return FormaPago;
    }

    public void setFormaPago(List<TAFormaPago> formaPago) {
        FormaPago = formaPago;
    }

}
