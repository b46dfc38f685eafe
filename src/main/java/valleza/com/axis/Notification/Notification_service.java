/*
 * Turns each incoming Firebase push that carries a notification payload into a local system
 * notification. onMessageReceived skips data-only messages, keeps the body and passes it to
 * sendNotification, which builds a high-priority, auto-cancelling notification whose tap opens
 * Home.
 */
package valleza.com.axis.Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import valleza.com.axis.Home;
import valleza.com.axis.R;

public class Notification_service extends FirebaseMessagingService {

    /**
     * Overwritten by each notification message, so it only ever holds the latest body.
     */
    String messageBody = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Data-only messages carry no notification payload
        if (remoteMessage.getNotification() == null) {
            return;
        }
        messageBody = remoteMessage.getNotification().getBody();

        sendNotification(messageBody);
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, Home.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

       // The content text shows the body collapsed to one line; BigTextStyle shows the whole body
       // when the notification is expanded.
       NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("Aztec")
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the one already shown instead of adding
        // another.
        notificationManager.notify(0,builder.build());

    }
}
