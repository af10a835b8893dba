/*
 * Robolectric tests open MainActivity's parking map through the navigation drawer, send it
 * simulated network-provider positions, and check three things: the paid-lot markers, the "No
 * parking lots found" dialog, and the intent a marker tap starts. setUp pins Cons.fromTime and
 * Cons.toTime to a 7,200,000 ms (two-hour) window, which both the marker-tap intent and the
 * spot-details screen must carry. Call openParkingMap before show or fixAt, because both read the
 * activity field it sets. The controller field is kept so a test can pause and resume that same
 * activity.
 */
package com.zalbenix.freeparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.zalbenix.StandIn;
import com.zalbenix.freeparking.easypark.GetIndividualParkingSpotDetails;
import com.zalbenix.freeparking.fragment.Two_Map_Fragment;
import com.zalbenix.mylib.Cons;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaidParkingTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        // Cons keeps the window in static fields, so each test sets it again; the marker-tap test
        // expects these exact longs back as intent extras.
        Cons.fromTime = 1796877000000L;
        Cons.toTime = 1796884200000L;
    }

    /**
     * Granting ACCESS_FINE_LOCATION before setup decides whether the map asks for permission;
     * passing false is how the fresh-install test gets a recorded request.
     */
    private void openParkingMap(boolean locationGranted) {
        if (locationGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        show(R.id.nav_parking_map);
    }

    /**
     * performIdentifierAction goes through the drawer's item listener as a tap would; idling the
     * main looper then runs the queued fragment work before the test reads Two_Map_Fragment.map.
     */
    private void show(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 6: a fresh install asks for the location on the Parking map; once granted, a fix marks the paid lots. */
    @Test
    public void freshInstallAsksForLocation() {
        openParkingMap(false);
        // containsAll accepts the request in any order and with extra entries, but it must name
        // both fine and coarse location.
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming makes the position below arrive at an activity that has resumed
        // with the permission already granted.
        controller.pause().resume();
        fixAt(30.7333, 76.7794);
        StandIn.await(() -> Two_Map_Fragment.map.getMarkers().size() == 3);
    }

    /** Job 6: a location fix puts one cost-labelled marker per paid lot in range; tapping one opens its spots for the window; a later visit's fix replaces them. */
    @Test
    public void locationFixMarksNearbyPaidLotsAndTapOpensSpots() {
        openParkingMap(true);
        // With the permission granted up front, no request should be recorded at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        fixAt(30.7333, 76.7794);
        StandIn.await(() -> Two_Map_Fragment.map.getMarkers().size() == 3);
        Marker lot1 = null;
        for (Marker m : Two_Map_Fragment.map.getMarkers()) {
            // This is an exact double comparison, so the marker has to carry the lot's latitude
            // unchanged.
            if (m.getPosition().latitude == 30.7412) {
                lot1 = m;
            }
        }
        // A cost label means the marker icon has a bitmap; the first entry in
        // Cons.parkingLotsMapList supplies the cost text checked next.
        assertNotNull(lot1.getIcon().getBitmap());
        assertEquals("40Rs", Cons.parkingLotsMapList.get(0).get("costForParking"));
        Two_Map_Fragment.map.tapMarker(lot1);
        Intent spots = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetIndividualParkingSpotDetails.class.getName(), spots.getComponent().getClassName());
        assertEquals("1", spots.getStringExtra("individualParkingLotId"));
        // The extra keys carry a different package prefix from the app's own; the values must
        // equal the window set in setUp, with 0 as the fallback if the extra is missing.
        assertEquals(1796877000000L, spots.getLongExtra("com.example.easypark.GetParkingLots.FromTime", 0));
        assertEquals(1796884200000L, spots.getLongExtra("com.example.easypark.GetParkingLots.TOTime", 0));
        // Leaving for another drawer item and coming back lets the next position build a fresh
        // result set.
        show(R.id.nav_about);
        show(R.id.nav_parking_map);
        fixAt(30.966, 76.533);
        // Both the list and the markers must drop from three to one, which shows the new set
        // replaced the old one rather than being added to it.
        StandIn.await(() -> Cons.parkingLotsMapList.size() == 1 && Two_Map_Fragment.map.getMarkers().size() == 1);
        Two_Map_Fragment.map.tapMarker(Two_Map_Fragment.map.getMarkers().get(0));
        assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("individualParkingLotId"));
        // getNextStartedActivity consumes each intent it returns, so null here proves the tap
        // started only one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Job 6: no paid lot within the radius shows the "No parking lots found" dialog and no marker. */
    @Test
    public void noLotsInRangeShowsDialog() {
        openParkingMap(true);
        fixAt(28.6139, 77.2090);
        // ProgressDialog is a subclass of AlertDialog, so a loading dialog is excluded and the
        // wait ends only on the result dialog.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("No parking lots found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, Two_Map_Fragment.map.getMarkers().size());
    }

    /** Job 7: the lot's spots list with their status for the window; A1 is booked by FP-1001. */
    @Test
    public void spotDetailsListStatusForTheWindow() {
        // The intent is built like the one a marker tap produces, so the details screen can be
        // tested on its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetIndividualParkingSpotDetails.class)
                .putExtra("individualParkingLotId", "1")
                .putExtra("com.example.easypark.GetParkingLots.FromTime", Cons.fromTime)
                .putExtra("com.example.easypark.GetParkingLots.TOTime", Cons.toTime);
        GetIndividualParkingSpotDetails details = Robolectric.buildActivity(GetIndividualParkingSpotDetails.class, intent).setup().get();
        RecyclerView list = (RecyclerView) details.findViewById(R.id.recycler_view);
        // Three children appear only once the adapter is attached and its rows are laid out.
        StandIn.await(() -> list.getAdapter() != null && list.getChildCount() == 3);
        String[] expected = {"A1 Booked", "A2 Available", "A3 Available"};
        for (int i = 0; i < 3; i++) {
            // Each row's name and status are joined with a space and compared in adapter order.
            assertEquals(expected[i], ((TextView) list.getChildAt(i).findViewById(R.id.spot_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.spot_status)).getText());
        }
    }

    private void fixAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // simulateLocation on the shadow LocationManager hands the location to the listeners the
        // activity registered.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
    }
}
