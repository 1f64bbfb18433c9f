package com.ixleno.talk;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.activity.mine.MobileLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/** Test helper: signs a phone number in through the app's own SMS login screen (MobileLoginActivity, LoginManager,
 * ThirdPartyLogin) against the back-end stand-in, reading the code the stand-in sent. */
public final class TestLogin {

    /** Signs the number in (creating the account on first use) and returns the user the app stored. */
    public static UserInfo login(String phone) throws InterruptedException {
        ActivityController<MobileLoginActivity> screen = Robolectric.buildActivity(MobileLoginActivity.class).setup();
        MobileLoginActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.phone_edit)).setText(phone);
        activity.findViewById(R.id.m_code_tv).performClick();
        // the user types the code once the SMS has come (and the screen has the code's answer)
        for (int i = 0; i < 250 && ReflectionHelpers.getField(activity, "authCode") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ((EditText) activity.findViewById(R.id.code_edit)).setText(BackendServer.lastCode(phone));
        activity.findViewById(R.id.m_choice_iv).performClick();
        activity.findViewById(R.id.m_login_tv).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        screen.pause().stop().destroy();
        UserInfo user = UserInfoStore.getInstance().getUserInfo();
        assertTrue("login of " + phone + " did not complete", UserInfoStore.getInstance().isLoggedIn() && phone.equals(user.telephone));
        return user;
    }
}
