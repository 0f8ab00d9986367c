// Stand-in for AdMob's AdRequest (the ad service is not rebuilt here): a request that carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
