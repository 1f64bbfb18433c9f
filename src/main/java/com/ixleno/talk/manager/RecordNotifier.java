/*
 * One static method that takes a record listener and a time; its body is empty.
 */
package com.ixleno.talk.manager;

public final class RecordNotifier {

    public static void notifyResult(final VoiceRecorder.RecordListener listener, final int time) {
    }
}
