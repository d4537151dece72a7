package cn.norvavio.yun.meetingsdk.agora;

/** Holds the one {@link RtcProxy2} of the process: the meeting's RTC engine proxy. */
public final class RtcProxy {
    private RtcProxy() {
    }

    private static final class Holder {
        private static final RtcProxy2 INSTANCE = new RtcProxy2();
    }

    public static RtcProxy2 getInstance() {
        return Holder.INSTANCE;
    }
}
