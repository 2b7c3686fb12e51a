/*
 * Quotes the price of a shipment on a single screen. On creation it loads the city list from local
 * parameters, shows a blocking progress dialog and starts a thread that asks the server for its
 * date; a Handler brings the result back to the UI thread, which shows the date, stores the
 * current price-list id and, if the request failed, fixes the origin to the app's configured city.
 * The cities, delivery type and weights the user picks are kept in the static fields of
 * AdministradorCotizador, and the volumetric dialog and the scale field feed them through
 * CalcularPesoFinal. The quote button checks the form in a fixed order, then a worker thread
 * either calls the quote service or, without network, computes the prices locally. Both paths
 * store the list in listaCotizaciones and signal handlerConsultarCotizacion, which shows it in a
 * dialog with a RecyclerView.
 */
package tellevel.controllerapp.Vistas.Cotizador;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.CentroServicios.CentroServiciosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Tarifas.TarifasDAO;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.TipoEntrega_MEN;
import tellevel.controllerapp.Entidades.Modelo.Parametros.Localidad_PAR;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.CalculoTarifasServicio;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAPreciosAgrupadosDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.CotizadorAdapter;
import tellevel.controllerapp.Vistas.NavigationActivity;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every background result reaches the views through one of two Handlers, so worker threads only
 * set fields such as fechaServidor or listaCotizaciones and send a message.
 */
public class Cotizador extends Activity {

    /*Controles*/
    private EditText txtPesoVolumetricoCotizar;
    /**
     * Scale weight typed by the user; when it is below the volumetric weight, CalcularPesoFinal
     * overwrites it with that weight.
     */
    private EditText txtPeso;
    /**
     * Declared commercial value, filled from the price list by CalcularPesoFinal and sent as the
     * fourth path segment of the quote request.
     */
    private EditText txtValorComercial;
    private EditText txtNumeroDePiezas;
    /**
     * Shows the date used to choose the price list, in the server's format or in the one built by
     * CalculoFechaServidor.
     */
    private TextView txtFechaActual;
    /**
     * Filled only after a destination is picked, so no delivery type exists before then.
     */
    private Spinner spTipoEntrega;
    private Button btnCotizacion;
    private ImageButton bCancelarCotizacion;
    private ImageButton btnAceptarPesoCubico;
    private AutoCompleteTextView actxtCiudadOrigen;
    private AutoCompleteTextView actxtCiudadDestino;
    /**
     * These three fields belong to the dimension dialog and are rebound each time that dialog is
     * inflated.
     */
    private EditText txtLargo;
    private EditText txtAncho;
    private EditText txtAlto;
    /**
     * Kept so the accept button inside the dialog can dismiss the dialog that holds it.
     */
    private AlertDialog AlertDialogPesoCubico;
    private AlertDialog.Builder AlertDialogBuilderPesoCubico;
    /**
     * Rebound to the list in each new summary dialog.
     */
    private RecyclerView rvCotizarEnvio;

    /*Componentes*/
    private ProgressDialog pDialog;
    /**
     * Each quote or startup run replaces this dialog, and the matching Handler or error path
     * dismisses it.
     */
    private LayoutInflater inflaterPrincipal;

    private LinearLayout linearContenedor;

    /**
     * Set by the startup thread when the server date parses, or by the handler to the device time
     * when the request failed.
     */
    private Date fechaServidor;
    /**
     * Read by CalcularIdListaPreciosVigente, so it must be set before that method runs.
     */
    private java.util.Calendar calendarioActual;

    /*Variables globales*/
    private double PesoVolumetrico = 0;
    /**
     * Turned on by any edit of the scale field and read by the focus listener.
     */
    private boolean PesoBasculaIngresado = false;
    /**
     * Id of the configured city, matched against each locality id when the server date could not
     * be fetched.
     */
    private String idCiudad;

    /*Entidades Globales*/
    private List<TipoEntrega_MEN> lstTipoEntrega;
    /**
     * Written by the worker thread and read by handlerConsultarCotizacion after the message
     * arrives.
     */
    private List<TAPreciosAgrupadosDC> listaCotizaciones;

