/*
 * Loads the list of guides in return ("devolucion") status for the logged-in courier and shows
 * them in a RecyclerView. onCreateView inflates the layout and calls DOM, which either reports no
 * connection in the snackbar or shows a progress dialog and starts RunnableBuscarGuiasDevolucion
 * on a new thread. That worker calls the service and, through threadMsgDevolucion, posts a result
 * message to handlerGuiasDevolucion on the main looper. The handler then fills the list or shows
 * an error, and updates the Devolucion tab counter of the parent EntregasMasivos.
 * LstGuiasDevolucion is the shared state: it is written in the HTTP callback and read later on the
 * UI thread.
 */
package tellevel.controllerapp.Vistas.Entregas.Masivos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.ProgressDialogControllerApp;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.GestionEntregasMasivos.RVPlanillaDevolucionMasivos;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment encargado de mostrar las guias de las entregas masivas en estado de devolucion.
 */
public class EntregasMasivosDevolucion extends Fragment {
    private View viewPrincipal;
    private Snackbar snackBarMasivosDevolucion;
    private RecyclerView rvDevolucionesMasivos;
    private ProgressDialogControllerApp progressDialogControllerApp;
    /**
     * Assigned only in the JSON array success callback, so it stays null until the first
     * successful array response arrives.
     */
    private List<OUGuiaIngresadaAppDC> LstGuiasDevolucion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.viewPrincipal = inflater.inflate(R.layout.layout_masivos_planilla_devolucion, container, false);
        this.DOM();
        return this.viewPrincipal;
    }

    private void DOM() {
        rvDevolucionesMasivos = this.viewPrincipal.findViewById(R.id.rvDevolucionesMasivos);
        CoordinatorLayout clDevolucionesMasivos = this.viewPrincipal.findViewById(R.id.clDevolucionesMasivos);
        // The snackbar is created once with empty text, and each path sets its message right
        // before calling show.
        this.snackBarMasivosDevolucion = new SnackbarControllerApp().inicializarSnackBar(clDevolucionesMasivos, "", 3);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        this.rvDevolucionesMasivos.setLayoutManager(lm);

        // Without a connection no progress dialog is created and no thread is started, so the
        // handler never receives a message and never dismisses a dialog.
        if(AplicacionInfo.getNetworkState(getActivity())){
            this.progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(), getString(R.string.ConsultandoGuias));
            this.progressDialogControllerApp.show();
            new Thread(new RunnableBuscarGuiasDevolucion()).start();
        }else{
            this.snackBarMasivosDevolucion.setText(getString(R.string.SinAccesoInternet));
            this.snackBarMasivosDevolucion.show();
        }
    }

    /**
     * Handler para recibir los valores de las busquedas consultadas desde el hilo secundario y así
     * setear el recyclerview en la UI Thread.
     */
    private final Handler handlerGuiasDevolucion = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            // These keys must match the ones written in threadMsgDevolucion; a missing key would
            // read as false or 0 and fall into the error branch.
            boolean respuesta = msg.getData().getBoolean("respuestaEntrega");
            String mensaje = msg.getData().getString("mensaje");
            int statusCode = msg.getData().getInt("statusCode");
            if(respuesta){
                // A new adapter is built on every successful reply from the list the worker just
                // assigned, so each reply fully replaces what the list showed before.
                RVPlanillaDevolucionMasivos rvPlanillaDevolucionMasivos = new RVPlanillaDevolucionMasivos(LstGuiasDevolucion);
                rvDevolucionesMasivos.setAdapter(rvPlanillaDevolucionMasivos);
                rvPlanillaDevolucionMasivos.setOnClickDevolucionMasivos(new OnClickDevolucionesM());
                rvPlanillaDevolucionMasivos.notifyDataSetChanged();

                // The parent is the EntregasMasivos fragment whose tab host holds this fragment.
                // The exact class comparison means a subclass of EntregasMasivos would not get its
                // counter updated.
                Fragment fragmentoPadre =  (Fragment)getParentFragment();
                if(fragmentoPadre != null && fragmentoPadre.getClass() == EntregasMasivos.class){
                    EntregasMasivos entrega = (EntregasMasivos) fragmentoPadre;
                    if(LstGuiasDevolucion != null) {
                        // With 5 guides returned, SetContador sets the Devolucion tab counter text
                        // to "5".
                        entrega.SetContador(LstGuiasDevolucion.size(), EntregasMasivosDevolucion.this);
                    }
                }

                progressDialogControllerApp.dismiss();
            }else{
                progressDialogControllerApp.dismiss();
                // Only the two timeout codes get the timeout message; any other failure code,
                // including an object response on a success status, shows the generic
                // unknown-error text.
                if(statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE ||
                        statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER){
                    snackBarMasivosDevolucion.setText("Tiempo de respuesta agotado.");
                    snackBarMasivosDevolucion.show();
                }else{
                    snackBarMasivosDevolucion.setText(getString(R.string.ErrorDesconocido));
                    snackBarMasivosDevolucion.show();
                }
            }
        }
    };

    /**
     * Hilo secundario que consulta las guias en devolucion desde el servicio api.
     * Por respuesta seteará el recyclerview en el UI Thread.
     */
    private class RunnableBuscarGuiasDevolucion implements Runnable{
        /**
         * The string is resolved when the Runnable is constructed in DOM on the main thread, while
         * the fragment is attached, so the worker thread never calls getString itself.
         */
        private final String errorDesconocido = getString(R.string.ErrorDesconocido);

        @Override
        public void run() {
            // The request path is built from the current user's identification followed by "/2";
            // the final argument 60 is passed through to ServiciosHandler as given.
            ServiciosHandler.getSyncCustom("OperacionUrbanaController/ObtenerGuiasMensajeroEnZonaMasivos/" +
                                            AplicacionInfo.getCredencialUsuario().getIdentificacion() +
                                            "/2", null, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    // A TypeToken keeps the generic element type at runtime, so Gson deserializes
                    // each entry as OUGuiaIngresadaAppDC instead of a generic map.
                    Type listType = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>(){}.getType();
                    LstGuiasDevolucion = new Gson().fromJson(response.toString(), listType);
                    threadMsgDevolucion(true,"Exitoso.", statusCode);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    threadMsgDevolucion(false,errorDesconocido, statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadMsgDevolucion(false,errorDesconocido, statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgDevolucion(false,errorDesconocido, statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgDevolucion(false,errorDesconocido, statusCode);
                }
            }, 60);
        }
    }

    /**
     * Packs the result into a Bundle and sends it to the main-looper handler, which is how the
     * worker thread's outcome reaches UI code that must not run on that thread.
     */
    private void threadMsgDevolucion(boolean respuesta, String mensaje, int statusCode) {
        Message msg = handlerGuiasDevolucion.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("respuestaEntrega", respuesta);
        bundle.putString("mensaje", mensaje);
        bundle.putInt("statusCode", statusCode);
        msg.setData(bundle);
        handlerGuiasDevolucion.sendMessage(msg);
    }

    private class OnClickDevolucionesM implements RVPlanillaDevolucionMasivos.IOnClickPlanillaDevolucionMasivos{
        @Override
        public void onItemClick(View view, int position) {
            OUGuiaIngresadaAppDC dc = LstGuiasDevolucion.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when the user returns to this tab, not only on first
        // creation.
        new ComunDAO(getActivity()).ObtenerAplicacionInfo();
    }
}
