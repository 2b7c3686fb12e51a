/*
 * Shows the main menu of four image buttons, enables each button from the logged-in user's
 * modules, and swaps the screen in flContenedorMenu for the one a button opens. Deliveries pick
 * their screen by role. Pickups, when online, first refresh three parameter sets in order: 25931,
 * then 25929, then 2067. Each query runs on a new thread, its callbacks store the result through
 * RapsDAO and post a state flag to a Handler, and that Handler starts the next step. When a step
 * fails or the device is offline, the parameters already stored in RapsDAO decide whether
 * RecogidasFragment opens or a snackbar explains why it can't.
 */
package tellevel.controllerapp.Vistas;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.ProgressDialogControllerApp;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Datos.AccesoDatos.Raps.RapsDAO;
import tellevel.controllerapp.Datos.MLocal;
import tellevel.controllerapp.Entidades.Modelo.Raps.LIParametrizacionIntegracionRAPSDC;
import tellevel.controllerapp.Entidades.Modelo.Seguridad.Modulo;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.AdmisionMensajeria.AdmisionFragmento;
import tellevel.controllerapp.Vistas.Entregas.Auditoria.EntregaAuditoriaFrag;
import tellevel.controllerapp.Vistas.Entregas.Masivos.EntregasMasivos;
import tellevel.controllerapp.Vistas.Entregas.Mensajero.EntregaMensajeriaFrag;
import tellevel.controllerapp.Vistas.Fallas.Fallas;
import tellevel.controllerapp.Vistas.Recogidas.RecogidasFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the controls found once in cargarDOM, and every listener and handler reads them, so they
 * must be set before any click can arrive.
 */
public class MenuFragment extends Fragment{
    private ImageButton bEntregar;
    private ImageButton bRecoger, bFacturar, bMisFallas;
    private CoordinatorLayout clMenu;
    private View viewFragmento;
    /**
     * A new dialog is created on each online Recoger click and stays up while the queries chain;
     * the failure branch of the 25929 handler or the final 2067 handler dismisses it.
     */
    private ProgressDialogControllerApp progressDialogControllerApp;
    /**
     * Shared by all listeners and handlers for menu messages; each caller sets its own text before
     * show, so text never carries over from an earlier message.
     */
    private Snackbar snackbarMenu;
    /**
     * Local parameter store: the runnables write fresh server results into it, and the offline and
     * failure paths read it to decide whether Recogidas can open without the server.
     */
    private RapsDAO rapsDAO;

