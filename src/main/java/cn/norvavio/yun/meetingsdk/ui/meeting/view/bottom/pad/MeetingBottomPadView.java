/*
 * Runs the tablet meeting bottom bar as a fragment. It turns menu taps into engine, view-model and
 * popup actions, and it redraws the microphone, speaker and camera items from device state.
 * onCreate builds bottomViewModel and registers it with the engine and EventBus. initViews builds
 * the BottomViewMenusTool delegate and finds the bottom container. onViewCreated wires the
 * DataEngine and view-model observers to the view lifecycle and applies the current device state
 * once. A global layout listener measures the container to decide whether optional entries fit in
 * the bar, and onDestroy undoes the registrations, clears the handler and dismisses every popup it
 * opened.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad;

import app.log.BooleanLogger;

import app.meeting.LogBuilder;

import app.meeting.websocket.MeetingWebsocketApi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.captions.config.CaptionsConfig;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;
import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.bean.eventbus.AISummaryGuidShowEvent;
import cn.norvavio.yun.meetingsdk.bean.eventbus.CloseDialog;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.WidthLimitDialog;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.WarnTipDialog;
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;
import cn.norvavio.yun.meetingsdk.multidevice.view.StringConcatUtil;
import cn.norvavio.yun.meetingsdk.ui.dialog.HostChangePanelPopupWindowForPad;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingOverPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingOverPopupWindowForPad;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingConstant;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.FileSharePlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingSpeakApplyTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.bottom.MeetingBottomViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.panel.DocPermissionViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.BottomViewMenusTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuAutomationIdHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.constant.PadMenu;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.popup.BottomAISummaryPopTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.popup.BottomPopMenuGridTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.popup.BottomPopMenuTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.popup.SecondPopMenuTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.CameraSwitchPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.MaxMemberTipPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.MicrophoneMuteTipPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewLayoutViewModel;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.widget.MenuItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Menu taps reach this class through MenuActionCallback, and both doMenuAction and
 * MenuCheckStatusChanged end in the same id switch, so a menu id behaves the same whether it comes
 * from a plain click, a checked-state change or a popup item that calls back into doMenuAction.
 */
public class MeetingBottomPadView extends MeetingBottomBaseView implements View.OnClickListener, MenuActionCallback {

    private static final String TAG = "MeetingBottomPadView";
    /**
     * Identifies the delayed camera-item resync on mHandler. handleCameraViewCheckStatus removes
     * any pending message with this code before sending a new one, so only the latest request
     * runs.
     */
    private static final int CHECK_CAMERA_VIEW_STATUS = 10000 + 23;

    /**
     * Taken once in onCreate from the meeting view model's root view, and only if it is still null
     * then.
     */
    private View mMeetingRootView;

    /**
     * Created again each time onClickLeaveMeeting needs a host handover; updateHostChangePanel
     * refreshes its list only while it is showing.
     */
    private HostChangePanelPopupWindowForPad mHostChangePanelPopupWindow;
    private MeetingOverPopupWindowForPad mMeetingOverPopupWindow;
    /**
     * bottomPopMenuTool is shared by the share chooser and the doc-play menu, and the AI summary
     * guide dismisses it. Opening either menu replaces the previous instance, so at most one of
     * them stays attached to the field. The view-layout menu keeps its own instance so it does not
     * close the other two.
     */
    private BottomPopMenuTool bottomPopMenuTool, switchViewLayoutPopMenuTool;
    /**
     * The grid "more" menu. The layout listener, updateDevicesNum, updateMorePopUpMenu and
     * refreshCaptionStatus all check isShowing() before they touch it.
     */
    private BottomPopMenuGridTool morePopUpMenu;
    /**
     * Reused by the file-permission list and by the second-level doc-play menu. Each opener
     * dismisses the previous popup before it replaces the reference.
     */
    private SecondPopMenuTool secondPopMenuTool;
    /**
     * Confirmation shown before file sharing while a cloud recording of a given type runs. It is
     * dismissed before being rebuilt, and dismissAllNativePanel closes it too.
     */
    private Dialog shareTipDialog;
    /**
     * Rebuilt on every stop-share tap after any visible copy is dismissed.
     */
    private Dialog mAlertStopShareDialog;
    /**
     * Created lazily on the first refused share tap; later refusals show the same dialog again
     * instead of building a new one.
     */
    private Dialog mAlertCannotShareFileHintDialog;
    /**
     * Holds the latest mute tip so that a newer tip, the five-second timer or a panel teardown can
     * dismiss it.
     */
    private MicrophoneMuteTipPopupWindow muteTipPopupWindow;
    /**
     * Built in onCreate and set to null in onDestroy. Most callers check it for null first,
     * because layout or observer callbacks can arrive after teardown.
     */
    private MeetingBottomViewModel bottomViewModel;
    /**
     * Cached from the engine in initDocPermissionViewModel. It is null when the engine had no
     * file-share plugin then, and every use checks for that.
     */
    private FileSharePlugin fileSharePlugin;
    /**
     * Owns the inflated menu item views. Every lookup by menu id goes through it, and
     * getMenuItemView returns null until initViews has run.
     */
    private BottomViewMenusTool viewInflateDelegate;
    /**
     * Written by updateNetworkConnected. The click guards in this class read
     * getMeetingData().mNetworkConnected or isNetConnect() rather than this field.
     */
    public boolean mNetworkConnected = true;

    /**
     * Set in initViews. setListener attaches the width listener only when this is non-null, so
     * initViews must run before setListener.
     */
    private View bottomContainer;
    /**
     * The last width-fit result the layout listener acted on. It starts false, so the first pass
     * that finds enough room counts as a change and refreshes the share bar and the more menu.
     * onClickDocPlayInner also reads it to choose which kind of popup to open.
     */
    private boolean showMenuInBottom;
    /**
     * Boxed so that null means no layout pass has run yet; this makes the first pass always log
     * the smart-assistant entry state.
     */
    private Boolean lastSmartAssistantVisible;

    /**
     * Never assigned in the code shown here.
     */
    private DocPermissionViewModel permissionViewModel;
    private BottomAISummaryPopTool bottomAISummaryPopTool;
    /**
     * Kept so that the camera-item checked state can be compared with whether this popup is
     * showing; see checkCameraViewCheckedTask.
     */
    private CameraSwitchPopupWindow cameraSwitchPopupWindow = null;
    private MaxMemberTipPopupWindow maxMemberTipPopupWindow = null;
    /**
     * Limits the max-member tip popup to the first time the limit is hit in this fragment
     * instance; the label and host toast still update on every later count change.
     */
    private boolean isFirstShowMaxMemberTipPopupWindow = true;
    /**
     * The last member count drawn. Repeated counts return early, and because it starts at 0, a
     * first call with 0 draws nothing.
     */
    private int curMemberCount = 0;

