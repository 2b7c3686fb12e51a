package tellevel.controllerapp.Vistas.GestionMensajero;

import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.DescargueControllerAppRequest;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.DescargueGuiaActivity;

/**
 * Records the courier's return of one guide with a reason. It is saved offline as type "DM" and
 * the guide is left NoEntregada, which the explorer still offers for delivery but not for return.
 */
public class DevolucionMensajero extends DescargueGuiaActivity {
    public DevolucionMensajero() {
        super(R.layout.activity_devolucion_mensajero, R.id.btnGuardarDevolucionMensajero,
                LIEnumTipoDescargueDC.DEVOLUCION_MENSAJERO, ADEnumEstadoGuia.NoEntregada, false);
    }

    @Override
    protected void DOM() {
        DOMMotivos(R.id.txtObservacionDevolucionMensajero);
        DOMPredioContador(R.id.llPredio, R.id.llContador);
    }

    @Override
    protected String Validar() {
        return ValidarMotivo(tObservaciones.getText().toString().trim());
    }

    @Override
    protected void LlenarDescargue(DescargueControllerAppRequest descargueControllerAppRequest) {
        LlenarMotivo(descargueControllerAppRequest, true);
    }
}
