/*
 * Drives the login screen against the test server. A messenger with two authorized locations picks
 * one, and the test checks the session data, the profile, which module buttons are enabled and
 * logout from the last drawer entry. A run of bad logins must each show its own snackbar text
 * without leaving the screen. A raised version parameter must send the user to the store. The
 * server is reset before each test, and the results depend on the user names seeded there.
 */
package tellevel.controllerapp.Vistas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import servidor.ServidorControllerApp;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Only the version test uses this handle, to edit a parameter row before the login happens.
     */
    private ServidorControllerApp servidor;

    @Before
    public void servidor() {
        servidor = Sesion.reiniciarServidor();
    }

    @Test
    public void unMensajeroEligeSuUbicacionIngresaConSusModulosYCierraSesion() {
        final Login login = Sesion.abrirLogin();
        Sesion.escribirYIngresar(login, "mensajero2", Sesion.CLAVE);
        // The location dialog appears only after the login answer, so the test waits until its
        // grid exists.
        Sesion.esperar(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gvUbicacionesAutorizadas) != null);
        GridView ubicaciones = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gvUbicacionesAutorizadas);
        assertEquals(2, ubicaciones.getAdapter().getCount());
        // Position 1 is the second of the two locations, and the centre 1002 and box 14 asserted
        // next come from that choice.
        ubicaciones.performItemClick(null, 1, 1);
        NavigationActivity navegacion = Sesion.abrirMenuPrincipal(login);
        assertEquals(1002, AplicacionInfo.getIdCentroServicio());
        assertEquals(14, AplicacionInfo.getIdCaja());
        assertEquals(504L, AplicacionInfo.getIdMensajero());
        assertEquals("ANDREA SALAZAR", AplicacionInfo.getNombreMensajero());
        assertEquals("ANDREA SALAZAR", Sesion.texto(navegacion, R.id.txtNombreApellidoPerfil));
        assertEquals(navegacion.getString(R.string.Mensajero), Sesion.texto(navegacion, R.id.txtRolPerfil));
        // Entregar is off while the other three are on, which shows that the menu buttons follow
        // the modules of the user.
        assertFalse(navegacion.findViewById(R.id.btnEntregar).isEnabled());
        assertTrue(navegacion.findViewById(R.id.btnRecoger).isEnabled());
        assertTrue(navegacion.findViewById(R.id.btnAdmimitirFactura).isEnabled());
        assertTrue(navegacion.findViewById(R.id.btnFallas).isEnabled());

        ListView cajon = navegacion.findViewById(R.id.nav_list);
        // The last drawer entry logs out, and its confirmation dialog is accepted through the
        // positive button.
        cajon.performItemClick(null, cajon.getCount() - 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sesion.idle();
        assertTrue(navegacion.isFinishing());
        // After logout the activity finishes and the next activity started is Login.
        assertEquals(Login.class.getName(), shadowOf(navegacion).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void losDatosQueElServidorRechazaSeAvisanEnLogin() {
        Login login = Sesion.abrirLogin();
        // The first two cases leave the user or the password empty and get a prompt. Each case
        // after that uses a seeded user whose rejection maps to its own string resource.
        ingresar(login, "", Sesion.CLAVE, R.string.txtDiligencieNombreUsuario);
        ingresar(login, "mensajero1", "", R.string.txtContrasena);
        ingresar(login, "mensajero1", "Otra123", R.string.txtContrasenaUsuarioIncorrecto);
        ingresar(login, "nadie", Sesion.CLAVE, R.string.usuarioNoExiste);
        ingresar(login, "bloqueado1", Sesion.CLAVE, R.string.usuarioBloqueado);
        ingresar(login, "vencido1", Sesion.CLAVE, R.string.passwordVencida);
        ingresar(login, "inactivo1", Sesion.CLAVE, R.string.empleadoNoExisteOEmpleadoInactivo);
        ingresar(login, "sinpermisos1", Sesion.CLAVE, R.string.usuarioSinPermisos);
        ingresar(login, "sinubicacion1", Sesion.CLAVE, R.string.usuarioSinUbicacion);
        ingresar(login, "nuevo1", Sesion.CLAVE, R.string.usuarioNuevo);
        // None of the rejected attempts may have started another activity.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void unaVersionNuevaEnElServidorPideActualizar() {
        // Setting VPStoreCApp to "2" in ParametrosFramework makes the server report a newer
        // version than the app, so login shows the update notice.
        servidor.cambiarFila("ParametrosFramework", "VPStoreCApp", "PAR_ValorParametro", "2");
        Login login = Sesion.abrirLogin();
        Sesion.escribirYIngresar(login, "mensajero1", Sesion.CLAVE);
        final String aviso = login.getString(R.string.txtHayUnaNuevaVersion);
        Sesion.esperar(() -> aviso.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sesion.idle();
        Intent tienda = shadowOf(login).getNextStartedActivity();
        // Accepting the notice opens the store details page of the app package through a market
        // URI.
        assertEquals("market://details?id=tellevel.controllerapp", tienda.getDataString());
    }

    /**
     * Resolves the expected text before submitting. If Sesion.esperar gives up with an
     * AssertionError, the catch repeats the check as assertEquals, so the failure shows the
     * expected text next to the snackbar text actually shown.
     */
    private void ingresar(final Login login, String usuario, String clave, int idMensaje) {
        final String esperado = login.getString(idMensaje);
        Sesion.escribirYIngresar(login, usuario, clave);
        try {
            Sesion.esperar(() -> esperado.equals(Sesion.textoSnackbar(login)));
        } catch (AssertionError e) {
            assertEquals(esperado, Sesion.textoSnackbar(login));
        }
    }
}
