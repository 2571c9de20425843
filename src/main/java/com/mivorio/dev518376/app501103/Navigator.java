package com.mivorio.dev518376.app501103;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's screens, with a scene transition for the shared elements given.
 */
public final class Navigator {

    public static void navigate(Activity activity, String className, String title, Pair[] sharedElements) {
        Intent intent = new Intent().setClassName(activity, className);
        intent.putExtra(Intent.EXTRA_TITLE, title);

        // A pair without a view (the system bar backgrounds before they are drawn) is left out.
        List<Pair> pairs = new ArrayList<>();
        for (Pair pair : sharedElements) {
            if (pair.first != null) {
                pairs.add(pair);
            }
        }
        Bundle options = null;
        if (!pairs.isEmpty()) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    pairs.toArray(new Pair[pairs.size()])).toBundle();
        }
        ActivityCompat.startActivity(activity, intent, options);
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
