package com.mivorio.dev518376.app501103;

/**
 * The state of the shared-element transition between the dashboard and a screen.
 */
public final class TransitionState {
    public static boolean active;
    public static int position;
}
