package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixleno.talk.R;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.VipManager;
import com.ixleno.talk.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Steps the word-area tests share: log in, become a member, wait for the stand-in, follow screens, tap dialogs. */
final class WordSteps {

    /** Signs the phone number in through the app's own SMS login; returns the user id. */
    static String login(String phone) {
        try {
            return TestLogin.login(phone).userid;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in makes the user a member; the app learns it through its own rights request. */
    static void member(String userId) {
        BackendServer.setVip(userId, System.currentTimeMillis() / 1000 + 86400);
        VipManager.getInstance(RuntimeEnvironment.getApplication()).fetchUserRights("", null);
        await(() -> ChargeManager.getInstance().isChargeEnabled());
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    static void await(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static long lastTap;

    /** Taps the view once a double-click guard's interval (wall clock) has passed since the last tap. */
    static void tap(View view) {
        long wait = Math.max(lastTap, Utils.lastClickTime) + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the confirm (or, with false, the cancel) button of the dialog on top. */
    static void confirm(boolean yes) {
        tap(ShadowDialog.getLatestDialog().findViewById(yes ? R.id.positive : R.id.negative));
    }

    /** Starts the activity the given one started, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first fragment of that type in the activity, nested ones included. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragments(activity, type).get(0);
    }

    static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        find(activity.getSupportFragmentManager(), type, found);
        return found;
    }

    private static <T extends Fragment> void find(FragmentManager manager, Class<T> type, List<T> found) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
            find(f.getChildFragmentManager(), type, found);
        }
    }
}
