/*
 * Checks the database sync that the main screen starts after login. The first test compares each
 * table in the server's data file with the local copy, counting only the rows that pass the filter
 * SincronizarDatos sets for that table, then checks the success snackbar and that the sync alarm
 * exists. The second changes and deletes rows on the server, fires the periodic alarm, and checks
 * that the change arrives and the deleted rows go. The default time zone is shifted before each
 * test and restored after it.
 */
package tellevel.controllerapp.Servicios.Sincronizacion.Handler;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import servidor.ServidorControllerApp;
import tellevel.controllerapp.Comun.AlarmaSincronizacionDB.AlarmReceiverSincronizacionDB;
import tellevel.controllerapp.Comun.AlarmaSincronizacionDB.AlarmServiceSincronizacionDB;
import tellevel.controllerapp.Datos.Handler.SQLiteHandler;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SincronizarDatosTest {

    private ServidorControllerApp servidor;
    private TimeZone zonaOriginal;

    @Before
    public void servidor() {
        servidor = Sesion.reiniciarServidor();
        // the periodic sync runs only from 06:00 to 18:59: the device's clock reads noon
        zonaOriginal = TimeZone.getDefault();
        // Worked example: at 15:xx UTC horaUtc is 15 and the zone becomes GMT-3, so local time
        // reads 12:xx; at 02:xx UTC it becomes GMT+10.
        int horaUtc = (int) (System.currentTimeMillis() / 3600000 % 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - horaUtc)));
    }

    @After
    public void restaurar() {
        TimeZone.setDefault(zonaOriginal);
    }

    @Test
    public void laPrimeraSincronizacionLlenaLasTablasDelServidorYArmaLaAlarma() throws Exception {
        NavigationActivity navigation = sincronizarAlIngresar();

        // The data file lists each table with its name, filter template, column declarations and
        // rows.
        for (JsonElement e : JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/servidor/datos.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("tablas")) {
            JsonObject tabla = e.getAsJsonObject();
            String nombre = tabla.get("nombre").getAsString();
            // The template's "{0}" becomes "%s" so EstablecerFiltro can fill it in; the result is
            // empty for an unfiltered table, or else "Column=value".
            String filtro = SincronizarDatos.EstablecerFiltro(nombre, tabla.get("filtro").getAsString().replace("{0}", "%s"));
            int esperadas = 0;
            for (JsonElement fila : tabla.getAsJsonArray("filas")) {
                // a filtered table holds only the rows of the user's city or centre ("Columna=valor")
                int columna = 0;
                while (!filtro.isEmpty() && !tabla.getAsJsonArray("columnas").get(columna).getAsString().startsWith(filtro.split("=")[0] + " ")) columna++;
                if (filtro.isEmpty() || fila.getAsJsonArray().get(columna).getAsString().equals(filtro.split("=")[1])) esperadas++;
            }
            // The table name is the failure message, and the condition "1" counts every row.
            assertEquals(nombre, esperadas, contar(nombre, "1"));
        }

        assertEquals(navigation.getString(R.string.SincronizacionOk), Sesion.textoSnackbar(navigation));
        assertNotNull(alarmaSincronizacion(navigation));
    }

    @Test
    public void laSincronizacionPeriodicaTraeUnCambioYBorraLoBorradoEnElServidor() throws Exception {
        NavigationActivity navigation = sincronizarAlIngresar();
        servidor.cambiarFila("Localidad_PAR", "76001", "LOC_Nombre", "SANTIAGO DE CALI");
        servidor.borrarFila("CentroServicioServicio_PUA", "10013");
        servidor.borrarFila("Trayecto_TAR", "1,1");

        // The periodic alarm repeats every half hour.
        ShadowAlarmManager.ScheduledAlarm alarma = alarmaSincronizacion(navigation);
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarma.interval);
        // Sending the operation does what the system does when the alarm is due; the sync runs off
        // the main thread, so the test waits for the deleted route row to disappear.
        alarma.operation.send();
        Sesion.esperar(() -> contar("Trayecto_TAR", "TRA_IdTrayecto = 1 AND TRA_IdTrayectoSubTrayecto = 1") == 0);

        assertEquals(1, contar("Localidad_PAR", "LOC_IdLocalidad = '76001' AND LOC_Nombre = 'SANTIAGO DE CALI'"));
        assertEquals(0, contar("CentroServicioServicio_PUA", "CSS_IdCentroServicioServicio = 10013"));
        // Only the pair 1,1 was deleted, so sub-route 2 of route 1 stays.
        assertEquals(1, contar("Trayecto_TAR", "TRA_IdTrayecto = 1 AND TRA_IdTrayectoSubTrayecto = 2"));
    }

    private static NavigationActivity sincronizarAlIngresar() {
        NavigationActivity navigation = Sesion.iniciar("mensajero1");
        // The first sync ends by showing a snackbar, so any text means it has finished.
        Sesion.esperar(() -> !Sesion.textoSnackbar(navigation).isEmpty());
        return navigation;
    }

    /** Runs the sync service the main screen started, and returns the alarm it set. */
    private static ShadowAlarmManager.ScheduledAlarm alarmaSincronizacion(NavigationActivity navigation) {
        // Runs the service from the intent the main screen used, then returns the scheduled alarm
        // aimed at AlarmReceiverSincronizacionDB, or null if there is none.
        Robolectric.buildService(AlarmServiceSincronizacionDB.class, Sesion.servicio(AlarmServiceSincronizacionDB.class)).create().startCommand(0, 1);
        AlarmManager alarmas = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarma : shadowOf(alarmas).getScheduledAlarms()) {
            if (shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName().equals(AlarmReceiverSincronizacionDB.class.getName())) return alarma;
        }
        return null;
    }

    private static int contar(String tabla, String condicion) {
        try (SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
             Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + tabla + " WHERE " + condicion, null)) {
            // COUNT(*) always yields exactly one row; the try-with-resources closes both the
            // cursor and the handler.
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
