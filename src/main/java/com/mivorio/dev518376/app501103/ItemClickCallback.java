/*
 * Callback for a click on a bound item, given its view, position, item id and binding.
 */
package com.mivorio.dev518376.app501103;

import android.databinding.ViewDataBinding;
import android.view.View;

public interface ItemClickCallback {
    void onItemClick(View view, int position, long itemId, ViewDataBinding viewDataBinding);
}
