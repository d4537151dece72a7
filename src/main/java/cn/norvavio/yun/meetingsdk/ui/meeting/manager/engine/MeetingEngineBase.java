/*
 * Serves as the shared base of the meeting engine: the constructor builds six plugins, and nearly
 * every engine call is routed to one of them under a null check. The controller fields, the proxy,
 * the UA and the URL are null when the plugins are built, so setPlugin must run after they are
 * assigned to hand them to five of the plugins. initView gives the view manager to every plugin
 * still set, and doAction starts the screen-share plugin. destroyMeeting destroys and nulls the
 * dispatcher, click and TV plugins; destroyData stops the RTC-bus and screen-share plugins. Calls
 * routed to a nulled plugin do nothing, and queries then return fallbacks such as false, null, -1
 * or 0. Local device statuses are written to the shared DataEngine and uploaded over the WSS
 * controller only when fromType is 0.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.app.Service;

import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingsdk.bean.RemoteAVOptBean;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingbase.util.FastActionLimitHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsFullScreenFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.subscribe.IDynaSubScribeCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MEFoldScreenPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingEngineClickPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingEngineDispatcherPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingEnginePluginBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingEngineRtcBusPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingEngineScreenPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingEngineTvPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.EnginePluginType;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.util.List;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;

/**
 * 会议过程中的核心类，负责创建、进入、退出会议等操作
 **/

public abstract class MeetingEngineBase implements IMeetingEngine {

    //内含Business Ctrl
    public String mWpsSid;
    /**
     * setPlugin hands this value to the dispatcher, click, TV, RTC-bus and screen-share plugins,
     * together with mMeetingUrl, the action proxy and the RTC and WSS controllers; the fold-screen
     * plugin receives none of them.
     */
    public String mMeetingUA;
    public String mMeetingUrl;
    /**
     * setPlugin passes whatever this field holds at the moment it runs; a later reassignment
     * reaches the plugins only if setPlugin runs again.
     */
    public MeetingActionProxy mMeetingActionProxy;
    /**
     * Besides being handed to the plugins, this controller supplies the service that the
     * no-argument startForeground promotes.
     */
    public IMeetingRtcCtrl mMeetingRtcCtrl;
    /**
     * The four updateLocal...Status(status, fromType) methods use this controller to upload
     * changes. When it is null, those methods still store the status but skip the upload.
     */
    public IMeetingWSSCtrl mMeetingWSSCtrl;
    public IMeetingIMCtrl mMeetingIMCtrl;
    /**
     * Most forwards in this class target this plugin. Once destroyMeeting sets it to null, those
     * forwards do nothing and the queries return their fallbacks of false, null or 0.
     */
    public MeetingEngineDispatcherPlugin mDispatcherPlugin;
    /**
     * Receives the button callbacks. destroyMeeting nulls it along with the dispatcher.
     */
    public MeetingEngineClickPlugin mClickHandlerPlugin;
    /**
     * Receives initCtrollers, the TV refresh and tag calls, and a notice after each local audio or
     * video status update. destroyMeeting nulls it.
     */
    public MeetingEngineTvPlugin mTvPlugin;
    /**
     * Handles stream muting and device switching. destroyMeeting leaves it set, so the -1 results
     * of the mute methods appear only when this field holds no plugin.
     */
    public MeetingEngineRtcBusPlugin mRtcBusPlugin;
    /**
     * doAction starts this plugin and destroyData stops it. It stays set through destroyMeeting,
     * so the screen-share forwards keep reaching it.
     */
    public MeetingEngineScreenPlugin mScreenSharePlugin;
    /** Fold-screen speaker route and relayout; made in the constructor like the five above. */
    protected MEFoldScreenPlugin foldScreenPlugin;
    /** Set by the subclass when it builds its controllers. */
    protected IDynaSubScribeCtrl mDynaSubScribeCtrl;

    public static final String TAG = "MeetingEngine";
    /** Which session this engine runs: a meeting or one of the call kinds. */
    public final EnginePluginType mPluginType;

