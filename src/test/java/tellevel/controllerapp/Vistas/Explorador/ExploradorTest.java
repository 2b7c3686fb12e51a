package tellevel.controllerapp.Vistas.Explorador;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.DatosEnvioMapeo;
import tellevel.controllerapp.Comun.NovedadesRutaMapeo;
import tellevel.controllerapp.Comun.RastreoEnvioMapeo;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADGuiaFormaPago;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADGuia;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.AdmisionRequest;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploradorTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
    }

    @After
    public void limpiar() {
        AplicacionInfo.setDesdeExploradorRastreoEnvio(false);
    }

    @Test
    public void rastreaUnaGuiaAdmitidaYLuegoUnaQueNoExiste() throws Exception {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        String numero = admitir();
        ((EditText) nav.findViewById(R.id.txtNumeroEnvioConsultar)).setText(numero);
        nav.findViewById(R.id.btnBuscarEnvio).performClick();
        Explorador explorador = abrir(nav);
        ExpandableListAdapter grupos = esperarGrupos(explorador);

        assertEquals(numero, texto(explorador, R.id.numGuiaConsultado));
        assertEquals("ADMITIDA", texto(explorador, R.id.txtUltimoEstadoEnvio));
        RastreoEnvioMapeo admitida = (RastreoEnvioMapeo) grupos.getChild(0, 0);
        assertEquals(1, grupos.getChildrenCount(0));
        assertEquals("BOGOTA", admitida.getValorCampoUno());
        assertEquals("Admitida", admitida.getValorCampoDos());
        assertEquals("MEDELLIN", ((DatosEnvioMapeo) grupos.getChild(3, 0)).getNombreValorDos());

        ((EditText) explorador.findViewById(R.id.txtNumeroGuiaExploradorEnvios)).setText("799999999");
        explorador.findViewById(R.id.btnExplorarGuia).performClick();
        Sesion.esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(explorador.getString(R.string.NoHayInformacionGuia), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void elEscaneoDeLaBarraAbreLaGuiaConSusNovedades() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        ShadowPackageManager paquetes = shadowOf(nav.getPackageManager());
        ComponentName lector = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        paquetes.addActivityIfNotPresent(lector);
        IntentFilter filtro = new IntentFilter("com.google.zxing.client.android.SCAN");
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        paquetes.addIntentFilterForActivity(lector, filtro);

        escanear(nav, "ABC-700000103");
        assertEquals(nav.getString(R.string.NoCorrespondeNumeroGuia), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(nav).getNextStartedActivity());

        escanear(nav, " 700000103 ");
        ExpandableListAdapter grupos = esperarGrupos(abrir(nav));
        assertEquals(3, grupos.getChildrenCount(0));
        NovedadesRutaMapeo novedad = (NovedadesRutaMapeo) grupos.getChild(4, 0);
        assertEquals("55001", novedad.getValorCampoUno());
        assertEquals("CIERRE VIAL POR DERRUMBE", novedad.getValorCampoTres());
        assertEquals("04/06/2025", novedad.getValorCampoSeis());
    }

    private static void escanear(NavigationActivity nav, String codigo) {
        nav.findViewById(R.id.btnEscanearNumero).performClick();
        Intent lectura = shadowOf(nav).getNextStartedActivity();
        shadowOf(nav).receiveResult(lectura, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", codigo));
    }

    private static Explorador abrir(Activity desde) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(Explorador.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Explorador.class, intent).setup().get();
    }

    private static ExpandableListAdapter esperarGrupos(Explorador explorador) {
        ExpandableListView lista = (ExpandableListView) explorador.findViewById(R.id.expandableRastreoEnvio);
        Sesion.esperar(() -> lista.getExpandableListAdapter() != null);
        return lista.getExpandableListAdapter();
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Posts an automatic admission for the logged-in messenger and returns the guide number the server gives. */
    private static String admitir() throws Exception {
        ADGuia guia = new ADGuia();
        guia.setFormasPago(Collections.singletonList(new ADGuiaFormaPago((short) 1, "CONTADO", 9000L, "")));
        guia.setIdCentroServicioOrigen(AplicacionInfo.getIdCentroServicio());
        guia.setIdMensajero(AplicacionInfo.getIdMensajero());
        guia.setNombreCiudadOrigen("BOGOTA");
        guia.setNombreCiudadDestino("MEDELLIN");
        guia.setValorTotal(9000);
        String cuerpo = new Gson().toJson(new AdmisionRequest(guia, AplicacionInfo.getIdCaja(), null, null, null));
        final String[] numero = new String[1];
        ServiciosHandler.postSync(RuntimeEnvironment.getApplication(), "AdmisionMensajeria/RegistrarGuiaAutomatica", "application/json", new StringEntity(cuerpo, "UTF-8"), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String respuesta) {
                numero[0] = JsonParser.parseString(respuesta).getAsJsonObject().get("NumeroGuia").getAsString();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String respuesta, Throwable throwable) {
            }
        });
        return numero[0];
    }
}
