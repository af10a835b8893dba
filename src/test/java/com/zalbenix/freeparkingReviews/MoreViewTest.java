/*
 * Robolectric tests for the review screens. MoreView lists a lot's reviews in a RecyclerView
 * between a header row and a footer row; DialogSetReview, DialogReply, MoreReply and
 * MainActivityParking are reached from it or post reviews it then shows. The tall h2000dp
 * qualifier lets many rows lay out at once, and the paging test overrides it with h600dp so
 * scrolling is needed. open builds MoreView for lot 1 and calls loaded, which waits until the
 * adapter holds rows plus two items and the last review row has a view holder. row and text read
 * through those holders; review fills in and submits DialogSetReview from a started intent, and
 * the more field is replaced by each new controller.
 */
package com.zalbenix.freeparkingReviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalbenix.StandIn;
import com.zalbenix.freeparking.Activity.DialogReply;
import com.zalbenix.freeparking.Activity.DialogSetReview;
import com.zalbenix.freeparking.Activity.MoreReply;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.MainActivity;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MoreViewTest {
    ActivityController<MoreView> more;

    @Before
    public void setUp() {
        StandIn.start();
    }

    void open(int rows) {
        // The review count goes in as the string "3", matching the three seeded reviews of lot 1.
        Intent intent = new Intent().putExtra(Cons.parkinglotsid, "1").putExtra(Cons.countreview, "3");
        more = Robolectric.buildActivity(MoreView.class, intent).setup();
        loaded(rows);
    }

    void loaded(int rows) {
        StandIn.await(() -> {
            // Scrolling inside the condition keeps the last row attached as data arrives, because
            // findViewHolderForAdapterPosition returns null for rows that are not laid out.
            list().scrollToPosition(rows);
            // The two extra items are the header and the footer; for example, open(3) needs five
            // items and a holder at position 3.
            return list().getAdapter().getItemCount() == rows + 2 && row(rows) != null;
        });
    }

    RecyclerView list() {
        return (RecyclerView) more.get().findViewById(R.id.add_header);
    }

    View row(int position) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        // Returning null lets loaded keep polling instead of throwing on a row that is not yet
        // laid out.
        return holder == null ? null : holder.itemView;
    }

    String text(int position, int id) {
        // A negative position reads the view by id from the whole activity, which these tests use
        // for the header.
        return ((TextView) (position < 0 ? more.get().findViewById(id) : row(position).findViewById(id))).getText().toString();
    }

    DialogSetReview review(Intent started, int stars, String comment) {
        assertEquals(DialogSetReview.class.getName(), started.getComponent().getClassName());
        DialogSetReview dialog = Robolectric.buildActivity(DialogSetReview.class, started).setup().get();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.comment)).setText(comment);
        // The dialog is returned so callers can check whether it finished or which toast it
        // showed.
        dialog.findViewById(R.id.btnSubmit).performClick();
        return dialog;
    }

    /** Job 18: rows between header and footer; only the author's row has edit/delete; delete removes it on the server; Reply / replies open. */
    @Test
    public void reviewsListedAuthorDeletesOwn() {
        StandIn.login("2", "Priya Verma", "authkey-priya-0002");
        open(3);
        assertEquals("Priya Verma:", text(1, R.id.nameby));
        assertEquals("2", text(1, R.id.review1));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.RelativeEditDel).getVisibility());
        // Rows by other authors keep edit/delete INVISIBLE; GONE would fail these assertions.
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.RelativeEditDel).getVisibility());
        assertEquals(View.INVISIBLE, row(3).findViewById(R.id.RelativeEditDel).getVisibility());
        row(1).findViewById(R.id.del).performClick();
        StandIn.await(() -> "Review deleted".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, the header value drops from the three reviews passed in to 2.
        assertEquals("2", text(-1, R.id.review1));
        // loaded(2) now waits for four adapter items.
        loaded(2);
        // Once the deleted row is gone, the next author's review moves up to position 1.
        StandIn.await(() -> "Rohit Singh:".equals(text(1, R.id.nameby)));
        row(1).findViewById(R.id.Reply).performClick();
        Intent reply = shadowOf(more.get()).getNextStartedActivity();
        assertEquals(DialogReply.class.getName(), reply.getComponent().getClassName());
        assertEquals("false", reply.getStringExtra(Cons.value1));
        row(1).findViewById(R.id.RelrepliesMore).performClick();
        Intent replies = shadowOf(more.get()).getNextStartedActivity();
        assertEquals(MoreReply.class.getName(), replies.getComponent().getClassName());
        assertEquals("2", replies.getStringExtra(Cons.ratingid));
    }

    /** Job 18: a lot with 12 reviews lists 10 (handed to the list on the UI thread), then, scrolled to its end, the next page of the same lot (not of the viewer's id), once. */
    @Test
    @Config(qualifiers = "h600dp")
    public void nextPageBelongsToTheLot() throws Exception {
        StandIn.login("3", "Rohit Singh", "authkey-rohit-0003");
        // Nine reviews, numbered 4 to 12, are posted straight to the server for lot 1, bringing it
        // from three reviews to twelve.
        for (int n = 4; n <= 12; n++) {
            List<BasicNameValuePair> post = List.of(new BasicNameValuePair("from_userid", "2"), new BasicNameValuePair("to_parkinglotsid", "1"),
                    new BasicNameValuePair("rating", "4"), new BasicNameValuePair("comment", "Review " + n));
            EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "rate_parkinglots", new ArrayList<>(post));
        }
        CountDownLatch hold = StandIn.holdTasks();
        more = Robolectric.buildActivity(MoreView.class, new Intent().putExtra(Cons.parkinglotsid, "1")).setup();
        // At this point, with the tasks held, the adapter is expected to have only its header and
        // footer (2 items), not yet the fetched page.
        assertEquals(2, StandIn.afterTasks(hold, () -> list().getAdapter().getItemCount()));
        // Twelve items are ten reviews plus the header and footer, which is one full first page.
        StandIn.await(() -> list().getAdapter().getItemCount() == 12);
        for (int i = 0; i < 5; i++) {
            // Five scrolls of 400 px reach the end of the list on the 600dp screen, which is where
            // the next page is requested.
            list().scrollBy(0, 400);
        }
        // loaded(12) needs exactly 14 items, so the second page must add the lot's two remaining
        // reviews and must not be loaded twice.
        loaded(12);
        assertEquals("Review 12", text(12, R.id.text));
    }

    /** Job 18: the header's stars are the opened lot's average, by row tap (lot 5: 2 and 4 stars) or by touching a row's stars (lot 1: 4). */
    @Test
    public void headerStarsAreTheLotsAverage() {
        StandIn.Geocoding.at("Elante Mall", 30.7056, 76.8013);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText search = (EditText) main.findViewById(R.id.place_autocomplete_search_input);
        search.setText("Elante Mall");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView lots = (RecyclerView) main.findViewById(R.id.search_list);
        StandIn.await(() -> lots.getAdapter().getItemCount() > 1 && lots.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first lot's card starts MoreView, and its intent is passed on unchanged to
        // buildActivity.
        lots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        more = Robolectric.buildActivity(MoreView.class, shadowOf(main).getNextStartedActivity()).setup();
        // Lot 5's two reviews of 2 and 4 stars average (2+4)/2 = 3.0; the zero delta demands an
        // exact match.
        assertEquals(3f, ((RatingBar) more.get().findViewById(R.id.ratingBar1)).getRating(), 0f);
        loaded(2);
        lots.scrollToPosition(4);
        StandIn.await(() -> lots.findViewHolderForAdapterPosition(4) != null);
        // A touch-up on that row's RatingBar must open MoreView for that row's lot.
        lots.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ratingBar1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        more = Robolectric.buildActivity(MoreView.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals(4f, ((RatingBar) more.get().findViewById(R.id.ratingBar1)).getRating(), 0f);
        // Lot 1 has three reviews, so the list waits for five items.
        loaded(3);
    }

    /** Job 19: the comment box opens a new review; submit posts rate_parkinglots and the reviews reload with it on return. */
    @Test
    public void newReviewPostedAndListReloads() {
        StandIn.login("3", "Rohit Singh", "authkey-rohit-0003");
        open(3);
        // A touch-up on the comment box is what opens DialogSetReview.
        more.get().findViewById(R.id.etcomment).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        DialogSetReview dialog = review(shadowOf(more.get()).getNextStartedActivity(), 5, "Good at night");
        // The dialog finishes only after a successful post, so its isFinishing serves as the wait
        // condition.
        StandIn.await(dialog::isFinishing);
        // Pausing and resuming the list is what makes it reload after the dialog returns.
        more.pause().resume();
        loaded(4);
        assertEquals("Good at night", text(4, R.id.text));
        // The header value goes from 3 to 4 with the new review.
        assertEquals("4", text(-1, R.id.review1));
    }

    /** Job 19: the author's edit posts update_rate_parkinglots and the reloaded row shows the new comment. */
    @Test
    public void authorEditsOwnReview() {
        StandIn.login("2", "Priya Verma", "authkey-priya-0002");
        open(3);
        // Only the author's own row (position 1) has a visible edit control.
        row(1).findViewById(R.id.edit).performClick();
        review(shadowOf(more.get()).getNextStartedActivity(), 2, "Busy now");
        StandIn.await(() -> "Review updated".equals(ShadowToast.getTextOfLatestToast()));
        more.pause().resume();
        loaded(3);
        assertEquals("Busy now", text(1, R.id.text));
    }

    /** Job 19: an empty comment or no stars is refused with "Please Enter Values" and nothing is posted. */
    @Test
    public void emptyReviewRefused() {
        StandIn.login("2", "Priya Verma", "authkey-priya-0002");
        Intent intent = new Intent().putExtra(Cons.parkinglotsid, "1").putExtra(Cons.value, "false");
        // The rating is set to 3 stars but the comment is empty, so the submit must be refused.
        DialogSetReview dialog = review(intent.setClass(RuntimeEnvironment.getApplication(), DialogSetReview.class), 3, "");
        assertEquals("Please Enter Values", ShadowToast.getTextOfLatestToast());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(0);
        ((EditText) dialog.findViewById(R.id.comment)).setText("No stars");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // Two toasts in all means each refused submit showed exactly one, and the second refusal
        // is for zero stars with a comment present.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(dialog.isFinishing());
        // Opening the list and finding exactly three reviews shows that neither refused submit was
        // posted.
        open(3);
    }

    /** Job 22: the quick review screen's add dialog posts a review of lot 1 to the setting's host (listed after); a next one without stars
     *  posts no stars (not the last ones), and its refusal leaves the screen open; more opens MoreView. */
    @Test
    public void quickReviewScreenPostsReview() {
        MainActivityParking quick = Robolectric.buildActivity(MainActivityParking.class).setup().get();
        quick.findViewById(R.id.add).performClick();
        // getLatestDialog gives the add dialog the button just opened; the test fills it in
        // directly.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.comment)).setText("Quick and free");
        dialog.findViewById(R.id.btnSubmit).performClick();
        StandIn.await(() -> "Review added".equals(ShadowToast.getTextOfLatestToast()));
        quick.findViewById(R.id.add).performClick();
        // No rating is set on this second dialog, so it must start at zero and not keep the
        // previous 4 stars.
        Dialog next = ShadowDialog.getLatestDialog();
        ((EditText) next.findViewById(R.id.comment)).setText("No stars this time");
        next.findViewById(R.id.btnSubmit).performClick();
        // This screen refuses with its own message, different from DialogSetReview's "Please Enter
        // Values".
        StandIn.await(() -> "Rating must be 1 to 5".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(quick.isFinishing());
        quick.findViewById(R.id.more).performClick();
        Intent started = shadowOf(quick).getNextStartedActivity();
        assertEquals(MoreView.class.getName(), started.getComponent().getClassName());
        more = Robolectric.buildActivity(MoreView.class, started).setup();
        // Four reviews: the three seeded ones plus the quick review, listed last; the refused
        // second submit is absent.
        loaded(4);
        assertEquals("Aman Sharma:", text(4, R.id.nameby));
        assertEquals("Quick and free", text(4, R.id.text));
    }
}
