/*
 * Runs a staged database sync each time the repeating alarm broadcast arrives, but only between
 * 6:00 and 18:59 and with a network available. Each stage runs on a new worker thread and reports
 * a boolean through a Bundle to a Handler on the main looper. That handler starts the next stage
 * only on success: fetch and store the schema, call SincronizarDatos.ActualizacionEsquema, pull
 * batched table data for every schema entry, then call SincronizarDatos.BorrarDatosActuales. The
 * stages share the context and SQLite handler fields set in onReceive, and progress is published
 * through AplicacionInfo setters.
 */
package tellevel.controllerapp.Comun.AlarmaSincronizacionDB;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.Handler.SQLiteHandler;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Servicios.Sincronizacion.Entidades.EsquemaDB;
import tellevel.controllerapp.Servicios.Sincronizacion.Entidades.Registros;
import tellevel.controllerapp.Servicios.Sincronizacion.Handler.SincronizarDatos;

import java.text.Normalizer;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmReceiverSincronizacionDB extends BroadcastReceiver {


    /**
     * Kept so the worker-thread runnables can open their own SQLiteHandler after onReceive has
     * returned.
     */
    Context contextoBroadCastReceiver;
    /**
     * Used by the schema callback to store the downloaded schema array.
     */
    SQLiteHandler sqLiteHandler;
    /**
     * Read once per broadcast to get the local hour of day.
     */
    Calendar calendar;

    @Override
    public void onReceive(Context context, Intent intent) {
        sqLiteHandler = new SQLiteHandler(context);
        calendar = Calendar.getInstance();
        contextoBroadCastReceiver = context;
        // Solo sincroniza entre las 6:00 y las 18:59 y con red disponible
        if (calendar.get(Calendar.HOUR_OF_DAY) > 5 && calendar.get(Calendar.HOUR_OF_DAY) < 19) {
            // Without a network nothing runs for this broadcast; the next alarm tries again.
            if (AplicacionInfo.getNetworkState(context)) {

                // First stage; its HTTP response decides whether the chain continues.
                new Thread(new CustomRunnableObtenerEsquemaSincronizacion()).start();

            }
        }
    }


    /**
     * Receives the schema-fetch result on the main thread; only a true status starts the schema
     * update stage, so an empty schema or any failure ends this run.
     */
    private Handler handlerObteniendoEsquema = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            boolean estado = msg.getData().getBoolean("estadoRespuesta");
            if(estado)
            {
                new Thread(new CustomRunnableActualizarEsquema()).start();
            }
        }
    };

    /**
     * The handler reads only estadoRespuesta; the text and status code are carried in the same
     * Bundle.
     */
    private void threadMsgObtenerEsquema(boolean status,int statusCode,String msg)
    {
        Message msgObj = handlerObteniendoEsquema.obtainMessage();
        Bundle b = new Bundle();
        b.putString("mensajeRespuesta", msg);
        b.putBoolean("estadoRespuesta", status);
        b.putInt("statusCode", statusCode);
        msgObj.setData(b);
        handlerObteniendoEsquema.sendMessage(msgObj);
    }



    /**
     * Second hop: a true result from the schema update starts the data insertion thread.
     */
    private final Handler handlerActualizacionEsquema = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            boolean respuesta = msg.getData().getBoolean("estado");

            if(respuesta){
                new Thread(new RunnableInsertarDatosEsquema()).start();
            }
        }
    };

    private void threadMsgActualizacionEsquema(boolean respuesta)
    {
        Message msgObj = handlerActualizacionEsquema.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean("estado", respuesta);
        msgObj.setData(b);
        handlerActualizacionEsquema.sendMessage(msgObj);
    }


    /**
     * Requests the schema endpoint; a non-empty JSON array is stored through AlmacenarEsquema
     * before success is reported, while a null or empty array reports false.
     */
    public class CustomRunnableObtenerEsquemaSincronizacion implements Runnable {

        @Override
        public void run() {
            ServiciosHandler.getSyncCustom("SincronizadorDatos/ObtenerEsquema/true", null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    if (response != null && response.length() > 0) {
                        sqLiteHandler.AlmacenarEsquema(response);
                        threadMsgObtenerEsquema(true,statusCode,"Exitoso");
                    }
                    else{
                        threadMsgObtenerEsquema(false,statusCode, "No hay esquema para sincronizar");
                    }
                }

                // Each failure overload reports false, so no later stage runs.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadMsgObtenerEsquema(false,statusCode, "Error");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgObtenerEsquema(false,statusCode, "Error");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgObtenerEsquema(false,statusCode, "Error");
                }
            },10);
        }
    }

    /**
     * Any exception from ActualizacionEsquema is logged and reported as false, so the chain stops.
     */
    public class CustomRunnableActualizarEsquema implements Runnable {

        @Override
        public void run() {
            try {
                boolean respuesta = SincronizarDatos.ActualizacionEsquema(contextoBroadCastReceiver);
                threadMsgActualizacionEsquema(respuesta);
            }
            catch (Exception e){
                e.printStackTrace();
                threadMsgActualizacionEsquema(false);
            }
        }
    }



    /**
     * NFD splits an accented letter into its base letter plus a combining mark, and the regex
     * removes the marks; for example "canción" becomes "cancion".
     */
    private static String stripAccents(String s)
    {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    }

    /**
     * A true result, which the insertion runnable always sends once it finishes, starts the
     * deletion stage.
     */
    private final Handler handlerInsercionDatosEsquema = new Handler(Looper.getMainLooper())
    {

        @Override
        public void handleMessage(Message msg)
        {
            boolean respuesta = msg.getData().getBoolean("estado");

            if(respuesta){
                new Thread(new CustomRunnableBorradoDatos()).start();
            }
        }
    };

    private void threadInsercionDatosEsquema(boolean estado, String mensaje)
    {
        Message msg = handlerInsercionDatosEsquema.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("estado", estado);
        bundle.putString("mensaje", mensaje);
        msg.setData(bundle);
        handlerInsercionDatosEsquema.sendMessage(msg);
    }

    /**
     * Downloads data table by table in the order of AplicacionInfo.getEsquema(), paging each table
     * in batches until the server's current batch reaches its total batch.
     */
    public class RunnableInsertarDatosEsquema implements Runnable
    {
        @Override
        public void run()
        {


            int contador = 0;
            // Single-element arrays because the anonymous response handler can only capture
            // effectively final locals but must update these values.
            final int[] batchActual = {0};
            final int[] totalBatch= {0};
            final String [] verificadorAnchor = new String[1];
            //Recorre el esquema
            for (EsquemaDB item : AplicacionInfo.getEsquema())
            {

                //Define datos esquema.
                batchActual[0] =0;
                totalBatch[0] =0;
                // 1-based index of the current schema entry, published as insertion progress.
                contador++;
                AplicacionInfo.setEstadoInsercion(contador);
                do//Ciclo anidado
                {

                    String contenidoAnchor= "";
                    // Turns the {0} placeholder into %s before EstablecerFiltro builds the filter
                    // for this table.
                    String modificacionFiltro = item.get_filtro().replace("{0}","%s");
                    String filtro = SincronizarDatos.EstablecerFiltro(item.get_nombreTabla(), modificacionFiltro);
                    if (filtro.isEmpty())//si está vacío le agrega el _
                    {
                        // A non-empty placeholder keeps the filter's URL path segment from being
                        // empty.
                        filtro = "_";
                    }


                    SQLiteHandler db = new SQLiteHandler(contextoBroadCastReceiver);
                    // Each pass re-reads the newest local Anchor, so the next batch is requested
                    // from what has been stored so far rather than from a saved value.
                    Cursor cursor = db.ConsultarAnchorTabla("SELECT MAX(Anchor) FROM " + item.get_nombreTabla());
                    if(cursor!=null) {
                        if (cursor.moveToFirst()) {
                            contenidoAnchor = cursor.getString(0);
                            cursor.close();
                            db.close();
                        }

                        String actualAnchor;
                        // A null or empty MAX means no local anchor exists; "_" then fills the
                        // path segment and verificadorAnchor is cleared.
                        if (contenidoAnchor != null && !contenidoAnchor.matches("") && !contenidoAnchor.isEmpty()) {
                            contenidoAnchor = contenidoAnchor.replace("/", "SLASH");//Para url
                            contenidoAnchor = contenidoAnchor.replace("+","SUMA");//Para url
                            actualAnchor = contenidoAnchor;
                        } else {
                            actualAnchor = "_";
                            verificadorAnchor[0] = "";
                        }


                        // Path segments are table, batch size, filter, anchor, current batch and
                        // total batch; the first request for a table sends 0/0. The do-while
                        // condition reads counters written in this callback, so it depends on
                        // getSync having run the handler before it returns.
                        ServiciosHandler.getSync("SincronizadorDatos/ObtenerDatosTablaString/" + item.get_nombreTabla() + "/" + item.get_batchSize() + "/" + filtro + "/" + actualAnchor + "/" + batchActual[0] + "/" + totalBatch[0],
                                null,
                                new JsonHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        super.onSuccess(statusCode, headers, response);
                                        Gson gson = new Gson();
                                        final Registros registros = gson.fromJson(response.toString(), Registros.class);
                                        // matches on this literal acts as an equality check; only
                                        // this table has accents stripped from its insert text.
                                        if (item.get_nombreTabla().matches("ServicioMensajeria_TAR")) {
                                            registros.setInsertUpdate(stripAccents(registros.getInsertUpdate()));
                                        }
                                        if (registros.getError() == null)
                                        {
                                            // Example: a reply with batchActual 1 and totalBatch 3
                                            // repeats the loop, sending 1/3; a reply with 3/3 ends
                                            // this table.
                                            if (registros.getInsertUpdate().length() > 0 && registros.getNombreTabla() != null) {
                                                batchActual[0] = registros.getBatchActual();
                                                AplicacionInfo.setPaqueteInicial(batchActual[0]);
                                                totalBatch[0] = registros.getTotalBatch();
                                                AplicacionInfo.setPaqueteFinal(totalBatch[0]);
                                                verificadorAnchor[0] = registros.getActualAnchor();
                                                SQLiteHandler db = new SQLiteHandler(contextoBroadCastReceiver);
                                                db.InsertarRegistroEnTabla(registros.getInsertUpdate(), registros.getNombreTabla());
                                            } else {
                                                batchActual[0] = totalBatch[0];//Sin datos: se da por terminado el paquete.
                                                AplicacionInfo.setPaqueteInicial(batchActual[0]);
                                            }
                                        }
                                        else
                                        {
                                            batchActual[0] = totalBatch[0];//Error: se da por terminado el paquete.
                                        }
                                    }


                                    // Every failure sets the counters equal, ending this table and
                                    // moving on to the next schema entry.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        super.onFailure(statusCode, headers, throwable, errorResponse);
                                        batchActual[0] = totalBatch[0];
                                    }
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                                        super.onFailure(statusCode, headers, throwable, errorResponse);
                                        batchActual[0] = totalBatch[0];
                                    }
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        super.onFailure(statusCode, headers, responseString, throwable);
                                        batchActual[0] = totalBatch[0];
                                    }
                                });
                    }
                }
                while (batchActual[0] < totalBatch[0]);
            }

            // Success is sent regardless of per-table errors, so deletion always follows a
            // completed insertion run.
            threadInsercionDatosEsquema(true, "Exitoso");
        }



    }

    /**
     * Only a true result produces a message; false ends the chain without one.
     */
    private void threadMsgBorradoDatos(boolean msg)
    {
        if(msg){
            Message msgObj = handlerBorradoDatos.obtainMessage();
            Bundle b = new Bundle();
            b.putBoolean("estadoBorrado", true);
            msgObj.setData(b);
            handlerBorradoDatos.sendMessage(msgObj);
        }

    }

    /**
     * Last handler of the chain; it starts no further stage.
     */
    private final Handler handlerBorradoDatos = new Handler(Looper.getMainLooper())
    {

        @Override
        public void handleMessage(Message msg)
        {
            msg.getData().getBoolean("estadoBorrado");
        }
    };

    /**
     * Final stage: runs BorrarDatosActuales with the receiver context and reports its result.
     */
    public class CustomRunnableBorradoDatos implements Runnable {

        @Override
        public void run() {
            boolean respuesta = SincronizarDatos.BorrarDatosActuales(contextoBroadCastReceiver);
            threadMsgBorradoDatos(respuesta);
        }
    }
}
