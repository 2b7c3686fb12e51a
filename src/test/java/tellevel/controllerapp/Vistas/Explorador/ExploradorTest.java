/*
 * Tests the shipment explorer under Robolectric: a search for an admitted guide, a search for a
 * number with no data, and barcode scans. Results are read from the expandable list's adapter once
 * it is set: group 0 holds the tracking entries, group 3 the shipment data and group 4 the route
 * novelties. A scan with a prefix is rejected, while surrounding spaces are accepted. The server
 * is reset before each test, and the explorer-origin flag is cleared after.
 */
package tellevel.controllerapp.Vistas.Explorador;

import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.DatosEnvioMapeo;
import tellevel.controllerapp.Comun.NovedadesRutaMapeo;
import tellevel.controllerapp.Comun.RastreoEnvioMapeo;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;
import tellevel.controllerapp.Vistas.ReporteCajas.ReporteCajasTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploradorTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
    }

    /**
     * The explorer sets this shared flag, and it would otherwise carry into the next test.
     */
    @After
    public void limpiar() {
        AplicacionInfo.setDesdeExploradorRastreoEnvio(false);
    }

    @Test
    public void rastreaUnaGuiaAdmitidaYLuegoUnaQueNoExiste() throws Exception {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        // A guide is admitted through ReporteCajasTest's helper, and the number it returns is
        // searched.
        String numero = ReporteCajasTest.admitir((short) 1, 9000);
        ((EditText) nav.findViewById(R.id.txtNumeroEnvioConsultar)).setText(numero);
        nav.findViewById(R.id.btnBuscarEnvio).performClick();
        Explorador explorador = Sesion.abrir(Explorador.class);
        ExpandableListAdapter grupos = esperarGrupos(explorador);

        assertEquals(numero, Sesion.texto(explorador, R.id.numGuiaConsultado));
        assertEquals("ADMITIDA", Sesion.texto(explorador, R.id.txtUltimoEstadoEnvio));
        RastreoEnvioMapeo admitida = (RastreoEnvioMapeo) grupos.getChild(0, 0);
        // A guide that was only admitted has exactly one tracking entry, from its origin city.
        assertEquals(1, grupos.getChildrenCount(0));
        assertEquals("BOGOTA", admitida.getValorCampoUno());
        assertEquals("Admitida", admitida.getValorCampoDos());
        assertEquals("MEDELLIN", ((DatosEnvioMapeo) grupos.getChild(3, 0)).getNombreValorDos());

        ((EditText) explorador.findViewById(R.id.txtNumeroGuiaExploradorEnvios)).setText("799999999");
        explorador.findViewById(R.id.btnExplorarGuia).performClick();
        // The wait ends when the latest dialog has closed, so that the toast read next comes from
        // this search.
        Sesion.esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(explorador.getString(R.string.NoHayInformacionGuia), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void elEscaneoDeLaBarraAbreLaGuiaConSusNovedades() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        Sesion.escanear(nav, R.id.btnEscanearNumero, "ABC-700000103");
        // A scan with text before the number is refused with a toast and opens no screen.
        assertEquals(nav.getString(R.string.NoCorrespondeNumeroGuia), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(nav).getNextStartedActivity());

        // The same number with spaces around it is accepted and opens the explorer.
        Sesion.escanear(nav, R.id.btnEscanearNumero, " 700000103 ");
        ExpandableListAdapter grupos = esperarGrupos(Sesion.abrir(Explorador.class));
        // This guide has three tracking entries, and group 4 holds its first route novelty.
        assertEquals(3, grupos.getChildrenCount(0));
        NovedadesRutaMapeo novedad = (NovedadesRutaMapeo) grupos.getChild(4, 0);
        assertEquals("55001", novedad.getValorCampoUno());
        assertEquals("CIERRE VIAL POR DERRUMBE", novedad.getValorCampoTres());
        assertEquals("04/06/2025", novedad.getValorCampoSeis());
    }

    /**
     * Returns the expandable list's adapter once the explorer has set it; every group read in the
     * tests comes from this adapter.
     */
    private static ExpandableListAdapter esperarGrupos(Explorador explorador) {
        ExpandableListView lista = (ExpandableListView) explorador.findViewById(R.id.expandableRastreoEnvio);
        Sesion.esperar(() -> lista.getExpandableListAdapter() != null);
        return lista.getExpandableListAdapter();
    }
}
