package com.fenvero.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Md5UtilTest {
    @Test
    public void md5HexKeepsLeadingZeros() {
        // md5("168") starts with two zero nibbles: the hex form must still have 32 characters
        assertEquals("00", Md5Util.md5Hex("168").substring(0, 2));
        assertEquals(Md5Util.md5("168"), Md5Util.md5Hex("168"));
    }
}
