package tellevel.controllerapp.Vistas.GestionMasivos;

import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.EnumEstadosMasivosDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.DescargueGuiaActivity;

/**
 * Records a correct delivery, with who received it, for one guide or for several guides on a
 * planilla. It is saved offline as type "ECMAS" and the guides are left ENTREGADO.
 */
public class EntregaCorrectaMasivos extends DescargueGuiaActivity {
    public EntregaCorrectaMasivos() {
        super(R.layout.activity_entrega_correcta_masivos, R.id.btnGuardarEntregaCorrecta,
                LIEnumTipoDescargueDC.ENTREGACORRECTA_MASIVOS, EnumEstadosMasivosDC.ENTREGADO, true);
    }
}
