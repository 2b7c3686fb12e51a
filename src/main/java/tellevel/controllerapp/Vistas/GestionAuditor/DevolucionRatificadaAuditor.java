package tellevel.controllerapp.Vistas.GestionAuditor;

import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.DescargueControllerAppRequest;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.DescargueGuiaActivity;

/**
 * Records the auditor's ratified return of one guide, with a return reason and the data its
 * flags ask for. It is saved offline as type "DA" and the guide is left DevolucionRatificada.
 */
public class DevolucionRatificadaAuditor extends DescargueGuiaActivity {
    public DevolucionRatificadaAuditor() {
        super(R.layout.activity_devolucion_ratificada_auditor, R.id.btnGuardarDevolucionMensajero,
                LIEnumTipoDescargueDC.DEVOLUCIONRATIFICADA_AUDITOR, ADEnumEstadoGuia.DevolucionRatificada, false);
    }

    @Override
    protected void DOM() {
        DOMMotivos(R.id.txtObservacionDevolucionMensajero);
        DOMPredioContador(R.id.txtDescripcionPredio, R.id.llCapturaContador);
    }

    @Override
    protected String Validar() {
        return ValidarMotivo(tObservaciones.getText().toString());
    }

    @Override
    protected void LlenarDescargue(DescargueControllerAppRequest descargueControllerAppRequest) {
        LlenarMotivo(descargueControllerAppRequest, true);
    }
}
