/*
 * Static helper that takes an AudioRecorder listener and a volume level.
 */
package com.ixleno.talk.manager;

public final class RecordListenerHelper {

    public static void notifyVolume(AudioRecorder.RecordListener listener, int volume) {
        // No-op.
    }
}