    /**
     * Bound to the main looper so that the camera resync and the mute-tip timeout run on the UI
     * thread. onDestroy clears its queue and sets it to null, so every caller checks it for null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Only the camera resync message is handled; any other message code is ignored.
                if (msg.what == CHECK_CAMERA_VIEW_STATUS) {
                    checkCameraViewCheckedTask.run();
                }
            }
        }
    };

    public MeetingBottomPadView() {

    }

    /**
     * Runs on every layout pass of the view tree, not only when the size changes. The bar counts
     * as fitting when the container is at least one minimum item width times the number of pad
     * menu ids. For example, a minimum of 80 px and 8 ids need 640 px, so a 600 px container gives
     * false and the optional entries are hidden from the bar.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = () -> {
        // Layout callbacks can still arrive after the fragment is detached, and the code below
        // reads meeting data and the view model.
        if (isDetached()) {
            return;
        }
        if (bottomContainer != null) {
            int measuredWidth = bottomContainer.getMeasuredWidth();
            int minWidth = bottomContainer.getResources().getDimensionPixelSize(R.dimen.meetingbase_bottom_menu_min_width) * PadMenu.PAD_MENU_IDS.length;
            boolean visible = measuredWidth >= minWidth;
            if (null != bottomViewModel) {
                // The fit result is pushed to the view model on every pass, even when it has not
                // changed since the last one.
                bottomViewModel.setShowMenuInBottom(visible);
            }
            // Chat, summary and host state can change without any change in width, so they are
            // read again on each pass instead of being cached.
            boolean hasChat = getMeetingData() != null && getMeetingData().hasChatFunc();
            boolean hasSummary = getMeetingData() != null && getMeetingData().isShowSummary();
            boolean isHost = DataEngine.INSTANCE.getDataHelper().isHost();
            // Each optional entry needs both the fit and its own feature flag. For example, the id
            // that doMenuAction sends to showControlFragment is shown only when the bar fits and
            // the local user is host, and the chat id only when it fits and meeting data has chat.
            if (viewInflateDelegate != null) {
                // These calls use the fit measured in this pass. The field is only
                // updated further down, after this block.
                viewInflateDelegate.setMenuViewVisible(210, visible && isHost);
                viewInflateDelegate.setMenuViewVisible(201, visible);
                viewInflateDelegate.setMenuViewVisible(208, visible);
                viewInflateDelegate.setMenuViewVisible(209,
                        visible && hasChat);

                //设置是否显示智能助手
                boolean isShowSmartAssistant = getMeetingData() != null && getMeetingData().isShowSmartAssistant();
                boolean visibility = visible && isShowSmartAssistant;
                viewInflateDelegate.setMenuViewVisible(238, visibility);
                // Logs only when the computed visibility differs from the last logged value, so
                // repeated layout passes do not flood the log.
                if (lastSmartAssistantVisible == null || lastSmartAssistantVisible != visibility) {
                    lastSmartAssistantVisible = visibility;
                    LogUtil.d(TAG, "Pad底栏智能助手入口变更 visible=" + visibility + " showMenuInBottom=" + showMenuInBottom + " featureVisible=" + isShowSmartAssistant);
                }

                //会议纪要
                viewInflateDelegate.setMenuViewVisible(235,
                        visible && hasSummary);
            }

            // Everything below is costly or visible to the user, so it runs only when the fit
            // flips; visibility flags alone were already handled above.
            if (showMenuInBottom == visible) {
                return;
            }
            showMenuInBottom = visible;
            // Passing true makes showShareStatusBar send true as its first flag whatever is being
            // shared; the second flag still reflects the real share state.
            showShareStatusBar(true);
            // The open more menu is closed because its contents depend on the fit.
            // updateMorePopUpMenu only rewrites a menu that is showing, so after this call it
            // rebuilds the data and closes the second-level menu but updates no visible grid.
            if (morePopUpMenu != null && morePopUpMenu.isShowing()) {
                morePopUpMenu.dismiss();
            }
            updateMorePopUpMenu();
        }
    };

    //OnGlobalLayoutListener
    @Override
    public void setListener() {
        // Called by the base class flow. The listener is removed again in onDestroy, using the
        // same field instance.
        if (bottomContainer != null) {
            bottomContainer.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.meetingsdk_pad_meeting_bottom_bar;
    }

    @Override
    public void initViews(View view) {
        // The delegate must exist before limitPadMenuTextWidth, which reads it without a null
        // check, and before any menu id lookup.
        viewInflateDelegate = new BottomViewMenusTool(this);
        viewInflateDelegate.initViews(view);
        limitPadMenuTextWidth();
        // The share entry is shown when either screen or file sharing is allowed.
        // updateAfterJoinedMeetingMenuViewVisible applies the same rule again after joining,
        // because the permissions may only be known then.
        boolean hasShareAuthor = getMeetingData().isCanScreenShare() || getMeetingData().isCanFileShare();
        viewInflateDelegate.setMenuViewVisible(206, hasShareAuthor);

        bottomContainer = view.findViewById(R.id.v_bottom_menu_container);
        if (null != mEngine) {
            // Called after the menu views and container exist, so the engine can address the bar's
            // views.
            mEngine.afterViewInit();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All observers below read the meeting view model, so none of them is wired without an
        // engine and a view model.
        if (mEngine == null || mEngine.getMeetingVM() == null) {
            return;
        }
        DataEngine dataEngine = DataEngine.INSTANCE;
        // Every observer is bound to the view lifecycle owner, so it stops when the view is
        // destroyed even though the fragment may live on. An audio-route change redraws only the
        // speaker item, because the speaker label depends on the route.
        dataEngine.getDataHelper().observeAudioRoute(getViewLifecycleOwner(), status -> {
            if (status == null) {
                LogUtil.d(TAG, "observe audio router refresh router is null");
                return;
            }
            LogUtil.d(TAG, "observe audio router refresh router is " + status.getStatus());
            updateSpeakerStatus(mEngine.getMeetingVM().getSpeakerStatus());
        });
        // The status payload is only logged; the mic and speaker items are redrawn from the view
        // model's current values.
        dataEngine.getDataHelper().observeAudioStatus(getViewLifecycleOwner(), status -> {
            if (status == null) {
                LogUtil.d(TAG, "observe audio status refresh status is null");
                return;
            }
            LogUtil.d(TAG, "observe audio status refresh status is" + status.getStatus());
            updateMicroStatus(mEngine.getMeetingVM().getMicroStatus());
            updateSpeakerStatus(mEngine.getMeetingVM().getSpeakerStatus());
        });
        dataEngine.getDataHelper().observeMicroStatus(getViewLifecycleOwner(), status -> {
            if (status == null) {
                LogUtil.d(TAG, "observe mic status refresh status is null");
                return;
            }
            LogUtil.d(TAG, "observe mic status refresh status is" + status.getStatus());
            // The payload is cast to Integer and unboxed, so this observer expects an Integer
            // status.
            updateMicroStatus((Integer) status.getStatus());
        });
        dataEngine.getDataHelper().observeSpeakerStatus(getViewLifecycleOwner(), status -> {
            if (status == null) {
                LogUtil.d(TAG, "observe speaker status refresh status is null");
                return;
            }
            LogUtil.d(TAG, "observe speaker status refresh status is" + status.getStatus());
            updateSpeakerStatus((Integer) status.getStatus());
        });
        dataEngine.getDataHelper().observeCameraStatus(getViewLifecycleOwner(), status -> {
            if (status == null) {
                LogUtil.d(TAG, "observe camera status refresh status is null");
                return;
            }
            LogUtil.d(TAG, "observe camera status refresh status is" + status.getStatus());
            updateCameraStatus((Integer) status.getStatus());
        });
        dataEngine.getDataHelper().observeAudioUser(getViewLifecycleOwner(), userBean -> {
            if (userBean == null) {
                LogUtil.d(TAG, "observe AudioUser refresh is null");
                return;
            }
            LogUtil.d(TAG, "observe AudioUser refresh is" + userBean.getUserId());
            onAudioDeviceChanged(userBean);
        });
        dataEngine.getDataHelper().observeCameraUser(getViewLifecycleOwner(), userBean -> {
            if (userBean == null) {
                LogUtil.d(TAG, "observe CameraUser refresh is null");
                return;
            }
            LogUtil.d(TAG, "observe CameraUser refresh is" + userBean.getUserId());
            onCameraDeviceChanged(userBean);
        });
        // Only logs whether a document is being shared; the bar is not changed here.
        dataEngine.getDataHelper().observerMeetingFile(getViewLifecycleOwner(), fileBus -> {
            if (hasMeetingDoc()) {
                LogUtil.d(TAG, "observe meeting file hasMeetingDoc true");
                TextUtils.isEmpty(null);
            } else {
                LogUtil.d(TAG, "observe meeting file hasMeetingDoc false");
            }
        });
        dataEngine.getDataHelper().observerLocalApplySpeakStatus(getViewLifecycleOwner(), applyBus -> {
            LogUtil.d(TAG, "observe local apply speak status");
            // The payload is checked only to be non-null; the mic item is then redrawn from the
            // view model.
            if (applyBus != null && applyBus.getData() != null && mEngine != null) {
                updateMicroStatus(mEngine.getMeetingVM().getMicroStatus());
            }
        });
        MeetingDataViewModel meetingVM = mEngine.getMeetingVM();
        ProtectedUnPeekLiveData<Integer> rtcDeviceUserStatus = meetingVM.getDataRepository().rtcDeviceUserStatus;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // A named observer instance is needed because its identity hash code is passed to
        // observeWithKey as the key for this registration.
        Observer<Integer> observer = status -> setRtcDeviceUserStatus(status);
        // the observer's identity hash is used as its key
        rtcDeviceUserStatus.observeWithKey(Integer.valueOf(System.identityHashCode(observer)), viewLifecycleOwner, observer);
        // The current device owners and statuses are applied directly, so the bar is right as soon
        // as the view exists instead of waiting for the next change event.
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
        // When the engine reports that it handled the speaker route for a fold screen, the speaker
        // item is not redrawn here.
        if (!mEngine.handlerSpeakerRouteForFoldScreen()) {
            updateSpeakerStatus(meetingVM.getSpeakerStatus());
        }
        if (mEngine != null && mEngine.getFileSharePlugin() != null) {
            // Any change of the current file permission becomes engine event 41 with no payload;
            // this code only forwards it.
            mEngine.getFileSharePlugin().observeCurFilePermission(getViewLifecycleOwner(), permission -> {
                if (mEngine != null) {
                    mEngine.notifyEvent(41, null);
                }
            });
        }
        // The open flag comes from the observed value, while the show flag is read from meeting
        // data. The AI-minutes observer below reads both flags from meeting data and ignores its
        // own payload.
        dataEngine.getDataHelper().observeMeetingSummary(getViewLifecycleOwner(), isOpen ->
                updateAISummaryStatus(getMeetingData() != null && getMeetingData().isShowSummary(), isOpen));
        dataEngine.getDataHelper().observerAIMinutesFunction(getViewLifecycleOwner(), minutes ->
                updateAISummaryStatus(getMeetingData() != null && getMeetingData().isShowSummary(),
                        getMeetingData() != null && getMeetingData().isOpenSummary()));
        // The view model observes the DataEngine itself, with this fragment as the lifecycle
        // owner.
        observerDataEngine();
    }

    private void observerDataEngine() {
        if (null != bottomViewModel) {
            bottomViewModel.observerDataEngine(this);
        }
    }

    @Override
    public void enterSelectedUserView() {
        super.enterSelectedUserView();
    }

    @Override
    public void showShareStatusBar(boolean isFileShareIng) {
        // The flag sent as the first argument is the caller's value ORed with the real share
        // state, so a caller passing false still gets true while content is shared. For example,
        // with nothing shared, true gives showShareBar(true, false) and false gives (false,
        // false).
        boolean isShareContent = hasMeetingDoc() || isScreenShare();
        isFileShareIng = isFileShareIng || isShareContent;
        if (null != bottomViewModel) {
            bottomViewModel.showShareBar(isFileShareIng, isShareContent);
        }
    }

    @Override
    public void enterScreenShareView() {
        showShareStatusBar(true);
    }

    @Override
    public void enterDocShareView() {
        showShareStatusBar(true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 底栏按钮点击事件
     *
     * @param id
     * @param view 底栏控件对象，点击后查找的PopupWindow定位的控件
     */
    @Override
    public void doMenuAction(final int id, View view) {
        // A local copy keeps one engine reference for the whole switch, in case the field is set
        // to null while it runs.
        IMeetingEngine engine = mEngine;
        if (engine == null) {
            return;
        }
        // Ids not listed fall to default and do nothing. Popups that call back into this method,
        // the share chooser and the more grid, rely on this same table, so one id does the same
        // thing from the bar or from a popup.
        switch (id) {
            case 201:
                engine.fullScreenMeetingView(!engine.isFullScreen());
                break;

            case 202:
                onclickSwitchViewLayoutMode();
                break;

            case 205:
                clickCameraBtn();
                break;

            case 203:
                engine.onClickMicPhoneBtn();
                break;
            case 204:
                engine.onClickSpeakerBtn();
                break;
            case 206:
                onclickShareContentMenu();
                break;
            case 207:
                onClickOverMeetingBtn();
                break;
            case 208:
                onClickMemberCountBtn();
                break;
            case 209:
                showChatRoomFragment();
                break;
            case 210:
                showControlFragment();
                break;
            case 211:
                onClickMoreBtnInner();
                break;

            case 216:
                onClickStopShare();
                break;
            case 222:
                handleScreenShareFunction();
                break;
            case 223:
                onClickFileShare();
                break;
            case 237:
                onClickWhiteboardShare();
                break;
            case 218:
            case 219:
                // Both ids toggle document playback. switchPlayItemStatus reads the play state
                // from the tag on item 218, not from the view passed in.
                switchPlayItemStatus(view);
                break;
            case 217:
                if (null != bottomViewModel) {
                    bottomViewModel.evaluateDocAddMarkFunction();
                }
                break;
            case 224:
                onClickFilePowerBtn(view);
                break;
            case 220:
                showSettingFragment();
                break;
            case 227:
                if (null != bottomViewModel) {
                    bottomViewModel.showReportFragment();
                }
                break;
            case 221:
                if (null != bottomViewModel) {
                    bottomViewModel.openHelpPage();
                }
                break;
            case 238:
                showMeetlessMobileWebView();
                break;
            case 234:
                LogUtil.d(TAG, "click yun record");
                showYunRecordFragment();
                break;
            case 228: {
                // The app-level fragment callback may be missing; the request to show fragment 12
                // with an empty argument is then dropped.
                IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
                if (fragmentCallback != null) {
                    fragmentCallback.showFragment(12, "");
                }
                break;
            }
            case 235:
                onClickAISummary();
                break;
            case 236:
                if (null != bottomViewModel) {
                    bottomViewModel.clickCaptions();
                }
                break;
            default:
                break;
        }
    }

