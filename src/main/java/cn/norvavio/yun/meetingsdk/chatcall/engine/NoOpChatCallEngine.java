/*
 * Base engine for the chat call scenario, turning every listed MeetingEngineBase member and
 * meeting-only member into a final no-op. Apart from the debug log in afterViewInit, the void
 * members return at once. The query members answer null, false or 0, and isPortraitLayoutMode
 * answers true. Because each of them is final, a subclass cannot restore any of these behaviours
 * and must do its own work through members not declared here. The constructor only forwards its
 * five arguments to MeetingEngineBase.
 */
package cn.norvavio.yun.meetingsdk.chatcall.engine;

import app.meeting.websocket.MeetingWebsocketApi;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationMultiDeviceMsgBean;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.FileSharePlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingAISummaryPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingCaptionsPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.IVoiceMotivateListener;
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.SubscribeFeesReportManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.MainChatCallFragment;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.IEnterMeetingProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngineBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.EnginePluginType;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingEvent;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

/**
 * ChatCall 场景的引擎基类。
 * <p>
 * MeetingEngineBase 的抽象方法在此一律为空实现（或返回 null），且不可再覆盖。
 */
public abstract class NoOpChatCallEngine extends MeetingEngineBase {

    /**
     * Passes the plugin type, host activity, chat call fragment, child fragment manager and web
     * callback unchanged to the parent constructor; nothing else is set here.
     */
    public NoOpChatCallEngine(EnginePluginType enginePluginType,
                              FragmentActivity activity,
                              MainChatCallFragment mainChatCallFragment,
                              FragmentManager childFragmentManager,
                              IWebMeetingCallback iWebMeetingCallback) {
        super(enginePluginType, activity, mainChatCallFragment, childFragmentManager, iWebMeetingCallback);
    }

    /** 仅打印日志 */
    @Override
    public final void afterViewInit() {
        // Tagged MeetingEngineBase rather than with this class's name, so a log filter on that tag
        // also shows this line.
        LogUtil.d("MeetingEngineBase", "afterViewInit() called");

    }

    // ---------- MeetingEngineBase 抽象方法一律空实现 ----------
    @Override public final void closeIMConnection() {}
    /**
     * Socket and IM connection calls do nothing here: no connection is opened, closed or
     * reconnected.
     */
    @Override public final void forceCloseWebSocket() {}
    @Override public final void setVoiceMotivateCb(IMeetingRtcCtrlCallBack iMeetingRtcCtrlCallBack) {}
    @Override public final void registerMeetingIMCtrlCallBacks(IMeetingIMCtrlCallBack iMeetingIMCtrlCallBack) {}
    @Override public final void unRegisterIMCtrlCallBacks(IMeetingIMCtrlCallBack iMeetingIMCtrlCallBack) {}
    @Override public final void reConnectedWebsocket() {}
    /**
     * Registering and then unregistering a callback leaves no trace, since neither call keeps a
     * reference, so this engine never invokes a registered callback.
     */
    @Override public final void registerSocketCallBack(MeetingSocketCallBackAdapter callBack) {}
    @Override public final void unRegisterSocketCallBack(MeetingSocketCallBackAdapter callBack) {}
    @Override public final void singleShare(ShareLinkBean bean) {}
    /**
     * Closing, leaving and reporting free duration change no state in this engine.
     */
    @Override public final void handlerCloseMeeting() {}
    @Override public final void handleMeetingDurationFree(long componentDuration) {}
    @Override public final void handlerLeaveMeetingForExternal() {}

    /**
     * Returns null, and a caller that uses the result without a null check will throw
     * NullPointerException. The same holds for the websocket API, the IM control, the meeting
     * proxy and the three plugin getters below.
     */
    @Override public final SubscribeFeesReportManager getFeesReportManager() { return null; }
    @Override public final MeetingWebsocketApi getWebsocketApiHepler() { return null; }

    /**
     * Every MeetingEvent is dropped without being inspected.
     */
    @Override public final void handleEvents(MeetingEvent event) {}
    @Override public final void handlerLeaveMeeting(CombUser next) {}
    @Override public final IMeetingIMCtrl getIMCtrl() { return null; }
    /**
     * No managers are created, so the null-returning getters have nothing to hand back.
     */
    @Override public final void initManager() {}
    @Override public final IEnterMeetingProxy getMeetingProxy() { return null; }
    @Override public final void stopScreenShareServiceMySelf() {}

