/*
 * Checks the courier position alarm end to end: it logs in as mensajero1, runs the position
 * service that the main screen started, then fires the alarm with a simulated network location and
 * reads both what ParametrosDAO stored and what the server received. The first test shows that a
 * (0,0) fix is not stored and that a real fix is stored as the current position and as unsent. The
 * second shows that unsent positions go out on the following alarm, stay queued while the server
 * is down, and carry the device id once the device is registered.
 */
package tellevel.controllerapp.Comun.AlarmaPosicionMensajero;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import servidor.ServidorControllerApp;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajeroSinEnviar;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;
import tellevel.controllerapp.Vistas.RegistroNotificaciones.GCMPreferencias;
import tellevel.controllerapp.Vistas.RegistroNotificaciones.GCMRegistroDispositivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverPosicionMensajeroTest {

    /**
     * Kept so that tests can delete server rows and stop the server partway through.
     */
    private ServidorControllerApp servidor;

    @Before
    public void servidor() {
        // Restarted before each test so that rows an earlier test deleted or positions it sent
        // don't carry over.
        servidor = Sesion.reiniciarServidor();
    }

    @Test
    public void cadaAlarmaGuardaLaUbicacionDelDispositivoYNoUnaEnCero() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        iniciarServicio();
        ParametrosDAO parametrosDAO = new ParametrosDAO(nav);

        // A (0,0) fix leaves the latest position at latitude 0 and queues nothing as unsent.
        alarmaConUbicacion(0, 0);
        assertEquals(0.0, parametrosDAO.ConsultarPosicionMensajero().getLatitud(), 0);
        assertNull(parametrosDAO.ConsultarPosicionMensajeroSinEnviar());

        alarmaConUbicacion(4.6482, -74.0648);
        // The current position and the unsent copy must both carry courier 501, the simulated fix
        // and locality 11001.
        for (POUbicacionMensajero posicion : new POUbicacionMensajero[]{parametrosDAO.ConsultarPosicionMensajero(), parametrosDAO.ConsultarPosicionMensajeroSinEnviar()}) {
            assertEquals(501, posicion.getIdMensajero());
            assertEquals(4.6482, posicion.getLatitud(), 0);
            assertEquals(-74.0648, posicion.getLongitud(), 0);
            assertEquals("11001", posicion.getIdLocalidad());
        }
    }

    @Test
    public void lasPosicionesSeEnvianEnLaAlarmaSiguienteConElIdQueDaElRegistroDelDispositivo() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        iniciarServicio();
        ParametrosDAO parametrosDAO = new ParametrosDAO(nav);

        // With locality 11001 deleted on the server, the following registration fails: the token
        // stays marked unsent and the server lists no device.
        servidor.borrarFila("Localidad_PAR", "11001");
        registrarDispositivo(nav);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(nav).getBoolean(GCMPreferencias.SENT_TOKEN_TO_SERVER, true));
        assertEquals(0, servidor("ParametrosFramework/ObtenerDispositivosMovil").size());

        // Trace: the 3.4516 alarm queues that fix, and the 3.4206 alarm sends it and queues
        // 3.4206. That leaves one position on the server and one pending.
        alarmaConUbicacion(3.4516, -76.5320);
        alarmaConUbicacion(3.4206, -76.5222);
        JsonArray enServidor = servidor("OperacionUrbanaController/ObtenerUbicacionesMensajero/501");
        assertEquals(1, enServidor.size());
        assertEquals(3.4516, enServidor.get(0).getAsJsonObject().get("Latitud").getAsDouble(), 0);
        assertEquals(1, parametrosDAO.ConsultarCoordenadasSinEnviar().size());

        // With the server stopped the send fails, so 3.4206 stays pending and 3.4372 joins it,
        // giving two.
        servidor.detener();
        alarmaConUbicacion(3.4372, -76.5225);
        assertEquals(2, parametrosDAO.ConsultarCoordenadasSinEnviar().size());

        // The restart resets the server to its data file, which brings locality 11001 back and
        // drops the position sent earlier. Registration then succeeds and gives device id 1, and a
        // second registration adds no row.
        Sesion.reiniciarServidor();
        registrarDispositivo(nav);
        new ComunDAO(nav).ObtenerAplicacionInfo();
        assertEquals(1, AplicacionInfo.getIdDispositivo());
        JsonObject dispositivo = servidor("ParametrosFramework/ObtenerDispositivosMovil").get(0).getAsJsonObject();
        assertEquals(AplicacionInfo.getTokenDispositivo(), dispositivo.get("TokenDispositivo").getAsString());
        assertEquals("11001", dispositivo.get("IdCiudad").getAsString());
        registrarDispositivo(nav);
        assertEquals(1, servidor("ParametrosFramework/ObtenerDispositivosMovil").size());

        // Trace: the 3.4500 alarm sends 3.4206 and 3.4372 and queues 3.4500. The 3.4600 alarm then
        // sends 3.4500 with device id 1, leaving only 3.4600 pending.
        alarmaConUbicacion(3.4500, -76.5300);
        alarmaConUbicacion(3.4600, -76.5400);
        enServidor = servidor("OperacionUrbanaController/ObtenerUbicacionesMensajero/501");
        assertEquals(3, enServidor.size());
        assertEquals(3.4206, enServidor.get(0).getAsJsonObject().get("Latitud").getAsDouble(), 0);
        assertEquals(3.4372, enServidor.get(1).getAsJsonObject().get("Latitud").getAsDouble(), 0);
        assertEquals(1, enServidor.get(2).getAsJsonObject().get("IdDispositivo").getAsLong());
        List<POUbicacionMensajeroSinEnviar> pendientes = parametrosDAO.ConsultarCoordenadasSinEnviar();
        assertEquals(1, pendientes.size());
        assertEquals(3.4600, pendientes.get(0).getLatitud(), 0);
    }

    private static void registrarDispositivo(Context contexto) {
        // Removing the flag makes the service register again, and it lets the wait below detect
        // the end, because the flag is written back on failure too (false, as the second test
        // checks).
        PreferenceManager.getDefaultSharedPreferences(contexto).edit().remove(GCMPreferencias.SENT_TOKEN_TO_SERVER).commit();
        Robolectric.buildService(GCMRegistroDispositivo.class).create().startCommand(0, 1);
        Sesion.esperar(() -> PreferenceManager.getDefaultSharedPreferences(contexto).contains(GCMPreferencias.SENT_TOKEN_TO_SERVER));
    }

    private static JsonArray servidor(String ruta) {
        // Parses the server's answer to a GET on the controller path as a JSON array.
        return JsonParser.parseString(Sesion.consultar(ruta)).getAsJsonArray();
    }

    /** Waits for the main screen to start the position service, and runs it. */
    public static void iniciarServicio() {
        // Waits until NavigationActivity has started the service, then builds it from that same
        // intent so it runs with the extras the screen passed.
        Sesion.esperar(() -> Sesion.servicio(AlarmServicePosicionMensajero.class) != null);
        Robolectric.buildService(AlarmServicePosicionMensajero.class, Sesion.servicio(AlarmServicePosicionMensajero.class)).create().startCommand(0, 1);
    }

    /** The position alarm goes off and the device reports where it is, other than its last report; waits until it is stored. */
    public static void alarmaConUbicacion(double latitud, double longitud) {
        // The fix is simulated only after the alarm fires, and the looper is then idled so the app
        // handles it.
        Sesion.dispararAlarma(AlarmReceiverPosicionMensajero.class);
        Location ubicacion = new Location(LocationManager.NETWORK_PROVIDER);
        ubicacion.setLatitude(latitud);
        ubicacion.setLongitude(longitud);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(ubicacion);
        Sesion.idle();
        ParametrosDAO parametrosDAO = new ParametrosDAO(RuntimeEnvironment.getApplication());
        // A (0,0) fix is never stored, so waiting would only time out; any other fix is awaited
        // until the unsent position matches it exactly.
        if (latitud != 0 || longitud != 0) Sesion.esperar(() -> {
            POUbicacionMensajero ultima = parametrosDAO.ConsultarPosicionMensajeroSinEnviar();
            return ultima != null && ultima.getLatitud() == latitud && ultima.getLongitud() == longitud;
        });
    }
}
