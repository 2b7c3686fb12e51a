package tellevel.controllerapp.Vistas.ReporteCajas;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADGuiaFormaPago;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADGuia;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.AdmisionRequest;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.Controles.NavigationItems;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReporteCajasTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
    }

    @Test
    public void elReporteSeparaAlCobroYVentas() throws Exception {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        admitir((short) 1, 2000);
        admitir((short) 3, 5000);

        ReporteCajas reporte = (ReporteCajas) abrirDesdeMenu(nav, 6, ReporteCajas.class);
        RecyclerView lista = (RecyclerView) reporte.findViewById(R.id.rvGuiasEntregadas);
        Sesion.esperar(() -> lista.getAdapter() != null);

        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("1", texto(reporte, R.id.txtContadorAlCobro));
        assertEquals("$ 5000.0", texto(reporte, R.id.txtValorAlCobro));
        assertEquals("1", texto(reporte, R.id.txtContadorVentas));
        assertEquals("$ 2000.0", texto(reporte, R.id.txtValorVentas));
    }

    /** Posts an admission to the server with the request the automatic admission sends for the logged-in user. */
    public static void admitir(short idFormaPago, float valor) throws Exception {
        ADGuia guia = new ADGuia();
        guia.setFormasPago(Collections.singletonList(new ADGuiaFormaPago(idFormaPago, "", (long) valor, "")));
        guia.setEsAlCobro(idFormaPago == 3);
        guia.setIdCentroServicioOrigen(AplicacionInfo.getIdCentroServicio());
        guia.setIdConceptoCaja(3);
        guia.setIdMensajero(AplicacionInfo.getIdMensajero());
        guia.setValorTotal(valor);
        guia.setDireccionDestinatario("CALLE 10 # 5-20");
        String cuerpo = new Gson().toJson(new AdmisionRequest(guia, AplicacionInfo.getIdCaja(), null, null, null));
        final int[] estado = new int[1];
        ServiciosHandler.postSync(RuntimeEnvironment.getApplication(), "AdmisionMensajeria/RegistrarGuiaAutomatica", "application/json", new StringEntity(cuerpo, "UTF-8"), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                estado[0] = statusCode;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                estado[0] = statusCode;
            }
        });
        assertEquals(200, estado[0]);
    }

    /** Clicks the drawer entry with the menu code and opens the screen it starts. */
    public static Activity abrirDesdeMenu(NavigationActivity nav, int codigo, Class<? extends Activity> pantalla) {
        ListView menu = (ListView) nav.findViewById(R.id.nav_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((NavigationItems) menu.getAdapter().getItem(i)).getEnumMenu() == codigo) shadowOf(menu).performItemClick(i);
        }
        Intent intent = shadowOf(nav).getNextStartedActivity();
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
