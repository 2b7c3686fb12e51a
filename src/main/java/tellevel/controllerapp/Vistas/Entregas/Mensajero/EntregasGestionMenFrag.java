/*
 * Gives a messenger three actions: look up a typed guide number in the locally stored planilla and
 * open it in ExploradorEntregasMensajeria, start a barcode scan, or synchronise. Synchronising is
 * a two-stage chain that shares one progress dialog. The click checks the network and shows the
 * dialog, then ConsultarGuiasEnZona fetches the guides in zone through Retrofit and replaces the
 * local copy. A worker thread then fetches return motives, filters, sorts and stores them. That
 * result is posted through handlerConsultandoMotivosGuia to the main thread, which dismisses the
 * dialog and shows a snackbar.
 */
package tellevel.controllerapp.Vistas.Entregas.Mensajero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.ProgressDialogControllerApp;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.LogisticaInversa.LogisticaInversaDAO;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADMotivoGuiaDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.Admision.ADEnumTipoMotivoDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.OUGuiaIngresadaAppDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Servicios.Retrofit.EndPointsApi;
import tellevel.controllerapp.Servicios.Retrofit.RestApiAdapter;
import tellevel.controllerapp.Vistas.Entregas.Mensajero.Interface.IEntregasGestionMenFrag;
import tellevel.controllerapp.Vistas.Explorador.Mensajeria.ExploradorEntregasMensajeria;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class EntregasGestionMenFrag extends Fragment implements IEntregasGestionMenFrag
{
    //region Variables globales
    View viewPrincipal;
    Snackbar snackBarEntregasGestionMen;
    private ImageButton bBuscarGuiaGestionar, bEscanerGestion;
    private EditText tNumeroGuiaGestionar;
    /**
     * Created on each sync click and used by every later stage. ConsultarGuiasEnZona and the
     * handler call it without creating one, so it has to exist before ConsultarGuiasEnZona runs.
     */
    private ProgressDialogControllerApp progressDialogControllerApp;
    private CoordinatorLayout clEntregasGestionMensajero;
    /**
     * Built in onCreateView from the activity. Every lookup and every sync step reads or writes
     * local data through it.
     */
    private LogisticaInversaDAO logisticaInversaDAO;
    /**
     * Holds the latest guides-in-zone response body, which is also handed to AplicacionInfo and to
     * the local store.
     */
    private List<OUGuiaIngresadaAppDC> lstGuiasEnZona;
    //endregion
    //region Eventos de la clase
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        viewPrincipal = inflater.inflate(R.layout.layout_mensajero_gestion, container, false);
        logisticaInversaDAO = new LogisticaInversaDAO(getActivity());
        cargarDOM();
        return viewPrincipal;
    }

    private void cargarDOM()
    {
        //referencias de los controles
        bBuscarGuiaGestionar = (ImageButton)viewPrincipal.findViewById(R.id.btnBuscarGuiaGestionar);
        bEscanerGestion = (ImageButton)viewPrincipal.findViewById(R.id.btnEscanerGestion);
        tNumeroGuiaGestionar = (EditText)viewPrincipal.findViewById(R.id.txtNumeroGuiaGestionar);
        Button bSincronizarGuiasEnZona = (Button)viewPrincipal.findViewById(R.id.btnSincronizarGuiasEnZona);
        clEntregasGestionMensajero = (CoordinatorLayout)viewPrincipal.findViewById(R.id.clEntregasGestionMensajero);
        //inicialización del snackbar
        snackBarEntregasGestionMen = new SnackbarControllerApp().inicializarSnackBar(clEntregasGestionMensajero, "", 3);
        //inicialización de los eventos de los controles
        bBuscarGuiaGestionar.setOnClickListener(new bBuscarGuiaGestionarOnClick());
        bEscanerGestion.setOnClickListener(new bEscanearGestionOnClick());
        bSincronizarGuiasEnZona.setOnClickListener(new bSincronizarGuiasEnZonaOnClick());
    }

    @Override
    public void ConsultarGuiasEnZona()
    {
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        EndPointsApi endpointsApi = restApiAdapter.EstablecerConexion();
        Call<List<OUGuiaIngresadaAppDC>> call = endpointsApi.getGuiasEnZona(AplicacionInfo.getIdMensajero());
        // Retrofit delivers enqueue callbacks on the Android main thread, so both branches update
        // the dialog and the snackbar directly.
        call.enqueue(new retrofit2.Callback<List<OUGuiaIngresadaAppDC>>()
        {
            @Override
            public void onResponse(Call<List<OUGuiaIngresadaAppDC>> call, Response<List<OUGuiaIngresadaAppDC>> response)
            {
                // A reply that arrives after the fragment has left its activity is dropped.
                if(getActivity() == null)
                {
                    return;
                }
                if(response.isSuccessful())
                {
                    lstGuiasEnZona = response.body();
                    AplicacionInfo.setGuiasEnZona(lstGuiasEnZona);
                    //se elimina la información antigua de guías en zona
                    logisticaInversaDAO.ElminarGuiasEnZona();
                    // Old rows are removed first, so the local table holds only this response
                    // rather than a merge with earlier syncs.
                    logisticaInversaDAO.InsertarGuiasEnZonaOffline(lstGuiasEnZona);
                    // The dialog stays open into the second stage, and on this path only
                    // handlerConsultandoMotivosGuia closes it.
                    progressDialogControllerApp.setMessage(getString(R.string.ConsultadoMotivosDevolucion));
                    // Motives are requested only after the guides are stored, so a failed guides
                    // call ends the chain without touching motives.
                    new Thread(new RunnableConsultaMotivosDevolucionMensajero()).start();
                }
                else
                {
                    // A non-2xx reply ends the sync here: the dialog closes and the locally stored
                    // guides are left as they were.
                    progressDialogControllerApp.dismiss();
                    snackBarEntregasGestionMen.setText(getString(R.string.ErrorConsultandoGuiasEnZona));
                    snackBarEntregasGestionMen.show();
                }
            }

            @Override
            public void onFailure(Call<List<OUGuiaIngresadaAppDC>> call, Throwable t)
            {
                // Network and response-conversion failures land here. They get the same detached
                // check as onResponse, and the throwable text is also logged.
                if(getActivity() == null)
                {
                    return;
                }
                progressDialogControllerApp.dismiss();
                snackBarEntregasGestionMen.setText("ConsultarGuiasEnZona - " + getString(R.string.ErrorConexion));
                Log.e("FALLO LA CONEXION", "ConsultarGuiasEnZona: " + t.toString());
                snackBarEntregasGestionMen.show();
            }
        });
    }
    //endregion

    //region Handlers
    public void threadConsultandoMotivoGuia(boolean respuesta)
    {
        // Called from the HTTP callbacks on the worker thread. The outcome travels under
        // "estadoConsultaMotivos", which the handler reads as false if absent.
        Message msg = handlerConsultandoMotivosGuia.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean("estadoConsultaMotivos", respuesta);
        msg.setData(b);
        handlerConsultandoMotivosGuia.sendMessage(msg);
    }
    //endregion

    //region Handlers
    public final Handler handlerConsultandoMotivosGuia = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // When the fragment has left its activity, the message is dropped before the dismiss,
            // since getString needs an attached fragment.
            if(getActivity() == null)
            {
                return;
            }
            boolean respuesta = msg.getData().getBoolean("estadoConsultaMotivos");
            progressDialogControllerApp.dismiss();
            if(respuesta)
            {
                snackBarEntregasGestionMen.setText(getString(R.string.SincronizacionOk));
                snackBarEntregasGestionMen.show();
            }
            else
            {
                snackBarEntregasGestionMen.setText(getString(R.string.ErrorConsultandoInformacion));
                snackBarEntregasGestionMen.show();
            }
        }
    };
    //endregion

    //region OnClickListeners
    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, including the return from the explorer activity or the scanner.
        ComunDAO oComun = new ComunDAO(getActivity());
        oComun.ObtenerAplicacionInfo();
    }


    private class bEscanearGestionOnClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Set before the scan starts so the flag is already in place when the result comes
            // back to the activity.
            AplicacionInfo.setDesdeEntregasPorGestionar(true);
            IntentIntegrator scanIntegrator = new IntentIntegrator(getActivity());
            // The integrator is built on the activity, so the scan result is delivered to the
            // activity, not to this fragment.
            scanIntegrator.initiateScan();
        }
    }

    private class bBuscarGuiaGestionarOnClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // matches("") is true only for an empty string, so a blank field does nothing, while
            // text made only of spaces still goes on to the lookup.
            if(!(tNumeroGuiaGestionar.getText().toString().matches("")))
            {
                //Ocultar teclado cuando se de click en buscar
                InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                // A count of zero means no planilla is stored locally, so the user is told to
                // force a sync instead of being told the guide is not in the planilla.
                if(logisticaInversaDAO.ObtenerCantidadGuiasPlanillas() > 0)
                {
                    // Looks the guide up by the exact typed text; null means it is not in the
                    // stored planilla.
                    OUGuiaIngresadaAppDC ouGuiaIngresada = logisticaInversaDAO.ObtenerGuiaPlanillada(tNumeroGuiaGestionar.getText().toString());
                    if(ouGuiaIngresada != null)
                    {
                        Bundle bundleExplorador = new Bundle();
                        // The whole guide travels as Gson JSON under the key "Objeto", which the
                        // explorer has to read and parse back into OUGuiaIngresadaAppDC.
                        bundleExplorador.putString("Objeto", new Gson().toJson(ouGuiaIngresada, OUGuiaIngresadaAppDC.class));
                        Intent intento = new Intent(getActivity(), ExploradorEntregasMensajeria.class);
                        intento.putExtras(bundleExplorador);
                        startActivity(intento);
                    }
                    else
                    {
                        snackBarEntregasGestionMen.setText(getString(R.string.GuiaNoPlanillada));
                        snackBarEntregasGestionMen.show();
                    }
                }
                else
                {
                    snackBarEntregasGestionMen.setText(getString(R.string.DebeForzarSincronizacion));
                    snackBarEntregasGestionMen.show();
                }
            }
        }
    }

    private class bSincronizarGuiasEnZonaOnClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Without network no dialog is created and ConsultarGuiasEnZona is not called.
            if(AplicacionInfo.getNetworkState(getActivity()))
            {
                progressDialogControllerApp = new ProgressDialogControllerApp(getActivity(), getString(R.string.SincrozandoGuiasPlanilladas));
                progressDialogControllerApp.show();
                ConsultarGuiasEnZona();
            }
            else
            {
                snackBarEntregasGestionMen.setText("No tiene acceso a internet.");
                snackBarEntregasGestionMen.show();
            }
        }
    }
    //endregion

    //region Threads
    private class RunnableConsultaMotivosDevolucionMensajero implements Runnable
    {
        @Override
        public void run()
        {
            // tipoMotivo selects which motive list the server returns; its value comes from
            // ADEnumTipoMotivoDC.
            RequestParams params = new RequestParams("tipoMotivo", ADEnumTipoMotivoDC.DevolucionWPFMensajero);
            ServiciosHandler.getSync("/LogisticaInversa/ObtenerMotivosGuias", params, new JsonHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response)
                {
                    super.onSuccess(statusCode, headers, response);
                    List<ADMotivoGuiaDC> MotivosGuia = new ArrayList<>();
                    Type listType = new TypeToken<ArrayList<ADMotivoGuiaDC>>(){}.getType();
                    List<ADMotivoGuiaDC> MotivosAux = new Gson().fromJson(response.toString(), listType);
                    for(ADMotivoGuiaDC item : MotivosAux)
                    {
                        try
                        {
                            // Keeps only the text after the last slash, e.g. "ABC/DEF/Recipient
                            // absent" becomes "Recipient absent". A description of just "/" splits
                            // into an empty array, and the index -1 throws. That exception, like
                            // any other here, is printed, and the item goes on unchanged to the id
                            // filter.
                            if(item.getDescripcion().contains("/"))
                            {
                                String [] arraySplit = item.getDescripcion().split("/");
                                item.setDescripcion(arraySplit[arraySplit.length - 1]);
                            }
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        // Leaves out eight fixed motive ids and keeps every other motive.
                        if(item.getIdMotivoGuia() != 116 && item.getIdMotivoGuia() != 122 && item.getIdMotivoGuia() != 131 && item.getIdMotivoGuia() != 132 && item.getIdMotivoGuia() != 136 && item.getIdMotivoGuia() != 138 && item.getIdMotivoGuia() != 139 && item.getIdMotivoGuia() != 168)
                        {
                            MotivosGuia.add(item);
                        }
                    }
                    if(MotivosGuia.size() > 0)
                    {
                        // Sorts case-insensitively on trimmed descriptions, so " b" and "A" end up
                        // in the order "A", " b".
                        Collections.sort(MotivosGuia, new Comparator<ADMotivoGuiaDC>()
                        {
                            @Override
                            public int compare(ADMotivoGuiaDC lhs, ADMotivoGuiaDC rhs)
                            {
                                return lhs.getDescripcion().trim().compareToIgnoreCase(rhs.getDescripcion().trim());
                            }
                        });
                    }
                    // Inserted after sorting so it always sits at index 0 with id -1. Even an
                    // empty server list stores this one row.
                    MotivosGuia.add(0, new ADMotivoGuiaDC((short) -1, "SELECCIONE UN MOTIVO", 0, false, "", false, false, false));
                    // Written locally before the success message, so the success snackbar follows
                    // a completed insert.
                    logisticaInversaDAO.InsertarMotivosDevolucion(MotivosGuia);
                    threadConsultandoMotivoGuia(true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    // A JSON object where an array is expected counts as a failure.
                    super.onSuccess(statusCode, headers, response);
                    threadConsultandoMotivoGuia(false);
                }

                // Every failure overload reports false, so the handler shows the generic error
                // snackbar.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadConsultandoMotivoGuia(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadConsultandoMotivoGuia(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadConsultandoMotivoGuia(false);
                }
            });
        }
    }
    //endregion

}
