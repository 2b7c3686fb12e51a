/*
 * Fetches the guides delivered for the current messenger on a worker thread and lists them in a
 * RecyclerView. onCreateView inflates the layout, calls ObtenerAplicacionInfo and then cargarDOM,
 * which wires the views and, when the network is available, shows a progress dialog and starts
 * RunnableGuiasEntregadas. The HTTP callbacks store the parsed list in lstGuiasEntregadas and
 * report through threadMsgEntregadas to a main-looper Handler. That Handler builds the adapter and
 * updates the parent's counter, or shows a snackbar. The list is written on the worker thread
 * before the success message is sent, so the Handler reads it only afterwards.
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
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.GestionEntregasAuditoria.RVPlanillaEntregadasAud;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntregaEntregadasAuditorFrag extends Fragment {
    View viewPrincipal;
    /**
     * Replaced in onSuccess on the worker thread and read in the Handler only when
     * respuestaEntrega is true.
     */
    List<OUGuiaIngresadaAppDC> lstGuiasEntregadas;
    RecyclerView rvEntregadasA;
    RVPlanillaEntregadasAud rvPlanillaEntregadasAud;
    Snackbar snackbarEntregadasAud;
    ProgressDialogControllerApp progressDialogControllerApp;

    /**
     * Bound to the main looper so that adapter, dialog and snackbar changes run on the UI thread,
     * whichever thread sends the message.
     */
    private final Handler handlerGuiasEntregadas = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            // These keys must match the ones threadMsgEntregadas writes; a missing key reads as
            // false or 0.
            final boolean respuesta = msg.getData().getBoolean("respuestaEntrega");
            final int statusCode = msg.getData().getInt("statusCode");
            if (respuesta) {
                // Each successful reply builds a new adapter over the newly parsed list rather
                // than updating the old one.
                rvPlanillaEntregadasAud = new RVPlanillaEntregadasAud(lstGuiasEntregadas);
                rvEntregadasA.setAdapter(rvPlanillaEntregadasAud);
                rvPlanillaEntregadasAud.notifyDataSetChanged();
                Fragment fragmentoPadre = getParentFragment();
                // The exact class is compared, so a subclass of EntregaAuditoriaFrag as parent
                // would not get the count.
                if(fragmentoPadre != null && fragmentoPadre.getClass() == EntregaAuditoriaFrag.class){
                    EntregaAuditoriaFrag entrega = (EntregaAuditoriaFrag) fragmentoPadre;
                    entrega.SetContador(lstGuiasEntregadas.size(),EntregaEntregadasAuditorFrag.this);
                }
                // The dialog is dismissed on both branches; messages are only sent after cargarDOM
                // has created and shown it.
                progressDialogControllerApp.dismiss();
            } else {
                progressDialogControllerApp.dismiss();
                // The two timeout codes get their own message; any other failure code falls to the
                // generic text.
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER) {
                    snackbarEntregadasAud.setText("Tiempo de respuesta agotado.");
                    snackbarEntregadasAud.show();
                } else {
                    snackbarEntregadasAud.setText("Error al consultar guías entregadas");
                    snackbarEntregadasAud.show();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewPrincipal = inflater.inflate(R.layout.layout_auditor_planilla_entregadas, container, false);
        ComunDAO cmDao = new ComunDAO(getActivity());
        cmDao.ObtenerAplicacionInfo();
        cargarDOM();
        return viewPrincipal;
    }

    private void cargarDOM() {
        rvEntregadasA = (RecyclerView) viewPrincipal.findViewById(R.id.rvEntregadasA);
        CoordinatorLayout clEntregadasAuditor = (CoordinatorLayout) viewPrincipal.findViewById(R.id.clEntregadasAuditor);
        // One snackbar is created with empty text and reused; each caller sets its text before
        // showing it.
        snackbarEntregadasAud = new SnackbarControllerApp().inicializarSnackBar(clEntregadasAuditor, "", 3);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvEntregadasA.setLayoutManager(linearLayoutManager);

        // When offline, no dialog or thread is started, so the Handler never runs and
        // progressDialogControllerApp stays null.
        if (AplicacionInfo.getNetworkState(getActivity())) {
            progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(), getString(R.string.ConsultandoGuias));
            progressDialogControllerApp.show();
            new Thread(new RunnableGuiasEntregadas()).start();
        } else {
            snackbarEntregadasAud.setText(getString(R.string.SinAccesoInternet));
            snackbarEntregadasAud.show();
        }
    }

    /**
     * The bundle is attached before it is filled, which works because the message holds that same
     * Bundle object. The "mensaje" entry is not read by the Handler.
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

    private class RunnableGuiasEntregadas implements Runnable {

        @Override
        public void run() {
            // The request path ends with the messenger id. The callbacks report through the
            // Handler instead of touching views directly.
            ServiciosHandler.getSyncCustom("OperacionUrbanaController/ObtenerGuiasEntregadasAuditor/" + AplicacionInfo.getIdMensajero(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    // The TypeToken keeps the generic element type, so Gson builds
                    // OUGuiaIngresadaAppDC objects rather than untyped maps.
                    Type listType = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                    }.getType();
                    // An empty JSON array gives an empty list, and the Handler then passes a count
                    // of 0 to the parent.
                    lstGuiasEntregadas = new Gson().fromJson(response.toString(), listType);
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
            }, 5);
        }
    }
}
