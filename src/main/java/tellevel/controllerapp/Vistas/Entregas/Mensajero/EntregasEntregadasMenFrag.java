/*
 * Loads the guides the current messenger has delivered and shows them in a vertical list. When the
 * view is created, a network check either shows a no-internet snackbar or opens a progress dialog
 * and starts a worker thread that requests the list by messenger id. The parsed list is kept in
 * LstGuiasEntregadas. The outcome is posted through handlerGuiasEntregadas to the main thread. On
 * success it binds the list to a new adapter, reports its size to the parent fragment and
 * dismisses the dialog; on failure it shows a toast.
 */
package tellevel.controllerapp.Vistas.Entregas.Mensajero;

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
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.GestionEntregasMensajero.RVPlanillaEntregadasMen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntregasEntregadasMenFrag extends Fragment
{
    //region Variables Globales
    private Snackbar snackbarEntregadasM;
    private RecyclerView rvEntregadasMensajeria;
    private RVPlanillaEntregadasMen rvPlanillaEntregadasMen;
    /**
     * Assigned by the worker thread on a successful response, before the success message is
     * posted, so the main-thread handler reads it only after it is set.
     */
    private List<OUGuiaIngresadaAppDC> LstGuiasEntregadas;
    /**
     * Created only when the network check passes. The handler dismisses it on both outcomes; with
     * no network, no message is ever sent.
     */
    private ProgressDialogControllerApp progressDialogControllerApp;
    /**
     * Set by the row click listener to the guide at the clicked position.
     */
    private OUGuiaIngresadaAppDC GuiaSeleccionada;
    private View viewPrincipal;
    //endregion
    //region Eventos de la clase

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        viewPrincipal = inflater.inflate(R.layout.layout_mensajero_planilla_entregadas, container, false);
        ComunDAO comunDAO = new ComunDAO(getActivity());
        // Runs before DOM(), which starts the request built from AplicacionInfo.getIdMensajero().
        // onResume repeats this call.
        comunDAO.ObtenerAplicacionInfo();
        DOM();
        return viewPrincipal;
    }

    private void DOM()
    {
        rvEntregadasMensajeria = (RecyclerView)viewPrincipal.findViewById(R.id.rvEntregadasMensajeria);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rvEntregadasMensajeria.setLayoutManager(lm);
        CoordinatorLayout clEntregadasMensajeria = (CoordinatorLayout)viewPrincipal.findViewById(R.id.clEntregadasMensajeria);
        snackbarEntregadasM = new SnackbarControllerApp().inicializarSnackBar(clEntregadasMensajeria, "", 3);
        // Without connectivity no thread starts and no dialog is created, so the list stays empty
        // and the snackbar is the only feedback.
        if(AplicacionInfo.getNetworkState(getActivity()))
        {
            progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(), getString(R.string.ConsultandoGuias));
            progressDialogControllerApp.show();
            // The request runs off the main thread, and its callbacks reach the UI only through
            // threadMsgEntregadas.
            new Thread(new RunnableGuiasEntregadas()).start();
        }
        else
        {
            snackbarEntregadasM.setText(getString(R.string.SinAccesoInternet));
            snackbarEntregadasM.show();
        }
    }
    //endregion

    //region Threads Utilizados
    private void threadMsgEntregadas(boolean respuesta, String mensaje, int statusCode)
    {
        // Packs the outcome under the keys the handler reads: "mensaje", "statusCode" and
        // "respuestaEntrega". A mismatched key would make the handler read the Bundle defaults of
        // null, 0 and false.
        Message msg = handlerGuiasEntregadas.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putString("mensaje", mensaje);
        bundle.putInt("statusCode", statusCode);
        bundle.putBoolean("respuestaEntrega", respuesta);
        handlerGuiasEntregadas.sendMessage(msg);
    }
    //endregion
    //região handlers
    private final Handler handlerGuiasEntregadas = new Handler(Looper.getMainLooper())
    {
        // Runs on the main looper, so it may touch the RecyclerView, the dialog and toasts
        // whichever thread sent the message.
        public void handleMessage(Message msg)
        {
            boolean respuesta = msg.getData().getBoolean("respuestaEntrega");
            String mensaje = msg.getData().getString("mensaje");
            int statusCode = msg.getData().getInt("statusCode");
            if(respuesta)
            {
                // A fresh adapter is built on each success over the list the worker thread
                // assigned, so the click listener must be attached to this new instance.
                rvPlanillaEntregadasMen = new RVPlanillaEntregadasMen(LstGuiasEntregadas);
                rvEntregadasMensajeria.setAdapter(rvPlanillaEntregadasMen);
                rvPlanillaEntregadasMen.notifyDataSetChanged();
                rvPlanillaEntregadasMen.setOnClickEntregadaMen(new OnItemClickEntregada());
                Fragment fragmentoPadre = getParentFragment();
                // Compares exact classes, so a parent that is a subclass of EntregaMensajeriaFrag,
                // or no parent at all, gets no count update.
                if(fragmentoPadre != null && fragmentoPadre.getClass() == EntregaMensajeriaFrag.class)
                {
                    EntregaMensajeriaFrag entrega = (EntregaMensajeriaFrag)fragmentoPadre;
                    // Example: a response with 5 guides passes 5 together with this fragment.
                    entrega.SetContador(LstGuiasEntregadas.size(), EntregasEntregadasMenFrag.this);
                }
                progressDialogControllerApp.dismiss();
            }
            else
            {
                progressDialogControllerApp.dismiss();
                // The dialog is dismissed before this check, so a detached fragment still closes
                // it but shows no toast, which needs a Context.
                if(getActivity() == null)
                {
                    return;
                }
                // Both timeout codes share one fixed message. Any other failure shows the text
                // passed in, which each failure callback sets to "Error".
                if(statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER)
                {
                    Toast.makeText(getActivity(), "Tiempo de respuesta agotado.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    //endregion
    //region Listeners

    @Override
    public void onResume()
    {
        super.onResume();
        ComunDAO oComun = new ComunDAO(getActivity());
        oComun.ObtenerAplicacionInfo();
    }

    //region OnItemClickListeners
    private class OnItemClickEntregada implements RVPlanillaEntregadasMen.IOnClickEntregadasMen
    {
        @Override
        public void onItemClick(View view, int position)
        {
            // Only records the selection. The position indexes the same list the adapter was built
            // from.
            GuiaSeleccionada = LstGuiasEntregadas.get(position);
        }
    }
    //endregion
    //region Runnables
    private class RunnableGuiasEntregadas implements Runnable
    {
        @Override
        public void run()
        {
            // The path is the endpoint followed by the messenger id, read from AplicacionInfo when
            // the request runs.
            ServiciosHandler.getSyncCustom("OperacionUrbanaController/ObtenerGuiasEntregadasMensajero/" + AplicacionInfo.getIdMensajero(), null, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response)
                {
                    super.onSuccess(statusCode, headers, response);
                    // TypeToken keeps the generic element type, so Gson builds
                    // OUGuiaIngresadaAppDC objects rather than maps.
                    Type listType = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>(){}.getType();
                    LstGuiasEntregadas = new Gson().fromJson(response.toString(), listType);
                    threadMsgEntregadas(true, "Exitoso.", statusCode);
                }

                // The three failure overloads cover a plain-text body, a JSON object body and a
                // JSON array body. Each reports false with its status code, so the handler can
                // pick the timeout message.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadMsgEntregadas(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgEntregadas(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgEntregadas(false, "Error", statusCode);
                }
            }, 10);
        }
    }
    //endregion
    //endregion
}
