package tellevel.controllerapp.Vistas.GestionMasivos;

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
import com.google.gson.reflect.TypeToken;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Masivos.MasivosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.DescargueControllerAppRequest;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIContador;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.MotivoDescargueRequest;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.EnumContadorIntEntMasivosDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.EnumEstadosMasivosDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Records a delivery attempt, with its reason and the counter (gas or light meter) seen at the
 * address, for one guide or for several guides on a planilla. It is saved offline as type "IEMAS"
 * and the guides are left INTENTO_ENTREGA.
 */
public class IntentoEntregaMasivos extends Activity {
    private EditText tObservacionesIntentoEntrega;
    private Spinner spTipoContador;
    private EditText tNumeroContador;
    private ADMotivoGuiaDC MotivoGuiaSeleccionado;
    private MasivosDAO masivosDAO;
    private ParametrosDAO parametrosDAO;
    private OUGuiaIngresadaAppDC GuiaPlanilla;
    private boolean MultiGestion;
    private List<OUGuiaIngresadaAppDC> GuiasPlanilladas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intento_entrega_masivos);

        this.overridePendingTransition(0, 0);

        masivosDAO = new MasivosDAO(this);
        parametrosDAO = new ParametrosDAO(this);

        DOM();
    }

    private void DOM() {
        Spinner spMotivoCausal = (Spinner) findViewById(R.id.spinMotivoCausal);
        tObservacionesIntentoEntrega = (EditText) findViewById(R.id.txtObservacionIntentoEntrega);
        spTipoContador = (Spinner) findViewById(R.id.spinTipoContador);
        tNumeroContador = (EditText) findViewById(R.id.txtNumeroContador);
        ImageButton bGuardarIntentoEntrega = (ImageButton) findViewById(R.id.btnGuardarIntentoEntrega);
        TextView tNumeroGuiaLabel = (TextView) findViewById(R.id.txtNumeroGuiaLabel);
        TextView lbNumeroGuia = (TextView) findViewById(R.id.lbNumeroGuia);
        ImageButton bAtras = (ImageButton) findViewById(R.id.btnAtras);

        bGuardarIntentoEntrega.setOnClickListener(new GuardarIntentoEntrega_OnClick());
        spMotivoCausal.setOnItemSelectedListener(new MotivoCausalSeleccionado_ItemSelected());
        bAtras.setOnClickListener(new AtrasOnClickListener());

        spTipoContador.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spinner_black, ObtenerTiposContador()));

        Bundle bundleIntentoEntrega = getIntent().getExtras();

        if (bundleIntentoEntrega != null) {
            MultiGestion = bundleIntentoEntrega.getBoolean("MultiGestion");

            if (!MultiGestion) {
                GuiaPlanilla = new Gson().fromJson(bundleIntentoEntrega.getString("Objeto"), OUGuiaIngresadaAppDC.class);
                tNumeroGuiaLabel.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));
                lbNumeroGuia.setVisibility(View.VISIBLE);
            } else {
                Type typeListGuia = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                }.getType();
                GuiasPlanilladas = new Gson().fromJson(bundleIntentoEntrega.getString("Objetos"), typeListGuia);

                tNumeroGuiaLabel.setText(getString(R.string.MultiGestMasivios));
                lbNumeroGuia.setVisibility(View.GONE);
            }

            // The masivos reasons are the only ones stored for these guides; without them
            // nothing can be recorded, so the screen is left.
            List<ADMotivoGuiaDC> motivosGuia = masivosDAO.ObtenerMotivosDevolucion();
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

    private List<LIContador> ObtenerTiposContador() {
        List<LIContador> tiposContador = new ArrayList<>();
        tiposContador.add(NuevoTipoContador(EnumContadorIntEntMasivosDC.GAS, getString(R.string.TipoContadorGas)));
        tiposContador.add(NuevoTipoContador(EnumContadorIntEntMasivosDC.LUZ, getString(R.string.TipoContadorLuz)));
        return tiposContador;
    }

    private LIContador NuevoTipoContador(int idTipoContador, String descripcion) {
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

    public class GuardarIntentoEntrega_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!MultiGestion) {
                if (masivosDAO.ConsultarDescargueGuiaPendiente(GuiaPlanilla.getNumeroGuia())) {
                    finish();
                    Toast.makeText(IntentoEntregaMasivos.this, getString(R.string.GuiaDescargada), Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                List<Long> numerosGuias = new ArrayList<>();

                for (OUGuiaIngresadaAppDC item : GuiasPlanilladas)
                    numerosGuias.add(item.getNumeroGuia());

                String guias = masivosDAO.ConsultarDescargueGuiasPendientes(numerosGuias);

                if (!"".equals(guias)) {
                    finish();
                    Toast.makeText(IntentoEntregaMasivos.this, "Las guías (" + guias + ") fueron descargadas de forma offline.", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Id -1 is the reason entry that does not count as a real choice.
            if (MotivoGuiaSeleccionado.getIdMotivoGuia() == -1) {
                Toast.makeText(IntentoEntregaMasivos.this, "Debe seleccionar un motivo", Toast.LENGTH_LONG).show();
            } else if (tObservacionesIntentoEntrega.getText().toString().trim().matches("")) {
                Toast.makeText(IntentoEntregaMasivos.this, getString(R.string.DebeDiligenciarObser), Toast.LENGTH_LONG).show();
            } else if (tNumeroContador.getText().toString().trim().matches("")) {
                Toast.makeText(IntentoEntregaMasivos.this, getString(R.string.DebeDiligenciarNumeroContador), Toast.LENGTH_LONG).show();
            } else {
                if (AplicacionInfo.getGeolocationEnabled(IntentoEntregaMasivos.this)) {
                    DescargueIntentoEntrega();
                } else {
                    Toast.makeText(IntentoEntregaMasivos.this, getString(R.string.ActiveSuPlan), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void DescargueIntentoEntrega() {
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
                descargueControllerAppRequest.setObservaciones(tObservacionesIntentoEntrega.getText().toString().trim());
                descargueControllerAppRequest.setMotivoGuia(new MotivoDescargueRequest(MotivoGuiaSeleccionado.getIdMotivoGuia(), MotivoGuiaSeleccionado.getDescripcion(), MotivoGuiaSeleccionado.getTiempoAfectacion(), true, MotivoGuiaSeleccionado.isEsEscaneo()));
                descargueControllerAppRequest.setNombreQuienRecibe("");
                descargueControllerAppRequest.setTieneIntentoEntrega(true);
                descargueControllerAppRequest.setTipoContador(((LIContador) spTipoContador.getSelectedItem()).getIdTipoContador());
                descargueControllerAppRequest.setNumeroContador(tNumeroContador.getText().toString().trim());
                descargueControllerAppRequest.setIdEstado((short) EnumEstadosMasivosDC.INTENTO_ENTREGA);
                descargueControllerAppRequest.setUsuario(AplicacionInfo.getIdUsuario());

                if (!MultiGestion) {
                    GuiasPlanilladas = new ArrayList<>();
                    GuiasPlanilladas.add(GuiaPlanilla);
                }

                String guiasFallidas = "";

                for (OUGuiaIngresadaAppDC item : GuiasPlanilladas) {
                    descargueControllerAppRequest.setNumeroGuia(item.getNumeroGuia());
                    descargueControllerAppRequest.setIdPlanilla(item.getPlanilla());
                    descargueControllerAppRequest.setFechaEntrega(item.getFechaAuditoria());
                    descargueControllerAppRequest.setFechaGrabacion(fechaGrabacion);
                    descargueControllerAppRequest.setTelefono(item.getTelefono());

                    if (masivosDAO.InsertarDescargueOffline(descargueControllerAppRequest, LIEnumTipoDescargueDC.INTENTOENTREGA_MASIVOS)) {
                        masivosDAO.ActualizarGuiaEnZona(item, EnumEstadosMasivosDC.INTENTO_ENTREGA);
                    } else {
                        guiasFallidas = guiasFallidas.matches("") ? String.valueOf(item.getNumeroGuia()) : guiasFallidas + "," + item.getNumeroGuia();
                    }
                }

                finish();

                if (guiasFallidas.matches(""))
                    Toast.makeText(this, "Descargue satisfactorio.", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, getString(R.string.GuiasNoDescargadas, guiasFallidas), Toast.LENGTH_LONG).show();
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
            tObservacionesIntentoEntrega.setHint(MotivoGuiaSeleccionado.getDescripcion());
            tObservacionesIntentoEntrega.clearFocus();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    private class AtrasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            IntentoEntregaMasivos.this.finish();
        }
    }
}
