package com.zalbenix.freeparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaidParkingTest {
    MainActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        Cons.parkingLotsMapList.clear();
        Cons.fromTime = 1796877000000L;
        Cons.toTime = 1796884200000L;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_parking_map, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 6: a location fix puts one cost-labelled marker per paid lot in range; tapping one opens its spots for the window. */
    @Test
    public void locationFixMarksNearbyPaidLotsAndTapOpensSpots() {
        fixAt(30.7333, 76.7794);
        StandIn.await(() -> Two_Map_Fragment.map.getMarkers().size() == 3);
        Marker lot1 = null;
        for (Marker m : Two_Map_Fragment.map.getMarkers()) {
            if (m.getPosition().latitude == 30.7412) {
                lot1 = m;
            }
        }
        assertNotNull(lot1.getIcon().getBitmap());
        assertEquals("40Rs", Cons.parkingLotsMapList.get(0).get("costForParking"));
        Two_Map_Fragment.map.tapMarker(lot1);
        Intent spots = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetIndividualParkingSpotDetails.class.getName(), spots.getComponent().getClassName());
        assertEquals("1", spots.getStringExtra("individualParkingLotId"));
        assertEquals(1796877000000L, spots.getLongExtra("com.example.easypark.GetParkingLots.FromTime", 0));
        assertEquals(1796884200000L, spots.getLongExtra("com.example.easypark.GetParkingLots.TOTime", 0));
    }

    /** Job 6: no paid lot within the radius shows the "No parking lots found" dialog and no marker. */
    @Test
    public void noLotsInRangeShowsDialog() {
        fixAt(28.6139, 77.2090);
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("No parking lots found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, Two_Map_Fragment.map.getMarkers().size());
    }

    /** Job 7: the lot's spots list with their status for the window; A1 is booked by FP-1001. */
    @Test
    public void spotDetailsListStatusForTheWindow() {
        Intent intent = new Intent(activity, GetIndividualParkingSpotDetails.class)
                .putExtra("individualParkingLotId", "1")
                .putExtra("com.example.easypark.GetParkingLots.FromTime", Cons.fromTime)
                .putExtra("com.example.easypark.GetParkingLots.TOTime", Cons.toTime);
        GetIndividualParkingSpotDetails details = Robolectric.buildActivity(GetIndividualParkingSpotDetails.class, intent).setup().get();
        RecyclerView list = (RecyclerView) details.findViewById(R.id.recycler_view);
        StandIn.await(() -> list.getAdapter() != null && list.getChildCount() == 3);
        String[] expected = {"A1 Booked", "A2 Available", "A3 Available"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], ((TextView) list.getChildAt(i).findViewById(R.id.spot_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.spot_status)).getText());
        }
    }

    private void fixAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
    }
}
