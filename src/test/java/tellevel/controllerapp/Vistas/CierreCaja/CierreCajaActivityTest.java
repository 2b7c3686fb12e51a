/*
 * Tests the cash closing screen: after two admissions, its list groups them by concept; for a
 * login with no active opening, loading stops with an error snackbar and no list. Both tests open
 * the screen through the cash report test's helpers, and the server is reset before each one.
 */
package tellevel.controllerapp.Vistas.CierreCaja;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static tellevel.controllerapp.Vistas.ReporteCajas.ReporteCajasTest.abrirDesdeMenu;
import static tellevel.controllerapp.Vistas.ReporteCajas.ReporteCajasTest.listaTrasDosAdmisiones;

@RunWith(RobolectricTestRunner.class)
public class CierreCajaActivityTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
    }

    @Test
    public void elCierreResumePorConcepto() throws Exception {
        // Two admissions are made first; then the screen opens and its concept list is returned.
        RecyclerView conceptos = listaTrasDosAdmisiones(12, CierreCajaActivity.class, R.id.rvConceptosAgrupados);
        // Measured and laid out so the RecyclerView binds its rows; without this, getChildAt(0)
        // has no row to read.
        conceptos.measure(0, 0);
        conceptos.layout(0, 0, 1000, 1000);

        // The loading dialog has closed before the list is read.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both admissions fall under one concept, with a count of 2, income of 2000.0 and no
        // outflow.
        assertEquals(1, conceptos.getAdapter().getItemCount());
        View fila = conceptos.getChildAt(0);
        assertEquals("3", Sesion.texto(fila, R.id.tvId));
        assertEquals("VENTA SERVICIOS DE MENSAJERIA", Sesion.texto(fila, R.id.tvConcepto));
        assertEquals("2", Sesion.texto(fila, R.id.tvCantidad));
        assertEquals("2000.0", Sesion.texto(fila, R.id.tvIngreso));
        assertEquals("0.0", Sesion.texto(fila, R.id.tvEgreso));
    }

    @Test
    public void sinAperturaActivaLaCadenaSeDetieneConAviso() {
        // An auditor login, for whom the reset server holds no active opening.
        NavigationActivity nav = Sesion.iniciar("auditor1");
        CierreCajaActivity cierre = (CierreCajaActivity) abrirDesdeMenu(nav, 12, CierreCajaActivity.class);
        // Waits for the loading dialog to close before reading the result.
        Sesion.esperar(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(cierre.getString(R.string.ErrorDesconocido), Sesion.textoSnackbar(cierre));
        // No adapter is set, so the chain stopped before filling the list.
        assertNull(((RecyclerView) cierre.findViewById(R.id.rvConceptosAgrupados)).getAdapter());
    }
}
