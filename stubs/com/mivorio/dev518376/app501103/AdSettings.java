package com.mivorio.dev518376.app501103;

/**
 * Stand-in for the ad network's settings, which are not part of this build: only the placements.
 */
public final class AdSettings {
    public enum Placement {
        CONTENT, DASHBOARD
    }
}
