// Stand-in for Google Analytics (play-services-analytics is not served here). It hands out
// trackers that keep each hit in the app's log and send nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext());
    }

    /** Reads the tracker's name from the config XML's tracker element. */
    public Tracker newTracker(int configResId) {
        String name = "";
        try (XmlResourceParser xml = context.getResources().getXml(configResId)) {
            while (xml.next() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlPullParser.START_TAG && "tracker".equals(xml.getName())) {
                    name = xml.getAttributeValue(null, "name");
                }
            }
        } catch (Exception e) {
            Log.w("Analytics", "Could not read tracker config", e);
        }
        return new Tracker(name);
    }
}
