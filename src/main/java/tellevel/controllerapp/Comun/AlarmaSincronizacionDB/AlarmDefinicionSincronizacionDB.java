/*
 * Reacts to its broadcast by starting AlarmServiceSincronizacionDB, which then schedules the
 * repeating database sync alarm.
 */
package tellevel.controllerapp.Comun.AlarmaSincronizacionDB;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmDefinicionSincronizacionDB extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AlarmServiceSincronizacionDB.class));
    }
}
