/*
 * Tests the courier's delivery tabs under Robolectric and provides the static helpers that the
 * auditor and bulk-mail tests import. The helpers log in with a device position, switch tabs, lay
 * out a tab's RecyclerView so its rows exist, and read guide numbers from the first text of each
 * row. They also fill and save the reason or receiver forms, returning the toast, and run a sync
 * until its success snackbar appears. One test handles a delivery and a return, uploads them
 * through the alarms and checks each list. The other checks guides that cannot be handled: before
 * a sync, off the route sheet, and already returned.
 */
package tellevel.controllerapp.Vistas.Entregas.Mensajero;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servidor.ServidorControllerApp;
import tellevel.controllerapp.Comun.AlarmaPosicionMensajero.AlarmReceiverPosicionMensajeroTest;
import tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria.AMSincronizacionAdministrador;
import tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria.AMSincronizacionEjecucion;
import tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria.AMSincronizacionFinal;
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
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntregaMensajeriaFragTest {

    /**
     * Kept from the reset, because salirAntesDeLaRespuesta needs the server to hold back a
     * response.
     */
    private ServidorControllerApp servidor;

    /**
     * The shared flags are cleared so that every test starts on the plain courier path.
     */
    @Before
    public void servidor() {
        servidor = Sesion.reiniciarServidor();
        AplicacionInfo.setDesdeEntregasPorGestionar(false);
        AplicacionInfo.setDesdeExploradorRastreoEnvio(false);
    }

    /** Logs in, waits for the main screen to arm its alarms, runs the position service and gives the device a location. */
    public static NavigationActivity iniciarConPosicion(String usuario) {
        NavigationActivity nav = Sesion.iniciar(usuario);
        // The coordinates are latitude then longitude, handed to the position alarm so the device
        // has a location before any handling.
        AlarmReceiverPosicionMensajeroTest.iniciarServicio();
        AlarmReceiverPosicionMensajeroTest.alarmaConUbicacion(4.6482, -74.0648);
        // The deliver button opens the delivery tabs; idle lets the screen finish loading before
        // the caller looks at them.
        nav.findViewById(R.id.btnEntregar).performClick();
        Sesion.idle();
        return nav;
    }

    /**
     * Switches the tab host to the tab with that tag, then runs pending main-thread work so the
     * tab's fragment is on screen.
     */
    public static void pestana(Activity activity, String tab) {
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        Sesion.idle();
    }

    /** A tab's list once it has loaded, laid out as on the screen. */
    public static RecyclerView lista(Activity activity, String tab, int idLista) {
        pestana(activity, tab);
        // The list view and its adapter appear only after the tab's fragment has loaded, so both
        // are waited on.
        Sesion.esperar(() -> activity.findViewById(idLista) != null && ((RecyclerView) activity.findViewById(idLista)).getAdapter() != null);
        RecyclerView lista = activity.findViewById(idLista);
        // A RecyclerView creates child views only when it is measured and laid out. A fixed 480 by
        // 4000 area is used so every row fits, and getChildCount then counts all of them.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        return lista;
    }

    /** The guide numbers a tab lists. */
    public static List<String> guias(Activity activity, String tab, int idLista) {
        RecyclerView lista = lista(activity, tab, idLista);
        List<String> r = new ArrayList<>();
        // The guide number is the first space-separated word of each row's first text, so anything
        // after it in that text is dropped.
        for (int i = 0; i < lista.getChildCount(); i++) r.add(primerTexto(lista.getChildAt(i)).split(" ")[0]);
        return r;
    }

    /** The row that shows the guide. */
    public static View fila(RecyclerView lista, String guia) {
        // Rows are matched by prefix, so the first row whose text starts with the number is
        // returned.
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (primerTexto(lista.getChildAt(i)).startsWith(guia)) return lista.getChildAt(i);
        }
        // An AssertionError makes a missing guide fail the test with the number, instead of a null
        // leading to a later crash.
        throw new AssertionError("la lista no muestra la guía " + guia);
    }

    /**
     * Depth-first search for the first non-empty TextView text. Empty text views are skipped, and
     * a row with no text at all gives "".
     */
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
        // Lets the spinner's selection reach the screen before the observations are typed.
        Sesion.idle();
        Sesion.escribir(gestion, idTexto, texto);
    }

    /** Reason and observations on the screen the app opened; saves it and returns the toast it shows. */
    public static String conMotivo(Class<? extends Activity> pantalla, int idTexto, String texto, int idGuardar) {
        // The activity the app opened is fetched; the latest toast after the save click is what
        // the save showed.
        Activity gestion = Sesion.abrir(pantalla);
        elegirMotivo(gestion, idTexto, texto);
        gestion.findViewById(idGuardar).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Who receives, on the delivery screen the app opened; saves it and returns the toast it shows. */
    public static String entregar(Class<? extends Activity> pantalla, String nombre, String identificacion, int idGuardar) {
        // Fills the receiver's name and identification, then saves; the caller passes the screen's
        // own save-button id.
        Activity entrega = Sesion.abrir(pantalla);
        Sesion.escribir(entrega, R.id.txtNombreQuienRecibe, nombre);
        Sesion.escribir(entrega, R.id.txtIdentificacionQuienRecibe, identificacion);
        entrega.findViewById(idGuardar).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Tab "Gestionar", its sync button, and the snackbar that tells it went well. */
    public static void sincronizar(Activity activity, int idBoton, int idContenedor) {
        // The sync button lives on tab "1"; the wait ends when the container shows the success
        // message.
        pestana(activity, "1");
        activity.findViewById(idBoton).performClick();
        Sesion.esperarSnackbar(activity.findViewById(idContenedor), activity.getString(R.string.SincronizacionOk));
    }

    @Test
    public void unaEntregaYUnaDevolucionSeSubenYCambianLasListas() {
        NavigationActivity nav = iniciarConPosicion("mensajero1");
        // The guides that arrive after the screen was left are dropped.
        Sesion.salirAntesDeLaRespuesta(servidor, nav, () -> {
            // First action: start a sync. Second action: the faults button leaves the screen
            // before the server answers.
            pestana(nav, "1");
            nav.findViewById(R.id.btnSincronizarGuiasEnZona).performClick();
        }, () -> nav.findViewById(R.id.btnFallas).performClick());
        // The app returns to deliveries, and a full sync loads the guides again.
        nav.findViewById(R.id.btnEntregar).performClick();
        sincronizar(nav, R.id.btnSincronizarGuiasEnZona, R.id.clEntregasGestionMensajero);

        Sesion.escribir(nav, R.id.txtNumeroGuiaGestionar, "700000101");
        nav.findViewById(R.id.btnBuscarGuiaGestionar).performClick();
        Sesion.abrir(ExploradorEntregasMensajeria.class).findViewById(R.id.btnEntregaCorrectaMensajero).performClick();
        assertEquals("Descargue satisfactorio.", entregar(EntregaCorrectaMensajero.class, "LUISA FERNANDA ROA", "52123456", R.id.btnGuardarEntregaCorrecta));

        Sesion.escanear(nav, R.id.btnEscanerGestion, "700000102");
        Sesion.abrir(ExploradorEntregasMensajeria.class).findViewById(R.id.btnDevolucionMensajero).performClick();
        assertEquals("Descargue satisfactorio.", conMotivo(DevolucionMensajero.class, R.id.txtObservacionDevolucionMensajero, "Nadie atiende en la porteria", R.id.btnGuardarDevolucionMensajero));

        LogisticaInversaDAO dao = new LogisticaInversaDAO(nav);
        // Both handlings are held offline until the alarms upload them.
        assertEquals(2, dao.ConsultarDescarguesOfflinePendientes().size());
        // The start alarm is fired before the execution alarm; the wait then polls until the
        // offline table is empty.
        Sesion.dispararAlarma(AMSincronizacionInicio.class);
        Sesion.dispararAlarma(AMSincronizacionEjecucion.class);
        Sesion.esperar(() -> dao.ConsultarDescarguesOfflinePendientes().isEmpty());
        // The 19:00 alarm ends the uploads, also in a process that did not start them.
        Sesion.nuevoProceso(AMSincronizacionAdministrador.class);
        Sesion.dispararAlarma(AMSincronizacionFinal.class);
        // Once the final alarm has run, the test expects firing the execution alarm to fail.
        assertThrows(AssertionError.class, () -> Sesion.dispararAlarma(AMSincronizacionEjecucion.class));

        // The delivered and returned tabs each gain the handled guide beside one that was already
        // there; the resync then leaves the two guides not handled in zone.
        assertEquals(Arrays.asList("700000101", "700000105"), guias(nav, "3", R.id.rvEntregadasMensajeria));
        assertEquals(Arrays.asList("700000102", "700000106"), guias(nav, "4", R.id.rvDevolucionesMensajeria));
        sincronizar(nav, R.id.btnSincronizarGuiasEnZona, R.id.clEntregasGestionMensajero);
        assertEquals(Arrays.asList("700000103", "700000104"), guias(nav, "2", R.id.rvEntregasEnZonaMen));
    }

    @Test
    public void unaGuiaSinPlanillaFueraDeLaPlanillaOYaDescargadaNoSeGestiona() {
        NavigationActivity nav = iniciarConPosicion("mensajero1");
        // Before any sync, a search does not open the guide but asks for a forced sync.
        Sesion.escribir(nav, R.id.txtNumeroGuiaGestionar, "700000101");
        nav.findViewById(R.id.btnBuscarGuiaGestionar).performClick();
        Sesion.esperarSnackbar(nav.findViewById(R.id.clEntregasGestionMensajero), nav.getString(R.string.DebeForzarSincronizacion));

        sincronizar(nav, R.id.btnSincronizarGuiasEnZona, R.id.clEntregasGestionMensajero);
        Sesion.escribir(nav, R.id.txtNumeroGuiaGestionar, "700000201");
        nav.findViewById(R.id.btnBuscarGuiaGestionar).performClick();
        // After the sync, a guide outside the route sheet is refused by typed search.
        Sesion.esperarSnackbar(nav.findViewById(R.id.clEntregasGestionMensajero), nav.getString(R.string.GuiaNoPlanillada));
        Sesion.escanear(nav, R.id.btnEscanerGestion, "700000201");
        // A scan of the same guide shows the same message as a toast, and no screen is started.
        assertEquals(nav.getString(R.string.GuiaNoPlanillada), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(nav).getNextStartedActivity());

        Sesion.escribir(nav, R.id.txtNumeroGuiaGestionar, "700000103");
        nav.findViewById(R.id.btnBuscarGuiaGestionar).performClick();
        Sesion.abrir(ExploradorEntregasMensajeria.class).findViewById(R.id.btnDevolucionMensajero).performClick();
        conMotivo(DevolucionMensajero.class, R.id.txtObservacionDevolucionMensajero, "Direccion incompleta", R.id.btnGuardarDevolucionMensajero);
        // The search field still holds 700000103, so this searches the guide just returned.
        nav.findViewById(R.id.btnBuscarGuiaGestionar).performClick();
        ExploradorEntregasMensajeria explorador = Sesion.abrir(ExploradorEntregasMensajeria.class);
        // With the guide already returned, the return button is hidden, yet a delivery can still
        // be attempted.
        assertEquals(View.GONE, explorador.findViewById(R.id.btnDevolucionMensajero).getVisibility());
        explorador.findViewById(R.id.btnEntregaCorrectaMensajero).performClick();
        // The delivery is refused with the already-handled message, so only the return is left
        // pending.
        assertEquals(nav.getString(R.string.GuiaDescargada), entregar(EntregaCorrectaMensajero.class, "LUISA FERNANDA ROA", "52123456", R.id.btnGuardarEntregaCorrecta));
        assertEquals(1, new LogisticaInversaDAO(nav).ConsultarDescarguesOfflinePendientes().size());
    }
}
