/*
 * Schedules the bulk-upload receiver on a repeating alarm and resets its "Procesando" flag at the
 * same time.
 */
package tellevel.controllerapp.Comun.ServiceSincronizacionMasivos;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

import tellevel.controllerapp.Vistas.App;

public class AlarmServiceGuiasMasivas extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it only runs through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A true flag left behind would make every receiver run skip, so it is cleared here before
        // the alarm is armed.
        SharedPreferences prefs = getSharedPreferences("PreferenciasAppMasivos", App.getContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Procesando", false);
        editor.commit();

        int TIEMPO_REPETICION_ALARMA = 60000;               //60000 = 1 min


        Intent IntentoAlarma = new Intent(getApplicationContext(), AlarmReceiverGuiasMasivas.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                0,
                IntentoAlarma,
                0);

        AlarmManager AdministradorAlarma = (AlarmManager) getApplicationContext()
                .getSystemService(getApplicationContext().ALARM_SERVICE);

        // The first broadcast is due at once; inexact repeating lets the system batch alarms, so
        // the roughly one-minute gap can drift, and RTC_WAKEUP wakes the device.
        AdministradorAlarma.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                TIEMPO_REPETICION_ALARMA,
                pendingIntent);
        // START_STICKY asks the system to restart the service after it has been killed.
        return START_STICKY;
    }


}
