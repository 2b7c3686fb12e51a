/*
 * Drives the manual admission screen, where the courier types a pre-printed guide number, reusing
 * the automatic test's steps with this screen's view ids. Each test resets the server and logs in;
 * consultarNumero runs before the first page, because the server's answer on the number decides
 * whether Iniciar moves on. The date and time pickers are driven to check which sale dates and
 * times are accepted. One test moves the default time zone and restores it in a finally block.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionManual;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionAutomatica.AdmisionAutomaticaViewPagerTest.abrirAdmision;
import static tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionAutomatica.AdmisionAutomaticaViewPagerTest.destinoYPeso;
import static tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionAutomatica.AdmisionAutomaticaViewPagerTest.elegirServicio;

@RunWith(RobolectricTestRunner.class)
public class AdmisionMViewPagerTest {

    @Before
    public void servidor() {
        // The server is reset but not kept, since no test here changes its rows.
        Sesion.reiniciarServidor();
        // Spinners select as on a device (at layout), not by calling their listener at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void unaGuiaManualDeSuPropioSuministroQuedaRegistradaEnElServidor() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        Activity pager = abrirAdmisionManual(nav);
        // A number from the courier's own supply is accepted with the assigned-supply toast.
        consultarNumero(pager, "300000001");
        assertEquals(pager.getString(R.string.suministroAsignado), ShadowToast.getTextOfLatestToast());
        primeraPagina(pager);
        // The first page passes to page 1 only after the server's reply, so the test waits for it.
        Sesion.esperar(() -> ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerManual)).getCurrentItem() == 1);
        elegirServicio(pager, R.id.spTipoEnvioManual, R.id.etServicioSeleccionadoAM, R.id.txtDiceContenerManual);
        ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerManual)).setCurrentItem(2);
        Sesion.escribir(pager, R.id.txtIdentificacionRemitenteManual, "80123456");
        Sesion.escribir(pager, R.id.txtNombreRazonSocialRemitenteManual, "Luis");
        Sesion.escribir(pager, R.id.txtTelefonoRemitenteManual, "3001234567");
        Sesion.escribir(pager, R.id.txtDireccionRemitenteManual, "Cl 10 # 5-20");
        ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerManual)).setCurrentItem(3);
        Sesion.escribir(pager, R.id.txtNumeroIdentificacionDestinatarioManual, "52987654");
        Sesion.escribir(pager, R.id.txtNombreRazonSocialDestinatarioManual, "Ana");
        Sesion.escribir(pager, R.id.txtPrimerApellidoDestinatarioManual, "Ruiz");
        Sesion.escribir(pager, R.id.txtTelefonoDestinatarioManual, "3157654321");
        Sesion.escribir(pager, R.id.txtDireccionDestinatarioManual, "Av 6N # 20-10");
        // The manual summary is confirmed with its dialog's positive button, and no printer radio
        // button is set.
        pager.findViewById(R.id.btnGrabarAdmisionManual).performClick();
        ((AlertDialog) Sesion.dialogoConVista(R.id.rgImpresoras)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Sesion.esperar(() -> shadowOf(pager).peekNextStartedActivity() != null);
        assertEquals("Se ha registrado la guia satisfactoriamente.", ShadowToast.getTextOfLatestToast());
        // The guide keeps the typed number, so the server is queried with it directly.
        String rastreo = Sesion.consultar("SolicitudRecogidas/ObtenerUbicacionGuia?numeroGuia=300000001");
        assertTrue(rastreo, rastreo.contains("\"ADM_NombreDestinatario\":\"ANA RUIZ\"") && rastreo.contains("\"ADM_NombreServicio\":\"MENSAJERIA EXPRESA\""));
        assertTrue(Sesion.consultar("AdmisionMensajeria/ObtenerReporteCajaGuiasMensajeroApp/501").contains("\"NumeroGuia\":\"300000001\""));
    }

    @Test
    public void unNumeroQueNoEsDeSuSuministroSeRechazaAunqueAntesSeHayaAceptadoOtro() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        Activity pager = abrirAdmisionManual(nav);
        // An empty number, then an accepted one, then one that belongs to no supply: the last
        // answer must decide.
        consultarNumero(pager, "");
        consultarNumero(pager, "300000001");
        assertEquals(pager.getString(R.string.suministroAsignado), ShadowToast.getTextOfLatestToast());
        consultarNumero(pager, "999999999");
        assertEquals("El número de guía 999999999 no pertenece a ningún suministro.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the rejection, Iniciar must not move on even though an earlier number was
        // accepted.
        primeraPagina(pager);
        // The warning comes after the server's date, on a worker thread.
        Sesion.esperar(() -> "Debe consultar el estado del suministro".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerManual)).getCurrentItem());
    }

    @Test
    public void unaHoraDeVentaDeLaTardeSeAceptaSiYaPasoYSeRechazaSiAunNoLlega() {
        TimeZone zona = TimeZone.getDefault();
        // The device's clock reads 15:10: its zone is set so.
        long minutoUtc = System.currentTimeMillis() / 60000 % 1440;
        // Minutes to add to UTC so the clock reads 15:10, kept in 0..1439 by the double modulo.
        // For example, at 20:00 UTC, 910 - 1200 = -290, which becomes 1150.
        long desfase = ((15 * 60 + 10 - minutoUtc) % 1440 + 1440) % 1440;
        // Offsets over 720 minutes are taken as negative, so 1150 becomes -290 minutes (UTC-4:50);
        // SimpleTimeZone takes the offset in milliseconds.
        TimeZone.setDefault(new SimpleTimeZone((int) (desfase > 720 ? desfase - 1440 : desfase) * 60000, "Tarde"));
        try {
            NavigationActivity nav = Sesion.iniciar("mensajero1");
            Activity pager = abrirAdmisionManual(nav);
            consultarNumero(pager, "300000001");
            // 15:20 is ten minutes after the device's time, so Iniciar warns.
            primeraPagina(pager, 15, 20);
            assertEquals(pager.getString(R.string.AdvertenciaFecha), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            // A minute before the device's time passes, and the pager reaches page 1.
            horaVenta(pager, 14, 59);
            pager.findViewById(R.id.btnIniciarAdmisionManual).performClick();
            Sesion.esperar(() -> ((ViewPager) pager.findViewById(R.id.view_pagerViewpagerManual)).getCurrentItem() == 1);

            // A later day is refused at any time; an earlier day takes any time.
            ViewPager paginas = pager.findViewById(R.id.view_pagerViewpagerManual);
            // Back to page 0 to change the date on the same form.
            paginas.setCurrentItem(0);
            fechaVenta(pager, 1);
            // Reset so that the assert reads this click's dialog and not the earlier warning.
            ShadowAlertDialog.reset();
            pager.findViewById(R.id.btnIniciarAdmisionManual).performClick();
            assertEquals(pager.getString(R.string.AdvertenciaFecha), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Yesterday at 16:30, a time still ahead today, is accepted.
            fechaVenta(pager, -1);
            horaVenta(pager, 16, 30);
            pager.findViewById(R.id.btnIniciarAdmisionManual).performClick();
            Sesion.esperar(() -> paginas.getCurrentItem() == 1);
        } finally {
            // Restored whatever happens, so later tests keep the real zone.
            TimeZone.setDefault(zona);
        }
    }

    private static Activity abrirAdmisionManual(NavigationActivity nav) {
        return abrirAdmision(nav, R.id.btnGuiasManualesM, AdmisionMViewPager.class);
    }

    /** Types the pre-printed number and leaves the field, which asks the server whose it is. */
    private static void consultarNumero(Activity pager, String numero) {
        // Reset so that a caller's toast assert sees only this lookup's toast.
        ShadowToast.reset();
        EditText guia = pager.findViewById(R.id.txtNumeroGuiaManual);
        guia.requestFocus();
        guia.setText(numero);
        // Moving focus to the scale field is what makes the number field lose focus.
        pager.findViewById(R.id.txtPesoBasculaManual).requestFocus();
        // Waits until no progress dialog is showing, whatever the answer was.
        Sesion.esperar(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The first page with the time the picker offers (now). */
    private static void primeraPagina(Activity pager) {
        // Hour and minute in the default zone, which the time test may have moved.
        Calendar ahora = Calendar.getInstance();
        primeraPagina(pager, ahora.get(Calendar.HOUR_OF_DAY), ahora.get(Calendar.MINUTE));
    }

    /** Sale date as the picker offers it (today) and the time given, Bogotá to Cali, at the address, cash, 3 kg; then "Iniciar". */
    private static void primeraPagina(Activity pager, int hora, int minuto) {
        // The date picker is accepted unchanged, which keeps today.
        pager.findViewById(R.id.txtFechaVenta).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        horaVenta(pager, hora, minuto);
        destinoYPeso(pager, R.id.txtCiudadDestinoManual, R.id.spinnerTipoEntregaManual, R.id.spinFormasPagoManual, R.id.txtPesoBasculaManual, R.id.txtPesoTotalAdmisionManual, R.id.btnIniciarAdmisionManual);
        Sesion.idle();
    }

    private static void fechaVenta(Activity pager, int dias) {
        // The date shifted by dias days; Calendar.MONTH is zero-based, as onDateSet expects.
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DATE, dias);
        pager.findViewById(R.id.txtFechaVenta).performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date listener is called directly instead of changing the picker and pressing its
        // button.
        shadowOf(calendario).getOnDateSetListenerCallback().onDateSet(calendario.getDatePicker(), dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
    }

    private static void horaVenta(Activity pager, int hora, int minuto) {
        pager.findViewById(R.id.txtHoraVenta).performClick();
        TimePickerDialog reloj = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set on the dialog and confirmed with its positive button, as a user would
        // do.
        reloj.updateTime(hora, minuto);
        reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
