package com.mivorio.dev518376.app501103;

import android.app.Activity;
import android.content.Intent;

/**
 * What the photo screens do when no app takes the "set picture as" chooser.
 */
public final class FallbackHelper {

    /**
     * True when an app that sets the wallpaper is installed, so the user can be given the
     * choice of it instead of the wallpaper being set directly.
     */
    public static boolean hasFallbackDialog() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Gives the user the choice of the apps that set the wallpaper.
     */
    public static void showFallbackDialog(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    /**
     * Whether the "set picture as" chooser is used even where the platform predates it. It is
     * not: there the wallpaper is set directly.
     */
    public static boolean forceSetPictureAs() {
        return false;
    }
}