    /*DAO*/
    private ParametrosDAO parametrosDAO;
    private TarifasDAO tarifasDAO;
    private MensajeriaDAO mensajeriaDAO;
    private CalculoTarifasServicio calculoTarifasServicio;
    private CentroServiciosDAO centroServiciosDAO;

    /*Adapters*/
    private ArrayAdapter<Localidad_PAR> adapterLocalidades;
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;
    LinearLayout llInformacionCotizacion;
    /**
     * Network state read once at creation; the quote thread checks the network again when it runs.
     */
    boolean estadoConexion;

    /**
     * The DAOs are built before the city query and the listeners, because the adapter and every
     * listener use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cotizar_su_envio_activity);
        /*Enlace de los controles*/
        actxtCiudadOrigen = (AutoCompleteTextView) findViewById(R.id.actxtCiudadOrigen);
        actxtCiudadDestino = (AutoCompleteTextView) findViewById(R.id.actxtCiudadDestino);
        txtPeso = (EditText) findViewById(R.id.txtPesoBascula);
        txtPesoVolumetricoCotizar = (EditText) findViewById(R.id.txtPesoVolumetricoCotizar);
        txtNumeroDePiezas = (EditText) findViewById(R.id.txtNumeroDePiezas);
        txtValorComercial = (EditText) findViewById(R.id.txtValorComercial);
        spTipoEntrega = (Spinner) findViewById(R.id.spTipoEntrega);
        txtFechaActual = (TextView) findViewById(R.id.txtFechaActual);
        bCancelarCotizacion = (ImageButton) findViewById(R.id.btnCancelarCotizacion);
        btnCotizacion = (Button) findViewById(R.id.btnCotizacion);

