package tellevel.controllerapp.Vistas.Recogidas;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tellevel.controllerapp.Comun.AlarmaRecogidasReservadas.AMRecogidasEjecucion;
import tellevel.controllerapp.Comun.AlarmaRecogidasReservadas.AMRecogidasInicio;
import tellevel.controllerapp.Datos.AccesoDatos.Recogidas.RecogidasDAO;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecogidasFragmentTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
        ShadowAlertDialog.reset();
    }

    @Test
    public void unaRecogidaDisponibleSeReservaSeRecogePorSuQRYSeSube() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        RecogidasFragment recogidas = recoger(nav);
        GridView disponibles = lista(recogidas, 0, R.id.gridRecogidasDis);
        assertEquals(Arrays.asList(9001, 9002), ids(disponibles));
        disponibles.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAceptarRecogida).performClick();
        Sesion.esperar(() -> "La recogida se ha asignado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(9002), ids(disponibles));

        GridView reservadas = lista(recogidas, 1, R.id.gridReservadas);
        assertEquals(Arrays.asList(9001, 9003, 9006), ids(reservadas));
        RecogidasGestionReservaActivity gestion = gestionar(nav, reservadas, 0);
        escanear(gestion, "PUNTO-1002");
        assertEquals("Recogida finalizada.", ShadowToast.getTextOfLatestToast());
        assertTrue(gestion.isFinishing());

        dispararAlarma(AMRecogidasInicio.class);
        dispararAlarma(AMRecogidasEjecucion.class);
        Sesion.esperar(() -> new RecogidasDAO(nav).ObtenerRecogidasOfflineRealizadas() == null);
        recogidas = recoger(nav);
        assertEquals(Arrays.asList(9003, 9006), ids(lista(recogidas, 1, R.id.gridReservadas)));
        assertEquals(Arrays.asList(9001, 9004), ids(lista(recogidas, 2, R.id.gridEfectivas)));

        shadowOf((ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        nav.findViewById(R.id.btnRecoger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragmento(nav) instanceof RecogidasFragment && fragmento(nav) != recogidas);
    }

    @Test
    public void unQRQueNoEsDelPuntoDeLaRecogidaSeRechaza() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        ConnectivityManager conectividad = (ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo red = conectividad.getActiveNetworkInfo();
        shadowOf(conectividad).setActiveNetworkInfo(null);
        nav.findViewById(R.id.btnRecoger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView aviso = nav.findViewById(R.id.clMenu).findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(nav.getString(R.string.DebeHabilitarSuInternet), aviso.getText().toString());
        shadowOf(conectividad).setActiveNetworkInfo(red);

        GridView reservadas = lista(recoger(nav), 1, R.id.gridReservadas);
        assertEquals(Arrays.asList(9003, 9006), ids(reservadas));
        assertEquals(nav.getString(R.string.ErrorIdSucursalNO), confirmar(gestionar(nav, reservadas, 0), "CLIENTE-78"));
        RecogidasGestionReservaActivity punto = gestionar(nav, reservadas, 1);
        assertEquals(nav.getString(R.string.IdCentroServicioNO), confirmar(punto, "PUNTO-1002"));
        assertEquals(nav.getString(R.string.IdCentroServicioNO), confirmar(punto, "CLIENTE-1001"));
        assertEquals(nav.getString(R.string.ErrorEstructuraQR), confirmar(punto, "PUNTO 1001"));
        assertEquals(nav.getString(R.string.txtDiligencieCodigoQRRecogida), confirmar(punto, " "));
        assertFalse(punto.isFinishing());
        assertTrue(new RecogidasDAO(nav).ObtenerRecogidasOfflineRealizadas() == null);

        assertEquals("Recogida finalizada.", confirmar(punto, "PUNTO-1001"));
        assertEquals(nav.getString(R.string.txtRecogidaYaGestionada), confirmar(gestionar(nav, reservadas, 1), "PUNTO-1001"));
        assertEquals(1, new RecogidasDAO(nav).ObtenerRecogidasOfflineRealizadas().size());
    }

    private static Fragment fragmento(NavigationActivity nav) {
        return nav.getSupportFragmentManager().findFragmentById(R.id.flContenedorMenu);
    }

    private static RecogidasFragment recoger(NavigationActivity nav) {
        Fragment antes = fragmento(nav);
        nav.findViewById(R.id.btnRecoger).performClick();
        Sesion.esperar(() -> fragmento(nav) instanceof RecogidasFragment && fragmento(nav) != antes);
        return (RecogidasFragment) fragmento(nav);
    }

    private static GridView lista(RecogidasFragment recogidas, int pestana, int id) {
        ((FragmentTabHost) recogidas.getView().findViewById(android.R.id.tabhost)).setCurrentTab(pestana);
        shadowOf(Looper.getMainLooper()).idle();
        GridView lista = recogidas.getView().findViewById(id);
        Sesion.esperar(() -> lista.getAdapter() != null);
        return lista;
    }

    private static List<Integer> ids(GridView lista) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) ids.add(((RGRecogidasDC) lista.getAdapter().getItem(i)).getId());
        return ids;
    }

    private static RecogidasGestionReservaActivity gestionar(NavigationActivity nav, GridView reservadas, int posicion) {
        reservadas.performItemClick(null, posicion, posicion);
        return Robolectric.buildActivity(RecogidasGestionReservaActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
    }

    private static String confirmar(RecogidasGestionReservaActivity gestion, String codigo) {
        ShadowToast.reset();
        ((EditText) gestion.findViewById(R.id.txtCodigoQRRecogidaReserva)).setText(codigo);
        gestion.findViewById(R.id.btnConfirmarRecogidaReserva).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The camera app answers the zxing scan with the code it read. */
    private static void escanear(Activity activity, String codigo) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.google.zxing.client.android";
        app.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), app);
        activity.findViewById(R.id.btnEscanearQRRecogidaReserva).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", codigo));
    }

    /** Fires the alarm whose broadcast goes to the receiver, as the system does when it is due. */
    private static void dispararAlarma(Class<?> receptor) {
        ShadowAlarmManager alarmas = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarmas.getScheduledAlarms()) {
            if (!shadowOf(a.operation).isCanceled() && shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receptor.getName())) {
                alarmas.fireAlarm(a);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no hay alarma para " + receptor.getSimpleName());
    }
}
