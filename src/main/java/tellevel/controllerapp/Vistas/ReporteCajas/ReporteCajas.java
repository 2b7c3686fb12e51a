/*
 * Shows a cash report for the current messenger id. A background thread fetches a list of ADGuia,
 * and the code splits it into two totals by payment id, fills a RecyclerView and sets four summary
 * labels. Both onCreate and pull-to-refresh start a new Thread running ConsultarInformacionVentas,
 * and its HTTP callback stores the parsed list in listaGuias. The callback then calls
 * threadMsgConsultaVentas, which posts a Message to handlerConsultaVentas, where all view updates
 * happen. listaGuias is written on the worker thread and read in the handler, so it must be
 * assigned before a success message is sent.
 */
package tellevel.controllerapp.Vistas.ReporteCajas;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADGuiaFormaPago;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADGuia;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.ReporteCajasAdapter;

import java.util.List;

public class ReporteCajas extends Activity {

    SwipeRefreshLayout swipeR;

    ImageView ivTTAlCobros;
    ImageView ivTTVentas;
    TextView txtContadorAlCobro;
    TextView txtValorAlCobro;
    TextView txtContadorVentas;
    TextView txtValorVentas;

    RecyclerView rvGuiasEntregadas;
    ReporteCajasAdapter reporteCajasAdapter;

    ImageButton btnSalirReporte;

    CoordinatorLayout clReporteCaja;

    Snackbar snackbarReporteCaja;

