/*
 * Drives the automatic admission screen as a courier would, then checks what reaches the server
 * and the printers. Each test resets the server through Sesion, logs in, opens the screen from the
 * navigation menu, fills the first page, picks a service, fills in the sender and the recipient,
 * and confirms with a printer. Results are read back with Sesion.consultar, from the Zebra
 * driver's log, or from the Woosim Bluetooth socket. The spinner property set before each test is
 * cleared after it. The step helpers that take view ids are public and static, so the manual
 * admission test can reuse them with its own ids.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionAutomatica;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import servidor.ServidorControllerApp;
import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Datos.AccesoDatos.Clientes.ClienteContadoDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Suministros.SuministrosDAO;
import tellevel.controllerapp.Entidades.Modelo.CentroServicios.PUCentroServiciosDC;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAServicioDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionImpresionWoosim;
import tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionImpresionZebra;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdmisionAutomaticaViewPagerTest {

    /**
     * Kept from the reset so that a test can change server rows before logging in, as the express
     * test does.
     */
    private ServidorControllerApp servidor;

    @Before
    public void servidor() {
        // A fresh server for each test, so guide numbers, supplies and cash reports start from the
        // same state every time.
        servidor = Sesion.reiniciarServidor();
        // Spinners select as on a device (at layout), not by calling their listener at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinners() {
        // Cleared so that tests in other classes get Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void unaAdmisionEnLineaSeRegistraSeImprimeYSeReimprime() {
        // Rapi carga is offered from 0 kg too: tapped before the express service, it leaves the entered value.
        servidor.cambiarFila("ServicioMensajeria_TAR", "6", "SME_PesoMinimo", 0);
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        // The recipient typed later is already stored as a cash client with this name and address,
        // which is what lets the form fill them in.
        new ClienteContadoDAO(nav).InsertarClienteContado("CC", "52987654", "ANA", "RUIZ", "", "3157654321", "AV 6N # 20-10", "", null, null, null, null);
        Activity pager = abrirAdmision(nav);
        primeraPagina(pager, "2");
        TAServicioDC servicio = elegirServicio(pager);
        assertEquals("MENSAJERIA EXPRESA", servicio.getNombre());
        // 12000 + 2500 * 2 = 17000; adding the 100 premium asserted next gives the 17100 total
        // that the server must report for the guide further down.
        assertEquals(12000 + 2500 * 2, servicio.getValorServicio().getValor(), 0);
        assertEquals(100, servicio.getValorServicio().getValorPrimaSeguro(), 0);
        remitente(pager);
        EditText identificacion = pager.findViewById(R.id.txtNumeroIdentificacionDestinatario);
        // Focusing the field, typing, then moving focus away fills the name and address from the
        // client inserted above. The looper idles a second so that this fill has run before the
        // asserts.
        identificacion.requestFocus();
        identificacion.setText("52987654");
        pager.findViewById(R.id.txtNombreRazonSocialDestinatario).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ANA", Sesion.texto(pager, R.id.txtNombreRazonSocialDestinatario));
        assertEquals("AV 6N # 20-10", Sesion.texto(pager, R.id.txtDireccionDestinatario));
        // Zebra is chosen in the summary, so saving opens the Zebra print screen that is read
        // next.
        confirmar(pager, R.id.rbZebra);

        Activity zebra = Sesion.abrir(AdmisionImpresionZebra.class);
        // The guide number is read off the print screen and used to query the server's tracking
        // and the cash report.
        String guia = Sesion.texto(zebra, R.id.txtNumeroGuiaImpresionDetalleZebra);
        String rastreo = Sesion.consultar("SolicitudRecogidas/ObtenerUbicacionGuia?numeroGuia=" + guia);
        assertTrue(rastreo, rastreo.contains("\"ADM_NombreDestinatario\":\"ANA RUIZ\"") && rastreo.contains("\"ADM_ValorTotal\":17100"));
        assertTrue(Sesion.consultar("AdmisionMensajeria/ObtenerReporteCajaGuiasMensajeroApp/501").contains("\"NumeroGuia\":\"" + guia + "\""));
        // With two pieces there are three barcodes: the guide itself, then one per piece numbered
        // as n/2.
        List<String> impreso = imprimirEnZebra(zebra);
        assertEquals(guia, impreso.get(0));
        assertEquals(guia + "-1/2", impreso.get(1));
        assertEquals(guia + "-2/2", impreso.get(2));

        // Finishing asks for confirmation, and accepting it returns to the navigation menu used
        // for the reprint.
        zebra.findViewById(R.id.btnFinalizarImpresion).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NavigationActivity menu = Sesion.abrir(NavigationActivity.class);
        // Reprinting from the side menu offers the printers in a dialog, and its Zebra button
        // opens the same print screen again.
        Sesion.menuLateral(menu, "Reimprimir");
        Sesion.idle();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btnImpresionZebraMenu).performClick();
        impreso = imprimirEnZebra(Sesion.abrir(AdmisionImpresionZebra.class));
        assertEquals(guia, impreso.get(0));
        // The last element is all the printed text joined together, which must carry the reprint
        // mark and the declared value.
        assertTrue(impreso.get(impreso.size() - 1), impreso.get(impreso.size() - 1).contains("REIMPRESION"));
        assertTrue(impreso.get(impreso.size() - 1), impreso.get(impreso.size() - 1).contains("Valor comercial: $10000.0\n"));
    }

    @Test
    public void sinConexionSeGuardaConUnNumeroDelSuministroYSeImprimeEnWoosim() throws IOException {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        Activity pager = abrirAdmision(nav);
        primeraPagina(pager, "1");
        elegirServicio(pager);
        remitente(pager);
        Sesion.escribir(pager, R.id.txtNumeroIdentificacionDestinatario, "52987654");
        Sesion.escribir(pager, R.id.txtNombreRazonSocialDestinatario, "Ana");
        Sesion.escribir(pager, R.id.txtTelefonoDestinatario, "3157654321");
        Sesion.escribir(pager, R.id.txtDireccionDestinatario, "Av 6N # 20-10");
        // With no active network, the admission is kept on the device and takes its number from
        // the courier's supply, as the asserts below check.
        ConnectivityManager red = (ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(red).setActiveNetworkInfo(null);
        confirmar(pager, R.id.rbWoosim);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // One unsynced offline admission holding the first supply number, an offline supply count
        // of 9, and a guide number of 0 in the server's tracking for that number.
        MensajeriaDAO mensajeriaDAO = new MensajeriaDAO(nav);
        assertEquals(1, mensajeriaDAO.ObtenerTotalAdmisionesOfflineSinSincronizar());
        assertTrue(mensajeriaDAO.ObtenerAdmisionesOffline().get(0).contains("\"NumeroGuia\":\"250000001\""));
        assertEquals(9, new SuministrosDAO(nav).ConsultarSuministrosParaAdmisionOffline());
        assertTrue(Sesion.consultar("SolicitudRecogidas/ObtenerUbicacionGuia?numeroGuia=250000001").contains("\"EGT_NumeroGuia\":0"));

        Activity woosim = Sesion.abrir(AdmisionImpresionWoosim.class);
        BluetoothDevice impresora = impresoraEmparejada();
        // The buffer is 65536 bytes because nothing reads the pipe until printing ends, and a full
        // pipe would block the writer.
        PipedInputStream papel = new PipedInputStream(1 << 16);
        // The screen's printing is later read back from the output stream set on the device's
        // socket.
        shadowOf(impresora.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(new PipedOutputStream(papel));
        // Syncing lists the bonded devices, and item 0 is the one printer paired above. The wait
        // ends on the screen's connected toast.
        woosim.findViewById(R.id.btn_sicronizarImpresoraWoosimImpresion).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Sesion.esperar(() -> woosim.getString(R.string.txtConectadoImpresoraWoosim).equals(ShadowToast.getTextOfLatestToast()));
        woosim.findViewById(R.id.btnImprimirWoosim).performClick();
        confirmarRotulos();
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        while (papel.available() > 0) salida.write(papel.read());
        // ISO-8859-1 maps each byte to one character, so the raw printer bytes decode without
        // errors before the text checks.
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
        // The address field stays editable even though the leftover state has an office picked.
        assertTrue(pager.findViewById(R.id.txtDireccionDestinatario).isEnabled());
        ViewPager paginas = pager.findViewById(R.id.view_pagerViewpagerAdmisionAutomatica);
        // Jumping ahead before the first page is done leaves the pager on page 0.
        paginas.setCurrentItem(2);
        assertEquals(0, paginas.getCurrentItem());
        // Six pieces exceed the configured limit, so Iniciar shows that warning and the pager
        // stays on page 0.
        primeraPagina(pager, "6");
        assertEquals(pager.getString(R.string.DeAcuerdoALaConfiguracion), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, paginas.getCurrentItem());
    }

    //region Pasos del usuario

    /** The admission menu's button for the manual or the automatic admission, and the screen it opens. */
    public static <T extends Activity> T abrirAdmision(NavigationActivity nav, int boton, Class<T> pantalla) {
        // The admission button opens a menu; idling lets its buttons appear before the chosen one
        // is clicked.
        nav.findViewById(R.id.btnAdmimitirFactura).performClick();
        Sesion.idle();
        nav.findViewById(boton).performClick();
        return Sesion.abrir(pantalla);
    }

    private static Activity abrirAdmision(NavigationActivity nav) {
        return abrirAdmision(nav, R.id.btnGuiasAutomaticasM, AdmisionAutomaticaViewPager.class);
    }

    /** Cali as destination, delivery at the address, cash, 3 kg on the scale; then "Iniciar" (the manual admission's ids differ). */
    public static void destinoYPeso(Activity pager, int ciudad, int tipoEntrega, int formaPago, int bascula, int pesoTotal, int iniciar) {
        // The city is picked as a user would pick it: type, let the filter run, open the list,
        // take the first entry and complete it.
        AutoCompleteTextView destino = pager.findViewById(ciudad);
        destino.setText("CALI");
        Sesion.idle();
        destino.showDropDown();
        Sesion.idle();
        destino.setListSelection(0);
        destino.performCompletion();
        Sesion.idle();
        ((Spinner) pager.findViewById(tipoEntrega)).setSelection(1);
        ((Spinner) pager.findViewById(formaPago)).setSelection(1);
        // Index 1 is chosen on both spinners. With real spinner selection, the choice only takes
        // effect at layout, so the looper idles before going on.
        Sesion.idle();
        // 3 kg is typed with focus on the scale field, then the total weight field is clicked and
        // the looper idles before Iniciar.
        EditText peso = pager.findViewById(bascula);
        peso.requestFocus();
        peso.setText("3");
        pager.findViewById(pesoTotal).performClick();
        Sesion.idle();
        pager.findViewById(iniciar).performClick();
    }

    /** Bogotá to Cali with the pieces; then "Iniciar". */
    private static void primeraPagina(Activity pager, String piezas) {
        // The piece count is typed first; the tests here pass 1, 2 and 6.
        Sesion.escribir(pager, R.id.txtNumeroPiezas, piezas);
        destinoYPeso(pager, R.id.txtCiudadDestino, R.id.spinnerTipoEntrega, R.id.spinFormasPago, R.id.txtPesoBascula, R.id.txtPesoTotal, R.id.btnIniciarAdmision);
        ViewPager paginas = pager.findViewById(R.id.view_pagerViewpagerAdmisionAutomatica);
        // The "Procesando" dialog is an AlertDialog too: wait past it for the server's date (page 1) or a warning.
        Sesion.esperar(() -> paginas.getCurrentItem() == 1 || ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    /** Shipment type for the weight, then each service the list offers from the last to the first, which stays, then what it contains. */
    public static TAServicioDC elegirServicio(Activity pager, int idTipoEnvio, int idServicio, int idContenido) {
        Spinner tipoEnvio = pager.findViewById(idTipoEnvio);
        // Index 1 must be the package type, so the selection below is known to pick it.
        assertEquals("PAQUETE", tipoEnvio.getItemAtPosition(1).toString());
        tipoEnvio.setSelection(1);
        Sesion.idle();
        pager.findViewById(idServicio).performClick();
        // The service list comes in a dialog that may not exist yet, so the wait polls for the
        // grid.
        Sesion.esperar(() -> Sesion.dialogoConVista(R.id.gridServicios) != null);
        AlertDialog servicios = (AlertDialog) Sesion.dialogoConVista(R.id.gridServicios);
        GridView grid = servicios.findViewById(R.id.gridServicios);
        // Clicking from the last index down ends on index 0, so the grid's first service is the
        // one kept and returned; with three services, the clicks go 2, 1, 0.
        for (int i = grid.getCount() - 1; i >= 0; i--) grid.performItemClick(grid.getChildAt(i), i, i);
        servicios.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sesion.escribir(pager, idContenido, "Documentos");
        // Returned so that a test can check the name and prices of the service kept.
        return (TAServicioDC) grid.getItemAtPosition(0);
    }

    private static TAServicioDC elegirServicio(Activity pager) {
        return elegirServicio(pager, R.id.spTipoEnvio, R.id.nombreServicioSeleccionado, R.id.txtDiceContener);
    }

    private static void remitente(Activity pager) {
        ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerAdmisionAutomatica)).setCurrentItem(2);
        // Page 2 holds the sender; page 3, set at the end, is the recipient page that the caller
        // fills.
        Sesion.escribir(pager, R.id.txtIdentificacionRemitente, "80123456");
        Sesion.escribir(pager, R.id.txtNombreRazonSocialRemitente, "Luis");
        Sesion.escribir(pager, R.id.txtPrimerApellidoRemitente, "Gomez");
        Sesion.escribir(pager, R.id.txtTelefonoRemitente, "3001234567");
        Sesion.escribir(pager, R.id.txtDireccionRemitente, "Cl 10 # 5-20");
        ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerAdmisionAutomatica)).setCurrentItem(3);
    }

    /** "Grabar", the printer in the summary, and its confirm button. */
    private static void confirmar(Activity pager, int impresora) {
        // Saving shows a summary dialog that holds the printer choice.
        pager.findViewById(R.id.btnGrabarAdmision).performClick();
        Dialog resumen = Sesion.dialogoConVista(R.id.rgImpresoras);
        ((RadioButton) resumen.findViewById(impresora)).setChecked(true);
        resumen.findViewById(R.id.btnAceptarServicio).performClick();
        // Done when the print screen has been started, or when another dialog, such as the one the
        // offline test accepts next, has replaced the summary.
        Sesion.esperar(() -> shadowOf(pager).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestDialog() != resumen);
    }

    private static BluetoothDevice impresoraEmparejada() {
        // BLUETOOTH_CONNECT is granted so the print screens may list and connect to bonded
        // devices.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_CONNECT);
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice impresora = adaptador.getRemoteDevice("00:11:22:33:44:55");
        // The bonded set holds only this device, so the printer dialogs show it as item 0.
        shadowOf(adaptador).setBondedDevices(new HashSet<>(Collections.singletonList(impresora)));
        return impresora;
    }

    /** Pairs the printer, prints, confirms each label; returns the printed barcodes, then all the printed text. */
    private static List<String> imprimirEnZebra(Activity zebra) {
        impresoraEmparejada();
        zebra.findViewById(R.id.btn_sicronizarImpresoraZebraImpresion).performClick();
        Sesion.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The log is cleared after pairing, so only this print's ZQ110 lines are read.
        ShadowLog.clear();
        zebra.findViewById(R.id.btnImprimirZebra).performClick();
        confirmarRotulos();
        List<String> impreso = new ArrayList<>();
        String textos = "";
        for (ShadowLog.LogItem linea : ShadowLog.getLogsForTag("ZQ110")) {
            // A barcode line keeps only what follows the first ": ", while text lines are joined
            // whole, in order.
            if (linea.msg.startsWith("print1dBarcode")) impreso.add(linea.msg.substring(linea.msg.indexOf(": ") + 2));
            if (linea.msg.startsWith("printText")) textos += linea.msg;
        }
        // Barcodes come first, then one string with all the text, which is why callers read index
        // 0 for the guide and the last index for the text.
        impreso.add(textos);
        return impreso;
    }

    /** Confirms the label dialogs from the one on top, as the user sees them. */
    private static void confirmarRotulos() {
        Sesion.idle();
        // Walks from the newest shown dialog down and stops once no showing AlertDialog has a
        // positive button.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            // Dismissed dialogs, and dialogs without a positive button, are passed over.
            if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                Sesion.idle();
                // Restarts the scan at the top: after the loop's decrement, i is size minus one,
                // which includes any label the click just opened.
                i = ShadowDialog.getShownDialogs().size();
            }
        }
    }

    //endregion
}
