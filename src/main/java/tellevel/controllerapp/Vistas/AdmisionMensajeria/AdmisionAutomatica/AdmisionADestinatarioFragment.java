/*
 * Collects a recipient's details for an automatic courier admission and, with the sender and
 * shipment fields found in the host activity, turns them into an AdmisionRequest that is posted to
 * the server or stored offline. Leaving an edited identification or phone field fills that party's
 * other fields from stored cash clients. Saving validates the form and opens a summary dialog with
 * a printer choice. Confirming builds the guide from the form and the shared AdmisionTransaccion,
 * ServicioSeleccionado and AplicacionInfo state. The post runs on a worker thread and reports
 * through a main-looper Handler, which prints on success and falls back to the offline path on
 * timeout.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionAutomatica;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Comun.Utils.FormatDecimal;
import tellevel.controllerapp.Datos.AccesoDatos.CentroServicios.CentroServiciosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Clientes.ClienteContadoDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Tarifas.TarifasDAO;
import tellevel.controllerapp.Entidades.Modelo.Clientes.CLClienteContadoDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumEstadoGuia;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumTipoCliente;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEnumTipoDestino;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADGuiaFormaPago;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADPeaton;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADGuia;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADMensajeriaTipoCliente;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADNotificacion;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADRadicado;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADRetornoAdmision;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.AdmisionRequest;
import tellevel.controllerapp.Entidades.Modelo.Parametros.TipoIdentificacion_PAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAValorAdicional;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Servicios.Impresion.Datos.ADGuiaImpresion;
import tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionImpresionWoosim;
import tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionImpresionZebra;
import tellevel.controllerapp.Vistas.Login;
import tellevel.controllerapp.Vistas.NavigationActivity;
import tellevel.controllerapp.Vistas.Validador.ServicioSeleccionado;
import tellevel.controllerapp.Vistas.Validador.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdmisionADestinatarioFragment extends Fragment {
    /**
     * Root of this fragment's own layout. Recipient fields are found in it, while sender and
     * shipment fields are looked up through the host activity.
     */
    private View viewPrincipal;
    private View viewResumenAdmision;
    /**
     * Kept from onCreateView so the save button can later inflate the summary layout with the same
     * inflater.
     */
    private LayoutInflater inflaterInicial;
    //Botones
    private ImageView btnConfirmarAdmision, btnCancelarAdmision;
    private Button btnGrabar;
    //Checkbox
    private CheckBox checkBoxReciboNotificacion;
    /**
     * These three, and the confirm and cancel images, are reassigned each time a summary dialog is
     * built, so they point at the latest dialog's views.
     */
    private RadioGroup radioGroupImpresoras;
    private RadioButton radioButtonWoosim, radioButtonZebra;

    /**
     * Written by the HTTP success callback on the worker thread just before it posts a message.
     * The Handler reads it on the main thread and parses NumeroGuia, FechaGrabacion and the other
     * keys from it.
     */
    private JSONObject respuestaAdmision;

    // EditText DirecciÃ³n Tipo de Servicio
    private EditText txNumeroBolsaSeguridadTipoServicio, txContenidoTipoServicio, txObservacionesTipoServicio;

    //EditText Remitente
    private EditText txNumeroIdentificacionRemitente;
    private EditText txTelefonoRemitente;
    private EditText txNombreRazonSocialRemitente, txPrimerApellidoRemitente, txSegundoApellidoRemitente;
    private EditText txDireccionRemitente;
    private EditText txEmailRemitente;

    //EditText Destinatario
    private EditText txNumeroIdentificacionDestinatario;
    private EditText txTelefonoDestinatario;
    private EditText txNombreRazonSocialDestinatario, txPrimerApellidoDestinatario,
            txSegundoApellidoDestinatario;
    private EditText txDireccionDestinatario;
    private EditText txEmailDestinatario;


    private Spinner spTIDestinatario;
    private Spinner spTipoEntrega;

    //DBClienteContado
    private ClienteContadoDAO dbClienteContado;

    private CLClienteContadoDC clClienteContadoDC;
    private TipoIdentificacion_PAR tipoIdentificacion = new TipoIdentificacion_PAR();
    // ProgressDialog
    private ProgressDialog pDialog;
    /**
     * Each watched field has a pair of flags. Its TextWatcher sets both on any edit, and the
     * matching focus listener runs a client lookup only when both are true, then clears them in
     * its delayed runnable. Leaving a field without editing it, or after a lookup has already run,
     * queries nothing.
     */
    private boolean isLostFocusNumeroIdentificacionRemitente = false;
    private boolean isTextChangeNumeroIdentificacionRemitente = false;
    private boolean isLostFocusNumeroIdentificacionDestinatario = false;
    private boolean isTextChangeNumeroIdentificacionDestinatario = false;

    private boolean isLostFocusNumeroTelefonoRemitente = false;
    private boolean isLostFocusNumeroTelefonoDestinatario = false;
    private boolean isTextChangeNumeroTelefonoRemitente = false;
    private boolean isTextChangeNumeroTelefonoDestinatario = false;
    //AlertDialog
    private AlertDialog AlertDialogConfirmacionGrabacion;
    //DAO's
    private CentroServiciosDAO centroServiciosDAO;
    private MensajeriaDAO mensajeriaDAO;
    private ParametrosDAO parametrosDAO;
    private TarifasDAO tarifasDAO;
    //Transaccion
    private AdmisionRequest admisionRequest;
    private ADGuia adGuia;
    //ADGuiaImpresion - Ticket
    private final ADGuiaImpresion adGuiaImpresion = new ADGuiaImpresion();
    /**
     * Copied from the notification checkbox at confirm time and passed to the guide as
     * NotificarEntregaPorEmail.
     */
    private Boolean recibirNotificacion = false;
    /**
     * JSON of adGuiaImpresion, rebuilt on each successful or offline save and handed both to the
     * print activity and to the local print record.
     */
    private String stringImpresion;
    /**
     * JSON of admisionRequest, built at confirm time. The worker thread posts exactly this string,
     * so later edits to the form do not reach the server until the user confirms again.
     */
    private String stringAdmisionAutomatica;
    private String horaServidor;

    private TextView txResumenCiudadOrigen,
            txResumenCiudadDestino,
            txResumenDestinatario,
            txResumenRemitente,
            txResumenDireccionRemitente,
            txResumenDireccionDestinatario,
            txResumenTipoEmpaque,
            txResumenTipoEntrega,
            txResumenPiezas,
            txResumenValorTransporte,
            txResumenValorPrimaSeguro,
            txResumenValorOtros,
            txResumenValorTotal,
            txResumenFormaPago,
            txResumenNombreServicio,
            txResumenValorComercial,
            txResumenPesoTotal;

    //Impresoras
    private boolean esImpresoraWoosim = false, esImpresoraZebra = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        viewPrincipal = inflater.inflate(R.layout.layout_admisiona_destinatario_fragment, container, false);
        inflaterInicial = inflater;

        // Inicializar DAO's
        mensajeriaDAO = new MensajeriaDAO(getActivity());
        parametrosDAO = new ParametrosDAO(getActivity());
        tarifasDAO = new TarifasDAO(getActivity());
        centroServiciosDAO = new CentroServiciosDAO(getActivity());

        // Lifts every StrictMode thread-policy check for the calling thread, which is the main
        // thread here. Disk and network work done on it afterwards is therefore not flagged by
        // StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Identification types read from the local parameters store. The same list backs the
        // recipient spinner below, and its first entry becomes the recipient's initial type.
        List<TipoIdentificacion_PAR> myList = parametrosDAO.ObtenerTipoIdentificacion();
        // These views are looked up through the host activity, not this fragment's layout, so they
        // must already be in the activity's view hierarchy when onCreateView runs. A missing one
        // is null and fails at its first use; for the two sender fields that get listeners, that
        // use is right here.
        txNumeroBolsaSeguridadTipoServicio = (EditText) getActivity().findViewById(R.id.txtNumeroBolsaSeguridad);
        txContenidoTipoServicio = (EditText) getActivity().findViewById(R.id.txtDiceContener);
        txObservacionesTipoServicio = (EditText) getActivity().findViewById(R.id.txtObservaciones);
        checkBoxReciboNotificacion = (CheckBox) getActivity().findViewById(R.id.checkboxRecibirNotificacion);

        // EditText REMITENTE
        txNumeroIdentificacionRemitente = (EditText) getActivity().findViewById(R.id.txtIdentificacionRemitente);
        // onTextChanged and afterTextChanged both fire for every edit, including programmatic
        // setText calls, so the two flags always become true together. The pair is consumed by
        // setOFNumeroIdentificacionR.
        TextWatcher fieldValidatorTextWatcherRemitente = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isTextChangeNumeroIdentificacionRemitente = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                isLostFocusNumeroIdentificacionRemitente = true;
            }
        };
        // Same flag pattern for the sender's phone, consumed by setOFNumeroTR.
        TextWatcher fieldValidarTextWatcherTelefonoRemitente = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isTextChangeNumeroTelefonoRemitente = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                isLostFocusNumeroTelefonoRemitente = true;
            }
        };
        txNumeroIdentificacionRemitente.addTextChangedListener(fieldValidatorTextWatcherRemitente);
        txNumeroIdentificacionRemitente.setOnFocusChangeListener(new setOFNumeroIdentificacionR());
        txTelefonoRemitente = (EditText) getActivity().findViewById(R.id.txtTelefonoRemitente);
        txTelefonoRemitente.addTextChangedListener(fieldValidarTextWatcherTelefonoRemitente);
        txTelefonoRemitente.setOnFocusChangeListener(new setOFNumeroTR());

        txNombreRazonSocialRemitente = (EditText) getActivity().findViewById(R.id.txtNombreRazonSocialRemitente);
        txPrimerApellidoRemitente = (EditText) getActivity().findViewById(R.id.txtPrimerApellidoRemitente);
        txSegundoApellidoRemitente = (EditText) getActivity().findViewById(R.id.txtSegundoApellidoRemitente);
        txDireccionRemitente = (EditText) getActivity().findViewById(R.id.txtDireccionRemitente);
        txEmailRemitente = (EditText) getActivity().findViewById(R.id.txtEmail);

        // The cancel button lives in this fragment's layout. Its field is declared further down
        // next to the Handler, which Java allows because field order does not limit use inside
        // methods.
        this.btnCancelarAdmisionDA = (ImageButton) viewPrincipal.findViewById(R.id.btnAdmisionCancelarI);

        // EditText DESTINATARIO
        txNumeroIdentificacionDestinatario = (EditText) viewPrincipal.findViewById(R.id.txtNumeroIdentificacionDestinatario);
        // Same flag pattern for the recipient's identification, consumed by
        // setOFNumeroIdentificacionD. The phone watcher below does the same for
        // setOnFocusNTelefonoD.
        TextWatcher fieldValidatorTextWatcherDestinatario = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isTextChangeNumeroIdentificacionDestinatario = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                isLostFocusNumeroIdentificacionDestinatario = true;
            }
        };
        txNumeroIdentificacionDestinatario.addTextChangedListener(fieldValidatorTextWatcherDestinatario);
        txNumeroIdentificacionDestinatario.setOnFocusChangeListener(new setOFNumeroIdentificacionD());

        txTelefonoDestinatario = (EditText) viewPrincipal.findViewById(R.id.txtTelefonoDestinatario);
        txTelefonoDestinatario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isTextChangeNumeroTelefonoDestinatario = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                isLostFocusNumeroTelefonoDestinatario = true;
            }
        });
        txTelefonoDestinatario.setOnFocusChangeListener(new setOnFocusNTelefonoD());

        txNombreRazonSocialDestinatario = (EditText) viewPrincipal.findViewById(R.id.txtNombreRazonSocialDestinatario);
        txPrimerApellidoDestinatario = (EditText) viewPrincipal.findViewById(R.id.txtPrimerApellidoDestinatario);
        txSegundoApellidoDestinatario = (EditText) viewPrincipal.findViewById(R.id.txtSegundoApellidoDestinatario);
        txDireccionDestinatario = (EditText) viewPrincipal.findViewById(R.id.txtDireccionDestinatario);
        btnGrabar = (Button) viewPrincipal.findViewById(R.id.btnGrabarAdmision);

        //Tipo de Entega
        if (AdmisionTransaccion.isSeleccionReclameEnOficina()) {
            // When claim-at-office was chosen earlier in the flow, the recipient address is
            // replaced by a fixed label plus the office address and locked. Because the label is
            // never empty, the required-address check at save time passes. Otherwise the field
            // stays editable.
            String textReclame = "RECLAME EN OFICINA - " + AdmisionTransaccion.getCentroServiciosDC_DireccionReclameEnOficina().getDireccion();
            txDireccionDestinatario.setText(textReclame);
            txDireccionDestinatario.setEnabled(false);
        } else {
            txDireccionDestinatario.setEnabled(true);
        }

        txEmailDestinatario = (EditText) viewPrincipal.findViewById(R.id.txtEmailDestinatario);

        spTIDestinatario = (Spinner) viewPrincipal.findViewById(R.id.spinnerTipoIdentificacionDestinatario);
        // ArrayAdapter shows each item through its toString, so TipoIdentificacion_PAR's toString
        // decides the text the spinner displays.
        ArrayAdapter<TipoIdentificacion_PAR> myAdapterTIDestinatario = new ArrayAdapter<TipoIdentificacion_PAR>(getActivity(), R.layout.admision_custom_spinner, myList);
        spTIDestinatario.setAdapter(myAdapterTIDestinatario);
        // Setting an adapter with items makes the spinner select position 0 and report it to this
        // listener after layout. That fills the recipient's identification type in
        // AdmisionTransaccion before the user touches the spinner.
        spTIDestinatario.setOnItemSelectedListener(new setOnItemSelectedTipoIdentificacion());

        // Grabar only validates and opens the summary. Nothing is saved until the summary's
        // confirm image is tapped.
        btnGrabar.setOnClickListener(new setOnClickGrabarSolicitud());
        btnCancelarAdmisionDA.setOnClickListener(new CancelarAdmisionOnClickListener());
        return viewPrincipal;
    }

    private ImageButton btnCancelarAdmisionDA;
    /**
     * Bound to the main looper so handleMessage runs on the UI thread, even though messages arrive
     * from the HTTP callbacks on the worker thread. Dialogs, toasts and activity starts are
     * therefore done here rather than in the callbacks.
     */
    private Handler handlerGuardarAdmisionAutomatica = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // These keys must match the ones put by threadGuardarAdmisionMensajeria. A missing int
            // or boolean reads as 0 or false.
            String mensaje = msg.getData().getString("mensaje");
            int statusCode = msg.getData().getInt("statusCode");
            boolean estado = msg.getData().getBoolean("estado");
            // The confirm click shows pDialog before starting the worker thread, so it is non-null
            // for every message from that thread.
            pDialog.dismiss();
            if (estado) {
                try {
                    // Marks the last admission as online. GuardarAdmisionOffline sets the same
                    // flag to false.
                    AplicacionInfo.setAdmisionOnline(true);

                    // getString throws JSONException when a key is absent, which lands in the
                    // catch below before anything is stored or printed. Boolean.valueOf yields
                    // true only for the text "true" in any case, so "True" gives true and "1"
                    // gives false.
                    ADRetornoAdmision.setNumeroGuia(respuestaAdmision.getString("NumeroGuia"));
                    ADRetornoAdmision.setFechaGrabacion(respuestaAdmision.getString("FechaGrabacion"));
                    ADRetornoAdmision.setPrefijoGuia(respuestaAdmision.getString("PrefijoGuia"));
                    ADRetornoAdmision.setAdvertenciaPorcentajeCupoSuperadoClienteCredito(Boolean.valueOf(respuestaAdmision.getString("AdvertenciaPorcentajeCupoSuperadoClienteCredito")));
                    ADRetornoAdmision.setDireccionAgenciaCiudadOrigen(respuestaAdmision.getString("DireccionAgenciaCiudadOrigen"));
                    ADRetornoAdmision.setDireccionAgenciaCiudadDestino(respuestaAdmision.getString("DireccionAgenciaCiudadDestino"));

                    // The ticket is filled from the form and the shared state as they are at this
                    // moment, trimmed and mostly upper-cased. It carries the server's guide
                    // number, not the request's.
                    adGuiaImpresion.setCodigoCiudadRemitente(String.valueOf(AplicacionInfo.getIdCiudad()));
                    adGuiaImpresion.setCodigoCiudadDestinatario(AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad());
                    adGuiaImpresion.setDireccionDestinatario(txDireccionDestinatario.getText().toString().trim().toUpperCase());
                    adGuiaImpresion.setDireccionRemitente(txDireccionRemitente.getText().toString().trim().toUpperCase());
                    adGuiaImpresion.setEmailRemitente(txEmailRemitente.getText().toString().trim().toUpperCase());
                    adGuiaImpresion.setFormaPago(AdmisionTransaccion.getFormasPago().getFOP_Descripcion().toUpperCase());
                    adGuiaImpresion.setNombreCiudadRemitente(AplicacionInfo.getNombreCiudadOrigen().toUpperCase());
                    adGuiaImpresion.setNombreCiudadDestinatario(AdmisionTransaccion.getLocalidad_par().getLOC_Nombre().toUpperCase());
                    // Parts are joined with single spaces even when empty. For example, name ANA
                    // with no surnames gives "ANA" followed by two spaces.
                    adGuiaImpresion.setNombreRemitente(txNombreRazonSocialRemitente.getText().toString().trim().toUpperCase() + " " + txPrimerApellidoRemitente.getText().toString().trim().toUpperCase() + " " + txSegundoApellidoRemitente.getText().toString().trim().toUpperCase());
                    adGuiaImpresion.setNombreDestinatario(txNombreRazonSocialDestinatario.getText().toString().trim().toUpperCase() + " " + txPrimerApellidoDestinatario.getText().toString().trim().toUpperCase() + " " + txSegundoApellidoDestinatario.getText().toString().trim().toUpperCase());
                    adGuiaImpresion.setNumeroGuia(respuestaAdmision.getString("NumeroGuia"));
                    adGuiaImpresion.setNumeroIdentificacionDestinatario(txNumeroIdentificacionDestinatario.getText().toString().trim());
                    adGuiaImpresion.setNumeroIdentificacionRemitente(txNumeroIdentificacionRemitente.getText().toString().trim());
                    adGuiaImpresion.setNumeroPiezas(String.valueOf(AdmisionTransaccion.getNumeroPiezas()));
                    adGuiaImpresion.setPeso(String.valueOf(AdmisionTransaccion.getPesoFinal()));
                    adGuiaImpresion.setTelefonoDestinatario(txTelefonoDestinatario.getText().toString().trim());
                    adGuiaImpresion.setTelefonoRemitente(txTelefonoRemitente.getText().toString().trim());
                    adGuiaImpresion.setTipoEmpaque(AdmisionTransaccion.getTipoEnvio_tar().getTEN_Nombre().toUpperCase());
                    adGuiaImpresion.setNombreServicio(ServicioSeleccionado.getServicioSeleccionado().getNombre().toUpperCase());

                    adGuiaImpresion.setValorComercial(String.valueOf(AdmisionTransaccion.getValorComercial()));
                    adGuiaImpresion.setValorOtros("0");
                    adGuiaImpresion.setTipoEnvio(AdmisionTransaccion.getTipoEnvio_tar().getTEN_Nombre().toUpperCase());
                    // The total is transport plus insurance premium, the same sum shown in the
                    // summary and sent in the guide. For example, a value of 12000 and a premium
                    // of 240 print as 12240, with String.valueOf deciding whether a decimal part
                    // appears.
                    adGuiaImpresion.setValorTotal(String.valueOf(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor() + ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro()));
                    adGuiaImpresion.setValorPrima(String.valueOf(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro()));
                    adGuiaImpresion.setValorTransporte(String.valueOf(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor()));

                    adGuiaImpresion.setDiceContener(txContenidoTipoServicio.getText().toString().trim().toUpperCase());
                    adGuiaImpresion.setBolsaSeguridad(txNumeroBolsaSeguridadTipoServicio.getText().toString().trim().toUpperCase());


                    // Each party is upserted into the local cash-client table: it is inserted when
                    // no row exists for that identification and identification type, and updated
                    // otherwise. These rows feed the focus lookups on later admissions.
                    dbClienteContado = new ClienteContadoDAO(getActivity());
                    if (!dbClienteContado.ConsultarExisteClienteContado(txNumeroIdentificacionRemitente.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion())) {
                        dbClienteContado.InsertarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion(),
                                txNumeroIdentificacionRemitente.getText().toString().trim(),
                                txNombreRazonSocialRemitente.getText().toString().trim(),
                                txPrimerApellidoRemitente.getText().toString().trim(),
                                txSegundoApellidoRemitente.getText().toString().trim(),
                                txTelefonoRemitente.getText().toString().trim(),
                                txDireccionRemitente.getText().toString().trim(),
                                txEmailRemitente.getText().toString().trim(), null, null, null, null);
                    } else {
                        dbClienteContado.ActualizarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion(),
                                txNumeroIdentificacionRemitente.getText().toString().trim(),
                                txNombreRazonSocialRemitente.getText().toString().trim(),
                                txPrimerApellidoRemitente.getText().toString().trim(),
                                txSegundoApellidoRemitente.getText().toString().trim(),
                                txTelefonoRemitente.getText().toString().trim(),
                                txDireccionRemitente.getText().toString().trim(),
                                txEmailRemitente.getText().toString().trim());
                    }
                    // The recipient gets the same insert-or-update. Its type comes from the
                    // spinner through AdmisionTransaccion.
                    if (!dbClienteContado.ConsultarExisteClienteContado(txNumeroIdentificacionDestinatario.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion())) {
                        dbClienteContado.InsertarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion(),
                                txNumeroIdentificacionDestinatario.getText().toString().trim(),
                                txNombreRazonSocialDestinatario.getText().toString().trim(),
                                txPrimerApellidoDestinatario.getText().toString().trim(),
                                txSegundoApellidoDestinatario.getText().toString().trim(),
                                txTelefonoDestinatario.getText().toString().trim(),
                                txDireccionDestinatario.getText().toString().trim(),
                                txEmailDestinatario.getText().toString().trim(), null, null, null, null);
                    } else {
                        dbClienteContado.ActualizarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion(),
                                txNumeroIdentificacionDestinatario.getText().toString().trim(),
                                txNombreRazonSocialDestinatario.getText().toString().trim(),
                                txPrimerApellidoDestinatario.getText().toString().trim(),
                                txSegundoApellidoDestinatario.getText().toString().trim(),
                                txTelefonoDestinatario.getText().toString().trim(),
                                txDireccionDestinatario.getText().toString().trim(),
                                txEmailDestinatario.getText().toString().trim());
                    }


                    // Serialized only after both upserts, so a failing upsert skips printing and
                    // the print record.
                    stringImpresion = new Gson().toJson(adGuiaImpresion);

                    Intent intent;
                    // Zebra is used whenever Woosim is not selected. The confirm click has already
                    // required one of the two flags.
                    if (esImpresoraWoosim) {
                        intent = new Intent(getActivity().getBaseContext(), AdmisionImpresionWoosim.class);
                    } else {
                        intent = new Intent(getActivity().getBaseContext(), AdmisionImpresionZebra.class);
                    }
                    intent.putExtra("objetoImpresion", stringImpresion);
                    intent.putExtra("EsReimpresion", false);

                    //guardar guia impresa
                    mensajeriaDAO = new MensajeriaDAO(getActivity());
                    // Keyed by the guide's number; the request's is always "0" in an automatic admission.
                    mensajeriaDAO.RegistrarImpresionGuia(adGuiaImpresion.getNumeroGuia(), stringImpresion);

                    // The print screen receives the ticket JSON with EsReimpresion set to false.
                    // The host activity is not finished here.
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Toast.makeText(getActivity(), "Error al admitir, cierre la aplicaciÃ³n en intente de nuevo.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Status 1515 clears the synchronized flag and sends the user to Login instead of
                // saving offline.
                if (statusCode == 1515) {
                    Toast.makeText(getActivity(), "Error al admitir", Toast.LENGTH_SHORT).show();
                    AplicacionInfo.setSynchronized(false);
                    startActivity(new Intent(getActivity(), Login.class));
                } else if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE) {
                    // Only the two timeout codes fall back to a local save, so the guide is kept
                    // when the server does not answer in time. Any other failure shows the message
                    // without saving anything.
                    GuardarAdmisionOffline();
                } else {
                    MostrarAdvertencia(mensaje);
                }
            }
        }
    };

    /**
     * Called from the HTTP callbacks on the worker thread. It packs the outcome into a Bundle and
     * queues it, so the handling happens on the main thread in the order the messages were sent.
     */
    private void threadGuardarAdmisionMensajeria(boolean estado, String mensaje, int statusCode) {
        Message msg = handlerGuardarAdmisionAutomatica.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("mensaje", mensaje);
        bundle.putBoolean("estado", estado);
        bundle.putInt("statusCode", statusCode);
        msg.setData(bundle);
        handlerGuardarAdmisionAutomatica.sendMessage(msg);
    }

    /**
     * Non-cancelable dialog whose Aceptar button only closes it. It is used for validation
     * messages and server errors.
     */
    public void MostrarAdvertencia(String texto) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(texto)
                .setTitle("Advertencia")
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                    }
                });
        builder.show();
    }

    /**
     * Creates a new dialog on each call and overwrites pDialog, so only the most recently shown
     * one can be dismissed through this field.
     */
    public void MostrarProgressDialog(String mensaje) {
        pDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        pDialog.setMessage(mensaje);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Offline save, reached when confirm finds no network or when the server times out. It needs
     * admisionRequest from the confirm click, takes the next locally stored guide number, stores
     * both the request JSON and the ticket JSON, and waits for the user's Aceptar before saving
     * the clients and printing. An exception, such as a null admisionRequest, is reported as a
     * toast with the exception text.
     */
    private void GuardarAdmisionOffline() {
        try {
            AplicacionInfo.setAdmisionOnline(false);

            // Without a connection no progress dialog is shown, so pDialog may be null.
            if (pDialog != null) pDialog.dismiss();
            // This local DAO shadows the field and is used for the database reads and writes
            // below.
            MensajeriaDAO mensajeriaDAO = new MensajeriaDAO(getActivity());
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
            alertDialog.setMessage(getString(R.string.txtAdmisionGuardada));
            alertDialog.setTitle(getString(R.string.txtInformacion));
            alertDialog.setCancelable(false);

            // The guide number comes from the local supply store instead of the server. In the
            // stored request the messenger id is zeroed and the admission date is set to a fixed
            // text.
            admisionRequest.Guia.setNumeroGuia(mensajeriaDAO.ObtenerNumeroGuiaSuministro());
            admisionRequest.Guia.setIdMensajero(0L);
            admisionRequest.Guia.setFechaAdmision("01/01/0001");

            // Serialized right after the guide number is set, so the stored request carries that
            // number. Later changes to admisionRequest do not reach this string.
            String stringAdmisionOffline = new Gson().toJson(admisionRequest);

            // The ticket and ADRetornoAdmision take the same local number, so the printed guide
            // matches the stored one.
            adGuiaImpresion.setNumeroGuia(admisionRequest.getGuia().getNumeroGuia());

            ADRetornoAdmision.setNumeroGuia(admisionRequest.getGuia().getNumeroGuia());

            adGuiaImpresion.setCodigoCiudadRemitente(String.valueOf(AplicacionInfo.getIdCiudad()));
            adGuiaImpresion.setCodigoCiudadDestinatario(AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad());
            adGuiaImpresion.setDireccionDestinatario(txDireccionDestinatario.getText().toString().trim().toUpperCase());
            adGuiaImpresion.setDireccionRemitente(txDireccionRemitente.getText().toString().trim().toUpperCase());
            adGuiaImpresion.setEmailRemitente(txEmailRemitente.getText().toString().trim().toUpperCase());
            adGuiaImpresion.setFormaPago(AdmisionTransaccion.getFormasPago().getFOP_Descripcion().toUpperCase());
            adGuiaImpresion.setNombreCiudadRemitente(AplicacionInfo.getNombreCiudadOrigen().toUpperCase());
            adGuiaImpresion.setNombreCiudadDestinatario(AdmisionTransaccion.getLocalidad_par().getLOC_Nombre().toUpperCase());
            adGuiaImpresion.setNombreRemitente(txNombreRazonSocialRemitente.getText().toString().trim().toUpperCase() + " " + txPrimerApellidoRemitente.getText().toString().trim().toUpperCase() + " " + txSegundoApellidoRemitente.getText().toString().trim().toUpperCase());
            adGuiaImpresion.setNombreDestinatario(txNombreRazonSocialDestinatario.getText().toString().trim().toUpperCase() + " " + txPrimerApellidoDestinatario.getText().toString().trim().toUpperCase() + " " + txSegundoApellidoDestinatario.getText().toString().trim().toUpperCase());
            adGuiaImpresion.setNumeroGuia(adGuiaImpresion.getNumeroGuia());
            adGuiaImpresion.setNumeroIdentificacionDestinatario(txNumeroIdentificacionDestinatario.getText().toString().trim());
            adGuiaImpresion.setNumeroIdentificacionRemitente(txNumeroIdentificacionRemitente.getText().toString().trim());
            adGuiaImpresion.setNumeroPiezas(String.valueOf(AdmisionTransaccion.getNumeroPiezas()));
            adGuiaImpresion.setPeso(String.valueOf(AdmisionTransaccion.getPesoFinal()));
            adGuiaImpresion.setTelefonoDestinatario(txTelefonoDestinatario.getText().toString().trim());
            adGuiaImpresion.setTelefonoRemitente(txTelefonoRemitente.getText().toString().trim());
            adGuiaImpresion.setTipoEmpaque(AdmisionTransaccion.getTipoEnvio_tar().getTEN_Nombre().toUpperCase());
            adGuiaImpresion.setNombreServicio(ServicioSeleccionado.getServicioSeleccionado().getNombre().toUpperCase());

            adGuiaImpresion.setValorComercial(String.valueOf(AdmisionTransaccion.getValorComercial()));
            adGuiaImpresion.setValorOtros("0");
            // Here TipoEnvio keeps the name's original case, while the online path upper-cases it.
            adGuiaImpresion.setTipoEnvio(AdmisionTransaccion.getTipoEnvio_tar().getTEN_Nombre());
            adGuiaImpresion.setValorTotal(String.valueOf(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor() + ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro()));
            adGuiaImpresion.setValorPrima(String.valueOf(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro()));
            adGuiaImpresion.setValorTransporte(String.valueOf(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor()));

            adGuiaImpresion.setDiceContener(txContenidoTipoServicio.getText().toString().trim().toUpperCase());
            adGuiaImpresion.setBolsaSeguridad(txNumeroBolsaSeguridadTipoServicio.getText().toString().trim().toUpperCase());

            // Serialized after every field above is set, so the stored and printed guide carry them.
            stringImpresion = new Gson().toJson(adGuiaImpresion);

            // Stores both JSON strings under the local guide number, then records the ticket as
            // the online path does.
            mensajeriaDAO.RegistrarAdmisionOffline(admisionRequest.Guia.getNumeroGuia(), stringAdmisionOffline, stringImpresion, 0);
            mensajeriaDAO.RegistrarImpresionGuia(admisionRequest.Guia.getNumeroGuia(), stringImpresion);

            // Client upserts and printing run only when the user taps Aceptar. The offline request
            // is already stored by then, and the dialog cannot be cancelled.
            alertDialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();

                    // Same insert-or-update of both parties as the online success path.
                    dbClienteContado = new ClienteContadoDAO(getActivity());
                    if (!dbClienteContado.ConsultarExisteClienteContado(txNumeroIdentificacionRemitente.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion())) {
                        dbClienteContado.InsertarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion(),
                                txNumeroIdentificacionRemitente.getText().toString().trim(),
                                txNombreRazonSocialRemitente.getText().toString().trim(),
                                txPrimerApellidoRemitente.getText().toString().trim(),
                                txSegundoApellidoRemitente.getText().toString().trim(),
                                txTelefonoRemitente.getText().toString().trim(),
                                txDireccionRemitente.getText().toString().trim(),
                                txEmailRemitente.getText().toString().trim(), null, null, null, null);
                    } else {
                        dbClienteContado.ActualizarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion(),
                                txNumeroIdentificacionRemitente.getText().toString().trim(),
                                txNombreRazonSocialRemitente.getText().toString().trim(),
                                txPrimerApellidoRemitente.getText().toString().trim(),
                                txSegundoApellidoRemitente.getText().toString().trim(),
                                txTelefonoRemitente.getText().toString().trim(),
                                txDireccionRemitente.getText().toString().trim(),
                                txEmailRemitente.getText().toString().trim());
                    }
                    if (!dbClienteContado.ConsultarExisteClienteContado(txNumeroIdentificacionDestinatario.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion())) {
                        dbClienteContado.InsertarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion(),
                                txNumeroIdentificacionDestinatario.getText().toString().trim(),
                                txNombreRazonSocialDestinatario.getText().toString().trim(),
                                txPrimerApellidoDestinatario.getText().toString().trim(),
                                txSegundoApellidoDestinatario.getText().toString().trim(),
                                txTelefonoDestinatario.getText().toString().trim(),
                                txDireccionDestinatario.getText().toString().trim(),
                                txEmailDestinatario.getText().toString().trim(), null, null, null, null);
                    } else {
                        dbClienteContado.ActualizarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion(),
                                txNumeroIdentificacionDestinatario.getText().toString().trim(),
                                txNombreRazonSocialDestinatario.getText().toString().trim(),
                                txPrimerApellidoDestinatario.getText().toString().trim(),
                                txSegundoApellidoDestinatario.getText().toString().trim(),
                                txTelefonoDestinatario.getText().toString().trim(),
                                txDireccionDestinatario.getText().toString().trim(),
                                txEmailDestinatario.getText().toString().trim());
                    }
                    // Printer choice and extras match the online path. stringImpresion is the
                    // field set above, read when the button is tapped.
                    Intent intent;
                    if (esImpresoraWoosim) {
                        intent = new Intent(getActivity().getBaseContext(), AdmisionImpresionWoosim.class);
                    } else {
                        intent = new Intent(getActivity().getBaseContext(), AdmisionImpresionZebra.class);
                    }

                    intent.putExtra("objetoImpresion", stringImpresion);
                    intent.putExtra("EsReimpresion", false);
                    startActivity(intent);
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Keeps the recipient's identification type in AdmisionTransaccion in step with the spinner.
     * The recipient lookups, the upserts and the request all read it from there.
     */
    public class setOnItemSelectedTipoIdentificacion implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            tipoIdentificacion = (TipoIdentificacion_PAR) parent.getItemAtPosition(position);
            AdmisionTransaccion.setTipoIdentificacion_parDestinatario(tipoIdentificacion);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // getSelectedItem returns null when nothing is selected, and that null is stored as
            // well.
            tipoIdentificacion = (TipoIdentificacion_PAR) parent.getSelectedItem();
            AdmisionTransaccion.setTipoIdentificacion_parDestinatario(tipoIdentificacion);
        }
    }

    /**
     * Phone lookup for the sender. It runs on focus loss only after an edit and only while the
     * sender's identification is empty, so an entered identification takes precedence over the
     * phone.
     */
    public class setOFNumeroTR implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (isLostFocusNumeroTelefonoRemitente && isTextChangeNumeroTelefonoRemitente && txNumeroIdentificacionRemitente.getText().toString().trim().matches("")) {
                    dbClienteContado = new ClienteContadoDAO(getActivity());
                    clClienteContadoDC = new CLClienteContadoDC();

                    // The query runs synchronously before the progress dialog is shown. The dialog
                    // then stays up for 800 ms, after which the delayed runnable copies the result
                    // into the form.
                    clClienteContadoDC = dbClienteContado.ConsultarClienteContadoSegunTelefono(txTelefonoRemitente.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion());
                    MostrarProgressDialog(getString(R.string.txtConsultandoInformacion));
                    // new Handler() binds to the current thread's looper, which is the main thread
                    // for focus callbacks, so the runnable updates views on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // this code will be executed at the specific time
                            pDialog.dismiss();
                            // The flags are cleared before the setText calls. Setting the
                            // identification below fires that field's watcher, so its next focus
                            // loss runs an identification lookup.
                            isLostFocusNumeroTelefonoRemitente = false;
                            isTextChangeNumeroTelefonoRemitente = false;
                            txNombreRazonSocialRemitente.setText(clClienteContadoDC.getNombre());
                            txPrimerApellidoRemitente.setText(clClienteContadoDC.getApellido1());
                            txSegundoApellidoRemitente.setText(clClienteContadoDC.getApellido2());
                            txDireccionRemitente.setText(clClienteContadoDC.getDireccion());
                            txEmailRemitente.setText(clClienteContadoDC.getEmail());
                            txNumeroIdentificacionRemitente.setText(clClienteContadoDC.getIdentificacion());
                        }
                    }, 800);
                }
            }
        }
    }

    /**
     * Identification lookup for the sender. It runs on focus loss after an edit and fills name,
     * surnames, address, email and phone from the stored client with that identification and the
     * sender's type.
     */
    public class setOFNumeroIdentificacionR implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (isLostFocusNumeroIdentificacionRemitente && isTextChangeNumeroIdentificacionRemitente) {
                    dbClienteContado = new ClienteContadoDAO(getActivity());
                    clClienteContadoDC = new CLClienteContadoDC();

                    clClienteContadoDC = dbClienteContado.ConsultarClienteContado(txNumeroIdentificacionRemitente.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion());
                    MostrarProgressDialog(getString(R.string.txtConsultandoInformacion));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // this code will be executed at the specific time
                            pDialog.dismiss();
                            isLostFocusNumeroIdentificacionRemitente = false;
                            isTextChangeNumeroIdentificacionRemitente = false;
                            txNombreRazonSocialRemitente.setText(clClienteContadoDC.getNombre());
                            txPrimerApellidoRemitente.setText(clClienteContadoDC.getApellido1());
                            txSegundoApellidoRemitente.setText(clClienteContadoDC.getApellido2());
                            txDireccionRemitente.setText(clClienteContadoDC.getDireccion());
                            txEmailRemitente.setText(clClienteContadoDC.getEmail());
                            // Setting the phone fires its watcher and sets the phone flags. The
                            // phone listener still skips its lookup while the identification is
                            // non-empty.
                            txTelefonoRemitente.setText(clClienteContadoDC.getTelefono());
                        }
                    }, 800);
                }
            }
        }
    }

    /**
     * Recipient counterpart of setOFNumeroTR, using the recipient's type from the spinner. Filling
     * the identification here arms the identification lookup for that field's next focus loss.
     */
    public class setOnFocusNTelefonoD implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (isLostFocusNumeroTelefonoDestinatario && isTextChangeNumeroTelefonoDestinatario && txNumeroIdentificacionDestinatario.getText().toString().trim().matches("")) {
                    dbClienteContado = new ClienteContadoDAO(getActivity());
                    clClienteContadoDC = new CLClienteContadoDC();
                    clClienteContadoDC = dbClienteContado.ConsultarClienteContadoSegunTelefono(txTelefonoDestinatario.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion());
                    MostrarProgressDialog(getString(R.string.txtConsultandoInformacion));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // this code will be executed at the specific time
                            pDialog.dismiss();
                            isLostFocusNumeroTelefonoDestinatario = false;
                            isTextChangeNumeroTelefonoDestinatario = false;
                            txNombreRazonSocialDestinatario.setText(clClienteContadoDC.getNombre());
                            txPrimerApellidoDestinatario.setText(clClienteContadoDC.getApellido1());
                            txSegundoApellidoDestinatario.setText(clClienteContadoDC.getApellido2());
                            // Writes the stored address with no claim-at-office check, and leaves
                            // the field's enabled state as it was.
                            txDireccionDestinatario.setText(clClienteContadoDC.getDireccion());
                            txEmailDestinatario.setText(clClienteContadoDC.getEmail());
                            txNumeroIdentificacionDestinatario.setText(clClienteContadoDC.getIdentificacion());
                        }
                    }, 800);
                }
            }
        }
    }

    /**
     * Recipient identification lookup. Besides the usual fields, it chooses the address according
     * to the delivery selection.
     */
    public class setOFNumeroIdentificacionD implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (isLostFocusNumeroIdentificacionDestinatario && isTextChangeNumeroIdentificacionDestinatario) {
                    dbClienteContado = new ClienteContadoDAO(getActivity());
                    clClienteContadoDC = new CLClienteContadoDC();
                    clClienteContadoDC = dbClienteContado.ConsultarClienteContado(txNumeroIdentificacionDestinatario.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion());
                    MostrarProgressDialog(getString(R.string.txtConsultandoInformacion));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // this code will be executed at the specific time
                            pDialog.dismiss();
                            isLostFocusNumeroIdentificacionDestinatario = false;
                            isTextChangeNumeroIdentificacionDestinatario = false;
                            txNombreRazonSocialDestinatario.setText(clClienteContadoDC.getNombre());
                            txPrimerApellidoDestinatario.setText(clClienteContadoDC.getApellido1());
                            txSegundoApellidoDestinatario.setText(clClienteContadoDC.getApellido2());

                            // Claim-at-office needs both the earlier selection flag and a trimmed
                            // delivery type id of "2". In that case the address becomes the office
                            // label and is locked. Otherwise the stored address is written and the
                            // field is re-enabled, which also unlocks a field that onCreateView
                            // locked when the delivery type is not "2".
                            if (AdmisionTransaccion.isSeleccionReclameEnOficina() && AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim().equals(String.valueOf(2))) {
                                String textReclame = "RECLAME EN OFICINA - " + AdmisionTransaccion.getCentroServiciosDC_DireccionReclameEnOficina().getDireccion();
                                txDireccionDestinatario.setText(textReclame);
                                txDireccionDestinatario.setEnabled(false);
                            } else {
                                txDireccionDestinatario.setText(clClienteContadoDC.getDireccion());
                                txDireccionDestinatario.setEnabled(true);
                            }

                            txEmailDestinatario.setText(clClienteContadoDC.getEmail());
                            txTelefonoDestinatario.setText(clClienteContadoDC.getTelefono());
                        }
                    }, 800);
                }
            }
        }
    }

    /**
     * Asks before abandoning the admission. Cancelar closes the dialog and does nothing else.
     */
    private class CancelarAdmisionOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("Advertencia")
                    .setMessage(getString(R.string.txtDeseaCancelarAdmision))
                    .setCancelable(false)
                    .setNegativeButton("Cancelar", null)
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // finish is called before startActivity. getActivity still returns the
                            // finishing activity, so the navigation screen is started from it and
                            // the admission activity leaves the back stack.
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), NavigationActivity.class));
                        }
                    })
                    .create()
                    .show();
        }
    }


    /**
     * Checks required fields in a fixed order and stops at the first group that fails: recipient,
     * then declared contents, then sender, then Validator's own checks. The summary dialog is
     * built only when all of them pass.
     */
    public class setOnClickGrabarSolicitud implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // matches("") is true only for an empty string. The text is not trimmed here, so a
            // field holding only spaces counts as filled. Email and surnames are not required.
            if (txNumeroIdentificacionDestinatario.getText().toString().matches("") || txTelefonoDestinatario.getText().toString().matches("") || txNombreRazonSocialDestinatario.getText().toString().matches("") || txDireccionDestinatario.getText().toString().matches("")) {
                MostrarAdvertencia(getString(R.string.txtAsegureseInformacionDestinatario));
            } else {
                if (txContenidoTipoServicio.getText().toString().matches("")) {
                    MostrarAdvertencia(getString(R.string.txtAsegureseInformacionEnvio));
                } else {
                    if (txNumeroIdentificacionRemitente.getText().toString().matches("") || txTelefonoRemitente.getText().toString().matches("") || txNombreRazonSocialRemitente.getText().toString().matches("") || txDireccionRemitente.getText().toString().matches("")) {
                        MostrarAdvertencia(getString(R.string.txtAsegureseInformacionRemitente));
                    } else {
                        // Validator returns null when the data is complete and a message to show
                        // otherwise.
                        String completed = Validator.getInstancia().ValidarInformacion(getActivity());
                        if (completed != null) {
                            MostrarAdvertencia(completed);
                        } else {
                            // A fresh summary view is inflated on every tap, with a null parent
                            // because the dialog hosts it.
                            viewResumenAdmision = new View(getActivity());
                            viewResumenAdmision = inflaterInicial.inflate(R.layout.admision_resumensolicitud, null);
                            txResumenCiudadOrigen = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenCiudadOrigen);
                            txResumenCiudadDestino = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenCiudadDestino);
                            txResumenDestinatario = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenDestinatario);
                            txResumenRemitente = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenRemitente);
                            txResumenDireccionRemitente = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenDireccionRemitente);
                            txResumenDireccionDestinatario = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenDireccionDestinatario);
                            txResumenTipoEmpaque = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenTipoEmpaque);
                            txResumenPiezas = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenPiezas);
                            txResumenValorTransporte = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenValorTransporte);
                            txResumenValorPrimaSeguro = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenValorPrimaSeguro);
                            txResumenValorOtros = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenValorOtros);
                            txResumenValorTotal = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenValorTotal);
                            txResumenFormaPago = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenFormaPago);
                            txResumenNombreServicio = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenNombreServicio);
                            txResumenValorComercial = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenValorComercial);
                            txResumenPesoTotal = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenPesoFinal);
                            txResumenTipoEntrega = (TextView) viewResumenAdmision.findViewById(R.id.txtResumenTipoEntrega);
                            btnConfirmarAdmision = (ImageView) viewResumenAdmision.findViewById(R.id.btnAceptarServicio);
                            btnCancelarAdmision = (ImageView) viewResumenAdmision.findViewById(R.id.btnCancelarServicio);
                            radioGroupImpresoras = (RadioGroup) viewResumenAdmision.findViewById(R.id.rgImpresoras);
                            radioButtonWoosim = (RadioButton) viewResumenAdmision.findViewById(R.id.rbWoosim);
                            radioButtonZebra = (RadioButton) viewResumenAdmision.findViewById(R.id.rbZebra);
                            // The flags are fields and nothing clears them. A printer chosen in an
                            // earlier summary therefore still counts if the user confirms a new
                            // summary without picking one.
                            radioGroupImpresoras.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    if (checkedId == R.id.rbWoosim) {
                                        esImpresoraWoosim = true;
                                        esImpresoraZebra = false;
                                    } else {
                                        esImpresoraZebra = true;
                                        esImpresoraWoosim = false;
                                    }
                                }
                            });

                            // The summary shows the form text upper-cased but not trimmed,
                            // alongside values from the shared state. Otros is fixed to 0, as on
                            // the ticket.
                            txResumenCiudadOrigen.setText(AplicacionInfo.getNombreCiudadOrigen());
                            txResumenCiudadDestino.setText(AdmisionTransaccion.getLocalidad_par().getLOC_Nombre());
                            txResumenDestinatario.setText(txNombreRazonSocialDestinatario.getText().toString().toUpperCase() + " " + txPrimerApellidoDestinatario.getText().toString().toUpperCase() + " " + txSegundoApellidoDestinatario.getText().toString().toUpperCase());
                            txResumenRemitente.setText(txNombreRazonSocialRemitente.getText().toString().toUpperCase() + " " + txPrimerApellidoRemitente.getText().toString().toUpperCase() + " " + txSegundoApellidoRemitente.getText().toString().toUpperCase());
                            txResumenDireccionRemitente.setText(txDireccionRemitente.getText().toString().toUpperCase());
                            txResumenDireccionDestinatario.setText(txDireccionDestinatario.getText().toString().toUpperCase());
                            txResumenTipoEmpaque.setText(AdmisionTransaccion.getTipoEnvio_tar().getTEN_Nombre().toUpperCase());
                            txResumenTipoEntrega.setText(AdmisionTransaccion.getTipoEntrega_men().getTIE_Descripcion().toUpperCase());
                            txResumenPiezas.setText(String.valueOf(AdmisionTransaccion.getNumeroPiezas()));
                            txResumenValorTransporte.setText(String.valueOf(FormatDecimal.getFormatNumber(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor())));
                            txResumenValorPrimaSeguro.setText(String.valueOf(FormatDecimal.getFormatNumber(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro())));
                            txResumenValorOtros.setText("0");
                            // Transport plus premium, formatted by FormatDecimal. The same sum
                            // goes into the ticket, the guide and its single payment entry.
                            txResumenValorTotal.setText(String.valueOf(FormatDecimal.getFormatNumber(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor() + ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro())));
                            txResumenFormaPago.setText(AdmisionTransaccion.getFormasPago().getFOP_Descripcion().toUpperCase());
                            txResumenNombreServicio.setText(ServicioSeleccionado.getServicioSeleccionado().getNombre().toUpperCase());
                            txResumenValorComercial.setText(String.valueOf(FormatDecimal.getFormatNumber(AdmisionTransaccion.getValorComercial())));
                            txResumenPesoTotal.setText(String.valueOf(FormatDecimal.getFormatNumber(AdmisionTransaccion.getPesoFinal())));
                            btnConfirmarAdmision.setOnClickListener(new setOnClickListenerConfirmarAdmision());
                            btnCancelarAdmision.setOnClickListener(new setOnClickListenerCancelarAdmision());

                            // Kept in a field so the summary's cancel image can dismiss it.
                            AlertDialog.Builder builderResumenAdmision = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                            builderResumenAdmision.setView(viewResumenAdmision);
                            AlertDialogConfirmacionGrabacion = builderResumenAdmision.create();
                            AlertDialogConfirmacionGrabacion.show();
                        }
                    }
                }

            }

        }
    }

    /**
     * Closes only the summary. The form contents and the printer flags stay as they are.
     */
    public class setOnClickListenerCancelarAdmision implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialogConfirmacionGrabacion.dismiss();
        }
    }

    /**
     * Runs on the worker thread started by the confirm click and posts the prepared JSON. Each
     * callback only forwards to threadGuardarAdmisionMensajeria, leaving all UI work to the
     * Handler.
     */
    private class RunnableGuardarAdmision implements Runnable {
        @Override
        public void run() {
            // stringAdmisionAutomatica is assigned by the confirm click before this thread is
            // started.
            if (stringAdmisionAutomatica != null) {
                // The JSON is sent as a UTF-8 body with an explicit JSON content type.
                StringEntity se = new StringEntity(stringAdmisionAutomatica, "UTF-8");
                se.setContentType(new BasicHeader("Content-Type", "application/json"));
                // Success and every failure overload report the HTTP status to the Handler. The
                // Handler then decides between printing, re-login, offline save or a warning.
                ServiciosHandler.postSyncCustom(getActivity(), "AdmisionMensajeria/RegistrarGuiaAutomatica", "application/json", se, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Stored before the message is queued, so the Handler reads this response.
                        respuestaAdmision = response;
                        threadGuardarAdmisionMensajeria(true, "Exitoso", statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // All three failure overloads send the same message. They differ only in
                        // how the library parsed the error body, which is not used.
                        threadGuardarAdmisionMensajeria(false, "Error al admitir", statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        threadGuardarAdmisionMensajeria(false, "Error al admitir", statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        threadGuardarAdmisionMensajeria(false, "Error al admitir", statusCode);
                    }
                }, 15);
            } else {
                Toast.makeText(getActivity(), "Error al admitir, por favor vuelva a ingresar", Toast.LENGTH_LONG).show();
                startActivity(new Intent(getActivity(), Login.class));
            }
        }
    }

    /**
     * Confirms the summary. It requires a printer choice, builds the AdmisionRequest and its JSON
     * from the form and the shared state, then posts it when the network is up or saves it offline
     * otherwise.
     */
    public class setOnClickListenerConfirmarAdmision implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!esImpresoraWoosim && !esImpresoraZebra) {
                MostrarAdvertencia("Seleccione su impresora.");
            } else {
                try {
                    ADRadicado adRadicado = null;
                    ADPeaton peatonRemitente;
                    ADPeaton peatonDestinatario;
                    String GuidDeCuequeo;

                    recibirNotificacion = checkBoxReciboNotificacion.isChecked();

                    // Both parties are trimmed and upper-cased. The sender's type comes from
                    // AdmisionTransaccion and the recipient's from the spinner.
                    peatonRemitente = new ADPeaton(AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion(), txNumeroIdentificacionRemitente.getText().toString().trim().toUpperCase(), txNombreRazonSocialRemitente.getText().toString().trim().toUpperCase(), txPrimerApellidoRemitente.getText().toString().trim().toUpperCase(), txSegundoApellidoRemitente.getText().toString().trim().toUpperCase(), txTelefonoRemitente.getText().toString().trim().toUpperCase(), txDireccionRemitente.getText().toString().trim().toUpperCase(), txEmailRemitente.getText().toString().trim().toUpperCase());
                    peatonDestinatario = new ADPeaton(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion(), txNumeroIdentificacionDestinatario.getText().toString().trim().toUpperCase(), txNombreRazonSocialDestinatario.getText().toString().trim().toUpperCase(), txPrimerApellidoDestinatario.getText().toString().trim().toUpperCase(), txSegundoApellidoDestinatario.getText().toString().trim().toUpperCase(), txTelefonoDestinatario.getText().toString().trim().toUpperCase(), txDireccionDestinatario.getText().toString().trim().toUpperCase(), txEmailDestinatario.getText().toString().trim().toUpperCase());
                    // A new random UUID on each confirm, sent as GuidDeChequeo, so every attempt
                    // carries a different value.
                    GuidDeCuequeo = UUID.randomUUID().toString();
                    // Set on the ticket here so both save paths print it. The guide gets the same
                    // value further down.
                    adGuiaImpresion.setFechaEstimadaEntrega(ServicioSeleccionado.getServicioSeleccionado().getTiempoEstimadoEntrega());

                    List<TAValorAdicional> valoresAdicionales = new ArrayList<>();

                    List<ADGuiaFormaPago> lstFormasPago = new ArrayList<>();
                    // One payment entry covers the whole total. The (long) cast drops any
                    // fractional part, so 12240.75 becomes 12240.
                    lstFormasPago.add(new ADGuiaFormaPago(Short.valueOf(AdmisionTransaccion.getFormasPago().getFOP_IdFormaPago()), AdmisionTransaccion.getFormasPago().getFOP_Descripcion(), (long) (ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor() + ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro()), ""));


                    ADMensajeriaTipoCliente remitenteDestinatario = new ADMensajeriaTipoCliente(false, 0, null, null, peatonRemitente, peatonDestinatario);
                    // Most guide fields are constants for this automatic flow: 057 and COLOMBIA
                    // for both countries, Kg, MEN, paid, admitted and automatic. The rest come
                    // from AdmisionTransaccion, ServicioSeleccionado, AplicacionInfo and the form.
                    adGuia = new ADGuia();
                    adGuia.setFormasPago(lstFormasPago);
                    adGuia.setCodigoPostalOrigen("0");
                    adGuia.setCodigoPostalDestino(AdmisionTransaccion.getLocalidad_par().getLOC_CodigoPostal());
                    adGuia.setCreadoPor("AdmisionMovil");
                    adGuia.setDescripcionTipoEntrega(AdmisionTransaccion.getTipoEntrega_men().getTIE_Descripcion().toUpperCase());
                    adGuia.setDiceContener(txContenidoTipoServicio.getText().toString().trim().toUpperCase());
                    adGuia.setDigitoVerificacion("0");
                    adGuia.setDireccionDestinatario(txDireccionDestinatario.getText().toString().trim().toUpperCase());
                    adGuia.setGuidDeChequeo(GuidDeCuequeo);
                    adGuia.setIdCiudadDestino(AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad());
                    adGuia.setIdCiudadOrigen(String.valueOf(AplicacionInfo.getIdCiudad()));
                    adGuia.setIdPaisOrigen("057");
                    adGuia.setIdPaisDestino("057");
                    adGuia.setIdTipoEntrega(AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().toUpperCase());
                    adGuia.setIdUnidadMedida("Kg");
                    adGuia.setIdUnidadNegocio("MEN");
                    adGuia.setMotivoNoUsoBolsaSeguriDesc("");
                    adGuia.setNombreCiudadDestino(AdmisionTransaccion.getLocalidad_par().getLOC_Nombre().toUpperCase());
                    adGuia.setNombreCiudadOrigen(AplicacionInfo.getNombreCiudadOrigen().toUpperCase());
                    adGuia.setNombrePaisDestino("COLOMBIA");
                    adGuia.setNombrePaisOrigen("COLOMBIA");
                    adGuia.setNombreServicio(ServicioSeleccionado.getServicioSeleccionado().getNombre().toUpperCase());
                    adGuia.setNombreTipoEnvio(AdmisionTransaccion.getTipoEnvio_tar().getTEN_Nombre().toUpperCase());
                    adGuia.setNumeroBolsaSeguridad(txNumeroBolsaSeguridadTipoServicio.getText().toString().trim().toUpperCase());

                    // When the claim-at-point flag is set, the observations are prefixed, so
                    // FRAGIL becomes "Reclame en Punto. FRAGIL".
                    if (AdmisionTransaccion.isNotificacionReclameEnPunto()) {
                        adGuia.setObservaciones("Reclame en Punto. " + txObservacionesTipoServicio.getText().toString().trim().toUpperCase());
                    } else {
                        adGuia.setObservaciones(txObservacionesTipoServicio.getText().toString().trim().toUpperCase());
                    }

                    adGuia.setTelefonoDestinatario(txTelefonoDestinatario.getText().toString().trim().toUpperCase());
                    adGuia.setTipoCliente(ADEnumTipoCliente.PPE);
                    adGuia.setAdmisionSistemaMensajero(false);
                    adGuia.setAlto(AdmisionTransaccion.getAlto());
                    adGuia.setAncho(AdmisionTransaccion.getAncho());
                    adGuia.setAprobada(false);
                    adGuia.setDiasDeEntrega(ServicioSeleccionado.getServicioSeleccionado().getDiasEntrega());
                    adGuia.setEntregada(false);
                    adGuia.setEsAlCobro(false);
                    adGuia.setEsAutomatico(true);
                    adGuia.setEsPesoVolumetrico(false);
                    adGuia.setEsRecomendado(false);
                    adGuia.setEstaPagada(true);
                    adGuia.setEstadoGuia(ADEnumEstadoGuia.Admitida);
                    adGuia.setIdAdmision(0);
                    adGuia.setIdCentroServicioDestino(AplicacionInfo.getIdCentroServicioDestino());
                    adGuia.setIdCentroServicioOrigen(AplicacionInfo.getIdCentroServicio());
                    adGuia.setNombreCentroServicioOrigen(AplicacionInfo.getNombreCentroServicio().toUpperCase());
                    adGuia.setNombreCentroServicioDestino(AplicacionInfo.getNombreCentroServiciosDestino().toUpperCase());
                    adGuia.setIdCliente(0);
                    adGuia.setIdConceptoCaja(3);
                    adGuia.setIdContrato(0);
                    adGuia.setIdListaPrecios(AplicacionInfo.getIdListaPrecios());
                    adGuia.setIdMensajero(AplicacionInfo.getIdMensajero());
                    adGuia.setIdMotivoNoUsoBolsaSegurida(0);
                    adGuia.setIdServicio(ServicioSeleccionado.getServicioSeleccionado().getIdServicio());
                    adGuia.setIdSucursal(0);
                    adGuia.setIdTipoEnvio(Integer.valueOf(AdmisionTransaccion.getTipoEnvio_tar().getTEN_IdTipoEnvio()));
                    adGuia.setLargo(AdmisionTransaccion.getLargo());
                    adGuia.setLote(0);
                    adGuia.setFechaEstimadaEntrega(ServicioSeleccionado.getServicioSeleccionado().getTiempoEstimadoEntrega());
                    adGuia.setNoAprobada(false);
                    adGuia.setNotificarEntregaPorEmail(recibirNotificacion);
                    adGuia.setNumeroGuia("0");
                    adGuia.setNumeroGuiaDHL(0);
                    adGuia.setNumeroPieza(AdmisionTransaccion.getNumeroPiezas());
                    adGuia.setPeso(AdmisionTransaccion.getPesoFinal());
                    adGuia.setPesoLiqMasa(AdmisionTransaccion.getPesoBascula());
                    adGuia.setPesoLiqVolumetrico(AdmisionTransaccion.getPesoVolumetrico());
                    adGuia.setPosicion(0);
                    adGuia.setSupervision(false);
                    adGuia.setTotalPiezas(AdmisionTransaccion.getNumeroPiezas());
                    adGuia.setValorAdicionales(0.0F);
                    // ValorAdmision and ValorServicio both take the transport value, while the
                    // premium goes to its own field.
                    adGuia.setValorAdmision(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor());
                    adGuia.setValorDeclarado(AdmisionTransaccion.getValorComercial());
                    adGuia.setValorEmpaque(0.0F);
                    adGuia.setValorPrimaSeguro(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro());
                    adGuia.setValorServicio(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor());
                    adGuia.setValorTotal(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor() + ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro());//TODO Aqui si hay valores adicionales se deben sumar al total
                    adGuia.setValorTotalImpuestos(0.0F);
                    adGuia.setValorTotalRetenciones(0.0F);
                    adGuia.setValoresAdicionales(valoresAdicionales);

                    ADNotificacion adNotificacion = null;

                    // Service id 15 adds a notification block, built from the notification
                    // destination type and locality in AdmisionTransaccion plus the recipient
                    // fields. For other services it stays null in the request.
                    if (ServicioSeleccionado.getServicioSeleccionado().getIdServicio() == 15) {
                        adNotificacion = new ADNotificacion();
                        adNotificacion.setIdTipoDestino(AdmisionTransaccion.getTipoDestino_tarNotificacion().getId());
                        adNotificacion.setDescripcionTipoDestino(AdmisionTransaccion.getTipoDestino_tarNotificacion().getDescripcion().toUpperCase());
                        adNotificacion.setIdLocalidadDestino(AdmisionTransaccion.getLocalidad_parNotificacion().getLOC_IdLocalidad());
                        adNotificacion.setNombreLocalidadDestino(AdmisionTransaccion.getLocalidad_parNotificacion().getLOC_Nombre().toUpperCase());
                        adNotificacion.setApellido1Destinatario(txPrimerApellidoDestinatario.getText().toString().toUpperCase());
                        adNotificacion.setApellido2Destinatario(txSegundoApellidoDestinatario.getText().toString().toUpperCase());

                        // String.matches treats the enum value as a regular expression that must
                        // match the whole id. Only that destination type carries an address; the
                        // others send an empty one.
                        if (AdmisionTransaccion.getTipoDestino_tarNotificacion().getId().matches(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue())) {
                            adNotificacion.setDireccionDestinatario(AdmisionTransaccion.getDireccionDestinoNotificacion().toUpperCase());
                        } else {
                            adNotificacion.setDireccionDestinatario("");
                        }

                        adNotificacion.setEmailDestinatario(txEmailDestinatario.getText().toString().toUpperCase());
                        adNotificacion.setIdDestinatario(txNumeroIdentificacionDestinatario.getText().toString().trim());
                        adNotificacion.setNombreDestinatario(txNombreRazonSocialDestinatario.getText().toString().toUpperCase());
                        adNotificacion.setTelefonoDestinatario(txTelefonoDestinatario.getText().toString());
                        adNotificacion.setTipoIdentificacionDestinatario(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion());

                        // Delivery type id "2" counts as claim-at-office here, compared without
                        // trimming, while setOFNumeroIdentificacionD trims before comparing.
                        boolean esReclameEnOficina = AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().equals(String.valueOf(2));
                        adNotificacion.setReclamaEnOficina(esReclameEnOficina);
                    }

                    // Service id 16 adds a radicado block instead, using the main destination
                    // locality but its own destination type and address. The two ids are checked
                    // separately, so one service id yields at most one block.
                    if (ServicioSeleccionado.getServicioSeleccionado().getIdServicio() == 16) {
                        adRadicado = new ADRadicado();

                        adRadicado.setCodigoRapiRadicado(AdmisionTransaccion.getNumeroRapiRadicado().toUpperCase());
                        adRadicado.setNumeroFolios(AdmisionTransaccion.getNumeroFoliosRapiRapiradicado().toUpperCase());
                        adRadicado.setIdTipoDestino(AdmisionTransaccion.getTipoDestino_tarRapiRapidacado().getId());
                        adRadicado.setDescripcionTipoDestino(AdmisionTransaccion.getTipoDestino_tarRapiRapidacado().getDescripcion().toUpperCase());
                        adRadicado.setIdLocalidadDestino(AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad());
                        adRadicado.setNombreLocalidadDestino(AdmisionTransaccion.getLocalidad_par().getLOC_Nombre());
                        adRadicado.setTipoIdentificacionDestinatario(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion());
                        adRadicado.setIdDestinatario(txNumeroIdentificacionDestinatario.getText().toString().trim().toUpperCase());
                        adRadicado.setNombreDestinatario(txNombreRazonSocialDestinatario.getText().toString().trim().toUpperCase());
                        adRadicado.setApellido1Destinatario(txPrimerApellidoDestinatario.getText().toString().trim().toUpperCase());
                        adRadicado.setApellido2Destinatario(txSegundoApellidoDestinatario.getText().toString().trim().toUpperCase());
                        adRadicado.setTelefonoDestinatario(txTelefonoDestinatario.getText().toString().trim().toUpperCase());

                        if (AdmisionTransaccion.getTipoDestino_tarRapiRapidacado().getId().matches(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue())) {
                            adRadicado.setDireccionDestinatario(AdmisionTransaccion.getDireccionDestinoRapiRadicado().toUpperCase());
                        } else {
                            adRadicado.setDireccionDestinatario("");
                        }

                        adRadicado.setEmailDestinatario(txEmailDestinatario.getText().toString().trim().toUpperCase());
                        boolean esReclameEnOficina = AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().equals(String.valueOf(2));
                        adRadicado.setReclamaEnOficina(esReclameEnOficina);
                    }

                    // Bundles the guide, the cash register id, both parties and the optional
                    // blocks. It stays in a field because GuardarAdmisionOffline edits and
                    // serializes it later.
                    admisionRequest = new AdmisionRequest(adGuia, AplicacionInfo.getIdCaja(), remitenteDestinatario, adNotificacion, adRadicado);
                    stringAdmisionAutomatica = new Gson().toJson(admisionRequest);
                } catch (Exception e) {
                    // Any failure while building, such as a missing shared value, shows the
                    // exception and returns before any network call or offline save.
                    e.printStackTrace();
                    if (pDialog != null) pDialog.dismiss();
                    Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // With a connection, the progress dialog is shown before the thread starts, and
                // the Handler dismisses it later. Without one, the offline save runs on the main
                // thread and its dialog appears alongside the no-internet toast.
                if (AplicacionInfo.getNetworkState(getActivity())) {
                    MostrarProgressDialog(getString(R.string.txtGuardandoAdmision));
                    new Thread(new RunnableGuardarAdmision()).start();
                } else {
                    GuardarAdmisionOffline();
                    Toast.makeText(getActivity(), R.string.SinAccesoInternet, Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

    /**
     * On every resume, calls ObtenerAplicacionInfo when ExisteRegistroAplicacionInfo reports a
     * stored record. Any result of that call is not kept here.
     */
    @Override
    public void onResume() {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(getActivity());
        if (comunDAO.ExisteRegistroAplicacionInfo()) {
            comunDAO.ObtenerAplicacionInfo();
        }
    }
}
