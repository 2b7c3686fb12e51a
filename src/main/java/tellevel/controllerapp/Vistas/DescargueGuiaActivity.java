/*
 * Drives one discharge screen from start to save: a subclass constructor fixes layout, save
 * button, discharge type, target state and masivos flag, and may override DOM, ObtenerMotivos,
 * Validar and LlenarDescargue. onCreate picks the DAO for the flag and binds views through DOM
 * before reading the guides, so a reason spinner bound there gets its entries. A save tap runs the
 * pending check, Validar and the geolocation check before Descargue, which builds one request,
 * lets LlenarDescargue add the screen's fields and stores it per guide through Insertar. The
 * spinner's choice, held in MotivoGuiaSeleccionado, feeds validation, field visibility and
 * filling.
 */
package tellevel.controllerapp.Vistas;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Masivos.MasivosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.DescargueControllerAppRequest;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIContador;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.MotivoDescargueRequest;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.EnumContadorIntEntMasivosDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Steps shared by the delivery screens: the guide (or the masivos guides) from the extras, the
 * pending check, the position and the stored discharge. By default it asks who received the guide;
 * the screens with a reason swap in DOMMotivos and their own Validar and LlenarDescargue.
 */
public abstract class DescargueGuiaActivity extends Activity {
    /**
     * Created in onCreate only when masivos is false; stays null on the masivos screens.
     */
    protected LogisticaInversaDAO logisticaInversaDAO;
    /**
     * Bound only by DOMMotivos, so it is null on screens that ask who received the guide.
     */
    protected EditText tObservaciones;
    /**
     * Bound only by the default DOM; the reason screens override DOM and leave these receiver
     * fields null.
     */
    private EditText tNombreQuienRecibe;
    private EditText tIdentificacionQuienRecibe;
    private Spinner spMotivoCausal;
    /**
     * Entry last reported by the reason spinner's listener; null until the spinner reports its
     * first selection.
     */
    private ADMotivoGuiaDC MotivoGuiaSeleccionado;
    /**
     * Set only by DOMPredioContador; while non-null, the chosen reason's CapturaPredio flag
     * decides whether the predio field shows and is required.
     */
    private View vPredio;
    private EditText tDescripcionPredio;
    /**
     * Set together with vPredio by DOMPredioContador; the listener toggles its visibility from the
     * reason's CapturaContador flag.
     */
    private View vContador;
    private Spinner spTipoContador;
    private EditText tNumeroContador;
    private MasivosDAO masivosDAO;
    private ParametrosDAO parametrosDAO;
    private OUGuiaIngresadaAppDC GuiaPlanilla;
    /**
     * False when the extra is absent, which selects the single-guide path.
     */
    private boolean MultiGestion;
    /**
     * Guides of a multi-guide discharge; on the single-guide path Descargue replaces it with a
     * one-item list holding GuiaPlanilla.
     */
    private List<OUGuiaIngresadaAppDC> GuiasPlanilladas;
    private final int layout;
    private final int idBotonGuardar;
    private final String tipoDescargue;
    private final int idEstado;
    /**
     * Chooses MasivosDAO over LogisticaInversaDAO for reasons, pending checks and inserts.
     */
    private final boolean masivos;

    protected DescargueGuiaActivity(int layout, int idBotonGuardar, String tipoDescargue, int idEstado, boolean masivos) {
        this.layout = layout;
        this.idBotonGuardar = idBotonGuardar;
        this.tipoDescargue = tipoDescargue;
        this.idEstado = idEstado;
        this.masivos = masivos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        this.overridePendingTransition(0, 0);

        if (masivos)
            masivosDAO = new MasivosDAO(this);
        else
            logisticaInversaDAO = new LogisticaInversaDAO(this);
        parametrosDAO = new ParametrosDAO(this);

        findViewById(idBotonGuardar).setOnClickListener(new Guardar_OnClick());
        findViewById(R.id.btnAtras).setOnClickListener(new AtrasOnClickListener());
        // DOM runs before LeerGuias because LeerGuias loads reasons only when DOM has bound
        // spMotivoCausal.
        DOM();
        LeerGuias();
    }

    /**
     * Default binding for screens that ask who received the guide; the default Validar and
     * LlenarDescargue read these two fields.
     */
    protected void DOM() {
        tNombreQuienRecibe = (EditText) findViewById(R.id.txtNombreQuienRecibe);
        tIdentificacionQuienRecibe = (EditText) findViewById(R.id.txtIdentificacionQuienRecibe);
    }

