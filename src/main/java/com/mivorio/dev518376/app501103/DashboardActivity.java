/*
 * Builds a dashboard screen as a RecyclerView grid. The subclass's getters give the column count,
 * the spacing and the adapter, and getShowAdsOnDashboard decides whether the ad loads into the
 * content ad layout. MivorioActivity.onCreate runs first and sets the content view, so the
 * recycler and the ad layout that are looked up afterwards must be in that layout.
 */
package com.mivorio.dev518376.app501103;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A dashboard: a grid of the entries that createAdapter() gives, with the ad below it.
 */
public abstract class DashboardActivity extends MivorioActivity {

    protected abstract DashboardAdapter createAdapter();

    protected abstract int getBackgroundImageDrawableId();

    protected abstract boolean getBackgroundImageEnabled();

    /**
     * Public because DashboardAdapter calls it, passing the dashboard as the Context, to fix how
     * many items the grid has.
     */
    public abstract String[] getClassNamesArray(Context context);

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    /**
     * Public because the adapter asks for it each time it binds an item.
     */
    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    protected abstract boolean getShowAdsOnDashboard();

    protected abstract boolean isHiddenActivity();

    protected abstract boolean isRootDashboard();

    protected abstract boolean isShareActionEnabled();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before findViewById, because the super call sets the content view that holds
        // R.id.recycler.
        super.onCreate(savedInstanceState);

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, getLayoutColumns()));
        // The spacing is given in dp and converted to pixels by the decoration; for example, 8 dp
        // puts 4 dp on every side of each item.
        recycler.addItemDecoration(new GridSpacingDecoration(this, getDecorationSize()));
        recycler.setAdapter(createAdapter());

        if (getShowAdsOnDashboard()) {
            AdLoader.loadAds(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.DASHBOARD);
        }
    }
}
