/*
 * When a messenger position is stored, reschedules the daily start and stop alarms, and the sync
 * alarm if called between 06:00 and 19:00; otherwise it does nothing.
 */
package tellevel.controllerapp.Comun.AlarmaRecogidasReservadas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;

public class AMRecogidasReinicio extends BroadcastReceiver {

    private ParametrosDAO parametrosDAO;

    @Override
    public void onReceive(Context context, Intent intent) {
        parametrosDAO = new ParametrosDAO(context);

        if (parametrosDAO.ConsultarPosicionMensajero() != null) {
            // Must come before the stop setup, which reads the times this call sets.
            AMRecogidasAdministrador.SeteoInicioAlarmaSincronizacionRecogidas(context);
            AMRecogidasAdministrador.SeteoFinalAlarmaSincronizacionRecogidas(context);
        }
    }

}
