/*
 * Tests MyFirebaseMessagingService by calling onMessageReceived directly with a data map, then
 * reading the single notification it posts through the shadow NotificationManager. A blank "image"
 * value should give a plain text notification whose content intent targets MainActivity. An image
 * URL should give a big-picture notification whose bitmap matches stubs/api/images/placeholder.png
 * in size.
 */
package com.zalbenix.freeparking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.messaging.RemoteMessage;
import com.zalbenix.StandIn;
import com.zalbenix.freeparking.fcm.MyFirebaseMessagingService;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** Job 23: a text message posts a notification with the message that opens MainActivity. */
    @Test
    public void textMessageNotificationOpensMainActivity() {
        // The empty "image" value is the case these tests treat as having no picture.
        Notification n = receive(Map.of("image", "", "message", "Your booking FP-1001 starts soon"));
        assertEquals("Your booking FP-1001 starts soon", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Job 23: an image URL gives a big-picture notification with the fetched bitmap. */
    @Test
    public void imageMessageShowsBigPicture() {
        // In this file only this test calls StandIn.start, since only it fetches an image over
        // HTTP.
        StandIn.start();
        Notification n = receive(Map.of("image", "http://127.0.0.1:8080/images/placeholder.png", "message", "New lots near you"));
        assertEquals("FreeParking", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New lots near you", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        Bitmap file = BitmapFactory.decodeFile("stubs/api/images/placeholder.png");
        // The sizes are compared as a "WxH" string, so one assertion reports both dimensions.
        assertEquals(file.getWidth() + "x" + file.getHeight(), picture.getWidth() + "x" + picture.getHeight());
    }

    private static Notification receive(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("fcm-server", data));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Requiring exactly one notification guarantees that get(0) is the one this message
        // posted.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
