// Stand-in for Google Analytics' tracker: each hit becomes one line of the app's log, with the
// screen it was sent from. Nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String name;
    private String screenName;

    Tracker(String name) {
        this.name = name;
    }

    /** Sets the screen that the following hits are sent from. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit: here, logs it. */
    public void a(Map<String, String> hit) {
        Log.i("Analytics", name + " [" + screenName + "] " + hit);
    }
}
