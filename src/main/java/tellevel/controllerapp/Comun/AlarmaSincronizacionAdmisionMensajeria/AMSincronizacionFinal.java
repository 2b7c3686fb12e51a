/*
 * Receives the daily 19:00 broadcast set by SeteoFinalAlarmaSincronizacion and cancels the
 * repeating sync alarm, which ends that day's sync window.
 */
package tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AMSincronizacionFinal extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AMSincronizacionAdministrador.CancelarAlarmaSincronizacion(context);
    }
}
