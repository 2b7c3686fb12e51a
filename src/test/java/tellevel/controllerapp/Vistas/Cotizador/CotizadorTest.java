/*
 * Drives the quote screen under Robolectric twice: once against the server's prices and once with
 * no network, using the synced tables. Each test logs in and opens the screen from the navigation
 * list. It then picks cities through their autocomplete dropdowns, fills pieces and weight, and
 * reads every row of the quote dialog through cotizar. Expected rows are fixed strings whose
 * delivery dates enDias computes from today, so they hold on any run day. The server is reset
 * before each test, and the dialog shadow is reset before each quote so an older dialog is never
 * read.
 */
package tellevel.controllerapp.Vistas.Cotizador;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import tellevel.controllerapp.R;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CotizadorTest {

    // Bogota-Cali, 10 kg: express 12000 first kilo + 9 x 2500, premium 1% of the band's 30000;
    // cargo 1500 x 30 (top of its 5-30 kg band), premium 1% of the 100000 cargo minimum.
    private static final String EXPRESA = "MENSAJERIA EXPRESA | " + enDias(2) + " | $ 34800 | $ 34500.0 | $ 300.0";
    // 5 kg: 12000 first kilo + 4 x 2500, premium 1% of its band's 10000.
    private static final String EXPRESA_5 = "MENSAJERIA EXPRESA | " + enDias(2) + " | $ 22100 | $ 22000.0 | $ 100.0";
    /**
     * The service name is left out because it differs by mode: "RAPI CARGA" online, "Carga
     * Terrestre" offline. Transport 45000 plus the 1000 premium gives the 46000 total, and since
     * the band is charged at its top, the same row holds for 5 and 10 kg.
     */
    private static final String CARGA = " | " + enDias(3) + " | $ 46000 | $ 45000.0 | $ 1000.0";

    /**
     * Each test starts from the same server data, so the expected prices do not depend on test
     * order.
     */
    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
    }

    @Test
    public void cotizaEnLineaConLosPreciosDelServidor() {
        Cotizador cotizador = abrirCotizador();
        elegirCiudades(cotizador);
        EditText piezas = (EditText) cotizador.findViewById(R.id.txtNumeroDePiezas);
        cotizador.findViewById(R.id.btnCotizacion).performClick();
        // With no pieces typed, the quote stops at the first check and marks the pieces field.
        assertEquals(cotizador.getString(R.string.txtNumeroPiezas), piezas.getError().toString());

        piezas.setText("1");
        ((EditText) cotizador.findViewById(R.id.txtValorComercial)).setText("30000");
        cotizador.findViewById(R.id.btnCotizacion).performClick();
        // Pieces and commercial value alone are not enough: with no weight the screen shows an
        // alert asking for the scale instead of quoting.
        assertEquals(cotizador.getString(R.string.txtDiligenciarBascula), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // pesar also fires the focus-lost listener, which is where the screen reads the weight.
        pesar(cotizador, "10");
        assertEquals(Arrays.asList(EXPRESA, "RAPI CARGA" + CARGA), cotizar(cotizador));

        // A weight typed and quoted at once, with the focus still in its field.
        EditText peso = (EditText) cotizador.findViewById(R.id.txtPesoBascula);
        // The focus stays in the weight field and no focus-lost call is made, so the quote itself
        // must read 5 kg and not keep the earlier 10.
        peso.requestFocus();
        peso.setText("5");
        assertEquals(Arrays.asList(EXPRESA_5, "RAPI CARGA" + CARGA), cotizar(cotizador));

        // A city typed over the one picked, and the screen opened again later, quote no city.
        AutoCompleteTextView destino = (AutoCompleteTextView) cotizador.findViewById(R.id.actxtCiudadDestino);
        // Typing over the picked city clears the choice, so the destination counts as empty even
        // though the field shows text.
        destino.setText("MEDELLIN");
        cotizador.findViewById(R.id.btnCotizacion).performClick();
        assertEquals("Ingrese la ciudad de destino", destino.getError().toString());
        // Cancel leaves the screen; reopening it from a freshly started NavigationActivity shows
        // the origin city is not remembered either.
        cotizador.findViewById(R.id.btnCancelarCotizacion).performClick();
        cotizador = abrirCotizador(Sesion.abrir(NavigationActivity.class));
        ((EditText) cotizador.findViewById(R.id.txtNumeroDePiezas)).setText("1");
        pesar(cotizador, "10");
        cotizador.findViewById(R.id.btnCotizacion).performClick();
        assertEquals("Ingrese la ciudad de origen", ((AutoCompleteTextView) cotizador.findViewById(R.id.actxtCiudadOrigen)).getError().toString());
    }

    @Test
    public void cotizaSinConexionDesdeLasTablasSincronizadas() {
        Cotizador cotizador = abrirCotizador();
        // A null active network makes the app see no connection, so prices come from the synced
        // tables instead of the server.
        shadowOf((ConnectivityManager) cotizador.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        elegirCiudades(cotizador);
        ((EditText) cotizador.findViewById(R.id.txtNumeroDePiezas)).setText("1");
        pesar(cotizador, "10");
        // Offline, the commercial value field is filled with 30000 without being typed.
        assertEquals("30000", ((EditText) cotizador.findViewById(R.id.txtValorComercial)).getText().toString());

        assertEquals(Arrays.asList(EXPRESA, "Carga Terrestre" + CARGA), cotizar(cotizador));

        // Bogota-Bucaramanga express has its route's exception: 9000 first kilo + 9 x 2000.
        elegir((AutoCompleteTextView) cotizador.findViewById(R.id.actxtCiudadDestino), "BUCARAMANGA");
        // 27000 transport plus the unchanged 300 premium gives 27300; the route exception leaves
        // the cargo row as it was.
        assertEquals(Arrays.asList("MENSAJERIA EXPRESA | " + enDias(2) + " | $ 27300 | $ 27000.0 | $ 300.0", "Carga Terrestre" + CARGA), cotizar(cotizador));

        // Dimensions alone: 41 x 30 x 20 / 6000 rounds up to 5 kg.
        elegir((AutoCompleteTextView) cotizador.findViewById(R.id.actxtCiudadDestino), "CALI");
        // The scale weight is emptied so that only the volumetric weight from the dimension dialog
        // is quoted.
        pesar(cotizador, "");
        cotizador.findViewById(R.id.txtPesoVolumetricoCotizar).performClick();
        AlertDialog dimensiones = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dimensiones.findViewById(R.id.txtLargo)).setText("41");
        ((EditText) dimensiones.findViewById(R.id.txtAncho)).setText("30");
        ((EditText) dimensiones.findViewById(R.id.txtAlto)).setText("20");
        dimensiones.findViewById(R.id.btnAceptarMedidaCubica).performClick();
        // The dimension weight of 5 kg gives the same express row as a 5 kg scale weight.
        assertEquals(Arrays.asList(EXPRESA_5, "Carga Terrestre" + CARGA), cotizar(cotizador));
    }

    /**
     * Logs in as "mensajero1" and opens the quote screen from the main screen that login returns.
     */
    private static Cotizador abrirCotizador() {
        return abrirCotizador(Sesion.iniciar("mensajero1"));
    }

    /**
     * The first item of the navigation list opens the quote screen; its date field is filled only
     * once the screen has loaded, so the wait on it is the ready signal.
     */
    private static Cotizador abrirCotizador(NavigationActivity navegacion) {
        ((ListView) navegacion.findViewById(R.id.nav_list)).performItemClick(null, 0, 0);
        Cotizador cotizador = Sesion.abrir(Cotizador.class);
        TextView fecha = (TextView) cotizador.findViewById(R.id.txtFechaActual);
        Sesion.esperar(() -> fecha.getText().length() > 0);
        return cotizador;
    }

    private static void elegirCiudades(Cotizador cotizador) {
        elegir((AutoCompleteTextView) cotizador.findViewById(R.id.actxtCiudadOrigen), "BOGOTA");
        elegir((AutoCompleteTextView) cotizador.findViewById(R.id.actxtCiudadDestino), "CALI");
    }

    /**
     * Picks a city the way a user does, so the screen records a chosen city and not just typed
     * text.
     */
    private static void elegir(AutoCompleteTextView campo, String ciudad) {
        campo.setText(ciudad);
        // The filter must narrow the suggestions to exactly one, so that list position 0 is the
        // named city.
        Sesion.esperar(() -> campo.getAdapter().getCount() == 1);
        campo.showDropDown();
        Sesion.esperar(campo::isPopupShowing);
        campo.setListSelection(0);
        // performCompletion on the selected position runs the item-click path, which is what
        // stores the city.
        campo.performCompletion();
        Sesion.esperar(() -> true);
    }

    private static void pesar(Cotizador cotizador, String kilos) {
        EditText peso = (EditText) cotizador.findViewById(R.id.txtPesoBascula);
        peso.setText(kilos);
        // The focus-lost call is made directly with false, because the weight is read when the
        // field loses focus.
        peso.getOnFocusChangeListener().onFocusChange(peso, false);
    }

    /** Each row of the quote dialog as "service | date | total | transport | premium". */
    private static List<String> cotizar(Cotizador cotizador) {
        // Clearing the latest dialog first makes the wait below see only the dialog this click
        // opens.
        ShadowAlertDialog.reset();
        cotizador.findViewById(R.id.btnCotizacion).performClick();
        Sesion.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rvCotizarEnvio) != null);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView lista = (RecyclerView) dialogo.findViewById(R.id.rvCotizarEnvio);
        // Rows are read only after every item of the adapter has a laid-out child view; otherwise
        // the list could come back short.
        Sesion.esperar(() -> lista.getChildCount() == lista.getAdapter().getItemCount());
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            View f = lista.getChildAt(i);
            filas.add(Sesion.texto(f, R.id.txtNombreServicio) + " | " + Sesion.texto(f, R.id.txtFechaDeEntrega) + " | " + Sesion.texto(f, R.id.txtValorServicio)
                    + " | " + Sesion.texto(f, R.id.txtValorTransporte) + " | " + Sesion.texto(f, R.id.txtValorPrimaSeguro));
        }
        return filas;
    }

    /**
     * Returns today plus the given days as dd/MM/yyyy; for example, enDias(2) is the date two days
     * ahead, crossing month ends through Calendar.add.
     */
    private static String enDias(int dias) {
        Calendar fecha = Calendar.getInstance();
        fecha.add(Calendar.DATE, dias);
        return new SimpleDateFormat("dd/MM/yyyy").format(fecha.getTime());
    }
}
