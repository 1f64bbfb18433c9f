/*
 * Hands the ByteDance conversion SDK the Android ID fixed at construction, logging the value each
 * time get() is called.
 */
package com.ixleno.talk;

import com.socks.library.KLog;

public final class AndroidIdCallback implements com.bytedance.ads.convert.callback.ICustomAndroidIdCallback {
	public final String androidId;

	public AndroidIdCallback(String androidId) {
		this.androidId = androidId;
	}

	@Override
	public final String get() {
		String androidId = this.androidId;
		KLog.e("setCustomAndroidIDCallback Utils.getAndroidId() = " + androidId);
		return androidId;
	}
}
