/*
 * Defines the facade a meeting screen is driven through: one type gathers the websocket, RTC and
 * IM controllers, the meeting data, repository and view model, the host activity, root view and
 * lifecycle owner, and the file-share, AI-summary and captions plugins. On top of the nine plugin,
 * callback and lifecycle interfaces it extends, it adds panel and fragment display, local mic,
 * speaker, audio and camera status updates, device selection, permission checks, leaving or
 * closing the meeting and reconnecting. Components subscribe to socket, RTC and IM events through
 * matching register and unregister pairs, and Android callbacks such as permission results and
 * configuration changes come in through it. Methods tagged @Override restate members already
 * declared by those parent interfaces.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.meeting.websocket.MeetingWebsocketApi;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus;
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationMultiDeviceMsgBean;
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.SubscribeFeesReportManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.IMeetingClickCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.IMeetingFragmentCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.IEnterMeetingProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.FileSharePlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMEChatCallPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMEExpirePlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMEFreePlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineDispatcher;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineRtcBusPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineScreenPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingAISummaryPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingCaptionsPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingEvent;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.IVoiceMotivateListener;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel;

import org.jetbrains.annotations.Nullable;

import java.util.List;
import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;

/**
 * Because of these nine parents, one engine object can be passed wherever a dispatcher, a click
 * callback, an RTC bus, screen, free, expire or chat-call plugin, a lifecycle or a fragment
 * callback is expected.
 */
