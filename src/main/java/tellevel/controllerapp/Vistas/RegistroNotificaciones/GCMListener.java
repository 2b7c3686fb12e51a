/*
 * Turns incoming GCM messages into a system notification, but only while the locally stored
 * permission value equals "SI". onCreate builds the MLocal store before any message can arrive.
 * onMessageReceived then reads the message, title and nombreLocalidad extras from the payload and
 * passes them to sendNotification. That method builds a single notification that opens
 * NavigationActivity when tapped.
 */
package tellevel.controllerapp.Vistas.RegistroNotificaciones;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import tellevel.controllerapp.Datos.MLocal;
import tellevel.controllerapp.R;
import tellevel.controllerapp.Vistas.NavigationActivity;

public class GCMListener extends GcmListenerService {

    MLocal memoria;

    @Override
    public void onCreate() {

        super.onCreate();

        memoria = new MLocal(this);

    }

    @Override
    public void onMessageReceived(String from, Bundle data) {

        // The comparison is exact and case-sensitive, so any stored value other than "SI" drops
        // the message without showing anything.
        if (memoria.getPermiso().equals("SI")){

            // Bundle.getString returns null for a missing key, and such nulls are passed on to the
            // builder unchanged.
            String message = data.getString("message");
            String title = data.getString("title");
            String localidad = data.getString("nombreLocalidad");

            sendNotification(message, title, localidad);

        }

    }

    private void sendNotification(String message, String title, String localidad) {

        Intent IntentoDesdeNotificacion = new Intent(this, NavigationActivity.class);

        // If NavigationActivity is already in the task, the activities above it are closed so it
        // comes to the front.
        IntentoDesdeNotificacion.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are refreshed on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, IntentoDesdeNotificacion,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icono = BitmapFactory.decodeResource(this.getResources(), R.drawable.icono_controller);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibration pattern {1000, 1000, 1000} means wait 1 s, vibrate 1 s, then pause 1 s.
        // BigTextStyle lets a long message expand past one line.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.prospero_provisional)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setContentInfo("Recogida")
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(icono)
                .setSubText(localidad)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        try {

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 makes each new notification replace the previous one instead of
            // adding another.
            notificationManager.notify(0, notificationBuilder.build());

        } catch (Exception e){

            e.printStackTrace();

        }

    }

}
