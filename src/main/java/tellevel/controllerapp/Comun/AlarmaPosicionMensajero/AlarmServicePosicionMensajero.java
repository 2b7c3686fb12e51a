/*
 * Schedules AlarmReceiverPosicionMensajero to run about once a minute through AlarmManager, with
 * the first run due at the current time. Each start builds the same broadcast PendingIntent with
 * request code 0, so a repeated start replaces the earlier alarm rather than adding a second one.
 */
package tellevel.controllerapp.Comun.AlarmaPosicionMensajero;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class AlarmServicePosicionMensajero extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Interval in milliseconds passed to setInexactRepeating, which lets the system shift and
        // batch deliveries.
        int TIEMPO_REPETICION_ALARMA = 60000;               //60000 = 1 min

        Intent IntentoAlarma = new Intent(getApplicationContext(), AlarmReceiverPosicionMensajero.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, IntentoAlarma, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager AdministradorAlarma = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // Registra la posicion del mensajero aproximadamente cada minuto
        AdministradorAlarma.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), TIEMPO_REPETICION_ALARMA, pendingIntent);
        // START_STICKY asks the system to recreate the service after it is killed, and that runs
        // this method again, which reschedules the alarm.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
