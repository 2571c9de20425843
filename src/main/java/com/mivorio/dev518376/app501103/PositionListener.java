/*
 * Receives the index of a newly selected position.
 */
package com.mivorio.dev518376.app501103;

public interface PositionListener {
    void onPositionSelected(int position);
}
