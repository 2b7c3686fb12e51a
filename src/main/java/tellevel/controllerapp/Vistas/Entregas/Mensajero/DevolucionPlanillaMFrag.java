/*
 * Loads and lists the courier's return waybills. When the view is created, cargarDOM checks
 * connectivity. If online, it shows a progress dialog and starts a worker thread that requests the
 * list for the current courier id and parses the JSON array with Gson. The worker then posts a
 * result message to a main-looper Handler. On success the handler binds the list to the
 * RecyclerView, reports its size to a parent EntregaMensajeriaFrag and dismisses the dialog; on
 * failure it dismisses the dialog and shows a toast. Tapping a row stores that waybill in
 * AplicacionInfo and opens Explorador with its number.
 */
package tellevel.controllerapp.Vistas.Entregas.Mensajero;

import android.content.Intent;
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
import android.widget.Toast;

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
import tellevel.controllerapp.Vistas.Controles.GestionEntregasMensajero.RVPlanillaDevolucionMen;
import tellevel.controllerapp.Vistas.Explorador.Explorador;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevolucionPlanillaMFrag extends Fragment {

    View viewPrincipal;
    private ProgressDialogControllerApp progressDialogControllerApp;
    private RecyclerView rvDevolucionesMensajeria;
    private RVPlanillaDevolucionMen rvPlanillaDevolucionMen;
    private List<OUGuiaIngresadaAppDC> LstGuiasDevolucion;
    private Snackbar snackbarDevolucionM;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        viewPrincipal = inflater.inflate(R.layout.layout_mensajero_planilla_devoluciones, container, false);
        // Called before cargarDOM, which reads AplicacionInfo for the network state and the
        // courier id.
        ComunDAO comunDAO = new ComunDAO(getActivity());
        comunDAO.ObtenerAplicacionInfo();
        cargarDOM();

        return viewPrincipal;
    }

    /**
     * Sets up the snackbar and the list layout first, so both exist whether or not the request is
     * started. When offline, no progress dialog is created and no request is made.
     */
    private void cargarDOM() {

        CoordinatorLayout clDevolucionesMensajeria = (CoordinatorLayout) viewPrincipal.findViewById(R.id.clDevolucionesMensajeria);
        // Created with empty text; the real message is set just before show.
        snackbarDevolucionM = new SnackbarControllerApp().inicializarSnackBar(clDevolucionesMensajeria,"",3);
        rvDevolucionesMensajeria = (RecyclerView)viewPrincipal.findViewById(R.id.rvDevolucionesMensajeria);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rvDevolucionesMensajeria.setLayoutManager(lm);

        if (AplicacionInfo.getNetworkState(getActivity())) {
            progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(), getString(R.string.ConsultandoGuias));
            progressDialogControllerApp.show();
            // The request runs on this separate thread, and its outcome reaches the UI only
            // through threadMsgDevolucion.
            new Thread(new RunnableBuscarGuiasDevolucion()).start();
        }
        else {
            snackbarDevolucionM.setText(getString(R.string.SinAccesoInternet));
            snackbarDevolucionM.show();
        }
    }

    /**
     * The Bundle is attached before it is filled, which still works because the message holds the
     * same Bundle object. The keys must match those read in handleMessage.
     */
    private void threadMsgDevolucion(boolean respuesta,String mensaje) {
        Message msg = handlerGuiasDevolucion.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);

        bundle.putBoolean("respuestaEntrega", respuesta);
        bundle.putString("mensaje",mensaje);
        handlerGuiasDevolucion.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even though messages are
     * sent from the worker.
     */
    private final Handler handlerGuiasDevolucion = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            boolean respuesta = msg.getData().getBoolean("respuestaEntrega");
            String mensaje = msg.getData().getString("mensaje");

            if(respuesta) {

                // LstGuiasDevolucion was assigned by the worker before it sent the success
                // message. An empty JSON array gives an empty list and a count of 0.
                rvPlanillaDevolucionMen = new RVPlanillaDevolucionMen(LstGuiasDevolucion);
                rvDevolucionesMensajeria.setAdapter(rvPlanillaDevolucionMen);
                rvPlanillaDevolucionMen.notifyDataSetChanged();
                rvPlanillaDevolucionMen.iOnClickPlanillaDevolucion(new OnClickPlanillaDevolucion());
                Fragment fragmentoPadre = getParentFragment();
                // Uses exact class equality, so a parent that is a subclass of
                // EntregaMensajeriaFrag receives no count.
                if(fragmentoPadre != null && fragmentoPadre.getClass()==EntregaMensajeriaFrag.class){
                    EntregaMensajeriaFrag entrega=(EntregaMensajeriaFrag)fragmentoPadre;
                    entrega.SetContador(LstGuiasDevolucion.size(),DevolucionPlanillaMFrag.this);
                }

                progressDialogControllerApp.dismiss();
            }
            else{
                // The dialog is dismissed first, so it closes even when the fragment is detached
                // and no toast can be shown.
                progressDialogControllerApp.dismiss();
                if(getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), mensaje,Toast.LENGTH_SHORT).show();
            }

        }
    };

    private class RunnableBuscarGuiasDevolucion implements Runnable {
        /**
         * Resolved when the runnable is constructed in cargarDOM, while the fragment is attached,
         * so the worker never calls getString itself.
         */
        private final String errorDesconocido = getString(R.string.ErrorDesconocido);

        @Override
        public void run() {

            // The courier id is appended as the last path segment of the request.
            ServiciosHandler.getSync("OperacionUrbanaController/ObtenerGuiasDevolucionMensajero/" + AplicacionInfo.getIdMensajero(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    // The TypeToken keeps the generic element type, so Gson builds
                    // OUGuiaIngresadaAppDC objects rather than maps.
                    Type listType = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {}.getType();
                    LstGuiasDevolucion = new Gson().fromJson(response.toString(), listType);
                    threadMsgDevolucion(true,"Exitoso.");


                }

                // Each of the three failure overloads reports the same generic error. Whatever
                // form the error body takes, the dialog is still dismissed.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadMsgDevolucion(false,errorDesconocido);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgDevolucion(false,errorDesconocido);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgDevolucion(false,errorDesconocido);
                }
            });


        }
    }

    /**
     * The clicked position indexes LstGuiasDevolucion, the same list that was passed to the
     * adapter.
     */
    private class OnClickPlanillaDevolucion implements RVPlanillaDevolucionMen.IOnClickPlanillaDevolucion{

        @Override
        public void onItemClick(View view, int position) {
            OUGuiaIngresadaAppDC GuiaSeleccionada = LstGuiasDevolucion.get(position);
            if (GuiaSeleccionada != null) {
                // The chosen waybill is stored in AplicacionInfo, and its number is also passed to
                // Explorador as the "NumeroGuia" extra.
                AplicacionInfo.setGuiaSeleccionada(GuiaSeleccionada);
                Intent intento = new Intent(getActivity(), Explorador.class);
                Bundle bundle = new Bundle();
                bundle.putLong("NumeroGuia", GuiaSeleccionada.getNumeroGuia());
                intento.putExtras(bundle);
                startActivity(intento);
            }

        }
    }


    /**
     * Repeats the application info call on every resume, but it does not reload the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(getActivity());
        comunDAO.ObtenerAplicacionInfo();
    }

}
