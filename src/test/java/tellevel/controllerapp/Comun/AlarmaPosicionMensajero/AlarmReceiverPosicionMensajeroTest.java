package tellevel.controllerapp.Comun.AlarmaPosicionMensajero;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverPosicionMensajeroTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
    }

    @Test
    public void cadaAlarmaGuardaLaUbicacionDelDispositivoYNoUnaEnCero() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        Sesion.esperar(() -> servicio() != null);
        Robolectric.buildService(AlarmServicePosicionMensajero.class, servicio()).create().startCommand(0, 1);
        ParametrosDAO parametrosDAO = new ParametrosDAO(nav);

        alarmaConUbicacion(0, 0);
        assertEquals(0.0, parametrosDAO.ConsultarPosicionMensajero().getLatitud(), 0);
        assertNull(parametrosDAO.ConsultarPosicionMensajeroSinEnviar());

        alarmaConUbicacion(4.6482, -74.0648);
        for (POUbicacionMensajero posicion : new POUbicacionMensajero[]{parametrosDAO.ConsultarPosicionMensajero(), parametrosDAO.ConsultarPosicionMensajeroSinEnviar()}) {
            assertEquals(501, posicion.getIdMensajero());
            assertEquals(4.6482, posicion.getLatitud(), 0);
            assertEquals(-74.0648, posicion.getLongitud(), 0);
            assertEquals("11001", posicion.getIdLocalidad());
        }
    }

    private static void alarmaConUbicacion(double latitud, double longitud) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarmas = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarmas.getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(AlarmReceiverPosicionMensajero.class.getName())) alarmas.fireAlarm(a);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Location ubicacion = new Location(LocationManager.NETWORK_PROVIDER);
        ubicacion.setLatitude(latitud);
        ubicacion.setLongitude(longitud);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(ubicacion);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent servicio() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(AlarmServicePosicionMensajero.class.getName())) return i;
        }
        return null;
    }
}
