/*
 * Runs an auditor's three kinds of handling end to end under Robolectric, reusing the list, tab,
 * form and sync helpers from EntregaMensajeriaFragTest. The auditor syncs the zone list, then
 * delivers one guide, ratifies a return and makes a master delivery, reaching each guide by row
 * click, typed search or scan. The three handlings are stored as pending offline records until the
 * start and execution alarms upload them. After that, the delivered and returned tabs show them,
 * and a new sync empties the zone list.
 */
package tellevel.controllerapp.Vistas.Entregas.Auditoria;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria.AMSincronizacionEjecucion;
import tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria.AMSincronizacionInicio;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.Explorador.Auditor.ExploradorEntregasAuditor;
import tellevel.controllerapp.Vistas.GestionAuditor.DevolucionRatificadaAuditor;
import tellevel.controllerapp.Vistas.GestionAuditor.EntregaCorrectaAuditor;
import tellevel.controllerapp.Vistas.GestionAuditor.EntregaMaestraAuditor;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.conMotivo;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.entregar;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.fila;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.guias;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.iniciarConPosicion;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.lista;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.pestana;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.sincronizar;

@RunWith(RobolectricTestRunner.class)
public class EntregaAuditoriaFragTest {

    /**
     * These shared flags change which path the screens take, so each test clears them before
     * starting.
     */
    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
        AplicacionInfo.setDesdeEntregasPorGestionar(false);
        AplicacionInfo.setDesdeExploradorRastreoEnvio(false);
    }

    @Test
    public void lasTresGestionesDelAuditorSeSubenYCambianLasListas() {
        NavigationActivity nav = iniciarConPosicion("auditor1");
        // The auditor syncs with its own button and snackbar container, not the courier's.
        sincronizar(nav, R.id.btnSincGuiasAuditoria, R.id.clEntregasGestionAuditor);

        // Tab "2" lists the guides in zone; 700000106 and 700000202 are reached below by scan and
        // search instead of by row click.
        assertEquals(Arrays.asList("700000106", "700000201", "700000202"), guias(nav, "2", R.id.rvEntregasEnZonaAuditor));
        fila(lista(nav, "2", R.id.rvEntregasEnZonaAuditor), "700000201").performClick();
        Sesion.abrir(ExploradorEntregasAuditor.class).findViewById(R.id.btnEntregaPorAuditor).performClick();
        assertEquals("Descargue satisfactorio.", entregar(EntregaCorrectaAuditor.class, "MARTHA LUCIA PARRA", "41789456", R.id.btnGuardarEntregaCorrectaAuditor));

        // Back to tab "1", where the search field and scan button live.
        pestana(nav, "1");
        Sesion.escribir(nav, R.id.txtNumeroGuiaGAuditoria, "700000202");
        nav.findViewById(R.id.btnBuscarGuiaGAuditoria).performClick();
        Sesion.abrir(ExploradorEntregasAuditor.class).findViewById(R.id.btnDevolucionRatificadaAuditor).performClick();
        assertEquals("Descargue satisfactorio.", conMotivo(DevolucionRatificadaAuditor.class, R.id.txtObservacionDevolucionMensajero, "Destinatario trasladado, confirmado con vecinos", R.id.btnGuardarDevolucionMensajero));

        Sesion.escanear(nav, R.id.btnEscanerGAuditoria, "700000106");
        ExploradorEntregasAuditor explorador = Sesion.abrir(ExploradorEntregasAuditor.class);
        // For a guide scanned at this point, the ratified return button is hidden, so only the
        // master delivery is offered.
        assertEquals(View.GONE, explorador.findViewById(R.id.btnDevolucionRatificadaAuditor).getVisibility());
        explorador.findViewById(R.id.btnEntregaMaestraAuditor).performClick();
        assertEquals("Descargue satisfactorio.", conMotivo(EntregaMaestraAuditor.class, R.id.txtObservacionEntregaMaestraAuditor, "Recibe la administracion del conjunto", R.id.btnGuardarEntregaMaestraAuditor));

        LogisticaInversaDAO dao = new LogisticaInversaDAO(nav);
        // Each of the three handlings is stored offline, and none is uploaded yet.
        assertEquals(3, dao.ConsultarDescarguesOfflinePendientes().size());
        // The start alarm is fired before the execution alarm; the wait then polls the local table
        // until the uploads have emptied it.
        Sesion.dispararAlarma(AMSincronizacionInicio.class);
        Sesion.dispararAlarma(AMSincronizacionEjecucion.class);
        Sesion.esperar(() -> dao.ConsultarDescarguesOfflinePendientes().isEmpty());

        // The delivered tab holds the two guides just delivered plus 700000203; the returns tab
        // holds 700000202 plus 700000204.
        assertEquals(Arrays.asList("700000106", "700000201", "700000203"), guias(nav, "3", R.id.rvEntregadasA));
        assertEquals(Arrays.asList("700000202", "700000204"), guias(nav, "4", R.id.rvDevoluciones));
        sincronizar(nav, R.id.btnSincGuiasAuditoria, R.id.clEntregasGestionAuditor);
        // After the uploads, a new sync leaves nothing in zone.
        assertEquals(Collections.emptyList(), guias(nav, "2", R.id.rvEntregasEnZonaAuditor));
    }
}
