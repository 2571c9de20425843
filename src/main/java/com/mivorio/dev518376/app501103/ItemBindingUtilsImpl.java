package com.mivorio.dev518376.app501103;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.mivorio.dev518376.app501103.databinding.DashboardItemBinding;

/**
 * Binds the title that activity_000_titles gives the position, over the plain colour that
 * activity_000_colors gives it.
 */
public class ItemBindingUtilsImpl implements ItemBindingUtils {
    @Override
    public void bind(DashboardItemBinding binding, int position) {
        Context context = binding.getRoot().getContext();
        binding.itemTitle.setText(context.getResources().getStringArray(R.array.activity_000_titles)[position]);
        int[] colors = context.getResources().getIntArray(R.array.activity_000_colors);
        binding.itemImage.setImageDrawable(new ColorDrawable(colors[position % colors.length]));
    }
}
