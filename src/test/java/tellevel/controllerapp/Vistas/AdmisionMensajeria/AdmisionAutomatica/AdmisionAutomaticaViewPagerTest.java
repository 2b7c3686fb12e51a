package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionAutomatica;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Datos.AccesoDatos.Clientes.ClienteContadoDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Suministros.SuministrosDAO;
import tellevel.controllerapp.Entidades.Modelo.CentroServicios.PUCentroServiciosDC;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAServicioDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.Controles.NavigationItems;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdmisionAutomaticaViewPagerTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
        // Spinners select as on a device (at layout), not by calling their listener at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void unaAdmisionEnLineaSeRegistraSeImprimeYSeReimprime() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        new ClienteContadoDAO(nav).InsertarClienteContado("CC", "52987654", "ANA", "RUIZ", "", "3157654321", "AV 6N # 20-10", "", null, null, null, null);
        Activity pager = abrirAdmision(nav);
        primeraPagina(pager, "2");
        TAServicioDC servicio = elegirServicio(pager);
        assertEquals("MENSAJERIA EXPRESA", servicio.getNombre());
        assertEquals(12000 + 2500 * 2, servicio.getValorServicio().getValor(), 0);
        assertEquals(100, servicio.getValorServicio().getValorPrimaSeguro(), 0);
        remitente(pager);
        EditText identificacion = pager.findViewById(R.id.txtNumeroIdentificacionDestinatario);
        identificacion.requestFocus();
        identificacion.setText("52987654");
        pager.findViewById(R.id.txtNombreRazonSocialDestinatario).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ANA", texto(pager, R.id.txtNombreRazonSocialDestinatario));
        assertEquals("AV 6N # 20-10", texto(pager, R.id.txtDireccionDestinatario));
        confirmar(pager, R.id.rbZebra);

        Activity zebra = siguiente(pager);
        String guia = texto(zebra, R.id.txtNumeroGuiaImpresionDetalleZebra);
        String rastreo = consultar("SolicitudRecogidas/ObtenerUbicacionGuia?numeroGuia=" + guia);
        assertTrue(rastreo, rastreo.contains("\"ADM_NombreDestinatario\":\"ANA RUIZ\"") && rastreo.contains("\"ADM_ValorTotal\":17100"));
        assertTrue(consultar("AdmisionMensajeria/ObtenerReporteCajaGuiasMensajeroApp/501").contains("\"NumeroGuia\":\"" + guia + "\""));
        List<String> impreso = imprimirEnZebra(zebra);
        assertEquals(guia, impreso.get(0));
        assertEquals(guia + "-1/2", impreso.get(1));
        assertEquals(guia + "-2/2", impreso.get(2));

        zebra.findViewById(R.id.btnFinalizarImpresion).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NavigationActivity menu = (NavigationActivity) siguiente(zebra);
        menuLateral(menu, "Reimprimir");
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btnImpresionZebraMenu).performClick();
        impreso = imprimirEnZebra(siguiente(menu));
        assertEquals(guia, impreso.get(0));
        assertTrue(impreso.get(impreso.size() - 1), impreso.get(impreso.size() - 1).contains("REIMPRESION"));
    }

    @Test
    public void sinConexionSeGuardaConUnNumeroDelSuministroYSeImprimeEnWoosim() throws IOException {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        Activity pager = abrirAdmision(nav);
        primeraPagina(pager, "1");
        elegirServicio(pager);
        remitente(pager);
        escribir(pager, R.id.txtNumeroIdentificacionDestinatario, "52987654");
        escribir(pager, R.id.txtNombreRazonSocialDestinatario, "Ana");
        escribir(pager, R.id.txtTelefonoDestinatario, "3157654321");
        escribir(pager, R.id.txtDireccionDestinatario, "Av 6N # 20-10");
        ConnectivityManager red = (ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(red).setActiveNetworkInfo(null);
        confirmar(pager, R.id.rbWoosim);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        MensajeriaDAO mensajeriaDAO = new MensajeriaDAO(nav);
        assertEquals(1, mensajeriaDAO.ObtenerTotalAdmisionesOfflineSinSincronizar());
        assertTrue(mensajeriaDAO.ObtenerAdmisionesOffline().get(0).contains("\"NumeroGuia\":\"250000001\""));
        assertEquals(9, new SuministrosDAO(nav).ConsultarSuministrosParaAdmisionOffline());
        assertTrue(consultar("SolicitudRecogidas/ObtenerUbicacionGuia?numeroGuia=250000001").contains("\"EGT_NumeroGuia\":0"));

        Activity woosim = siguiente(pager);
        BluetoothDevice impresora = impresoraEmparejada();
        PipedInputStream papel = new PipedInputStream(1 << 16);
        shadowOf(impresora.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(new PipedOutputStream(papel));
        woosim.findViewById(R.id.btn_sicronizarImpresoraWoosimImpresion).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Sesion.esperar(() -> woosim.getString(R.string.txtConectadoImpresoraWoosim).equals(ShadowToast.getTextOfLatestToast()));
        woosim.findViewById(R.id.btnImprimirWoosim).performClick();
        confirmarRotulos();
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        while (papel.available() > 0) salida.write(papel.read());
        String impreso = salida.toString("ISO-8859-1");
        assertTrue(impreso, impreso.contains("{B250000001") && impreso.contains("ANA") && impreso.contains("AV 6N # 20-10"));
    }

    @Test
    public void laPrimeraPaginaNoAvanzaSinCompletarseNiConMasPiezasQueElParametro() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        // What an earlier admission of this process leaves behind: its first page done and an office picked.
        AdmisionTransaccion.setEstadoProgresoAdmisionInicial(true);
        AdmisionTransaccion.setIsSeleccionReclameEnOficina(true);
        AdmisionTransaccion.setCentroServiciosDC_DireccionReclameEnOficina(new PUCentroServiciosDC());
        Activity pager = abrirAdmision(nav);
        assertTrue(pager.findViewById(R.id.txtDireccionDestinatario).isEnabled());
        ViewPager paginas = pager.findViewById(R.id.view_pagerViewpagerAdmisionAutomatica);
        paginas.setCurrentItem(2);
        assertEquals(0, paginas.getCurrentItem());
        primeraPagina(pager, "6");
        assertEquals(pager.getString(R.string.DeAcuerdoALaConfiguracion), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, paginas.getCurrentItem());
    }

    //region Pasos del usuario

    private static Activity abrirAdmision(NavigationActivity nav) {
        nav.findViewById(R.id.btnAdmimitirFactura).performClick();
        idle();
        nav.findViewById(R.id.btnGuiasAutomaticasM).performClick();
        return siguiente(nav);
    }

    /** Bogotá to Cali, delivery at the address, cash, 3 kg on the scale; then "Iniciar". */
    private static void primeraPagina(Activity pager, String piezas) {
        AutoCompleteTextView ciudad = pager.findViewById(R.id.txtCiudadDestino);
        ciudad.setText("CALI");
        idle();
        ciudad.showDropDown();
        idle();
        ciudad.setListSelection(0);
        ciudad.performCompletion();
        idle();
        ((Spinner) pager.findViewById(R.id.spinnerTipoEntrega)).setSelection(1);
        ((Spinner) pager.findViewById(R.id.spinFormasPago)).setSelection(1);
        idle();
        escribir(pager, R.id.txtNumeroPiezas, piezas);
        EditText bascula = pager.findViewById(R.id.txtPesoBascula);
        bascula.requestFocus();
        bascula.setText("3");
        pager.findViewById(R.id.txtPesoTotal).performClick();
        idle();
        pager.findViewById(R.id.btnIniciarAdmision).performClick();
        ViewPager paginas = pager.findViewById(R.id.view_pagerViewpagerAdmisionAutomatica);
        // The "Procesando" dialog is an AlertDialog too: wait past it for the server's date (page 1) or a warning.
        Sesion.esperar(() -> paginas.getCurrentItem() == 1 || ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    /** Shipment type for the weight, then the first service the list offers. */
    private static TAServicioDC elegirServicio(Activity pager) {
        Spinner tipoEnvio = pager.findViewById(R.id.spTipoEnvio);
        assertEquals("PAQUETE", tipoEnvio.getItemAtPosition(1).toString());
        tipoEnvio.setSelection(1);
        idle();
        pager.findViewById(R.id.nombreServicioSeleccionado).performClick();
        Sesion.esperar(() -> dialogoConVista(R.id.gridServicios) != null);
        AlertDialog servicios = (AlertDialog) dialogoConVista(R.id.gridServicios);
        GridView grid = servicios.findViewById(R.id.gridServicios);
        assertEquals(1, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        servicios.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        escribir(pager, R.id.txtDiceContener, "Documentos");
        return (TAServicioDC) grid.getItemAtPosition(0);
    }

    private static void remitente(Activity pager) {
        ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerAdmisionAutomatica)).setCurrentItem(2);
        escribir(pager, R.id.txtIdentificacionRemitente, "80123456");
        escribir(pager, R.id.txtNombreRazonSocialRemitente, "Luis");
        escribir(pager, R.id.txtPrimerApellidoRemitente, "Gomez");
        escribir(pager, R.id.txtTelefonoRemitente, "3001234567");
        escribir(pager, R.id.txtDireccionRemitente, "Cl 10 # 5-20");
        ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerAdmisionAutomatica)).setCurrentItem(3);
    }

    /** "Grabar", the printer in the summary, and its confirm button. */
    private static void confirmar(Activity pager, int impresora) {
        pager.findViewById(R.id.btnGrabarAdmision).performClick();
        Dialog resumen = dialogoConVista(R.id.rgImpresoras);
        ((RadioButton) resumen.findViewById(impresora)).setChecked(true);
        resumen.findViewById(R.id.btnAceptarServicio).performClick();
        Sesion.esperar(() -> shadowOf(pager).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestDialog() != resumen);
    }

    private static void menuLateral(NavigationActivity nav, String titulo) {
        ListView lista = nav.findViewById(R.id.nav_list);
        for (int i = 0; i < lista.getCount(); i++) {
            if (((NavigationItems) lista.getItemAtPosition(i)).getTittle().equals(titulo)) lista.performItemClick(null, i, i);
        }
        idle();
    }

    private static BluetoothDevice impresoraEmparejada() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_CONNECT);
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice impresora = adaptador.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adaptador).setBondedDevices(new HashSet<>(Collections.singletonList(impresora)));
        return impresora;
    }

    /** Pairs the printer, prints, confirms each label; returns the printed barcodes, then all the printed text. */
    private static List<String> imprimirEnZebra(Activity zebra) {
        impresoraEmparejada();
        zebra.findViewById(R.id.btn_sicronizarImpresoraZebraImpresion).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLog.clear();
        zebra.findViewById(R.id.btnImprimirZebra).performClick();
        confirmarRotulos();
        List<String> impreso = new ArrayList<>();
        String textos = "";
        for (ShadowLog.LogItem linea : ShadowLog.getLogsForTag("ZQ110")) {
            if (linea.msg.startsWith("print1dBarcode")) impreso.add(linea.msg.substring(linea.msg.indexOf(": ") + 2));
            if (linea.msg.startsWith("printText")) textos += linea.msg;
        }
        impreso.add(textos);
        return impreso;
    }

    /** Confirms the label dialogs from the one on top, as the user sees them. */
    private static void confirmarRotulos() {
        idle();
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                i = ShadowDialog.getShownDialogs().size();
            }
        }
    }

    //endregion

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Dialog dialogoConVista(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity siguiente(Activity desde) {
        Sesion.esperar(() -> shadowOf(desde).peekNextStartedActivity() != null);
        Intent intent = shadowOf(desde).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static String consultar(String ruta) {
        try {
            HttpURLConnection conexion = (HttpURLConnection) new URL("http://127.0.0.1:8089/controller/" + ruta).openConnection();
            return new String(conexion.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
