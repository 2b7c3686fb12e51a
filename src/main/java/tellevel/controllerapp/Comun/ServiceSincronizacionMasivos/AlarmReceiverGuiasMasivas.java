/*
 * Uploads offline bulk discharge records each time the repeating alarm broadcasts. onReceive hands
 * the work to a background thread. That thread checks connectivity and the shared "Procesando"
 * preference, then reads the pending records through MasivosDAO and posts each one as JSON. Each
 * HTTP outcome is turned into a Message for a Handler, which deletes the record locally only when
 * the outcome was a success. The "Procesando" flag is shared with AlarmServiceGuiasMasivas, which
 * resets it when the service starts.
 */
package tellevel.controllerapp.Comun.ServiceSincronizacionMasivos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Masivos.MasivosDAO;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LITipoDescargueOfflineDC;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.App;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmReceiverGuiasMasivas extends BroadcastReceiver {

    /**
     * Assigned at the start of each run and then reused by EditarPreferencia, so it must be set
     * before that method is called.
     */
    private SharedPreferences prefs;
    /**
     * Updated on each loop pass so the response callbacks can attach the record they belong to.
     */
    private LITipoDescargueOfflineDC liTipoDescargueOfflineDCActual;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Work moves off the thread that delivered the broadcast because it does database reads
        // and network calls.
        new Thread(new RunnableSincronizarMasivos()).start();

    }

    private class RunnableSincronizarMasivos implements Runnable {

        public void run() {


            prefs = App.getContext().getSharedPreferences("PreferenciasAppMasivos",
                    App.getContext().MODE_PRIVATE);

            // A true value means another run is still in progress, so this run does nothing.
            Boolean Procesando = prefs.getBoolean("Procesando", false);

            Log.i("SeviceMasivoProcesando",Procesando.toString());

            if (AplicacionInfo.getNetworkState(App.getContext())) {
                if (!Procesando) {
                    // The flag is set before the pending records are read, so an overlapping alarm
                    // sees it and skips.
                    EditarPreferencia(true);

                    List<LITipoDescargueOfflineDC> guiasPendientes = new MasivosDAO(App.getContext()).ConsultarDescarguesOfflinePendientes();

                    Log.i("ServiceMasivoConuGuias",String.valueOf(guiasPendientes.size()));

                    if (guiasPendientes.size() > 0) {

                        for (LITipoDescargueOfflineDC item : guiasPendientes) {

                            liTipoDescargueOfflineDCActual = item;

                            String stringGuiaMasiva = item.getObjeto().toString();

                            Log.i("ServiceMasivoObject", stringGuiaMasiva);

                            StringEntity se = new StringEntity(stringGuiaMasiva, "UTF-8");
                            se.setContentType(new BasicHeader("Content-Type", "application/json"));

                            // Both onSuccess variants report true and all three onFailure variants
                            // report false, so the outcome is the same whichever body type the
                            // library parses.
                            ServiciosHandler.postSyncCustom(
                                    App.getContext().getApplicationContext(),
                                    "/LogisticaInversa/DescargueMasivosControllerApp",
                                    "application/json", se, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            super.onSuccess(statusCode, headers, response);

                                            threadMsgSincronizarMasivos(true);

                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                            super.onFailure(statusCode, headers, throwable, errorResponse);

                                            threadMsgSincronizarMasivos(false);

                                        }


                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                                            super.onFailure(statusCode, headers, throwable, errorResponse);

                                            threadMsgSincronizarMasivos(false);

                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            super.onFailure(statusCode, headers, responseString, throwable);

                                            threadMsgSincronizarMasivos(false);

                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                            super.onSuccess(statusCode, headers, responseString);

                                            threadMsgSincronizarMasivos(true);

                                        }
                                    }, 60);
                        }

                        // The flag is cleared only after every pending record has been posted.
                        EditarPreferencia(false);

                    } else {
                        EditarPreferencia(false);

                        // With no pending records this sends a false state, so the handler deletes
                        // nothing.
                        threadMsgSincronizarMasivos(false);
                    }
                }
            }
        }

    }

    /**
     * The handler is created with the looper of the thread that constructs the receiver, so
     * deletions run on that thread and not on the worker.
     */
    private Handler handlerSincronizarMasivos = new Handler(Looper.myLooper()) {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            boolean state = msg.getData().getBoolean("state");

            if (state) {
                // Deletes the record this reply is for (msg.obj); the shared field may already hold the next one.
                new MasivosDAO(App.getContext())
                        .EliminarDescargueSincronizado((LITipoDescargueOfflineDC) msg.obj);
            }
        }
    };

    /**
     * commit() writes synchronously, so the flag is stored before the next step runs.
     */
    private void EditarPreferencia(boolean valor) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Procesando", valor);
        editor.commit();

    }

    /**
     * The current record travels in msg.obj, and the success flag is stored in the bundle under
     * "state", the key handleMessage reads.
     */
    private void threadMsgSincronizarMasivos(boolean estado) {

        Message msg = handlerSincronizarMasivos.obtainMessage();
        msg.obj = liTipoDescargueOfflineDCActual;
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", estado);
        msg.setData(bundle);
        handlerSincronizarMasivos.sendMessage(msg);
    }
}
