/*
 * Lists effective pickups for the user identification from AplicacionInfo in a grid and shows one
 * pickup's detail in a dialog. onCreateView checks the network, shows a blocking progress dialog
 * and starts a worker thread whose HTTP callbacks parse the list into recogidasEfectivas and post
 * a Bundle to handleRecogidasEfectivas. That handler fills the grid and reports the count to the
 * parent RecogidasFragment. Tapping a grid item shows a new progress dialog and calls
 * ConsultarDetalleRecogida, whose Retrofit callback builds the detail dialog.
 * progressDialogRecogidasEfectivas is shared by both flows: each shows it before its request, and
 * each reply path that reaches the UI dismisses it.
 */
package tellevel.controllerapp.Vistas.Recogidas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDetalleDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Servicios.Retrofit.EndPointsApi;
import tellevel.controllerapp.Servicios.Retrofit.RestApiAdapter;
import tellevel.controllerapp.Vistas.Controles.RecogidasEfectivasAdapter;
import tellevel.controllerapp.Vistas.Controles.RecogidasEfectivasDetalleAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecogidasEfectivasFragment extends Fragment {
    //Propiedades

    RecogidasEfectivasDetalleAdapter recogidasEfectivasDetalleAdapter;
    RecyclerView rvGuiasSueltas;

    /**
     * Holds whichever progress dialog was shown last, list or detail, so the reply that arrives
     * dismisses that one.
     */
    private ProgressDialog progressDialogRecogidasEfectivas;
    private LayoutInflater layoutInflater;
    private ViewGroup viewGroup;
    private View viewPrincipal;

    /**
     * Written by the HTTP success callback and read by handleRecogidasEfectivas; it stays null
     * until a successful reply is parsed.
     */
    private List<RGRecogidasDC> recogidasEfectivas;
    private RecogidasEfectivasAdapter recogidasEfectivasAdapter;
    private GridView gRecogidasE;

    private CoordinatorLayout coordinatorLayoutEfectivas;
    private Snackbar snackbarEfectivas;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        viewPrincipal = inflater.inflate(R.layout.layout_recogidas_efectivas_fragment, viewGroup, false);

        coordinatorLayoutEfectivas = (CoordinatorLayout) viewPrincipal.findViewById(R.id.clRecogidasEfectivas);
        // One snackbar is built up front and reused: later code only swaps its text before showing
        // it.
        snackbarEfectivas = new SnackbarControllerApp().inicializarSnackBar(coordinatorLayoutEfectivas, "", 3);

        gRecogidasE = (GridView) viewPrincipal.findViewById(R.id.gridEfectivas);
        // Grid taps start the detail query for the tapped pickup.
        gRecogidasE.setOnItemClickListener(new gReservadasOnClick());

        // Offline, no dialog is shown and no thread started, so the handler never runs and the
        // grid stays empty.
        if (AplicacionInfo.getNetworkState(getActivity())) {
            progressDialogRecogidasEfectivas = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            progressDialogRecogidasEfectivas.setMessage("Consultar recogidas efectivas...");
            progressDialogRecogidasEfectivas.setCancelable(false);
            progressDialogRecogidasEfectivas.show();
            // The request runs off the UI thread; its result returns through
            // handleRecogidasEfectivas rather than touching views directly.
            new Thread(new RunnableConsultarRecogidasEfectivas()).start();
        } else {
            snackbarEfectivas.setText(getString(R.string.DebeConectarseAInternet));
            snackbarEfectivas.show();
        }

        return viewPrincipal;
    }

    /**
     * Packs the outcome under the keys "estado", "mensaje" and "statusCode"; handleMessage reads
     * the same keys, so both sides must change together.
     */
    private void thdMsgRecogidasEfectivas(boolean estado, String mensaje, int statusCode) {
        Message msg = handleRecogidasEfectivas.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean("estado", estado);
        bundle.putString("mensaje", mensaje);
        bundle.putInt("statusCode", statusCode);
        msg.setData(bundle);
        handleRecogidasEfectivas.sendMessage(msg);
    }

    /*
      * handleRescogidasEfectivas: Handler que recibe el resultado de la consulta(RECOGIDAS EFECTIVAS) mediante el servicio de AsincHttpClient
      * PROCESO:
      * 1. Ocultar el progrssDialog que muestra un mensaje mientras realiza el proceso de la consulta al servicio
      * 2. Se comprueba si la respuesta fue exitosa, para poder asignar el Adaper al gridView "gridEfectivas" mostrando la información consultada.
     */
    private Handler handleRecogidasEfectivas = new Handler(Looper.myLooper()) {
        // The Handler is bound to the looper of the thread that constructs the fragment, so this
        // runs there instead of on the worker thread that sent the message.
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            boolean estadoRespuesta = msg.getData().getBoolean("estado");
            String mensaje = msg.getData().getString("mensaje");
            int statusCode = msg.getData().getInt("statusCode");


            // The dialog was created in onCreateView before the thread started, so it exists
            // whenever a message arrives.
            progressDialogRecogidasEfectivas.dismiss();

            if (estadoRespuesta) {
                // A null list resets the tab counter to 0; a non-null but empty list leaves both
                // the grid and the counter unchanged. With 4 pickups the grid gets 4 cells and the
                // Efectivas tab shows 4.
                if (recogidasEfectivas != null) {
                    if (recogidasEfectivas.size() > 0) {

                        recogidasEfectivasAdapter = new RecogidasEfectivasAdapter(getActivity(), R.id.gridEfectivas, recogidasEfectivas);
                        gRecogidasE.setAdapter(recogidasEfectivasAdapter);
                        setContadorRecogidasEfectivas(recogidasEfectivas.size());
                    }
                } else setContadorRecogidasEfectivas(0);
            } else {
                // Both timeout codes get one fixed message; other failures show mensaje, which is
                // "Error" or the server's plain-text body.
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER)
                    Toast.makeText(getActivity(), "Tiempo de respuesta agotado.", Toast.LENGTH_SHORT).show();
                else Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /*
    * ConsultarDetalleRecogida: Consulta el detalle de una recogida de acuerdo al @param id, mediante el servicio Retrofit y el EndpointsApi
    * PROCESO:
    * 1. Se instancia el RestApterAdapter y el EndPointsApi para realizar la consulta con el api de Retrofit
    * 2. Retrofit consulta el detalle de la recogida enviando como parametro el "id",
    * HAY 2 CASOS:
    * CASO 1 - Api responde satisfactoriamente:
    * Si la lista tiene registros, se infla el Layout del detalle y se muestra dentro de un AlertDialog.
    * Se suman los totales de todos los registros, los datos del punto se toman del registro en la posición "0"
    * y se asigna al RecyclerView "rvRecogidasSueltas" el adaptador "RecogidasEfectivasDetalleAdapter" con la lista de guias sueltas de ese registro.
    * CASO 2 - Api responde con error o falla la conexión:
    * Se muestra un mensaje de error mediante un snackbar.
    */
    public void ConsultarDetalleRecogida(int id) {
        // Retrofit delivers enqueue callbacks on the Android main thread, so the callbacks below
        // may build dialogs and set views directly.
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        EndPointsApi endpointsApi = restApiAdapter.EstablecerConexion();
        Call<List<RGRecogidasDetalleDC>> call = endpointsApi.getDetalleRecogida(id);
        call.enqueue(new Callback<List<RGRecogidasDetalleDC>>() {
            @Override
            public void onResponse(Call<List<RGRecogidasDetalleDC>> call, Response<List<RGRecogidasDetalleDC>> response) {
                // A reply that arrives after the fragment has left its activity is dropped,
                // including the progress dialog dismissal.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    List<RGRecogidasDetalleDC> lista = response.body();
                    // An empty list shows no dialog, but the progress dialog is still dismissed
                    // below.
                    if (lista.size() > 0) {
                        AlertDialog.Builder alertDialog;
                        View viewDetalle = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recogidas_efectivas_detalle_fragment, null);
                        String consolidados = "";
                        String precitos = "";
                        int totalPiezas = 0;
                        int cantidadConsolidados = 0;
                        int enviosSueltos = 0;
                        // Totals add up over every record, and numbers are joined with a comma
                        // before each one: records with consolidated numbers 5 and 7 give ",5,7".
                        for (RGRecogidasDetalleDC item : lista) {
                            consolidados += "," + item.getNumeroConsolidado();
                            precitos += "," + item.getNumeroPrecinto();
                            cantidadConsolidados += item.getTotalEnviosConsolidados();
                            enviosSueltos += item.getTotalEnviosSueltos();
                            totalPiezas += item.getTotalPiezas();
                        }

                        // Point name, address, contact and time come only from the first record,
                        // unlike the summed totals.
                        rvGuiasSueltas = (RecyclerView) viewDetalle.findViewById(R.id.rvRecogidasSueltas);
                        ((TextView) viewDetalle.findViewById(R.id.txtNombrePunto)).setText(lista.get(0).getNombreCentroServicio());
                        ((TextView) viewDetalle.findViewById(R.id.txtDireccion)).setText(lista.get(0).getDireccionCentroServicio());
                        ((TextView) viewDetalle.findViewById(R.id.txtPreguntarPor)).setText(lista.get(0).getNombreRepresentante());
                        ((TextView) viewDetalle.findViewById(R.id.txtHoraRecogida)).setText(lista.get(0).getFechaRecogida());
                        ((TextView) viewDetalle.findViewById(R.id.txtCantidadConsolida)).setText(String.valueOf(cantidadConsolidados));
                        ((TextView) viewDetalle.findViewById(R.id.txtPrecinto)).setText(precitos);
                        ((TextView) viewDetalle.findViewById(R.id.txtConsolidado)).setText(consolidados);
                        ((TextView) viewDetalle.findViewById(R.id.txtEnviosSueltos)).setText(String.valueOf(enviosSueltos));
                        ((TextView) viewDetalle.findViewById(R.id.txtTotalPiezas)).setText(String.valueOf(totalPiezas));

                        rvGuiasSueltas.setLayoutManager(new LinearLayoutManager(getContext()));
                        // Only the first record's loose guides are listed in the RecyclerView.
                        recogidasEfectivasDetalleAdapter = new RecogidasEfectivasDetalleAdapter(lista.get(0).getGuiasSueltas());
                        rvGuiasSueltas.setAdapter(recogidasEfectivasDetalleAdapter);

                        alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setView(viewDetalle);
                        AlertDialog alert = alertDialog.create();
                        alert.setCancelable(true);
                        alert.show();
                    }
                    // Dismissed after the detail dialog is shown, so the progress dialog covers
                    // the whole build.
                    progressDialogRecogidasEfectivas.dismiss();
                } else {
                    progressDialogRecogidasEfectivas.dismiss();
                    snackbarEfectivas.setText("Se presento un error consultado el detalle de la recogida");
                    snackbarEfectivas.show();
                }
            }

            @Override
            public void onFailure(Call<List<RGRecogidasDetalleDC>> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // Connection failures show the resource error text prefixed with the method name
                // and log the throwable.
                progressDialogRecogidasEfectivas.dismiss();
                snackbarEfectivas.setText("ConsultarDetalleRecogida - " + getString(R.string.ErrorConexion));
                Log.e("FALLO LA CONEXION", "ConsultarDetalleRecogida: " + t.toString());
                snackbarEfectivas.show();
            }
        });
    }




    /**
     * Compares the exact class, so a parent that is a subclass of RecogidasFragment, or any other
     * fragment, gets no count.
     */
    private void setContadorRecogidasEfectivas(int tamano) {
        Fragment fragmentoPadre = getParentFragment();
        if (fragmentoPadre.getClass() == RecogidasFragment.class) {
            RecogidasFragment r = (RecogidasFragment) fragmentoPadre;
            // Passing this lets the parent pick the Efectivas counter by class.
            r.SetContador(tamano, this);
        }
    }

    /**
     * Each time the fragment resumes, stored application info is reloaded only when ComunDAO
     * reports a stored record.
     */
    @Override
    public void onResume() {

        super.onResume();
        ComunDAO comunDAO = new ComunDAO(getActivity());
        if (comunDAO.ExisteRegistroAplicacionInfo()) {
            comunDAO.ObtenerAplicacionInfo();
        }
    }

    private class gReservadasOnClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            try {
                // A fresh dialog replaces the field so the detail callbacks dismiss this one.
                progressDialogRecogidasEfectivas = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
                progressDialogRecogidasEfectivas.setMessage("Consultar detalle de recogida efectiva...");
                progressDialogRecogidasEfectivas.setCancelable(false);
                progressDialogRecogidasEfectivas.show();
                // Items come from RecogidasEfectivasAdapter, built over the RGRecogidasDC list;
                // their id selects which detail to fetch.
                RGRecogidasDC item = (RGRecogidasDC) adapterView.getAdapter().getItem(position);
                ConsultarDetalleRecogida(item.getId());
            } catch (Exception ex) {
                // Any exception here is only printed; the progress dialog may already be showing.
                ex.printStackTrace();
            }
        }
    }



    private class RunnableConsultarRecogidasEfectivas implements Runnable {

        @Override
        public void run() {
            // The path ends with the user identification; the JSON array reply goes to onSuccess
            // and any failure to one of the onFailure overloads.
            ServiciosHandler.getSync("Recogidas/ObtenerRecogidasEfectivasMensajero/" + AplicacionInfo.getIdentificacionUsuario(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    // TypeToken keeps the generic element type that erasure would drop, so Gson
                    // builds RGRecogidasDC objects rather than maps.
                    Type listType = new TypeToken<ArrayList<RGRecogidasDC>>() {
                    }.getType();
                    recogidasEfectivas = new Gson().fromJson(response.toString(), listType);
                    // The list is stored before the message is sent, so the handler sees it when
                    // it runs.
                    thdMsgRecogidasEfectivas(true, "Exitoso.", statusCode);
                }

                // The three onFailure overloads cover error bodies parsed as a JSON object, a JSON
                // array or plain text; each reports failure with the status code.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    thdMsgRecogidasEfectivas(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    thdMsgRecogidasEfectivas(false, "Error", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Only the plain-text variant forwards the server's body, which handleMessage
                    // shows unless the code is a timeout.
                    thdMsgRecogidasEfectivas(false, responseString, statusCode);
                }

            });


        }
    }
}
