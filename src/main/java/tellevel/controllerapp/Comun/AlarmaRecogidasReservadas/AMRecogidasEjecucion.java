/*
 * Sends pickups that were completed offline to the server each time the repeating sync alarm
 * fires, and removes each one from local storage once the server accepts it. onReceive builds the
 * DAOs and, only when the network is up, starts a worker thread that reads the stored pickups and
 * posts them one at a time. Every response callback becomes a message for a handler on the main
 * thread, which deletes the record only on success. A failed or skipped pickup stays stored and is
 * retried at the next alarm.
 */
package tellevel.controllerapp.Comun.AlarmaRecogidasReservadas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Recogidas.RecogidasDAO;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidaOffline;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RecogidaRequest;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AMRecogidasEjecucion extends BroadcastReceiver {

    /**
     * Set on each onReceive and shared, along with the two DAOs, by the worker thread and the
     * main-thread handler.
     */
    private Context contexto;

    private RecogidasDAO recogidasDAO;
    private ParametrosDAO parametrosDAO;

    @Override
    public void onReceive(Context context, Intent intent) {
        contexto = context;
        recogidasDAO = new RecogidasDAO(contexto);
        parametrosDAO = new ParametrosDAO(contexto);

        if (AplicacionInfo.getNetworkState(context)) {
            new Thread(new RunnableSincronizarRecogidasOffline()).start();
        }
    }

    private class RunnableSincronizarRecogidasOffline implements Runnable {
        @Override
        public void run() {
            try {
                List<RGRecogidaOffline> misrecogidasOffline = recogidasDAO.ObtenerRecogidasOfflineRealizadas();
                // A null list means there is nothing to send; an empty list simply skips the loop.
                if (misrecogidasOffline != null) {
                    for (RGRecogidaOffline item : misrecogidasOffline) {
                        // The main-thread handler deletes the record carried by each success message.
                        SincronizacionRecogidasOffline(item);
                    }
                } else {
                    Thread.interrupted();
                }
            } catch (Exception e) {
                Thread.interrupted();
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the stored request from its JSON, replaces its latitude and longitude with the last
     * position held by ParametrosDAO, and posts it to Recogidas/EjecutarRecogida. Any exception
     * here, such as no stored position, is caught so the loop moves on and this pickup stays
     * stored.
     */
    private void SincronizacionRecogidasOffline(final RGRecogidaOffline rgRecogidaOffline) {
        try {
            RecogidaRequest recogidaRequest = new Gson().fromJson(rgRecogidaOffline.getObjeto(), RecogidaRequest.class);

            POUbicacionMensajero poUbicacionMensajero = parametrosDAO.ConsultarPosicionMensajero();
            recogidaRequest.getRecogida().setLatitud(String.valueOf(poUbicacionMensajero.getLatitud()));
            recogidaRequest.getRecogida().setLongitud(String.valueOf(poUbicacionMensajero.getLongitud()));

            String stringEntrega = new Gson().toJson(recogidaRequest, RecogidaRequest.class);

            StringEntity stringEntity = new StringEntity(stringEntrega, "UTF-8");
            stringEntity.setContentType(new BasicHeader("Content-Type", "application/json"));

            // The three success overloads cover an object, array or plain string body, and each
            // reports success with the record. The three failure overloads report failure without
            // it, and the string one passes the server text as the message.
            ServiciosHandler.postSyncCustom(contexto, "Recogidas/EjecutarRecogida", "application/json", stringEntity, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    thrMsgAsignarRecogida(true, "La recogida se ha realizado", statusCode, rgRecogidaOffline);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    thrMsgAsignarRecogida(true, "La recogida se ha realizado", statusCode, rgRecogidaOffline);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    thrMsgAsignarRecogida(true, "La recogida se ha realizado", statusCode, rgRecogidaOffline);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    thrMsgAsignarRecogida(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    thrMsgAsignarRecogida(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    thrMsgAsignarRecogida(false, responseString, statusCode);
                }
            }, 10);

        } catch (Exception e) {
            e.printStackTrace();
            Thread.interrupted();
        }
    }

    /**
     * Failure path: it passes no record, so the handler has nothing to delete.
     */
    private void thrMsgAsignarRecogida(boolean estadoRespuesta, String mensaje, int statusCode) {
        thrMsgAsignarRecogida(estadoRespuesta, mensaje, statusCode, null);
    }

    /**
     * Packs the outcome into a message for the main-thread handler, with the pickup in msg.obj so
     * that a success can be traced back to the row to remove.
     */
    private void thrMsgAsignarRecogida(boolean estadoRespuesta, String mensaje, int statusCode, RGRecogidaOffline recogida) {
        Message msg = handlerAsignacionRecogida.obtainMessage();
        msg.obj = recogida;
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putBoolean("estadoRespuesta", estadoRespuesta);
        bundle.putString("mensaje", mensaje);
        bundle.putInt("statusCode", statusCode);
        handlerAsignacionRecogida.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so deletions run on the main thread one message at a time, in the
     * order they were sent.
     */
    private Handler handlerAsignacionRecogida = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            boolean respuesta = msg.getData().getBoolean("estadoRespuesta");

            // Only the four-argument call with the sent pickup produces true, so msg.obj here is
            // the record that the server accepted.
            if (respuesta) {
                recogidasDAO.EliminarRecogidaSincronizada((RGRecogidaOffline) msg.obj);
            }
        }
    };

}
