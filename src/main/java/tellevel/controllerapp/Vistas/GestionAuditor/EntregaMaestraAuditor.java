package tellevel.controllerapp.Vistas.GestionAuditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.DescargueControllerAppRequest;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.MotivoDescargueRequest;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Records the auditor's master delivery of one guide, with a master-delivery reason. It is saved
 * offline as type "EMA" and the guide is left Entregada.
 */
public class EntregaMaestraAuditor extends Activity {
    private EditText tObservacionesEntregaMaestra;
    private ADMotivoGuiaDC MotivoGuiaSeleccionado;
    private LogisticaInversaDAO logisticaInversaDAO;
    private ParametrosDAO parametrosDAO;
    private OUGuiaIngresadaAppDC GuiaPlanilla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrega_maestra_auditor);

        this.overridePendingTransition(0, 0);

        logisticaInversaDAO = new LogisticaInversaDAO(this);
        parametrosDAO = new ParametrosDAO(this);

        DOM();
    }

    private void DOM() {
        Spinner spMotivoCausal = (Spinner) findViewById(R.id.spinMotivoCausal);
        tObservacionesEntregaMaestra = (EditText) findViewById(R.id.txtObservacionEntregaMaestraAuditor);
        ImageButton bGuardarEntregaMaestra = (ImageButton) findViewById(R.id.btnGuardarEntregaMaestraAuditor);
        TextView tNumeroGuiaLabel = (TextView) findViewById(R.id.txtNumeroGuiaLabel);
        ImageButton bAtras = (ImageButton) findViewById(R.id.btnAtras);

        bGuardarEntregaMaestra.setOnClickListener(new GuardarEntregaMaestra_OnClick());
        spMotivoCausal.setOnItemSelectedListener(new MotivoCausalSeleccionado_ItemSelected());
        bAtras.setOnClickListener(new AtrasOnClickListener());

        Bundle bundleEntregaMaestra = getIntent().getExtras();

        if (bundleEntregaMaestra != null) {
            GuiaPlanilla = new Gson().fromJson(bundleEntregaMaestra.getString("Objeto"), OUGuiaIngresadaAppDC.class);
            tNumeroGuiaLabel.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));

            // These reasons are stored without a placeholder, so the first one starts selected.
            List<ADMotivoGuiaDC> motivosGuia = logisticaInversaDAO.ObtenerMotivosEntregaMaestraAuditor();
            if (motivosGuia != null) {
                ArrayAdapter<ADMotivoGuiaDC> arrayAdapterMotivoGuia = new ArrayAdapter<>(this, R.layout.custom_spinner_black, motivosGuia);
                spMotivoCausal.setAdapter(arrayAdapterMotivoGuia);
            } else {
                Toast.makeText(this, getString(R.string.ConsultarMSinConexion), Toast.LENGTH_LONG).show();
                onBackPressed();
            }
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

    public class GuardarEntregaMaestra_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (logisticaInversaDAO.ConsultarDescargueGuiaPendientes(GuiaPlanilla.getNumeroGuia())) {
                finish();
                Toast.makeText(EntregaMaestraAuditor.this, getString(R.string.GuiaDescargada), Toast.LENGTH_LONG).show();
                return;
            }

            if (tObservacionesEntregaMaestra.getText().toString().matches("")) {
                Toast.makeText(EntregaMaestraAuditor.this, getString(R.string.DebeDiligenciarObser), Toast.LENGTH_LONG).show();
            } else {
                if (AplicacionInfo.getGeolocationEnabled(EntregaMaestraAuditor.this)) {
                    DescargueEntregaMaestra();
                } else {
                    Toast.makeText(EntregaMaestraAuditor.this, getString(R.string.ActiveSuPlan), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void DescargueEntregaMaestra() {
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
                descargueControllerAppRequest.setObservaciones(tObservacionesEntregaMaestra.getText().toString().trim());
                descargueControllerAppRequest.setMotivoGuia(new MotivoDescargueRequest(MotivoGuiaSeleccionado.getIdMotivoGuia(), MotivoGuiaSeleccionado.getDescripcion(), MotivoGuiaSeleccionado.getTiempoAfectacion(), false, MotivoGuiaSeleccionado.isEsEscaneo()));
                descargueControllerAppRequest.setNombreQuienRecibe("");
                descargueControllerAppRequest.setIdEstado((short) ADEnumEstadoGuia.Entregada);
                descargueControllerAppRequest.setUsuario(AplicacionInfo.getIdUsuario());

                descargueControllerAppRequest.setNumeroGuia(GuiaPlanilla.getNumeroGuia());
                descargueControllerAppRequest.setIdPlanilla(GuiaPlanilla.getPlanilla());
                descargueControllerAppRequest.setFechaEntrega(GuiaPlanilla.getFechaAuditoria());
                descargueControllerAppRequest.setFechaGrabacion(fechaGrabacion);
                descargueControllerAppRequest.setTelefono(GuiaPlanilla.getTelefono());

                boolean descargueCorrecto = logisticaInversaDAO.InsertarDescargueOfflineTransaction(descargueControllerAppRequest,
                        LIEnumTipoDescargueDC.ENTREGAMAESTRA_AUDITOR, GuiaPlanilla, ADEnumEstadoGuia.Entregada);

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

    private class MotivoCausalSeleccionado_ItemSelected implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            MotivoGuiaSeleccionado = (ADMotivoGuiaDC) parent.getAdapter().getItem(position);
            tObservacionesEntregaMaestra.setHint(MotivoGuiaSeleccionado.getDescripcion());
            tObservacionesEntregaMaestra.clearFocus();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    private class AtrasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EntregaMaestraAuditor.this.finish();
        }
    }
}
