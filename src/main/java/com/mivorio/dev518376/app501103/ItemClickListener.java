/*
 * Receives a click on a dashboard item, together with the holder that was clicked.
 */
package com.mivorio.dev518376.app501103;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, ItemHolder holder);
}
