package com.mivorio.dev518376.app501103;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.Arrays;

/**
 * Base of every screen. onCreate applies the detail style where the screen is a detail screen,
 * sets the screen's content view, sets up the toolbar when enabled and logs the screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    // Shared-element transitions exist from Lollipop on.
    protected boolean sharedElementsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    /**
     * The DetailOverrides_* style applied over the theme of a detail screen.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }

        MivorioAnalytics.logEvent("Screen", getActivityTypeForAnalytics(), getActivityTitleForAnalytics());

        // The ad load is delayed until the first frame has been queued.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onDelayedAdLoad();
                }
            }
        });
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    public void onDelayedAdLoad() {
    }

    /**
     * Up leads back to the dashboard, clearing the screens above it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        startActivity(Dashboard_000.createIntent(this));
        finish();
        return true;
    }

    public static class ParentChecker {
        /**
         * Whether the activity is one of the entries of its parent dashboard, so that Up can lead
         * back to it.
         */
        public boolean canReachParent(MivorioActivity activity, String style) {
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }
}
