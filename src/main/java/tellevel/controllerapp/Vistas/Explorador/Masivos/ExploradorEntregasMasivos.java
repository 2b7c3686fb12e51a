/*
 * Lets a user act on either one guide or a batch of guides, chosen by the boolean "MultiGestion"
 * extra read in DOM. In single mode, one guide arrives as JSON under "Objeto" and is shown
 * read-only. In batch mode, a JSON list arrives under "Objetos". The user then grows that list by
 * typing or scanning numbers, and AdicionGuiaMultiGest accepts a number only if it exists in the
 * locally stored planilla from MasivosDAO and is not already in the list. The scanner result comes
 * back through onActivityResult, which routes by mode. The three action buttons pass the flag plus
 * either the single guide or the whole list to the next screen and finish this one. Back always
 * finishes and opens NavigationActivity.
 */
package tellevel.controllerapp.Vistas.Explorador.Masivos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Masivos.MasivosDAO;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.Controles.GestionEntregasMasivos.RVPlanillaMultiGestion;
import tellevel.controllerapp.Vistas.GestionMasivos.DevolucionMasivos;
import tellevel.controllerapp.Vistas.GestionMasivos.EntregaCorrectaMasivos;
import tellevel.controllerapp.Vistas.GestionMasivos.IntentoEntregaMasivos;
import tellevel.controllerapp.Vistas.NavigationActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExploradorEntregasMasivos extends Activity {
    private EditText tNumeroGuiaExplorador;
    private TextView txNumeroGuiaConsultado;
    /**
     * Set only in single mode; read by ExplorarGuia and serialized by the action listeners.
     */
    private OUGuiaIngresadaAppDC GuiaPlanilla;
    /**
     * Set only in batch mode; grown by AdicionGuiaMultiGest and passed whole to the next screen
     * and to the selection dialog's adapter.
     */
    private List<OUGuiaIngresadaAppDC> GuiasPlanilladas;
    private TextView tEstadoGuia;
    private TableRow trEsAlCobroE;

    private LinearLayout linearConteoMulGest;
    private TextView tvConteoMulGest;

    private LinearLayout lineraViewMultiGest;
    private RecyclerView rvExploradorEntregasMultGest;
    private RVPlanillaMultiGestion rvPlanillaMultiGestion;

    /**
     * Read from the extras with getBoolean, so a missing key means single mode.
     */
    private boolean MultiGestion;
    /**
     * Mirrors GuiasPlanilladas.size(); recomputed after each add and each dialog item click, and
     * gates whether the selection dialog opens.
     */
    private int cantidadGuias;
    private AlertDialog.Builder alertDialogBuilder;
    /**
     * Kept as a field so the dialog item callback can dismiss it when the list becomes empty.
     */
    private AlertDialog alertDialog;

    private LinearLayout linearInfoGeneral;
    private MasivosDAO masivosDAO;
    private ImageButton btnBuscarGuiaGestionarMasivos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_explorador_entregas_masivos_activity);
        // Passing 0, 0 suppresses the enter transition animation.
        overridePendingTransition(0, 0);
        DOM();
    }

    private void DOM() {

        // Created first because AdicionGuiaMultiGest reads stored guides through it.
        masivosDAO = new MasivosDAO(this);

        ImageButton btnVerGuiasSeleccionadas = (ImageButton) findViewById(R.id.btnVerGuiasSeleccionadas);
        tNumeroGuiaExplorador = (EditText) findViewById(R.id.txtNumeroGuiaExploradorEnvios);
        ImageButton bEscanearNumeroGuia = (ImageButton) findViewById(R.id.btnEscanearNumeroGuia);
        tEstadoGuia = (TextView) findViewById(R.id.txtEstadoGuia);

        ImageButton bAtras = (ImageButton) findViewById(R.id.btnAtras);
        txNumeroGuiaConsultado = (TextView) findViewById(R.id.numGuiaConsultado);
        trEsAlCobroE = (TableRow) findViewById(R.id.trEsAlcobro);
        linearInfoGeneral = (LinearLayout) findViewById(R.id.linearInfoGeneral);

        linearConteoMulGest = (LinearLayout) findViewById(R.id.linearConteoMulGest);
        tvConteoMulGest = (TextView) findViewById(R.id.tvConteoMulGest);

        lineraViewMultiGest = (LinearLayout) findViewById(R.id.lineraViewMultiGest);

        Button bEntregaCorrecta = (Button) findViewById(R.id.btnEntregaCorrecta);
        Button bDevolucion = (Button) findViewById(R.id.btnDevolucion);
        Button btnIntentoEntrega = (Button) findViewById(R.id.btnIntentoEntrega);
        btnBuscarGuiaGestionarMasivos = (ImageButton) findViewById(R.id.btnBuscarGuiaGestionarMasivos);

        bEntregaCorrecta.setOnClickListener(new EntregaCorrecta_OnClick());
        btnIntentoEntrega.setOnClickListener(new IntentoEntrega_OnClick());
        bEscanearNumeroGuia.setOnClickListener(new Escanear_OnClickListener());
        bAtras.setOnClickListener(new btnAtrasOnClickListener());
        bDevolucion.setOnClickListener(new Devolucion_OnClick());

        btnVerGuiasSeleccionadas.setOnClickListener(new OnClickVerGuiasSelecc());
        btnBuscarGuiaGestionarMasivos.setOnClickListener(new bBuscarGuiaGestionarOnClick());

        try {
            Bundle BundleConsultaGuia = getIntent().getExtras();
            if (BundleConsultaGuia != null) {
                MultiGestion = BundleConsultaGuia.getBoolean("MultiGestion");

                if (!MultiGestion) {
                    linearConteoMulGest.setVisibility(View.GONE);
                    lineraViewMultiGest.setVisibility(View.GONE);
                    linearInfoGeneral.setVisibility(View.VISIBLE);

                    GuiaPlanilla = new Gson().fromJson(BundleConsultaGuia.getString("Objeto"), OUGuiaIngresadaAppDC.class);
                    // Disabled in single mode so the shown number cannot drift from GuiaPlanilla.
                    tNumeroGuiaExplorador.setEnabled(false);
                    tNumeroGuiaExplorador.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));
                    ExplorarGuia();

                } else {
                    linearConteoMulGest.setVisibility(View.VISIBLE);
                    lineraViewMultiGest.setVisibility(View.VISIBLE);
                    linearInfoGeneral.setVisibility(View.GONE);

                    // A TypeToken is required because the generic element type is erased at
                    // runtime; Gson builds an ArrayList that AdicionGuiaMultiGest can append to.
                    Type listType = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                    }.getType();
                    GuiasPlanilladas = new Gson().fromJson(BundleConsultaGuia.getString("Objetos"), listType);

                    // A missing or unreadable "Objetos" makes this line or the parse throw, which
                    // falls to the catch branch.
                    cantidadGuias = GuiasPlanilladas.size();
                    tvConteoMulGest.setText(String.valueOf(cantidadGuias) + " Guía(s)");
                    tNumeroGuiaExplorador.setEnabled(true);
                }

            } else {

                // finish comes before startActivity so this screen is removed from the back stack.
                finish();
                startActivity(new Intent(this, NavigationActivity.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            finish();
            startActivity(new Intent(this, NavigationActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult yields null for request codes that did not come from the scanner,
        // which leads to the toast below.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (scanResult != null) {
            String value = scanResult.getContents();
            // Null contents mean the scan was cancelled, and then nothing changes. A scanned "123"
            // fills the field and is either displayed (single mode) or added to the batch.
            if (value != null) {
                tNumeroGuiaExplorador.setText(value);

                if (!MultiGestion) {
                    ExplorarGuia();
                } else {
                    AdicionGuiaMultiGest();
                }
            }
        } else {
            Toast.makeText(this, "Escanee de nuevo.", Toast.LENGTH_LONG).show();
            tNumeroGuiaExplorador.requestFocus();
        }
    }

    private class bBuscarGuiaGestionarOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AdicionGuiaMultiGest();
        }
    }

    /**
     * Validates the number typed or scanned into the field and appends the matching stored guide
     * to GuiasPlanilladas. An empty field does nothing, with no message.
     */
    private void AdicionGuiaMultiGest() {
        boolean encontrada = false;
        boolean registrada = false;
        OUGuiaIngresadaAppDC ouGuiaIngresada = null;

        if (!tNumeroGuiaExplorador.getText().toString().matches("")) {
            // A null result means no guides are stored locally, so the user is asked to force a
            // sync instead of seeing a not-found message.
            List<OUGuiaIngresadaAppDC> lstGuias = masivosDAO.ObtenerGuiasPlanillas();
            if (lstGuias != null) {
                for (OUGuiaIngresadaAppDC item : lstGuias) {
                    // The typed text is compared literally and must equal the whole guide number.
                    if (String.valueOf(item.getNumeroGuia()).equals(tNumeroGuiaExplorador.getText().toString())) {
                        encontrada = true;
                        ouGuiaIngresada = item;
                        break;
                    }
                }

                // Second pass over the current batch to detect duplicates by the same literal
                // number comparison.
                for (OUGuiaIngresadaAppDC item : GuiasPlanilladas) {
                    if (String.valueOf(item.getNumeroGuia()).equals(tNumeroGuiaExplorador.getText().toString())) {
                        registrada = true;
                        break;
                    }
                }

                // A duplicate is reported before the stored-guide check. For example, with batch
                // {100, 200}: typing "200" warns; typing "300" stored locally adds it and the
                // count shows "3 Guía(s)"; typing "300" not stored shows the not-planillada
                // message.
                if (registrada) {
                    Toast.makeText(this, "Esta guía ya esta adicionada", Toast.LENGTH_SHORT).show();
                } else {
                    if (encontrada) {
                        if (!registrada) {
                            GuiasPlanilladas.add(ouGuiaIngresada);
                            cantidadGuias = GuiasPlanilladas.size();
                            tvConteoMulGest.setText(String.valueOf(cantidadGuias) + " Guía(s)");

                            Toast.makeText(this, getString(R.string.AdicionExitosoMasivosMultig), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.GuiaNoPlanillada), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.DebeForzarSincronizacion), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private class EntregaCorrecta_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ExploradorEntregasMasivos.this, EntregaCorrectaMasivos.class);
            Bundle bundleEntregaCorrecta = new Bundle();
            // The flag tells the receiving screen whether to read "Objeto" or "Objetos".
            bundleEntregaCorrecta.putBoolean("MultiGestion", MultiGestion);

            if (!MultiGestion) {
                bundleEntregaCorrecta.putString("Objeto", new Gson().toJson(GuiaPlanilla, OUGuiaIngresadaAppDC.class));
            } else {
                // The whole batch is sent, including guides added on this screen.
                bundleEntregaCorrecta.putString("Objetos", new Gson().toJson(GuiasPlanilladas));
            }

            intent.putExtras(bundleEntregaCorrecta);
            // finish before startActivity, so returning from the next screen does not come back
            // here.
            finish();
            startActivity(intent);
        }
    }

    private class IntentoEntrega_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same hand-off as the delivery button, with the flag and the guide or batch, but to
            // the attempt screen.
            Intent intent = new Intent(ExploradorEntregasMasivos.this, IntentoEntregaMasivos.class);
            Bundle bundleIntentoEntregaCorrecta = new Bundle();
            bundleIntentoEntregaCorrecta.putBoolean("MultiGestion", MultiGestion);

            if (!MultiGestion) {
                bundleIntentoEntregaCorrecta.putString("Objeto", new Gson().toJson(GuiaPlanilla, OUGuiaIngresadaAppDC.class));
            } else {
                bundleIntentoEntregaCorrecta.putString("Objetos", new Gson().toJson(GuiasPlanilladas));
            }

            intent.putExtras(bundleIntentoEntregaCorrecta);
            finish();
            startActivity(intent);
        }
    }

    private class Devolucion_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same hand-off pattern, to the return screen.
            Intent intent = new Intent(ExploradorEntregasMasivos.this, DevolucionMasivos.class);
            Bundle bundleDevolucionMensajero = new Bundle();
            bundleDevolucionMensajero.putBoolean("MultiGestion", MultiGestion);

            if (!MultiGestion) {
                bundleDevolucionMensajero.putString("Objeto", new Gson().toJson(GuiaPlanilla, OUGuiaIngresadaAppDC.class));
            } else {
                bundleDevolucionMensajero.putString("Objetos", new Gson().toJson(GuiasPlanilladas));
            }

            intent.putExtras(bundleDevolucionMensajero);
            finish();
            startActivity(intent);
        }
    }

    private class Escanear_OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            IntentIntegrator scanIntegrator = new IntentIntegrator(ExploradorEntregasMasivos.this);
            // Starts the scanner; its result arrives asynchronously in onActivityResult.
            scanIntegrator.initiateScan();

            // Sets the AplicacionInfo DesdeEntregasPorGestionar flag to true when the scan is
            // launched from here.
            AplicacionInfo.setDesdeEntregasPorGestionar(true);
        }
    }

    /**
     * Single-mode display of GuiaPlanilla; the field was filled from the same guide in DOM, so the
     * empty-field toast appears only if the field was cleared.
     */
    private void ExplorarGuia() {

        if (!tNumeroGuiaExplorador.getText().toString().matches("")) {
            txNumeroGuiaConsultado.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));

            tEstadoGuia.setText(GuiaPlanilla.getNombreEstadoGuia());
        } else {
            Toast.makeText(this, getString(R.string.DiligenciaNumeroGuia), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the scanner.
        ComunDAO comunDAO = new ComunDAO(this);
        comunDAO.ObtenerAplicacionInfo();
    }

    @Override
    public void onBackPressed() {
        // Replaces default back behavior; the back button and the empty-batch case in the dialog
        // both route through here.
        finish();
        Intent intent = new Intent(ExploradorEntregasMasivos.this, NavigationActivity.class);
        startActivity(intent);
    }

    //CLASES PRIVADAS LISTENERS
    private class btnAtrasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }


    private class OnClickVerGuiasSelecc implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // With an empty batch the button does nothing.
            if (cantidadGuias > 0) {

                View viewListaGuiasSeleccionadas = LayoutInflater.from(ExploradorEntregasMasivos.this).inflate(R.layout.cus_dialog_lst_guias_sel, null, false);
                RecyclerView rvDialogGuiasSel = (RecyclerView) viewListaGuiasSeleccionadas.findViewById(R.id.rvDialogGuiasSel);
                LinearLayoutManager lm = new LinearLayoutManager(ExploradorEntregasMasivos.this);
                rvDialogGuiasSel.setLayoutManager(lm);

                // The adapter gets the same list object as GuiasPlanilladas, and a new adapter is
                // built each time the dialog opens.
                rvPlanillaMultiGestion = new RVPlanillaMultiGestion(GuiasPlanilladas);
                rvDialogGuiasSel.setAdapter(rvPlanillaMultiGestion);
                rvPlanillaMultiGestion.notifyDataSetChanged();
                rvPlanillaMultiGestion.setOnClickEnZonaMasivos(new OnClickEntregaEnZonaMasivos());

                alertDialogBuilder = new AlertDialog.Builder(ExploradorEntregasMasivos.this);
                alertDialogBuilder.setView(viewListaGuiasSeleccionadas);
                alertDialog = alertDialogBuilder.create();
                // Cancelable, so tapping outside or back closes the dialog without touching the
                // batch.
                alertDialog.setCancelable(true);
                alertDialog.show();
            }
        }
    }

    private class OnClickEntregaEnZonaMasivos implements RVPlanillaMultiGestion.IOnClickEnZonaMasivos {
        @Override
        public void onItemClick(View view, int position) {

            // Recounts from the list size rather than decrementing, so the label matches whatever
            // the list holds after the adapter handled the click.
            cantidadGuias = GuiasPlanilladas.size();
            tvConteoMulGest.setText(String.valueOf(cantidadGuias) + " Guía(s)");

            rvPlanillaMultiGestion.notifyDataSetChanged();

            // When the batch becomes empty, the dialog is closed and the screen is left through
            // onBackPressed.
            if (cantidadGuias <= 0) {
                alertDialog.dismiss();
                onBackPressed();
            }
        }
    }


}
