package com.mivorio.dev518376.app501103;

/**
 * An item held by an ItemStore.
 */
public interface ItemInfo {
}
