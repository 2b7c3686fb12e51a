package tellevel.controllerapp.Vistas;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
    }

    @Test
    public void unMensajeroIngresaAlMenuPrincipal() {
        NavigationActivity navigationActivity = Sesion.iniciar("mensajero1");
        assertEquals("MEN", AplicacionInfo.getRol());
        assertEquals(navigationActivity.getString(R.string.Mensajero), ((TextView) navigationActivity.findViewById(R.id.txtRolPerfil)).getText().toString());
    }
}
