/*
 * Lazily created singleton that adds an Audience Network banner to a LinearLayout in the calling
 * activity, initializing the ad SDK first if it is not yet running. Every exception inside the
 * method is swallowed, so a failed banner leaves the screen without an ad instead of crashing.
 */
package com.d2r.visual.quiz.service;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

public class AdMobService {
    
    private final String DEVELOPMENT_STAGE_NONE = "DEVELOPMENT_STAGE_NONE";
    private final String DEVELOPMENT_STAGE_TEST = "DEVELOPMENT_STAGE_TEST";
    private final String DEVELOPMENT_STAGE_PROD = "DEVELOPMENT_STAGE_PROD";
    private final String DEVELOPMENT_STAGE = DEVELOPMENT_STAGE_PROD;

    private final String FB_BANNER_PLACEMENT_ID_PROD = "YOUR_FB_BANNER_PLACEMENT_ID";
    private final String FB_BANNER_PLACEMENT_ID_TEST = "IMG_16_9_APP_INSTALL#YOUR_FB_BANNER_PLACEMENT_ID";

    private static AdMobService instance;
    
    private AdMobService() {
        
    }
    
    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AdMobService getInstance() {
        if (instance == null) {
            instance = new AdMobService();
        }
        return instance;
    }

    public void initFBBannerAd(Context context, int resourceId) {
        try {
            // The SDK is initialized only on first use; later banners skip this step.
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.buildInitSettings(context).initialize();
            }

            AdView adViewFB = new AdView(context, FB_BANNER_PLACEMENT_ID_PROD, AdSize.BANNER_HEIGHT_50);
            // The context must be an Activity and resourceId must name a LinearLayout. Otherwise
            // the cast or the later addView throws, and the catch below absorbs the error.
            LinearLayout bannerContainerFBAd = ((Activity) context).findViewById(resourceId);
            bannerContainerFBAd.addView(adViewFB);
            adViewFB.loadAd();
        } catch (Exception e) {
            // Do nothing
        }
    }
}
