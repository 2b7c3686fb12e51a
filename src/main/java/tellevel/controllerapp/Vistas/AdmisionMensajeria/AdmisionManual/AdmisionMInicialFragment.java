/*
 * Collects the first page of a manual parcel admission: destination city, number of pieces, scale
 * and volumetric weight, declared value, payment form, delivery type, sale date and time, and a
 * guide number whose owner is checked on a remote service. Each choice is written to the static
 * AdmisionTransaccion and AplicacionInfo holders as soon as the user makes it. The start button
 * validates that shared state rather than the widgets, then moves the activity's ViewPager to page
 * 1. Picking a city reloads the delivery types and payment forms. Leaving the scale field or
 * confirming the dimensions dialog recalculates the final weight and declared value, and editing
 * the guide number clears its checked flag until the remote check passes again. With a network
 * connection, starting fetches the server time on a worker thread and returns to the main thread
 * through a Handler.
 */
package tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionManual;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AdmisionTransaccion;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.CentroServicios.CentroServiciosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Suministros.SuministrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Tarifas.TarifasDAO;
import tellevel.controllerapp.Entidades.Modelo.CentroServicios.PUCentroServiciosDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.SUPropietarioGuiaAPP;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.TipoEntrega_MEN;
import tellevel.controllerapp.Entidades.Modelo.Parametros.Localidad_PAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.FormasPago;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Servicios.Retrofit.EndPointsApi;
import tellevel.controllerapp.Servicios.Retrofit.RestApiAdapter;
import tellevel.controllerapp.Vistas.Controles.ReclameEnOficinaAdapter;
import tellevel.controllerapp.Vistas.NavigationActivity;
import tellevel.controllerapp.Vistas.Validador.ServicioSeleccionado;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AdmisionMInicialFragment  extends Fragment {
    //region Variables y Contantes
    private boolean PesoBasculaIngresado = false;
    /**
     * Set true on each keystroke in the guide field, and set false when a check ends: acceptance,
     * refusal, an HTTP error, or the connectivity dialog being dismissed.
     */
    private boolean NumeroGuiaModificado = false;
    //endregion Variables y Contantes
    //region Objetos
    private View viewPrincipal;
    /**
     * Kept in a field so the accept listener, a separate inner class, can dismiss the dialog after
     * computing the volumetric weight.
     */
    private AlertDialog AlertDialogPesoCubico;
    /**
     * Kept so the replaced positive-button listener can dismiss the office dialog, and only once
     * an office has been chosen.
     */
    private AlertDialog AlertDialogReclameEnOficina;
    private Spinner spFormasPagoManual;
    private AutoCompleteTextView txCiudadDestinoManual;
    private EditText txNumeroPiezasManual;
    private EditText txPesoBasculaManual;
    private EditText txPesoPorVolumenManual;
    private EditText txtPesoTotalAdmisionManual;
    private EditText txValorComercialManual;
    private  EditText txNumeroGuiaManual;
    private EditText txLargo;
    private  EditText txAncho;
    private EditText txAlto;
    /**
     * These fields are static, so every new instance of the fragment repoints them at its own
     * views. The picker callbacks write through these references.
     */
    private static EditText txFechaVenta;
    private static EditText txHoraVenta;
    private Spinner spTipoEntregaManual;
    /**
     * The payment and delivery-type adapters are rebuilt, along with their lists, each time a
     * destination city is picked.
     */
    private ArrayAdapter<FormasPago> myAdapterFormasPago;
    private ArrayAdapter myAdapterTipoEntrega;
    private ProgressDialog pDialogAdmisionManualInicial;
    private List<FormasPago> ltsFormasPago;
    private List<TipoEntrega_MEN> lstTipoEntrega;
    private CoordinatorLayout coordinatorLayoutAdmisionFragmento;
    private Snackbar snackbarAdmisionFragmento;
    /**
     * Volumetric weight from the last accepted dimensions, rounded up to a whole number and
     * capped. A value of 0.0 means no dimensions have been entered, and CalcularPesoFinal and the
     * start validation both treat it as absent.
     */
    private double PesoVolumetrico = 0.0;
    //endregion Objetos
    //region DAO
    private  TarifasDAO tarifasDAO;
    private ParametrosDAO parametrosDAO;
    private MensajeriaDAO mensajeriaDAO;
    private SuministrosDAO suministrosDAO;
    private CentroServiciosDAO centroServiciosDAO;
    //endregion DAO
    //region Dialogs
    private ProgressDialog progressDialogValidacionSuministro;
    //endregion Dialogs
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewPrincipal = inflater.inflate(R.layout.layout_admision_manual_inicial, container, false);
        // The DAOs must exist before DOM runs, because DOM already queries the price list, the
        // cities and the piece parameters through them.
        suministrosDAO = new SuministrosDAO(getActivity());
        mensajeriaDAO = new MensajeriaDAO(getActivity());
        parametrosDAO = new ParametrosDAO(getActivity());
        tarifasDAO = new TarifasDAO(getActivity());
        centroServiciosDAO = new CentroServiciosDAO(getActivity());
        DOM();
        return viewPrincipal;
    }
    //region Constructor
    private void DOM() {
        // The price list in force on today's device date is stored first, because the delivery
        // types and the declared values computed later read it back from AplicacionInfo.
        AplicacionInfo.setIdListaPrecios(CalcularIdListaPreciosVigente());
        // Marks the first page as not completed. The start button sets it true only after every
        // check passes.
        AdmisionTransaccion.setEstadoProgresoAdmisionInicial(false);
        // Each admission starts with no checked number and no office picked.
        AplicacionInfo.setSuministroAsignado(false);
        AdmisionTransaccion.setIsSeleccionReclameEnOficina(false);
        mensajeriaDAO.ObtenerParametrosNumeroPiezasRotulo();
        Button btnIniciarAdmisionManual = (Button) viewPrincipal.findViewById(R.id.btnIniciarAdmisionManual);
        final ImageButton btnCancelarAdmisionManual = (ImageButton) viewPrincipal.findViewById(R.id.btnCancelarAdmisionManual);
        txCiudadDestinoManual = (AutoCompleteTextView) viewPrincipal.findViewById(R.id.txtCiudadDestinoManual);
        spFormasPagoManual = (Spinner) viewPrincipal.findViewById(R.id.spinFormasPagoManual);
        txNumeroPiezasManual = (EditText) viewPrincipal.findViewById(R.id.txtNumeroPiezasManual);
        txPesoBasculaManual = (EditText) viewPrincipal.findViewById(R.id.txtPesoBasculaManual);
        txPesoPorVolumenManual = (EditText) viewPrincipal.findViewById(R.id.txtPesoPorVolumenManual);
        txtPesoTotalAdmisionManual = (EditText) viewPrincipal.findViewById(R.id.txtPesoTotalAdmisionManual);
        txValorComercialManual = (EditText)  viewPrincipal.findViewById(R.id.txtValorComercialManual);
        spFormasPagoManual = (Spinner) viewPrincipal.findViewById(R.id.spinFormasPagoManual);
        txNumeroGuiaManual = (EditText) viewPrincipal.findViewById(R.id.txtNumeroGuiaManual);
        Button btnEscanearCodigoBarras = (Button) viewPrincipal.findViewById(R.id.btnLeerCodigoBarras);
        txFechaVenta = (EditText) viewPrincipal.findViewById(R.id.txtFechaVenta);
        txHoraVenta = (EditText) viewPrincipal.findViewById(R.id.txtHoraVenta);
        spTipoEntregaManual = (Spinner) viewPrincipal.findViewById(R.id.spinnerTipoEntregaManual);
        // Focus starts on the guide number, so moving to any other field runs the guide check
        // through its focus listener.
        txNumeroGuiaManual.requestFocus();
        // Every city from the local parameters feeds the autocomplete. Only picking a suggestion
        // sets the destination, so typing a name alone leaves AdmisionTransaccion's locality null
        // and the start validation fails.
        List<Localidad_PAR> ciudades = parametrosDAO.ConsultarCiudades();
        ArrayAdapter<Localidad_PAR> adapterLocalidades = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item,ciudades);
        ltsFormasPago = new ArrayList<FormasPago>();
        // Until a city is picked, the payment spinner holds only this placeholder entry.
        ltsFormasPago.add(new FormasPago("0","SELECCIONE FORMA DE PAGO","",false,false));
        myAdapterFormasPago = new ArrayAdapter<FormasPago>(getActivity(),R.layout.admision_custom_spinner,ltsFormasPago);
        txCiudadDestinoManual.setAdapter(adapterLocalidades);
        spFormasPagoManual.setAdapter(myAdapterFormasPago);
        txCiudadDestinoManual.setOnItemClickListener(new CiudadDestinoItemSelected());
        txPesoBasculaManual.addTextChangedListener(new PesoBasculaTextWatcher());
        txPesoBasculaManual.setOnFocusChangeListener(new PesoBasculaFocusChangeListener());
        txtPesoTotalAdmisionManual.setOnClickListener(new PesoTotalOnClickListener());
        spFormasPagoManual.setOnItemSelectedListener(new FormasPagoItemClickListener());
        btnIniciarAdmisionManual.setOnClickListener(new IniciarAdmisionManual());
        btnCancelarAdmisionManual.setOnClickListener(new CancelarAdmisionManual());
        btnEscanearCodigoBarras.setOnClickListener(new BtnEscanearCodigoBarrasOnClick());
        spTipoEntregaManual.setOnItemSelectedListener(new setOnClickListener_TipoEntrega());
        txValorComercialManual.addTextChangedListener(new TextWatcherValorComercial());
        // The date and time fields open pickers when tapped. The chosen text is also stored in
        // AdmisionTransaccion, and the start validation reads it from there.
        txHoraVenta.setOnClickListener(setHoraVenta);
        txFechaVenta.setOnClickListener(setFechaVenta);
        txPesoPorVolumenManual.setOnClickListener(new setOnClickListener_PesoCubico());
        // The default is one piece. The start button parses this field with Integer.valueOf after
        // trimming it.
        txNumeroPiezasManual.setText("1");
        txNumeroGuiaManual.addTextChangedListener(new TextWatcherNumeroGuia());
        txNumeroGuiaManual.setOnFocusChangeListener(new txNumeroGuiaOnFocusChangeListener());
        lstTipoEntrega = new ArrayList<>();
        // A placeholder with id "-1" sits at index 0. The start validation rejects that id, so a
        // real delivery type has to be chosen, and the list only gets real types after a city is
        // picked.
        lstTipoEntrega.add(0,new TipoEntrega_MEN("-1","SELECCIONE TIPO DE ENTREGA","","",null));
        myAdapterTipoEntrega = new ArrayAdapter<>(getActivity(),R.layout.admision_custom_spinner,lstTipoEntrega);
        spTipoEntregaManual.setAdapter(myAdapterTipoEntrega);
        spTipoEntregaManual.setSelection(0);
        // The coordinator layout is looked up in the activity, not in this fragment's view, so the
        // host layout must contain it.
        coordinatorLayoutAdmisionFragmento = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayoutManualAdmision);
        snackbarAdmisionFragmento = new SnackbarControllerApp().inicializarSnackBar(coordinatorLayoutAdmisionFragmento,"",2);
    }
    //endregion Constructor
    //region Tread
    // Metodos:
    // - EventobotonIniAdmision
    // - threadInicializarAdmisionManual
    //region [AdmisionMensajeria][Admision Manual][Inicial]
    private  class RunnableInicializarAdmision implements Runnable{
        @Override
        public void run() {
            // Runs on the worker thread started by the start button. It asks the server for its
            // current date and time and passes the outcome to the main-thread handler through
            // threadInicializarAdmisionManual.
            ServiciosHandler.getSyncCustom("ParametrosFramework/ConsultarFechaServidor", null, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    String horaServidor = responseString;
                    // The body arrives as a quoted JSON string, so the quotes are removed before
                    // parsing with the "dd/MM/yyyy HH:mm:ss" pattern.
                    horaServidor = horaServidor.replaceAll("\"", "");
                    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Calendar laFecha = Calendar.getInstance();
                    // If parsing fails, the calendar keeps the device's current time. A date is
                    // therefore stored either way, and the call is still reported as a success.
                    try {
                        laFecha.setTime(formatter.parse(horaServidor));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    AplicacionInfo.setFechaActualServer(laFecha);
                    // The text "Error" is passed even on success. The handler shows the text only
                    // when estado is false and the status is not a timeout.
                    threadInicializarAdmisionManual(true,"Error",statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The status code is forwarded so the handler can tell a timeout, which is
                    // tolerated, from other failures.
                    threadInicializarAdmisionManual(false,"Error",statusCode);
                }
            },3);
        }
    }
    /**
     * Built on the main looper, so dismissing the progress dialog, showing toasts and switching
     * pager pages run on the UI thread even though the message is sent from the worker thread.
     */
    private Handler handlerInicialiazrAdmisionManual = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean estado = msg.getData().getBoolean("estado");
            int statusCode = msg.getData().getInt("statusCode");
            String mensaje = msg.getData().getString("mensaje");
            // The dialog is created and shown by the start button before the worker thread starts,
            // so it exists by the time any message arrives.
            pDialogAdmisionManualInicial.dismiss();
            if (estado) {
                EventobotonIniAdmision();
            } else {
                // On either timeout code the admission continues with device time. Any other
                // failure shows the message and leaves the user on this page.
                if(statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER ||statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE) {
                    try {
                        // Formatting the current time and parsing it back drops the milliseconds.
                        // The stored calendar is the device time truncated to whole seconds.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        String stringDate = sdf.format(new Date());
                        Date date = sdf.parse(stringDate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        AplicacionInfo.setFechaActualServer(calendar);
                        EventobotonIniAdmision();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        MostrarAdvertencia(e.toString());
                    }

                }else{
                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Loads the shipment types for the current final weight into page 1's spinner, then shows that
     * page. Both the pager and the spinner are looked up in the activity, not in this fragment.
     */
    public void EventobotonIniAdmision() {
       ViewPager pager = (ViewPager) getActivity().findViewById(R.id.view_pagerViewpagerManual);
       // Page 1's shipment types are loaded here, for the weight just entered.
       Spinner spTipoEnvioManual = (Spinner) getActivity().findViewById(R.id.spTipoEnvioManual);
       // The final weight is passed as text, so a PesoFinal of 8 queries the tariffs with "8".
       spTipoEnvioManual.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.admision_custom_spinner, tarifasDAO.ConsultarTiposEnvio(String.valueOf(AdmisionTransaccion.getPesoFinal()))));
       pager.setCurrentItem(1);
    }
    /**
     * Packs the outcome into a Bundle. The keys estado, mensaje and statusCode must match the ones
     * handleMessage reads.
     */
    private void threadInicializarAdmisionManual(boolean estado,String mensaje,int statusCode){
        Message msg = handlerInicialiazrAdmisionManual.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("mensaje",mensaje);
        bundle.putBoolean("estado",estado);
        bundle.putInt("statusCode",statusCode);
        msg.setData(bundle);
        handlerInicialiazrAdmisionManual.sendMessage(msg);
    }
    //endregion [AdmisionMensajeria][Admision Manual][Inicial]
    //endregion Tread
    //region DatePicker
    private View.OnClickListener setFechaVenta = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker opens on today's device date.
            Calendar mCurrentDate = Calendar.getInstance();
            int mYear = mCurrentDate.get(Calendar.YEAR);
            int mMonth = mCurrentDate.get(Calendar.MONTH);
            int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                    // The picker's month is zero-based, so 1 is added. Only the month is padded:
                    // day 5 of month index 2 is written as "5-03-" followed by the year. The start
                    // validation splits this text on "-" and expects day, month and year in that
                    // order.
                    String mes = (selectedmonth + 1) < 10 ? "0" + (selectedmonth + 1) : (selectedmonth + 1) + "";
                    txFechaVenta.setText(selectedday + "-" + mes + "-" + selectedyear);
                    AdmisionTransaccion.setFechaAdmision(txFechaVenta.getText().toString());
                }
            }, mYear, mMonth, mDay);
            mDatePicker.show();
        }
    };
    private View.OnClickListener setHoraVenta = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;
            // The last constructor argument, false, selects a 12-hour display. onTimeSet still
            // receives the hour as 0–23.
            mTimePicker = new TimePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // Only the minute is padded, so 9:05 is stored as "9:05". The validation
                    // splits on ":" and computes hour*60+minute, so a missing leading zero on the
                    // hour does not change the result.
                    String minuto = selectedMinute < 10 ? "0" + selectedMinute : String.valueOf(selectedMinute);
                    txHoraVenta.setText(selectedHour + ":" + minuto);
                    AdmisionTransaccion.setHoraAdmision(txHoraVenta.getText().toString());
                }
            }, hour, minute, false);
            mTimePicker.setTitle("Seleccione la hora de salida");
            mTimePicker.show();
        }
    };
    //endregion
    //region Handler
    private final Handler handlerActualizarHoraVenta = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean respuesta = msg.getData().getBoolean("actualizacionSuministros");
            if (!respuesta) {
                Toast.makeText(getActivity(), "La hora seleccionada no puede ser mayor a la actual.", Toast.LENGTH_SHORT).show();
                txHoraVenta.setText("");
            }
        }
    };
    //endregion
    //region Listener
    private class FormasPagoItemClickListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner delivers the chosen FormasPago object itself, which is stored whole for
            // later pages.
            FormasPago formaPago = (FormasPago) parent.getItemAtPosition(position);
            AdmisionTransaccion.setFormasPago(formaPago);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // When nothing is selected, a "-1" payment form is stored, and the start validation
            // rejects that id.
            FormasPago formaPago = new FormasPago("-1","SELECCIONE FORMA DE PAGO","",false,false);
            AdmisionTransaccion.setFormasPago(formaPago);
        }
    }

    /**
     * Shows a modal warning whose single button only closes it. Validation failures and
     * guide-check results both use it.
     */
    public void MostrarAdvertencia(String texto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(texto).setTitle("Advertencia").setCancelable(false).setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
     private class IniciarAdmisionManual implements View.OnClickListener
     {
         @Override
         public void onClick(View v) {
             // Clearing focus first fires PesoBasculaFocusChangeListener, so an edited scale
             // weight is recalculated before the checks below read the weights.
             if (txPesoBasculaManual.isFocused()) {
                 txPesoBasculaManual.clearFocus();
             }
             // The checks run in order and stop at the first failure. The first three mark a field
             // with an inline error, and the rest show a warning dialog.
             if (AdmisionTransaccion.getLocalidad_par() == null) {
                 txCiudadDestinoManual.setError("Ingrese la ciudad de destino");
             } else if (txNumeroPiezasManual.getText().toString().matches("")) {
                 txNumeroPiezasManual.setError(getString(R.string.txtNumeroPiezas));
             } else if (txValorComercialManual.getText().toString().matches("")) {
                 txValorComercialManual.setError("Ingrese el valor comercial");
             } else if (txPesoBasculaManual.getText().toString().matches("") && PesoVolumetrico == 0.0) {
                 MostrarAdvertencia(getString(R.string.txtDiligenciarBascula));
             } else if (AdmisionTransaccion.getFormasPago().getFOP_IdFormaPago().equals("-1")) {
                 MostrarAdvertencia("Debe seleccionar una forma de pago");
             } else if (AdmisionTransaccion.getTipoEntrega_men().getTIE_IdTipoEntrega().matches("-1")){
                 MostrarAdvertencia("Debe seleccionar el tipo de entrega");
             } else if (AdmisionTransaccion.getHoraAdmision() == null){
                 MostrarAdvertencia("Debe seleccionar una hora de admision");
             } else if (AdmisionTransaccion.getFechaAdmision() == null){
                 MostrarAdvertencia("Debe seleccionar una fecha de admision");
             } else if (!AplicacionInfo.isSuministroAsignado()){
                 MostrarAdvertencia("Debe consultar el estado del suministro");
             } else {
                 Calendar ahora = Calendar.getInstance();
                 int dia = ahora.get(Calendar.DATE);
                 int mes = ahora.get(Calendar.MONTH) + 1;
                 int year = ahora.get(Calendar.YEAR);
                 int minuto = ahora.get(Calendar.MINUTE);
                 int horas = ahora.get(Calendar.HOUR_OF_DAY);
                 ahora.get(Calendar.SECOND);
                 // The sale date is compared with today piece by piece. These are rejected: a
                 // later year, a later month in the same or a later year, and a later day in the
                 // same month and year. For example, with today on day 10 of month 4, "11-04" of
                 // this year fails the third test.
                 if (Integer.valueOf(AdmisionTransaccion.getFechaAdmision().split("-")[2]) > year) {
                     MostrarAdvertencia(getString(R.string.AdvertenciaFecha));
                 } else if (Integer.valueOf(AdmisionTransaccion.getFechaAdmision().split("-")[1]) > mes && Integer.valueOf(AdmisionTransaccion.getFechaAdmision().split("-")[2]) >= year) {
                     MostrarAdvertencia(getString(R.string.AdvertenciaFecha));
                 } else if (Integer.valueOf(AdmisionTransaccion.getFechaAdmision().split("-")[0]) > dia && Integer.valueOf(AdmisionTransaccion.getFechaAdmision().split("-")[1]) == mes && Integer.valueOf(AdmisionTransaccion.getFechaAdmision().split("-")[2]) == year) {
                     MostrarAdvertencia(getString(R.string.AdvertenciaFecha));
                 } else if (Integer.valueOf(AdmisionTransaccion.getFechaAdmision().split("-")[0]) == dia && Integer.valueOf(AdmisionTransaccion.getFechaAdmision().split("-")[1]) == mes && Integer.valueOf(AdmisionTransaccion.getFechaAdmision().split("-")[2]) == year
                         && Integer.valueOf(AdmisionTransaccion.getHoraAdmision().split(":")[0]) * 60 + Integer.valueOf(AdmisionTransaccion.getHoraAdmision().split(":")[1]) > horas * 60 + minuto) {
                     MostrarAdvertencia(getString(R.string.AdvertenciaFecha));
                 }else{
                     AdmisionTransaccion.setEstadoProgresoAdmisionInicial(true);
                     AdmisionTransaccion.setNumeroPiezas(Integer.valueOf(txNumeroPiezasManual.getText().toString().trim()));
                     AdmisionTransaccion.setValorComercial(Integer.valueOf(txValorComercialManual.getText().toString().trim()));
                     // With a network connection, the server time is fetched behind a
                     // non-cancelable dialog that the handler dismisses. Without one, the device
                     // time is stored and the pager moves at once.
                     if(AplicacionInfo.getNetworkState(getActivity())) {
                         pDialogAdmisionManualInicial = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
                         pDialogAdmisionManualInicial.setMessage("Procesando...");
                         pDialogAdmisionManualInicial.setCancelable(false);
                         pDialogAdmisionManualInicial.show();
                         new Thread(new RunnableInicializarAdmision()).start();
                     }else{
                         try {
                             SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                             String stringDate = sdf.format(new Date());
                             Date date = sdf.parse(stringDate);
                             Calendar calendar = Calendar.getInstance();
                             calendar.setTime(date);
                             AplicacionInfo.setFechaActualServer(calendar);
                             EventobotonIniAdmision();
                         } catch (ParseException e) {
                             e.printStackTrace();
                             MostrarAdvertencia(e.toString());
                         }
                     }
                 }
             }
         }
     }
    private class CancelarAdmisionManual implements  View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Asks for confirmation first. Accepting opens NavigationActivity as a new activity on
            // top of the current one.
            new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("Advertencia")
                    .setMessage(getString(R.string.txtDeseaCancelarAdmision))
                    .setCancelable(false).setNegativeButton("Cancelar",null)
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), NavigationActivity.class));
                        }
                    }).create().show();
        }
    }
    private class CiudadDestinoItemSelected implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            // The adapter delivers the Localidad_PAR object, which is stored as the destination
            // and later used to look up offices.
            Localidad_PAR localidadPAR = (Localidad_PAR) parent.getItemAtPosition(position);
            AdmisionTransaccion.setLocalidad_par(localidadPAR);
            // The city's centre is the destination until an office is picked, so an ordinary
            // delivery has a centre name too.
            List<PUCentroServiciosDC> centrosDestino = mensajeriaDAO.ObtenerDireccionesReclameOficina(localidadPAR.getLOC_IdLocalidad());
            // The first service centre of the city becomes the default destination. A city with no
            // centres gives id 0 and an empty name.
            AplicacionInfo.setIdCentroServicioDestino(centrosDestino.isEmpty() ? 0 : (int) centrosDestino.get(0).getIdCentroServicio());
            AplicacionInfo.setNombreCentroServiciosDestino(centrosDestino.isEmpty() ? "" : centrosDestino.get(0).getNombre());
            // Delivery types depend on the price list stored by DOM. The list is rebuilt for each
            // city with the placeholder at index 0 and the selection reset, so a type picked for
            // an earlier city has to be picked again.
            lstTipoEntrega = mensajeriaDAO.ObtenerTipoEntregas(AplicacionInfo.getIdListaPrecios());
            lstTipoEntrega.add(0,new TipoEntrega_MEN("-1","SELECCIONE TIPO DE ENTREGA","","",null));
            myAdapterTipoEntrega = new ArrayAdapter<>(getActivity(),R.layout.admision_custom_spinner,lstTipoEntrega);
            spTipoEntregaManual.setAdapter(myAdapterTipoEntrega);
            spTipoEntregaManual.setSelection(0);
            // Payment forms come from the tariffs with no placeholder added. When the city does
            // not accept collect-on-delivery, the entry whose description is exactly "Al Cobro" is
            // removed.
            ltsFormasPago = tarifasDAO.ObtenerFormasPago(false);
            if(!centroServiciosDAO.ValidarCiudadRecibeAlCobros(localidadPAR.getLOC_IdLocalidad())){
               List<FormasPago> lstFormasPagoFiltrada = new ArrayList<>();
                for (FormasPago formasPago_ : ltsFormasPago) {
                    if(!formasPago_.getFOP_Descripcion().equals("Al Cobro")){
                        lstFormasPagoFiltrada.add(formasPago_);
                    }
                }
                myAdapterFormasPago = new ArrayAdapter<FormasPago>(getActivity(),R.layout.admision_custom_spinner,lstFormasPagoFiltrada);
                spFormasPagoManual.setAdapter(myAdapterFormasPago);
                myAdapterFormasPago.notifyDataSetChanged();
            }else{
                myAdapterFormasPago = new ArrayAdapter<FormasPago>(getActivity(),R.layout.admision_custom_spinner,ltsFormasPago);
                spFormasPagoManual.setAdapter(myAdapterFormasPago);
                myAdapterFormasPago.notifyDataSetChanged();
            }
        }
    }
    private class PesoBasculaTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Only records that the field changed. The calculation waits until focus leaves the
            // field.
            PesoBasculaIngresado = true;
        }
    }
    private class PesoBasculaFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // The weight is recalculated only when the user leaves the scale field after
                // editing it.
                if (PesoBasculaIngresado) {
                    CalcularPesoFinal();
                }
            }
        }
    }
    private class PesoTotalOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Tapping the total field takes focus off the scale field, which fires the
            // recalculation.
            if(txPesoBasculaManual.isFocused()){
                txPesoBasculaManual.clearFocus();
            }
        }
    }
    /**
     * Uses the larger of the scale and volumetric weights: it rounds that weight into PesoFinal
     * and the total field, and writes the declared value for it into the commercial value field.
     * That write also clears the page-1 service through TextWatcherValorComercial. Example: scale
     * 7.6 and volumetric 5.0 gives 8, and scale 3.4 gives 5. A tie goes to the scale weight. With
     * an empty scale and no dimensions, nothing changes.
     */
    private void CalcularPesoFinal() {
        if (txPesoBasculaManual.getText().toString().matches("")) {
            if (PesoVolumetrico != 0.0) {
                AdmisionTransaccion.setPesoVolumetrico(PesoVolumetrico);
                AdmisionTransaccion.setPesoFinal(Math.round(PesoVolumetrico));
                txtPesoTotalAdmisionManual.setText(String.valueOf(Math.round(PesoVolumetrico)));
                txValorComercialManual.setText(tarifasDAO.CalcularValorPesoDeclarado(AplicacionInfo.getIdListaPrecios(),String.valueOf(PesoVolumetrico)));
            }
        } else {
            // A non-numeric scale text makes Double.parseDouble throw here. An empty field never
            // reaches this line.
            if (Double.parseDouble(txPesoBasculaManual.getText().toString()) >= PesoVolumetrico) {
                AdmisionTransaccion.setPesoBascula(Float.valueOf(txPesoBasculaManual.getText().toString()));
                AdmisionTransaccion.setPesoFinal(Math.round(Float.valueOf(txPesoBasculaManual.getText().toString())));
                txtPesoTotalAdmisionManual.setText(String.valueOf(Math.round(Float.valueOf(txPesoBasculaManual.getText().toString()))));
                txValorComercialManual.setText(tarifasDAO.CalcularValorPesoDeclarado(AplicacionInfo.getIdListaPrecios(),String.valueOf(AdmisionTransaccion.getPesoBascula())));
            } else {
                AdmisionTransaccion.setPesoVolumetrico(PesoVolumetrico);
                AdmisionTransaccion.setPesoFinal(Math.round(PesoVolumetrico));
                txtPesoTotalAdmisionManual.setText(String.valueOf(Math.round(PesoVolumetrico)));
                txValorComercialManual.setText(tarifasDAO.CalcularValorPesoDeclarado(AplicacionInfo.getIdListaPrecios(),String.valueOf(PesoVolumetrico)));
            }
        }
    }
    private  class TextWatcherNumeroGuia implements  TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            NumeroGuiaModificado = true;
            // A changed number has to be checked again before the admission can start.
            AplicacionInfo.setSuministroAsignado(false);
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    private  class txNumeroGuiaOnFocusChangeListener implements View.OnFocusChangeListener{
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The guide number is checked when the field loses focus. Without a network
            // connection, an error is shown and the focus is returned to the field.
            // An empty field is not checked (Long.parseLong would fail on "").
            if(!hasFocus && !txNumeroGuiaManual.getText().toString().trim().isEmpty()){
                if (AplicacionInfo.getNetworkState(getContext())){
                    ObtenerPropietarioGuia();
                }else{
                    new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("Error")
                            .setMessage(getString(R.string.txtErrorConectividad))
                            .setCancelable(false)
                            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Returning focus to the field means that leaving it again
                                    // retries the check.
                                    NumeroGuiaModificado = false;
                                    txNumeroGuiaManual.requestFocus();
                                }
                            }).create().show();
                }

            }
        }
    }
    /**
     * Checks the number against the local supplies store rather than the remote service. It sets
     * the same flags and messages as the remote acceptance and refusal paths.
     */
    private  void prueba(){
        if (suministrosDAO.ConsultarSuministroAsignadoMensajero(txNumeroGuiaManual.getText().toString().trim())){
            AplicacionInfo.setSuministroAsignado(true);
            AplicacionInfo.setNumeroGuiaManual(txNumeroGuiaManual.getText().toString().trim());
            Toast.makeText(getActivity(),getString(R.string.suministroAsignado),Toast.LENGTH_SHORT).show();
            NumeroGuiaModificado = false;
        }else{
            MostrarAdvertencia(getString(R.string.suministroNoAsignado));
            NumeroGuiaModificado = false;
        }
    }
    /**
     * Asks the remote service who owns the typed guide number and accepts the number only when
     * that owner matches this device's messenger or service centre. The call is asynchronous:
     * Retrofit on Android delivers onResponse and onFailure on the main thread, which lets them
     * dismiss the dialog and show toasts.
     */
    private  void ObtenerPropietarioGuia(){
        progressDialogValidacionSuministro = new ProgressDialog(getActivity(),ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        progressDialogValidacionSuministro.setMessage(getString(R.string.ValidandoDisponibilidadSuministros));
        progressDialogValidacionSuministro.setCancelable(false);
        progressDialogValidacionSuministro.show();
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        EndPointsApi endpointsApi =restApiAdapter.EstablecerConexion();
        Call<SUPropietarioGuiaAPP> call = endpointsApi.getSUPropietarioGuiaAPP(Long.parseLong(txNumeroGuiaManual.getText().toString().trim()));
        call.enqueue(new retrofit2.Callback<SUPropietarioGuiaAPP>() {
            @Override
            public void onResponse(Call<SUPropietarioGuiaAPP> call, Response<SUPropietarioGuiaAPP> response) {
                progressDialogValidacionSuministro.dismiss();
                if(response.isSuccessful()){
                   // Propietario 2: mensajero; 3 y 5: centro de servicios
                   if (response.body().Propietario == 2 && AplicacionInfo.getIdMensajero() == response.body().Id){
                       AplicacionInfo.setSuministroAsignado(true);
                       AplicacionInfo.setNumeroGuiaManual(txNumeroGuiaManual.getText().toString().trim());
                       Toast.makeText(getActivity(),getString(R.string.suministroAsignado),Toast.LENGTH_SHORT).show();
                       NumeroGuiaModificado = false;
                   }else if ((response.body().Propietario == 3 || response.body().Propietario == 5) && AplicacionInfo.getIdCentroServicio() == response.body().Id){
                       AplicacionInfo.setSuministroAsignado(true);
                       AplicacionInfo.setNumeroGuiaManual(txNumeroGuiaManual.getText().toString().trim());
                       Toast.makeText(getActivity(),getString(R.string.suministroAsignado),Toast.LENGTH_SHORT).show();
                       NumeroGuiaModificado = false;
                   }else{
                       MostrarAdvertencia(getString(R.string.suministroNoAsignado));
                       NumeroGuiaModificado = false;
                       // A refusal also clears nothing beyond the modified flag, and refocusing
                       // the field makes the next focus loss check again.
                       txNumeroGuiaManual.requestFocus();
                   }
                }else{
                    // An HTTP 412 (Precondition Failed) response carries a readable message in its
                    // body. The body is read line by line, joined without line breaks, and shown
                    // as the warning. Any other error code is logged and shown as a generic toast.
                    if(response.errorBody() != null && response.code() == 412){
                        StringBuilder sb = new StringBuilder();
                        String output;
                        BufferedReader reader;
                        try {
                            reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
                            while((output = reader.readLine()) != null){
                                sb.append(output);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        MostrarAdvertencia(sb.toString());
                    }else{
                        Log.e("FALLO LA CONEXION","ObtenerPropietarioGuia: " + String.valueOf(response.code()) + " - " + response.message());
                        Toast.makeText(getActivity(), getString(R.string.ErrorValidandoDisponibilidadSuministros), Toast.LENGTH_LONG).show();
                    }
                    NumeroGuiaModificado = false;
                    // Both error paths return focus to the guide field, so leaving it again
                    // repeats the check.
                    txNumeroGuiaManual.requestFocus();
                }
            }
            @Override
            public void onFailure(Call<SUPropietarioGuiaAPP> call, Throwable t) {
                // A transport failure only dismisses the dialog and notifies the user. Focus is
                // not returned, so the check runs again only after the field regains focus and
                // loses it.
                progressDialogValidacionSuministro.dismiss();
                Toast.makeText(getActivity(), "ObtenerPropietarioGuia - " + getString(R.string.ErrorConexion), Toast.LENGTH_LONG).show();
                Log.e("FALLO LA CONEXION","ObtenerPropietarioGuia: " + t.toString());
            }
        });

    }
    private class BtnEscanearCodigoBarrasOnClick implements  View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The integrator is built from the host activity, so the scan result goes to the
            // activity's onActivityResult, not to this fragment.
            IntentIntegrator scanIntegrator = new IntentIntegrator(getActivity());
            scanIntegrator.initiateScan();
        }
    }
    private class TextWatcherValorComercial implements  TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change to the declared value drops the service chosen on page 1, so it has to be
            // picked again. This includes the value written by CalcularPesoFinal.
            EditText nombreServicioSeleccionado = (EditText) getActivity().findViewById(R.id.etServicioSeleccionadoAM);
            TextInputLayout tilServicio  = (TextInputLayout) getActivity().findViewById(R.id.tilServicioManual);
            ServicioSeleccionado.setNullServicioSeleccionado();
            nombreServicioSeleccionado.setText("");
            tilServicio.setHint("SERVICIO: NINGUNO");
        }
    }
    //endregion
    //region Dialog Reclame En Oficina
    private class setOnClickListener_TipoEntrega implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TipoEntrega_MEN tipoEntrega = (TipoEntrega_MEN) parent.getItemAtPosition(position);
            // When a delivery type was already stored and the new one differs, the page-1 service
            // is cleared. The first selection only stores the type.
            if(AdmisionTransaccion.getTipoEntrega_men() != null){
                if(!AdmisionTransaccion.getTipoEntrega_men().equals(tipoEntrega)) {
                    EditText nombreServicioSeleccionado = (EditText) getActivity().findViewById(R.id.etServicioSeleccionadoAM);
                    TextInputLayout tilServicio = (TextInputLayout) getActivity().findViewById(R.id.tilServicioManual);
                    ServicioSeleccionado.setNullServicioSeleccionado();
                    nombreServicioSeleccionado.setText("");
                    tilServicio.setHint("SERVICIO: NINGUNO");
                }}
            AdmisionTransaccion.setTipoEntrega_men(tipoEntrega);
            // Tipo de entrega 2: reclame en oficina
            if(Integer.valueOf(tipoEntrega.getTIE_IdTipoEntrega().trim()).equals(2)) {
                // Real delivery types reach this spinner only after a city is picked, so the
                // stored locality is set when the office lookup runs.
                List<PUCentroServiciosDC> miListaDireccion = mensajeriaDAO.ObtenerDireccionesReclameOficina(AdmisionTransaccion.getLocalidad_par().getLOC_IdLocalidad());
                if (miListaDireccion.size() > 0) {
                    View viewReclameOficina = LayoutInflater.from(getActivity()).inflate(R.layout.admision_reclameoficina, null);
                    GridView gridViewDireccionReclameOficina = (GridView) viewReclameOficina.findViewById(R.id.gridViewDireccionesReclameOficina);
                    ArrayAdapter<PUCentroServiciosDC> myAdapterDireccionesReclameOficina = new ReclameEnOficinaAdapter(getActivity(), R.layout.admision_custom_reclameoficina, miListaDireccion);
                    gridViewDireccionReclameOficina.setAdapter(myAdapterDireccionesReclameOficina);
                    myAdapterDireccionesReclameOficina.notifyDataSetChanged();
                    gridViewDireccionReclameOficina.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            PUCentroServiciosDC centroServiciosDC = (PUCentroServiciosDC) parent.getAdapter().getItem(position);
                            // Picking an office replaces the destination centre taken from the
                            // city. The office's address, not its name, becomes the destination
                            // name, and the position is kept in AdmisionTransaccion.
                            AplicacionInfo.setIdCentroServicioDestino((int) centroServiciosDC.getIdCentroServicio());
                            AplicacionInfo.setNombreCentroServiciosDestino(centroServiciosDC.getDireccion());
                            AdmisionTransaccion.setCentroServiciosDC_DireccionReclameEnOficina(centroServiciosDC);
                            AdmisionTransaccion.setIsSeleccionReclameEnOficina(true);
                            AdmisionTransaccion.setPosicionAnteriorReclameEnOficina(position);
                        }
                    });
                    AlertDialog.Builder alertDialogBuilderReclameEnOficina;
                    alertDialogBuilderReclameEnOficina = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                    // The positive button is registered with a null listener and replaced after
                    // show(). AlertDialog creates its buttons only on show, and the replacement
                    // listener keeps the dialog open until an office is chosen.
                    alertDialogBuilderReclameEnOficina.setPositiveButton("Aceptar", null);
                    alertDialogBuilderReclameEnOficina.setView(viewReclameOficina);
                    AlertDialogReclameEnOficina = alertDialogBuilderReclameEnOficina.create();
                    AlertDialogReclameEnOficina.setCancelable(false);
                    // The flag is reset before the dialog appears, so an office picked in an
                    // earlier dialog does not count.
                    AdmisionTransaccion.setIsSeleccionReclameEnOficina(false);
                    AlertDialogReclameEnOficina.show();
                    AlertDialogReclameEnOficina.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AdmisionTransaccion.isSeleccionReclameEnOficina()) {
                                Toast.makeText(getActivity(), getString(R.string.txtDebeSeleccionarDireccion), Toast.LENGTH_SHORT).show();
                            } else {
                                AlertDialogReclameEnOficina.dismiss();
                            }
                        }
                    });
                }else{
                    Toast.makeText(getActivity(), getString(R.string.txtElDestinoNoTieneReclameEnOficina), Toast.LENGTH_SHORT).show();
                    // Resetting to the placeholder fires onItemSelected again with id "-1". That
                    // stores the placeholder, which the start validation rejects.
                    spTipoEntregaManual.setSelection(0);
                    }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    //endregion Dialog Reclame En Oficina
    //region Dialog Peso Cubico
    private class setOnClickListener_PesoCubico implements  View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Each tap inflates a new dialog. The dimension fields are repointed so the accept
            // listener reads this dialog's inputs.
            View viewPesoCubico = LayoutInflater.from(getActivity()).inflate(R.layout.admision_pesocubico,null);
            txLargo = (EditText) viewPesoCubico.findViewById(R.id.txtLargo);
            txAncho = (EditText) viewPesoCubico.findViewById(R.id.txtAncho);
            txAlto = (EditText) viewPesoCubico.findViewById(R.id.txtAlto);
            ImageButton bAceptarPesoCubico = (ImageButton) viewPesoCubico.findViewById(R.id.btnAceptarMedidaCubica);
            bAceptarPesoCubico.setOnClickListener(new setOnClickListener_AceptarPesoCubico());
            AlertDialog.Builder alertDialogBuilderPesoCubico;
            alertDialogBuilderPesoCubico = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_DARK);
            alertDialogBuilderPesoCubico.setView(viewPesoCubico);
            AlertDialogPesoCubico = alertDialogBuilderPesoCubico.create();
            AlertDialogPesoCubico.show();
        }
    }

    private class setOnClickListener_AceptarPesoCubico implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            float alto,ancho,largo;
            // Empty dimensions count as 0, so leaving any one of them empty makes the volume, and
            // therefore the volumetric weight, 0.
            if(txAlto.getText().toString().trim().equals("")){
                alto = 0;
            }else{
                alto = Float.parseFloat(txAlto.getText().toString().trim());
            }
            AdmisionTransaccion.setAlto(alto);
            if(txAncho.getText().toString().trim().equals("")){
                ancho = 0;
            }else{
                ancho = Float.parseFloat(txAncho.getText().toString().trim());
            }
            AdmisionTransaccion.setAncho(ancho);

            if(txLargo.getText().toString().trim().equals("")){
                largo = 0;
            }else{
                largo = Float.parseFloat(txLargo.getText().toString().trim());
            }
            AdmisionTransaccion.setLargo(largo);
            // Rounded up to a whole number. For example, 50×40×30 = 60000, divided by 6000 gives
            // 10.0; 31×20×10 = 6200 gives 1.03, which rounds up to 2.0. Results above 1000 become
            // 999, and 1000 itself is kept.
            PesoVolumetrico = Math.ceil((largo* ancho * alto)/6000);
            if (PesoVolumetrico > 1000) {
                PesoVolumetrico = 999;
            }
            // The field shows the double as text, for example "10.0".
            txPesoPorVolumenManual.setText(String.valueOf(PesoVolumetrico));
            // The weights are recalculated at once, so a volumetric weight larger than the scale
            // weight replaces it in PesoFinal without waiting for a focus change.
            CalcularPesoFinal();
            AlertDialogPesoCubico.dismiss();
            Toast.makeText(getActivity(),getString(R.string.PesoVolumetricoAsignado),Toast.LENGTH_SHORT).show();
        }
    }
    //endregion Dialog Peso Cubico
    @Override
    public void onResume() {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(getActivity());
        // Each time the fragment resumes, AplicacionInfo is refilled from the local store, but
        // only when a saved record exists.
        if(comunDAO.ExisteRegistroAplicacionInfo()){
            comunDAO.ObtenerAplicacionInfo();
        }
    }
    /**
     * Synchronized on the fragment instance. It uses the device's current date, because the server
     * time is only fetched later, when the start button is pressed.
     */
    public synchronized int CalcularIdListaPreciosVigente() {
        Calendar fechaActual = Calendar.getInstance();
        return tarifasDAO.ObtenerListaPreciosVigente(fechaActual);
    }
}
