package tellevel.controllerapp.Vistas.CierreCaja;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import static tellevel.controllerapp.Vistas.ReporteCajas.ReporteCajasTest.admitir;

@RunWith(RobolectricTestRunner.class)
public class CierreCajaActivityTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
    }

    @Test
    public void elCierreResumePorConcepto() throws Exception {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        admitir((short) 1, 2000);
        admitir((short) 3, 5000);

        CierreCajaActivity cierre = (CierreCajaActivity) abrirDesdeMenu(nav, 12, CierreCajaActivity.class);
        RecyclerView conceptos = (RecyclerView) cierre.findViewById(R.id.rvConceptosAgrupados);
        Sesion.esperar(() -> conceptos.getAdapter() != null);
        conceptos.measure(0, 0);
        conceptos.layout(0, 0, 1000, 1000);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, conceptos.getAdapter().getItemCount());
        View fila = conceptos.getChildAt(0);
        assertEquals("3", texto(fila, R.id.tvId));
        assertEquals("VENTA SERVICIOS DE MENSAJERIA", texto(fila, R.id.tvConcepto));
        assertEquals("2", texto(fila, R.id.tvCantidad));
        assertEquals("2000.0", texto(fila, R.id.tvIngreso));
        assertEquals("0.0", texto(fila, R.id.tvEgreso));
    }

    @Test
    public void sinAperturaActivaLaCadenaSeDetieneConAviso() {
        NavigationActivity nav = Sesion.iniciar("auditor1");
        CierreCajaActivity cierre = (CierreCajaActivity) abrirDesdeMenu(nav, 12, CierreCajaActivity.class);
        Sesion.esperar(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(cierre.getString(R.string.ErrorDesconocido), Sesion.textoSnackbar(cierre));
        assertNull(((RecyclerView) cierre.findViewById(R.id.rvConceptosAgrupados)).getAdapter());
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }
}
