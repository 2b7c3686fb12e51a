/*
 * Screen where an auditor syncs guides and motive lists from the server and opens a single guide
 * by number or by barcode scan. The sync button starts a chain of background requests that always
 * hand back to main-thread Handlers: guides in zone, then master-delivery motives, then return
 * motives. After each success, the data is written to the local database and the next request
 * starts. The first failure ends the chain with a snackbar. Looking up a guide reads the local
 * table, so it only finds guides stored by an earlier sync.
 */
package tellevel.controllerapp.Vistas.Entregas.Auditoria;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.ProgressDialogControllerApp;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADEnumTipoMotivoDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Explorador.Auditor.ExploradorEntregasAuditor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The three handlers and the three runnables share LstGuiasEnZona, logisticaInversaDAO,
 * progressDialogControllerApp and snackbarGestionAuditor, which are all fields of this fragment.
 */
public class EntregasGestionAudFrag extends Fragment {

    /*Contexto*/
    View viewPrincipal;
    /*Elementos Gráficos*/
    ImageButton btnBuscarGuiaGAuditoria, btnEscanerGAuditoria;
    EditText txtNumeroGuiaGAuditoria;
    Button btnSincGuiasAuditoria;
    CoordinatorLayout clEntregasGestionAuditor;
    /**
     * Created only in the sync click listener, and shown and dismissed by the handlers that follow
     * that click.
     */
    ProgressDialogControllerApp progressDialogControllerApp;
    Snackbar snackbarGestionAuditor;

    /*Objetos de acceso*/
    LogisticaInversaDAO logisticaInversaDAO;

    /*Objetos de Transicion*/
    private List<OUGuiaIngresadaAppDC> LstGuiasEnZona;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        viewPrincipal = inflater.inflate(R.layout.layout_auditor_gestion,
                container, false);


        // Built before cargarDOM so that the click listeners and handlers find the DAO already
        // set.
        logisticaInversaDAO = new LogisticaInversaDAO(getActivity());
        cargarDOM();

