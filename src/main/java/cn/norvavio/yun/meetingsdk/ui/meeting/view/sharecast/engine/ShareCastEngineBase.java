/*
 * Implements the meeting-engine interface for a share-cast session by passing each call on to
 * plugins built in the constructor. Most view, layout and notification calls go to the dispatcher
 * plugin, button clicks go to the click plugin, and screen sharing, fees reporting and file
 * sharing each go to their own plugin; other calls go to static helpers. Subclasses assign the RTC
 * controller, websocket controller, action proxy, user agent and URL, then call setPlugin to hand
 * them to the plugins and initView to give the plugins the view manager. Every plugin call is
 * null-guarded, so after destroyMeeting clears plugins the same calls are skipped or return
 * defaults. Local device status changes are stored in the shared DataEngine and uploaded over the
 * websocket only when they arrive with fromType 0.
 */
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
 * Declared abstract. It never assigns the RTC and websocket controllers, action proxy, user agent
 * or URL, so a subclass must set them before the calls that depend on them do anything.
 */
public abstract class ShareCastEngineBase implements IMeetingEngine {
    /**
     * Protected and static, so subclasses log under this same tag unless they declare their own.
     */
    protected static final String TAG = "ShareCastEngineBase";
    /**
     * Nothing in this class assigns it. Until a subclass does, getRtcCtrl returns null and the
     * stream-mute bus methods return -1.
     */
    protected IMeetingRtcCtrl mMeetingRtcCtrl;
    /**
     * Assigned outside this class. setPlugin copies it into six plugins, and the
     * updateLocal*Status methods upload through it only when it is non-null and fromType is 0.
     */
    protected IMeetingWSSCtrl mMeetingWSSCtrl;
    /**
     * Receives most view, layout and notification calls. destroyMeeting sets it to null, after
     * which every guarded call is skipped and the getters fall back to false, 0 or null.
     */
    protected MeetingEngineDispatcherPlugin mDispatcherPlugin;
    /**
     * Target of the onClick* handlers and of enterContentShareItem; destroyMeeting clears it the
     * same way as the dispatcher.
     */
    protected MeetingEngineClickPlugin mClickHandlerPlugin;
    /**
     * Handles starting and stopping screen share, token renewal and the screen-token request;
     * destroyMeeting clears it.
     */
    protected MeetingEngineScreenPlugin mScreenSharePlugin;
    protected MEPushStreamCountPlugin mePushStreamCountPlugin;
    protected MEFoldScreenPlugin foldScreenPlugin;
    /**
     * Handles the free-usage reports for camera, microphone and screen share. destroyMeeting calls
     * its destroyFreeReport but leaves the reference set.
     */
    protected MEFeesReportPlugin mFeesReportPlugin;
    /**
     * Built with the virtual-document flag from isCreateVirtualDocMeeting and exposed through
     * getFileSharePlugin, which returns null once destroyMeeting has cleared it.
     */
    protected FileSharePlugin mFileSharePlugin;
    /**
     * Target of createMeeting, joinMeeting and both startMeeting forms; each of those does nothing
     * while this field is null.
     */
    protected MeetingActionProxy mMeetingActionProxy;
    protected MeetingRtcAdapter mMeetingRtcAdapter;
    /**
     * Read by isCreateVirtualDocMeeting during construction, which is why the constructor stores
     * it before building any plugin.
     */
    protected ShareCastParams mShareCastParams;
    /**
     * The user agent and URL reach the plugins only through setPlugin, so they must be set before
     * it runs. The startMeeting forms also read the URL directly.
     */
    protected String mMeetingUA;
    protected String mMeetingUrl;
    protected String mWpsSid;


    /**
     * True only for a created meeting that is not a screen share. For example, isCreateMeeting
     * true with isShareScreen false gives true, while null params, or isShareScreen true, gives
     * false.
     */
    private boolean isCreateVirtualDocMeeting() {

        return mShareCastParams != null && mShareCastParams.isCreateMeeting() && !mShareCastParams.isShareScreen();
    }

