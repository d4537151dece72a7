/*
 * Routes meeting events from the engine to the meeting's UI pieces and to the host app. It
 * implements IMeetingEngineDispatcher on top of MeetingEnginePluginBase, whose fields it reads on
 * each call: the main view, the view manager with its bottom, body and top views, the child-view
 * proxy, the action, RTC and socket controllers, and the host callback. Most methods null-check
 * their targets and forward the call, so a missing target makes the call a no-op. Local audio and
 * video status changes and audio-route changes are posted to the main thread through one Handler.
 * initChildViewProxy must run before calls meant for the child views can reach them.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.app.Activity;
import android.app.Service;
import android.media.AudioDeviceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingsdk.bean.RemoteAVOptBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.AudioUtils;
import cn.norvavio.yun.meetingbase.util.BatteryUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.CopyLinkTextHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingsdk.tvlink.TVConfig;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog;
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.setting.SettingFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildViewProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;

import androidx.fragment.app.Fragment;
import cn.norvavio.yun.meetingbase.event.EventBusHelper;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.DataWatcher;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.DocShareCallback;

/**
 * Holds no state of its own except the main-thread Handler. Everything else it touches is
 * inherited from MeetingEnginePluginBase or reached through MeetingData.
 */
public class MeetingEngineDispatcherPlugin extends MeetingEnginePluginBase implements IMeetingEngineDispatcher {
    public static final String TAG = "MeetingEngine-Dispather";

    public MeetingEngineDispatcherPlugin(FragmentActivity activity,
                                         IMeetingEngine engine,
                                         IMeetingMainView context,
                                         FragmentManager fragmentManager,
                                         IWebMeetingCallback callback) {
        super(activity, engine, context, fragmentManager, callback);
    }

    // Posts UI work to the main thread.
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the host activity from the base class's reference, or null when no reference is set.
     * showToast and copyToClipboard return early on null, while getBattery and
     * checkThirdAppInstalled pass the value on unchanged.
     */
    private Activity getActivity() {
        if (mHostActWeak != null) {
            return mHostActWeak.get();
        }
        return null;
    }

    /**
     * Returns the manager's bottom view, or null when no view manager is set.
     * updateHostChangePanel and showShareStatusBar depend on this null result to skip their work.
     */
    private IMeetingBottomView getMeetingBottomView() {
        if (mMeetingViewManager != null) {
            return mMeetingViewManager.getMeetingBottomView();
        }
        return null;
    }

    /**
     * Returns the manager's body view, not a separate grid view, or null when no view manager is
     * set.
     */
    private IMeetingBodyView getMeetingMainGridView() {
        if (mMeetingViewManager != null) {
            return mMeetingViewManager.getMeetingBodyView();
        }
        return null;
    }

    private IMeetingTopView getMeetingTopView() {
        if (mMeetingViewManager != null) {
            return mMeetingViewManager.getMeetingTopView();
        }
        return null;
    }

    /**
     * Decides what a scan request does: when meetingType is 1 it shows the camera tip instead,
     * otherwise it hands the scan to the host callback.
     */
    @Override
    public void scanCode() {
        // Any exception while reading the meeting info, for example a null info object, is caught
        // and printed, and no scan starts.
        try {
            if (getMeetingData().getMeetingInfo().meetingType == 1) {
                showCameraTips();
            } else {
                if (mCallback!=null){
                    mCallback.scanCode();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-button tip dialog asking the user to close the meeting camera before scanning
     * to link a TV. It is shown through the plugin's FragmentManager.
     */
    private void showCameraTips() {
        TipsDialogFragment videoTipsDialogFragment = new TipsDialogFragment.Builder()
                .setContent("请先关闭会议摄像头再扫码关联TV")
                .setConfirm(R.string.meetingsdk_sure)
                .setCallback(new TipsDialogFragment.Callback() {
                    @Override
                    public void onConfirmClick() {

                    }
                    @Override
                    public void onCancelClick() {

                    }
                })
                .build();
        videoTipsDialogFragment.show(mFragmentManager, "EnsureDialogFragment");
    }

    @Override
    public void joinMeeting() {
        LogUtil.d(TAG, "joinMeeting() called");
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy.joinMeeting();
        }
    }

    @Override
    public void startMeeting() {
        LogUtil.d(TAG, "startMeeting() called");
        // Uses the stored mMeetingUrl. The String overload below falls back to the same URL when
        // it is given null.
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy.startMeeting(mMeetingUrl);
        }
    }

    @Override
    public void startMeeting(String url) {
        LogUtil.d(TAG, "startMeeting() called with: url = [" + url + "]");
        if (mMeetingActionProxy != null) {
            // A null url means the stored mMeetingUrl is used, so startMeeting(null) and
            // startMeeting() reach the action proxy with the same argument.
            mMeetingActionProxy.startMeeting(url == null ? mMeetingUrl : url);
        }
    }

    @Override
    public void createMeeting() {
        LogUtil.d(TAG, "createMeeting() called");
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy.createMeeting();
        }
    }

    /**
     * Creates the object that every later child-view call goes through. Until this runs,
     * mMeetingChildViews stays as the base class left it, and each dispatch below that checks it
     * for null does nothing.
     */
    @Override
    public void initChildViewProxy() {
        IMeetingChildView base = new MeetingChildViewProxy.MeetingChildViewImpl();
        InvocationHandler invocationHandler = new MeetingChildViewProxy(mMeetingViewManager);
        // The proxy implements every interface of MeetingChildViewImpl and sends each call to the
        // MeetingChildViewProxy handler built around the view manager. That handler decides which
        // child views receive the call.
        mMeetingChildViews =
                (IMeetingChildView) Proxy.newProxyInstance((base.getClass()).getClassLoader(), (base.getClass()).getInterfaces(), invocationHandler);
    }

    @Override
    public void notifyReJoinChannel() {
        LogUtil.d(TAG, "notifyReJoinChannel() called");
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy.reJoinChannel();
        }
    }

