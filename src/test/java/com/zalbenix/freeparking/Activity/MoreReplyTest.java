/*
 * Robolectric tests of MoreReply, the screen listing the replies to one rating. setUp logs in as
 * Aman, opens the screen for rating "1" with a reply count of "2", and waits until both rows are
 * bound. Tests click a row's edit or delete, or "write a reply". They drive the started
 * DialogReply to submission, then pause and resume the list screen and wait for the reloaded rows.
 */
package com.zalbenix.freeparking.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbenix.StandIn;
import com.zalbenix.freeparking.R;
import com.zalbenix.mylib.Cons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The h2000dp height gives every reply row room to be laid out, since row() finds only rows that
 * have a bound view holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MoreReplyTest {
    ActivityController<MoreReply> replies;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.loginAman();
        Intent intent = new Intent().putExtra(Cons.replyText, "Plenty of space in the evening").putExtra(Cons.ratingid, "1").putExtra(Cons.replyCount, "2");
        replies = Robolectric.buildActivity(MoreReply.class, intent).setup();
        loaded(2);
    }

    void loaded(int count) {
        // The item count alone is not enough: holders are bound only after layout, so the wait
        // also needs the last row to exist.
        StandIn.await(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == count && row(count - 1) != null);
    }

    RecyclerView list() {
        return (RecyclerView) replies.get().findViewById(R.id.add_header);
    }

    View row(int position) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        // null while the position has no bound holder, which is how the waits notice rows that are
        // not laid out yet.
        return holder == null ? null : holder.itemView;
    }

    String text(int position) {
        return ((TextView) row(position).findViewById(R.id.commenttext)).getText().toString();
    }

    DialogReply reply(String value1, String message) {
        // value1 tells edit from a new reply: the tests expect "true" after an edit click and
        // "false" after "write a reply".
        Intent started = shadowOf(replies.get()).getNextStartedActivity();
        assertEquals(DialogReply.class.getName(), started.getComponent().getClassName());
        assertEquals(value1, started.getStringExtra(Cons.value1));
        // The dialog is built from the very intent the list started, so it receives the same
        // extras.
        DialogReply dialog = Robolectric.buildActivity(DialogReply.class, started).setup().get();
        ((EditText) dialog.findViewById(R.id.editTextComment)).setText(message);
        dialog.findViewById(R.id.btnSubmit).performClick();
        StandIn.await(dialog::isFinishing);
        // pause and resume the list after the dialog finishes; the callers then wait for the
        // reloaded rows.
        replies.pause().resume();
        return dialog;
    }

    /** Job 20: replies listed under their authors' names; only the author's reply has edit/delete; delete removes it on the server (count 1). */
    @Test
    public void authorDeletesOwnReplyOthersCannot() {
        assertEquals("Thanks, agreed!", text(0));
        assertEquals("Rohit Singh", ((TextView) row(1).findViewById(R.id.nameby)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.RelativeEditDel).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.RelativeEditDel).getVisibility());
        // Only row 0, Aman's own reply, shows edit and delete, so this deletes his reply.
        row(0).findViewById(R.id.del).performClick();
        StandIn.await(() -> "Reply deleted".equals(ShadowToast.getTextOfLatestToast()));
        loaded(1);
        // Rohit's reply moves up to position 0, and review1 shows the reply count dropping from 2
        // to 1.
        assertEquals("Evenings are the best time", text(0));
        assertEquals("1", ((TextView) replies.get().findViewById(R.id.review1)).getText().toString());
    }

    /** Jobs 20-21: the author's edit, made first, posts the changed text; "write a reply" posts a new reply; the replies reload after each. */
    @Test
    public void editAndWriteReply() {
        row(0).findViewById(R.id.edit).performClick();
        reply("true", "Thanks, edited");
        // An edit keeps the count at 2, so the wait is on the changed text rather than on
        // loaded().
        StandIn.await(() -> row(0) != null && "Thanks, edited".equals(text(0)));
        replies.get().findViewById(R.id.l1reply).performClick();
        reply("false", "See you there");
        // The new reply is appended, giving three rows with it last at position 2.
        loaded(3);
        assertEquals("See you there", text(2));
    }
}
