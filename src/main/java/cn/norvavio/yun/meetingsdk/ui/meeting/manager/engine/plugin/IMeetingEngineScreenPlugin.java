/*
 * Declares starting and stopping screen sharing and renewing its Agora token.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

public interface IMeetingEngineScreenPlugin {

    void startScreenShare();

    void stopScreenShare();

    void reNewScreenShareAgoraToken(String token);
}
