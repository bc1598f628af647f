/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service is not
 * rebuilt. Only the members the app calls; loads answer on the main looper with an ad.
 */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