    private void clickCameraBtn() {
        // The camera checked-state resync is scheduled before any guard, so the item is corrected
        // 100 ms later even if this tap is refused.
        handleCameraViewCheckStatus();
        if (getMeetingData() == null || mEngine == null || mEngine.getMeetingVM() == null) {
            return;
        }
        if (!getMeetingData().mNetworkConnected) {
            showDebugToast("网络未连接");
            return;
        }
        // With no camera owner, the engine is asked for the device dialog with argument 1 instead
        // of toggling the camera.
        if (mEngine.getMeetingVM().getCameraUser() == null) {
            mEngine.showRTCDeviceLocalDialog(1);
            return;
        }
        // For a local camera, a false result from checkSelfPermission toggles the camera through
        // the engine and a true result opens the camera switch popup. When the camera is used by
        // another device, the engine toggles it directly.
        if (getMeetingData().isLocalUsedCameraDevice()) {
            if (!mEngine.checkSelfPermission("android.permission.CAMERA", 302, false)) {
                mEngine.onClickCameraBtn();
            } else {
                popUpCameraSwitchWindow();
            }
        } else {
            mEngine.onClickCameraBtn();
        }
    }

    private void onclickShareContentMenu() {
        if (getMeetingData() == null) {
            LogUtil.e(TAG, "会议信息为null");
            return;
        }
        if (!getMeetingData().mNetworkConnected) {
            return;
        }
        MeetingControlStateBus.MeetingControlState meetingControl = getMeetingData().getMeetingControl();
        // Sharing is allowed when meeting control allows sharing, when the local user is speaker,
        // or when the local user is host; any one of them is enough.
        if ((meetingControl != null && meetingControl.getAllowShare()) || getMeetingData().isLocalSpeaker()
                || getMeetingData().isLocalUserHoster()) {
            handleClickShareButton();
            return;
        }
        if (getActivity() == null) {
            return;
        }
        String hintText = getActivity().getString(R.string.meetingsdk_dialog_hint_only_host_can_share_file);
        if (mAlertCannotShareFileHintDialog == null) {
            mAlertCannotShareFileHintDialog = DialogUtil.showTipDialog(getActivity(), hintText, null);
        } else {
            mAlertCannotShareFileHintDialog.show();
        }
    }

    public void onClickDocPermissionMenu(View view) {
        //V7的权限按钮弹出一个选择列表
        if (ServerEnvManager.INSTANCE.isV7()) {
            // The previous second-level popup is always closed, even when the checks below then
            // refuse to show a new one.
            if (secondPopMenuTool != null) {
                secondPopMenuTool.dismiss();
            }
            if (fileSharePlugin == null) {
                return;
            }
            if (!fileSharePlugin.isCanManager()) {
                return;
            }

            // The list is rebuilt from the plugin's current permission list each time. Picking an
            // entry passes its menuCode to switchFilePermission, and the change comes back through
            // the permission observer set up in onViewCreated.
            secondPopMenuTool = new SecondPopMenuTool(getActivity()).setDataList(getFilePermissionMenuBean(fileSharePlugin.getFilePermissionList())).setClickCallback(new ClickCallback<MenuBean>() {
                @Override
                public void result(MenuBean bean, View view) {
                    if (bean != null && fileSharePlugin != null) {
                        fileSharePlugin.switchFilePermission(bean.menuCode);
                    }
                }
            }).createPopMenu();
            // The current permission is marked as selected only when the plugin reports one.
            if (fileSharePlugin.getCurFilePermission() != null) {
                secondPopMenuTool.setSelectedItem(fileSharePlugin.getCurFilePermission());
            }

            secondPopMenuTool.showPopUpMenu(view);
        } else {
            if (fileSharePlugin != null) {
                fileSharePlugin.onClickManager();
            }
        }
    }

    private void onClickFilePowerBtn(View view) {
        if (!getMeetingData().mNetworkConnected) {
            return;
        }
        onClickDocPermissionMenu(view);
    }

    private void onCameraDeviceChanged(MeetingUserBean meetingUserBean) {
        if (null == meetingUserBean) {
            // A null owner clears the small tag icon; -1 is the value this class passes for no
            // icon.
            menuPostTag(getMenuItemView(205), -1);
            return;
        }

        updateCameraStatus(meetingUserBean.getCameraState());
        // The device icon is shown only when the camera is used by another device; a local camera
        // gets no tag icon.
        if (getMeetingData().isLocalUsedCameraDevice()) {
            //设备再本端 不显示其他设备图标
            menuPostTag(getMenuItemView(205), -1);
        } else {
            menuPostTag(getMenuItemView(205), MeetingBusinessUtil.getDeviceTypeIconForPad(meetingUserBean.getDeviceType()));
        }
    }

    private void onAudioDeviceChanged(MeetingUserBean meetingUserBean) {
        // Microphone and speaker share one audio owner, so both items get the same tag icon and
        // are redrawn from that owner's states.
        MenuItemView micphoneMenuView = getMenuItemView(203);
        MenuItemView speakerMenuView = getMenuItemView(204);
        if (null == meetingUserBean) {
            menuPostTag(micphoneMenuView, -1);
            menuPostTag(speakerMenuView, -1);
            return;
        }

        updateMicroStatus(meetingUserBean.getMicState());
        updateSpeakerStatus(meetingUserBean.getSpeakerState());

        if (getMeetingData().isLocalUsedAudioDevice()) {
            //设备再本端 不显示其他设备图标
            menuPostTag(micphoneMenuView, -1);
            menuPostTag(speakerMenuView, -1);
        } else {
            menuPostTag(micphoneMenuView, MeetingBusinessUtil.getDeviceTypeIconForPad(meetingUserBean.getDeviceType()));
            menuPostTag(speakerMenuView, MeetingBusinessUtil.getDeviceTypeIconForPad(meetingUserBean.getDeviceType()));
        }
    }

    /**
     * Posting to the view's queue applies the icon on the UI thread after pending work on that
     * view, so callers on any thread can use this method.
     */
    private void menuPostTag(MenuItemView menuView, int iconRes) {
        if (null != menuView) {
            menuView.post(new Runnable() {
                @Override
                public void run() {
                    menuView.setTagIcon(iconRes);
                }
            });
        }
    }

    /**
     * The popup style follows the last width fit: an anchored bottom menu when entries sit in the
     * bar, a second-level menu otherwise.
     */
    public void onClickDocPlayInner(View view) {
        if (showMenuInBottom) {
            onClickDocPlayInnerBottomMenu(view);
        } else {
            onClickDocPlayInnerSecondMenu(view);
        }
    }

    public void onClickDocPlayInnerBottomMenu(View view) {
        if (null == bottomViewModel) {
            return;
        }
        // The previous bottom popup is closed before it is replaced, so that field never points to
        // two open popups at once.
        List<MenuBean> menuData = bottomViewModel.createPlayDocMenuData();
        if (bottomPopMenuTool != null) {
            bottomPopMenuTool.dismiss();
        }

        bottomPopMenuTool = new BottomPopMenuTool(getActivity())
                .setDataList(menuData)
                .setClickCallback(new ClickCallback<MenuBean>() {
                    @Override
                    public void result(MenuBean bean, View view) {
                        if (bean != null && bottomViewModel != null) {
                            // A bean with id 226 passes true to evaluateDocJsPlayFunction and any
                            // other id passes false; either way the play item is marked as
                            // playing.
                            bottomViewModel.evaluateDocJsPlayFunction(bean.id == 226);
                            bottomViewModel.setPlayItemStatus(true);
                        }
                    }
                }).createPopMenu();
        // The anchor is always menu item 218, whatever view was tapped.
        bottomPopMenuTool.showPopUpMenu(getMenuItemView(218));
    }

    public void onClickDocPlayInnerSecondMenu(View view) {
        if (null == bottomViewModel || view == null) {
            return;
        }
        List<MenuBean> menuData = bottomViewModel.createPlayDocMenuData();
        if (secondPopMenuTool != null) {
            secondPopMenuTool.dismiss();
        }

        // Not checkable, so the list acts as an action list with no lasting selection. A pick also
        // closes bottomPopMenuTool in case it is open.
        secondPopMenuTool = new SecondPopMenuTool(getActivity())
                .setDataList(menuData).setCheckable(false)
                .setClickCallback(new ClickCallback<MenuBean>() {
                    @Override
                    public void result(MenuBean bean, View view) {
                        if (bean != null) {
                            if (null != bottomViewModel) {
                                bottomViewModel.evaluateDocJsPlayFunction(bean.id == 226);
                                bottomViewModel.setPlayItemStatus(true);
                            }
                            if (null != bottomPopMenuTool) {
                                bottomPopMenuTool.dismiss();
                            }
                        }
                    }
                }).createPopMenu();
        secondPopMenuTool.showPopUpMenu(view);
    }

    /**
     * The play state is the Boolean tag on item 218. With no item or a non-Boolean tag, nothing
     * happens. With false, the play menu opens. With true, playback stops, the tag state is set to
     * false and the bottom popup is closed.
     */
    public void switchPlayItemStatus(View view) {
        View v = getMenuItemView(218);
        if (null != v && v.getTag() instanceof Boolean) {
            boolean playStatus = (Boolean) v.getTag();
            if (!playStatus) {
                //点击开始播放
                onClickDocPlayInner(view);
            } else {
                //点击停止播放
                if (null != bottomViewModel) {
                    bottomViewModel.evaluateDocJsStopPlayFunction();
                    bottomViewModel.setPlayItemStatus(false);
                }
                if (null != bottomPopMenuTool) {
                    bottomPopMenuTool.dismiss();
                }
            }
        }
    }

