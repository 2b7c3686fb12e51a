package tellevel.controllerapp.Vistas.GestionAuditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.DescargueControllerAppRequest;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Records the auditor's correct delivery of one guide, with who received it. It is saved offline
 * as type "ECA" and the guide is left Entregada.
 */
public class EntregaCorrectaAuditor extends Activity {
    private EditText tNombreQuienRecibe;
    private EditText tIdentificacionQuienRecibe;
    private LogisticaInversaDAO logisticaInversaDAO;
    private ParametrosDAO parametrosDAO;
    private OUGuiaIngresadaAppDC GuiaPlanilla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrega_correcta_auditor);

        this.overridePendingTransition(0, 0);

        logisticaInversaDAO = new LogisticaInversaDAO(this);
        parametrosDAO = new ParametrosDAO(this);

        DOM();
    }

    private void DOM() {
        tNombreQuienRecibe = (EditText) findViewById(R.id.txtNombreQuienRecibe);
        tIdentificacionQuienRecibe = (EditText) findViewById(R.id.txtIdentificacionQuienRecibe);
        ImageButton bGuardarEntregaCorrecta = (ImageButton) findViewById(R.id.btnGuardarEntregaCorrectaAuditor);
        TextView tNumeroGuiaLabel = (TextView) findViewById(R.id.txtNumeroGuiaLabel);
        ImageButton bAtras = (ImageButton) findViewById(R.id.btnAtras);

        bGuardarEntregaCorrecta.setOnClickListener(new GuardarEntregaCorrecta_OnClick());
        bAtras.setOnClickListener(new AtrasOnClickListener());

        Bundle bundleEntregaCorrecta = getIntent().getExtras();

        if (bundleEntregaCorrecta != null) {
            GuiaPlanilla = new Gson().fromJson(bundleEntregaCorrecta.getString("Objeto"), OUGuiaIngresadaAppDC.class);
            tNumeroGuiaLabel.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));
        } else {
            backPressedMenu();
        }
    }

    public void backPressedMenu() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(this);
        comunDAO.ObtenerAplicacionInfo();
    }

    public class GuardarEntregaCorrecta_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (logisticaInversaDAO.ConsultarDescargueGuiaPendientes(GuiaPlanilla.getNumeroGuia())) {
                finish();
                Toast.makeText(EntregaCorrectaAuditor.this, getString(R.string.GuiaDescargada), Toast.LENGTH_LONG).show();
                return;
            }

            if (tNombreQuienRecibe.getText().toString().trim().matches("")) {
                Toast.makeText(EntregaCorrectaAuditor.this, getString(R.string.DebeDiligenciarNombreRecibeAuditor), Toast.LENGTH_LONG).show();
            } else if (tIdentificacionQuienRecibe.getText().toString().trim().matches("")) {
                Toast.makeText(EntregaCorrectaAuditor.this, getString(R.string.DebeDiligenciarIdentificacionRecibeAuditor), Toast.LENGTH_LONG).show();
            } else {
                if (AplicacionInfo.getGeolocationEnabled(EntregaCorrectaAuditor.this)) {
                    DescargueEntregaCorrecta();
                } else {
                    Toast.makeText(EntregaCorrectaAuditor.this, getString(R.string.ActiveSuPlan), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void DescargueEntregaCorrecta() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fechaGrabacion = format1.format(calendar.getTime());

        DescargueControllerAppRequest descargueControllerAppRequest = new DescargueControllerAppRequest();
        POUbicacionMensajero poUbicacionMensajero = parametrosDAO.ConsultarPosicionMensajeroSinEnviar();

        if (poUbicacionMensajero != null) {
            if (poUbicacionMensajero.getLatitud() != 0.0 && poUbicacionMensajero.getLongitud() != 0.0) {
                descargueControllerAppRequest.setLatitud(String.valueOf(poUbicacionMensajero.getLatitud()));
                descargueControllerAppRequest.setLongitud(String.valueOf(poUbicacionMensajero.getLongitud()));

                descargueControllerAppRequest.setIdMensajero(AplicacionInfo.getIdMensajero());
                descargueControllerAppRequest.setIdCiudad(AplicacionInfo.getIdCiudad());
                descargueControllerAppRequest.setNombreCiudad(AplicacionInfo.getNombreCiudadOrigen());
                descargueControllerAppRequest.setNombreQuienRecibe(tNombreQuienRecibe.getText().toString().trim());
                descargueControllerAppRequest.setIdentificacionQuienRecibe(Long.parseLong(tIdentificacionQuienRecibe.getText().toString().trim()));
                descargueControllerAppRequest.setIdEstado((short) ADEnumEstadoGuia.Entregada);
                descargueControllerAppRequest.setUsuario(AplicacionInfo.getIdUsuario());

                descargueControllerAppRequest.setNumeroGuia(GuiaPlanilla.getNumeroGuia());
                descargueControllerAppRequest.setIdPlanilla(GuiaPlanilla.getPlanilla());
                descargueControllerAppRequest.setFechaEntrega(GuiaPlanilla.getFechaAuditoria());
                descargueControllerAppRequest.setFechaGrabacion(fechaGrabacion);
                descargueControllerAppRequest.setTelefono(GuiaPlanilla.getTelefono());

                // The stored row and the guide's new state are written in one transaction.
                boolean descargueCorrecto = logisticaInversaDAO.InsertarDescargueOfflineTransaction(descargueControllerAppRequest,
                        LIEnumTipoDescargueDC.ENTREGACORRECTA_AUDITOR, GuiaPlanilla, ADEnumEstadoGuia.Entregada);

                finish();

                if (descargueCorrecto)
                    Toast.makeText(this, getString(R.string.DescargueSatisfactorioAuditor), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, getString(R.string.ErrorGuardandoDescargueAuditor), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.ActiveSuPlan), Toast.LENGTH_LONG).show();
                backPressedMenu();
            }
        } else {
            Toast.makeText(this, getString(R.string.NoHayGeoposicion), Toast.LENGTH_LONG).show();
            backPressedMenu();
        }
    }

    private class AtrasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EntregaCorrectaAuditor.this.finish();
        }
    }
}
