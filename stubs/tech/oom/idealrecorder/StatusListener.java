// Stand-in for IdealRecorder's StatusListener: every callback is optional.
package tech.oom.idealrecorder;

public abstract class StatusListener {
    public void onStartRecording() {
    }

    public void onRecordData(short[] data, int length) {
    }

    public void onVoiceVolume(int volume) {
    }

    public void onRecordError(int code, String errorMsg) {
    }

    public void onFileSaveSuccess(String fileUri) {
    }

    public void onFileSaveFailed(String error) {
    }

    public void onStopRecording() {
    }
}
