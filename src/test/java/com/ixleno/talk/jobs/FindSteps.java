package com.ixleno.talk.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixleno.talk.TestLogin;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.VipManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Steps the find and voice-room tests share: wait for the stand-ins, read the screen, sign a member in, speak. */
final class FindSteps {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds (the stand-ins answer on other threads, in real time). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The view under root whose text holds the given text (or, exact, is it), or null. */
    static TextView find(View root, String text) {
        return find(root, text, false);
    }

    static TextView find(View root, String text, boolean exact) {
        if (root instanceof TextView && (exact ? ((TextView) root).getText().toString().equals(text)
                : ((TextView) root).getText().toString().contains(text))) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** Taps what shows just the text (the clickable view around it), after a double-tap guard's time. */
    static void tap(View root, String text) throws InterruptedException {
        View view = find(root, text, true);
        assertTrue("nothing shows " + text, view != null);
        tap(view);
    }

    private static long lastTap;

    /** Taps the view, or the clickable view around it, or the list row it is in; the app's double-tap guards read the wall clock. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(Math.max(0, lastTap + 850 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a member with the given points in through the app, which learns its rights by its own request; the microphone may record. */
    static String member(String phone, float points) throws InterruptedException {
        String userId = TestLogin.login(phone).userid;
        BackendServer.setVip(userId, System.currentTimeMillis() / 1000 + 86400);
        BackendServer.addPoints(userId, points);
        VipManager.getInstance(RuntimeEnvironment.getApplication()).fetchUserRights("", null);
        await(() -> ChargeManager.getInstance().isChargeEnabled());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return userId;
    }

    /** Each microphone opened from now on hears a tone for the given time, then quiet. */
    static void speak(int millis) {
        Map<AudioRecord, int[]> left = Collections.synchronizedMap(new WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                int[] tone = left.computeIfAbsent(record, r -> new int[]{millis * 16});
                for (int i = 0; i < size; i++) {
                    audio[offset + i] = (short) (tone[0]-- > 0 ? (i % 32 < 16 ? 6000 : -6000) : 0);
                }
                return size;
            }
        });
    }
}
