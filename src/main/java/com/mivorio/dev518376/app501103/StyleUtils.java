package com.mivorio.dev518376.app501103;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

public final class StyleUtils {

    /**
     * The theme that the manifest gives the activity class, or the application's theme when the
     * class is not an activity of this app.
     */
    public static Resources.Theme getActivityTheme(Context context, String className) {
        Resources.Theme theme = context.getResources().newTheme();
        theme.applyStyle(getActivityThemeResId(context, className), true);
        return theme;
    }

    static int getActivityThemeResId(Context context, String className) {
        try {
            return context.getPackageManager().getActivityInfo(new ComponentName(context, className), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getApplicationInfo().theme;
        }
    }

    /**
     * The resource id that the theme's attribute names, or 0 when it names none.
     */
    public static int getThemeAttributeResId(Resources.Theme theme, int attr) {
        TypedArray values = theme.obtainStyledAttributes(new int[]{attr});
        int resId = values.getResourceId(0, 0);
        values.recycle();
        return resId;
    }
}
