package cn.norvavio.yun.meetingsdk.agora.screenshare;

/** Screen-share client contract shared by the share clients (ScreenSharingClient2) and their users. */
public final class ScreenSharingClient {
    private ScreenSharingClient() {
    }

    /** State of the screen-share connection: status codes (4 stopped, 5 RTC lost), errors, token expiry. */
    public interface IStateListener {
        void onStatus(int status);

        void onError(int error);

        void onTokenWillExpire();
    }
}
