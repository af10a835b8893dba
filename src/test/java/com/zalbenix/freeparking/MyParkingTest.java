/*
 * Covers the My Parking screen reached from the drawer and the QR screen a booking opens.
 * myParking builds MainActivity, fires the nav_my_parking item and idles the main looper so the
 * fragment is attached before a test looks up its RecyclerView. The bookings test checks each
 * row's texts and background colour and follows a tap to QR_GenrateActivity. The QR test reads the
 * drawn bitmap's pixels and decodes them with ZXing to recover the token.
 */
package com.zalbenix.freeparking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalbenix.StandIn;
import com.zalbenix.freeparking.Activity.QR_GenrateActivity;
import com.zalbenix.mylib.Cons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyParkingTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** Job 8: the logged-in user's bookings list with address, window, spot and status colour; tapping one opens its QR with the token. */
    @Test
    public void bookingsListedAndRowOpensItsQr() {
        StandIn.loginAman();
        MainActivity activity = myParking();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The adapter is present only once the bookings arrive, so the wait checks for it before
        // counting three rows.
        StandIn.await(() -> list.getAdapter() != null && list.getChildCount() == 3);
        View row = list.getChildAt(0);
        assertEquals("Sector 17 Multi-level Parking, Chandigarh", text(row, R.id.txt_parking_station));
        assertEquals("2026-12-10 10:00 - 2026-12-10 12:00", text(row, R.id.txt_time_from_to));
        assertEquals("A1", text(row, R.id.txt_parking_spots));
        int[] status = {R.color.yellow, R.color.green, R.color.red}; // FP-1001..1003: status 1, 0, 2
        // Each row's background must be a plain ColorDrawable, or the cast fails, and its colour
        // is compared with the resource colour in row order.
        for (int i = 0; i < 3; i++) {
            assertEquals(activity.getResources().getColor(status[i]), ((ColorDrawable) list.getChildAt(i).getBackground()).getColor());
        }
        // The tap goes to rel_search_mentor inside the row, not to the row itself, and the second
        // row carries token FP-1002.
        list.getChildAt(1).findViewById(R.id.rel_search_mentor).performClick();
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(QR_GenrateActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("FP-1002", qr.getStringExtra(Cons.qr_code_value));
    }

    /** Job 8: a user without bookings gets an empty list. */
    @Test
    public void userWithoutBookingsSeesEmptyList() {
        // Logs in a second user without bookings. The list still gets an adapter, but with zero
        // items.
        StandIn.login("2", "Priya Verma", "authkey-priya-0002");
        RecyclerView list = (RecyclerView) myParking().findViewById(R.id.recycler_view);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Job 9: the QR screen draws the booking token; decoding the image gives it back. */
    @Test
    public void qrCodeDecodesToTheToken() throws Exception {
        Intent intent = new Intent().putExtra(Cons.qr_code_value, "FP-1001");
        QR_GenrateActivity qr = Robolectric.buildActivity(QR_GenrateActivity.class, intent).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        // getPixels fills width × height ARGB ints row by row, the layout RGBLuminanceSource
        // expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white for QRCodeReader. decode throws
        // when no code is found, which fails the test.
        assertEquals("FP-1001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    private static MainActivity myParking() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_parking, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
