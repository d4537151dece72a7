/*
 * Holds one user's volume data, with identity based on uid alone.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

/**
 * 用户音量信息
 */
public class KSRTCAudioVolumeInfo {
    public int uid;
    public int volume;
    public int vad;
    public String channelId;

    /**
     * Compares uid only and ignores volume, vad and channelId: two infos with uid 7 and volumes 10
     * and 80 are equal, so a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            if (obj instanceof KSRTCAudioVolumeInfo) {
                return uid == ((KSRTCAudioVolumeInfo) obj).uid;
            } else {
                return false;
            }
        }

    }

    /**
     * Returns uid so that hashing agrees with equals.
     */
    @Override
    public int hashCode() {
        return uid;
    }

    public KSRTCAudioVolumeInfo() {
    }

    public  KSRTCAudioVolumeInfo(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "KSRTCAudioVolumeInfo{" + "uid=" + uid + ", volume=" + volume + ", vad=" + vad + ", channelId='" + channelId + '\'' + '}';
    }
}
