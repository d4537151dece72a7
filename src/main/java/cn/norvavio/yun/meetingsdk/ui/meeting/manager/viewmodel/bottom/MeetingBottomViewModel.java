/*
 * Backs the meeting screen's bottom bar and its "more" panel. It builds menu lists as MenuBean
 * ids, turns DataEngine and meeting-VM observations into calls on an IMeetingBottomView, and
 * routes button clicks to engine plugins, the document JS callback, dialogs and the app's fragment
 * callback. The engine and view are set by the constructor and cleared by destroy, and every
 * callback re-reads those fields when it runs, so events arriving after destroy do nothing. The
 * Boolean tag on menu item 218 is the shared "document is playing" flag, and showMenuInBottom
 * decides which items the more panel carries. Expected order: construct, setShowMenuInBottom,
 * observerDataEngine, and destroy at the end.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.bottom;

import app.log.BooleanLogger;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus;
import cn.norvavio.yun.meeting.common.bean.bus.MultiLinkDeviceEvent;
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus;
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus;
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.bean.meeting.FIleStatus;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.WidthLimitDialog;
import cn.norvavio.yun.meetingsdk.common.fileselect.MeetingFileSelectDialog;
import cn.norvavio.yun.meetingsdk.multidevice.dialog.MultiDeviceLeaveMeetingDialog;
import cn.norvavio.yun.meetingsdk.multidevice.view.StringBuilderUtil;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineDispatcher;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingCaptionsPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

import cn.norvavio.yun.meetingsdk.imkit.iinterface.ISendMessageCallback;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingConnectStatusListener;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.OnReceiveMessageListener;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the IM control callback, but only the unread-count callback does any work; the
 * other hooks return null or are empty.
 */
public class MeetingBottomViewModel implements IMeetingIMCtrlCallBack {

    /**
     * Log tag used for every LogUtil and Log call in this class.
     */
    private static final String TAG = "MeetingBottomViewModel";

    /**
     * Kept so hideMeetingLeaveDialog can dismiss it later; it is replaced each time
     * showLeaveMeetingDialog runs.
     */
    private MultiDeviceLeaveMeetingDialog leaveMeetingDialog;

    /**
     * Defaults to false until setShowMenuInBottom is called. While false, createMoreMenuData adds
     * many extra items, and the mark and play bar items are kept hidden.
     */
    private boolean showMenuInBottom;
    /**
     * Null after destroy; every use first copies it to a local or checks it for null.
     */
    private IMeetingBottomView meetingBottomView;

    /**
     * Null after destroy, which makes most click handlers return early and makes getMeetingData
     * fall back to an empty MeetingData.
     */
    private IMeetingEngine mEngine;

    /**
     * Given out through getLoadUnReadNumCallback, so the chat side can push the unread count into
     * the bottom view.
     */
    private final MeetingResultCallback<Integer> resultCallback = new MeetingResultCallback<Integer>() {
        @Override
        public void onSuccess(Integer data) {
            // The field is read when the result arrives, not when the callback is built, so a
            // result after destroy is dropped.
            IMeetingBottomView bottomView = meetingBottomView;
            if (bottomView != null) {
                bottomView.updateUnReadView(data);
            }
        }

        // Errors leave the last unread badge unchanged.
        @Override
        public void onError(int err_cod) {
        }
    };

    /**
     * Only stores the references; observers are not registered until observerDataEngine is called.
     */
    public MeetingBottomViewModel(IMeetingEngine meetingEngine, IMeetingBottomView view) {
        LogUtil.d(TAG, "MeetingBottomViewModel init");
        this.meetingBottomView = view;
        this.mEngine = meetingEngine;
    }

    /**
     * Toggles captions by passing the inverse of the current show flag. A shown caption (true)
     * leads to onCaptionsEnable(false).
     */
    public void clickCaptions() {
        if (mEngine != null) {
            // The plugin can be absent, and then the click is only logged.
            MeetingCaptionsPlugin meetingCaptionsPlugin = mEngine.getMeetingCaptionsPlugin();
            if (meetingCaptionsPlugin == null) {
                LogUtil.d(TAG,"clickCaptions | meetingCaptionsPlugin is null");
                return;
            }
            boolean isCaptionShow = meetingCaptionsPlugin.getCaptionsConfig().getShow();
            BooleanLogger.logWithFlag("clickCaptions | isCaptionShow = ", TAG, isCaptionShow);
            meetingCaptionsPlugin.onCaptionsEnable(!isCaptionShow);
        }
    }

    /**
     * Does nothing when there is no engine or no AI summary plugin.
     */
    public void clickSummary() {
        if (mEngine != null && mEngine.getMeetingAISummaryPlugin() != null) {
            mEngine.getMeetingAISummaryPlugin().onSummaryClick();
        }
    }

