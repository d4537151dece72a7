package cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.engine;

import app.meeting.entry.LogHelper2;


import android.app.Service;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus;
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationMultiDeviceMsgBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter;
import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.RemoteAVOptBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingRtcAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngineStaticHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.FileSharePlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MEFeesReportPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MEFoldScreenPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MEPushStreamCountPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingAISummaryPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingCaptionsPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingEngineClickPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingEngineDispatcherPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingEngineScreenPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.TvJoinHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.RtcBusStateHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.mainview.ShareCastMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.IVoiceMotivateListener;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.util.List;

/**
 * Abstract share-cast engine that meets IMeetingEngine mostly by forwarding each call to one of
 * the plugins built in the constructor. Every forward is null-guarded because destroyMeeting()
 * nulls several plugins, so a call that arrives after teardown does nothing and returns false, 0
 * or null instead of throwing. Interface methods with empty bodies are deliberate no-ops for this
 * engine.
 */
public abstract class ShareCastEngineBase implements IMeetingEngine {
    protected static final String TAG = "ShareCastEngineBase";
    /**
     * The RTC and WSS controllers, the action proxy and the UA, URL and sid fields are never
     * assigned in this class. Until a subclass sets them, the calls that read them either skip
     * their work or pass null along.
     */
    protected IMeetingRtcCtrl mMeetingRtcCtrl;
    protected IMeetingWSSCtrl mMeetingWSSCtrl;
    protected MeetingEngineDispatcherPlugin mDispatcherPlugin;
    protected MeetingEngineClickPlugin mClickHandlerPlugin;
    protected MeetingEngineScreenPlugin mScreenSharePlugin;
    protected MEPushStreamCountPlugin mePushStreamCountPlugin;
    protected MEFoldScreenPlugin foldScreenPlugin;
    protected MEFeesReportPlugin mFeesReportPlugin;
    protected FileSharePlugin mFileSharePlugin;
    protected MeetingActionProxy mMeetingActionProxy;
    protected MeetingRtcAdapter mMeetingRtcAdapter;
    protected ShareCastParams mShareCastParams;
    protected String mMeetingUA;
    protected String mMeetingUrl;
    protected String mWpsSid;


    /**
     * True only when share-cast params exist, ask for a new meeting and are not a screen share. So
     * a null mShareCastParams, joining an existing meeting, or any screen-share cast all give
     * false.
     */
    private boolean isCreateVirtualDocMeeting() {

        return mShareCastParams != null && mShareCastParams.isCreateMeeting() && !mShareCastParams.isShareScreen();
    }

