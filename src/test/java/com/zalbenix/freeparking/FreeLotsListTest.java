/*
 * Exercises the list of free parking lots found around a searched place: the search, paging on
 * scroll, the empty case, row taps, and the owner's edit and delete. setUp clears the static
 * Cons.parkingLotsList and the stored coordinates so no lots carry over between tests. It then
 * maps the place name to fixed coordinates. The search helper builds the activity, types the place
 * and fires the IME search action, then waits until ten lots are held and rows are laid out.
 * serverLots sends the same POST through EasyParkHttpClient to read back what the server holds
 * after edits and deletes.
 */
package com.zalbenix.freeparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalbenix.StandIn;
import com.zalbenix.freeparking.easypark.DisplayParkingLotsAsList;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.freeparking.easypark.GoogleDirectionsActivity;
import com.zalbenix.freeparking.easypark.KeyInFreeParkingSpotValues;
import com.zalbenix.freeparkingReviews.MoreView;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeLotsListTest {
    DisplayParkingLotsAsList activity;
    RecyclerView list;

    @Before
    public void setUp() {
        StandIn.start();
        // The list is static and outlives a test, so without clearing it the count of ten in
        // search would include lots from an earlier test.
        Cons.parkingLotsList.clear();
        Cons.latitude = Cons.longitude = 0;
        // Maps the typed place name to these coordinates. serverLots posts the same pair, so the
        // app and the test both ask about lots around one point.
        StandIn.Geocoding.at("Sector 17 Plaza", 30.7398, 76.7827);
    }

    private void search() {
        activity = Robolectric.buildActivity(DisplayParkingLotsAsList.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.add_header);
        EditText input = (EditText) activity.findViewById(R.id.place_autocomplete_search_input);
        input.setText("Sector 17 Plaza");
        CountDownLatch hold = StandIn.holdTasks();
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the page read in the background reaches the list the adapter shows only on the UI thread
        assertEquals(0, StandIn.afterTasks(hold, () -> Cons.parkingLotsList.size()));
        // Ten is the size of the first page. More than one child must be laid out so that row(0)
        // and row(1) have view holders to return.
        StandIn.await(() -> Cons.parkingLotsList.size() == 10 && list.getChildCount() > 1);
    }

    private View row(int position) {
        // Works only for positions already laid out, because findViewHolderForAdapterPosition
        // returns null otherwise and itemView would then throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String startedClass() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** What the stand-in lists around Sector 17 Plaza, read through the app's HTTP client. */
    private static JSONArray serverLots() throws Exception {
        // Posts the coordinates registered in setUp with count 0; the answer's freeParkinglist
        // array is what the assertions inspect.
        List<NameValuePair> post = List.of(new BasicNameValuePair("latitude", "30.7398"), new BasicNameValuePair("longitude", "76.7827"), new BasicNameValuePair("count", "0"));
        return new JSONObject(EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "freeParkinglist", new ArrayList<>(post))).getJSONArray("freeParkinglist");
    }

    /** Job 13: a picked place lists the lots around it, nearest first; scrolling to the end loads the next page. */
    @Test
    public void placeSearchListsLotsAndScrollLoadsNextPage() {
        search();
        // Lot "1" is expected first, the nearest-first order at the searched point.
        assertEquals("1", Cons.parkingLotsList.get(0).id);
        // Scrolling far past the end reaches the last row, which is what starts loading the next
        // page.
        list.scrollBy(0, 100000);
        StandIn.await(() -> Cons.parkingLotsList.size() >= 12);
        // distinct() counts each lot once even if a page were appended twice. Twelve distinct ids
        // means the second page added two lots to the first ten.
        List<String> ids = Cons.parkingLotsList.stream().map(l -> l.id).distinct().collect(Collectors.toList());
        assertEquals(12, ids.size());
        // The adapter reports one item more than the lots held: 12 lots give 13 items.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    /** Job 13 rule: when the server has no lots the list shows "nodata". */
    @Test
    public void emptyAnswerShowsNoData() throws Exception {
        // Deletes ids 1 to 12 on the server so the following search receives an empty answer.
        for (int id = 1; id <= 12; id++) {
            EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "deleteParkingLot", new ArrayList<>(List.of(new BasicNameValuePair("id", "" + id))));
        }
        activity = Robolectric.buildActivity(DisplayParkingLotsAsList.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.place_autocomplete_search_input);
        input.setText("Sector 17 Plaza");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no lots, nodata becomes visible and the list is hidden with INVISIBLE rather than
        // GONE.
        StandIn.await(() -> activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.add_header).getVisibility());
    }

    /** Job 13: first row opens the reviews/navigate dialog (its view, reused for another row, no more); another row's address opens directions, its rating the reviews (each storing its lot's review count for the header). */
    @Test
    public void rowsLeadToDialogDirectionsAndReviews() {
        StandIn.loginAman();
        search();
        // A click on the first row opens a dialog, and its button_done leads to the reviews screen
        // for that lot.
        row(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_done).performClick();
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreView.class.getName(), reviews.getComponent().getClassName());
        assertEquals("1", reviews.getStringExtra(Cons.parkinglotsid));
        // count1 in the shared preferences holds the review count of the lot just opened: "3" for
        // lot 1, and "1" for lot 2 further down.
        assertEquals("3", AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.count1));
        row(1).findViewById(R.id.nameby).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleDirectionsActivity.class.getName(), directions.getComponent().getClassName());
        assertEquals("2", directions.getStringExtra(Cons.parkinglotsid));
        // The lot's coordinates travel as double extras under these keys, and the 1e-9 tolerance
        // accepts only the exact values.
        assertEquals(30.7461, directions.getDoubleExtra("com.zalbenix.freeparking.GetParkingLots.Location", 0), 1e-9);
        assertEquals(76.782, directions.getDoubleExtra("com.zalbenix.freeparking.GetParkingLots.Longitude", 0), 1e-9);
        // The rating bar reacts to an ACTION_UP touch rather than a click, so a synthetic
        // MotionEvent is dispatched to it.
        row(1).findViewById(R.id.ratingBar1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent rating = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreView.class.getName(), rating.getComponent().getClassName());
        assertEquals("2", rating.getStringExtra(Cons.parkinglotsid));
        assertEquals("1", AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.count1));
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Rebinding the first holder to position 1 reuses its view for the second lot. A click
        // must then no longer open the dialog, so the count of shown dialogs stays the same.
        list.getAdapter().bindViewHolder(first, 1);
        int dialogs = ShadowDialog.getShownDialogs().size();
        first.itemView.performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** Job 15: the owner's edit opens the lot's values; saving updates the lot on the server; others' rows show no edit/delete. */
    @Test
    public void ownerEditsOwnLotOthersShowNoEdit() throws Exception {
        StandIn.loginAman();
        search();
        // replyLayout, which holds edit and delete, is visible only on the logged-in user's own
        // lot (lot 1 in row 0) and INVISIBLE on another's lot.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.replyLayout).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.replyLayout).getVisibility());
        row(0).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The edit intent carries the lot id under Cons.upid, and the values screen prefills its
        // fields from that lot, here 25 spots.
        assertEquals("1", edit.getStringExtra(Cons.upid));
        KeyInFreeParkingSpotValues keyIn = Robolectric.buildActivity(KeyInFreeParkingSpotValues.class, edit).setup().get();
        EditText spots = (EditText) keyIn.findViewById(R.id.noOfSpots);
        assertEquals("25", spots.getText().toString());
        spots.setText("30");
        keyIn.findViewById(R.id.submit).performClick();
        // The submit is answered asynchronously. The screen finishes once the update is done, and
        // only then does the latest toast hold the server's message.
        StandIn.await(keyIn::isFinishing);
        assertEquals("Parking lot updated", ShadowToast.getTextOfLatestToast());
        // Index 0 is lot 1 again because it is nearest. Its address is unchanged, so only the spot
        // count was updated.
        JSONObject lot = serverLots().getJSONObject(0);
        assertEquals("1", lot.getString("id"));
        assertEquals("30", lot.getString("nooflots"));
        assertEquals("Sector 17 Plaza, Chandigarh", lot.getString("address"));
    }

    /** Job 16: the owner's delete removes the lot on the server and from the list, toasting the server's message. */
    @Test
    public void ownerDeletesOwnLot() throws Exception {
        StandIn.loginAman();
        search();
        row(0).findViewById(R.id.del).performClick();
        // Nine lots remain of the ten-lot page, and lot 2 moves to the front.
        StandIn.await(() -> Cons.parkingLotsList.size() == 9);
        assertEquals("Parking lot deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Cons.parkingLotsList.get(0).id);
        JSONArray lots = serverLots();
        // No lot returned by the server still has id 1, while the list is not empty, so only that
        // one lot was removed.
        for (int i = 0; i < lots.length(); i++) {
            assertFalse(lots.getJSONObject(i).getString("id").equals("1"));
        }
        assertTrue(lots.length() > 0);
    }
}