    /**
     * Stays null until the first successful fetch and is replaced on every later successful fetch.
     */
    private List<ADGuia> listaGuias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_reporte_cajas_activity);

        swipeR = (SwipeRefreshLayout) findViewById(R.id.swipeR);
        ivTTAlCobros = (ImageView) findViewById(R.id.ivTTAlCobros);
        ivTTVentas = (ImageView) findViewById(R.id.ivTTVentas);
        txtContadorAlCobro = (TextView) findViewById(R.id.txtContadorAlCobro);
        txtValorAlCobro = (TextView) findViewById(R.id.txtValorAlCobro);
        txtContadorVentas = (TextView) findViewById(R.id.txtContadorVentas);
        txtValorVentas = (TextView) findViewById(R.id.txtValorVentas);
        rvGuiasEntregadas = (RecyclerView) findViewById(R.id.rvGuiasEntregadas);
        rvGuiasEntregadas.setLayoutManager(new LinearLayoutManager(ReporteCajas.this));
        btnSalirReporte = (ImageButton) findViewById(R.id.btnSalirReporte);
        clReporteCaja = (CoordinatorLayout) findViewById(R.id.clReporteCaja);

        // One Snackbar is reused for the no-network message and both tooltips, with its text
        // changed before each show.
        snackbarReporteCaja = new SnackbarControllerApp().inicializarSnackBar(clReporteCaja,"", 3);

        btnSalirReporte.setOnClickListener(new setOnClickListener_BtnCancelar());
        swipeR.setOnRefreshListener(new OnRefreshListener());
        ivTTAlCobros.setOnClickListener(new OnClickToolTipAlCobros());
        ivTTVentas.setOnClickListener(new OnClickToolTipVentas());

        // The first load runs only when there is a network. Otherwise the spinner is turned off
        // and the snackbar reports the lack of access.
        if (AplicacionInfo.getNetworkState(ReporteCajas.this)){

            swipeR.setRefreshing(true);

            Thread threadInformacionVentas = new Thread(new ConsultarInformacionVentas());
            threadInformacionVentas.start();

        } else {

            swipeR.setRefreshing(false);

            snackbarReporteCaja.setText(getString(R.string.NoHayAccesoAInternet));
            snackbarReporteCaja.show();

        }

    }

    /**
     * The handler is bound to Looper.myLooper() when the field is initialised during activity
     * construction, so handleMessage runs on that thread and may touch views.
     */
    private Handler handlerConsultaVentas = new Handler(Looper.myLooper()) {

        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            boolean estado = bundle.getBoolean("estadoServicio");
            String mensaje = bundle.getString("txtRespuesta");

            // The spinner is stopped for both success and failure results.
            swipeR.setRefreshing(false);

            if (estado) {

                List<ADGuiaFormaPago> formasPago;
                ADGuiaFormaPago formaPago;
                int contadorVentas = 0;
                int contadorAlCobro = 0;
                float valorAlCobro = 0;
                float valorVentas = 0;

                for (ADGuia item : listaGuias){

                    formasPago = item.getFormasPago();
                    // Only the first payment method of each guide decides its bucket, and get(0)
                    // throws on an empty formasPago list.
                    formaPago = formasPago.get(0);

                    // A first payment id of 3 counts toward the al-cobro totals, and every other
                    // id counts as a sale. For example, values 10 (id 3), 20 (id 1) and 5 (id 3)
                    // give 2 al cobro worth 15.0 and 1 sale worth 20.0.
                    if (formaPago.getIdFormaPago() == 3){

                        contadorAlCobro = contadorAlCobro + 1;

                        valorAlCobro = valorAlCobro + item.getValorTotal();

                    } else {

                        contadorVentas = contadorVentas + 1;
                        valorVentas = valorVentas + item.getValorTotal();

                    }

                }

                // A new adapter is built on every successful load instead of updating the old one.
                reporteCajasAdapter = new ReporteCajasAdapter(listaGuias);

                rvGuiasEntregadas.setAdapter(reporteCajasAdapter);

                //Informacion al cobro.
                String cadenaContadorAlCobro = String.valueOf(contadorAlCobro);
                txtContadorAlCobro.setText(cadenaContadorAlCobro);
                txtContadorVentas.setText(String.valueOf(contadorVentas));
                // Float-to-string conversion gives text such as "$ 15.0" with no currency
                // rounding. Totals of 10,000,000 or more print in scientific form, such as "$
                // 1.0E7".
                String stringValorAlcobro = "$ " + String.valueOf(valorAlCobro);
                txtValorAlCobro.setText(stringValorAlcobro);
                String stringValorVentas = "$ " + String.valueOf(valorVentas);
                txtValorVentas.setText(stringValorVentas);

            } else {

                // On failure, the text is either "Error" or the response body passed by the
                // failure callbacks.
                Toast.makeText(ReporteCajas.this, mensaje, Toast.LENGTH_LONG).show();

            }
        }
    };

    /**
     * Packs the outcome into a Bundle and queues it on handlerConsultaVentas, so any thread can
     * call it. Filling the bundle after setData still works because the Message keeps the same
     * Bundle object.
     */
    public void threadMsgConsultaVentas(boolean respuesta, String estadoServicio) {

        boolean estado = respuesta;
        String mensaje = estadoServicio;
        Message msg = handlerConsultaVentas.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putBoolean("estadoServicio", estado);
        bundle.putString("txtRespuesta", mensaje);
        handlerConsultaVentas.sendMessage(msg);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //Clases Listener

    private class setOnClickListener_BtnCancelar implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            finish();

        }

    }

    /**
     * Runs on a freshly started Thread, so its HTTP callbacks hand results to the handler instead
     * of touching views.
     */
    private class ConsultarInformacionVentas implements Runnable{

        public ConsultarInformacionVentas(){

        }

        @Override
        public void run() {

            try {

                // The endpoint path ends with the current messenger id taken from AplicacionInfo.
                ServiciosHandler.getSync("AdmisionMensajeria/ObtenerReporteCajaGuiasMensajeroApp/" + AplicacionInfo.getIdMensajero(), null, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        Gson myObj = new Gson();

                        // Gson parses the body as a JSON array of ADGuia, and the TypeToken keeps
                        // the generic List type that a plain class literal would lose.
                        listaGuias = myObj.fromJson(responseString, new TypeToken<List<ADGuia>>(){}.getType());

                        // The list is assigned before the message is queued, so the handler reads
                        // the new data.
                        threadMsgConsultaVentas(true, "Exitoso");

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                        // A failure with a byte body reports the fixed text "Error" after the
                        // superclass handling runs.
                        super.onFailure(statusCode, headers, responseBytes, throwable);

                        threadMsgConsultaVentas(false, "Error");

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        // A failure with a text body passes the server's response text through to
                        // the Toast.
                        threadMsgConsultaVentas(false, responseString);

                    }
                });

            } catch (Exception e){

                // If the request throws, no message is sent, so the spinner is turned off here
                // instead.
                swipeR.setRefreshing(false);

                e.printStackTrace();

            }

        }

    }

    /**
     * Pull-to-refresh repeats the network check and background load from onCreate, on a new Thread
     * each time.
     */
    private class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

        public OnRefreshListener(){

        }

        @Override
        public void onRefresh() {

            if (AplicacionInfo.getNetworkState(ReporteCajas.this)){

                swipeR.setRefreshing(true);

                Thread threadInformacionVentas = new Thread(new ConsultarInformacionVentas());
                threadInformacionVentas.start();

            } else {

                snackbarReporteCaja.setText(getString(R.string.NoHayAccesoAInternet));
                snackbarReporteCaja.show();

            }

        }

    }

    /**
     * The sales info icon shows its explanatory string resource in the shared snackbar.
     */
    private class OnClickToolTipVentas implements View.OnClickListener {

        public OnClickToolTipVentas(){

        }

        @Override
        public void onClick(View v) {

            snackbarReporteCaja.setText(getString(R.string.LasVentas));
            snackbarReporteCaja.show();

        }

    }

    /**
     * The al-cobro info icon does the same with its own string resource.
     */
    private class OnClickToolTipAlCobros implements View.OnClickListener {

        public OnClickToolTipAlCobros(){

        }

        @Override
        public void onClick(View v) {

            snackbarReporteCaja.setText(getString(R.string.LosAlcobros));
            snackbarReporteCaja.show();

        }

    }

}
