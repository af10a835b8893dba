package com.zalbenix;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Looper;

import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.api.ApiStandIn;

/** Shared by the tests: the API stand-in in this JVM, a logged-in user, and waiting for the app's AsyncTasks. */
public final class StandIn {
    private static ApiStandIn api;

    /** Starts the stand-in on the app's ports (once: API 8443 over HTTPS, directions and pictures 8080) with fresh seed data; a stand-in already running there is used as it is. */
    public static void start() {
        try {
            if (api == null) {
                api = ApiStandIn.start(8080, 8443);
            }
            // Reseeding undoes changes made by earlier tests, such as deleted lots or new users.
            api.reset();
        } catch (IOException alreadyRunning) {
            // the README's stand-in is listening: run against it
        }
    }

    /** Stores a seed user as the login screen does. */
    public static void login(String id, String name, String authKey) {
        // Written under the same keys the app reads; an auth key other than "0" counts as logged
        // in.
        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_id1, id);
        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_name1, name);
        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_auth_key1, authKey);
    }

    public static void loginAman() {
        login("1", "Aman Sharma", "authkey-aman-0001");
    }

    /** Runs the main looper until the condition holds (background tasks and the stand-in answer meanwhile). */
    public static void await(BooleanSupplier condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs main-thread work the background tasks have posted, such as onPostExecute.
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

    /** Holds the app's AsyncTasks (they run one at a time) until {@link #afterTasks} lets them go. */
    public static CountDownLatch holdTasks() {
        final CountDownLatch hold = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                try {
                    // Blocks the single task thread, so tasks the app starts now queue behind this
                    // one.
                    hold.await();
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set for whatever runs on this thread next.
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        }.execute();
        return hold;
    }

    /** Lets the held tasks run, then reads a value once they are done and before the main looper has taken their results. */
    public static int afterTasks(CountDownLatch hold, final IntSupplier read) {
        final AtomicInteger value = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                value.set(read.getAsInt());
                done.countDown();
                return null;
            }
        }.execute();
        // Released only after the reader is queued, so the reader runs after every app task queued
        // before it.
        hold.countDown();
        try {
            if (!done.await(15, TimeUnit.SECONDS)) {
                throw new AssertionError("timed out waiting");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The main looper is not idled here, so the tasks' onPostExecute has not run yet.
        return value.get();
    }

    /** The device's geocoder (set for every test in robolectric.properties): every look-up finds {@link #place}, or nothing. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /**
         * Static, so the place set by one test stays until at is called again; null makes every
         * look-up find nothing.
         */
        public static Address place;

        public static void at(String name, double latitude, double longitude) {
            place = new Address(Locale.US);
            place.setAddressLine(0, name);
            place.setLatitude(latitude);
            place.setLongitude(longitude);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            return found();
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found();
        }

        private static List<Address> found() {
            // A new list on every call, so callers may change it.
            List<Address> list = new ArrayList<Address>();
            if (place != null) {
                list.add(place);
            }
            return list;
        }
    }
}
