package tellevel.controllerapp.Vistas.GestionAuditor;

import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.DescargueGuiaActivity;

/**
 * Records the auditor's correct delivery of one guide, with who received it. It is saved offline
 * as type "ECA" and the guide is left Entregada.
 */
public class EntregaCorrectaAuditor extends DescargueGuiaActivity {
    public EntregaCorrectaAuditor() {
        super(R.layout.activity_entrega_correcta_auditor, R.id.btnGuardarEntregaCorrectaAuditor,
                LIEnumTipoDescargueDC.ENTREGACORRECTA_AUDITOR, ADEnumEstadoGuia.Entregada, false);
    }
}
