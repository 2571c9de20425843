/*
 * Stores the running Application in a static field during onCreate, so code without a Context can
 * reach it.
 */
package com.mivorio.dev518376.app501103;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
