/*
 * Exercises the pickups screen and its three tabs for available, reserved and effective pickups.
 * The first test covers a reservation that times out and then succeeds, finishing reserved pickups
 * by scan and by typed QR, uploading offline results through alarms, and the final alarm stopping
 * uploads. The other two cover lists that arrive after leaving the screen and the QR checks.
 * Shared helpers switch tabs, wait for adapters, read pickup ids and confirm codes, and the server
 * and the dialog shadow are reset before each test.
 */
package tellevel.controllerapp.Vistas.Recogidas;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servidor.ServidorControllerApp;
import tellevel.controllerapp.Comun.AlarmaRecogidasReservadas.AMRecogidasAdministrador;
import tellevel.controllerapp.Comun.AlarmaRecogidasReservadas.AMRecogidasEjecucion;
import tellevel.controllerapp.Comun.AlarmaRecogidasReservadas.AMRecogidasFinal;
import tellevel.controllerapp.Comun.AlarmaRecogidasReservadas.AMRecogidasInicio;
import tellevel.controllerapp.Datos.AccesoDatos.Recogidas.RecogidasDAO;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.Fallas.Fallas;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecogidasFragmentTest {

    private ServidorControllerApp servidor;

    @Before
    public void servidor() {
        servidor = Sesion.reiniciarServidor();
        // Clears the latest dialog so that getLatestAlertDialog can only return a dialog opened by
        // the current test.
        ShadowAlertDialog.reset();
    }

    @Test
    public void unaRecogidaDisponibleSeReservaSeRecogePorSuQRYSeSube() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        RecogidasFragment recogidas = recoger(nav);
        GridView disponibles = lista(recogidas, 0, R.id.gridRecogidasDis);
        assertEquals(Arrays.asList(9001, 9002), ids(disponibles));
        // With the server stopped, accepting the first pickup times out, and the available list
        // must still hold both ids.
        servidor.detener();
        disponibles.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAceptarRecogida).performClick();
        Sesion.esperar(() -> "Tiempo de respuesta agotado.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(9001, 9002), ids(disponibles));

        Sesion.reiniciarServidor();
        // After the restart the same click reserves 9001, which leaves the available list.
        disponibles.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAceptarRecogida).performClick();
        Sesion.esperar(() -> "La recogida se ha asignado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(9002), ids(disponibles));

        GridView reservadas = lista(recogidas, 1, R.id.gridReservadas);
        // The reserved tab now includes 9001 next to 9003 and 9006.
        assertEquals(Arrays.asList(9001, 9003, 9006), ids(reservadas));
        RecogidasGestionReservaActivity gestion = gestionar(reservadas, 0);
        // Scanning PUNTO-1002 for the first reserved pickup shows the finished toast and closes
        // the management activity.
        Sesion.escanear(gestion, R.id.btnEscanearQRRecogidaReserva, "PUNTO-1002");
        assertEquals("Recogida finalizada.", ShadowToast.getTextOfLatestToast());
        assertTrue(gestion.isFinishing());
        // The third reserved pickup, 9006, is finished by typing PUNTO-1001 instead of scanning.
        assertEquals("Recogida finalizada.", confirmar(gestionar(reservadas, 2), "PUNTO-1001"));

        Sesion.dispararAlarma(AMRecogidasInicio.class);
        Sesion.dispararAlarma(AMRecogidasEjecucion.class);
        // The start and execution alarms upload the stored results. The wait ends when the DAO
        // returns null, which is also what it returns before anything is stored (see the QR test).
        Sesion.esperar(() -> new RecogidasDAO(nav).ObtenerRecogidasOfflineRealizadas() == null);
        // The 19:00 alarm ends the uploads, also in a process that did not start them.
        Sesion.nuevoProceso(AMRecogidasAdministrador.class);
        Sesion.dispararAlarma(AMRecogidasFinal.class);
        // Once the final alarm has run, firing the execution alarm must end in an AssertionError
        // from dispararAlarma.
        assertThrows(AssertionError.class, () -> Sesion.dispararAlarma(AMRecogidasEjecucion.class));
        // The screen is reopened to get new lists: only 9003 stays reserved, and the effective tab
        // holds 9001 and 9006 plus 9004.
        recogidas = recoger(nav);
        assertEquals(Arrays.asList(9003), ids(lista(recogidas, 1, R.id.gridReservadas)));
        GridView efectivas = lista(recogidas, 2, R.id.gridEfectivas);
        assertEquals(Arrays.asList(9001, 9004, 9006), ids(efectivas));
        // Clicking the second effective pickup, 9004, opens a dialog whose txtConsolidado holds a
        // comma-led list of consolidated numbers.
        efectivas.performItemClick(null, 1, 1);
        Sesion.esperar(() -> Sesion.dialogoConVista(R.id.txtConsolidado) != null);
        assertEquals(",CN-20250609-01,CN-20250609-02", Sesion.texto(Sesion.dialogoConVista(R.id.txtConsolidado).getWindow().getDecorView(), R.id.txtConsolidado));

        // With no active network, pressing Recoger must still put a new RecogidasFragment in the
        // container.
        shadowOf((ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        nav.findViewById(R.id.btnRecoger).performClick();
        Sesion.idle();
        assertTrue(fragmento(nav) instanceof RecogidasFragment && fragmento(nav) != recogidas);
    }

    @Test
    public void lasListasQueLleganTrasSalirDeLasRecogidasSeDescartan() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        FragmentTabHost pestanas = recoger(nav).getView().findViewById(android.R.id.tabhost);
        // Each tab switch asks the server for a list, and the second callback leaves for Fallas
        // before the answers come back. Those answers must not take the screen back.
        Sesion.salirAntesDeLaRespuesta(servidor, nav, () -> {
            pestanas.setCurrentTab(1);
            Sesion.idle();
            pestanas.setCurrentTab(2);
            Sesion.idle();
        }, () -> nav.findViewById(R.id.btnFallas).performClick());
        assertTrue(fragmento(nav) instanceof Fallas);
    }

    @Test
    public void unQRQueNoEsDelPuntoDeLaRecogidaSeRechaza() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        ConnectivityManager conectividad = (ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo red = conectividad.getActiveNetworkInfo();
        // With no active network, pressing Recoger shows DebeHabilitarSuInternet in the snackbar
        // of clMenu, and the network is put back right after.
        shadowOf(conectividad).setActiveNetworkInfo(null);
        nav.findViewById(R.id.btnRecoger).performClick();
        Sesion.idle();
        TextView aviso = nav.findViewById(R.id.clMenu).findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(nav.getString(R.string.DebeHabilitarSuInternet), aviso.getText().toString());
        shadowOf(conectividad).setActiveNetworkInfo(red);

        GridView reservadas = lista(recoger(nav), 1, R.id.gridReservadas);
        assertEquals(Arrays.asList(9003, 9006), ids(reservadas));
        // Pickup 9003 rejects CLIENTE-78 with ErrorIdSucursalNO.
        assertEquals(nav.getString(R.string.ErrorIdSucursalNO), confirmar(gestionar(reservadas, 0), "CLIENTE-78"));
        RecogidasGestionReservaActivity punto = gestionar(reservadas, 1);
        // For 9006 the test tries, in order, the wrong point, a client prefix on the right number,
        // a space in place of the hyphen and a blank code. Each gets its own toast, the activity
        // stays open, and nothing is stored offline.
        assertEquals(nav.getString(R.string.IdCentroServicioNO), confirmar(punto, "PUNTO-1002"));
        assertEquals(nav.getString(R.string.IdCentroServicioNO), confirmar(punto, "CLIENTE-1001"));
        assertEquals(nav.getString(R.string.ErrorEstructuraQR), confirmar(punto, "PUNTO 1001"));
        assertEquals(nav.getString(R.string.txtDiligencieCodigoQRRecogida), confirmar(punto, " "));
        assertFalse(punto.isFinishing());
        assertTrue(new RecogidasDAO(nav).ObtenerRecogidasOfflineRealizadas() == null);

        // The right code finishes the pickup. Confirming the same pickup again gets
        // txtRecogidaYaGestionada, and the offline store still holds one result.
        assertEquals("Recogida finalizada.", confirmar(punto, "PUNTO-1001"));
        assertEquals(nav.getString(R.string.txtRecogidaYaGestionada), confirmar(gestionar(reservadas, 1), "PUNTO-1001"));
        assertEquals(1, new RecogidasDAO(nav).ObtenerRecogidasOfflineRealizadas().size());
    }

    /**
     * Returns the fragment currently hosted in flContenedorMenu, which may be null before any
     * module was opened.
     */
    private static Fragment fragmento(NavigationActivity nav) {
        return nav.getSupportFragmentManager().findFragmentById(R.id.flContenedorMenu);
    }

    /**
     * Remembers the hosted fragment so the wait only ends when a different RecogidasFragment
     * instance has replaced it. Otherwise a click made while already on pickups would return the
     * old fragment.
     */
    private static RecogidasFragment recoger(NavigationActivity nav) {
        Fragment antes = fragmento(nav);
        nav.findViewById(R.id.btnRecoger).performClick();
        Sesion.esperar(() -> fragmento(nav) instanceof RecogidasFragment && fragmento(nav) != antes);
        return (RecogidasFragment) fragmento(nav);
    }

    /**
     * Switches to the tab index, lets the switch run, and waits until the grid with the given id
     * has an adapter, because the list comes from the server.
     */
    private static GridView lista(RecogidasFragment recogidas, int pestana, int id) {
        ((FragmentTabHost) recogidas.getView().findViewById(android.R.id.tabhost)).setCurrentTab(pestana);
        Sesion.idle();
        GridView lista = recogidas.getView().findViewById(id);
        Sesion.esperar(() -> lista.getAdapter() != null);
        return lista;
    }

    /**
     * Collects the pickup ids in adapter order, casting each item to RGRecogidasDC.
     */
    private static List<Integer> ids(GridView lista) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) ids.add(((RGRecogidasDC) lista.getAdapter().getItem(i)).getId());
        return ids;
    }

    /**
     * Clicks the row, passing its position as the id, and returns the management activity that the
     * click starts.
     */
    private static RecogidasGestionReservaActivity gestionar(GridView reservadas, int posicion) {
        reservadas.performItemClick(null, posicion, posicion);
        return Sesion.abrir(RecogidasGestionReservaActivity.class);
    }

    /**
     * Clears earlier toasts so the text returned belongs to this confirmation, or is null if none
     * was shown.
     */
    private static String confirmar(RecogidasGestionReservaActivity gestion, String codigo) {
        ShadowToast.reset();
        Sesion.escribir(gestion, R.id.txtCodigoQRRecogidaReserva, codigo);
        gestion.findViewById(R.id.btnConfirmarRecogidaReserva).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