public interface IMeetingEngine extends IMeetingEngineDispatcher,
        IMeetingClickCallback,
        IMeetingEngineRtcBusPlugin,
        IMeetingEngineScreenPlugin,
        IMEFreePlugin,
        IMeetingLifeCycle,
        IMEExpirePlugin,
        IMEChatCallPlugin,
        IMeetingFragmentCallback {
    void initManager();

    /**
     * Accepts a List of IdName under the name top3IdNames; the type itself puts no bound on the
     * list's length.
     */
    void ShowOverMemberNumControlPanel(List<IdName> top3IdNames);

    void fullScreenMeetingView(boolean isFullScreen);

    boolean judgeCurrentShareFileNeedScreenLand();

    void notifyFileLoaded();

    void tvJoinResult(TvJoinResult tvJoinResult);

    /**
     * Takes a fragment tag, a type string and an Object payload, so any receiver has to cast the
     * payload itself.
     */
    void notifyDataUpdate(String fragmentTag, String type, Object data);

    void initCtrollers();

    void reLoadMeeting();

    void rejoinMeeting();

    void reloadView(MeetingViewManager viewManager);

    LifecycleOwner getViewLifecycleOwner();

    /**
     * Pairs with unRegisterIMCtrlCallBacks, and the socket and RTC callbacks below follow the same
     * pattern; each pair takes the same callback type.
     */
    void registerMeetingIMCtrlCallBacks(IMeetingIMCtrlCallBack callBacks);

    void unRegisterIMCtrlCallBacks(IMeetingIMCtrlCallBack callBacks);

    void registerSocketCallBack(MeetingSocketCallBackAdapter callBack);

    void unRegisterSocketCallBack(MeetingSocketCallBackAdapter callBack);

    void registerRtcCallBack(IMeetingRtcCtrlCallBack callBack);

    void unRegisterRtcCallBack(IMeetingRtcCtrlCallBack callBack);

    int getBottomHeight();

    void notifyCheckPermissionResult(int requestCode, boolean isDenied);

    /**
     * Pairs an int code with an untyped Object, just as notifyDataUpdate carries an Object
     * payload.
     */
    void notifyEvent(int eventCode, Object o);

    /**
     * Mic and speaker updates take a status plus a badge, while audio and camera updates take a
     * status plus an enableOpt value; all four parameters are ints.
     */
    void updateLocalMicPhoneStatus(int status, int badge);

    void updateLocalSpeakerStatus(int status, int badge);

    void updateLocalAudioStatus(int status, int enableOpt);

    void updateLocalCameraStatus(int status, int enableOpt);

    void disableMicIconIfNeed();

    void setCameraDevice(String deviceId);

    void setAudioDevice(String deviceId);

    /**
     * Despite sharing a prefix with setAudioDevice, it takes only a camera device id.
     */
    void setAudioCameraDevice(String cameraDeviceId);

    void setLayoutMode(String modeData, int viewPosition);

    void settingItemChanged(String key, boolean isChecked, Object value);

    /////////rtc相关 关联操作
    void sendMicSwitch(MeetingUserBean selfUser, boolean isMicrophoneOpen);

    /**
     * The mic and audio switches carry the wanted open state as a boolean, whereas the speaker and
     * camera switches take only the user.
     */
    void sendAudioSwitch(MeetingUserBean selfUser, boolean isAudioOpen);

    void sendSpeakerSwitch(MeetingUserBean selfUser);

    void sendCameraSwitch(MeetingUserBean selfUser);

    void sendLayoutSwitch(MeetingUserBean user, int from);

    void addVoiceMotivateLis(IVoiceMotivateListener listener);

    void removeVoiceMotivateLis(IVoiceMotivateListener listener);

    /**
     * Takes an IMeetingRtcCtrlCallBack, the same type registerRtcCallBack uses, rather than an
     * IVoiceMotivateListener.
     */
    void setVoiceMotivateCb(IMeetingRtcCtrlCallBack callBack);

    void postOrientationMode(int pos);

    void showRTCDeviceLocalDialog(int micErrorCode);

    /**
     * Returns an int, unlike exitMeeting and the handlerLeaveMeeting overloads, which are void.
     */
    int leaveChannel();

    /**
     * This getter and the AI-summary and captions getters below have static counterparts in
     * MeetingEngineStaticHelper that return null instead of calling them.
     */
    FileSharePlugin getFileSharePlugin();

    MeetingAISummaryPlugin getMeetingAISummaryPlugin();

    MeetingCaptionsPlugin getMeetingCaptionsPlugin();

    ///////rtc相关

    //////////socket相关
    void sendStartMeetingTV();

    boolean checkRtcSessionRouteNumOver(boolean isVideoFile, int micPermission, int cameraPermission);

    boolean handlerSpeakerRouteForFoldScreen();

    void keepScreenOn(boolean isKeepScreenOn);

    /**
     * 关闭IM连接
     */
    void closeIMConnection();

    void hideTopBackBt();//隐藏头部返回按钮

    void showTopBackBt();//显示头部返回按钮

    @Override
    boolean isShowFragment(String tag);

    @Override
    void dismissSharePanel();//隐藏分享入口

    @Override
    void closeCoverMeetingPageFragment();//关闭覆盖在会议页上的页面

    int getTopHeight();

    @Override
    void closeAllPanelFragment();//关闭所有面板

    @Override
    void hideAllPanelFragment();//隐藏所有面板

    void removeChildViews();//移除子视图

    void clickBackBt();//点击返回

    void backMeetingActivity();

    boolean isPortraitLayoutMode();//是否竖屏布局

    boolean isMuteForbidOpen(boolean isFromClick);

    void resetMeetingStatus();//重置会议状态

    @Override
    void sendMeetingHangupCancelMsg();//发送会议挂断或者取消会议

    void setApplyTips(int acceptType);

    void exitMeeting();

    void stopScreenShareServiceMySelf();

    /**
     * Takes the icon as a String rather than a resource int, along with the title, description,
     * button text, a MeetingCommonDialog listener and a tag.
     */
    void showTipsDialog(String iconResId, String title, String desc,
                        String submit, MeetingCommonDialog.MeetingCommonDialogListener listener, String tag);

    void showTipsToast(String iconResId);

    void initView(MeetingViewManager viewManager);

    void setPadScreenLandscape(boolean isLandscape);

    void setSpeakApplyTips(int acceptType);

    void resetData();

    void destroyData();

    @Override
    void startScreenShare();

    void reConnectedWebsocket();

    void runOnUiThread(Runnable runnable);

    /**
     * The second overload adds a long delay; the signature does not name the delay's unit.
     */
    void runOnUiThread(Runnable runnable, long delay);

    MeetingDataViewModel getMeetingVM();

    /**
     * 离开会议核心 处理方法
     */
    void handlerLeaveMeeting(CombUser combUser);

    void handlerLeaveMeetingForExternal();

    /**
     * Overload that adds an int status to the CombUser-only form above; MeetingEngineStaticHelper
     * mirrors only this form.
     */
    void handlerLeaveMeeting(CombUser combUser, int status);

    void handlerCloseMeeting();

    void handlerWssRtcCtrNotification(@NonNull String ctrlCode, @NonNull NotificationMultiDeviceMsgBean notificationMultiDeviceData);

    MeetingData getMeetingData();

    /**
     * Returns the same MeetingWebsocketApi type that IMeetingWSSCtrl.getWebsocketApiHelper
     * returns.
     */
    MeetingWebsocketApi getWebsocketApiHepler();

    IMeetingWSSCtrl getWebSocketCtrl();

    IMeetingRtcCtrl getRtcCtrl();

    IMeetingIMCtrl getIMCtrl();

    /**
     * The return type is written fully qualified because MeetingDataRepository is not imported.
     */
    cn.norvavio.yun.meetingsdk.data.repository.MeetingDataRepository getDataRepository();

    IMeetingMainView getMainView();

    IEnterMeetingProxy getMeetingProxy();

    FragmentActivity getActivity();

    View getRootView();

    void handleEvents(MeetingEvent meetingEvent);

    void handleMeetingDurationFree(long serverTime);

    void joinMeetingCore(RtcDetailInfoBus.RtcInfo rtcInfo);

    boolean needReJoinAgoraChannel();

    void doAction();

    void forceCloseWebSocket();

    boolean requestAudioPermission();

    boolean checkAudioPermission();

    void afterViewInit();

    @Override
    void showControlFragment();

    @Override
    void showVpControlFragment();

    @Override
    void showSettingFragment();

    @Override
    void showMeetingInfoFragment();

    @Override
    void showUserListFragment();

    @Override
    void showUserListFragment(int tab);

    @Override
    void showOnlyUserListFragment();

    @Override
    void showChatRoomFragment();

    @Override
    void audioPermissionGrantedOrRefuse(@Nullable Boolean granted);

    @Override
    void showFragment(String s, Fragment fragment);

    @Override
    void dismissFragment(String s);

    @Override
    void showDocPermissionFragment();

    void showContentForScreen(IRecyclerItemType data, Context context);

    /**
     * This overload shares the item type with the one above and differs only in the second
     * argument, a type string instead of a Context.
     */
    void showContentForScreen(IRecyclerItemType data, String type);

    @Override
    void showShareChooseFragment();

    ///////打电话相关的插件 方法
    @Override
    void onClickCancel(int cancel);

    @Override
    void onClickChatCallMicroPhone();

    @Override
    void onClickHangup();

    @Override
    void onClickAccept();

    @Override
    void onClickRefuse();

    @Override
    void onClickChatCallSpeaker();

    void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    @Override
    boolean isChatOver();

    void singleShare(ShareLinkBean shareLinkBean);

    void showNetStatusTip(int tipType);

    void hideNetStatusTip(int tipType);

    void enableAIDeNoise(boolean enableAIDeNoise);

    boolean checkSelfPermission(String permission, int requestCode, boolean isShowTips);

    void checkNotificationPermissionAndShowTips();

    boolean closeMeetlessMobileWebView();

    /**
     * Deprecated, and the static helper of the same name just returns
     * closeMeetlessMobileWebView().
     */
    @Deprecated
    boolean collapseMeetlessMobileWebView();

    void destroyMeetlessMobileWebView();

    void showYunRecordFragment();

    void showMeetlessMobileWebView();

    boolean isMeetlessMobileWebViewVisible();

    @Override
    void loadImage(String avatar, ImageView ivUserAvatar, int avatarSize);

    void showUserListFragmentByPop(int tab);

    void showOnlyUserListFragmentBy();
    void showCaptionsSettingFragment();

    void showCaptionsFullScreenFragment();

    SubscribeFeesReportManager getFeesReportManager();
}