    /**
     * Builds all plugins eagerly with the same activity, view, fragment manager and web callback,
     * and each one also gets this engine as its host. The meeting view manager, WSS controller, UA
     * and URL are not known yet; initView() and setPlugin() push them in later.
     */
    public ShareCastEngineBase(FragmentActivity fragmentActivity, ShareCastMainView shareScreenMainView,
                               FragmentManager fragmentManager, IWebMeetingCallback webMeetingCallback, ShareCastParams shareCastParams) {
        // Must be assigned before the FileSharePlugin is built, because
        // isCreateVirtualDocMeeting() reads it for that plugin's last argument. Moving this line
        // lower would always make that argument false.
        mShareCastParams = shareCastParams;

        mDispatcherPlugin = new MeetingEngineDispatcherPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);
        mClickHandlerPlugin = new MeetingEngineClickPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);

        mScreenSharePlugin = new MeetingEngineScreenPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);
        mePushStreamCountPlugin = new MEPushStreamCountPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);
        foldScreenPlugin = new MEFoldScreenPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);
        mFeesReportPlugin = new MEFeesReportPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);
        // The virtual-doc flag is computed once here and is not re-read if mShareCastParams
        // changes later.
        mFileSharePlugin = new FileSharePlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback, isCreateVirtualDocMeeting());

    }

    @Override
    public void ShowOverMemberNumControlPanel(List<IdName> list) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.ShowOverMemberNumControlPanel(list);
        }
    }

    @Override
    public void addVoiceMotivateLis(IVoiceMotivateListener iVoiceMotivateListener) {

        MeetingEngineStaticHelper.removeVoiceMotivateLis(this, iVoiceMotivateListener);
    }

    @Override
    public void audioPermissionGrantedOrRefuse(Boolean bool) {

        MeetingEngineStaticHelper.audioPermissionGrantedOrRefuse(this, bool);
    }


    @Override
    public void autoSetLandScape() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.autoSetLandScape();
        }
    }

    @Override
    public void autoSubScribeRemoteScreenShareStream(MeetingUserBean meetingUserBean) {

    }

    @Override
    public void checkNotificationPermissionAndShowTips() {

        MeetingEngineStaticHelper.closeCoverMeetingPageFragment(this);

    }

    @Override
    public boolean checkRtcSessionRouteNumOver(boolean bool, int i, int i2) {

        return false;
    }

    @Override
    public boolean checkThirdAppInstalled(String str) {
        if (mDispatcherPlugin != null) {
            return mDispatcherPlugin.checkThirdAppInstalled(str);
        }

        return false;
    }


    @Override
    public void closeAllPanelFragment() {

        MeetingEngineStaticHelper.dismissSharePanel(this);
    }

    @Override
    public void closeCameraFreeReport() {
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.closeCameraFreeReport();
        }
    }

    @Override
    public void closeCoverMeetingPageFragment() {
        MeetingEngineStaticHelper.closeIMConnection(this);
    }

    @Override
    public void closeIMConnection() {

    }

    @Override
    public boolean closeMeetlessMobileWebView() {

        return MeetingEngineStaticHelper.isChatOver(this);
    }

    @Override
    public void closeMicFreeReport() {
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.closeMicFreeReport();
        }
    }

    @Override
    public void closePage() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.closePage();
        }
    }

    @Override
    public boolean collapseMeetlessMobileWebView() {


        return MeetingEngineStaticHelper.collapseMeetlessMobileWebView(this);
    }

    @Override
    public void copyToClipboard(String str) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.copyToClipboard(str);
        }
    }

    /**
     * Does nothing until a subclass supplies mMeetingActionProxy.
     */
    @Override
    public void createMeeting() {
        LogUtil.d(TAG, "createMeeting() called");

        if (mMeetingActionProxy != null) {
            mMeetingActionProxy.createMeeting();
        }
    }

    @Override
    public void destroyData() {
        MeetingEngineStaticHelper.handlerCloseMeeting(this);

    }

    @Override
    public void destroyFreeReport() {
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.destroyFreeReport();
        }
    }


    /**
     * Tears down the dispatcher, click, screen-share and file-share plugins and nulls them, so
     * later forwards to them become no-ops. The fold-screen, push-stream-count and fee-report
     * plugins keep their references. Calling this twice is harmless because each block checks for
     * null first.
     */
    @Override
    public void destroyMeeting() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.onDestroy();
            mDispatcherPlugin = null;
        }
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onDestroy();
            mClickHandlerPlugin = null;
        }
        if (mScreenSharePlugin != null) {
            mScreenSharePlugin.onDestroy();
            mScreenSharePlugin = null;
        }
        if (mFileSharePlugin != null) {
            mFileSharePlugin.onDestroy();
            mFileSharePlugin = null;
        }

        // Runs last, and it still reaches the fee-report plugin because that field is not nulled
        // above.
        destroyFreeReport();
    }

    @Override
    public void destroyMeetlessMobileWebView() {

        MeetingEngineStaticHelper.reConnectedWebsocket(this);
    }

    @Override
    public void dismissFragment(String str) {

        MeetingEngineStaticHelper.setAudioDevice(this, str);

    }

    @Override
    public void dismissSharePanel() {

        MeetingEngineStaticHelper.resetData(this);


    }

    @Override
    public void docFullscreen(boolean bool) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.docFullscreen(bool);
        }
    }

    @Override
    public void enableAIDeNoise(boolean bool) {

        MeetingEngineStaticHelper.keepScreenOn(this, bool);
    }

    @Override
    public void enterContentShareItem() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.enterContentShareItem();
        }
    }

    @Override
    public void enterMeeting(String str, String str2, String str3) {


    }

    @Override
    public void evaluateJavascript(String str) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.evaluateJavascript(str);
        }
    }

    @Override
    public void finishMeeting() {

    }

    /**
     * Full-screen meeting view applies only on a pad. On other devices the call returns before
     * reaching the dispatcher.
     */
    @Override
    public void fullScreenMeetingView(boolean bool) {
        if (!MeetingSDKApp.getInstance().isPad()) {
            return;
        }

        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.fullScreenMeetingView(bool);
        }
    }

    /**
     * Returns 0 when the dispatcher is gone, so callers cannot tell an empty battery from a
     * destroyed engine.
     */
    @Override
    public int getBattery() {
        if (mDispatcherPlugin != null) {
            return mDispatcherPlugin.getBattery();
        }

        return 0;
    }

    @Override
    public int getBottomHeight() {

        return MeetingEngineStaticHelper.leaveChannel(this);
    }

    /**
     * Null once destroyMeeting() has run.
     */
    @Override
    public FileSharePlugin getFileSharePlugin() {
        return mFileSharePlugin;
    }

    @Override
    public IMeetingIMCtrl getIMCtrl() {

        return null;
    }

    @Override
    public MeetingAISummaryPlugin getMeetingAISummaryPlugin() {

        return MeetingEngineStaticHelper.getMeetingAISummaryPlugin(this);
    }

    @Override
    public MeetingCaptionsPlugin getMeetingCaptionsPlugin() {

        return MeetingEngineStaticHelper.getMeetingCaptionsPlugin(this);
    }

    /**
     * Returns whatever a subclass stored. This class never sets it, so it may be null.
     */
    @Override
    public IMeetingRtcCtrl getRtcCtrl() {
        return mMeetingRtcCtrl;
    }

    /**
     * Null when the dispatcher is gone. Callers that load native libraries from this path need to
     * handle that.
     */
    @Override
    public String getRtcNativeLibraryDir() {
        if (mDispatcherPlugin != null) {
            return mDispatcherPlugin.getRtcNativeLibraryDir();
        }

        return null;
    }


    @Override
    public int getTopHeight() {

        return MeetingEngineStaticHelper.getBottomHeight(this);
    }

    @Override
    public MeetingWebViewTool.WebViewHandler getWebViewHandler() {
        if (mDispatcherPlugin != null) {
            return mDispatcherPlugin.getWebViewHandler();
        }


        return null;
    }


    @Override
    public void goBack() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.goBack();
        }
    }

    @Override
    public void handleMeetingDurationFree(long j) {

    }


    @Override
    public void handleRTCUserSwitchNotification(RemoteAVOptBean remoteAVOptBean) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.handleRTCUserSwitchNotification(remoteAVOptBean);
        }
    }

    @Override
    public void handlerLeaveMeeting(CombUser combUser, int i) {

        MeetingEngineStaticHelper.handlerLeaveMeeting(this, combUser, i);

    }

    @Override
    public boolean handlerSpeakerRouteForFoldScreen() {


        return false;
    }


    @Override
    public void handlerWssRtcCtrNotification(@NonNull String bizType, @NonNull NotificationMultiDeviceMsgBean notificationMultiDeviceMsgBean) {

    }


    @Override
    public void hideAllPanelFragment() {

        MeetingEngineStaticHelper.sendMeetingHangupCancelMsg(this);
    }

    @Override
    public void hideMeetingView() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.hideMeetingView();
        }
    }

    @Override
    public void initCtrollers() {

    }


    /**
     * Hands the view manager to every plugin except the push-stream-count plugin. Call it after
     * construction and before anything that needs the view. If it runs after destroyMeeting(),
     * only the plugins that were not nulled receive the manager.
     */
    @Override
    public void initView(MeetingViewManager meetingViewManager) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setMeetingViewManager(meetingViewManager);
        }
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.setMeetingViewManager(meetingViewManager);
        }
        if (mScreenSharePlugin != null) {
            mScreenSharePlugin.setMeetingViewManager(meetingViewManager);
        }
        if (foldScreenPlugin != null) {
            foldScreenPlugin.setMeetingViewManager(meetingViewManager);
        }
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.setMeetingViewManager(meetingViewManager);
        }
        if (mFileSharePlugin != null) {
            mFileSharePlugin.setMeetingViewManager(meetingViewManager);
        }
    }

    @Override
    public boolean isChatOver() {

        return MeetingEngineStaticHelper.requestAudioPermission(this);
    }


    @Override
    public boolean isFullScreen() {
        if (mDispatcherPlugin != null) {
            return mDispatcherPlugin.isFullScreen();
        }
        return false;
    }

    @Override
    public boolean isMeetlessMobileWebViewVisible() {


        return MeetingEngineStaticHelper.isMeetlessMobileWebViewVisible(this);

    }


    @Override
    public boolean isNetConnected() {
        if (mDispatcherPlugin != null) {
            return mDispatcherPlugin.isNetConnected();
        }


        return false;
    }

    @Override
    public boolean isPortraitLayoutMode() {

        return MeetingEngineStaticHelper.isPortraitLayoutMode(this);
    }


    @Override
    public boolean isShowFragment(String str) {

        return MeetingEngineStaticHelper.isShowFragment(this, str);
    }


    /**
     * The meeting info argument is not used. Joining here only starts the fee-report plugin.
     */
    @Override
    public void joinMeeting(CreateMeetingInfo createMeetingInfo) {
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.init();
        }
    }


    @Override
    public void joinMeetingCore(RtcDetailInfoBus.RtcInfo rtcInfo) {
        MeetingEngineStaticHelper.joinMeetingCore(this, rtcInfo);
    }


    @Override
    public void joinRtcChannel() {

    }


    @Override
    public boolean judgeCurrentShareFileNeedScreenLand() {
        if (mDispatcherPlugin != null) {
            return mDispatcherPlugin.judgeCurrentShareFileNeedScreenLand();
        }

        return false;
    }


    @Override
    public int leaveChannel() {


        return 0;
    }

    @Override
    public void leaveMeeting() {


    }

    @Override
    public void leaveRtcChannel() {

    }


    @Override
    public void loadImage(String str, ImageView imageView, int i) {
        MeetingEngineStaticHelper.loadImage(this, str, imageView, i);
    }

    @Override
    public void logout() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.logout();
        }

    }

    @Override
    public void meetingClose() {

        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.meetingClose();
        }
    }


    @Override
    public void muteUserRemoteAudioStream(int i, boolean bool) {

    }

    @Override
    public void muteUserRemoteVideoStream(int i, boolean bool) {

    }

    @Override
    public void notifyAudioRouteChanged(int i) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyAudioRouteChanged(i);
        }
    }

    @Override
    public void notifyFileDisplaySync(boolean z) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyFileDisplaySync(z);
        }
    }

    // ---- dispatcher events: the cast screen hands them to the dispatcher plugin like the meeting engine does ----
    @Override
    public void enterScreenShareView() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.enterScreenShareView();
        }
    }

    @Override
    public void enterDocShareView() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.enterDocShareView();
        }
    }

    @Override
    public void enterGridView() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.enterGridView();
        }
    }

    @Override
    public void updateLocalVideoStatusByType(int userType, int videoStatus) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateLocalVideoStatusByType(userType, videoStatus);
        }
    }

    @Override
    public void updateLocalAudioStatusByType(int userType, int audioStatus) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateLocalAudioStatusByType(userType, audioStatus);
        }
    }

    @Override
    public void updateLocalVideoStatus(int videoStatus) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateLocalVideoStatus(videoStatus);
        }
    }

    @Override
    public void updateLocalAudioStatus(int audioStatus) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateLocalAudioStatus(audioStatus);
        }
    }

    @Override
    public void notifyMeetingInfoUpdate(cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse.Meeting meeting) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyMeetingInfoUpdate(meeting);
        }
    }

    @Override
    public void refreshGridItem(boolean isAllUpdate) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.refreshGridItem(isAllUpdate);
        }
    }

    @Override
    public void enterUnjoinedUserView() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.enterUnjoinedUserView();
        }
    }

    @Override
    public void enterSelectedUserView() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.enterSelectedUserView();
        }
    }

    @Override
    public void enterSingleSpeakerView() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.enterSingleSpeakerView();
        }
    }

    @Override
    public void scanCode() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.scanCode();
        }
    }

    @Override
    public void clearHistory() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.clearHistory();
        }
    }

    @Override
    public boolean isShareOpened() {
        return mDispatcherPlugin != null && mDispatcherPlugin.isShareOpened();
    }

    @Override
    public void showSelectItemsDialog(List<IdName> items) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showSelectItemsDialog(items);
        }
    }

    @Override
    public void setSpeakerphoneStatus(int status) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setSpeakerphoneStatus(status);
        }
    }

    @Override
    public void viewClear() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.viewClear();
        }
    }

    @Override
    public void setTvLinkTips() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setTvLinkTips();
        }
    }

    // ---- RTC bus: a cast session drives its RTC controller directly; -1 without one ----
    @Override
    public int muteLocalAudioStreamBus(boolean mute) {
        return mMeetingRtcCtrl != null ? mMeetingRtcCtrl.muteLocalAudioStream(mute) : -1;
    }

    @Override
    public int muteLocalAudioStreamBus(boolean mute, boolean isFromServer) {
        return muteLocalAudioStreamBus(mute);
    }

    @Override
    public int muteLocalVideoStreamBus(boolean mute) {
        return mMeetingRtcCtrl != null ? mMeetingRtcCtrl.muteLocalVideoStream(mute) : -1;
    }

    @Override
    public int muteAllRemoteAudioStreamBus(boolean mute) {
        return mMeetingRtcCtrl != null ? mMeetingRtcCtrl.muteAllRemoteAudioStream(mute) : -1;
    }

    /** A cast joins with local audio disabled, so there is no microphone state to apply again. */
    @Override
    public void refreshLocalAudio() {
        LogUtil.d(TAG, "refreshLocalAudio: local audio stays off while casting");
    }

    /** A share that opens (or changes sharer) brings the screen-share view up. */
    @Override
    public void updateScreenShareStatus(boolean shareOpen) {
        if (shareOpen) {
            enterScreenShareView();
        }
    }

    @Override
    public void notifyLocalAudioStatusChange() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyLocalAudioStatusChange();
        }
    }

    @Override
    public void notifyDataUpdate(String fragmentTag, String type, Object data) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyDataUpdate(fragmentTag, type, data);
        }
    }

    @Override
    public void notifyFileLoaded() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyFileLoaded();
        }
    }

    @Override
    public void notifyLocalAudioVolumeChanged(int i) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyLocalAudioVolumeChanged(i);
        }
    }

    @Override
    public void notifyMeetingRemainingTime(long j) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyMeetingRemainingTime(j);
        }

    }

    @Override
    public void notifyPDFShareModeChange(int i, int i2) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyPDFShareModeChange(i, i2);
        }
    }

    @Override
    public void notifyReJoinChannel() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyReJoinChannel();
        }
    }

    @Override
    public void notifyWPPShareModeChange(int i) {

        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyWPPShareModeChange(i);
        }

    }

    @Override
    public void onClickAccept() {

        MeetingEngineStaticHelper.sendStartMeetingTV(this);

    }

    @Override
    public void onClickBackBtn() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickBackBtn();
        }
    }

    @Override
    public void onClickCameraBtn() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickCameraBtn();
        }
    }

    @Override
    public void onClickCancel(int i) {

        MeetingEngineStaticHelper.setApplyTips(this, i);

    }

    @Override
    public void onClickChatCallMicroPhone() {

        MeetingEngineStaticHelper.backMeetingActivity(this);

    }

    @Override
    public void onClickChatCallSpeaker() {

        MeetingEngineStaticHelper.clickBackBt(this);


    }

    @Override
    public void onClickCopyAccessCode() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickCopyAccessCode();
        }
    }

    @Override
    public void onClickHangup() {

        MeetingEngineStaticHelper.destroyData(this);

    }

    @Override
    public void onClickMeetingMinimized() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickMeetingMinimized();
        }
    }

    @Override
    public void onClickMicPhoneBtn() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickMicPhoneBtn();
        }
    }

    @Override
    public void onClickOverMeetingBtn() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickOverMeetingBtn();
        }
    }

    @Override
    public void onClickRefuse() {

        MeetingEngineStaticHelper.exitMeeting(this);

    }

    @Override
    public void onClickScanTv() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickScanTv();
        }
    }

    @Override
    public void onClickShare(String str) {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickShare(str);
        }
    }

    @Override
    public void onClickShareDoc() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickShareDoc();
        }
    }

    @Override
    public boolean onClickShareScreen() {
        if (mClickHandlerPlugin != null) {
            return mClickHandlerPlugin.onClickShareScreen();
        }
        return false;
    }

    @Override
    public void onClickShareWhiteboard() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickShareWhiteboard();
        }
    }

    @Override
    public void onClickShowMeetingSharePanel() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickShowMeetingSharePanel();
        }
    }

    @Override
    public void onClickShowSummaryPopPanel(View view) {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickShowSummaryPopPanel(view);
        }
    }

    @Override
    public void onClickSpeakerBtn() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickSpeakerBtn();
        }
    }

    @Override
    public void onClickSwitchCamera() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickSwitchCamera();
        }
    }


    @Override
    public void onTopBackBtnClick() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onTopBackBtnClick();
        }
    }

    @Override
    public void openCameraFreeReport() {
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.openCameraFreeReport();
        }
    }

    @Override
    public void openMicFreeReport() {
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.openMicFreeReport();
        }

    }

    @Override
    public void postOrientationMode(int i) {

        MeetingEngineStaticHelper.setSpeakApplyTips(this, i);

    }

    @Override
    public void reNewScreenShareAgoraToken(String str) {
        if (mScreenSharePlugin != null) {
            mScreenSharePlugin.reNewScreenShareAgoraToken(str);
        }
    }

    @Override
    public void registerMeetingIMCtrlCallBacks(IMeetingIMCtrlCallBack iMeetingIMCtrlCallBack) {

    }

    @Override
    public void registerRtcCallBack(IMeetingRtcCtrlCallBack iMeetingRtcCtrlCallBack) {

    }


    @Override
    public void registerSocketCallBack(MeetingSocketCallBackAdapter meetingSocketCallBackAdapter) {


    }

    @Override
    public void rejoinMeeting() {

        MeetingEngineStaticHelper.disableMicIconIfNeed(this);


    }

    @Override
    public void removeVoiceMotivateLis(IVoiceMotivateListener iVoiceMotivateListener) {

        MeetingEngineStaticHelper.addVoiceMotivateLis(this, iVoiceMotivateListener);
    }

    @Override
    public void resetFullScreenHandler() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.resetFullScreenHandler();
        }
    }

    @Override
    public void resetMeeting() {
    }

    @Override
    public void resetMeetingStatus() {

        MeetingEngineStaticHelper.initCtrollers(this);
    }

    @Override
    public void resetShareStatus() {

    }

    @Override
    public void rtcWarning(int i) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.rtcWarning(i);
        }
    }

    @Override
    public void screenShareFullscreen(boolean bool) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.screenShareFullscreen(bool);
        }
    }

    @Override
    public void screenShareSwitchStatus(boolean bool) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.screenShareSwitchStatus(bool);
        }
    }

    @Override
    public void sendAudioSwitch(MeetingUserBean meetingUserBean, boolean bool) {

    }

    @Override
    public void sendCameraSwitch(MeetingUserBean meetingUserBean) {

    }

    @Override
    public void sendLayoutSwitch(MeetingUserBean meetingUserBean, int i) {

    }

    @Override
    public void sendMeetingHangupCancelMsg() {

    }

    @Override
    public void sendMicSwitch(MeetingUserBean meetingUserBean, boolean bool) {

    }

    /**
     * False both when the plugin reports failure and when it has already been destroyed.
     */
    public boolean sendRequestRtcScreenTokenGet() {
        if (mScreenSharePlugin == null) {
            return false;
        }

        return mScreenSharePlugin.sendRequestRtcScreenTokenGet();
    }

    @Override
    public void sendSpeakerSwitch(MeetingUserBean meetingUserBean) {

    }

    @Override
    public void sendStartMeetingTV() {

        MeetingEngineStaticHelper.rejoinMeeting(this);
    }

    @Override
    public void setApplyTips(int i) {

        MeetingEngineStaticHelper.hideNetStatusTip(this, i);
    }


    @Override
    public void setAudioCameraDevice(String str) {

    }

    @Override
    public void setAudioDevice(String str) {

    }

    @Override
    public void setCameraDevice(String str) {

    }


    @Override
    public void setChatBubbleViewVisible(boolean bool) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setChatBubbleViewVisible(bool);
        }

    }

    @Override
    public void setLayoutMode(String str, int i) {

    }

    @Override
    public void setMeetingLeaveViewVisible(boolean bool) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setMeetingLeaveViewVisible(bool);
        }
    }

    @Override
    public void setPadScreenLandscape(boolean bool) {

        MeetingEngineStaticHelper.enableAIDeNoise(this, bool);

    }

    /**
     * Copies the current WSS controller, UA and URL into each plugin. A subclass must assign those
     * fields before calling this, because a field changed afterwards is not pushed again unless
     * setPlugin() runs again. The push-stream-count plugin is not included.
     */
    public void setPlugin() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setMeetingWSSCtrl(mMeetingWSSCtrl);
            mDispatcherPlugin.setMeetingUA(mMeetingUA);
            mDispatcherPlugin.setMeetingUrl(mMeetingUrl);
        }

        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.setMeetingWSSCtrl(mMeetingWSSCtrl);
            mClickHandlerPlugin.setMeetingUA(mMeetingUA);
            mClickHandlerPlugin.setMeetingUrl(mMeetingUrl);
        }

        if (mScreenSharePlugin != null) {
            mScreenSharePlugin.setMeetingWSSCtrl(mMeetingWSSCtrl);
            mScreenSharePlugin.setMeetingUA(mMeetingUA);
            mScreenSharePlugin.setMeetingUrl(mMeetingUrl);
        }

        if (foldScreenPlugin != null) {
            foldScreenPlugin.setMeetingWSSCtrl(mMeetingWSSCtrl);
            foldScreenPlugin.setMeetingUA(mMeetingUA);
            foldScreenPlugin.setMeetingUrl(mMeetingUrl);
        }

        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.setMeetingWSSCtrl(mMeetingWSSCtrl);
            mFeesReportPlugin.setMeetingUA(mMeetingUA);
            mFeesReportPlugin.setMeetingUrl(mMeetingUrl);
        }

        if (mFileSharePlugin != null) {
            mFileSharePlugin.setMeetingWSSCtrl(mMeetingWSSCtrl);
            mFileSharePlugin.setMeetingUA(mMeetingUA);
            mFileSharePlugin.setMeetingUrl(mMeetingUrl);
        }
    }

    @Override
    public void setScreenLandscape(boolean z) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setScreenLandscape(z);
        }
    }

    @Override
    public void setScreenOrientation(int i) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setScreenOrientation(i);
        }
    }

    /**
     * Only the fee-report plugin is told the screen-share uid.
     */
    @Override
    public void setShareScreenUid(int uid) {
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.setShareScreenUid(uid);
        }
    }

    @Override
    public void setSpeakApplyTips(int i) {

        MeetingEngineStaticHelper.showNetStatusTip(this, i);
    }

    @Override
    public void setStatusBarColor(String str, boolean z) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setStatusBarColor(str, z);
        }
    }

    @Override
    public void setStatusBarVisible(boolean bool) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setStatusBarVisible(bool);
        }
    }

    @Override
    public void setSystemUILandFullScreen() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setSystemUILandFullScreen();
        }
    }


    @Override
    public void setVoiceMotivateCb(IMeetingRtcCtrlCallBack iMeetingRtcCtrlCallBack) {

    }

    @Override
    public void shareBarVisibleChange(boolean bool) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.shareBarVisibleChange(bool);
        }
    }

    @Override
    public void showCaptionsFullScreenFragment() {

        MeetingEngineStaticHelper.resetMeetingStatus(this);


    }

    @Override
    public void showCaptionsSettingFragment() {

        MeetingEngineStaticHelper.removeChildViews(this);

    }

    @Override
    public void showChatRoomFragment() {

        MeetingEngineStaticHelper.reLoadMeeting(this);


    }

    @Override
    public void showCommonDialog(String str, String str2, String str3, String str4, MeetingCommonDialog.MeetingCommonDialogListener meetingCommonDialogListener, String str5) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showCommonDialog(str, str2, str3, str4, meetingCommonDialogListener, str5);
        }
    }

    @Override
    public void showContentForScreen(IRecyclerItemType iRecyclerItemType, Context context) {

        MeetingEngineStaticHelper.showContentForScreen(this, iRecyclerItemType, context);
    }

    @Override
    public void showContentForScreen(IRecyclerItemType iRecyclerItemType, String str) {

    }


    @Override
    public void showControlFragment() {

        MeetingEngineStaticHelper.showTopBackBt(this);

    }

    @Override
    public void showDocPermissionFragment() {

        MeetingEngineStaticHelper.stopScreenShareServiceMySelf(this);
    }

    @Override
    public void showEnterTip(String str) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showEnterTip(str);
        }
    }

    @Override
    public void showExistErrorView(String str, String str2) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showExistErrorView(str, str2);
        }
    }


    @Override
    public void showFragment(String str, Fragment fragment) {

        MeetingEngineStaticHelper.showFragment(this, str, fragment);
    }

    @Override
    public void showMeetingInfoFragment() {

        MeetingEngineStaticHelper.showMeetingInfoFragment(this);
    }

    @Override
    public void showMeetingView() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showMeetingView();
        }
    }

    @Override
    public void showMeetlessMobileWebView() {

        MeetingEngineStaticHelper.showSettingFragment(this);
    }

    @Override
    public void showOnlyUserListFragment() {

        MeetingEngineStaticHelper.showUserListFragment(this);

    }

    @Override
    public void showOnlyUserListFragmentBy() {

        MeetingEngineStaticHelper.showVpControlFragment(this);

    }

    @Override
    public void showSettingFragment() {

        MeetingEngineStaticHelper.afterViewInit(this);
    }

    @Override
    public void showShareChooseFragment() {

        MeetingEngineStaticHelper.closeAllPanelFragment(this);

    }

    @Override
    public void showShareStatusBar(boolean z) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showShareStatusBar(z);
        }
    }

    @Override
    public void showToast(String str, int i) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showToast(str, i);
        }
    }

    @Override
    public void showUserListFragment() {

        MeetingEngineStaticHelper.checkNotificationPermissionAndShowTips(this);
    }

    @Override
    public void showUserListFragment(int i) {

        MeetingEngineStaticHelper.showUserListFragmentByIndex(this, i);

    }

    @Override
    public void showUserListFragmentByPop(int i) {

        MeetingEngineStaticHelper.showUserListFragmentByPop(this, i);


    }

    @Override
    public void showVpControlFragment() {

        MeetingEngineStaticHelper.hideAllPanelFragment(this);
    }

    @Override
    public void showWarnHowling() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showWarnHowling();
        }
    }

    @Override
    public void showYunRecordFragment() {

        MeetingEngineStaticHelper.hideTopBackBt(this);
    }

    public boolean startForeground() {
        return TvJoinHelper.isTvJoinSupported(this);
    }

    @Override
    public boolean startForeground(Service service) {
        if (mDispatcherPlugin != null) {
            return mDispatcherPlugin.startForeground(service);
        }
        return false;
    }

    public boolean startForeground(Service service, Integer num) {
        return TvJoinHelper.onTvServiceStarted(this, service, num);
    }

    /**
     * A null url falls back to mMeetingUrl. An empty string is passed through unchanged. Nothing
     * happens if the action proxy has not been set.
     */
    @Override
    public void startMeeting(String url) {
        LogHelper2.logConcat("startMeeting() called with: url = [", url, "]", TAG);

        if (mMeetingActionProxy != null) {
            mMeetingActionProxy.startMeeting(url == null ? mMeetingUrl : url);
        }
    }

    @Override
    public void startScreenShare() {
        if (mScreenSharePlugin != null) {
            mScreenSharePlugin.startScreenShare();
        }
    }

    @Override
    public void startScreenShareFreeReport() {
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.startScreenShareFreeReport();
        }
    }

    @Override
    public void stopScreenShare() {
        if (mScreenSharePlugin != null) {
            mScreenSharePlugin.stopScreenShare();
        }
    }

    @Override
    public void stopScreenShareFreeReport() {
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.stopScreenShareFreeReport();
        }
    }

    @Override
    public void switchAudioRoute(int i) {

    }

    @Override
    public void switchAudioRouteForLocal(int i) {

        RtcBusStateHelper.onRtcBusStatus(this, i);

    }

    @Override
    public void switchAudioStatus(boolean bool, int i, boolean bool2) {

    }

    @Override
    public void switchAudioStatusForLocal(boolean bool, boolean bool2) {

        RtcBusStateHelper.updateRtcAudioState(this, bool, bool2);

    }

    @Override
    public void switchCameraStatus(boolean bool, int i) {

    }

    @Override
    public void switchMicroPhoneStatus(boolean bool, int i, boolean bool2) {

    }

    @Override
    public void switchMicroPhoneStatusForLocal(boolean bool, boolean bool2) {

        RtcBusStateHelper.updateRtcVideoState(this, bool, bool2);


    }

    @Override
    public void switchSpeakerStatus(boolean bool, int i) {

    }

    @Override
    public void switchSpeakerStatusForLocal(boolean bool) {

        RtcBusStateHelper.setRtcBusMuted(this, bool);
    }

    @Override
    public void topAndDownViewAnim(boolean bool) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.topAndDownViewAnim(bool);
        }
    }

    @Override
    public void tvJoinResult(TvJoinResult tvJoinResult) {
        TvJoinHelper.onTvJoinResult(this, tvJoinResult);
    }

    @Override
    public void unRegisterIMCtrlCallBacks(IMeetingIMCtrlCallBack iMeetingIMCtrlCallBack) {

    }

    @Override
    public void unRegisterRtcCallBack(IMeetingRtcCtrlCallBack iMeetingRtcCtrlCallBack) {

    }

    @Override
    public void unRegisterSocketCallBack(MeetingSocketCallBackAdapter meetingSocketCallBackAdapter) {

    }

    @Override
    public void updateDocTimeView(String str) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateDocTimeView(str);
        }
    }

    @Override
    public void updateHostChangePanel() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateHostChangePanel();
        }
    }

    /**
     * The local data store is always updated first, whatever fromType is. Only fromType 0 also
     * uploads the status over the WSS controller; any other value stays local. A missing WSS
     * controller silently skips the upload while the local state still changes.
     */
    @Override
    public void updateLocalAudioStatus(int status, int fromType) {
        LogUtil.d(TAG, "updateLocalAudioStatus() called with: status = [" + status + "], fromType = [" + fromType + "]");

        DataEngine.INSTANCE.getDataHelper().setLocalUserAudioStatus(status, fromType);
        if (fromType == 0 && mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.uploadAudioStatus(status);
        }
    }

    /**
     * Same rule as the audio status: always stored locally, and uploaded only when fromType is 0
     * and a WSS controller exists.
     */
    @Override
    public void updateLocalCameraStatus(int status, int fromType) {
        LogUtil.d(TAG, "updateLocalCameraStatus() called with: status = [" + status + "], fromType = [" + fromType + "]");
        DataEngine.INSTANCE.getDataHelper().setLocalUserCameraStatus(status, fromType);

        if (fromType == 0 && mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.uploadCameraStatus(status);
        }
    }

    /**
     * Same local-then-upload rule, keyed on fromType 0.
     */
    @Override
    public void updateLocalMicPhoneStatus(int status, int fromType) {
        LogUtil.d(TAG, "updateLocalMicPhoneStatus() called with: status = [" + status + "], fromType = [" + fromType + "]");
        DataEngine.INSTANCE.getDataHelper().setLocalUserMicroPhoneStatus(status, fromType);

        if (fromType == 0 && mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.uploadMicStatus(status);
        }
    }

    /**
     * Same local-then-upload rule, keyed on fromType 0.
     */
    @Override
    public void updateLocalSpeakerStatus(int status, int fromType) {
        LogUtil.d(TAG, "updateLocalSpeakerStatus() called with: status = [" + status + "], fromType = [" + fromType + "]");
        DataEngine.INSTANCE.getDataHelper().setLocalUserSpeakerState(status, fromType);

        if (fromType == 0 && mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.uploadSpeakerStatus(status);
        }
    }

    @Override
    public void updateMeetingWarningHint(String str) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateMeetingWarningHint(str);
        }
    }

    @Override
    public void updateMemberCountView(int i, int i2) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateMemberCountView(i, i2);
        }
    }

    /**
     * On reconnect, device states that the local user did not set are re-applied from the meeting
     * view model before the dispatcher hears about the network change. A disconnect (false) skips
     * straight to the dispatcher. getMeetingData() is called without a null check, while
     * getMeetingVM() is checked.
     */
    @Override
    public void updateNetworkConnected(boolean bool) {
        if (bool) {
            // Microphone and speaker both take the view model's single audio status with fromType
            // 1, so they are stored locally and not uploaded.
            if (!getMeetingData().isLocalUsedAudioDevice() && getMeetingVM() != null) {
                int audioStatus = getMeetingVM().getAudioStatus();
                updateLocalMicPhoneStatus(audioStatus, 1);
                updateLocalSpeakerStatus(audioStatus, 1);
            }
            // Camera status is re-applied with fromType 1, so it is stored locally and not
            // uploaded.
            if (!getMeetingData().isLocalUsedCameraDevice() && getMeetingVM() != null) {
                updateLocalCameraStatus(getMeetingVM().getCameraStatus(), 1);
            }
        }
        // Runs on every network change, connected or not, after any state re-apply above.
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateNetworkConnected(bool);
        }
    }

    @Override
    public void uploadAllLogFiles() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.uploadAllLogFiles();
        }
    }

    @Override
    public void videoFullscreen(boolean bool) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.videoFullscreen(bool);
        }
    }

    /**
     * A selected file is shared through the file-share plugin. After destroyMeeting() the
     * selection is dropped.
     */
    public void wordSelected(MeetingGetInfoResponse.MeetingFile meetingFile) {
        if (mFileSharePlugin != null) {
            mFileSharePlugin.startShare(meetingFile);
        }
    }

    /** The engine-interface form (a file picked in the page): shared the same way. */
    @Override
    public void wordSelected(cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse.MeetingFile file) {
        if (file != null) {
            MeetingGetInfoResponse.MeetingFile meetingFile = new MeetingGetInfoResponse.MeetingFile();
            meetingFile.fileId = file.fileId;
            meetingFile.fileType = file.fileType;
            wordSelected(meetingFile);
        }
    }

    /**
     * Always starts with the stored mMeetingUrl. Use startMeeting(String) to pass a different one.
     */
    @Override
    public void startMeeting() {
        LogUtil.d(TAG, "startMeeting() called");
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy.startMeeting(mMeetingUrl);
        }

    }

    /**
     * Does nothing until a subclass supplies mMeetingActionProxy.
     */
    @Override
    public void joinMeeting() {
        LogUtil.d(TAG, "joinMeeting() called");
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy.joinMeeting();
        }
    }

    /**
     * Goes straight to ToastUtil without any plugin, so it still shows after destroyMeeting(). The
     * String overload needs the dispatcher.
     */
    public void showToast(@StringRes int res) {
        ToastUtil.showCenterToast(res);
    }
}