    /*Al terminar la consulta de parametrización por centro de servicio abre Recogidas,
    sin importar el resultado.*/
    private Handler handlerConsultaParametrizacionesCentroServicio = new Handler(Looper.myLooper()){
        // Bound to the looper of the thread that builds the fragment, so the message posted from
        // the 25931 callbacks is handled there rather than on the worker thread; success and
        // failure lead to the same next step.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean state = msg.getData().getBoolean("state");
            // progressDialogControllerApp is assigned only in the Recoger listener's online
            // branch. That is the only path that starts these queries, so the dialog is always set
            // by the time a handler runs.
            // Goes on with the 25929 query, which the offline gate needs and nothing else starts; its chain opens Recogidas.
            new Thread(new RunnableConsultarParametrizacionClienteCredito()).start();
        }
    };

    /*Si la consulta por cliente crédito fue exitosa continúa con la de falsa devolución;
    si no, usa la parametrización guardada localmente.*/
    private Handler handlerConsultarParametrosClienteCredito = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean state = msg.getData().getBoolean("state");
            // Success moves on to the 2067 query and keeps the dialog showing; on failure the
            // chain ends here, so the dialog is dismissed and stored data decides what happens.
            if(state){
                new Thread( new ConsultarParametrosMotivoFalsaDevolucion() ).start();
            }
            else {
                progressDialogControllerApp.dismiss();
                // Same test as the offline branch of the Recoger click. Example: 25929 fails, but
                // both sets were stored on an earlier run, so Recogidas opens; if either set is
                // missing, the snackbar shows instead.
                if(rapsDAO.ConsultarParametrizacionCentroServicio() != null && rapsDAO.ConsultarParametrizacionClienteCredito() != null ){
                    getFragmentManager().beginTransaction().replace(R.id.flContenedorMenu, new RecogidasFragment()).commit();
                }
                else{
                    snackbarMenu.setText(R.string.NoHayParametrizacionQRDisp);
                    snackbarMenu.show();
                }
            }
        }
    };

    /*Abre Recogidas si la consulta de falsa devolución fue exitosa o si ya hay
    parametrización guardada localmente.*/
    private Handler handlerParametrizacionFalsaDev = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean state = msg.getData().getBoolean("state");
            // Last step of the chain, so the dialog is dismissed before either branch runs.
            progressDialogControllerApp.dismiss();
            if(state)
                getFragmentManager().beginTransaction().replace(R.id.flContenedorMenu, new RecogidasFragment()).commit();
            else{
                // This handler is reached only after 25929 succeeded, so on failure just the
                // stored 2067 parameters decide between the snackbar and opening Recogidas.
                if(rapsDAO.ConsultarParametrosFalsaDev() == null) {
                    snackbarMenu.setText(R.string.NoHayParametrizacionFalsoMotivo);
                    snackbarMenu.show();
                }
                else
                    getFragmentManager().beginTransaction().replace(R.id.flContenedorMenu, new RecogidasFragment()).commit();
            }
        }
    };

    /**
     * The framework recreates fragments through a public no-argument constructor, so this
     * constructor has to stay.
     */
    public MenuFragment(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in viewFragmento because cargarDOM looks up every control through it, so it must be
        // assigned before that call.
        viewFragmento =  inflater.inflate(R.layout.layout_menu_fragment, container, false);
        // Built on the host activity each time the view is created; the click listeners and
        // handlers use this instance.
        rapsDAO = new RapsDAO(getActivity());
        cargarDOM();
        return viewFragmento;
    }

    /*cargarDOM(): Carga los controles que tiene acceso el controlador y asigna a cada uno
     /su respectivo evento.*/
    private void cargarDOM() {
        bEntregar = (ImageButton) viewFragmento.findViewById(R.id.btnEntregar);
        bRecoger = (ImageButton) viewFragmento.findViewById(R.id.btnRecoger);
        bFacturar = (ImageButton) viewFragmento.findViewById(R.id.btnAdmimitirFactura);
        bMisFallas = (ImageButton) viewFragmento.findViewById(R.id.btnFallas);
        clMenu = (CoordinatorLayout) viewFragmento.findViewById(R.id.clMenu);
        // clMenu has to be found first because the snackbar is anchored to it; the empty text is
        // replaced at each use.
        snackbarMenu = new SnackbarControllerApp().inicializarSnackBar(clMenu, "", 1);

        bEntregar.setOnClickListener(new btnEntregarOnClickListener());
        bRecoger.setOnClickListener(new btnRecogerOnClickListener());
        bFacturar.setOnClickListener(new btnFacturarAdmisionOnClick());
        bMisFallas.setOnClickListener(new btnFallasOnClickListener());

        // Runs last because it enables or disables the buttons found above, and it may send the
        // user back to Login.
        ValidarPermisosUsuario();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*ValidarPermisosUsuario(): Habilita los botones según los módulos permitidos al usuario*/
    private void ValidarPermisosUsuario(){
        // Every button starts disabled below and is enabled only when a module name matches one of
        // the cases.
        List<Modulo> modulos = AplicacionInfo.getPermisosUsuario().getModulos();

        bMisFallas.setEnabled(false);
        bEntregar.setEnabled(false);

        bFacturar.setEnabled(false);
        MLocal memoria = new MLocal(getContext());
        // Saved as NO before the loop, so a user without the admission module never keeps an
        // earlier SI; only the MODULO ADMISIÓN case rewrites it.
        memoria.savedPermiso("NO");
        bRecoger.setEnabled(false);

        // A null or empty module list means no access: the user gets a toast and the Login screen,
        // and all buttons stay disabled.
        if(modulos == null){
           Toast.makeText(getActivity(), getString(R.string.PermisoDenegado), Toast.LENGTH_LONG).show();
            startActivity(new Intent(getActivity(), Login.class));
        }
        else if(modulos.size() <= 0){
            Toast.makeText(getActivity(), getString(R.string.PermisoDenegado), Toast.LENGTH_LONG).show();
            startActivity(new Intent(getActivity(), Login.class));
        }
        else{
            for (Modulo modulo : modulos) {
                // Names are compared upper-cased. Example: modules "Modulo Entregas" and "MODULO
                // ADMISIÓN" enable Entregar and Facturar and save SI; the COMÚN and REPORTES
                // cases, and any name with no case, change nothing.
                switch (modulo.getMODNombre().toUpperCase()) {
                    case "MODULO RECOGIDAS":
                        bRecoger.setEnabled(true);
                        break;
                    case "MODULO ENTREGAS":
                        bEntregar.setEnabled(true);
                        break;
                    case "MODULO FALLAS":
                        bMisFallas.setEnabled(true);
                        break;
                    case "MODULO COMÚN":
                        break;
                    case "MODULO ADMISIÓN":
                        bFacturar.setEnabled(true);
                        memoria.savedPermiso("SI");
                        break;
                    case "MODULO REPORTES":
                        break;
                }
            }
        }
    }


    /**
     * Packs the 25931 outcome into a Message taken from the handler's pool; sendMessage hands
     * control from the network callback back to the handler's thread, where the state key picks
     * the next step.
     */
    private void threadMsgConsultaParametrizacionCentroServicio(boolean state, String mensaje, int stadusCode){
        Message msg = handlerConsultaParametrizacionesCentroServicio.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", state);
        bundle.putString("message", mensaje);
        bundle.putInt("statusCode", stadusCode);
        msg.setData(bundle);
        handlerConsultaParametrizacionesCentroServicio.sendMessage(msg);
    }

    /**
     * Same packing for the 25929 outcome; its handler uses state to choose between the 2067 query
     * and the stored-data fallback.
     */
    private void threadMsgConsultarParametrizacionClienteCredito(boolean estado, String mensaje, int statusCode){
        Message msg = handlerConsultarParametrosClienteCredito.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", estado);
        bundle.putString("message", mensaje);
        bundle.putInt("statusCode", statusCode);
        msg.setData(bundle);
        handlerConsultarParametrosClienteCredito.sendMessage(msg);
    }

    /**
     * Same packing for the 2067 outcome, delivered to the handler that ends the chain.
     */
    private void threadMsgParametrizacionMalM(boolean state, String message, int statusCode){
        Message msg = handlerParametrizacionFalsaDev.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", state);
        bundle.putString("message", message);
        bundle.putInt("statusCode", statusCode);
        msg.setData(bundle);
        handlerParametrizacionFalsaDev.sendMessage(msg);
    }

    /*btnEntregarOnClickListener: Clase que se deriva del interfaz View.OnClickListener
    para escuchar los eventos que se generen en la vista. En este caso escucha el evento
    del boton btnEntregar*/
    private class btnEntregarOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The clicked button gets its alternate image and the other three their base images;
            // the other listeners follow the same pattern.
            bEntregar.setImageResource(R.drawable.newentregara);
            bRecoger.setImageResource(R.drawable.newrecogidas);
            bFacturar.setImageResource(R.drawable.newfacturarenvio);
            bMisFallas.setImageResource(R.drawable.newfallas);

            // The role picks the delivery screen, and MAS and MAD share EntregasMasivos. Any other
            // role puts the base Entregar image back and shows the no-role snackbar without
            // changing screens.
            switch (AplicacionInfo.getRol()){
                case "AUD":
                    // replace drops whatever screen is in flContenedorMenu; commit schedules the
                    // change rather than running it at once.
                    getFragmentManager().beginTransaction().replace(R.id.flContenedorMenu, new EntregaAuditoriaFrag()).commit();
                    break;
                case "MEN":
                    getFragmentManager().beginTransaction().replace(R.id.flContenedorMenu, new EntregaMensajeriaFrag()).commit();
                    break;
                case "MAS":
                    getFragmentManager().beginTransaction().replace(R.id.flContenedorMenu, new EntregasMasivos()).commit();
                    break;
                case "MAD":
                    getFragmentManager().beginTransaction().replace(R.id.flContenedorMenu, new EntregasMasivos()).commit();
                    break;
                default:
                    bEntregar.setImageResource(R.drawable.newentregar);
                    snackbarMenu.setText(getString(R.string.UsuarioSinRol));
                    snackbarMenu.show();
                    break;
            }
        }
    }

    /*btnRecogerOnClickListener: Clase que se deriva del interfaz View.OnClickListener
    para escuchar los eventos que se generen en la vista. En este caso escucha el evento
    del boton btnRecoger*/
    private class btnRecogerOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            bEntregar.setImageResource(R.drawable.newentregar);
            bRecoger.setImageResource(R.drawable.newrecogidasa);
            bMisFallas.setImageResource(R.drawable.newfallas);
            bFacturar.setImageResource(R.drawable.newfacturarenvio);

            // Online, fresh parameters are fetched first and the handler chain opens Recogidas.
            // Offline, Recogidas opens only if both the 25931 and 25929 sets are stored, otherwise
            // the user is asked to enable internet; the 2067 set is not checked on this path.
            if(AplicacionInfo.getNetworkState(getActivity())) { //verifica si tiene conexion a internet
                progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(), getString(R.string.ConsultandoTipoNovedadPuntoQR));
                progressDialogControllerApp.show();
                // The network work runs off the click thread, and results come back only through
                // the handlers.
                new Thread(new RunnableConsultarParametrizacionCentroServicio()).start();
            }
            else{
                if(rapsDAO.ConsultarParametrizacionCentroServicio() != null && rapsDAO.ConsultarParametrizacionClienteCredito() != null ){
                    getFragmentManager().beginTransaction().replace(R.id.flContenedorMenu, new RecogidasFragment()).commit();
                }
                else{
                    snackbarMenu.setText(R.string.DebeHabilitarSuInternet);
                    snackbarMenu.show();
                }
            }
        }
    }

    /*btnFacturarAdmisionOnClick: Clase que se deriva del interfaz View.OnClickListener
    para escuchar los eventos que se generen en la vista. En este caso escucha el evento
    del boton btnFacturar*/
    private class btnFacturarAdmisionOnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            bEntregar.setImageResource(R.drawable.newentregar);
            bRecoger.setImageResource(R.drawable.newrecogidas);
            bMisFallas.setImageResource(R.drawable.newfallas);
            bFacturar.setImageResource(R.drawable.newfacturara);
            // Opens admission with no network check; the button can only be clicked if
            // ValidarPermisosUsuario enabled it.
            getFragmentManager().beginTransaction().replace(R.id.flContenedorMenu, new AdmisionFragmento()).commit();
        }
    }

    /*btnFallasOnClickListener: Clase que se deriva del interfaz View.OnClickListener
    para escuchar los eventos que se generen en la vista. En este caso escucha el evento
    del boton btnFallas*/
    private class btnFallasOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            bEntregar.setImageResource(R.drawable.newentregar);
            bRecoger.setImageResource(R.drawable.newrecogidas);
            bFacturar.setImageResource(R.drawable.newfacturarenvio);
            bMisFallas.setImageResource(R.drawable.newfallasna);
            // Like the admission button, this one only swaps the screen; its availability was
            // decided in ValidarPermisosUsuario.
            getFragmentManager().beginTransaction().replace(R.id.flContenedorMenu, new Fallas()).commit();
        }
    }

    /*Consulta y guarda la parametrización de integración por centro de servicio.*/
    private class RunnableConsultarParametrizacionCentroServicio implements Runnable {
        @Override
        public void run() {
            // Fetches the 25931 parameters with no request params; every callback below posts to
            // the first handler, so the chain continues whether this query succeeds or fails.
            ServiciosHandler.getSyncRaps("ConfiguracionRaps/ObtenerParametrosIntegracionPorTipoNovedad/25931", null, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    // A TypeToken keeps the generic element type that erasure would lose, so Gson
                    // builds LIParametrizacionIntegracionRAPSDC objects from the array's JSON text
                    // instead of plain maps.
                    Type listType = new TypeToken<ArrayList<LIParametrizacionIntegracionRAPSDC>>(){}.getType();
                    List<LIParametrizacionIntegracionRAPSDC> listaParametrosInterfaz = new Gson().fromJson(response.toString(), listType);
                    // The data is stored before the message is sent, so a later failure branch
                    // that reads RapsDAO already sees this set.
                    rapsDAO.InsertarParametrizacionPorCentroServicio(listaParametrosInterfaz);

                    threadMsgConsultaParametrizacionCentroServicio(true, "Exitoso", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // The three onFailure overloads cover an error body parsed as a JSON object, a
                    // JSON array or plain text; only the text variant forwards the body as the
                    // message.
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgConsultaParametrizacionCentroServicio(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgConsultaParametrizacionCentroServicio(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadMsgConsultaParametrizacionCentroServicio(false, responseString, statusCode);
                }
            });
        }
    }

    /*Consulta y guarda los parámetros de motivo de falsa devolución.*/
    private class ConsultarParametrosMotivoFalsaDevolucion implements Runnable {
        @Override
        public void run() {
            // Last query of the chain; success and every failure go to the handler that dismisses
            // the dialog and chooses the screen.
            ServiciosHandler.getSyncRaps("ConfiguracionRaps/ObtenerParametrosIntegracionPorTipoNovedad/2067", null, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Type listType = new TypeToken<ArrayList<LIParametrizacionIntegracionRAPSDC>>(){}.getType();
                    List<LIParametrizacionIntegracionRAPSDC> listaParametrosInterfaz = new Gson().fromJson(response.toString(), listType);
                    // The handler checks this stored set whenever a later 2067 query fails.
                    rapsDAO.InsertarParametrosMalMotivoDevolucion(listaParametrosInterfaz);

                    threadMsgParametrizacionMalM(true, "Exitoso", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Failure reports false, so the handler falls back on the 2067 parameters
                    // stored earlier.
                    threadMsgParametrizacionMalM(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgParametrizacionMalM(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadMsgParametrizacionMalM(false, responseString, statusCode);
                }
            });
        }
    }

    /*Consulta y guarda la parametrización de integración por cliente crédito.*/
    private class RunnableConsultarParametrizacionClienteCredito implements Runnable{
        @Override
        public void run() {
            // Started from the first handler whatever 25931 returned; success here leads on to the
            // 2067 query.
            ServiciosHandler.getSyncRaps("ConfiguracionRaps/ObtenerParametrosIntegracionPorTipoNovedad/25929", null, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Type listType = new TypeToken<ArrayList<LIParametrizacionIntegracionRAPSDC>>(){}.getType();
                    List<LIParametrizacionIntegracionRAPSDC> listaParametrosInterfaz = new Gson().fromJson(response.toString(), listType);
                    // Together with the 25931 set, this is what the offline branch and the 25929
                    // failure branch require before Recogidas opens.
                    rapsDAO.InsertarParametrizacionPorClienteCredito(listaParametrosInterfaz);

                    threadMsgConsultarParametrizacionClienteCredito(true, "Exitoso", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Any failure posts false, which ends the chain and dismisses the dialog in
                    // the 25929 handler.
                    threadMsgConsultarParametrizacionClienteCredito(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgConsultarParametrizacionClienteCredito(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadMsgConsultarParametrizacionClienteCredito(false, responseString, statusCode);
                }
            });
        }
    }
}
