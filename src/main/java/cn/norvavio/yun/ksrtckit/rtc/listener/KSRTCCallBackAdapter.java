/*
 * Gives IKSRTCCallBack handlers default bodies, so a subclass overrides only the events it needs.
 * Most defaults are empty and ignore their arguments. Two are not empty: the user mute handler and
 * the three-argument role change handler pass the adapter itself and their arguments to static
 * methods of RtcCallbacks. The class keeps no state of its own, so its handlers do not depend on
 * call order.
 */
package cn.norvavio.yun.ksrtckit.rtc.listener;

import rtc.callback.RtcCallbacks;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioVolumeInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCClientRoleOptions;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLastmileProbeResult;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalAudioStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalVideoInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRemoteAudioStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRemoteVideoInfo;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCStats;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType;

/**
 * Declared abstract, so it must be subclassed before use, even though every method in it has a
 * complete body.
 */
public abstract class KSRTCCallBackAdapter implements IKSRTCCallBack {
    // ========RTC预留回调===========
    /**
    * 远端多个用户音量回调
    */
    @Override
    public void onAudioVolumeIndication(KSRTCAudioVolumeInfo[] speakers, int totalVolume) {
    }

    /**
    * 最活跃的发言者的UID回调
    */
    @Override
    public void onActiveSpeaker(int uid) {
    }

    /**
    * 加入RTC频道成功
    */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /**
    * 断网后重连RTC频道成功
    */
    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /**
    * RTC错误
    */
    @Override
    public void onError(int err) {
    }

    /**
    * RTC告警
    */
    @Override
    public void onWarning(int warn) {
    }

    /**
    * RTC音频路由变化
    */
    @Override
    public void onAudioRouteChanged(int routing) {
    }

    /**
    * 其他用户离开当前频道回调
    */
    @Override
    public void onUserOffline(int uid, int reason) {
    }

    /**
    * RTC客户端角色变化
    */
    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    /**
    * RTC客户端角色变化失败
    */
    @Override
    public void onClientRoleChangeFailed(int reason, int currentRole) {
    }

    /**
    * 其他用户加入当前频道回调
    */
    @Override
    public void onUserJoined(int uid, int uidType) {
    }

    /**
    * RTC网络连接状态改变回调
    */
    @Override
    public void onConnectionStateChanged(int state, int reason) {
    }

    /**
    * 本地网络类型发生改变
     * @param NetworkType 网络类型
    */
    @Override
    public void onNetworkTypeChanged(int NetworkType) {
    }

    /**
    * 其他用户启用/禁用音频模块回调
    */
    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        // Unlike most handlers here, this default is not empty: it passes the adapter, uid and
        // muted flag to RtcCallbacks.onMuteChanged. An override that does not call
        // super.onUserMuteAudio skips that forwarding.
        RtcCallbacks.onMuteChanged(this, uid, muted);
    }

    /**
    * RTC网络上下行质量报告回调
    */
    @Override
    public void onNetworkQuality(int uid, int txQ, int rxQ) {
    }

    /**
    * RTC上某个远端（非本地用户）开始接收到第一帧视频的回调
    */
    @Override
    public void onFirstRemoteVideoFrame(int uid, String channelId, int width, int height, int elapsed) {
    }

    /**
    * RTC订阅某个远端用户视频流状态改变回调
    */
    @Override
    public void onVideoSubscribeStateChanged(String channelId, int uid, int oldState, int newState, int elapsed_ms) {
    }

    /**
    * RTC某个远端用户的音频流状态改变回调
    */
    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    /**
    * 前RTC网络弱时，即将关闭/恢复接收音视频回调
    */
    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean enabled) {
    }

    /**
    * 某个进房用户的视频状态改变回调
    */
    @Override
    public void onRemoteVideoStateChanged(int uid, String channelId, int state, int reason, int elapsed) {
    }

    /**
     * 音频发布状态回调
     */
    @Override
    public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapsedTime) {
    }

    /**
     * 视频发布状态回调
     */
    @Override
    public void onVideoPublishStateChanged(KSRTCVideoSourceType sourceType, String channel, int oldState, int newState, int elapsedTime) {
    }

    /**
    * 本地用户离开当前频道回调
    */
    @Override
    public void onLeaveChannel(KSRTCStats stats) {
    }

    /**
    * 本地音频统计信息回调，详细见 KSRTCLocalAudioStats
    */
    @Override
    public void onLocalAudioStats(KSRTCLocalAudioStats stats) {
    }

    /**
     * Empty default: the remote audio statistics object is ignored unless a subclass overrides
     * this handler.
     */
    @Override
    public void onRemoteAudioStats(KSRTCRemoteAudioStats stats) {
    }

    /**
    * 本地音频状态改变回调
    */
    @Override
    public void onLocalAudioStateChanged(int state, int err) {
    }

    /**
    * 本地发流回退为纯音频流状态回调，或本地发流从纯音频流恢复回调
    */
    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
    }

    /**
    * 对于live角色, 返回用户真正切换后的角色，以供客户端修正角色为实际的角色
    */
    @Override
    public void onClientRoleChanged(int oldRole, int newRole, KSRTCClientRoleOptions ksrtcClientRoleOptions) {
        // Not empty: it passes this adapter, both roles and the options object to
        // RtcCallbacks.onClientRoleChanged. An override that does not call super loses that
        // forwarding, and the two-argument overload above forwards nothing.
        RtcCallbacks.onClientRoleChanged(this, oldRole, newRole, ksrtcClientRoleOptions);
    }

    /**
     * Empty default; elapsed is received and not used.
     */
    @Override
    public void onFirstLocalAudioFramePublished(int elapsed){
    }

    /**
     * Empty default; a subclass can read captureType to tell which local video source produced the
     * event.
     */
    @Override
    public void onFirstLocalVideoFramePublished(KSRTCVideoSourceType captureType, int elapsed){
    }

    @Override
    public void onFirstLocalVideoFrame(KSRTCVideoSourceType captureType, int width, int height, int elapsed){
    }

    /**
     * Empty default for per-source local video statistics.
     */
    @Override
    public void onLocalVideoStats(KSRTCVideoSourceType captureType, KSRTCLocalVideoInfo stats){
    }

    /**
     * Empty default; state and errorReason arrive as raw ints, and no mapping is done here.
     */
    @Override
    public void onLocalVideoStateChanged(KSRTCVideoSourceType captureType, int state, int errorReason){
    }

    @Override
    public void onRemoteVideoStats(KSRTCRemoteVideoInfo stats){
    }

    /**
     * Empty default; width, height and rotation are passed as received, with no checks.
     */
    @Override
    public void onVideoSizeChanged(KSRTCVideoSourceType sourceType, int uid, String channelId, int width, int height, int rotation){
    }

    /**
     * Empty default; the probe result object is ignored unless a subclass overrides this method.
     */
    public void onLastmileProbeResult(KSRTCLastmileProbeResult result){

    }

    /**
     * Empty default; it takes no arguments, so an override gets no detail about the lost
     * connection.
     */
    @Override
    public void onConnectionLost(){

    }


    /**
     * Empty default that takes no arguments.
     */
    @Override
    public void onRequestToken(){
    }

    /**
     * Empty default; the token string is received and discarded.
     */
    @Override
    public void onTokenPrivilegeWillExpire(String token){
    }

}