    /**
     * Gives the same view manager to each plugin that is still set. After destroyMeeting, only the
     * RTC-bus, screen-share and fold-screen plugins receive it, because the other three fields are
     * then null.
     */
    @Override
    public void initView(MeetingViewManager meetingView) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.setMeetingViewManager(meetingView);
        }
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.setMeetingViewManager(meetingView);
        }
        if (null != mTvPlugin) {
            mTvPlugin.setMeetingViewManager(meetingView);
        }
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.setMeetingViewManager(meetingView);
        }
        if (null != mScreenSharePlugin) {
            mScreenSharePlugin.setMeetingViewManager(meetingView);
        }
        if (null != foldScreenPlugin) {
            foldScreenPlugin.setMeetingViewManager(meetingView);
        }
    }

    /**
     * Each plugin gets the same four arguments and this engine. The engine reference is handed out
     * before any subclass constructor body runs, while the proxy, controllers, UA and URL are
     * still null.
     */
    public MeetingEngineBase(EnginePluginType pluginType, FragmentActivity activity, IMeetingMainView meetingMainView,
                             FragmentManager fragmentManager, IWebMeetingCallback iWebMeetingCallback) {
        // Assigned first and final, so the session kind cannot change after construction.
        mPluginType = pluginType;
        mDispatcherPlugin = new MeetingEngineDispatcherPlugin(activity, this, meetingMainView, fragmentManager, iWebMeetingCallback);
        mClickHandlerPlugin = new MeetingEngineClickPlugin(activity, this, meetingMainView, fragmentManager, iWebMeetingCallback);
        mTvPlugin = new MeetingEngineTvPlugin(activity, this, meetingMainView, fragmentManager, iWebMeetingCallback);
        mRtcBusPlugin = new MeetingEngineRtcBusPlugin(activity, this, meetingMainView, fragmentManager, iWebMeetingCallback);
        mScreenSharePlugin = new MeetingEngineScreenPlugin(activity, this, meetingMainView, fragmentManager, iWebMeetingCallback);
        // Apart from initView, this class only builds this plugin; setPlugin, destroyMeeting and
        // destroyData leave it untouched.
        foldScreenPlugin = new MEFoldScreenPlugin(activity, this, meetingMainView, fragmentManager, iWebMeetingCallback);
    }

    /** The screen-share plugin starts listening for share tokens and share data once the view exists. */
    @Override
    public void doAction() {
        // Nothing here records that listening has started, so each call reaches onCreateViewed
        // again.
        if (null != mScreenSharePlugin) {
            mScreenSharePlugin.onCreateViewed();
        }
    }

    /**
     * Stops the RTC-bus and screen-share plugins, which destroyMeeting leaves in place; they stay
     * set, so their forwards keep working. Safe to call more than once.
     */
    @Override
    public void destroyData() {
        // The order relative to destroyMeeting does not matter, because the two methods act on
        // different sets of plugins.
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.onDestroy();
        }
        if (null != mScreenSharePlugin) {
            mScreenSharePlugin.onDestroy();
        }
    }

    @Override
    public void showCaptionsFullScreenFragment() {
        // If FastActionLimitHelper reports a fast repeat for this key, the method returns before
        // any fragment is built.
        if (FastActionLimitHelper.isFastDo("showCaptionsFullScreenFragment")) {
            return;
        }
        // The class name is the tag for both showing and dismissing, so the dismiss listener
        // removes by the same tag the fragment was shown with.
        final String tag = CaptionsFullScreenFragment.class.getName();
        CaptionsFullScreenFragment fragment = new CaptionsFullScreenFragment(this);
        fragment.setDismissListener(dialog -> dismissFragment(tag));
        showFragment(tag, fragment);
    }

    /** Brings the service the RTC controller runs in to the foreground; false when there is none. */
    public boolean startForeground() {
        // Either a missing controller or a null service gives false without reaching the service
        // overload.
        Service service = null != mMeetingRtcCtrl ? mMeetingRtcCtrl.getForegroundService() : null;
        // The one-argument overload forwards to the dispatcher, so this also returns false once
        // destroyMeeting has cleared it.
        return null != service && startForeground(service);
    }

    @Override
    public void ShowOverMemberNumControlPanel(List<IdName> top3IdNames) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.ShowOverMemberNumControlPanel(top3IdNames);
        }
    }

    @Override
    public void fullScreenMeetingView(boolean isFullScreen) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.fullScreenMeetingView(isFullScreen);
        }
    }

    @Override
    public boolean judgeCurrentShareFileNeedScreenLand() {
        // Short-circuits to false without a dispatcher, so a torn-down engine reports that no
        // landscape switch is needed.
        return null != mDispatcherPlugin && mDispatcherPlugin.judgeCurrentShareFileNeedScreenLand();
    }

    @Override
    public void notifyFileLoaded() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.notifyFileLoaded();
        }
    }

    @Override
    public void tvJoinResult(TvJoinResult tvJoinResult) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.tvJoinResult(tvJoinResult);
        }
    }

    @Override
    public void notifyDataUpdate(String fragmentTag, String type, Object data) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.notifyDataUpdate(fragmentTag, type, data);
        }
    }

    @Override
    public void initCtrollers() {
        // Only the TV plugin receives this call; the other plugins get their controllers from
        // setPlugin.
        if (null != mTvPlugin) {
            mTvPlugin.initCtrollers();
        }
    }

    /**
     * 设置插件功能
     */
    public void setPlugin() {
        // Each of the five plugins receives the same five values in the same order. A field that
        // is still null when this runs reaches the plugins as null. The fold-screen plugin is not
        // part of this hand-off.
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.setMeetingActionProxy(mMeetingActionProxy);
            mDispatcherPlugin.setMeetingRtcCtrl(mMeetingRtcCtrl);
            mDispatcherPlugin.setMeetingWSSCtrl(mMeetingWSSCtrl);
            mDispatcherPlugin.setMeetingUA(mMeetingUA);
            mDispatcherPlugin.setMeetingUrl(mMeetingUrl);
        }
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.setMeetingActionProxy(mMeetingActionProxy);
            mClickHandlerPlugin.setMeetingRtcCtrl(mMeetingRtcCtrl);
            mClickHandlerPlugin.setMeetingWSSCtrl(mMeetingWSSCtrl);
            mClickHandlerPlugin.setMeetingUA(mMeetingUA);
            mClickHandlerPlugin.setMeetingUrl(mMeetingUrl);
        }
        if (null != mTvPlugin) {
            mTvPlugin.setMeetingActionProxy(mMeetingActionProxy);
            mTvPlugin.setMeetingRtcCtrl(mMeetingRtcCtrl);
            mTvPlugin.setMeetingWSSCtrl(mMeetingWSSCtrl);
            mTvPlugin.setMeetingUA(mMeetingUA);
            mTvPlugin.setMeetingUrl(mMeetingUrl);
        }
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.setMeetingActionProxy(mMeetingActionProxy);
            mRtcBusPlugin.setMeetingRtcCtrl(mMeetingRtcCtrl);
            mRtcBusPlugin.setMeetingWSSCtrl(mMeetingWSSCtrl);
            mRtcBusPlugin.setMeetingUA(mMeetingUA);
            mRtcBusPlugin.setMeetingUrl(mMeetingUrl);
        }
        if (null != mScreenSharePlugin) {
            mScreenSharePlugin.setMeetingActionProxy(mMeetingActionProxy);
            mScreenSharePlugin.setMeetingRtcCtrl(mMeetingRtcCtrl);
            mScreenSharePlugin.setMeetingWSSCtrl(mMeetingWSSCtrl);
            mScreenSharePlugin.setMeetingUA(mMeetingUA);
            mScreenSharePlugin.setMeetingUrl(mMeetingUrl);
        }
    }

    /**
     * 设置横竖屏
     */
    @Override
    public void setScreenOrientation(int screenOrientation) {
        // The int is handed to the dispatcher unchanged; no range check happens here.
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.setScreenOrientation(screenOrientation);
        }
    }

    @Override
    public void setScreenLandscape(boolean landscape) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.setScreenLandscape(landscape);
        }
    }

    /**
     * 设置全面屏将其适配
     */
    @Override
    public void resetFullScreenHandler() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.resetFullScreenHandler();
        }
    }

    @Override
    public void setSystemUILandFullScreen() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.setSystemUILandFullScreen();
        }
    }

    @Override
    public void autoSetLandScape() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.autoSetLandScape();
        }
    }

    /**
     * 注销账号
     */
    @Override
    public void logout() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.logout();
        }
    }

    @Override
    public void showToast(String text, int duration) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.showToast(text, duration);
        }
    }

    @Override
    public void showSelectItemsDialog(List<IdName> items) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.showSelectItemsDialog(items);
        }
    }

    @Override
    public void showCommonDialog(String text, String title, String okName,
                                 String cancelName, MeetingCommonDialog.MeetingCommonDialogListener listener,
                                 String type) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.showCommonDialog(text, title, okName, cancelName, listener, type);
        }
    }

    @Override
    public void showExistErrorView(String text, String buttonText) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.showExistErrorView(text, buttonText);
        }
    }

    @Override
    public void copyToClipboard(String copyText) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.copyToClipboard(copyText);
        }
    }

    @Override
    public boolean checkThirdAppInstalled(String packageName) {
        // Without a dispatcher this returns false, which a caller cannot tell apart from the
        // package being absent.
        if (null != mDispatcherPlugin) {
            return mDispatcherPlugin.checkThirdAppInstalled(packageName);
        }
        return false;
    }

    @Override
    public String getRtcNativeLibraryDir() {
        // Returns null once destroyMeeting has run, so callers must handle a missing directory.
        if (null != mDispatcherPlugin) {
            return mDispatcherPlugin.getRtcNativeLibraryDir();
        }
        return null;
    }

    @Override
    public MeetingWebViewTool.WebViewHandler getWebViewHandler() {
        // Like the directory query, this returns null when the dispatcher is gone.
        if (null != mDispatcherPlugin) {
            return mDispatcherPlugin.getWebViewHandler();
        }
        return null;
    }

    /**
     * 开始会议
     */
    @Override
    public void startMeeting() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.startMeeting();
        }
    }

    /**
     * 退出会议
     */
    @Override
    public void destroyMeeting() {
        // Each of the three plugins is destroyed and then nulled, so a second call finds nothing
        // to do. Every later forward to these plugins becomes a no-op.
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.onDestroy();
            mDispatcherPlugin = null;
        }
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onDestroy();
            mClickHandlerPlugin = null;
        }
        if (null != mTvPlugin) {
            mTvPlugin.onDestroy();
            mTvPlugin = null;
        }
    }

    @Override
    public void viewClear() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.viewClear();
        }
    }

    /**
     * 调用RTC代码
     */

    @Override
    public int muteLocalAudioStreamBus(boolean isBool) {
        // Passes the plugin's int result back unchanged. -1 is the fallback here, in the other two
        // mute methods and in the two-argument overload.
        if (null != mRtcBusPlugin) {
            return mRtcBusPlugin.muteLocalAudioStreamBus(isBool);
        }
        return -1;
    }

    @Override
    public int muteAllRemoteAudioStreamBus(boolean isBool) {
        if (null != mRtcBusPlugin) {
            return mRtcBusPlugin.muteAllRemoteAudioStreamBus(isBool);
        }
        return -1;
    }

    @Override
    public int muteLocalVideoStreamBus(boolean isBool) {
        if (null != mRtcBusPlugin) {
            return mRtcBusPlugin.muteLocalVideoStreamBus(isBool);
        }
        return -1;
    }

    @Override
    public void muteUserRemoteVideoStream(int uid, boolean isBool) {
        // Returns void, unlike the local mute methods, so a missing plugin gives the caller no
        // signal.
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.muteUserRemoteVideoStream(uid, isBool);
        }
    }

    /**
     * 设置窗口状态
     */
    @Override
    public void shareBarVisibleChange(boolean isVisible) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.shareBarVisibleChange(isVisible);
        }
    }

    @Override
    public void showShareStatusBar(boolean isVisible) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.showShareStatusBar(isVisible);
        }
    }

    @Override
    public void setChatBubbleViewVisible(boolean isVisible) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.setChatBubbleViewVisible(isVisible);
        }
    }

    @Override
    public void setMeetingLeaveViewVisible(boolean visible) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.setMeetingLeaveViewVisible(visible);
        }
    }

    /**
     * All three state queries here answer false without a dispatcher: after destroyMeeting the
     * engine reports not full screen, no share open and no network.
     */
    @Override
    public boolean isFullScreen() {
        if (null != mDispatcherPlugin) {
            return mDispatcherPlugin.isFullScreen();
        }
        return false;
    }

    @Override
    public boolean isShareOpened() {
        if (null != mDispatcherPlugin) {
            return mDispatcherPlugin.isShareOpened();
        }
        return false;
    }

    @Override
    public boolean isNetConnected() {
        if (null != mDispatcherPlugin) {
            return mDispatcherPlugin.isNetConnected();
        }
        return false;
    }

    @Override
    public void showEnterTip(String text) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.showEnterTip(text);
        }
    }

    @Override
    public void showMeetingView() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.showMeetingView();
        }
    }


    @Override
    public void hideMeetingView() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.hideMeetingView();
        }
    }


    /**
     * 开启屏幕共享
     */

    @Override
    public void screenShareSwitchStatus(boolean checked) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.screenShareSwitchStatus(checked);
        }
    }

    @Override
    public void screenShareFullscreen(boolean isFullscreen) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.screenShareFullscreen(isFullscreen);
        }
    }

    @Override
    public void videoFullscreen(boolean bFullScreen) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.videoFullscreen(bFullScreen);
        }
    }

    @Override
    public void docFullscreen(boolean fullscreen) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.docFullscreen(fullscreen);
        }
    }

    /**
     * Reached directly or through the no-argument overload. The service is passed on as given.
     */
    @Override
    public boolean startForeground(Service service) {
        if (null != mDispatcherPlugin) {
            return mDispatcherPlugin.startForeground(service);
        }
        return false;
    }

    @Override
    public void muteUserRemoteAudioStream(int agoraUid, boolean mute) {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.muteUserRemoteAudioStream(agoraUid, mute);
        }
    }

    /**
     * Screen-share control bypasses the dispatcher, so these calls still reach their plugin after
     * destroyMeeting.
     */
    @Override
    public void startScreenShare() {
        if (null != mScreenSharePlugin) {
            mScreenSharePlugin.startScreenShare();
        }
    }

    @Override
    public void stopScreenShare() {
        if (null != mScreenSharePlugin) {
            mScreenSharePlugin.stopScreenShare();
        }
    }

    @Override
    public void reNewScreenShareAgoraToken(String token) {
        // The token string is forwarded as given; any check or storage happens in the plugin.
        if (null != mScreenSharePlugin) {
            mScreenSharePlugin.reNewScreenShareAgoraToken(token);
        }
    }

    /**
     * 通知切换桌面共享模块
     */
    @Override
    public void notifyWPPShareModeChange(int nIndex) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.notifyWPPShareModeChange(nIndex);
        }
    }

    /**
     * 切换mic
     */
    /**
     * The local device states: always stored in the meeting data; uploaded only when the change
     * was made on this device (fromType 0) and a WSS controller exists.
     */
    @Override
    public void updateLocalAudioStatus(int status, int fromType) {
        // The store comes first, so the shared meeting data holds the new status even when the
        // upload below is skipped.
        DataEngine.INSTANCE.getDataHelper().setLocalUserAudioStatus(status, fromType);
        if (fromType == 0 && mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.uploadAudioStatus(status);
        }
    }

    /**
     * Follows the same store-then-upload rule with the camera setter. For example, fromType 0 with
     * a WSS controller both stores and uploads, while fromType 1 only stores.
     */
    @Override
    public void updateLocalCameraStatus(int status, int fromType) {
        DataEngine.INSTANCE.getDataHelper().setLocalUserCameraStatus(status, fromType);
        if (fromType == 0 && mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.uploadCameraStatus(status);
        }
    }

    @Override
    public void updateLocalMicPhoneStatus(int status, int fromType) {
        DataEngine.INSTANCE.getDataHelper().setLocalUserMicroPhoneStatus(status, fromType);
        if (fromType == 0 && mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.uploadMicStatus(status);
        }
    }

    /**
     * The speaker is the fourth device on this pattern. A new device status should keep the same
     * order: store, then test fromType, then upload.
     */
    @Override
    public void updateLocalSpeakerStatus(int status, int fromType) {
        DataEngine.INSTANCE.getDataHelper().setLocalUserSpeakerState(status, fromType);
        if (fromType == 0 && mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.uploadSpeakerStatus(status);
        }
    }

    @Override
    public void switchAudioStatus(boolean isOpen, int fromType, boolean forceOpenMic) {
        // The fromType forms pass the origin through to the RTC-bus plugin; the ForLocal forms
        // take no origin argument.
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.switchAudioStatus(isOpen, fromType, forceOpenMic);
        }
    }

    @Override
    public void switchAudioStatusForLocal(boolean isOpen, boolean forceOpenMic) {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.switchAudioStatusForLocal(isOpen, forceOpenMic);
        }
    }

    @Override
    public void switchMicroPhoneStatus(boolean isOpen, int fromType, boolean forceOpenMic) {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.switchMicroPhoneStatus(isOpen, fromType, forceOpenMic);
        }
    }

    @Override
    public void switchMicroPhoneStatusForLocal(boolean isOpen, boolean forceOpenMic) {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.switchMicroPhoneStatusForLocal(isOpen, forceOpenMic);
        }
    }

    @Override
    public void switchCameraStatus(boolean isConnect, int fromType) {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.switchCameraStatus(isConnect, fromType);
        }
    }

    @Override
    public void switchSpeakerStatus(boolean isOpen, int fromType) {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.switchSpeakerStatus(isOpen, fromType);
        }
    }

    @Override
    public void switchSpeakerStatusForLocal(boolean isOpen) {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.switchSpeakerStatusForLocal(isOpen);
        }
    }

    /**
     * The route int is handed through unchanged; its meaning is defined by the RTC-bus plugin.
     */
    @Override
    public void switchAudioRoute(int currentAudio) {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.switchAudioRoute(currentAudio);
        }
    }

    @Override
    public void switchAudioRouteForLocal(int currentAudio) {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.switchAudioRouteForLocal(currentAudio);
        }
    }

    @Override
    public void updateScreenShareStatus(boolean isStart) {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.updateScreenShareStatus(isStart);
        }
    }

    @Override
    public void refreshLocalAudio() {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.refreshLocalAudio();
        }
    }

    /**
     * publish goes to the plugin alongside mute. As with the one-argument form, -1 comes back when
     * the plugin field is null.
     */
    @Override
    public int muteLocalAudioStreamBus(boolean mute, boolean publish) {
        if (null != mRtcBusPlugin) {
            return mRtcBusPlugin.muteLocalAudioStreamBus(mute, publish);
        }
        return -1;
    }

    @Override
    public void resetShareStatus() {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.resetShareStatus();
        }
    }

    /**
     * Remote switch notifications go to the dispatcher rather than the RTC-bus plugin, so they
     * stop having any effect after destroyMeeting.
     */
    @Override
    public void handleRTCUserSwitchNotification(RemoteAVOptBean rtc) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.handleRTCUserSwitchNotification(rtc);
        }
    }

    @Override
    public void notifyReJoinChannel() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.notifyReJoinChannel();
        }
    }

    @Override
    public void notifyFileDisplaySync(boolean isShare) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.notifyFileDisplaySync(isShare);
        }
    }

    /**
     * 开启pdf分享
     */
    @Override
    public void notifyPDFShareModeChange(int index, int height) {
        // index and height are passed to the dispatcher unchanged.
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.notifyPDFShareModeChange(index, height);
        }
    }

    @Override
    public void wordSelected(MeetingGetInfoResponse.MeetingFile mFile) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.wordSelected(mFile);
        }
    }

    @Override
    public void refreshGridItem(boolean audioMuting) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.refreshGridItem(audioMuting);
        }
    }

    @Override
    public void autoSubScribeRemoteScreenShareStream(final MeetingUserBean meetingUser) {
        if (null != mRtcBusPlugin) {
            mRtcBusPlugin.autoSubScribeRemoteScreenShareStream(meetingUser);
        }
    }

    /**
     * 返回键操作
     */

    @Override
    public void onTopBackBtnClick() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onTopBackBtnClick();
        }
    }

    @Override
    public void onClickBackBtn() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickBackBtn();
        }
    }

    /**
     * Unlike the two back-button handlers above, which go to the click plugin, this one goes to
     * the dispatcher.
     */
    @Override
    public void goBack() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.goBack();
        }
    }

    public void onClickTvScreenShare() {
        if (null != mTvPlugin) {
            mTvPlugin.onClickTvScreenShare();
        }
    }

    /**
     * 视图点击事件
     */

    @Override
    public void onClickShowMeetingSharePanel() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickShowMeetingSharePanel();
        }
    }

    @Override
    public void onClickOverMeetingBtn() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickOverMeetingBtn();
        }
    }

    public void toggleAudioMode() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.toggleAudioMode();
        }
    }

    /**
     * Calls the same plugin method as enterContentShareItem below, so the two entry points behave
     * alike.
     */
    public void onClickShareStatusBar() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.enterContentShareItem();
        }
    }

    @Override
    public void enterContentShareItem() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.enterContentShareItem();
        }
    }

    @Override
    public boolean onClickShareScreen() {
        // Returns false when the click plugin is gone, and otherwise whatever the plugin returns.
        return null != mClickHandlerPlugin && mClickHandlerPlugin.onClickShareScreen();
    }

    @Override
    public void onClickCameraBtn() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickCameraBtn();
        }
    }

    @Override
    public void onClickMicPhoneBtn() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickMicPhoneBtn();
        }
    }

    @Override
    public void onClickSpeakerBtn() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickSpeakerBtn();
        }
    }

    @Override
    public void onClickScanTv() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickScanTv();
        }
    }

    @Override
    public void onClickShareWhiteboard() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickShareWhiteboard();
        }
    }

    @Override
    public void onClickShowSummaryPopPanel(View anchor) {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickShowSummaryPopPanel(anchor);
        }
    }

    @Override
    public void topAndDownViewAnim(boolean handle) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.topAndDownViewAnim(handle);
        }
    }

    @Override
    public void setStatusBarVisible(boolean visible) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.setStatusBarVisible(visible);
        }
    }

    /**
     * An alias for onClickMicPhoneBtn on the click plugin. The next method maps the local video
     * button to onClickCameraBtn in the same way.
     */
    public void onClickLocalAudioStatusBtn() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickMicPhoneBtn();
        }
    }

    public void onClickLocalVideoStatusBtn() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickCameraBtn();
        }
    }

    @Override
    public void onClickSwitchCamera() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickSwitchCamera();
        }
    }

    @Override
    public void onClickCopyAccessCode() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickCopyAccessCode();
        }
    }

    @Override
    public void onClickMeetingMinimized() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickMeetingMinimized();
        }
    }

    @Override
    public void onClickShareDoc() {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickShareDoc();
        }
    }

    @Override
    public void onClickShare(String shareType) {
        if (null != mClickHandlerPlugin) {
            mClickHandlerPlugin.onClickShare(shareType);
        }
    }

    @Override
    public void uploadAllLogFiles() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.uploadAllLogFiles();
        }
    }

    @Override
    public void rtcWarning(int warn) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.rtcWarning(warn);
        }
    }

    @Override
    public void showWarnHowling() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.showWarnHowling();
        }
    }

    @Override
    public void notifyLocalAudioVolumeChanged(int level) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.notifyLocalAudioVolumeChanged(level);
        }
    }

    @Override
    public void setSpeakerphoneStatus(int status) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.setSpeakerphoneStatus(status);
        }
    }

    @Override
    public void setTvLinkTips() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.setTvLinkTips();
        }
    }

    /**
     * These four TV methods need the TV plugin, so they do nothing after destroyMeeting.
     */
    public void refreshTVLocalMicroStatus() {
        if (null != mTvPlugin) {
            mTvPlugin.refreshTVLocalMicroStatus();
        }
    }

    public void refreshTVLocalVideoStatus() {
        if (null != mTvPlugin) {
            mTvPlugin.refreshTVLocalVideoStatus();
        }
    }

    public void updateTvAudioDeviceTagStatus(boolean enable) {
        if (null != mTvPlugin) {
            mTvPlugin.updateTvAudioDeviceTagStatus(enable);
        }
    }

    public void updateTvCameraDeviceTagStatus(boolean enable) {
        if (null != mTvPlugin) {
            mTvPlugin.updateTvCameraDeviceTagStatus(enable);
        }
    }

    @Override
    public void clearHistory() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.clearHistory();
        }
    }

    /**
     * The script string goes to the dispatcher unchanged and without a null check.
     */
    @Override
    public void evaluateJavascript(String javascript) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.evaluateJavascript(javascript);
        }
    }

    @Override
    public void closePage() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.closePage();
        }
    }

    @Override
    public void updateDocTimeView(String time) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.updateDocTimeView(time);
        }
    }

    @Override
    public void updateMeetingWarningHint(String hint) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.updateMeetingWarningHint(hint);
        }
    }

    @Override
    public int getBattery() {
        // Returns 0 when the dispatcher is gone, which callers cannot tell apart from a reading of
        // 0.
        if (null != mDispatcherPlugin) {
            return mDispatcherPlugin.getBattery();
        }
        return 0;
    }

    @Override
    public void notifyAudioRouteChanged(int routing) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.notifyAudioRouteChanged(routing);
        }
    }

    @Override
    public void notifyMeetingRemainingTime(long nTime) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.notifyMeetingRemainingTime(nTime);
        }
    }

    @Override
    public void notifyMeetingInfoUpdate(MeetingGetInfoResponse.Meeting meeting) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.notifyMeetingInfoUpdate(meeting);
        }
    }

    @Override
    public void notifyLocalAudioStatusChange() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.notifyLocalAudioStatusChange();
        }
    }

    @Override
    public void updateMemberCountView(int total, int audioOpen) {
        // total and audioOpen are passed as given; nothing here checks how they relate.
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.updateMemberCountView(total, audioOpen);
        }
    }

    @Override
    public void updateHostChangePanel() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.updateHostChangePanel();
        }
    }

    @Override
    public void setStatusBarColor(String color, boolean show) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.setStatusBarColor(color, show);
        }
    }

    @Override
    public void scanCode() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.scanCode();
        }
    }

    @Override
    public void updateLocalAudioStatus(int status) {
        // Writes the status into the meeting info only when both the data and its info exist. It
        // then updates the view through the dispatcher and lets the TV plugin decide whether to
        // send the status to a TV. Each step is skipped on its own when its target is missing.
        if (getMeetingData() != null && getMeetingData().getMeetingInfo() != null) {
            getMeetingData().getMeetingInfo().me_a_status = status;
        }
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.updateLocalAudioStatus(status);
        }
        // Runs last, after the stored value has already changed.
        if (null != mTvPlugin) {
            mTvPlugin.sendAudioStateToTVIfNeed(status);
        }
    }

    @Override
    public void updateLocalVideoStatus(int status) {
        // Mirrors the audio method for video: the status is stored in me_v_status, then passed to
        // the dispatcher, then offered to the TV plugin.
        if (getMeetingData() != null && getMeetingData().getMeetingInfo() != null) {
            getMeetingData().getMeetingInfo().me_v_status = status;
        }
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.updateLocalVideoStatus(status);
        }
        if (null != mTvPlugin) {
            mTvPlugin.sendVideoStateToTVIfNeed(status);
        }
    }

    @Override
    public void updateLocalAudioStatusByType(int status, int type) {
        // Stores the status and notifies the TV plugin exactly as updateLocalAudioStatus does;
        // only the dispatcher call carries the type.
        if (getMeetingData() != null && getMeetingData().getMeetingInfo() != null) {
            getMeetingData().getMeetingInfo().me_a_status = status;
        }
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.updateLocalAudioStatusByType(status, type);
        }
        if (null != mTvPlugin) {
            mTvPlugin.sendAudioStateToTVIfNeed(status);
        }
    }

    @Override
    public void updateLocalVideoStatusByType(int status, int type) {
        // The video counterpart: me_v_status is stored, the dispatcher gets the type, and the TV
        // plugin gets the status alone.
        if (getMeetingData() != null && getMeetingData().getMeetingInfo() != null) {
            getMeetingData().getMeetingInfo().me_v_status = status;
        }
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.updateLocalVideoStatusByType(status, type);
        }
        if (null != mTvPlugin) {
            mTvPlugin.sendVideoStateToTVIfNeed(status);
        }
    }

    @Override
    public void updateNetworkConnected(boolean connected) {
        // On reconnect, replays the stored statuses through the update methods so the view and the
        // TV plugin see them again. For example, with me_a_status holding s,
        // updateLocalAudioStatus(s) writes s back unchanged and resends s. A device supplied by a
        // TV is skipped. When connected is true, this path expects the meeting data and its info
        // to be present.
        if (connected) {
            if (!MeetingSDKApp.getInstance().isAudioDeviceByTv()) {
                updateLocalAudioStatus(getMeetingData().getMeetingInfo().me_a_status);
            }
            if (!MeetingSDKApp.getInstance().isCameraDeviceByTv()) {
                updateLocalVideoStatus(getMeetingData().getMeetingInfo().me_v_status);
            }
        }
        // The dispatcher is told on both connect and disconnect, and after any replay.
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.updateNetworkConnected(connected);
        }
    }

    @Override
    public void meetingClose() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.meetingClose();
        }
    }

    @Override
    public void enterDocShareView() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.enterDocShareView();
        }
    }

    @Override
    public void enterGridView() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.enterGridView();
        }
    }

    @Override
    public void enterScreenShareView() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.enterScreenShareView();
        }
    }

    @Override
    public void enterSelectedUserView() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.enterSelectedUserView();
        }
    }

    @Override
    public void enterSingleSpeakerView() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.enterSingleSpeakerView();
        }
    }

    @Override
    public void enterUnjoinedUserView() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.enterUnjoinedUserView();
        }
    }

    /**
     * extra is passed unchanged; the no-argument startMeeting takes the same route to the
     * dispatcher.
     */
    @Override
    public void startMeeting(String extra) {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.startMeeting(extra);
        }
    }

    @Override
    public void createMeeting() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.createMeeting();
        }
    }

    @Override
    public void joinMeeting() {
        if (null != mDispatcherPlugin) {
            mDispatcherPlugin.joinMeeting();
        }
    }

    /**
     * Empty in this class, like the six overrides that follow, so a call has no effect unless a
     * subclass overrides it.
     */
    @Override
    public void enterMeeting(String url, String userAgent, String wpsSid) {
    }

    @Override
    public void finishMeeting() {
    }

    @Override
    public void joinMeeting(CreateMeetingInfo info) {
    }

    @Override
    public void joinRtcChannel() {
    }

    @Override
    public void leaveMeeting() {
    }

    @Override
    public void leaveRtcChannel() {
    }

    @Override
    public void resetMeeting() {
    }

}
