// Stand-in for AdMob's ad sizes; a is the banner.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize a = new AdSize();
}
