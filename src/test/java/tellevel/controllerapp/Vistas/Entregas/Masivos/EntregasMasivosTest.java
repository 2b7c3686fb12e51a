/*
 * Tests the bulk-mail ("masivos") courier's handling of guides under Robolectric, reusing the
 * shared list, tab, form and sync helpers. One test handles three guides one at a time, reached by
 * camera, search and a short press, and uploads them through the bulk-mail alarm service. The
 * other selects two rows with long presses and returns them together. It then builds a second
 * batch holding a guide already returned, and that delivery is rejected. Each test starts from a
 * reset server with the shared flags cleared, and the fake camera value is cleared afterwards.
 */
package tellevel.controllerapp.Vistas.Entregas.Masivos;

import android.view.MotionEvent;
import android.view.View;

import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.ServiceSincronizacionMasivos.AlarmReceiverGuiasMasivas;
import tellevel.controllerapp.Comun.ServiceSincronizacionMasivos.AlarmServiceGuiasMasivas;
import tellevel.controllerapp.Datos.AccesoDatos.Masivos.MasivosDAO;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.Explorador.Masivos.ExploradorEntregasMasivos;
import tellevel.controllerapp.Vistas.GestionMasivos.DevolucionMasivos;
import tellevel.controllerapp.Vistas.GestionMasivos.EntregaCorrectaMasivos;
import tellevel.controllerapp.Vistas.GestionMasivos.IntentoEntregaMasivos;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.conMotivo;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.elegirMotivo;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.entregar;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.fila;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.guias;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.iniciarConPosicion;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.lista;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.pestana;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.sincronizar;

