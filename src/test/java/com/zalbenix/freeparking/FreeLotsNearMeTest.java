/*
 * Tests the map screen that fetches parking lots near the device, shows them as markers and a
 * short nearest list, and fills a bottom sheet for a tapped marker. setUp grants both location
 * permissions and sets one last-known fix on the GPS and network providers. deviceAt can move that
 * fix between visits. openMapAndFindMarker builds the activity, takes the GoogleMap from
 * getMapAsync, waits for ten markers and returns the one at a given latitude. Other tests cover
 * stopping location updates, marker replacement on a later fetch, guests being sent to
 * LoginChoose, and adding a spot through KeyInFreeParkingSpotValues and DialogSetLocation.
 */
package com.zalbenix.freeparking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.zalbenix.StandIn;
import com.zalbenix.freeparking.Activity.DialogSetLocation;
import com.zalbenix.freeparking.Activity.LoginChoose;
import com.zalbenix.freeparking.Activity.MapActivity_Marker;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.freeparking.easypark.KeyInFreeParkingSpotValues;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeLotsNearMeTest {
    MapActivity_Marker activity;
    GoogleMap map;

    @Before
    public void setUp() {
        StandIn.start();
        Cons.parkingLotsList.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted on the application, so the screen's location reads
        // pass the runtime permission check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        deviceAt(30.7398, 76.7827);
    }

    private static void deviceAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Both providers get the same enabled fix, so it is found whichever provider the screen
        // asks.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, here);
        }
    }

    private Marker openMapAndFindMarker(double latitude) {
        activity = Robolectric.buildActivity(MapActivity_Marker.class).setup().get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> map = m);
        // One marker is expected for each of the ten fetched lots.
        StandIn.await(() -> map.getMarkers().size() == 10);
        return markerAt(latitude);
    }

    private Marker markerAt(double latitude) {
        // Latitudes are compared with ==, so the argument must equal the marker's stored value
        // exactly (for example 30.7461). findFirst().get() throws NoSuchElementException when no
        // marker matches.
        return map.getMarkers().stream().filter(m -> m.getPosition().latitude == latitude).findFirst().get();
    }

    /** Job 12: the device's location fetches the nearby lots: markers, local cache, nearest two listed (stars open the lot's reviews;
     *  edit/delete on my lot's row only, also when its view is reused), marker tap fills the sheet. */
    @Test
    public void mapShowsNearbyLotsAndMarkerOpensItsSheet() {
        StandIn.loginAman();
        Marker roseGarden = openMapAndFindMarker(30.7461);
        // The camera is centred on the device fix set in setUp.
        assertEquals(new com.google.android.gms.maps.model.LatLng(30.7398, 76.7827), map.getCameraTarget());
        // All ten fetched lots are also written to the local database table.
        assertEquals(10, AppController.getInstance().getdb_instance().getParkingList_Table_count_ep());
        RecyclerView nearest = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, nearest.getVisibility());
        // The adapter reports three items, while the two nearest lots are read from
        // Cons.listGoogle at indexes 0 and 1.
        assertEquals(3, nearest.getAdapter().getItemCount());
        assertEquals("1", Cons.listGoogle.get(0).id);
        assertEquals("2", Cons.listGoogle.get(1).id);
        // As on the list screen, the stars respond to ACTION_UP, and the intent started carries
        // lot 2's id.
        nearest.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ratingBar1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra(Cons.parkinglotsid));
        assertEquals("1", AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.count1));
        RecyclerView.ViewHolder mine = nearest.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, mine.itemView.findViewById(R.id.replyLayout).getVisibility());
        // Rebinding row 0's holder to lot 2 must hide the edit/delete layout with GONE, so a
        // reused view shows no controls for the user's own lot.
        nearest.getAdapter().bindViewHolder(mine, 1);
        assertEquals(View.GONE, mine.itemView.findViewById(R.id.replyLayout).getVisibility());
        map.tapMarker(roseGarden);
        View sheet = activity.findViewById(R.id.bottom_sheet1);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        // The sheet shows the tapped lot's owner name, address and spot count, and a rating of 4.
        assertEquals("Priya Verma", ((TextView) sheet.findViewById(R.id.nametv)).getText().toString());
        assertEquals("Rose Garden, Sector 16, Chandigarh", ((TextView) sheet.findViewById(R.id.addressTv)).getText().toString());
        assertEquals("12", ((TextView) sheet.findViewById(R.id.nooflots)).getText().toString());
        assertEquals(4f, ((RatingBar) sheet.findViewById(R.id.ratingBar1)).getRating(), 0f);
        // Tapping the map away from the marker collapses the sheet and hides the nearest list.
        map.tapMap(roseGarden.getPosition());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).getState());
        assertEquals(View.GONE, nearest.getVisibility());
    }

    /** Job 12 rule: leaving the map before any location fix stops the location updates it asked for. */
    @Test
    public void leavingBeforeAFixStopsLocationUpdates() {
        // Clearing every provider's last fix leaves the screen with no position, so it must
        // register for location updates instead.
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(provider, null);
        }
        ActivityController<MapActivity_Marker> screen = Robolectric.buildActivity(MapActivity_Marker.class).setup();
        // One listener is registered while the screen waits for a fix; after pause, stop and
        // destroy, none remain.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    /** Job 12: a later visit's fetch replaces the markers of the lots held before: one marker a lot, each opening its own sheet. */
    @Test
    public void laterFetchReplacesEarlierMarkers() {
        openMapAndFindMarker(30.7398);
        // The second visit starts from a different fix, so its fetch returns the lots in another
        // order, with lot 12 first.
        deviceAt(30.6425, 76.8173);
        openMapAndFindMarker(30.7398);
        // Waiting for lot 12 to come first ensures the second fetch has replaced the first result
        // before the markers are counted.
        StandIn.await(() -> "12".equals(Cons.listGoogle.get(0).id));
        // Ten markers rather than twenty shows that the earlier markers were removed.
        assertEquals(10, map.getMarkers().size());
        map.tapMarker(markerAt(30.7398));
        assertEquals("Sector 17 Plaza, Chandigarh", ((TextView) activity.findViewById(R.id.addressTv)).getText().toString());
    }

    /** Job 12 rule: a guest's edit, get directions and add go to LoginChoose. */
    @Test
    public void guestActionsGoToLoginChoose() {
        // StandIn.loginAman is not called here, unlike in the other map tests.
        Marker plaza = openMapAndFindMarker(30.7398);
        map.tapMarker(plaza);
        View sheet = activity.findViewById(R.id.bottom_sheet1);
        // The sheet's edit and clinicType views and the activity's position view are each expected
        // to start LoginChoose.
        for (View tapped : new View[] {sheet.findViewById(R.id.edit), sheet.findViewById(R.id.clinicType), activity.findViewById(R.id.position)}) {
            tapped.performClick();
            assertEquals(LoginChoose.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Job 14: the toolbar's add takes my location and its address, refuses an empty form, then stores the spot on the server. */
    @Test
    public void addSpotAtMyLocation() throws Exception {
        StandIn.loginAman();
        // Sets the address the add form should show for the device's fix.
        StandIn.Geocoding.at("Plaza Gate, Sector 17", 30.7398, 76.7827);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.position).performClick();
        // The intent MainActivity started opens the values screen the way the app would.
        KeyInFreeParkingSpotValues keyIn = Robolectric.buildActivity(KeyInFreeParkingSpotValues.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Plaza Gate, Sector 17", ((EditText) keyIn.findViewById(R.id.address)).getText().toString());
        ((EditText) keyIn.findViewById(R.id.noOfSpots)).setText("7");
        keyIn.findViewById(R.id.submit).performClick();
        Intent next = shadowOf(keyIn).getNextStartedActivity();
        assertEquals(DialogSetLocation.class.getName(), next.getComponent().getClassName());
        DialogSetLocation dialog = Robolectric.buildActivity(DialogSetLocation.class, next).setup().get();
        // The first submit, with an empty comment, is refused with a toast; the second, with a
        // comment filled in, goes through.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Data", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.comment)).setText("Free after 6 pm");
        dialog.findViewById(R.id.submit).performClick();
        StandIn.await(dialog::isFinishing);
        assertEquals("Successfully Added", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        // This is the same POST the list screen sends. The test accepts the new lot, id 13, at
        // index 0 or 1 of the answer.
        List<BasicNameValuePair> post = List.of(new BasicNameValuePair("latitude", "30.7398"), new BasicNameValuePair("longitude", "76.7827"), new BasicNameValuePair("count", "0"));
        JSONArray lots = new JSONObject(EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "freeParkinglist", new ArrayList<>(post))).getJSONArray("freeParkinglist");
        JSONObject added = lots.getJSONObject(lots.getJSONObject(0).getString("id").equals("13") ? 0 : 1);
        assertEquals("13", added.getString("id"));
        assertEquals("Plaza Gate, Sector 17", added.getString("address"));
        assertEquals("7", added.getString("nooflots"));
        // The stored username is the logged-in user's full name.
        assertEquals("Aman Sharma", added.getString("username"));
    }
}
