package tellevel.controllerapp.Vistas.GestionMensajero;

import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.DescargueGuiaActivity;

/**
 * Records the courier's correct delivery of one guide, with who received it. It is saved
 * offline as type "ECM" and the guide is left Entregada.
 */
public class EntregaCorrectaMensajero extends DescargueGuiaActivity {
    public EntregaCorrectaMensajero() {
        super(R.layout.activity_entrega_correcta_mensajero, R.id.btnGuardarEntregaCorrecta,
                LIEnumTipoDescargueDC.ENTREGACORRECTA_MENSAJERO, ADEnumEstadoGuia.Entregada, false);
    }
}
