/*
 * Shows one delivery guide passed in as JSON under the "Objeto" extra and lets the courier open
 * the correct-delivery or return screen for it. onCreate inflates the layout, then cargarDOM binds
 * the views, wires the buttons and parses the extra into GuiaPlanilla. ExplorarGuia then fills in
 * the number, the status text, the al-cobro row and which decision buttons are visible, all from
 * that object. Both decision listeners serialize the same GuiaPlanilla back under the same
 * "Objeto" key, so the next screen receives the guide as this one got it. If there are no extras,
 * or anything in the loading step throws, NavigationActivity is started instead.
 */
package tellevel.controllerapp.Vistas.Explorador.Mensajeria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.GestionMensajero.DevolucionMensajero;
import tellevel.controllerapp.Vistas.GestionMensajero.EntregaCorrectaMensajero;
import tellevel.controllerapp.Vistas.NavigationActivity;

public class ExploradorEntregasMensajeria extends Activity
{
    private EditText tNumeroGuiaExplorador;
    private TextView txNumeroGuiaConsultado;
    private ImageButton bEscanearNumeroGuia;
    private LinearLayout linearInfoGeneralView;
    private TextView tEstadoGuia;
    private LinearLayout llDecisionesMensajero;
    private Button bDevolucionMensajero;
    private TextView tEsAlcobro;
    private TableRow trEsAlCobroE;
    /**
     * Guide parsed from the incoming extra; ExplorarGuia and both decision listeners read it, so
     * it must be set before either of them runs.
     */
    private OUGuiaIngresadaAppDC GuiaPlanilla;
    private ImageButton bAtras;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_explorador_gestion_entregas_men);
        // Passing 0 for both animations turns off the enter and exit transition for this activity.
        overridePendingTransition(0,0);
        cargarDOM();
    }


    private void cargarDOM()
    {
        tNumeroGuiaExplorador = (EditText)findViewById(R.id.txtNumeroGuiaExploradorEnvios);
        bEscanearNumeroGuia = (ImageButton)findViewById(R.id.btnEscanearNumeroGuia);
        linearInfoGeneralView = (LinearLayout)findViewById(R.id.linearInfoGeneral);
        tEstadoGuia = (TextView)findViewById(R.id.txtEstadoGuia);
        bAtras = (ImageButton)findViewById(R.id.btnAtras);
        txNumeroGuiaConsultado = (TextView) findViewById(R.id.numGuiaConsultado);
        tEsAlcobro = ( TextView) findViewById(R.id.txtEsAlcobro);
        trEsAlCobroE = (TableRow) findViewById(R.id.trEsAlcobro);
        llDecisionesMensajero = (LinearLayout)findViewById(R.id.llDecisionesMensajero);
        Button bEntregaCorrectaMensajero = (Button)findViewById(R.id.btnEntregaCorrectaMensajero);
        bDevolucionMensajero = (Button)findViewById(R.id.btnDevolucionMensajero);

        bEntregaCorrectaMensajero.setOnClickListener(new EntregaCorrectaMensajero_OnClick());
        bDevolucionMensajero.setOnClickListener(new DevolucionMensajero_OnClick());


        bAtras.setOnClickListener(new btnAtrasOnClickListener());
        // Keeps the soft keyboard hidden on entry, even though the guide number field is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        try
        {
            Bundle BundleConsultaGuia = getIntent().getExtras();
            // getExtras returns null when the starting intent carried no extras; then there is no
            // guide to show and the user is sent to the navigation screen.
            if (BundleConsultaGuia != null)
            {
                // The key must match the "Objeto" key used by whoever starts this activity. If the
                // key is absent, Gson returns null for the null string, the next line throws, and
                // the catch below opens the navigation screen.
                GuiaPlanilla =new Gson().fromJson(BundleConsultaGuia.getString("Objeto"), OUGuiaIngresadaAppDC.class);
                tNumeroGuiaExplorador.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));
                ExplorarGuia();
            }
            else
            {
                // This activity is not finished here; a NavigationActivity is started on top of
                // it.
                startActivity(new Intent(this, NavigationActivity.class));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            startActivity(new Intent(this, NavigationActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // parseActivityResult returns null for results that do not belong to the scanner request,
        // which sends control to the else branch with its toast.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null)
        {
            String value = scanResult.getContents();
            // getContents is null when the scan was cancelled, and then nothing on the screen
            // changes.
            if (value != null)
            {
                tNumeroGuiaExplorador.setText(value);
                // ExplorarGuia redraws from GuiaPlanilla, not from the text just placed in the
                // field.
                ExplorarGuia();
            }
        } else
        {
            Toast.makeText(this, "Escanee de nuevo.", Toast.LENGTH_LONG).show();
            tNumeroGuiaExplorador.requestFocus();
        }
    }


    private void ExplorarGuia()
    {
        // The row is only ever made visible here, so for guides that are not al cobro it keeps the
        // visibility set in the layout.
        if (GuiaPlanilla.isEsAlCobro())
        {
            trEsAlCobroE.setVisibility(View.VISIBLE);
        }
        txNumeroGuiaConsultado.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));
        // Stays empty for any state other than the four compared below, so the status label is
        // blank in that case.
        String ultimoEstado="";
        if (GuiaPlanilla.getIdEstadoGuia()==ADEnumEstadoGuia.EnReparto)
        {
            ultimoEstado = "EN REPARTO";
        }
        else if (GuiaPlanilla.getIdEstadoGuia()==ADEnumEstadoGuia.NoEntregada)
        {
            ultimoEstado = "INTENTO DE ENTREGA";
        }
        else if (GuiaPlanilla.getIdEstadoGuia()==ADEnumEstadoGuia.Auditoria)
        {
            ultimoEstado = "AUDITORIA";
        }
        else if (GuiaPlanilla.getIdEstadoGuia()==ADEnumEstadoGuia.Entregada)
        {
            ultimoEstado = "ENTREGADA";
        }

        tEstadoGuia.setText(ultimoEstado);

        //Mostrar controles de las entregas y devoluciones en caso de que la entrega permita esto
        if (GuiaPlanilla.getIdEstadoGuia()==ADEnumEstadoGuia.EnReparto)
        {
            llDecisionesMensajero.setVisibility(View.VISIBLE);
        }
        //En caso de que sea No Entregada, permitir que el mensajero vuelva a hacer la entrega pero NO permita la Devolucion
        else if (GuiaPlanilla.getIdEstadoGuia()==ADEnumEstadoGuia.NoEntregada)
        {
            llDecisionesMensajero.setVisibility(View.VISIBLE);
            // GONE removes the return button from the layout entirely, while the correct-delivery
            // button in the same container stays visible.
            bDevolucionMensajero.setVisibility(View.GONE);
        }
        else //En cualquier otro caso, no mostrar los controles de entregas de mensajeria
        {
            llDecisionesMensajero.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, for example when coming back from the scanner or from the delivery
        // and return screens.
        ComunDAO comunDAO = new ComunDAO(this);
        comunDAO.ObtenerAplicacionInfo();
    }


    private class btnAtrasOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            onBackPressed();
        }
    }



    /**
     * Starts the ZXing scan, whose result comes back through onActivityResult, and sets the shared
     * AplicacionInfo.setDesdeEntregasPorGestionar flag to true.
     */
    private class Escanear_OnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            IntentIntegrator scanIntegrator = new IntentIntegrator(ExploradorEntregasMensajeria.this);
            scanIntegrator.initiateScan();
            AplicacionInfo.setDesdeEntregasPorGestionar(true);
        }
    }

    private class EntregaCorrectaMensajero_OnClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(ExploradorEntregasMensajeria.this, EntregaCorrectaMensajero.class);
            Bundle bundleEntregaCorrecta = new Bundle();
            // Serializes the current guide under the same "Objeto" key this screen reads, so
            // EntregaCorrectaMensajero can parse it the same way.
            bundleEntregaCorrecta.putString("Objeto", new Gson().toJson(GuiaPlanilla, OUGuiaIngresadaAppDC.class));
            intent.putExtras(bundleEntregaCorrecta);
            startActivity(intent);
        }
    }

    private class DevolucionMensajero_OnClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(ExploradorEntregasMensajeria.this, DevolucionMensajero.class);
            Bundle bundleDevolucionMensajero = new Bundle();
            // Same payload and key as the correct-delivery listener; only the target activity
            // differs.
            bundleDevolucionMensajero.putString("Objeto",new Gson().toJson(GuiaPlanilla,OUGuiaIngresadaAppDC. class));
            intent.putExtras(bundleDevolucionMensajero);
            startActivity(intent);
        }
    }
}