    /**
     * Observers may call this from any thread, so the work is moved to the UI thread.
     */
    private void updateMicroStatus(final int status) {
        LogUtil.d(TAG, "updateMicroStatus | status = " + status);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // With no audio owner, both audio items go to the user-status 7 reset. When
                // mEngine is null, this check is skipped and isAudioOn returns false, so the
                // disconnected look below is drawn.
                if (mEngine != null && mEngine.getMeetingVM().getAudioUser() == null) {
                    LogUtil.d(TAG, "updateMicroStatus | audio user is null return");
                    setRtcDeviceUserStatus(7);
                    return;
                }
                // Items are drawn at half opacity while offline, and at full opacity otherwise.
                float alpha = isNetConnect() ? 1.0f : 0.5f;
                // While audio is not open, the microphone keeps a disconnected overlay whatever
                // the status code says.
                if (!isAudioOn()) {
                    LogUtil.d(TAG, "updateMicroStatus | audio is no on return");
                    setBtnStatus(203, R.string.meetingsdk_index_micro,
                            R.drawable.meetingsdk_icon_micro_bg_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disconnect, alpha);
                    return;
                }
                switch (status) {
                    case 1:
                        // For code 1, which the log names the device-off state,
                        // MeetingSpeakApplyTool chooses the resources and draws through the
                        // callback. Its return value decides whether the mute tip is shown.
                        boolean isMuteMicrophone = MeetingSpeakApplyTool.Companion.setLocalMicroPhoneBtnRes(1, alpha, (toRes, checkRes, micalpha) -> {
                            setBtnStatus(203, toRes, checkRes, -1, micalpha);
                            return null;
                        });
                        BooleanLogger.logWithFlag("updateMicroStatus | RTC_DEVICE_STATE_OFF isMuteMicrophone = ", TAG, isMuteMicrophone);
                        //点击已静音 | 弹个气泡提示下，5秒后消失
                        if (isMuteMicrophone) {
                            showMicrophoneMutePopWindow();
                        }
                        break;
                    // Codes 2, 3 and 4 set fixed resources; codes 3 and 4 share the disabled
                    // overlay. Any other code leaves the item as it was.
                    case 2:
                        setBtnStatus(203, R.string.meetingsdk_index_micro,
                                R.drawable.meetingsdk_ic_index_audio_open_pad, -1, alpha);
                        break;
                    case 3:
                    case 4:
                        setBtnStatus(203, R.string.meetingsdk_index_micro,
                                R.drawable.meetingsdk_icon_micro_bg_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                        break;
                }
            }
        });
    }

    private void showMicrophoneMutePopWindow() {
        View micMenuView = getMenuItemView(203);
        // The tip is only anchored to a microphone item that is shown on screen.
        if (micMenuView == null || !micMenuView.isShown()) return;
        MicrophoneMuteTipPopupWindow tipPopupWindow = MicrophoneMuteTipPopupWindow.Companion.checkAndShowPopWindow(getActivity(), micMenuView, true);
        // A null return means no tip was shown, so the current tip and its timer stay as they are.
        if (null != tipPopupWindow) {
            dismissMicrophoneMutePopWindow();
            muteTipPopupWindow = tipPopupWindow;
            if (null != mHandler) {
                // The timeout runs on mHandler, so onDestroy's clearing of the queue cancels it.
                mHandler.postDelayed(() -> dismissMicrophoneMutePopWindow(), 5000L);
            }
        }
    }

    private void dismissMicrophoneMutePopWindow() {
        if (null != muteTipPopupWindow) {
            muteTipPopupWindow.dismiss();
        }
    }

    private void updateSpeakerStatus(final int status) {
        LogUtil.d(TAG, "updateSpeakerStatus | status = " + status);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // Unlike the microphone, a missing audio owner leaves the speaker item unchanged
                // here; the reset is done by the microphone path through setRtcDeviceUserStatus.
                if (mEngine != null && mEngine.getMeetingVM().getAudioUser() == null) {
                    LogUtil.d(TAG, "updateSpeakerStatus | audio user is null return");
                    return;
                }
                float alpha = isNetConnect() ? 1.0f : 0.5f;
                if (!isAudioOn()) {
                    LogUtil.d(TAG, "updateSpeakerStatus | audio no is no return");
                    setBtnStatus(204, R.string.meetingsdk_more_speakerphone,
                            R.drawable.meetingsdk_icon_speaker_bg_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disconnect, alpha);
                    return;
                }
                switch (status) {
                    case 1:
                        setBtnStatus(204, R.string.meetingsdk_more_speakerphone,
                                R.drawable.meetingsdk_icon_speaker_close_pad, -1, alpha);
                        break;
                    case 2:
                        LogUtil.d(TAG, "updateSpeakerStatus | RTC_DEVICE_STATE_ON audio route = " + mEngine.getMeetingVM().getAudioRoute());
                        // In the "on" state the label follows the audio route. Routes 0 and 2
                        // select the headset resources, route 5 selects the Bluetooth ones, and
                        // every other route selects the speakerphone-on icon.
                        switch (mEngine.getMeetingVM().getAudioRoute()) {
                            case 0:
                            case 2:
                                setBtnStatus(204, R.string.meetingsdk_more_headset,
                                        R.drawable.meetingsdk_icon_airhead_pad, -1, alpha);
                                break;
                            case 5:
                                setBtnStatus(204, R.string.meetingsdk_more_bluetooth,
                                        R.drawable.meetingsdk_icon_bluetooth_pad, -1, alpha);
                                break;
                            default:
                                setBtnStatus(204, R.string.meetingsdk_more_speakerphone,
                                        R.drawable.meetingsdk_icon_speaker_on_pad, -1, alpha);
                                break;
                        }
                        break;
                    case 3:
                    case 4:
                        setBtnStatus(204, R.string.meetingsdk_more_speakerphone,
                                R.drawable.meetingsdk_icon_speaker_bg_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                        break;
                }
            }
        });
    }

    /**
     * false when there is no engine or view model, which makes the device redraws show the
     * disconnected look.
     */
    private boolean isAudioOn() {
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            return mEngine.getMeetingVM().isAudioOpen();
        }
        return false;
    }

    /**
     * Not wrapped in a UI-thread switch because setBtnStatus and menuPostTag post their view work
     * to the item views. Code 7 resets the audio items, 8 resets the camera item, and 9 does both
     * steps in the same order. Other codes change nothing.
     */
    private void setRtcDeviceUserStatus(int status) {
        float alpha = isNetConnect() ? 1.0f : 0.5f;
        switch (status) {
            case 7:
                onAudioDeviceChanged(null);
                setBtnStatus(203, R.string.meetingsdk_index_micro,
                        R.drawable.meetingsdk_icon_micro_bg_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                setBtnStatus(204, R.string.meetingsdk_more_speakerphone,
                        R.drawable.meetingsdk_icon_speaker_bg_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                break;
            case 8:
                onCameraDeviceChanged(null);
                setBtnStatus(205, R.string.meetingsdk_index_camera,
                        R.drawable.ic_index_video_disable_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                break;
            case 9:
                onAudioDeviceChanged(null);
                setBtnStatus(203, R.string.meetingsdk_index_micro,
                        R.drawable.meetingsdk_icon_micro_bg_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                setBtnStatus(204, R.string.meetingsdk_more_speakerphone,
                        R.drawable.meetingsdk_icon_speaker_bg_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                onCameraDeviceChanged(null);
                setBtnStatus(205, R.string.meetingsdk_index_camera,
                        R.drawable.ic_index_video_disable_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                break;
            default:
                break;
        }
    }

    public void updateCameraStatus(final int status) {
        LogUtil.d(TAG, "updateCameraStatus | status = " + status);
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // A missing camera owner resets the camera item through user-status 8. Unknown
                // status codes leave the item as it was.
                if (mEngine != null && mEngine.getMeetingVM().getCameraUser() == null) {
                    LogUtil.d(TAG, "updateCameraStatus | camera users is null return");
                    setRtcDeviceUserStatus(8);
                    return;
                }
                float alpha = isNetConnect() ? 1.0f : 0.5f;
                switch (status) {
                    case 1:
                        setBtnStatus(205, R.string.meetingsdk_index_camera,
                                R.drawable.ic_index_video_close_pad, -1, alpha);
                        break;
                    case 2:
                        setBtnStatus(205, R.string.meetingsdk_index_camera,
                                R.drawable.ic_index_video_open_pad, -1, alpha);
                        break;
                    case 3:
                    case 4:
                        setBtnStatus(205, R.string.meetingsdk_index_camera,
                                R.drawable.ic_index_video_disable_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
                        break;
                }
            }
        });
    }

    @Override
    public void handleEvent(String eventCode, Map<String, Object> param) {
    }

    @Override
    public void MenuCheckStatusChanged(int id, boolean b, View view) {
        // The new checked value is ignored; the menu id alone decides the action.
        doMenuAction(id, view);
    }

    public boolean isNetConnect() {
        // Returns false when there is no engine, so all alpha calculations give half opacity then.
        return null != mEngine && mEngine.isNetConnected();
    }

    public boolean hasMeetingDoc() {
        // Document sharing is read from the DataEngine, while screen sharing below is read from
        // meeting data; showShareStatusBar and the share handlers combine the two.
        return DataEngine.INSTANCE.getDataHelper().isFileShareIng();
    }

    public boolean isScreenShare() {
        return getMeetingData().hasMeetingShareScreen();
    }

    @Override
    public void updateShareBarVisible() {
        if (null != bottomViewModel) {
            boolean isFileShareIng = hasMeetingDoc() || isScreenShare();
            bottomViewModel.updateShareBarVisible(isFileShareIng);
        }
    }

    public void onClickShareChooseInner() {
        if (null == bottomViewModel) {
            return;
        }
        // The previous bottom popup is closed even when the list turns out to be empty.
        List<MenuBean> data = bottomViewModel.createShareMenuData();
        if (bottomPopMenuTool != null) {
            bottomPopMenuTool.dismiss();
        }
        // An empty list shows a toast. Its text depends on whether something is already shared,
        // which separates "switching is not supported" from "sharing is not supported".
        if (data == null || data.size() == 0) {
            boolean isFileShareIng = hasMeetingDoc() || isScreenShare();
            String msg = isFileShareIng ? AppUtil.getString(R.string.meetingsdk_share_switch_not_supported) : AppUtil.getString(R.string.meetingsdk_share_not_supported);
            ToastUtil.showCenterToast(msg);
            return;
        }
        bottomPopMenuTool = new BottomPopMenuTool(getActivity())
                .setDataList(data)
                .setClickCallback(new ClickCallback<MenuBean>() {
                    @Override
                    public void result(MenuBean bean, View view) {
                        if (bean != null) {
                            // Picked ids go back through doMenuAction, so any share entry it
                            // handles works from this popup.
                            doMenuAction(bean.id, view);
                        }
                    }
                }).createPopMenu();
        bottomPopMenuTool.showPopUpMenu(getMenuItemView(206));
    }

    /**
     * 切换视图 点击事件
     */
    private void onclickSwitchViewLayoutMode() {
        if (null == bottomViewModel) {
            return;
        }

        List<MenuBean> data = bottomViewModel.createViewLayoutModeMenuData();
        if (switchViewLayoutPopMenuTool != null) {
            switchViewLayoutPopMenuTool.dismiss();
        }
        switchViewLayoutPopMenuTool = new BottomPopMenuTool(getActivity())
                .setDataList(data)
                .setSelectedItem(new MenuBean(getViewLayoutMode()))
                .setClickCallback(new ClickCallback<MenuBean>() {
                    @Override
                    public void result(MenuBean bean, View view) {
                        if (bean != null) {
                            // Only the chosen id is posted. The label on item 202 changes later,
                            // when videoViewLayout, shareContentViewLayout or mixedViewLayout
                            // runs.
                            postViewLayoutMode(bean.id);
                        }
                    }
                }).createPopMenu();
        switchViewLayoutPopMenuTool.showPopUpMenu(getMenuItemView(202));
    }


    public void handleClickShareButton() {
        if (getActivity() == null) {
            return;
        }
        // With nothing shared, the chooser opens at once.
        if ((!hasMeetingDoc()) && !isScreenShare()) {
            onClickShareChooseInner();
            return;
        }
        String sharerName = "";
        if (getMeetingData() != null && getMeetingData().getMeetingSpeaker() != null) {
            MeetingUserBean meetingUserBean = getMeetingData().getMeetingSpeaker();
            // When the local user is already the speaker, no confirmation is needed to switch what
            // they share.
            if (TextUtils.equals(meetingUserBean.getUserId(), getMeetingData().getLocalUserId())) {
                onClickShareChooseInner();
                return;
            }
            sharerName = meetingUserBean.getName();
        }
        // Someone else is sharing, so the view model confirms a takeover, naming the sharer. The
        // sharer name stays empty if there is no speaker. The chooser opens only when the callback
        // reports true.
        if (null != bottomViewModel) {
            bottomViewModel.handleClickShareButton(sharerName, new ResultNotifyCallback<String>() {
                @Override
                public void result(boolean result, String addData) {
                    if (result) {
                        onClickShareChooseInner();
                    }
                }
            });
        }
    }

    public void onClickFileShare() {
        if (getActivity() == null) {
            return;
        }

        // May run later from the dialog, so the checks on isAdded and the activity are repeated
        // when it actually runs.
        Runnable runnable = () -> {
            if (null != bottomViewModel && isAdded() && getActivity() != null) {
                bottomViewModel.onClickFileShare(getChildFragmentManagerWrap());
            }
        };

        DataEngine dataEngine = DataEngine.INSTANCE;
        // Confirmation is only asked while a cloud recording runs with record type 1; in every
        // other case the file share starts at once.
        if (dataEngine.getDataHelper().isYunRecording() &&
                1 == dataEngine.getDataHelper().getYunRecordInfo().getRecordType()) {
            if (shareTipDialog != null && shareTipDialog.isShowing()) {
                shareTipDialog.dismiss();
            }
            Context activity = getActivity();
            if(activity == null) return;
            DialogParams<Boolean> param = new DialogParams<Boolean>()
                    .setTitle(activity.getString(R.string.meetingsdk_share_tips))
                    .setMessage(activity.getString(R.string.meetingsdk_the_meeting_is_recording_and_tip))
                    .setMessageColor(R.color.meetingbase_detail_gray)
                    .setNegativeTxt(activity.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel))
                    .setNegativeColor(android.R.color.black)
                    .setPositiveTxt(activity.getString(R.string.meetingsdk_continue))
                    .setPositiveColor(R.color.meetingbase_blue);

            shareTipDialog = new WidthLimitDialog(getActivity(), param)
                    .setYesOnclickListener(new CommonBaseDialog.onYesOnclickListener<Boolean>() {
                        @Override
                        public void onYesClick(Boolean data) {
                            runnable.run();
                        }
                    });
            shareTipDialog.show();
        } else {
            runnable.run();
        }
    }

    public void onClickWhiteboardShare() {
        if (mEngine != null && mEngine.getMainView() != null) {
            mEngine.getMainView().openWhiteboardFromShareEntry();
        }
    }

    public void onClickStopShare() {
        if (!getMeetingData().mNetworkConnected) {
            return;
        }
        if (null != mAlertStopShareDialog && mAlertStopShareDialog.isShowing()) {
            mAlertStopShareDialog.dismiss();
        }
        final FragmentActivity context = getActivity();
        if (null == context) {
            return;
        }

        // Stopping needs confirmation. The same dialog handles document and screen sharing, and
        // both are stopped if both are active.
        mAlertStopShareDialog = DialogUtil.showDialog(context, context.getString(R.string.meetingsdk_dialog_hint_tobe_stop_share)
                , null, context.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_ok), context.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel), new ClickCallback<Boolean>() {
                    @Override
                    public void result(Boolean data, View view) {
                        if (data) {
                            if (hasMeetingDoc()) {
                                mMeetingWSSCtrl.sendRequestStopFileShare();
                            }
                            if (isScreenShare()) {
                                // A local screen sharer leaves the screen-share session; otherwise
                                // a screen-switch request with false is sent. In both cases the
                                // main meeting view is shown again.
                                if (getMeetingData().isLocalSharingScreen()) {
                                    mMeetingWSSCtrl.sendRequestRtcScreenLeave();
                                } else {
                                    mMeetingWSSCtrl.sendRequestRtcScreenSwitch(false);
                                }
                                if (mEngine != null) {
                                    mEngine.showMeetingView();
                                }
                            }
                        }
                    }
                });
    }

    public void onClickMoreBtnInner() {
        if (null == bottomViewModel) {
            return;
        }
        String permissionType = null;
        // The current file permission name is used only on V7 servers; otherwise the menu is built
        // with no permission and no preselection.
        if (ServerEnvManager.INSTANCE.isV7() && fileSharePlugin != null && fileSharePlugin.getCurFilePermission() != null) {
            permissionType = fileSharePlugin.getCurFilePermission().name;
        }
        List<MenuBean> data = bottomViewModel.createMoreMenuData(hasMeetingDoc(), permissionType);
        if (morePopUpMenu != null) {
            morePopUpMenu.dismiss();
        }
        morePopUpMenu = new BottomPopMenuGridTool(getActivity())
                .setDataList(data, permissionType != null ? new String[]{permissionType} : null)
                .setClickCallback(new ClickCallback<MenuBean>() {
                    @Override
                    public void result(MenuBean bean, View view) {
                        if (bean != null) {
                            doMenuAction(bean.id, view);
                        }
                    }
                }).createPopMenu();
        morePopUpMenu.showPopUpMenu(getMenuItemView(211));
        if (mEngine != null) {
            // The caption entry label is set after the grid is shown, because refreshCaptionStatus
            // only updates a visible more menu.
            refreshCaptionStatus(mEngine.getMeetingCaptionsPlugin().getCaptionsConfig().getShow());
        }
    }

    public void onClickMemberCountBtn() {
        if (!getMeetingData().mNetworkConnected) {
            return;
        }
        showUserListFragment();
    }

    private void handleScreenShareFunction() {
        final String accessCode = getMeetingData().accessCode;
        // The warning is skipped for white-listed users or when a preference is true. Its key is
        // the local user id, then the access code, then NEVER_SHOW; for example, user "u1" and
        // code "42" give "u142NEVER_SHOW".
        boolean skipWarnTip = getMeetingData().isWhiteUser
                || SharedPrefsUtils.getBooleanPreference(AppUtil.getApp(), MeetingSDKApp.getInstance().getLocalUserId() + accessCode + "NEVER_SHOW", false);

        // With no activity, the warning is skipped and screen sharing starts directly, just as
        // when the warning is turned off.
        if (getActivity() != null && !skipWarnTip) {
            final WarnTipDialog warnTipDialog = new WarnTipDialog(getActivity()
                    , getActivity().getString(R.string.meetingsdk_warn_tip_title)
                    , getActivity().getString(R.string.meetingsdk_warn_tip_screen_share)
                    , getActivity().getString(R.string.meetingsdk_warn_content_screen_share)
                    , getMeetingData().accessCode);
            warnTipDialog.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEngine.onClickShareScreen();
                }
            };
            warnTipDialog.show();
        } else {
            mEngine.onClickShareScreen();
        }
    }

    @Override
    public void onClickOverMeetingBtn() {
        // A single-chat meeting closes straight away with no popup. Otherwise the popup tag
        // depends on whether the local user is host.
        boolean isSingleChatMeeting = DataEngine.INSTANCE.getDataHelper().isSingChatScene();
        LogUtil.d(TAG, "onClickOverMeetingBtn | isSingleChatMeeting = " + isSingleChatMeeting + "  isLocalHost = " + getMeetingData().isLocalUserHoster());
        if (isSingleChatMeeting) {
            clickOverBtnBySingleMeeting();
            return;
        }
        if (getMeetingData().isLocalUserHoster()) {
            showOverMeetingDialogByTag("over_meeting");
        } else {
            showOverMeetingDialogByTag("leave_meeting");
        }
    }

    private void clickOverBtnBySingleMeeting() {
        LogUtil.i(TAG, "clickOverBtnBySingleMeeting | Click to end the meeting");
        if (mEngine != null) {
            mEngine.handlerCloseMeeting();
        }
        // The app-level meeting identifiers are cleared after the close request, as in the other
        // end and leave paths.
        MeetingSDKApp.getInstance().setLinkId("");
        MeetingSDKApp.getInstance().setAccessCode("");
        MeetingSDKApp.getInstance().setMeetingUrl("");
        showDebugToast("点击结束会议");
    }

    /**
     * 点击会议纪要按钮
     */
    private void onClickAISummary() {
        // The guard checks for a view model and an AI summary plugin; the click itself goes only
        // to the plugin.
        if(null != bottomViewModel && null != mEngine.getMeetingAISummaryPlugin()){
            mEngine.getMeetingAISummaryPlugin().onSummaryClick();
        }
    }

    private void updateAISummaryStatus(boolean isCanShowAISummary, boolean isSummaryOpen) {
        LogUtil.d(TAG, "updateAISummaryStatus | isSummaryOpen = " + isSummaryOpen + " isCanShowAISummary = " + isCanShowAISummary);
        ThreadManager.getInstance().runOnUi(() -> {
            // Nothing is drawn while summaries cannot be shown. Otherwise label and icon follow
            // the open flag, at full opacity whatever the network state.
            if (isCanShowAISummary) {
                setBtnStatus(235, isSummaryOpen ? R.string.meetingsdk_summary_stop : R.string.meetingsdk_ai_minutes,
                        isSummaryOpen ? R.drawable.meetingsdk_ic_summary_on : R.drawable.meetingsdk_ic_summary_off, -1, 1.0f);
            }
        });
    }

    /**
     * 点击云录制
     */
    private void clickYunRecordApply() {
        DataEngine dataEngine = DataEngine.INSTANCE;
        // An active cloud recording only shows a toast.
        if (dataEngine.getDataHelper().isYunRecording()) {
            ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_ccc7ca));
        } else {
            if (mEngine == null || mEngine.getWebsocketApiHepler() == null || getMeetingData() == null) {
                return;
            }
            boolean isHost = getMeetingData().isHost();
            BooleanLogger.logWithFlag("clickYunRecord | isHost = ", TAG, isHost);
            // Non-hosts confirm in a dialog. When they agree, a command with the name
            // "start.record.apply" is sent over the engine's websocket helper and a toast confirms
            // it was sent.
            if (!isHost) {
                //弹窗 提示向主持人申请开启录制
                DialogUtil.showDialog(getActivity(),
                        AppUtil.getString(R.string.meetingsdk_apply_record),
                        AppUtil.getString(R.string.meetingsdk_apply_record_to_host),
                        AppUtil.getString(R.string.meetingsdk_apply), AppUtil.getString(R.string.meetingsdk_cancel_action), (isAgree, data1) -> {
                            if (isAgree) {
                                MeetingWebsocketApi websocketApi = mEngine.getWebsocketApiHepler();
                                LogUtil.d("WebsocketApiHelper", "sendRequestStartRecodeApply");
                                RequestCommonCommand command = new RequestCommonCommand<>();
                                command.command = "start.record.apply";
                                websocketApi.sendCommand(command);
                                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_apply_record_send));
                            }
                        });
            }
        }
    }

    @Override
    public void destroyMeeting() {
        super.destroyMeeting();
        // The base teardown runs first, and popups are then dismissed on the UI thread, because
        // this may be called from other threads.
        runOnUiThread(this::dismissAllNativePanel);
    }

    @Override
    public void leaveMeeting() {
        super.leaveMeeting();
        if (mEngine != null) {
            // Leaving also stops the engine's screen-share service before popups are closed.
            mEngine.stopScreenShareServiceMySelf();
        }
        runOnUiThread(this::dismissAllNativePanel);
    }

    @Override
    public void dismissAllNativePanel() {
        // Every reference is null-checked, so this can run at any point, including from onDestroy
        // after bottomViewModel is set to null and from the CloseDialog event.
        dismissAISummaryGuid();
        if (mMeetingOverPopupWindow != null) {
            mMeetingOverPopupWindow.dismiss();
        }

        if (mHostChangePanelPopupWindow != null) {
            mHostChangePanelPopupWindow.dismiss();
        }

        if (null != bottomPopMenuTool) {
            bottomPopMenuTool.dismiss();
        }

        if (null != switchViewLayoutPopMenuTool) {
            switchViewLayoutPopMenuTool.dismiss();
        }

        if (null != shareTipDialog) {
            shareTipDialog.dismiss();
        }

        dismissMicrophoneMutePopWindow();
        dismissBottomMenuPopUpWindow();

        dismissCameraSwitchWindow();
    }

    @Override
    public void dismissOverMeetingDialog() {
        if (mMeetingOverPopupWindow != null && mMeetingOverPopupWindow.isShowing()) {
            mMeetingOverPopupWindow.dismiss();
        }
    }

    @Override
    public void dismissMorePanel() {

    }

    @Override
    public void dismissSharePanel() {
        if (mEngine == null) {
            return;
        }
        // The share panel is closed by its fragment class name, through the engine.
        mEngine.dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView");
    }

    public void showOverMeetingDialogByTag(String tag) {
        if (mEngine != null) {
            // The full-screen handler is reset before the popup opens, and again when an action is
            // picked.
            mEngine.resetFullScreenHandler();
        }
        if (mMeetingOverPopupWindow != null && mMeetingOverPopupWindow.isShowing()) {
            mMeetingOverPopupWindow.dismiss();
        }

        // A destroyed activity or a detached fragment stops it here, after any old popup has been
        // closed.
        if (AppUtil.isDestroy(getActivity()) || isDetached()) {
            return;
        }

        mMeetingOverPopupWindow = new MeetingOverPopupWindowForPad(getActivity())
                .createPopMenu().setNetworkConnected(getMeetingData().mNetworkConnected).setCallback(clickOverMeetingCallback);
        // The tag chosen by onClickOverMeetingBtn is handed to the popup, which decides which
        // actions to offer.
        mMeetingOverPopupWindow.showPopUpMenu(getMenuItemView(207), tag);
    }

    private final MeetingOverPopupWindow.Callback clickOverMeetingCallback = new MeetingOverPopupWindow.Callback() {
        @Override
        public void onClick(int action) {
            if (mEngine != null) {
                mEngine.resetFullScreenHandler();
            }
            // Action 2 closes the meeting and clears the app-level meeting identifiers. Action 3
            // hands over to the view model's leave flow. Any other action only dismisses the
            // popup.
            switch (action) {
                case 2:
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
                    if (null != bottomViewModel) {
                        bottomViewModel.onClickLeaveMeeting();
                    }
                    break;
            }
            if (mMeetingOverPopupWindow != null && mMeetingOverPopupWindow.isShowing()) {
                mMeetingOverPopupWindow.dismiss();
            }
        }
    };

    /**
     * 离开会议
     */
    @Override
    public void onClickLeaveMeeting(boolean shouldMoveHost) {
        boolean needHandleMoveHost = false;
        if (null != getMeetingData()) {
            // Meeting data decides, from the caller's flag, whether the host role must be handed
            // over first.
            needHandleMoveHost = getMeetingData().isNeedChangeHostWithLeaveMeeting(shouldMoveHost);
        }
        if (needHandleMoveHost && getActivity() != null) {
            if (mMeetingOverPopupWindow != null) {
                mMeetingOverPopupWindow.dismiss();
            }
            mHostChangePanelPopupWindow = new HostChangePanelPopupWindowForPad(getActivity())
                    .setCallback(new HostChangePanelPopupWindowForPad.Callback() {
                        @Override
                        public void onClick(int action) {
                            // Any action closes the panel first. The leave happens only when an
                            // item is selected; with no selection the user stays in the meeting.
                            mHostChangePanelPopupWindow.dismiss();
                            if (shouldMoveHost) {
                                // When shouldMoveHost is set, the local user's other devices are
                                // told to leave before this device does.
                                notifyAllDeviceLeaveMeeting(getMeetingData().getUserByUniqueId(getMeetingData().getLocalUniqueId()));
                            }
                            if (mHostChangePanelPopupWindow.getSelectedItem() != null) {
                                if (mEngine != null) {
                                    mEngine.handlerLeaveMeeting(mHostChangePanelPopupWindow.getSelectedItem());
                                }
                                MeetingSDKApp.getInstance().setLinkId("");
                                MeetingSDKApp.getInstance().setAccessCode("");
                                MeetingSDKApp.getInstance().setMeetingUrl("");
                                showDebugToast("移交后离开会议");
                                LogUtil.i(TAG, "移交后离开会议");
                            }
                        }
                    }).createPopMenu().updateListData(getMeetingData());
            mHostChangePanelPopupWindow.showPopUpWindow(getMenuItemView(207));
        } else {
            // Without a handover, the devices are notified if asked, and the engine leaves with no
            // new host; the app identifiers are cleared as in the close path.
            if (shouldMoveHost && getMeetingData() != null) {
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

    public void showControlFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showControlFragment();
    }

    public void showUserListFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showUserListFragment();
    }

    @Override
    public void showChatRoomFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showChatRoomFragment();
    }

    @Override
    public void joinMeeting(CreateMeetingInfo createMeetingInfo) {
        super.joinMeeting(createMeetingInfo);
        // Runs after the base join, so the visibility checks see the joined meeting's data.
        updateAfterJoinedMeetingMenuViewVisible();
    }

    @Override
    public void videoViewLayout(@NotNull MeetingViewLayoutViewModel.ViewAction eventAction) {
        super.videoViewLayout(eventAction);
        // Item 202 shows the current layout mode: each of the three layout callbacks sets its icon
        // and label.
        MenuItemView more = getMenuItemView(202);
        if (null != more) {
            more.setMenuIcon(R.drawable.meetingsdk_vide_layout_video_mode);
            more.setMenuName(AppUtil.getString(R.string.meetingsdk_only_video));
        }
    }

    @Override
    public void shareContentViewLayout(@NotNull MeetingViewLayoutViewModel.ViewAction eventAction) {
        super.shareContentViewLayout(eventAction);
        MenuItemView more = getMenuItemView(202);
        if (null != more) {
            more.setMenuIcon(R.drawable.meetingsdk_view_layout_share_content);
            more.setMenuName(AppUtil.getString(R.string.meetingsdk_only_share));
        }
    }

    @Override
    public void mixedViewLayout(@NotNull MeetingViewLayoutViewModel.ViewAction eventAction) {
        super.mixedViewLayout(eventAction);
        MenuItemView more = getMenuItemView(202);
        if (null != more) {
            more.setMenuIcon(R.drawable.meetingsdk_view_layout_mixed_mode);
            more.setMenuName(AppUtil.getString(R.string.meetingsdk_mix));
        }
        if (null != viewInflateDelegate) {
            // Only mixed mode clears all checked menu items, passing -1 as the exclusion.
            viewInflateDelegate.cancelAllCheckedStatusExclude(-1);
        }
    }

    @Override
    public void updateDevicesNum(int num) {
        IntValueLogger.logIntValue(num, "updateDevicesNum | num = ", TAG);
        // An open more menu is rebuilt with the same V7 permission rule as onClickMoreBtnInner; a
        // closed one is left alone.
        if (morePopUpMenu != null && morePopUpMenu.isShowing()) {
            String userSettingPermission = null;
            if (ServerEnvManager.INSTANCE.isV7() && fileSharePlugin != null && fileSharePlugin.getCurFilePermission() != null) {
                userSettingPermission = fileSharePlugin.getCurFilePermission().name;
            }
            List<MenuBean> data = bottomViewModel.createMoreMenuData(hasMeetingDoc(), userSettingPermission);
            morePopUpMenu.setDataList(data, userSettingPermission != null ? new String[]{userSettingPermission} : null).updateView();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model gets the engine as it is now, which may be null. It is registered for IM
        // control callbacks, and onDestroy unregisters it.
        bottomViewModel = new MeetingBottomViewModel(mEngine, this);
        if (mEngine != null) {
            mEngine.registerMeetingIMCtrlCallBacks(bottomViewModel);
        }

        // The root view is taken only once, from the meeting view model if there is one.
        if (null == mMeetingRootView && getMeetingViewModel() != null) {
            mMeetingRootView = getMeetingViewModel().getRootView();
        }
        initDocPermissionViewModel();
        // Must be matched by the unregister call in onDestroy, or the EventBus keeps a reference
        // to a destroyed fragment.
        EventBusHelper.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
        // The same listener instance is removed that setListener added.
        if (bottomContainer != null) {
            bottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        if (viewInflateDelegate != null) {
            viewInflateDelegate.destroy();
        }

        // App-level meeting data is cleared whenever this fragment is destroyed.
        MeetingSDKApp.getInstance().clearMeetingData();
        // The view model is destroyed and unregistered only when an engine is present;
        // bottomViewModel is set to null in either case.
        if ((null != mEngine)) {
            if (null != bottomViewModel) {
                bottomViewModel.destroy();
            }
            mEngine.unRegisterIMCtrlCallBacks(bottomViewModel);
            mEngine = null;
        }
        bottomViewModel = null;
        if (null != mHandler) {
            // Clearing the queue cancels a pending camera resync and mute-tip timeout before the
            // handler reference is dropped.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Runs last, after the handler is gone; it needs no handler or view model.
        dismissAllNativePanel();
    }

    public void initDocPermissionViewModel() {
        if (mEngine != null) {
            // Only caches the engine's file-share plugin; no view model is created here.
            fileSharePlugin = mEngine.getFileSharePlugin();
        }
    }

    @Override
    public void updateNetworkConnected(boolean connected) {
        this.mNetworkConnected = connected;
        float alpha = connected ? 1.0f : 0.5f;
        // Back online, every item returns to full opacity and the three device items are redrawn
        // from the view model.
        if (connected) {
            if (null != viewInflateDelegate) {
                viewInflateDelegate.setAllViewAlpha(alpha);
            }
            if (null != mEngine) {
                updateMicroStatus(mEngine.getMeetingVM().getMicroStatus());
                updateSpeakerStatus(mEngine.getMeetingVM().getSpeakerStatus());
                updateCameraStatus(mEngine.getMeetingVM().getCameraStatus());
            }
        } else {
            // Offline, all items go to half opacity and the three device items get the disabled
            // overlay, whatever their device state.
            if (null != viewInflateDelegate) {
                viewInflateDelegate.setAllViewAlpha(alpha);
            }
            setBtnStatus(203, R.string.meetingsdk_index_micro,
                    R.drawable.meetingsdk_icon_micro_bg_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
            setBtnStatus(204, R.string.meetingsdk_more_speakerphone,
                    R.drawable.meetingsdk_icon_speaker_bg_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
            setBtnStatus(205, R.string.meetingsdk_index_camera,
                    R.drawable.ic_index_video_disable_pad, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha);
        }
    }

    @Override
    public void updateMorePopUpMenu() {
        if (secondPopMenuTool != null && secondPopMenuTool.isShowing()) {
            secondPopMenuTool.dismiss();
        }

        String userSettingPermission = null;
        // Unlike the more-button path, the permission name is used here without checking for a V7
        // server.
        if (fileSharePlugin != null && fileSharePlugin.getCurFilePermission() != null) {
            userSettingPermission = fileSharePlugin.getCurFilePermission().name;
        }
        // The data is built even when the more menu is closed, but it is only applied to a menu
        // that is showing.
        List<MenuBean> data = bottomViewModel.createMoreMenuData(hasMeetingDoc(), userSettingPermission);
        if (morePopUpMenu != null && morePopUpMenu.isShowing()) {
            morePopUpMenu.setDataList(data, userSettingPermission != null ? new String[]{userSettingPermission} : null).updateView();
        }
    }

    @Override
    public void updateHostChangePanel() {
        if (getMeetingData() != null && mHostChangePanelPopupWindow != null && mHostChangePanelPopupWindow.isShowing()) {
            // Only a panel that is showing is refreshed; a closed one rebuilds its list when it
            // opens again.
            mHostChangePanelPopupWindow.updateListData(getMeetingData());
        }
    }

    @Override
    public void notifyEvent(final int notifyType, Object extraData) {
        // Type 10 with a String payload clears the checked state for that tag. Payloads of any
        // other kind, and notify types other than 10 and 11, are ignored.
        if (10 == notifyType) {
            //menu checkedStatus cancel notify
            if (null != viewInflateDelegate && extraData instanceof String) {
                viewInflateDelegate.cancelCheckedStatus((String) extraData);
            }
        } else if (11 == notifyType) {
            if (null == viewInflateDelegate) {
                return;
            }
            if (extraData instanceof HashMap) {
                // Expects "fragment_tag" as a String and "isShow" as an Integer, because both
                // casts fail on other types. For example, {fragment_tag: "A", isShow: 1} clears
                // every checked item except A's. With no show flag and the tag "ALL", every item
                // is cleared.
                HashMap<String, Object> statusMap = (HashMap<String, Object>) extraData;
                String targetFragmentTag = (String) statusMap.get("fragment_tag");
                Integer isShowFlag = (Integer) statusMap.get("isShow");
                if (null != isShowFlag && isShowFlag == 1) {
                    viewInflateDelegate.cancelAllCheckedStatusExclude(targetFragmentTag);
                } else if ("ALL".equals(targetFragmentTag)) {
                    viewInflateDelegate.cancelAllCheckedStatusExclude(-1);
                }
            }
        }
    }

    @Override
    public void notifyLocalAudioVolumeChanged(int volume) {
        if (null == getActivity()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Offline, the volume icon is not drawn, so the alpha below is always 1.0 once
                // this check passes.
                if (!isNetConnect()) {
                    return;
                }
                float alpha = isNetConnect() ? 1.0f : 0.5f;
                if (mEngine != null && mEngine.getMeetingVM() != null) {
                    // The microphone icon follows the volume only while the mic is open; otherwise
                    // the status-driven icon stays.
                    if (mEngine.getMeetingVM().isMicOpen()) {
                        setBtnStatus(203, R.string.meetingsdk_index_micro,
                                MeetingBusinessUtil.getLocalAudioVolumeResIdForPad(volume), -1, alpha);
                    }
                }
            }
        });
    }

    @Override
    public void updateMemberCountView(int newCount) {
        MenuItemView menuItemView = getMenuItemView(208);
        if (null == menuItemView) {
            return;
        }
        LogBuilder.appendAndLog(new StringBuilder().append("updateMemberCountView | newCount = ").append(newCount).append("    curMemberCount = "), curMemberCount, TAG);

        // Repeated counts return before any label work, so the host toast fires once per change,
        // not once per call.
        if (newCount == curMemberCount) {
            return;
        } else {
            curMemberCount = newCount;
        }

        long maxMemberLimit = getMeetingData().getMeetingMaxMemberLimit();
        // A limit of zero or less turns off the full state. For example, with a limit of 100, a
        // count of 100 shows the full label, and hosts also get the toast.
        if (maxMemberLimit > 0L && newCount >= maxMemberLimit) {
            menuItemView.setMenuName(AppUtil.getString(R.string.meetingsdk_full_member));
            if (getMeetingData().isHost()) {
                ToastUtil.showCenterToast(R.string.meetingsdk_max_member_count_tip);
            }
            // A hidden member item hands the tip anchor to item 211, as the id that doMenuAction
            // sends to the more menu.
            if (!menuItemView.isShown()) {
                menuItemView = getMenuItemView(211);
            }
            if (null != menuItemView && isAdded() && isFirstShowMaxMemberTipPopupWindow && getMeetingData().isHost()) {
                isFirstShowMaxMemberTipPopupWindow = false;
                dismissMaxMemberTipPopupWindow();
                maxMemberTipPopupWindow = MaxMemberTipPopupWindow.Companion.showPopWindow(getActivity(), menuItemView);
                // The tip closes after 5000 ms on the anchor view's own queue, so the handler's
                // teardown does not cancel it.
                menuItemView.postDelayed(() -> dismissMaxMemberTipPopupWindow(), 5000L);
            }
        } else {
            if (newCount != 0) {
                // Counts up to 99 are shown as they are, in brackets. Larger counts go through
                // StringConcatUtil.concat with "+". A count of 0 takes its own branch and gives
                // "(0)".
                String numText = newCount > 99 ? StringConcatUtil.concat(newCount, "+") : newCount + "";
                menuItemView.setMenuName(AppUtil.getString(R.string.meetingsdk_member) + "(" + numText + ")");
            } else {
                menuItemView.setMenuName(AppUtil.getString(R.string.meetingsdk_member) + "(0)");
            }
        }

        //更新AI会议纪要事件
        if (null != mEngine && null != mEngine.getMeetingAISummaryPlugin()) {
            // The AI summary plugin gets every changed count, including counts at the limit.
            mEngine.getMeetingAISummaryPlugin().updateMemberCount(newCount);
        }
    }

    private void limitPadMenuTextWidth() {
        // Each pad menu label is limited to one line no wider than the minimum item width and ends
        // in an ellipsis, so a long label cannot widen the bar.
        final int maxTextWidth = getResources().getDimensionPixelSize(R.dimen.meetingsdk_bottom_menu_min_width);
        for (int menuId : PadMenu.PAD_MENU_IDS) {
            MenuItemView menuItemView = viewInflateDelegate.getMenuView(menuId);
            if (null != menuItemView && null != menuItemView.menuNameView) {
                menuItemView.menuNameView.setMaxWidth(maxTextWidth);
                menuItemView.menuNameView.setMaxLines(1);
                menuItemView.menuNameView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public MenuItemView getMenuItemView(int menuId) {
        if (null == viewInflateDelegate) {
            return null;
        }
        return viewInflateDelegate.getMenuView(menuId);
    }

    private void setBtnStatus(final int menuId, final @StringRes int menuNameTextId, final @DrawableRes int menuIconRes, final @DrawableRes int statusIconRes, final float alpha) {
        final MenuItemView menuItemView = getMenuItemView(menuId);
        if (null == menuItemView) {
            return;
        }

        // All changes are posted to the item view, so this can be called from any thread. A status
        // icon of -1 is the value callers pass when they want no overlay. The automation id is
        // rebound because the label resource may have changed.
        menuItemView.post(new Runnable() {
            @Override
            public void run() {
                menuItemView.setAlpha(alpha);
                menuItemView.setMenuName(menuNameTextId);
                menuItemView.setMenuIcon(menuIconRes);
                menuItemView.setStatusIcon(statusIconRes);
                MenuAutomationIdHelper.bind(menuItemView, menuId, menuNameTextId);
            }
        });
    }

    public void showSettingFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showSettingFragment();
    }

    private void showMeetlessMobileWebView() {
        if (null == mEngine) {
            LogUtil.e(TAG, "打开智能助手失败：会议引擎为空");
            return;
        }
        mEngine.showMeetlessMobileWebView();
    }


    public void showYunRecordFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showYunRecordFragment();
    }

    private final Runnable checkCameraViewCheckedTask = () -> {
        MenuItemView cameraView = getMenuItemView(205);
        if (null == cameraView) {
            return;
        }
        // The camera item is checked exactly while the camera switch popup is showing. Because
        // this runs 100 ms after a tap or a popup dismiss, the item's own toggle on tap is
        // corrected afterwards.
        boolean isChecked = cameraView.checked;
        boolean isSwitchCameraPopupShow = cameraSwitchPopupWindow != null && cameraSwitchPopupWindow.isShowing();
        boolean expectCheckedStatus = isSwitchCameraPopupShow;
        if (isChecked != expectCheckedStatus) {
            cameraView.setChecked(expectCheckedStatus);
        }
    };

    private void handleCameraViewCheckStatus() {
        if (null != mHandler) {
            mHandler.removeMessages(CHECK_CAMERA_VIEW_STATUS);
            mHandler.sendEmptyMessageDelayed(CHECK_CAMERA_VIEW_STATUS, 100L);
        }
    }

    public void updateAfterJoinedMeetingMenuViewVisible() {
        MeetingData meetingData = getMeetingData();
        // Chat needs both the meeting's chat function and available function 20. The end-meeting
        // item 207 is always shown after joining.
        boolean hasChatRoom = null != meetingData && getMeetingData().hasChatFunc() && FunctionConfigManager.getInstance().isFuncAvailable(20);
        if (null != viewInflateDelegate) {
            viewInflateDelegate.setMenuViewVisible(209, hasChatRoom);
            viewInflateDelegate.setMenuViewVisible(207, true);
        }

        boolean hasShareAuthor = getMeetingData().isCanScreenShare() || getMeetingData().isCanFileShare();
        if (null != viewInflateDelegate) {
            viewInflateDelegate.setMenuViewVisible(206, hasShareAuthor);
        }
    }

    @Override
    public void updateLocalShareScreenView() {
        // Skipped while the fragment is not added, so late calls do not reach the view model.
        if (isAdded()) {
            if (null != bottomViewModel) {
                bottomViewModel.updateShareBarVisible(hasMeetingDoc() || isScreenShare());
            }
        }
    }

    @Override
    public void enterGridView() {
        // Unlike enterScreenShareView and enterDocShareView, this passes the real share state
        // instead of forcing true.
        showShareStatusBar(hasMeetingDoc() || isScreenShare());
    }

    public void notifyAllDeviceLeaveMeeting(CombUser combUser) {
        if (null != bottomViewModel && getMeetingData() != null) {
            // Nothing is sent without both a view model and meeting data; the local user id
            // travels with the target user.
            bottomViewModel.notifyAllDeviceLeaveMeeting(combUser, getMeetingData().getLocalUserId());
        }
    }

    @Override
    public void updateUnReadView(final int unReadCount) {
        // Posted to the UI thread; a missing chat item just drops the count.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MenuItemView chatView = getMenuItemView(209);
                if (null == chatView) {
                    return;
                }
                chatView.setRedNum(unReadCount);
            }
        });
    }

    private void dismissCameraSwitchWindow() {
        if (cameraSwitchPopupWindow != null && cameraSwitchPopupWindow.isShowing()) {
            cameraSwitchPopupWindow.dismiss();
        }
    }

    private void popUpCameraSwitchWindow() {
        // The old popup is closed before the checks, so a refused call still leaves no camera
        // popup open.
        dismissCameraSwitchWindow();
        if (null == getActivity() || isDetached()) {
            return;
        }
        if (null == mEngine || mEngine.getMeetingVM() == null) {
            return;
        }
        cameraSwitchPopupWindow = new CameraSwitchPopupWindow(getActivity());
        // Closing the popup schedules the camera resync, so the checked item is unchecked once the
        // popup is gone.
        cameraSwitchPopupWindow.setDismissListener(() -> handleCameraViewCheckStatus());
        boolean isCameraOpen = mEngine.getMeetingVM().isCameraOpen();
        cameraSwitchPopupWindow.setMenuBeanList(CameraSwitchPopupWindow.Companion.getMenuList(isCameraOpen));
        cameraSwitchPopupWindow.setCheckMenuBeanList(CameraSwitchPopupWindow.Companion.getConfigMenuList());
        // Offline, every pick only shows a debug toast. Online, ids 11 and 205 toggle the camera,
        // 230 switches cameras, and other ids are only logged. Both callbacks return null as the
        // Kotlin function result.
        cameraSwitchPopupWindow.setItemClick(bean -> {
            if (!isNetConnect()) {
                showDebugToast("网络未连接");
            } else {
                switch (bean.id) {
                    case 11:
                    case 205:
                        if (mEngine != null) {
                            mEngine.onClickCameraBtn();
                        }
                        break;

                    case 230:
                        if (mEngine != null) {
                            mEngine.onClickSwitchCamera();
                        }
                        break;

                    default:
                        Log.d(TAG, "not illegal");
                }
            }
            return null;
        });
        // Check items work the same way: offline shows the toast, id 232 sets beauty, 233 sets
        // virtual background, and other ids are only logged.
        cameraSwitchPopupWindow.setItemCheckClick((bean, isChecked) -> {
            if (!isNetConnect()) {
                showDebugToast("网络未连接");
            } else {
                switch (bean.id) {
                    case 232:
                        handleSetBeauty(isChecked);
                        break;

                    case 233:
                        handleVirtualBackground(isChecked);
                        break;

                    default:
                        Log.d(TAG, "not illegal");
                }
            }
            return null;
        });
        cameraSwitchPopupWindow.createDevicePopMenu();
        cameraSwitchPopupWindow.showPopUpMenu(getMenuItemView(205));
    }

    public void handleSetBeauty(boolean isChecked) {
        if (null == mEngine) {
            return;
        }
        // Beauty uses fixed option values; the switch only turns the effect on or off, and the
        // choice is saved afterwards.
        KSRTCBeautyOptions options = new KSRTCBeautyOptions();
        options.smoothness = 0.5f;
        options.lightening = 0.5f;
        options.contrastLevel = KSRTCBeautyOptions.ContrastLevel.LIGHTENING_CONTRAST_NORMAL;
        options.redness = 0.1f;
        mEngine.settingItemChanged("beauty", isChecked, options);
        MeetingConfigManager.getInstance().saveBeautyConfig(isChecked);
    }

    private void handleVirtualBackground(boolean isChecked) {
        if (null != mEngine && mEngine.getRtcCtrl() != null) {
            mEngine.getRtcCtrl().enableVirtualBackground(isChecked);
        }
        // The setting is saved even when there is no engine or RTC control to apply it to.
        MeetingConfigManager.getInstance().saveVirtualBackgroundConfig(isChecked);
    }

    private void refreshCaptionStatus(boolean isCaptionOpen) {
        BooleanLogger.logWithFlag("refreshCaptionStatus | show = ", TAG, isCaptionOpen);
        // Only an open more menu is updated; a closed one gets its caption label when it is built
        // next.
        if (null != morePopUpMenu && morePopUpMenu.isShowing()) {
            String openCaption = isCaptionOpen ? getStringByRsId(R.string.meetingsdk_caption_close) : getStringByRsId(R.string.meetingsdk_captions);
            morePopUpMenu.updateMenuName(236, openCaption);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaptionConfigChange(CaptionsConfig captionsConfig) {
        LogUtil.d(TAG, "onCaptionConfigChange | config = " + captionsConfig);
        refreshCaptionStatus(captionsConfig.getShow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCloseDialog(CloseDialog event) {
        // Only a CloseDialog whose fromTag is MeetingMainViewBase closes the panels; other senders
        // are ignored.
        if (event != null && TextUtils.equals(event.fromTag, "MeetingMainViewBase")) {
            dismissAllNativePanel();
        }
    }

    @Override
    public boolean hasDialogPanelShow() {
        // Only the host-change and end-meeting popups count as open dialog panels; menus and tips
        // do not.
        if (null != mHostChangePanelPopupWindow && mHostChangePanelPopupWindow.isShowing()) {
            return true;
        }
        return null != mMeetingOverPopupWindow && mMeetingOverPopupWindow.isShowing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAISummaryGuidShow(AISummaryGuidShowEvent event) {
        LogUtil.d(TAG, "onAISummaryGuidShow | event = " + event);
        if (event.isShow) {
            showAISummaryGuid();
        } else {
            dismissAISummaryGuid();
        }
    }

    private void showAISummaryGuid() {
        LogUtil.d(TAG, "showAISummaryGuid");
        // The bottom popup is closed first because the guide is anchored in the same bar. A new
        // guide is built each time and anchored to item 235.
        if (bottomPopMenuTool != null) {
            bottomPopMenuTool.dismiss();
        }
        if (null != bottomAISummaryPopTool) {
            bottomAISummaryPopTool.dismiss();
        }
        bottomAISummaryPopTool = new BottomAISummaryPopTool(getActivity()).createPopMenu();
        bottomAISummaryPopTool.showPopUpMenu(getMenuItemView(235));
    }

    private void dismissAISummaryGuid() {
        LogUtil.d(TAG, "dismissAISummaryGuid");
        if (bottomPopMenuTool != null) {
            bottomPopMenuTool.dismiss();
        }
        if (null != bottomAISummaryPopTool) {
            bottomAISummaryPopTool.dismiss();
        }
    }

    private List<MenuBean> getFilePermissionMenuBean(List<IdName> permission) {
        List<MenuBean> menuBeans = new ArrayList<>();
        // A null or empty list gives an empty, non-null list.
        if (null == permission || permission.size() <= 0) {
            return menuBeans;
        }
        int max = 0;
        for (IdName o : permission) {
            if (null == o) {
                continue;
            }
            // Known permission names are shown with their mapped string resources, and unknown
            // names are shown as they are. Null entries are skipped, and the raw name is passed as
            // the third MenuBean constructor argument.
            Integer res = MeetingConstant.PERMISSION_MAP_RES.get(o.name);
            String name = null == res ? o.name : AppUtil.getString(res);
            menuBeans.add(new MenuBean(o.id, name, o.name));
            if (o.name != null && name != null && max < name.length()) {
                max = name.length();
            }
        }
        return menuBeans;
    }

    public void dismissBottomMenuPopUpWindow() {
        // Closes the second-level menu, the more grid and the max-member tip, each only when it is
        // showing.
        if (null != secondPopMenuTool && secondPopMenuTool.isShowing()) {
            secondPopMenuTool.dismiss();
        }
        if (null != morePopUpMenu && morePopUpMenu.isShowing()) {
            morePopUpMenu.dismiss();
        }
        dismissMaxMemberTipPopupWindow();
    }

    private void dismissMaxMemberTipPopupWindow() {
        if (null != maxMemberTipPopupWindow && maxMemberTipPopupWindow.isShowing()) {
            maxMemberTipPopupWindow.dismiss();
        }
    }
}
