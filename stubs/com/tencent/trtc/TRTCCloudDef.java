// Stand-in for TRTC's definitions (the served TRTC SDK is native-only and can't run here).
package com.tencent.trtc;

public class TRTCCloudDef {
    public static class TRTCParams {
        public int sdkAppId;
        public int roomId;
        public String userId;
        public String userSig;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
