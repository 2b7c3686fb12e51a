/*
 * Loads the messenger's "in zone" guides and lists them, then makes sure return reasons are stored
 * locally. onCreateView inflates the layout, and cargarDOM shows a progress dialog and starts a
 * worker thread. That thread reads guides from logisticaInversaDAO, or fetches them from the
 * server when the local read returns null, and reports through handlerEntregasEnZona on the main
 * looper. That handler binds the list, updates the parent's counter and caches server results.
 * When no reasons are stored it starts a second thread, which fetches them and reports through
 * handlerConsultandoMotivosGuia. LstGuiasEnZona is shared: worker threads write it before posting,
 * and main-thread code reads it afterwards.
 */
package tellevel.controllerapp.Vistas.Entregas.Mensajero;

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
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADEnumTipoMotivoDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.GestionEntregasMensajero.RVPlanillaEnZonaMen;
import tellevel.controllerapp.Vistas.Explorador.Mensajeria.ExploradorEntregasMensajeria;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntregasEnZonaMenFrag extends Fragment {

    private View viewPrincipal;
    private RecyclerView rvEntregasEnZonaMen;
    private Snackbar snackbarEntregasEnZona;
    private LogisticaInversaDAO logisticaInversaDAO;
    /**
     * Written by the worker thread, either from local storage or parsed from the server, and read
     * by the handler, setearContadorEnZona and the click listener; each read happens after the
     * message posted following the write.
     */
    private List<OUGuiaIngresadaAppDC> LstGuiasEnZona;
    private RVPlanillaEnZonaMen rvPlanillaEnZonaMen;
    /**
     * Holds the last tapped guide; it is overwritten on every click.
     */
    private OUGuiaIngresadaAppDC GuiaSeleccionada;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both DAOs are built before cargarDOM, because cargarDOM starts the thread that uses
        // logisticaInversaDAO.
        logisticaInversaDAO = new LogisticaInversaDAO(getActivity());
        ComunDAO comunDAO = new ComunDAO(getActivity());
        // Runs before the worker thread starts, and that thread reads AplicacionInfo for the
        // network state and messenger id.
        comunDAO.ObtenerAplicacionInfo();

        viewPrincipal = inflater.inflate(R.layout.layout_mensajero_planilla_en_zona, container, false);
        cargarDOM();
        return viewPrincipal;
    }

    private void cargarDOM() {

        CoordinatorLayout clEntregasEnZonaMen = (CoordinatorLayout) viewPrincipal.findViewById(R.id.clEntregasEnZonaMen);
        // The snackbar is created empty; each handler sets its text just before showing it.
        snackbarEntregasEnZona = new SnackbarControllerApp().inicializarSnackBar(clEntregasEnZonaMen, "", 3);

        rvEntregasEnZonaMen = (RecyclerView) viewPrincipal.findViewById(R.id.rvEntregasEnZonaMen);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rvEntregasEnZonaMen.setLayoutManager(lm);

        // The field is declared further down. The dialog stays open until one of the two handlers
        // dismisses it at the end of the load.
        progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(),
                getString(R.string.ConsultandoGuiasEnZona));
        progressDialogControllerApp.show();

        // A plain thread is used because both the DAO read and getSyncCustom block until they
        // finish.
        Thread hilo = new Thread(new RunnableCargarDescargasEnZona());
        hilo.start();

    }

    private class RunnableCargarDescargasEnZona implements Runnable {
        /**
         * Resolved once, when cargarDOM creates the runnable, so the failure callbacks reuse the
         * string instead of calling getString from the worker.
         */
        private final String errorDesconocido = getString(R.string.ErrorDesconocido);

        @Override
        public void run() {

            // A non-null result, even an empty list, counts as success with the insert flag false,
            // so cached rows are not rewritten with themselves.
            LstGuiasEnZona = logisticaInversaDAO.ObtenerGuiasPlanillas();

            if (LstGuiasEnZona != null)
                threadMsgEntregasEnZona(true, "Exitoso.", 200, false);
            else {

                // When offline, the failure is sent with status 200, so the handler shows the
                // SinAccesoInternet text rather than the timeout text.
                if (AplicacionInfo.getNetworkState(getActivity())) {
                    // Synchronous request with 60 as its timeout argument; the URL ends with the
                    // messenger id, and every outcome is forwarded through
                    // threadMsgEntregasEnZona.
                    ServiciosHandler.getSyncCustom("OperacionUrbanaController/ObtenerGuiasMensajeroEnZona/"
                            + AplicacionInfo.getIdMensajero(), null, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                            super.onSuccess(statusCode, headers, response);

                            // The TypeToken keeps the generic element type, so Gson builds
                            // OUGuiaIngresadaAppDC objects instead of maps.
                            Type tipoLista = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                            }.getType();
                            LstGuiasEnZona = new Gson().fromJson(response.toString(), tipoLista);

                            //sin error
                            threadMsgEntregasEnZona(true, "Exitoso.", statusCode, true);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            //Hubo un error
                            threadMsgEntregasEnZona(false, errorDesconocido, statusCode, false);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            threadMsgEntregasEnZona(false, errorDesconocido, statusCode, false);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            threadMsgEntregasEnZona(false, errorDesconocido, statusCode, false);
                        }
                    }, 60);

                } else {
                    threadMsgEntregasEnZona(false, getString(R.string.SinAccesoInternet), 200, false);
                }
            }
        }
    }

    /**
     * Bound to the main looper, so the UI work below runs on the main thread no matter which
     * thread sends the message.
     */
    private final Handler handlerEntregasEnZona = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }

            boolean respuesta = msg.getData().getBoolean("estadoEntregaEnZona");
            String mensaje = msg.getData().getString("mensajeEntregaEnZona");
            int statusCode = msg.getData().getInt("statusCode");
            boolean insertGuiasEnZona = msg.getData().getBoolean("insertGuiasEnZona");

            if (respuesta) {

                // A new adapter is built on each successful load, wrapping the shared list rather
                // than a copy.
                rvPlanillaEnZonaMen = new RVPlanillaEnZonaMen(LstGuiasEnZona);
                rvEntregasEnZonaMen.setAdapter(rvPlanillaEnZonaMen);
                rvPlanillaEnZonaMen.notifyDataSetChanged();

                rvPlanillaEnZonaMen.setOnClickEntregaEnZona(new OnClickEnZona());

                // Runs after the adapter is set, so the parent's counter matches the list now
                // shown.
                setearContadorEnZona();

                // Only a server-fetched list replaces the local cache, by deleting the old rows
                // and then inserting the new ones.
                if (insertGuiasEnZona) {
                    logisticaInversaDAO.ElminarGuiasEnZona();
                    logisticaInversaDAO.InsertarGuiasEnZonaOffline(LstGuiasEnZona);
                }

                // Reasons are fetched only when none are stored. The dialog stays open with a new
                // message until handlerConsultandoMotivosGuia dismisses it.
                if (logisticaInversaDAO.ObtenerCantidadMotivosDevolucion() <= 0) {
                    progressDialogControllerApp.setMessage(getString(R.string.ConsultandoMotivosMensajero));
                    new Thread(new RunnableConsultaMotivosDevolucionMensajero()).start();
                } else {
                    progressDialogControllerApp.dismiss();
                }
            } else {
                //Mensaje de error

                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER) {
                    // Both timeout codes get a fixed retry message in place of the message that
                    // was passed.
                    snackbarEntregasEnZona.setText("Superado tiempo de respuesta. Intente de nuevo.");
                    snackbarEntregasEnZona.show();
                } else {
                    snackbarEntregasEnZona.setText(mensaje);
                    snackbarEntregasEnZona.show();
                }

                // On the failure path the dialog closes here, and the reasons fetch is never
                // started.
                progressDialogControllerApp.dismiss();
            }
        }
    };

    /**
     * Packs the four values under the keys handlerEntregasEnZona reads back, and can be called
     * from any thread.
     */
    public void threadMsgEntregasEnZona(boolean estado, String mensaje, int statusCode, boolean insertGuiasEnZona) {
        Message msg = handlerEntregasEnZona.obtainMessage();
        Bundle bundleE = new Bundle();

        bundleE.putBoolean("estadoEntregaEnZona", estado);
        bundleE.putString("mensajeEntregaEnZona", mensaje);
        bundleE.putInt("statusCode", statusCode);
        bundleE.putBoolean("insertGuiasEnZona", insertGuiasEnZona);

        msg.setData(bundleE);
        handlerEntregasEnZona.sendMessage(msg);
    }


    private ProgressDialogControllerApp progressDialogControllerApp;

    /**
     * Acts only when the parent's class is exactly EntregaMensajeriaFrag, so subclasses are
     * excluded; a null list leaves the counter unchanged. For example, 5 guides give
     * SetContador(5, this), and an empty list gives 0.
     */
    private void setearContadorEnZona() {

        Fragment FragmentoPadre = getParentFragment();
        if (FragmentoPadre != null && FragmentoPadre.getClass() == EntregaMensajeriaFrag.class) {
            EntregaMensajeriaFrag entrega = (EntregaMensajeriaFrag) FragmentoPadre;
            if (LstGuiasEnZona != null) {
                if (LstGuiasEnZona.size() > 0)
                    entrega.SetContador(LstGuiasEnZona.size(), this);
                else
                    entrega.SetContador(0, this);
            }
        }
    }

    private class OnClickEnZona implements RVPlanillaEnZonaMen.IOnClickEnZonaMen {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the same list the adapter was built with, so rows and entries
            // line up.
            GuiaSeleccionada = LstGuiasEnZona.get(position);

            Intent intento = new Intent(getActivity(), ExploradorEntregasMensajeria.class);
            Bundle bundle = new Bundle();
            // The guide travels as a JSON string under "Objeto"; the receiving activity must parse
            // it with the same class.
            bundle.putString("Objeto", new Gson().toJson(GuiaSeleccionada, OUGuiaIngresadaAppDC.class));
            intento.putExtras(bundle);
            startActivity(intento);
        }
    }

    private class RunnableConsultaMotivosDevolucionMensajero implements Runnable {
        @Override
        public void run() {

            // params stays null for any role other than exactly MEN or AUD, since matches needs a
            // full-string match; the request then carries no tipoMotivo.
            RequestParams params = null;
            if (AplicacionInfo.getRol().matches("MEN") || AplicacionInfo.getRol().matches("AUD")) {
                params = new RequestParams("tipoMotivo",
                        ADEnumTipoMotivoDC.DevolucionWPFMensajero);
            }

            ServiciosHandler.getSync("/LogisticaInversa/ObtenerMotivosGuias", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    List<ADMotivoGuiaDC> MotivosGuia = new ArrayList<ADMotivoGuiaDC>();

                    Type listType = new TypeToken<ArrayList<ADMotivoGuiaDC>>() {
                    }.getType();
                    List<ADMotivoGuiaDC> MotivosAux = new Gson().fromJson(response.toString(), listType);

                    // Keeps only the text after the last slash, so "A/B/Devuelto" becomes
                    // "Devuelto". An exception, such as one from a null description, is printed
                    // and the item still goes through the id filter.
                    for (ADMotivoGuiaDC item : MotivosAux) {
                        try {
                            if (item.getDescripcion().contains("/")) {
                                String []arraySplit = item.getDescripcion().split("/");
                                item.setDescripcion(arraySplit[arraySplit.length - 1]);
                            }
                        }catch (Exception e){e.printStackTrace();}

                        // Estos motivos no se muestran al mensajero
                        if (item.getIdMotivoGuia() != 116 && item.getIdMotivoGuia() != 122
                                && item.getIdMotivoGuia() != 131 && item.getIdMotivoGuia() != 132
                                && item.getIdMotivoGuia() != 136 && item.getIdMotivoGuia() != 138
                                && item.getIdMotivoGuia() != 139 && item.getIdMotivoGuia() != 168)
                            MotivosGuia.add(item);
                    }

                    // Sorts case-insensitively on the trimmed descriptions, so leading spaces do
                    // not change the order.
                    if (MotivosGuia.size() > 0) {
                        Collections.sort(MotivosGuia, new Comparator<ADMotivoGuiaDC>() {
                            @Override
                            public int compare(ADMotivoGuiaDC lhs, ADMotivoGuiaDC rhs) {
                                return lhs.getDescripcion().trim().compareToIgnoreCase(rhs.getDescripcion().trim());
                            }
                        });
                    }

                    // The placeholder with id -1 is added after sorting so it stays first; for
                    // example, [Ausente, Cerrado] becomes [SELECCIONE UN MOTIVO, Ausente,
                    // Cerrado].
                    MotivosGuia.add(0, new ADMotivoGuiaDC((short) -1, "SELECCIONE UN MOTIVO",
                            0, false, "", false, false, false));

                    // Once stored, later loads see a positive count and skip this fetch.
                    logisticaInversaDAO.InsertarMotivosDevolucion(MotivosGuia);
                    threadConsultandoMotivoGuia(true);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Every failure overload reports false, and the handler then shows the
                    // NoHayInformacionGuia text.
                    threadConsultandoMotivoGuia(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadConsultandoMotivoGuia(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadConsultandoMotivoGuia(false);
                }
            });
        }
    }

    public final Handler handlerConsultandoMotivosGuia = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops replies that arrive after the fragment has left its activity; in that case the
            // dialog is not dismissed here.
            if (getActivity() == null) {
                return;
            }

            boolean respuesta = msg.getData().getBoolean("estadoConsultaMotivos");

            // The dialog is dismissed first on both outcomes, because this is the last step of the
            // load.
            progressDialogControllerApp.dismiss();
            if (respuesta) {
                // The type change persists on the shared snackbar, so later messages from this
                // fragment also use type 2.
                SnackbarControllerApp.setearTipoSnackbar(snackbarEntregasEnZona, 2);
                snackbarEntregasEnZona.setText(getString(R.string.SincronizacionOk));
                snackbarEntregasEnZona.show();
            } else {
                //Mensaje de error
                snackbarEntregasEnZona.setText(getString(R.string.NoHayInformacionGuia));
                snackbarEntregasEnZona.show();
            }
        }
    };

    public void threadConsultandoMotivoGuia(boolean respuesta) {
        Message msg = handlerConsultandoMotivosGuia.obtainMessage();
        Bundle b = new Bundle();

        // Attaching the bundle before the boolean is added still delivers the value, because the
        // message holds the same Bundle object.
        msg.setData(b);

        b.putBoolean("estadoConsultaMotivos", respuesta);

        handlerConsultandoMotivosGuia.sendMessage(msg);
    }

    @Override
    public void onResume() {
        // Refreshes the application info on every resume, but the guide list is loaded only in
        // onCreateView, so returning to the fragment does not reload it.
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(getActivity());
        comunDAO.ObtenerAplicacionInfo();
    }
}
