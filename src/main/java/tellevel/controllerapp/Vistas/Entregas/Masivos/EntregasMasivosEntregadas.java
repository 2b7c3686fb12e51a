/*
 * Shows the courier's mass-delivery guides fetched from the server in a list and reports their
 * count to the parent fragment. onCreateView loads application info through ComunDAO and then
 * calls DOM, which sets up the RecyclerView and snackbar and, when a network is available, starts
 * a worker thread. The worker's HTTP callbacks store the parsed list in LstGuiasEntregadas and
 * post a result through threadMsgEntregadas to a main-looper handler, which binds the adapter and
 * updates the parent counter or shows an error. The progress dialog opened in DOM is dismissed
 * only by that handler.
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
import tellevel.controllerapp.Vistas.Controles.GestionEntregasMasivos.RVPlanillaEntregadasMasivos;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntregasMasivosEntregadas extends Fragment {

    private View viewPrincipal;
    private ProgressDialogControllerApp progressDialogControllerApp;
    private RecyclerView rvEntregadasMasivos;
    private Snackbar snackbarEntregaMasivos;
    private List<OUGuiaIngresadaAppDC> LstGuiasEntregadas;
    private OUGuiaIngresadaAppDC GuiaSeleccionada;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        viewPrincipal = inflater.inflate(R.layout.layout_masivos_planilla_entregadas, container, false);
        // Application info is refreshed before the view is set up; onResume repeats this each time
        // the fragment comes back to the foreground.
        ComunDAO comunDAO = new ComunDAO(getActivity());
        comunDAO.ObtenerAplicacionInfo();

        DOM();
        return viewPrincipal;
    }

    private void DOM() {

        rvEntregadasMasivos = (RecyclerView) viewPrincipal.findViewById(R.id.rvEntregadasMasivos);
        // The RecyclerView shows no rows until it has a layout manager, so this is set before any
        // adapter can arrive from the handler.
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rvEntregadasMasivos.setLayoutManager(lm);
        CoordinatorLayout clEntregadasMasivos = (CoordinatorLayout) viewPrincipal.findViewById(R.id.clEntregadasMasivos);
        snackbarEntregaMasivos = new SnackbarControllerApp().inicializarSnackBar(clEntregadasMasivos, "", 3);

        // Offline, no thread starts and no progress dialog is created, so no adapter is ever
        // attached and progressDialogControllerApp stays null.
        if (AplicacionInfo.getNetworkState(getActivity())) {

            progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(), getString(R.string.ConsultandoGuias));
            progressDialogControllerApp.show();
            // The request runs on a new thread; its callbacks only write the list field and post a
            // message, so every view change happens in handlerGuiasEntregadas.
            new Thread(new RunnableGuiasEntregadas()).start();
        } else {
            snackbarEntregaMasivos.setText(getString(R.string.SinAccesoInternet));
            snackbarEntregaMasivos.show();

        }
    }

    /**
     * Requests the guides for the current user's identification with the fixed trailing segment 3;
     * each of the three failure overloads, whatever shape the error body has, reports false with
     * its status code.
     */
    private class RunnableGuiasEntregadas implements Runnable {
        @Override
        public void run() {
            ServiciosHandler.getSyncCustom("OperacionUrbanaController/ObtenerGuiasMensajeroEnZonaMasivos/" + AplicacionInfo.getCredencialUsuario().getIdentificacion() + "/" + 3, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Type listType = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                    }.getType();
                    // Gson needs the TypeToken to keep the element type; an empty array gives an
                    // empty list, so the handler sets the counter to 0. The field is written
                    // before the message is sent, so the handler reads this result.
                    LstGuiasEntregadas = new Gson().fromJson(response.toString(), listType);
                    threadMsgEntregadas(true, "Exitoso.", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadMsgEntregadas(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgEntregadas(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgEntregadas(false, "Error", statusCode);
                }

            }, 60);
        }

    }

    ;

    /**
     * Runs on the main looper so the views, adapter and dialog are touched only from the UI
     * thread. It reads the keys written by threadMsgEntregadas; a missing boolean reads as false
     * and takes the error path.
     */
    private final Handler handlerGuiasEntregadas = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            boolean respuesta = msg.getData().getBoolean("respuestaEntrega");
            String mensaje = msg.getData().getString("mensaje");
            int statusCode = msg.getData().getInt("statusCode");

            if (respuesta) {
                // A new adapter over LstGuiasEntregadas replaces any earlier one, and the click
                // listener indexes that same list by position.
                RVPlanillaEntregadasMasivos rvPlanillaEntregadasMasivos = new RVPlanillaEntregadasMasivos(LstGuiasEntregadas);
                rvEntregadasMasivos.setAdapter(rvPlanillaEntregadasMasivos);
                rvPlanillaEntregadasMasivos.notifyDataSetChanged();
                rvPlanillaEntregadasMasivos.setOnClickEntregasMasivos(new OnClickEntregaMasivo());
                Fragment fragmentoPadre = getParentFragment();
                // The exact-class comparison skips subclasses of EntregasMasivos. The count is
                // pushed only when the list exists; for example, 7 guides set the counter to 7,
                // with this fragment passed as the source.
                if (fragmentoPadre != null && fragmentoPadre.getClass() == EntregasMasivos.class) {
                    EntregasMasivos entrega = (EntregasMasivos) fragmentoPadre;
                    if (LstGuiasEntregadas != null) {
                        entrega.SetContador(LstGuiasEntregadas.size(), EntregasMasivosEntregadas.this);
                    }
                }
                progressDialogControllerApp.dismiss();
            } else {
                progressDialogControllerApp.dismiss();
                // Both timeout codes share one message; any other status shows the generic
                // unknown-error string.
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER) {
                    snackbarEntregaMasivos.setText("Tiempo de respuesta agotado.");
                    snackbarEntregaMasivos.show();
                } else {
                    snackbarEntregaMasivos.setText(getString(R.string.ErrorDesconocido));
                    snackbarEntregaMasivos.show();
                }
            }

        }
    };

    /**
     * Packs the result under the keys handlerGuiasEntregadas reads and queues it on the main
     * looper, so the worker thread can call it.
     */
    private void threadMsgEntregadas(boolean respuesta, String mensaje, int statusCode) {
        Message msg = handlerGuiasEntregadas.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putString("mensaje", mensaje);
        bundle.putInt("statusCode", statusCode);
        bundle.putBoolean("respuestaEntrega", respuesta);
        handlerGuiasEntregadas.sendMessage(msg);
    }

    /**
     * Records the tapped guide in GuiaSeleccionada, using the adapter position as an index into
     * LstGuiasEntregadas, the list the adapter was built from.
     */
    private class OnClickEntregaMasivo implements RVPlanillaEntregadasMasivos.IOnClickEntregasMasivos {

        @Override
        public void onItemClick(View view, int position) {
            GuiaSeleccionada = LstGuiasEntregadas.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(getActivity());
        comunDAO.ObtenerAplicacionInfo();
    }

}
