// Stand-in for the AdBuddiz SDK (the ad service is not rebuilt here): nothing is fetched or drawn;
// an ad is ready once cacheAds has run.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {

    // Volatile: the screens poll it in an empty loop on their own threads.
    private static volatile boolean cached;

    private AdBuddiz() {
    }

    public static void setPublisherKey(String publisherKey) {
    }

    public static void cacheAds(Activity activity) {
        cached = true;
    }

    public static boolean isReadyToShowAd(Activity activity) {
        return cached;
    }

    /**
     * Shows nothing, unlike the SDK.
     */
    public static void showAd(Activity activity) {
    }
}
