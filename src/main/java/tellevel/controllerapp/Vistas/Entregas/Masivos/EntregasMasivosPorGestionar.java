/*
 * Lets the courier open a locally stored guide by number and resynchronise the guides and return
 * reasons from the server. A search click looks the guide up through MasivosDAO and opens
 * ExploradorEntregasMasivos for it; the sync button starts a chain of two background requests. The
 * first fetches the guide list, and its main-looper handler rewrites the local guides and starts
 * the second, whose handler reports the outcome and resets the parent's counters. The second
 * request starts only from the first handler's success branch, and both steps share one progress
 * dialog field that each handler dismisses.
 */
package tellevel.controllerapp.Vistas.Entregas.Masivos;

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
import tellevel.controllerapp.Vistas.Explorador.Masivos.ExploradorEntregasMasivos;
import tellevel.controllerapp.Vistas.NavigationActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntregasMasivosPorGestionar extends Fragment {

    private View viewPrincipal;
    private ImageButton bBuscarGuiaGestionar;
    private ImageButton bEscanerGestion;
    private EditText tNumeroGuiaGestionar;
    private Button bSincronizarGuiasEnZona;
    private CoordinatorLayout clEnZonaMasivos;
    private Snackbar snackbar;
    private ProgressDialogControllerApp progressDialogControllerApp;
    private OUGuiaIngresadaAppDC GuiaPlanillada;
    /**
     * Written by the guides request's callback on the worker thread and read by
     * handlerEntregasEnZona after the message arrives.
     */
    private List<OUGuiaIngresadaAppDC> lstGuiasEnZona;
    /**
     * Created in onCreateView before DOM, because the search path and both main-looper handlers
     * use it for local storage.
     */
    private MasivosDAO masivosDAO;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewPrincipal = inflater.inflate(R.layout.layout_mensajero_gestion, container, false);

        masivosDAO = new MasivosDAO(getActivity());
        DOM();

        return viewPrincipal;
    }

    private void DOM() {

        bBuscarGuiaGestionar = (ImageButton) viewPrincipal.findViewById(R.id.btnBuscarGuiaGestionar);
        bEscanerGestion = (ImageButton) viewPrincipal.findViewById(R.id.btnEscanerGestion);
        tNumeroGuiaGestionar = (EditText) viewPrincipal.findViewById(R.id.txtNumeroGuiaGestionar);
        bSincronizarGuiasEnZona = (Button) viewPrincipal.findViewById(R.id.btnSincronizarGuiasEnZona);
        clEnZonaMasivos = (CoordinatorLayout) viewPrincipal.findViewById(R.id.clEntregasGestionMensajero);
        snackbar = new SnackbarControllerApp().inicializarSnackBar(clEnZonaMasivos, "", 3);

        bBuscarGuiaGestionar.setOnClickListener(new bBuscarGuiaGestionarOnClick());
        bEscanerGestion.setOnClickListener(new bEscanearGestionOnClick());
        bSincronizarGuiasEnZona.setOnClickListener(new bSincronizarGuiasEnZonaOnClick());

    }

    /**
     * An empty field does nothing; any other text is passed as the guide number as typed, without
     * trimming.
     */
    private class bBuscarGuiaGestionarOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!tNumeroGuiaGestionar.getText().toString().matches("")) {
                GestionarGuia(tNumeroGuiaGestionar.getText().toString());
            }
        }
    }

    private class bSincronizarGuiasEnZonaOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Offline, only a snackbar appears and no dialog is created. Online, the dialog opened
            // here is dismissed by handlerEntregasEnZona, or on success it is replaced there and
            // the new one is dismissed by handlerConsultandoMotivosGuia.
            if (AplicacionInfo.getNetworkState(getActivity())) {

                progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(), getString(R.string.SincrozandoGuiasPlanilladas));
                progressDialogControllerApp.show();
                new Thread(new RunnableConsultarGuiasEnZona()).start();
            } else {
                snackbar.setText(getString(R.string.SinAccesoInternet));
                snackbar.show();
            }

        }
    }

    private class bEscanearGestionOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Scanning is handed to the activity hosting the parent fragment, which must be a
            // NavigationActivity for this cast to hold.
            NavigationActivity navigationActivity = (NavigationActivity) getParentFragment().getActivity();
            navigationActivity.activeCame();
        }
    }

    private class RunnableConsultarGuiasEnZona implements Runnable {
        /**
         * Resolved when the Runnable is constructed in the click handler on the main thread, so
         * the callbacks on the worker thread never call getString themselves.
         */
        private final String errorDesconocido = getString(R.string.ErrorDesconocido);

        @Override
        public void run() {
            // Requests the guides for the current user's identification with the trailing segment
            // 1; on success the list is also published through AplicacionInfo.setGuiasEnZona
            // before the handler runs.
            ServiciosHandler.getSyncCustom("OperacionUrbanaController/ObtenerGuiasMensajeroEnZonaMasivos/" + AplicacionInfo.getCredencialUsuario().getIdentificacion() + "/" + 1, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Type listType = new TypeToken<ArrayList<OUGuiaIngresadaAppDC>>() {
                    }.getType();
                    lstGuiasEnZona = new Gson().fromJson(response.toString(), listType);
                    AplicacionInfo.setGuiasEnZona(lstGuiasEnZona);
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

                // An object body instead of an array counts as failure and shows the unknown-error
                // text, so only an array reply reaches the local rewrite.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    threadMsgEntregasEnZona(false, errorDesconocido, statusCode);
                }
            }, 90);
        }

    }

    ;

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

            if (respuesta) {

                // Local guides are deleted before the new list is inserted, so the table holds
                // only this sync's guides; reversing the order would wipe the fresh rows.
                masivosDAO.ElminarGuiasEnZona();
                masivosDAO.InsertGuiasEnZonaOfflineSincro(lstGuiasEnZona);
                progressDialogControllerApp.dismiss();
                // The same field is reassigned so that handlerConsultandoMotivosGuia dismisses
                // this second dialog; the first is dismissed before its reference is overwritten.
                progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(), getString(R.string.ConsultadoMotivosDevolucion));
                progressDialogControllerApp.show();
                new Thread(new RunnableConsultaMotivosDevolucion()).start();

            } else {
                // Timeouts get a retry message; other failures show the text carried in the
                // message, which for this request is always the unknown-error string.
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER) {
                    snackbar.setText("Superado tiempo de respuesta. Intente de nuevo.");
                    snackbar.show();
                } else {
                    snackbar.setText(mensaje);
                    snackbar.show();
                }
                progressDialogControllerApp.dismiss();
            }

        }
    };

    /**
     * These keys differ from those of the other handlers and must match the reads in
     * handlerEntregasEnZona.
     */
    private void threadMsgEntregasEnZona(boolean estado, String mensaje, int statusCode) {

        Message msg = handlerEntregasEnZona.obtainMessage();
        Bundle bundleE = new Bundle();
        msg.setData(bundleE);
        bundleE.putBoolean("estadoEntregaEnZona", estado);
        bundleE.putString("mensajeEntregaEnZona", mensaje);
        bundleE.putInt("statusCode", statusCode);
        handlerEntregasEnZona.sendMessage(msg);

    }

    /**
     * Fetches the return reasons, sorts them, puts a placeholder first and stores them through
     * MasivosDAO inside the success callback, before the handler is told.
     */
    private class RunnableConsultaMotivosDevolucion implements Runnable {
        @Override
        public void run() {
            RequestParams params = null;
            ServiciosHandler.getSync("/LogisticaInversa/ObtenerMotivosDevolucionGuiasMasivos", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Type listType = new TypeToken<ArrayList<ADMotivoGuiaDC>>() {
                    }.getType();
                    List<ADMotivoGuiaDC> MotivosGuia = new Gson().fromJson(response.toString(), listType);
                    // Sorting compares trimmed descriptions ignoring case; for example, "  b" and
                    // "A" end up ordered A, then b. An empty list skips the sort.
                    if (MotivosGuia.size() > 0) {
                        Collections.sort(MotivosGuia, new Comparator<ADMotivoGuiaDC>() {
                            @Override
                            public int compare(ADMotivoGuiaDC lhs, ADMotivoGuiaDC rhs) {
                                return (lhs.getDescripcion().trim().compareToIgnoreCase(rhs.getDescripcion().trim()));
                            }
                        });
                    }
                    // The placeholder with id -1 is inserted at index 0 after sorting so it stays
                    // first: [A, b] becomes [SELECCIONE UN MOTIVO, A, b]. Even an empty reply
                    // stores this single entry.
                    MotivosGuia.add(0, new ADMotivoGuiaDC((short) -1, "SELECCIONE UN MOTIVO", 0, false, "", false, false, false));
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

    /**
     * Posts only the success flag, with no status code, so the handler cannot tell a timeout from
     * any other failure.
     */
    public void threadConsultandoMotivoGuia(boolean respuesta) {
        Message msg = handlerConsultandoMotivosGuia.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean("estadoConsultaMotivos", respuesta);
        msg.setData(b);
        handlerConsultandoMotivosGuia.sendMessage(msg);
    }

    /**
     * Dismisses the dialog left by handlerEntregasEnZona and shows the sync result. It then resets
     * the parent's counters whether or not the reasons loaded; by then the guide table has already
     * been rewritten.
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
                SnackbarControllerApp.setearTipoSnackbar(snackbar, 2);
                snackbar.setText(getString(R.string.SincronizacionOk));
                snackbar.show();
            } else {
                snackbar.setText(getString(R.string.NoHayInformacionGuia));
                snackbar.show();
            }
            ResetContadores();

        }
    };

    /**
     * Acts only when the parent fragment's class is exactly EntregasMasivos. The parent is
     * dereferenced without a null check, so this fragment must be nested inside another fragment.
     */
    private void ResetContadores() {
        Fragment fragmentoPadre = getParentFragment();
        if (fragmentoPadre.getClass() == EntregasMasivos.class) {
            EntregasMasivos entrega = (EntregasMasivos) fragmentoPadre;
            entrega.ResetContadores();
        }
    }

    /**
     * Looks the guide up in local storage only. A found guide opens the explorer only when its
     * state id is 1: it is stored in AplicacionInfo, flagged as coming from this screen, and also
     * passed as JSON under "Objeto". A found guide with any other state does nothing, and a
     * missing one shows two short toasts in turn.
     */
    private void GestionarGuia(String guia) {
        OUGuiaIngresadaAppDC ouGuiaIngresada = masivosDAO.ObtenerGuiaPlanilla(guia);

        if (ouGuiaIngresada != null) {
            if (ouGuiaIngresada.getIdEstadoGuia() == 1) {
                AplicacionInfo.setDesdeEntregasPorGestionar(true);
                AplicacionInfo.setGuiaSeleccionada(ouGuiaIngresada);
                Bundle bundleExplorador = new Bundle();
                bundleExplorador.putString("Objeto", new Gson().toJson(ouGuiaIngresada, OUGuiaIngresadaAppDC.class));
                Intent intento = new Intent(getActivity(), ExploradorEntregasMasivos.class);
                intento.putExtras(bundleExplorador);
                startActivity(intento);
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.DebeForzarSincronizacion), Toast.LENGTH_SHORT).show();
            Toast.makeText(getActivity(), getString(R.string.GuiaNoPlanillada), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Application info is loaded here on every resume and never in this fragment's onCreateView,
     * unlike the delivered-guides list.
     */
    @Override
    public void onResume() {
        super.onResume();
        ComunDAO comunDAO = new ComunDAO(getActivity());
        comunDAO.ObtenerAplicacionInfo();
    }
}
