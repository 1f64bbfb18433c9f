// Stand-in for IdealRecorder's BytesTransUtil: 16-bit samples to little-endian PCM bytes.
package tech.oom.idealrecorder.utils;

public class BytesTransUtil {
    private static final BytesTransUtil INSTANCE = new BytesTransUtil();

    public static BytesTransUtil getInstance() {
        return INSTANCE;
    }

    public byte[] Shorts2Bytes(short[] s) {
        byte[] b = new byte[s.length * 2];
        for (int i = 0; i < s.length; i++) {
            b[2 * i] = (byte) s[i];
            b[2 * i + 1] = (byte) (s[i] >> 8);
        }
        return b;
    }
}
