package com.mivorio.dev518376.app501103;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.os.UserManager;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DeviceUtils {

    /**
     * Opens the address in another app. Throws ActivityNotFoundException when none takes it.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the screen of this app that a link such as mivorio://Website646789/index.html names,
     * handing it the link's path as its NAVIGATION_PAGE. False when the app has no such screen.
     */
    public static boolean openAppLink(Activity activity, Uri uri) {
        String screen = uri.getHost();
        if (screen == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + screen);
        if (intent.resolveActivityInfo(activity.getPackageManager(), 0) == null) {
            return false;
        }
        intent.putExtra("com.mivorio.dev518376.app501103.NAVIGATION_PAGE", uri.getPath());
        activity.startActivity(intent);
        return true;
    }

    /**
     * The intent that writes a message to the number of an sms or smsto link.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        String number = uri.getSchemeSpecificPart();
        int query = number.indexOf('?');
        if (query != -1) {
            number = number.substring(0, query);
        }
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts(scheme, number, null));
    }

    /**
     * From Android 10 on, MediaStore takes no file path: the new row names the picture by its
     * folder under Pictures and its name, and the picture is copied in through the row's address.
     * Returns that address, or null when the copy fails.
     */
    static Uri insertImage(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + file.getParentFile().getName());
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            FileUtils.copy(in, out);
            return uri;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isTablet() {
        Configuration configuration = MivorioApplication.getInstance().getResources().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True where the platform does not let this app set the wallpaper: a user restriction that
     * the device's policy sets.
     */
    public static boolean isWallpaperRestricted() {
        UserManager userManager = (UserManager) MivorioApplication.getInstance().getSystemService(Context.USER_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }
}
