package com.mivorio.dev518376.app501103;

/**
 * Index-based data storage interface
 */
public interface ItemStore {

    /**
     *  Retrieve info object by index.
     * @param index the index in the data store.
     * @return the item info at position
     */
    ItemInfo getItem(int index);

    /**
     *  Set the info object associated with an index
     * @param index the index
     * @param item the item info
     */
    void setItem(int index, ItemInfo item);
}
