/*
 * Drives the meeting screen's bottom bar: the mic, speaker and camera buttons, the share status
 * bar, two tip bubbles and the popups those buttons open. Taps arrive through doMenuAction and the
 * share-bar callbacks and go either to mEngine or to MeetingBottomViewModel. Device state flows
 * the other way: the observers set up in onViewCreated feed updateMicroStatus, updateSpeakerStatus
 * and updateCameraStatus, which repaint buttons through posted setBtnStatus calls. The lifecycle
 * order matters: onCreate builds the view model, initViews creates the menus before
 * mEngine.afterViewInit runs, onViewCreated subscribes, and onDestroy tears down and nulls
 * mEngine.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom;

import app.log.BooleanLogger;

import app.meeting.websocket.MeetingWebsocketApi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.captions.config.CaptionsConfig;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.MeetingShareBean;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.bean.eventbus.LocalSpeakerSwitchEvent;
import cn.norvavio.yun.meetingsdk.bean.eventbus.SetCurrentPager;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.WidthLimitDialog;
import cn.norvavio.yun.meetingsdk.multidevice.view.StringBuilderUtil;
import cn.norvavio.yun.meetingsdk.ui.dialog.HostChangePanelPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingOverPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.dialog.MorePanelPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.IMeetingClickCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.FileSharePlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingSpeakApplyTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.bottom.MeetingBottomViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.ShareStatusBarView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.BottomViewMenusTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuAutomationIdHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.CameraSwitchPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.MicrophoneMuteTipPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.SpeakerRouterPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.view.ShareStatusBar2;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview.FloatBubbleTip;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.popupwindow.FileShareMenuPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Three roles meet here: it is the menu callback (doMenuAction), the share-bar callback
 * (onClickStopShare, onClickSwitchView and the rest) and a plain View click listener whose onClick
 * only logs. Nearly every action checks mEngine first, because onDestroy sets it to null.
 */
public class MeetingBottomView extends MeetingBottomBaseView implements View.OnClickListener, MenuActionCallback, ShareStatusBarView.ClickCallback {

    private static final String TAG = "MeetingBottomView";
    private static final long DELAY_TIME = 3000;
    /**
     * Message codes handled by mHandler; each one hides the matching tip bubble (the control
     * bubble or the member bubble).
     */
    private static final int DISMISS_ENTER_BUBBLE = 1001;
    private static final int DISMISS_SPEAK_BUBBLE = 1002;

    private FrameLayout flStatusContainer;
    View vBottomContainer;

    private ShareStatusBar2 shareStatusBar2;
    private FloatBubbleTip applyEnterBubble;
    private FloatBubbleTip applySpeakBubble;
    /**
     * Both widths start at -1, so the first global-layout pass always positions the bubble. After
     * that each holds the last measured width, and later layouts only reposition when the width
     * changes.
     */
    private int speakBubbleWidth = -1;
    private int enterBubbleWidth = -1;
    /**
     * Written only by updateNetworkConnected. Most click paths read
     * getMeetingData().mNetworkConnected instead; onClickFilePowerBtn is the one that reads this
     * field.
     */
    public boolean mNetworkConnected = true;
    //视图更多面板
    private MorePanelPopupWindow mMorePanelPopupWindow;
    private MeetingOverPopupWindow mMeetingOverPopupWindow;
    private HostChangePanelPopupWindow mHostChangePanelPopupWindow;
    private SpeakerRouterPopupWindow speakerRouterPopupWindow;
    /**
     * Rebuilt each time onClickMoreMenu opens it on a V7 server. updateMorePanelDocPerm only
     * touches it while it is showing.
     */
    private FileShareMenuPopupWindow fileShareMenuPopupWindow = null;
    private MicrophoneMuteTipPopupWindow muteTipPopupWindow;
    private CameraSwitchPopupWindow cameraSwitchPopupWindow;
    /**
     * Created in initViews. Until then getMenuItemView returns null, so every button setter and
     * tag setter returns without effect.
     */
    private BottomViewMenusTool bottomViewMenusDelegate;
    private AlertDialog mAlertStopShareDialog;
    private AlertDialog mAlertCannotShareFileHintDialog;
    private FileSharePlugin mFileSharePlugin;

    /**
     * Anchor view for the more, meeting-over and host-change popups. It is taken from the meeting
     * view model in onCreate and stays null if that view model is absent.
     */
    private View mMeetingRootView;
    private MeetingBottomViewModel bottomViewModel;
    private CommonBaseDialog shareTipDialog;

    @Override
    @SuppressLint("SwitchIntDef")
    public void doMenuAction(int menuAction, View view) {
        // Without an engine nothing is dispatched, not even the panel dismissal below.
        if (mEngine == null) {
            return;
        }

        // The more panel is hidden before dispatch, so a tap on any item inside it closes the
        // panel before that item's panel or popup opens.
        dismissMorePanel();
        switch (menuAction) {
            case 203:
                LogUtil.d(TAG, "click mic");
                mEngine.onClickMicPhoneBtn();
                break;
            case 204:
                LogUtil.d(TAG, "click speaker");
                onclickSpeakerBtn();
                break;
            case 205:
                LogUtil.d(TAG, "click camera");
                clickCameraBtn();
                break;
            case 209:
                LogUtil.d(TAG, "click chat");
                // The chat entry opens only when the meeting data exists and reports chat as
                // available; otherwise a centered toast is shown instead.
                if (getMeetingData() != null && getMeetingData().hasChatFunc()) {
                    showChatRoomFragment();
                } else {
                    ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_42bb59));
                }
                break;
            case 211:
                LogUtil.d(TAG, "click more");
                onClickMoreBtn();
                break;
            case 207:
                LogUtil.d(TAG, "click over meeting");
                onClickOverMeetingBtn();
                break;
            case 502:
                LogUtil.d(TAG, "click meeting info");
                showMeetingInfoFragment();
                break;
            case 501:
                LogUtil.d(TAG, "click invite member");
                showSharePanel();
                break;
            case 208:
                LogUtil.d(TAG, "click members");
                onClickMemberCountBtn();
                break;
            case 210:
                LogUtil.d(TAG, "click control");
                showControlFragment();
                break;
            case 220:
                LogUtil.d(TAG, "click setting");
                showSettingFragment();
                break;
            case 221:
                LogUtil.d(TAG, "click help");
                // The help page is skipped silently while the meeting data reports no network. No
                // toast is shown.
                if (!getMeetingData().mNetworkConnected) return;
                showQuestionHelpWebFragment();
                break;
            case 222:
            case 223:
                // File share (223) and screen share (222) share one path; the menu id is carried
                // through so handleClickShareButton can pick the right action after its permission
                // and confirmation checks.
                LogUtil.d(TAG, menuAction == 223 ? "click file share" : "click screen share");
                handleClickChooseShareButton(menuAction);
                break;
            case 227:
                LogUtil.d(TAG, "click report illegal");
                if (bottomViewModel != null) {
                    bottomViewModel.showReportFragment();
                }
                break;
            case 228:
                LogUtil.d(TAG, "click device manager");
                if (bottomViewModel != null) {
                    bottomViewModel.showMultiDevicesManager();
                }
                break;
            case 229:
                LogUtil.d(TAG, "click tv menu");
                showTVScanFragment();
                break;
            case 234:
                LogUtil.d(TAG, "click yun record");
                showYunRecordFragment();
                break;
            case 235:
                if (bottomViewModel != null) {
                    bottomViewModel.clickSummary();
                }
                break;
            case 236:
                LogUtil.d(TAG, "click captions");
                if (bottomViewModel != null) {
                    bottomViewModel.clickCaptions();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void MenuCheckStatusChanged(int menuId, boolean isChecked, View view) {
    }

    @Override
    public void handleEvent(String event, Map<String, Object> params) {
    }

    /**
     * Checks run in order: meeting data and engine present, network up, a camera user assigned,
     * then whether the local device owns the camera. With no camera user, the RTC device dialog
     * opens instead of toggling the camera.
     */
    private void clickCameraBtn() {
        if (getMeetingData() == null || mEngine == null || mEngine.getMeetingVM() == null) {
            return;
        }

        if (!getMeetingData().mNetworkConnected) {
            showDebugToast("网络未连接");
            return;
        }

        if (mEngine.getMeetingVM().getCameraUser() == null) {
            mEngine.showRTCDeviceLocalDialog(1);
            return;
        }

        if (getMeetingData().isLocalUsedCameraDevice()) {
            // If checkSelfPermission returns false, the tap goes straight to the engine's camera
            // toggle. If it returns true, the switch popup opens with its toggle, switch-camera
            // and beauty/background options.
            if (!mEngine.checkSelfPermission(Manifest.permission.CAMERA, 302, false)) {
                mEngine.onClickCameraBtn();
            } else {
                popUpCameraSwitchWindow();
            }
        } else {
            // When another device supplies the camera, the tap is handed to the engine without the
            // local popup.
            mEngine.onClickCameraBtn();
        }
    }

    /**
     * Central button painter. It looks up the menu view by id and returns quietly if the menus are
     * not built yet.
     */
    private void setBtnStatus(int menuId, @StringRes int textId, @DrawableRes int iconId, @DrawableRes int statusIconId, final float alpha) {
        MenuItemView menuItemView = getMenuItemView(menuId);
        if (menuItemView == null) {
            return;
        }
        // The update is posted to the view's own queue, so callers on any thread repaint on the UI
        // thread. Name, icon, status icon and alpha are applied together in setBtnStatusItem.
        menuItemView.post(() -> setBtnStatusItem(menuItemView, alpha, textId, iconId, statusIconId, menuId));
    }

    private void setMicroBtn(@StringRes int textId, @DrawableRes int iconId, @DrawableRes int statusIconId, final float alpha) {
        setBtnStatus(203, textId, iconId, statusIconId, alpha);
    }

    private void setSpeakerBtn(@StringRes int textId, @DrawableRes int iconId, @DrawableRes int statusIconId, final float alpha) {
        setBtnStatus(204, textId, iconId, statusIconId, alpha);
    }

    private void setCameraBtn(@StringRes int textId, @DrawableRes int iconId, @DrawableRes int statusIconId, final float alpha) {
        setBtnStatus(205, textId, iconId, statusIconId, alpha);
    }

    /**
     * These three-argument overloads pass -1 as the status icon. The other overloads above let
     * callers add a status badge.
     */
    private void setMicroBtn(@StringRes int textId, @DrawableRes int iconId, final float alpha) {
        setBtnStatus(203, textId, iconId, -1, alpha);
    }

    private void setSpeakerBtn(@StringRes int textId, @DrawableRes int iconId, final float alpha) {
        setBtnStatus(204, textId, iconId, -1, alpha);
    }

    private void setCameraBtn(@StringRes int textId, @DrawableRes int iconId, final float alpha) {
        setBtnStatus(205, textId, iconId, -1, alpha);
    }

    /**
     * A null user clears the device tags on both the mic (203) and speaker (204) buttons.
     * Otherwise both buttons are repainted from the user's own mic and speaker states, and then
     * tagged as shown below.
     */
    private void onAudioDeviceChanged(MeetingUserBean user) {
        if (user == null) {
            setBtnTag(203, -1);
            setBtnTag(204, -1);
            return;
        }
        //显示麦克风按钮
        updateMicroStatus(user.getMicState());
        //显示扬声器按钮
        updateSpeakerStatus(user.getSpeakerState());

        // When this device supplies the audio, the tag icon is cleared. Only remotely supplied
        // audio gets a device-type icon, and both buttons share the same icon.
        if (getMeetingData().isLocalUsedAudioDevice()) {
            setBtnTag(203, -1);
            setBtnTag(204, -1);
            return;
        }
        int resId = MeetingBusinessUtil.getDeviceTypeIcon(user.getDeviceType());
        setBtnTag(203, resId);
        setBtnTag(204, resId);
    }

    /**
     * This mirrors onAudioDeviceChanged for the camera button (205). The differences are the extra
     * check below and that only one button is tagged.
     */
    private void onCameraDeviceChanged(MeetingUserBean user) {
        if (user == null) {
            setBtnTag(205, -1);
            return;
        }
        updateCameraStatus(user.getCameraState());
        if (getMeetingData().isLocalUsedCameraDevice()) {
            setBtnTag(205, -1);
            return;
        }
        int resId = MeetingBusinessUtil.getDeviceTypeIcon(user.getDeviceType());
        // A device type with no icon (resId of 0 or less) clears the tag rather than passing a
        // non-positive id through.
        if (resId <= 0) {
            setBtnTag(205, -1);
        } else {
            setBtnTag(205, resId);
        }
    }

    /**
     * Like setBtnStatus, the tag change is posted to the view's queue. An id of -1 is what every
     * clearing path here passes.
     */
    private void setBtnTag(int menuId, int iconId) {
        MenuItemView menuItemView = getMenuItemView(menuId);
        if (menuItemView == null) {
            return;
        }
        menuItemView.post(() -> menuItemView.setTagIcon(iconId));
    }

    /**
     * Delegates to the view model with this view as lifecycle owner. It is called once from
     * onViewCreated after the device observers are attached.
     */
    private void observerDataEngine() {
        if (bottomViewModel != null) {
            bottomViewModel.observerDataEngine(this);
        }
    }

    // 各菜单的未读数
    private final HashMap<Integer, Integer> unReadNumMap = new HashMap<>();

    /**
     * Returns 0 for any menu that has never received a count.
     */
    private int getUnreadNum(int menuId) {
        Integer value = unReadNumMap.get(menuId);
        if (value != null) {
            return value;
        }
        return 0;
    }

    @Override
    public void updateUnreadNum(int num, int viewId, String biz) {
        // View ids are mapped to menu ids: 1002 to control (210), 1005 to chat (209), 1003 to
        // members (208). An unmapped view id leaves menuId at -1; the count is still stored, but
        // no view is touched.
        int menuId = -1;
        if (viewId == 1002) {
            menuId = 210;
        } else if (viewId == 1005) {
            menuId = 209;
        } else if (viewId == 1003) {
            menuId = 208;
        }

        unReadNumMap.put(menuId, num);
        if (menuId > 0) {
            if (mMorePanelPopupWindow != null && mMorePanelPopupWindow.isShowing()) {
                mMorePanelPopupWindow.setRedNum(num, menuId);
            }
            MenuItemView menuItemView = getMenuItemView(menuId);
            if (menuItemView != null) {
                // Example: num 3 for view 1005 stores map[209]=3 and gives the open more panel the
                // exact 3. The bottom chat button, though, receives Integer.MAX_VALUE for any
                // positive count and 0 otherwise.
                menuItemView.setRedNum(num > 0 ? Integer.MAX_VALUE : 0);
            }
        }
    }

    @Override
    public void initViews(View rootView) {
        // The share bar and both bubbles go into the same status container, which sits above the
        // menus. The bubbles are added after the share bar.
        vBottomContainer = rootView.findViewById(MeetingSdkResources.id.v_bottom_container);
        flStatusContainer = rootView.findViewById(MeetingSdkResources.id.fl_bottom_status_container);
        addShareStatusBar(flStatusContainer);

        addControlBubble(flStatusContainer);
        addMemberBubble(flStatusContainer);
        // The menus are built last, and mEngine.afterViewInit runs only after that. Anything the
        // engine does there can then already reach the buttons through getMenuItemView.
        addBottomMenu(rootView);
        if (mEngine != null) {
            mEngine.afterViewInit();
        }
    }


    @Override
    public void setListener() {

    }

    @Override
    public int getLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_layer_video_bottom_bar;
    }

