// Stand-in for the Appodeal ad SDK, which is not rebuilt here: it shows no ad.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    public static void disableNetwork(Activity activity, String network) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
    }

    /**
     * Answers whether an ad was shown: never, here.
     */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }
}
