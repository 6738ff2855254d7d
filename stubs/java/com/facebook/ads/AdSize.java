/*
 * Stand-in for the Audience Network ad sizes (the ad service is not rebuilt): the one banner size
 * AdMobService asks for, by its height in dp.
 */
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    int getHeight() {
        return height;
    }
}
