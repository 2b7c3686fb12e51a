/*
 * Checks device registration and the handling of incoming messages. After login, the registration
 * service the app started is replayed, and the test expects the token sent flag, a stored token
 * and a REGISTRATION_COMPLETE broadcast. A message carrying title, message and nombreLocalidad
 * must become one notification that opens NavigationActivity for a user with the admission module,
 * and none for auditor1.
 */
package tellevel.controllerapp.Vistas.RegistroNotificaciones;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tellevel.controllerapp.Comun.AplicacionInfo;
import tellevel.controllerapp.Sesion;
import tellevel.controllerapp.Vistas.NavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GCMListenerTest {

    @Before
    public void servidor() {
        Sesion.reiniciarServidor();
    }

    @Test
    public void elDispositivoSeRegistraYUnMensajeSeMuestraConElModuloDeAdmision() {
        NavigationActivity nav = Sesion.iniciar("mensajero1");
        // The test waits until navigation has started the registration service, because that
        // intent is the one replayed below.
        Sesion.esperar(() -> Sesion.servicio(GCMRegistroDispositivo.class) != null);
        List<Intent> avisos = new ArrayList<>();
        // The receiver is registered before the service runs so the completion broadcast can't be
        // missed.
        LocalBroadcastManager.getInstance(nav).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                avisos.add(intent);
            }
        }, new IntentFilter(GCMPreferencias.REGISTRATION_COMPLETE));
        // Builds the service from the captured intent and calls onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(GCMRegistroDispositivo.class, Sesion.servicio(GCMRegistroDispositivo.class)).create().startCommand(0, 1);
        Sesion.esperar(() -> !avisos.isEmpty());
        // Registration must set SENT_TOKEN_TO_SERVER in the default preferences and leave a
        // non-empty device token.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(nav).getBoolean(GCMPreferencias.SENT_TOKEN_TO_SERVER, false));
        assertTrue(AplicacionInfo.getTokenDispositivo().length() > 0);

        NotificationManager notificaciones = (NotificationManager) nav.getSystemService(Context.NOTIFICATION_SERVICE);
        recibir();
        assertEquals(1, shadowOf(notificaciones).getAllNotifications().size());
        Notification n = shadowOf(notificaciones).getAllNotifications().get(0);
        assertEquals("Nueva recogida", shadowOf(n).getContentTitle());
        assertEquals("Recoger en KR 91 # 145-30", shadowOf(n).getContentText());
        // The nombreLocalidad value ends up as the notification sub-text.
        assertEquals("BOGOTA", n.extras.getString(Notification.EXTRA_SUB_TEXT));
        // Tapping the notification must start NavigationActivity.
        assertEquals(NavigationActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sinElModuloDeAdmisionNoSeMuestraElMensaje() {
        NavigationActivity nav = Sesion.iniciar("auditor1");
        recibir();
        assertEquals(0, shadowOf((NotificationManager) nav.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    /**
     * Builds the data bundle a push message would carry and calls onMessageReceived on a freshly
     * created listener, with "remitente" as the sender.
     */
    private static void recibir() {
        Bundle mensaje = new Bundle();
        mensaje.putString("title", "Nueva recogida");
        mensaje.putString("message", "Recoger en KR 91 # 145-30");
        mensaje.putString("nombreLocalidad", "BOGOTA");
        Robolectric.buildService(GCMListener.class).create().get().onMessageReceived("remitente", mensaje);
    }
}
