/*
 * Fires from the daily 19:00 alarm and stops the repeating sync alarm, leaving the daily start and
 * stop alarms scheduled.
 */
package tellevel.controllerapp.Comun.AlarmaRecogidasReservadas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AMRecogidasFinal extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AMRecogidasAdministrador.CancelarAlarmaSincronizacionRecogidas(context);
    }

}
