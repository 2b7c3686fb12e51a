/*
 * Records a courier's return of one or several bulk guides, storing each as an offline discharge
 * through MasivosDAO. The intent extras drive the screen: MultiGestion chooses between a single
 * guide in "Objeto" and a list in "Objetos", both sent as JSON. Return reasons are loaded from
 * MasivosDAO into a spinner whose listener keeps MotivoGuiaSeleccionado current. On save, the
 * click listener rejects guides that already have a pending offline discharge, checks reason,
 * observations and geolocation, and then DescargueDevolucionMensajero builds one request, stamps
 * it for each guide, inserts it and closes the screen.
 */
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
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.MotivoDescargueRequest;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DevolucionMasivos extends Activity {
    private EditText tObservacionesDevolucionMensajero;
    private ADMotivoGuiaDC MotivoGuiaSeleccionado;
    private MasivosDAO masivosDAO;
    private ParametrosDAO parametrosDAO;
    /**
     * Set only when MultiGestion is false; the single-guide path reads it on save.
     */
    private OUGuiaIngresadaAppDC GuiaPlanilla;
    /**
     * Read from the extras; Bundle.getBoolean gives false when the key is missing, which selects
     * single-guide mode.
     */
    private boolean MultiGestion;
    /**
     * In multi mode it is parsed from the extras; in single mode DescargueDevolucionMensajero
     * replaces it with a one-element list holding GuiaPlanilla, so one loop handles both modes.
     */
    private List<OUGuiaIngresadaAppDC> GuiasPlanilladas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_masivos_devolucion);

        // Passing 0 for both animations opens the screen with no transition.
        this.overridePendingTransition(0, 0);

        masivosDAO = new MasivosDAO(this);
        parametrosDAO = new ParametrosDAO(this);

        DOM();
    }

    private void DOM() {
        Spinner spMotivoCausal = (Spinner) findViewById(R.id.spinMotivoCausal);
        tObservacionesDevolucionMensajero = (EditText) findViewById(R.id.txtObservacionDevolucionMensajero);
        ImageButton bGuardarDevolucionMensajero = (ImageButton) findViewById(R.id.btnGuardarDevolucionMensajero);
        TextView tNumeroGuiaLabel = (TextView) findViewById(R.id.txtNumeroGuiaLabel);
        TextView lbNumeroGuia = (TextView) findViewById(R.id.lbNumeroGuia);
        ImageButton bAtras = (ImageButton) findViewById(R.id.btnAtras);

        bGuardarDevolucionMensajero.setOnClickListener(new GuardarDevolucionMensajero_OnClick());
        spMotivoCausal.setOnItemSelectedListener(new MotivoCausalSeleccionado_ItemSelected());
        bAtras.setOnClickListener(new AtrasOnClickListener());

        // Without extras there is no guide to return, so the activity closes at once.
        Bundle bundleDevolucionMensajeria = getIntent().getExtras();

        if (bundleDevolucionMensajeria != null) {
            MultiGestion = bundleDevolucionMensajeria.getBoolean("MultiGestion");

            if (!MultiGestion) {
                GuiaPlanilla = new Gson().fromJson(bundleDevolucionMensajeria.getString("Objeto"), OUGuiaIngresadaAppDC.class);
                tNumeroGuiaLabel.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));
                lbNumeroGuia.setVisibility(View.VISIBLE);
            } else {
                Type typeListGuia = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                }.getType();
                GuiasPlanilladas = new Gson().fromJson(bundleDevolucionMensajeria.getString("Objetos"), typeListGuia);

                tNumeroGuiaLabel.setText(getString(R.string.MultiGestMasivios));
                lbNumeroGuia.setVisibility(View.GONE);
            }

            // A null list of reasons closes the screen, since no reason could be chosen and saving
            // would not be possible.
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

    public void backPressedMenu() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so application info is
        // requested again whenever the screen comes back.
        ComunDAO comunDAO = new ComunDAO(this);
        comunDAO.ObtenerAplicacionInfo();
    }

    public class GuardarDevolucionMensajero_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!MultiGestion) {
                // Checked before any validation: if the single guide already has a pending offline
                // discharge, the screen closes and nothing new is stored.
                if (masivosDAO.ConsultarDescargueGuiaPendiente(GuiaPlanilla.getNumeroGuia())) {
                    finish();
                    Toast.makeText(DevolucionMasivos.this, getString(R.string.GuiaDescargada), Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                List<Long> numerosGuias = new ArrayList<>();

                for (OUGuiaIngresadaAppDC item : GuiasPlanilladas)
                    numerosGuias.add(item.getNumeroGuia());

                // Any non-empty result aborts the whole batch, even if only one of the guides was
                // already discharged, and the returned text is shown inside the parentheses of the
                // message.
                String guias = masivosDAO.ConsultarDescargueGuiasPendientes(numerosGuias);

                if (!"".equals(guias)) {
                    finish();
                    Toast.makeText(DevolucionMasivos.this, "Las guías (" + guias + ") fueron descargadas de forma offline.", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // An id of -1 is rejected with the message asking for a reason; MotivoGuiaSeleccionado
            // is only assigned by the spinner listener.
            if (MotivoGuiaSeleccionado.getIdMotivoGuia() == -1) {
                Toast.makeText(DevolucionMasivos.this, "Debe seleccionar un motivo", Toast.LENGTH_LONG).show();
            } else if (tObservacionesDevolucionMensajero.getText().toString().matches("")) {
                Toast.makeText(DevolucionMasivos.this, getString(R.string.DebeDiligenciarObser), Toast.LENGTH_LONG).show();
            } else {
                if (AplicacionInfo.getGeolocationEnabled(DevolucionMasivos.this)) {
                    DescargueDevolucionMensajero();
                } else {
                    Toast.makeText(DevolucionMasivos.this, getString(R.string.ActiveSuPlan), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void DescargueDevolucionMensajero() {
        Calendar calendar = Calendar.getInstance();
        // One local-time timestamp in yyyy-MM-dd HH:mm:ss form is taken once and shared by every
        // guide in the batch.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fechaGrabacion = format1.format(calendar.getTime());

        DescargueControllerAppRequest descargueControllerAppRequest = new DescargueControllerAppRequest();
        // The position is the stored courier location that has not been sent yet; null closes the
        // screen with the NoHayGeoposicion message.
        POUbicacionMensajero poUbicacionMensajero = parametrosDAO.ConsultarPosicionMensajeroSinEnviar();

        if (poUbicacionMensajero != null) {
            // A coordinate of exactly 0.0 on either axis is rejected and the screen closes, for
            // example latitude 4.6 with longitude 0.0.
            if (poUbicacionMensajero.getLatitud() != 0.0 && poUbicacionMensajero.getLongitud() != 0.0) {
                descargueControllerAppRequest.setLatitud(String.valueOf(poUbicacionMensajero.getLatitud()));
                descargueControllerAppRequest.setLongitud(String.valueOf(poUbicacionMensajero.getLongitud()));

                // Fields set before the loop are common to all guides; the loop only overwrites
                // the guide-specific ones on the same request object.
                descargueControllerAppRequest.setIdMensajero(AplicacionInfo.getIdMensajero());
                descargueControllerAppRequest.setIdCiudad(AplicacionInfo.getIdCiudad());
                descargueControllerAppRequest.setNombreCiudad(AplicacionInfo.getNombreCiudadOrigen());
                descargueControllerAppRequest.setObservaciones(tObservacionesDevolucionMensajero.getText().toString().trim());
                descargueControllerAppRequest.setMotivoGuia(new MotivoDescargueRequest(MotivoGuiaSeleccionado.getIdMotivoGuia(), MotivoGuiaSeleccionado.getDescripcion(), MotivoGuiaSeleccionado.getTiempoAfectacion(), true, MotivoGuiaSeleccionado.isEsEscaneo()));
                descargueControllerAppRequest.setNombreQuienRecibe("");
                descargueControllerAppRequest.setIdEstado((short) 2);
                descargueControllerAppRequest.setUsuario(AplicacionInfo.getIdUsuario());

                if (!MultiGestion) {
                    GuiasPlanilladas = new ArrayList<>();
                    GuiasPlanilladas.add(GuiaPlanilla);
                }

                // descargueCorrecto ends true only if every insert succeeded: each success sets it
                // to whether no failure has been seen yet, and each failure sets it to false.
                boolean descargueCorrecto = false;
                String guiasFallidas = "";

                for (OUGuiaIngresadaAppDC item : GuiasPlanilladas) {
                    descargueControllerAppRequest.setNumeroGuia(item.getNumeroGuia());
                    descargueControllerAppRequest.setIdPlanilla(item.getPlanilla());
                    descargueControllerAppRequest.setFechaEntrega(item.getFechaAuditoria());
                    descargueControllerAppRequest.setFechaGrabacion(fechaGrabacion);
                    descargueControllerAppRequest.setTelefono(item.getTelefono());

                    // Each guide is inserted with the tag "DMAS", and only a successful insert
                    // updates that guide in zone with the value 2.
                    if (masivosDAO.InsertarDescargueOffline(descargueControllerAppRequest, "DMAS")) {
                        masivosDAO.ActualizarGuiaEnZona(item, 2);
                        // Example with guides 10, 11 and 12 where 11 fails: true after 10, false
                        // after 11 with guiasFallidas "11", and still false after 12 because
                        // guiasFallidas is not empty.
                        descargueCorrecto = guiasFallidas.matches("");
                    } else {
                        descargueCorrecto = false;
                        // Failed numbers build a comma-separated list without a leading comma, for
                        // example "11" and then "11,14".
                        guiasFallidas = guiasFallidas.matches("") ? String.valueOf(item.getNumeroGuia()) : guiasFallidas + "," + item.getNumeroGuia();
                    }
                }

                // The screen closes whatever the outcome, and the toast is shown afterwards; with
                // an empty guide list the loop never runs, descargueCorrecto stays false and the
                // message shows empty parentheses.
                finish();

                if (descargueCorrecto)
                    Toast.makeText(this, "Descargue satisfactorio.", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(this, "Las guías (" + guiasFallidas + ") ya fueron descargadas de forma offline.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.ActiveSuPlan), Toast.LENGTH_LONG).show();
                backPressedMenu();
            }
        } else {
            Toast.makeText(this, getString(R.string.NoHayGeoposicion), Toast.LENGTH_LONG).show();
            backPressedMenu();
        }
    }

    /**
     * Keeps MotivoGuiaSeleccionado in step with the spinner and shows the chosen reason's
     * description as the hint of the observations field.
     */
    private class MotivoCausalSeleccionado_ItemSelected implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            MotivoGuiaSeleccionado = (ADMotivoGuiaDC) parent.getAdapter().getItem(position);
            tObservacionesDevolucionMensajero.setHint(MotivoGuiaSeleccionado.getDescripcion());
            tObservacionesDevolucionMensajero.clearFocus();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    private class AtrasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DevolucionMasivos.this.finish();
        }
    }
}