    /**
     * Each plugin gets the same activity, cast view, fragment manager and web callback, plus this
     * engine as its back-reference. Because this escapes during construction, a plugin that calls
     * back from its own constructor sees subclass fields still unset. No controller, URL or view
     * manager reaches the plugins here; that is left to setPlugin and initView.
     */
    public ShareCastEngineBase(FragmentActivity fragmentActivity, ShareCastMainView shareScreenMainView,
                               FragmentManager fragmentManager, IWebMeetingCallback webMeetingCallback, ShareCastParams shareCastParams) {
        // Must come first, because the file-share plugin built below reads it through
        // isCreateVirtualDocMeeting.
        mShareCastParams = shareCastParams;

        mDispatcherPlugin = new MeetingEngineDispatcherPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);
        mClickHandlerPlugin = new MeetingEngineClickPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);

        mScreenSharePlugin = new MeetingEngineScreenPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);
        mePushStreamCountPlugin = new MEPushStreamCountPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);
        foldScreenPlugin = new MEFoldScreenPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);
        mFeesReportPlugin = new MEFeesReportPlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback);
        // The flag is evaluated once here and passed as a boolean value, so later changes to the
        // params do not change what the plugin was built with.
        mFileSharePlugin = new FileSharePlugin(fragmentActivity, this, shareScreenMainView, fragmentManager, webMeetingCallback, isCreateVirtualDocMeeting());

    }

    /**
     * Forwards the list to the dispatcher plugin; the list is dropped if the dispatcher has
     * already been destroyed.
     */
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

    /**
     * The grant result goes to the static helper together with this engine; this class keeps no
     * permission state of its own.
     */
    @Override
    public void audioPermissionGrantedOrRefuse(Boolean granted) {

        MeetingEngineStaticHelper.audioPermissionGrantedOrRefuse(this, granted);
    }


    @Override
    public void autoSetLandScape() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.autoSetLandScape();
        }
    }

    /**
     * Empty in this base. Since the class is abstract, a subclass may override it to subscribe the
     * stream.
     */
    @Override
    public void autoSubScribeRemoteScreenShareStream(MeetingUserBean meetingUserBean) {

    }

    @Override
    public void checkNotificationPermissionAndShowTips() {

        MeetingEngineStaticHelper.closeCoverMeetingPageFragment(this);

    }

    /**
     * Always reports that the route count is not over, whatever the arguments, so no error dialog
     * is shown from this base.
     */
    @Override
    public boolean checkRtcSessionRouteNumOver(boolean showErrorDialog, int remoteUserAgoraID, int type) {

        return false;
    }

    /**
     * Returns false both when the app is missing and when the dispatcher is gone, so callers
     * cannot tell the two apart.
     */
    @Override
    public boolean checkThirdAppInstalled(String packageName) {
        if (mDispatcherPlugin != null) {
            return mDispatcherPlugin.checkThirdAppInstalled(packageName);
        }

        return false;
    }


    @Override
    public void closeAllPanelFragment() {

        MeetingEngineStaticHelper.dismissSharePanel(this);
    }

    /**
     * The close, open, start, stop and destroy free-report calls all go to the fees-report plugin.
     * It stays set after destroyMeeting, so these calls keep reaching it.
     */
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

    /**
     * Empty here, so this base opens no IM connection and has none to close.
     */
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
    public void copyToClipboard(String text) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.copyToClipboard(text);
        }
    }

    /**
     * Logs the call, then asks the action proxy to create the meeting; nothing is created while
     * the proxy is unset.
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
     * Tears down the dispatcher, click, screen-share and file-share plugins in that order and
     * clears each reference, so any later engine call routed to them hits its null guard. The
     * fees-report plugin is only told to destroy its report and keeps its reference.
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

        // Runs after the other plugins are cleared. It depends only on mFeesReportPlugin, which
        // this method leaves set.
        destroyFreeReport();
    }

    @Override
    public void destroyMeetlessMobileWebView() {

        MeetingEngineStaticHelper.reConnectedWebsocket(this);
    }

    @Override
    public void dismissFragment(String tag) {

        MeetingEngineStaticHelper.setAudioDevice(this, tag);

    }

    @Override
    public void dismissSharePanel() {

        MeetingEngineStaticHelper.resetData(this);


    }

    @Override
    public void docFullscreen(boolean fullscreen) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.docFullscreen(fullscreen);
        }
    }

    @Override
    public void enableAIDeNoise(boolean enable) {

        MeetingEngineStaticHelper.keepScreenOn(this, enable);
    }

    @Override
    public void enterContentShareItem() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.enterContentShareItem();
        }
    }

    /**
     * Empty in this base. The URL, sid and user agent passed in are not stored, so setPlugin keeps
     * whatever mMeetingUrl and mMeetingUA already hold.
     */
    @Override
    public void enterMeeting(String meetingUrl, String wpsSid, String ua) {


    }

    @Override
    public void evaluateJavascript(String script) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.evaluateJavascript(script);
        }
    }

    /**
     * Empty here, like leaveMeeting, joinRtcChannel and leaveRtcChannel below, so none of them
     * changes channel or meeting state in this base.
     */
    @Override
    public void finishMeeting() {

    }

    /**
     * Acts only on tablets. On a phone it returns before the dispatcher is reached, whatever
     * isFullScreen is.
     */
    @Override
    public void fullScreenMeetingView(boolean isFullScreen) {
        if (!MeetingSDKApp.getInstance().isPad()) {
            return;
        }

        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.fullScreenMeetingView(isFullScreen);
        }
    }

    /**
     * Returns 0 when the dispatcher is gone, which callers cannot tell apart from an empty
     * battery.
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
     * May return null after destroyMeeting, so callers must check the result.
     */
    @Override
    public FileSharePlugin getFileSharePlugin() {
        return mFileSharePlugin;
    }

    /**
     * This base exposes no IM controller; every call returns null.
     */
    @Override
    public IMeetingIMCtrl getIMCtrl() {

        return null;
    }

    /**
     * Both plugin getters ask the static helper for the plugin instead of holding a field, so the
     * result depends entirely on what the helper returns for this engine.
     */
    @Override
    public MeetingAISummaryPlugin getMeetingAISummaryPlugin() {

        return MeetingEngineStaticHelper.getMeetingAISummaryPlugin(this);
    }

    @Override
    public MeetingCaptionsPlugin getMeetingCaptionsPlugin() {

        return MeetingEngineStaticHelper.getMeetingCaptionsPlugin(this);
    }

    /**
     * Null until a subclass assigns mMeetingRtcCtrl.
     */
    @Override
    public IMeetingRtcCtrl getRtcCtrl() {
        return mMeetingRtcCtrl;
    }

    /**
     * Null when the dispatcher is gone, as with getWebViewHandler below.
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

    /**
     * The duration value is ignored; the method is empty in this base.
     */
    @Override
    public void handleMeetingDurationFree(long j) {

    }


    /**
     * The remote switch request goes to the dispatcher unchanged; it is dropped after
     * destroyMeeting.
     */
    @Override
    public void handleRTCUserSwitchNotification(RemoteAVOptBean remoteAVOptBean) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.handleRTCUserSwitchNotification(remoteAVOptBean);
        }
    }

    @Override
    public void handlerLeaveMeeting(CombUser combUser, int status) {

        MeetingEngineStaticHelper.handlerLeaveMeeting(this, combUser, status);

    }

    @Override
    public boolean handlerSpeakerRouteForFoldScreen() {


        return false;
    }


    /**
     * Multi-device notifications are ignored in this base, whatever bizType says.
     */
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

    /**
     * Empty, so this base creates no controllers; the controller fields stay as a subclass sets
     * them.
     */
    @Override
    public void initCtrollers() {

    }


    /**
     * Gives the same view manager to six plugins. Call it after construction and before any
     * view-related call, because the plugins built in the constructor start without a manager.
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


    /**
     * Returns false once the dispatcher is gone, so a destroyed engine always reports not full
     * screen.
     */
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


    /**
     * Returns false without a dispatcher, so a destroyed engine reports no network even when the
     * device is online.
     */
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


    /**
     * The fragment tag is checked by the static helper; this class keeps no fragment registry of
     * its own.
     */
    @Override
    public boolean isShowFragment(String tag) {

        return MeetingEngineStaticHelper.isShowFragment(this, tag);
    }


    /**
     * The meeting info is not read. The only effect is initialising the fees-report plugin, and
     * only if it still exists.
     */
    @Override
    public void joinMeeting(CreateMeetingInfo createMeetingInfo) {
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.init();
        }
    }


    /**
     * Hands the RTC info to the static helper together with this engine; this class stores none of
     * it.
     */
    @Override
    public void joinMeetingCore(RtcDetailInfoBus.RtcInfo rtcInfo) {
        MeetingEngineStaticHelper.joinMeetingCore(this, rtcInfo);
    }


    @Override
    public void joinRtcChannel() {

    }


    /**
     * Returns false when the dispatcher is gone, so no landscape switch is requested after
     * teardown.
     */
    @Override
    public boolean judgeCurrentShareFileNeedScreenLand() {
        if (mDispatcherPlugin != null) {
            return mDispatcherPlugin.judgeCurrentShareFileNeedScreenLand();
        }

        return false;
    }


    /**
     * Always returns 0 and leaves no channel.
     */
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


    /**
     * The avatar, target view and size go to the static helper unchanged; loading happens there.
     */
    @Override
    public void loadImage(String avatar, ImageView imageView, int avatarSize) {
        MeetingEngineStaticHelper.loadImage(this, avatar, imageView, avatarSize);
    }

    /**
     * Logout and meetingClose below reach the dispatcher only while it exists; after
     * destroyMeeting they do nothing.
     */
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


    /**
     * Both remote-mute methods are empty here, so a cast in this base never mutes a single remote
     * stream by uid or stream id.
     */
    @Override
    public void muteUserRemoteAudioStream(int agoraUid, boolean mute) {

    }

    @Override
    public void muteUserRemoteVideoStream(int streamId, boolean mute) {

    }

    /**
     * The route value is passed to the dispatcher without being checked or stored here.
     */
    @Override
    public void notifyAudioRouteChanged(int routing) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyAudioRouteChanged(routing);
        }
    }

    /**
     * The sync flag goes to the dispatcher; this class does not remember it.
     */
    @Override
    public void notifyFileDisplaySync(boolean sync) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyFileDisplaySync(sync);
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

    /**
     * The by-type forms pass userType through unchanged; the forms without a type take only the
     * status. Both go to the dispatcher.
     */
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

    /**
     * Takes the websocket-package meeting bean, written with its full name because the
     * server-package MeetingGetInfoResponse is the one imported.
     */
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

    /**
     * Returns false when the dispatcher is gone, so a destroyed engine reports no share open.
     */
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

    /**
     * The isFromServer flag is ignored; both forms take the same path and give the same result.
     */
    @Override
    public int muteLocalAudioStreamBus(boolean mute, boolean isFromServer) {
        return muteLocalAudioStreamBus(mute);
    }

    /**
     * Same pattern as the audio form: returns the controller's result, or -1 when no RTC
     * controller has been set.
     */
    @Override
    public int muteLocalVideoStreamBus(boolean mute) {
        return mMeetingRtcCtrl != null ? mMeetingRtcCtrl.muteLocalVideoStream(mute) : -1;
    }

    /**
     * Returns -1 without an RTC controller, so callers can tell a missing controller from the
     * controller's own result codes.
     */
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
        // A closing share (false) leaves the current view as it is; only true switches views.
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

    /**
     * The fragment tag, type and payload go to the dispatcher unchanged; the payload is not
     * inspected here.
     */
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
    public void notifyLocalAudioVolumeChanged(int volume) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyLocalAudioVolumeChanged(volume);
        }
    }

    /**
     * The remaining time is forwarded as given; handleMeetingDurationFree, by contrast, ignores
     * its value.
     */
    @Override
    public void notifyMeetingRemainingTime(long j) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyMeetingRemainingTime(j);
        }

    }

    /**
     * Both the old and the new PDF mode go to the dispatcher; this class keeps neither.
     */
    @Override
    public void notifyPDFShareModeChange(int oldMode, int newMode) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyPDFShareModeChange(oldMode, newMode);
        }
    }

    @Override
    public void notifyReJoinChannel() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyReJoinChannel();
        }
    }

    @Override
    public void notifyWPPShareModeChange(int mode) {

        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.notifyWPPShareModeChange(mode);
        }

    }

    @Override
    public void onClickAccept() {

        MeetingEngineStaticHelper.sendStartMeetingTV(this);

    }

    /**
     * Back, camera, copy-code, minimise, microphone, end-meeting, scan, share and speaker clicks
     * all go to the click plugin and are dropped once destroyMeeting has cleared it.
     */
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
    public void onClickCancel(int cancel) {

        MeetingEngineStaticHelper.setApplyTips(this, cancel);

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
    public void onClickShare(String shareType) {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickShare(shareType);
        }
    }

    @Override
    public void onClickShareDoc() {
        if (mClickHandlerPlugin != null) {
            mClickHandlerPlugin.onClickShareDoc();
        }
    }

    /**
     * Returns false when the click plugin is gone, so callers see the same result as a refused
     * share.
     */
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
    public void postOrientationMode(int pos) {

        MeetingEngineStaticHelper.setSpeakApplyTips(this, pos);

    }

    /**
     * The renewed token goes to the screen-share plugin; it is lost if that plugin was cleared by
     * destroyMeeting.
     */
    @Override
    public void reNewScreenShareAgoraToken(String token) {
        if (mScreenSharePlugin != null) {
            mScreenSharePlugin.reNewScreenShareAgoraToken(token);
        }
    }

    /**
     * Callbacks registered here are not stored, so this base never calls them. The matching
     * unregister methods are empty as well.
     */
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

    /**
     * Forwarded to the dispatcher only while it exists.
     */
    @Override
    public void resetFullScreenHandler() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.resetFullScreenHandler();
        }
    }

    /**
     * Empty, like resetShareStatus below, so neither resets anything in this base.
     */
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

    /**
     * The warning code is passed to the dispatcher without being interpreted here.
     */
    @Override
    public void rtcWarning(int warning) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.rtcWarning(warning);
        }
    }

    @Override
    public void screenShareFullscreen(boolean isFullscreen) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.screenShareFullscreen(isFullscreen);
        }
    }

    @Override
    public void screenShareSwitchStatus(boolean checked) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.screenShareSwitchStatus(checked);
        }
    }

    /**
     * The send*Switch methods and sendMeetingHangupCancelMsg are empty in this base, so none of
     * them sends a message from here.
     */
    @Override
    public void sendAudioSwitch(MeetingUserBean meetingUserBean, boolean isAudioOpen) {

    }

    @Override
    public void sendCameraSwitch(MeetingUserBean meetingUserBean) {

    }

    @Override
    public void sendLayoutSwitch(MeetingUserBean meetingUserBean, int layoutMode) {

    }

    @Override
    public void sendMeetingHangupCancelMsg() {

    }

    @Override
    public void sendMicSwitch(MeetingUserBean meetingUserBean, boolean isMicrophoneOpen) {

    }

    /**
     * Not part of the interface. Returns false when the screen-share plugin is gone, otherwise the
     * plugin's own result.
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
    public void setApplyTips(int applyTips) {

        MeetingEngineStaticHelper.hideNetStatusTip(this, applyTips);
    }


    /**
     * The device setters are empty here, so device ids passed in are neither stored nor applied.
     */
    @Override
    public void setAudioCameraDevice(String cameraDeviceId) {

    }

    @Override
    public void setAudioDevice(String deviceId) {

    }

    @Override
    public void setCameraDevice(String deviceId) {

    }


    @Override
    public void setChatBubbleViewVisible(boolean visible) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setChatBubbleViewVisible(visible);
        }

    }

    /**
     * Layout data and position are ignored in this base.
     */
    @Override
    public void setLayoutMode(String modeData, int viewPosition) {

    }

    @Override
    public void setMeetingLeaveViewVisible(boolean visible) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setMeetingLeaveViewVisible(visible);
        }
    }

    @Override
    public void setPadScreenLandscape(boolean isLandscape) {

        MeetingEngineStaticHelper.enableAIDeNoise(this, isLandscape);

    }

    /**
     * Copies the websocket controller, user agent and URL into the same six plugins that initView
     * covers. Each plugin receives the values held when this runs, so call it after a subclass has
     * assigned those fields and again whenever it reassigns them. A null field is passed on as
     * null.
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
    public void setScreenLandscape(boolean isLandscape) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setScreenLandscape(isLandscape);
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setScreenOrientation(orientation);
        }
    }

    /**
     * The share uid goes to the fees-report plugin, not to the screen-share plugin.
     */
    @Override
    public void setShareScreenUid(int uid) {
        if (mFeesReportPlugin != null) {
            mFeesReportPlugin.setShareScreenUid(uid);
        }
    }

    @Override
    public void setSpeakApplyTips(int speakApplyTips) {

        MeetingEngineStaticHelper.showNetStatusTip(this, speakApplyTips);
    }

    /**
     * The colour string is passed to the dispatcher as given; no parsing or checking happens here.
     */
    @Override
    public void setStatusBarColor(String colorHex, boolean isDarkIcon) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setStatusBarColor(colorHex, isDarkIcon);
        }
    }

    @Override
    public void setStatusBarVisible(boolean visible) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setStatusBarVisible(visible);
        }
    }

    @Override
    public void setSystemUILandFullScreen() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.setSystemUILandFullScreen();
        }
    }


    /**
     * The callback is not stored, so voice-motivate events are not delivered through this base.
     */
    @Override
    public void setVoiceMotivateCb(IMeetingRtcCtrlCallBack iMeetingRtcCtrlCallBack) {

    }

    @Override
    public void shareBarVisibleChange(boolean visible) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.shareBarVisibleChange(visible);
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

    /**
     * The dialog is shown only while the dispatcher exists; after destroyMeeting the listener is
     * never called because no dialog appears.
     */
    @Override
    public void showCommonDialog(String title, String content, String sureText, String cancelText, MeetingCommonDialog.MeetingCommonDialogListener meetingCommonDialogListener, String tag) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showCommonDialog(title, content, sureText, cancelText, meetingCommonDialogListener, tag);
        }
    }

    @Override
    public void showContentForScreen(IRecyclerItemType iRecyclerItemType, Context context) {

        MeetingEngineStaticHelper.showContentForScreen(this, iRecyclerItemType, context);
    }

    /**
     * Only the Context overload does anything; this String overload is empty here.
     */
    @Override
    public void showContentForScreen(IRecyclerItemType iRecyclerItemType, String type) {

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
    public void showEnterTip(String message) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showEnterTip(message);
        }
    }

    @Override
    public void showExistErrorView(String meetId, String pwd) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showExistErrorView(meetId, pwd);
        }
    }


    /**
     * The tag and fragment go to the static helper, which decides how the fragment is shown for
     * this engine.
     */
    @Override
    public void showFragment(String tag, Fragment fragment) {

        MeetingEngineStaticHelper.showFragment(this, tag, fragment);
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
    public void showShareStatusBar(boolean show) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showShareStatusBar(show);
        }
    }

    /**
     * Dropped once the dispatcher is gone; the string-resource overload at the end of the class
     * does not depend on it.
     */
    @Override
    public void showToast(String message, int duration) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.showToast(message, duration);
        }
    }

    @Override
    public void showUserListFragment() {

        MeetingEngineStaticHelper.checkNotificationPermissionAndShowTips(this);
    }

    @Override
    public void showUserListFragment(int tab) {

        MeetingEngineStaticHelper.showUserListFragmentByIndex(this, tab);

    }

    @Override
    public void showUserListFragmentByPop(int tab) {

        MeetingEngineStaticHelper.showUserListFragmentByPop(this, tab);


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

    /**
     * This no-argument form and the two-argument form below are not interface methods. Both hand
     * off to TvJoinHelper, whereas the one-argument form goes to the dispatcher.
     */
    public boolean startForeground() {
        return TvJoinHelper.isTvJoinSupported(this);
    }

    /**
     * Returns false when the dispatcher is gone, which callers see the same as a refused start.
     */
    @Override
    public boolean startForeground(Service service) {
        if (mDispatcherPlugin != null) {
            return mDispatcherPlugin.startForeground(service);
        }
        return false;
    }

    /**
     * Passes the service and count to TvJoinHelper along with this engine and returns whatever the
     * helper returns.
     */
    public boolean startForeground(Service service, Integer num) {
        return TvJoinHelper.onTvServiceStarted(this, service, num);
    }

    /**
     * A null url falls back to mMeetingUrl. For example, startMeeting(null) with mMeetingUrl set
     * starts the stored URL, while a non-null url is used as given.
     */
    @Override
    public void startMeeting(String url) {
        LogHelper2.logConcat("startMeeting() called with: url = [", url, "]", TAG);

        if (mMeetingActionProxy != null) {
            mMeetingActionProxy.startMeeting(url == null ? mMeetingUrl : url);
        }
    }

    /**
     * Start and stop go to the screen-share plugin and are skipped after destroyMeeting cleared
     * it.
     */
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

    /**
     * The non-local switch methods that take a fromType are empty here, so only the ForLocal forms
     * change any state.
     */
    @Override
    public void switchAudioRoute(int route) {

    }

    @Override
    public void switchAudioRouteForLocal(int route) {

        RtcBusStateHelper.onRtcBusStatus(this, route);

    }

    @Override
    public void switchAudioStatus(boolean isOpen, int fromType, boolean forceOpenMic) {

    }

    @Override
    public void switchAudioStatusForLocal(boolean isOpen, boolean forceOpenMic) {

        RtcBusStateHelper.updateRtcAudioState(this, isOpen, forceOpenMic);

    }

    @Override
    public void switchCameraStatus(boolean isOpen, int fromType) {

    }

    @Override
    public void switchMicroPhoneStatus(boolean isOpen, int fromType, boolean forceOpenMic) {

    }

    @Override
    public void switchMicroPhoneStatusForLocal(boolean isOpen, boolean forceOpenMic) {

        RtcBusStateHelper.updateRtcVideoState(this, isOpen, forceOpenMic);


    }

    @Override
    public void switchSpeakerStatus(boolean isOpen, int fromType) {

    }

    @Override
    public void switchSpeakerStatusForLocal(boolean isOpen) {

        RtcBusStateHelper.setRtcBusMuted(this, isOpen);
    }

    @Override
    public void topAndDownViewAnim(boolean isShow) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.topAndDownViewAnim(isShow);
        }
    }

    /**
     * The join result goes to TvJoinHelper with this engine; nothing is cached here.
     */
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
    public void updateDocTimeView(String time) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateDocTimeView(time);
        }
    }

    @Override
    public void updateHostChangePanel() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateHostChangePanel();
        }
    }

    /**
     * Stores the status in the shared DataEngine first, whatever fromType is, then uploads it over
     * the websocket only when fromType is 0. For example, status 1 with fromType 1 is stored but
     * not sent. A missing websocket controller skips the upload without error.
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
     * Same store-then-maybe-upload rule as updateLocalAudioStatus, but for the camera, through
     * uploadCameraStatus.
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
     * Same rule for the microphone: always stored, and uploaded through uploadMicStatus only for
     * fromType 0.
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
     * Same rule for the speaker: always stored, and uploaded through uploadSpeakerStatus only for
     * fromType 0.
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
    public void updateMeetingWarningHint(String hint) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateMeetingWarningHint(hint);
        }
    }

    @Override
    public void updateMemberCountView(int oldMemberCount, int newMemberCount) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateMemberCountView(oldMemberCount, newMemberCount);
        }
    }

    /**
     * On reconnect, re-applies the view model's stored statuses for devices the local user is not
     * using, before the dispatcher hears of the change. On disconnect, only the dispatcher is
     * told.
     */
    @Override
    public void updateNetworkConnected(boolean isConnected) {
        if (isConnected) {
            if (!getMeetingData().isLocalUsedAudioDevice() && getMeetingVM() != null) {
                // One audio status feeds both the microphone and the speaker. For example, an
                // audioStatus of 1 calls updateLocalMicPhoneStatus(1, 1) and
                // updateLocalSpeakerStatus(1, 1), and fromType 1 keeps both out of the upload.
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
        // Runs for both connected and disconnected states, after any status re-application above.
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.updateNetworkConnected(isConnected);
        }
    }

    @Override
    public void uploadAllLogFiles() {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.uploadAllLogFiles();
        }
    }

    @Override
    public void videoFullscreen(boolean isFullscreen) {
        if (mDispatcherPlugin != null) {
            mDispatcherPlugin.videoFullscreen(isFullscreen);
        }
    }

    /**
     * Starts sharing the given file through the file-share plugin; nothing happens after
     * destroyMeeting has cleared it.
     */
    public void wordSelected(MeetingGetInfoResponse.MeetingFile meetingFile) {
        if (mFileSharePlugin != null) {
            mFileSharePlugin.startShare(meetingFile);
        }
    }

    /** The engine-interface form (a file picked in the page): shared the same way. */
    @Override
    public void wordSelected(cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse.MeetingFile file) {
        // A null file is ignored. Only fileId and fileType are copied into the new bean; every
        // other field keeps its default before the share starts.
        if (file != null) {
            MeetingGetInfoResponse.MeetingFile meetingFile = new MeetingGetInfoResponse.MeetingFile();
            meetingFile.fileId = file.fileId;
            meetingFile.fileType = file.fileType;
            wordSelected(meetingFile);
        }
    }

    /**
     * Unlike startMeeting(String), always uses the stored URL, which is null if no subclass has
     * set it.
     */
    @Override
    public void startMeeting() {
        LogUtil.d(TAG, "startMeeting() called");
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy.startMeeting(mMeetingUrl);
        }

    }

    /**
     * Unlike joinMeeting(CreateMeetingInfo), this form goes to the action proxy and leaves the
     * fees-report plugin alone.
     */
    @Override
    public void joinMeeting() {
        LogUtil.d(TAG, "joinMeeting() called");
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy.joinMeeting();
        }
    }

    /**
     * Goes straight to ToastUtil instead of the dispatcher, so it still shows a centred toast
     * after destroyMeeting. The other showToast form is dropped once the dispatcher is cleared.
     */
    public void showToast(@StringRes int res) {
        ToastUtil.showCenterToast(res);
    }
}
