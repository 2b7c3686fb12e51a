/*
 * Shows one guide to an auditor and lets them forward it to one of three follow-up screens.
 * onCreate builds the view and calls cargarDOM. cargarDOM wires the buttons, decodes the guide
 * from the JSON "Objeto" extra into GuiaPlanilla, and calls ExplorarGuia. ExplorarGuia fills the
 * number and status label and chooses which action buttons to show. GuiaPlanilla is the shared
 * state: each button listener serializes it back to JSON under the same "Objeto" key, so the
 * target screens receive the guide as it was received here.
 */
package tellevel.controllerapp.Vistas.Explorador.Auditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;

import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.GestionAuditor.DevolucionRatificadaAuditor;
import tellevel.controllerapp.Vistas.GestionAuditor.EntregaCorrectaAuditor;
import tellevel.controllerapp.Vistas.GestionAuditor.EntregaMaestraAuditor;
import tellevel.controllerapp.Vistas.NavigationActivity;

public class ExploradorEntregasAuditor extends Activity {
    EditText tNumeroGuiaExplorador;
    Button bEntregaPorAuditor;
    Button bDevolucionRatificadaAuditor;
    Button bEntregaMaestraAuditor;
    /**
     * Decoded in cargarDOM; read by ExplorarGuia and re-serialized by each of the three action
     * listeners.
     */
    OUGuiaIngresadaAppDC GuiaPlanilla;
    TextView txNumeroGuiaConsultado;
    TextView txtEsAlcobro;
    TableRow trEsAlCobroE;
    TextView tEstadoGuia;

    View viewPrincipal;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_explorador_gestion_entregas_aud);
        // Keeps the soft keyboard hidden on open even though the screen holds an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        cargarDOM();
    }

    private void cargarDOM() {
        tNumeroGuiaExplorador = (EditText) findViewById(R.id.txtNumeroGuiaExploradorEnvios);
        bEntregaPorAuditor = (Button) findViewById(R.id.btnEntregaPorAuditor);
        bDevolucionRatificadaAuditor = (Button) findViewById(R.id.btnDevolucionRatificadaAuditor);
        bEntregaMaestraAuditor = (Button) findViewById(R.id.btnEntregaMaestraAuditor);
        ImageButton bAtras = (ImageButton) findViewById(R.id.btnAtras);
        txNumeroGuiaConsultado = (TextView) findViewById(R.id.numGuiaConsultado);
        trEsAlCobroE = (TableRow) findViewById(R.id.trEsAlcobro);
        txtEsAlcobro = (TextView) findViewById(R.id.txtEsAlcobro);
        tEstadoGuia = (TextView) findViewById(R.id.txtEstadoGuia);

        // Listeners are attached before the extras are parsed, so the buttons are wired even when
        // parsing fails.
        bEntregaPorAuditor.setOnClickListener(new EntregaCorrectaAuditor_OnClick());
        bDevolucionRatificadaAuditor.setOnClickListener(new DevolucionRatificada_OnClick());
        bEntregaMaestraAuditor.setOnClickListener(new EntregaMaestra_OnClick());
        bAtras.setOnClickListener(new btnAtrasOnClickListener());

        try {
            Bundle BundleConsultaGuia = getIntent().getExtras();
            if (BundleConsultaGuia != null) {
                // The "Objeto" extra must be JSON for OUGuiaIngresadaAppDC; malformed JSON throws
                // and lands in the catch branch below, which opens NavigationActivity.
                GuiaPlanilla = new Gson().fromJson(BundleConsultaGuia.getString("Objeto"), OUGuiaIngresadaAppDC.class);
                // The field is filled before ExplorarGuia runs because ExplorarGuia skips all work
                // while the field is empty.
                tNumeroGuiaExplorador.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));
                ExplorarGuia();
            } else {
                // With no extras at all, NavigationActivity is started without calling finish, so
                // this screen stays on the back stack.
                startActivity(new Intent(this, NavigationActivity.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            startActivity(new Intent(this, NavigationActivity.class));
        }
    }

    //Listeners
    private class EntregaCorrectaAuditor_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ExploradorEntregasAuditor.this, EntregaCorrectaAuditor.class);
            Bundle bundleEntregaCorrecta = new Bundle();

            // The guide is serialized with its explicit class so the target screen can read it
            // back from "Objeto" with the same type.
            bundleEntregaCorrecta.putString("Objeto", new Gson().toJson(GuiaPlanilla, OUGuiaIngresadaAppDC.class));
            intent.putExtras(bundleEntregaCorrecta);
            startActivity(intent);
        }
    }

    private class DevolucionRatificada_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ExploradorEntregasAuditor.this, DevolucionRatificadaAuditor.class);
            Bundle bundleDevolucionRatificada = new Bundle();
            bundleDevolucionRatificada.putString("Objeto", new Gson().toJson(GuiaPlanilla, OUGuiaIngresadaAppDC.class));
            intent.putExtras(bundleDevolucionRatificada);
            startActivity(intent);
        }
    }

    private class EntregaMaestra_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ExploradorEntregasAuditor.this, EntregaMaestraAuditor.class);
            Bundle bundleEntregaMaestra = new Bundle();
            bundleEntregaMaestra.putString("Objeto", new Gson().toJson(GuiaPlanilla, OUGuiaIngresadaAppDC.class));
            intent.putExtras(bundleEntregaMaestra);
            startActivity(intent);
        }
    }

    private class btnAtrasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Delegates to the Activity's default back handling.
            onBackPressed();
        }
    }

    /**
     * Does nothing when the number field is empty; matches("") is true only for the empty string.
     */
    private void ExplorarGuia() {

        if (!tNumeroGuiaExplorador.getText().toString().matches("")) {

            // The collect-on-delivery row is shown or hidden from the guide's flag, not left at
            // its layout default.
            if (GuiaPlanilla.isEsAlCobro()) {
                trEsAlCobroE.setVisibility(View.VISIBLE);
            } else {
                trEsAlCobroE.setVisibility(View.GONE);
            }

            txNumeroGuiaConsultado.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));
            String ultimoEstado = "";

            // Status ids 7, 29 and 11 get fixed labels; for any other id the label stays the empty
            // string set above.
            if (GuiaPlanilla.getIdEstadoGuia() == 7) {
                ultimoEstado = "INTENTO DE ENTREGA";
            } else if (GuiaPlanilla.getIdEstadoGuia() == 29) {
                ultimoEstado = "AUDITORIA";
            } else if (GuiaPlanilla.getIdEstadoGuia() == 11) {
                ultimoEstado = "ENTREGADA";
            }

            tEstadoGuia.setText(ultimoEstado);

            // In Auditoria state all three actions show; in NoEntregada the ratified-return button
            // is hidden; for any other state the buttons keep their layout visibility.
            if(GuiaPlanilla.getIdEstadoGuia()== ADEnumEstadoGuia.Auditoria){
                bDevolucionRatificadaAuditor.setVisibility(View.VISIBLE);
                bEntregaPorAuditor.setVisibility(View.VISIBLE);
                bEntregaMaestraAuditor.setVisibility(View.VISIBLE);
            }else if(GuiaPlanilla.getIdEstadoGuia()== ADEnumEstadoGuia.NoEntregada){
                bDevolucionRatificadaAuditor.setVisibility(View.GONE);
                bEntregaPorAuditor.setVisibility(View.VISIBLE);
                bEntregaMaestraAuditor.setVisibility(View.VISIBLE);
            }

        }
    }


}
