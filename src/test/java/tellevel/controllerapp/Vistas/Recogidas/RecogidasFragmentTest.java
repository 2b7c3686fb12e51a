package tellevel.controllerapp.Vistas.Recogidas;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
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

import tellevel.controllerapp.Comun.AlarmaRecogidasReservadas.AMRecogidasEjecucion;
import tellevel.controllerapp.Comun.AlarmaRecogidasReservadas.AMRecogidasInicio;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecogidasFragmentTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
        ShadowAlertDialog.reset();
    }

    @Test
    public void reservarRecogerYSubirUnaRecogida() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        Sesion.esperar(() -> alarma(AMRecogidasInicio.class) != null);
        nav.findViewById(R.id.btnRecoger).performClick();
        Sesion.esperar(() -> nav.getSupportFragmentManager().findFragmentById(R.id.flContenedorMenu) instanceof RecogidasFragment);
        RecogidasFragment recogidas = (RecogidasFragment) nav.getSupportFragmentManager().findFragmentById(R.id.flContenedorMenu);
        GridView disponibles = recogidas.getView().findViewById(R.id.gridRecogidasDis);
        Sesion.esperar(() -> disponibles.getAdapter() != null);
        System.out.println("DISP " + ids(disponibles));
        disponibles.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAceptarRecogida).performClick();
        Sesion.esperar(() -> "La recogida se ha asignado".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("DISP2 " + ids(disponibles));

        FragmentTabHost pestanas = recogidas.getView().findViewById(android.R.id.tabhost);
        pestanas.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView reservadas = recogidas.getView().findViewById(R.id.gridReservadas);
        Sesion.esperar(() -> reservadas.getAdapter() != null);
        System.out.println("RES " + ids(reservadas));
        reservadas.performItemClick(null, 0, 0);
        Intent gestion = shadowOf(nav).getNextStartedActivity();
        RecogidasGestionReservaActivity activity = Robolectric.buildActivity(RecogidasGestionReservaActivity.class, gestion).setup().get();
        escanear(activity, "PUNTO-1002");
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " finishing " + activity.isFinishing());
        dispararAlarma(AMRecogidasInicio.class);
        dispararAlarma(AMRecogidasEjecucion.class);
        tellevel.controllerapp.Datos.AccesoDatos.Recogidas.RecogidasDAO dao = new tellevel.controllerapp.Datos.AccesoDatos.Recogidas.RecogidasDAO(nav);
        Sesion.esperar(() -> dao.ObtenerRecogidasOfflineRealizadas() == null);
        nav.findViewById(R.id.btnRecoger).performClick();
        Sesion.esperar(() -> nav.getSupportFragmentManager().findFragmentById(R.id.flContenedorMenu) != recogidas);
        RecogidasFragment otra = (RecogidasFragment) nav.getSupportFragmentManager().findFragmentById(R.id.flContenedorMenu);
        FragmentTabHost p2 = otra.getView().findViewById(android.R.id.tabhost);
        p2.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView r2 = otra.getView().findViewById(R.id.gridReservadas);
        Sesion.esperar(() -> r2.getAdapter() != null);
        System.out.println("RES2 " + ids(r2));
        p2.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        GridView e2 = otra.getView().findViewById(R.id.gridEfectivas);
        Sesion.esperar(() -> e2.getAdapter() != null);
        System.out.println("EF2 " + ids(e2));
    }

    private static void escanear(android.app.Activity activity, String codigo) {
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.google.zxing.client.android";
        app.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(scan, app);
        activity.findViewById(R.id.btnEscanearQRRecogidaReserva).performClick();
        Intent pedido = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pedido, android.app.Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", codigo));
    }

    private static void dispararAlarma(Class<?> receptor) {
        ShadowAlarmManager alarmas = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        alarmas.fireAlarm(alarma(receptor));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String ids(GridView g) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < g.getAdapter().getCount(); i++) s.append(((RGRecogidasDC) g.getAdapter().getItem(i)).getId()).append(",");
        return s.toString();
    }

    private static ShadowAlarmManager.ScheduledAlarm alarma(Class<?> receptor) {
        ShadowAlarmManager alarmas = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarmas.getScheduledAlarms()) {
            if (!shadowOf(a.operation).isCanceled() && shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receptor.getName())) return a;
        }
        return null;
    }
}
