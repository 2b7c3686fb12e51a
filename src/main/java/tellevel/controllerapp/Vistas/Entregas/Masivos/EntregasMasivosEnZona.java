/*
 * Shows the courier's in-zone bulk-delivery guides in a paged list. A background thread loads them
 * from the local store, or from the server when the store returns nothing, and downloaded guides
 * are then stored locally. Worker threads hand their result to main-looper Handlers as a Message,
 * and those Handlers build the adapter, wire scrolling and clicks, update the parent's counter
 * and, if no return reasons are stored, start a second thread to fetch them. PaginaActual and
 * LstGuiasEnZona are shared by the load handler, the scroll listener and onResume, and each of
 * them advances the page after a read. Tapping a guide opens ExploradorEntregasMasivos for that
 * guide, while a multi-selection is sent through the floating button.
 */
package tellevel.controllerapp.Vistas.Entregas.Masivos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
import tellevel.controllerapp.Datos.AccesoDatos.Masivos.MasivosDAO;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.GestionEntregasMasivos.RVPlanillaEnZonaMasivos;
import tellevel.controllerapp.Vistas.Explorador.Masivos.ExploradorEntregasMasivos;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntregasMasivosEnZona extends Fragment {

    private View viewPrincipal;

    private MasivosDAO masivosDAO;
    private ComunDAO comunDAO;


    private ProgressDialogControllerApp progressDialogControllerApp;
    private Snackbar snackbarEntregasEnZonaMas;

    private CoordinatorLayout clEnZonaMasivos;
    private ProgressBar loadProgressBar;
    private RecyclerView rvEnZonaMasivos;
    private RVPlanillaEnZonaMasivos rvPlanillaEnZonaMasivos;
    /**
     * Page size passed, together with PaginaActual, to every paged read of the stored guides.
     */
    private int CantidadRegistros = 20;
    /**
     * Index of the next page to read. It is 0 before the first read and becomes 1 once the first
     * page is shown, so the first scroll to the end asks for page 1.
     */
    private int PaginaActual;

    private int lastVisibleItem, totalItemCount;

    /**
     * List the adapter is built from. The worker thread fills it from the store or the server, the
     * load handler may replace it with the first stored page, and scroll pages are appended to
     * this same list object before notifyDataSetChanged is called.
     */
    private List<OUGuiaIngresadaAppDC> LstGuiasEnZona;
    /**
     * True when the list came from the local store. Every server reply sets it to false, which
     * tells the load handler to replace the stored guides with the downloaded ones.
     */
    private boolean localLstGuiasEnZona;

    private FloatingActionButton fabMultiGestionEnZonaMasivos;

    /**
     * Set by the item click callback: true while a multi-selection is active, and the selected
     * guides are kept in GuiasSeleccionadas for the floating button.
     */
    private boolean Multigestion;
    private OUGuiaIngresadaAppDC GuiaSeleccionada;
    private List<OUGuiaIngresadaAppDC> GuiasSeleccionadas;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        this.viewPrincipal = inflater.inflate(R.layout.layout_masivos_planilla_en_zona, container, false);

        masivosDAO = new MasivosDAO(getActivity());
        comunDAO = new ComunDAO(getActivity());
        comunDAO.ObtenerAplicacionInfo();

        DOM();

        return this.viewPrincipal;
    }

    /// <summary>
    /// Metodo para el manejo del DOM
    /// </summary>
    private void DOM() {
        // Resets the state before every load, so the first paged read always asks for page 0.
        Multigestion = false;
        PaginaActual = 0;

        clEnZonaMasivos = (CoordinatorLayout)viewPrincipal.findViewById(R.id.clEnZonaMasivos);
        // The snackbar starts with empty text, and each caller sets its text before showing it.
        snackbarEntregasEnZonaMas = new SnackbarControllerApp().inicializarSnackBar(clEnZonaMasivos, "", 3);

        fabMultiGestionEnZonaMasivos = (FloatingActionButton)viewPrincipal.findViewById(R.id.fabMultiGestionEnZonaMasivos);
        fabMultiGestionEnZonaMasivos.setOnClickListener(new onClickMultiGestion());

        loadProgressBar = (ProgressBar)viewPrincipal.findViewById(R.id.loadProgressBar);
        rvEnZonaMasivos = (RecyclerView)viewPrincipal.findViewById(R.id.rvEnZonaMasivos);

        RecyclerView.LayoutManager lm = new LinearLayoutManager(getActivity());
        rvEnZonaMasivos.setLayoutManager(lm);

        // The dialog stays up until a handler dismisses it: on a load failure, when return reasons
        // are already stored, or when their fetch ends.
        progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(),
                                                                      getString(R.string.ConsultandoGuiasEnZona));
        progressDialogControllerApp.show();
        // The load runs on its own thread and reports back only through threadMsgEntregasEnZona.
        new Thread(new RunnableCargarDescargasEnZona()).start();
    }
    /// <summary>
    /// Dispara el HandlerMessage de Descargas en zona
    /// </summary>
    public void threadMsgEntregasEnZona(boolean estado, String mensaje, int statusCode, boolean local) {
        // Callable from any thread. The keys put into the bundle here are the ones handleMessage
        // reads back.
        Message msg = handlerEntregasEnZona.obtainMessage();
        Bundle bundleE = new Bundle();
        bundleE.putBoolean("estadoEntregaEnZona", estado);
        bundleE.putString("mensajeEntregaEnZona", mensaje);
        bundleE.putInt("statusCode", statusCode);
        bundleE.putBoolean("localLstGuiasEnZona", local);
        msg.setData(bundleE);
        handlerEntregasEnZona.sendMessage(msg);
    }
    /**
     * Bound to the main looper, so the views are updated on the UI thread whichever thread sent
     * the message.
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
            boolean local = msg.getData().getBoolean("localLstGuiasEnZona");

            if (respuesta) {
                // For server data, the stored guides are cleared, the download is inserted, and
                // the list shown is replaced by page 0 read back from the store, so it is paged
                // like a local read; PaginaActual ends at 1.
                if(!local){
                    PaginaActual = 0;
                    masivosDAO.ElminarGuiasEnZona();
                    masivosDAO.InsertarGuiasEnZonaOffline(LstGuiasEnZona);
                    LstGuiasEnZona = masivosDAO.ObtenerGuiasPlanillasPaginado(PaginaActual, CantidadRegistros);
                    PaginaActual++;
                }else{
                    // A local result already is page 0, so only the page index moves on to 1.
                    PaginaActual++;
                }

                // A new adapter is made on every successful load and takes the current list.
                rvPlanillaEnZonaMasivos = new RVPlanillaEnZonaMasivos(LstGuiasEnZona);
                rvEnZonaMasivos.setAdapter(rvPlanillaEnZonaMasivos);
                rvPlanillaEnZonaMasivos.notifyDataSetChanged();
                rvPlanillaEnZonaMasivos.setOnClickEnZonaMasivos(new OnClickEntregaEnZonaMasivos());

                AddOnScrollListener();
                setearContadorEnZona();

                //Consultamos motivos mensajero Offline
                List<ADMotivoGuiaDC> motivos = masivosDAO.ObtenerMotivosDevolucion();

                if(motivos==null) {
                    // The dialog is kept open with a new message while the reasons are fetched,
                    // and handlerConsultandoMotivosGuia dismisses it.
                    progressDialogControllerApp.setMessage(getString(R.string.ConsultandoMotivosMensajero));
                    new Thread(new RunnableConsultaMotivosDevolucion()).start();
                }else{
                    progressDialogControllerApp.dismiss();
                }
            } else {
                // Both timeout codes get a fixed retry text. Any other failure shows the message
                // it was sent with, such as the unknown-error or no-internet string.
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER) {
                    snackbarEntregasEnZonaMas.setText("Superado tiempo de respuesta. Intente de nuevo.");
                    snackbarEntregasEnZonaMas.show();
                } else {
                    snackbarEntregasEnZonaMas.setText(mensaje);
                    snackbarEntregasEnZonaMas.show();
                }
                progressDialogControllerApp.dismiss();
            }
        }
    };
    /// <summary>
    /// Método que crea un nuevo hilo para consultar los motivos en segundo plano.
    private class RunnableConsultaMotivosDevolucion implements Runnable {
        @Override
        public void run() {
            RequestParams params = null;
            // Params are null, so the request carries no query values.
            ServiciosHandler.getSync("/LogisticaInversa/ObtenerMotivosDevolucionGuiasMasivos", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Type listType = new TypeToken<ArrayList<ADMotivoGuiaDC>>() {
                    }.getType();
                    List<ADMotivoGuiaDC> MotivosGuia = new Gson().fromJson(response.toString(), listType);

                    // Reasons are sorted by trimmed description, ignoring case. For example, "
                    // banco" and "Asalto" become "Asalto", "  banco".
                    if (MotivosGuia.size() > 0)
                        Collections.sort(MotivosGuia, new Comparator<ADMotivoGuiaDC>() {
                            public int compare(ADMotivoGuiaDC p1, ADMotivoGuiaDC p2) {
                                return p1.getDescripcion().trim().compareToIgnoreCase(p2.getDescripcion().trim());
                            }
                        });
                    // The placeholder is inserted at index 0 after the sort, so it always stays
                    // first. Its id is -1.
                    MotivosGuia.add(0, new ADMotivoGuiaDC((short) -1, "SELECCIONE UN MOTIVO", 0, false, "", false, false, false));

                    // The list is stored before success is reported. Each onFailure overload below
                    // reports false with the same call.
                    masivosDAO.InsertarMotivosDevolucion(MotivosGuia);
                    threadConsultandoMotivoGuia(true);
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

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadConsultandoMotivoGuia(false);
                }
            });
        }
    }
    /// <summary>
    /// Evento del RecyclerView para recuperar los elementos adicionales de las guias en zona
    /// </summary>
    private void AddOnScrollListener() {
        rvEnZonaMasivos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Fires on every scroll step. Loading starts only when the last row is visible: with
            // 20 rows, last visible position 19 equals 20 - 1.
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                if (totalItemCount - 1 == lastVisibleItem) {
                    // The bar is shown and then hidden 3000 ms later by a Handler bound to the UI
                    // thread's looper, whether or not a page was found.
                    loadProgressBar.setVisibility(View.VISIBLE);

                    Handler h = new Handler() {
                        @Override
                        public void handleMessage(Message message) {
                            loadProgressBar.setVisibility(View.GONE);
                        }
                    };
                    h.sendMessageDelayed(
                            new Message(),
                            3000);
                    List<OUGuiaIngresadaAppDC> listaPaginada = masivosDAO.ObtenerGuiasPlanillasPaginado(PaginaActual, CantidadRegistros);
                    // On a null or empty page nothing is appended and PaginaActual stays put, so a
                    // later scroll asks for the same page again.
                    if (listaPaginada != null && listaPaginada.size() > 0) {
                        LstGuiasEnZona.addAll(listaPaginada);
                        PaginaActual++;
                        rvPlanillaEnZonaMasivos.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /// <summary>
    /// Setea el contador en entrega masivos del viewpager
    /// </summary>
    private void setearContadorEnZona() {
        Fragment fragmentoPadre = getParentFragment();
        // The exact class is compared, so only a parent that is exactly EntregasMasivos gets the
        // count, which comes from the stored guides rather than from the list shown.
        if (fragmentoPadre != null && fragmentoPadre.getClass() == EntregasMasivos.class) {
            EntregasMasivos entrega = (EntregasMasivos)fragmentoPadre;
            int count = masivosDAO.CountGuiasEnZonaOffline();
            entrega.SetContador(count, this);
        }
    }
    /// Hilo para el manejo de carga de descargas en zona
    private class RunnableCargarDescargasEnZona implements Runnable {
        /**
         * Resolved when the runnable is built in DOM, on the main thread while the fragment is
         * attached, so the worker thread does not call getString for this text.
         */
        private final String errorDesconocido = getString(R.string.ErrorDesconocido);

        public void run() {
            // Set before the read, so a result found in the store is reported as local.
            localLstGuiasEnZona = true;
            // Reads the first page from the local store. A null result means nothing is stored
            // yet, and only then are the guides requested from the server.
            // A helper of its own, as onResume reads through masivosDAO at the same time and each read closes it.
            LstGuiasEnZona = new MasivosDAO(getActivity()).ObtenerGuiasPlanillasPaginado(PaginaActual, CantidadRegistros);
            if (LstGuiasEnZona != null) {
                // A local read reports status 200 as if it were a successful reply.
                threadMsgEntregasEnZona(true, "Exitoso.", 200, localLstGuiasEnZona);
            } else {
                if (AplicacionInfo.getNetworkState(getActivity())) {
                    // The URL carries the logged-in user's identification, followed by a fixed "1"
                    // segment.
                    ServiciosHandler.getSyncCustom("OperacionUrbanaController/ObtenerGuiasMensajeroEnZonaMasivos/" + AplicacionInfo.getCredencialUsuario().getIdentificacion() + "/" + "1", null, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                            super.onSuccess(statusCode, headers, response);

                            Type listType = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                            }.getType();
                            // The array is parsed into an ArrayList of guides and left in
                            // LstGuiasEnZona for the handler to store.
                            LstGuiasEnZona = new Gson().fromJson(response.toString(), listType);
                            localLstGuiasEnZona = false;
                            threadMsgEntregasEnZona(true, "Exitoso.", statusCode, localLstGuiasEnZona);

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            localLstGuiasEnZona = false;
                            threadMsgEntregasEnZona(false, errorDesconocido, statusCode, localLstGuiasEnZona);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            localLstGuiasEnZona = false;
                            threadMsgEntregasEnZona(false, errorDesconocido, statusCode, localLstGuiasEnZona);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            localLstGuiasEnZona = false;
                            threadMsgEntregasEnZona(false, errorDesconocido, statusCode, localLstGuiasEnZona);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            localLstGuiasEnZona = false;
                            threadMsgEntregasEnZona(false, errorDesconocido, statusCode, localLstGuiasEnZona);
                        }

                    }, 60);

                } else {
                    // Without a network there is no request, and -1 stands in as the status code.
                    threadMsgEntregasEnZona(false, getString(R.string.SinAccesoInternet), -1, localLstGuiasEnZona);
                }
            }
        }
    }
    /// <summary>
    /// Dispara el HandlerMessage de consulta de motivos de guia
    /// </summary>
    public void threadConsultandoMotivoGuia(boolean respuesta) {
        // The bundle is attached before its value is put. This still works because the Message
        // holds the same Bundle object.
        Message msg = handlerConsultandoMotivosGuia.obtainMessage();
        Bundle b = new Bundle();
        msg.setData(b);
        b.putBoolean("estadoConsultaMotivos", respuesta);
        handlerConsultandoMotivosGuia.sendMessage(msg);
    }
    /**
     * Runs on the main looper. Whatever the outcome of the reason fetch, it ends the progress
     * dialog started in DOM.
     */
    public final Handler handlerConsultandoMotivosGuia = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            boolean respuesta = msg.getData().getBoolean("estadoConsultaMotivos");
            progressDialogControllerApp.dismiss();
            if (respuesta) {
                // On success the snackbar's type is changed through setearTipoSnackbar before the
                // sync text is shown.
                SnackbarControllerApp.setearTipoSnackbar(snackbarEntregasEnZonaMas, 2);
                snackbarEntregasEnZonaMas.setText(getString(R.string.SincronizacionOk));
                snackbarEntregasEnZonaMas.show();
            } else {
                snackbarEntregasEnZonaMas.setText(getString(R.string.NoHayInformacionGuia));
                snackbarEntregasEnZonaMas.show();
            }
        }
    };
    /**
     * The floating button is visible only while a multi-selection is active. It sends
     * GuiasSeleccionadas to the explorer as a JSON array under "Objetos", with MultiGestion true.
     */
    public class onClickMultiGestion implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intento = new Intent(getActivity(), ExploradorEntregasMasivos.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("MultiGestion", true);
            bundle.putString("Objetos", new Gson().toJson(GuiasSeleccionadas));
            intento.putExtras(bundle);
            startActivity(intento);
        }
    }
    /**
     * Handles the adapter's click callback in three cases: a multi-selection shows the grey
     * background and the button; a single pick hides them and opens the explorer with that guide
     * under "Objeto"; an empty selection only hides them.
     */
    private class OnClickEntregaEnZonaMasivos implements RVPlanillaEnZonaMasivos.IOnClickEnZonaMasivos {
        @Override
        public void onItemClick(View view, int position, boolean multiGestion, List<OUGuiaIngresadaAppDC> lstGuiasSeleccionadas) {
            //Verificamos si se estaría realizando MultiGestion
            Multigestion = false;
            if(multiGestion){
                Multigestion = true;
                GuiasSeleccionadas = lstGuiasSeleccionadas;

                rvEnZonaMasivos.setBackgroundResource(R.color.colorGrey300);
                fabMultiGestionEnZonaMasivos.setVisibility(View.VISIBLE);
            }else if(lstGuiasSeleccionadas.size()>0){
                rvEnZonaMasivos.setBackgroundResource(R.color.colorBlackTA);
                fabMultiGestionEnZonaMasivos.setVisibility(View.GONE);
                // Only the first element is used when the selection is not a multi-selection.
                GuiaSeleccionada = lstGuiasSeleccionadas.get(0);

                Intent intento = new Intent(getActivity(), ExploradorEntregasMasivos.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("MultiGestion", false);
                bundle.putString("Objeto", new Gson().toJson(GuiaSeleccionada, OUGuiaIngresadaAppDC.class));
                intento.putExtras(bundle);
                startActivity(intento);
            }else{
                rvEnZonaMasivos.setBackgroundResource(R.color.colorBlackTA);
                fabMultiGestionEnZonaMasivos.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // A new ComunDAO is made here, unlike the one built in onCreateView.
        new ComunDAO(getActivity()).ObtenerAplicacionInfo();

        // The adapter exists only after the first load has succeeded, so before that, resuming
        // does nothing beyond refreshing the app info.
        if(rvPlanillaEnZonaMasivos!=null){
            loadProgressBar.setVisibility(View.VISIBLE);
            Handler handlerResume = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    loadProgressBar.setVisibility(View.GONE);
                }
            };
            handlerResume.sendMessageDelayed(
                    new Message(),
                    3000);
            // Reloads page 0 from the store, so guides managed in the explorer are reflected, and
            // PaginaActual is set back to 1 for the scroll listener.
            PaginaActual = 0;
            LstGuiasEnZona = masivosDAO.ObtenerGuiasPlanillasPaginado(PaginaActual, CantidadRegistros);
            PaginaActual++;

            // The background and the button are reset, which ends any multi-selection that was
            // shown before leaving.
            rvEnZonaMasivos.setBackgroundResource(R.color.colorBlackTA);
            fabMultiGestionEnZonaMasivos.setVisibility(View.GONE);
            // Unlike the load handler, this adapter is built with an extra empty HashMap.
            rvPlanillaEnZonaMasivos = new RVPlanillaEnZonaMasivos(LstGuiasEnZona, new HashMap());
            rvEnZonaMasivos.setAdapter(rvPlanillaEnZonaMasivos);
            rvPlanillaEnZonaMasivos.setOnClickEnZonaMasivos(new OnClickEntregaEnZonaMasivos());
            rvPlanillaEnZonaMasivos.notifyDataSetChanged();

            AddOnScrollListener();
            setearContadorEnZona();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // El adaptador solo existe una vez cargadas las guias
        if (isVisibleToUser && rvPlanillaEnZonaMasivos != null) {
            rvPlanillaEnZonaMasivos.notifyDataSetChanged();
        }
    }

}