    /**
     * Binding the spinner here is what makes LeerGuias fill it and makes the save path read
     * MotivoGuiaSeleccionado.
     */
    protected void DOMMotivos(int idObservaciones) {
        spMotivoCausal = (Spinner) findViewById(R.id.spinMotivoCausal);
        tObservaciones = (EditText) findViewById(idObservaciones);
        spMotivoCausal.setOnItemSelectedListener(new MotivoCausalSeleccionado_ItemSelected());
    }

    /** The predio and counter fields show only when the chosen reason's flags ask for them. */
    protected void DOMPredioContador(int idPredio, int idContador) {
        vPredio = findViewById(idPredio);
        tDescripcionPredio = (EditText) findViewById(R.id.txtDescripcionPredio);
        vContador = findViewById(idContador);
        DOMContador();
    }

    /**
     * Offers GAS first and LUZ second, so GAS is the type selected at start; LlenarMotivo sends
     * the id of the selected entry.
     */
    protected void DOMContador() {
        spTipoContador = (Spinner) findViewById(R.id.spinTipoContador);
        tNumeroContador = (EditText) findViewById(R.id.txtNumeroContador);

        List<LIContador> tiposContador = new ArrayList<>();
        tiposContador.add(NuevoTipoContador(EnumContadorIntEntMasivosDC.GAS, getString(R.string.TipoContadorGas)));
        tiposContador.add(NuevoTipoContador(EnumContadorIntEntMasivosDC.LUZ, getString(R.string.TipoContadorLuz)));
        spTipoContador.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spinner_black, tiposContador));
    }

    private LIContador NuevoTipoContador(int idTipoContador, String descripcion) {
        LIContador contador = new LIContador();
        contador.setIdTipoContador(idTipoContador);
        contador.setDescripcion(descripcion);
        return contador;
    }

    private void LeerGuias() {
        TextView tNumeroGuiaLabel = (TextView) findViewById(R.id.txtNumeroGuiaLabel);
        Bundle bundleGuias = getIntent().getExtras();

        if (bundleGuias != null) {
            // Only the masivos screens get "MultiGestion", with the guides as a JSON list under "Objetos".
            MultiGestion = bundleGuias.getBoolean("MultiGestion");

            if (!MultiGestion) {
                // The single guide arrives as JSON under "Objeto" and its number is shown in the
                // label.
                GuiaPlanilla = new Gson().fromJson(bundleGuias.getString("Objeto"), OUGuiaIngresadaAppDC.class);
                tNumeroGuiaLabel.setText(String.valueOf(GuiaPlanilla.getNumeroGuia()));
            } else {
                Type typeListGuia = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                }.getType();
                GuiasPlanilladas = new Gson().fromJson(bundleGuias.getString("Objetos"), typeListGuia);

                tNumeroGuiaLabel.setText(getString(R.string.MultiGestMasivios));
                // With several guides the number caption is hidden and the label shows a fixed
                // text instead.
                findViewById(R.id.lbNumeroGuia).setVisibility(View.GONE);
            }

            // Without stored reasons nothing can be recorded, so the screen is left.
            if (spMotivoCausal != null) {
                List<ADMotivoGuiaDC> motivosGuia = ObtenerMotivos();
                if (motivosGuia != null) {
                    // Setting the adapter selects the first entry, which the spinner reports to
                    // its listener, so MotivoGuiaSeleccionado is set before any save.
                    spMotivoCausal.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spinner_black, motivosGuia));
                } else {
                    Toast.makeText(this, getString(R.string.ConsultarMSinConexion), Toast.LENGTH_LONG).show();
                    // Only reached for a null list; an empty list still gets an adapter.
                    onBackPressed();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Subclasses override this to load another reason list; by default it reads return reasons
     * from the DAO the masivos flag chose.
     */
    protected List<ADMotivoGuiaDC> ObtenerMotivos() {
        return masivos ? masivosDAO.ObtenerMotivosDevolucion() : logisticaInversaDAO.ObtenerMotivosDevolucion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks ComunDAO for the application info on every resume, not only on first creation.
        ComunDAO comunDAO = new ComunDAO(this);
        comunDAO.ObtenerAplicacionInfo();
    }

    /** The text of the first missing field, or null when all is filled. */
    protected String Validar() {
        if (Vacio(tNombreQuienRecibe))
            return getString(R.string.DebeDiligenciarNombreQuienRecibe);
        if (Vacio(tIdentificacionQuienRecibe))
            return getString(R.string.DebeDiligenciarIdentificacionQuienRecibe);
        return null;
    }

    protected String ValidarMotivo(String observaciones) {
        // Id -1 is the reason entry that does not count as a real choice.
        if (MotivoGuiaSeleccionado.getIdMotivoGuia() == -1)
            return "Debe seleccionar un motivo";
        // Unlike Vacio, this only matches an exactly empty string, so callers pass trimmed text
        // when spaces should count as missing.
        if (observaciones.matches(""))
            return getString(R.string.DebeDiligenciarObser);
        if (PidePredio() && Vacio(tDescripcionPredio))
            return getString(R.string.DebeDiligenciarDescripcionPredio);
        if (PideContador() && Vacio(tNumeroContador))
            return getString(R.string.DebeDiligenciarNumeroContador);
        return null;
    }

    /**
     * Trims first, so text of only spaces counts as empty.
     */
    private boolean Vacio(EditText texto) {
        return texto.getText().toString().trim().matches("");
    }

    private boolean PidePredio() {
        return vPredio != null && MotivoGuiaSeleccionado.CapturaPredio;
    }

    /** A counter field that no reason flag hides (intento de entrega) is always asked for. */
    private boolean PideContador() {
        return tNumeroContador != null && (vContador == null || MotivoGuiaSeleccionado.CapturaContador);
    }

    protected void LlenarDescargue(DescargueControllerAppRequest descargueControllerAppRequest) {
        descargueControllerAppRequest.setNombreQuienRecibe(tNombreQuienRecibe.getText().toString().trim());
        // The identification is stored as a long parsed from the trimmed text, e.g. " 1234 "
        // becomes 1234.
        descargueControllerAppRequest.setIdentificacionQuienRecibe(Long.parseLong(tIdentificacionQuienRecibe.getText().toString().trim()));
    }

    protected void LlenarMotivo(DescargueControllerAppRequest descargueControllerAppRequest, boolean intentoEntrega) {
        descargueControllerAppRequest.setObservaciones(tObservaciones.getText().toString().trim());
        // Copies id, description and TiempoAfectacion from the chosen reason, plus the screen's
        // intentoEntrega flag and the reason's EsEscaneo flag.
        descargueControllerAppRequest.setMotivoGuia(new MotivoDescargueRequest(MotivoGuiaSeleccionado.getIdMotivoGuia(), MotivoGuiaSeleccionado.getDescripcion(), MotivoGuiaSeleccionado.getTiempoAfectacion(), intentoEntrega, MotivoGuiaSeleccionado.isEsEscaneo()));
        // Reason screens have no receiver field, so the name is sent empty.
        descargueControllerAppRequest.setNombreQuienRecibe("");

        // Predio and counter values are sent under the same conditions that made them required in
        // ValidarMotivo.
        if (PidePredio())
            descargueControllerAppRequest.setDescripcionPredio(tDescripcionPredio.getText().toString().trim());

        if (PideContador()) {
            // The counter type is the id of the entry chosen in spTipoContador, GAS or LUZ.
            descargueControllerAppRequest.setTipoContador(((LIContador) spTipoContador.getSelectedItem()).getIdTipoContador());
            descargueControllerAppRequest.setNumeroContador(tNumeroContador.getText().toString().trim());
        }
    }

    /** The toast text when a guide already has a pending discharge, or null. */
    private String GuiasDescargadas() {
        // A single guide is checked by its number against the DAO the masivos flag chose; a true
        // result yields the GuiaDescargada text.
        if (!MultiGestion) {
            boolean pendiente = masivos ? masivosDAO.ConsultarDescargueGuiaPendiente(GuiaPlanilla.getNumeroGuia())
                    : logisticaInversaDAO.ConsultarDescargueGuiaPendientes(GuiaPlanilla.getNumeroGuia());
            return pendiente ? getString(R.string.GuiaDescargada) : null;
        }

        // Multi-guide checks collect every number and ask MasivosDAO once for all of them.
        List<Long> numerosGuias = new ArrayList<>();

        for (OUGuiaIngresadaAppDC item : GuiasPlanilladas)
            numerosGuias.add(item.getNumeroGuia());

        String guias = masivosDAO.ConsultarDescargueGuiasPendientes(numerosGuias);
        // An empty string from the DAO means none is pending; any other text is embedded in the
        // message.
        return "".equals(guias) ? null : "Las guías (" + guias + ") fueron descargadas de forma offline.";
    }

    public class Guardar_OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The pending check comes first, so a guide already stored offline closes the screen
            // without validating the form.
            String guiasDescargadas = GuiasDescargadas();

            if (guiasDescargadas != null) {
                finish();
                Toast.makeText(DescargueGuiaActivity.this, guiasDescargadas, Toast.LENGTH_LONG).show();
                return;
            }

            String faltante = Validar();

            if (faltante != null) {
                Toast.makeText(DescargueGuiaActivity.this, faltante, Toast.LENGTH_LONG).show();
            } else if (AplicacionInfo.getGeolocationEnabled(DescargueGuiaActivity.this)) {
                Descargue();
            } else {
                Toast.makeText(DescargueGuiaActivity.this, getString(R.string.ActiveSuPlan), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void Descargue() {
        // The record time is the device clock at save, formatted as year-month-day and 24-hour
        // time.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fechaGrabacion = format1.format(calendar.getTime());

        DescargueControllerAppRequest descargueControllerAppRequest = new DescargueControllerAppRequest();
        // Takes the courier position from ParametrosDAO; with none, nothing is saved and the
        // screen closes.
        POUbicacionMensajero poUbicacionMensajero = parametrosDAO.ConsultarPosicionMensajeroSinEnviar();

        if (poUbicacionMensajero == null) {
            Toast.makeText(this, getString(R.string.NoHayGeoposicion), Toast.LENGTH_LONG).show();
            finish();
        } else if (poUbicacionMensajero.getLatitud() == 0.0 || poUbicacionMensajero.getLongitud() == 0.0) {
            Toast.makeText(this, getString(R.string.ActiveSuPlan), Toast.LENGTH_LONG).show();
            finish();
        } else {
            descargueControllerAppRequest.setLatitud(String.valueOf(poUbicacionMensajero.getLatitud()));
            descargueControllerAppRequest.setLongitud(String.valueOf(poUbicacionMensajero.getLongitud()));

            descargueControllerAppRequest.setIdMensajero(AplicacionInfo.getIdMensajero());
            descargueControllerAppRequest.setIdCiudad(AplicacionInfo.getIdCiudad());
            descargueControllerAppRequest.setNombreCiudad(AplicacionInfo.getNombreCiudadOrigen());
            LlenarDescargue(descargueControllerAppRequest);
            descargueControllerAppRequest.setIdEstado((short) idEstado);
            descargueControllerAppRequest.setUsuario(AplicacionInfo.getIdUsuario());
            descargueControllerAppRequest.setFechaGrabacion(fechaGrabacion);

            // Wrapping the single guide in a list lets one loop store both single and multi-guide
            // discharges.
            if (!MultiGestion) {
                GuiasPlanilladas = new ArrayList<>();
                GuiasPlanilladas.add(GuiaPlanilla);
            }

            String guiasFallidas = "";

            // One request object is reused: the four guide fields are overwritten per guide while
            // the shared fields set above stay the same.
            for (OUGuiaIngresadaAppDC item : GuiasPlanilladas) {
                descargueControllerAppRequest.setNumeroGuia(item.getNumeroGuia());
                descargueControllerAppRequest.setIdPlanilla(item.getPlanilla());
                descargueControllerAppRequest.setFechaEntrega(item.getFechaAuditoria());
                descargueControllerAppRequest.setTelefono(item.getTelefono());

                // Failed numbers are joined with commas, e.g. failures on 101 and 205 give
                // "101,205".
                if (!Insertar(descargueControllerAppRequest, item))
                    guiasFallidas = guiasFallidas.matches("") ? String.valueOf(item.getNumeroGuia()) : guiasFallidas + "," + item.getNumeroGuia();
            }

            // The screen closes whatever the outcome; only masivos screens name the failed guides
            // in the toast.
            finish();

            if (guiasFallidas.matches(""))
                Toast.makeText(this, "Descargue satisfactorio.", Toast.LENGTH_LONG).show();
            else if (masivos)
                Toast.makeText(this, getString(R.string.GuiasNoDescargadas, guiasFallidas), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this, getString(R.string.DescargueNoGuardado), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false when the row was not stored, which makes Descargue count the guide as failed.
     */
    private boolean Insertar(DescargueControllerAppRequest descargueControllerAppRequest, OUGuiaIngresadaAppDC guia) {
        // The single-guide screens write the stored row and the guide's new state in one transaction.
        if (!masivos)
            return logisticaInversaDAO.InsertarDescargueOfflineTransaction(descargueControllerAppRequest, tipoDescargue, guia, idEstado);

        // On masivos the guide state is updated only after its discharge row was inserted.
        if (!masivosDAO.InsertarDescargueOffline(descargueControllerAppRequest, tipoDescargue))
            return false;
        masivosDAO.ActualizarGuiaEnZona(guia, idEstado);
        return true;
    }

    private class MotivoCausalSeleccionado_ItemSelected implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            MotivoGuiaSeleccionado = (ADMotivoGuiaDC) parent.getAdapter().getItem(position);
            tObservaciones.setHint(MotivoGuiaSeleccionado.getDescripcion());
            tObservaciones.clearFocus();

            // vPredio and vContador are set together, so checking one covers both before their
            // visibility follows the reason's flags.
            if (vPredio != null) {
                vPredio.setVisibility(MotivoGuiaSeleccionado.CapturaPredio ? View.VISIBLE : View.GONE);
                vContador.setVisibility(MotivoGuiaSeleccionado.CapturaContador ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    private class AtrasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
