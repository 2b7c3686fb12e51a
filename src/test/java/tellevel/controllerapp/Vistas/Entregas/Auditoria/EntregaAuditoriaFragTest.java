package tellevel.controllerapp.Vistas.Entregas.Auditoria;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
import static org.robolectric.Shadows.shadowOf;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.abrir;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.dispararAlarma;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.elegirMotivo;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.escanear;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.fila;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.guias;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.iniciarConPosicion;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.lista;
import static tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFragTest.sincronizar;

@RunWith(RobolectricTestRunner.class)
public class EntregaAuditoriaFragTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
        AplicacionInfo.setDesdeEntregasPorGestionar(false);
        AplicacionInfo.setDesdeExploradorRastreoEnvio(false);
    }

    @Test
    public void lasTresGestionesDelAuditorSeSubenYCambianLasListas() {
        NavigationActivity nav = iniciarConPosicion("auditor1");
        sincronizar(nav, R.id.btnSincGuiasAuditoria, R.id.clEntregasGestionAuditor);

        assertEquals(Arrays.asList("700000106", "700000201", "700000202"), guias(nav, "2", R.id.rvEntregasEnZonaAuditor));
        fila(lista(nav, "2", R.id.rvEntregasEnZonaAuditor), "700000201").performClick();
        abrir(ExploradorEntregasAuditor.class).findViewById(R.id.btnEntregaPorAuditor).performClick();
        EntregaCorrectaAuditor entrega = abrir(EntregaCorrectaAuditor.class);
        ((EditText) entrega.findViewById(R.id.txtNombreQuienRecibe)).setText("MARTHA LUCIA PARRA");
        ((EditText) entrega.findViewById(R.id.txtIdentificacionQuienRecibe)).setText("41789456");
        entrega.findViewById(R.id.btnGuardarEntregaCorrectaAuditor).performClick();
        assertEquals("Descargue satisfactorio.", ShadowToast.getTextOfLatestToast());

        ((FragmentTabHost) nav.findViewById(android.R.id.tabhost)).setCurrentTabByTag("1");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) nav.findViewById(R.id.txtNumeroGuiaGAuditoria)).setText("700000202");
        nav.findViewById(R.id.btnBuscarGuiaGAuditoria).performClick();
        abrir(ExploradorEntregasAuditor.class).findViewById(R.id.btnDevolucionRatificadaAuditor).performClick();
        DevolucionRatificadaAuditor devolucion = abrir(DevolucionRatificadaAuditor.class);
        elegirMotivo(devolucion, R.id.txtObservacionDevolucionMensajero, "Destinatario trasladado, confirmado con vecinos");
        devolucion.findViewById(R.id.btnGuardarDevolucionMensajero).performClick();
        assertEquals("Descargue satisfactorio.", ShadowToast.getTextOfLatestToast());

        escanear(nav, R.id.btnEscanerGAuditoria, "700000106");
        ExploradorEntregasAuditor explorador = abrir(ExploradorEntregasAuditor.class);
        assertEquals(View.GONE, explorador.findViewById(R.id.btnDevolucionRatificadaAuditor).getVisibility());
        explorador.findViewById(R.id.btnEntregaMaestraAuditor).performClick();
        EntregaMaestraAuditor maestra = abrir(EntregaMaestraAuditor.class);
        elegirMotivo(maestra, R.id.txtObservacionEntregaMaestraAuditor, "Recibe la administracion del conjunto");
        maestra.findViewById(R.id.btnGuardarEntregaMaestraAuditor).performClick();
        assertEquals("Descargue satisfactorio.", ShadowToast.getTextOfLatestToast());

        LogisticaInversaDAO dao = new LogisticaInversaDAO(nav);
        assertEquals(3, dao.ConsultarDescarguesOfflinePendientes().size());
        dispararAlarma(AMSincronizacionInicio.class);
        dispararAlarma(AMSincronizacionEjecucion.class);
        Sesion.esperar(() -> dao.ConsultarDescarguesOfflinePendientes().isEmpty());

        assertEquals(Arrays.asList("700000106", "700000201", "700000203"), guias(nav, "3", R.id.rvEntregadasA));
        assertEquals(Arrays.asList("700000202", "700000204"), guias(nav, "4", R.id.rvDevoluciones));
        sincronizar(nav, R.id.btnSincGuiasAuditoria, R.id.clEntregasGestionAuditor);
        assertEquals(Collections.emptyList(), guias(nav, "2", R.id.rvEntregasEnZonaAuditor));
    }
}