        return viewPrincipal;
    }

    private void cargarDOM() {
        //Obtención de los elementos graficos interacion - información
        btnBuscarGuiaGAuditoria = viewPrincipal.findViewById(R.id.btnBuscarGuiaGAuditoria);
        btnEscanerGAuditoria = viewPrincipal.findViewById(R.id.btnEscanerGAuditoria);
        txtNumeroGuiaGAuditoria = viewPrincipal.findViewById(R.id.txtNumeroGuiaGAuditoria);
        btnSincGuiasAuditoria = viewPrincipal.findViewById(R.id.btnSincGuiasAuditoria);
        clEntregasGestionAuditor = viewPrincipal.findViewById(R.id.clEntregasGestionAuditor);
        // One snackbar is built here and reused for every message by swapping its text before
        // show().
        snackbarGestionAuditor = new SnackbarControllerApp().inicializarSnackBar(clEntregasGestionAuditor, "", 2);

        //Añadir eventos
        btnBuscarGuiaGAuditoria.setOnClickListener(new bBuscarGuiaGestionarOnClick());
        btnEscanerGAuditoria.setOnClickListener(new bEscanearGestionOnClick());
        btnSincGuiasAuditoria.setOnClickListener(new bSincronizarGuiasEnZonaOnClick());

    }

    /**
     * Called from the HTTP callbacks to pass the result of the guides request to
     * handlerEntregasEnZona, together with a message and the HTTP status.
     */
    private void threadMsgEntregasEnZona(boolean estado, String Mensaje, int statusCode) {
        Message msg = handlerEntregasEnZona.obtainMessage();
        Bundle bundleE = new Bundle();
        // The Message keeps a reference to this Bundle, so the puts that follow still reach the
        // handler.
        msg.setData(bundleE);
        bundleE.putBoolean("estadoEntregaEnZona", estado);
        bundleE.putString("mensajeEntregaEnZona", Mensaje);
        bundleE.putInt("statusCode", statusCode);
        handlerEntregasEnZona.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so its branches can touch the dialog, snackbar and database
     * without running on the network thread.
     */
    private final Handler handlerEntregasEnZona = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            Boolean respuesta = msg.getData().getBoolean("estadoEntregaEnZona");
            String Mensaje = msg.getData().getString("mensajeEntregaEnZona");
            int statusCode = msg.getData().getInt("statusCode");

            if (respuesta) {

                //añadir las entregas en zona a la base de datos
                logisticaInversaDAO.ElminarGuiasEnZona();
                // The old rows are deleted first, so the table ends up holding only the list from
                // this sync. LstGuiasEnZona was set by the success callback before it posted this
                // message.
                logisticaInversaDAO.InsertarGuiasEnZonaOffline(LstGuiasEnZona);
                progressDialogControllerApp.setMessage(getString(R.string.ConsultandoMotivosAuditor));
                // The next request runs on a new thread and reports back through
                // handlerConsultandoMotivos.
                new Thread(new RunnableConsultandoMotivoGuiaAuditor()).start();


            } else {

                progressDialogControllerApp.dismiss();
                // Either timeout code gets a fixed retry message. Any other failure shows the
                // message passed in, which is errorDesconocido for every failure path here.
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER) {
                    snackbarGestionAuditor.setText("Superado tiempo de respuesta. Intente de nuevo.");
                    snackbarGestionAuditor.show();
                } else {
                    snackbarGestionAuditor.setText(Mensaje);
                    snackbarGestionAuditor.show();
                }
            }
        }
    };

    private class RunnableConsultarGuiasEnZona implements Runnable {
        /**
         * Resolved when the runnable is built, on the main thread during the click, while the
         * fragment is still attached and getString can read resources.
         */
        private final String errorDesconocido = getString(R.string.ErrorDesconocido);

        @Override
        public void run() {
            // The messenger id from AplicacionInfo is appended to the path. All four callbacks end
            // by posting one message to handlerEntregasEnZona.
            ServiciosHandler.getSyncCustom("OperacionUrbanaController/ObtenerGuiasEnZonaAuditor/" + AplicacionInfo.getIdMensajero(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Type listType = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                    }.getType();
                    // Gson needs the TypeToken to rebuild the element type of the generic list.
                    // The list is stored both in the field and in AplicacionInfo.
                    LstGuiasEnZona = new Gson().fromJson(response.toString(), listType);
                    AplicacionInfo.setGuiasEnZona(LstGuiasEnZona);
                    threadMsgEntregasEnZona(true, "Exitoso.", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadMsgEntregasEnZona(false, errorDesconocido, statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgEntregasEnZona(false, errorDesconocido, statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgEntregasEnZona(false, errorDesconocido, statusCode);
                }
            }, 15);
        }
    }

    /**
     * Second step of the chain. It posts to handlerConsultandoMotivos whether the master-delivery
     * motives were fetched and stored.
     */
    public void threadMsgConsultandoMotivo(boolean respuesta) {
        Message msg = handlerConsultandoMotivos.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putBoolean("respuestaMotivos", respuesta);
        handlerConsultandoMotivos.sendMessage(msg);
    }

    public final Handler handlerConsultandoMotivos = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (getActivity() == null) {
                return;
            }

            boolean estado = msg.getData().getBoolean("respuestaMotivos");

            // On success the return motives are fetched next. On failure the dialog closes and the
            // chain stops.
            if (estado) {

                progressDialogControllerApp.setMessage(getString(R.string.ConsultadoMotivosDevolucion));
                new Thread(new RunnableConsultaMotivosDevolucionMensajero()).start();
            } else {
                progressDialogControllerApp.dismiss();
                snackbarGestionAuditor.setText(getString(R.string.ErrorConsultandoInformacion));
                snackbarGestionAuditor.show();
            }
        }
    };

    /**
     * Last request of the chain. It fetches return motives, cleans and filters them, then stores
     * them.
     */
    private class RunnableConsultaMotivosDevolucionMensajero implements Runnable {
        @Override
        public void run() {
            // The motive type is sent as the query parameter tipoMotivo.
            RequestParams params = new RequestParams("tipoMotivo", ADEnumTipoMotivoDC.DevolucionWPFMensajero);
            ServiciosHandler.getSyncCustom("/LogisticaInversa/ObtenerMotivosGuias", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    List<ADMotivoGuiaDC> MotivosGuia = new ArrayList<>();
                    Type listType = new TypeToken<ArrayList<ADMotivoGuiaDC>>() {
                    }.getType();
                    List<ADMotivoGuiaDC> MotivosAux = new Gson().fromJson(response.toString(), listType);
                    for (ADMotivoGuiaDC item : MotivosAux) {
                        try {
                            // A description that is null makes contains throw. The catch prints
                            // it, and the item still goes on to the id filter below.
                            if (item.getDescripcion().contains("/")) {
                                String[] arraySplit = item.getDescripcion().split("/");
                                // Only the text after the last slash is kept. For example, "A/B/C"
                                // splits into three parts and becomes "C".
                                item.setDescripcion(arraySplit[arraySplit.length - 1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Motives with any of these eight ids are left out of the stored list.
                        if (item.getIdMotivoGuia() != 116 && item.getIdMotivoGuia() != 122 && item.getIdMotivoGuia() != 131 && item.getIdMotivoGuia() != 132 && item.getIdMotivoGuia() != 136 && item.getIdMotivoGuia() != 138 && item.getIdMotivoGuia() != 139 && item.getIdMotivoGuia() != 168) {
                            MotivosGuia.add(item);
                        }
                    }
                    if (MotivosGuia.size() > 0) {
                        // Sorted by trimmed description with case ignored. For example, " banana"
                        // and "Apple" sort as "Apple", then " banana".
                        Collections.sort(MotivosGuia, new Comparator<ADMotivoGuiaDC>() {
                            @Override
                            public int compare(ADMotivoGuiaDC lhs, ADMotivoGuiaDC rhs) {
                                return lhs.getDescripcion().trim().compareToIgnoreCase(rhs.getDescripcion().trim());
                            }
                        });
                    }
                    // Inserted at index 0 after sorting, so the id -1 prompt row always comes
                    // first whatever the alphabetical order.
                    MotivosGuia.add(0, new ADMotivoGuiaDC((short) -1, "SELECCIONE UN MOTIVO", 0, false, "", false, false, false));

                    logisticaInversaDAO.InsertarMotivosDevolucion(MotivosGuia);

                    // Reports to handlerConsultandoMotivosGuia, which closes the dialog and ends
                    // the chain.
                    threadConsultandoMotivoGuia(true);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadConsultandoMotivoGuia(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadConsultandoMotivoGuia(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadConsultandoMotivoGuia(false);
                }
            }, 10);
        }
    }

    private class RunnableConsultandoMotivoGuiaAuditor implements Runnable {
        @Override
        public void run() {
            // Same endpoint as the return-motives request, but with the master-delivery auditor
            // motive type. The list is stored as returned, with no filtering.
            RequestParams params = new RequestParams("tipoMotivo", ADEnumTipoMotivoDC.DescargueEntregaMaestraAuditor);
            ServiciosHandler.getSyncCustom("LogisticaInversa/ObtenerMotivosGuias", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Type listType = new TypeToken<ArrayList<ADMotivoGuiaDC>>() {
                    }.getType();
                    List<ADMotivoGuiaDC> MotivoGuia = new Gson().fromJson(response.toString(), listType);
                    // Stored before the message is posted, so the handler only moves on once the
                    // insert has run.
                    logisticaInversaDAO.InsertarMotivosEntregaMaestra(MotivoGuia);
                    threadMsgConsultandoMotivo(true);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadMsgConsultandoMotivo(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgConsultandoMotivo(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgConsultandoMotivo(false);
                }
            }, 15);
        }
    }

    /**
     * Carries the final outcome of the sync chain to handlerConsultandoMotivosGuia.
     */
    public void threadConsultandoMotivoGuia(boolean respuesta) {
        Message msg = handlerConsultandoMotivosGuia.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean("estadoConsultaMotivos", respuesta);
        msg.setData(b);
        handlerConsultandoMotivosGuia.sendMessage(msg);
    }

    /**
     * Both outcomes dismiss the progress dialog. The only difference is the snackbar text.
     */
    public final Handler handlerConsultandoMotivosGuia = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (getActivity() == null) {
                return;
            }

            boolean respuesta = msg.getData().getBoolean("estadoConsultaMotivos");
            progressDialogControllerApp.dismiss();
            if (respuesta) {
                snackbarGestionAuditor.setText(getString(R.string.SincronizacionOk));
                snackbarGestionAuditor.show();
            } else {
                snackbarGestionAuditor.setText(getString(R.string.ErrorConsultandoInformacion));
                snackbarGestionAuditor.show();
            }
        }
    };

    /*Eventos de usuario*/

    private class bEscanearGestionOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Sets a flag in AplicacionInfo before scanning, so the code that receives the scan
            // result can tell where the scan was started.
            AplicacionInfo.setDesdeEntregasPorGestionar(true);

            // The integrator is built with the activity, so the scan result goes to the hosting
            // activity and not to this fragment.
            IntentIntegrator scanIntegrator = new IntentIntegrator(getActivity());
            scanIntegrator.initiateScan();
        }
    }

    private class bBuscarGuiaGestionarOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            boolean encontrada = false;
            OUGuiaIngresadaAppDC ouGuiaIngresada = null;

            // matches("") is true only for empty text, so an empty field does nothing. Text made
            // only of spaces is still searched.
            if (!txtNumeroGuiaGAuditoria.getText().toString().matches("")) {

                // The field is replaced with the guides read from the local database, not with the
                // last server response.
                LstGuiasEnZona = logisticaInversaDAO.ObtenerGuiasPlanillas();
                if (LstGuiasEnZona != null) {

                    for (OUGuiaIngresadaAppDC item : LstGuiasEnZona) {
                        // The typed text is compared exactly with the whole guide number. The loop
                        // does not stop early, so if more than one guide matches, the last one is
                        // opened.
                        if (String.valueOf(item.getNumeroGuia()).equals(txtNumeroGuiaGAuditoria.getText().toString())) {
                            encontrada = true;
                            ouGuiaIngresada = item;
                        }
                    }
                    if (encontrada) {
                        Bundle bundleExplorador = new Bundle();
                        // The whole guide is sent to the explorer screen as JSON under the key
                        // "Objeto".
                        bundleExplorador.putString("Objeto", new Gson().toJson(ouGuiaIngresada, OUGuiaIngresadaAppDC.class));
                        Intent intento = new Intent(getActivity(), ExploradorEntregasAuditor.class);
                        intento.putExtras(bundleExplorador);
                        startActivity(intento);
                    } else {
                        snackbarGestionAuditor.setText(getString(R.string.GuiaNoPlanillada));
                        snackbarGestionAuditor.show();
                    }
                } else {
                    // A null result from the DAO is treated as no local data, and the user is told
                    // to force a sync first.
                    Toast.makeText(getActivity(), getString(R.string.DebeForzarSincronizacion), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    private class bSincronizarGuiasEnZonaOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // With no network, the sync chain never starts and only the snackbar is shown.
            if (AplicacionInfo.getNetworkState(getActivity())) {

                // A new dialog is built on every click and replaces the field, so the handlers
                // always work on the dialog of the latest sync.
                progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(),
                        getString(R.string.SincrozandoGuiasPlanilladas));

                progressDialogControllerApp.show();
                // The request runs off the main thread, and its result comes back through
                // handlerEntregasEnZona.
                new Thread(new RunnableConsultarGuiasEnZona()).start();

            } else {
                snackbarGestionAuditor.setText(getString(R.string.SinAccesoInternet));
                snackbarGestionAuditor.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new ComunDAO is made on every resume to call ObtenerAplicacionInfo. Its return value
        // is not kept here.
        ComunDAO comunDAO = new ComunDAO(getActivity());
        comunDAO.ObtenerAplicacionInfo();

    }
}
