/*
 * Drives the sign-in screen: it restores a remembered user, asks for runtime permissions, and on
 * the login button runs a chain of network calls (version check, then authentication, then courier
 * lookup) before opening NavigationActivity. Each step runs its request on a new Thread, and the
 * response callback stores its payload in a field (versionCodeResponse, respuestaInicioSesion,
 * respuestaIdMensajero) and posts a Message to a Handler bound to the main looper, where the UI is
 * updated and the next step is started. progressDialogControllerApp is replaced at each step and
 * dismissed by the handler that receives that step's result. The SQLite row read through
 * sqLiteHandler ties the device to one user and location, and session values are written into
 * static setters on AplicacionInfo that later steps read back.
 */
package tellevel.controllerapp.Vistas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.ProgressDialogControllerApp;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Comun.Utils.Expression;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.Handler.SQLiteHandler;
import tellevel.controllerapp.Entidades.Modelo.Seguridad.CredencialRequest;
import tellevel.controllerapp.Entidades.Modelo.Seguridad.SECredencialUsuario;
import tellevel.controllerapp.Entidades.Modelo.Seguridad.UbicacionUsuario;
import tellevel.controllerapp.Entidades.Modelo.Seguridad.UsuarioCA;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.UbicacionAutorizadaAdapter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Login extends Activity {

    //<editor-fold desc="Atributos">

    private Button btnIngresar;
    private CheckBox cbRecordarUsuario;
    private EditText txtUsu;
    private TextView tVControllerApp;
    private EditText txtPassword;
    /**
     * Parsed authentication reply, written by the login callback on the worker thread just before
     * threadIniciarSesion posts its message, and read by handlerIniciarSesion.
     */
    private SECredencialUsuario respuestaInicioSesion;
    /**
     * Raw JSON from the courier lookup; handlerIdMensajero reads NombreCompleto and IdMensajero
     * from it.
     */
    private JSONObject respuestaIdMensajero;
    /**
     * JSON body of the login request, built by the click listener before the version check and
     * read later by RunnableIniciarSesion, so it holds what the user typed at the moment of the
     * click.
     */
    private String stringCredencial;
    private SQLiteHandler sqLiteHandler;
    /**
     * Working copy of the user: loaded by recordarUsuario or created empty, given the typed name
     * on each click, and filled with the chosen location before being saved back through
     * sqLiteHandler.
     */
    private UsuarioCA usuarioCA;
    /**
     * Raw body of the version request, quotes included; handlerValidacionVersionAplicacion strips
     * the quotes and parses it as an int.
     */
    public String versionCodeResponse;
    /**
     * Single snackbar reused for every message on this screen; callers set its text before calling
     * show().
     */
    private Snackbar snackbarLogin;

    /**
     * Location picker dialog, kept in a field so the grid item listeners can dismiss it.
     */
    private AlertDialog alertDialogUbicaciones;

    /**
     * Replaced with a new dialog before each background step; the handler of that step dismisses
     * whichever instance is current at that moment.
     */
    private ProgressDialogControllerApp progressDialogControllerApp;
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    private final int PERMISOS_MULTIPLES = 1120;

    //</editor-fold>

    //<editor-fold desc="Ciclo de vida">

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_iniciar_sesion);
        // Passing 0 for both animations turns off the enter and exit transition.
        overridePendingTransition(0,0);

        sqLiteHandler = new SQLiteHandler(this);
        // Runs before DOM(), because recordarUsuario inside it reads the stored credentials
        // through this same handler.
        sqLiteHandler.CrearTablasPreferencias();

        DOM();

    }

    //</editor-fold>

    //<editor-fold desc="Enlace a controles">

    private void DOM(){

        txtUsu = findViewById(R.id.txtUserName);
        txtPassword = findViewById(R.id.txtPassword);

        btnIngresar = findViewById(R.id.btnIniciarSesion);

        tVControllerApp = findViewById(R.id.txtVControllerApp);
        cbRecordarUsuario = findViewById(R.id.cbRecordarUsuario);

        CoordinatorLayout coordinatorLayoutLogin = findViewById(R.id.coordinatorLayoutLogin);
        // Created with empty text; every later message only swaps the text of this one instance.
        snackbarLogin = new SnackbarControllerApp().inicializarSnackBar(coordinatorLayoutLogin, "", 1);

        btnIngresar.setOnClickListener(new btnIngresarOnClickListener());
        // Pre-filling needs the views bound above, so it must come after the findViewById calls.
        recordarUsuario();
        validarPermisosAplicacion();

    }

    private void recordarUsuario(){

        // The same stored row is queried again after authentication; whether it exists then
        // decides if the device is already bound to a user.
        usuarioCA = sqLiteHandler.ConsultarUsuarioCredenciales();

        // The name is pre-filled and the box ticked only when a stored row exists and is active;
        // an inactive row leaves the field empty and the box unticked.
        if(usuarioCA != null){
            if(usuarioCA.isEstaActivo()){
                txtUsu.setText(usuarioCA.getUsuario());
                cbRecordarUsuario.setChecked(true);
            }else cbRecordarUsuario.setChecked(false);
        }else{
            // With no stored row a blank instance is used, so the setters in the click and save
            // paths always have a target.
            usuarioCA = new UsuarioCA();
        }
    }

    //</editor-fold>

    //<editor-fold desc="Métodos">

    private void validarPermisosAplicacion(){
        // LOLLIPOP_MR1 is API 22, so this branch covers API 23 and later, where dangerous
        // permissions are granted at run time; the version label and the approval flag are then
        // set in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ActivityCompat.requestPermissions(this, new String[]{READ_PHONE_STATE,WRITE_EXTERNAL_STORAGE,ACCESS_FINE_LOCATION, CAMERA}, PERMISOS_MULTIPLES);
        }else{
            // Below API 23 permissions are granted at install time, so the approval flag is set at
            // once.
            AplicacionInfo.setPermisosAprobados(true);
            try
            {
                // Label built as name, dot, code; for example versionName 1.4 and versionCode 12
                // give Version 1.4.12.
                String versionActual =  "Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "." + String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                tVControllerApp.setText(versionActual);
                AplicacionInfo.setPermisosAprobados(true);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // If the package cannot be found the label is blanked, while the approval flag
                // keeps the value set above.
                tVControllerApp.setText("");
                e.printStackTrace();
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="IniciarSesion">

    private class RunnableIniciarSesion implements Runnable{

        @Override
        public void run() {
            // Sends stringCredencial, built in the click listener, as a UTF-8 JSON body to the
            // authentication endpoint.
            StringEntity se = new StringEntity(stringCredencial, "UTF-8");
            se.setContentType(new BasicHeader("Content-Type", "application/json"));
            // Each callback below, success or any of the three failure shapes, ends in
            // threadIniciarSesion so the main thread can dismiss the progress dialog; the 15 is
            // passed through to ServiciosHandler unchanged.
            ServiciosHandler.postSyncCustomAutentificacion(Login.this, "Seguridad/AuthenticaUsuarioApp", "application/json", se, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // The reply is parsed here, off the main thread, and kept in a field because
                    // the Message only carries a flag and a status code.
                    respuestaInicioSesion = new Gson().fromJson(response.toString(), SECredencialUsuario.class);
                    // On success the status forwarded is the SUCCESS constant rather than the
                    // received statusCode.
                    threadIniciarSesion(true, EnumHttpStatusCodes.SUCCESS);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Failures pass the real HTTP status so the handler can tell a timeout from
                    // other errors.
                    threadIniciarSesion(false, statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadIniciarSesion(false, statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadIniciarSesion(false, statusCode);
                }
            }, 15);
        }
    }

    /**
     * Second step of the chain, reached only from the version handler when the published version
     * is not newer. The button stays disabled until handlerIniciarSesion re-enables it, which
     * keeps a second login thread from starting while one is running.
     */
    public void IniciarSesion(){

        btnIngresar.setEnabled(false);
        progressDialogControllerApp =  new ProgressDialogControllerApp(Login.this,getString(R.string.txtIniciandoSesion));
        progressDialogControllerApp.show();
        new Thread(new RunnableIniciarSesion()).start(); //Iniciar sesión.
    }

    /**
     * Bound to the main looper, so handleMessage may touch views even though the message was sent
     * from a network callback.
     */
    public final Handler handlerIniciarSesion = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean respuesta = msg.getData().getBoolean("estadoInicioSesion");
            int statusCode = msg.getData().getInt("statusCode");
            // Button and dialog are reset before any branch, so every outcome leaves the screen
            // usable again.
            btnIngresar.setEnabled(true);

            progressDialogControllerApp.dismiss();

            if (respuesta){
                // The parsed reply is published to AplicacionInfo before the switch, and every
                // later step reads the credential from there.
                AplicacionInfo.setCredencialUsuario(respuestaInicioSesion);

                // Result codes are handled as listed below; a value outside 0 to 9 matches no case
                // and shows no message.
                switch (AplicacionInfo.getCredencialUsuario().getMensajeResultado()){
                    case 0: //    Contraseña incorrecta
                        snackbarLogin.setText(getString(R.string.txtContrasenaUsuarioIncorrecto));
                        snackbarLogin.show();
                        break;
                    case 1: //   Usuario bloqueado
                        snackbarLogin.setText(getString(R.string.usuarioBloqueado));
                        snackbarLogin.show();
                        break;
                    case 2: //    Exitoso
                        AplicacionInfo.setCredencialUsuario(respuestaInicioSesion);

                        //<editor-fold desc="Variables de sesión">

                        AplicacionInfo.setIdUsuario(AplicacionInfo.getCredencialUsuario().getIdentificacion());
                        // Name and role are trimmed; the role is later compared to fixed codes in
                        // handlerIdMensajero, where trailing spaces would make the comparison
                        // fail.
                        AplicacionInfo.setNombreUsuario(AplicacionInfo.getCredencialUsuario().getNombre().trim());
                        AplicacionInfo.setRol(AplicacionInfo.getCredencialUsuario().getNomRol().trim());
                        AplicacionInfo.setIdentificacionUsuario(AplicacionInfo.getCredencialUsuario().getIdentificacion());
                        AplicacionInfo.setPermisosUsuario(AplicacionInfo.getCredencialUsuario().getAplicaciones());

                        //</editor-fold>

                        if (AplicacionInfo.getCredencialUsuario().getUbicaciones() == null){
                            // A null list of locations stops the flow here with a message.
                            snackbarLogin.setText(getString(R.string.NoTieneUbicaciones));
                            snackbarLogin.show();
                        }else{
                            // The stored row decides the path: if it exists the device is bound to
                            // that user and location; if not, the location in use is saved as a
                            // new binding.
                            UsuarioCA usuarioAux = sqLiteHandler.ConsultarUsuarioCredenciales();
                            if(usuarioAux != null){
                                // usuarioCA holds the name typed at the click, so a different user
                                // on a bound device is refused with ElUsuarioNoCoincide.
                                if(usuarioAux.getUsuario().trim().equals(usuarioCA.getUsuario().trim())){
                                    // With more than one location the picker opens with
                                    // gvOnItemClickNuevasUbicaciones, which saves the choice over
                                    // the stored binding without checking it against the old one.
                                    if (AplicacionInfo.getCredencialUsuario().getUbicaciones().size() > 1){
                                        View viewSeleccionUbicacion = getLayoutInflater().inflate(R.layout.layout_seleccion_ubicacion_fragment, null);
                                        GridView gvUbicacionesAutorizadas = viewSeleccionUbicacion.findViewById(R.id.gvUbicacionesAutorizadas);
                                        UbicacionAutorizadaAdapter ubicacionAutorizadaAdapter = new UbicacionAutorizadaAdapter(Login.this, R.layout.custom_seleccion_ubicacion_autorizadas, AplicacionInfo.getCredencialUsuario().getUbicaciones());
                                        gvUbicacionesAutorizadas.setAdapter(ubicacionAutorizadaAdapter);
                                        gvUbicacionesAutorizadas.setOnItemClickListener(new gvOnItemClickNuevasUbicaciones());

                                        AlertDialog.Builder alertDialogBuilderUbicaciones = new AlertDialog.Builder(Login.this);
                                        alertDialogBuilderUbicaciones.setView(viewSeleccionUbicacion);
                                        alertDialogUbicaciones = alertDialogBuilderUbicaciones.create();

                                        alertDialogUbicaciones.show();

                                    }else{
                                        // With one location it must equal the stored centre id;
                                        // matches compares the whole string as a pattern, so for
                                        // digit strings it acts as equality, e.g. stored 12
                                        // matches 12 but not 123.
                                        if (usuarioAux.getIdCentroServicioAutotizado().matches(String.valueOf(AplicacionInfo.getCredencialUsuario().getUbicaciones().get(0).getUBUIdCentroServicios()))){


                                            //<editor-fold desc="Variables de sesion">

                                            AplicacionInfo.setIdCiudad(usuarioAux.getIdLocalidadAutorizada());
                                            // Session values here come from the stored row, not
                                            // the server list; centre and till ids are parsed back
                                            // to int from the strings saved earlier.
                                            AplicacionInfo.setNombreCiudadOrigen(usuarioAux.getNombreLocalidadAutorizada());
                                            AplicacionInfo.setIdCentroServicio(Integer.valueOf(usuarioAux.getIdCentroServicioAutotizado()));
                                            AplicacionInfo.setNombreCentroServicio(usuarioAux.getNombreCentroServicioAutorizado());
                                            AplicacionInfo.setIdCaja(Integer.valueOf(usuarioAux.getIdCaja()));

                                            //</editor-fold>

                                            progressDialogControllerApp =  new ProgressDialogControllerApp(Login.this,getString(R.string.txtObteniendoIdMensajero));
                                            progressDialogControllerApp.show();

                                            // Third step: the courier lookup, whose handler opens
                                            // the main screen on success.
                                            new Thread(new RunnableObtenerIdMensajeroAuditor()).start();

                                        }else{
                                            snackbarLogin.setText(getString(R.string.UbicacionAutotizadaNoCoincide));
                                            snackbarLogin.show();

                                        }
                                    }
                                }else{
                                    snackbarLogin.setText(getString(R.string.ElUsuarioNoCoincide));
                                    snackbarLogin.show();
                                }
                            }else{
                                // No stored binding and several locations: the picker uses
                                // gvOnItemClickUbicaciones, which saves the chosen location as the
                                // binding.
                                if (AplicacionInfo.getCredencialUsuario().getUbicaciones().size() > 1){
                                    View viewSeleccionUbicacion = getLayoutInflater().inflate(R.layout.layout_seleccion_ubicacion_fragment, null);
                                    GridView gvUbicacionesAutorizadas = viewSeleccionUbicacion.findViewById(R.id.gvUbicacionesAutorizadas);
                                    UbicacionAutorizadaAdapter ubicacionAutorizadaAdapter = new UbicacionAutorizadaAdapter(Login.this, R.layout.custom_seleccion_ubicacion_autorizadas, AplicacionInfo.getCredencialUsuario().getUbicaciones());
                                    gvUbicacionesAutorizadas.setAdapter(ubicacionAutorizadaAdapter);
                                    gvUbicacionesAutorizadas.setOnItemClickListener(new gvOnItemClickUbicaciones());

                                    AlertDialog.Builder alertDialogBuilderUbicaciones = new AlertDialog.Builder(Login.this);
                                    alertDialogBuilderUbicaciones.setView(viewSeleccionUbicacion);
                                    alertDialogUbicaciones = alertDialogBuilderUbicaciones.create();

                                    alertDialogUbicaciones.show();
                                }else{
                                    //<editor-fold desc="Variables de sesion">

                                    AplicacionInfo.setIdCiudad(AplicacionInfo.getCredencialUsuario().getUbicaciones().get(0).getIdLocalidad());
                                    // A single location is taken as the session location without
                                    // asking the user.
                                    AplicacionInfo.setNombreCiudadOrigen(AplicacionInfo.getCredencialUsuario().getUbicaciones().get(0).getNombreCompletoLocalidad());
                                    AplicacionInfo.setIdCentroServicio((int)AplicacionInfo.getCredencialUsuario().getUbicaciones().get(0).getUBUIdCentroServicios());
                                    AplicacionInfo.setNombreCentroServicio(AplicacionInfo.getCredencialUsuario().getUbicaciones().get(0).getNombreCentroServicios());
                                    AplicacionInfo.setIdCaja((int)AplicacionInfo.getCredencialUsuario().getUbicaciones().get(0).getIdCaja());

                                    //</editor-fold>

                                    usuarioCA.setUsuario(txtUsu.getText().toString());
                                    // The binding is written only on this first login; it records
                                    // the typed credentials, the remember flag and the location,
                                    // and later logins on this device are checked against it.
                                    usuarioCA.setPassword(txtPassword.getText().toString());
                                    usuarioCA.setEstaActivo(cbRecordarUsuario.isChecked());
                                    usuarioCA.setIdCentroServicioAutotizado(String.valueOf(AplicacionInfo.getCredencialUsuario().getUbicaciones().get(0).getUBUIdCentroServicios()));
                                    usuarioCA.setNombreCentroServicioAutorizado(AplicacionInfo.getCredencialUsuario().getUbicaciones().get(0).getNombreCentroServicios());
                                    usuarioCA.setIdLocalidadAutorizada(AplicacionInfo.getCredencialUsuario().getUbicaciones().get(0).getIdLocalidad());
                                    usuarioCA.setNombreLocalidadAutorizada(AplicacionInfo.getCredencialUsuario().getUbicaciones().get(0).getNombreCompletoLocalidad());
                                    // Reads the till id just set on AplicacionInfo, that is, the
                                    // till of the first location.
                                    usuarioCA.setIdCaja(String.valueOf(AplicacionInfo.getIdCaja()));

                                    sqLiteHandler.InsertarValidarCredencialUsuario(usuarioCA);

                                    progressDialogControllerApp =  new ProgressDialogControllerApp(Login.this,getString(R.string.txtObteniendoIdMensajero));
                                    progressDialogControllerApp.show();

                                    new Thread(new RunnableObtenerIdMensajeroAuditor()).start();

                                }
                            }
                        }
                        break;
                    case 3: //    Usuario no existe
                        snackbarLogin.setText(getString(R.string.usuarioNoExiste));
                        snackbarLogin.show();
                        break;
                    case 4: //    Contraseña vencida
                        snackbarLogin.setText(getString(R.string.passwordVencida));
                        snackbarLogin.show();
                        break;
                    case 5: //    Empleado no existe o empleado inactivo
                        snackbarLogin.setText(getString(R.string.empleadoNoExisteOEmpleadoInactivo));
                        snackbarLogin.show();
                        break;
                    case 6: //    Usuario sin permisos
                        snackbarLogin.setText(getString(R.string.usuarioSinPermisos));
                        snackbarLogin.show();
                        break;
                    case 7: //    Usuario sin ubicación
                        snackbarLogin.setText(getString(R.string.usuarioSinUbicacion));
                        snackbarLogin.show();
                        break;
                    case 8: //    Falló la creación de la sesión
                        snackbarLogin.setText(getString(R.string.falloCreacionSesion));
                        snackbarLogin.show();
                        break;
                    case 9: //    Usuario nuevo
                        snackbarLogin.setText(getString(R.string.usuarioNuevo));
                        snackbarLogin.show();
                        break;
                }
            }else{
                // Only the two timeout codes get the timeout text; every other failure status
                // shows the generic authentication error.
                if(statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE){
                    snackbarLogin.setText("Tiempo de espera agotado.");
                    snackbarLogin.show();
                }else{
                    snackbarLogin.setText(getString(R.string.ErrorAutentificando));
                    snackbarLogin.show();
                }
            }
        }
    };

    /**
     * Packs the outcome into the Bundle and posts it to handlerIniciarSesion; setData keeps the
     * Bundle by reference, so values put after it still reach the handler.
     */
    public void threadIniciarSesion(boolean respuesta, int statusCode){
        Message msg = handlerIniciarSesion.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putBoolean("estadoInicioSesion", respuesta);
        bundle.putInt("statusCode", statusCode);
        handlerIniciarSesion.sendMessage(msg);
    }

    //</editor-fold>

    //<editor-fold desc="ValidarVersionAplicacion">

    private class RunnableValidarVersionAplicacion implements Runnable{

        @Override
        public void run() {
            // First step of the chain: reads the published version code as plain text; the 10 is
            // passed through to ServiciosHandler unchanged.
            ServiciosHandler.getSyncCustom("ParametrosFramework/ConsultarParametrosFramework/VPStoreCApp", null, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Stored before posting, since the message carries only the flag, a label and
                    // the status.
                    versionCodeResponse = responseString;
                    threadValidacionAplicacion(true,"Exitoso.", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseBytes, throwable);
                    // Both failure shapes report false with the received status, which is what the
                    // handler branches on.
                    threadValidacionAplicacion(false,"Timeout", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    threadValidacionAplicacion(false,"Timeout", statusCode);
                }
            }, 10);
        }
    }

    /**
     * Runs on the main thread and decides between the update prompt and starting the login step.
     */
    private final Handler handlerValidacionVersionAplicacion = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean respuesta = msg.getData().getBoolean("respuestaValidacion");
            int statusCode = msg.getData().getInt("estado");
            // Dismissed first, since the login step shows its own dialog.
            progressDialogControllerApp.dismiss();

            if(respuesta)
            {
                try{
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    // The body arrives quoted, so quotes are stripped before parsing; e.g. a body
                    // of "57" becomes 57, and with an installed versionCode of 56 the update
                    // prompt is shown and login does not start.
                    int versionCodeNow = Integer.valueOf(versionCodeResponse.replace("\"", ""));

                    if (versionCodeNow > versionCode)
                    {
                        // The prompt cannot be cancelled and its only button opens the store
                        // listing, so login does not start from this build while the server
                        // reports a higher code.
                        new AlertDialog.Builder(Login.this, AlertDialog.THEME_HOLO_DARK)
                                .setCancelable(false)
                                .setMessage(getString(R.string.txtHayUnaNuevaVersion))
                                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        CargarPlayStore();
                                    }
                                }).create().show();
                    }
                    else
                    {
                        IniciarSesion();
                    }
                }catch (Exception e)
                {
                    // Any failure in this block, such as a body that is not a number, re-enables
                    // the button and shows a message instead of logging in.
                    e.printStackTrace();
                    btnIngresar.setEnabled(true);
                    snackbarLogin.setText("No se pudo verificar la version del Play Store");
                    snackbarLogin.show();
                }
            }
            else {
                // Timeouts from the server or with no response get one text, other failures
                // another.
                if(statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE){
                    snackbarLogin.setText("Tiempo de respuesta agotado");
                    snackbarLogin.show();
                }else{
                    btnIngresar.setEnabled(true);
                    snackbarLogin.setText("Tiempo de espera agotado");
                    snackbarLogin.show();
                }
            }
        }
    };

    /**
     * Posts the version outcome to the main thread under the keys read by
     * handlerValidacionVersionAplicacion.
     */
    public void threadValidacionAplicacion(boolean respuesta, String mensaje, int Estado){
        Message msg = handlerValidacionVersionAplicacion.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putBoolean("respuestaValidacion", respuesta);
        bundle.putString("mensajeo", mensaje);
        bundle.putInt("estado", Estado);
        handlerValidacionVersionAplicacion.sendMessage(msg);
    }

    //</editor-fold>

    //<editor-fold desc="Obtener Id mensajero.">

    private class RunnableObtenerIdMensajeroAuditor implements Runnable{

        @Override
        public void run() {
            // Looks up courier data by the trimmed identification from the login reply, appended
            // as the last path segment.
            ServiciosHandler.getSync("OperacionUrbanaController/ObtenerInformacionUsuarioControllerApp/" + AplicacionInfo.getCredencialUsuario().getIdentificacion().trim(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Kept as raw JSON; its fields are read on the main thread.
                    respuestaIdMensajero = response;
                    threadIdMensajero(true, "Exitoso.");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Every failure shape reports the same localized error text, which the handler
                    // shows as is.
                    threadIdMensajero(false, getString(R.string.ErrorCOnsultandoIMensajero));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadIdMensajero(false, getString(R.string.ErrorCOnsultandoIMensajero));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadIdMensajero(false, getString(R.string.ErrorCOnsultandoIMensajero));
                }
            });
        }
    }

    /**
     * Last step: on success the session is completed and the app moves to NavigationActivity; on
     * failure the user stays here with the button enabled.
     */
    private final Handler handlerIdMensajero = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            progressDialogControllerApp.dismiss();
            btnIngresar.setEnabled(true);

            boolean respuesta = msg.getData().getBoolean("estadoIdMensajero");
            String mensaje = msg.getData().getString("mensaje");

            if (respuesta){
                try {
                    // A missing key throws JSONException and leads to the catch below, which
                    // leaves the user on this screen.
                    AplicacionInfo.setNombreMensajero(respuestaIdMensajero.getString("NombreCompleto"));
                    // Roles MAS and MAD get courier id 1 instead of the IdMensajero from the
                    // reply; matches with plain letters compares the whole role, so MAS2 would not
                    // qualify.
                    if(!AplicacionInfo.getRol().matches("MAS") && !AplicacionInfo.getRol().matches("MAD")){
                        AplicacionInfo.setIdMensajero(respuestaIdMensajero.getLong("IdMensajero"));
                    }else{
                        AplicacionInfo.setIdMensajero(1L);
                    }

                    // AplicacionInfo is persisted and the courier position inserted only after
                    // every session value above has been set.
                    ComunDAO comunDAO = new ComunDAO(Login.this);
                    comunDAO.InsertarAplicacionInfo();

                    ParametrosDAO parametrosDao = new ParametrosDAO(Login.this);
                    parametrosDao.InsertarPosicionMensajero();

                    // finish() removes the login screen from the back stack, so Back from the main
                    // screen does not return here; startActivity still works while the activity is
                    // finishing.
                    finish();
                    startActivity(new Intent(Login.this, NavigationActivity.class));

                } catch (JSONException e) {
                    snackbarLogin.setText(getString(R.string.ErrorCOnsultandoIMensajero));
                    snackbarLogin.show();
                    e.printStackTrace();
                }
            }
            else{
                snackbarLogin.setText(mensaje);
                snackbarLogin.show();
            }
        }
    };

    /**
     * Posts the courier lookup outcome and its message text to handlerIdMensajero.
     */
    private void threadIdMensajero(boolean respuesta, String mensaje){
        Message msg = handlerIdMensajero.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putBoolean("estadoIdMensajero", respuesta);
        bundle.putString("mensaje", mensaje);
        bundle.putString("mensaje", mensaje);
        handlerIdMensajero.sendMessage(msg);
    }

    //</editor-fold>

    //<editor-fold desc="VersionAplicacion">

    public void CargarPlayStore()
    {
        // Tries the store app's market scheme first; if no activity can handle it, the same
        // listing opens in a browser through the web address.
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    //</editor-fold>

    //<editor-fold desc="Encriptar Clave.">

    public static String EncriptarClave(String toEncrypt) {
        try {
            // Hashes the bytes of the text in the platform default encoding.
            MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(toEncrypt.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte a : digest.digest()
                    ) {
                // Each byte becomes two uppercase hex digits, e.g. byte 0x0A gives 0A; the 16
                // digest bytes yield 32 characters, lowercased on return.
                sb.append(String.format("%02X", a));
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {

        }
        // Reached only when hashing throws; the click listener then stores this value as the
        // session password.
        return "";
    }

    //</editor-fold>

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case PERMISOS_MULTIPLES:{
                // An empty result array means the request was interrupted, and it is handled like
                // a denial.
                if(grantResults.length > 0){
                    boolean readPhoneState = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    boolean writeExternalState = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    boolean accessFineLocation = (grantResults[2] == PackageManager.PERMISSION_GRANTED);
                    boolean camera = (grantResults[3] == PackageManager.PERMISSION_GRANTED);

                    // All four must be granted; the version label is then shown here, as older
                    // platforms do at start-up.
                    if(readPhoneState && writeExternalState && accessFineLocation && camera){
                        try
                        {
                            String versionActual =  "Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "." + String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                            tVControllerApp.setText(versionActual);
                            AplicacionInfo.setPermisosAprobados(true);
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            tVControllerApp.setText("");
                            e.printStackTrace();
                        }
                    }else{
                        // Any single denial clears the flag, so the next click asks again instead
                        // of logging in.
                        AplicacionInfo.setPermisosAprobados(false);
                        snackbarLogin.setText(getString(R.string.PermisosDenegados));
                        snackbarLogin.show();
                    }
                }else{
                    snackbarLogin.setText(getString(R.string.PermisosDenegados));
                    snackbarLogin.show();
                    AplicacionInfo.setPermisosAprobados(false);
                }
                return;
            }
        }
    }

    //<editor-fold desc="Listeners">

    private class btnIngresarOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Login proceeds only after permissions are approved; otherwise the click repeats the
            // permission request.
            if(AplicacionInfo.isPermisosAprobados()){
                // The name is checked before the password, so at most one missing-field message
                // shows per click.
                if(Expression.isStringNull(txtUsu) ){
                    snackbarLogin.setText(getString(R.string.txtDiligencieNombreUsuario));
                    snackbarLogin.show();
                }else if (Expression.isStringNull(txtPassword))
                {
                    snackbarLogin.setText(getString(R.string.txtContrasena));
                    snackbarLogin.show();
                }else{
                    // Typed name kept on usuarioCA; handlerIniciarSesion compares it with the
                    // stored binding.
                    usuarioCA.setUsuario(txtUsu.getText().toString());
                    usuarioCA.setPassword(txtPassword.getText().toString());
                    try {
                        // Name and password are sent Base64-encoded from their UTF-8 bytes,
                        // untrimmed; the UnsupportedEncodingException from getBytes is caught
                        // below.
                        String userBase64 = Base64.encodeToString(txtUsu.getText().toString().getBytes("UTF-8"),Base64.DEFAULT);
                        String passBase64 = Base64.encodeToString(txtPassword.getText().toString().getBytes("UTF-8"),Base64.DEFAULT);

                        //Setear variables.
                        AplicacionInfo.setNombreUsuario(txtUsu.getText().toString().trim());
                        // The session keeps the trimmed name and an MD5 hex of the trimmed
                        // password, separate from the encoded values sent.
                        AplicacionInfo.setContrasenaUsuario(EncriptarClave(txtPassword.getText().toString().trim()));

                        CredencialRequest credencialUsuario = new CredencialRequest();
                        credencialUsuario.setUsuario(userBase64);
                        credencialUsuario.setPassword(passBase64);
                        credencialUsuario.setPath("");
                        credencialUsuario.setMac("");
                        credencialUsuario.setNomAplicacion("Controller APP");
                        // Serialized now and read later by RunnableIniciarSesion once the version
                        // check passes.
                        stringCredencial = new Gson().toJson(credencialUsuario);

                        // Mobile data and geolocation must both be available before network state
                        // is checked; each gate shows its own message.
                        if (AplicacionInfo.getMobileDataAvailable(Login.this) && AplicacionInfo.getGeolocationEnabled(Login.this)){
                            if (AplicacionInfo.getNetworkState(Login.this)){
                                progressDialogControllerApp =  new ProgressDialogControllerApp(Login.this, getString(R.string.txtObteniendoVersionCode));
                                progressDialogControllerApp.show();

                                // Starts the chain with the version check.
                                new Thread(new RunnableValidarVersionAplicacion()).start();
                            }else{
                                SnackbarControllerApp.setearTipoSnackbar(snackbarLogin, 1);
                                snackbarLogin.setText("Active su plan de datos para utilizar la aplicaci\u00c3\u00b3n");
                                snackbarLogin.show();
                            }
                        }else{
                            SnackbarControllerApp.setearTipoSnackbar(snackbarLogin, 1);
                            snackbarLogin.setText(getString(R.string.ActiveSuPlan));
                            snackbarLogin.show();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        SnackbarControllerApp.setearTipoSnackbar(snackbarLogin, 1);
                        snackbarLogin.setText(getString(R.string.ErrorInciandoAutentificacion));
                        snackbarLogin.show();
                    }
                }
            }else{
                ActivityCompat.requestPermissions(Login.this, new String[]{READ_PHONE_STATE,WRITE_EXTERNAL_STORAGE,ACCESS_FINE_LOCATION, CAMERA}, PERMISOS_MULTIPLES);
            }
        }
    }

    /**
     * Picker listener for a device that had no stored binding when the dialog opened; it re-reads
     * the row at click time.
     */
    private class gvOnItemClickUbicaciones implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The grid adapter was built from this same list, so position i picks the matching
            // location.
            final UbicacionUsuario ubicacionUsuario = AplicacionInfo.getCredencialUsuario().getUbicaciones().get(i);
            final UsuarioCA usuarioAux = sqLiteHandler.ConsultarUsuarioCredenciales();
            // Dismissed before checking, so a mismatch leaves the user on the login screen with a
            // message.
            alertDialogUbicaciones.dismiss();
            if(usuarioAux != null) {
                // If a binding exists by now, both locality and centre must equal it; both are
                // compared with matches over the whole string.
                if (usuarioAux.getIdLocalidadAutorizada().matches(ubicacionUsuario.getIdLocalidad()) && usuarioAux.getIdCentroServicioAutotizado().matches(String.valueOf(ubicacionUsuario.getUBUIdCentroServicios()))){
                    AplicacionInfo.setIdCentroServicio((int)ubicacionUsuario.getUBUIdCentroServicios());
                    AplicacionInfo.setNombreCentroServicio(ubicacionUsuario.getNombreCentroServicios());
                    AplicacionInfo.setIdCaja((int)ubicacionUsuario.getIdCaja());
                    AplicacionInfo.setIdCiudad(ubicacionUsuario.getIdLocalidad());
                    AplicacionInfo.setNombreCiudadOrigen(ubicacionUsuario.getNombreCompletoLocalidad());
                    progressDialogControllerApp =  new ProgressDialogControllerApp(Login.this, getString(R.string.txtObteniendoIdMensajero));
                    progressDialogControllerApp.show();

                    new Thread(new RunnableObtenerIdMensajeroAuditor()).start();
                }else{
                    snackbarLogin.setText(getString(R.string.UbicacionAutotizadaNoCoincide));
                    snackbarLogin.show();
                }
            }else{
                AplicacionInfo.setIdCentroServicio((int)ubicacionUsuario.getUBUIdCentroServicios());
                AplicacionInfo.setNombreCentroServicio(ubicacionUsuario.getNombreCentroServicios());
                AplicacionInfo.setIdCaja((int)ubicacionUsuario.getIdCaja());
                AplicacionInfo.setIdCiudad(ubicacionUsuario.getIdLocalidad());
                AplicacionInfo.setNombreCiudadOrigen(ubicacionUsuario.getNombreCompletoLocalidad());

                usuarioCA.setUsuario(txtUsu.getText().toString());
                usuarioCA.setPassword(txtPassword.getText().toString());
                usuarioCA.setEstaActivo(cbRecordarUsuario.isChecked());
                usuarioCA.setIdCentroServicioAutotizado(String.valueOf(ubicacionUsuario.getUBUIdCentroServicios()));
                usuarioCA.setNombreCentroServicioAutorizado(ubicacionUsuario.getNombreCentroServicios());
                usuarioCA.setIdLocalidadAutorizada(ubicacionUsuario.getIdLocalidad());
                usuarioCA.setNombreLocalidadAutorizada(ubicacionUsuario.getNombreCompletoLocalidad());
                // Reads the till id set just above on AplicacionInfo.
                usuarioCA.setIdCaja(String.valueOf(AplicacionInfo.getIdCaja()));

                // Saves the chosen location as the device binding before the courier lookup
                // starts.
                sqLiteHandler.InsertarValidarCredencialUsuario(usuarioCA);

                progressDialogControllerApp =  new ProgressDialogControllerApp(Login.this,getString(R.string.txtObteniendoIdMensajero));
                progressDialogControllerApp.show();

                new Thread(new RunnableObtenerIdMensajeroAuditor()).start();

            }
        }
    }

    /**
     * Picker listener for a device already bound to the same user; the chosen location replaces
     * the stored one without comparison.
     */
    private class gvOnItemClickNuevasUbicaciones implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            final UbicacionUsuario ubicacionUsuario = AplicacionInfo.getCredencialUsuario().getUbicaciones().get(i);

            AplicacionInfo.setIdCentroServicio((int)ubicacionUsuario.getUBUIdCentroServicios());
            AplicacionInfo.setNombreCentroServicio(ubicacionUsuario.getNombreCentroServicios());
            AplicacionInfo.setIdCaja((int)ubicacionUsuario.getIdCaja());
            AplicacionInfo.setIdCiudad(ubicacionUsuario.getIdLocalidad());
            AplicacionInfo.setNombreCiudadOrigen(ubicacionUsuario.getNombreCompletoLocalidad());

            usuarioCA.setUsuario(txtUsu.getText().toString());
            usuarioCA.setPassword(txtPassword.getText().toString());
            usuarioCA.setEstaActivo(cbRecordarUsuario.isChecked());
            usuarioCA.setIdCentroServicioAutotizado(String.valueOf(ubicacionUsuario.getUBUIdCentroServicios()));
            usuarioCA.setNombreCentroServicioAutorizado(ubicacionUsuario.getNombreCentroServicios());
            usuarioCA.setIdLocalidadAutorizada(ubicacionUsuario.getIdLocalidad());
            usuarioCA.setNombreLocalidadAutorizada(ubicacionUsuario.getNombreCompletoLocalidad());
            // Here the till id is taken straight from the chosen location.
            usuarioCA.setIdCaja(String.valueOf(ubicacionUsuario.getIdCaja()));

            sqLiteHandler.InsertarValidarCredencialUsuario(usuarioCA);

            // Dismissed after saving, then the courier lookup starts.
            alertDialogUbicaciones.dismiss();

            progressDialogControllerApp =  new ProgressDialogControllerApp(Login.this,getString(R.string.txtObteniendoIdMensajero));
            progressDialogControllerApp.show();

            new Thread(new RunnableObtenerIdMensajeroAuditor()).start();

        }
    }


    //</editor-fold>

}
