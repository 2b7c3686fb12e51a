package tellevel.controllerapp.Vistas.GestionAuditor;

import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.DescargueControllerAppRequest;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.DescargueGuiaActivity;

import java.util.List;

/**
 * Records the auditor's master delivery of one guide, with a master-delivery reason. It is saved
 * offline as type "EMA" and the guide is left Entregada.
 */
public class EntregaMaestraAuditor extends DescargueGuiaActivity {
    public EntregaMaestraAuditor() {
        super(R.layout.activity_entrega_maestra_auditor, R.id.btnGuardarEntregaMaestraAuditor,
                LIEnumTipoDescargueDC.ENTREGAMAESTRA_AUDITOR, ADEnumEstadoGuia.Entregada, false);
    }

    @Override
    protected void DOM() {
        DOMMotivos(R.id.txtObservacionEntregaMaestraAuditor);
    }

    // These reasons are stored without a placeholder, so the first one starts selected.
    @Override
    protected List<ADMotivoGuiaDC> ObtenerMotivos() {
        return logisticaInversaDAO.ObtenerMotivosEntregaMaestraAuditor();
    }

    @Override
    protected String Validar() {
        return tObservaciones.getText().toString().matches("") ? getString(R.string.DebeDiligenciarObser) : null;
    }

    @Override
    protected void LlenarDescargue(DescargueControllerAppRequest descargueControllerAppRequest) {
        LlenarMotivo(descargueControllerAppRequest, false);
    }
}
