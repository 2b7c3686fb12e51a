/*
 * Reacts to the platform's token-refresh callback by starting the GCMRegistroDispositivo service
 * each time a refresh is reported.
 */
package tellevel.controllerapp.Vistas.RegistroNotificaciones;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMIdListener extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, GCMRegistroDispositivo.class);
        startService(intent);
    }
}
