package com.mivorio.dev518376.app501103;

import android.app.Activity;

public final class ThemeResolver {
    /**
     * The theme resource that the manifest gives the activity.
     */
    public static int resolve(Activity activity) {
        return StyleUtils.getActivityThemeResId(activity, activity.getClass().getName());
    }
}
