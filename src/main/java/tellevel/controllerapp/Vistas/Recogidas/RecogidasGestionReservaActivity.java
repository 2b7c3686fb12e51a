/*
 * Handles one reserved pickup passed in the extras: it shows the pickup's type and address, takes
 * the point's QR code by scanner or by typing, and confirms it. Confirmation refuses a pickup
 * already stored offline or a blank code, then hands the activity and the code field to the camera
 * action registered for RECOGIDAS_RESERVADAS. The screen closes once the DAO reports the pickup
 * stored offline.
 */
package tellevel.controllerapp.Vistas.Recogidas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.EnumOrigenAccionCamara;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Recogidas.RecogidasDAO;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;
import tellevel.controllerapp.R;

/**
 * Gestiona una recogida reservada (extras "Origen" y "Objeto"): el mensajero escanea o digita el
 * codigo QR del punto y el origen de camara RECOGIDAS_RESERVADAS lo valida y guarda la recogida.
 */
public class RecogidasGestionReservaActivity extends Activity {

    private EditText tCodigoQRRecogida;
    /**
     * Read from the "Objeto" extra in DOM and used as the pickup id for the offline checks.
     */
    private RGRecogidasDC recogidaReservada;
    private RecogidasDAO recogidasDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recogidas_gestion_reserva);

        this.overridePendingTransition(0, 0);

        recogidasDAO = new RecogidasDAO(this);

        DOM();
    }

    private void DOM() {
        TextView tTipoRecogida = (TextView) findViewById(R.id.txtTipoRecogidaReserva);
        TextView tDireccionRecogida = (TextView) findViewById(R.id.txtDireccionRecogidaReserva);
        // Kept as a field because both the typed path and the scan result read or write this code.
        tCodigoQRRecogida = (EditText) findViewById(R.id.txtCodigoQRRecogidaReserva);
        ImageButton bEscanearQR = (ImageButton) findViewById(R.id.btnEscanearQRRecogidaReserva);
        Button bConfirmarRecogida = (Button) findViewById(R.id.btnConfirmarRecogidaReserva);
        ImageButton bAtras = (ImageButton) findViewById(R.id.btnAtras);

        bEscanearQR.setOnClickListener(new EscanearQR_OnClick());
        bConfirmarRecogida.setOnClickListener(new ConfirmarRecogida_OnClick());
        bAtras.setOnClickListener(new AtrasOnClickListener());

        Bundle bundleRecogida = getIntent().getExtras();

        if (bundleRecogida != null) {
            recogidaReservada = new Gson().fromJson(bundleRecogida.getString("Objeto"), RGRecogidasDC.class);
            // CORecogidasReservadas lee la recogida desde AplicacionInfo.
            AplicacionInfo.setRecogidaReservada(recogidaReservada);

            // Only an "Origen" of exactly "RecogidaEsporadica" shows the sporadic label; any other
            // value, or none, shows the fixed-pickup label.
            tTipoRecogida.setText("RecogidaEsporadica".equals(bundleRecogida.getString("Origen")) ? getString(R.string.txtRecogidaEsporadicaGestion) : getString(R.string.txtRecogidaFijaGestion));
            tDireccionRecogida.setText(recogidaReservada.getDireccion());
        } else {
            // Without extras there is no pickup to handle, so the screen closes.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks ComunDAO for the application info on every resume, including the return from the
        // scanner.
        ComunDAO comunDAO = new ComunDAO(this);
        comunDAO.ObtenerAplicacionInfo();
    }

    /**
     * Resultado del escaner: el codigo leido se pone en el campo y se confirma la recogida.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZXing returns null here for a result that its scanner did not start, and this screen
        // answers that with a toast.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            String value = scanResult.getContents();
            // Null es un escaneo cancelado.
            if (value != null) {
                tCodigoQRRecogida.setText(value.trim());
                // A scanned code is confirmed at once, with no tap on the confirm button.
                ConfirmarRecogida();
            }
        } else {
            Toast.makeText(this, "Escanee de nuevo.", Toast.LENGTH_LONG).show();
        }
    }

    private void ConfirmarRecogida() {
        // Una recogida ya guardada offline no se vuelve a guardar.
        if (recogidasDAO.ValidarGestionRecogidaOffline(recogidaReservada.getId())) {
            Toast.makeText(this, getString(R.string.txtRecogidaYaGestionada), Toast.LENGTH_LONG).show();
            finish();
        } else if (tCodigoQRRecogida.getText().toString().trim().matches("")) {
            Toast.makeText(this, getString(R.string.txtDiligencieCodigoQRRecogida), Toast.LENGTH_LONG).show();
        } else {
            // The camera action gets this activity, null, and the code field holding the code.
            AplicacionInfo.getOrigenesCameraIntent(EnumOrigenAccionCamara.RECOGIDAS_RESERVADAS).AccionCamara(this, null, tCodigoQRRecogida);

            // Guardada la recogida, esta pantalla ya no vuelve.
            if (recogidasDAO.ValidarGestionRecogidaOffline(recogidaReservada.getId()))
                finish();
        }
    }

    private class EscanearQR_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The scanner's answer returns through onActivityResult.
            IntentIntegrator scanIntegrator = new IntentIntegrator(RecogidasGestionReservaActivity.this);
            scanIntegrator.initiateScan();
        }
    }

    private class ConfirmarRecogida_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ConfirmarRecogida();
        }
    }

    private class AtrasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Back closes the screen without saving.
            RecogidasGestionReservaActivity.this.finish();
        }
    }
}
