// Stand-in for Google Analytics' event hit builder: category a(), action b(), label c(), then
// a() builds the hit for Tracker.a(Map).
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class l {
    private final Map<String, String> hit = new LinkedHashMap<String, String>();

    public l() {
        hit.put("type", "event");
    }

    public l a(String category) {
        hit.put("category", category);
        return this;
    }

    public l b(String action) {
        hit.put("action", action);
        return this;
    }

    public l c(String label) {
        hit.put("label", label);
        return this;
    }

    public Map<String, String> a() {
        return hit;
    }
}
