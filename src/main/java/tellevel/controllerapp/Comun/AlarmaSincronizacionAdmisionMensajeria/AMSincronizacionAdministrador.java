/*
 * Runs a daily sync window from 06:00 to 19:00 through AlarmManager broadcasts.
 * SeteoInicioAlarmaSincronizacion sets a daily alarm to AMSincronizacionInicio at 06:00, and it
 * starts the repeating sync alarm to AMSincronizacionEjecucion at once when the current time is
 * already inside the window. SeteoFinalAlarmaSincronizacion sets a daily alarm to
 * AMSincronizacionFinal at 19:00, which cancels that sync alarm. The static calendars are filled
 * by SeteoInicio and read by SeteoFinal, so SeteoInicio must run first.
 */
package tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;

import java.util.Calendar;

public class AMSincronizacionAdministrador {

    private static AlarmManager alarmManager;

    /**
     * Setting and cancelling must use this same request code and receiver, so that the cancel
     * matches the alarm that was set.
     */
    private static final int   ALARM_REQUEST_CODE = 4;

    private static PendingIntent pendingIntent;

    private static Calendar horaInicial, horaActual,horaFinal;
    private static int horainicio,minutoInicio,horaFin,minutoFin;

    private ParametrosDAO parametrosDAO;

    /**
     * Cancels only the sync alarm set by InicializarAlarmaSincronizacion. In a process that did
     * not set it, the same receiver and request code find the alarm set earlier.
     */
    public static void CancelarAlarmaSincronizacion(Context _context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) _context.getSystemService(_context.ALARM_SERVICE);
            pendingIntent = PendingIntent.getBroadcast(_context, ALARM_REQUEST_CODE, new Intent(_context, AMSincronizacionEjecucion.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(pendingIntent);
    }

    public static void SeteoInicioAlarmaSincronizacion(Context _context){

        horaActual       = Calendar.getInstance();
        horaInicial      = Calendar.getInstance();
        horaFinal        = Calendar.getInstance();
        //Hora Inicial
        horainicio       = 06;
        minutoInicio     = 0;

        horaInicial.set(Calendar.HOUR_OF_DAY, horainicio);
        horaInicial.set(Calendar.MINUTE, minutoInicio);
        horaInicial.set(Calendar.SECOND,0);

        //Hora Final
        horaFin      = 19;
        minutoFin    = 0 ;

        horaFinal.set(Calendar.HOUR_OF_DAY, horaFin);
        horaFinal.set(Calendar.MINUTE, minutoFin);
        horaFinal.set(Calendar.SECOND, 0);

        // Seconds between syncs: 3 * 60 = 180, which InicializarAlarmaSincronizacion turns into
        // 180000 ms.
        int intervaloEspera = 3 * 60;

        // The end alarm also uses request code 0, but its target receiver is different, so the two
        // PendingIntents do not replace each other.
        PendingIntent pI = PendingIntent.getBroadcast(_context, 0, new Intent(_context, AMSincronizacionInicio.class), PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager aManager = (AlarmManager)_context.getSystemService(_context.ALARM_SERVICE);
        // INTERVAL_DAY is 24 hours, so the start receiver fires every day at 06:00. If 06:00 has
        // already passed today, the first trigger moves to 06:00 tomorrow.
        long disparoInicio = horaInicial.getTimeInMillis();
        if (disparoInicio <= horaActual.getTimeInMillis()) {
            disparoInicio += AlarmManager.INTERVAL_DAY;
        }
        aManager.setRepeating(AlarmManager.RTC_WAKEUP, disparoInicio,AlarmManager.INTERVAL_DAY, pI);

        // Syncing starts now only inside [06:00, 19:00). At 10:30 it starts. At 19:00 or at 05:00
        // it does not, and the 06:00 alarm starts it later.
        if (horaActual.getTimeInMillis() >= horaInicial.getTimeInMillis()  && horaActual.getTimeInMillis() < horaFinal.getTimeInMillis() ) {
            InicializarAlarmaSincronizacion(intervaloEspera,_context);
        }
    }

    public static void SeteoFinalAlarmaSincronizacion(Context _context){

        horaFinal.set(Calendar.HOUR_OF_DAY, horaFin);
        horaFinal.set(Calendar.MINUTE, minutoFin);
        horaFinal.set(Calendar.SECOND, 0);

        // Unlike the start alarm, the first trigger here is not moved to tomorrow when 19:00 has
        // already passed today.
        PendingIntent pI = PendingIntent.getBroadcast(_context,0, new Intent(_context,AMSincronizacionFinal.class),PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager AManager = (AlarmManager)_context.getSystemService(_context.ALARM_SERVICE);
        // horaFinal is a wall-clock time, so the alarm must use the RTC time base
        AManager.setRepeating(AlarmManager.RTC_WAKEUP, horaFinal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pI);

        // horaActual is the time taken in SeteoInicio. If that time is at or after 19:00, any sync
        // alarm is cancelled right away.
        if (horaActual.getTimeInMillis() >= horaFinal.getTimeInMillis()) {
            CancelarAlarmaSincronizacion(_context);
        }
    }

    public static void InicializarAlarmaSincronizacion( int intervaloEspera, Context _context) {
        alarmManager = (AlarmManager) _context.getSystemService(_context.ALARM_SERVICE);
        Intent intentoAMInicion = new Intent(_context, AMSincronizacionEjecucion.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this code and receiver, so
        // repeated calls leave one sync alarm, not several.
        pendingIntent = PendingIntent.getBroadcast(_context, ALARM_REQUEST_CODE, intentoAMInicion, PendingIntent.FLAG_CANCEL_CURRENT);
        // The first trigger is now, so the first sync runs at once. The interval in ms is
        // intervaloEspera * 1000, computed as an int: 180 * 1000 = 180000.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), intervaloEspera * 1000, pendingIntent);
    }

}
