/*
 * Stores admissions as if they were saved without a connection and syncs them. Syncing from the
 * side menu fails while the server is stopped and leaves both admissions pending. After the
 * restart it succeeds, and the server then reports the guides and the recipient names. A third
 * admission is synced from its own pending screen, which updates its counter.
 */
package tellevel.controllerapp.Vistas.SincronizacionOffline;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorControllerApp;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SincronizacionAdmisionesOfflineTest {

    /**
     * Kept so the server can be stopped in the middle of the test.
     */
    private ServidorControllerApp servidor;

    @Before
    public void servidor() {
        servidor = Sesion.reiniciarServidor();
    }

    @Test
    public void lasAdmisionesGuardadasSinConexionSeSubenDesdeElMenuYDesdeSuPantalla() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        MensajeriaDAO mensajeriaDAO = new MensajeriaDAO(nav);
        // Each admission uses its guide number as the key, with an empty string and 0 for the
        // other two arguments.
        mensajeriaDAO.RegistrarAdmisionOffline("300000001", admision("300000001", "ANA"), "", 0);
        mensajeriaDAO.RegistrarAdmisionOffline("300000002", admision("300000002", "JUAN"), "", 0);

        servidor.detener();
        Sesion.menuLateral(nav, "Sincronizar");
        // The error snackbar text is matched exactly as the app spells it, and both admissions
        // must still be pending.
        Sesion.esperarSnackbar(nav.getWindow().getDecorView(), "Se presento un error al sincronzar.");
        assertEquals(2, mensajeriaDAO.ObtenerTotalAdmisionesOfflineSinSincronizar());

        Sesion.reiniciarServidor();
        Sesion.menuLateral(nav, "Sincronizar");
        Sesion.esperarSnackbar(nav.getWindow().getDecorView(), nav.getString(R.string.SincronizacionOk));
        assertEquals(0, mensajeriaDAO.ObtenerTotalAdmisionesOfflineSinSincronizar());
        String reporte = Sesion.consultar("AdmisionMensajeria/ObtenerReporteCajaGuiasMensajeroApp/501");
        // The report must list both guide numbers, and the assertion message prints the report
        // when it doesn't.
        assertTrue(reporte, reporte.contains("\"NumeroGuia\":\"300000001\"") && reporte.contains("\"NumeroGuia\":\"300000002\""));
        assertTrue(Sesion.consultar("SolicitudRecogidas/ObtenerUbicacionGuia?numeroGuia=300000002").contains("\"ADM_NombreDestinatario\":\"JUAN\""));

        mensajeriaDAO.RegistrarAdmisionOffline("300000003", admision("300000003", "LUIS"), "", 0);
        Sesion.menuLateral(nav, "Pendientes");
        SincronizacionAdmisionesOffline pantalla = Sesion.abrir(SincronizacionAdmisionesOffline.class);
        TextView pendientes = pantalla.findViewById(R.id.cantidadPendientesAdmisionesOffline);
        // Only the third admission is pending, and the counter text is trimmed before the
        // comparison.
        assertEquals("1", pendientes.getText().toString().trim());
        pantalla.findViewById(R.id.btnSincronizacionOffline).performClick();
        // The test waits for any toast, then checks its text and that the counter was set to "0".
        Sesion.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sincronizacion exitosa.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", pendientes.getText().toString());
        assertTrue(Sesion.consultar("SolicitudRecogidas/ObtenerUbicacionGuia?numeroGuia=300000003").contains("\"ADM_NombreDestinatario\":\"LUIS\""));
    }

    /** An AdmisionRequest as the manual admission stores it on a timeout: its own number, messenger 0, the sale date. */
    private static String admision(String numero, String destinatario) {
        // Number and recipient are spliced into the JSON as they are, so they must not contain
        // quotes or backslashes.
        return "{\"Guia\":{\"NumeroGuia\":\"" + numero + "\",\"GuidDeChequeo\":\"" + numero + "\",\"IdServicio\":3,\"NombreServicio\":\"MENSAJERIA EXPRESA\","
                + "\"FormasPago\":[{\"IdFormaPago\":1,\"Descripcion\":\"CONTADO\",\"Valor\":17100}],\"ValorTotal\":17100.0,\"IdMensajero\":0,"
                + "\"IdCiudadOrigen\":\"11001\",\"IdCiudadDestino\":\"76001\",\"NombreCiudadDestino\":\"CALI\",\"IdCentroServicioOrigen\":1001,"
                + "\"FechaAdmision\":\"17-12-2026 8:00\"},\"idCaja\":11,\"RemitenteDestinatario\":{\"PeatonDestinatario\":{\"Nombre\":\"" + destinatario + "\"}}}";
    }
}
