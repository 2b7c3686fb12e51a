/*
 * Logs in as mensajero1 and checks the failures screen twice. First it leaves the screen for
 * delivery before the server's list arrives, and that late list has to be dropped. Then it reopens
 * the screen and checks its grids against the counters in the tab indicators. The server is reset
 * before the test, and that handle is what salirAntesDeLaRespuesta gets.
 */
package tellevel.controllerapp.Vistas.Fallas;

import android.support.v4.app.FragmentTabHost;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servidor.ServidorControllerApp;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FallasTest {

    private ServidorControllerApp servidor;

    @Before
    public void servidor() {
        servidor = Sesion.reiniciarServidor();
    }

    @Test
    public void lasFallasDelMensajeroPorGravedad() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        // The list that arrives after the screen was left is dropped.
        Sesion.salirAntesDeLaRespuesta(servidor, nav, () -> {
            // Sesion.idle runs right after the click, so the screen's request has been sent before
            // the second callback leaves for btnEntregar.
            nav.findViewById(R.id.btnFallas).performClick();
            Sesion.idle();
        }, () -> nav.findViewById(R.id.btnEntregar).performClick());
        nav.findViewById(R.id.btnFallas).performClick();
        Sesion.idle();
        Fallas fallas = (Fallas) nav.getSupportFragmentManager().findFragmentById(R.id.flContenedorMenu);
        FragmentTabHost pestanas = (FragmentTabHost) fallas.getView().findViewById(android.R.id.tabhost);
        GridView totales = (GridView) fallas.getView().findViewById(R.id.gridFallasTotales);
        // The adapter is set only once the list answer arrives, so the test waits for it before
        // counting rows.
        Sesion.esperar(() -> totales.getAdapter() != null);
        assertEquals(4, totales.getAdapter().getCount());
        // The tab tagged "1" must show the same total as the four rows in its grid.
        assertEquals("4", contador(pestanas, "1"));

        // Tabs are selected by a zero-based index but tagged from "1", so index 1 is the tab whose
        // counter is read with tag "2".
        pestanas.setCurrentTab(1);
        Sesion.idle();
        GridView graves = (GridView) fallas.getView().findViewById(R.id.gridFallasGraves);
        assertEquals("2", contador(pestanas, "2"));
        // The asserted order puts guide 700000105 before 700000104 in the graves grid.
        assertEquals("700000105", Sesion.texto(graves.getAdapter().getView(0, null, graves), R.id.txtNumeroGuiaGestion));
        assertEquals("700000104", Sesion.texto(graves.getAdapter().getView(1, null, graves), R.id.txtNumeroGuiaGestion));

        pestanas.setCurrentTab(2);
        Sesion.idle();
        assertEquals("2", contador(pestanas, "3"));
    }

    /**
     * Goes through the Robolectric shadows of the tab host and of the tab spec with the given tag
     * to reach that spec's indicator view, then returns the text of its txtContador as displayed.
     */
    private static String contador(FragmentTabHost pestanas, String tab) {
        return ((TextView) shadowOf(shadowOf(pestanas).getSpecByTag(tab)).getIndicatorAsView().findViewById(R.id.txtContador)).getText().toString();
    }
}
