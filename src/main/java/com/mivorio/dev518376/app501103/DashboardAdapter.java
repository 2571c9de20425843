/*
 * Feeds the dashboard grid. The item count is the length of the class-name array that the
 * dashboard gives once, at construction. Each item's content comes from the dashboard's
 * ItemBindingUtils. A click on an item's root is handed, together with its holder, to the
 * ItemClickListener, which decides what to open.
 */
package com.mivorio.dev518376.app501103;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivorio.dev518376.app501103.databinding.DashboardItemBinding;

/**
 * One item per entry of the dashboard's class names, bound by the dashboard's ItemBindingUtils.
 * The item image keeps the given aspect ratio, e.g. "16:9".
 */
public class DashboardAdapter extends RecyclerView.Adapter<ItemHolder> {
    private final DashboardActivity dashboard;
    private final ItemClickListener listener;
    private final String aspectRatio;
    private final String[] classNames;

    public DashboardAdapter(DashboardActivity dashboard, ItemClickListener listener, String aspectRatio) {
        this.dashboard = dashboard;
        this.listener = listener;
        this.aspectRatio = aspectRatio;
        // Read only once, so getItemCount keeps this length for the adapter's whole life.
        this.classNames = dashboard.getClassNamesArray(dashboard);
        // Stable ids give every item its own transition names.
        setHasStableIds(true);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DashboardItemBinding binding = DashboardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ((ConstraintLayout.LayoutParams) binding.itemImage.getLayoutParams()).dimensionRatio = aspectRatio;
        // Final so that the click handler below can reach it. The listener gets the holder itself
        // rather than a position captured at creation.
        final ItemHolder holder = new ItemHolder(binding);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Binding goes by position alone. ItemBindingUtilsImpl uses that position as an index into
        // its title array, so that array must be at least as long as classNames.
        dashboard.getItemBindingUtils().bind(holder.binding, position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id. It stays stable because the list never changes after
        // construction; for example, the second entry always has id 1.
        return position;
    }

    @Override
    public int getItemCount() {
        return classNames.length;
    }
}
