package tellevel.controllerapp.Vistas.GestionMasivos;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Masivos.MasivosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.DescargueControllerAppRequest;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIEnumTipoDescargueDC;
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
 * Records a correct delivery, with who received it, for one guide or for several guides on a
 * planilla. It is saved offline as type "ECMAS" and the guides are left ENTREGADO.
 */
public class EntregaCorrectaMasivos extends Activity {
    private EditText tNombreQuienRecibe;
    private EditText tIdentificacionQuienRecibe;
    private MasivosDAO masivosDAO;
    private ParametrosDAO parametrosDAO;
    private OUGuiaIngresadaAppDC GuiaPlanilla;
    private boolean MultiGestion;
    private List<OUGuiaIngresadaAppDC> GuiasPlanilladas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrega_correcta_masivos);

        this.overridePendingTransition(0, 0);

        masivosDAO = new MasivosDAO(this);
        parametrosDAO = new ParametrosDAO(this);

        DOM();
    }

    private void DOM() {
        tNombreQuienRecibe = (EditText) findViewById(R.id.txtNombreQuienRecibe);
        tIdentificacionQuienRecibe = (EditText) findViewById(R.id.txtIdentificacionQuienRecibe);
        ImageButton bGuardarEntregaCorrecta = (ImageButton) findViewById(R.id.btnGuardarEntregaCorrecta);
        TextView tNumeroGuiaLabel = (TextView) findViewById(R.id.txtNumeroGuiaLabel);
        TextView lbNumeroGuia = (TextView) findViewById(R.id.lbNumeroGuia);
        ImageButton bAtras = (ImageButton) findViewById(R.id.btnAtras);

        bGuardarEntregaCorrecta.setOnClickListener(new GuardarEntregaCorrecta_OnClick());
        bAtras.setOnClickListener(new AtrasOnClickListener());

        Bundle bundleEntregaCorrecta = getIntent().getExtras();

        if (bundleEntregaCorrecta != null) {
            MultiGestion = bundleEntregaCorrecta.getBoolean("MultiGestion");

            if (!MultiGestion) {
                GuiaPlanilla = new Gson().fromJson(bundleEntregaCorrecta.getString("Objeto"), OUGuiaIngresadaAppDC.class);
                tNumeroGuiaLabel.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));
                lbNumeroGuia.setVisibility(View.VISIBLE);
            } else {
                Type typeListGuia = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                }.getType();
                GuiasPlanilladas = new Gson().fromJson(bundleEntregaCorrecta.getString("Objetos"), typeListGuia);

                tNumeroGuiaLabel.setText(getString(R.string.MultiGestMasivios));
                lbNumeroGuia.setVisibility(View.GONE);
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

    public class GuardarEntregaCorrecta_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!MultiGestion) {
                if (masivosDAO.ConsultarDescargueGuiaPendiente(GuiaPlanilla.getNumeroGuia())) {
                    finish();
                    Toast.makeText(EntregaCorrectaMasivos.this, getString(R.string.GuiaDescargada), Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                List<Long> numerosGuias = new ArrayList<>();

                for (OUGuiaIngresadaAppDC item : GuiasPlanilladas)
                    numerosGuias.add(item.getNumeroGuia());

                String guias = masivosDAO.ConsultarDescargueGuiasPendientes(numerosGuias);

                if (!"".equals(guias)) {
                    finish();
                    Toast.makeText(EntregaCorrectaMasivos.this, "Las guías (" + guias + ") fueron descargadas de forma offline.", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            if (tNombreQuienRecibe.getText().toString().trim().matches("")) {
                Toast.makeText(EntregaCorrectaMasivos.this, getString(R.string.DebeDiligenciarNombreQuienRecibe), Toast.LENGTH_LONG).show();
            } else if (tIdentificacionQuienRecibe.getText().toString().trim().matches("")) {
                Toast.makeText(EntregaCorrectaMasivos.this, getString(R.string.DebeDiligenciarIdentificacionQuienRecibe), Toast.LENGTH_LONG).show();
            } else {
                if (AplicacionInfo.getGeolocationEnabled(EntregaCorrectaMasivos.this)) {
                    DescargueEntregaCorrecta();
                } else {
                    Toast.makeText(EntregaCorrectaMasivos.this, getString(R.string.ActiveSuPlan), Toast.LENGTH_LONG).show();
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
                descargueControllerAppRequest.setIdEstado((short) EnumEstadosMasivosDC.ENTREGADO);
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

                    if (masivosDAO.InsertarDescargueOffline(descargueControllerAppRequest, LIEnumTipoDescargueDC.ENTREGACORRECTA_MASIVOS)) {
                        masivosDAO.ActualizarGuiaEnZona(item, EnumEstadosMasivosDC.ENTREGADO);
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

    private class AtrasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            EntregaCorrectaMasivos.this.finish();
        }
    }
}
