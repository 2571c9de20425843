package com.mivorio.dev518376.app501103;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this build: it loads no ad and leaves the ad
 * container empty.
 */
public final class AdLoader {

    public static void load(Activity activity, LinearLayout container) {
        loadAds(activity, container, AdSettings.Placement.CONTENT);
    }

    public static void loadAds(Activity activity, LinearLayout container, AdSettings.Placement placement) {
    }
}