    /**
     * Builds the ordered item list for the more panel. The item with id 228 always comes first and
     * 220 always comes last. Example: with showMenuInBottom true, no doc share, cloud record
     * allowed and captions unavailable, the result is [228, 234, 220].
     */
    public List<MenuBean> createMoreMenuData(boolean hasDocShare, String permissionAccess) {
        // Without an activity an empty list is returned, so the panel shows nothing rather than
        // failing.
        if (mEngine == null || mEngine.getActivity() == null) {
            return new ArrayList<>();
        }
        List<MenuBean> list = new ArrayList<>();

        // A null multi-device list counts as zero devices.
        List<MeetingUserBean> multiDeviceList = DataEngine.INSTANCE.getDataHelper().getMultiDeviceList();
        int multiSize = multiDeviceList == null ? 0 : DataEngine.INSTANCE.getDataHelper().getMultiDeviceList().size();

        // The device count is shown as the item's number tag.
        MenuBean multiDeviceBean = new MenuBean(228, MeetingSdkResources.drawable.meetingsdk_home_icon_mutil_device);
        multiDeviceBean.numTag = multiSize;
        list.add(multiDeviceBean);

        // The items under this and the later !showMenuInBottom checks are added here only when the
        // bottom bar does not already show them.
        if (!showMenuInBottom) {
            list.add(new MenuBean(201, MeetingSdkResources.drawable.meetingsdk_icon_fullscreen));
        }
        // The mark item needs a speaker who is playing a WPP file; see isMarkShouldShow.
        if (!showMenuInBottom && isMarkShouldShow()) {
            list.add(new MenuBean(217, MeetingSdkResources.drawable.meetingsdk_icon_addmark));
        }
        // One slot holds either stop (219) or play (218), chosen by the playing flag on item 218's
        // tag.
        if (!showMenuInBottom && isPlayShouldShow()) {
            if (isPlayingDoc()) {
                list.add(new MenuBean(219, MeetingSdkResources.drawable.meetingsdk_icon_wpp_stop));
            } else {
                list.add(new MenuBean(218, MeetingSdkResources.drawable.meetingsdk_icon_wpp_play));
            }
        }


        // Managing document permissions needs the file share plugin to report manager rights.
        boolean isHaveManager = mEngine != null && mEngine.getFileSharePlugin() != null && mEngine.getFileSharePlugin().isCanManager();
        LogUtil.d(TAG, "createMoreMenuData | hasDocShare = " + hasDocShare + " isHaveManager = " + isHaveManager);
        // The permission item carries the caller's permission text as its sub-menu name.
        if (hasDocShare && isHaveManager) {
            MenuBean meetingDocPerm = new MenuBean(224, MeetingSdkResources.drawable.meetingsdk_mune_doc_perm);
            meetingDocPerm.subMenuName = permissionAccess;
            list.add(meetingDocPerm);
        }

        // A global SDK setting can remove the cloud record item for every meeting.
        SDKConfigManager instance = SDKConfigManager.getInstance();
        boolean disableCloudRecord = instance.isDisableCloudRecord();
        LogUtil.d(TAG, "createMoreMenu  isDisableCloudRecord = " + disableCloudRecord);
        // getMeetingData never returns null, so in practice only the config flag decides this
        // item.
        if (getMeetingData() != null) {
            if (!disableCloudRecord) {
                list.add(new MenuBean(234, MeetingSdkResources.drawable.meetingsdk_mune_record));
            }
        }
        // Unlike summary, the smart-assistant flag is read even in bottom mode, so the log line
        // records both inputs.
        boolean isShowSmartAssistant = isShowSmartAssistant();
        boolean addToMoreMenu = !showMenuInBottom && isShowSmartAssistant;
        BooleanLogAppender.appendBooleanAndLog(
                new StringBuilder("Pad更多菜单智能助手入口 showMenuInBottom=").append(showMenuInBottom)
                        .append(" featureVisible=").append(isShowSmartAssistant).append(" addToMore="),
                addToMoreMenu,
                TAG
        );
        // Added only when the assistant is enabled and not already in the bottom bar.
        if (addToMoreMenu) {
            list.add(new MenuBean(238, MeetingSdkResources.drawable.meetingsdk_ic_smart_assistant));
        }

        if (!showMenuInBottom) {
            boolean showSummary = isShowSummary();
            // The summary item's icon reflects whether summary is open at the moment the list is
            // built; a later change needs the list to be rebuilt.
            boolean isOpenSummary = DataEngine.INSTANCE.getDataHelper().isOpenSummary();
            BooleanLogger.logWithFlag("createMoreMenu  isShowSummary = ", TAG, showSummary);
            if (showSummary) {
                list.add(
                        new MenuBean(235, isOpenSummary ? MeetingSdkResources.drawable.meetingsdk_ic_summary_on : MeetingSdkResources.drawable.meetingsdk_ic_summary_off));
            }
        }

        // Captions appear in both modes whenever the meeting data allows them.
        if (getMeetingData() != null && getMeetingData().isCanShowCaptions()) {
            list.add(new MenuBean(236, MeetingSdkResources.drawable.meetingsdk_ic_captions));
        }

        if (!showMenuInBottom) {
            list.add(new MenuBean(208, MeetingSdkResources.drawable.meetingsdk_icon_members_pad));
        }
        // Chat needs the meeting's chat function as well as the non-bottom mode.
        if (!showMenuInBottom && getMeetingData() != null && getMeetingData().hasChatFunc()) {
            list.add(new MenuBean(209, MeetingSdkResources.drawable.meetingsdk_icon_chat));
        }

        // The control item is host-only here; the pad bar item 210 uses the wider rule in
        // shouldControlViewVisible.
        if (!showMenuInBottom && DataEngine.INSTANCE.getDataHelper().isHost()) {
            list.add(new MenuBean(210, MeetingSdkResources.drawable.meetingsdk_icon_control_pad));
        }
        // Added without any condition.
        list.add(new MenuBean(220, MeetingSdkResources.drawable.meetingsdk_menu_setting));
        return list;
    }

