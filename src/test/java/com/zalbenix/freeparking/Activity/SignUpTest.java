/*
 * Drives the registration and password-reset screens through Robolectric by typing into their
 * fields and reading what toastAfterClick reports for the button pressed. Each test starts with a
 * fresh HomeActivity built after StandIn.start(). It follows the intent a click started, got
 * through next, and opens the target screen with that intent through open. The signUp and forgot
 * helpers fill the fields and return that text, so the assertions compare answer strings.
 * isFinishing then tells whether the screen closed after the answer.
 */
package com.zalbenix.freeparking.Activity;

import static com.zalbenix.freeparking.Activity.HomeActivityTest.logIn;
import static com.zalbenix.freeparking.Activity.HomeActivityTest.next;
import static com.zalbenix.freeparking.Activity.HomeActivityTest.pref;
import static com.zalbenix.freeparking.Activity.HomeActivityTest.toastAfterClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalbenix.StandIn;
import com.zalbenix.freeparking.R;
import com.zalbenix.mylib.Cons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    HomeActivity home;

    @Before
    public void setUp() {
        StandIn.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Job 3: register -> SignUPActivity posts UserSignUp; the new user can log in; the same email again is refused. */
    @Test
    public void signUpAddsAUserWhoCanLogIn() {
        // The order matches the ids array in signUp: first name, last name, email, phone,
        // password. The same array is reused for the second attempt, so its email is a duplicate.
        String[] fields = {"Neha", "Gupta", "neha@example.com", "9876500004", "neha123"};
        home.findViewById(R.id.registerText).performClick();
        // next(home) is the intent the register click started, so the screen opens exactly as the
        // app launched it.
        SignUPActivity signUp = open(SignUPActivity.class, next(home));
        assertEquals("Registered successfully", signUp(signUp, fields));
        // After a successful sign-up, the next started intent must point back to HomeActivity, and
        // it is then used to open the login screen.
        Intent login = next(signUp);
        assertEquals(HomeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(home.getString(R.string.login_success), logIn(open(HomeActivity.class, login), "neha@example.com", "neha123"));
        // The stored user name joins the first and last fields with a single space.
        assertEquals("Neha Gupta", pref(Cons.user_name1));
        assertEquals("9876500004", pref(Cons.user_phone12));
        // A null intent opens the screen directly, and the unchanged fields array makes the email
        // collide with the account just created.
        SignUPActivity second = open(SignUPActivity.class, null);
        assertEquals("Email already registered", signUp(second, fields));
        // A refused sign-up keeps the screen open, unlike the successful reset in the next test.
        assertFalse(second.isFinishing());
    }

    /** Job 4: forgot password -> ForgotPassword posts the email and toasts the server's answer for a known and an unknown email. */
    @Test
    public void forgotPasswordToastsTheServerAnswer() {
        home.findViewById(R.id.forgotPassword).performClick();
        ForgotPassword forgot = open(ForgotPassword.class, next(home));
        assertEquals("Password reset link sent to aman@example.com", forgot(forgot, "aman@example.com"));
        assertTrue(forgot.isFinishing());
        ForgotPassword unknown = open(ForgotPassword.class, null);
        assertEquals("Email not registered", forgot(unknown, "nobody@example.com"));
        assertFalse(unknown.isFinishing());
    }

    /** Jobs 3, 4: an empty field is refused with null_entry_validation. */
    @Test
    public void emptyFieldsAreRefused() {
        String refused = home.getString(R.string.null_entry_validation);
        SignUPActivity signUp = open(SignUPActivity.class, null);
        // The phone field holds a single space, and the test expects a whitespace-only value to be
        // refused like an empty one.
        assertEquals(refused, signUp(signUp, new String[]{"Neha", "Gupta", "neha@example.com", " ", "neha123"}));
        // No screen is started when the form is refused.
        assertNull(next(signUp));
        ForgotPassword forgot = open(ForgotPassword.class, null);
        assertEquals(refused, forgot(forgot, ""));
        assertFalse(forgot.isFinishing());
    }

    /**
     * setup() runs the lifecycle through resume, so the returned activity has its views inflated
     * and findViewById works on it.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String signUp(SignUPActivity screen, String[] values) {
        // ids is indexed in step with values, so values needs at least five entries in this order,
        // or the loop throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.editTextFirstName, R.id.editTextLastName, R.id.editTextEmail, R.id.editTextPhone, R.id.editTextPassword};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
        return toastAfterClick(screen.findViewById(R.id.btnSignUp));
    }

    static String forgot(ForgotPassword screen, String email) {
        ((EditText) screen.findViewById(R.id.editTextEmail)).setText(email);
        return toastAfterClick(screen.findViewById(R.id.btnSubmit));
    }
}
