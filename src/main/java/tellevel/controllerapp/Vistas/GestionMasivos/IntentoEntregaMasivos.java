package tellevel.controllerapp.Vistas.GestionMasivos;

import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.DescargueControllerAppRequest;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.EnumEstadosMasivosDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.DescargueGuiaActivity;

/**
 * Records a delivery attempt, with its reason and the counter (gas or light meter) seen at the
 * address, for one guide or for several guides on a planilla. It is saved offline as type "IEMAS"
 * and the guides are left INTENTO_ENTREGA.
 */
public class IntentoEntregaMasivos extends DescargueGuiaActivity {
    public IntentoEntregaMasivos() {
        super(R.layout.activity_intento_entrega_masivos, R.id.btnGuardarIntentoEntrega,
                LIEnumTipoDescargueDC.INTENTOENTREGA_MASIVOS, EnumEstadosMasivosDC.INTENTO_ENTREGA, true);
    }

    @Override
    protected void DOM() {
        DOMMotivos(R.id.txtObservacionIntentoEntrega);
        DOMContador();
    }

    @Override
    protected String Validar() {
        return ValidarMotivo(tObservaciones.getText().toString().trim());
    }

    @Override
    protected void LlenarDescargue(DescargueControllerAppRequest descargueControllerAppRequest) {
        LlenarMotivo(descargueControllerAppRequest, true);
        descargueControllerAppRequest.setTieneIntentoEntrega(true);
    }
}