    /**
     * Fixed two-item list with no conditions.
     */
    public List<MenuBean> createPlayDocMenuData() {
        List<MenuBean> list = new ArrayList<>();
        list.add(new MenuBean(225));
        list.add(new MenuBean(226));
        return list;
    }

    /**
     * Lists the share options the local user can choose now.
     */
    public List<MenuBean> createShareMenuData() {
        // Screen share is offered only when it is allowed and the local user is not already
        // sharing. Example: sharing locally, file share allowed and whiteboard disabled gives
        // [223].
        boolean shareScreen = !getMeetingData().isLocalSharingScreen() && getMeetingData().isCanScreenShare();
        List<MenuBean> list = new ArrayList<>();
        if (shareScreen) {
            list.add(new MenuBean(222));
        }
        if (getMeetingData().isCanFileShare()) {
            list.add(new MenuBean(223));
        }
        // Whiteboard availability comes from the app-wide SDK flag, not from the meeting data.
        if (MeetingSDKApp.getInstance().isEnableWhiteboardShare()) {
            list.add(new MenuBean(237));
        }

        return list;
    }

    /**
     * Fixed three-item list with no conditions.
     */
    public List<MenuBean> createViewLayoutModeMenuData() {
        List<MenuBean> list = new ArrayList<>();
        list.add(new MenuBean(1101));
        list.add(new MenuBean(1102));
        list.add(new MenuBean(1104));
        return list;
    }

    /**
     * Clears the references before dismissing the leave dialog. Dismissal does not need them, and
     * observers registered earlier will find the fields null.
     */
    public void destroy() {
        meetingBottomView = null;
        mEngine = null;
        hideMeetingLeaveDialog();
    }

    /**
     * Silently skipped when no JS callback is attached to the meeting data.
     */
    public void evaluateDocAddMarkFunction() {
        if (getMeetingData() == null || getMeetingData().getMeetingJSCallback() == null) {
            return;
        }
        getMeetingData().getMeetingJSCallback().evaluateJSCallCommandAddMark();
    }

    /**
     * PDF is checked before WPP. If the shared file is neither, nothing is sent.
     */
    public void evaluateDocJsPlayFunction(boolean isPlayStart) {
        if (getMeetingData() == null) {
            return;
        }

        // The second argument is true here, while the stop path passes false for both flags.
        if (getMeetingData().judgeCurrentShareFileIsPDF()) {
            getMeetingData().getMeetingJSCallback().evaluateJSCallCommandPdfPlay(isPlayStart, true);
        } else if (getMeetingData().judgeCurrentShareFileIsWPP()) {
            getMeetingData().getMeetingJSCallback().evaluateJSCallCommandPPTPlay(isPlayStart, true);
        }
    }

    /**
     * Sends a stop command to the same PDF or WPP path that the play call would use.
     */
    public void evaluateDocJsStopPlayFunction() {
        if (getMeetingData() == null) {
            return;
        }

        if (getMeetingData().judgeCurrentShareFileIsPDF()) {
            getMeetingData().getMeetingJSCallback().evaluateJSCallCommandPdfPlay(false, false);
        } else if (getMeetingData().judgeCurrentShareFileIsWPP()) {
            getMeetingData().getMeetingJSCallback().evaluateJSCallCommandPPTPlay(false, false);
        }
    }



    /**
     * No connection-status or send-message hooks are needed here, so these return null.
     */
    @Override
    public MeetingConnectStatusListener getConnectionStatusListener() {
        return null;
    }

    @Override
    public ISendMessageCallback getISendMessageCallback() {
        return null;
    }

    /**
     * Always returns the same resultCallback instance.
     */
    @Override
    public MeetingResultCallback<Integer> getLoadUnReadNumCallback() {
        return resultCallback;
    }

