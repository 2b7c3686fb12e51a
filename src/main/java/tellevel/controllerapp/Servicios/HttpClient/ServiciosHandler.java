/*
 * Sends the app's HTTP calls through two shared loopj clients, one asynchronous and one
 * synchronous, held in static fields. Each public method picks a base URL (controller, RAPS or
 * authentication, read from string resources), appends the caller's relative path, and asks a
 * private getter for a client. Every getter first rewrites that shared client's timeouts and
 * re-adds the user, service-centre, origin-app and identification headers from AplicacionInfo, so
 * each request carries the values current at call time. Because the clients are shared, the
 * timeouts set by one getter stay in force until the next getter call. Results reach the caller
 * only through the supplied response handler.
 */
package tellevel.controllerapp.Servicios.HttpClient;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.entity.StringEntity;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.App;

public class ServiciosHandler
{
    /**
     * Milliseconds per second. The loopj timeout setters take milliseconds, so the custom getters
     * treat their argument as seconds (30 gives 30000 ms) and the default getters use the library's
     * default socket timeout.
     */
    private static final int DEFAULT_TIMEOUT = 1000;
    /**
     * The one asynchronous client behind every async request. The getters change it in place
     * rather than building a new client, so a timeout or header set for one request carries over
     * to later ones.
     */
    private static AsyncHttpClient clientAsync = new AsyncHttpClient();
    /**
     * The one synchronous client for the blocking calls. SyncHttpClient runs the request on the
     * calling thread and invokes the handler before returning, so each method that uses it blocks
     * its caller until the response has been handled.
     */
    private static SyncHttpClient clientSync = new SyncHttpClient();

    /**
     * Resolved once, at class initialisation, through App.getContext(), and never re-read
     * afterwards. App.getContext() therefore has to return a usable context by the time this class
     * is first touched.
     */
    public static final String BASE_URL = App.getContext().getResources().getString(R.string.UrlControllerProduccion);
    private static final String BASE_URL_RAPS = App.getContext().getResources().getString(R.string.UrlRapsProduccion);
    private static final String AUTENTIFICACION_URL = App.getContext().getResources().getString(R.string.UrlAutentificacionProduccion);


