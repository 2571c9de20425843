/*
 * Sets up a root dashboard screen on top of DashboardActivity and turns item taps into navigation.
 * Most members are overrides that return fixed values: layout spans, decoration, analytics names,
 * toolbar, share and ad settings, and flags that mark the screen as a visible, non-detail root.
 * Taps arrive at the holder-based onItemClick, which passes the adapter position, item id and
 * binding to the four-argument overload. That overload uses the position to look up a target class
 * and a title in two parallel string arrays. It adds shared-element pairs when the base class
 * enables them and hands the result to Navigator.
 */
package com.mivorio.dev518376.app501103;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev518376.app501103.databinding.DashboardItemBinding;

import java.util.ArrayList;
import java.util.List;

public class Dashboard_000 extends DashboardActivity implements ItemClickListener, ItemClickCallback {

	  private static final boolean rootDashboardFlag = true;

	/**
	 * Static, so one instance serves every Dashboard_000; it is created on the first
	 * getItemBindingUtils call, not when the class loads.
	 */
	private static ItemBindingUtilsImpl itemBindingUtils;

  private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

  private boolean animationEnabled = true;
  private boolean transitionEnabled = true;

  /**
   * FLAG_ACTIVITY_CLEAR_TOP makes a launch close the activities above a copy of this dashboard
   * that is already in the task, instead of stacking a second copy on top.
   */
  public static Intent createIntent(final Context context) {
    final Intent intent = new Intent(context, Dashboard_000.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

	/**
	 * Walks the view tree depth first. It clears each background drawable's callback so the
	 * drawable no longer points back at its view, then recurses into every child. Only after that
	 * does it empty the ViewGroup, because removing the children first would leave nothing to
	 * visit. A null view is ignored.
	 */
	private void unbindDrawables(View view)
	{
		if (view != null)
		{
			if (view.getBackground() != null)
			{
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup)
			{
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				{
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}

				//noinspection ConstantConditions
				((ViewGroup) view).removeAllViews();
			}
		}
	}
  @Override
  protected DashboardAdapter createAdapter() {
    return new DashboardAdapter(this, this, "16:9");
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Dashboard_000_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Dashboard";
  }

  @Override
  protected int getBackgroundImageDrawableId() {
    return 0;
  }

  @Override
  protected boolean getBackgroundImageEnabled() {
    return false;
  }

  /**
   * Class.cast throws ClassCastException for any other binding type and returns null for null.
   */
  public DashboardItemBinding getBinding(final ViewDataBinding viewDataBinding) {
    return DashboardItemBinding.class.cast(viewDataBinding);
  }

  @Override
  public String[] getClassNamesArray(final Context context) {
    // Reads the array through the given context; getParentClassNamesArray reads the same array
    // through this activity's own resources.
    return context.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected float getDecorationSize() {
    return 4;
  }

  @Override
  protected int getDecorationType() {
    return 1;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  public Class<DashboardItemBinding> getItemBindingClass() {
    return DashboardItemBinding.class;
  }

	@Override
	public ItemBindingUtils getItemBindingUtils()
	{
		if(itemBindingUtils == null)
		{
			itemBindingUtils = new ItemBindingUtilsImpl();
		}
		return itemBindingUtils;
	}

	@Override
  protected int getLayoutColumns() {
    return 4;
  }

  @Override
  protected boolean getLayoutMatchNaturalSpanSize() {
    return true;
  }

  @Override
  protected float getLayoutMaxSpanSize() {
    return 0;
  }

  @Override
  protected int getLayoutMaxSpansLandscape() {
    return 5;
  }

  @Override
  protected int getLayoutMaxSpansPortrait() {
    return 4;
  }

  @Override
  protected float getLayoutMinSpanSize() {
    return 180;
  }

  @Override
  protected int getLayoutMinSpans() {
    return 4;
  }

  @Override
  protected int getLayoutStyle() {
    return 0;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean getShowAdsOnDashboard() {
    return true;
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isHiddenActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    // rootDashboardFlag is true, so this returns false and parentChecker.canReachParent is never reached.
    return !isRootDashboard() && parentChecker.canReachParent(this, "material");
  }

  @Override
  protected boolean isRootDashboard() {
    return rootDashboardFlag;
  }

  @Override
  protected boolean isShareActionEnabled() {
    return true;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Dashboard_000_activity_title);
  }

  /**
   * Both arrays are read from resources again on every tap, and the target class is given by name,
   * not as a Class object.
   */
  public void onItemClick(final View view, final int position, final long itemId, final ViewDataBinding viewDataBinding) {
    String[] titlesArray = getResources().getStringArray(R.array.activity_000_titles);
    String[] activityClassesArray = getResources().getStringArray(R.array.activity_000_classes);

	  // Taps with no adapter position (-1) or at or past the end of the classes array do nothing.
	  // titlesArray is read with the same index, so activity_000_titles needs at least as many
	  // entries as activity_000_classes.
	  if(position >= 0 && position < activityClassesArray.length) {
		  String activityClassName = activityClassesArray[position];
		  String activityTitle;
		  Pair[] sharedElements;
		  if (sharedElementsEnabled) {
			  // Finds the app bar layout set in the target activity's theme, so the shared-element
			  // target names below can follow it.
			  int themeLayoutResId = StyleUtils.getThemeAttributeResId(StyleUtils.getActivityTheme(this, activityClassName), R.attr.app_bar_layout);
			  boolean appBarLayoutLowerPriority = true;
			  boolean hasCollapsingToolbar = true;
			  // Worked cases: with standard_app_bar_no_image the title maps to "toolbar" and the
			  // image to "app_bar_layout". With collapsing_app_bar_no_image the title maps to
			  // "collapsing_toolbar" and the image to "app_bar_layout". With
			  // collapsing_app_bar_with_image, the image maps to "activity_image" unless its
			  // drawable is a ColorDrawable. Any other layout does the same for the image, and the
			  // title maps to "toolbar".
			  switch (themeLayoutResId) {
				  case R.layout.standard_app_bar_no_image:
					  // toolbar
					  hasCollapsingToolbar = false;
					  break;
				  case R.layout.collapsing_app_bar_no_image:
					  // collapsing_toolbar
					  break;
				  case R.layout.collapsing_app_bar_with_image:
					  // collapsing_toolbar
					  appBarLayoutLowerPriority = false;
					  break;
				  default:
					  appBarLayoutLowerPriority = false;
					  hasCollapsingToolbar = false;
					  break;
			  }

			  // A direct cast, so a binding of any other type throws here, as it would in
			  // getBinding.
			  DashboardItemBinding binding = (DashboardItemBinding) viewDataBinding;
			  ConstraintLayout itemRoot = binding.itemRoot;
			  if (itemRoot != null) {
				  // Names come from the item id, so id 42 gives "item_root_42". This keeps each
				  // tapped item's names distinct from those of the other items in the grid.
				  ViewCompat.setTransitionName(itemRoot, "item_root_".concat(String.valueOf(itemId)));
			  }

			  ImageView itemImageView = binding.itemImage;
			  if (itemImageView != null) {
				  ViewCompat.setTransitionName(itemImageView, "item_image_".concat(String.valueOf(itemId)));
			  }

			  // Create a list of views for the transition
			  View statusBar = findViewById(android.R.id.statusBarBackground);
			  View navigationBar = findViewById(android.R.id.navigationBarBackground);
			  // A capacity of 8 covers the five pairs that can be added below.
			  List<Pair<View, String>> sharedElementList = new ArrayList<>(8);
			  if (itemImageView != null) {
				  sharedElementList.add(Pair.create(itemImageView, (!(itemImageView.getDrawable() instanceof ColorDrawable) &&
						  !appBarLayoutLowerPriority) ? "activity_image" : "app_bar_layout"));
			  }
			  TextView itemTitleView = binding.itemTitle;
			  if (itemTitleView != null) {
				  ViewCompat.setTransitionName(itemTitleView, "item_title_".concat(String.valueOf(itemId)));
				  sharedElementList.add(Pair.create(itemTitleView, hasCollapsingToolbar ? "collapsing_toolbar" : "toolbar"));
			  }
			  // These are the framework's transition names for the system bar backgrounds; they
			  // and the toolbar are paired for every item.
			  sharedElementList.add(Pair.create(statusBar, "android:status:background"));
			  sharedElementList.add(Pair.create(navigationBar, "android:navigation:background"));
			  sharedElementList.add(Pair.create(toolbar, "toolbar"));

			    activityTitle = titlesArray[position];
			  sharedElements = sharedElementList.toArray(new Pair[sharedElementList.size()]);
		  } else {
			    activityTitle = titlesArray[position];
			  // An empty array means this launch carries no shared elements.
			  sharedElements = new Pair[]{};
		  }

		  Navigator.navigate(this, activityClassName, activityTitle, sharedElements);
		  // The transition state is reset after navigation is requested, whichever branch ran.
		  TransitionState.active = false;
		  TransitionState.position = 0;
	  }
  }

  @Override
  public void onItemClick(final View view, final ItemHolder holder) {
    // Unpacks the holder so the click logic needs only the position, id and binding, which leaves
    // the range check in the overload as the single guard.
    onItemClick(view, holder.getAdapterPosition(), holder.getItemId(), holder.binding);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.material_dashboard_vertical_main);
  }
}