    /**
     * Never returns null. Without an engine or meeting VM it returns a new, empty MeetingData, so
     * callers still get an object, but it reflects no live meeting.
     */
    public MeetingData getMeetingData() {
        // The VM is checked, but the data is taken from the engine itself.
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            return mEngine.getMeetingData();
        }
        return new MeetingData();
    }

    /**
     * Returns null after destroy or when the view has no item of that type. Every item lookup in
     * this class goes through here, except the over-meeting item.
     */
    public MenuItemView getMenuItemView(int itemType) {
        if (meetingBottomView != null) {
            return meetingBottomView.getMenuItemView(itemType);
        }
        return null;
    }


    @Override
    public OnReceiveMessageListener getOnReceiveMessageListener() {
        return null;
    }

    /**
     * Comes from the empty fallback MeetingData when there is no engine.
     */
    public SessionManager getSessionManager() {
        return getMeetingData().getSessionManager();
    }



    /**
     * Asks before opening the share panel while a share by userName is already running. The
     * callback gets true when the user picks continue and false when the user picks cancel.
     */
    public void handleClickShareButton(String userName, ResultNotifyCallback<String> clickCallback) {
        if (mEngine == null || mEngine.getActivity() == null) {
            return;
        }
        // The negative button carries the continue text and the positive button the cancel text,
        // so the yes listener below means cancel.
        DialogParams dialog = new DialogParams<>()
                .setTitle(AppUtil.getString(MeetingSdkResources.string.meetingsdk_more_share))
                .setMessage(StringBuilderUtil.newStringBuilder(userName)
                        .append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_share_continue_sure))
                        .toString())
                .setNegativeTxt(AppUtil.getString(MeetingSdkResources.string.meetingsdk_share_continue))
                .setNegativeColor(MeetingSdkResources.color.meetingbase_blue)
                .setPositiveTxt(MenuBean.getString(MeetingBaseResources.string.meetingbase_public_cancel))
                .setPositiveColor(android.R.color.black);
        // Needs the engine's activity, which the guard above ensures.
        new WidthLimitDialog(mEngine.getActivity(), dialog).setYesOnclickListener(new CommonBaseDialog.onYesOnclickListener<Boolean>() {
            @Override
            public void onYesClick(Boolean aBoolean) {
                // Cancel passes false with an empty string.
                ResultNotifyCallback<String> callback = clickCallback;
                if (callback != null) {
                    callback.result(false, "");
                }
                Log.d(TAG, "取消打开共享面板");
            }
        }).setNoOnclickListener(new CommonBaseDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Continue passes true with an empty string.
                ResultNotifyCallback<String> callback = clickCallback;
                if (callback != null) {
                    callback.result(true, "");
                }
            }
        }).show();
    }

    @Override
    public void getUserInfoSuccess() {
    }

    /**
     * Safe to call repeatedly; the field is cleared, so a second call does nothing.
     */
    public void hideMeetingLeaveDialog() {
        if (leaveMeetingDialog != null) {
            // Dismisses only when the dialog was created and is showing.
            if (leaveMeetingDialog.getDialog() != null && leaveMeetingDialog.getDialog().isShowing()) {
                leaveMeetingDialog.dismiss();
            }
            // Cleared even when the dialog never showed, so showLeaveMeetingDialog always starts
            // fresh.
            leaveMeetingDialog = null;
        }
    }

    /**
     * True only when the local user is speaker, item 218 exists with a true Boolean tag, and the
     * shared file is WPP.
     */
    public boolean isMarkShouldShow() {
        View playItem = getMenuItemView(218);
        return getMeetingData() != null && getMeetingData().isSpeaker() && playItem != null && (playItem.getTag() instanceof Boolean)
                && ((Boolean) playItem.getTag()) && getMeetingData().judgeCurrentShareFileIsWPP();
    }

    /**
     * Needs the local speaker, a file share in progress, a PDF or WPP file, and item 218 carrying
     * a Boolean tag such as setPlayItemStatus sets.
     */
    public boolean isPlayShouldShow() {
        MeetingData mMeetingData = getMeetingData();
        return mMeetingData != null && getMeetingData().isSpeaker() && getMeetingData() != null && DataEngine.INSTANCE.getDataHelper().isFileShareIng() &&
                (getMeetingData().judgeCurrentShareFileIsPDF() || getMeetingData().judgeCurrentShareFileIsWPP()) && (getMenuItemView(218) != null && (getMenuItemView(218).getTag() instanceof Boolean));
    }

    /**
     * False when item 218 is missing or its tag is not a Boolean, so an item that was never set
     * counts as not playing.
     */
    public boolean isPlayingDoc() {
        View playItem = getMenuItemView(218);
        return playItem != null && playItem.getTag() instanceof Boolean && ((Boolean) playItem.getTag());

    }

    /**
     * Reads the flag from getMeetingData, which is the empty fallback when there is no engine.
     */
    public boolean isShowSmartAssistant() {
        if (getMeetingData() == null) {
            return false;
        } else {
            return getMeetingData().isShowSmartAssistant();
        }
    }

    /**
     * Reads the flag from getMeetingData, in the same way as isShowSmartAssistant.
     */
    public boolean isShowSummary() {
        if (getMeetingData() == null) {
            return false;
        } else {
            return getMeetingData().isShowSummary();
        }
    }

    /**
     * No work is needed when messages finish loading.
     */
    @Override
    public void loadMsgSuccess() {
    }

    /**
     * Sends a leave notification to every other device of the combined user. Example: ids [a, b,
     * c] with deviceUniqueID b notifies a and c.
     */
    public void notifyAllDeviceLeaveMeeting(CombUser combUser, String deviceUniqueID) {
        if (combUser == null) {
            return;
        }
        // A null combUser, or ids that fail CommonUtil.isListValid, send nothing.
        List<String> multiUserIds = combUser.getMultiUserIds();
        if (!CommonUtil.isListValid(multiUserIds)) {
            return;
        }
        for (String multiUserId : multiUserIds) {//将除当前手机端以外的所有端都让退出会议
            // TextUtils.equals handles null on either side, so a null deviceUniqueID notifies
            // every id.
            if (!TextUtils.equals(multiUserId, deviceUniqueID)) {
                MultiLinkDeviceEvent.Companion.sendNotificationLeaveMeeting(multiUserId);
            }
        }
    }

    /**
     * Registers every observer for this view model against the given owner; a null owner registers
     * none. It should be called once, because each call adds another full set of observers.
     */
    public void observerDataEngine(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner == null) {
            return;
        }
        //多设备数量监听
        DataEngine.INSTANCE.getDataHelper().observerMultiDeviceList(lifecycleOwner, list -> {
            // A null list is shown as zero devices.
            int deviceNum = list == null ? 0 : list.size();
            IntValueLogger.logIntValue(deviceNum, "observer multiDevice num = ", TAG);
            IMeetingBottomView bottomView = meetingBottomView;
            if (bottomView != null) {
                bottomView.updateDevicesNum(deviceNum);
            }
        });
        //屏幕共享
        DataEngine.INSTANCE.getDataHelper().observerScreenShare(lifecycleOwner, (ScreenShareBeanBus screenShareBeanBus) -> {
            // A null bus is logged as the text "null" before it is ignored.
            String meesage = screenShareBeanBus == null ? "null" : screenShareBeanBus.toString();
            StringBuilderLogger.appendAndLog(new StringBuilder("observer ScreenShareBeanBus is "), meesage, TAG);
            // Only the state-change and leave events refresh the local share view; null buses,
            // empty events and any other event are ignored.
            if (screenShareBeanBus != null && !TextUtils.isEmpty(screenShareBeanBus.getEvent())) {
                switch (screenShareBeanBus.getEvent()) {
                    case "response_screen_share_state_change":
                        onScreenShareState();
                        break;
                    case "response_screen_share_leavel":
                        onScreenShareLeave();
                        break;
                    default:
                        break;
                }
            }
        });
        // A member list change refreshes the member count and the control item's visibility.
        DataEngine.INSTANCE.getDataHelper().observeCombUserList(lifecycleOwner, (MeetingUserListBus meetingUserListBus) -> {
            if (getMeetingData() != null) {
                IMeetingBottomView bottomView = meetingBottomView;
                if (bottomView != null) {
                    bottomView.updateMemberCountView(getMeetingData().getCombineUserNums());
                    setControlMenuVisible();
                }
            }
        });
        // New meeting info shows over-meeting item 207, resets its label, and refreshes the member
        // count and the share bar.
        DataEngine.INSTANCE.getDataHelper().observeMeetingInfo(lifecycleOwner, (MeetingInfoBus meetingInfoBus) -> {
            if (getMeetingData() != null) {
                IMeetingBottomView bottomView = meetingBottomView;
                if (bottomView != null) {
                    updateOverMeetingBottomVisible(true);
                    updateOverMeetingHint();
                    bottomView.updateMemberCountView(getMeetingData().getCombineUserNums());
                    bottomView.updateShareBarVisible();
                }
            }
        });
        // On a host change, the share status bar, more panel and over-meeting dialog are closed
        // before the hint and the control item are recomputed for the new role.
        DataEngine.INSTANCE.getDataHelper().observeHost(lifecycleOwner, (BaseUserBus baseUserBus) -> {
            Log.i(TAG, "MeetingNotifyCB notifyHostChanged()");
            IMeetingBottomView bottomView = meetingBottomView;
            if (bottomView != null && getMeetingData() != null) {
                bottomView.showShareStatusBar(false);
                bottomView.dismissMorePanel();
                bottomView.dismissOverMeetingDialog();
                updateOverMeetingHint();
                setControlMenuVisible();
            }
        });
        // First of two user-update observers. This one only keeps the member count current.
        DataEngine.INSTANCE.getDataHelper().observeUserUpdate(lifecycleOwner, (UserUpdateBus userUpdateBus) -> {
            Log.i(TAG, "MeetingNotifyCB notifyUserUpdate()");
            if (getMeetingData() != null) {
                IMeetingBottomView bottomView = meetingBottomView;
                if (bottomView != null) {
                    bottomView.updateMemberCountView(getMeetingData().getCombineUserNums());
                }
            }
        });
        // setControlMenuVisible runs even without a view, because it does its own null checks.
        DataEngine.INSTANCE.getDataHelper().observeSpeaker(lifecycleOwner, (BaseUserBus baseUserBus) -> {
            IMeetingBottomView bottomView = meetingBottomView;
            if (bottomView != null) {
                bottomView.showShareStatusBar(false);
            }
            setControlMenuVisible();
        });
        // The file-status observer is registered only if an engine exists when this runs.
        if (mEngine != null) {
            mEngine.getMeetingVM().observeFileStatus(lifecycleOwner, (FIleStatus fIleStatus) -> {
                if (fIleStatus != null) {
                    // Display mode 3 is passed as playing, and any other mode as not playing.
                    setPlayItemStatus(fIleStatus.fileDisPlayMode == 3);
                    // Only on pad is the more pop-up rebuilt so its play and stop entry matches.
                    if (MeetingSDKApp.getInstance().isPad()) {
                        IMeetingBottomView bottomView = meetingBottomView;
                        if (bottomView != null) {
                            bottomView.updateMorePopUpMenu();
                        }
                    }
                }
                setControlMenuVisible();
            });
        }
        // Second user-update observer, separate from the member-count one. It refreshes the share
        // text and stop icon when the updated user is a speaker.
        DataEngine.INSTANCE.getDataHelper().observeUserUpdate(lifecycleOwner, (UserUpdateBus userUpdateBus) -> {
            // Proceeds only for data whose user type is 0.
            boolean isShareBeanBus = userUpdateBus != null && userUpdateBus.getData() != null && userUpdateBus.getData().getUserType() == 0;
            // Requires the event "update.user" and bit 4 set in the item update type. Example: a
            // type of 6 (binary 110) passes, and 3 (binary 011) does not.
            if (isShareBeanBus && TextUtils.equals(userUpdateBus.getEvent(), "update.user") && (userUpdateBus.getData().getItemUpdateType() & 4) != 0) {
                String deviceUniqueId = userUpdateBus.getData().getUniqueId();
                boolean isSpeaker = DataEngine.INSTANCE.getDataHelper().isSpeaker(deviceUniqueId);
                if (isSpeaker) {
                    IMeetingBottomView bottomView = meetingBottomView;
                    if (bottomView != null) {
                        bottomView.updateShareTextAndStopIcon();
                    }
                }
            }
        });
    }

    /**
     * Opens the file picker and, on a pick, hands the file to the engine as the selected document.
     */
    public void onClickFileShare(FragmentManager fm) {
        MeetingFileSelectDialog fileSelectDialog = new MeetingFileSelectDialog();
        // The picker is opened without the share-link option.
        fileSelectDialog.needShareLink = false;
        // A null pick, such as a dismissal without a choice, shares nothing.
        fileSelectDialog.fileSelectCallback = (MeetingBookingFileBean wordEntry) -> {
            if (wordEntry == null) {
                return;
            }
            // The engine takes the websocket form of the file, which carries only id and type.
            cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse.MeetingFile shareBean = new cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse.MeetingFile();
            shareBean.fileId = wordEntry.wpsFileId;
            // The string file type is parsed with 0 passed as the fallback.
            shareBean.fileType = CommonUtil.parseInt(wordEntry.fileType, 0);

            // The engine field is read when the pick arrives, so a pick after destroy is dropped.
            IMeetingEngineDispatcher mEngine = this.mEngine;
            if (mEngine != null) {
                mEngine.wordSelected(shareBean);
            }
        };
        // The fixed tag names this dialog inside the given fragment manager.
        fileSelectDialog.show(fm, "MeetingFileSelectDialog");
    }

    /**
     * With several linked devices the user picks between leaving everywhere and leaving only this
     * phone; with one device it leaves straight away.
     */
    public void onClickLeaveMeeting() {
        if (mEngine == null || mEngine.getMeetingVM() == null) {
            return;
        }
        //看是否有多设备
        if (mEngine.getMeetingVM().hasMultiDevice()) {//有多设备,弹一个窗口
            // The engine is passed to the dialog along with the choice handlers.
            showLeaveMeetingDialog(new MultiDeviceLeaveMeetingDialog.ILeaveMeetingEvent() {
                @Override
                public void leaveMeetingAll() {//退出所有会议
                    IMeetingBottomView bottomView = meetingBottomView;
                    if (bottomView != null) {
                        bottomView.onClickLeaveMeeting(true);
                    }
                }

                @Override
                public void leaveMeetingWithPhone() {//退出手机上的会议
                    // While this phone still provides the local audio or camera, the multi-device
                    // fragment opens with "leave_meeting" instead of leaving.
                    if (getMeetingData().isLocalUsedAudioDevice() || getMeetingData().isLocalUsedCameraDevice()) {
                        IFragmentCallback callback = MeetingSDKApp.getInstance().getFragmentCallback();
                        if (callback != null) {
                            callback.showFragment(12, "leave_meeting");
                        }
                        return;
                    }
                    // Passing false leaves only this phone's session.
                    IMeetingBottomView bottomView = meetingBottomView;
                    if (bottomView != null) {
                        bottomView.onClickLeaveMeeting(false);//退出手机上的会议就是本地的会议
                    }
                }
            }, mEngine);
            return;
        }
        // The single-device path passes true, the same value as leaving on all devices.
        IMeetingBottomView bottomView = meetingBottomView;
        if (bottomView != null) {
            bottomView.onClickLeaveMeeting(true);//只有一台设备在会中,那么退出就是退出当前手机上的会议
        }
    }

    /**
     * Refreshes the local share-screen view; it does the same work as onScreenShareState.
     */
    public void onScreenShareLeave() {
        Log.i(TAG, "MeetingResponseCB onScreenShareLeave()");
        IMeetingChildView bottomView = meetingBottomView;
        if (bottomView == null) {
            return;
        }
        bottomView.updateLocalShareScreenView();
    }

    /**
     * Refreshes the local share-screen view for a screen-share state change.
     */
    public void onScreenShareState() {
        Log.i(TAG, "onScreenShareState()");
        IMeetingChildView bottomView = meetingBottomView;
        if (bottomView == null) {
            return;
        }
        bottomView.updateLocalShareScreenView();
    }

    /**
     * Looks up the help URL by the key "MEETING_MORE_FEEDBACK" and opens it only if a fragment
     * callback is registered.
     */
    public void openHelpPage() {
        String meetingFromHelpUrl = MeetingSDKApp.getInstance().getHelpAndFeedbackUrl("MEETING_MORE_FEEDBACK");
        IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
        if (fragmentCallback != null) {
            fragmentCallback.showWebFragment(meetingFromHelpUrl, true,"");
        }
    }

    /**
     * Shows the mark item only for the local speaker playing a WPP file, and only when the bar is
     * in bottom mode.
     */
    public void setAddMarkItemStatus() {
        if (getMeetingData() == null || mEngine == null || mEngine.getActivity() == null) {
            return;
        }
        // isShow is computed before the post, so the runnable applies the state from the time of
        // this call.
        final boolean isWPP = getMeetingData().judgeCurrentShareFileIsWPP();
        final MenuItemView markItem = getMenuItemView(217);
        // This check uses isLocalSpeaker, while isMarkShouldShow uses isSpeaker.
        final boolean isShow = getMeetingData().isLocalSpeaker() && isPlayingDoc() && isWPP;
        if (mEngine != null && markItem != null) {
            // Posting runs the change on the item's own message queue.
            markItem.post(new Runnable() {
                @Override
                public void run() {
                    // showMenuInBottom is read when the runnable runs, not when it is posted.
                    if (!showMenuInBottom) {
                        markItem.setVisibility(View.GONE);
                    } else {
                        markItem.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    /**
     * On pad the bar's control item 210 is toggled directly. On other devices the view rebuilds
     * its more pop-up menu instead.
     */
    public void setControlMenuVisible() {
        // The pad check comes from the app singleton, so the same instance behaves differently by
        // device type.
        if(MeetingSDKApp.getInstance().isPad()) {
            MenuItemView controlIcon = getMenuItemView(210);
            if (controlIcon != null) {
                controlIcon.setVisibility(shouldControlViewVisible() ? View.VISIBLE : View.GONE);
            }
        } else {
            // Without a view the phone path does nothing.
            IMeetingBottomView bottomView = meetingBottomView;
            if (bottomView != null) {
                bottomView.updateMorePopUpMenu();
            }
        }
    }

    /**
     * Keeps item 218's label, icon and Boolean tag in step. The tag is what isPlayingDoc,
     * isMarkShouldShow and isPlayShouldShow read.
     */
    public void setPlayItemStatus(boolean isPlaying) {
        final MenuItemView playDoc = getMenuItemView(218);
        if (playDoc == null) {
            return;
        }
        // false shows the play label and icon, and true shows the end-show label and the stop
        // icon.
        if (!isPlaying) {
            playDoc.setMenuName(AppUtil.getString(MeetingSdkResources.string.meetingsdk_play));
            playDoc.setMenuIcon(MeetingSdkResources.drawable.meetingsdk_icon_wpp_play);
        } else {
            playDoc.setMenuName(AppUtil.getString(MeetingSdkResources.string.meetingsdk_end_show));
            playDoc.setMenuIcon(MeetingSdkResources.drawable.meetingsdk_icon_wpp_stop);
        }
        // The tag must be set before setAddMarkItemStatus, because that method reads it through
        // isPlayingDoc.
        playDoc.setTag(isPlaying);
        // The mark item depends on the playing flag, so it is recomputed on every change.
        setAddMarkItemStatus();
    }

    /**
     * Takes effect on the next list build or visibility update; visible items are not changed
     * here.
     */
    public void setShowMenuInBottom(boolean showMenuInBottom) {
        this.showMenuInBottom = showMenuInBottom;
    }

    /**
     * The host always gets the control item. A speaker gets it only while sharing a file of type 1
     * in display mode 3. Example: a speaker with file type 1 in mode 2 gets false.
     */
    public boolean shouldControlViewVisible() {
        MeetingData meetingData = getMeetingData();
        if (meetingData == null) {
            return false;
        }
        //是当前的共享人 或者主持人
        if (getMeetingData().isHost()) {
            // The host returns here, so the code below runs only for non-hosts.
            return true;
        }
        Log.d(TAG, "isSpeaker():" + getMeetingData().isSpeaker() + ",isHost()" + getMeetingData().isHost());
        // A non-speaker who is not host stays false.
        boolean isShouldHaveControlView = false;
        if (getMeetingData().isHost()) {
            isShouldHaveControlView = true;
        } else if (getMeetingData().isSpeaker()) {
            // Mode 3 is the same display mode that the file-status observer treats as playing.
            if (getMeetingData().getMeetingFile().getFileType() == 1
                    && mEngine.getMeetingVM().getFileShareStatus().fileDisPlayMode == 3) {
                isShouldHaveControlView = true;
            }
        }
        return isShouldHaveControlView;
    }

    /**
     * The engine passed in is the one the dialog gets, not the field.
     */
    public void showLeaveMeetingDialog(MultiDeviceLeaveMeetingDialog.ILeaveMeetingEvent leaveMeetingEvent, IMeetingEngine mEngine) {
        // Stored before showing, so hideMeetingLeaveDialog can clear it even when it was never
        // shown.
        leaveMeetingDialog = MultiDeviceLeaveMeetingDialog.newInstance(leaveMeetingEvent, mEngine);
        IFragmentCallback callback = MeetingSDKApp.getInstance().getFragmentCallback();
        // Without a host activity the dialog is created but not shown.
        if (callback != null && callback.getHostActivity() != null) {
            leaveMeetingDialog.show(callback.getHostActivity().getSupportFragmentManager(), "MultiDeviceLeaveMeetingDialog");
        }
    }

    /**
     * Opens fragment 12 with an empty argument; the phone-leave path opens the same fragment with
     * "leave_meeting".
     */
    public void showMultiDevicesManager() {
        IFragmentCallback callback = MeetingSDKApp.getInstance().getFragmentCallback();
        if (callback != null) {
            callback.showFragment(12, "");
        }
    }

    /**
     * The fragment is opened even without meeting data, but then its bundle is null.
     */
    public void showReportFragment() {
        IFragmentCallback callback = MeetingSDKApp.getInstance().getFragmentCallback();
        if (callback != null) {
            Bundle bundle = null;
            // The second getMeetingData check repeats the first.
            if (mEngine != null && mEngine.getMeetingData() != null && mEngine.getMeetingData() != null) {
                bundle = new Bundle();
                MeetingGetInfoResponse.Meeting meeting = new MeetingGetInfoResponse.Meeting();
                meeting.accessCode = getMeetingData().accessCode;
                bundle.putSerializable("meeting_info", meeting);
            }
            // The bundle holds only a Meeting whose accessCode is copied from the current meeting
            // data.
            callback.showFragment(20, "", bundle);
        }
    }

    /**
     * Sets the share item's label from isShareContinue, then sets the visibility of share bar 216
     * and of the mark and play items from the share state and the local role.
     */
    public void showShareBar(boolean isShare,boolean isShareContinue) {
        // The label is updated even when the share bar is missing, and the rest depends on the
        // bar.
        MenuItemView shareItem = getMenuItemView(206);
        if (shareItem != null) {
            shareItem.setMenuName(AppUtil.getString(isShareContinue ? MeetingSdkResources.string.meetingsdk_share_continue
                    : MeetingSdkResources.string.meetingsdk_more_share));
        }
        // Without share bar 216 nothing after the label change is done.
        MenuItemView shareBar = getMenuItemView(216);
        if (shareBar == null) {
            return;
        }
        // When continuing is not possible, the bar is hidden first, before the role checks.
        if (!isShareContinue) {
            shareBar.setVisibility(View.GONE);
        }
        // These two lookups are used without null checks in the branches below.
        MenuItemView addMarkItem = getMenuItemView(217);
        MenuItemView playItem = getMenuItemView(218);
        // When isShare is true but there is no speaker, the share bar, mark and play items keep
        // their current visibility.
        if (isShare) {// 有人设置共享
            if (getMeetingData() != null && getMeetingData().getMeetingSpeaker() != null) {
                if (isShareContinue && (getMeetingData().isSpeaker() || getMeetingData().isHost())) {//可以继续共享
                    shareBar.setVisibility(View.VISIBLE);
                } else {//不可以继续共享
                    shareBar.setVisibility(View.GONE);
                }
                // Outside bottom mode the mark and play items never show on the bar.
                if (!showMenuInBottom) {
                    addMarkItem.setVisibility(View.GONE);
                    playItem.setVisibility(View.GONE);
                    return;
                }
                // For the local speaker, play shows for a PDF or WPP file during a file share; the
                // mark item follows setAddMarkItemStatus.
                if (getMeetingData().isSpeaker()) {// 自己是演讲人
                    if (getMeetingData() != null && DataEngine.INSTANCE.getDataHelper().isFileShareIng()) {
                        boolean isPdf = getMeetingData().judgeCurrentShareFileIsPDF();
                        boolean isWPP = getMeetingData().judgeCurrentShareFileIsWPP();
                        if (isPdf) {
                            playItem.setVisibility(View.VISIBLE);
                        } else if (isWPP) {
                            playItem.setVisibility(View.VISIBLE);
                        } else {
                            playItem.setVisibility(View.GONE);
                        }
                    }
                    // Runs whether or not a file share is active, so the mark item is always
                    // recomputed for the speaker.
                    setAddMarkItemStatus();

                } else {
                    // Non-speakers never see the mark and play items.
                    addMarkItem.setVisibility(View.GONE);
                    playItem.setVisibility(View.GONE);
                }
            }
        } else {
            // With no share, the bar and both document items are hidden in either mode.
            shareBar.setVisibility(View.GONE);
            // Both branches hide the same two items; this one just returns early.
            if (!showMenuInBottom) {
                addMarkItem.setVisibility(View.GONE);
                playItem.setVisibility(View.GONE);
                return;
            }
            // In bottom mode with no share, the same two items are hidden.
            addMarkItem.setVisibility(View.GONE);
            playItem.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the view's lookup directly, so it returns early when there is no view.
     */
    public void updateOverMeetingBottomVisible(boolean isVisible) {
        IMeetingBottomView meetingViewPhone = meetingBottomView;
        if (meetingViewPhone == null) {
            return;
        }
        // A missing over-meeting item is skipped without an error.
        MenuItemView overMeetingView = meetingViewPhone.getMenuItemView(207);
        if (overMeetingView != null) {
            overMeetingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both branches set the same leave-meeting string, so hosts and other participants get the
     * same label.
     */
    public void updateOverMeetingHint() {
        MenuItemView menuItemView = getMenuItemView(207);
        if (menuItemView != null) {
            // getMeetingData is never null, so this call cannot fail for lack of data.
            if (getMeetingData().isLocalUserHoster()) {
                menuItemView.setMenuName(MeetingSdkResources.string.meetingsdk_leave_meeting);
            } else {//普通参会人,显示离会的文案
                menuItemView.setMenuName(MeetingSdkResources.string.meetingsdk_leave_meeting);
            }
        }
    }

    /**
     * Shows share bar 216 only while showing is requested and the local user is speaker or host.
     * Example: isShowing true for a host shows the bar, and false hides it.
     */
    public void updateShareBarVisible(boolean isShowing) {
        MenuItemView shareBar = getMenuItemView(216);
        if (shareBar == null) {
            return;
        }
        // A plain participant always gets false, even when isShowing is true.
        boolean isHaveShare = isShowing && (getMeetingData().isSpeaker() || getMeetingData().isHost());
        // The bar's own visibility flag is compared, so a hidden parent does not affect the check.
        // The early return only skips a call that would set the same state.
        if (isHaveShare == (shareBar.getVisibility() == View.VISIBLE)) {
            return;
        }
        // GONE is used for hiding, so the bar takes no space in the layout.
        shareBar.setVisibility(isHaveShare ? View.VISIBLE : View.GONE);
    }
}
