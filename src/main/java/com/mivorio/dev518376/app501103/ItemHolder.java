/*
 * Keeps a dashboard item's binding, so that binding and click handling reach its views without
 * looking them up again.
 */
package com.mivorio.dev518376.app501103;

import android.support.v7.widget.RecyclerView;

import com.mivorio.dev518376.app501103.databinding.DashboardItemBinding;

public class ItemHolder extends RecyclerView.ViewHolder {
    public final DashboardItemBinding binding;

    public ItemHolder(DashboardItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
