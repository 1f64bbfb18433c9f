package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.network.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/** Login and account jobs (issue 12) through the app's own screens, against the back-end stand-in. */
@RunWith(TalkTestRunner.class)
public class AccountJobsTest {

    /** Waits (idling the main looper) until the condition holds. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void smsLoginStoresTheUserAsRegisteredAndFetchesTheirRights() throws Exception {
        UserInfo user = TestLogin.login("13800000001");

        assertEquals("SMS", user.authType);
        assertEquals("13800000001shutu", user.authUnionid);
        assertNull("the code is used up", BackendServer.lastCode("13800000001"));
        await(() -> "0".equals(PreferenceStore.getInstance().getVipStatus()));
        assertEquals("0", PreferenceStore.getInstance().getVipStatus());
    }
}
