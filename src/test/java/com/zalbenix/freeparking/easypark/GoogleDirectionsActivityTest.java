/*
 * Three tests cover the directions feature. The first runs end to end: it sets a last known GPS
 * position, searches the lot list through StandIn.Geocoding, and taps the second lot. It then
 * reads the map through SupportMapFragment.getMapAsync to check the polyline's ends, the markers,
 * and the intents from the comment, direction and next controls; destroying the screen must leave
 * no location listeners. The second test checks that nothing is routed without a known position.
 * The third parses a directions XML with GetDirections; step builds one step element, and
 * assertNear compares coordinates within 1e-5 degrees.
 */
package com.zalbenix.freeparking.easypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zalbenix.StandIn;
import com.zalbenix.freeparking.Activity.DialogSetReview;
import com.zalbenix.freeparking.R;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.db.model.ParkingList_Table_Logs;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GoogleDirectionsActivityTest {

    /** Job 17: a list row opens directions; route from the device to the lot, driving time and lot markers show; comment, navigate, next work;
     *  leaving stops the location updates the screen asked for. */
    @Test
    public void routeAndDrivingTimeShown() {
        StandIn.start();
        StandIn.loginAman();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.7333);
        here.setLongitude(76.7794);
        // Setting the GPS provider's last known location before the list opens gives both screens
        // a device position to start from.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DisplayParkingLotsAsList list = Robolectric.buildActivity(DisplayParkingLotsAsList.class).setup().get();
        StandIn.Geocoding.at("Sector 17", 30.7333, 76.7794);
        EditText search = (EditText) list.findViewById(R.id.place_autocomplete_search_input);
        search.setText("Sector 17");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> Cons.parkingLotsList.size() == 10);
        // The second lot (index 1) is kept so the route end, the review extra and the navigation
        // URI can be checked against its id and coordinates.
        ParkingList_Table_Logs lot = Cons.parkingLotsList.get(1);
        ((RecyclerView) list.findViewById(R.id.add_header)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nameby).performClick();

        // The intent from the row tap is fed straight into buildActivity, so the directions screen
        // receives exactly the extras the list put on it.
        ActivityController<GoogleDirectionsActivity> screen = Robolectric.buildActivity(GoogleDirectionsActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        GoogleDirectionsActivity directions = screen.get();
        // A one-element array lets the lambda store the map, because captured locals must be
        // effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) directions.getSupportFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> map[0] = m);
        StandIn.await(() -> !map[0].getPolylines().isEmpty());
        // The regex requires one or more digits right after the colon, followed by " mins".
        assertTrue(((TextView) directions.findViewById(R.id.tv_time)).getText().toString().matches("Estimated driving time:\\d+ mins"));
        List<LatLng> route = map[0].getPolylines().get(0).getPoints();
        assertNear(route.get(0), 30.7333, 76.7794);
        // The lot's coordinates are stored as strings, so they are parsed to compare with the
        // route's last point.
        assertNear(route.get(route.size() - 1), Double.parseDouble(lot.latitude), Double.parseDouble(lot.longitude));
        // Ten markers means one for each of the ten lots the search loaded.
        assertEquals(10, map[0].getMarkers().size());

        // Only an ACTION_UP event is sent, so the comment field has to react to touch-up;
        // performClick would not exercise that.
        directions.findViewById(R.id.etcomment).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent review = shadowOf(directions).getNextStartedActivity();
        assertEquals(DialogSetReview.class.getName(), review.getComponent().getClassName());
        assertEquals(lot.id, review.getStringExtra(Cons.parkinglotsid));
        directions.findViewById(R.id.direction).performClick();
        assertEquals("google.navigation:q=" + lot.latitude + "," + lot.longitude, shadowOf(directions).getNextStartedActivity().getData().toString());
        directions.findViewById(R.id.icnext).performClick();
        assertEquals(DisplayParkingLotsAsList.class.getName(), shadowOf(directions).getNextStartedActivity().getComponent().getClassName());
        // The full teardown has to unregister every listener the screen added; any one left would
        // make the count nonzero.
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().size());
    }

    /** Job 17 rule: while no provider knows where the device is, the screen opens with no route and no marker without a position. */
    @Test
    public void noKnownLocationDrawsNoRoute() {
        StandIn.start();
        StandIn.loginAman();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The lot id and coordinates go in as extras under the keys the screen reads, so no lot
        // list is involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleDirectionsActivity.class).putExtra(Cons.parkinglotsid, "1")
                .putExtra("com.zalbenix.freeparking.GetParkingLots.Location", 30.7398).putExtra("com.zalbenix.freeparking.GetParkingLots.Longitude", 76.7827);
        GoogleDirectionsActivity directions = Robolectric.buildActivity(GoogleDirectionsActivity.class, intent).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) directions.getSupportFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> map[0] = m);
        // This loop passes as long as every marker has a position, including when there are none.
        for (Marker marker : map[0].getMarkers()) {
            assertNotNull(marker.getPosition());
        }
        assertTrue(map[0].getPolylines().isEmpty());
    }

    /** Job 17: GetDirections reads each step's start, decoded polyline and end, and the leg's (not a step's) duration. */
    @Test
    public void getDirectionsReadsEveryStep() throws Exception {
        // The leg holds two steps, each with its own 60-second "1 min" duration, followed by the
        // leg's 960-second duration.
        String xml = "<DirectionsResponse><route><leg>" + step("38.1", "-120.1", "_p~iF~ps|U", "38.4", "-120.3")
                + step("38.5", "-120.2", "_p~iF~ps|U_ulLnnqC", "40.8", "-121")
                + "<duration><value>960</value><text>16 mins</text></duration></leg></route></DirectionsResponse>";
        GetDirections directions = new GetDirections();
        org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // "16 mins" is the leg's text, so getDurationText must skip the steps' "1 min" entries.
        assertEquals("16 mins", directions.getDurationText(doc));
        // For each step in order, the expected points are its start, its polyline points and then
        // its end; the first step gives three entries and the second gives four, seven in all.
        double[][] expected = {{38.1, -120.1}, {38.5, -120.2}, {38.4, -120.3}, {38.5, -120.2}, {38.5, -120.2}, {40.7, -120.95}, {40.8, -121}};
        List<LatLng> points = directions.getDirection(doc);
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++) {
            assertNear(points.get(i), expected[i][0], expected[i][1]);
        }
    }

    /**
     * Each step carries its own duration element, so a reader that took the first duration it
     * found would return "1 min".
     */
    static String step(String lat, String lng, String polyline, String endLat, String endLng) {
        return "<step><start_location><lat>" + lat + "</lat><lng>" + lng + "</lng></start_location><end_location><lat>" + endLat
                + "</lat><lng>" + endLng + "</lng></end_location><polyline><points>" + polyline
                + "</points></polyline><duration><value>60</value><text>1 min</text></duration></step>";
    }

    /**
     * A 1e-5 degree tolerance covers the five-decimal precision of encoded polylines and the
     * rounding in double parsing.
     */
    static void assertNear(LatLng point, double lat, double lng) {
        assertEquals(lat, point.latitude, 1e-5);
        assertEquals(lng, point.longitude, 1e-5);
    }
}
