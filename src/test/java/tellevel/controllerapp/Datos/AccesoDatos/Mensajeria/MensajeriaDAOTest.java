/*
 * Exercises MensajeriaDAO against the local SQLite database: it takes offline guide numbers, reads
 * back the last printed guide, lists offline admissions until they are marked synced, and rejects
 * a route that the route-time table does not cover. Each test starts from the tables that
 * SQLiteHandler.CrearTablasPreferencias creates.
 */
package tellevel.controllerapp.Datos.AccesoDatos.Mensajeria;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tellevel.controllerapp.Datos.Handler.SQLiteHandler;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAServicioDC;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class MensajeriaDAOTest {

    private MensajeriaDAO mensajeriaDAO;

    @Before
    public void setUp() {
        // The tables are created and the handler closed before the DAO is built, so the DAO opens
        // a database that already has them.
        SQLiteHandler sqLiteHandler = new SQLiteHandler(RuntimeEnvironment.getApplication());
        sqLiteHandler.CrearTablasPreferencias();
        sqLiteHandler.close();
        mensajeriaDAO = new MensajeriaDAO(RuntimeEnvironment.getApplication());
    }

    @Test
    public void unaGuiaOfflineSeEntregaUnaSolaVez() throws Exception {
        // One unused guide (last column 0): the first call returns "1001" and the second throws
        // because none is left.
        mensajeriaDAO.getWritableDatabase().execSQL("INSERT INTO SuministrosMensajeriaOffLine VALUES (1001, '2024-01-01 00:00:00', 0)");

        assertEquals("1001", mensajeriaDAO.ObtenerNumeroGuiaSuministro());
        assertThrows(Exception.class, () -> mensajeriaDAO.ObtenerNumeroGuiaSuministro());
    }

    @Test
    public void laReimpresionLeeLaUltimaGuiaAdmitida() {
        // With no print registered, the lookup returns null.
        assertNull(mensajeriaDAO.ConsultarUltimaGuiaAdmitida());

        mensajeriaDAO.RegistrarImpresionGuia("1001", "{\"NumeroGuia\":\"1001\"}");
        // Of two prints, the later one is returned.
        mensajeriaDAO.RegistrarImpresionGuia("1002", "{\"NumeroGuia\":\"1002\"}");

        assertEquals("{\"NumeroGuia\":\"1002\"}", mensajeriaDAO.ConsultarUltimaGuiaAdmitida());
    }

    @Test
    public void lasAdmisionesOfflinePendientesSeListanHastaSincronizarse() {
        // With no admissions, the list is null rather than empty.
        assertNull(mensajeriaDAO.ObtenerAdmisionesOffline());

        // The third argument may be null or JSON, and both admissions are listed, in the order
        // they were registered.
        mensajeriaDAO.RegistrarAdmisionOffline("1001", "{\"Guia\":1001}", null, 0);
        mensajeriaDAO.RegistrarAdmisionOffline("1002", "{\"Guia\":1002}", "{}", 0);
        assertEquals(Arrays.asList("{\"Guia\":1001}", "{\"Guia\":1002}"), mensajeriaDAO.ObtenerAdmisionesOffline());
        assertEquals(2, mensajeriaDAO.ObtenerTotalAdmisionesOfflineSinSincronizar());

        // Marking one admission synced, by its JSON, removes it from both the list and the count.
        mensajeriaDAO.ActualizarEstadoAdmisionOffline("{\"Guia\":1001}");
        assertEquals(Collections.singletonList("{\"Guia\":1002}"), mensajeriaDAO.ObtenerAdmisionesOffline());
        assertEquals(1, mensajeriaDAO.ObtenerTotalAdmisionesOfflineSinSincronizar());
    }

    @Test
    public void unTrayectoQueLasTablasNoAtiendenSeRechaza() throws Exception {
        // As the sync creates and fills it.
        mensajeriaDAO.getWritableDatabase().execSQL("CREATE TABLE TiempoTrayectoDestino_TAR (TTD_IdLocalidadOrigen TEXT, TTD_IdLocalidadDestino TEXT, TTD_IdServicio INTEGER, TTD_TiempoEntrega INTEGER, TTD_TiempoDigitalizacion REAL, TTD_TiempoArchivo REAL, TTD_EsDestinoCosta INTEGER, Anchor INTEGER)");
        // A single row: origin 11001000 to destination 05001000, service 1, delivery time 48
        // hours.
        mensajeriaDAO.getWritableDatabase().execSQL("INSERT INTO TiempoTrayectoDestino_TAR VALUES ('11001000', '05001000', 1, 48, 1.5, 2.5, 0, 1)");
        final TAServicioDC servicio = new TAServicioDC();
        servicio.setIdServicio(1);

        // The covered route returns the stored 48 hours; a destination with no row throws in both
        // validations, and the quoting one takes the service as a string.
        assertEquals(48, mensajeriaDAO.ValidarServicioTrayectoDestino("11001000", "05001000", servicio, 1, RuntimeEnvironment.getApplication()).getDuracionTrayectoEnHoras());
        assertThrows(Exception.class, () -> mensajeriaDAO.ValidarServicioTrayectoDestino("11001000", "76001000", servicio, 1, RuntimeEnvironment.getApplication()));
        assertThrows(Exception.class, () -> mensajeriaDAO.ValidarServicioTrayectoDestinoCotizador("11001000", "76001000", servicio, "1"));
    }
}
