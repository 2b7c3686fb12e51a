/*
 * Fetches the returned guides for the current messenger from the server and lists them in a
 * RecyclerView. cargarDOM prepares the views and, when there is network access, shows a progress
 * dialog and starts RunnableBuscarGuiasDevolucion on its own thread. That runnable makes a
 * synchronous HTTP GET, parses the JSON array into lstGuiasEntregadas and reports the outcome
 * through threadMsgDevolucion. The main-looper handler then binds the adapter, passes the list
 * size to the parent tab counter and dismisses the dialog. lstGuiasEntregadas is shared by the
 * worker thread and the main thread, and it is assigned before the message is sent.
 */
package tellevel.controllerapp.Vistas.Entregas.Auditoria;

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
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.GestionEntregasAuditoria.RVPlanillaDevolucionesAud;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntregaDevolucionAuditorFrag extends Fragment {
    View viewPrincipal;
    RecyclerView rvDevoluciones;
    Snackbar snackbarDevoluciones;
    ProgressDialogControllerApp progressDialogControllerApp;
    RVPlanillaDevolucionesAud rvPlanillaDevolucionesAud;
    /**
     * Written by the HTTP success callback and read by the handler. It stays null if no request
     * ran or the request failed.
     */
    List<OUGuiaIngresadaAppDC> lstGuiasEntregadas;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        viewPrincipal = inflater.inflate(R.layout.layout_auditor_planilla_devoluciones, container, false);
        ComunDAO comunDAO = new ComunDAO(getActivity());
        // Runs before cargarDOM, whose request path is built from AplicacionInfo.getIdMensajero().
        comunDAO.ObtenerAplicacionInfo();
        cargarDOM();
        return viewPrincipal;
    }

    private void cargarDOM(){

        rvDevoluciones = (RecyclerView) viewPrincipal.findViewById(R.id.rvDevoluciones);
        CoordinatorLayout clDevolucionesAuditor = (CoordinatorLayout) viewPrincipal.findViewById(R.id.clDevolucionesAuditor);
        // The snackbar is created with empty text, and the text is set before each show.
        snackbarDevoluciones = new SnackbarControllerApp().inicializarSnackBar(clDevolucionesAuditor, "",  3);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rvDevoluciones.setLayoutManager(lm);


        // Without network, no dialog is shown and no request starts, so the list stays null and no
        // adapter is set.
        if(AplicacionInfo.getNetworkState(getActivity())){
            // The dialog exists only on this path, and both handler branches dismiss it.
            progressDialogControllerApp=new ProgressDialogControllerApp(getActivity(), getString(R.string.ConsultandoGuias));
            progressDialogControllerApp.show();
            // getSync blocks until the reply arrives, so it runs off the main thread.
            new Thread(new RunnableBuscarGuiasDevolucion()).start();

        }
        else
        {
            snackbarDevoluciones.setText(getString(R.string.SinAccesoInternet));
            snackbarDevoluciones.show();
        }

    }

    //region "Hilos"

    private final Handler handlerGuiasDevolucion = new Handler(Looper.getMainLooper() )
    {
        // Bound to the main looper, so these view updates run on the UI thread no matter which
        // thread sent the message.
        @Override
        public void handleMessage(android.os.Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }


            boolean respuesta = msg.getData().getBoolean("respuestaEntrega");
            msg.getData().getString("mensaje");
            if (respuesta) {
                // The adapter is rebuilt from the list on each successful reply. For example, a
                // three-element JSON array gives three rows, and the tab counter shows 3.
                rvPlanillaDevolucionesAud = new RVPlanillaDevolucionesAud(lstGuiasEntregadas);
                rvDevoluciones.setAdapter(rvPlanillaDevolucionesAud);
                rvPlanillaDevolucionesAud.notifyDataSetChanged();
                // The tab counter updates only when this fragment is nested in exactly
                // EntregaAuditoriaFrag. A fragment already detached has no parent, so the counter
                // is left alone.
                Fragment fragmentoPadre = getParentFragment();
                if(fragmentoPadre != null && fragmentoPadre.getClass() == EntregaAuditoriaFrag.class){
                    EntregaAuditoriaFrag  entrega = (EntregaAuditoriaFrag) fragmentoPadre;
                    entrega.SetContador(lstGuiasEntregadas.size(), EntregaDevolucionAuditorFrag.this);
                }
                progressDialogControllerApp.dismiss();
            }
            else {
                // On failure the message sent by the worker is not used; a fixed text is shown
                // instead.
                progressDialogControllerApp.dismiss();
                snackbarDevoluciones.setText("Error al consultar devoluciones");
                snackbarDevoluciones.show();
            }

        }
    };

    /**
     * Packs the outcome into a Bundle and queues it on the main-looper handler, which is what lets
     * the HTTP callbacks reach the UI.
     */
    private void threadMsgDevolucion(boolean Respuesta, String Mensaje) {
        //Define el mensaje
        android.os.Message msg = handlerGuiasDevolucion.obtainMessage();
        //Configuración para devolver información del Thread
        // handler.
        Bundle bundle = new Bundle();
        // The Bundle is attached before it is filled; this works because the message keeps the
        // same Bundle object that is filled next.
        msg.setData(bundle);
        //Agregar al objeto datos
        bundle.putBoolean("respuestaEntrega", Respuesta);
        bundle.putString("mensaje", Mensaje);
        //Envio de mensaje al handler
        handlerGuiasDevolucion.sendMessage(msg);
    }

    private class RunnableBuscarGuiasDevolucion implements Runnable{
        /**
         * Resolved when the runnable is constructed in cargarDOM, while the fragment is attached,
         * and not later on the worker thread.
         */
        private final String errorDesconocido = getString(R.string.ErrorDesconocido);

        @Override
        public void run() {
            // The request path ends with the messenger id, so the server returns only that
            // messenger's guides.
            ServiciosHandler.getSync("OperacionUrbanaController/ObtenerGuiasDevolucionAuditor/"+ AplicacionInfo.getIdMensajero(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    // The anonymous TypeToken subclass keeps the generic element type that erasure
                    // would otherwise lose, so Gson builds OUGuiaIngresadaAppDC objects rather
                    // than maps.
                    Type listType = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                    }.getType();
                    lstGuiasEntregadas = new Gson().fromJson(response.toString(), listType);
                    threadMsgDevolucion(true, "Exitoso.");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Each of the three onFailure overloads (string body, JSON object body, JSON
                    // array body) reports the same failure.
                    threadMsgDevolucion(false, errorDesconocido);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgDevolucion(false, errorDesconocido);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgDevolucion(false, errorDesconocido);
                }
            });

        }
    }

    //endregion
}
