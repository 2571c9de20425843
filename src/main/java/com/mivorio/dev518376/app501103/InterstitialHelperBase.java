/*
 * Static audio state shared through an abstract base: slots for a local broadcast manager and
 * receiver, the last remembered audio item and a restore flag. The receiver acts only on intents
 * whose action equals the literal it compares against and whose state extra names the Paused
 * playback state while a restore is pending. It then keeps the parceled item as currentAudio and
 * clears the flag, so later pauses do not overwrite it.
 */
package com.mivorio.dev518376.app501103;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver serviceReceiver;

    static AudioItem currentAudio;
    static boolean pendingAudioRestore;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String newState = intent.getStringExtra("");
                // Enum valueOf throws for a state name that is null or not a PlaybackState
                // constant, so the extra must hold an exact constant name.
                switch (AudioService.PlaybackState.valueOf(newState)) {
                    case Paused:
                        if (pendingAudioRestore) {
                            // Remember the item that was paused
                            currentAudio = (AudioItem) intent.getParcelableExtra("");
                            pendingAudioRestore = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
