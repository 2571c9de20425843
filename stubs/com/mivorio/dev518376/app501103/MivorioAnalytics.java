package com.mivorio.dev518376.app501103;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not part of this build: it writes each event to
 * the log.
 */
public final class MivorioAnalytics {
    private static final String TAG = "MivorioAnalytics";

    public static void logEvent(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }

    public static void logEvent(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
