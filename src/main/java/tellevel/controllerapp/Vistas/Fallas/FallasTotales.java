/*
 * Shows the courier's fault report in a grid, taken from the server when the device has network
 * and from the local RapsDAO store otherwise. With network, onCreateView shows a blocking progress
 * dialog and starts a worker thread that calls the service. The response callbacks store the
 * parsed list in misFallas and post a status bundle through threadMsgFallas to handlerFallas on
 * the main thread. The handler dismisses the dialog, fills the grid, replaces the local copy and
 * updates the counter of a parent Fallas fragment, or falls back to the local store on a timeout.
 * misFallas is the state shared between the two threads, and it is written before the message is
 * sent.
 */
package tellevel.controllerapp.Vistas.Fallas;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.Raps.RapsDAO;
import tellevel.controllerapp.Entidades.Modelo.Fallas.TipoFallaDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.FallasAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FallasTotales extends Fragment {
    private RapsDAO rapsDAO;
    private GridView gFallasTotales;
    private LayoutInflater layoutInflater;
    private ProgressDialog progressDialogFallasTotales;
    /**
     * Written by the response callback before the message is posted and read by handlerFallas
     * afterwards; null is treated as having no list to show.
     */
    private List<TipoFallaDC> misFallas;
    private FallasAdapter fallasAdapter;
    private View viewPrincipal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rapsDAO = new RapsDAO(getActivity());
        this.layoutInflater = inflater;

        this.viewPrincipal = layoutInflater.inflate(R.layout.fallas_totales, container, false);

        gFallasTotales = (GridView) this.viewPrincipal.findViewById(R.id.gridFallasTotales);

        // Only this branch creates the dialog, and handlerFallas, which dismisses it, only
        // receives messages from the thread started here.
        if(AplicacionInfo.getNetworkState(getActivity())){
            progressDialogFallasTotales = new ProgressDialog(getActivity(), 4);
            progressDialogFallasTotales.setMessage("Consultando mis fallas...");
            progressDialogFallasTotales.setCancelable(false);
            progressDialogFallasTotales.show();
            // The request runs off the main thread and the grid is filled later by handlerFallas,
            // so the view is returned while still empty.
            new Thread(new RunnableConsultarFallasTotales()).start();

        } else {
            // Offline, the list last saved by handlerFallas is shown and the store is not changed.
            this.misFallas = rapsDAO.ConsultarMisFallasTotales();
            //Metodo para cargar el gridview de fallas.
            if (this.misFallas != null) {
                this.fallasAdapter = new FallasAdapter(getActivity(), R.id.gridFallasTotales, this.misFallas);
                this.gFallasTotales.setAdapter(this.fallasAdapter);
                this.fallasAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), getString(R.string.ActiveSuPlan), Toast.LENGTH_SHORT).show();
            }
        }
        return this.viewPrincipal;
    }

    /**
     * Bound to the main looper so views, toasts and the dialog are touched on the UI thread even
     * though the messages come from the worker thread.
     */
    private Handler handlerFallas = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }

            progressDialogFallasTotales.dismiss();

            boolean estado = msg.getData().getBoolean("estadoRespuesta");
            String mensaje = msg.getData().getString("mensaje");
            int statusCode = msg.getData().getInt("statusCode");

            if(estado){
                // A success with a null list happens when onFailure receives the SUCCESS status
                // with a text body, because no list was parsed into misFallas.
                if (FallasTotales.this.misFallas != null) {
                    FallasTotales.this.fallasAdapter = new FallasAdapter(getActivity(), R.id.gridFallasTotales, FallasTotales.this.misFallas);
                    FallasTotales.this.gFallasTotales.setAdapter(fallasAdapter);
                    FallasTotales.this.fallasAdapter.notifyDataSetChanged();

                    // The local copy is replaced, not merged: old faults are deleted before the
                    // fresh list is inserted, so a later offline open shows exactly this list.
                    rapsDAO.EliminarMisFallas();
                    rapsDAO.InsertarFallasTotales(FallasTotales.this.misFallas);

                    final Fragment fragmentoPadre = FallasTotales.this.getParentFragment();
                    // Exact class comparison: only a parent whose runtime class is Fallas gets the
                    // count, for example a list of 7 faults gives SetContador(7, this).
                    if(fragmentoPadre.getClass() == Fallas.class) {
                        Fallas fallas = (Fallas) fragmentoPadre;
                        fallas.SetContador(FallasTotales.this.misFallas.size(), FallasTotales.this);
                    }
                } else {
                    final Fragment fragmentoPadre = FallasTotales.this.getParentFragment();
                    if(fragmentoPadre.getClass() == Fallas.class) {
                        Fallas fallas = (Fallas) fragmentoPadre;
                        fallas.SetContador(0, FallasTotales.this);
                    }

                    Toast.makeText(getActivity(), getString(R.string.NoHayInformacionDisponible), Toast.LENGTH_SHORT).show();
                    // The stored list is cleared as well, so an empty server answer is not hidden
                    // by older cached faults on a later offline open.
                    rapsDAO.EliminarMisFallas();
                }
            } else {
                // Only the two timeout codes fall back to the cached list; any other failure just
                // shows the message carried in the bundle.
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER) {
                    FallasTotales.this.misFallas = rapsDAO.ConsultarMisFallasTotales();
                    //Metodo para cargar el gridview de fallas.
                    if (FallasTotales.this.misFallas != null) {
                        FallasTotales.this.fallasAdapter = new FallasAdapter(getActivity(), R.id.gridFallasTotales, FallasTotales.this.misFallas);
                        FallasTotales.this.gFallasTotales.setAdapter(FallasTotales.this.fallasAdapter);
                        FallasTotales.this.fallasAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Packs the outcome into the message's Bundle; putting values after setData still works
     * because the message holds the same Bundle object.
     */
    private void threadMsgFallas(boolean estado, String mensaje, int statusCode) {
        Message msg = this.handlerFallas.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);

        bundle.putInt("statusCode", statusCode);
        bundle.putBoolean("estadoRespuesta", estado);
        bundle.putString("mensaje", mensaje);

        this.handlerFallas.sendMessage(msg);
    }

    private class RunnableConsultarFallasTotales implements Runnable {
        @Override
        public void run() {
            // The path is the report endpoint followed by the current user identification, for
            // example .../ObtenerReporteFallasPorMensajero/123 for identification 123; no request
            // parameters are sent.
            ServiciosHandler.getSyncCustom("SolicitudesRaps/ObtenerReporteFallasPorMensajero/" + AplicacionInfo.getIdentificacionUsuario(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        Type userListType = new TypeToken<ArrayList<TipoFallaDC>>(){}.getType();
                        // The TypeToken keeps the element type TipoFallaDC for Gson; a parse error
                        // goes to the catch and is reported as a failure with the same status
                        // code.
                        FallasTotales.this.misFallas = new Gson().fromJson(response.toString(), userListType);
                        threadMsgFallas(true, "Exitoso.", statusCode);
                    } catch (Exception ex) {
                        threadMsgFallas(false, "Error al generar mis fallas.", statusCode);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // A text body with the success status is still reported as success while
                    // misFallas is left unset, so the handler takes its null-list branch.
                    if (statusCode == EnumHttpStatusCodes.SUCCESS)
                        threadMsgFallas(true, "Exitoso.", statusCode);
                    else
                        threadMsgFallas(false, responseString, statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // The JSON error body is not read; this and the JSONArray variant both report
                    // the generic ErrorDesconocido text with the received status, which the
                    // handler then compares against the timeout codes.
                    threadMsgFallas(false, getString(R.string.ErrorDesconocido), statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgFallas(false, getString(R.string.ErrorDesconocido), statusCode);
                }
            }, 15);
        }
    }
}
