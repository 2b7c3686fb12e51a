package tellevel.controllerapp.Vistas.RegistroNotificaciones;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Datos.AccesoDatos.Comun.ComunDAO;
import tellevel.controllerapp.R;

/**
 * Obtiene el token del dispositivo, lo registra en la aplicacion y avisa con "registrationComplete"
 * si quedo registrado ("sentTokenToServer").
 */
public class GCMRegistroDispositivo extends IntentService {

    private static final String TAG = "GCMRegistroDispositivo";

    public GCMRegistroDispositivo() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM");

            AplicacionInfo.setTokenDispositivo(token);

            // Si el proceso se reinicio, se recargan los datos del usuario en sesion.
            ComunDAO comunDAO = new ComunDAO(this);
            if (AplicacionInfo.getIdMensajero() == 0)
                comunDAO.ObtenerAplicacionInfo();
            comunDAO.ActualizarIdDispositivo();

            sharedPreferences.edit().putBoolean(GCMPreferencias.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            e.printStackTrace();
            sharedPreferences.edit().putBoolean(GCMPreferencias.SENT_TOKEN_TO_SERVER, false).apply();
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(GCMPreferencias.REGISTRATION_COMPLETE));
    }
}
