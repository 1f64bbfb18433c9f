package com.ixleno.talk;

import IovV.IiCCvcA88VI.A8888ooI88vo.A8888ooI88vo;

/**
 * Supplies a fixed Android ID to the tracking SDK, which calls get() when it needs the value.
 */
public final class AndroidIdCallback implements com.bytedance.ads.convert.IVaCvO.A8888ooI88vo {
	public final String androidId;

	public AndroidIdCallback(String androidId) {
		this.androidId = androidId;
	}

	@Override
	public final String get() {
		String androidId = this.androidId;
		A8888ooI88vo.Ia8O88a88("setCustomAndroidIDCallback Utils.getAndroidId() = " + androidId);
		return androidId;
	}
}
