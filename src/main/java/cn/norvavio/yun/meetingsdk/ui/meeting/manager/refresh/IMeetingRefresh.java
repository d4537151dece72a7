/*
 * Callbacks that ask an implementer to refresh audio or video state, either for the local user or
 * for a remote user picked by an integer uid.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.refresh;

public interface IMeetingRefresh {

    /**
     * 通知本地语音刷新
     */
    void notifyLocalAudioRefresh();

    /**
     * 通知本地视频刷新
     */
    void notifyLocalVideoRefresh();

    /**
     * 通知远端语音刷新
     * @param agoraUid
     */
    void notifyRemoteAudioRefresh(int agoraUid);

    /**
     * 通知远端视频刷新
     * @param agoraUid
     */
    void notifyRemoteVideoRefresh(int agoraUid);
}