    /**
     * The volume meter is repainted on the UI thread, and only while the network is up and the
     * meeting view model reports the mic open. MeetingBusinessUtil picks the level icon from the
     * raw volume.
     */
    @Override
    public void notifyLocalAudioVolumeChanged(int volume) {
        if (getActivity() == null) {
            return;
        }
        runOnUiThread(() -> {
            if (!isNetConnect()) {
                return;
            }
            if (mEngine == null ||
                    mEngine != null && mEngine.getMeetingVM() == null ||
                    !mEngine.getMeetingVM().isMicOpen()) {
                return;
            }
            float alpha = isNetConnect() ? 1.0f : 0.5f;
            setMicroBtn(MeetingSdkResources.string.meetingsdk_index_micro, MeetingBusinessUtil.getLocalAudioVolumeResId(volume), alpha);
        });
    }

    /**
     * With no camera user assigned, the camera button falls back to the type-8 rendering of
     * setRtcDeviceUserStatus: tag cleared, open-video icon plus the disable badge.
     */
    private void updateCameraStatus(int status) {
        LogUtil.d(TAG, "updateCameraStatus() called with: isAudioOn = [" + isAudioOn() + "], status = [" + status + "]");
        float alpha = isNetConnect() ? 1.0f : 0.5f;
        if (mEngine != null && mEngine.getMeetingVM().getCameraUser() == null) {
            setRtcDeviceUserStatus(8);
            return;
        }
        // Status 1 picks the closed-video icon and 2 the open-video icon. 3 and 4 both pick the
        // disabled camera icon with the disable badge. Any other value leaves the button
        // unchanged.
        switch (status) {
            case 1:
                setCameraBtn(MeetingSdkResources.string.meetingsdk_index_camera, MeetingSdkResources.drawable.ic_index_video_close, alpha);
                break;
            case 2:
                setCameraBtn(MeetingSdkResources.string.meetingsdk_index_camera, MeetingSdkResources.drawable.ic_index_video_open, alpha);
                break;
            case 3:
            case 4:
                setCameraBtn(MeetingSdkResources.string.meetingsdk_index_camera, MeetingSdkResources.drawable.meetingsdk_icon_camera_disable, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                break;
        }
    }

    /**
     * Paints buttons for a device assignment type. Types 1 and 7 reset the mic and speaker
     * buttons, 2 and 8 reset the camera button, and 3 and 9 reset all three. Any other type does
     * nothing.
     */
    private void setRtcDeviceUserStatus(int type) {
        float alpha = isNetConnect() ? 1.0f : 0.5f;
        // Each branch first clears the device tag through the on...DeviceChanged(null) path, then
        // draws the open icon with the disable status badge.
        switch (type) {
            case 1:
                onAudioDeviceChanged(null);
                setMicroBtn(MeetingSdkResources.string.meetingsdk_index_micro, MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone, MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_on, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                break;
            case 2:
                onCameraDeviceChanged(null);
                setCameraBtn(MeetingSdkResources.string.meetingsdk_index_camera, MeetingSdkResources.drawable.ic_index_video_open, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                break;
            case 3:
            case 9:
                onAudioDeviceChanged(null);
                setMicroBtn(MeetingSdkResources.string.meetingsdk_index_micro, MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone, MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_on, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                onCameraDeviceChanged(null);
                setCameraBtn(MeetingSdkResources.string.meetingsdk_index_camera, MeetingSdkResources.drawable.ic_index_video_open, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                break;
            case 7:
                onAudioDeviceChanged(null);
                setMicroBtn(MeetingSdkResources.string.meetingsdk_index_micro, MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone, MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_on, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                break;
            case 8:
                onCameraDeviceChanged(null);
                setCameraBtn(MeetingSdkResources.string.meetingsdk_index_camera, MeetingSdkResources.drawable.ic_index_video_open, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                break;
        }
    }

    /**
     * Returns null until initViews has created the menu delegate.
     */
    @Override
    public MenuItemView getMenuItemView(int menuId) {
        if (bottomViewMenusDelegate != null) {
            return bottomViewMenusDelegate.getMenuView(menuId);
        }
        return null;
    }

    /**
     * The payload is only checked for null. The mic button is repainted from the view model's
     * current mic status, not from the bus contents.
     */
    private void onapplySpeakStatusChanged(ApplySpeakStatusBus applySpeakStatusBus) {
        if (applySpeakStatusBus == null || applySpeakStatusBus.getData() == null) return;

        if (mEngine != null) {
            int microStatus = mEngine.getMeetingVM().getMicroStatus();
            updateMicroStatus(microStatus);
        }
    }

    private void updateSpeakerStatus(int status) {
        LogUtil.d(TAG, "updateSpeakerStatus() called with: isAudioOn = [" + isAudioOn() + "], status = [" + status + "]");
        // With no audio user, the speaker button is left as it is. In the same case
        // updateMicroStatus redraws the mic through setRtcDeviceUserStatus(7), and that call also
        // resets the speaker button.
        if (mEngine != null && mEngine.getMeetingVM().getAudioUser() == null) {
            return;
        }
        float alpha = isNetConnect() ? 1.0f : 0.5f;
        // While audio is off, the speaker shows the disabled icon with the disconnect badge. This
        // early return also skips updateSpeakerStatusExtends.
        if (!isAudioOn()) {
            setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone,
                    MeetingSdkResources.drawable.meetingsdk_icon_speakerphone_disable, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disconnect, alpha);
            return;
        }
        // Status 1 draws speakerphone-off. Status 2 draws by audio owner and route. 3 and 4 draw
        // the disabled icon with the disable badge.
        switch (status) {
            case 1:
                setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone, MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_off, alpha);
                break;
            case 2:
                // If either the audio user or the local user is missing, the switch is left
                // without repainting.
                if (mEngine.getMeetingVM().getAudioUser() == null || getMeetingData().getLocalUser() == null) {
                    break;
                }
                // When another device supplies the audio, the route is not local, so the plain
                // speakerphone-on icon is shown.
                if (!TextUtils.equals(mEngine.getMeetingVM().getAudioUser().getUserId(), getMeetingData().getLocalUser().getUserId())) {
                    setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone, MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_on, -1, alpha);
                    break;
                } else {
                    // For local audio the label and icon follow the route: 5 draws Bluetooth, 1
                    // draws earpiece, 2 and 0 draw headset, and any other route draws
                    // speakerphone-on.
                    int audioRoute = mEngine.getMeetingVM().getAudioRoute();
                    switch (audioRoute) {
                        case 5:
                            setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_bluetooth, MeetingSdkResources.drawable.meetingsdk_icon_bluetooth, alpha);
                            break;
                        case 1:
                            setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone_close, MeetingSdkResources.drawable.meetingsdk_ic_index_speaker_earpiece, alpha);
                            break;
                        case 2:
                            setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_headset, MeetingSdkResources.drawable.meetingsdk_icon_airhead, alpha);
                            break;
                        case 0:
                            setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_headset, MeetingSdkResources.drawable.meetingsdk_icon_airhead, alpha);
                            break;
                        default:
                            setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone, MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_on, alpha);
                            break;
                    }
                }
                break;
            case 3:
            case 4:
                setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone, MeetingSdkResources.drawable.meetingsdk_icon_speakerphone_disable, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                break;
            default:
                break;
        }