    // ---------- meeting-only members of IMeetingEngine: a call has no fee report, TV link, panels,
    // user list, meetless web view or multi-device control; they do nothing, answer false, 0 or null ----------
    @Override public final void openMicFreeReport() {}
    /**
     * Each open has a matching close that also does nothing, so the order of calls among these
     * report methods has no effect.
     */
    @Override public final void closeMicFreeReport() {}
    @Override public final void openCameraFreeReport() {}
    @Override public final void closeCameraFreeReport() {}
    @Override public final void startScreenShareFreeReport() {}
    @Override public final void stopScreenShareFreeReport() {}
    @Override public final void destroyFreeReport() {}
    @Override public final void setShareScreenUid(int uid) {}
    @Override public final void rejoinMeeting() {}
    /**
     * Both heights are 0, so any layout arithmetic that uses them adds nothing.
     */
    @Override public final int getBottomHeight() { return 0; }
    @Override public final int getTopHeight() { return 0; }
    /**
     * Device ids are ignored, so switching cameras or audio devices through this engine has no
     * effect.
     */
    @Override public final void setCameraDevice(String deviceId) {}
    @Override public final void setAudioDevice(String deviceId) {}
    @Override public final void setAudioCameraDevice(String cameraDeviceId) {}
    @Override public final void setLayoutMode(String modeData, int viewPosition) {}
    /**
     * None of the send methods emits a message; the user and flag arguments are never read.
     */
    @Override public final void sendMicSwitch(MeetingUserBean selfUser, boolean isMicrophoneOpen) {}
    @Override public final void sendAudioSwitch(MeetingUserBean selfUser, boolean isAudioOpen) {}
    @Override public final void sendSpeakerSwitch(MeetingUserBean selfUser) {}
    @Override public final void sendCameraSwitch(MeetingUserBean selfUser) {}
    @Override public final void sendLayoutSwitch(MeetingUserBean user, int from) {}
    /**
     * Voice motivation listeners are not kept, so an added listener is never called and a removal
     * needs no matching add.
     */
    @Override public final void addVoiceMotivateLis(IVoiceMotivateListener listener) {}
    @Override public final void removeVoiceMotivateLis(IVoiceMotivateListener listener) {}
    @Override public final void postOrientationMode(int pos) {}
    @Override public final FileSharePlugin getFileSharePlugin() { return null; }
    @Override public final MeetingAISummaryPlugin getMeetingAISummaryPlugin() { return null; }
    @Override public final MeetingCaptionsPlugin getMeetingCaptionsPlugin() { return null; }
    @Override public final void sendStartMeetingTV() {}
    /**
     * Always false, which matches showFragment adding nothing and dismissFragment having nothing
     * to remove.
     */
    @Override public final boolean isShowFragment(String tag) { return false; }
    @Override public final void showFragment(String tag, Fragment fragment) {}
    @Override public final void dismissFragment(String tag) {}
    @Override public final void dismissSharePanel() {}
    @Override public final void closeCoverMeetingPageFragment() {}
    @Override public final void closeAllPanelFragment() {}
    @Override public final void hideAllPanelFragment() {}
    /**
     * The only boolean here that answers true: this engine always reports portrait layout mode.
     */
    @Override public final boolean isPortraitLayoutMode() { return true; }
    @Override public final void resetMeetingStatus() {}
    @Override public final void sendMeetingHangupCancelMsg() {}
    @Override public final void setApplyTips(int acceptType) {}
    @Override public final void setSpeakApplyTips(int acceptType) {}
    @Override public final void setPadScreenLandscape(boolean isLandscape) {}
    /**
     * This two-argument leave overload does nothing, just like the one-argument overload above.
     */
    @Override public final void handlerLeaveMeeting(CombUser combUser, int status) {}
    /**
     * Multi-device control notifications are dropped whatever their ctrlCode is.
     */
    @Override public final void handlerWssRtcCtrNotification(String ctrlCode, NotificationMultiDeviceMsgBean data) {}
    /**
     * None of the show methods displays anything, so control, settings, info, user list and chat
     * panels never open from this engine.
     */
    @Override public final void showControlFragment() {}
    @Override public final void showVpControlFragment() {}
    @Override public final void showSettingFragment() {}
    @Override public final void showMeetingInfoFragment() {}
    @Override public final void showUserListFragment() {}
    @Override public final void showUserListFragment(int tab) {}
    @Override public final void showUserListFragmentByPop(int tab) {}
    @Override public final void showOnlyUserListFragment() {}
    @Override public final void showOnlyUserListFragmentBy() {}
    @Override public final void showChatRoomFragment() {}
    @Override public final void showDocPermissionFragment() {}
    /**
     * Both showContentForScreen overloads ignore their data, context and type.
     */
    @Override public final void showContentForScreen(IRecyclerItemType data, Context context) {}
    @Override public final void showContentForScreen(IRecyclerItemType data, String type) {}
    @Override public final void showShareChooseFragment() {}
    @Override public final void showYunRecordFragment() {}
    @Override public final void showCaptionsSettingFragment() {}
    /**
     * No dialog is shown and the listener is never called, so a caller waiting for a positive or
     * negative choice gets no answer.
     */
    @Override public final void showTipsDialog(String title, String content, String positive, String negative, MeetingCommonDialog.MeetingCommonDialogListener listener, String tag) {}
    /**
     * Both close and collapse answer false, and the view is also reported as not visible.
     */
    @Override public final boolean closeMeetlessMobileWebView() { return false; }
    @Override public final boolean collapseMeetlessMobileWebView() { return false; }
    @Override public final void destroyMeetlessMobileWebView() {}
    @Override public final void showMeetlessMobileWebView() {}
    @Override public final boolean isMeetlessMobileWebViewVisible() { return false; }
    /**
     * No image is loaded, so the ImageView keeps whatever it already shows.
     */
    @Override public final void loadImage(String avatar, ImageView ivUserAvatar, int avatarSize) {}
}
