// Stand-in for Google Analytics' screen-view hit builder: a() builds the hit for Tracker.a(Map).
package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.Map;

public class o {
    public Map<String, String> a() {
        return Collections.singletonMap("type", "screenview");
    }
}
