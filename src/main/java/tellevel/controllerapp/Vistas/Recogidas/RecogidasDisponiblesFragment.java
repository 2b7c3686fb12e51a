/*
 * Shows the pickup requests open in the user's city in a grid and lets the courier reserve one.
 * onCreateView starts a background thread that fetches the list over HTTP. The response callbacks
 * pack a status, a message and the HTTP code into a Message, and a Handler turns that into grid
 * contents and a count sent to the parent RecogidasFragment. Tapping a cell opens a summary
 * dialog. Accepting needs a courier position, taken from ParametrosDAO or, when none is stored,
 * from a location fix within a timeout. A second thread then posts the assignment. The progress
 * dialog, the selected pickup and the position are fields shared across these steps, so each step
 * relies on the one before it having set them.
 */
package tellevel.controllerapp.Vistas.Recogidas;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.Controles.SnackbarControllerApp;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Datos.AccesoDatos.Parametros.ParametrosDAO;
import tellevel.controllerapp.Entidades.Modelo.Parametros.POUbicacionMensajero;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.EnumEstadoSolicitudRecogida;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGAsignarRecogidaDC;
import tellevel.controllerapp.Entidades.Modelo.Recogidas.RGRecogidasDC;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.RecogidasDisponiblesAdapter;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecogidasDisponiblesFragment extends Fragment {

    private GridView gRecogidas;
    private RecogidasDisponiblesAdapter recogidasDisponiblesAdapter;
    private View viewPrincipal;
    private LayoutInflater layoutInflater;
    /**
     * Filled by Gson from the list reply and left as it was when the reply is an empty array. The
     * assign handler removes an entry from it after a successful reservation.
     */
    private List<RGRecogidasDC> recogidas;
    private Snackbar snackbarRecogidasDisponibles;
    /**
     * Shared by the initial load and the assign flow. Each flow replaces it with a new dialog, and
     * the handlers and the timeout dismiss whichever one is current.
     */
    private ProgressDialog progressDialogRecogidasDisponibles;
    private AlertDialog.Builder alertDialogBuilderRecogidas;
    private AlertDialog alertDialogRecogidasDisponibles;
    /**
     * Set on each grid tap and read later by the assign thread and the success handler, so both of
     * them use the entry from the latest tap.
     */
    private RGRecogidasDC recogidaSeleccionada;
    /**
     * Null until the first accept without a stored position; onDestroy checks this before removing
     * the listener.
     */
    private LocationManager locationManager;
    /**
     * Delay in milliseconds before RunnableTimeOut stops waiting for a fix: 10000 ms is 10
     * seconds.
     */
    public int TIMEOUT_UBICACION = 10000;
    private Handler HandlerTimeOut;
    /**
     * Position sent with the assignment. It is set from ParametrosDAO on accept or from the first
     * location fix.
     */
    private POUbicacionMensajero UbicacionMensajero;
    private ParametrosDAO parametrosDAO;
    private Looper looperTimeoutUbicacion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created first because the accept button and the location listener both read and write
        // the stored courier position through it.
        parametrosDAO = new ParametrosDAO(getActivity());
        viewPrincipal = inflater.inflate(R.layout.layout_recogidas_disponibles_fragment, container, false);
        gRecogidas = (GridView) viewPrincipal.findViewById(R.id.gridRecogidasDis);
        gRecogidas.setOnItemClickListener(new gRecogidasOnItemClickL());

        CoordinatorLayout clRecogidasDisponibles = (CoordinatorLayout) viewPrincipal.findViewById(R.id.clRecogidasDisponibles);
        // Starts with empty text; setText fills it in only in the no-network case below.
        snackbarRecogidasDisponibles = new SnackbarControllerApp().inicializarSnackBar(clRecogidasDisponibles, "", 3);

        //Consultar recogidas disponibles.
        if (AplicacionInfo.getNetworkState(getActivity())) {
            progressDialogRecogidasDisponibles = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            progressDialogRecogidasDisponibles.setMessage("Consultar recogidas disponibles...");
            progressDialogRecogidasDisponibles.setCancelable(false);
            // Not cancelable, so the user waits until handlerConsultarRecogidasDisponibles
            // dismisses it.
            progressDialogRecogidasDisponibles.show();

            // ServiciosHandler.getSync is called on this separate thread, and the results reach
            // the views only through the handler below.
            new Thread(new RunnableConsultarRecogidasDisponibles()).start();
        } else {
            snackbarRecogidasDisponibles.setText(getString(R.string.SinAccesoInternet));
            snackbarRecogidasDisponibles.show();
        }

        return viewPrincipal;
    }

    /**
     * Posted TIMEOUT_UBICACION ms after location updates are requested. It stops listening, closes
     * the progress dialog and reports a connectivity error. onLocationChanged removes it once a
     * fix arrives, and onDestroy when the screen is destroyed first. Without either location
     * permission it does nothing.
     */
    private class RunnableTimeOut implements Runnable {
        @Override
        public void run() {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.removeUpdates(mLocationListener);
                progressDialogRecogidasDisponibles.dismiss();
                Toast.makeText(getActivity(), getString(R.string.txtErrorConectividad), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the open pickups for the city from AplicacionInfo.getIdCiudad(). For example, city 5
     * gives the path Recogidas/ObtenerRecogidasDisponibles/5.
     */
    private class RunnableConsultarRecogidasDisponibles implements Runnable {
        @Override
        public void run() {
            JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    // An empty array skips parsing and still counts as success, leaving recogidas
                    // as it was.
                    if (response.length() > 0) {
                        try {
                            // TypeToken keeps the generic element type, so Gson builds
                            // RGRecogidasDC objects rather than maps.
                            Type listType = new TypeToken<ArrayList<RGRecogidasDC>>() {
                            }.getType();
                            recogidas = new Gson().fromJson(response.toString(), listType);
                        } catch (Exception e) {
                            // A parse error returns early, so no success message follows the
                            // failure.
                            msgThreadConsultarRecogidasDisponibles(false, "Error al convertir la información.", statusCode);
                            return;
                        }
                    }
                    msgThreadConsultarRecogidasDisponibles(true, "Exitoso.", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Both JSON failure forms report the fixed text Timeout. The handler replaces
                    // it with its own text only when the status code is one of the two timeout
                    // codes.
                    msgThreadConsultarRecogidasDisponibles(false, "Timeout", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    msgThreadConsultarRecogidasDisponibles(false, "Timeout", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Here the raw response body becomes the message the Toast shows.
                    msgThreadConsultarRecogidasDisponibles(false, responseString, statusCode);
                }
            };

            String UrlServicio = "Recogidas/ObtenerRecogidasDisponibles/" + AplicacionInfo.getIdCiudad();
            ServiciosHandler.getSync(UrlServicio, null, jsonHttpResponseHandler);
        }
    }

    /**
     * Bound to the looper of the thread that builds the fragment, so messages sent from the worker
     * thread are handled there. It reads the three keys written by
     * msgThreadConsultarRecogidasDisponibles.
     */
    private Handler handlerConsultarRecogidasDisponibles = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            boolean respuesta = msg.getData().getBoolean("estado");
            String mensaje = msg.getData().getString("mensaje");
            int statusCode = msg.getData().getInt("statusCode");
            // Dismissed on every outcome before the result is checked.
            progressDialogRecogidasDisponibles.dismiss();

            if (respuesta) {
                // recogidas is still null when the server sent an empty array, so the parent count
                // becomes 0. A non-empty list fills the grid and sends its size to the parent.
                if (recogidas != null) {
                    if (recogidas.size() > 0) {
                        recogidasDisponiblesAdapter = new RecogidasDisponiblesAdapter(getActivity(), R.id.gridRecogidasDis, recogidas);
                        gRecogidas.setAdapter(recogidasDisponiblesAdapter);
                        setContadorRecogidasDisponibles(recogidas.size());
                    }
                } else
                    setContadorRecogidasDisponibles(0);
            } else {
                // Timeout codes get a fixed text. Any other failure shows the message carried in
                // the bundle, such as the parse error text or the server's body.
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER)
                    Toast.makeText(getActivity(), "Tiempo de respuesta agotado. ", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Runs on the worker thread. The bundle is filled after setData, which still works because the
     * message holds that same Bundle object. sendMessage then hands the message to the UI handler.
     */
    private void msgThreadConsultarRecogidasDisponibles(boolean estado, String mensaje, int statusCode) {
        Message msg = handlerConsultarRecogidasDisponibles.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putBoolean("estado", estado);
        bundle.putString("mensaje", mensaje);
        bundle.putInt("statusCode", statusCode);
        handlerConsultarRecogidasDisponibles.sendMessage(msg);
    }

    /**
     * A fragment already detached has no parent, so the count is left alone. The count only
     * reaches a parent whose class is exactly RecogidasFragment, not a subclass.
     */
    private void setContadorRecogidasDisponibles(int tamano) {
        Fragment fragmentoPadre = getParentFragment();
        if (fragmentoPadre != null && fragmentoPadre.getClass() == RecogidasFragment.class) {
            RecogidasFragment r = (RecogidasFragment) fragmentoPadre;
            r.SetContador(tamano, this);
        }
    }

    /**
     * Opens a summary dialog for the tapped pickup. Its accept and cancel buttons drive the
     * assignment flow.
     */
    private class gRecogidasOnItemClickL implements GridView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The adapter supplies the RGRecogidasDC at the tapped position, and a null item opens
            // nothing.
            recogidaSeleccionada = (RGRecogidasDC) adapterView.getAdapter().getItem(i);
            if (recogidaSeleccionada != null) {
                // Inflated with no parent because the dialog becomes its container through
                // setView.
                View viewResumen = LayoutInflater.from(getActivity()).inflate(R.layout.recogidas_custom_resumendisponible, null);
                LinearLayout llNombrePunto = (LinearLayout) viewResumen.findViewById(R.id.llNombrePunto);
                ImageButton imgBtnAceptarR = (ImageButton) viewResumen.findViewById(R.id.btnAceptarRecogida);
                ImageButton imgCancelarR = (ImageButton) viewResumen.findViewById(R.id.btnNoTomarRecogida);
                TextView tvNombrePunto = (TextView) viewResumen.findViewById(R.id.txtNombrePunto);
                TextView tvPreguntarP = (TextView) viewResumen.findViewById(R.id.txtPreguntarPor);
                TextView tvDireccionR = (TextView) viewResumen.findViewById(R.id.txtDireccion);
                TextView tvHora = (TextView) viewResumen.findViewById(R.id.horaRecogida);
                TextView tvObservaciones = (TextView) viewResumen.findViewById(R.id.txtObservacionesEnvioAR);
                TextView tvTotalPiezas = (TextView) viewResumen.findViewById(R.id.txtPiezasR);
                TextView tvPesoAproximado = (TextView) viewResumen.findViewById(R.id.txtPesoR);

                // Only type 1 shows the service point row and name. Other types leave the row as
                // the layout defines it.
                if (recogidaSeleccionada.getTipoRecogida() == 1) {
                    llNombrePunto.setVisibility(View.VISIBLE);
                    tvNombrePunto.setText(recogidaSeleccionada.getNombreCentroServicio());
                }

                tvPreguntarP.setText(recogidaSeleccionada.getPreguntarPor());
                tvDireccionR.setText(recogidaSeleccionada.getDireccion());
                // Takes the time part after the T and keeps hours and minutes, so a value ending
                // in T08:30:00 gives 08:30. The value must contain a T followed by at least hours
                // and minutes.
                String[] horaRecogida = recogidaSeleccionada.getFechaRecogida().split("T")[1].split(":");
                tvHora.setText(horaRecogida[0] + ":" + horaRecogida[1]);
                tvObservaciones.setText(recogidaSeleccionada.getObservaciones());
                tvTotalPiezas.setText(String.valueOf(recogidaSeleccionada.getTotalPiezas()));
                tvPesoAproximado.setText(String.valueOf(recogidaSeleccionada.getPesoAproximado()));

                imgBtnAceptarR.setOnClickListener(new imgBtnAceptarROnClick());
                imgCancelarR.setOnClickListener(new imgBtnCancelarROnClick());

                // A new builder and dialog are made for each tap. The field keeps the latest one,
                // so the cancel button and the assign handler dismiss this dialog.
                alertDialogBuilderRecogidas = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                alertDialogBuilderRecogidas.setView(viewResumen);
                alertDialogRecogidasDisponibles = alertDialogBuilderRecogidas.create();
                alertDialogRecogidasDisponibles.setCancelable(true);
                alertDialogRecogidasDisponibles.show();
            }
        }
    }

    private class imgBtnCancelarROnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            alertDialogRecogidasDisponibles.dismiss();
        }
    }

    /**
     * Gets a position before assigning. A stored position lets the assign thread start at once;
     * otherwise the flow waits for a location fix.
     */
    private class imgBtnAceptarROnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            progressDialogRecogidasDisponibles = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            progressDialogRecogidasDisponibles.setMessage("Asignando recogida...");
            progressDialogRecogidasDisponibles.setCancelable(false);
            progressDialogRecogidasDisponibles.show();

            // Read from local storage through ParametrosDAO. A non-null result skips the location
            // request entirely.
            UbicacionMensajero = parametrosDAO.ConsultarPosicionMensajero();
            if (UbicacionMensajero != null) {
                new Thread(new RunnableAsignarRecogidaMensajero()).start();
            } else {
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // 5000 ms and 50 m. The listener removes itself after the first fix, or onDestroy
                // removes it, so these matter only until then.
                final long LOCATION_REFRESH_TIME = 5000;//milliseconds
                final long LOCATION_REFRESH_DISTANCE = 50;//meters
                // At least one provider must be enabled. Updates are then requested from both GPS
                // and network with the same listener, and the first fix from either one is used.
                if (isGPSEnabled || isNetworkEnabled) {
                    looperTimeoutUbicacion = Looper.getMainLooper();

                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, mLocationListener);
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, mLocationListener);

                    // The timeout is posted on the main looper, so it runs on the UI thread, where
                    // it dismisses the dialog and shows a Toast.
                    HandlerTimeOut = new Handler(looperTimeoutUbicacion);
                    HandlerTimeOut.postDelayed(new RunnableTimeOut(), TIMEOUT_UBICACION);
                } else {
                    // With both providers off, a granted permission sends the user to the location
                    // settings screen. Without permission only the dialog closes. No assignment is
                    // made in either case.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.removeUpdates(mLocationListener);
                        progressDialogRecogidasDisponibles.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    } else {
                        progressDialogRecogidasDisponibles.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Receives fixes from both providers. The first fix stops updates and cancels the timeout, so
     * neither a second fix nor the timeout acts again. It then stores the position and starts the
     * assignment.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.removeUpdates(mLocationListener);
                    HandlerTimeOut.removeCallbacksAndMessages(null);

                    Calendar calendario = Calendar.getInstance();
                    Date fechaEntrega = calendario.getTime();
                    // HH is the 24-hour field, so 14:05:09 is written as 14:05:09.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String fechaActual = df.format(fechaEntrega);

                    // The position is saved only when ParametrosDAO returns a record to update.
                    // When it returns null, the flow ends with the connectivity error instead of
                    // an assignment.
                    POUbicacionMensajero ubicacionMensajero = parametrosDAO.ConsultarPosicionMensajero();
                    if (ubicacionMensajero != null) {
                        ubicacionMensajero.setLatitud(location.getLatitude());
                        ubicacionMensajero.setLongitud(location.getLongitude());
                        ubicacionMensajero.setFechaRegistro(fechaActual);

                        // Written through ParametrosDAO before the assign thread starts. The same
                        // object then becomes the position field that thread reads.
                        parametrosDAO.ValidarInsertarPosicionMensajero(ubicacionMensajero);
                        UbicacionMensajero = ubicacionMensajero;
                        UbicacionMensajero.setLatitud(location.getLatitude());
                        UbicacionMensajero.setLongitud(location.getLongitude());
                        new Thread(new RunnableAsignarRecogidaMensajero()).start();
                    } else {
                        progressDialogRecogidasDisponibles.dismiss();
                        Toast.makeText(getActivity(), getString(R.string.txtErrorConectividad), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    /**
     * Builds the reservation request from the selected pickup, the city and user id from
     * AplicacionInfo, and the courier position. It needs recogidaSeleccionada and
     * UbicacionMensajero already set.
     */
    private class RunnableAsignarRecogidaMensajero implements Runnable {
        @Override
        public void run() {
            RGAsignarRecogidaDC rgAsignarRecogidaDC = new RGAsignarRecogidaDC();
            rgAsignarRecogidaDC.setIdSolicitudRecogida(recogidaSeleccionada.getId());
            rgAsignarRecogidaDC.setLocalidadCambio(AplicacionInfo.getIdCiudad());
            rgAsignarRecogidaDC.setDocPersonaResponsable(AplicacionInfo.getIdentificacionUsuario());
            // The state sent is Reservado, and the vehicle plate is left empty.
            rgAsignarRecogidaDC.setEstadoRecogida(EnumEstadoSolicitudRecogida.Reservado);
            rgAsignarRecogidaDC.setPlacaVehiculo("");
            // Coordinates are sent as text produced by String.valueOf.
            rgAsignarRecogidaDC.setLatitud(String.valueOf(UbicacionMensajero.getLatitud()));
            rgAsignarRecogidaDC.setLongitud(String.valueOf(UbicacionMensajero.getLongitud()));

            String stringEntrega = new Gson().toJson(rgAsignarRecogidaDC);

            // Sent as a UTF-8 JSON body with an explicit application/json content type.
            StringEntity stringEntity = new StringEntity(stringEntrega, "UTF-8");
            stringEntity.setContentType(new BasicHeader("Content-Type", "application/json"));

            JsonHttpResponseHandler jrhAsignarRecogida = new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    thrMsgAsignarRecogida(true, "La recogida se ha asignado", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    thrMsgAsignarRecogida(false, "Timeout", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    thrMsgAsignarRecogida(false, "Timeout", statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    thrMsgAsignarRecogida(false, responseString, statusCode);
                }
            };

            String UrlServicio = "Recogidas/AsignarRecogida";
            // Called on this worker thread. Each callback above hands its outcome to
            // thrMsgAsignarRecogida instead of touching views.
            ServiciosHandler.postSyncCustom(getActivity(), UrlServicio, "application/json", stringEntity, jrhAsignarRecogida, 10);
        }
    }

    /**
     * Uses the main looper explicitly. It reads the keys written by thrMsgAsignarRecogida, which
     * use estadoRespuesta where the list handler uses estado.
     */
    private Handler handlerAsignacionRecogida = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            boolean respuesta = msg.getData().getBoolean("estadoRespuesta");
            String mensaje = msg.getData().getString("mensaje");
            int statusCode = msg.getData().getInt("statusCode");

            // Both the progress dialog and the summary dialog close on every outcome.
            progressDialogRecogidasDisponibles.dismiss();
            alertDialogRecogidasDisponibles.dismiss();

            if (respuesta) {
                Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
                // On success the reserved pickup is removed from recogidas by object equality, and
                // the adapter is notified of the change without a new query.
                recogidas.remove(recogidaSeleccionada);
                recogidasDisponiblesAdapter.notifyDataSetChanged();
            } else {
                if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER)
                    Toast.makeText(getActivity(), "Tiempo de respuesta agotado.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Same pattern as the list message: the Bundle is filled after setData and delivered to
     * handlerAsignacionRecogida on the main thread.
     */
    private void thrMsgAsignarRecogida(boolean estadoRespuesta, String mensaje, int statusCode) {
        Message msg = handlerAsignacionRecogida.obtainMessage();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putBoolean("estadoRespuesta", estadoRespuesta);
        bundle.putString("mensaje", mensaje);
        bundle.putInt("statusCode", statusCode);

        handlerAsignacionRecogida.sendMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ComunDAO.ObtenerAplicacionInfo runs on every resume, not only when the view is created.
        ComunDAO comunDAO = new ComunDAO(getActivity());
        comunDAO.ObtenerAplicacionInfo();
    }

    @Override
    public void onDestroy() {
        // Stops location updates and drops any pending timeout, so neither calls back into the
        // fragment after it is destroyed. Both fields are null if no location was ever requested.
        if (locationManager != null)
            locationManager.removeUpdates(mLocationListener);
        if (HandlerTimeOut != null)
            HandlerTimeOut.removeCallbacksAndMessages(null);

        super.onDestroy();
    }
}
