/*
 * Checks that the box report splits paid-on-delivery guides from cash sales after two admissions
 * by mensajero1. The public static helpers log in, post admissions to the server with the current
 * session data and open a screen from the drawer by its menu code.
 */
package tellevel.controllerapp.Vistas.ReporteCajas;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReporteCajasTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
    }

    @Test
    public void elReporteSeparaAlCobroYVentas() throws Exception {
        // Opens the report through drawer code 6 and its rvGuiasEntregadas list.
        RecyclerView lista = listaTrasDosAdmisiones(6, ReporteCajas.class, R.id.rvGuiasEntregadas);
        Activity reporte = (Activity) lista.getContext();

        // Payment form 1 counts as a sale (2000) and form 3 as paid on delivery (5000), so each
        // side shows one guide, with the value printed as "$ " plus the float.
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("1", Sesion.texto(reporte, R.id.txtContadorAlCobro));
        assertEquals("$ 5000.0", Sesion.texto(reporte, R.id.txtValorAlCobro));
        assertEquals("1", Sesion.texto(reporte, R.id.txtContadorVentas));
        assertEquals("$ 2000.0", Sesion.texto(reporte, R.id.txtValorVentas));
    }

    /** mensajero1 admits a cash guide of 2000 and one of 5000 paid on delivery, then opens the screen's list from the menu. */
    public static RecyclerView listaTrasDosAdmisiones(int codigo, Class<? extends Activity> pantalla, int idLista) throws Exception {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        admitir((short) 1, 2000);
        admitir((short) 3, 5000);
        RecyclerView lista = abrirDesdeMenu(nav, codigo, pantalla).findViewById(idLista);
        Sesion.esperar(() -> lista.getAdapter() != null);
        return lista;
    }

    /** Posts an admission to the server with the request the automatic admission sends for the logged-in user; returns its number. */
    public static String admitir(short idFormaPago, float valor) throws Exception {
        // The guide carries only the fields set below, and everything else keeps the entity's
        // defaults.
        ADGuia guia = new ADGuia();
        // A single payment form for the whole value, converted to long for the entity.
        guia.setFormasPago(Collections.singletonList(new ADGuiaFormaPago(idFormaPago, "", (long) valor, "")));
        // Only payment form 3 is marked as paid on delivery, which is what lets the report split
        // the two admissions.
        guia.setEsAlCobro(idFormaPago == 3);
        // Origin centre, messenger and box come from AplicacionInfo, so this has to run after a
        // login has filled them.
        guia.setIdCentroServicioOrigen(AplicacionInfo.getIdCentroServicio());
        guia.setIdConceptoCaja(3);
        guia.setIdMensajero(AplicacionInfo.getIdMensajero());
        guia.setNombreCiudadOrigen("BOGOTA");
        guia.setNombreCiudadDestino("MEDELLIN");
        guia.setValorTotal(valor);
        guia.setDireccionDestinatario("CALLE 10 # 5-20");
        // The last three request fields are sent as null.
        String cuerpo = new Gson().toJson(new AdmisionRequest(guia, AplicacionInfo.getIdCaja(), null, null, null));
        // A one-element array lets the anonymous handler hand back the guide number. The
        // assertNotNull below relies on the callback having run by the time postSync returns.
        final String[] numero = new String[1];
        ServiciosHandler.postSync(RuntimeEnvironment.getApplication(), "AdmisionMensajeria/RegistrarGuiaAutomatica", "application/json", new StringEntity(cuerpo, "UTF-8"), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String respuesta) {
                // The guide number is read from the NumeroGuia field of the JSON answer.
                numero[0] = JsonParser.parseString(respuesta).getAsJsonObject().get("NumeroGuia").getAsString();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String respuesta, Throwable throwable) {
            }
        });
        assertNotNull(numero[0]);
        return numero[0];
    }

    /** Clicks the drawer entry with the menu code and opens the screen it starts. */
    public static Activity abrirDesdeMenu(NavigationActivity nav, int codigo, Class<? extends Activity> pantalla) {
        ListView menu = (ListView) nav.findViewById(R.id.nav_list);
        // The loop does not stop at the first match, so every entry with the code gets clicked
        // before the started screen is opened.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((NavigationItems) menu.getAdapter().getItem(i)).getEnumMenu() == codigo) shadowOf(menu).performItemClick(i);
        }
        return Sesion.abrir(pantalla);
    }
}