        /*Conexion DAO*/
        parametrosDAO = new ParametrosDAO(this);
        tarifasDAO = new TarifasDAO(this);
        mensajeriaDAO = new MensajeriaDAO(this);
        calculoTarifasServicio = new CalculoTarifasServicio(this);
        /*Obtener Ciudades y llenado del autocomplete*/
        List<Localidad_PAR> ciudades = parametrosDAO.ConsultarCiudades();
        /*Asignación de eventos*/
        btnCotizacion.setOnClickListener(new setOnClick_BtnCotizar());
        spTipoEntrega.setOnItemSelectedListener(new setOnClickListener_TipoEntrega());
        bCancelarCotizacion.setOnClickListener(new setOnClickListener_BtnCancelar());
        txtPesoVolumetricoCotizar.setOnClickListener(new setOnClickPesoVolumetrico());
        TextWatcher textWatcherPesoBascula = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This flag is never reset. After any edit, every focus loss recalculates.
                PesoBasculaIngresado = true;
            }
        };

        // The watcher only raises the flag; the work runs on focus loss, so CalcularPesoFinal does
        // not run on each keystroke.
        txtPeso.addTextChangedListener(textWatcherPesoBascula);
        txtPeso.setOnFocusChangeListener(new txtPesoBasculaOnFocusChange());

        // Both city fields share this adapter, so they offer the same cities, and each entry shows
        // its toString text, which the quote button compares later.
        adapterLocalidades = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item,
                ciudades);

        actxtCiudadOrigen.setAdapter(adapterLocalidades);
        actxtCiudadOrigen.setOnItemClickListener(new setOnItemClickListener_CiudadOrigen());
        actxtCiudadDestino.setAdapter(adapterLocalidades);
        actxtCiudadDestino.setOnItemClickListener(new setOnItemClickListener_CiudadDestino());

        // Stored at startup; RunnableConsultarCotizacion asks again, so a connection lost later
        // sends the quote down the offline path.
        estadoConexion = AplicacionInfo.getNetworkState(this);
        idCiudad = AplicacionInfo.getIdCiudad();

        //Inicio la barra de progreso
        pDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        pDialog.setMessage(getString(R.string.Cotizador_Cargando_Cotizador));
        // The dialog cannot be dismissed by the user; only handlerInicializarCotizador or the
        // error paths close it.
        pDialog.setCancelable(false);
        pDialog.show();
        //Creo el hilo para inicializar el cotizador
        Thread t = new Thread(new InicializarCotizacion());
        // The date request runs with getSync, which must not run on the UI thread, so it gets its
        // own thread.
        t.start();
    }

    //Hilo para cargar los parametros iniciales del cotizador
    private class InicializarCotizacion implements Runnable {
        /**
         * Every outcome ends in threadInicializarCotizador with true or false, except a parse
         * error or an exception, which only closes the progress dialog.
         */
        @Override
        public void run() {
            try {
                ServiciosHandler.getSync("ParametrosFrameWork/ConsultarFechaServidor", null, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Gson myObj = new Gson();
                        // The body is a JSON string, so Gson removes the quotes and escapes before
                        // the text is parsed as a date.
                        Type tipo = new TypeToken<String>() {
                        }.getType();
                        String fecha = myObj.fromJson(responseString, tipo);
                        // Uses day/month/year with a 12-hour clock, the same pattern the failure
                        // branch of the handler uses to display the device time.
                        DateFormat format = new SimpleDateFormat("dd/M/yyyy hh:mm:ss");
                        Date date;
                        try {
                            // If the text does not fit the pattern, the handler never runs, so no
                            // price-list id is set on this run.
                            date = format.parse(fecha);
                        } catch (ParseException e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                            return;
                        }
                        fechaServidor = date;
                        // True means fechaServidor holds the server date.
                        threadInicializarCotizador(true);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // False leads the handler to use the device clock and the configured
                        // origin city.
                        threadInicializarCotizador(false);
                    }
                });
            } catch (Exception e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    //Handler para cargar parametros iniciales del cotizador
    public void threadInicializarCotizador(boolean respuesta) {
        // The key is read back under the same name by handlerInicializarCotizador.
        Message msg = handlerConsultarCotizacion.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putBoolean("respuestaInicializarCotizacion", respuesta);
        handlerInicializarCotizador.sendMessage(msg);
    }

    /**
     * Created on the UI thread along with the activity, so handleMessage can touch the views.
     */
    public final Handler handlerInicializarCotizador = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean respuesta = msg.getData().getBoolean(
                    "respuestaInicializarCotizacion");
            // This branch covers a failed date request: the device clock replaces the server date,
            // and the origin is locked to the configured city.
            if (!respuesta) {
                fechaServidor = Calendar.getInstance().getTime();
                SimpleDateFormat pattern = new SimpleDateFormat("dd/M/yyyy hh:mm:ss");
                String formato;
                try {
                    // Formats fechaServidor as a millisecond value; SimpleDateFormat accepts a
                    // Number in format and treats it as milliseconds.
                    formato = pattern.format(fechaServidor.getTime());
                } catch (Exception e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                    return;
                }
                // The calendar must hold the date before the price list is calculated on the next
                // lines.
                calendarioActual = Calendar.getInstance();
                calendarioActual.setTime(fechaServidor);
                txtFechaActual.setText(formato);
                // The price-list id is stored in AplicacionInfo, where CalcularPesoFinal later
                // reads it.
                AplicacionInfo.setIdListaPrecios(CalcularIdListaPreciosVigente());
                //Asignar la ciudad de origen al Administrador del cotizador
                List<Localidad_PAR> listaCiudades = parametrosDAO.ConsultarCiudades();
                Localidad_PAR ciudadOrigen = new Localidad_PAR();
                for (Localidad_PAR ciudad : listaCiudades) {
                    // matches treats idCiudad as a regular expression that must match the whole
                    // id; the first match ends the loop.
                    if (ciudad.getLOC_IdLocalidad().matches(idCiudad)) {
                        ciudadOrigen = ciudad;
                        break;
                    }
                }
                // When no id matches, the origin is the empty Localidad_PAR made above.
                AdministradorCotizador.setLocalidadOrigen(ciudadOrigen);
                actxtCiudadOrigen.setText(ciudadOrigen.getLOC_Nombre());
                // Disabling the field keeps the user from replacing the configured origin.
                actxtCiudadOrigen.setEnabled(false);
                actxtCiudadDestino.setFocusable(true);
                pDialog.dismiss();
            } else {
                // With the server date, the field is reformatted, the price list is chosen and the
                // user may pick any origin.
                CalculoFechaServidor(fechaServidor);
                actxtCiudadOrigen.setEnabled(true);
                pDialog.dismiss();
            }
        }
    };

    //Asigna la fecha al texbox y calcula la lista de precios vigente
    private void CalculoFechaServidor(Date date) {
        // Builds a day/month/year hour:minute string with zero padding on every part but the year;
        // for example, day 5, Calendar.MONTH 2, hour 9 and minute 7 give "05/03/" followed by the
        // year and " 09:07".
        calendarioActual = Calendar.getInstance();
        calendarioActual.setTime(date);
        String fechaActual = "";
        if (calendarioActual.get(Calendar.DATE) < 10)
            fechaActual = "0" + calendarioActual.get(Calendar.DATE) + "/";
        else
            fechaActual = calendarioActual.get(Calendar.DATE) + "/";
        // Calendar.MONTH counts from zero, so 1 is added to show the month as people count it.
        int mesAnio = calendarioActual.get(Calendar.MONTH) + 1;
        if (mesAnio < 10)
            fechaActual = fechaActual + "0" + mesAnio + "/";
        else
            fechaActual = fechaActual + mesAnio + "/";
        fechaActual = fechaActual + calendarioActual.get(Calendar.YEAR) + " ";
        // Date.getHours returns 0 to 23, so this part is on a 24-hour clock, unlike the pattern
        // used elsewhere in the file.
        if (calendarioActual.getTime().getHours() < 10)
            fechaActual = fechaActual + "0" + calendarioActual.getTime().getHours() + ":";
        else
            fechaActual = fechaActual + calendarioActual.getTime().getHours() + ":";
        if (calendarioActual.getTime().getMinutes() < 10)
            fechaActual = fechaActual + "0" + calendarioActual.getTime().getMinutes();
        else
            fechaActual = fechaActual + calendarioActual.getTime().getMinutes();

        txtFechaActual.setText(fechaActual);
        // Runs after calendarioActual is set, so the price list matches the date shown.
        AplicacionInfo.setIdListaPrecios(CalcularIdListaPreciosVigente());
    }

    //Calcula el id de la lista de precios vigente
    public int CalcularIdListaPreciosVigente() {
        // Asks the tariff DAO which price list is in force on the date in calendarioActual.
        return tarifasDAO.ObtenerListaPreciosVigente(calendarioActual);
    }

    //Muestra un letrero con el texto recibido
    public void MostrarAdvertencia(String texto) {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage(texto)
                .setTitle("Advertencia")
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    // The listener does nothing; the dialog cannot be cancelled and closes only
                    // when Aceptar is tapped.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 3. Show the dialog
        builder.show();
    }

    //Calcula el peso final para ser utilizado en la cotizacion
    public void CalcularPesoFinal() {
        // Chooses the larger of scale and volumetric weight, rounds it to get the final weight and
        // fills the commercial value from the price list. Example: volumetric 4 with scale "3.5"
        // gives a final weight of 4, and the scale field is rewritten to "4.0"; scale "5" gives 5.
        // The scale text must parse as a number.
        if (txtPeso.getText().toString().matches("")) {
            // With an empty scale field and no volumetric weight, nothing is stored and the value
            // field stays as it was.
            if (PesoVolumetrico != 0) {
                AdministradorCotizador.setPesoVolumetrico(PesoVolumetrico);
                // Math.round of a double returns a long, which is widened to the float that
                // setPesoFinal takes; 2.5 becomes 3.
                AdministradorCotizador.setPesoFinal(Math.round(PesoVolumetrico));

                txtValorComercial.setText(tarifasDAO.CalcularValorPesoDeclarado(AplicacionInfo
                        .getIdListaPrecios(), String.valueOf(PesoVolumetrico)));
            }
        } else {
            // A tie goes to the scale weight, because the test is greater than or equal.
            if (Double.parseDouble(txtPeso.getText().toString()) >= PesoVolumetrico) {
                AdministradorCotizador.setPesoBascula(Float.valueOf(txtPeso.getText().toString()));
                // Rounding the float gives an int, so "2.4" becomes a final weight of 2.
                AdministradorCotizador.setPesoFinal(Math.round(Float.valueOf(txtPeso.getText().toString())));

                txtValorComercial.setText(tarifasDAO.CalcularValorPesoDeclarado(AplicacionInfo
                        .getIdListaPrecios(), String.valueOf(AdministradorCotizador.getPesoBascula())));
            } else {
                AdministradorCotizador.setPesoVolumetrico(PesoVolumetrico);
                AdministradorCotizador.setPesoFinal(Math.round(PesoVolumetrico));

                // Writing this text fires the watcher, which sets PesoBasculaIngresado again.
                txtPeso.setText(String.valueOf(PesoVolumetrico));

                txtValorComercial.setText(tarifasDAO.CalcularValorPesoDeclarado(AplicacionInfo
                        .getIdListaPrecios(), String.valueOf(PesoVolumetrico)));
            }
        }
    }

    /**
     * Builds the quote from the static state; any exception here, such as a null destination or a
     * number that won't parse, only closes the progress dialog.
     */
    private class RunnableConsultarCotizacion implements Runnable {
        @Override
        public void run() {
            try {
                if (AplicacionInfo.getNetworkState(Cotizador.this)) {
                    // The path is /origin/destination/weight/value/type; with a final weight of
                    // 4.0 the weight segment is "4", because it is rounded.
                    String parametros = "/";
                    parametros += AdministradorCotizador.getLocalidadOrigen().getLOC_IdLocalidad() + "/";
                    parametros += AdministradorCotizador.getLocalidadDestino().getLOC_IdLocalidad() + "/";
                    parametros += Math.round(AdministradorCotizador.getPesoFinal()) + "/";
                    // The value is put into the path as typed, so its text becomes part of the
                    // URL.
                    parametros += txtValorComercial.getText() + "/";
                    parametros += AdministradorCotizador.getTipoEntrega_MEN().getTIE_IdTipoEntrega();

                    // getSync calls the handlers before it returns, so this thread waits for the
                    // response.
                    ServiciosHandler.getSync("AdmisionMensajeria/ResultadoListaCotizarApp" + parametros.trim(), null,
                            new TextHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    Gson myObj = new Gson();
                                    Type myOptionType = new TypeToken<List<TAPreciosAgrupadosDC>>() {
                                    }.getType();
                                    // The body is read as a list of grouped prices; the summary
                                    // dialog shows this list.
                                    listaCotizaciones = myObj.fromJson(responseString, myOptionType);
                                    threadConsultarCotizacion(true);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    // False shows only a connection error toast, with no local
                                    // fallback for this quote.
                                    threadConsultarCotizacion(false);

                                }
                            });
                } else {
                    // The offline path reads the scale field text. When only a volumetric weight
                    // was entered that field is empty, and the final weight is used instead.
                    String peso = txtPeso.getText().toString().matches("") ? String.valueOf(AdministradorCotizador.getPesoFinal()) : txtPeso.getText().toString();
                    // Both texts go through Float.valueOf, so the value field must hold a plain
                    // number.
                    String valorComercial = txtValorComercial.getText().toString();
                    // The rates are computed on the device from the same origin, destination,
                    // weight, value and delivery type the online request would send.
                    listaCotizaciones = calculoTarifasServicio.CalculaServicioCotizador(AdministradorCotizador.getLocalidadOrigen().getLOC_IdLocalidad(),
                            AdministradorCotizador.getLocalidadDestino().getLOC_IdLocalidad(), Float.valueOf(peso), Float.valueOf(valorComercial),
                            AdministradorCotizador.getTipoEntrega_MEN().getTIE_IdTipoEntrega());
                    // The list computed here reaches the screen as the server's does.
                    threadConsultarCotizacion(true);
                }
            } catch (Exception e) {
                // The error is only printed, so the user sees the progress dialog close with no
                // result.
                pDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the result to handlerConsultarCotizacion, which shows the summary on true and a toast
     * on false.
     */
    public void threadConsultarCotizacion(boolean respuesta) {
        Message msg = handlerConsultarCotizacion.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putBoolean("respuestaConsultaCotizacion", respuesta);
        handlerConsultarCotizacion.sendMessage(msg);
    }

    /**
     * The default back behavior is replaced: super is not called, and the navigation screen is
     * opened instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, NavigationActivity.class));
    }

    //Clases internas
    public static class AdministradorCotizador {
        /*Datos Package Cotizador*/
        private static Localidad_PAR localidadOrigen;
        /**
         * All quote state lives in static fields, so it is shared by every instance of the
         * activity and survives leaving it. The quote button therefore also checks that each
         * city field still shows the city kept here.
         */
        private static Localidad_PAR localidadDestino;
        /**
         * Set by the spinner listener once a destination has loaded the delivery types.
         */
        private static TipoEntrega_MEN tipoEntrega_men;
        /**
         * The rounded weight used in the request path, in the offline fallback and in the summary
         * adapter.
         */
        private static float pesoFinal;
        /**
         * Written by CalcularPesoFinal when the volumetric weight wins or the scale field is
         * empty.
         */
        private static double pesoVolumetrico;
        /**
         * Written only when the scale weight is at least the volumetric weight.
         */
        private static float pesoBascula;
        /**
         * Dimensions from the volumetric dialog; an empty field is stored as 0.
         */
        private static float alto;
        private static float ancho;
        private static float largo;

        static void setAlto(float alto) {
            AdministradorCotizador.alto = alto;
        }

        static void setAncho(float ancho) {
            AdministradorCotizador.ancho = ancho;
        }

        static void setLargo(float largo) {
            AdministradorCotizador.largo = largo;
        }

        static void setPesoFinal(float pesoFinal) {
            AdministradorCotizador.pesoFinal = pesoFinal;
        }

        /**
         * Public, unlike the other accessors, so code outside this package can read the final
         * weight.
         */
        public static float getPesoFinal() {
            return pesoFinal;
        }

        static void setPesoVolumetrico(double pesoVolumetrico) {
            AdministradorCotizador.pesoVolumetrico = pesoVolumetrico;
        }

        static void setTipoEntrega_men(TipoEntrega_MEN tipoEntrega_men) {
            AdministradorCotizador.tipoEntrega_men = tipoEntrega_men;
        }

        static void setPesoBascula(float pesoBascula) {
            AdministradorCotizador.pesoBascula = pesoBascula;
        }

        static float getPesoBascula() {
            return pesoBascula;
        }

        /**
         * Set only by choosing an item from the destination list; typing alone leaves it
         * unchanged.
         */
        static void setLocalidadDestino(Localidad_PAR localidadDestino) {
            AdministradorCotizador.localidadDestino = localidadDestino;
        }

        /**
         * Set by picking from the list or by the startup handler when the server date is missing.
         */
        static void setLocalidadOrigen(Localidad_PAR localidadOrigen) {
            AdministradorCotizador.localidadOrigen = localidadOrigen;
        }

        static Localidad_PAR getLocalidadOrigen() {
            return localidadOrigen;
        }

        static Localidad_PAR getLocalidadDestino() {
            return localidadDestino;
        }

        static TipoEntrega_MEN getTipoEntrega_MEN() {
            return tipoEntrega_men;
        }
    }

    //Clases para asignar eventos
    private class setOnItemClickListener_CiudadOrigen implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                long id) {
            // The adapter holds Localidad_PAR objects, so the chosen item is cast back to one.
            Localidad_PAR localidadPAR = (Localidad_PAR) parent.getItemAtPosition(position);
            AdministradorCotizador.setLocalidadOrigen(localidadPAR);
        }
    }

    private class setOnItemClickListener_CiudadDestino implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Localidad_PAR localidadPAR = (Localidad_PAR) parent.getItemAtPosition(position);
            // Picking a destination also loads the delivery types, so a valid destination always
            // comes with a filled spinner.
            AdministradorCotizador.setLocalidadDestino(localidadPAR);
            // The delivery types are reloaded and the spinner adapter replaced on every
            // destination pick.
            lstTipoEntrega = mensajeriaDAO.ObtenerTipoEntregas();
            ArrayAdapter<TipoEntrega_MEN> myAdapterTipoEntrega = new ArrayAdapter<TipoEntrega_MEN>(Cotizador.this, R.layout.admision_custom_spinner, lstTipoEntrega);
            // Setting the adapter makes the spinner report a selection, which stores the delivery
            // type for the quote.
            spTipoEntrega.setAdapter(myAdapterTipoEntrega);
        }
    }

    private class setOnClickPesoVolumetrico implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            inflaterPrincipal = LayoutInflater.from(Cotizador.this);
            // A new dialog and new field references are made on each tap, so earlier dimensions
            // are not shown again.
            View viewPesoCubico = inflaterPrincipal.inflate(R.layout.admision_pesocubico, null);
            //capturando los edittext de pesocubico
            txtLargo = (EditText) viewPesoCubico.findViewById(R.id.txtLargo);
            txtAncho = (EditText) viewPesoCubico.findViewById(R.id.txtAncho);
            txtAlto = (EditText) viewPesoCubico.findViewById(R.id.txtAlto);
            btnAceptarPesoCubico = (ImageButton) viewPesoCubico.findViewById(R.id.btnAceptarMedidaCubica);
            // The accept button reads the fields bound just above.
            btnAceptarPesoCubico.setOnClickListener(new setOnClickListener_AceptarPesoCubico());
            // The dialog theme comes from ProgressDialog's constant; the theme number works the
            // same for AlertDialog.Builder.
            AlertDialogBuilderPesoCubico = new AlertDialog.Builder(Cotizador.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            AlertDialogBuilderPesoCubico.setView(viewPesoCubico);
            AlertDialogPesoCubico = AlertDialogBuilderPesoCubico.create();
            AlertDialogPesoCubico.show();
        }
    }

    private class setOnClickListener_AceptarPesoCubico implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            float alto, ancho, largo;
            // An empty dimension counts as 0, which makes the product and the volumetric weight 0.
            if (txtAlto.getText().toString().trim().equals(""))
                alto = 0;
            else
                alto = Float.parseFloat(txtAlto.getText().toString().trim());
            AdministradorCotizador.setAlto(alto);
            if (txtAncho.getText().toString().trim().equals(""))
                ancho = 0;
            else
                ancho = Float.parseFloat(txtAncho.getText().toString().trim());
            AdministradorCotizador.setAncho(ancho);
            if (txtLargo.getText().toString().trim().equals(""))
                largo = 0;
            else
                largo = Float.parseFloat(txtLargo.getText().toString().trim());
            // Example: 30 x 20 x 15 = 9000, and 9000 / 6000 = 1.5, rounded up to 2.0; any
            // dimension of 0 gives 0, which counts as no volumetric weight.
            AdministradorCotizador.setLargo(largo);
            //Peso volumetrico: largo x ancho x alto / 6000, redondeado hacia arriba
            PesoVolumetrico = Math.ceil(largo * ancho * alto / 6000);
            // The result goes through CalcularPesoFinal at once, so a scale weight already typed
            // is compared against it.
            txtPesoVolumetricoCotizar.setText(String.valueOf(PesoVolumetrico));
            CalcularPesoFinal();
            AlertDialogPesoCubico.dismiss();
        }
    }

    /**
     * Checks are made in order and only the first failing field gets an error; the query starts
     * only when every check passes.
     */
    private class setOnClick_BtnCotizar implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // In touch mode the button takes no focus, so the weight field is left here and its
            // listener recalculates the final weight from what was just typed.
            txtPeso.clearFocus();
            // A city counts only while its field still shows the one picked from the list.
            if (AdministradorCotizador.getLocalidadOrigen() == null || !actxtCiudadOrigen.getText().toString().equals(AdministradorCotizador.getLocalidadOrigen().toString()))
                actxtCiudadOrigen.setError("Ingrese la ciudad de origen");

            else if (AdministradorCotizador.getLocalidadDestino() == null || !actxtCiudadDestino.getText().toString().equals(AdministradorCotizador.getLocalidadDestino().toString()))
                actxtCiudadDestino.setError("Ingrese la ciudad de destino");

            else if (txtNumeroDePiezas.getText().toString().matches(""))
                txtNumeroDePiezas.setError(getString(R.string.txtNumeroPiezas));

            else if (txtValorComercial.getText().toString().matches(""))
                txtValorComercial.setError("Ingrese el valor comercial");

            else if (txtPeso.getText().toString().matches("") && PesoVolumetrico == 0)
                MostrarAdvertencia(getString(R.string.txtDiligenciarBascula));

            else {
                // Inicio la barra de progreso
                pDialog = new ProgressDialog(Cotizador.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
                // The progress dialog cannot be cancelled, so the screen stays blocked until the
                // handler or an exception dismisses it.
                pDialog.setMessage(getString(R.string.Cotizador_Consultando_Cotizacion));
                pDialog.setCancelable(false);
                pDialog.show();
                //creo el hilo para consultar la cotizacion
                Thread t = new Thread(new RunnableConsultarCotizacion());
                // The query runs off the UI thread because the online path waits on the network.
                t.start();
            }
        }
    }

    private class setOnClickListener_TipoEntrega implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TipoEntrega_MEN tipoEntrega_men = (TipoEntrega_MEN) parent.getItemAtPosition(position);
            // Whatever is selected is the delivery type sent with the next quote.
            AdministradorCotizador.setTipoEntrega_men(tipoEntrega_men);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private class setOnClickListener_BtnCancelar implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cancel goes to the navigation screen, the same as the back button.
            startActivity(new Intent(Cotizador.this, NavigationActivity.class));
        }
    }

    /**
     * Used with the watcher flag so the weight is recalculated when the user leaves the field.
     */
    private class txtPesoBasculaOnFocusChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Recalculates only when focus leaves the field and the field has been edited.
            if (!hasFocus && PesoBasculaIngresado)
                CalcularPesoFinal();
        }
    }

    //Handler que recibe la respuesta del webservice para consultar la cotizacion
    public final Handler handlerConsultarCotizacion = new Handler(Looper.myLooper()) {
        // Looper.myLooper() here is the looper of the thread that creates the activity, so
        // messages are handled on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            boolean respuesta = msg.getData().getBoolean(
                    "respuestaConsultaCotizacion");
            // The progress dialog is dismissed before either branch, so a failure also unblocks
            // the screen.
            pDialog.dismiss();
            if (respuesta) {
                //Mostrar resumen de la cotización
                View viewResumen = LayoutInflater.from(Cotizador.this)
                        .inflate(R.layout.custom_dialog_resumen_cotizacion, null, false);
                rvCotizarEnvio = (RecyclerView) viewResumen.findViewById(R.id.rvCotizarEnvio);
                rvCotizarEnvio.setLayoutManager(new LinearLayoutManager(Cotizador.this));
                // The adapter gets the price list and the final weight used for the quote.
                CotizadorAdapter cotizadorAdapter = new CotizadorAdapter(listaCotizaciones, AdministradorCotizador.getPesoFinal());
                rvCotizarEnvio.setAdapter(cotizadorAdapter);
                alertDialogBuilder = new AlertDialog.Builder(Cotizador.this);
                alertDialogBuilder.setView(viewResumen);
                AlertDialog alertDialog = alertDialogBuilder.create();
                // Unlike the warning dialog, the summary can be closed with back or by tapping
                // outside.
                alertDialog.setCancelable(true);
                alertDialog.show();
            } else {
                //Mostrar mensaje de información incompleta o error
                Toast.makeText(Cotizador.this, "Error en la conexi\u00f3n, intente de nuevo.", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
