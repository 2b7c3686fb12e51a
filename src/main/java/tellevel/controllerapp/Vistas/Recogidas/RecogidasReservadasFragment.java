/*
 * Shows the courier's reserved pickups in a grid and opens a pickup for management when an
 * unhandled one is tapped. Without a network, the list comes straight from the local store. With a
 * network, a background thread queries the server and hands the outcome to a main-thread handler.
 * On success, that handler fills the grid, saves the list locally and, if no state-change reasons
 * are stored yet, starts a second request for them. If the first request times out, the handler
 * falls back to the local list. Both requests share one progress dialog field, and the pickup
 * count is passed to the parent fragment.
 */
package tellevel.controllerapp.Vistas.Recogidas;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Raps.RapsDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Recogidas.RecogidasDAO;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.EnumActoresRecogidaDC;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGMotivoEstadoSolRecogidaDC;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.RecogidasReservadasAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecogidasReservadasFragment extends Fragment {

    private ParametrosDAO parametrosDAO;
    private RecogidasDAO recogidasDAO;
    private RapsDAO rapsDAO;

    private ViewGroup viewGroup;
    private LayoutInflater layoutInflater;
    private View viewPrincipal;
    private GridView gReservadas;
    /**
     * One dialog field serves both the pickups request and the reasons request, so each handler
     * dismisses whatever dialog is currently assigned.
     */
    private ProgressDialog progressDialogReservas;

    /**
     * Written by the request's callback thread and read by the handler. The read is correct only
     * because it happens after the message that the callback sends once the assignment is done.
     */
    private List<RGRecogidasDC> recogidasReservadas;
    private RecogidasReservadasAdapter recogidasReservadasAdapter;
    private List<RGMotivoEstadoSolRecogidaDC> motivos;

    /**
     * The pickup last tapped in the grid, kept as fragment state after the click handler finishes.
     */
    private RGRecogidasDC recogidaSeleccionada;
    private RGMotivoEstadoSolRecogidaDC MotivoSeleccionado;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        this.parametrosDAO=new ParametrosDAO(getActivity());
        this.recogidasDAO = new RecogidasDAO(getActivity());
        this.rapsDAO=new RapsDAO(this.getActivity());

        // Infla el layout principal y asigna el listener de la grilla.
        viewPrincipal = inflater.inflate(R.layout.layout_recogidas_reservadas_fragment, viewGroup, false);
        gReservadas = (GridView) viewPrincipal.findViewById(R.id.gridReservadas);

        gReservadas.setOnItemClickListener(new gReservadasOnClick());
        // The local list is read before the network check. Offline it is shown as is; online it is
        // replaced when the request succeeds or reloaded on a timeout.
        recogidasReservadas = recogidasDAO.ConsultarRecogidasFijas();
        // Offline with no local list, only a toast is shown and the grid stays without an adapter.
        if(!AplicacionInfo.getNetworkState(getActivity())){
            if (recogidasReservadas != null) {
                setContadorReservas(recogidasReservadas.size());
                recogidasReservadasAdapter = new RecogidasReservadasAdapter(getActivity(), R.id.gridReservadas, recogidasReservadas);
                gReservadas.setAdapter(recogidasReservadasAdapter);
            } else {
                Toast.makeText(getActivity(), getString(R.string.ActiveSuPlan), Toast.LENGTH_SHORT).show();
            }
        }else{
            progressDialogReservas = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            progressDialogReservas.setMessage("Consultando recogidas reservadas...");
            // The dialog cannot be cancelled, so it stays up until one of the handlers dismisses
            // it.
            progressDialogReservas.setCancelable(false);
            progressDialogReservas.show();
            // The service call runs off the main thread, and its callbacks touch views only
            // through handlerConsultarReservas.
            new Thread(new RunnableConsultarRecogidasReservadas()).start();
        }

        return viewPrincipal;
    }

    private class gReservadasOnClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try{
                // The item comes from whichever adapter is set on the grid, so it is the same
                // object the adapter holds.
                recogidaSeleccionada = (RGRecogidasDC) parent.getAdapter().getItem(position);
                // Only pickups with state 0 open the management screen; tapping any other state
                // does nothing.
                if(recogidaSeleccionada.getEstado() == 0){
                    AplicacionInfo.setRecogidaReservada(recogidaSeleccionada);
                    Bundle bundle = new Bundle();
                    String recogidaString = new Gson().toJson(recogidaSeleccionada);
                    // A pickup type of 2 sets the origin to "RecogidaEsporadica", and every other
                    // type, for example 1, sets it to "RecogidaFija". The pickup itself travels as
                    // Gson JSON under "Objeto" and is also stored in AplicacionInfo.
                    bundle.putString("Origen", (recogidaSeleccionada.getTipoRecogida() == 2 ? "RecogidaEsporadica" : "RecogidaFija"));
                    bundle.putString("Objeto", recogidaString);
                    Intent intent = new Intent(getActivity(), RecogidasGestionReservaActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private class RunnableConsultarRecogidasReservadas implements Runnable{

        @Override
        public void run() {
            // The user identification is appended as the last path segment. Each outcome, success
            // or any of the three failure shapes, ends in exactly one message to the handler.
            ServiciosHandler.getSyncCustom("Recogidas/ObtenerRecogidasReservadasMensajero/" + AplicacionInfo.getIdentificacionUsuario(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds RGRecogidasDC objects rather than maps.
                    Type listType = new TypeToken<ArrayList<RGRecogidasDC>>(){}.getType();
                    recogidasReservadas = new Gson().fromJson(response.toString(), listType);
                    threadMsgConsultarReservas(true, "Exitoso.", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgConsultarReservas(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgConsultarReservas(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // For plain-text failures, the server's text becomes the toast message. The
                    // two JSON failure variants send only "Error".
                    threadMsgConsultarReservas(false, responseString, statusCode);
                }
            }, 5);
        }
    }

    private void threadMsgConsultarReservas(boolean respuesta, String mensaje, int statusCode){
        // The bundle is attached before it is filled. This works because the message holds the
        // same Bundle object, so the later puts are still delivered.
        Message msg = handlerConsultarReservas.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putBoolean("estado", respuesta);
        bundle.putString("mensaje", mensaje);
        bundle.putInt("statusCode", statusCode);
        handlerConsultarReservas.sendMessage(msg);
    }

    /**
     * Runs on the main looper, so it may update the grid, toasts and dialog even though the
     * message comes from the request thread.
     */
    private final Handler handlerConsultarReservas = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            boolean respuesta = msg.getData().getBoolean("estado");
            int statusCode = msg.getData().getInt("statusCode");
            String mensaje = msg.getData().getString("mensaje");

            // The dialog is closed first on every path, including failures.
            progressDialogReservas.dismiss();
            if (respuesta) {
                if (recogidasReservadas != null) {
                    // A successful but empty list changes nothing: the grid keeps its previous
                    // adapter and the count is not updated. Only a null list resets the count to
                    // 0.
                    if(recogidasReservadas.size() > 0){
                        recogidasReservadasAdapter = new RecogidasReservadasAdapter(getActivity(), R.id.gridReservadas, recogidasReservadas);
                        gReservadas.setAdapter(recogidasReservadasAdapter);
                        // The fetched list is saved locally, so a later offline start or timeout
                        // can show it.
                        recogidasDAO.InsertaRecogidasFijasDisponibles(recogidasReservadas);
                        motivos = recogidasDAO.ConsultarMotivosEstadoSolicitud();
                        setContadorReservas(recogidasReservadas.size());
                        // Reasons are fetched from the server only when the local store has none.
                        // After the first successful download, they are read locally.
                        if (motivos == null) {
                            // The new dialog replaces the field, so the reasons handler and
                            // onDestroy dismiss this one. It is cancelable, unlike the first.
                            progressDialogReservas = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
                            progressDialogReservas.setMessage("Consultando motivos...");
                            progressDialogReservas.show();
                            new Thread(new RunnableConsultarMotivosCancelacion()).start();
                        }
                    }
                }else{
                    setContadorReservas(0);
                }
            } else {
                // Only the two timeout codes fall back to the local store. Any other failure just
                // shows the message.
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER ||
                        statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE) {
                    recogidasReservadas = recogidasDAO.ConsultarRecogidasFijas();
                    if(recogidasReservadas != null){
                        recogidasReservadasAdapter = new RecogidasReservadasAdapter(getActivity(), R.id.gridReservadas, recogidasReservadas);
                        gReservadas.setAdapter(recogidasReservadasAdapter);
                        // The new adapter is already set, so this call only asks the grid to
                        // redraw from it.
                        recogidasReservadasAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(getActivity(), getString(R.string.NoFuePosibleCargarLasRecogidas), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * The count reaches the parent only when its class is exactly RecogidasFragment. For example,
     * with 4 pickups, it calls SetContador(4, this). A parent of a subclass gets no call.
     */
    private void setContadorReservas(int tamano) {
        Fragment fragmentoPadre = getParentFragment();
        if (fragmentoPadre.getClass() == RecogidasFragment.class) {
            RecogidasFragment r = (RecogidasFragment) fragmentoPadre;
            r.SetContador(tamano, this);
        }
    }

    private class RunnableConsultarMotivosCancelacion implements  Runnable{

        @Override
        public void run() {
            // The actor segment comes from EnumActoresRecogidaDC.MENSAJERO converted to text by
            // string concatenation.
            ServiciosHandler.getSync("Recogidas/ObtenerMotivoEstadoSolRecogidaXActor/" +
                    EnumActoresRecogidaDC.MENSAJERO, null, new JsonHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    Type listType = new TypeToken<ArrayList<RGMotivoEstadoSolRecogidaDC>>(){}.getType();
                    motivos = new Gson().fromJson(response.toString(), listType);
                    // The reasons are saved on the callback thread before the message is sent, so
                    // they are already stored when the handler runs.
                    recogidasDAO.InsertarMotivosEstadoSolicitud(motivos);
                    thdMsgConsultarMotivosCancelacion(true, "Exitoso.", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    thdMsgConsultarMotivosCancelacion(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    thdMsgConsultarMotivosCancelacion(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    thdMsgConsultarMotivosCancelacion(false, responseString, statusCode);
                }
            });
        }
    }

    private void thdMsgConsultarMotivosCancelacion(boolean estado, String mensaje, int statusCode){
        Message msg = handlerConsultarMotivosCancelacion.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        // This uses the key "estadoRespuesta" rather than the "estado" key of the pickups message,
        // and handlerConsultarMotivosCancelacion reads it under that name.
        bundle.putBoolean("estadoRespuesta", estado);
        bundle.putString("mensaje", mensaje);
        bundle.putInt("statusCode", statusCode);
        handlerConsultarMotivosCancelacion.sendMessage(msg);
    }

    private Handler handlerConsultarMotivosCancelacion = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            boolean estadoRespuesta = msg.getData().getBoolean("estadoRespuesta");
            String mensaje = msg.getData().getString("mensaje");
            int statusCode = msg.getData().getInt("statusCode");

            // On success, closing the dialog is all that happens, because the reasons are already
            // in the field and in the local store.
            progressDialogReservas.dismiss();
            if (!estadoRespuesta) {
                progressDialogReservas.dismiss();
                // Here a timeout shows a fixed message and does not fall back to the local store.
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER ||
                        statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE) {
                    Toast.makeText(getActivity(), "Tiempo de respuesta agotado.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        ComunDAO comunDAO;

        comunDAO = new ComunDAO(getActivity());
        // Called on every resume, which follows onCreateView, so it runs again each time the user
        // comes back to this screen.
        comunDAO.ObtenerAplicacionInfo();
    }

    /**
     * The request dialogs belong to the activity's window, so one still showing is closed with
     * the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialogReservas != null) {
            progressDialogReservas.dismiss();
        }
    }
}
