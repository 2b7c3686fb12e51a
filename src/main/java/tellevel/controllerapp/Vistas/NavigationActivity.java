package tellevel.controllerapp.Vistas;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import tellevel.controllerapp.Comun.AlarmaPosicionMensajero.AlarmServicePosicionMensajero;
import tellevel.controllerapp.Comun.AlarmaRecogidasReservadas.AMRecogidasAdministrador;
import tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria.AMSincronizacionAdministrador;
import tellevel.controllerapp.Comun.AlarmaSincronizacionDB.AlarmServiceSincronizacionDB;
import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.CamaraOrigenes.COEntregasPorGestionar;
import tellevel.controllerapp.Comun.CamaraOrigenes.CONavigationExplorador;
import tellevel.controllerapp.Comun.CamaraOrigenes.CORecogidasReservadas;
import tellevel.controllerapp.Comun.Controles.ProgressDialogControllerApp;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Comun.EnumOrigenAccionCamara;
import tellevel.controllerapp.Comun.ServiceSincronizacionMasivos.AlarmServiceGuiasMasivas;
import tellevel.controllerapp.Datos.AccesoDatos.CentroServicios.CentroServiciosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Masivos.MasivosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Mensajeria.MensajeriaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.Handler.SQLiteHandler;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Servicios.Sincronizacion.Entidades.EsquemaDB;
import tellevel.controllerapp.Servicios.Sincronizacion.Entidades.Registros;
import tellevel.controllerapp.Servicios.Sincronizacion.Handler.SincronizarDatos;
import tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionImpresionWoosim;
import tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionImpresionZebra;
import tellevel.controllerapp.Vistas.CierreCaja.CierreCajaActivity;
import tellevel.controllerapp.Vistas.Controles.NavigationItems;
import tellevel.controllerapp.Vistas.Controles.NavigationListAdapter;
import tellevel.controllerapp.Vistas.Cotizador.Cotizador;
import tellevel.controllerapp.Vistas.Explorador.Explorador;
import tellevel.controllerapp.Vistas.Explorador.Masivos.ExploradorEntregasMasivos;
import tellevel.controllerapp.Vistas.RegistroNotificaciones.GCMRegistroDispositivo;
import tellevel.controllerapp.Vistas.ReporteCajas.ReporteCajas;
import tellevel.controllerapp.Vistas.SincronizacionOffline.SincronizacionAdmisionesOffline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationActivity extends AppCompatActivity {
    private ImageView btnMostrarPanel;
    private EditText tNumeroGuiaBuscar;
    private POUbicacionMensajero poUbicacionMensajero;
    private LocationManager locationManager;
    private SQLiteHandler sqLiteHandler;
    private ParametrosDAO parametrosDAO;
    private Snackbar snackbarNavigationActivity;
    private CentroServiciosDAO centroServiciosDAO;
    private DrawerLayout drawerLayout;
    private List<NavigationItems> listNavItems;
    private boolean estadoSincronizacionGuiasOffline = true;
    private ProgressDialogControllerApp progressDialogControllerApp;
    private Handler updateProgressDialog;
    private List<String> guiasAdmitidasOffline;
    private MensajeriaDAO mensajeriaDAO;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private String stringGuiaAdmitidaReimpresion;
    private TextView txtVersionDesdeNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer_layout);

        // Zero resources turn off the transition animation into this screen.
        overridePendingTransition(0, 0);

        // Bound to the main looper so worker threads can post progress updates to the dialog.
        updateProgressDialog = new Handler(Looper.getMainLooper());

        //Cargar constructures
        sqLiteHandler = new SQLiteHandler(this);
        centroServiciosDAO = new CentroServiciosDAO(this);
        mensajeriaDAO = new MensajeriaDAO(this);
        parametrosDAO = new ParametrosDAO(this);

        cargarDOM();
    }

    /**
     * Carga el DOM controles del navigation drawable
     * **/
    private void cargarDOM()
    {
        TextView tNombrePerfil = (TextView)findViewById(R.id.txtNombreApellidoPerfil);
        TextView tRolPerfil = (TextView)findViewById(R.id.txtRolPerfil);
        //Snackbar
        ViewStub coordinatorLayoutNavigationActivity = (ViewStub)findViewById(R.id.coordinatorLayoutMenu);
        // Created once with empty text and reused. Every later message replaces the text through
        // setText.
        snackbarNavigationActivity = new SnackbarControllerApp().inicializarSnackBar(coordinatorLayoutNavigationActivity, "", 1);

        txtVersionDesdeNav = (TextView) findViewById(R.id.txtVersionDesdeNav);

        //Cargar Controles
        Toolbar toolbarPrincipal = (Toolbar)findViewById(R.id.maintoolbar);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        ListView lvNav = (ListView)findViewById(R.id.nav_list);
        btnMostrarPanel = (ImageView)toolbarPrincipal.findViewById(R.id.imageView1);
        tNumeroGuiaBuscar = (EditText)toolbarPrincipal.findViewById(R.id.txtNumeroEnvioConsultar);
        ImageButton bBuscarEnvio = (ImageButton)toolbarPrincipal.findViewById(R.id.btnBuscarEnvio);
        ImageButton bEscanearNumero = (ImageButton)toolbarPrincipal.findViewById(R.id.btnEscanearNumero);

        if(AplicacionInfo.getCredencialUsuario() != null)
        {
            //Obtenemos NombreApellido
            String NombreApellido = "" + "" + (AplicacionInfo.getCredencialUsuario().getNombre() != null ? AplicacionInfo.getCredencialUsuario().getNombre().trim() : "")
                    + " " + (AplicacionInfo.getCredencialUsuario().getApellido1() != null ? AplicacionInfo.getCredencialUsuario().getApellido1().trim() : " " + (AplicacionInfo.getCredencialUsuario().getApellido2() != null ? AplicacionInfo.getCredencialUsuario().getApellido2().trim() : ""));

            // NombreApellido joins the trimmed first name and first surname, and uses the second
            // surname only when the first is null. "Ana" with surnames null and "Ruiz" gives "Ana
            // Ruiz" (two spaces). "Ana" with first surname "Gomez" gives "Ana Gomez" whatever the
            // second surname is.
            tNombrePerfil.setText(NombreApellido);

            // matches with these literal patterns needs the whole role to be equal. Any other role
            // leaves the text from the layout.
            if(AplicacionInfo.getRol().matches("MEN") )
                tRolPerfil.setText(getString(R.string.Mensajero));
            else if(AplicacionInfo.getRol().matches("AUD"))
                tRolPerfil.setText(getString(R.string.Auditor));
            else if(AplicacionInfo.getRol().matches("MAS") || AplicacionInfo.getRol().matches("MAD"))
                tRolPerfil.setText(getString(R.string.Masivos));
        }

        //config button
        bBuscarEnvio.setOnClickListener(new btnBuscarGuiaOnClickListener());
        btnMostrarPanel.setOnClickListener(new btnBuscarOnClickListener());
        bEscanearNumero.setOnClickListener(new btnEscanearCodigo());

        // The third value is the menu code that OnItemClickNavigationDrawable switches on. The
        // list order only sets the display order.
        listNavItems = new ArrayList<>();
        listNavItems.add(new NavigationItems("Cotizar","Cotice sus envios con rapidez y facilidad", 8));
        listNavItems.add(new NavigationItems("Oficina mas cercana","Ubique las oficinas mas cercanas", 7));
        listNavItems.add(new NavigationItems("Reimprimir","Reimprima las guias generadas.", 3));
        listNavItems.add(new NavigationItems("Reporte cajas","Verifique el resultado de afectaciones", 6));
        listNavItems.add(new NavigationItems("Cierre de caja","Consulte el resumen del cierre de caja", 12));
        listNavItems.add(new NavigationItems("Pendientes","Consulte las admisiones offline pendientes", 9));
        listNavItems.add(new NavigationItems("Sincronizar","Sincronice las admisiones offline", 10));
        listNavItems.add(new NavigationItems(getString(R.string.CerrarSesion),"", 11));

        NavigationListAdapter navListAdapter = new NavigationListAdapter(getApplicationContext(), R.layout.item_navigation_list, listNavItems);
        lvNav.setAdapter(navListAdapter);

        lvNav.setOnItemClickListener(new OnItemClickNavigationDrawable());

        //Cargar fragment principal
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new MenuFragment(), null).commit();

        validarSincronizacion();

        //verificamos la version de la APK
        mostrarVersionAPK();
    }

    private void mostrarVersionAPK() {
        try {
            // For example, versionName "2.3" and versionCode 41 show "Version 2.3.41".
            String versionActual = "Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName +
                    "." + String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            txtVersionDesdeNav.setText(versionActual);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /***
     * Valida si es necesario sincronizar o iniciar las alarmas
     */
    private void validarSincronizacion() {
        //Verificamos si hay internet, son necesarios los datos para obtener informacion del servicio, y evitamos consultar informacion inecesaria
        if (AplicacionInfo.getNetworkState(this)) {
            //verificamos si existe el esquema en la base de datos universal
            if (!sqLiteHandler.isTableExists("AbreviaturasDireccion")) {
                Sincronizacion();
            }else //Si existe verificamos que tiene informacion
            {
                //Si esta vacia, entonces volvemos a traer el esquema asumiendo que no tiene informacion.
                if (sqLiteHandler.ConsultarRegistrosTabla("ZonaDeLocalidad_PAR") == 0)
                    Sincronizacion();

                else IniciarAlarmas();
            }

            //Agregar los origenes al diccionario.
            AgregarOrigenes();

        }
    }

    /**
     * Starts the background services and alarms and registers for notifications. When no courier
     * position is stored yet, it also asks for one location fix. Called directly when local data
     * exists, or after a full synchronization.
     */
    private void IniciarAlarmas()
    {
        //Consultar parametros de admision y guardarlos temporalmente en app info
        SincronizarDatos.ObtenerParametrosAdmision(this);

        //Se consulta el id y nombre de la localidad por centro de servicios
        centroServiciosDAO.ObtenerIdNombreLocalidadPorCES();

        //Inicia la alarma la posicion del mensajero
        startService(new Intent(this, AlarmServicePosicionMensajero.class));

        //Inicia la alarma de sincronizacion de la base de datos
        startService(new Intent(this, AlarmServiceSincronizacionDB.class));

        //Inicia la alarma de sincronizacion de los masivos
        startService(new Intent(this, AlarmServiceGuiasMasivas.class));

        //Inicia la alarma de sincronizacion de la admision de mensajeria
        AMSincronizacionAdministrador.SeteoInicioAlarmaSincronizacion(this);

        //Inicia la alarma de sincronizacion de la admision de mensajeria
        AMSincronizacionAdministrador.SeteoFinalAlarmaSincronizacion(this);

        //Inicia la alarma de sincronizacion de las recogidas reservadas
        AMRecogidasAdministrador.SeteoInicioAlarmaSincronizacionRecogidas(this);

        //Inicia la alarma de sincronizacion de las recogidas reservadas
        AMRecogidasAdministrador.SeteoFinalAlarmaSincronizacionRecogidas(this);

        //Metodo para el registro de notificaciones- gcm
        RegistroNotificaciones();

        //Obtiene la ubicacion actual del mensajero
        poUbicacionMensajero = parametrosDAO.ConsultarPosicionMensajero();

        // A stored position means no fix is requested here.
        if (poUbicacionMensajero == null) {
            //Ubicacion
            poUbicacionMensajero = new POUbicacionMensajero();

            //Para determinar la ubicacion actual del usuario.
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

            // Get Current Location
            long LOCATION_REFRESH_TIME = 5000; // 5 seconds to update
            float LOCATION_REFRESH_DISTANCE = 50; // 50 meters to update

            // Without either location permission nothing is requested and no prompt is shown. With
            // either one, updates come from the network provider every 5 s or 50 m until the
            // listener removes itself or the screen is destroyed.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            } else {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, mLocationListener);
            }
        }
    }

    /**
     * Only the database-sync service is stopped. The other services and alarms started in
     * IniciarAlarmas keep running.
     */
    @Override
    protected void onDestroy() {
        //Detenemos el servicio de sincronizacion
        stopService(new Intent(this, AlarmServiceSincronizacionDB.class));

        if (locationManager != null)
            locationManager.removeUpdates(mLocationListener);

        super.onDestroy();
    }

    /**
     * Handler que procesa la respuesta de la sincronización de las guias que fueron admitidas offline
     */
    private Handler handlerSincronizacionGuiasOffline = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Se recibe el estado de la sincronizacion
            boolean estado = msg.getData().getBoolean("estado");

            progressDialogControllerApp.dismiss();

            if (estado) {
                snackbarNavigationActivity.setText(R.string.SincronizacionOk);
                snackbarNavigationActivity.show();
            } else {
                snackbarNavigationActivity.setText("Se presento un error al sincronzar.");
                snackbarNavigationActivity.show();
            }
        }
    };

    /**
     * Thread para el envio de la respuesta del hilo que ejecuta la sincronización de las guias que fueron admitidas offline
     */
    private void threadSincronizacionGuiasOffline(boolean estado)
    {
        // Se pide al handler el objeto mensaje
        Message msg = handlerSincronizacionGuiasOffline.obtainMessage();

        // Se crea los parámetros para el mensaje
        Bundle bundle = new Bundle();
        // Se agrega el mensaje
        bundle.putBoolean("estado", estado);
        // Se mete el bundle al objeto mensaje

        msg.setData(bundle);
        // Se lanza el mensaje por el handler
        handlerSincronizacionGuiasOffline.sendMessage(msg);
    }

    private void CerrarSesion()
    {
        // Cancel only closes the dialog. On accept this screen finishes and the login screen
        // opens.
        new AlertDialog.Builder(this, 5)
                .setTitle("Advertencia")
                .setMessage(getString(R.string.DeseaCerrarSesion))
                .setCancelable(false)
                .setNegativeButton("Cancelar", null)
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                                startActivity(new Intent(NavigationActivity.this, Login.class));
                            }

                        }).create().show();
    }

    /**
     * Used for the MAS and MAD roles. Blank scans are ignored. A guide found in the local planilla
     * opens the mass-delivery explorer only in state 1; other states do nothing, and an unknown
     * guide shows a toast. The guide is handed over twice: through AplicacionInfo and as JSON
     * under "Objeto".
     */
    public void activeCame() {
        MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                .withActivity(this)
                .withEnableAutoFocus(true)
                .withBleepEnabled(true)
                .withBackfacingCamera()
                .withText(getString(R.string.labelScanCode))
                .withCenterTracker()
                .withFlashLightEnabledByDefault()
                .withResultListener(new MaterialBarcodeScanner.OnResultListener() {
                    @Override
                    public void onResult(Barcode barcode) {
                        Log.v("barcode.rawValue",barcode.rawValue);
                        if(!barcode.rawValue.trim().matches(""))
                        {
                            MasivosDAO masivosDAO = new MasivosDAO(App.getContext());
                            OUGuiaIngresadaAppDC ouGuiaIngresada = masivosDAO.ObtenerGuiaPlanilla(barcode.rawValue.trim());

                            if(ouGuiaIngresada != null)
                            {
                                if(ouGuiaIngresada.getIdEstadoGuia() == 1)
                                {
                                    AplicacionInfo.setDesdeEntregasPorGestionar(true);
                                    AplicacionInfo.setGuiaSeleccionada(ouGuiaIngresada);

                                    Bundle bundleExplorador = new Bundle();
                                    Gson json = new Gson();

                                    bundleExplorador.putString("Objeto", json.toJson(ouGuiaIngresada, OUGuiaIngresadaAppDC.class));

                                    Intent intento = new Intent(App.getContext(), ExploradorEntregasMasivos.class);
                                    intento.putExtras(bundleExplorador);
                                    startActivity(intento);
                                }
                            }else Toast.makeText(App.getContext(), getString(R.string.GuiaNoPlanillada),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .build();
        materialBarcodeScanner.startScan();
    }

    /**
     * parseActivityResult returns null for results not produced by the zxing scanner, and that
     * case shows the "enter a guide number" snackbar. A scan is routed by the AplicacionInfo
     * flags. Both flags can be set, and then both branches run; the flags are not cleared here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * Se verifica que el resultado se cumplio con un resultado exitoso, y no se trabe la aplicacion.
         * **/
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        ////Se realizo el scan y se obtiene un resultado satisfactorio
        if (scanResult != null) {
            String value = scanResult.getContents();

            //Se verifica que no sea vacio
            if (value != null && !value.trim().isEmpty())
            {
                //La accion es desde el explorador de rastreo de envio ? 1. si 2.no
                if(AplicacionInfo.isDesdeExploradorRastreoEnvio())
                {
                    tNumeroGuiaBuscar.setText(value.trim());
                    //Crear el origen
                    CONavigationExplorador coExplorador = new CONavigationExplorador();
                    //Setiar el origen
                    coExplorador.AccionCamara(this, null, tNumeroGuiaBuscar);
                }

                //La accion es desde entregas por gestionar
                if(AplicacionInfo.isDesdeEntregasPorGestionar())
                {
                    // The courier and auditor screens use different field ids, and whichever is
                    // present gets the number. COEntregasPorGestionar runs even when neither field
                    // is found.
                    EditText txtNumeroGuiaGestionar = (EditText)findViewById(R.id.txtNumeroGuiaGestionar);
                    if(txtNumeroGuiaGestionar != null)
                        txtNumeroGuiaGestionar.setText(value.trim());
                    else
                    {
                        EditText txtNumeroGuiaGestionarAuditor = (EditText)findViewById(R.id.txtNumeroGuiaGAuditoria);

                        if(txtNumeroGuiaGestionarAuditor != null)
                           txtNumeroGuiaGestionarAuditor.setText(value.trim());
                    }

                    //Crear el origen
                    COEntregasPorGestionar coEntregasPorGestionar = new COEntregasPorGestionar();
                    //Setiar el origen
                    coEntregasPorGestionar.AccionCamara(this, null, value.trim());
                }
            }
        } else {
            snackbarNavigationActivity.setText(getString(R.string.DiligenciaNumeroGuia));
            snackbarNavigationActivity.show();
        }
    }

    /**
     * Left empty so the back key cannot leave the main menu. Leaving goes through CerrarSesion.
     */
    @Override
    public void onBackPressed()
    {
        //El boton atras no tiene accion en el menu principal
    }

    //region Metodos Sincronizacion
    public void Sincronizacion() {
        //Si el telefono cuenta con accesso a internet se descarga el nuevo esquema de la base de datos
        if (AplicacionInfo.getNetworkState(this))
        {
            // Full synchronization chain: fetch the schema on a worker thread, let
            // handlerObteniendoEsquema open a progress dialog sized to the schema, download the
            // rows on a second thread, then let handlerInsercion mark the app synchronized and
            // start the alarms. Each step dismisses the dialog opened by the step before it.
            progressDialogControllerApp = new ProgressDialogControllerApp(this, "Preparando el ambiente...");
            progressDialogControllerApp.show();
            new Thread(new CustomRunnableObtenerEsquema()).start();
        }
        else
        {
            snackbarNavigationActivity.setText(getString(R.string.SinAccesoInternet));
            snackbarNavigationActivity.show();
        }
    }

    /**
     * Despues de obtener el esquema, y de crear las tablas correspondientes, se procede a llenar la information relacionada a esas tablas
     */
    private Handler handlerObteniendoEsquema = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread. On success the spinner is replaced by a determinate dialog
        // whose maximum is the schema size, and the row download starts. On failure only a
        // snackbar is shown and no alarms start.
        @Override
        public void handleMessage(Message msg) {

            // Se recibe el mensaje lanzado por el thread para identificar el estado de la respuesta de la consulta
            boolean estado = msg.getData().getBoolean("estadoRespuesta");

            progressDialogControllerApp.dismiss();

            if (estado) {
                progressDialogControllerApp = new ProgressDialogControllerApp(NavigationActivity.this, 1, AplicacionInfo.getTamanoEsquema());
                progressDialogControllerApp.setProgress(0);
                progressDialogControllerApp.show();
                new Thread(new CustomRunnableInicial()).start();
            } else {
                snackbarNavigationActivity.setText(getString(R.string.NoSePudoSincronizar));
                snackbarNavigationActivity.show();
            }
        }
    };

    /***
     * Despues de recibir la respuesta del primer hilo se procede a consultar la data de las tablas que fueron relacionadas en el esquema
     */
    private class CustomRunnableInicial implements Runnable {

        @Override
        public void run() {

            boolean respuesta = InsertarRegistrosEnEsquema();

            threadMsgInsercion(respuesta);

            if (!respuesta) {
                updateProgressDialog.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialogControllerApp.dismiss();
                        snackbarNavigationActivity.setText(getString(R.string.NoSePudoSincronizar));
                        snackbarNavigationActivity.show();
                    }
                });
            }
        }
    }

    /**
     * Handler que se encarga de procesar la respuesta del hilo que inserta los registros del esquema
     * **/
    private final Handler handlerInsercion = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Se recibe el mensaje lanzado por el thread para identificar el estado de la respuesta
            boolean respuesta = msg.getData().getBoolean("insercionRespuesta");

            progressDialogControllerApp.dismiss();

            // Reaching here means every table was walked. The alarms start only after the data
            // they depend on is present.
            if (respuesta) {
                //se setea la variable para sincronizar de tal forma que ya no sea necesario volver a sincronizar
                AplicacionInfo.setSynchronized(true);

                // Iniciar las alarmas
                IniciarAlarmas();

                snackbarNavigationActivity.setText(getString(R.string.SincronizacionOk));
                snackbarNavigationActivity.show();
            }
        }
    };

    /**
     * Thread para el envio de la respuesta del hilo que ejecuta el proceso de insercion, en este caso de cada uno de los batch
     */
    public void threadMsgInsercion(boolean respuesta) {
        // Se valida que la respuesta sea verdadera
        if (respuesta) {
            // Se pide al handler el objeto mensaje
            Message msgObj = handlerInsercion.obtainMessage();

            // Se crea los parámetros para el mensaje
            Bundle b = new Bundle();
            // Se agrega el mensaje
            b.putBoolean("insercionRespuesta", true);
            // Se mete el bundle al objeto mensaje

            msgObj.setData(b);
            // Se lanza el mensaje por el handler
            handlerInsercion.sendMessage(msgObj);
        }
    }

    /**
     * Downloads the rows of every table listed in AplicacionInfo.getEsquema(), one table at a time
     * and one batch at a time, on the calling worker thread. Each table is requested again until
     * the batch number reported by the server reaches its total. The result is true once every
     * table has been walked, and false as soon as a request fails or the server reports an error.
     */
    public boolean InsertarRegistrosEnEsquema() {
        int contador = 0;
        //parametros para saber hasta donde se jalo el batch y hasta donde se necesita jalar
        final int[] batchActual = {0};
        final int[] totalBatch = {0};
        final boolean[] errorSincronizacion = {false};

        for (EsquemaDB item : AplicacionInfo.getEsquema()) {
            // Both counters restart at zero for each table, so the first request for a table asks
            // for batch 0 of 0 and the loop runs at least once. If that first answer has no rows,
            // the counters stay equal and the table is left after one request.
            batchActual[0] = 0;
            totalBatch[0] = 0;
            //se incrementa el contador que es igual a enumorden y asi poder llevar una referencia del progreso
            contador++;
            //se setea el estado de la insercion
            AplicacionInfo.setEstadoInsercion(contador);
            final int finalContador = contador;

            // DICIENDO QUE SE ESTA HACIENDO
            updateProgressDialog.post(new Runnable() {
                @Override
                public void run() {
                    // The last four characters of the table name are dropped for display, so
                    // "ZonaDeLocalidad_PAR" shows as "Sincronizando: ZonaDeLocalidad". A name
                    // shorter than four characters makes substring throw.
                    progressDialogControllerApp.setTextProgress("Sincronizando: " +
                            item.get_nombreTabla().substring(0, item.get_nombreTabla().length() - 4));
                    progressDialogControllerApp.setProgressControllerApp(finalContador);


                }
            });

            //se instancia SqlHandler para traer el anchor
            SQLiteHandler dbRegistro;

            final String[] verificadorAnchor = new String[1];

            //implementacion del do while de retorno para el jalado del batch de registros
            do {
                String contenidoAnchor = "";
                String modificacionFiltro = item.get_filtro();
                // The schema filter uses "{0}" as its placeholder, and it is turned into "%s"
                // before SincronizarDatos.EstablecerFiltro fills it.
                modificacionFiltro = modificacionFiltro.replace("{0}", "%s");
                String estado = SincronizarDatos.EstablecerFiltro(item.get_nombreTabla(), modificacionFiltro);
                String filtro;

                // An empty filter is sent as "_" so the URL path keeps all its segments. The
                // anchor uses the same convention.
                if (estado.isEmpty())
                    filtro = "_";
                else filtro = estado;

                dbRegistro = new SQLiteHandler(NavigationActivity.this);

                //Construccion del query para traer el ultimo anchor
                String query = "SELECT MAX(Anchor) FROM " + item.get_nombreTabla();
                Cursor cursor = dbRegistro.ConsultarAnchorTabla(query);

                //se toma el ultimo anchor y se verifica que no este vacio de lo contrario se sabe que va vacio
                if (cursor.moveToFirst()) {
                    contenidoAnchor = cursor.getString(0);
                }

                cursor.close();
                dbRegistro.close();

                String actualAnchor;

                //se verifica que el contenido es diferente de null o vacio
                //si lo es se envia guion bajo para que el servidor lo trate como String.empty
                //si no se envia el anchor con los caracteres reemplazados
                if (contenidoAnchor == null || contenidoAnchor.matches("") || contenidoAnchor.isEmpty()) {
                    actualAnchor = "_";
                    verificadorAnchor[0] = "";
                } else {

                    // The anchor travels as a URL path segment, so "/" and "+" are sent as the
                    // words SLASH and SUMA instead of the raw characters. A raw "/" would split
                    // the segment.
                    contenidoAnchor = contenidoAnchor.replace("/", "SLASH");
                    contenidoAnchor = contenidoAnchor.replace("+", "SUMA");

                    actualAnchor = contenidoAnchor;

                }

                //Se realiza el jalado de registros de la tabla correspondiente
                ServiciosHandler.getSync("SincronizadorDatos/ObtenerDatosTablaString/" +
                        item.get_nombreTabla() + "/" + item.get_batchSize() + "/" + filtro + "/" + actualAnchor + "/" + batchActual[0] + "/" + totalBatch[0], null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        Gson gson = new Gson();

                        //se convierte el objeto json en un tipo registros
                        final Registros registros = gson.fromJson(response.toString(), Registros.class);

                        //si no hay error en el servidor se agregan los registros
                        if (registros.getError() == null) {

                            //si el objeto registro tiene contenido se toman los registros y se crea el insert
                            if (registros.getInsertUpdate().length() > 0 && registros.getNombreTabla() != null) {
                                //se setean los paquetes actuales
                                batchActual[0] = registros.getBatchActual();
                                AplicacionInfo.setPaqueteInicial(batchActual[0]);
                                //se setea el total de paquetes
                                totalBatch[0] = registros.getTotalBatch();
                                AplicacionInfo.setPaqueteFinal(totalBatch[0]);

                                // DICIENDO QUE SE ESTA HACIENDO
                                updateProgressDialog.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialogControllerApp.setTextProgress(item.get_nombreTabla().substring(0, item.get_nombreTabla().length() - 4) +
                                                " [" + batchActual[0] + "]" + " de [" + totalBatch[0] + "]");

                                        progressDialogControllerApp.setProgressControllerApp(finalContador);
                                    }
                                });

                                //se guarda el anchor obtenido en el registro
                                verificadorAnchor[0] = registros.getActualAnchor();

                                //se recurre a la insercion del batch actual en la tabla correspondiente
                                SQLiteHandler dbRegistro = new SQLiteHandler(NavigationActivity.this);
                                dbRegistro.InsertarRegistroEnTabla(registros.getInsertUpdate(), registros.getNombreTabla());
                                dbRegistro.close();
                            }
                            //si esta vacio no es necesario jalarlo se omite jalandose asi mismo hasta el maximo de paquetes
                            //para que no se vuelva a entrar
                            else {
                                // An empty batch means there is nothing more to pull for this
                                // table. Making the counters equal ends the do-while.
                                batchActual[0] = totalBatch[0];
                                AplicacionInfo.setPaqueteInicial(batchActual[0]);
                            }
                        } else {
                            errorSincronizacion[0] = true;
                        }
                    }

                    // Failures leave the batch counters untouched and stop the synchronization.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        errorSincronizacion[0] = true;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        errorSincronizacion[0] = true;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        errorSincronizacion[0] = true;
                    }

                });

            } while (!errorSincronizacion[0] && batchActual[0] < totalBatch[0]);

            if (dbRegistro != null)
                dbRegistro.close();

            if (errorSincronizacion[0])
                return false;
        }


        return true;
    }

    /**
     * Hilo que se encarga de ejecutar la obtencion del esquema
     * **/
    private class CustomRunnableObtenerEsquema implements Runnable {

        @Override
        public void run() {

            // The local tables are created from the returned array before success is reported, so
            // the row download that follows can insert into them. A null or empty array is
            // reported as failure.
            ServiciosHandler.getSyncCustom("SincronizadorDatos/ObtenerEsquema/true", null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    ///Existe esquema para sincronizar
                    if (response != null && response.length() > 0) {
                        //se crean las tablas de la base de datos
                        sqLiteHandler.CrearTablasSegunEsquema(response);

                        //Se envia un array con el esquema segun la Base de Datos del Servidor
                        threadMsgObtenerEsquema(true, statusCode, "Exitoso");
                    } else {
                        //No existe esquema para sincronizar
                        threadMsgObtenerEsquema(false, statusCode, "No hay esquema para sincronizar");
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadMsgObtenerEsquema(false, statusCode, "Error");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgObtenerEsquema(false, statusCode, "Error");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgObtenerEsquema(false, statusCode, "Error");
                }
            }, 10);

        }
    }

    /**
     * Thread que se encarga de comunicar la respuesta del hilo del servicio
     * **/
    private void threadMsgObtenerEsquema(boolean status, int statusCode, String msg) {
        // Se pide al handler el objeto mensaje
        Message msgObj = handlerObteniendoEsquema.obtainMessage();
        // Se crea los parámetros para el mensaje
        Bundle b = new Bundle();
        // Se agrega el mensaje
        b.putString("mensajeRespuesta", msg);
        // Se agrega el estado
        b.putBoolean("estadoRespuesta", status);
        // Se agrega el codigo de respuesta
        b.putInt("statusCode", statusCode);

        // Se mete el bundle al objeto mensaje
        msgObj.setData(b);
        // Se lanza el mensaje por el handler
        handlerObteniendoEsquema.sendMessage(msgObj);

    }
    //endregion

    /**
     * Registra el receptor de notificaciones y trae la informacion de la aplicacion
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so it only listens while the screen is
        // visible. The receiver is created in RegistroNotificaciones.
        // Skipped while it is still null (on first launch the sync runs before RegistroNotificaciones).
        if (mRegistrationBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));

        ComunDAO comunDAO = new ComunDAO(this);
        // Runs on every return to this screen.
        comunDAO.ObtenerAplicacionInfo();
    }

    /**
     * Detiene la operacion del servicio notificaciones
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    // Click Botones -------------------------------------------------------------------------------
    private class OnItemClickNavigationDrawable implements android.widget.AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dispatch is by menu code, not by list position, so reordering listNavItems keeps
            // each action.
            NavigationItems item = listNavItems.get(position);
            Intent objIntent;

            switch (item.getEnumMenu()) {
                case 8:

                    objIntent = new Intent(NavigationActivity.this, Cotizador.class);
                    startActivity(objIntent);
                    break;
                case 7:

                    // This entry only reports a denied permission. No screen opens.
                    snackbarNavigationActivity.setText(getString(R.string.PermisoDenegado));
                    snackbarNavigationActivity.show();
                    break;

                case 3:

                    //Se inicializa la guia admitida por si acaso existe para poder Reimprimir

                    MensajeriaDAO mensajeriaDAOImpresion =  new MensajeriaDAO(NavigationActivity.this);
                    // Kept in a field because the printer buttons' listeners read it when clicked.
                    // null means nothing has been admitted to reprint.
                    stringGuiaAdmitidaReimpresion =  mensajeriaDAOImpresion.ConsultarUltimaGuiaAdmitida();

                    if(stringGuiaAdmitidaReimpresion != null)
                    {
                        View viewSeleccionImpresora = LayoutInflater.from(NavigationActivity.this).inflate(R.layout.reimpresion_impresoras, null);
                        final Button rbImpresoraWOOSIM = (Button)viewSeleccionImpresora.findViewById(R.id.btnImpresionWoosimMenu);
                        final Button rbImpresoraZEBRA = (Button)viewSeleccionImpresora.findViewById(R.id.btnImpresionZebraMenu);

                        rbImpresoraWOOSIM.setOnClickListener(new onClickReimpresionWoosim());
                        rbImpresoraZEBRA.setOnClickListener(new onClickReimpresionZebra());

                        AlertDialog.Builder alertDialogBuilderSeleccionImpresoras = new AlertDialog.Builder(NavigationActivity.this);
                        alertDialogBuilderSeleccionImpresoras.setView(viewSeleccionImpresora);

                        AlertDialog alertDialogSeleccionImpresoras = alertDialogBuilderSeleccionImpresoras.create();
                        alertDialogSeleccionImpresoras.setCancelable(true);
                        alertDialogSeleccionImpresoras.show();

                    }else
                    {
                        snackbarNavigationActivity.setText(getString(R.string.NoExistenGuiasParaImprimir));
                        snackbarNavigationActivity.show();
                    }

                    break;

                case 6:

                    objIntent = new Intent(NavigationActivity.this, ReporteCajas.class);
                    startActivity(objIntent);

                    break;

                case 11:

                    CerrarSesion();

                    break;

                case 10:

                    MensajeriaDAO mensajeriaDAO = new MensajeriaDAO(NavigationActivity.this);
                    // null means there are no offline admissions pending.
                    guiasAdmitidasOffline = mensajeriaDAO.ObtenerAdmisionesOffline();


                    if(guiasAdmitidasOffline != null)
                    {
                        //Iniciar la sincronizacion
                        progressDialogControllerApp = new ProgressDialogControllerApp(NavigationActivity.this, getString(R.string.SincronizandoGuias));
                        // The dialog is shown before the network check and is dismissed again at
                        // once when offline.
                        progressDialogControllerApp.show();

                        if(AplicacionInfo.getNetworkState(NavigationActivity.this))
                        {
                            new Thread(new RunnableSincronizarGuiasAdmitidasOffline()).start();
                        }else
                        {
                            progressDialogControllerApp.dismiss();

                            snackbarNavigationActivity.setText(getString(R.string.SinAccesoInternet));
                            snackbarNavigationActivity.show();
                        }
                    }else
                    {
                        snackbarNavigationActivity.setText(getString(R.string.NoHayGuiasParaSincronizar));
                        snackbarNavigationActivity.show();
                    }

                    break;
                case 12:
                    objIntent = new Intent(NavigationActivity.this, CierreCajaActivity.class);
                    startActivity(objIntent);
                    break;
                case 9:
                    objIntent = new Intent(NavigationActivity.this, SincronizacionAdmisionesOffline.class);
                    startActivity(objIntent);
                    break;
            }
        }
    }

    /**
     * Reprints the last admitted guide on a Woosim printer. "EsReimpresion" marks the job as a
     * reprint.
     */
    private class onClickReimpresionWoosim implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(NavigationActivity.this, AdmisionImpresionWoosim.class);

            intent.putExtra("objetoImpresion", stringGuiaAdmitidaReimpresion);
            intent.putExtra("EsReimpresion",true);

            startActivity(intent);
        }
    }

    /**
     * Reimprime la ultima etiqueta Impresa
     * */
    private class onClickReimpresionZebra implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(NavigationActivity.this, AdmisionImpresionZebra.class);

            intent.putExtra("objetoImpresion", stringGuiaAdmitidaReimpresion);
            intent.putExtra("EsReimpresion",true);

            startActivity(intent);
        }
    }

    /**
     * Se encarga de Realizar la sincronizacion de todas las guias que se admitieron bajo el estado de Offline
     * */
    private class RunnableSincronizarGuiasAdmitidasOffline implements Runnable
    {

        @Override
        public void run() {

            // Each guide is posted as its JSON text with content type application/json. A status
            // message goes to handlerSincronizacionGuiasOffline after each guide.
            // Each run starts as successful; a failed upload of this run sets it to false.
            estadoSincronizacionGuiasOffline = true;
            for (final String string : guiasAdmitidasOffline) {

                StringEntity se = new StringEntity(string, "UTF-8");
                se.setContentType(new BasicHeader("Content-Type", "application/json"));

                ServiciosHandler.postSyncCustom(NavigationActivity.this, "AdmisionMensajeria/RegistrarGuiaManualOffLine", "application/json", se, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                        // One failed upload marks the whole run as failed.
                        estadoSincronizacionGuiasOffline = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {

                        // Only successful uploads are marked as sent. Failed ones stay pending for
                        // the next run.
                        mensajeriaDAO.ActualizarEstadoAdmisionOffline(string);
                    }
                }, 20);
            }
            // Sent once, after every guide is posted, as it closes the progress dialog.
            threadSincronizacionGuiasOffline(estadoSincronizacionGuiasOffline);
        }
    }

    /**
     * Obtiene la ubicacion espacial del mensajero.
     **/
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (ActivityCompat.checkSelfPermission(NavigationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(NavigationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            } else {
                //Cerrar las actualizaciones de la posicion
                locationManager.removeUpdates(mLocationListener);

                // SIMPLE DATE
                Calendar calendario = Calendar.getInstance();
                Date fechaEntrega = calendario.getTime();
                // The registration date is stored as local time text in yyyy-MM-dd HH:mm:ss.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String fechaActual = df.format(fechaEntrega);

                // A fix at exactly 0,0 is treated as no position and is not stored.
                if (location.getLatitude() != 0 || location.getLongitude() != 0) {
                    poUbicacionMensajero.setLatitud(location.getLatitude());
                    poUbicacionMensajero.setLongitud(location.getLongitude());
                    poUbicacionMensajero.setFechaRegistro(fechaActual);
                    parametrosDAO.ValidarInsertarPosicionMensajero(poUbicacionMensajero);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    //region Buscar Guia
    /**
     * Abre la consulta de la guia con el numero ingresado.
     */
    private class btnBuscarGuiaOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The emptiness check uses the untrimmed text, but the lookups use the trimmed number.
            if (!tNumeroGuiaBuscar.getText().toString().isEmpty()) {

                // For the MAS and MAD roles the number is looked up in the local planilla, with
                // the same rules as a camera scan in activeCame.
                if (AplicacionInfo.getRol().matches("MAS") || AplicacionInfo.getRol().matches("MAD")) {
                    MasivosDAO masivosDAO = new MasivosDAO(App.getContext());
                    OUGuiaIngresadaAppDC ouGuiaIngresada = masivosDAO.ObtenerGuiaPlanilla(tNumeroGuiaBuscar.getText().toString().trim());

                    if (ouGuiaIngresada != null) {
                        if (ouGuiaIngresada.getIdEstadoGuia() == 1) {
                            AplicacionInfo.setDesdeEntregasPorGestionar(true);
                            AplicacionInfo.setGuiaSeleccionada(ouGuiaIngresada);

                            Bundle bundleExplorador = new Bundle();
                            Gson json = new Gson();

                            bundleExplorador.putString("Objeto", json.toJson(ouGuiaIngresada, OUGuiaIngresadaAppDC.class));

                            Intent intento = new Intent(App.getContext(), ExploradorEntregasMasivos.class);
                            intento.putExtras(bundleExplorador);
                            startActivity(intento);
                        }
                    } else
                        Toast.makeText(App.getContext(), getString(R.string.GuiaNoPlanillada), Toast.LENGTH_SHORT).show();

                } else {
                    //Despues de validado se abre la nueva actividad para el previo render de la guia
                    Intent intentoExplorador = new Intent(NavigationActivity.this, Explorador.class);

                    Bundle bundleExplorador = new Bundle();
                    // Other roles need a numeric guide within long range. Any other text shows the
                    // message asking for a guide number.
                    long numeroGuia;
                    try {
                        numeroGuia = Long.valueOf(tNumeroGuiaBuscar.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        snackbarNavigationActivity.setText(getString(R.string.DiligenciaNumeroGuia));
                        snackbarNavigationActivity.show();
                        return;
                    }
                    bundleExplorador.putLong("NumeroGuia", numeroGuia);

                    intentoExplorador.putExtras(bundleExplorador);

                    startActivity(intentoExplorador);
                }
            } else {
                snackbarNavigationActivity.setText(getString(R.string.DiligenciaNumeroGuia));
                snackbarNavigationActivity.show();
            }
        }

    }

    /**
     * Muestra u oculta el panel de navegacion.
     */
    private class btnBuscarOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Toggles the drawer on the start side.
            if (drawerLayout.isDrawerVisible(GravityCompat.START))
                drawerLayout.closeDrawer(GravityCompat.START);
            else
                drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Se encarga de activar el plugin para realizar el escaneo del codigo de barras.
     */
    private class btnEscanearCodigo implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (AplicacionInfo.getRol().matches("MAS") || AplicacionInfo.getRol().matches("MAD")) {
                activeCame();
            } else {
                // The flag tells onActivityResult to put the scanned number in the search box and
                // open the explorer.
                AplicacionInfo.setDesdeExploradorRastreoEnvio(true);
                IntentIntegrator scanIntegrator = new IntentIntegrator(NavigationActivity.this);
                // star the scanner
                scanIntegrator.initiateScan();
            }
        }
    }
    // Fin Click Botones ---------------------------------------------------------------------------
    //endregion

    /**
     * Agrega los origenes que accedan al escaneo con la camara
     **/
    private void AgregarOrigenes() {
        // Registers the screens that receive camera results, keyed by EnumOrigenAccionCamara.
        AplicacionInfo.InsertarOrigenesDiccionario(EnumOrigenAccionCamara.ENTREGAS_POR_GESTIONAR, new COEntregasPorGestionar());
        AplicacionInfo.InsertarOrigenesDiccionario(EnumOrigenAccionCamara.RECOGIDAS_RESERVADAS, new CORecogidasReservadas());
    }

    /**
     * The receiver only reads the "sentTokenToServer" preference. GCM registration starts only
     * when Play services are available.
     */
    public void RegistroNotificaciones() {
        //Registrar notificaciones
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                //Se consulta si el token ya fue enviado al servidor
                sharedPreferences.getBoolean("sentTokenToServer", false);
            }
        };

        // Registrar BroadcastReceiver
        if (checkPlayServices()) {
            // Iniciar IntentService para registrar GCM
            Intent intent = new Intent(this, GCMRegistroDispositivo.class);
            startService(intent);
        }
    }

    /**
     * Verifica el dispositivo para ver si soporta o no los Play services.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);

        // A resolvable problem shows the Play services error dialog with request code
        // PLAY_SERVICES_RESOLUTION_REQUEST. Anything else closes this screen. In both cases no
        // registration starts.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode))
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            else
                finish();
            return false;
        }

        return true;
    }

    /**
     * Copia la base de datos local a la carpeta de descargas
     */
    private void BackUpDataBase() {
        // Copies the SQLiteControllerAndroid file to Download/backupControllerAPP.db on external
        // storage, replacing any earlier copy. Nothing happens when storage is not writable or the
        // database file is absent, and errors are swallowed.
        try {
            File sd = Environment.getExternalStorageDirectory();
            Environment.getDataDirectory();

            if (sd.canWrite()) {
                String currentDBPath = "/data/data/" + getPackageName() + "/databases/SQLiteControllerAndroid";
                String backupDBPath = "Download/backupControllerAPP.db";
                File currentDB = new File(currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
