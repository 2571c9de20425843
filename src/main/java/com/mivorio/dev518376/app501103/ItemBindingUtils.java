package com.mivorio.dev518376.app501103;

import com.mivorio.dev518376.app501103.databinding.DashboardItemBinding;

/**
 * Binds a dashboard entry into its item binding.
 */
public interface ItemBindingUtils {
    void bind(DashboardItemBinding binding, int position);
}
