package tellevel.controllerapp.Vistas.Entregas.Mensajero;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tellevel.controllerapp.Comun.AlarmaPosicionMensajero.AlarmReceiverPosicionMensajero;
import tellevel.controllerapp.Comun.AlarmaPosicionMensajero.AlarmServicePosicionMensajero;
import tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria.AMSincronizacionEjecucion;
import tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria.AMSincronizacionInicio;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.Explorador.Mensajeria.ExploradorEntregasMensajeria;
import tellevel.controllerapp.Vistas.GestionMensajero.DevolucionMensajero;
import tellevel.controllerapp.Vistas.GestionMensajero.EntregaCorrectaMensajero;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntregaMensajeriaFragTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
        AplicacionInfo.setDesdeEntregasPorGestionar(false);
        AplicacionInfo.setDesdeExploradorRastreoEnvio(false);
    }

    /** Logs in, waits for the main screen to arm its alarms, runs the position service and gives the device a location. */
    public static NavigationActivity iniciarConPosicion(String usuario) {
        NavigationActivity nav = Sesion.iniciar(usuario);
        Sesion.esperar(() -> servicio(AlarmServicePosicionMensajero.class) != null);
        Robolectric.buildService(AlarmServicePosicionMensajero.class, servicio(AlarmServicePosicionMensajero.class)).create().startCommand(0, 1);
        dispararAlarma(AlarmReceiverPosicionMensajero.class);
        Location posicion = new Location(LocationManager.NETWORK_PROVIDER);
        posicion.setLatitude(4.6482);
        posicion.setLongitude(-74.0648);
        shadowOf((LocationManager) nav.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(posicion);
        nav.findViewById(R.id.btnEntregar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nav;
    }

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
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no hay alarma para " + receptor.getSimpleName());
    }

    /** Opens the activity the app started last, checking that it is the expected one. */
    public static <T extends Activity> T abrir(Class<T> clase) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    public static void esperarSnackbar(View contenedor, String texto) {
        Sesion.esperar(() -> {
            TextView t = contenedor.findViewById(android.support.design.R.id.snackbar_text);
            return t != null && t.getText().toString().equals(texto);
        });
    }

    /** A tab's list once it has loaded, laid out as on the screen. */
    public static RecyclerView lista(Activity activity, String tab, int idLista) {
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        Sesion.esperar(() -> activity.findViewById(idLista) != null && ((RecyclerView) activity.findViewById(idLista)).getAdapter() != null);
        RecyclerView lista = activity.findViewById(idLista);
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        return lista;
    }

    /** The guide numbers a tab lists. */
    public static List<String> guias(Activity activity, String tab, int idLista) {
        RecyclerView lista = lista(activity, tab, idLista);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) r.add(primerTexto(lista.getChildAt(i)).split(" ")[0]);
        return r;
    }

    /** The row that shows the guide. */
    public static View fila(RecyclerView lista, String guia) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (primerTexto(lista.getChildAt(i)).startsWith(guia)) return lista.getChildAt(i);
        }
        throw new AssertionError("la lista no muestra la guía " + guia);
    }

    private static String primerTexto(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = primerTexto(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) return t;
        }
        return "";
    }

    /** The first real reason of the spinner (the placeholder is not one) and the observations. */
    public static void elegirMotivo(Activity gestion, int idTexto, String texto) {
        ((Spinner) gestion.findViewById(R.id.spinMotivoCausal)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) gestion.findViewById(idTexto)).setText(texto);
    }

    /** Tab "Gestionar", its sync button, and the snackbar that tells it went well. */
    public static void sincronizar(Activity activity, int idBoton, int idContenedor) {
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("1");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(idBoton).performClick();
        esperarSnackbar(activity.findViewById(idContenedor), activity.getString(R.string.SincronizacionOk));
    }

    /** The camera app answers the zxing scan with the code it read. */
    public static void escanear(NavigationActivity nav, int idBoton, String codigo) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.google.zxing.client.android";
        app.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(nav.getPackageManager()).addResolveInfoForIntent(scan, app);
        nav.findViewById(idBoton).performClick();
        Intent pedido = shadowOf(nav).getNextStartedActivity();
        shadowOf(nav).receiveResult(pedido, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", codigo));
    }

    @Test
    public void unaEntregaYUnaDevolucionSeSubenYCambianLasListas() {
        NavigationActivity nav = iniciarConPosicion("mensajero1");
        sincronizar(nav, R.id.btnSincronizarGuiasEnZona, R.id.clEntregasGestionMensajero);

        ((EditText) nav.findViewById(R.id.txtNumeroGuiaGestionar)).setText("700000101");
        nav.findViewById(R.id.btnBuscarGuiaGestionar).performClick();
        abrir(ExploradorEntregasMensajeria.class).findViewById(R.id.btnEntregaCorrectaMensajero).performClick();
        EntregaCorrectaMensajero entrega = abrir(EntregaCorrectaMensajero.class);
        ((EditText) entrega.findViewById(R.id.txtNombreQuienRecibe)).setText("LUISA FERNANDA ROA");
        ((EditText) entrega.findViewById(R.id.txtIdentificacionQuienRecibe)).setText("52123456");
        entrega.findViewById(R.id.btnGuardarEntregaCorrecta).performClick();
        assertEquals("Descargue satisfactorio.", ShadowToast.getTextOfLatestToast());

        escanear(nav, R.id.btnEscanerGestion, "700000102");
        abrir(ExploradorEntregasMensajeria.class).findViewById(R.id.btnDevolucionMensajero).performClick();
        DevolucionMensajero devolucion = abrir(DevolucionMensajero.class);
        elegirMotivo(devolucion, R.id.txtObservacionDevolucionMensajero, "Nadie atiende en la porteria");
        devolucion.findViewById(R.id.btnGuardarDevolucionMensajero).performClick();
        assertEquals("Descargue satisfactorio.", ShadowToast.getTextOfLatestToast());

        LogisticaInversaDAO dao = new LogisticaInversaDAO(nav);
        assertEquals(2, dao.ConsultarDescarguesOfflinePendientes().size());
        dispararAlarma(AMSincronizacionInicio.class);
        dispararAlarma(AMSincronizacionEjecucion.class);
        Sesion.esperar(() -> dao.ConsultarDescarguesOfflinePendientes().isEmpty());

        assertEquals(Arrays.asList("700000101", "700000105"), guias(nav, "3", R.id.rvEntregadasMensajeria));
        assertEquals(Arrays.asList("700000102", "700000106"), guias(nav, "4", R.id.rvDevolucionesMensajeria));
        sincronizar(nav, R.id.btnSincronizarGuiasEnZona, R.id.clEntregasGestionMensajero);
        assertEquals(Arrays.asList("700000103", "700000104"), guias(nav, "2", R.id.rvEntregasEnZonaMen));
    }

    @Test
    public void unaGuiaSinPlanillaFueraDeLaPlanillaOYaDescargadaNoSeGestiona() {
        NavigationActivity nav = iniciarConPosicion("mensajero1");
        ((EditText) nav.findViewById(R.id.txtNumeroGuiaGestionar)).setText("700000101");
        nav.findViewById(R.id.btnBuscarGuiaGestionar).performClick();
        esperarSnackbar(nav.findViewById(R.id.clEntregasGestionMensajero), nav.getString(R.string.DebeForzarSincronizacion));

        sincronizar(nav, R.id.btnSincronizarGuiasEnZona, R.id.clEntregasGestionMensajero);
        ((EditText) nav.findViewById(R.id.txtNumeroGuiaGestionar)).setText("700000201");
        nav.findViewById(R.id.btnBuscarGuiaGestionar).performClick();
        esperarSnackbar(nav.findViewById(R.id.clEntregasGestionMensajero), nav.getString(R.string.GuiaNoPlanillada));
        escanear(nav, R.id.btnEscanerGestion, "700000201");
        assertEquals(nav.getString(R.string.GuiaNoPlanillada), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(nav).getNextStartedActivity());

        ((EditText) nav.findViewById(R.id.txtNumeroGuiaGestionar)).setText("700000103");
        nav.findViewById(R.id.btnBuscarGuiaGestionar).performClick();
        abrir(ExploradorEntregasMensajeria.class).findViewById(R.id.btnDevolucionMensajero).performClick();
        DevolucionMensajero devolucion = abrir(DevolucionMensajero.class);
        elegirMotivo(devolucion, R.id.txtObservacionDevolucionMensajero, "Direccion incompleta");
        devolucion.findViewById(R.id.btnGuardarDevolucionMensajero).performClick();
        nav.findViewById(R.id.btnBuscarGuiaGestionar).performClick();
        ExploradorEntregasMensajeria explorador = abrir(ExploradorEntregasMensajeria.class);
        assertEquals(View.GONE, explorador.findViewById(R.id.btnDevolucionMensajero).getVisibility());
        explorador.findViewById(R.id.btnEntregaCorrectaMensajero).performClick();
        EntregaCorrectaMensajero entrega = abrir(EntregaCorrectaMensajero.class);
        ((EditText) entrega.findViewById(R.id.txtNombreQuienRecibe)).setText("LUISA FERNANDA ROA");
        ((EditText) entrega.findViewById(R.id.txtIdentificacionQuienRecibe)).setText("52123456");
        entrega.findViewById(R.id.btnGuardarEntregaCorrecta).performClick();
        assertEquals(nav.getString(R.string.GuiaDescargada), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new LogisticaInversaDAO(nav).ConsultarDescarguesOfflinePendientes().size());
    }
}
