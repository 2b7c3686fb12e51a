package tellevel.controllerapp.Comun.AlarmaPosicionMensajero;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        iniciarServicio();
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

    /** Waits for the main screen to start the position service, and runs it. */
    public static void iniciarServicio() {
        Sesion.esperar(() -> Sesion.servicio(AlarmServicePosicionMensajero.class) != null);
        Robolectric.buildService(AlarmServicePosicionMensajero.class, Sesion.servicio(AlarmServicePosicionMensajero.class)).create().startCommand(0, 1);
    }

    /** The position alarm goes off and the device reports where it is. */
    public static void alarmaConUbicacion(double latitud, double longitud) {
        Sesion.dispararAlarma(AlarmReceiverPosicionMensajero.class);
        Location ubicacion = new Location(LocationManager.NETWORK_PROVIDER);
        ubicacion.setLatitude(latitud);
        ubicacion.setLongitude(longitud);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(ubicacion);
        Sesion.idle();
    }
}
