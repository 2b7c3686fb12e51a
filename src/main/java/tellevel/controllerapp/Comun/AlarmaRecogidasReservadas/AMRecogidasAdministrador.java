/*
 * Schedules the pickup sync as three alarms: a daily 06:00 alarm for AMRecogidasInicio, a daily
 * 19:00 alarm for AMRecogidasFinal, and a repeating alarm for AMRecogidasEjecucion that does the
 * syncing. The static fields carry state between calls. SeteoInicioAlarmaSincronizacionRecogidas
 * fills the times that SeteoFinalAlarmaSincronizacionRecogidas reads. The AlarmManager and
 * PendingIntent stored by InicializarAlarmaSincronizacionRecogidas are the ones
 * CancelarAlarmaSincronizacionRecogidas cancels.
 */
package tellevel.controllerapp.Comun.AlarmaRecogidasReservadas;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;

import java.util.Calendar;

public class AMRecogidasAdministrador {

    /**
     * These three are null until SeteoInicioAlarmaSincronizacionRecogidas runs in this process,
     * and SeteoFinalAlarmaSincronizacionRecogidas reads horaActual and horaFinal from that run.
     */
    private static Calendar horaActual;
    private static Calendar horaInicial;
    private static Calendar horaFinal;

    private static int horainicio;
    private static int minutoInicio;

    private static int horaFin;
    private static int minutoFin;

    private static AlarmManager alarmManager;
    private static PendingIntent pendingIntent;
    /**
     * The cancel and the setup must use this same request code and receiver class so that the
     * cancel matches the alarm that was set.
     */
    private static final int ALARM_REQUEST_CODE = 5;

    private ParametrosDAO parametrosDAO;

    /**
     * Cancels only the repeating sync alarm and leaves the daily start and stop alarms in place.
     * If InicializarAlarmaSincronizacionRecogidas has not run in this process, the same receiver
     * and request code find the alarm set earlier.
     */
    public static void CancelarAlarmaSincronizacionRecogidas(Context contexto) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) contexto.getSystemService(contexto.ALARM_SERVICE);
            pendingIntent = PendingIntent.getBroadcast(contexto, ALARM_REQUEST_CODE, new Intent(contexto, AMRecogidasEjecucion.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Example: at 10:30 the start alarm first fires tomorrow at 06:00 and sync begins now; at
     * 05:00 it first fires today at 06:00 and sync waits for it.
     */
    public static void SeteoInicioAlarmaSincronizacionRecogidas(Context contexto) {
        horaActual = Calendar.getInstance();
        horaInicial = Calendar.getInstance();
        horaFinal = Calendar.getInstance();

        horainicio = 6;
        minutoInicio = 0;

        //Seteamos el horario de Inicio de la Alarma
        horaInicial.set(Calendar.HOUR_OF_DAY, horainicio);
        horaInicial.set(Calendar.MINUTE, minutoInicio);
        horaInicial.set(Calendar.SECOND, 0);

        horaFin = 19;
        minutoFin = 0;

        //Seteamos el horario de Cierre de la Alarma
        horaFinal.set(Calendar.HOUR_OF_DAY, horaFin);
        horaFinal.set(Calendar.MINUTE, minutoFin);
        horaFinal.set(Calendar.SECOND, 0);

        // Seconds between sync runs; InicializarAlarmaSincronizacionRecogidas multiplies this by
        // 1000, giving 120000 ms.
        int intervaloEspera = 120;

        Intent intentObjetivo = new Intent(contexto, AMRecogidasInicio.class);
        // Request code 0 is also used for the stop alarm, but the receiver classes differ, so the
        // two PendingIntents stay separate.
        PendingIntent pI = PendingIntent.getBroadcast(contexto, 0, intentObjetivo, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager aManager = (AlarmManager) contexto.getSystemService(Context.ALARM_SERVICE);
        // horaInicial is today's 06:00. If that time has already passed, the first trigger moves
        // to 06:00 tomorrow.
        long disparoInicio = horaInicial.getTimeInMillis();
        if (disparoInicio <= horaActual.getTimeInMillis()) {
            disparoInicio += AlarmManager.INTERVAL_DAY;
        }
        aManager.setRepeating(AlarmManager.RTC_WAKEUP, disparoInicio, AlarmManager.INTERVAL_DAY, pI);

        // Sync starts right away only inside the 06:00 to 19:00 window, because the start alarm
        // will not fire again until the next 06:00.
        if (horaActual.getTimeInMillis() >= horaInicial.getTimeInMillis()) {
            if (horaActual.getTimeInMillis() < horaFinal.getTimeInMillis()) {
                InicializarAlarmaSincronizacionRecogidas(intervaloEspera, contexto);
            }
        }
    }

    /**
     * SeteoInicioAlarmaSincronizacionRecogidas must run first, since horaFinal, horaActual,
     * horaFin and minutoFin come from that call; if it ran at or after 19:00, the sync alarm is
     * also cancelled at once.
     */
    public static void SeteoFinalAlarmaSincronizacionRecogidas(Context contexto) {

        //Seteamos la hora de Cierre de la Alarma (Refresh)
        horaFinal.set(Calendar.HOUR_OF_DAY, horaFin);
        horaFinal.set(Calendar.MINUTE, minutoFin);
        horaFinal.set(Calendar.SECOND, 0);

        //Programamos la alarma diaria que detiene la sincronizacion
        PendingIntent pI = PendingIntent.getBroadcast(contexto, 0, new Intent(contexto, AMRecogidasFinal.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager AManager = (AlarmManager) contexto.getSystemService(Context.ALARM_SERVICE);
        AManager.setRepeating(AlarmManager.RTC_WAKEUP, horaFinal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pI);

        if (horaActual.getTimeInMillis() >= horaFinal.getTimeInMillis()) {
            CancelarAlarmaSincronizacionRecogidas(contexto);
        }
    }

    /**
     * FLAG_CANCEL_CURRENT drops any earlier sync PendingIntent with this request code, so at most
     * one sync alarm exists; the first run fires immediately, then every intervaloEspera seconds.
     */
    public static void InicializarAlarmaSincronizacionRecogidas(int intervaloEspera, Context contexto) {
        alarmManager = (AlarmManager) contexto.getSystemService(contexto.ALARM_SERVICE);

        Intent intentoAMInicion = new Intent(contexto, AMRecogidasEjecucion.class);
        pendingIntent = PendingIntent.getBroadcast(contexto, ALARM_REQUEST_CODE, intentoAMInicion, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), intervaloEspera * 1000, pendingIntent);
    }

}
