/*
 * Turns each incoming FCM data message into a system notification that opens MainActivity when
 * tapped. onMessageReceived reads the "image" and "message" keys from the payload. A long enough
 * image value makes it download the picture through getBitmapFromURL and pass it to
 * sendNotification for a big-picture notification; otherwise sendNotification posts a plain text
 * one. sendNotification builds into the notificationBuilder field and posts under a fixed id, so a
 * new message replaces the one before it. An exception anywhere on that path is caught and
 * printed, and no notification is posted.
 */
package com.zalbenix.freeparking.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalbenix.freeparking.MainActivity;
import com.zalbenix.freeparking.R;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.storeSharedPref;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    NotificationCompat.Builder notificationBuilder;
    storeSharedPref sharedpref;
    Intent intent;
    Bitmap image;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sharedpref = new storeSharedPref(this);
        AppController.getInstance().createLog("FCM From: " + remoteMessage.getFrom());
        AppController.getInstance().createLog("FCM Data: " + remoteMessage.getData());
        try {
            // The data map becomes a JSONObject so getString can be used; getString throws when a
            // key is absent, which jumps to the catch, so both "image" and "message" must be sent
            // even for text-only messages.
            JSONObject jobj = new JSONObject(remoteMessage.getData());
            String imageurl = jobj.getString("image");
            String message = jobj.getString("message");


            if (imageurl.length() > 1) {

                // The download runs inside this call, before the notification is built;
                // getBitmapFromURL returns null on an IOException.
                sendNotification("image", message, getBitmapFromURL(imageurl));


            } else {
                sendNotification("text", message, null);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String tag, String messageBody, Bitmap img) {


        intent = new Intent(this, MainActivity.class);


        // FLAG_ONE_SHOT makes this PendingIntent usable once, and the fixed request code 0 is
        // shared by every notification this service posts.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The tag is matched case-insensitively; only "image" adds BigPictureStyle, and any other
        // tag gets the text layout.
        if (tag.equalsIgnoreCase("image")) {

            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(img))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            AppController.getInstance().createLog("FCM15===Notification===N" + "7");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            AppController.getInstance().createLog("FCM17===Notification===N" + "9");
        }


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is constant, so posting replaces any notification this service showed earlier
        // instead of stacking a second one.
        notificationManager.notify(0, notificationBuilder.build()); /* ID of notification */


    }



    /**
     * Opens an HTTP connection to src, decodes the response body with BitmapFactory, then closes
     * the stream and disconnects. It returns null when an IOException occurs, and BitmapFactory
     * itself yields null when the bytes are not a decodable image. It is static and uses no
     * instance state.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            // Log exception
            e.printStackTrace();
            return null;
        }
    }
}
