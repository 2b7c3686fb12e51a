/*
 * Loads the auditor's planned guides for the in-zone tab and lists them, using a chain of worker
 * threads and Handler messages. A worker first reads the guides stored locally. If there are none,
 * it requests them over the web by messenger id and replaces the local copy with the response.
 * After the guides load, a second worker fetches integration parameters and stores them. If no
 * return reasons are stored locally, a third worker then downloads, filters, sorts and stores
 * them. Only once reasons exist is the adapter built, the parent's counter updated and each row
 * tap wired to open that guide in the explorer activity.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.ProgressDialogControllerApp;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Raps.RapsDAO;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADEnumTipoMotivoDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.Entidades.Modelo.Raps.LIParametrizacionIntegracionRAPSDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.GestionEntregasAuditoria.RVPlanillaEnZonaAud;
import tellevel.controllerapp.Vistas.Explorador.Auditor.ExploradorEntregasAuditor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntregaEnZonaAuditorFrag extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public EntregaEnZonaAuditorFrag(){};

    View viewPrincipal;
    CoordinatorLayout clEntregasEnZonaAuditor;
    RVPlanillaEnZonaAud rvPlanillaEnZonaAud;
    RecyclerView rvEntregasEnZonaAuditor;
    OUGuiaIngresadaAppDC GuiaPlanillada;
    /**
     * Shared between worker threads and handlers. Each worker assigns it before sending its
     * message, and the adapter and row clicks both index into this same list.
     */
    List<OUGuiaIngresadaAppDC> LstGuias;
    Snackbar snackbarEnZonaAuditor;
    /**
     * Replaced with a new dialog when reasons must be downloaded, so each dismiss acts on
     * whichever dialog is currently shown.
     */
    ProgressDialogControllerApp progressDialogControllerApp;
    LogisticaInversaDAO logisticaInversaDAO;
    ComunDAO comunDAO;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewPrincipal = inflater.inflate(R.layout.layout_auditor_planilla_en_zona, container, false);
        logisticaInversaDAO = new LogisticaInversaDAO(getActivity());

        // Called only for its side effects. Nothing it returns is kept, and it runs before list
        // loading starts.
        new ComunDAO(getActivity()).ObtenerAplicacionInfo();
        cargarDOM();
        return viewPrincipal;
    }

    private void cargarDOM(){
        clEntregasEnZonaAuditor = viewPrincipal.findViewById(R.id.clEntregasEnZonaAuditor);
        rvEntregasEnZonaAuditor = viewPrincipal.findViewById(R.id.rvEntregasEnZonaAuditor);

        // Created once with empty text; each failure path sets its text before showing it.
        snackbarEnZonaAuditor = new SnackbarControllerApp().inicializarSnackBar(clEntregasEnZonaAuditor, "", 3);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvEntregasEnZonaAuditor.setLayoutManager(linearLayoutManager);

        // This dialog stays up across the guide load and the parameter fetch. It is dismissed
        // either by a failure in handlerCargarGuias or by handlerParametrizacionFalsaDev.
        progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(), getString(R.string.ConsultandoGuiasEnZona));
        progressDialogControllerApp.show();

        // Loading runs off the main thread, and its outcome comes back only through
        // handlerCargarGuias.
        new Thread(new RunnableCargarGuias()).start();
    }

    private class RunnableCargarGuias implements Runnable {
        /**
         * Resolved when the runnable is built on the calling thread, so the failure callbacks use
         * a string that is already prepared.
         */
        private final String errorDesconocido = getString(R.string.ErrorDesconocido);

        @Override
        public void run(){
            // A non-null local result is used as is, even when empty; only null triggers the
            // network request.
            LstGuias = logisticaInversaDAO.ObtenerGuiasPlanillas();

            if (LstGuias != null) {
                // insertGuiasEnZona is false because the list already came from local storage and
                // needs no rewrite.
                threadCargarGuias(true, "Exitoso.", 200,false);
            } else {
                // Without connectivity no request is made, and the user sees the no-internet
                // message instead.
                if(AplicacionInfo.getNetworkState(getActivity())) {
                    ServiciosHandler.getSync("OperacionUrbanaController/ObtenerGuiasEnZonaAuditor/" + AplicacionInfo.getIdMensajero(),
                            null, new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                    super.onSuccess(statusCode, headers, response);
                                    Type listType = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                                    }.getType();
                                    LstGuias = new Gson().fromJson(response.toString(), listType);
                                    // Passing true makes the handler replace the stored guides
                                    // with this freshly parsed list.
                                    threadCargarGuias(true, "Exitoso.", statusCode,true);

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    super.onFailure(statusCode, headers, responseString, throwable);
                                    // All three failure overloads report the same generic error,
                                    // whatever body the server returned.
                                    threadCargarGuias(false, errorDesconocido, statusCode,false);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    threadCargarGuias(false, errorDesconocido, statusCode,false);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    threadCargarGuias(false, errorDesconocido, statusCode,false);
                                }
                            });
                }else {
                    threadCargarGuias(false, getString(R.string.SinAccesoInternet), 200,false);
                }
            }
        }
    }

    /**
     * Bound to the main looper, so result handling and view updates run on the UI thread whichever
     * thread sent the message.
     */
    private Handler handlerCargarGuias = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            boolean state = msg.getData().getBoolean("state");
            boolean insertGuiasEnZona = msg.getData().getBoolean("insertGuiasEnZona");

            if(state) {
                setearContadorEnZona();
                if (insertGuiasEnZona) {
                    // Deleting before inserting leaves the local store holding only the guides
                    // from this response, not a mix with an older list.
                    logisticaInversaDAO.ElminarGuiasEnZona();
                    logisticaInversaDAO.InsertarGuiasEnZonaOffline(LstGuias);
                }
                // The progress dialog is left open here; the next step dismisses it.
                new Thread(new ConsultarParametrosMotivoFalsaDevolucion()).start();
            } else {
                // The dialog closes here because the chain stops and no later step will dismiss
                // it.
                progressDialogControllerApp.dismiss();
                // Every failure shows the mensaje carried in the message.
                snackbarEnZonaAuditor.setText(msg.getData().getString("mensaje"));
                snackbarEnZonaAuditor.show();
            }
        }
    };

    /**
     * Only state, mensaje and insertGuiasEnZona travel in the bundle. statusCode is accepted but
     * dropped.
     */
    private void threadCargarGuias(boolean state, String mensaje, int statusCode, boolean insertGuiasEnZona){

        Message msg = handlerCargarGuias.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", state);
        bundle.putBoolean("insertGuiasEnZona", insertGuiasEnZona);
        bundle.putString("mensaje", mensaje);
        msg.setData(bundle);

        handlerCargarGuias.sendMessage(msg);
    }

    private class setOnClickRVEntregaEnZona implements RVPlanillaEnZonaAud.IOnClickRVEntregasZona {
        @Override
        public void onItemClick(View _view, int position)  {
            // Position maps straight to a guide because the adapter was built from this same
            // LstGuias list.
            GuiaPlanillada = LstGuias.get(position);
            Intent intento = new Intent(getActivity(), ExploradorEntregasAuditor.class);
            Bundle bundle = new Bundle();
            // The selected guide travels to the explorer as JSON under the key "Objeto".
            bundle.putString("Objeto", new Gson().toJson(GuiaPlanillada, OUGuiaIngresadaAppDC.class));
            intento.putExtras(bundle);
            startActivity(intento);
        }
    }

    /**
     * Updates the parent's counter only when the parent fragment's class is exactly
     * EntregaAuditoriaFrag. No parent, or a subclass, skips it, since the test compares classes
     * with == rather than instanceof. A null list leaves the counter untouched, and an empty list
     * reports 0.
     */
    private void setearContadorEnZona(){
        Fragment fragmentoPadre = getParentFragment();
        Class clase = fragmentoPadre != null ? fragmentoPadre.getClass() : null;

        if(clase == EntregaAuditoriaFrag.class){
            EntregaAuditoriaFrag entrega =(EntregaAuditoriaFrag) fragmentoPadre;
            if(LstGuias != null) {
                if (LstGuias.size() > 0) {
                    entrega.SetContador(LstGuias.size(), this);
                } else {
                    entrega.SetContador(0, this);
                }
            }
        }
    }

    /**
     * Runs after the guides load. Both its success and its failure end in
     * handlerParametrizacionFalsaDev.
     */
    private class ConsultarParametrosMotivoFalsaDevolucion implements Runnable{

        @Override
        public void run() {

            ServiciosHandler.getSyncRaps("ConfiguracionRaps/ObtenerParametrosIntegracionPorTipoNovedad/2067", null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Type listType = new TypeToken<ArrayList<LIParametrizacionIntegracionRAPSDC>>() {
                    }.getType();

                    List<LIParametrizacionIntegracionRAPSDC> listaParametrosInterfaz = new Gson().fromJson(response.toString(), listType);
                    // The parameters are stored before the message is sent, so the handler runs
                    // only after storage has finished.
                    new RapsDAO(getActivity()).InsertarParametrosMalMotivoDevolucion(listaParametrosInterfaz);
                    threadMsgParametrizacionMalM(true, "Exitoso", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgParametrizacionMalM(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadMsgParametrizacionMalM(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Unlike the other failure paths, this one forwards the server's raw response
                    // text as the message.
                    threadMsgParametrizacionMalM(false, responseString, statusCode);
                }
            });
        }
    }

    /**
     * Bundles state, message and statusCode, though the receiving handler reads only state.
     */
    private void threadMsgParametrizacionMalM(boolean state, String message, int statusCode){
        Message msg = handlerParametrizacionFalsaDev.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", state);
        bundle.putString("message", message);
        bundle.putInt("statusCode", statusCode);
        msg.setData(bundle);

        handlerParametrizacionFalsaDev.sendMessage(msg);
    }

    /**
     * Bound to the looper of the thread that creates the fragment rather than explicitly to the
     * main looper, so handleMessage runs on that thread.
     */
    private Handler handlerParametrizacionFalsaDev = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            // The state is read but not used, so success and failure of the parameter fetch both
            // continue to the reason check below.
            Boolean state = msg.getData().getBoolean("state");

            progressDialogControllerApp.dismiss();

            // Stored return reasons decide the branch. Any count above zero shows the list now,
            // while zero triggers a download first.
            if(logisticaInversaDAO.ObtenerCantidadMotivosDevolucion() > 0){
                rvPlanillaEnZonaAud = new RVPlanillaEnZonaAud(LstGuias);
                rvEntregasEnZonaAuditor.setAdapter(rvPlanillaEnZonaAud);
                rvPlanillaEnZonaAud.notifyDataSetChanged();

                rvPlanillaEnZonaAud.setOnClickRVEntregasZonaA(new setOnClickRVEntregaEnZona());

                Fragment fragmentoPadre = getParentFragment();
                Class clase = fragmentoPadre != null ? fragmentoPadre.getClass() : null;

                if(clase == EntregaAuditoriaFrag.class){
                    EntregaAuditoriaFrag entrega =(EntregaAuditoriaFrag) fragmentoPadre;
                    // Refreshes the counter with the final list size, using the same exact-class
                    // test as setearContadorEnZona.
                    entrega.SetContador(LstGuias.size(), EntregaEnZonaAuditorFrag.this);
                }

            } else {
                // A new dialog replaces the dismissed one for the reason download;
                // handlerConsultandoMotivosGuia dismisses it.
                progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(), getString(R.string.ConsultandoMotivoFalsaDevolucion));
                progressDialogControllerApp.show();

                new Thread(new RunnableConsultaMotivosDevolucionMensajero()).start();
            }
        }
    };


    private class RunnableConsultaMotivosDevolucionMensajero implements Runnable {
        @Override
        public void run() {
            // Asks only for reasons of the DevolucionWPFMensajero type.
            RequestParams params = new RequestParams("tipoMotivo", ADEnumTipoMotivoDC.DevolucionWPFMensajero);

            ServiciosHandler.getSyncCustom("/LogisticaInversa/ObtenerMotivosGuias", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    List<ADMotivoGuiaDC> MotivosGuia = new ArrayList<ADMotivoGuiaDC>();
                    Type listType = new TypeToken<ArrayList<ADMotivoGuiaDC>>() {
                    }.getType();

                    List<ADMotivoGuiaDC> MotivosAux = new Gson().fromJson(response.toString(), listType);

                    for (ADMotivoGuiaDC item : MotivosAux
                            ) {
                        try {
                            // Keeps only the text after the last slash, so "A/B/C" becomes "C" and
                            // "A/" becomes "A", because split drops trailing empty parts. A
                            // description of just "/" splits into an empty array, so the index
                            // throws. The catch then leaves that description unchanged, as it does
                            // for any other exception here.
                            if (item.getDescripcion().contains("/")) {
                                String[] arraySplit = item.getDescripcion().split("/");
                                item.setDescripcion(arraySplit[arraySplit.length - 1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reasons with any of these eight fixed ids are left out; every other
                        // reason is kept.
                        if (item.getIdMotivoGuia() != 116
                                && item.getIdMotivoGuia() != 122
                                && item.getIdMotivoGuia() != 131
                                && item.getIdMotivoGuia() != 132
                                && item.getIdMotivoGuia() != 136
                                && item.getIdMotivoGuia() != 138
                                && item.getIdMotivoGuia() != 139
                                && item.getIdMotivoGuia() != 168) {
                            MotivosGuia.add(item);
                        }
                    }

                    if (MotivosGuia.size() > 0) {
                        // Comparison ignores case and surrounding spaces, so " beta" and "Alpha"
                        // sort as Alpha, then beta.
                        Collections.sort(MotivosGuia, new Comparator<ADMotivoGuiaDC>() {
                            @Override
                            public int compare(ADMotivoGuiaDC lhs, ADMotivoGuiaDC rhs) {
                                return lhs.getDescripcion().trim().compareToIgnoreCase(rhs.getDescripcion().trim());
                            }
                        });
                    }

                    // The placeholder with id -1 is added after sorting so it always sits at index
                    // 0, even when no reason passed the filter.
                    MotivosGuia.add(0, new ADMotivoGuiaDC((short) -1,"SELECCIONE UN MOTIVO",0,false,"",false,false,false));
                    logisticaInversaDAO.InsertarMotivosDevolucion(MotivosGuia);

                    // Signals success only after the reasons are stored, so the handler never
                    // builds the list ahead of storage.
                    threadConsultandoMotivoGuia(true);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Every failure overload sends only false, so the handler shows the same
                    // generic error whatever the cause.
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


    /**
     * Called from the request callbacks; the outcome reaches the views only through the
     * main-looper handler below.
     */
    public void threadConsultandoMotivoGuia(boolean respuesta) {
        Message msg = handlerConsultandoMotivosGuia.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean("estadoConsultaMotivos", respuesta);
        msg.setData(b);
        handlerConsultandoMotivosGuia.sendMessage(msg);
    }

    public final Handler handlerConsultandoMotivosGuia = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (getActivity() == null) {
                return;
            }
            boolean respuesta = msg.getData().getBoolean("estadoConsultaMotivos");

            // Dismissed before branching, so both outcomes close the reason-download dialog.
            progressDialogControllerApp.dismiss();

            if (respuesta) {
                // Same list setup as the stored-reasons branch of handlerParametrizacionFalsaDev,
                // reached here only after a successful download.
                rvPlanillaEnZonaAud = new RVPlanillaEnZonaAud(LstGuias);
                rvEntregasEnZonaAuditor.setAdapter(rvPlanillaEnZonaAud);
                rvPlanillaEnZonaAud.notifyDataSetChanged();

                rvPlanillaEnZonaAud.setOnClickRVEntregasZonaA(new setOnClickRVEntregaEnZona());

                Fragment fragmentoPadre = getParentFragment();
                Class clase = fragmentoPadre != null ? fragmentoPadre.getClass() : null;

                if(clase == EntregaAuditoriaFrag.class){
                    EntregaAuditoriaFrag entrega =(EntregaAuditoriaFrag) fragmentoPadre;
                    entrega.SetContador(LstGuias.size(), EntregaEnZonaAuditorFrag.this);
                }
            } else {
                // On failure no adapter is set, so the guides are not listed and only the error
                // snackbar appears.
                snackbarEnZonaAuditor.setText(getString(R.string.ErrorConsultandoInformacion));
                snackbarEnZonaAuditor.show();
            }
        }
    };
}
