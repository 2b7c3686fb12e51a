package tellevel.controllerapp.Vistas.GestionAuditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.DescargueControllerAppRequest;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIContador;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.MotivoDescargueRequest;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.EnumContadorIntEntMasivosDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Records the auditor's ratified return of one guide, with a return reason and the data its
 * flags ask for. It is saved offline as type "DA" and the guide is left DevolucionRatificada.
 */
public class DevolucionRatificadaAuditor extends Activity {
    private EditText tObservacionesDevolucion;
    private EditText tDescripcionPredio;
    private EditText tNumeroContador;
    private LinearLayout llCapturaContador;
    private Spinner spTipoContador;
    private ADMotivoGuiaDC MotivoGuiaSeleccionado;
    private LogisticaInversaDAO logisticaInversaDAO;
    private ParametrosDAO parametrosDAO;
    private OUGuiaIngresadaAppDC GuiaPlanilla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devolucion_ratificada_auditor);

        this.overridePendingTransition(0, 0);

        logisticaInversaDAO = new LogisticaInversaDAO(this);
        parametrosDAO = new ParametrosDAO(this);

        DOM();
    }

    private void DOM() {
        Spinner spMotivoCausal = (Spinner) findViewById(R.id.spinMotivoCausal);
        tObservacionesDevolucion = (EditText) findViewById(R.id.txtObservacionDevolucionMensajero);
        tDescripcionPredio = (EditText) findViewById(R.id.txtDescripcionPredio);
        llCapturaContador = (LinearLayout) findViewById(R.id.llCapturaContador);
        spTipoContador = (Spinner) findViewById(R.id.spinTipoContador);
        tNumeroContador = (EditText) findViewById(R.id.txtNumeroContador);
        ImageButton bGuardarDevolucion = (ImageButton) findViewById(R.id.btnGuardarDevolucionMensajero);
        TextView tNumeroGuiaLabel = (TextView) findViewById(R.id.txtNumeroGuiaLabel);
        ImageButton bAtras = (ImageButton) findViewById(R.id.btnAtras);

        bGuardarDevolucion.setOnClickListener(new GuardarDevolucionRatificada_OnClick());
        spMotivoCausal.setOnItemSelectedListener(new MotivoCausalSeleccionado_ItemSelected());
        bAtras.setOnClickListener(new AtrasOnClickListener());

        // The counter types are the two kept in EnumContadorIntEntMasivosDC.
        List<LIContador> tiposContador = new ArrayList<>();
        tiposContador.add(NuevoContador(EnumContadorIntEntMasivosDC.GAS, getString(R.string.ContadorGasAuditor)));
        tiposContador.add(NuevoContador(EnumContadorIntEntMasivosDC.LUZ, getString(R.string.ContadorLuzAuditor)));
        spTipoContador.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spinner_black, tiposContador));

        Bundle bundleDevolucionRatificada = getIntent().getExtras();

        if (bundleDevolucionRatificada != null) {
            GuiaPlanilla = new Gson().fromJson(bundleDevolucionRatificada.getString("Objeto"), OUGuiaIngresadaAppDC.class);
            tNumeroGuiaLabel.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));

            List<ADMotivoGuiaDC> motivosGuia = logisticaInversaDAO.ObtenerMotivosDevolucion();
            // Without stored return reasons nothing can be recorded, so the screen is left.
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

    private LIContador NuevoContador(int idTipoContador, String descripcion) {
        LIContador contador = new LIContador();
        contador.setIdTipoContador(idTipoContador);
        contador.setDescripcion(descripcion);
        return contador;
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

    public class GuardarDevolucionRatificada_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (logisticaInversaDAO.ConsultarDescargueGuiaPendientes(GuiaPlanilla.getNumeroGuia())) {
                finish();
                Toast.makeText(DevolucionRatificadaAuditor.this, getString(R.string.GuiaDescargada), Toast.LENGTH_LONG).show();
                return;
            }

            // Id -1 is the reason entry that does not count as a real choice.
            if (MotivoGuiaSeleccionado.getIdMotivoGuia() == -1) {
                Toast.makeText(DevolucionRatificadaAuditor.this, getString(R.string.DebeSeleccionarMotivoAuditor), Toast.LENGTH_LONG).show();
            } else if (tObservacionesDevolucion.getText().toString().matches("")) {
                Toast.makeText(DevolucionRatificadaAuditor.this, getString(R.string.DebeDiligenciarObser), Toast.LENGTH_LONG).show();
            } else if (MotivoGuiaSeleccionado.CapturaPredio && tDescripcionPredio.getText().toString().trim().matches("")) {
                Toast.makeText(DevolucionRatificadaAuditor.this, getString(R.string.DebeDiligenciarPredioAuditor), Toast.LENGTH_LONG).show();
            } else if (MotivoGuiaSeleccionado.CapturaContador && tNumeroContador.getText().toString().trim().matches("")) {
                Toast.makeText(DevolucionRatificadaAuditor.this, getString(R.string.DebeDiligenciarContadorAuditor), Toast.LENGTH_LONG).show();
            } else {
                if (AplicacionInfo.getGeolocationEnabled(DevolucionRatificadaAuditor.this)) {
                    DescargueDevolucionRatificada();
                } else {
                    Toast.makeText(DevolucionRatificadaAuditor.this, getString(R.string.ActiveSuPlan), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void DescargueDevolucionRatificada() {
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
                descargueControllerAppRequest.setObservaciones(tObservacionesDevolucion.getText().toString().trim());
                descargueControllerAppRequest.setMotivoGuia(new MotivoDescargueRequest(MotivoGuiaSeleccionado.getIdMotivoGuia(), MotivoGuiaSeleccionado.getDescripcion(), MotivoGuiaSeleccionado.getTiempoAfectacion(), true, MotivoGuiaSeleccionado.isEsEscaneo()));
                descargueControllerAppRequest.setNombreQuienRecibe("");
                descargueControllerAppRequest.setIdEstado((short) ADEnumEstadoGuia.DevolucionRatificada);
                descargueControllerAppRequest.setUsuario(AplicacionInfo.getIdUsuario());

                if (MotivoGuiaSeleccionado.CapturaPredio) {
                    descargueControllerAppRequest.setDescripcionPredio(tDescripcionPredio.getText().toString().trim());
                }

                if (MotivoGuiaSeleccionado.CapturaContador) {
                    descargueControllerAppRequest.setTipoContador(((LIContador) spTipoContador.getSelectedItem()).getIdTipoContador());
                    descargueControllerAppRequest.setNumeroContador(tNumeroContador.getText().toString().trim());
                }

                descargueControllerAppRequest.setNumeroGuia(GuiaPlanilla.getNumeroGuia());
                descargueControllerAppRequest.setIdPlanilla(GuiaPlanilla.getPlanilla());
                descargueControllerAppRequest.setFechaEntrega(GuiaPlanilla.getFechaAuditoria());
                descargueControllerAppRequest.setFechaGrabacion(fechaGrabacion);
                descargueControllerAppRequest.setTelefono(GuiaPlanilla.getTelefono());

                boolean descargueCorrecto = logisticaInversaDAO.InsertarDescargueOfflineTransaction(descargueControllerAppRequest,
                        LIEnumTipoDescargueDC.DEVOLUCIONRATIFICADA_AUDITOR, GuiaPlanilla, ADEnumEstadoGuia.DevolucionRatificada);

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
            // The chosen reason's flags show the predio and counter fields it asks for.
            MotivoGuiaSeleccionado = (ADMotivoGuiaDC) parent.getAdapter().getItem(position);
            tObservacionesDevolucion.setHint(MotivoGuiaSeleccionado.getDescripcion());
            tObservacionesDevolucion.clearFocus();
            tDescripcionPredio.setVisibility(MotivoGuiaSeleccionado.CapturaPredio ? View.VISIBLE : View.GONE);
            llCapturaContador.setVisibility(MotivoGuiaSeleccionado.CapturaContador ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    private class AtrasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DevolucionRatificadaAuditor.this.finish();
        }
    }
}
