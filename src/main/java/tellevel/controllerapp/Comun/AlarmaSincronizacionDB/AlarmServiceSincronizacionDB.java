/*
 * Registers a repeating wake-up alarm, starting immediately, that broadcasts to
 * AlarmReceiverSincronizacionDB; the service is started by AlarmDefinicionSincronizacionDB and
 * offers no binding.
 */
package tellevel.controllerapp.Comun.AlarmaSincronizacionDB;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class AlarmServiceSincronizacionDB extends Service {


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Intent IntentoAlarma = new Intent(getApplicationContext(), AlarmReceiverSincronizacionDB.class);
        // Request code 0 and no flags yield the same PendingIntent on every start, so
        // re-registering replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, IntentoAlarma, 0);
        AlarmManager AdministradorAlarma = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // Repite aproximadamente cada 30 minutos
        AdministradorAlarma.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR / 2, pendingIntent);
                    // If the system kills the service, it is recreated and onStartCommand
                    // schedules the alarm again.
                    return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
