// Stand-in for an AdMob ad request; a is the emulator's test device id. The stand-in AdView
// fetches nothing, so the request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String a = "emulator";

    public static class Builder {
        /** Adds a test device. */
        public Builder b(String testDevice) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
