package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionManual;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sun.misc.Unsafe;

import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdmisionMViewPagerTest {

    private Object plataformaJvm;

    @Before
    public void servidor() throws Exception {
        Sesion.reiniciarServidor();
        Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        plataformaJvm = plataformaRetrofit(android.newInstance());
        // Spinners select as on a device (at layout), not by calling their listener at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void plataforma() throws Exception {
        plataformaRetrofit(plataformaJvm);
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Retrofit tells Android from the VM's name, so on this JVM it answers on OkHttp's thread, where the app's
     * toasts and dialogs fail; on a device it answers on the main thread. Sets its platform; returns the one before.
     */
    private static Object plataformaRetrofit(Object plataforma) throws Exception {
        Field campo = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM");
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Unsafe u = (Unsafe) unsafe.get(null);
        Object anterior = u.getObject(u.staticFieldBase(campo), u.staticFieldOffset(campo));
        u.putObject(u.staticFieldBase(campo), u.staticFieldOffset(campo), plataforma);
        return anterior;
    }

    @Test
    public void unaGuiaManualDeSuPropioSuministroQuedaRegistradaEnElServidor() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        Activity pager = abrirAdmisionManual(nav);
        consultarNumero(pager, "300000001");
        assertEquals(pager.getString(R.string.suministroAsignado), ShadowToast.getTextOfLatestToast());
        primeraPagina(pager);
        Sesion.esperar(() -> ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerManual)).getCurrentItem() == 1);
        Spinner tipoEnvio = pager.findViewById(R.id.spTipoEnvioManual);
        tipoEnvio.setSelection(1);
        idle();
        pager.findViewById(R.id.etServicioSeleccionadoAM).performClick();
        Sesion.esperar(() -> dialogoConVista(R.id.gridServicios) != null);
        AlertDialog servicios = (AlertDialog) dialogoConVista(R.id.gridServicios);
        GridView grid = servicios.findViewById(R.id.gridServicios);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        servicios.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        escribir(pager, R.id.txtDiceContenerManual, "Documentos");
        ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerManual)).setCurrentItem(2);
        escribir(pager, R.id.txtIdentificacionRemitenteManual, "80123456");
        escribir(pager, R.id.txtNombreRazonSocialRemitenteManual, "Luis");
        escribir(pager, R.id.txtTelefonoRemitenteManual, "3001234567");
        escribir(pager, R.id.txtDireccionRemitenteManual, "Cl 10 # 5-20");
        ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerManual)).setCurrentItem(3);
        escribir(pager, R.id.txtNumeroIdentificacionDestinatarioManual, "52987654");
        escribir(pager, R.id.txtNombreRazonSocialDestinatarioManual, "Ana");
        escribir(pager, R.id.txtPrimerApellidoDestinatarioManual, "Ruiz");
        escribir(pager, R.id.txtTelefonoDestinatarioManual, "3157654321");
        escribir(pager, R.id.txtDireccionDestinatarioManual, "Av 6N # 20-10");
        pager.findViewById(R.id.btnGrabarAdmisionManual).performClick();
        ((AlertDialog) dialogoConVista(R.id.rgImpresoras)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Sesion.esperar(() -> shadowOf(pager).peekNextStartedActivity() != null);
        assertEquals("Se ha registrado la guia satisfactoriamente.", ShadowToast.getTextOfLatestToast());
        String rastreo = consultar("SolicitudRecogidas/ObtenerUbicacionGuia?numeroGuia=300000001");
        assertTrue(rastreo, rastreo.contains("\"ADM_NombreDestinatario\":\"ANA RUIZ\"") && rastreo.contains("\"ADM_NombreServicio\":\"MENSAJERIA EXPRESA\""));
        assertTrue(consultar("AdmisionMensajeria/ObtenerReporteCajaGuiasMensajeroApp/501").contains("\"NumeroGuia\":\"300000001\""));
    }

    @Test
    public void unNumeroQueNoEsDeSuSuministroSeRechazaAunqueAntesSeHayaAceptadoOtro() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        Activity pager = abrirAdmisionManual(nav);
        consultarNumero(pager, "");
        consultarNumero(pager, "300000001");
        assertEquals(pager.getString(R.string.suministroAsignado), ShadowToast.getTextOfLatestToast());
        consultarNumero(pager, "999999999");
        assertEquals("El número de guía 999999999 no pertenece a ningún suministro.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        primeraPagina(pager);
        assertEquals("Debe consultar el estado del suministro", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerManual)).getCurrentItem());
    }

    private static Activity abrirAdmisionManual(NavigationActivity nav) {
        nav.findViewById(R.id.btnAdmimitirFactura).performClick();
        idle();
        nav.findViewById(R.id.btnGuiasManualesM).performClick();
        Sesion.esperar(() -> shadowOf(nav).peekNextStartedActivity() != null);
        Intent intent = shadowOf(nav).getNextStartedActivity();
        return Robolectric.buildActivity(AdmisionMViewPager.class, intent).setup().get();
    }

    /** Types the pre-printed number and leaves the field, which asks the server whose it is. */
    private static void consultarNumero(Activity pager, String numero) {
        ShadowToast.reset();
        EditText guia = pager.findViewById(R.id.txtNumeroGuiaManual);
        guia.requestFocus();
        guia.setText(numero);
        pager.findViewById(R.id.txtPesoBasculaManual).requestFocus();
        Sesion.esperar(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Sale date and time as the pickers offer them (now), Bogotá to Cali, at the address, cash, 3 kg; then "Iniciar". */
    private static void primeraPagina(Activity pager) {
        pager.findViewById(R.id.txtFechaVenta).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pager.findViewById(R.id.txtHoraVenta).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AutoCompleteTextView ciudad = pager.findViewById(R.id.txtCiudadDestinoManual);
        ciudad.setText("CALI");
        idle();
        ciudad.showDropDown();
        idle();
        ciudad.setListSelection(0);
        ciudad.performCompletion();
        idle();
        ((Spinner) pager.findViewById(R.id.spinnerTipoEntregaManual)).setSelection(1);
        ((Spinner) pager.findViewById(R.id.spinFormasPagoManual)).setSelection(1);
        idle();
        EditText bascula = pager.findViewById(R.id.txtPesoBasculaManual);
        bascula.requestFocus();
        bascula.setText("3");
        pager.findViewById(R.id.txtPesoTotalAdmisionManual).performClick();
        idle();
        pager.findViewById(R.id.btnIniciarAdmisionManual).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    private static Dialog dialogoConVista(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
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
