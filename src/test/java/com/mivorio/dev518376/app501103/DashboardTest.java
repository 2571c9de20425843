/*
 * Robolectric tests of the dashboard flow. They check the toolbar title, one item per title,
 * clicks that do or do not start a screen, where Up is offered and where it leads, and how
 * Navigator treats shared-element pairs that have no view. Each activity is built through setup(),
 * so onCreate and layout have run before any assertion.
 */
package com.mivorio.dev518376.app501103;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void showsEntriesAndOpensTheNamedScreen() {
        Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        // The toolbar becomes the support action bar in MivorioActivity.onCreate, so its title
        // must be the dashboard's activity title.
        assertEquals(dashboard.getString(R.string.Dashboard_000_activity_title), dashboard.getSupportActionBar().getTitle());

        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        String[] titles = dashboard.getResources().getStringArray(R.array.activity_000_titles);
        // Every title is expected on screen at once, so the recycler must lay out all entries as
        // children.
        assertEquals(titles.length, recycler.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            View item = recycler.getChildAt(i);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.item_title)).getText().toString());
        }

        // Index 1 is the second entry, which is expected to open Gallery67366.
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery67366.class.getName(), started.getComponent().getClassName());

        // A position past the end of activity_000_classes starts nothing.
        ItemHolder holder = (ItemHolder) recycler.findViewHolderForAdapterPosition(0);
        // A position and id equal to the title count point one past the last entry.
        dashboard.onItemClick(holder.itemView, titles.length, titles.length, holder.binding);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // Neither does a holder that reports no adapter position.
        dashboard.onItemClick(holder.itemView, new ItemHolder(holder.binding));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void upShowsOnlyWhereTheDashboardListsTheScreenAndLeadsBack() {
        // Neither the root dashboard nor Gallery67366_Content is expected to show an Up arrow.
        assertFalse(hasUp(Robolectric.buildActivity(Dashboard_000.class).setup().get()));
        assertFalse(hasUp(Robolectric.buildActivity(Gallery67366_Content.class).setup().get()));

        Website646789 website = Robolectric.buildActivity(Website646789.class).setup().get();
        assertTrue(hasUp(website));
        // canReachParent ignores its style argument, so any value serves here.
        assertTrue(new MivorioActivity.ParentChecker().canReachParent(website, "material"));

        website.onSupportNavigateUp();
        Intent up = shadowOf(website).getNextStartedActivity();
        assertEquals(Dashboard_000.class.getName(), up.getComponent().getClassName());
        // The flag must come from Dashboard_000.createIntent, so Up returns to the existing
        // dashboard rather than stacking a new one.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(website.isFinishing());
    }

    @Test
    public void navigatorLeavesOutPairsWithoutAView() {
        Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        View toolbar = dashboard.findViewById(R.id.toolbar);

        // The null-view pair stands for a system bar background that has not been drawn yet;
        // Navigator drops it and keeps the toolbar pair.
        Navigator.navigate(dashboard, Website646789.class.getName(), "Website",
                new Pair[]{Pair.create(null, "android:status:background"), Pair.create(toolbar, "toolbar")});
        ShadowActivity.IntentForResult withPair = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(Website646789.class.getName(), withPair.intent.getComponent().getClassName());
        // Options exist because one pair with a view remained.
        assertNotNull(withPair.options);

        Navigator.navigate(dashboard, Website646789.class.getName(), "Website",
                new Pair[]{Pair.create(null, "android:navigation:background")});
        // Once every pair is dropped, Navigator passes null options, so no scene transition is
        // built.
        assertNull(shadowOf(dashboard).getNextStartedActivityForResult().options);
    }

    private static boolean hasUp(AppCompatActivity activity) {
        // Up counts as shown when DISPLAY_HOME_AS_UP is set, which MivorioActivity does from
        // isParentReachable.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }
}
