/*
 * Sends the pending records from LogisticaInversaDAO to the server each time the sync alarm fires.
 * onReceive stores the context and a DAO in fields. When the network check passes, it starts a
 * worker thread that loads the pending records and posts each one's JSON to an endpoint picked by
 * its type code. Replies reach JsonHttpResponseSincronizacion, which passes a success flag to a
 * Handler on the main looper, and on success that Handler deletes the record carried with the
 * message. The record for each reply is read from the shared field liTipoDescargueOfflineDCActual
 * at the moment the reply arrives.
 */
package tellevel.controllerapp.Comun.AlarmaSincronizacionAdmisionMensajeria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LITipoDescargueOfflineDC;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AMSincronizacionEjecucion extends BroadcastReceiver {
    private LogisticaInversaDAO logisticaInversaDAO;
    private Context             contexto;
    private LITipoDescargueOfflineDC liTipoDescargueOfflineDCActual;

    @Override
    public void onReceive(Context context, Intent intent) {
        contexto = context;
        logisticaInversaDAO  = new LogisticaInversaDAO(contexto);
        // With no network, nothing is read or sent on this broadcast.
        if(AplicacionInfo.getNetworkState(contexto)) {
            // onReceive runs on the main thread, so the DAO reads and the HTTP posts go to a
            // separate thread.
            Thread hiloSincronizacionDescargue = new Thread(new RunnableSincronizarOffline());
            hiloSincronizacionDescargue.start();
        }
    }

    private class RunnableSincronizarOffline implements Runnable{
        @Override
        public void run() {
            try{
                List<LITipoDescargueOfflineDC> guiasPendientes = logisticaInversaDAO.ConsultarDescarguesOfflinePendientes();
                if(guiasPendientes.size()>0){
                    for (LITipoDescargueOfflineDC item: guiasPendientes) {
                        // This is set before posting, so that msgThreadSincronizacion can attach
                        // this record to the reply's message.
                        liTipoDescargueOfflineDCActual = item;
                        SincronizarDescarguesOffline(liTipoDescargueOfflineDCActual);
                    }
                } else {
                    // Thread.interrupted() only clears this thread's interrupt flag, and the run
                    // then ends with nothing sent.
                    Thread.interrupted();
                }
            }catch(Exception ex){
                Thread.interrupted();
                ex.printStackTrace();
            }
        }
    }

    private void SincronizarDescarguesOffline(LITipoDescargueOfflineDC liTipoDescargueOfflineDC ){
        StringEntity stringEntity = null;
        try {
            stringEntity =  new StringEntity(liTipoDescargueOfflineDC.getObjeto(),"UTF-8");
            stringEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (Exception ex) {
            ex.printStackTrace();
            Thread.interrupted();
        }

        // Each of the five codes maps to its own endpoint with the same other arguments. Any other
        // code sends nothing. A null code throws NullPointerException, which is caught in run.
        switch (liTipoDescargueOfflineDC.getTipoDescargue()){
            case "ECM":
                ServiciosHandler.postSyncCustom(contexto, "LogisticaInversa/DescargueMensajeroControllerApp", "application/json", stringEntity, new JsonHttpResponseSincronizacion(), 60);
                break;
            case "DM":
                ServiciosHandler.postSyncCustom(contexto, "LogisticaInversa/DevolucionMensajeroControllerApp", "application/json", stringEntity,new JsonHttpResponseSincronizacion(),60);
                break;
            case "ECA":
                ServiciosHandler.postSyncCustom(contexto, "LogisticaInversa/DescargueAuditorControllerApp", "application/json", stringEntity,new JsonHttpResponseSincronizacion(),60);
                break;
            case "DA":
                ServiciosHandler.postSyncCustom(contexto, "LogisticaInversa/DevolucionRatificadaAuditorControllerApp", "application/json", stringEntity,new JsonHttpResponseSincronizacion(),60);
                break;
            case "EMA":
                ServiciosHandler.postSyncCustom(contexto, "LogisticaInversa/DescargueEMAuditorControllerApp", "application/json", stringEntity,new JsonHttpResponseSincronizacion(),60);
                break;
        }
    }

    /**
     * Only the JSONObject onSuccess overload reports success. The three onFailure overloads report
     * failure with the reply text, and a null error body becomes the string "null" through
     * String.valueOf.
     */
    private class JsonHttpResponseSincronizacion extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            msgThreadSincronizacion(true, "Exitoso.");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            msgThreadSincronizacion(false, responseString);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            msgThreadSincronizacion(false, String.valueOf(errorResponse));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            msgThreadSincronizacion(false, String.valueOf(errorResponse));
        }
    }

    //Handler del Thread
    private Handler handlerSincronizacionDescargue = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean estadoRespuesta = msg.getData().getBoolean("estado");
            // Only a success deletes the record. After a failure the record is left in place.
            if (estadoRespuesta) {
                try {
                    // Deletes the record this reply is for (msg.obj); the shared field may already hold the next one.
                    logisticaInversaDAO.EliminarDescargueSincronizado((LITipoDescargueOfflineDC) msg.obj);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    //mensaje de error o exito
    private void msgThreadSincronizacion(boolean estado, String mensaje) {
        Message msg = handlerSincronizacionDescargue.obtainMessage();
        // This captures whichever record the shared field holds when the reply is handled.
        msg.obj = liTipoDescargueOfflineDCActual;
        Bundle bundle = new Bundle();
        msg.setData(bundle);

        if (estado) {
            bundle.putBoolean("estado", true);
            bundle.putString("mensaje", mensaje);
        } else {
            bundle.putBoolean("estado", false);
            bundle.putString("mensaje", mensaje);
        }

        handlerSincronizacionDescargue.sendMessage(msg);
    }

}