    @Override
    public MeetingWebViewTool.WebViewHandler getWebViewHandler() {
        LogUtil.d(TAG, "getWebViewHandler() called");
        if (mMainView != null) {
            return mMainView.getWebViewHandler();
        }
        return null;
    }

    @Override
    public MeetingData getMeetingData() {
        if (mEngine != null) {
            return mEngine.getMeetingData();
        }
        return new MeetingData();
    }

    @Override
    public boolean isNetConnected() {
        // Reads the network flag from whatever getMeetingData returns, so without an engine the
        // result is the default of a new MeetingData.
        return getMeetingData().mNetworkConnected;
    }

    @Override
    public void notifyMeetingRemainingTime(long millisUntilFinished) {
        LogUtil.d(TAG, "notifyMeetingRemainingTime() called with: time = [" + millisUntilFinished + "]");

        if (mMainView != null) {
            mMainView.notifyMeetingRemainingTime(millisUntilFinished);
        }

    }

    @Override
    public void notifyMeetingInfoUpdate(MeetingGetInfoResponse.Meeting meeting) {
        LogUtil.d(TAG, "notifyMeetingInfoUpdate() called with: info = [" + meeting + "]");
        if (mMainView != null) {
            mMainView.notifyMeetingInfoUpdate(meeting);
        }
        if (mMeetingChildViews != null) {
            mMeetingChildViews.notifyMeetingInfoUpdate(meeting, getMeetingData().roomId == null);
        }
    }

    @Override
    public void updateMemberCountView(int oldMemberCount, int newMemberCount) {
        LogUtil.d(TAG, "updateMemberCountView() called with: oldCount = [" + oldMemberCount + "], newCount = [" + newMemberCount + "]");
        if (mMeetingViewManager != null && mMeetingViewManager.getMeetingBottomView() != null) {
            mMeetingViewManager.getMeetingBottomView().updateMemberCountView(newMemberCount);
        }
    }

