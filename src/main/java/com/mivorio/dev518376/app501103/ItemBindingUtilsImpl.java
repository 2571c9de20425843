package com.mivorio.dev518376.app501103;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;

import com.mivorio.dev518376.app501103.databinding.DashboardItemBinding;

/**
 * Binds the title that activity_000_titles gives the position, over a plain colour image.
 */
public class ItemBindingUtilsImpl implements ItemBindingUtils {
    @Override
    public void bind(DashboardItemBinding binding, int position) {
        Context context = binding.getRoot().getContext();
        binding.itemTitle.setText(context.getResources().getStringArray(R.array.activity_000_titles)[position]);
        binding.itemImage.setImageDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.dashboard_item_image)));
    }
}
