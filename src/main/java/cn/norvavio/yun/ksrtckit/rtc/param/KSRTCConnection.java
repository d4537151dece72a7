/*
 * Identifies a connection by channel id and local uid; the no-argument constructor leaves them at
 * null and 0, and the other constructor sets both.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

public class KSRTCConnection {
    public String channelId = null;
    public int localUid = 0;

    public KSRTCConnection(String channelId, int localUid) {
        this.channelId = channelId;
        this.localUid = localUid;
    }

    public KSRTCConnection() {
    }

    @Override
    public String toString() {
        return "KSRTCConnection{" + "channelId='" + channelId + '\'' + ", localUid=" + localUid + '}';
    }
}
