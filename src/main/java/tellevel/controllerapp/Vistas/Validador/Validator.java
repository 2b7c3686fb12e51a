/*
 * A lazily created singleton that checks the admission data stored statically in
 * AdmisionTransaccion and ServicioSeleccionado. It returns the first failing check's Spanish
 * message, or null when everything is filled in.
 */
package tellevel.controllerapp.Vistas.Validador;

import android.content.Context;
import android.content.SharedPreferences;

import tellevel.controllerapp.Comun.AdmisionTransaccion;

public class Validator
{
    private static Validator Instancia = null;
    private SharedPreferences pref;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static Validator getInstancia()
    {
        if(Validator.Instancia == null)
        {
            Validator.Instancia = new Validator();
        }
        return Validator.Instancia;
    }

    /*Se encarga de validar que la informacion este completa*/
    public String ValidarInformacion(Context contexto)
    {
        //Validamos que los datos iniciales esten completos (Localidad, peso, piezas, valor declarado, forma de pago)
        if(AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad().matches("") || AdmisionTransaccion.getPesoFinal() == 0 || AdmisionTransaccion.getNumeroPiezas() == 0
                || AdmisionTransaccion.getValorComercial() == 0 || AdmisionTransaccion.getFormasPago().getFOP_IdFormaPago().equals(""))
            return "Diligencie toda la información inicial de la admisión.";

        // This check depends on the static flag that ServicioSeleccionado.setServicioSeleccionado
        // sets and setNullServicioSeleccionado clears.
        if(!ServicioSeleccionado.isEstaSeleccionado())
            return "Seleccione un servicio.";

        // A shipping type id of "-1" counts as no type chosen.
        if(AdmisionTransaccion.getTipoEnvio_tar().getTEN_IdTipoEnvio().matches("-1"))
            return "Seleccione un tipo de envío.";

        // Both an empty id and "-1" count as no delivery type chosen.
        if(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().matches("") || AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().matches("-1"))
            return "Seleccione un tipo de entrega.";

        // A null result means every check passed.
        return null;
    }
}
