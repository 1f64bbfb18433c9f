/*
 * Plays one audio path at a time through a single shared MediaPlayer that every static method
 * reads and changes. play or playWithSpeed resets or creates the player, attaches the caller's
 * listeners and prepares it asynchronously; playback begins only when startPlayback, seekAndPlay
 * or seekTo is called afterwards, for example from the prepared listener. pause and resume keep a
 * flag so that resume restarts only what pause stopped. Durations come from reading the file's
 * metadata separately, not from the player, and release drops the player so the next play builds a
 * fresh one.
 */
package com.ixleno.talk.manager;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;

public class AudioPlayer {
    /**
     * Last path passed to play or playWithSpeed; getDuration measures this path, not whatever the
     * player holds.
     */
    static String currentUrl;
    /**
     * Created lazily by the first play call and set back to null by release; isStopped reports
     * exactly this null state.
     */
    private static MediaPlayer player = null;
    /**
     * Set only by pause and cleared only by resume.
     */
    private static boolean paused = false;

    /**
     * Restarts only after pause() has set the flag, so calling it before any pause, or after
     * playback ended on its own, does nothing.
     */
    public static void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public static void play(String playpath, MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnCompletionListener onCompletionListener) {
        currentUrl = playpath;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    player.reset();
                    return false;
                }
            });
        } else {
            // Reset returns a reused player to the idle state, the only state in which
            // setDataSource may be called again.
            player.reset();
        }
        try {
            player.setOnCompletionListener(onCompletionListener);
            player.setOnPreparedListener(onPreparedListener);
            // Returning false makes MediaPlayer invoke the completion listener after an error, so
            // callers learn of failed playback as if it had finished.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            player.setDataSource(playpath);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setVolume(1, 1);
            // Returns at once; the prepared listener fires when the source is ready, and nothing
            // here starts playback.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad path or an illegal player state is also reported as completion, so a caller
            // waiting for the end is not left hanging.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(player);
            }
        }
    }

    public static void startPlayback() {
        if (player != null) {
            player.start();
        }
    }

    public static boolean isPaused() {
        return paused;
    }

    public static int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    public static int getDuration() {
        // Re-reads the metadata on every call and yields 0 when the path is null, empty or
        // unreadable.
        return getDurationOf(currentUrl).intValue();
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static Long getDurationOf(String url) {
        long duration = 0;
        if (url != null && !url.isEmpty()) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(url);
                // extractMetadata returns milliseconds as text, e.g. "183000" becomes 183000; a
                // null result makes parseLong throw, which is caught, leaving 0.
                duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
            } finally {
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }

    public static boolean isStopped() {
        return (player == null);
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Starts playback as well as seeking, even if the player was paused.
     */
    public static void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
            player.start();
        }
    }

    /**
     * 以指定速度播放
     */
    public static void playWithSpeed(String playpath, float speed, MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnCompletionListener onCompletionListener) {
        currentUrl = playpath;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    player.reset();
                    return false;
                }
            });
        } else {
            player.reset();
        }
        try {
            player.setOnCompletionListener(onCompletionListener);
            player.setOnPreparedListener(onPreparedListener);
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            player.setDataSource(playpath);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setVolume(1, 1);
            // The speed is applied after prepareAsync; below Android M the block is skipped and
            // audio plays at normal rate. An exception from setPlaybackParams goes to the same
            // catch and is reported as completion.
            player.prepareAsync();
            //设置play的播放速度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams playbackParams = new PlaybackParams();
                playbackParams.setSpeed(speed);
                player.setPlaybackParams(playbackParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(player);
            }
        }
    }

    public static void seekAndPlay(int position) {
        // A position of 0 or less skips the seek, so playback starts from wherever the player
        // currently is.
        if (position > 0) {
            player.seekTo(position);
        }
        player.start();
    }

    public static boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public static void pause() {
        // Pausing only while playing means the paused flag marks a real pause and resume will not
        // start a player that was never running.
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }
}
