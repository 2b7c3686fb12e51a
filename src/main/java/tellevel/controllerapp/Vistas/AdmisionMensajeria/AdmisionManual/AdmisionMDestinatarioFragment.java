/*
 * Runs the recipient step of a manual courier admission: sender and shipment fields are looked up
 * in the hosting activity, recipient fields in this fragment's own layout. When an ID or phone
 * field loses focus after being edited, a local cash-client lookup fills that party's other
 * fields. On save it validates the form, shows a summary dialog, then builds an AdmisionRequest
 * from the form plus the shared AdmisionTransaccion, AplicacionInfo and ServicioSeleccionado
 * state, and posts it as Gson JSON from a worker thread. The HTTP callbacks report back through a
 * main-looper Handler: on success it stores both clients locally and registers the print record;
 * on a timeout status it saves the admission offline instead. onCreateView must run first, since
 * every listener reads the views and DAOs it binds.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionManual;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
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
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Comun.Utils.FormatDecimal;
import tellevel.controllerapp.Datos.AccesoDatos.CentroServicios.CentroServiciosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Clientes.ClienteContadoDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Suministros.SuministrosDAO;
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
import tellevel.controllerapp.Vistas.Login;
import tellevel.controllerapp.Vistas.NavigationActivity;
import tellevel.controllerapp.Vistas.Validador.ServicioSeleccionado;
import tellevel.controllerapp.Vistas.Validador.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Support-library fragment whose listeners share the fields below, so all reads and writes happen
 * on the UI thread except the network post in RunnableGuardarAdmisionManual.
 */
public class AdmisionMDestinatarioFragment extends Fragment {

    /**
     * Root inflated in onCreateView; it holds the recipient fields and the save button, while
     * sender and shipment fields are looked up through getActivity().
     */
    private View viewPrincipal;

    /**
     * Both are resolved from the activity's layout in onCreateView; the snackbar is built there
     * with an empty message.
     */
    private CoordinatorLayout coordinatorLayoutAdmisionFragmento;
    private Snackbar snackbarAdmisionFragmento;

    //region EditText - TextView - Spinner
    private EditText txNIRemitenteManual;
    /**
     * Each sender-ID edit sets both flags through TextWatcherRemitente; NIRemitenteFChange looks
     * up only when both are true and clears them in its delayed runnable, so one edit triggers at
     * most one lookup on focus loss.
     */
    private boolean isChangeNIRemitente=false;
    /**
     * A programmatic setText also fires the watcher, so the phone lookup that writes into the
     * sender ID field arms these flags again.
     */
    private boolean isLostFocusNIRemitente=false;

    /**
     * Sender phone field, looked up through TRemitenteFChange only while the sender ID is empty.
     */
    private EditText txTelRemitenteManual;
    /**
     * Same pairing as the ID flags, set by TWatcherTelRemitente and cleared after a phone lookup;
     * the ID lookup writes the phone field and so arms them again.
     */
    private boolean isTextChangeTelRemitente=false;
    private boolean isLostFocusTelRemitente=false;

    private EditText txNRazonSocialRemitenteManual;
    private EditText txPApellidoRemitenteManual;
    private EditText txSApellidoRemitenteManual;
    private EditText txDRemitenteManual;

    private EditText txEmailRemitenteManual;

    /**
     * Recipient ID field; its lookup uses the identification type the spinner stored in
     * AdmisionTransaccion.
     */
    private EditText txNIDestinatarioManual;
    /**
     * Both recipient-ID flags start false, are set by TWNIDestinatario on each edit and are
     * cleared by NIDestinatarioFChange once its delayed runnable runs.
     */
    private boolean isTextChangeNIDestinatarioManual ;
    private boolean isLostFocusNIDestinatarioManual;

    /**
     * Recipient-phone flags, set by the anonymous watcher on txTDestinatarioManual and cleared by
     * NTDestinatarioFChange after a lookup.
     */
    private boolean isLostFocusTelDestinatarioManual;
    private boolean isTextChangeTelDestinatarioManual;

    private EditText txNRazonSocialDestManual;
    private EditText txPApellidoDestManual;
    private EditText txSApellidoDestManual;
    private EditText txDDestinatarioManual;
    /**
     * Recipient phone field; the phone lookup runs only while the recipient ID field is empty
     * after trimming.
     */
    private EditText txTDestinatarioManual;

    private EditText txEDestinatarioManual;
    private EditText txNBolsaSeguridadTSManual;
    private EditText txContenidoTSManual;
    private EditText txObservacionesTSManual;

    /**
     * Comes from the activity's layout; its state is read once in ConfirmarAdmisionClick and
     * drives NotificarEntregaPorEmail.
     */
    private CheckBox checkBoxReciboNotificacionManual;

    //Resumen Solicitud Administrativa
    private TextView txRCiudadOrigenManual;
    /**
     * These summary TextViews are rebound on every save click to a freshly inflated summary
     * layout, so they only point at the dialog that is currently shown.
     */
    private TextView txRCiudadDestinoManual;

    private TextView txRDestinatarioManual;

    private TextView txRRemitenteManual;

    private TextView txRDirRemitenteManual;
    private TextView txRDirDestinatarioManual;
    private TextView txRTEmpaqueManual;

    private TextView txRPiezasManual;

    private TextView txRVTransporteManual;

    private TextView txRVPrimaSeguroManual;

    private TextView txRValorOtrosManual;

    private TextView txRValorTotalManual;

    private TextView txRFormaPagoManual;

    private TextView txRNombreServicioManual;

    private TextView txRValorComercialManual;

    private TextView txRPesoTotalManual;
    private TextView txRTEntregaManual;

    /**
     * Spinner over the identification types from ParametrosDAO; its selection is written to
     * AdmisionTransaccion as the recipient's type.
     */
    private Spinner spTIDestinatarioManual;
    //endregion

    private AlertDialog AlertDialogConfirmacionGrabacion;

    /**
     * Replaced by each MostrarProgressDialog call; the lookup runnables, the result handler and
     * GuardarAdmisionOffline all dismiss whichever instance is current.
     */
    private ProgressDialog pDialog;


    /**
     * Built in ConfirmarAdmisionClick and read later by the result handler and
     * GuardarAdmisionOffline, so it must be assigned before the worker thread starts.
     */
    private AdmisionRequest admisionRequest;

    /**
     * DAOs are built in onCreateView with the activity context; dbClienteContado is instead
     * created anew in each lookup and each save path.
     */
    private MensajeriaDAO mensajeriaDAO;
    private ClienteContadoDAO dbClienteContado;
    private CentroServiciosDAO centroServiciosDAO;

    private ParametrosDAO parametrosDAO;
    private TarifasDAO tarifasDAO;

    /**
     * Result of the most recent cash-client lookup, shared by all four focus listeners and read by
     * their delayed runnables 800 ms after the lookup.
     */
    private CLClienteContadoDC clClienteContadoDC;

    /**
     * Starts as an empty instance; onNothingSelected writes this value to AdmisionTransaccion when
     * the spinner adapter has no items.
     */
    private TipoIdentificacion_PAR tipoIdentificacionManual = new TipoIdentificacion_PAR();

    private SuministrosDAO suministrosDAO;

    /**
     * JSON of adGuiaImpresion, produced just before it is registered with MensajeriaDAO on either
     * the online or the offline path.
     */
    private String stringImpresion;

