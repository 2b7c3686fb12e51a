/*
 * Runs on the IntentService worker thread to register this device for push messages: it obtains a
 * token for the configured sender, keeps it in AplicacionInfo, and posts a device record built
 * from AplicacionInfo and the phone to the server. A successful reply carries the device id, which
 * is stored and persisted through ComunDAO. The outcome is saved as the SENT_TOKEN_TO_SERVER
 * preference, and REGISTRATION_COMPLETE is broadcast locally whether registration worked or
 * failed.
 */
package tellevel.controllerapp.Vistas.RegistroNotificaciones;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.Entidades.Modelo.Parametros.PADispositivoMovilDC;
import tellevel.controllerapp.Entidades.Modelo.Parametros.PAEnumOsDispositivo;
import tellevel.controllerapp.Entidades.Modelo.Parametros.PAEnumTipoDispositivos;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Servicios.HttpClient.ServiciosHandler;

/**
 * Obtiene el token del dispositivo, registra el dispositivo en el servidor, guarda el id que este
 * le da y avisa con "registrationComplete" si quedo registrado ("sentTokenToServer").
 */
public class GCMRegistroDispositivo extends IntentService {

    private static final String TAG = "GCMRegistroDispositivo";

    public GCMRegistroDispositivo() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Fetched before the try so the catch can still record a failed registration.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on the network, which the service's worker thread allows.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM");

            AplicacionInfo.setTokenDispositivo(token);

            // Si el proceso se reinicio, se recargan los datos del usuario en sesion.
            final ComunDAO comunDAO = new ComunDAO(this);
            if (AplicacionInfo.getIdMensajero() == 0)
                comunDAO.ObtenerAplicacionInfo();

            PADispositivoMovilDC dispositivo = new PADispositivoMovilDC();
            dispositivo.setIdDispositivo(AplicacionInfo.getIdDispositivo());
            dispositivo.setIdCiudad(AplicacionInfo.getIdCiudad());
            dispositivo.setTipoDispositivo(PAEnumTipoDispositivos.DEM);
            dispositivo.setSistemaOperativo(PAEnumOsDispositivo.Android);
            dispositivo.setTokenDispositivo(token);
            dispositivo.setNumeroImei(((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId());

            // El cliente sincrono corre la peticion y su respuesta en este hilo del servicio.
            final boolean[] registrado = {false};
            ServiciosHandler.postSyncCustom(this, "ParametrosFramework/RegistrarDispositivoMovil", "application/json",
                    new StringEntity(new Gson().toJson(dispositivo), "UTF-8"), new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // The reply body is the device id as text, trimmed and parsed as a
                            // long, e.g. " 42 " gives 42.
                            AplicacionInfo.setIdDispositivo(Long.parseLong(responseString.trim()));
                            comunDAO.ActualizarIdDispositivo();
                            registrado[0] = true;
                        }
                    }, 60);

            // Read after the synchronous post has returned, so the flag holds the callback's
            // outcome.
            sharedPreferences.edit().putBoolean(GCMPreferencias.SENT_TOKEN_TO_SERVER, registrado[0]).apply();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the token, the IMEI or the request marks the token as not sent.
            sharedPreferences.edit().putBoolean(GCMPreferencias.SENT_TOKEN_TO_SERVER, false).apply();
        }

        // Sent outside the try so listeners hear back on success and failure alike, then read the
        // preference.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(GCMPreferencias.REGISTRATION_COMPLETE));
    }
}