    /**
     * Sets socket, connect and response timeouts to seg seconds; for example, seg = 30 sets each
     * to 30000 ms. A seg above 2147483 overflows the int product. Its Accept value is text/json.
     */
    private static AsyncHttpClient getClientCustom(int seg)
    {
        clientAsync.setTimeout(seg*DEFAULT_TIMEOUT);
        clientAsync.setConnectTimeout(seg*DEFAULT_TIMEOUT);
        clientAsync.setResponseTimeout(seg*DEFAULT_TIMEOUT);
        // Header names come from string resources and values from AplicacionInfo, read at the
        // moment of the call. The centre id and name go through String.valueOf before being sent.
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoUsuario),AplicacionInfo.getIdUsuario());
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdUsuario),AplicacionInfo.getIdUsuario());
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdCentroServicio),String.valueOf(AplicacionInfo.getIdCentroServicio()));
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoNombreCentroServicio),String.valueOf(AplicacionInfo.getNombreCentroServicio()));
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdAplicativoOrigen),App.getContext().getResources().getString(R.string.EncabezadoAplicacionOrigen));
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdentificacion),AplicacionInfo.getIdentificacionUsuario());
        clientAsync.addHeader("Content-Type","application/json");
        clientAsync.addHeader("Accept","text/json");
        return clientAsync;
    }

    /**
     * Resets the shared async client's three timeouts to the library's DEFAULT_SOCKET_TIMEOUT,
     * replacing any custom value left by getClientCustom. Of the four getters, it is the only one
     * whose Accept value is text/html; charset=utf-8 rather than text/json.
     */
    private static AsyncHttpClient getClientDefault()
    {
        clientAsync.setTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
        clientAsync.setConnectTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
        clientAsync.setResponseTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoUsuario),AplicacionInfo.getIdUsuario());
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdUsuario),AplicacionInfo.getIdUsuario());
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdCentroServicio), String.valueOf(AplicacionInfo.getIdCentroServicio()));
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoNombreCentroServicio),String.valueOf(AplicacionInfo.getNombreCentroServicio()));
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdAplicativoOrigen),App.getContext().getResources().getString(R.string.EncabezadoAplicacionOrigen));
        clientAsync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdentificacion),AplicacionInfo.getIdentificacionUsuario());
        clientAsync.addHeader("Content-Type","application/json");
        clientAsync.addHeader("Accept","text/html; charset=utf-8");
        return clientAsync;
    }

    /**
     * The same reset as getClientDefault, applied to the shared sync client with Accept text/json.
     * It is used by getSync, getSyncRaps, postSync and postSyncAutentificacion.
     */
    private static SyncHttpClient getClientSync()
    {
        clientSync.setTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
        clientSync.setConnectTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
        clientSync.setResponseTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoUsuario),AplicacionInfo.getIdUsuario());
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdUsuario),AplicacionInfo.getIdUsuario());
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdCentroServicio),String.valueOf(AplicacionInfo.getIdCentroServicio()));
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoNombreCentroServicio),String.valueOf(AplicacionInfo.getNombreCentroServicio()));
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdAplicativoOrigen),App.getContext().getResources().getString(R.string.EncabezadoAplicacionOrigen));
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdentificacion),AplicacionInfo.getIdentificacionUsuario());
        clientSync.addHeader("Content-Type","application/json");
        clientSync.addHeader("Accept","text/json");
        return clientSync;
    }

    /**
     * The sync counterpart of getClientCustom: timeOut is in seconds, so timeOut = 45 gives 45000
     * ms for each timeout. That value stays on the shared sync client until another sync getter
     * resets it.
     */
    private static SyncHttpClient getClientSyncCustom(int timeOut)
    {
        clientSync.setTimeout(timeOut*DEFAULT_TIMEOUT);
        clientSync.setConnectTimeout(timeOut*DEFAULT_TIMEOUT);
        clientSync.setResponseTimeout(timeOut*DEFAULT_TIMEOUT);
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoUsuario),AplicacionInfo.getIdUsuario());
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdUsuario),AplicacionInfo.getIdUsuario());
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdCentroServicio),String.valueOf(AplicacionInfo.getIdCentroServicio()));
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoNombreCentroServicio),String.valueOf(AplicacionInfo.getNombreCentroServicio()));
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdAplicativoOrigen),App.getContext().getResources().getString(R.string.EncabezadoAplicacionOrigen));
        clientSync.addHeader(App.getContext().getResources().getString(R.string.EncabezadoIdentificacion),AplicacionInfo.getIdentificacionUsuario());
        clientSync.addHeader("Content-Type","application/json");
        clientSync.addHeader("Accept","text/json");
        return clientSync;
    }
    /**
     * The only asynchronous entry point. It returns at once, and loopj later delivers the outcome
     * to responseHandler; the request always goes to BASE_URL with default timeouts.
     */
    public static void get(String url, RequestParams params,AsyncHttpResponseHandler responseHandler)
    {
        getClientDefault().get(getAbsoluteUrl(url),params,responseHandler);
    }
    /**
     * Plain concatenation with no separator handling, so the relative path must supply any slash
     * the base lacks. A null relativeUrl yields the base followed by the text "null".
     */
    private static String getAbsoluteUrl(String relativeUrl)
    {
        return BASE_URL + relativeUrl;
    }

    /**
     * Follows the same concatenation rule as getAbsoluteUrl, but against the RAPS base.
     */
    private static String getAbsoluteRapUrl(String relativeUrl)
    {
        return BASE_URL_RAPS + relativeUrl;
    }

    /**
     * Follows the same concatenation rule, against the authentication base. Only the two
     * Autentificacion post methods use it.
     */
    private static String getAutentificacionUrl(String relativeUrl)
    {
        return AUTENTIFICACION_URL + relativeUrl;
    }

    /**
     * A blocking GET to BASE_URL with default timeouts; loopj encodes params into the query
     * string.
     */
    public static void getSync(String url, RequestParams params,ResponseHandlerInterface responseHandlerInterface)
    {
        getClientSync().get(getAbsoluteUrl(url),params,responseHandlerInterface);
    }

    /**
     * The same as getSync but aimed at the RAPS base URL, sharing the same sync client and
     * headers.
     */
    public static void getSyncRaps(String url, RequestParams params,ResponseHandlerInterface responseHandlerInterface)
    {
        getClientSync().get(getAbsoluteRapUrl(url),params,responseHandlerInterface);
    }

    /**
     * A blocking POST whose body is the given StringEntity, sent with the caller's contentType,
     * while the client also carries its own Content-Type header of application/json.
     */
    public static void postSync(Context context, String url, String contentType, StringEntity params,ResponseHandlerInterface responseHandlerInterface)
    {
        getClientSync().post(context,getAbsoluteUrl(url),params,contentType,responseHandlerInterface);
    }

    /**
     * Calls the post overload that takes a Header array, passing null so no per-request headers
     * are added beyond the client's own. The handler here is typed AsyncHttpResponseHandler rather
     * than the interface.
     */
    public static void postSyncAutentificacion(Context context, String url, String contentType, StringEntity params,AsyncHttpResponseHandler responseHandler)
    {
        getClientSync().post(context,getAutentificacionUrl(url),null,params,contentType,responseHandler);
    }

    /**
     * An authentication POST with a timeout in seconds. That timeout stays on the shared sync
     * client until the next call through getClientSync restores the default.
     */
    public static void postSyncCustomAutentificacion(Context context, String url, String contentType, StringEntity params,AsyncHttpResponseHandler responseHandler, int timeOut)
    {
        getClientSyncCustom(timeOut).post(context,getAutentificacionUrl(url),null, params,contentType,responseHandler);
    }

    /**
     * Works like postSync, but applies timeOut seconds to the shared sync client first.
     */
    public static void postSyncCustom(Context context, String url, String contentType, StringEntity params,ResponseHandlerInterface responseHandlerInterface,int timeOut)
    {
        getClientSyncCustom(timeOut).post(context,getAbsoluteUrl(url),params,contentType,responseHandlerInterface);
    }

    /**
     * A blocking GET to BASE_URL after setting timeOut seconds; for example, timeOut = 60 sets
     * each timeout to 60000 ms.
     */
    public static void getSyncCustom(String url, RequestParams params,ResponseHandlerInterface responseHandlerInterface,int timeOut)
    {
        getClientSyncCustom(timeOut).get(getAbsoluteUrl(url),params,responseHandlerInterface);
    }
}
