package cn.norvavio.yun.ksrtckit.rtc.param;

/** Which stream of a remote user to pull: the big (high) or the small (low) one. */
public class KSRTCPullStreamParam {
    public enum StreamType {
        BIG,
        SMALL
    }

    public StreamType streamType = StreamType.BIG;
}
