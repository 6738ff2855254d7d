/*
 * Stand-in for the Audience Network ad service's SDK entry point, which no registry serves: the ad
 * service is not rebuilt. Only the members AdMobService calls; it records that it was initialised.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static final class InitSettingsBuilder {
        public void initialize() {
            initialized = true;
        }
    }
}
