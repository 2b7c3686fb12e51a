/*
 * Handles the daily 06:00 broadcast by starting the sync alarm every 180 seconds, but only when
 * ConsultarPosicionMensajero returns a non-null value. Any exception from the parameter lookups is
 * printed, and then no alarm is started.
 */
package tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;

public class AMSincronizacionInicio extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ParametrosDAO parametrosDAO = new ParametrosDAO(context);
        try {
            parametrosDAO.ObtenerParametroFramework("EsperaAlertAndroid");
            if(parametrosDAO.ConsultarPosicionMensajero() != null){
                AMSincronizacionAdministrador.InicializarAlarmaSincronizacion(180, context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
