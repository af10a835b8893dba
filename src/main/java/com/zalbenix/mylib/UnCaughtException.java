package com.zalbenix.mylib;

import android.content.Context;
import android.util.Log;

// logs a crash of the screen it was set on, then hands it to the handler that was there before
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public UnCaughtException(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        this.previous = current instanceof UnCaughtException ? ((UnCaughtException) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(Cons.TAG, "Uncaught exception in " + context.getClass().getSimpleName(), ex);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
