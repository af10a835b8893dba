package com.zalbenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.api.ApiStandIn;

/** Shared by the tests: the API stand-in in this JVM, a logged-in user, and waiting for the app's AsyncTasks. */
public final class StandIn {
    private static ApiStandIn api;

    /** Starts the stand-in on the app's port (once) with fresh seed data; a stand-in already running there is used as it is. */
    public static void start() {
        try {
            if (api == null) {
                api = ApiStandIn.start(8080);
            }
            api.reset();
        } catch (IOException alreadyRunning) {
            // the README's stand-in is listening: run against it
        }
    }

    /** Stores a seed user as the login screen does. */
    public static void login(String id, String name, String authKey) {
        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_id1, id);
        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_name1, name);
        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_auth_key1, authKey);
    }

    public static void loginAman() {
        login("1", "Aman Sharma", "authkey-aman-0001");
    }

    /** Runs the main looper until the condition holds (background tasks and the stand-in answer meanwhile). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
