package com.mivorio.dev518376.app501103;

/**
 * Utilities to help with bit manipulation
 */
public final class BitMask {
    /**
     * Tests if that bit is set in the flags.
     *
     * @param flags the flags to test
     * @return is flag set
     */
    public static boolean isFlagSet(int flags) {
        // True only when bit value 8 is set, e.g. 12 gives true and 4 gives false.
        return (flags & SCENE_CLICK_TO_GO_BACK) != 0;
    }

    private static final int SCENE_CLICK_TO_GO_BACK = 8;
}
