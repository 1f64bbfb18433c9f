/*
 * Wraps one shared, lazily created MediaPlayer in static methods. load creates or resets it, sets
 * the listeners and data source, and for the music type starts asynchronous preparation, after
 * which play, seekTo or playFrom start it. A paused flag follows pause and resume, while the
 * duration comes from the file's metadata rather than the player. release drops the player so the
 * next load builds a fresh one.
 */
package com.ixleno.talk.manager;

import core.log.util.Logger;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.fenvero.common.view.DialogHelper;
import com.fenvero.common.view.MessageView;
import com.ixleno.talk.BaseApplication;

import java.io.IOException;

public class MusicPlayer implements MessageView {

    /**
     * Recorded by load even when loading fails; getDuration reads it.
     */
    static String currentPath;

    private static MediaPlayer player;

    /**
     * Set only by pause and cleared only by resume; load and release leave it unchanged.
     */
    private static boolean paused;

    public static boolean showErrorToast = true;

    public static void load(String path, String type,
                            MediaPlayer.OnPreparedListener preparedListener,
                            MediaPlayer.OnCompletionListener completionListener) {
        currentPath = path;
        // The first load creates the player and attaches the error listener once; later loads
        // reset it to the idle state, which MediaPlayer requires before setDataSource can be
        // called again.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                    player.reset();
                    Logger.log("onError 11111111111");
                    if (showErrorToast) {
                        Toast.makeText(BaseApplication.getInstance(), "文件失效，无法播放", Toast.LENGTH_SHORT).show();
                    }
                    // Returning false makes MediaPlayer also call the completion listener after
                    // this error.
                    return false;
                }
            });
        } else {
            player.reset();
        }
        try {
            player.setOnCompletionListener(completionListener);
            player.setOnPreparedListener(preparedListener);
            player.setDataSource(path);
            // A null type throws here and lands in the catch; any type other than music leaves the
            // player unprepared, so the prepared listener is not called.
            if (type.equals("music")) {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setVolume(1.0F, 1.0F);
                player.prepareAsync();
            }
        } catch (Exception e) {
            if (player != null) {
                player.reset();
                Logger.log("onError 2222222222");
                // Unlike the error listener, this toast does not check showErrorToast.
                Toast.makeText(BaseApplication.getInstance(), "文件异常，无法播放", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Also starts playback, so seeking a paused player resumes it without clearing paused.
     */
    public static void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
            player.start();
        }
    }

    public static void playFrom(int msec) {
        // A msec of 0 or less skips the seek and starts from the current position; there is no
        // null check, so load must have run.
        if (msec > 0) {
            player.seekTo(msec);
        }
        player.start();
    }

    public static int getCurrentPosition() {
        if (player == null) {
            return 0;
        } else {
            return player.getCurrentPosition();
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            // Nulling the field makes the next load build a new player and reattach the error
            // listener.
            player = null;
        }
    }

    public static void pause() {
        // Sets paused only when something was actually playing, so resume does nothing after
        // pausing an idle player.
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void setShowErrorToast(boolean show){
        showErrorToast = show;
    }


    public static boolean isPaused() {
        return paused;
    }

    public static void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public static void play() {
        if (player != null) {
            player.start();
        }
    }

    public static boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public static boolean isIdle() {
        return player == null;
    }

    public static int getDuration() {
        // Reads the file rather than the player, so it works before preparation and gives 0 for a
        // missing path or unreadable metadata.
        return (int) extractDuration(currentPath).longValue();
    }

    public static void setInfoListener(android.media.MediaPlayer.OnInfoListener lsn) {
        player.setOnInfoListener(lsn);
    }

    public static Long extractDuration(String audioPath) {

        if (audioPath == null || audioPath.isEmpty()) {
            return 0L;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration = 0;

        try {

            retriever.setDataSource(audioPath);
            // A missing duration makes extractMetadata return null, so parseLong throws and the
            // empty catch leaves duration at 0; the value is in milliseconds.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

        } catch (Exception ex) {


        } finally {
            try {
                // Done in finally so the retriever is freed on success and failure alike.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Each MessageView method forwards to DialogHelper along with this instance.
     */
    @Override
    public void showMessageDelayed(Object message, long delayMillis) {
        DialogHelper.showMessageDelayed(this, message, delayMillis);
    }

    @Override
    public void showMessage(int resId) {
        DialogHelper.showMessage(this, resId);
    }

    @Override
    public void showMessage(CharSequence message) {
        DialogHelper.showMessage(this, message);
    }

    @Override
    public void showMessage(Object message) {
        DialogHelper.showMessage(this, message);
    }

    @Override
    public void showTip(CharSequence tip) {
        DialogHelper.showTip(this, tip);
    }

}