@RunWith(RobolectricTestRunner.class)
public class EntregasMasivosTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
        AplicacionInfo.setDesdeEntregasPorGestionar(false);
        AplicacionInfo.setDesdeExploradorRastreoEnvio(false);
    }

    /**
     * MaterialBarcodeScanner.valorCamara is static, so a value left by one test would be scanned
     * by the next.
     */
    @After
    public void camara() {
        MaterialBarcodeScanner.valorCamara = null;
    }

    /**
     * Logs in with a position and runs the zone sync, so the lists hold the user's guides before
     * any handling.
     */
    private static NavigationActivity iniciar(String usuario) {
        NavigationActivity nav = iniciarConPosicion(usuario);
        sincronizar(nav, R.id.btnSincronizarGuiasEnZona, R.id.clEntregasGestionMensajero);
        return nav;
    }

    /** A finger on the row for the given time, as the list reads short and long presses. */
    private static void presionar(View fila, long milisegundos) {
        // Down at time 0 and up at the given time make the press last exactly that long: 100 acts
        // as a tap that opens the guide, and 1500 as a long press that selects the row.
        fila.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        fila.dispatchTouchEvent(MotionEvent.obtain(0, milisegundos, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Starts the bulk-mail sync service, fires its alarm and polls the local table until no
     * pending offline handling is left.
     */
    private static void subir(NavigationActivity nav) {
        Robolectric.buildService(AlarmServiceGuiasMasivas.class, Sesion.servicio(AlarmServiceGuiasMasivas.class)).create().startCommand(0, 1);
        Sesion.dispararAlarma(AlarmReceiverGuiasMasivas.class);
        MasivosDAO dao = new MasivosDAO(nav);
        Sesion.esperar(() -> dao.ConsultarDescarguesOfflinePendientes().isEmpty());
    }

    @Test
    public void unaDevolucionUnaEntregaYUnIntentoSeSubenYCambianLasListas() {
        NavigationActivity nav = iniciar("masivos1");

        // The scanner returns this value in place of a camera read, so the scan button opens this
        // guide.
        MaterialBarcodeScanner.valorCamara = "710000001";
        nav.findViewById(R.id.btnEscanerGestion).performClick();
        Sesion.abrir(ExploradorEntregasMasivos.class).findViewById(R.id.btnDevolucion).performClick();
        assertEquals("Descargue satisfactorio.", conMotivo(DevolucionMasivos.class, R.id.txtObservacionDevolucionMensajero, "Predio en obra, sin residentes", R.id.btnGuardarDevolucionMensajero));

        Sesion.escribir(nav, R.id.txtNumeroGuiaGestionar, "710000002");
        nav.findViewById(R.id.btnBuscarGuiaGestionar).performClick();
        Sesion.abrir(ExploradorEntregasMasivos.class).findViewById(R.id.btnEntregaCorrecta).performClick();
        assertEquals("Descargue satisfactorio.", entregar(EntregaCorrectaMasivos.class, "RAFAEL OSPINA", "79456123", R.id.btnGuardarEntregaCorrecta));

        presionar(fila(lista(nav, "2", R.id.rvEnZonaMasivos), "710000003"), 100);
        Sesion.abrir(ExploradorEntregasMasivos.class).findViewById(R.id.btnIntentoEntrega).performClick();
        IntentoEntregaMasivos intento = Sesion.abrir(IntentoEntregaMasivos.class);
        // An attempt needs a reason and, for this screen, also a meter number before it saves.
        elegirMotivo(intento, R.id.txtObservacionIntentoEntrega, "Nadie en casa");
        Sesion.escribir(intento, R.id.txtNumeroContador, "GAS-88231");
        intento.findViewById(R.id.btnGuardarIntentoEntrega).performClick();
        assertEquals("Descargue satisfactorio.", ShadowToast.getTextOfLatestToast());

        subir(nav);
        // The delivered tab gains 710000002 and the returns tab 710000001, beside 710000005 and
        // 710000006, which were already there.
        assertEquals(Arrays.asList("710000002", "710000005"), guias(nav, "3", R.id.rvEntregadasMasivos));
        assertEquals(Arrays.asList("710000001", "710000006"), guias(nav, "4", R.id.rvDevolucionesMasivos));
        sincronizar(nav, R.id.btnSincronizarGuiasEnZona, R.id.clEntregasGestionMensajero);
        // The attempted guide 710000003 stays in zone after the resync, unlike the delivered and
        // returned ones.
        assertEquals(Arrays.asList("710000003", "710000004"), guias(nav, "2", R.id.rvEnZonaMasivos));
    }

    @Test
    public void unaMultiGestionDeDosGuiasYUnaGuiaYaDescargadaRechazada() {
        NavigationActivity nav = iniciar("masivos1");
        // Two long presses select both rows; the button then opens one explorer for the whole
        // selection, as its count shows.
        presionar(fila(lista(nav, "2", R.id.rvEnZonaMasivos), "710000001"), 1500);
        presionar(fila(lista(nav, "2", R.id.rvEnZonaMasivos), "710000002"), 1500);
        nav.findViewById(R.id.fabMultiGestionEnZonaMasivos).performClick();
        ExploradorEntregasMasivos explorador = Sesion.abrir(ExploradorEntregasMasivos.class);
        assertEquals("2 Guía(s)", Sesion.texto(explorador, R.id.tvConteoMulGest));
        explorador.findViewById(R.id.btnDevolucion).performClick();
        assertEquals("Descargue satisfactorio.", conMotivo(DevolucionMasivos.class, R.id.txtObservacionDevolucionMensajero, "Conjunto cerrado por obras", R.id.btnGuardarDevolucionMensajero));

        pestana(nav, "1");
        // Tab "1" is shown first, so the zone list in tab "2" is rebuilt after the return.
        presionar(fila(lista(nav, "2", R.id.rvEnZonaMasivos), "710000003"), 1500);
        nav.findViewById(R.id.fabMultiGestionEnZonaMasivos).performClick();
        explorador = Sesion.abrir(ExploradorEntregasMasivos.class);
        // 710000001 is added to the batch by search even though it was returned above, bringing
        // the count to two.
        Sesion.escribir(explorador, R.id.txtNumeroGuiaExploradorEnvios, "710000001");
        explorador.findViewById(R.id.btnBuscarGuiaGestionarMasivos).performClick();
        assertEquals("2 Guía(s)", Sesion.texto(explorador, R.id.tvConteoMulGest));
        explorador.findViewById(R.id.btnEntregaCorrecta).performClick();
        // The delivery is refused for the whole batch, and the message names the guide that was
        // already handled offline.
        assertEquals("Las guías (710000001) fueron descargadas de forma offline.", entregar(EntregaCorrectaMasivos.class, "RAFAEL OSPINA", "79456123", R.id.btnGuardarEntregaCorrecta));

        subir(nav);
        assertEquals(Arrays.asList("710000001", "710000002", "710000006"), guias(nav, "4", R.id.rvDevolucionesMasivos));
        // The delivered tab keeps only 710000005, so neither guide of the second batch was
        // delivered.
        assertEquals(Arrays.asList("710000005"), guias(nav, "3", R.id.rvEntregadasMasivos));
    }
}
