package tellevel.controllerapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import servidor.ServidorControllerApp;
import tellevel.controllerapp.Vistas.Login;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for the tests: the stand-in server, the device state Login checks, and a login through the Login screen. */
public final class Sesion {

    public static final String CLAVE = "Clave123";

    /**
     * A fresh server with the data file's state, on the port the URL strings name; waits while another test run holds it.
     * The running server's stop is kept in the system properties: each Robolectric sandbox has its own copy of this class.
     */
    public static ServidorControllerApp reiniciarServidor() {
        Runnable detener = (Runnable) System.getProperties().get("servidor.detener");
        if (detener != null) detener.run();
        long limite = System.currentTimeMillis() + 900000;
        while (true) {
            try {
                ServidorControllerApp servidor = ServidorControllerApp.iniciar(8089);
                System.getProperties().put("servidor.detener", (Runnable) servidor::detener);
                return servidor;
            } catch (IllegalStateException e) {
                if (System.currentTimeMillis() > limite) throw e;
                dormir(200);
            }
        }
    }

    /** Permissions granted, location providers on; the network is Robolectric's default (connected). */
    public static void prepararDispositivo() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** Launches the manifest's launcher activity as the host does, and answers its permission request as the system does. */
    public static Activity lanzar() {
        prepararDispositivo();
        Application app = RuntimeEnvironment.getApplication();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase;
        try {
            clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity activity = Robolectric.buildActivity(clase, lanzador).setup().get();
        ShadowActivity.PermissionsRequest pedido = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivity();
        int[] resultados = new int[pedido.requestedPermissions.length];
        for (int i = 0; i < resultados.length; i++) resultados[i] = app.checkSelfPermission(pedido.requestedPermissions[i]);
        activity.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, resultados);
        return activity;
    }

    public static Login abrirLogin() {
        return (Login) lanzar();
    }

    public static void escribirYIngresar(Login login, String usuario, String clave) {
        ((EditText) login.findViewById(R.id.txtUserName)).setText(usuario);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(clave);
        login.findViewById(R.id.btnIniciarSesion).performClick();
    }

    /** Logs in through Login against the server and opens the main screen that Login starts. */
    public static NavigationActivity iniciar(String usuario) {
        Login login = abrirLogin();
        escribirYIngresar(login, usuario, CLAVE);
        return abrirMenuPrincipal(login);
    }

    /** Opens the main screen once Login starts it, and waits for its first sync to end (its threads would outlive the test). */
    public static NavigationActivity abrirMenuPrincipal(final Login login) {
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        NavigationActivity navegacion = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        return navegacion;
    }

    /** Runs the main looper while worker threads talk to the server, until the condition holds (30 s at most). */
    public static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            assertTrue("la condición no se cumplió a tiempo", System.currentTimeMillis() < limite);
            dormir(20);
        }
    }

    private static void dormir(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of the snackbar that the activity shows, or "" when none shows. */
    public static String textoSnackbar(Activity activity) {
        View texto = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return texto == null || !texto.isShown() ? "" : ((TextView) texto).getText().toString();
    }
}
