package tellevel.controllerapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.function.BooleanSupplier;

import servidor.ServidorControllerApp;
import tellevel.controllerapp.Vistas.Controles.NavigationItems;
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
        NavigationActivity navegacion = abrir(NavigationActivity.class);
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        return navegacion;
    }

    /** Opens the activity the app starts next, checking that it is the expected one. */
    public static <T extends Activity> T abrir(Class<T> clase) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        esperar(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** Runs the main looper while worker threads talk to the server, until the condition holds (30 s at most). */
    public static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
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
        return textoSnackbar(activity.getWindow().getDecorView());
    }

    private static String textoSnackbar(View contenedor) {
        View texto = contenedor.findViewById(android.support.design.R.id.snackbar_text);
        return texto == null || !texto.isShown() ? "" : ((TextView) texto).getText().toString();
    }

    /**
     * Runs the main looper one task at a time until the container shows the snackbar with the text: its animation
     * frames move Robolectric's clock, so a whole idle() can show it and let it time out unseen.
     */
    public static void esperarSnackbar(View contenedor, String texto) {
        for (long limite = System.currentTimeMillis() + 30000; !texto.equals(textoSnackbar(contenedor)); ) {
            assertTrue("el snackbar no mostró " + texto, System.currentTimeMillis() < limite);
            if (shadowOf(Looper.getMainLooper()).isIdle()) dormir(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    public static String texto(Activity activity, int id) {
        return texto(activity.getWindow().getDecorView(), id);
    }

    public static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** The showing dialog that holds the view. */
    public static Dialog dialogoConVista(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    /** Taps the drawer entry with the title. */
    public static void menuLateral(NavigationActivity nav, String titulo) {
        ListView lista = nav.findViewById(R.id.nav_list);
        for (int i = 0; i < lista.getCount(); i++) {
            if (((NavigationItems) lista.getItemAtPosition(i)).getTittle().equals(titulo)) lista.performItemClick(null, i, i);
        }
    }

    /** The intent that started the service, or null. */
    public static Intent servicio(Class<?> clase) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(clase.getName())) return i;
        }
        return null;
    }

    /** Fires the alarm whose broadcast goes to the receiver, as the system does when it is due. */
    public static void dispararAlarma(Class<?> receptor) {
        ShadowAlarmManager alarmas = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarmas.getScheduledAlarms()) {
            if (!shadowOf(a.operation).isCanceled() && shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receptor.getName())) {
                alarmas.fireAlarm(a);
                idle();
                return;
            }
        }
        throw new AssertionError("no hay alarma para " + receptor.getSimpleName());
    }

    /**
     * abrir shows a screen that sends its requests and salir leaves it while the server holds them; then the server
     * answers, the app's request threads and OkHttp's calls (named after their URL while they run) end, and the main
     * looper runs what they posted.
     */
    public static void salirAntesDeLaRespuesta(ServidorControllerApp servidor, NavigationActivity nav, Runnable abrir, Runnable salir) {
        Set<Thread> antes = Thread.getAllStackTraces().keySet();
        synchronized (servidor) {
            abrir.run();
            salir.run();
            nav.getSupportFragmentManager().executePendingTransactions();
        }
        try {
            for (Thread hilo : Thread.getAllStackTraces().keySet()) {
                if (!antes.contains(hilo) && hilo.getName().startsWith("Thread-")) hilo.join(30000);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        esperar(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(hilo -> hilo.getName().startsWith("OkHttp http")));
    }

    /** Empties the class's static fields, as a new process finds them when the system ends the app's between two alarms. */
    public static void nuevoProceso(Class<?> clase) {
        try {
            for (Field campo : clase.getDeclaredFields()) {
                if (Modifier.isStatic(campo.getModifiers()) && !Modifier.isFinal(campo.getModifiers()) && !campo.getType().isPrimitive()) {
                    campo.setAccessible(true);
                    campo.set(null, null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The camera app answers the zxing scan that the button asks for with the code it read. */
    public static void escanear(Activity activity, int idBoton, String codigo) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.google.zxing.client.android";
        app.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), app);
        activity.findViewById(idBoton).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", codigo));
    }

    /** What the server answers to a GET on the controller API. */
    public static String consultar(String ruta) {
        try {
            HttpURLConnection conexion = (HttpURLConnection) new URL("http://127.0.0.1:8089/controller/" + ruta).openConnection();
            return new String(conexion.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
