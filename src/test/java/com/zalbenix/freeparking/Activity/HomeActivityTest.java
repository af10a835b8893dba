/*
 * Robolectric tests of the login flow: LoginChoose's two buttons, HomeActivity's login against the
 * API served through StandIn, and remembering a tried email. Each test builds the real screens,
 * types into their fields and clicks. It then waits through StandIn.await until a new toast
 * appears, and checks the stored shared preferences and the next started activity through small
 * helpers.
 */
package com.zalbenix.freeparking.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.zalbenix.StandIn;
import com.zalbenix.freeparking.MainActivity;
import com.zalbenix.freeparking.R;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        // Runs before every test so the API data starts from its seed state; the app's stored
        // preferences are not reset here.
        StandIn.start();
    }

    /** Job 1: LoginChoose's buttons open the login and the sign-up screens. */
    @Test
    public void loginChooseOpensLoginAndSignUp() {
        LoginChoose choose = Robolectric.buildActivity(LoginChoose.class).setup().get();
        choose.findViewById(R.id.btnLogin).performClick();
        // getNextStartedActivity consumes each started intent, so each click is checked against
        // the intent that click started.
        assertEquals(HomeActivity.class.getName(), next(choose).getComponent().getClassName());
        choose.findViewById(R.id.btnSignUp).performClick();
        assertEquals(SignUPActivity.class.getName(), next(choose).getComponent().getClassName());
    }

    /** Job 2: the Login button posts UserLogin; success stores the user, toasts login_success and opens MainActivity. */
    @Test
    public void loginStoresTheUserAndOpensMainActivity() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // logIn returns the text of the toast raised by the click, so success is recognised by the
        // login_success string.
        assertEquals(home.getString(R.string.login_success), logIn(home, "aman@example.com", "aman123"));
        assertEquals("9876500001", pref(Cons.user_phone12));
        assertEquals("Aman Sharma", pref(Cons.user_name1));
        assertEquals("aman@example.com", pref(Cons.user_email12));
        assertEquals("1", pref(Cons.user_id1));
        assertEquals("authkey-aman-0001", pref(Cons.user_auth_key1));
        assertEquals(MainActivity.class.getName(), next(home).getComponent().getClassName());
        // HomeActivity finishes itself after starting MainActivity, so Back does not return to the
        // login.
        assertTrue(home.isFinishing());
    }

    /** Job 2: a wrong password toasts the server's message and stores nothing; the email is remembered once and offered next time. */
    @Test
    public void wrongPasswordStoresNothingAndTheEmailIsOfferedNextTime() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("Invalid email or password", logIn(screen.get(), "priya@example.com", "wrong"));
        // The same email fails twice; the count of 1 below shows it is remembered once, not once
        // per attempt.
        assertEquals("Invalid email or password", logIn(screen.get(), "priya@example.com", "wrong again"));
        // Still "0", the value MainActivity treats as not logged in, so no user was stored.
        assertEquals("0", pref(Cons.user_auth_key1));
        assertEquals("0", pref(Cons.user_name1));
        assertNull(next(screen.get()));
        assertEquals(1, AppController.getInstance().getdb_instance().getcount_ep());
        // The first screen goes through its whole lifecycle before a new HomeActivity is built, so
        // the suggestion comes from what was stored, not from the old screen.
        screen.pause().stop().destroy();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The email field is an AutoCompleteTextView whose adapter holds the remembered emails.
        ListAdapter offered = ((AutoCompleteTextView) again.findViewById(R.id.editTextUserNameToLogin1)).getAdapter();
        assertEquals(1, offered.getCount());
        assertEquals("priya@example.com", offered.getItem(0));
    }

    /** Job 2: an empty field is refused with null_entry_validation and nothing is posted or remembered. */
    @Test
    public void emptyFieldIsRefused() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(home.getString(R.string.null_entry_validation), logIn(home, "aman@example.com", ""));
        // false here means the email of a refused attempt was not remembered.
        assertFalse(AppController.getInstance().getdb_instance().getcount_ep("aman@example.com"));
        assertNull(next(home));
    }

    static String logIn(HomeActivity home, String email, String password) {
        ((EditText) home.findViewById(R.id.editTextUserNameToLogin1)).setText(email);
        ((EditText) home.findViewById(R.id.editTextPasswordToLogin)).setText(password);
        ArrayList<View> login = new ArrayList<View>();
        // The Login button is found by its visible text, not by id, and get(0) takes the first
        // match, so at least one view must show the login string.
        home.getWindow().getDecorView().findViewsWithText(login, home.getString(R.string.login), View.FIND_VIEWS_WITH_TEXT);
        return toastAfterClick(login.get(0));
    }

    static String toastAfterClick(View view) {
        // Counting toasts before the click means an older toast with the same text cannot end the
        // wait.
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        // await idles the main looper while the request runs and fails after 15 seconds if no
        // toast appears.
        StandIn.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    static String pref(String key) {
        return AppController.getInstance().getstoreSharedpref().getSharedValue(key);
    }

    /**
     * Returns null when nothing was started, which the refusal tests assert.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
