/*
 * Lets a user look up a shipping guide by typed, scanned or passed-in number and shows its latest
 * status plus an expandable breakdown of tracking, shipment, sender, recipient and transport-news
 * data. ExplorarGuia resets all per-query fields and starts a chain of five background requests,
 * each started only after the previous one succeeds. Each Runnable hands its result to a thread*
 * method, which posts a Bundle to a main-looper Handler; that Handler updates views and starts the
 * next Runnable. Every request after the first reads the guide number from ubicacionGuiaResponse,
 * so that response must be stored before the chain goes on. One ProgressDialog stays open across
 * the whole chain and is closed at its end or on the first failure.
 */
package tellevel.controllerapp.Vistas.Explorador;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Comun.DatosEnvioMapeo;
import tellevel.controllerapp.Comun.EnumHttpStatusCodes;
import tellevel.controllerapp.Comun.NovedadesRutaMapeo;
import tellevel.controllerapp.Comun.RastreoEnvioMapeo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Entidades.Modelo.LogisticaInversa.LIGestionesDC;
import tellevel.controllerapp.Entidades.Modelo.Mensajeria.ADEstadoGuiaMotivoDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionNacional.ONNovedadesTransporteDC;
import tellevel.controllerapp.Entidades.Modelo.OperacionUrbana.UbicacionGuiaResponse;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;
import tellevel.controllerapp.Vistas.Controles.ExpandableListAdapterCustom;
import tellevel.controllerapp.Vistas.NavigationActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Explorador extends Activity {

    private Animation animationScale;
    /**
     * Holds the first request's parsed reply. ExplorarGuia replaces it with an empty instance, and
     * RunnableExploradorGuia then replaces it with the parsed JSON. Every later request builds its
     * URL or parameters from its EGT_NumeroGuia.
     */
    private UbicacionGuiaResponse ubicacionGuiaResponse;

    private EditText txtHidden, tNumeroGuiaExplorador;
    private ImageButton bExplorarGuia, bEscanearNumeroGuia;
    private ProgressDialog pDialogConsulta;
    private TextView tFechaUltimoEstadoEnvio, tUltimoEstadoEnvio, txNumeroGuiaConsultado, tNombreMensajeroAuditor;
    private LinearLayout fyEstadoEnvio;
    private ImageButton bAtras;
    private ExpandableListView exRastreoEnvio;
    private ExpandableListAdapterCustom expandableListAdapterCustom;
    private HashMap<String, List<String>> listDatos;
    /**
     * Maps each section header's text to that section's child rows for
     * ExpandableListAdapterCustom. The raw List type lets it hold tracking, shipment-data and
     * transport-news rows of different classes. Keys are header strings, so two headers with equal
     * text would overwrite each other's rows.
     */
    private HashMap<String, List> listDatosConsulta;
    /**
     * encabezadosConsulta must be filled in a fixed order, tracking first and the four others
     * last, because the handlers look headers up by index right after adding them.
     */
    private List<String> listEncabezados, encabezadosConsulta;
    private List<ADEstadoGuiaMotivoDC> estadosGuiaMotivo;
    private List<RastreoEnvioMapeo> dataRastreoEnvio;
    private List<DatosEnvioMapeo> dataDatosEnvio, dataRemitente, dataDestinatario;
    private List<String> dataTelemercadeo, intentosEntrega, dataIntentosEntrega;
    private List<NovedadesRutaMapeo> dataNovedadesRuta;
    private List<LIGestionesDC> gestionTelemercadeo;
    private List<ONNovedadesTransporteDC> novedadesTransporte;
    private String Origen;
    /**
     * NumeroGuia and IdServicio are filled only from the starting Intent's extras in onCreate.
     */
    private Long NumeroGuia;
    private int IdServicio;

    @SuppressLint("HandlerLeak")
    public Handler handlerExplorandoGuia = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // These keys match the ones written by threadExploradorGuia. A missing key reads as
            // false, 0 or null.
            boolean respuesta = msg.getData().getBoolean("estadoRespuesta");
            int statusCode = msg.getData().getInt("statusCode");
            String mensaje = msg.getData().getString("mensajeRespuesta");

            // The dialog is dismissed here unless the chain goes on to the next step.
            if (!respuesta || ubicacionGuiaResponse.getEGT_NumeroGuia() == 0) {
                pDialogConsulta.dismiss();
            }

            if (respuesta) {

                if (ubicacionGuiaResponse.getEGT_NumeroGuia() != 0) {
                    tNumeroGuiaExplorador.setText(String.valueOf(ubicacionGuiaResponse.getEGT_NumeroGuia()));

                    // The delivery date must contain a "T", and its time part must have at least
                    // six characters, or split or substring throws here. The last six characters
                    // are cut from the time part. For example, "10:15:00-05:00" becomes
                    // "10:15:00".
                    String fechaEntrega = ubicacionGuiaResponse.getADM_FechaEntrega().split("T")[0];
                    String horaEntrega = ubicacionGuiaResponse.getADM_FechaEntrega().split("T")[1];
                    String fechaFinal = fechaEntrega + " " + horaEntrega.substring(0, horaEntrega.length() - 6);

                    fyEstadoEnvio.setVisibility(View.VISIBLE);
                    tFechaUltimoEstadoEnvio.setText(fechaFinal);
                    tUltimoEstadoEnvio.setText(ubicacionGuiaResponse.getEGT_DescripcionEstado().toUpperCase());
                    txNumeroGuiaConsultado.setText(String.valueOf(ubicacionGuiaResponse.getEGT_NumeroGuia()));

                    // Only the date part of the admission timestamp is shown. The
                    // estimated-delivery row reuses fechaEntrega from above.
                    String fechaAdmision = ubicacionGuiaResponse.getADM_FechaAdmision().split("T")[0];
                    dataDatosEnvio.add(new DatosEnvioMapeo(getString(R.string.FechaAdmision), fechaAdmision));
                    dataDatosEnvio.add(new DatosEnvioMapeo(getString(R.string.NuevaFechaEntregaEstimada), fechaEntrega));
                    if (ubicacionGuiaResponse.getADM_IdServicio() == 11) {
                        dataDatosEnvio.add(new DatosEnvioMapeo(getString(R.string.NumeroGuiaDHL), String.valueOf(ubicacionGuiaResponse.getADI_NumeroGuiaDHL())));
                    }
                    dataDatosEnvio.add(new DatosEnvioMapeo(getString(R.string.NombreServicio), ubicacionGuiaResponse.getADM_NombreServicio()));
                    dataDatosEnvio.add(new DatosEnvioMapeo(getString(R.string.TipoEnvio), ubicacionGuiaResponse.getADM_NombreTipoEnvio()));
                    dataDatosEnvio.add(new DatosEnvioMapeo(getString(R.string.Peso), String.valueOf(ubicacionGuiaResponse.getADM_Peso())));
                    dataDatosEnvio.add(new DatosEnvioMapeo(getString(R.string.DiceContener), ubicacionGuiaResponse.getADM_DiceContener()));
                    dataDatosEnvio.add(new DatosEnvioMapeo(getString(R.string.CiudadGestionEnvio), ubicacionGuiaResponse.getEGT_NombreLocalidad()));
                    // The last-destination row is added only when the service sent a description,
                    // so the shipment list can differ in length from one guide to the next.
                    if (ubicacionGuiaResponse.getMOG_Descripcion() != null) {
                        dataDatosEnvio.add(new DatosEnvioMapeo(getString(R.string.UltimoDestinoGestion), ubicacionGuiaResponse.getMOG_Descripcion()));
                    }

                    String s = "";

                    // A null payment description becomes an empty string. This lets the regex
                    // match below run, and it makes the "FORMA DE PAGO" row show blank.
                    if (ubicacionGuiaResponse.getFOP_Descripcion() == null) {
                        s = "";
                    } else {
                        s = ubicacionGuiaResponse.getFOP_Descripcion();
                    }

                    // String.matches needs the whole description to match the Credito resource as
                    // a regular expression. Only then are the four value rows left out. Any other
                    // payment type gets the transport, insurance, other and total values.
                    if (s.matches(getString(R.string.Credito))) {

                    } else {
                        dataDatosEnvio.add(new DatosEnvioMapeo("VALOR DE TRANSPORTE", String.valueOf(ubicacionGuiaResponse.getADM_ValorAdmision())));
                        dataDatosEnvio.add(new DatosEnvioMapeo("VALOR PRIMA SEGURO", String.valueOf(ubicacionGuiaResponse.getADM_ValorPrimaSeguro())));
                        dataDatosEnvio.add(new DatosEnvioMapeo("VALOR OTROS CONCEPTOS", String.valueOf(ubicacionGuiaResponse.getADM_ValorAdicionales())));
                        dataDatosEnvio.add(new DatosEnvioMapeo("VALOR TOTAL", String.valueOf(ubicacionGuiaResponse.getADM_ValorTotal())));
                    }

                    dataDatosEnvio.add(new DatosEnvioMapeo("FORMA DE PAGO", s));

                    dataRemitente.add(new DatosEnvioMapeo("CIUDAD ORIGEN", ubicacionGuiaResponse.getADM_NombreCiudadOrigen()));
                    dataRemitente.add(new DatosEnvioMapeo("NOMBRE REMITENTE", ubicacionGuiaResponse.getADM_NombreRemitente()));
                    dataRemitente.add(new DatosEnvioMapeo(getString(R.string.DireccionRemitente), ubicacionGuiaResponse.getADM_DireccionRemitente()));
                    dataRemitente.add(new DatosEnvioMapeo(getString(R.string.TelefonoRemitente), ubicacionGuiaResponse.getADM_TelefonoRemitente()));

                    dataDestinatario.add(new DatosEnvioMapeo("CIUDAD DESTINO", ubicacionGuiaResponse.getADM_NombreCiudadDestino()));
                    dataDestinatario.add(new DatosEnvioMapeo("NOMBRE DESTINATARIO", ubicacionGuiaResponse.getADM_NombreDestinatario()));
                    dataDestinatario.add(new DatosEnvioMapeo(getString(R.string.DireccionDestinatario), ubicacionGuiaResponse.getADM_DireccionDestinatario()));
                    dataDestinatario.add(new DatosEnvioMapeo(getString(R.string.TelefonoDestinatario), ubicacionGuiaResponse.getADM_TelefonoDestinatario()));

                    // The dialog stays open and only its text changes, because the chain goes on
                    // with the status request.
                    pDialogConsulta.setMessage(getString(R.string.ConsultandoEstadosGuia));
                    new Thread(new RunnableEstadosMotivoGuia()).start();
                }


            } else if (statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_FROMSERVER || statusCode == EnumHttpStatusCodes.REQUEST_TIMEOUT_NORESPONSE) {
                Toast.makeText(Explorador.this, "Tiempo de respuesta agotado.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Explorador.this, getString(R.string.NoHayInformacionGuia), Toast.LENGTH_SHORT).show();
            }

        }
    };

    @SuppressLint("HandlerLeak")
    public Handler handlerEstadosMotivoGuia = new Handler(Looper.getMainLooper()) {
        // Turns the status list into tracking rows and registers them as the first section. It
        // then starts the telemarketing request. Any exception while mapping stops the chain and
        // returns to NavigationActivity.
        @Override
        public void handleMessage(Message msg) {

            boolean respuesta = msg.getData().getBoolean("estadoConsultaMotivo");

            if (respuesta) {

                try {

                    // A status whose description fully matches "Digitalizada" or "Archivada" is
                    // skipped. Every other status becomes one row with city, status, reason and
                    // date.
                    for (ADEstadoGuiaMotivoDC item : estadosGuiaMotivo) {
                        if (item.getEstadoGuia().getDescripcionEstadoGuia().matches("Digitalizada") || item.getEstadoGuia().getDescripcionEstadoGuia().matches("Archivada")) {

                        } else {
                            RastreoEnvioMapeo rastreoEnvioMapeo = new RastreoEnvioMapeo();
                            rastreoEnvioMapeo.setValorCampoUno(item.getEstadoGuia().getCiudad());
                            rastreoEnvioMapeo.setValorCampoDos(item.getEstadoGuia().getDescripcionEstadoGuia());
                            // getMotivo() must not return null, because only its description is
                            // checked for null. A null description leaves the reason field as an
                            // empty string.
                            if (item.getMotivo().getDescripcion() != null) {
                                String infoMotivo = item.getMotivo().getDescripcion();
                                // Several raw reason texts are replaced by display texts. Both
                                // "HURTO" and "CONTENIDO INCOMPLETO (HURTO)" become "SINIESTRO".
                                // The first three checks are whole-string regex matches, and the
                                // last is an exact equals check.
                                if (infoMotivo.matches("CAUSAL FUERA DE ZONA")) {
                                    infoMotivo = getString(R.string.ReasignacionZonaPostal);
                                }

                                if (infoMotivo.matches("RESIDENTE AUSENTE-NO ALCANZO EL MENSAJERO")) {
                                    infoMotivo = "RESIDENTE AUSENTE";
                                }

                                if (infoMotivo.matches("HURTO")) {
                                    infoMotivo = "SINIESTRO";
                                }

                                if (infoMotivo.equals("CONTENIDO INCOMPLETO (HURTO)")) {
                                    infoMotivo = "SINIESTRO";
                                }

                                rastreoEnvioMapeo.setValorCampoTres(infoMotivo);
                            } else {
                                rastreoEnvioMapeo.setValorCampoTres("");
                            }

                            // The stored date is reordered from year-month-day to day/month/year.
                            // It must contain at least two hyphens, or fecha[2] throws and the
                            // catch below ends the chain.
                            String[] fecha = item.getEstadoGuia().getFechaGrabacion().split("T")[0].split("-");
                            String fechaFinal = fecha[2] + "/" + fecha[1] + "/" + fecha[0];
                            rastreoEnvioMapeo.setValorCampoCuatro(fechaFinal);
                            dataRastreoEnvio.add(rastreoEnvioMapeo);
                        }
                    }

                    // The tracking header is added first, so it is always index 0.
                    // handlerNovedadesRuta later appends headers 1 to 4 and relies on this one
                    // already being there.
                    encabezadosConsulta.add(getString(R.string.RastreoEnvio));
                    listDatosConsulta.put(encabezadosConsulta.get(0), dataRastreoEnvio);

                    pDialogConsulta.setMessage("Consultando telemercadeo...");
                    new Thread(new RunnableTelemercadeo()).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pDialogConsulta.dismiss();
                    startActivity(new Intent(Explorador.this, NavigationActivity.class));
                }


            } else {
                pDialogConsulta.dismiss();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler handlerTelemercadeo = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            boolean respuesta = msg.getData().getBoolean("respuestaTelemercadeo");

            if (respuesta) {

                pDialogConsulta.setMessage("Consultando intentos de entrega...");
                new Thread(new RunnableIntentosEntrega()).start();

            } else {
                pDialogConsulta.dismiss();
                Toast.makeText(Explorador.this, getString(R.string.ErrorConsultandoTelemercadeo), Toast.LENGTH_LONG).show();
            }

        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler handlerIntentosEntrega = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            boolean respuesta = msg.getData().getBoolean("respuestaIntentos");

            if (respuesta) {

                if (intentosEntrega.size() > 0) {

                    for (String item : intentosEntrega) {
                        dataIntentosEntrega.add(item);
                    }
                }

                pDialogConsulta.setMessage("Consultando novedades de transporte...");
                new Thread(new RunnableNovedadesTransporte()).start();

            } else {
                pDialogConsulta.dismiss();
                Toast.makeText(Explorador.this, getString(R.string.ErrorConsultandoIntentosEntrega), Toast.LENGTH_LONG).show();
            }

        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler handlerNovedadesRuta = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            boolean respuesta = msg.getData().getBoolean("respuestaNovedades");

            if (respuesta) {

                if (novedadesTransporte.size() > 0) {

                    // Each news item becomes six fields: manifest id, place, description, incident
                    // date, time and estimated delivery. Both dates are turned from year-month-day
                    // into day/month/year and need a "T" and two hyphens.
                    for (ONNovedadesTransporteDC item : novedadesTransporte) {
                        NovedadesRutaMapeo novedadesRutaMapeo = new NovedadesRutaMapeo();
                        novedadesRutaMapeo.setValorCampoUno(String.valueOf(item.getIdManifiestoOperacionNacio()));
                        novedadesRutaMapeo.setValorCampoDos(item.getLugarIncidente());
                        novedadesRutaMapeo.setValorCampoTres(item.getDescripcion());
                        String[] fechaIncidente = item.getFechaNovedad().split("T");
                        String[] fechaIncidenteAct = fechaIncidente[0].split("-");
                        novedadesRutaMapeo.setValorCampoCuatro(String.valueOf(fechaIncidenteAct[2] + "/" + fechaIncidenteAct[1] + "/" + fechaIncidenteAct[0]));
                        novedadesRutaMapeo.setValorCampoCinco(item.getTiempo());
                        String[] fechaEstimadaEntrega = item.getFechaEstimadaEntrega().split("T");
                        String[] fechaEstimadaAct = fechaEstimadaEntrega[0].split("-");
                        novedadesRutaMapeo.setValorCampoSeis(String.valueOf(fechaEstimadaAct[2] + "/" + fechaEstimadaAct[1] + "/" + fechaEstimadaAct[0]));
                        dataNovedadesRuta.add(novedadesRutaMapeo);
                    }
                }

                // Headers 1 to 3 are added in a fixed order, and each is read back by its index
                // right away. Adding or removing a section here means shifting the later indices
                // too.
                encabezadosConsulta.add(getString(R.string.DatosEnvio));
                listDatosConsulta.put(encabezadosConsulta.get(1), dataDatosEnvio);
                encabezadosConsulta.add("Remitente");
                listDatosConsulta.put(encabezadosConsulta.get(2), dataRemitente);
                encabezadosConsulta.add("Destinatario");
                listDatosConsulta.put(encabezadosConsulta.get(3), dataDestinatario);
                // Transport news is header 4.
                encabezadosConsulta.add("Novedades de transporte");
                listDatosConsulta.put(encabezadosConsulta.get(4), dataNovedadesRuta);

                // A new adapter is built for every query, so the list shows only the lists that
                // ExplorarGuia just reset and the chain filled.
                expandableListAdapterCustom = new ExpandableListAdapterCustom(Explorador.this, encabezadosConsulta, listDatosConsulta);
                exRastreoEnvio.setAdapter(expandableListAdapterCustom);

                exRastreoEnvio.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    // Keeps only one group open at a time. Expanding a group collapses the one
                    // expanded before it. For example, expanding group 2 and then group 0
                    // collapses group 2.
                    int previousGroup = -1;

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        if (groupPosition != previousGroup)
                            exRastreoEnvio.collapseGroup(previousGroup);
                        previousGroup = groupPosition;
                    }
                });

                pDialogConsulta.dismiss();

            } else {
                pDialogConsulta.dismiss();
                Toast.makeText(Explorador.this, getString(R.string.ErrorConsultandoNovedadesRuta), Toast.LENGTH_LONG).show();
            }

        }
    };

    @SuppressWarnings("WeakerAccess")
    public class RunnableNovedadesTransporte implements Runnable {

        @SuppressWarnings("deprecated")
        public void run() {

            ServiciosHandler.getSync("/AdmisionMensajeria/ObtenerNovedadesTransporteGuia/" + ubicacionGuiaResponse.getEGT_NumeroGuia(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    // A TypeToken is needed because a plain ArrayList class would lose the element
                    // type, and Gson would not build ONNovedadesTransporteDC items.
                    Type listType = new TypeToken<ArrayList<ONNovedadesTransporteDC>>() {
                    }.getType();
                    novedadesTransporte = new Gson().fromJson(response.toString(), listType);

                    threadNovedadesRuta(true);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadNovedadesRuta(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadNovedadesRuta(false);
                }
            });
        }
    }

    @SuppressWarnings("WeakerAccess")
    public class RunnableIntentosEntrega implements Runnable {
        public void run() {

            RequestParams params = new RequestParams("numeroGuia", ubicacionGuiaResponse.getEGT_NumeroGuia());

            ServiciosHandler.getSync("/AdmisionMensajeria/ObtenerVolantesGuia", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    threadIntentosEntrega(true);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadIntentosEntrega(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadIntentosEntrega(false);
                }
            });


        }
    }

    @SuppressWarnings("WeakerAccess")
    public class RunnableTelemercadeo implements Runnable {
        public void run() {

            ServiciosHandler.getSync("/AdmisionMensajeria/ObtenerInformacionTelemercadeoGuia/" + ubicacionGuiaResponse.getEGT_NumeroGuia(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    Type listType = new TypeToken<ArrayList<LIGestionesDC>>() {
                    }.getType();
                    gestionTelemercadeo = new Gson().fromJson(response.toString(), listType);

                    threadTelemercadeo(true);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadTelemercadeo(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadTelemercadeo(false);
                }
            });
        }
    }

    @SuppressWarnings("WeakerAccess")
    public class RunnableEstadosMotivoGuia implements Runnable {

        public void run() {

            ServiciosHandler.getSync("/AdmisionMensajeria/ObtenerEstadosMotivosGuia/" + ubicacionGuiaResponse.getEGT_NumeroGuia(), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    super.onSuccess(statusCode, headers, response);

                    Type listType = new TypeToken<ArrayList<ADEstadoGuiaMotivoDC>>() {
                    }.getType();
                    estadosGuiaMotivo = new Gson().fromJson(response.toString(), listType);
                    threadEstadosMovitoGuia(true);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadEstadosMovitoGuia(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    threadEstadosMovitoGuia(false);
                }
            });
        }
    }

    /**
     * First request. It sends the guide number typed in the EditText. When the fields are filled
     * from the reply, it reports success together with the HTTP status code.
     */
    public class RunnableExploradorGuia implements Runnable {

        public void run() {

            RequestParams requestParams = new RequestParams("numeroGuia", tNumeroGuiaExplorador.getText().toString());

            ServiciosHandler.getSyncCustom("/SolicitudRecogidas/ObtenerUbicacionGuia", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    Gson gson = new Gson();
                    ubicacionGuiaResponse = gson.fromJson(response.toString(), UbicacionGuiaResponse.class);

                    // A reply that parses but has guide number 0 is treated as not found.
                    // handlerExplorandoGuia makes the same check before it reads any field.
                    if (ubicacionGuiaResponse.getEGT_NumeroGuia() != 0L) {
                        threadExploradorGuia(true, "Exuitoso", statusCode);
                    } else {
                        threadExploradorGuia(false, getString(R.string.ErrorConsultandoInformacion), statusCode);
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    threadExploradorGuia(false, responseString, statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // errorResponse may be null when the body could not be parsed as JSON, so null
                    // is passed on as the message.
                    threadExploradorGuia(false, errorResponse != null ? errorResponse.toString() : null, statusCode);
                }
            }, 7);
        }
    }

    /**
     * Clears the three flags in AplicacionInfo before going back. The other screen that reads
     * those flags then does not think it was reached from here.
     */
    private class btnAtrasOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {//Boton de regresar.

            AplicacionInfo.setDesdeExploradorRastreoEnvio(false);
            AplicacionInfo.setDesdeRecogidasReservadas(false);
            AplicacionInfo.setDesdeEntregasPorGestionar(false);

            onBackPressed();
        }
    }

    /**
     * The Bundle is attached before it is filled. This works because the message keeps a reference
     * to the same Bundle and does not copy it. sendMessage queues the message on the main looper,
     * so the handler runs after this worker callback returns.
     */
    public void threadExploradorGuia(boolean respuesta, String mensaje, int statusCode) {

        Message msgObj = handlerExplorandoGuia.obtainMessage();
        Bundle b = new Bundle();
        msgObj.setData(b);

        b.putString("mensajeRespuesta", mensaje);
        b.putInt("statusCode", statusCode);

        if (respuesta) {
            b.putBoolean("estadoRespuesta", true);
        } else {
            b.putBoolean("estadoRespuesta", false);
        }
        handlerExplorandoGuia.sendMessage(msgObj);
    }

    /**
     * Same pattern as threadExploradorGuia, with only a success flag under "estadoConsultaMotivo".
     */
    public void threadEstadosMovitoGuia(boolean respuesta) {

        Message msgObj = handlerEstadosMotivoGuia.obtainMessage();
        Bundle b = new Bundle();
        msgObj.setData(b);

        if (respuesta) {
            b.putBoolean("estadoConsultaMotivo", true);
        } else {
            b.putBoolean("estadoConsultaMotivo", false);
        }
        handlerEstadosMotivoGuia.sendMessage(msgObj);
    }

    /**
     * Starts the barcode scanner. Its result comes back through onActivityResult.
     */
    public class Escanear_OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            IntentIntegrator scanIntegrator = new IntentIntegrator(Explorador.this);
            scanIntegrator.initiateScan();

        }
    }

    public class ExplorarGuia_OnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ExplorarGuia();
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        // parseActivityResult returns null when the request code is not the scanner's. Any other
        // result reaching this method therefore also shows the "scan again" toast.
        final IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            // getContents is null when the user cancels the scan. In that case nothing is changed
            // and no query starts.
            String value = scanResult.getContents();

            //Double check if we really got something
            if (value != null) {

                tNumeroGuiaExplorador.setText(value);

                // Resets the result lists before querying the scanned guide
                ExplorarGuia();

            }
        } else {
            Toast.makeText(this, "Escanee de nuevo.", Toast.LENGTH_LONG).show();
            tNumeroGuiaExplorador.requestFocus();
        }
    }

    /**
     * Posts the telemarketing outcome under "respuestaTelemercadeo" to handlerTelemercadeo.
     */
    public void threadTelemercadeo(boolean respuesta) {

        Message obj = handlerTelemercadeo.obtainMessage();
        Bundle b = new Bundle();
        obj.setData(b);

        if (respuesta) {
            b.putBoolean("respuestaTelemercadeo", true);
        } else {
            b.putBoolean("respuestaTelemercadeo", false);
        }
        handlerTelemercadeo.sendMessage(obj);
    }

    /**
     * Posts the delivery-attempts outcome under "respuestaIntentos" to handlerIntentosEntrega.
     */
    public void threadIntentosEntrega(boolean respuesta) {

        Message msg = handlerIntentosEntrega.obtainMessage();
        Bundle b = new Bundle();
        msg.setData(b);

        if (respuesta) {
            b.putBoolean("respuestaIntentos", true);
        } else {
            b.putBoolean("respuestaIntentos", false);
        }
        handlerIntentosEntrega.sendMessage(msg);
    }

    /**
     * Posts the transport-news outcome under "respuestaNovedades" to handlerNovedadesRuta, the
     * last step of the chain.
     */
    public void threadNovedadesRuta(boolean respuesta) {

        Message msg = handlerNovedadesRuta.obtainMessage();
        Bundle b = new Bundle();
        msg.setData(b);

        if (respuesta) {
            b.putBoolean("respuestaNovedades", true);
        } else {
            b.putBoolean("respuestaNovedades", false);
        }
        handlerNovedadesRuta.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.explorador_envios);

        animationScale = AnimationUtils.loadAnimation(Explorador.this, R.anim.custom_animation_scale);
        tNumeroGuiaExplorador = (EditText) findViewById(R.id.txtNumeroGuiaExploradorEnvios);
        bExplorarGuia = (ImageButton) findViewById(R.id.btnExplorarGuia);
        bEscanearNumeroGuia = (ImageButton) findViewById(R.id.btnEscanearNumeroGuia);
        tFechaUltimoEstadoEnvio = (TextView) findViewById(R.id.txtFechaUltimoEstadoEnvio);
        tUltimoEstadoEnvio = (TextView) findViewById(R.id.txtUltimoEstadoEnvio);
        fyEstadoEnvio = (LinearLayout) findViewById(R.id.fechayEstadoEnvio);
        bAtras = (ImageButton) findViewById(R.id.btnAtras);
        txNumeroGuiaConsultado = (TextView) findViewById(R.id.numGuiaConsultado);
        exRastreoEnvio = (ExpandableListView) findViewById(R.id.expandableRastreoEnvio);

        try {

            // When the screen is opened with extras, the guide number is shown and queried right
            // away. getLong returns 0 if the key is absent. "0" is not empty, so a query is still
            // started, and it ends with no information, as the guide number 0 check above shows.
            final Bundle BundleConsultaGuia = getIntent().getExtras();
            if (BundleConsultaGuia != null) {
                NumeroGuia = BundleConsultaGuia.getLong("NumeroGuia");
                IdServicio = BundleConsultaGuia.getInt("IdServicio");

                tNumeroGuiaExplorador.setText(String.valueOf(NumeroGuia));
                ExplorarGuia();

            }

            // Listeners are set after the first automatic query starts. This is fine because that
            // query runs on its own thread and reports back only through the handlers.
            bExplorarGuia.setOnClickListener(new ExplorarGuia_OnClickListener());
            bEscanearNumeroGuia.setOnClickListener(new Escanear_OnClickListener());
            bAtras.setOnClickListener(new btnAtrasOnClickListener());

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        } catch (Exception ex) {
            ex.printStackTrace();
            startActivity(new Intent(Explorador.this, NavigationActivity.class));
        }

    }

    /**
     * Does nothing when no view has focus, because a window token is needed to hide the keyboard.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        }
    }


    /**
     * Focuses the given view first, because showSoftInput acts on the view that holds input focus.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }


    /**
     * The only entry point of the lookup chain. It is called from the button, from a scan result
     * and from onCreate's extras. An empty field, checked as a whole-string match of the empty
     * pattern, shows a toast and starts nothing.
     */
    public void ExplorarGuia() {
        if (tNumeroGuiaExplorador.getText().toString().matches("")) {
            Toast.makeText(Explorador.this, getString(R.string.DiligenciaNumeroGuia), Toast.LENGTH_LONG).show();
        } else {

            // Every per-query list, map and response is replaced here. Repeated lookups therefore
            // never add rows to the previous guide's sections, and the header indices start again
            // at 0.
            listDatosConsulta = new HashMap<String, List>();
            ubicacionGuiaResponse = new UbicacionGuiaResponse();
            encabezadosConsulta = new ArrayList<>();
            estadosGuiaMotivo = new ArrayList<>();
            dataRastreoEnvio = new ArrayList<>();
            dataDatosEnvio = new ArrayList<>();
            dataRemitente = new ArrayList<>();
            dataDestinatario = new ArrayList<>();
            gestionTelemercadeo = new ArrayList<>();
            intentosEntrega = new ArrayList<>();
            novedadesTransporte = new ArrayList<>();
            dataNovedadesRuta = new ArrayList<>();
            dataTelemercadeo = new ArrayList<>();

            // 4: device default dark dialog theme
            pDialogConsulta = new ProgressDialog(this, 4);
            // The dialog cannot be cancelled, so it stays up until a handler dismisses it at the
            // end of the chain or on a failure.
            pDialogConsulta.setCancelable(false);
            pDialogConsulta.setMessage(getString(R.string.ConsultandoGuia));
            pDialogConsulta.show();

            new Thread(new RunnableExploradorGuia()).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, the application info record is reloaded from local storage
        // through ComunDAO, but only when that record exists.
        ComunDAO comunDAO = new ComunDAO(Explorador.this);
        if (comunDAO.ExisteRegistroAplicacionInfo()) {
            if (comunDAO.ExisteRegistroAplicacionInfo()) {
                comunDAO.ObtenerAplicacionInfo();
            }
        }
    }
}