    /**
     * JSON body for the post; it stays null until a confirm click reaches serialization, and the
     * worker checks it before posting.
     */
    private String stringAdmision;
    private JSONObject respuestaAdmision;
    private String horaServidor=null;

    /**
     * Copied from the checkbox at confirm time, not tracked while the user toggles it.
     */
    private Boolean recibirNotificacion = false;

    /**
     * One print object per fragment instance; in this class only its estimated delivery date is
     * set, in ConfirmarAdmisionClick, before it is serialized.
     */
    private final ADGuiaImpresion adGuiaImpresion = new ADGuiaImpresion();;


    /**
     * Binds every view, DAO and listener; the fields taken from getActivity() must already exist
     * in the activity's layout, or findViewById returns null and the listener calls on them throw.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        viewPrincipal=inflater.inflate(R.layout.layout_admision_manual_destinatario, container,false);

        // Each DAO takes the activity context, so this has to run while the fragment is attached.
        mensajeriaDAO =new MensajeriaDAO(getActivity());
        parametrosDAO=new ParametrosDAO(getActivity());
        tarifasDAO=new TarifasDAO(getActivity());
        centroServiciosDAO=new CentroServiciosDAO(getActivity());
        suministrosDAO=new SuministrosDAO(getActivity());

        // Fetched before the spinner is built so the adapter receives the full list in one step.
        List<TipoIdentificacion_PAR> myList = parametrosDAO.ObtenerTipoIdentificacion();

        // These shipment fields belong to the activity, not viewPrincipal, so this fragment reads
        // values entered on other steps of the same screen.
        txNBolsaSeguridadTSManual = (EditText) getActivity().findViewById(R.id.txtNumeroBolsaSeguridadManual);
        txContenidoTSManual = (EditText) getActivity().findViewById(R.id.txtDiceContenerManual);
        txObservacionesTSManual = (EditText) getActivity().findViewById(R.id.txtObservacionesManual);
        checkBoxReciboNotificacionManual= (CheckBox) getActivity().findViewById(R.id.checkboxRecibirNotificacionManual);

        txNIRemitenteManual = (EditText) getActivity().findViewById(R.id.txtIdentificacionRemitenteManual);

        // Watchers only raise flags; the lookups happen in the focus listeners, so typing does no
        // database work per keystroke.
        TextWatcher fieldValidatorTextWatcherRemitente=new TextWatcherRemitente();
        TextWatcher fieldValidarTextWatcherTelefonoRemitente=new TWatcherTelRemitente();

        // Watcher and focus listener have to be installed as a pair; the focus listener acts only
        // on flags the watcher has set.
        txNIRemitenteManual.addTextChangedListener(fieldValidatorTextWatcherRemitente);
        txNIRemitenteManual.setOnFocusChangeListener(new NIRemitenteFChange());

        txTelRemitenteManual = (EditText) getActivity().findViewById(R.id.txtTelefonoRemitenteManual);
        txTelRemitenteManual.addTextChangedListener(fieldValidarTextWatcherTelefonoRemitente);
        txTelRemitenteManual.setOnFocusChangeListener(new TRemitenteFChange());

        txNRazonSocialRemitenteManual = (EditText) getActivity().findViewById(R.id.txtNombreRazonSocialRemitenteManual);

        txPApellidoRemitenteManual = (EditText) getActivity().findViewById(R.id.txtPrimerApellidoRemitenteManual);

        txSApellidoRemitenteManual = (EditText) getActivity().findViewById(R.id.txtSegundoApellidoRemitenteManual);

        txDRemitenteManual = (EditText) getActivity().findViewById(R.id.txtDireccionRemitenteManual);

        txEmailRemitenteManual = (EditText) getActivity().findViewById(R.id.txtEmailManual);

        // Recipient fields come from this fragment's own view, unlike the sender fields above.
        txNIDestinatarioManual = (EditText) viewPrincipal.findViewById(R.id.txtNumeroIdentificacionDestinatarioManual);
        txNIDestinatarioManual.addTextChangedListener(new TWNIDestinatario());
        txNIDestinatarioManual.setOnFocusChangeListener(new NIDestinatarioFChange());

        txTDestinatarioManual = (EditText) viewPrincipal.findViewById(R.id.txtTelefonoDestinatarioManual);
        // Inline version of the same flag pattern used by TWNIDestinatario, here for the recipient
        // phone.
        txTDestinatarioManual.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Set on every text change, including text set by a lookup such as
                // NIDestinatarioFChange filling the phone.
                isTextChangeTelDestinatarioManual =true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                isLostFocusTelDestinatarioManual =true;
            }
        });
        // With the flags above, this triggers a lookup by phone when the field loses focus after
        // an edit.
        txTDestinatarioManual.setOnFocusChangeListener(new NTDestinatarioFChange());

        txNRazonSocialDestManual = (EditText) viewPrincipal.findViewById(R.id.txtNombreRazonSocialDestinatarioManual);

        txPApellidoDestManual = (EditText) viewPrincipal.findViewById(R.id.txtPrimerApellidoDestinatarioManual);

        txSApellidoDestManual = (EditText) viewPrincipal.findViewById(R.id.txtSegundoApellidoDestinatarioManual);

        txDDestinatarioManual = (EditText) viewPrincipal.findViewById(R.id.txtDireccionDestinatarioManual);

        // With office pickup chosen, the recipient address becomes the office address and is
        // locked; for an office address X the field shows "RECLAME EN OFICINA - X".
        if (AdmisionTransaccion.isSeleccionReclameEnOficina()){
            String textReclame = "RECLAME EN OFICINA - "+AdmisionTransaccion.getCentroServiciosDC_DireccionReclameEnOficina().getDireccion();
                txDDestinatarioManual.setText(textReclame);
                txDDestinatarioManual.setEnabled(false);
        }else {
            txDDestinatarioManual.setEnabled(true);
        }


        txEDestinatarioManual = (EditText) viewPrincipal.findViewById(R.id.txtEmailDestinatarioManual);
        spTIDestinatarioManual = (Spinner) viewPrincipal.findViewById(R.id.spinnerTipoIdentificacionDestinatarioManual);

        // ArrayAdapter labels each row with the item's toString(), so the text shown comes from
        // TipoIdentificacion_PAR.
        ArrayAdapter<TipoIdentificacion_PAR> myAdapterTipoIdentificacionDestinatario= new ArrayAdapter<>(getActivity(),R.layout.admision_custom_spinner,myList);
        spTIDestinatarioManual.setAdapter(myAdapterTipoIdentificacionDestinatario);

        // Spinner normally reports its initial selection once laid out, which stores the first
        // identification type in AdmisionTransaccion before the user touches it.
        spTIDestinatarioManual.setOnItemSelectedListener(new spTIDestItemSelected());


        Button btnGrabarManual =(Button) viewPrincipal.findViewById(R.id.btnGrabarAdmisionManual);

        // Save first runs the checks in GrabarSolicitudClick; nothing is sent until the summary
        // dialog is confirmed.
        btnGrabarManual.setOnClickListener(new GrabarSolicitudClick());

        coordinatorLayoutAdmisionFragmento = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayoutManualAdmision);
        // The snackbar is created here but is not shown anywhere in this class.
        snackbarAdmisionFragmento=new SnackbarControllerApp().inicializarSnackBar(coordinatorLayoutAdmisionFragmento,"",2);


        return viewPrincipal;
    }

    /**
     * Raises both recipient-ID flags on any change, including text written by the phone lookup,
     * which arms the next ID lookup.
     */
    private class TWNIDestinatario implements  TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isTextChangeNIDestinatarioManual =true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            isLostFocusNIDestinatarioManual =true;
        }
    }

    /**
     * Looks up the recipient by phone, only when focus leaves after an edit and the recipient ID
     * is empty; the record found also fills the ID field.
     */
    private class NTDestinatarioFChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // matches("") is true only for the empty string, and the text is trimmed first, so an
            // ID of only spaces also counts as empty.
            if (!hasFocus &&  isLostFocusTelDestinatarioManual && isTextChangeTelDestinatarioManual &&txNIDestinatarioManual.getText().toString().trim().matches("")){

                // The query runs synchronously on the UI thread here; the 800 ms delay below only
                // keeps the progress dialog visible before the fields are filled.
                dbClienteContado= new ClienteContadoDAO(getActivity());
                clClienteContadoDC= new CLClienteContadoDC();

                clClienteContadoDC=dbClienteContado.ConsultarClienteContadoSegunTelefono(txTDestinatarioManual.getText().toString().trim(),AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion());

                MostrarProgressDialog(getString(R.string.txtConsultandoInformacion));
                // Handler() binds to the calling thread's looper, the UI thread in a focus
                // callback, so the runnable may touch the views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();

                        // Flags are cleared before the setText calls; this lookup does not write
                        // the phone field, so its own flags stay cleared, while writing the ID
                        // below arms the ID flags.
                        isLostFocusTelDestinatarioManual =false;
                        isTextChangeTelDestinatarioManual =false;

                        // Every value comes from the shared clClienteContadoDC result, so a lookup
                        // started in between would replace what this runnable shows.
                        txNRazonSocialDestManual.setText(clClienteContadoDC.getNombre());

                        txPApellidoDestManual.setText(clClienteContadoDC.getApellido1());

                        txSApellidoDestManual.setText(clClienteContadoDC.getApellido2());

                        txDDestinatarioManual.setText(clClienteContadoDC.getDireccion());

                        txEDestinatarioManual.setText(clClienteContadoDC.getEmail());

                        txNIDestinatarioManual.setText(clClienteContadoDC.getIdentificacion());
                    }
                },800);
            }
        }
    }

    /**
     * Looks up the recipient by ID and the spinner's identification type once focus leaves after
     * an edit, then fills name, address, email and phone.
     */
    private class NIDestinatarioFChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && isLostFocusNIDestinatarioManual && isTextChangeNIDestinatarioManual){
                dbClienteContado= new ClienteContadoDAO(getActivity());
                clClienteContadoDC= new CLClienteContadoDC();
                // The type passed in is whatever the spinner last stored in AdmisionTransaccion,
                // so changing the type and then the ID queries with the new type.
                clClienteContadoDC=dbClienteContado.ConsultarClienteContado(txNIDestinatarioManual.getText().toString().trim(),AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion());


                MostrarProgressDialog(getString(R.string.txtConsultandoInformacion));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();

                        isLostFocusNIDestinatarioManual =false;
                        isTextChangeNIDestinatarioManual =false;

                        txNRazonSocialDestManual.setText(clClienteContadoDC.getNombre());

                        txPApellidoDestManual.setText(clClienteContadoDC.getApellido1());

                        txSApellidoDestManual.setText(clClienteContadoDC.getApellido2());

                        // The office address is kept only when office pickup is selected and the
                        // trimmed delivery-type id equals "2"; otherwise the stored address
                        // replaces it and the field is unlocked.
                        if (AdmisionTransaccion.isSeleccionReclameEnOficina()&&AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().trim().equals(String.valueOf(2))){
                            String textReclame = "RECLAME EN OFICINA - "+AdmisionTransaccion.getCentroServiciosDC_DireccionReclameEnOficina().getDireccion();
                                txDDestinatarioManual.setText(textReclame);
                            txDDestinatarioManual.setEnabled(false);
                        }else {
                            txDDestinatarioManual.setText(clClienteContadoDC.getDireccion());
                            txDDestinatarioManual.setEnabled(true);
                        }

                        txEDestinatarioManual.setText(clClienteContadoDC.getEmail());

                        // Writing the phone arms the recipient-phone flags, but since the ID field
                        // is now filled, NTDestinatarioFChange skips its lookup.
                        txTDestinatarioManual.setText(clClienteContadoDC.getTelefono());


                    }
                },800);

            }
        }
    }


    /**
     * Flag-raising watcher for the sender phone, paired with TRemitenteFChange.
     */
    private class TWatcherTelRemitente implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isTextChangeTelRemitente =true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            isLostFocusTelRemitente =true;
        }
    }

    /**
     * Sender counterpart of NTDestinatarioFChange: it looks up by phone with the sender
     * identification type and only while the sender ID is empty.
     */
    private class TRemitenteFChange implements View.OnFocusChangeListener{
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && isLostFocusTelRemitente && isTextChangeTelRemitente &&txNIRemitenteManual.getText().toString().trim().matches("")){

                dbClienteContado= new ClienteContadoDAO(getActivity());
                clClienteContadoDC= new CLClienteContadoDC();

                clClienteContadoDC=dbClienteContado.ConsultarClienteContadoSegunTelefono(txTelRemitenteManual.getText().toString().trim(),AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion());

                MostrarProgressDialog(getString(R.string.txtConsultandoInformacion));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();

                        isLostFocusTelRemitente =false;
                        isTextChangeTelRemitente =false;

                        txNRazonSocialRemitenteManual.setText(clClienteContadoDC.getNombre());

                        txPApellidoRemitenteManual.setText(clClienteContadoDC.getApellido1());

                        txSApellidoRemitenteManual.setText(clClienteContadoDC.getApellido2());

                        txDRemitenteManual.setText(clClienteContadoDC.getDireccion());

                        txEmailRemitenteManual.setText(clClienteContadoDC.getEmail());

                        txNIRemitenteManual.setText(clClienteContadoDC.getIdentificacion());
                    }
                },800);
            }
        }
    }

    /**
     * Looks up the sender by ID and the sender identification type from AdmisionTransaccion and
     * fills the remaining sender fields, the phone included.
     */
    private class NIRemitenteFChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && isLostFocusNIRemitente && isChangeNIRemitente){
                dbClienteContado= new ClienteContadoDAO(getActivity());
                clClienteContadoDC= new CLClienteContadoDC();

                clClienteContadoDC=dbClienteContado.ConsultarClienteContado(txNIRemitenteManual.getText().toString().trim(),AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion());
                MostrarProgressDialog(getString(R.string.txtConsultandoInformacion));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();

                        isLostFocusNIRemitente =false;
                        isChangeNIRemitente =false;

                        txNRazonSocialRemitenteManual.setText(clClienteContadoDC.getNombre());

                        txPApellidoRemitenteManual.setText(clClienteContadoDC.getApellido1());

                        txSApellidoRemitenteManual.setText(clClienteContadoDC.getApellido2());

                        txDRemitenteManual.setText(clClienteContadoDC.getDireccion());

                        txEmailRemitenteManual.setText(clClienteContadoDC.getEmail());

                        txTelRemitenteManual.setText(clClienteContadoDC.getTelefono());
                    }
                },800);

            }
        }
    }

    /**
     * Raises the sender-ID flags read by NIRemitenteFChange.
     */
    private class TextWatcherRemitente implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isChangeNIRemitente =true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            isLostFocusNIRemitente =true;
        }
    }

    /**
     * Publishes the selected type to AdmisionTransaccion, where the recipient lookups, the request
     * builder and the local client save read it.
     */
    private class spTIDestItemSelected implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            tipoIdentificacionManual =(TipoIdentificacion_PAR) parent.getItemAtPosition(position);
            AdmisionTransaccion.setTipoIdentificacion_parDestinatario(tipoIdentificacionManual);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // With items present, the first one is used; with an empty adapter the previous value,
            // at first the empty instance, is stored again.
            if (parent.getCount() > 0)
                tipoIdentificacionManual = (TipoIdentificacion_PAR)parent.getItemAtPosition(0);
            AdmisionTransaccion.setTipoIdentificacion_parDestinatario(tipoIdentificacionManual);
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows one warning and stops, so the user
     * sees one missing section at a time.
     */
    private class GrabarSolicitudClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // A manual guide needs an assigned supply; the same number is later consumed through
            // SuministrosDAO.
            if (!AplicacionInfo.isSuministroAsignado()){
                MostrarAdvertencia(getString(R.string.suministroNoAsignado));
            }
            else
            if (txNIDestinatarioManual.getText().toString().matches("")||txTDestinatarioManual.getText().toString().matches("")||txNRazonSocialDestManual.getText().toString().matches("")||txDDestinatarioManual.getText().toString().matches("")){
                // Reached when any of recipient ID, phone, name or address is empty; these are not
                // trimmed here, so a field containing only spaces passes this check.
                MostrarAdvertencia(getString(R.string.txtAsegureseInformacionDestinatario));
            }
            else
            if(txContenidoTSManual.getText().toString().matches("")){
                // Only the contents description is required among the shipment fields; bag number
                // and observations may be empty.
                MostrarAdvertencia(getString(R.string.txtAsegureseInformacionEnvio));
            }
            else
            if (txNIRemitenteManual.getText().toString().matches("")||txTelRemitenteManual.getText().toString().matches("")||txNRazonSocialRemitenteManual.getText().toString().matches("")||txDRemitenteManual.getText().toString().matches("")){
                // Sender ID, phone, name and address must all be non-empty; surnames and email are
                // optional for both parties.
                MostrarAdvertencia(getString(R.string.txtAsegureseInformacionRemitente));
            }
            else {

                // Validator returns null when everything is valid and otherwise the message to
                // show, which becomes the warning text.
                String completed = Validator.getInstancia().ValidarInformacion(getActivity());
                if (completed != null){
                    MostrarAdvertencia(completed);
                }else {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // Inflated without a parent because the AlertDialog builder below hosts it
                    // through setView.
                    final View viewResumenAdmision = inflater.inflate(R.layout.admision_resumensolicitud,null);

                    txRCiudadOrigenManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenCiudadOrigen);
                    txRCiudadDestinoManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenCiudadDestino);

                    txRDestinatarioManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenDestinatario);

                    txRRemitenteManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenRemitente);

                    txRDirRemitenteManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenDireccionRemitente);
                    txRDirDestinatarioManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenDireccionDestinatario);
                    txRTEmpaqueManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenTipoEmpaque);

                    txRPiezasManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenPiezas);

                    txRVTransporteManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenValorTransporte);

                    txRVPrimaSeguroManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenValorPrimaSeguro);

                    txRValorOtrosManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenValorOtros);

                    txRValorTotalManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenValorTotal);

                    txRFormaPagoManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenFormaPago);

                    txRNombreServicioManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenNombreServicio);

                    txRValorComercialManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenValorComercial);

                    txRPesoTotalManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenPesoFinal);
                    txRTEntregaManual=(TextView) viewResumenAdmision.findViewById(R.id.txtResumenTipoEntrega);
                    //End of initializing TextView

                    txRCiudadOrigenManual.setText(AplicacionInfo.getNombreCiudadOrigen());
                    // Destination name and the totals below come from shared state set on earlier
                    // steps, not from this form.
                    txRCiudadDestinoManual.setText(AdmisionTransaccion.getLocalidad_par().getLOC_Nombre());


                    // Name and both surnames are joined with single spaces even when a surname is
                    // blank, so a name X with no surnames shows as "X" followed by two spaces.
                    txRDestinatarioManual.setText(String.valueOf(txNRazonSocialDestManual.getText().toString().toUpperCase()+" "+txPApellidoDestManual.getText().toString().toUpperCase()+" "+txSApellidoDestManual.getText().toString().toUpperCase()));

                    txRRemitenteManual.setText(String.valueOf(txNRazonSocialRemitenteManual.getText().toString().toUpperCase()+" "+txPApellidoRemitenteManual.getText().toString().toUpperCase()+" "+txSApellidoRemitenteManual.getText().toString().toUpperCase()));

                    txRDirRemitenteManual.setText(txDRemitenteManual.getText().toString().toUpperCase());
                    txRDirDestinatarioManual.setText(txDDestinatarioManual.getText().toString().toUpperCase());

                    txRTEmpaqueManual.setText(AdmisionTransaccion.getTipoEnvio_tar().getTEN_Nombre().toUpperCase());
                    txRTEntregaManual.setText(AdmisionTransaccion.getTipoEntrega_men().getTIE_Descripcion().toUpperCase());

                    txRPiezasManual.setText(String.valueOf(AdmisionTransaccion.getNumeroPiezas()));

                    // Transport and insurance premium come from the selected service's price and
                    // are formatted by FormatDecimal for display only.
                    txRVTransporteManual.setText(String.valueOf(FormatDecimal.getFormatNumber(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor())));
                    txRVPrimaSeguroManual.setText(String.valueOf(FormatDecimal.getFormatNumber(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro())));
                    // Extra charges are shown as a fixed "0", matching the zero ValorAdicionales
                    // sent in the guide.
                    txRValorOtrosManual.setText("0");

                    // Total is transport plus premium, e.g. 10000 plus 500 gives 10500 before
                    // formatting; the same sum is used for the payment entry and ValorTotal.
                    txRValorTotalManual.setText(String.valueOf(FormatDecimal.getFormatNumber(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor()+ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro())));

                    txRFormaPagoManual.setText(AdmisionTransaccion.getFormasPago().getFOP_Descripcion().toUpperCase());

                    txRNombreServicioManual.setText(ServicioSeleccionado.getServicioSeleccionado().getNombre().toUpperCase());

                    txRValorComercialManual.setText(String.valueOf(FormatDecimal.getFormatNumber(AdmisionTransaccion.getValorComercial())));
                    txRPesoTotalManual.setText(String.valueOf(FormatDecimal.getFormatNumber(AdmisionTransaccion.getPesoFinal())));

                    AlertDialog.Builder builderResumenAdmision = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);

                    // Buttons get null listeners here and real ones after show(); a listener
                    // attached through the builder would dismiss the dialog on every click, and
                    // getButton returns null before show().
                    builderResumenAdmision.setPositiveButton(getString(R.string.txtGrabar), null);
                    builderResumenAdmision.setNegativeButton(getString(R.string.txtCancelarAdmision), null);
                    builderResumenAdmision.setView(viewResumenAdmision);

                    AlertDialogConfirmacionGrabacion =builderResumenAdmision.create();
                    AlertDialogConfirmacionGrabacion.show();

                    // Confirm closes the summary itself only after the request has been built, so
                    // an exception while building leaves it open.
                    AlertDialogConfirmacionGrabacion.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ConfirmarAdmisionClick());
                    AlertDialogConfirmacionGrabacion.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelarAdmisionClickListener());
                }
            }
        }
    }

    /**
     * Only closes the summary; fields, flags and shared state stay as they were, so the user can
     * edit and save again.
     */
    public class CancelarAdmisionClickListener implements View.OnClickListener {
        public CancelarAdmisionClickListener() {
        }

        @Override
        public void onClick(View v) {
            AlertDialogConfirmacionGrabacion.dismiss();
        }
    }

    /**
     * Turns the form plus shared state into an AdmisionRequest, serializes it and starts the post;
     * any exception while building is caught below and shown as a toast.
     */
    private class ConfirmarAdmisionClick implements  View.OnClickListener{

        @Override
        public void onClick(View v) {

            try {

                // Read at confirm time, so toggling the checkbox after this has no effect on the
                // request being sent.
                recibirNotificacion = checkBoxReciboNotificacionManual.isChecked();


                // Remitente Manual
                ADPeaton peatonRemitente = new ADPeaton(
                        AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion(),
                        txNIRemitenteManual.getText().toString().trim().toUpperCase(),
                        txNRazonSocialRemitenteManual.getText().toString().trim().toUpperCase(),
                        txPApellidoRemitenteManual.getText().toString().trim().toUpperCase(),
                        txSApellidoRemitenteManual.getText().toString().trim().toUpperCase(),
                        txTelRemitenteManual.getText().toString().trim().toUpperCase(),
                        txDRemitenteManual.getText().toString().trim().toUpperCase(),
                        txEmailRemitenteManual.getText().toString().trim().toUpperCase()
                );

                // Destinatario Manual
                ADPeaton peatonDestinatario = new ADPeaton(
                        AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion(),
                        txNIDestinatarioManual.getText().toString().trim().toUpperCase(),
                        txNRazonSocialDestManual.getText().toString().trim().toUpperCase(),
                        txPApellidoDestManual.getText().toString().trim().toUpperCase(),
                        txSApellidoDestManual.getText().toString().trim().toUpperCase(),
                        txTDestinatarioManual.getText().toString().trim().toUpperCase(),
                        txDDestinatarioManual.getText().toString().trim().toUpperCase(),
                        txEDestinatarioManual.getText().toString().trim().toUpperCase()
                );

                // A new random UUID per confirm, so each attempt carries a different
                // GuidDeChequeo.
                String GuidDeCuequeo = UUID.randomUUID().toString();

                // The print object's estimated delivery date is the only print data set in this
                // class before it is serialized.
                adGuiaImpresion.setFechaEstimadaEntrega(ServicioSeleccionado.getServicioSeleccionado().getTiempoEstimadoEntrega());

                // Formas de Pago
                final List<TAValorAdicional> valoresAdicionales = new ArrayList<>();

                // One payment entry for the whole amount; the cast to long drops the fraction, so
                // a total of 10500.7 is recorded as 10500.
                final List<ADGuiaFormaPago> lstFormasPago = new ArrayList<>();

                lstFormasPago.add(
                        new ADGuiaFormaPago(
                                Short.valueOf(AdmisionTransaccion.getFormasPago().getFOP_IdFormaPago()),
                                AdmisionTransaccion.getFormasPago().getFOP_Descripcion(),
                                Long.valueOf((long) (ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor()+ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro())),
                                ""
                        )
                );

                // Tipo de Remitente
                ADMensajeriaTipoCliente remitenteDestinatario = new ADMensajeriaTipoCliente(false, 0, null, null, peatonRemitente, peatonDestinatario);

                // Guia
                final ADGuia adGuia = new ADGuia();
                // Fields set below from literals are sent as written; the others come from
                // AdmisionTransaccion, AplicacionInfo, ServicioSeleccionado or the form.
                adGuia.setFormasPago(lstFormasPago);
                adGuia.setCodigoPostalOrigen("0");
                adGuia.setCodigoPostalDestino(AdmisionTransaccion.getLocalidad_par().getLOC_CodigoPostal());
                adGuia.setCreadoPor("AdmisionMovil");
                // Delivery-type description, city names, service and envelope type are uppercased
                // like the summary values.
                adGuia.setDescripcionTipoEntrega(AdmisionTransaccion.getTipoEntrega_men().getTIE_Descripcion().toUpperCase());
                adGuia.setDiceContener(txContenidoTSManual.getText().toString().trim().toUpperCase());
                adGuia.setDigitoVerificacion("0");
                adGuia.setDireccionDestinatario(txDDestinatarioManual.getText().toString().trim().toUpperCase());
                adGuia.setGuidDeChequeo(GuidDeCuequeo);

                adGuia.setIdCiudadDestino(AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad());
                // The origin city id is stored as text built from AplicacionInfo's id.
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
                adGuia.setNumeroBolsaSeguridad(txNBolsaSeguridadTSManual.getText().toString().trim().toUpperCase());
                adGuia.setObservaciones(txObservacionesTSManual.getText().toString().trim().toUpperCase());
                adGuia.setTelefonoDestinatario(txTDestinatarioManual.getText().toString().trim().toUpperCase());

                // Manual admissions are always sent with the PPE client type and null sender and
                // recipient client data other than the two peatones.
                adGuia.setTipoCliente(ADEnumTipoCliente.PPE);

                adGuia.setAdmisionSistemaMensajero(false);
                adGuia.setAlto(AdmisionTransaccion.getAlto());
                adGuia.setAncho(AdmisionTransaccion.getAncho());
                adGuia.setAprobada(false);
                adGuia.setDiasDeEntrega(ServicioSeleccionado.getServicioSeleccionado().getDiasEntrega());
                adGuia.setEntregada(false);
                adGuia.setEsAlCobro(false);
                // Automatic mode is copied from AplicacionInfo instead of being fixed for manual
                // admissions.
                adGuia.setEsAutomatico(AplicacionInfo.isAdmisionAutomatica());
                adGuia.setEsPesoVolumetrico(false);
                adGuia.setEsRecomendado(false);
                // The guide is created already paid and in the Admitida state, with approval and
                // delivery flags false.
                adGuia.setEstaPagada(true);
                adGuia.setEstadoGuia(ADEnumEstadoGuia.Admitida);
                adGuia.setIdAdmision(0);
                adGuia.setIdCentroServicioDestino(AplicacionInfo.getIdCentroServicioDestino());
                adGuia.setIdCentroServicioOrigen(AplicacionInfo.getIdCentroServicio());
                adGuia.setNombreCentroServicioOrigen(AplicacionInfo.getNombreCentroServicio().toUpperCase());
                adGuia.setNombreCentroServicioDestino(AplicacionInfo.getNombreCentroServiciosDestino().toUpperCase());
                adGuia.setIdCliente(0);
                // Long.parseLong throws if the user identification is not numeric; the catch below
                // then shows a toast and nothing is posted.
                adGuia.setIdCodigoUsuario(Long.parseLong(AplicacionInfo.getIdentificacionUsuario()));
                adGuia.setIdConceptoCaja(3);
                adGuia.setIdContrato(0);
                adGuia.setIdListaPrecios(AplicacionInfo.getIdListaPrecios());
                // The messenger defaults to 0 and is replaced only when the role is neither "PAM"
                // nor "PAE"; matches with these plain literals requires the whole role to be
                // equal.
                adGuia.setIdMensajero(0L);

                if (!AplicacionInfo.getRol().matches("PAM") && !AplicacionInfo.getRol().matches("PAE"))
                    adGuia.setIdMensajero(AplicacionInfo.getIdMensajero());


                adGuia.setNombreMensajero(AplicacionInfo.getNombreMensajero());

                adGuia.setIdMotivoNoUsoBolsaSegurida(0);
                adGuia.setIdServicio(ServicioSeleccionado.getServicioSeleccionado().getIdServicio());
                adGuia.setIdSucursal(0);
                adGuia.setIdTipoEnvio(Integer.valueOf(AdmisionTransaccion.getTipoEnvio_tar().getTEN_IdTipoEnvio()));
                adGuia.setLargo(AdmisionTransaccion.getLargo());
                adGuia.setLote(0);
                // The three estimated dates come from the selected service as already computed on
                // an earlier step.
                adGuia.setFechaEstimadaEntrega(ServicioSeleccionado.getServicioSeleccionado().getTiempoEstimadoEntrega());
                adGuia.setFechaEstimadaDigitalizacion(ServicioSeleccionado.getServicioSeleccionado().getFechaDigitalizacion());
                adGuia.setFechaEstimadaArchivo(ServicioSeleccionado.getServicioSeleccionado().getFechaArchivo());
                adGuia.setNoAprobada(false);
                adGuia.setNotificarEntregaPorEmail(recibirNotificacion);

                // Guide number comes from AplicacionInfo's manual guide number, the same value
                // later passed to ConsumirSuministroAdmision.
                adGuia.setNumeroGuia(AplicacionInfo.getNumeroGuiaManual());
                adGuia.setNumeroGuiaDHL(0);
                adGuia.setNumeroPieza(AdmisionTransaccion.getNumeroPiezas());
                // Final weight is stored as the guide weight, with scale and volumetric weights
                // kept separately.
                adGuia.setPeso(AdmisionTransaccion.getPesoFinal());
                adGuia.setPesoLiqMasa(AdmisionTransaccion.getPesoBascula());
                adGuia.setPesoLiqVolumetrico(AdmisionTransaccion.getPesoVolumetrico());
                adGuia.setPosicion(0);
                adGuia.setSupervision(false);
                adGuia.setTotalPiezas(AdmisionTransaccion.getNumeroPiezas());
                // Extras, packaging, taxes and withholdings are fixed at zero, so ValorTotal is
                // just service value plus premium.
                adGuia.setValorAdicionales(0.0F);
                adGuia.setValorAdmision(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor());
                adGuia.setValorDeclarado(AdmisionTransaccion.getValorComercial());
                adGuia.setValorEmpaque(0.0F);
                adGuia.setValorPrimaSeguro(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro());
                adGuia.setValorServicio(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor());
                // Same sum as the summary and the payment entry; all three must stay in step if
                // the pricing changes.
                adGuia.setValorTotal(ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValor()+ServicioSeleccionado.getServicioSeleccionado().getValorServicio().getValorPrimaSeguro());
                adGuia.setValorTotalImpuestos(0.0F);
                adGuia.setValorTotalRetenciones(0.0F);
                adGuia.setValoresAdicionales(valoresAdicionales);

                // Stays null unless service id is 15; Gson omits null fields by default, so the
                // JSON then has no notification object.
                ADNotificacion adNotificacion = null;

                // Servicio de notificaciones
                if (ServicioSeleccionado.getServicioSeleccionado().getIdServicio() == 15){

                    adNotificacion  = new ADNotificacion();
                    adNotificacion.setIdTipoDestino(AdmisionTransaccion.getTipoDestino_tarNotificacion().getId());
                    adNotificacion.setDescripcionTipoDestino(AdmisionTransaccion.getTipoDestino_tarNotificacion().getDescripcion().toUpperCase());

                    adNotificacion.setIdLocalidadDestino(AdmisionTransaccion.getLocalidad_parNotificacion().getLOC_IdLocalidad());
                    adNotificacion.setNombreLocalidadDestino(AdmisionTransaccion.getLocalidad_parNotificacion().getLOC_Nombre().toUpperCase());

                    adNotificacion.setApellido1Destinatario(txPApellidoDestManual.getText().toString().toUpperCase());
                    adNotificacion.setApellido2Destinatario(txSApellidoDestManual.getText().toString().toUpperCase());

                    // The notification carries its own captured address only when its destination
                    // type id matches the ENVIAR_A_NUEVA_DIRECCION value; otherwise it sends an
                    // empty address.
                    if (AdmisionTransaccion.getTipoDestino_tarNotificacion().getId().matches(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue()))
                        adNotificacion.setDireccionDestinatario(AdmisionTransaccion.getDireccionDestinoNotificacion().toUpperCase());
                    else
                        adNotificacion.setDireccionDestinatario("");

                    adNotificacion.setEmailDestinatario(txEDestinatarioManual.getText().toString().toUpperCase());
                    adNotificacion.setIdDestinatario(txNIDestinatarioManual.getText().toString().trim());
                    adNotificacion.setNombreDestinatario(txNRazonSocialDestManual.getText().toString().toUpperCase());
                    adNotificacion.setTelefonoDestinatario(txTDestinatarioManual.getText().toString());
                    adNotificacion.setTipoIdentificacionDestinatario(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion());

                    // Compared without trimming, unlike the check in NIDestinatarioFChange, so a
                    // padded id does not count as office pickup here.
                    boolean esReclameEnOficina = AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().equals(String.valueOf(2));
                    adNotificacion.setReclamaEnOficina(esReclameEnOficina);
                }


                // Stays null unless service id is 16, in which case it is built from the radicado
                // data in AdmisionTransaccion and the recipient fields.
                ADRadicado adRadicado = null;

                // Servicio de rapiradicado
                if (ServicioSeleccionado.getServicioSeleccionado().getIdServicio() == 16){

                    adRadicado = new ADRadicado();
                    adRadicado.setCodigoRapiRadicado(AdmisionTransaccion.getNumeroRapiRadicado().toUpperCase());
                    adRadicado.setNumeroFolios(AdmisionTransaccion.getNumeroFoliosRapiRapiradicado().toUpperCase());

                    adRadicado.setIdTipoDestino(AdmisionTransaccion.getTipoDestino_tarRapiRapidacado().getId());
                    adRadicado.setDescripcionTipoDestino(AdmisionTransaccion.getTipoDestino_tarRapiRapidacado().getDescripcion().toUpperCase());
                    adRadicado.setIdLocalidadDestino(AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad());
                    adRadicado.setNombreLocalidadDestino(AdmisionTransaccion.getLocalidad_par().getLOC_Nombre());
                    adRadicado.setTipoIdentificacionDestinatario(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion());
                    adRadicado.setIdDestinatario(txNIDestinatarioManual.getText().toString().trim().toUpperCase());
                    adRadicado.setNombreDestinatario(txNRazonSocialDestManual.getText().toString().trim().toUpperCase());
                    adRadicado.setApellido1Destinatario(txPApellidoDestManual.getText().toString().trim().toUpperCase());
                    adRadicado.setApellido2Destinatario(txSApellidoDestManual.getText().toString().trim().toUpperCase());
                    adRadicado.setTelefonoDestinatario(txTDestinatarioManual.getText().toString().trim().toUpperCase());

                    // Same new-address rule as the notification, using the radicado destination
                    // type and address.
                    if (AdmisionTransaccion.getTipoDestino_tarRapiRapidacado().getId().matches(ADEnumTipoDestino.ENVIAR_A_NUEVA_DIRECCION.getValue()))
                        adRadicado.setDireccionDestinatario(AdmisionTransaccion.getDireccionDestinoRapiRadicado().toUpperCase());
                    else
                        adRadicado.setDireccionDestinatario("");

                    adRadicado.setEmailDestinatario(txEDestinatarioManual.getText().toString().trim().toUpperCase());

                    boolean esReclameEnOficina= AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().equals(String.valueOf(2));
                    adRadicado.setReclamaEnOficina(esReclameEnOficina);

                }

                // Cash register id is 0 for the "PAM" and "PAE" roles and AplicacionInfo's cash
                // register otherwise, mirroring the messenger rule above.
                admisionRequest = new AdmisionRequest(
                        adGuia,
                        AplicacionInfo.getRol().matches("PAM")?0:AplicacionInfo.getRol().matches("PAE")?0:AplicacionInfo.getIdCaja(),
                        remitenteDestinatario,
                        adNotificacion,
                        adRadicado);



                // Serialized here, so the worker thread only reads a finished string and later
                // form edits do not change the body being sent.
                stringAdmision = new Gson().toJson(admisionRequest);

                AlertDialogConfirmacionGrabacion.dismiss();

                // Without a network connection only an error dialog is shown; nothing is stored,
                // and the user can press save again.
                if (AplicacionInfo.getNetworkState(getActivity())) {
                    MostrarProgressDialog(getString(R.string.txtGuardandoAdmision));
                    // The post runs off the UI thread; the progress dialog shown just before stays
                    // up until the result handler dismisses it.
                    new Thread(new RunnableGuardarAdmisionManual()).start();
                }
                else {
                    new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("Error")
                            .setMessage(getString(R.string.txtErrorConectividad))
                            .setCancelable(false)
                            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .create()
                            .show();
                }

            }
            catch (Exception e){
                // The stack trace and a toast are the only outcome; the summary dialog stays open
                // when the failure happens before it is dismissed.
                e.printStackTrace();
                Toast.makeText(getActivity(),e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Worker that posts stringAdmision to AdmisionMensajeria/RegistrarGuiaManual and turns each
     * callback into a message for handlerGuardarGuiaManual.
     */
    private class RunnableGuardarAdmisionManual implements Runnable {
        @Override
        public void run() {

            // A null body means no request was serialized, so the user is sent back to Login
            // instead of posting.
            if (stringAdmision != null) {
                // The JSON is encoded as UTF-8 and labeled application/json to match the content
                // type passed to postSyncCustom.
                StringEntity se = new StringEntity(stringAdmision,"UTF-8");
                se.setContentType(new BasicHeader("Content-Type", "application/json"));

                ServiciosHandler.postSyncCustom(getActivity(), "AdmisionMensajeria/RegistrarGuiaManual", "application/json", se, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Every callback only forwards to threadGuardarGuiaManual, whose handler
                        // runs on the main looper, so UI and database work never happen on the
                        // thread that delivers the callback.
                        super.onSuccess(statusCode, headers, response);

                        threadGuardarGuiaManual(true, "Exitoso", statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);

                        // All three failure overloads report the same text "Error" together with
                        // the status code, which the handler uses to pick the offline path.
                        threadGuardarGuiaManual(false, "Error",statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                        threadGuardarGuiaManual(false, "Error",statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                        threadGuardarGuiaManual(false, "Error",statusCode);
                    }
                },15);
            } else {
                Toast.makeText(getActivity(), "Error al admitir, por favor vuelva a ingresar", Toast.LENGTH_LONG).show();
                startActivity(new Intent(getActivity(), Login.class));
            }
        }
    }

    /**
     * Bound to the main looper, so it can dismiss dialogs, touch views and start activities no
     * matter which thread sent the message.
     */
    private Handler handlerGuardarGuiaManual = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Keys must match those written in threadGuardarGuiaManual; a missing key reads as
            // false, 0 or null.
            boolean estado = msg.getData().getBoolean("estado");
            int statusCode = msg.getData().getInt("statusCode");
            String mensaje = msg.getData().getString("mensaje");
            // Closes the "saving" dialog on every outcome before branching.
            pDialog.dismiss();

            // Success order: mark online, upsert both clients, register the print data, consume
            // the supply, then leave for NavigationActivity.
            if (estado) {
                AplicacionInfo.setAdmisionOnline(true);

                dbClienteContado = new ClienteContadoDAO(getActivity());

                // Upsert keyed by ID and identification type: a new sender is inserted with four
                // trailing nulls, an existing one is updated with the current field values.
                if (!dbClienteContado.ConsultarExisteClienteContado(txNIRemitenteManual.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion())) {
                    dbClienteContado.InsertarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion(), txNIRemitenteManual.getText().toString().trim(), txNRazonSocialRemitenteManual.getText().toString().trim(), txPApellidoRemitenteManual.getText().toString().trim(), txSApellidoRemitenteManual.getText().toString().trim(), txTelRemitenteManual.getText().toString().trim(), txDRemitenteManual.getText().toString().trim(), txEmailRemitenteManual.getText().toString().trim(), null, null, null, null);
                } else {
                    dbClienteContado.ActualizarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion(), txNIRemitenteManual.getText().toString().trim(), txNRazonSocialRemitenteManual.getText().toString().trim(), txPApellidoRemitenteManual.getText().toString().trim(), txSApellidoRemitenteManual.getText().toString().trim(), txTelRemitenteManual.getText().toString().trim(), txDRemitenteManual.getText().toString().trim(), txEmailRemitenteManual.getText().toString().trim());
                }

                // Same upsert for the recipient, using the identification type chosen in the
                // spinner.
                if (!dbClienteContado.ConsultarExisteClienteContado(txNIDestinatarioManual.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion())) {
                    dbClienteContado.InsertarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion(), txNIDestinatarioManual.getText().toString().trim(), txNRazonSocialDestManual.getText().toString().trim(), txPApellidoDestManual.getText().toString().trim(), txSApellidoDestManual.getText().toString().trim(), txTDestinatarioManual.getText().toString().trim(), txDDestinatarioManual.getText().toString().trim(), txEDestinatarioManual.getText().toString().trim(), null, null, null, null);
                } else {
                    dbClienteContado.ActualizarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion(), txNIDestinatarioManual.getText().toString().trim(), txNRazonSocialDestManual.getText().toString().trim(), txPApellidoDestManual.getText().toString().trim(), txSApellidoDestManual.getText().toString().trim(), txTDestinatarioManual.getText().toString().trim(), txDDestinatarioManual.getText().toString().trim(), txEDestinatarioManual.getText().toString().trim());
                }

                stringImpresion =new Gson().toJson(adGuiaImpresion);
                Toast.makeText(getActivity(), "Se ha registrado la guia satisfactoriamente.", Toast.LENGTH_LONG).show();
                mensajeriaDAO = new MensajeriaDAO(getActivity());
                // The print record is keyed by the guide number taken from the request, which is
                // the manual guide number set when it was built.
                mensajeriaDAO.RegistrarImpresionGuia(admisionRequest.Guia.getNumeroGuia(), stringImpresion);
                // The supply is consumed only after a successful save, so failed attempts keep it
                // available.
                suministrosDAO.ConsumirSuministroAdmision(String.valueOf(AplicacionInfo.getNumeroGuiaManual()));

                startActivity(new Intent(getActivity(), NavigationActivity.class));

            }
            else {

                // Only the two timeout codes fall back to offline storage; any other failure shows
                // the message, so the form stays filled for a retry.
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE){
                    GuardarAdmisionOffline();
                }
                else
                    MostrarAdvertencia(mensaje);

            }
        }
    };


    /**
     * Packs the outcome into a Bundle so the worker's callbacks can hand it to the main-thread
     * handler.
     */
    private void threadGuardarGuiaManual(boolean estado, String mensaje,int statusCode){
        Message msg = handlerGuardarGuiaManual.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("estado", estado);
        bundle.putString("mensaje", mensaje);
        bundle.putInt("statusCode",statusCode);
        msg.setData(bundle);
        // sendMessage queues the message on the main looper, so it is handled after the current
        // main-thread work finishes.
        handlerGuardarGuiaManual.sendMessage(msg);
    }

    /**
     * Builds a new non-cancelable dialog each time, so only code can dismiss it and the back
     * button cannot.
     */
    public void MostrarProgressDialog(String mensaje){
        pDialog = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);
        pDialog.setMessage(mensaje);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Non-cancelable warning whose only button just closes it; callers return right after showing
     * it.
     */
    public void MostrarAdvertencia(String texto){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_DARK);
        builder.setMessage(texto)
                .setTitle("Advertencia")
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        builder.show();
    }


    /**
     * Called from the handler after a timeout: it stores the request locally with its print data
     * and finishes the client upsert only once the user accepts the notice.
     */
    public void GuardarAdmisionOffline(){

        AplicacionInfo.setAdmisionOnline(false);

        // The handler has already dismissed pDialog; dismissing a dialog that is no longer showing
        // has no effect.
        pDialog.dismiss();

        MensajeriaDAO mensajeriaDAO= new MensajeriaDAO(getActivity());
        // The admission date and time are set only for offline storage, joined with one space.
        admisionRequest.Guia.setFechaAdmision(AdmisionTransaccion.getFechaAdmision()+" "+AdmisionTransaccion.getHoraAdmision());
        admisionRequest.Guia.setNumeroGuia(AplicacionInfo.getNumeroGuiaManual());
        // Offline records always carry messenger 0, whatever the role rule chose when the request
        // was built.
        admisionRequest.Guia.setIdMensajero(0L);

        // Serialized again after the changes above, so the stored JSON differs from stringAdmision
        // in date, guide number and messenger.
        String stringAdmisionOffline = new Gson().toJson(admisionRequest);
        stringImpresion = new Gson().toJson(adGuiaImpresion);
        mensajeriaDAO.RegistrarAdmisionOffline(admisionRequest.Guia.getNumeroGuia(),stringAdmisionOffline,stringImpresion,0);

        // The guide number is published through ADRetornoAdmision's static setter before the print
        // record is registered.
        ADRetornoAdmision.setNumeroGuia(admisionRequest.getGuia().getNumeroGuia());
        mensajeriaDAO.RegistrarImpresionGuia(admisionRequest.Guia.getNumeroGuia(), stringImpresion);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);

        alertDialog.setMessage(getString(R.string.txtAdmisionGuardada));
        alertDialog.setTitle(getString(R.string.txtInformacion));

        alertDialog.setCancelable(false);
        // Client upserts, supply consumption and navigation run only after the user accepts this
        // dialog.
        alertDialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                dbClienteContado = new ClienteContadoDAO(getActivity());

                if (!dbClienteContado.ConsultarExisteClienteContado(txNIRemitenteManual.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion())) {
                    dbClienteContado.InsertarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion(), txNIRemitenteManual.getText().toString().trim(), txNRazonSocialRemitenteManual.getText().toString().trim(), txPApellidoRemitenteManual.getText().toString().trim(), txSApellidoRemitenteManual.getText().toString().trim(), txTelRemitenteManual.getText().toString().trim(), txDRemitenteManual.getText().toString().trim(), txEmailRemitenteManual.getText().toString().trim(), null, null, null, null);
                } else {
                    dbClienteContado.ActualizarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parRemitente().get_idTipoIdentificacion(), txNIRemitenteManual.getText().toString().trim(), txNRazonSocialRemitenteManual.getText().toString().trim(), txPApellidoRemitenteManual.getText().toString().trim(), txSApellidoRemitenteManual.getText().toString().trim(), txTelRemitenteManual.getText().toString().trim(), txDRemitenteManual.getText().toString().trim(), txEmailRemitenteManual.getText().toString().trim());
                }

                if (!dbClienteContado.ConsultarExisteClienteContado(txNIDestinatarioManual.getText().toString().trim(), AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion())) {
                    dbClienteContado.InsertarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion(), txNIDestinatarioManual.getText().toString().trim(), txNRazonSocialDestManual.getText().toString().trim(), txPApellidoDestManual.getText().toString().trim(), txSApellidoDestManual.getText().toString().trim(), txTDestinatarioManual.getText().toString().trim(), txDDestinatarioManual.getText().toString().trim(), txEDestinatarioManual.getText().toString().trim(), null, null, null, null);
                } else {
                    dbClienteContado.ActualizarClienteContado(AdmisionTransaccion.getTipoIdentificacion_parDestinatario().get_idTipoIdentificacion(), txNIDestinatarioManual.getText().toString().trim(), txNRazonSocialDestManual.getText().toString().trim(), txPApellidoDestManual.getText().toString().trim(), txSApellidoDestManual.getText().toString().trim(), txTDestinatarioManual.getText().toString().trim(), txDDestinatarioManual.getText().toString().trim(), txEDestinatarioManual.getText().toString().trim());
                }

                // Consumes the same manual guide number as the online path, then moves on to
                // NavigationActivity.
                suministrosDAO.ConsumirSuministroAdmision(String.valueOf(AplicacionInfo.getNumeroGuiaManual()));
                startActivity(new Intent(getActivity(), NavigationActivity.class));
            }
        });

        alertDialog.show();

    }

    /**
     * On each resume, if ComunDAO reports a stored application record, ObtenerAplicacionInfo is
     * called; its return value is ignored, so any effect happens inside that call.
     */
    @Override
    public void onResume() {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(getActivity());
        if (comunDAO.ExisteRegistroAplicacionInfo()){
            comunDAO.ObtenerAplicacionInfo();
        }
    }
}