        // Runs after every repaint that gets past the audio-off check. It closes the route popup
        // once the route changes to an external device.
        updateSpeakerStatusExtends();
    }

    /**
     * Only message 17 is handled. It re-enables the screen-share button that onClickScreenShare
     * may have disabled.
     */
    @Override
    public void notifyEvent(int msgwhat, Object body) {
        if (17 == msgwhat) {
            setScreenShareButtonEnable(true);
        }
    }

    /**
     * 设置屏幕共享按钮是否有效
     */
    private void setScreenShareButtonEnable(boolean enabled) {
        // Applies only while the more panel is showing. A panel opened later starts from its own
        // default state.
        if (mMorePanelPopupWindow != null && mMorePanelPopupWindow.isShowing()) {
            mMorePanelPopupWindow.setScreenShareButtonEnable(enabled);
        }
    }

    /**
     * 音频路由为蓝牙或耳机时关闭扬声器路由弹窗
     */
    private void updateSpeakerStatusExtends() {
        // Routes 5, 0 and 2 are the same three for which onclickSpeakerBtn and
        // speakerRouteItemClick bypass the route popup.
        int audioRoute = mEngine.getMeetingVM().getAudioRoute();
        if (audioRoute == 5
                || audioRoute == 0
                || audioRoute == 2) {
            if (speakerRouterPopupWindow != null && speakerRouterPopupWindow.isShowing()) {
                speakerRouterPopupWindow.dismiss();
            }
        }
    }

    private void updateMicroStatus(int status) {
        LogUtil.d(TAG, "updateMicroStatus() called with: status = [" + status + "]");
        // A missing audio user resets both the mic and speaker buttons through type 7, then stops.
        if (mEngine != null && mEngine.getMeetingVM().getAudioUser() == null) {
            setRtcDeviceUserStatus(7);
            return;
        }

        float alpha = isNetConnect() ? 1.0f : 0.5f;
        // While audio is off, the mic shows the disabled icon with the disconnect badge, whatever
        // status was passed in.
        if (!isAudioOn()) {
            setMicroBtn(MeetingSdkResources.string.meetingsdk_index_micro,
                    MeetingSdkResources.drawable.meetingsdk_icon_micro_disable, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disconnect, alpha);
            return;
        }

        switch (status) {
            case 1:
                // Status 1 lets MeetingSpeakApplyTool choose the mic label, icon and alpha through
                // the callback, which paints button 203 without a status icon. A true return value
                // also opens the mute tip popup.
                if (MeetingSpeakApplyTool.Companion.setLocalMicroPhoneBtnRes(0, alpha, (resId, drawId, finalAlpha) -> {
                    setBtnStatus(203, resId, drawId, -1, finalAlpha);
                    return null;
                })) {
                    showMicrophoneMutePopWindow();
                }
                break;
            case 2:
                setMicroBtn(MeetingSdkResources.string.meetingsdk_index_micro, MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open, alpha);
                break;
            case 3:
            case 4:
                setMicroBtn(MeetingSdkResources.string.meetingsdk_index_micro,
                        MeetingSdkResources.drawable.meetingsdk_icon_micro_disable, MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                break;
            default:
                break;
        }

    }

    /**
     * 显示麦克风静音提示弹窗
     */
    private void showMicrophoneMutePopWindow() {
        // The tip is anchored to the mic button. It is skipped when that button does not exist or
        // is not on screen.
        View view = getMenuItemView(203);
        if (view == null || !view.isShown()) {
            return;
        }
        // checkAndShowPopWindow may return null, and then nothing is tracked or scheduled.
        MicrophoneMuteTipPopupWindow popWindow = MicrophoneMuteTipPopupWindow.Companion.checkAndShowPopWindow(getActivity(), view, true);
        if (popWindow != null) {
            // This runs after the new popup is shown but before the field is reassigned. It
            // therefore closes the previously tracked tip, not the new one.
            dismissMicrophoneMutePopWindow();
            muteTipPopupWindow = popWindow;
            // Auto-dismiss after 5000 ms via mHandler. onDestroy's
            // removeCallbacksAndMessages(null) cancels it if the view goes away first.
            mHandler.postDelayed(() -> dismissMicrophoneMutePopWindow(), 5000);
        }
    }

    /**
     * The old popup is closed before the guards run. A failed guard therefore still leaves no
     * stale camera popup on screen.
     */
    private void popUpCameraSwitchWindow() {
        dismissCameraSwitchWindow();

        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mEngine == null) {
            return;
        }

        if (mEngine.getMeetingVM() == null) {
            return;
        }

        cameraSwitchPopupWindow = new CameraSwitchPopupWindow(getActivity());

        // The menu list depends on whether the camera is open at build time, so the popup is
        // rebuilt on each open rather than reused.
        boolean openCamera = mEngine.getMeetingVM().isCameraOpen();
        cameraSwitchPopupWindow.setMenuBeanList(CameraSwitchPopupWindow.Companion.getMenuList(openCamera));
        cameraSwitchPopupWindow.setCheckMenuBeanList(CameraSwitchPopupWindow.Companion.getConfigMenuList());
        cameraSwitchPopupWindow.setItemClick(this::onCameraSwitchItemClick);
        cameraSwitchPopupWindow.setItemCheckClick(this::onCameraSwitchCheckClick);
        cameraSwitchPopupWindow.createDevicePopMenu();
        // Anchored to the camera button. That view may be null if the menus are not built.
        cameraSwitchPopupWindow.showPopUpMenu(getMenuItemView(205));

    }

    /**
     * A Kotlin Unit-returning callback, so it returns null. Ids 11 and 205 both toggle the camera
     * and 230 switches between cameras. Offline taps only show a debug toast.
     */
    private Unit onCameraSwitchItemClick(MenuBean menuBean) {
        if (!isNetConnect()) {
            showDebugToast("网络未连接");
        } else {
            switch(menuBean.id) {
                case 11:
                case 205:
                    if (mEngine != null) {
                        mEngine.onClickCameraBtn();
                    }
                    break;
                case 230: //切换摄像头
                    if (mEngine != null) {
                        mEngine.onClickSwitchCamera();
                    }
                    break;
                default:
                    Log.d(TAG, "not illegal");
                    break;
            }
        }

        return null;
    }

    /**
     * The check items: 232 turns beauty on or off and 233 turns the virtual background on or off.
     * Each handler applies the change to the engine and persists it through MeetingConfigManager.
     */
    private Unit onCameraSwitchCheckClick(MenuBean menuBean, Boolean isChecked) {
        if (!isNetConnect()) {
            showDebugToast("网络未连接");
        } else {
            switch (menuBean.id) {
                case 232: //美颜
                    handleSetBeauty(isChecked);
                    break;
                case 233://虚拟背景
                    handleVirtualBackground(isChecked);
                    break;
                default:
                    Log.d(TAG, "not illegal");
                    break;

            }
        }
        return null;
    }

    /**
     * The preference is saved even when no RTC controller is available, so only the live effect is
     * skipped in that case.
     */
    private void handleVirtualBackground(boolean open) {
        if (mEngine != null && mEngine.getRtcCtrl() != null) {
            mEngine.getRtcCtrl().enableVirtualBackground(open);
        }
        MeetingConfigManager.getInstance().saveVirtualBackgroundConfig(open);
    }

    /**
     * 是否打开麦克风
     */
    private boolean isAudioOn() {
        // Reports false without an engine or view model. The button painters then take their
        // audio-off branch.
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            return mEngine.getMeetingVM().isAudioOpen();
        }
        return false;
    }

    private boolean isHavePermission() {
        return mEngine != null && mEngine.getFileSharePlugin() != null && mEngine.getFileSharePlugin().isCanManager();
    }

    /**
     * Without an engine this reports false, so every painter uses alpha 0.5 and the popup
     * callbacks show the offline toast.
     */
    public boolean isNetConnect() {
        if (mEngine != null) {
            return mEngine.isNetConnected();
        }
        return false;
    }

    /**
     * 设置美颜
     */
    public void handleSetBeauty(boolean isOpen) {
        if (mEngine == null) return;
        // A fresh options object with fixed values is built on every call. The engine receives it
        // under the "beauty" key together with the on/off flag.
        KSRTCBeautyOptions BEAUTY_NORMAL = new KSRTCBeautyOptions();
        BEAUTY_NORMAL.smoothness = 0.5F;//磨皮
        BEAUTY_NORMAL.lightening = 0.5F;//美白
        BEAUTY_NORMAL.contrastLevel = KSRTCBeautyOptions.ContrastLevel.LIGHTENING_CONTRAST_NORMAL;//美白级别
        BEAUTY_NORMAL.redness = 0.1F;//血色

        String key = "beauty";
        mEngine.settingItemChanged(key, isOpen, BEAUTY_NORMAL);
        // The on/off choice is persisted, so later sessions read the same beauty setting.
        MeetingConfigManager.getInstance().saveBeautyConfig(isOpen);
    }

    /**
     * Bound to the main looper, so bubble hiding and the delayed mute-tip dismissal always run on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (DISMISS_ENTER_BUBBLE == what) {
                updateBubbleVisible(applyEnterBubble, false);
            } else if (DISMISS_SPEAK_BUBBLE == what) {
                updateBubbleVisible(applySpeakBubble, false);
            }
        }
    };

    private void addShareStatusBar(FrameLayout container){
        shareStatusBar2 = new ShareStatusBar2(container, getContext());
        shareStatusBar2.setOnClickListener(this);
        shareStatusBar2.initViews();
    }

    private void addBottomMenu(View rootView) {
        bottomViewMenusDelegate = new BottomViewMenusTool(this);
        bottomViewMenusDelegate.initViews(rootView);
    }

    private void addControlBubble(FrameLayout container) {
        if (getContext() == null || container == null) {
            return;

        }
        // The control bubble opens the control panel when tapped. Its position is recomputed in
        // the layout listener below.
        applyEnterBubble = generaBubbleTip(container);
        applyEnterBubble.setBubbleClickListener(view -> showControlFragment());

        View rootView = applyEnterBubble.getSvcRootView();
        if (rootView != null) {
            // A global-layout listener fires on every layout pass, and setLayoutParams below
            // requests another one. The width comparison stops that from repeating once the width
            // is stable.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (applyEnterBubble == null || getContext() == null) {
                    return;
                }
                int screenWidth = SystemUiUtil.getScreenWidth(getContext());
                int bubbleWidth = rootView.getMeasuredWidth();
                if (enterBubbleWidth != bubbleWidth) {
                    ViewGroup.MarginLayoutParams margin = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // Example: with a 1080 px screen and 28 dp converting to 84 px, the end margin
                    // is 0.1*1080-84 = 24 px. The bubble's right side then sits near the
                    // right-hand part of the bar.
                    margin.setMarginEnd((int) (0.1f * screenWidth - Dp2Px.convert(getContext(), 28f)));
                    // The pointer is placed 38 dp in from the bubble's right edge. For a 300 px
                    // bubble with 38 dp at 114 px, the offset is 186 px.
                    applyEnterBubble.setTrianglePosition(Gravity.BOTTOM, bubbleWidth - Dp2Px.convert(getContext(), 38f));
                    rootView.setLayoutParams(margin);

                    enterBubbleWidth = bubbleWidth;
                }
            });
        }

    }

    private void addMemberBubble(FrameLayout container) {
        if (getContext() == null || container == null) {
            return;

        }
        // The member bubble opens the user list when tapped. Its position is computed the same way
        // as the control bubble, but centered on a different share of the screen width.
        applySpeakBubble = generaBubbleTip(container);
        applySpeakBubble.setBubbleClickListener(view -> showUserListFragment());

        View rootView = applySpeakBubble.getSvcRootView();
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (applySpeakBubble == null || getContext() == null) {
                    return;
                }
                int screenWidth = SystemUiUtil.getScreenWidth(getContext());
                int bubbleWidth = rootView.getMeasuredWidth();
                if (speakBubbleWidth != bubbleWidth) {
                    ViewGroup.MarginLayoutParams margin = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // The pointer sits 4 dp left of the bubble's center. Example: a 200 px bubble
                    // with 4 dp at 12 px gives xOffset 88.
                    int xOffset = bubbleWidth / 2 - Dp2Px.convert(getContext(), 4f);
                    // With that 88 px offset on a 1080 px screen, the end margin is 0.3*1080-88 =
                    // 236 px.
                    margin.setMarginEnd((int) (0.3f * screenWidth - xOffset));
                    applySpeakBubble.setTrianglePosition(Gravity.BOTTOM, xOffset);
                    rootView.setLayoutParams(margin);

                    speakBubbleWidth = bubbleWidth;
                }
            });
        }
    }

    /**
     * Returns null without a container or context. Both callers already return early in those
     * cases.
     */
    private FloatBubbleTip generaBubbleTip(FrameLayout container) {
        if (container == null || getContext() == null) {
            return null;
        }

        FloatBubbleTip bubbleTip = new FloatBubbleTip(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        // The negative bottom margin lets the bubble overlap the menu below by 8 dp.
        lp.bottomMargin = Dp2Px.convert(getContext(), -8f);
        bubbleTip.addToContainer(container, lp);

        return bubbleTip;
    }

    private void updateBubbleVisible(FloatBubbleTip bubbleTip, boolean isShow) {
        if (bubbleTip != null) {
            if (isShow) {
                bubbleTip.show();
            } else {
                bubbleTip.hide();
            }
        }
    }

    /**
     * Empty or null text is ignored, so the bubble keeps its previous content.
     */
    private void updateBubbleContent(FloatBubbleTip bubbleTip, String content) {
        if (bubbleTip != null && !TextUtils.isEmpty(content)) {
            bubbleTip.setContent(content);
        }
    }

    /**
     * A document share wins over a screen share: MeetingShareBean(1) is used when a document is
     * shared, otherwise (2) for a screen share. With neither, nothing happens.
     */
    @Override
    public void onClickScreenCast() {
        if (mEngine != null) {
            if (hasMeetingDoc()) {
                mEngine.showContentForScreen(new MeetingShareBean(1), getContext());
            } else if (isScreenShare()) {
                mEngine.showContentForScreen(new MeetingShareBean(2), getContext());
            }
        }
    }


    @Override
    public void onClickLeaveMeeting(boolean changeHost) {
        // When the meeting data says the host must be handed over, a picker opens first. Otherwise
        // the meeting is left at once with no successor.
        if (getMeetingData().isNeedChangeHostWithLeaveMeeting(changeHost) && getActivity() != null) {
            mHostChangePanelPopupWindow = new HostChangePanelPopupWindow(getActivity());
            // The picker's callback runs on any selection. Devices are notified whenever
            // changeHost is true, but the meeting is only left when the picker reports a selected
            // item.
            mHostChangePanelPopupWindow.setCallback(position -> {
                mHostChangePanelPopupWindow.dismiss();
                if (changeHost) {
                    notifyAllDeviceLeaveMeeting(getMeetingData().getUserByUniqueId(getMeetingData().getLocalUniqueId()));
                }
                if (mHostChangePanelPopupWindow.getSelectedItem() != null) {
                    if (mEngine != null) {
                        mEngine.handlerLeaveMeeting(mHostChangePanelPopupWindow.getSelectedItem());
                    }
                    // Leaving clears the stored link id, access code and meeting URL on the app
                    // singleton. Both leave paths do this.
                    MeetingSDKApp.getInstance().setLinkId("");
                    MeetingSDKApp.getInstance().setAccessCode("");
                    MeetingSDKApp.getInstance().setMeetingUrl("");
                    showDebugToast("移交后离开会议");
                    LogUtil.i(TAG, "移交后离开会议");
                }
            });
            mHostChangePanelPopupWindow.updateListDatas(getMeetingData());
            mHostChangePanelPopupWindow.show(mMeetingRootView, judgeCurrentScreenLand());
        } else {
            // Here the local user is looked up by unique id, and all of its devices are told to
            // leave before this one does.
            if (changeHost) {
                notifyAllDeviceLeaveMeeting(getMeetingData().getUserByUniqueId(getMeetingData().getLocalUniqueId()));
            }
            if (mEngine != null) {
                mEngine.handlerLeaveMeeting(null);
            }
            MeetingSDKApp.getInstance().setLinkId("");
            MeetingSDKApp.getInstance().setAccessCode("");
            MeetingSDKApp.getInstance().setMeetingUrl("");
            showDebugToast("点击离开会议");
            LogUtil.i(TAG, "点击离开会议");
        }
    }

    /**
     * 无论是主持人还是参会人直接点击结束会议
     */
    @Override
    public void onClickOverMeetingBtn() {
        // A single-chat meeting ends on tap with no dialog. Otherwise the host gets the
        // "over_meeting" layout and everyone else "leave_meeting".
        boolean isSingleChatMeeting = DataEngine.INSTANCE.getDataHelper().isSingChatScene();
        LogUtil.d(TAG, "onClickOverMeetingBtn | isSingleChatMeeting = " + isSingleChatMeeting + "  isLocalHost = " + getMeetingData().isLocalUserHoster());
        if (isSingleChatMeeting) {//单人聊天不需要弹出弹框，点击直接结束
            clickOverBtnBySingleMeeting();
        } else {
            if (getMeetingData().isLocalUserHoster()) {
                showOverMeetingDialogByTag("over_meeting"); // 显示会议结束浮层
            } else {
                showOverMeetingDialogByTag("leave_meeting"); // 显示会议结束浮层
            }
        }
    }

    /**
     * 单聊会议中点击结束会议
     */
    private void clickOverBtnBySingleMeeting() {
        LogUtil.i(TAG, "clickOverBtnBySingleMeeting | Click to end the meeting");
        if (mEngine != null) {
            mEngine.handlerCloseMeeting();
        }
        MeetingSDKApp.getInstance().setLinkId("");
        MeetingSDKApp.getInstance().setAccessCode("");
        MeetingSDKApp.getInstance().setMeetingUrl("");
        showDebugToast("点击结束会议");
    }

    private void dismissCameraSwitchWindow() {
        if (cameraSwitchPopupWindow != null && cameraSwitchPopupWindow.isShowing()) {
            cameraSwitchPopupWindow.dismiss();
        }
    }

    private void dismissFileShareMenuPopupWindow() {
        if (fileShareMenuPopupWindow != null && fileShareMenuPopupWindow.isShowing()) {
            fileShareMenuPopupWindow.dismiss();
        }
    }

    /**
     * The checks decide between handing the tap to the engine and opening the local route popup.
     * The popup is reached only for local, switched-on audio on a built-in route while online.
     */
    public void onclickSpeakerBtn() {
        if (getActivity() == null || getMeetingData() == null || mEngine == null) {
            return;
        }
        if (getMeetingData().getLocalUser() == null) return;

        // If another device supplies the audio, or none is assigned, the engine handles the tap.
        if (!TextUtils.equals(mEngine.getMeetingVM().getAudioUserId(), getMeetingData().getLocalUser().getUserId())
                || mEngine.getMeetingVM().getAudioUser() == null) {
            if (mEngine != null) {
                mEngine.onClickSpeakerBtn();
            }
            return;
        }
        if (!isAudioOn()) {
            if (mEngine != null) {
                mEngine.onClickSpeakerBtn();
            }
            return;
        }
        // Statuses 3 and 4 draw the disabled icon in updateSpeakerStatus, and here the tap is
        // ignored.
        if (mEngine.getMeetingVM().getSpeakerStatus() == 4
                || mEngine.getMeetingVM().getSpeakerStatus() == 3) {
            return;
        }
        // On routes 5, 0 and 2 the engine handles the tap directly. A LocalSpeakerSwitchEvent is
        // then posted so subscribers can refresh.
        int audioRoute = mEngine.getMeetingVM().getAudioRoute();
        if (audioRoute == 5
                || audioRoute == 0
                || audioRoute == 2) {
            if (mEngine != null) {
                mEngine.onClickSpeakerBtn();
            }
            EventBusHelper.getDefault().post(new LocalSpeakerSwitchEvent());
            return;
        }

        if (!getMeetingData().mNetworkConnected) {
            showDebugToast("网络未连接");
            return;
        }

        // Any open route popup is closed before a new one is built with the current selection.
        if (speakerRouterPopupWindow != null && speakerRouterPopupWindow.isShowing()) {
            speakerRouterPopupWindow.dismiss();
        }

        speakerRouterPopupWindow = new SpeakerRouterPopupWindow(getActivity());

        speakerRouterPopupWindow.setMenuBeanList(SpeakerRouterPopupWindow.Companion.getMenuList());
        // The preselection follows the current state: route 1 selects 302 (earpiece), speaker
        // status 1 selects 303 (speaker off), and anything else selects 301 (speaker).
        if (mEngine.getMeetingVM().getAudioRoute() == 1) {
            speakerRouterPopupWindow.setSelectedMenu(new MenuBean(302));
        } else if (mEngine.getMeetingVM().getSpeakerStatus() == 1) {
            speakerRouterPopupWindow.setSelectedMenu(new MenuBean(303));
        } else {
            speakerRouterPopupWindow.setSelectedMenu(new MenuBean(301));
        }
        speakerRouterPopupWindow.setItemClick(this::speakerRouteItemClick);
        speakerRouterPopupWindow.createDevicePopMenu();
        speakerRouterPopupWindow.showPopUpMenu(getMenuItemView(204));

    }

    /**
     * 扬声器路由点击回调
     */
    public int speakerRouteItemClick(MenuBean menuBean) {
        if (mEngine == null) {
            return -1;
        }
        if (!isNetConnect()) {
            showDebugToast("网络未连接");
            return -1;
        }
        int audioRoute = mEngine.getMeetingVM().getAudioRoute();
        if (audioRoute == 5
                || audioRoute == 0
                || audioRoute == 2) {
            return -1;
        }

        if (menuBean != null) {
            switch (menuBean.id) {
                case 302: //听筒
                    // Each branch changes only what differs. Example: choosing 301 with route 1
                    // and speaker status 1 calls switchAudioRoute(3) and then
                    // switchSpeakerStatus(true, 0).
                    if (mEngine.getMeetingVM().getAudioRoute() != 1) {
                        mEngine.switchAudioRoute(1);
                    }
                    if (mEngine.getMeetingVM().getSpeakerStatus() == 1) {
                        mEngine.switchSpeakerStatus(true, 0);
                    }
                    break;
                case 301: //扬声器
                    if (mEngine.getMeetingVM().getAudioRoute() == 1) {
                        mEngine.switchAudioRoute(3);
                    }
                    if (mEngine.getMeetingVM().getSpeakerStatus() == 1) {
                        mEngine.switchSpeakerStatus(true, 0);
                    }
                    break;

                // Turning the speaker off also leaves earpiece mode (route 1 to 3), and only calls
                // switchSpeakerStatus(false, 0) when the status is 2.
                case 303: //关闭扬声器
                    if (mEngine.getMeetingVM().getAudioRoute() == 1) {
                        mEngine.switchAudioRoute(3);
                    }
                    if (mEngine.getMeetingVM().getSpeakerStatus() == 2) {
                        mEngine.switchSpeakerStatus(false, 0);
                    }
                    break;
                default:
                    break;
            }
            // Posted for any non-null item, even when neither the route nor the status had to
            // change.
            EventBusHelper.getDefault().post(new LocalSpeakerSwitchEvent());
        }
        return 0;
    }

    /**
     * Static so the posted lambda in setBtnStatus holds only the view it paints.
     */
    private static void setBtnStatusItem(MenuItemView menuItemView, float alpha, int resId, int drawId, int drawId2, final int menuId) {
        menuItemView.setAlpha(alpha);
        menuItemView.setMenuName(resId);
        menuItemView.setMenuIcon(drawId);
        menuItemView.setStatusIcon(drawId2);
        // The automation id is rebound from the menu id and the current label resource, so it
        // changes with the button's state.
        MenuAutomationIdHelper.bind(menuItemView, menuId, resId);
    }

    /**
     * Does nothing offline. Each open builds a new panel after hiding the old one, then copies in
     * the unread counts and the visibility flags it cannot work out for itself.
     */
    public void onClickMoreBtn() {
        if (!getMeetingData().mNetworkConnected) {
            return;
        }
        dismissMorePanel();
        mMorePanelPopupWindow = new MorePanelPopupWindow(this.getActivity(), this, mEngine);
        // Panel item 6 opens the smart-assistant web view after hiding the panel. Other ids are
        // ignored by this callback.
        mMorePanelPopupWindow.setCallback((menuId) -> {
            if (menuId == 6) {
                LogUtil.d(TAG, "准备从更多面板打开智能助手");
                dismissMorePanel();
                if (mEngine != null) {
                    mEngine.showMeetlessMobileWebView();
                }
            }
        });
        //和主页信息同步
        mMorePanelPopupWindow.setRedNum(getUnreadNum(209), 209);
        mMorePanelPopupWindow.setRedNum(getUnreadNum(210), 210);
        mMorePanelPopupWindow.setRedNum(getUnreadNum(208), 208);
        //是否有聊天功能
        mMorePanelPopupWindow.setMenuVisible(getMeetingData().hasChatFunc(), 209);
        //是否禁止云录制
        boolean isDisableRecord = SDKConfigManager.getInstance().isDisableCloudRecord();
        BooleanLogger.logWithFlag("onClickMoreBtn | isDisableRecord = ", TAG, isDisableRecord);
        mMorePanelPopupWindow.setMenuVisible(!isDisableRecord, 234);

        if (bottomViewModel != null) {
            //更多面板中"控制"按钮是否显示
            mMorePanelPopupWindow.setControlViewVisible(bottomViewModel.shouldControlViewVisible());
            //纪要入口是否显示
            mMorePanelPopupWindow.setMenuVisible(bottomViewModel.isShowSummary(), 235);
            // Needs only the panel object, not a showing panel, so it can run before show.
            updateSummaryView(DataEngine.INSTANCE.getDataHelper().isOpenSummary());
        }
        boolean isShowSmartAssistant = (getMeetingData() != null && getMeetingData().isShowSmartAssistant());
        BooleanLogAppender.appendAndLog(new StringBuilder("手机更多面板智能助手入口 visible=").append(isShowSmartAssistant).append(" meetingDataNull="), (getMeetingData() == null), TAG);
        mMorePanelPopupWindow.setSmartAssistantVisible(isShowSmartAssistant);

        mMorePanelPopupWindow.setMenuVisible(getMeetingData().isCanShowCaptions(), 236);
        mMorePanelPopupWindow.show(mMeetingRootView, judgeCurrentScreenLand());
        // This must follow show, because refreshCaptionStatus returns unless the panel is showing.
        // The argument is the inverse of the captions config's show flag.
        refreshCaptionStatus(!mEngine.getMeetingCaptionsPlugin().getCaptionsConfig().getShow());
        // Document-permission text is only kept up to date on V7 servers. The plugin may be null,
        // and then null is passed and ignored.
        if (ServerEnvManager.INSTANCE.isV7()) {
            updateMorePanelDocPerm(mFileSharePlugin != null ? mFileSharePlugin.getCurFilePermission() : null);
        }

    }

    @Override
    public void onClickMoreMenu(@NonNull View view) {
        boolean isV7 = ServerEnvManager.INSTANCE.isV7();
        BooleanLogger.logWithFlag("onClickMoreMenu | isV7 = ", TAG, isV7);
        if (isV7) {
            dismissFileShareMenuPopupWindow();
            // On V7 servers a fresh file-share menu is anchored to the tapped view, and the
            // current permission is pushed in right after, while it is showing. Other servers go
            // to the plugin's manager action instead.
            if (getActivity() != null) {
                (fileShareMenuPopupWindow = new FileShareMenuPopupWindow(getActivity(), mEngine)).createDevicePopMenu()
                        .showPopUpMenu(view);
                if (mFileSharePlugin != null) {
                    updateMorePanelDocPerm(mFileSharePlugin.getCurFilePermission());
                }
            }
        } else {
            if (mFileSharePlugin != null) {
                mFileSharePlugin.onClickManager();
            }
        }
    }

    private void onClickFilePowerBtn() {
        if (!mNetworkConnected) {
            return;
        }
        showDocPermissionFragment();
    }

    /**
     * Invitation sharing is handled by the engine's main view. Nothing happens when that view is
     * absent.
     */
    public void showSharePanel() {
        if (mEngine == null) {
            return;
        }
        if (mEngine.getMainView() != null) {
            mEngine.getMainView().onClickInviteShare();
        }
    }

    @Override
    public void onClickSwitchView() {
        LogUtil.d(TAG, "click view switch");
        onClickViewSwitchBtn();
    }

    /**
     * 点击视图切换按钮
     */
    private void onClickViewSwitchBtn() {
        if (mEngine == null) {
            return;
        }
        // Toggles between the two pages: user page 1003 posts SetCurrentPager(1004) and share page
        // 1004 posts 1003. With neither selected (code -1), nothing is posted.
        if (isMeetingUserPage()) {
            EventBusHelper.getDefault().post(new SetCurrentPager(1004));
        } else if (isShareContentPage()) {
            EventBusHelper.getDefault().post(new SetCurrentPager(1003));
        }

        // The switch label is refreshed on the UI thread after the page request is posted.
        ThreadManager.getInstance().runOnUi(this::updateSwitchTextAndIcon);
    }

    @Override
    public void onClickStopShare() {
        if (!getMeetingData().mNetworkConnected) {
            return;
        }
        if (mAlertStopShareDialog != null && mAlertStopShareDialog.isShowing()) {
            mAlertStopShareDialog.dismiss();
        }
        // Any earlier instance is dismissed first. The dialog cannot be cancelled, so only the two
        // buttons close it.
        mAlertStopShareDialog = new AlertDialog.Builder(getActivity())
                .setTitle(MeetingSdkResources.string.meetingsdk_dialog_hint_tobe_stop_share)
                .setPositiveButton(getString(MeetingBaseResources.string.meetingbase_sure), (dialog, which) -> {
                    // One confirm can stop both kinds of share. The document stop and the screen
                    // stop are checked separately.
                    if (hasMeetingDoc()) {
                        mMeetingWSSCtrl.sendRequestStopFileShare();
                    }
                    if (isScreenShare()) {
                        // The local sharer leaves the RTC screen session. A non-local user sends
                        // the switch request with false.
                        if (getMeetingData().isLocalSharingScreen()) {
                            mMeetingWSSCtrl.sendRequestRtcScreenLeave();
                        } else {
                            mMeetingWSSCtrl.sendRequestRtcScreenSwitch(false);
                        }
                        if (mEngine != null) {
                            mEngine.showMeetingView();
                        }
                    }
                }).setNegativeButton(MeetingBaseResources.string.meetingbase_public_cancel, (dialog, which) -> {
                }).setCancelable(false)
                .create();
        mAlertStopShareDialog.show();
        MeetingBusinessUtil.setMeetingDialogButtonColor(mAlertStopShareDialog);
    }

    @Override
    public void onclickChooseShare() {
        if (mEngine != null) {
            mEngine.showShareChooseFragment();
        }
    }

    /**
     * 处理选择底部分享按钮事件
     */
    private void handleClickChooseShareButton(int menuId) {
        // Gatekeeper for the two share buttons: no meeting data logs an error, and offline taps
        // are ignored.
        if (getMeetingData() == null) {
            LogUtil.e(TAG, "会议信息为null");
            return;
        }
        if (!getMeetingData().mNetworkConnected) {
            return;
        }
        //本端为主持人时，直接进行分享
        MeetingControlStateBus.MeetingControlState controlState = getMeetingData().getMeetingControl();
        // A missing control state counts as share not allowed. The user can then only share as the
        // current speaker or the host.
        boolean allowShare = controlState != null ? controlState.getAllowShare() : false;
        if (!allowShare
                && !getMeetingData().isLocalSpeaker()
                && !getMeetingData().isLocalUserHoster()) {
            mAlertCannotShareFileHintDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(MeetingSdkResources.string.meetingsdk_dialog_hint_only_host_can_share_file)
                    .setPositiveButton(MeetingSdkResources.string.meetingsdk_home_dialog_time_lack_btn, (dialog, which) -> {
                        mAlertCannotShareFileHintDialog.dismiss();
                    }).setCancelable(false)
                    .create();
            mAlertCannotShareFileHintDialog.show();
            MeetingBusinessUtil.setMeetingDialogButtonColor(mAlertCannotShareFileHintDialog);
        } else {
            dismissMorePanel();
            handleClickShareButton(menuId);
        }
    }

    /**
     * 处理文档分享和屏幕共享的弹窗
     */
    public void handleClickShareButton(int menuId) {
        // Taps within 500 ms of the previous one, or after the activity is destroyed, are dropped.
        if (isFastClick(500) || AppUtil.isDestroy(getActivity())) {
            return;
        }
        // While something is already shared, the current speaker shares again at once. Anyone else
        // is asked to confirm taking over from the named speaker.
        if (hasMeetingDoc() || isScreenShare()) {// 如果存在共享，那么就提示要继续分享吗
            String name = "";
            MeetingUserBase speaker = null;
            if (getMeetingData() != null && getMeetingData().getMeetingSpeaker() != null) {
                speaker = getMeetingData().getMeetingSpeaker();
                if (getMeetingData().isLocalSpeaker()) {
                    if (menuId == 223) {
                        onClickFileShare();
                    } else if (menuId == 222) {
                        onClickScreenShare();
                    }
                    return;
                } else {
                    name = speaker.getName();
                }
            }
            // The name stays empty when no speaker is known, so the message starts directly with
            // the confirmation text.
            DialogParams dialogParams = new DialogParams<>().setTitle(AppUtil.getString(MeetingSdkResources.string.meetingsdk_more_share))
                    .setMessage(StringBuilderUtil.newStringBuilder(name).append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_share_continue_sure)).toString())
                    .setNegativeTxt(AppUtil.getString(MeetingSdkResources.string.meetingsdk_share_continue))
                    .setNegativeColor(MeetingSdkResources.color.meetingbase_blue)
                    .setPositiveTxt(getString(MeetingBaseResources.string.meetingbase_public_cancel)).setPositiveColor(android.R.color.black);

            WidthLimitDialog dis = new WidthLimitDialog(getActivity(), dialogParams);
            // The buttons are swapped here: the negative button, labeled continue, starts the
            // share, and the positive button, labeled cancel, only logs.
            dis.setYesOnclickListener(v -> Log.d(TAG, "取消打开共享面板")).setNoOnclickListener(() -> {
                if (menuId == 223) {
                    onClickFileShare();
                } else if (menuId == 222){
                    onClickScreenShare();
                }
            }).show();
        } else {
            // With nothing shared, the chosen share starts with no prompt.
            if (menuId == 223) {
                onClickFileShare();
            } else if (menuId == 222) {
                onClickScreenShare();
            }
        }
    }

    public void onClickMemberCountBtn() {
        if (!getMeetingData().mNetworkConnected) {
            return;
        }
        showUserListFragment();
    }

    @Override
    public boolean hasDialogPanelShow() {
        // Only these three popups are checked; the route, camera, file-share and mute-tip popups
        // are not.
        return (mHostChangePanelPopupWindow != null && mHostChangePanelPopupWindow.isShowing())
                || (mMeetingOverPopupWindow != null && mMeetingOverPopupWindow.isShowing())
                || (mMorePanelPopupWindow != null && mMorePanelPopupWindow.isShowing());
    }

    @Override
    public void dismissOverMeetingDialog() {
        if (mMeetingOverPopupWindow != null && mMeetingOverPopupWindow.isShowing()) {
            mMeetingOverPopupWindow.dismiss();
        }
    }



    @Override
    public void dismissSharePanel() {
        if (mEngine == null) {
            return;
        }
        // The share chooser is closed by its class name through the engine's fragment manager.
        mEngine.dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView");
    }

    @Override
    public void dismissMorePanel() {
        // Uses hide, not dismiss. dismissAllNativePanel calls dismiss on the same window.
        if (mMorePanelPopupWindow != null && mMorePanelPopupWindow.isShowing()) {
            mMorePanelPopupWindow.hide();
        }
    }

    private void dismissMicrophoneMutePopWindow() {
        if (muteTipPopupWindow != null && muteTipPopupWindow.isShowing()) {
            muteTipPopupWindow.dismiss();
        }
    }

    @Override
    public void dismissAllNativePanel() {
        // Closes the engine's panel fragments and then every popup and dialog this view tracks. It
        // is run from destroyMeeting, leaveMeeting and onDestroy.
        if (mEngine != null) {
            mEngine.closeAllPanelFragment();
        }
        if (mMorePanelPopupWindow != null) {
            mMorePanelPopupWindow.dismiss();
        }
        if (mMeetingOverPopupWindow != null) {
            mMeetingOverPopupWindow.dismiss();
        }
        if (mHostChangePanelPopupWindow != null) {
            mHostChangePanelPopupWindow.dismiss();
        }
        if (speakerRouterPopupWindow != null) {
            speakerRouterPopupWindow.dismiss();
        }
        if (shareTipDialog != null && shareTipDialog.isShowing()) {
            shareTipDialog.dismiss();
        }
        dismissFileShareMenuPopupWindow();
        dismissMicrophoneMutePopWindow();
        dismissCameraSwitchWindow();
    }

    /**
     * Full-screen handling is reset first. Any open instance is dismissed, and a new one is built
     * only while the activity is alive and this view is attached.
     */
    public void showOverMeetingDialogByTag(String tag) {
        if (mEngine != null) {
            mEngine.resetFullScreenHandler();
        }
        if (mMeetingOverPopupWindow != null && mMeetingOverPopupWindow.isShowing()) {
            mMeetingOverPopupWindow.dismiss();
        }

        if (!AppUtil.isDestroy(getActivity()) && !isDetached()) {
            mMeetingOverPopupWindow = new MeetingOverPopupWindow(getActivity());
            mMeetingOverPopupWindow.setCallback((option) -> onOverMeetingDialogItemClick(option));
            mMeetingOverPopupWindow.setOnDismissListener(() -> {

            });
            // The popup is given the network flag at build time. It is not updated afterwards
            // while shown.
            mMeetingOverPopupWindow.setNetworkConnected(getMeetingData().mNetworkConnected);
            mMeetingOverPopupWindow.show(mMeetingRootView, judgeCurrentScreenLand(), tag);
        }
    }

    /**
     * 处理会议结束弹窗点击事件
     */
    private void onOverMeetingDialogItemClick(int option) {
        // 退出全屏
        if (mEngine != null) {
            mEngine.resetFullScreenHandler();
        }
        // Option 2 ends the meeting for all and clears the stored link, access code and URL.
        // Option 3 hands leaving to the view model. Option 1 only hides the popup.
        switch (option) {
            case 2:
                mMeetingOverPopupWindow.hide();
                if (mEngine != null) {
                    mEngine.handlerCloseMeeting();
                }
                MeetingSDKApp.getInstance().setLinkId("");
                MeetingSDKApp.getInstance().setAccessCode("");
                MeetingSDKApp.getInstance().setMeetingUrl("");
                showDebugToast("点击结束会议");
                LogUtil.i(TAG, "Click to end the meeting");
                break;
            case 3:
                mMeetingOverPopupWindow.hide();
                if (bottomViewModel != null) {
                    bottomViewModel.onClickLeaveMeeting();
                }
                break;
            case 1:
                mMeetingOverPopupWindow.hide();
                break;
            default:
                break;
        }
    }
    
    // 是否正在共享文档
    public boolean hasMeetingDoc() {
        // Both share checks read DataEngine's shared helper rather than local state, so any
        // observer sees the same answer.
        return DataEngine.INSTANCE.getDataHelper().isFileShareIng();
    }

    public boolean isScreenShare() {
        return DataEngine.INSTANCE.getDataHelper().isScreenShareIng();
    }

    public void onClickFileShare() {
        if (getActivity() == null) {
            return;
        }
        // isAdded is checked when the runnable runs, because the confirm dialog may fire it after
        // this view was removed.
        Runnable shareRunnable = () -> {
            if (mEngine != null && isAdded()) {
                mEngine.onClickShareDoc();
            }
        };

        // During a cloud recording whose type is 1, the user must confirm before the document
        // share starts. Otherwise it starts at once.
        if (DataEngine.INSTANCE.getDataHelper().isYunRecording() && 1 == DataEngine.INSTANCE.getDataHelper().getYunRecordInfo().getRecordType()) {
            if (shareTipDialog != null && shareTipDialog.isShowing()) {
                shareTipDialog.dismiss();
            }
            Context context = getActivity();
            if (context == null) {
                return;
            }
            DialogParams dialogParams = new DialogParams<>().setTitle(context.getString(MeetingSdkResources.string.meetingsdk_share_tips))
                    .setMessage(context.getString(MeetingSdkResources.string.meetingsdk_the_meeting_is_recording_and_tip))
                    .setMessageColor(MeetingSdkResources.color.meetingbase_detail_gray)
                    .setNegativeTxt(context.getString(MeetingBaseResources.string.meetingbase_public_cancel)).setNegativeColor(android.R.color.black)
                    .setPositiveTxt(context.getString(MeetingSdkResources.string.meetingsdk_continue)).setPositiveColor(MeetingSdkResources.color.meetingbase_blue);

            // Only the continue button runs the share. The dialog is kept in shareTipDialog so
            // dismissAllNativePanel can close it.
            shareTipDialog = new WidthLimitDialog(getActivity(), dialogParams).setYesOnclickListener(v -> shareRunnable.run());
            shareTipDialog.show();
        } else {
            shareRunnable.run();
        }
    }

    public void onClickScreenShare() {
        IMeetingClickCallback callback = mEngine;
        if (callback != null) {
            // When the engine returns true, the more panel's screen-share button is disabled.
            // notifyEvent(17) or updateLocalShareScreenView turns it back on.
            boolean needSetButtonUnenable  = callback.onClickShareScreen();
            if (needSetButtonUnenable) {
                setScreenShareButtonEnable(false);
            }
        }
    }


    @Override
    public void doOtherInit() {
        super.doOtherInit();
        // Each file-permission change sends event 41 to the engine before the open file-share
        // menu's permission text is updated.
        if (mFileSharePlugin != null) {
            mFileSharePlugin.observeCurFilePermission(this, curFilePermission -> {
                if (mEngine != null) {
                    mEngine.notifyEvent(41, null);
                }
                updateMorePanelDocPerm(curFilePermission);
            });
        }
    }

    public void updateMorePanelDocPerm(IdName curFilePermission) {
        boolean isV7 = ServerEnvManager.INSTANCE.isV7();
        BooleanLogger.logWithFlag("updateMorePanelDocPerm | isV7 = ", TAG, isV7);

        // Only V7 servers show this text. A null permission, a null name or a closed menu leaves
        // everything unchanged.
        if (!isV7 || curFilePermission == null) {
            return;
        }
        String perm_name = curFilePermission.name;

        if (fileShareMenuPopupWindow != null && fileShareMenuPopupWindow.isShowing() && perm_name != null) {
            fileShareMenuPopupWindow.setDocPermission(perm_name);
        }
    }
    @Override
    public void showShareStatusBar(boolean isShow) {
        // The flag is widened by the live share state. Passing false while a document or screen is
        // shared still refreshes the texts and tells the engine the bar is visible.
        isShow = isShow || hasMeetingDoc() || isScreenShare();
        // The bar's own visibility is always recomputed from the live share state, whatever flag
        // was passed.
        updateShareBarVisible();
        if (isShow) {
            updateSwitchTextAndIcon();
            updateShareTextAndStopIcon();
        }
        if (mEngine != null) {
            mEngine.shareBarVisibleChange(isShow);
        }
    }

    @Override
    public void updateShareBarVisible() {
        boolean isShow = hasMeetingDoc() || isScreenShare();
        if (shareStatusBar2 != null) {
            shareStatusBar2.updateShareBarVisible(isShow);
        }
    }

    @Override
    public void updateShareTextAndStopIcon() {
        if (shareStatusBar2 != null) {
            boolean isMeetingUserPage = isMeetingUserPage();
            // The last argument is the same manage-permission check as isHavePermission: an engine
            // with a file-share plugin that reports it can manage.
            shareStatusBar2.updateShareTextAndStopIcon(isMeetingUserPage, isNetConnect(), getMeetingData(),
                    mEngine != null && mEngine.getFileSharePlugin() != null && mEngine.getFileSharePlugin().isCanManager());
        }
    }

    public void updateSwitchTextAndIcon() {
        if (shareStatusBar2 != null) {
            shareStatusBar2.updateSwitchTextAndIcon(isMeetingUserPage());
        }
    }

    @Override
    public void updateNetworkConnected(boolean networkConnected) {
        // Connectivity is reflected as alpha: 1.0 online and 0.5 offline, on the share bar and on
        // every bottom menu.
        mNetworkConnected = networkConnected;
        final float alpha = networkConnected ? 1.0f : 0.5f;
        if (shareStatusBar2 != null) {
            shareStatusBar2.setAlpha(alpha);
        }

        if (mMorePanelPopupWindow != null && mMorePanelPopupWindow.isShowing()) {
            mMorePanelPopupWindow.setHelpAndShareOpacity(!networkConnected);
        }
        if (bottomViewMenusDelegate != null) {
            bottomViewMenusDelegate.setAllViewAlpha(alpha);
        }
        // Only a reconnect repaints the three device buttons from the view model. A disconnect
        // relies on setAllViewAlpha alone.
        if (networkConnected) {
            if (mEngine != null && mEngine.getMeetingVM() != null) {
                updateMicroStatus(mEngine.getMeetingVM().getMicroStatus());
                updateSpeakerStatus(mEngine.getMeetingVM().getSpeakerStatus());
                updateCameraStatus(mEngine.getMeetingVM().getCameraStatus());
            }
        }
    }

    @Override
    public void updateLocalShareScreenView() {
        if (!isAdded()) {
            return;
        }
        // The screen-share button stays disabled while this device is sharing its screen.
        setScreenShareButtonEnable(!getMeetingData().isLocalSharingScreen());
    }

    private boolean isMeetingUserPage() {
        return getCurrentPageCode() == 1003;
    }

    private boolean isShareContentPage() {
        return getCurrentPageCode() == 1004;
    }

    /**
     * Returns -1 when there is no page manager or nothing selected, so both page checks report
     * false.
     */
    private int getCurrentPageCode() {
        if (getPageManager2() != null && getPageManager2().getSelectItem() != null) {
            return getPageManager2().getSelectItem().getCode();
        }
        return -1;
    }

    @Override
    public void onclickRotate() {

    }

    /**
     * 刷新移交主持人面板的列表
     */
    @Override
    public void updateHostChangePanel() {
        if (getMeetingData() == null) {
            return;
        }
        // Refreshes the candidates only while the picker is open. A closed picker reloads its list
        // when onClickLeaveMeeting opens it.
        if (mHostChangePanelPopupWindow != null && mHostChangePanelPopupWindow.isShowing()) {
            mHostChangePanelPopupWindow.updateListDatas(getMeetingData());
        }
    }

    @Override
    public void enterGridView() {
        showShareStatusBar(hasMeetingDoc() || isScreenShare());
    }

    @Override
    public void enterSelectedUserView() {
        updateSwitchTextAndIcon();
    }

    @Override
    public void enterUnjoinedUserView() {
        updateSwitchTextAndIcon();
    }

    @Override
    public void pageSelected(String pageName, int pageIndex, String fragmentClsName, Object fragment) {
        // A real page selection refreshes the bar with false, which still leaves it visible while
        // something is shared.
        if (pageName != null && pageIndex >= 0) {
            showShareStatusBar(false);
        }
    }

    @Override
    public void updateMorePopUpMenu() {
        if (bottomViewModel != null) {
            if (mMorePanelPopupWindow != null && mMorePanelPopupWindow.isShowing()) {
                mMorePanelPopupWindow.setControlViewVisible(bottomViewModel.shouldControlViewVisible());
            }
        }
    }

    @Override
    public void updateMemberCountView(int total) {
    }

    @Override
    public void showChatRoomFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showChatRoomFragment();
    }

    /**
     * This and the similar show... methods below each hand off to the matching engine panel. They
     * do nothing once onDestroy has cleared mEngine.
     */
    public void showControlFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showVpControlFragment();
    }

    public void showSettingFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showSettingFragment();
    }

    public void showUserListFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showOnlyUserListFragment();
    }

    public void showDocPermissionFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showDocPermissionFragment();
    }

    public void showShareChooseFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showShareChooseFragment();

    }

    public void showMeetingInfoFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showMeetingInfoFragment();
    }

    private void showQuestionHelpWebFragment() {
        if (bottomViewModel != null) {
            bottomViewModel.openHelpPage();
        }
    }

    public void showYunRecordFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showYunRecordFragment();
    }


    public void showTVScanFragment() {
        LogUtil.d(TAG, "showTVScanFragment() called");
        // The TV scan entry goes through the engine's click-callback interface.
        IMeetingClickCallback callback = mEngine;
        if (callback != null) {
            callback.onClickScanTv();
        }
    }

    /**
     * An ongoing recording only shows a toast. Without an engine, socket helper or meeting data,
     * nothing happens.
     */
    private void clickYunRecordApply() {
        if (DataEngine.INSTANCE.getDataHelper().isYunRecording()) {
            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_ccc7ca));
            return;
        }
        if (mEngine == null || mEngine.getWebsocketApiHepler() == null || getMeetingData() == null) return;

        boolean isHost = getMeetingData().isHost();
        BooleanLogger.logWithFlag("clickYunRecord | isHost = ", TAG, isHost);
        // Only non-hosts are asked to send a request to the host; for a host this method does
        // nothing further.
        if (!isHost) {
            DialogUtil.showDialog(getActivity(), AppUtil.getString(MeetingSdkResources.string.meetingsdk_apply_record), AppUtil.getString(MeetingSdkResources.string.meetingsdk_apply_record_to_host),
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_apply), AppUtil.getString(MeetingSdkResources.string.meetingsdk_cancel_action), (isOk, dialog1) -> {
                if (isOk) {
                    MeetingWebsocketApi mSocketHelper = mEngine.getWebsocketApiHepler();
                    LogUtil.d("WebsocketApiHelper", "sendRequestStartRecodeApply");
                    // The request is a bare command object whose command is "start.record.apply",
                    // sent over the meeting websocket. A toast confirms it was sent.
                    RequestCommonCommand command = new RequestCommonCommand<>();
                    command.command = "start.record.apply";
                    mSocketHelper.sendCommand(command);
                    ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_apply_record_send));
                }
            });
        }
    }

    /**
     * 通知所有设备离开会议
     */
    public void notifyAllDeviceLeaveMeeting(CombUser user) {
        // The local user id is passed along so the view model can address this user's other
        // devices.
        if (bottomViewModel != null && getMeetingData() != null) {
            bottomViewModel.notifyAllDeviceLeaveMeeting(user, getMeetingData().getLocalUserId());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model gets whatever engine is set at onCreate. It is registered for IM
        // callbacks here and unregistered in onDestroy.
        bottomViewModel = new MeetingBottomViewModel(mEngine, this);
        if (mEngine != null) {
            mEngine.registerMeetingIMCtrlCallBacks(bottomViewModel);
        }

        if (getMeetingViewModel() != null) {
            mMeetingRootView = getMeetingViewModel().getRootView();
        }

        if (mEngine != null) {
            // The plugin is cached so doOtherInit, onClickMoreBtn and onClickMoreMenu can use it
            // without going through the engine.
            mFileSharePlugin = mEngine.getFileSharePlugin();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All device observers need an engine with a view model at this point. Without one the
        // buttons keep their layout defaults.
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            // The view's lifecycle owner ends each subscription at onDestroyView, while the menu
            // views they paint are still present.
            LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
            // 音频
            DataEngine.INSTANCE.getDataHelper().observeAudioStatus(lifecycleOwner, rtcDeviceStatus -> {
                if (rtcDeviceStatus == null) {
                    LogUtil.d(TAG, "audio status refresh status is null");
                    return;
                }

                LogUtil.d(TAG, "audio status refresh status is" + rtcDeviceStatus.getStatus());
                // An audio status change repaints both mic and speaker from the view model, not
                // from the emitted value.
                updateMicroStatus(mEngine.getMeetingVM().getMicroStatus());
                updateSpeakerStatus(mEngine.getMeetingVM().getSpeakerStatus());

            });
            // 麦克风
            DataEngine.INSTANCE.getDataHelper().observeMicroStatus(lifecycleOwner, rtcDeviceStatus -> {
                if (rtcDeviceStatus == null) {
                    LogUtil.d(TAG, "mic status refresh status is null");
                    return;
                }

                LogUtil.d(TAG, "mic status refresh status is" + rtcDeviceStatus.getStatus());
                // The mic, speaker and camera observers cast the emitted status to Integer and
                // pass it straight to the painter.
                updateMicroStatus((Integer) rtcDeviceStatus.getStatus());
            });
            // 扬声器
            DataEngine.INSTANCE.getDataHelper().observeSpeakerStatus(lifecycleOwner, rtcDeviceStatus -> {
                if (rtcDeviceStatus == null) {
                    LogUtil.d(TAG, "speaker status refresh status is null");
                    return;
                }

                LogUtil.d(TAG, "speaker status refresh status is" + rtcDeviceStatus.getStatus());
                updateSpeakerStatus((Integer) rtcDeviceStatus.getStatus());
            });
            // 摄像头
            DataEngine.INSTANCE.getDataHelper().observeCameraStatus(lifecycleOwner, rtcDeviceStatus -> {
                if (rtcDeviceStatus == null) {
                    LogUtil.d(TAG, "camera status refresh status is null");
                    return;
                }
                LogUtil.d(TAG, "camera status refresh status is" + rtcDeviceStatus.getStatus());
                updateCameraStatus((Integer) rtcDeviceStatus.getStatus());
            });
            // 扬声器路由刷新
            DataEngine.INSTANCE.getDataHelper().observeAudioRoute(lifecycleOwner, status -> {
                if (status == null) {
                    LogUtil.d(TAG, "AudioRoute refresh is null");
                    return;
                }
                LogUtil.d(TAG, "AudioRoute refresh is" + status.getStatus());
                // A route change repaints the speaker using the current speaker status, since the
                // icon depends on the route.
                updateSpeakerStatus(mEngine.getMeetingVM().getSpeakerStatus());
            });

            // 音频设备
            DataEngine.INSTANCE.getDataHelper().observeAudioUser(lifecycleOwner, user -> {
                if (user == null) {
                    LogUtil.d(TAG, "AudioUser refresh is null");
                    return;
                }
                LogUtil.d(TAG, "AudioUser refresh is" + user.getUserId());
                onAudioDeviceChanged(user);
            });
            // 摄像头设备
            DataEngine.INSTANCE.getDataHelper().observeCameraUser(lifecycleOwner, user -> {
                if (user == null) {
                    LogUtil.d(TAG, "CameraUser refresh is null");
                    return;
                }
                LogUtil.d(TAG, "CameraUser refresh is" + user.getUserId());
                onCameraDeviceChanged(user);
            });
            // 申请麦克风
            DataEngine.INSTANCE.getDataHelper().observerLocalApplySpeakStatus(lifecycleOwner, applySpeakStatusBus -> {
                onapplySpeakStatusChanged(applySpeakStatusBus);
            });
            // RTC设备，以观察者的身份哈希作为订阅键
            MeetingDataViewModel meetingVM = mEngine.getMeetingVM();
            // The observer's identity hash is its subscription key in the repository's keyed
            // LiveData.
            Observer<Integer> rtcDeviceObserver = type -> setRtcDeviceUserStatus(type);
            meetingVM.getDataRepository().rtcDeviceUserStatus.observeWithKey(System.identityHashCode(rtcDeviceObserver), lifecycleOwner, rtcDeviceObserver);
            // After subscribing, the current assignment and statuses are painted directly from the
            // view model.
            MeetingUserBean audioUser = meetingVM.getAudioUser();
            if (audioUser != null) {
                onAudioDeviceChanged(audioUser);
            }
            MeetingUserBean cameraUser = meetingVM.getCameraUser();
            if (cameraUser != null) {
                onCameraDeviceChanged(cameraUser);
            }
            updateMicroStatus(meetingVM.getMicroStatus());
            updateCameraStatus(meetingVM.getCameraStatus());
            // The speaker is painted only when the engine did not handle the fold-screen speaker
            // route.
            if (!mEngine.handlerSpeakerRouteForFoldScreen()) { // 可折叠屏幕会根据折叠状态设置默认麦克风扬声器状态
                updateSpeakerStatus(meetingVM.getSpeakerStatus());
            }

            observerDataEngine();

            DataEngine.INSTANCE.getDataHelper().observeMeetingSummary(lifecycleOwner, aBoolean -> {
                StringBuilderLogger.appendAndLog(new StringBuilder("MeetingSummary refresh is"), aBoolean == null ? "null" : aBoolean.toString(), TAG);
                if (aBoolean == null) {
                    return;
                }
                // Summary icon updates are wrapped so an exception is printed instead of
                // propagating from the observer.
                try {
                    updateSummaryView(aBoolean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // The summary icon is also painted once directly with the current state.
            updateSummaryView(DataEngine.INSTANCE.getDataHelper().isOpenSummary());
        }

    }

    /**
     * The summary icon is shown on or off. It only applies once a more panel exists and has a
     * summary item; the change is posted to that item's view.
     */
    public void updateSummaryView(boolean isOpen) {
        LogUtil.d(TAG, "updateSummaryView | isOpen = " + isOpen + "  isShow = " + getMeetingData().isShowSummary());
        if (mMorePanelPopupWindow == null) {
            return;
        }
        MenuItemView summaryMenuItemView = mMorePanelPopupWindow.getMenuView(235);
        if (summaryMenuItemView == null) {
            return;
        }
        summaryMenuItemView.post(() -> summaryMenuItemView
                .setMenuIcon(isOpen ? MeetingSdkResources.drawable.meetingsdk_ic_summary_on : MeetingSdkResources.drawable.meetingsdk_ic_summary_off));
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "bottomView onClick");
    }

    private void refreshCaptionStatus(boolean isOpen) {
        if (mMorePanelPopupWindow == null || !mMorePanelPopupWindow.isShowing()) {
            return;
        }
        // An isOpen value of true shows the plain captions label and false shows the close label.
        // Callers pass the inverse of the config's show flag.
        int stringId = isOpen ? MeetingSdkResources.string.meetingsdk_captions : MeetingSdkResources.string.meetingsdk_caption_close;
        String text = getStringByRsId(stringId);
        mMorePanelPopupWindow.setMenuName(text, 236);
    }

    /**
     * EventBus delivers caption config changes on the main thread. The label is refreshed only
     * while an engine exists and the more panel is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaptionConfigChange(CaptionsConfig config) {
        if (mEngine != null) {
            refreshCaptionStatus(!config.getShow());
        }
    }

    @Override
    public void destroyMeeting() {
        super.destroyMeeting();
        // Panels are closed on the UI thread because these meeting-end callbacks may arrive on
        // another thread.
        runOnUiThread(this::dismissAllNativePanel);
    }

    @Override
    public void leaveMeeting() {
        super.leaveMeeting();
        // Leaving also stops the engine's screen-share service before the panels close.
        if (mEngine != null) {
            mEngine.stopScreenShareServiceMySelf();
        }
        runOnUiThread(this::dismissAllNativePanel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The share bar and both bubbles are released with the view. Device observers end at the
        // same point through the view lifecycle owner.
        if (shareStatusBar2 != null) {
            shareStatusBar2.destroy();
        }
        if (applyEnterBubble != null) {
            applyEnterBubble.removeSelf();
        }
        if (applySpeakBubble != null) {
            applySpeakBubble.removeSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEngine != null) {
            // Teardown is ordered: destroy the view model, unregister it from the engine, then
            // null mEngine so any late callback hits the null checks.
            if (bottomViewModel != null) {
                bottomViewModel.destroy();
            }
            mEngine.unRegisterIMCtrlCallBacks(bottomViewModel);
            mEngine = null;
        }
        // This drops pending bubble-hide messages and the delayed mute-tip dismissal.
        mHandler.removeCallbacksAndMessages(null);
        unReadNumMap.clear();
        dismissAllNativePanel();
        // The app-level meeting data is cleared last, after every panel is closed.
        MeetingSDKApp.getInstance().clearMeetingData();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Popups shown for the old orientation are closed or hidden, because they were placed
        // using judgeCurrentScreenLand at open time.
        if (shareStatusBar2 != null) {
            shareStatusBar2.setBottomViewPadding();
        }
        updateShareBarVisible();
        dismissMorePanel();
        if (mMeetingOverPopupWindow != null) {
            mMeetingOverPopupWindow.hide();
        }
        if (mHostChangePanelPopupWindow != null) {
            mHostChangePanelPopupWindow.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The share bar's visibility is recomputed on resume, since sharing may have started or
        // stopped while the view was paused.
        updateShareBarVisible();
    }
}