    @Override
    public void updateLocalAudioStatusByType(int status,int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mMainView != null) {
                    mMainView.updateLocalAudioStatus(status);
                }
                if(type == 1) {
                    if (mMeetingViewManager != null && mMeetingViewManager.getMeetingBottomView() != null) {
                        mMeetingViewManager.getMeetingBottomView().updateLocalAudioStatus(status);
                    }
                }else {
                    if(mMeetingChildViews != null) {
                        mMeetingChildViews.updateLocalAudioStatus(status);
                    }
                }
            }
        });
    }

    @Override
    public void updateLocalAudioStatus(int status) {
        LogUtil.d(TAG, "updateLocalAudioStatus() called with: status = [" + status + "]");

        updateLocalAudioStatusByType(status,0);
    }

    @Override
    public void updateLocalVideoStatusByType(int status,int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mMainView != null) {
                    mMainView.updateLocalVideoStatus(status);
                }
                if(type == 1) {
                    if (mMeetingViewManager != null && mMeetingViewManager.getMeetingBottomView() != null) {
                        mMeetingViewManager.getMeetingBottomView().updateLocalVideoStatus(status);
                    }
                }else {
                    if(mMeetingChildViews != null) {
                        mMeetingChildViews.updateLocalVideoStatus(status);
                    }
                }
                if (mIMeetingWSSCtrl != null) {
                    mIMeetingWSSCtrl.uploadCameraStatus(status);
                }
                if(mEngine!=null){
                    mEngine.notifyDataUpdate(SettingFragment.class.getName(), "DEVICE_STATUS_SWITCH", null);
                }
            }
        });

    }

    @Override
    public void updateLocalVideoStatus(int status) {
        LogUtil.d(TAG,"updateLocalVideoStatus() called with: status = [" + status + "]");
        updateLocalVideoStatusByType(status,0);
    }

    @Override
    public void closePage() {
        LogUtil.d(TAG, "closePage() called");
        if (mMainView != null) {
            mMainView.closePage();
        }
    }

    @Override
    public void docFullscreen(boolean isFull) {
        LogUtil.d(TAG, "docFullscreen() called with: enable = [" + isFull + "]");
        if (mMainView != null) {
            mMainView.docFullscreen(isFull);
        }
        if (mMeetingViewManager != null && mMeetingViewManager.getMeetingBodyView() != null) {
            mMeetingViewManager.getMeetingBodyView().docFullscreen(isFull);
        }
    }

    @Override
    public void evaluateJavascript(String script) {
        LogUtil.d(TAG, "evaluateJavascript() called with: js = [" + script + "]");
        if (mMeetingViewManager != null && mMeetingViewManager.getMeetingBodyView() != null) {
            mMeetingViewManager.getMeetingBodyView().evaluateJavascript(script);
        }
    }

    @Override
    public boolean isShareOpened() {
        LogUtil.d(TAG, "isShareOpened() called");
        if (mMeetingViewManager != null) {
            IMeetingBodyView meetingBodyView = mMeetingViewManager.getMeetingBodyView();
            if (meetingBodyView != null) {
                return meetingBodyView.isShareOpened();
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void refreshGridItem(boolean isJoin) {
        LogUtil.d(TAG, "refreshGridItem() called with: enter = [" + isJoin + "]");
        IMeetingBodyView gridView = getMeetingMainGridView();
        if (gridView != null) {
            gridView.refreshGridItem(isJoin);
        }
    }

    @Override
    public void updateDocTimeView(String time) {
        IMeetingBodyView gridView = getMeetingMainGridView();
        if (gridView != null) {
            gridView.updateDocTimeView(time);
        }
    }

    @Override
    public void viewClear() {
        LogUtil.d(TAG, "viewClear() called");
        if (mMeetingChildViews != null) {
            mMeetingChildViews.clearView();
        }
    }

    @Override
    public void enterScreenShareView() {
        LogUtil.d(TAG, "enterScreenShareView() called");
        if (mMeetingChildViews != null) {
            mMeetingChildViews.enterScreenShareView();
        }
    }

    @Override
    public void enterGridView() {
        LogUtil.d(TAG, "enterGridView() called");
        if (mMainView != null) {
            mMainView.enterGridView();
        }
        if (mMeetingChildViews != null) {
            mMeetingChildViews.enterGridView();
        }
    }

    @Override
    public void enterSingleSpeakerView() {
        LogUtil.d(TAG, "enterSingleSpeakerView() called");
        if (mMainView != null) {
            mMainView.enterSingleSpeakerView();
        }
        if (mMeetingChildViews != null) {
            mMeetingChildViews.enterSingleSpeakerView();
        }
    }

    @Override
    public void enterDocShareView() {
        LogUtil.d(TAG, "enterDocShareView() called");
        if (mMeetingChildViews != null) {
            mMeetingChildViews.enterDocShareView();
        }
        if (mMainView != null) {
            mMainView.enterDocShareView();
        }
    }

    @Override
    public void enterSelectedUserView() {
        LogUtil.d(TAG, "enterSelectedUserView() called");
        if (mMainView != null) {
            mMainView.enterSelectedUserView();
        }
        if (mMeetingChildViews != null) {
            mMeetingChildViews.enterSelectedUserView();
        }
    }

    @Override
    public void enterUnjoinedUserView() {
        LogUtil.d(TAG, "enterUnjoinedUserView() called");
        if (mMainView != null) {
            mMainView.enterUnjoinedUserView();
        }
        if (mMeetingChildViews != null) {
            mMeetingChildViews.enterUnjoinedUserView();
        }
    }

    @Override
    public void wordSelected(MeetingGetInfoResponse.MeetingFile meetingFile) {
        LogUtil.d(TAG, "wordSelected() called with: meetingFile = [" + meetingFile + "]");
        if (mIMeetingWSSCtrl != null && meetingFile != null) {
            mIMeetingWSSCtrl.sendRequestDOCOpen(meetingFile.fileId, meetingFile.fileType);
        }
    }

    @Override
    public boolean isFullScreen() {
        LogUtil.d(TAG, "isFullScreen() called");
        if (mMainView != null) {
            return mMainView.isFullScreen();
        }
        return false;
    }

    @Override
    public void uploadAllLogFiles() {
        LogUtil.d(TAG, "uploadAllLogFiles() called");
        if (mMainView != null) {
            mMainView.uploadAllLogFiles();
        }
    }

    @Override
    public void goBack() {
        LogUtil.d(TAG, "goBack() called");
        if (mMainView != null) {
            mMainView.goBack();
        }
    }

    @Override
    public boolean checkThirdAppInstalled(String packageName) {
        LogUtil.d("MeetingEngine-Dispather", "checkThirdAppInstalled() called with: packageName = [" + packageName + "]");
        if (CommonUtil.getNotNull(mMeetingUA).toLowerCase().contains("woa")) {
            return false;
        }
        return AppUtil.hasInstalled(getActivity(), packageName);
    }

    @Override
    public void autoSetLandScape() {
        LogUtil.d(TAG, "autoSetLandScape() called");
        if (mMainView != null) {
            mMainView.autoSetLandScape();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        LogUtil.d(TAG, "setScreenOrientation() called with: orientation = [" + orientation + "]");
        if (mMainView != null) {
            mMainView.setScreenOrientation(orientation);
        }
    }

    @Override
    public void showToast(String message, int durationMS) {
        LogUtil.d(TAG, "showToast() called with: text = [" + message + "], durationMS = [" + durationMS + "]");
        if (getActivity() == null) {
            return;
        }
        if (getMeetingData().isInMeeting()) {
            ToastUtil.showCenterToast(message);
        }
    }

    /**
     * Resource-id overload with no activity or in-meeting check, so it shows even before joining.
     * toggleAudioMode uses it for its headset and speakerphone messages.
     */
    public void showToast(int resId) {
        ToastUtil.showCenterToast(resId);
    }

    @Override
    public boolean startForeground(Service service) {
        LogUtil.d(TAG, "startForeground() called with: service = [" + service + "]");
        if (mCallback != null) {
            mCallback.startForeground(service);
        }
        return false;
    }

    @Override
    public void copyToClipboard(String content) {
        LogUtil.d(TAG, "copyToClipboard() called with: content = [" + content + "]");
        if (getActivity() != null) {
            CopyLinkTextHelper.getInstance(getActivity()).CopyText(content);
            showToast(getActivity().getString(R.string.meetingsdk_copy_success), 0);
        }
    }

    @Override
    public void screenShareSwitchStatus(boolean checked) {
        LogUtil.d(TAG, "screenShareSwitchStatus() called with: on = [" + checked + "]");
        if (mMeetingChildViews != null) {
            mMeetingChildViews.screenShareSwitchStatus(checked);
        }
    }

    @Override
    public String getRtcNativeLibraryDir() {
        try {
            if(mCallback!=null){
                return mCallback.getRtcNativeLibraryDir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void notifyCheckPermissionResult(int requestCode, boolean granted) {

    }

    @Override
    public void videoFullscreen(boolean isFull) {
        LogUtil.d(TAG, "videoFullscreen() called with: enable = [" + isFull + "]");
        if (mMainView != null) {
            mMainView.videoFullscreen(isFull);
        }
        if (mMeetingViewManager != null && mMeetingViewManager.getMeetingBodyView() != null) {
            mMeetingViewManager.getMeetingBodyView().videoFullscreen(isFull);
        }
    }

    @Override
    public void screenShareFullscreen(boolean isFull) {
        LogUtil.d(TAG, "screenShareFullscreen() called with: enable = [" + isFull + "]");
        if (mMainView != null) {
            mMainView.screenShareFullscreen(isFull);
        }
        if (mMeetingViewManager != null && mMeetingViewManager.getMeetingBodyView() != null) {
            mMeetingViewManager.getMeetingBodyView().screenShareFullscreen(isFull);
        }
    }

    @Override
    public void setSystemUILandFullScreen() {
        if (mMainView != null) {
            mMainView.setSystemUILandFullScreen();
        }
    }

    @Override
    public void showCommonDialog(String title, String content
            , String leftBtnLabel, String rightBtnLabel
            , MeetingCommonDialog.MeetingCommonDialogListener dialogListener, String tag) {
        LogUtil.d(TAG, "showCommonDialog() called with: title = [" + title + "], msg = [" + content + "], positive = [" + leftBtnLabel + "], negative = [" + rightBtnLabel + "], listener = [" + dialogListener + "], tag = [" + tag + "]");

        MeetingCommonDialog meetingCommonDialog
                = new MeetingCommonDialog.Builder().setTitle(title).setMsg(content)
                .setPositive(leftBtnLabel).setNegative(rightBtnLabel)
                .setMeetingCommonDialogListener(dialogListener).build();
        meetingCommonDialog.show(mFragmentManager, tag);
    }


    @Override
    public void showMeetingView() {
        LogUtil.d(TAG, "showMeetingView() called");
        if (mMainView != null) {
            mMainView.showMeetingView();
        }
    }

    @Override
    public void hideMeetingView() {
        LogUtil.d(TAG, "hideMeetingView() called");
        if (mMainView != null) {
            mMainView.hideMeetingView();
        }
    }

    @Override
    public void updateNetworkConnected(boolean isConnected) {
        LogUtil.d(TAG, "updateNetworkConnected() called with: connected = [" + isConnected + "]");
        if (mMeetingChildViews != null) {
            mMeetingChildViews.updateNetworkConnected(isConnected);
        }
    }

    @Override
    public void notifyPDFShareModeChange(int oldMode, int newMode) {
        LogUtil.d(TAG, "notifyPDFShareModeChange() called with: orientation = [" + oldMode + "], mode = [" + newMode + "]");
        if (mMainView != null) {
            mMainView.notifyPDFShareModeChange(oldMode, newMode);
        }
    }

    @Override
    public void updateHostChangePanel() {
        LogUtil.d(TAG, "updateHostChangePanel() called");
        if (getMeetingBottomView() != null) {
            getMeetingBottomView().updateHostChangePanel();
        }
    }

    @Override
    public void notifyWPPShareModeChange(int newMode) {
        LogUtil.d(TAG, "notifyWPPShareModeChange() called with: mode = [" + newMode + "]");
        if (mMainView != null) {
            mMainView.notifyWPPShareModeChange(newMode);
        }
    }

    @Override
    public void notifyAudioRouteChanged(final int routing) {
        LogUtil.d(TAG, "notifyAudioRouteChanged() called with: routing = [" + routing + "]");
        if(!TVConfig.getInstance().isAudioCtrByMobile()){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _notifyAudioRouteChangedInner(routing);
            }
        });
    }

    /**
     * Runs on the main thread via notifyAudioRouteChanged. It names the output device from the
     * routing code, may flip the speakerphone once, and then spreads the route through
     * setSpeakerphoneStatus.
     */
    public void _notifyAudioRouteChangedInner(int routing) {
        switch (routing) {
            case 1:// 听筒
                getMeetingData().audioDeviceName = "手机内置听筒";
                break;
            case 0:// 有线耳机
            // Codes 0 and 2 are both treated as a wired headset. The name changes only when a
            // headset is actually detected and, because AudioDeviceInfo.getProductName needs API
            // 23, only on Android M or later. Otherwise the previous name stays.
            case 2:
                if (getActivity() != null && AudioUtils.isWiredHeadsetOn(getActivity())) {
                    AudioDeviceInfo dev = AudioUtils.getWiredHeadsetOn(getActivity());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (dev != null && dev.getProductName() != null) {
                            getMeetingData().audioDeviceName = dev.getProductName().toString();
                        }
                    }
                }
                break;
            case 3:// 扬声器
                getMeetingData().audioDeviceName = "手机内置扬声器";
                break;
            case 5:// 蓝牙
                // The Bluetooth name is taken only when a Bluetooth headset is reported as on.
                // Codes not listed here, such as 4, leave audioDeviceName unchanged.
                if (getActivity() != null && AudioUtils.isBluetoothHeadsetOn(getActivity())) {
                    getMeetingData().audioDeviceName = AudioUtils.getConnectedBltDeviceName(getActivity());
                }
                break;
        }

        LogUtil.i(TAG, "当前输出音频设备:" + (getMeetingData().audioDeviceName != null ? getMeetingData().audioDeviceName : "routing:" + routing));

        // Flips the speaker only on the first route event, when a preferred audioModel is set (not
        // 0), the reported route differs from it, and the route is the earpiece (1) or the speaker
        // (3). For example, with audioModel 3 and a first event of 1, it toggles; a later event of
        // 1 does not.
        if (getMeetingData().audioModel != 0 &&
                getMeetingData().audioModel != routing &&
                getMeetingData().isFirstTimeSetAudio &&
                (routing == 3 || routing == 1)) {
            LogUtil.i(TAG, "AudioRouteChanged 输出通道:" + routing + ",参数设置通道" + getMeetingData().audioModel + "不同，需要切换！");
            // Runs while isFirstTimeSetAudio is still true, so toggleAudioMode shows no
            // speakerphone toast for this automatic flip.
            toggleAudioMode();
        }
        // Cleared after the check, so only the first route event of this MeetingData can trigger
        // the automatic toggle.
        getMeetingData().isFirstTimeSetAudio =false;
        // Passes the raw routing code on to the child views and to a linked TV.
        setSpeakerphoneStatus(routing);
    }

    @Override
    public void setTvLinkTips() {
        LogUtil.d(TAG, "setTvLinkTips() called");
        if (mMainView != null) {
            mMainView.setTvLinkTips();
        }
        if (mMeetingChildViews != null) {
            mMeetingChildViews.setTvLinkTips();
        }
    }


    @Override
    public int getBattery() {
        LogUtil.d(TAG, "getBattery() called");
        return BatteryUtil.getBatteryPct(getActivity());
    }

    @Override
    public void shareBarVisibleChange(boolean status) {
        LogUtil.d(TAG, "shareBarVisibleChange() called with: isShow = [" + status + "]");
        if (mMainView != null) {
            mMainView.shareBarVisibleChange(status);
        }
    }

    @Override
    public void rtcWarning(final int warning) {
        LogUtil.d(TAG, "rtcWarning() called with: code = [" + warning + "]");
        if (mMainView != null) {
            mMainView.rtcWarning(warning);
        }
    }

    /**
     * Always posts rather than running inline, even on the main thread, so the runnable runs on a
     * later loop pass. A null runnable is dropped.
     */
    public void runOnUiThread(Runnable runnable) {
        Handler handler = mHandler;
        // Field initializers run only after the base constructor returns, so mHandler is still
        // null if this is reached during construction. The check turns such a call into a no-op
        // instead of a crash.
        if (handler != null && runnable != null) {
            handler.post(runnable);
        }
    }

    /**
     * Flips the phone between earpiece and speakerphone based on MeetingData.localAudioRoute.
     * Bluetooth (5) and wired-headset (0 or 2) routes are left as they are, and the user is told
     * why.
     */
    public void toggleAudioMode() {
        int currentAudio = getMeetingData().localAudioRoute;
        LogUtil.i(TAG, "toggleAdudioMode，currentAudio:" + currentAudio);
        if (currentAudio == 5) {
            // Uses the String toast, which needs a host activity and an active meeting. The
            // headset branch below uses the resource-id toast, which has no such checks.
            showToast(getActivity().getString(R.string.meetingsdk_audio_route_connect_bluetooth_device), 0);
            return;
        }
        if (currentAudio == 0 || currentAudio == 2) {
            showToast(R.string.meetingsdk_audio_route_using_headset);
            return;
        }
        // With speakerphone on, it tries to turn it off. setEnableSpeakerphone returning true
        // means success, and the toast is skipped during the first automatic audio setup.
        if (mIMeetingRtcCtrl != null && mIMeetingRtcCtrl.isSpeakerphoneEnabled()) {
            boolean SpeakerphoneEnabled = mIMeetingRtcCtrl.setEnableSpeakerphone(false);
            if (SpeakerphoneEnabled) {
                if(!getMeetingData().isFirstTimeSetAudio){
                    showToast(R.string.meetingsdk_speakerphone_close);
                }
            } else {
                LogUtil.e(TAG, "关闭扬声器设置失败");
            }
        } else {
            // Covers both speakerphone off and no RTC controller. With no controller the result
            // stays false, so only the failure is logged.
            boolean SpeakerphoneEnabled = false;
            if (mIMeetingRtcCtrl != null) {
                SpeakerphoneEnabled = mIMeetingRtcCtrl.setEnableSpeakerphone(true);
            }
            if (SpeakerphoneEnabled) {
                if(!getMeetingData().isFirstTimeSetAudio) {
                    showToast(R.string.meetingsdk_speakerphone_open);
                }
            } else {
                LogUtil.e(TAG, "打开扬声器设置失败");

            }
        }
    }

    @Override
    public void setSpeakerphoneStatus(int audioRouting) {
        LogUtil.d(TAG, "setSpeakerphoneStatus() called with: status = [" + audioRouting + "]");
        if(MeetingSDKApp.getInstance().getTVDeviceInfo()!=null
                &&TVConfig.getInstance().isAudioCtrByMobile()){
            // Stores the route in the TV's device config and sends that whole config to the TV as
            // tv.event.notify_audio_route_change.
            MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.audioRouting = audioRouting;
            TVWebSocketManager.getInstance().sendControllerCommand("tv.event.notify_audio_route_change",MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig);
        }
        if (mMeetingChildViews != null) {
            mMeetingChildViews.setSpeakerphoneStatus(audioRouting);
        }
        //若使用TV设备做音频设备，则手机侧直接返回
        if (MeetingSDKApp.getInstance().isAudioDeviceByTv()) {
            return;
        }
        // When the phone is the audio device, the TV is told the route whenever TV device info
        // exists, whether or not audio is controlled from the phone.
        if(MeetingSDKApp.getInstance().getTVDeviceInfo()!=null){
            MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.audioRouting = audioRouting;
            TVWebSocketManager.getInstance().sendControllerCommand("tv.event.notify_audio_route_change",MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig);
        }
    }

    @Override
    public void handleRTCUserSwitchNotification(RemoteAVOptBean notification) {
        LogUtil.d(TAG, "handleRTCUserSwitchNotification() called with: notification = [" + notification + "]");
        if (mMainView != null) {
            mMainView.handleRTCUserSwitchNotification(notification);
        }
    }

    @Override
    public void setStatusBarVisible(boolean isVisible) {
        LogUtil.d(TAG, "setStatusBarVisible() called with: visible = [" + isVisible + "]");
        if (mMainView != null) {
            mMainView.setStatusBarVisible(isVisible);
        }
    }

    @Override
    public void logout() {
        LogUtil.d("MeetingEngine-Dispather", "logout() called");
        if (mCallback != null) {
            mCallback.logout();
        }
    }

    @Override
    public void meetingClose() {
        LogUtil.d(TAG, "meetingClose() called");
        if (mMainView != null) {
            mMainView.meetingClose();
        }
    }

    @Override
    public void clearHistory() {
        LogUtil.d(TAG, "clearHistory() called");
        if (mMeetingChildViews != null) {
            mMeetingChildViews.clearHistory();
        }
    }

    @Override
    public void showWarnHowling() {
        LogUtil.d(TAG, "showWarnHowling() called");
        if (mMainView != null) {
            mMainView.showWarnHowling();
        }
    }

    @Override
    public void resetFullScreenHandler() {
        LogUtil.d(TAG, "resetFullScreenHandler() called");
        if (mMainView != null) {
            mMainView.resetFullScreenHandler();
        }
    }

    @Override
    public void setStatusBarColor(String s, boolean isBlack) {
        LogUtil.d(TAG, "setStatusBarColor() called with: color = [" + s + "], lightStatusBar = [" + isBlack + "]");
        if (mMainView != null) {
            mMainView.setStatusBarColor(s, isBlack);
        }
    }

    @Override
    public void topAndDownViewAnim(boolean show) {
        LogUtil.d(TAG, "topAndDownViewAnim() called with: isShow = [" + show + "]");
        if (mMainView != null) {
            mMainView.topAndDownViewAnim(show);
        }
    }

    @Override
    public void showEnterTip(String message) {
        LogUtil.d(TAG, "showEnterTip() called with: content = [" + message + "]");
        if (mMainView != null) {
            mMainView.showEnterTip(message);
        }
    }

    @Override
    public void setMeetingLeaveViewVisible(boolean visible) {
        LogUtil.d(TAG, "setMeetingLeaveViewVisible() called with: visible = [" + visible + "]");
        if (mMainView != null) {
            mMainView.setMeetingLeaveViewVisible(visible);
        }
    }

    @Override
    public void setScreenLandscape(boolean isLandScape) {
        LogUtil.d(TAG, "setScreenLandscape() called with: isLand = [" + isLandScape + "]");
        if (mMainView != null) {
            mMainView.setScreenLandscape(isLandScape);
        }
    }

    @Override
    public void setChatBubbleViewVisible(boolean visible) {
        LogUtil.d(TAG, "setChatBubbleViewVisible() called with: visible = [" + visible + "]");
        if (mMainView != null) {
            mMainView.setChatBubbleViewVisible(visible);
        }
    }

    @Override
    public void showExistErrorView(String meetId, String pwd) {
        LogUtil.d(TAG, "showExistErrorView() called with: meetingName = [" + meetId + "], accessCode = [" + pwd + "]");
        if (mMainView != null) {
            mMainView.showExistErrorView(meetId, pwd);
        }
    }

    @Override
    public void showSelectItemsDialog(List<IdName> replayFileInfoList) {
        LogUtil.d(TAG, "showSelectItemsDialog() called with: idNames = [" + replayFileInfoList + "]");
        if (mMainView != null) {
            mMainView.showSelectItemsDialog(replayFileInfoList);
        }
    }

    @Override
    public void notifyLocalAudioVolumeChanged(int micVolume) {
        if (mMeetingChildViews != null) {
            mMeetingChildViews.notifyLocalAudioVolumeChanged(micVolume);
        }
    }

    @Override
    public void showShareStatusBar(boolean isShow) {
        LogUtil.d(TAG, "showShareStatusBar() called with: visible = [" + isShow + "]");
        IMeetingBottomView gridView = getMeetingBottomView();
        if (gridView != null) {
            gridView.showShareStatusBar(isShow);
        }
    }

    @Override
    public void updateMeetingWarningHint(String content) {
        LogUtil.d(TAG, "updateMeetingWarningHint() called with: hint = [" + content + "]");
        if (mMainView != null) {
            mMainView.updateMeetingWarningHint(content);
        }
    }

    @Override
    public void notifyFileDisplaySync(boolean isSync) {
        LogUtil.d(TAG, "notifyFileDisplaySync() called with: sync = [" + isSync + "]");
        if (mMeetingViewManager != null && mMeetingViewManager.getMeetingBodyView() != null) {
            mMeetingViewManager.getMeetingBodyView().notifyFileDisplaySync(isSync);
        }
    }

    @Override
    public void notifyLocalAudioStatusChange() {
        LogUtil.d(TAG, "notifyLocalAudioStatusChange() called");
        IMeetingBodyView gridView = getMeetingMainGridView();
        if (gridView != null) {
            gridView.notifyLocalAudioStatusChange();
        }
    }

    /**
     * Forwards the list, named top3IdNames, to the main view unchanged; this class does not trim
     * it.
     */
    public void ShowOverMemberNumControlPanel(List<IdName> top3IdNames) {
        LogUtil.d(TAG, "ShowOverMemberNumControlPanel() called with: idNames = [" + top3IdNames + "]");
        if (mMainView != null) {
            mMainView.ShowOverMemberNumControlPanel(top3IdNames);
        }
    }

    /**
     * Changes the main view first and then the child views, each skipped when it is missing.
     */
    public void fullScreenMeetingView(boolean isFullScreen) {
        LogUtil.d(TAG, "fullScreenMeetingView() called with: isFullScreen = [" + isFullScreen + "]");
        if (mMainView != null) {
            mMainView.fullScreenMeetingView(isFullScreen);
        }
        if (mMeetingChildViews != null) {
            mMeetingChildViews.fullScreenMeetingView(isFullScreen);
        }
    }

    /** A shared slide deck is shown in landscape. */
    public boolean judgeCurrentShareFileNeedScreenLand() {
        // Delegates to the current MeetingData. Without an engine, that is a fresh object, so the
        // answer comes from its defaults.
        return getMeetingData().judgeCurrentShareFileNeedScreenLand();
    }

    /** The document page finished loading: every child view that shows documents is told. */
    public void notifyFileLoaded() {
        LogUtil.d(TAG, "notifyFileLoaded() called");
        if (mMeetingViewManager == null) {
            return;
        }
        // Walks the manager's own child-view list directly rather than the proxy. Views that do
        // not implement DocShareCallback are skipped.
        for (IMeetingChildView childView : mMeetingViewManager.meetingChildViews) {
            if (childView instanceof DocShareCallback) {
                ((DocShareCallback) childView).notifyFileLoaded();
            }
        }
    }

    /** The web page reports a TV join; the TV pages waiting for it receive it on the bus. */
    public void tvJoinResult(TvJoinResult tvJoinResult) {
        LogUtil.d(TAG, "tvJoinResult() called with: result = [" + tvJoinResult + "]");
        EventBusHelper.getInstance().post(tvJoinResult);
    }

    /** Tells the page shown under fragmentTag, when it is visible and watches data, that its data changed. */
    public void notifyDataUpdate(String fragmentTag, String type, Object data) {
        // A missing FragmentManager or an unknown tag gives null, which fails the instanceof test.
        // So the call is dropped, as it is for a hidden page or one that is not a DataWatcher.
        Fragment fragment = mFragmentManager == null ? null : mFragmentManager.findFragmentByTag(fragmentTag);
        if (fragment instanceof DataWatcher && fragment.isVisible()) {
            ((DataWatcher) fragment).notifyDataUpdate(type, data);
        }
    }

    public void onDestroy() {
    }

}
