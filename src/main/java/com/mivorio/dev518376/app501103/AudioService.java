package com.mivorio.dev518376.app501103;

public final class AudioService {
    /**
     * The playback states that playback broadcasts report.
     */
    public enum PlaybackState {
        Paused
    }
}
