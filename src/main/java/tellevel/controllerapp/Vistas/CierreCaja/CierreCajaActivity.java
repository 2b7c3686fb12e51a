/*
 * Shows a cash-register closing screen: it fills the user labels, then runs three service queries
 * in a fixed order when the network is available. Each query runs on its own worker thread. Each
 * query's callback posts a result Bundle to a Handler, and that Handler starts the next query. The
 * chain goes from closing info, to last active opening id, to closing summary. The id from the
 * second step is built into the third request's path, and the summary object from the third step
 * is read by the last Handler to fill the concepts list. One progress dialog spans the chain and
 * is dismissed on any failure or once the summary arrives; failures show a shared snackbar.
 */
package tellevel.controllerapp.Vistas.CierreCaja;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.ProgressDialogControllerApp;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Entidades.Modelo.Cajas.CACierreCajaDC;
import tellevel.controllerapp.Entidades.Modelo.Cajas.CAConsolidadoCierreDC;
import tellevel.controllerapp.Entidades.Modelo.Tarifas.TAConstantesServicios;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.ResumenPorConceptoAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CierreCajaActivity extends Activity
{
    /**
     * Built once in DOM and reused by all three Handlers for error text.
     */
    Snackbar snackbarCierreCaja;
    /**
     * Assigned only when the first query returns a non-empty array; otherwise it keeps its
     * previous value, null on first run.
     */
    CACierreCajaDC CACierreCaja;
    /**
     * Filled by the summary query from a JSON object reply, before the success message is posted,
     * so the final Handler can read it.
     */
    CAConsolidadoCierreDC Consolidado;
    RecyclerView rvConceptosAgrupados;
    RecyclerView rvFormasPagoAgrupadas;
    ProgressDialogControllerApp progressDialogControllerApp;
    /**
     * Stays 0 until the opening query succeeds; the summary request embeds it in its path, which
     * is why that request is only started from handlerAperturaCaja.
     */
    long IdUltimaAperturaActiva = 0;
    ResumenPorConceptoAdapter resumenPorConceptoAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before DOM looks up views, or findViewById returns null.
        setContentView(R.layout.layout_cierre_cajas_activity);
        DOM();
    }

    private void DOM()
    {
        ImageButton btnSalirReporte = (ImageButton) findViewById(R.id.btnSalirReporte);
        TextView tvNombreUsuario = (TextView) findViewById(R.id.tvNombreUsuario);
        TextView tvDocumentoUsuario = (TextView) findViewById(R.id.tvDocumentoUsuario);

        // Labels are filled from AplicacionInfo before the network check, so they show even if the
        // screen then closes.
        tvNombreUsuario.setText(AplicacionInfo.getNombreUsuario());
        tvDocumentoUsuario.setText(AplicacionInfo.getIdentificacionUsuario());

        CoordinatorLayout clCierreCaja = (CoordinatorLayout) findViewById(R.id.clCierreCaja);
        rvConceptosAgrupados = (RecyclerView) findViewById(R.id.rvConceptosAgrupados);
        rvFormasPagoAgrupadas = (RecyclerView) findViewById(R.id.rvFormasPagoAgrupadas);

        snackbarCierreCaja = new SnackbarControllerApp().inicializarSnackBar(clCierreCaja,"",3);

        // Both lists get a vertical layout manager here, but only rvConceptosAgrupados later gets
        // an adapter.
        rvConceptosAgrupados.setLayoutManager(new LinearLayoutManager(this));
        rvFormasPagoAgrupadas.setLayoutManager(new LinearLayoutManager(this));


        btnSalirReporte.setOnClickListener(new OnClickSalirCierreCajas());
        if(AplicacionInfo.getNetworkState(this))
        {

            // The dialog is only created on this branch; every Handler uses it, and Handlers are
            // only reached through the thread started below.
            progressDialogControllerApp = new ProgressDialogControllerApp(this,getString(R.string.ConsultandoInformacionCierreCaja));
            progressDialogControllerApp.show();
            new Thread(new RunnableConsultarCierreCaja()).start();
        }
        else
        {
            // Without a network the screen closes immediately and a short toast gives the reason.
            finish();
            Toast.makeText(this, "No hay información disponible para el cierre de caja",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaves the screen without waiting for any request that is still running.
     */
    private class OnClickSalirCierreCajas implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            finish();
        }
    }

    /**
     * First step of the chain, run off the main thread because getSyncCustom is given a response
     * handler and called from a worker.
     */
    private class RunnableConsultarCierreCaja implements Runnable
    {
        @Override
        public void run()
        {
            // String concatenation turns the literal null into the text "null", so the fourth path
            // segment is the word null.
            ServiciosHandler.getSyncCustom("Cajas/ObtenerInfoCierreCaja/"+ AplicacionInfo.getIdMensajero()+"/"+TAConstantesServicios.ID_FORMA_PAGO_DIF_DEMAS+"/"+ null+"/"+AplicacionInfo.getIdCentroServicio()+"/"+AplicacionInfo.getIdCaja(), null, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response)
                {
                    super.onSuccess(statusCode, headers, response);
                    // An empty array skips parsing but still reports success below, so the chain
                    // continues either way.
                    if(response.length()>0)
                    {
                        // The reply is an array; its first element is the closing.
                        CACierreCaja = new Gson().fromJson(response.toString(), CACierreCajaDC[].class)[0];
                    }
                    threadMsgState(true,"Exitoso");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgState(false, "Error");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgState(false, "Error");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // The server text is passed along, but handlerConsultarInformeCaja ignores the
                    // message and shows a generic error.
                    threadMsgState(false, responseString);
                }
            },10);
        }
    }

    /**
     * Created during instance construction with the current thread's looper, so messages posted
     * from worker threads are handled on that thread, where the dialog and snackbar are touched.
     */
    private Handler handlerConsultarInformeCaja = new Handler(Looper.myLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Keys "state" and "message" must match threadMsgState; the two later Handlers use
            // "estado" and "mensaje" instead.
            boolean estado = msg.getData().getBoolean("state");
            String message = msg.getData().getString("message");

            if(estado)
            {
                // The same dialog is reused; only its text changes between steps.
                progressDialogControllerApp.setMessage(getString(R.string.ConsultandoUltimaAperturaActiva));
                progressDialogControllerApp.show();
                new Thread(new RunnableConsultarUltimaAperturaActiva()).start();
            }
            else
            {
                progressDialogControllerApp.dismiss();
                snackbarCierreCaja.setText(getString(R.string.ErrorDesconocido));
                snackbarCierreCaja.show();
            }
        }
    };

    /**
     * Called from the HTTP callbacks of the first step; the Bundle carries the outcome across
     * threads to handlerConsultarInformeCaja.
     */
    private void threadMsgState(boolean state, String message)
    {
        Message msg = handlerConsultarInformeCaja.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("state",state);
        bundle.putString("message",message);
        msg.setData(bundle);
        handlerConsultarInformeCaja.sendMessage(msg);
    }

    private class RunnableConsultarUltimaAperturaActiva implements Runnable
    {

        @Override
        public void run()
        {
            // Path is centro de servicio, caja and usuario ids.
            ServiciosHandler.getSyncCustom("Cajas/ObtenerUltimaAperturaActiva/" + AplicacionInfo.getIdCentroServicio() + "/" + AplicacionInfo.getIdCaja() + "/" + AplicacionInfo.getIdUsuario(), null, new TextHttpResponseHandler()
            {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    // On failure the throwable's message is passed, but the Handler shows a
                    // generic error instead.
                    threadMsgAperturaCaja(false,throwable.getMessage());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString)
                {
                    // The body must be a bare integer: "57" gives 57, while text such as "\"57\""
                    // makes Long.valueOf throw, so no message is posted and the dialog stays open.
                    IdUltimaAperturaActiva = Long.valueOf(responseString);
                    threadMsgAperturaCaja(true,"Exitoso");
                }
            }, 10);
        }
    }

    private Handler handlerAperturaCaja = new Handler(Looper.myLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // These keys must match the ones written in threadMsgAperturaCaja.
            boolean estado = msg.getData().getBoolean("estado");
            String message = msg.getData().getString("mensaje");

            if(estado)
            {
                // show() is not called again because the dialog is still visible from the previous
                // step.
                progressDialogControllerApp.setMessage(getString(R.string.ObtenerResumenCierreCaja));
                new Thread(new RunnableResumenCierreCaja()).start();
            }
            else
            {
                progressDialogControllerApp.dismiss();
                snackbarCierreCaja.setText(getString(R.string.ErrorDesconocido));
                snackbarCierreCaja.show();
            }
        }
    };

    /**
     * Posts the second step's outcome to handlerAperturaCaja.
     */
    private void threadMsgAperturaCaja(boolean estado,String message)
    {
        Message msg = handlerAperturaCaja.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("estado",estado);
        bundle.putString("mensaje",message);
        msg.setData(bundle);
        handlerAperturaCaja.sendMessage(msg);
    }

    private class RunnableResumenCierreCaja implements Runnable
    {

        @Override
        public void run()
        {
            // Path carries the centro de servicio id, the opening id from the previous step and a
            // trailing 0 segment.
            ServiciosHandler.getSyncCustom("Cajas/ObtenerResumenCierreCajaPrincipal/" + AplicacionInfo.getIdCentroServicio() + "/" + IdUltimaAperturaActiva + "/" + 0, null, new JsonHttpResponseHandler()
            {
                // Only the JSONObject overload continues the chain; an array or plain-text success
                // reply posts nothing, so the dialog stays up.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response)
                {
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString)
                {
                    super.onSuccess(statusCode, headers, responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    super.onSuccess(statusCode, headers, response);
                    // The whole reply object maps to one CAConsolidadoCierreDC.
                    Consolidado = new Gson().fromJson(response.toString(), CAConsolidadoCierreDC.class);
                    threadMsgResumenCierreCaja(true,"Exitoso");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgResumenCierreCaja(false,"Error");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgResumenCierreCaja(false,"Error");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // All three failure forms post the same generic "Error" text.
                    threadMsgResumenCierreCaja(false,"Error");
                }
            }, 10);
        }
    }

    /**
     * Last step of the chain: the dialog is dismissed first because both outcomes end the loading.
     */
    private Handler handlerResumenCierreCaja = new Handler(Looper.myLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            boolean estado = msg.getData().getBoolean("estado");
            progressDialogControllerApp.dismiss();

            if(estado)
            {
                // On success, Consolidado was assigned before the message was sent, so it is set
                // here.
                resumenPorConceptoAdapter = new ResumenPorConceptoAdapter(Consolidado.getConceptosAgrupados());
                rvConceptosAgrupados.setAdapter(resumenPorConceptoAdapter);
                // The click listener is attached after the adapter is bound.
                resumenPorConceptoAdapter.setOnClickListener(new OnClickConceptos());
            }
            else
            {
                snackbarCierreCaja.setText(getString(R.string.ErrorDesconocido));
                snackbarCierreCaja.show();
            }
        }
    };

    /**
     * Posts the summary step's outcome; the message text is stored but the final Handler reads
     * only "estado".
     */
    private void threadMsgResumenCierreCaja(boolean estado, String mensaje)
    {
        Message msg = handlerResumenCierreCaja.obtainMessage();
        Bundle bundleResumenCierreCaja = new Bundle();
        bundleResumenCierreCaja.putBoolean("estado",estado);
        bundleResumenCierreCaja.putString("mensaje",mensaje);
        msg.setData(bundleResumenCierreCaja);
        handlerResumenCierreCaja.sendMessage(msg);
    }

    /**
     * Receives item clicks from the concepts list through the adapter's own listener interface.
     */
    private class OnClickConceptos implements ResumenPorConceptoAdapter.OnClickListener
    {

        @Override
        public void OnSingleClick(View view, int position)
        {

        }
    }
}
