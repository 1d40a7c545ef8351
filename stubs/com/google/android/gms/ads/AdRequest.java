/*
 * Stand-in for the ad service's request (the ad SDK is not served here and is not rebuilt).
 * It carries nothing; AdView's stand-in accepts it as it is.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The device id is ignored here; the SDK's Builder records it for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
