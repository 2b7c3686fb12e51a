/*
 * Sets the daily start and end alarms again, but only when ConsultarPosicionMensajero returns a
 * non-null value. SeteoInicio runs before SeteoFinal because it fills the shared calendars that
 * SeteoFinal reads.
 */
package tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;

public class AMSincronizacionReinicio extends BroadcastReceiver {

    private ParametrosDAO parametrosDAO;

    @Override
    public void onReceive(Context context, Intent intent) {
        parametrosDAO = new ParametrosDAO(context);
        // When the lookup returns null, no alarms are set here.
        if(parametrosDAO.ConsultarPosicionMensajero() != null) {
            AMSincronizacionAdministrador.SeteoInicioAlarmaSincronizacion(context);
            AMSincronizacionAdministrador.SeteoFinalAlarmaSincronizacion(context);
        }

    }

}
