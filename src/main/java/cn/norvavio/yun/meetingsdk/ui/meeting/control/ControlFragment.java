/*
 * Shows the in-meeting control panel for the host or speaker and sends each setting change to the
 * server. The constructor takes the meeting engine and copies its socket, RTC and websocket
 * helpers and a MeetingData reference. onCreateView runs initViews, which builds the switches,
 * fills them from current state and registers LiveData observers. onActivityCreated then creates
 * the MenuActionHelper and fills the option lists. Observer pushes re-read MeetingData and
 * DataEngine and redraw the switches, so local toggles only send requests. onDestroyView stops
 * pending work and drops the engine references, and later calls are skipped through their null
 * checks.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.control;

import app.bridge.ChatCallRequestHelper;

import app.meeting.websocket.MeetingWebsocketApi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus;
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.bean.websocket.MeetingUserIdBean;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.eventbus.UserListUpdate;
import cn.norvavio.yun.meetingsdk.bean.meeting.FIleStatus;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingsdk.ui.activity.DebugLog;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingJoinRight;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MenuActionHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.RoleChangePanelPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview.ToastStatusTip;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.RoleChangePanelView;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;
import cn.norvavio.yun.meetingsdk.widget.ItemSwitchView;
import cn.norvavio.yun.meetingsdk.widget.ItemView;
import cn.norvavio.yun.meetingsdk.widget.TitleView;
import cn.norvavio.yun.meetingsdk.widget.create.MeetingCommonEditItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

/**
 * Implements ClickCallback<Boolean> so switches that call setCheckedListener(this) report toggles
 * to result(), and View.OnClickListener so the host-action rows and the mute-all text are routed
 * through onClick().
 */
public class ControlFragment extends BaseAnimFragment implements
        ClickCallback<Boolean>, View.OnClickListener {
    private static final String TAG = "ControlFragment";
    /**
     * Engine that supplies meeting data, controllers and fragment hosting. It is set only by the
     * one-argument constructor and is set to null in onDestroyView, so every use checks it first.
     */
    private IMeetingEngine meetingViewModel;
    private TitleView titleView;
    private ItemSwitchView svAllowShare, svLock;
    private ItemSwitchView sFreeScrollPpt;
    private ItemSwitchView svAiBot; // AI托管开关
    private ItemView ivAssignSpeaker, ivRemove, ivAssignHost;
    private TextView tvMuteAll;
    private View rootView;
    private ItemSwitchView isvOpenCamera;
    /**
     * Main-looper handler whose pending callbacks and messages are all removed in onDestroyView,
     * after which the field is null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ItemSwitchView sApply;
    /**
     * Options for who may join (no_limit, same_company and, for non-immediate meetings,
     * only_invited). initData fills the list, and isSelect marks the current range that
     * setMeetingEnterAuth later sends.
     */
    private final List<MeetingBookingSelectItemBean> rightDataList = new ArrayList<>();
    /**
     * Options for the mute-on-enter setting, keyed by int ids 0, 1 and 2. initData adds them, and
     * setMuteMicEnter keeps exactly the matching entry selected.
     */
    private final List<MeetingBookingSelectItemBean> muteMicroEnterDataList = new ArrayList<>();
    private MeetingCommonEditItem mceRightItem, mceMuteMicEnter;
    private ItemSwitchView isAllowRename;
    private IMeetingWSSCtrl meetingWSSCtrl;
    private IMeetingRtcCtrl meetingRtcCtrl;
    private MeetingWebsocketApi websocketApiHelper;
    /**
     * MeetingData captured at construction and read by most refresh and request methods.
     * getMeetingData() asks the engine again on each call, so the two can refer to different
     * objects when the engine is missing.
     */
    private MeetingData meetingData;
    /**
     * Meeting access code, read once in the constructor and passed into every lock, share, preview
     * and enter-auth request.
     */
    private String accessCode;   //视频会议口令
    private String localUserId;
    /**
     * Both config flags are read once when the fragment is constructed, and initViews uses them to
     * decide whether the permission and mute-on-enter rows are shown.
     */
    private boolean isDisableMeetingRight = SDKConfigManager.getInstance().isDisableMeetingPermission();
    private boolean isShowMuteMicEnterSwitch = SDKConfigManager.getInstance().isShowMuteEnter();
    /**
     * Created in onActivityCreated and cleared in onDestroyView. Mute-all, speaker, host,
     * kick-out, camera and network calls are skipped while it is null.
     */
    private MenuActionHelper menuActionHelper;
    private ToastStatusTip netStatusTip;
    private View vNetConnectStatus;

    /**
     * The one member-selection popup used on phones. It is dismissed before a new one is created
     * and again in onDestroyView, so at most one is open.
     */
    private RoleChangePanelPopupWindow roleChangePanelPopupWindow;

    /**
     * Copies the engine's controllers when an engine is given. getMeetingData() never returns
     * null: with no engine it returns a new MeetingData, so accessCode and localUserId then come
     * from that object's defaults.
     */
    @SuppressLint("ValidFragment")
    public ControlFragment(IMeetingEngine meetingViewModel) {
        this.meetingViewModel = meetingViewModel;
        if (meetingViewModel != null) {
            this.meetingWSSCtrl = meetingViewModel.getWebSocketCtrl();
            this.meetingRtcCtrl = meetingViewModel.getRtcCtrl();
            this.websocketApiHelper = meetingViewModel.getWebsocketApiHepler();
        }

        meetingData = getMeetingData();
        accessCode = meetingData.accessCode;
        localUserId = meetingData.getLocalUserId();
    }

    /**
     * Leaves the engine, controllers and meetingData unset. Methods that check these for null then
     * skip their work.
     */
    public ControlFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's layout parameters are not
        // resolved against container. If the inflater is null, the method returns null and no
        // views are set up.
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_control_panetl, null);
        }
        // initViews must run first because initGestureView hands the titleView and rootView fields
        // that initViews assigns to the base class.
        if (view != null) {
            initViews(view);
            initGestureView();
        }
        return view;

    }

    @Override
    public void onDestroy() {
        // The status tip is destroyed in onDestroy, after onDestroyView has already cleared the
        // handler and helpers.
        destroyStatusTip();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // A null token removes every pending callback and message, so nothing queued runs
            // after the view is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (menuActionHelper != null) {
            // The action helper is cleared and dropped here, and onActivityCreated builds a new
            // one if the fragment is recreated.
            menuActionHelper.clear();
            menuActionHelper = null;
        }

        if (roleChangePanelPopupWindow != null) {
            // Dismissing the popup here keeps it from outliving the view it was anchored to.
            roleChangePanelPopupWindow.dismiss();
            roleChangePanelPopupWindow = null;
        }
        // Clearing these references makes later observer or dialog callbacks fall through their
        // null checks instead of using a stale engine.
        this.meetingViewModel = null;
        this.meetingData = null;
        this.websocketApiHelper = null;
    }

    /**
     * Uses the title bar as the gesture view and the root layout as both the animated panel and
     * the root view. It is valid only after initViews has found both views.
     */
    public void initGestureView() {
        setGestureView(this.titleView);
        setAnimPanel(this.rootView);
        setRootView(this.rootView);
    }

    public void initViews(View view) {
        // Logs both config flags that drive the visibility choices made below.
        BooleanLogAppender.appendAndLog(new StringBuilder("initViews isDisableMeetingRight = ").append(isDisableMeetingRight)
                .append("    isShowMuteMicEnterSwitch = "), isShowMuteMicEnterSwitch, TAG);
        rootView = view.findViewById(MeetingSdkResources.id.root_layout);
        titleView = view.findViewById(MeetingSdkResources.id.top_title_layout);
        titleView.setTitle(MeetingSdkResources.string.meetingsdk_more_control);
        // The title bar's back action closes the panel the same way a system back press does.
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        svLock = view.findViewById(MeetingSdkResources.id.lock_item_switch_view);
        svAllowShare = view.findViewById(MeetingSdkResources.id.share_permission_item_switch_view);

        mceMuteMicEnter = view.findViewById(MeetingSdkResources.id.mute_enter_permission_Edit_view);
        // Shown only when the config enables the mute-on-enter option. Otherwise the row is GONE
        // but still wired up below.
        if (isShowMuteMicEnterSwitch) {
            mceMuteMicEnter.setVisibility(View.VISIBLE);
        } else {
            mceMuteMicEnter.setVisibility(View.GONE);
        }

        if (mceMuteMicEnter != null) {
            mceMuteMicEnter.setShowClose(false);
            // setShowClose(false) hides the row's close control. Tapping the row opens the option
            // page, which sends a request only if the choice changes.
            mceMuteMicEnter.setExpandViewClickListener(v -> showMuteMicEnterPage());
        }

        sFreeScrollPpt = view.findViewById(MeetingSdkResources.id.free_scroll_ppt_item_switch_view);

        if (svLock != null) {
            svLock.setTitle(MeetingSdkResources.string.meetingsdk_join_lock_main_title);
        }
        if (svAllowShare != null) {
            svAllowShare.setTitle(MeetingSdkResources.string.meetingsdk_allow_share_main_title);
        }
        if (sFreeScrollPpt != null) {
            sFreeScrollPpt.setTitle(MeetingSdkResources.string.meetingsdk_free_scroll_ppt_title);
        }
        sApply = view.findViewById(MeetingSdkResources.id.apply_item_switch_view);

        if (sApply != null) {
            sApply.setTitle(getString(MeetingSdkResources.string.meetingsdk_title_approve));
        }

        // The allowed-range row opens a selection dialog. Its choice is sent together with the
        // approval switch through setMeetingEnterAuth.
        mceRightItem = view.findViewById(MeetingSdkResources.id.mce_right);
        mceRightItem.setShowClose(false);
        mceRightItem.setExpandViewClickListener(v -> showAllowRangePage());
        // When meeting permissions are disabled, both the approval switch and the range row are
        // hidden. Otherwise approval is always shown and the range row appears only for corporate
        // accounts.
        if (isDisableMeetingRight) {
            sApply.setVisibility(View.GONE);
            mceRightItem.setVisibility(View.GONE);
        } else {
            sApply.setVisibility(View.VISIBLE);
            if (MeetingSDKApp.getInstance().isCorpAccount()) {//企业用户
                mceRightItem.setVisibility(View.VISIBLE);
            } else {//个人用户
                mceRightItem.setVisibility(View.GONE);
            }
        }

        ivAssignSpeaker = view.findViewById(MeetingSdkResources.id.assign_speaker_item_view);
        ivAssignHost = view.findViewById(MeetingSdkResources.id.assign_host_item_view);
        ivRemove = view.findViewById(MeetingSdkResources.id.remove_member_item_view);
        tvMuteAll = view.findViewById(MeetingSdkResources.id.mute_all_text_view);

        if (ivAssignHost != null) {
            ivAssignHost.setOnClickListener(this);
        }
        if (ivRemove != null) {
            ivRemove.setOnClickListener(this);
        }
        if (ivAssignSpeaker != null) {
            ivAssignSpeaker.setOnClickListener(this);
            // The three titles are set in a Runnable posted to the view, so they run on a later
            // pass of the UI message loop. The fields are null-checked again inside because the
            // Runnable runs later.
            ivAssignSpeaker.post(new Runnable() {
                @Override
                public void run() {
                    if (ivAssignSpeaker != null) ivAssignSpeaker.setTitle(MeetingSdkResources.string.meetingsdk_assign_speaker);
                    if (ivAssignHost != null) ivAssignHost.setTitle(MeetingSdkResources.string.meetingsdk_assign_host);
                    if (ivRemove != null) ivRemove.setTitle(MeetingSdkResources.string.meetingsdk_remove_member);
                }
            });
        }
        if(tvMuteAll != null){
            tvMuteAll.setOnClickListener(this);
        }
        isvOpenCamera = view.findViewById(MeetingSdkResources.id.switch_open_camera_join_meeting);
        isvOpenCamera.setTitle(MeetingSdkResources.string.meetingsdk_meeting_detail_need_open_camera);
        isvOpenCamera.setSubTitle(MeetingSdkResources.string.meetingsdk_open_camera_join_meeting_subtitle);
        // Switches registered with setCheckedListener(this) report to result(Boolean, View), which
        // dispatches on the view id.
        isvOpenCamera.setCheckedListener(this);
        isAllowRename = view.findViewById(MeetingSdkResources.id.switch_allow_rename);
        if (isAllowRename != null) {
            isAllowRename.setTitle(getString(MeetingSdkResources.string.meetingsdk_rename_meeting));
            isAllowRename.setSubTitle(getString(MeetingSdkResources.string.meetingsdk_rename_meeting_subtitle));
            // The rename switch uses an interceptor instead of the checked listener.
            // handleClickRename works out the target from the current switch state, and the shown
            // state is reset by updateAllowRenameSw when the observed rename value changes.
            isAllowRename.setOnItemSwitchClickListener(new ItemSwitchView.OnItemSwitchListener() {
                @Override
                public boolean onSwitchInterceptor() {
                    handleClickRename();
                    return true;
                }

                @Override
                public void onRightTitleClick() {

                }
            });
        }
        
        // 初始化AI托管管控开关
        svAiBot = view.findViewById(MeetingSdkResources.id.ai_bot_item_switch_view);
        if (svAiBot != null) {
            svAiBot.setTitle(MeetingSdkResources.string.meetingsdk_ai_bot_control_title);
            svAiBot.setSubTitle(MeetingSdkResources.string.meetingsdk_ai_bot_control_subtitle);
            // The AI hosting switch also uses an interceptor, so a tap only starts
            // handleClickAiBotSwitch. The shown state is set later by setAiBotSwitch from pushed
            // control state.
            svAiBot.setOnItemSwitchClickListener(new ItemSwitchView.OnItemSwitchListener() {
                @Override
                public boolean onSwitchInterceptor() {
                    handleClickAiBotSwitch();
                    return true;
                }

                @Override
                public void onRightTitleClick() {
                }
            });
        }
        
        // Network tip setup comes before the first refresh of switches, buttons and rename. The
        // observers are added last, so their first delivery redraws a panel that is already
        // filled.
        findNetStatusView(view);
        updateSwitchStatus();
        updateButtonStatus();
        updateAllowRenameSw();
        addDataObserve();
    }

    private void addDataObserve() {
        // Any meeting info change refreshes both the mute-all button and all switches.
        DataEngine.INSTANCE.getDataHelper().observeMeetingInfo(getViewLifecycleOwner(), new Observer<MeetingInfoBus>() {
            @Override
            public void onChanged(MeetingInfoBus meetingInfoBus) {
                updateButtonStatus();
                updateSwitchStatus();
            }
        });
        DataEngine.INSTANCE.getDataHelper().observeMeetingControl(getViewLifecycleOwner(), new Observer<MeetingControlStateBus>() {
            @Override
            public void onChanged(MeetingControlStateBus meetingControlStateBus) {
                // Control pushes with no payload are ignored. The event string picks which part of
                // the panel to redraw, and the toasts report the new state to the host.
                if (meetingControlStateBus == null) {
                    return;
                }
                if (meetingControlStateBus.getData() == null) {
                    return;
                }
                String event = meetingControlStateBus.getEvent();
                // The share toast wording follows the pushed allowShare value, then
                // setMeetingShare redraws the switch from MeetingData without firing result().
                if ("allow.user.share".equals(event)) {
                    if (meetingControlStateBus.getData().getAllowShare()) {
                        showToast(getString(MeetingSdkResources.string.meetingsdk_toast_host_set_all_can_share));
                    } else {
                        showToast(getString(MeetingSdkResources.string.meetingsdk_dialog_hint_only_host_can_share_file));
                    }
                    setMeetingShare();
                } else if ("meeting.lock".equals(event)) {
                    if (meetingControlStateBus.getData().getLocked()) {
                        showToast(getString(MeetingSdkResources.string.meetingsdk_toast_locked_member_join));
                    } else {
                        showToast(getString(MeetingSdkResources.string.meetingsdk_toast_unlocked_member_join));
                    }
                    setMeetingLock();
                } else if ("enter_meeting_auth".equals(event)) {
                    LogUtil.d(TAG, "meeting control enter meeting auth data update");
                    setAllowRangeValue();
                    setApplySwitch();
                } else if ("mute.mic.enter".equals(event)) {
                    LogUtil.d(TAG, "meeting control mute mic enter data update");
                    setMuteMicEnter(meetingControlStateBus.getData().getMuteMicEnterStatus());
                } else if ("open.camera.enter".equals(event)) {
                    LogUtil.d(TAG, "meeting control open camera enter data update");
                    updateJoinMeetingOpenCameraSwitch();
                } else if ("ai_bot_changed".equals(event)) {
                    // 收到AI托管状态变更推送，实时刷新开关状态
                    LogUtil.i(TAG, "收到AI托管状态更新，刷新会议管控开关");
                    setAiBotSwitch();
                }

                // Every control push with data, including events not matched above, also refreshes
                // free-scroll visibility and the mute-all button.
                setFreeScrollMenuVisible();
                updateButtonStatus();
            }
        });
        DataEngine.INSTANCE.getDataHelper().observeHost(getViewLifecycleOwner(), new Observer<BaseUserBus>() {
            @Override
            public void onChanged(BaseUserBus hostChange) {
                // Only events named host.change refresh the panel. A change of host can show or
                // hide the host-only rows or the whole panel through updateSwitchStatus.
                if (hostChange != null && TextUtils.equals("host.change", hostChange.getEvent())) {
                    updateButtonStatus();
                    updateSwitchStatus();
                }
            }
        });
        DataEngine.INSTANCE.getDataHelper().observeSpeaker(getViewLifecycleOwner(), new Observer<BaseUserBus>() {
            @Override
            public void onChanged(BaseUserBus speakerChange) {
                // A speaker change matters because updateSwitchStatus hides the panel when the
                // local user is neither host nor speaker.
                if (speakerChange != null
                        && TextUtils.equals("speaker.change", speakerChange.getEvent())) {
                    updateButtonStatus();
                    updateSwitchStatus();
                }

            }
        });

        DataEngine.INSTANCE.getDataHelper().observeCombUserList(getViewLifecycleOwner(),
                new Observer<MeetingUserListBus>() {
                    @Override
                    public void onChanged(MeetingUserListBus meetingUserListBus) {
                        // Combined user list changes are passed on as a UserListUpdate on the
                        // event bus so list views elsewhere can reload. Updates with no event are
                        // dropped.
                        if (meetingUserListBus == null || meetingUserListBus.getEvent() == null) {
                            return;
                        }
                        EventBusHelper.getDefault().post(new UserListUpdate());
                    }
                });

        //监听用户列表的变化
        DataEngine.INSTANCE.getDataHelper().observeUserUpdate(this.getViewLifecycleOwner(),
                new Observer<UserUpdateBus>() {
                    @Override
                    public void onChanged(UserUpdateBus userUpdate) {
                        if (userUpdate == null || userUpdate.getEvent() == null) {
                            return;
                        }

                        // Any user update with an event refreshes the mute-all button. Only
                        // add.user and delete.user also post a list update.
                        String updateEvent = userUpdate.getEvent();
                        updateButtonStatus();
                        if ("add.user".equals(updateEvent) || "delete.user".equals(updateEvent)) {
                            EventBusHelper.getDefault().post(new UserListUpdate());
                        }
                    }
                });

        // The Integer payload is not used. updateAllowRenameSw re-reads visibility and checked
        // state from DataEngine.
        DataEngine.INSTANCE.getDataHelper().observerAllowRename(this.getViewLifecycleOwner(),
                new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        updateAllowRenameSw();
                    }
                });

        // Needs the engine, so no file-status observer is registered when the fragment was built
        // without one.
        if (meetingViewModel != null) {
            meetingViewModel.getMeetingVM().observeFileStatus(getViewLifecycleOwner(), new Observer<FIleStatus>() {
                @Override
                public void onChanged(FIleStatus fileStatus) {
                    setFreeScrollMenuVisible();
                }
            });
        }
    }

    /**
     * The tip is built on the rootView field (the root_layout found in initViews), while the
     * status bar is looked up in the view passed in. The parameter hides the field of the same
     * name.
     */
    private void findNetStatusView(View rootView) {
        netStatusTip = new ToastStatusTip(this.rootView);
        netStatusTip.initViews();
        vNetConnectStatus = rootView.findViewById(MeetingSdkResources.id.net_connect_status_view);
        // Each network change updates the visible tip and tells the action helper whether the
        // device is connected.
        setNetConnectChangeListener(new NetWorkStateReceiver.NetStateCallback() {
            @Override
            public void onReceive(boolean netWorkState) {
                setNetStatusTip(netWorkState);
                if (menuActionHelper != null) {
                    menuActionHelper.setNetConnected(netWorkState);
                }
            }
        });
    }

    public void setNetStatusTip(boolean isConnect) {
        if (vNetConnectStatus == null) {
            return;
        }

        // Pads never show the network tip here, and the status view is only hidden or shown on
        // other devices.
        if (MeetingSDKApp.getInstance().isPad()) {
            return;
        }

        if (isConnect) {
            // The same type value 3 is passed to both showNetStatus and hideNetStatus, so the show
            // and the dismiss refer to the same tip.
            hideNetStatus(3);
        } else {
            showNetStatus(3);
        }
    }

    public void showNetStatus(int type) {
        if (netStatusTip == null) {
            return;
        }
        IntLogHelper.logInt(type, "showNetStatus --> type: ", TAG);
        netStatusTip.showNetStatus(type);
        // The status bar is shown along with the tip. Both are skipped if initViews never created
        // the tip.
        vNetConnectStatus.setVisibility(View.VISIBLE);
    }

    public void hideNetStatus(int type) {
        if (netStatusTip == null) {
            return;
        }
        IntLogHelper.logInt(type, "hideNetStatus --> type: ", TAG);
        netStatusTip.dismissWarnTips(type);
        vNetConnectStatus.setVisibility(View.GONE);
    }

    /**
     * Called from onDestroy, so the tip is destroyed only once the fragment itself goes away.
     */
    public void destroyStatusTip() {
        if (netStatusTip == null) {
            return;
        }
        LogUtil.i(TAG, "destroyStatusTip");
        netStatusTip.destroy();
    }

    /**
     * The rename row is visible only when the local user is host and DataEngine allows the rename
     * view. Its checked state always mirrors renameAllowEnable().
     */
    private void updateAllowRenameSw() {
        isAllowRename.setVisibility(DataEngine.INSTANCE.getDataHelper().isHost()
                        && DataEngine.INSTANCE.getDataHelper().canShowRenameView() ? View.VISIBLE : View.GONE);
        isAllowRename.setCheck(DataEngine.INSTANCE.getDataHelper().renameAllowEnable());
    }

    public void handleClickRename() {
        // The target is the opposite of what the switch shows. For example, a switch that is off
        // gives true, which is sent as 1 under "allow_rename" with the
        // permission.set.audience.allow.rename command.
        boolean renameAllowEnable = !isAllowRename.isSwitchOn();
        IntLogHelper.logInt(renameAllowEnable ? 1 : 0, "handleClickRename | ", TAG);
        RequestCommonCommand command = new RequestCommonCommand<>();
        HashMap map = new HashMap<>();
        command.args = map;
        command.command = "permission.set.audience.allow.rename";
        ChatCallRequestHelper.putArgAndSend(renameAllowEnable ? 1 : 0, map, "allow_rename", websocketApiHelper, command);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before the view id is read.
        if (isFastClick()){
            return;
        }

        if(v == null) {
            return;
        }

        int id = v.getId();

        // Each id maps to one action. Ids not listed here are ignored.
        if (id == MeetingSdkResources.id.assign_speaker_item_view) {
            popUpAssignSpeakerPanel();
            Log.i(TAG, "点击了指定演示者");
        } else if (id == MeetingSdkResources.id.assign_host_item_view) {
            popUpAssignHostPanel();
            Log.i(TAG, "点击了移交主持人");
        } else if (id == MeetingSdkResources.id.remove_member_item_view) {
            popUpRemoveMembersPanel();
            Log.i(TAG, "点击了移除成员");
        } else if (id == MeetingSdkResources.id.mute_all_text_view) {
            handleClickMute();
            Log.i(TAG, "全员禁麦");
        }
    }

    public void popUpAssignSpeakerPanel() {
        // Nothing opens while offline. The selection callback calls handleAssignSpeaker once per
        // non-null user picked.
        if (!isNetConnected()) {
            return;
        }

        // Action type 2 selects speakers. An empty or null selection sends nothing.
        showChooseItemPopupWindow(2, new ClickCallback<List<CombUser>>() {
            @Override
            public void result(List<CombUser> combUsers, View view) {
                if (combUsers != null && combUsers.size() > 0) {
                    for (CombUser user : combUsers) {
                        if (user != null) {
                            handleAssignSpeaker(user);
                        }
                    }
                }
            }
        });

    }

    public void popUpAssignHostPanel() {
        if (!isNetConnected()) {
            return;
        }

        // Action type 1 selects a new host, and each selected user is passed to handleAssignHost
        // in order.
        showChooseItemPopupWindow(1, new ClickCallback<List<CombUser>>() {
            @Override
            public void result(List<CombUser> combUsers, View view) {
                if (combUsers != null && combUsers.size() > 0) {
                    for (CombUser user : combUsers) {
                        if (user != null) {
                            handleAssignHost(user);
                        }
                    }
                }
            }
        });
    }

    public void popUpRemoveMembersPanel() {
        if (!isNetConnected()) {
            return;
        }
        // Action type 3 is the removal mode. The id beans of all selected users are merged into
        // one list so a single kickOutMeeting call removes everyone.
        showChooseItemPopupWindow(3, new ClickCallback<List<CombUser>>() {
            @Override
            public void result(List<CombUser> combUsers, View view) {
                if (combUsers != null && combUsers.size() > 0) {
                    final ArrayList<MeetingUserIdBean> outs = new ArrayList<>();
                    for (CombUser user : combUsers) {
                        if (user != null) {
                            outs.addAll(user.getUserIdBeans());
                        }
                    }
                    handleRemoveMembers(outs);
                }
            }
        });
    }

    /**
     * Pads show the selector as a hosted panel view, and phones show it as a popup window anchored
     * to this panel.
     */
    public void showChooseItemPopupWindow(int actionType, ClickCallback<List<CombUser>> clickCallback) {
        if (MeetingSDKApp.getInstance().isPad()) {
            showChooseItemPanelFragmentInner(actionType, clickCallback);
        } else {
            showChooseItemPopupWindowInner(actionType, clickCallback);
        }
    }

    public void showChooseItemPopupWindowInner(int actionType, ClickCallback<List<CombUser>> clickCallback) {
        if (meetingData == null) {
            return;
        }
        // Any popup that is still open is dismissed first, so only one selector is open at a time.
        if (roleChangePanelPopupWindow != null) {
            roleChangePanelPopupWindow.dismiss();
            roleChangePanelPopupWindow = null;
        }
        // Only the removal action (type 3) passes true to the popup constructor.
        if (actionType == 3) {
            roleChangePanelPopupWindow = new RoleChangePanelPopupWindow(getActivity(), true, getMeetingData());
        } else {
            roleChangePanelPopupWindow = new RoleChangePanelPopupWindow(getActivity(), false, getMeetingData());
        }
        // The popup's submit result is passed on unchanged to the callback from the caller that
        // chose the action type.
        roleChangePanelPopupWindow.setClickCallback(new ClickCallback<List<CombUser>>() {
            @Override
            public void result(List<CombUser> obj, View childView) {
                if (clickCallback != null) {
                    clickCallback.result(obj, childView);
                }
                Log.i(TAG, "RoleChange 点击了提交按钮");
            }
        });
        // The action type is set before updateDataSource so the source is built for that mode,
        // then the title is applied.
        roleChangePanelPopupWindow.setActionType(actionType)
                .updateDataSource()
                .setTitle(getString(MeetingSdkResources.string.meetingsdk_select_member));
        // After the popup closes on a phone, the engine is asked to restore the landscape
        // full-screen system UI.
        roleChangePanelPopupWindow.setDismissListener(dialog -> {
            if(!MeetingSDKApp.getInstance().isPad()){
                meetingViewModel.setSystemUILandFullScreen();
            }
        });
        // The landscape flag is true only on a phone that is currently in landscape.
        roleChangePanelPopupWindow
                .show(this.rootView, !MeetingSDKApp.getInstance().isPad()
                        && AppUtil.isLand(getActivity()));
    }

    public void showChooseItemPanelFragmentInner(int actionType, ClickCallback<List<CombUser>> clickCallback) {
        if (meetingData == null) {
            return;
        }
        if (meetingViewModel == null) {
            return;
        }

        // Same setup as the popup path, but the view is handed to the engine to host. Type 3 again
        // passes true.
        final RoleChangePanelView view;
        if (actionType == 3){
            view = new RoleChangePanelView(getActivity(), true, getMeetingData());
        } else{
            view = new RoleChangePanelView(getActivity(), false, getMeetingData());
        }
        view.setClickCallback((obj, childView) -> {
            if (clickCallback != null) {
                clickCallback.result(obj, childView);
            }
            Log.i(TAG, "RoleChange 点击了提交按钮");
        });
        view.setDismissListener(dialog -> {
            if (meetingViewModel != null) {
                // The same class-name key is used to dismiss the view as the one it was shown
                // under, so the engine can match the two.
                meetingViewModel.dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.RoleChangePanelView");
            }
        });
        view.setActionType(actionType)
                .updateDataSource()
                .setTitle(getString(MeetingSdkResources.string.meetingsdk_select_member));
        meetingViewModel.showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.RoleChangePanelView", view);
    }

    /**
     * Called by every switch that registered this as its checked listener. aBoolean is the
     * switch's new state as reported by the view, and a null view is ignored.
     */
    @Override
    public void result(Boolean aBoolean, View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();

        if (id == MeetingSdkResources.id.share_permission_item_switch_view) {
            // handleAllowShare sends the opposite of the stored allowShare, not aBoolean. The
            // subtitle is updated at once from the switch and later reset by setMeetingShare when
            // the push arrives.
            handleAllowShare();
            if (aBoolean) {
                svAllowShare.setSubTitle(MeetingSdkResources.string.meetingsdk_allow_share_sub_title_checked);
            } else {
                svAllowShare.setSubTitle(MeetingSdkResources.string.meetingsdk_allow_share_sub_title);
            }
            LogUtil.i(TAG, "切換允许共享");
        } else if (id == MeetingSdkResources.id.lock_item_switch_view) {
            // Lock follows the same pattern: the request toggles the stored locked flag, and the
            // subtitle follows the switch until the server push redraws it.
            handleClickLock();
            if (aBoolean) {
                svLock.setSubTitle(MeetingSdkResources.string.meetingsdk_join_lock_sub_title_checked);
            } else {
                svLock.setSubTitle(MeetingSdkResources.string.meetingsdk_join_lock_sub_title);
            }
            LogUtil.i(TAG, "切换允许加入会议");
        } else if (id == MeetingSdkResources.id.free_scroll_ppt_item_switch_view) {
            // Free scroll, unlike share and lock, sends the switch's new value directly.
            handleClickFreeScrollDoc(aBoolean);
            LogUtil.i(TAG, "切换是否自由滚动ppt");
        } else if (id == MeetingSdkResources.id.apply_item_switch_view) {
            // setMeetingEnterAuth reads the approval switch's own state together with the current
            // range selection.
            setMeetingEnterAuth();
            LogUtil.i(TAG, "切换是否开启入会审批");
        } else if (id == MeetingSdkResources.id.switch_open_camera_join_meeting) {
            LogUtil.i(TAG, "切换开启视频入会开关");
            onSwitchOpenCameraJoinMeeting(aBoolean);
        }
    }

    /**
     * Reads need_open_video from the engine's current control state and redraws the camera switch.
     * It does nothing when no control state exists yet.
     */
    private void updateJoinMeetingOpenCameraSwitch() {
        MeetingControlStateBus.MeetingControlState meetingControl = getMeetingData().getMeetingControl();
        if(meetingControl != null) {
            boolean isOpen = meetingControl.getNeed_open_video();
            DebugLog.logDebug("updateJoinMeetingOpenCameraSwitch() called with: isOpen = [", isOpen, "]", TAG);
            setOpenCameraItemCheck(isOpen);
        }
    }

    private void onSwitchOpenCameraJoinMeeting(boolean isChecked){
        // The helper reports the confirmed state back, and the switch is set to it. This lets a
        // refused or failed change put the switch back.
        if(menuActionHelper != null){
            menuActionHelper.onSwitchOpenCameraJoinMeeting(isChecked,
                    (isOn, value) -> setOpenCameraItemCheck(isOn));
        }
    }

    /**
     * Returns false when there is no meeting data or control state. handleClickLock then treats
     * the meeting as unlocked and asks to lock it.
     */
    public boolean isLocked() {
        if (meetingData != null && meetingData.getMeetingControl() != null) {
            return meetingData.getMeetingControl().getLocked();
        }
        return false;
    }

    /**
     * Returns false when state is missing, so handleAllowShare then asks the server to allow
     * sharing.
     */
    public boolean isAllowShare() {
        if (meetingData != null && meetingData.getMeetingControl() != null) {
            return meetingData.getMeetingControl().getAllowShare();
        }
        return false;
    }

    public boolean isLocalHost() {
        return getMeetingData().isLocalUserHoster();
    }

    public boolean isLocalSpeaker() {
        return getMeetingData().isLocalSpeaker();
    }

    /**
     * Never returns null. Without an engine each call makes a new empty MeetingData, so its values
     * are defaults and changes to it are not kept.
     */
    public MeetingData getMeetingData() {
        if (meetingViewModel != null) {
            return meetingViewModel.getMeetingData();
        }
        return new MeetingData();
    }

    public boolean isMeetingStateNull() {
        return meetingData == null || meetingData.getMeetingControl() == null;
    }

    /**
     * Returns early when control state is missing, because the setters below read
     * getMeetingControl() without checking it. A user who is neither host nor speaker gets the
     * panel hidden at once.
     */
    public void updateSwitchStatus() {
        if (isMeetingStateNull()) {
            return;
        }

        boolean isHoster = getMeetingData().isLocalUserHoster();
        boolean isSpeaker = getMeetingData().isLocalSpeaker();
        if (!isHoster && !isSpeaker) {//既不是主持人也不是演示者的情况
            hide();
            return;
        }
        // Host-only rows are shown only to the host, so a speaker still sees the remaining
        // switches.
        setMenuVisible(isHoster);
        setMeetingLock();
        setMeetingShare();
        int muteMicEnterStatus = DataEngine.INSTANCE.getDataHelper().getMuteMicEnterStatus();
        setMuteMicEnter(muteMicEnterStatus);
        setFreeScrollMenuVisible();
        setAllowRangeValue();
        setApplySwitch();
        updateJoinMeetingOpenCameraSwitch();
        setAiBotSwitch();
    }

    private void setApplySwitch() {
        // The listener is removed while the switch is set from server state, then added back.
        // Without this, the programmatic change would reach result() and send another enter-auth
        // request.
        boolean curIsJoinApprove = meetingData.getMeetingControl().getJoin_need_approve();
        if (sApply != null) {
            sApply.setCheckedListener(null);
            sApply.setCheck(curIsJoinApprove);
            sApply.setSubTitle(getString(MeetingSdkResources.string.meetingsdk_join_need_host_approve));
            sApply.setCheckedListener(this);
        }
    }

    /**
     * The mute-all text is visible only to the host. Its label reads as cancel when mute-forbid is
     * already on, and as forbid-all otherwise, including when state is missing.
     */
    public void updateButtonStatus() {
        if(tvMuteAll != null){
            if(isLocalHost()){
                tvMuteAll.setVisibility(View.VISIBLE);
            }else{
                tvMuteAll.setVisibility(View.GONE);
            }

            boolean isMuteEnabled = !isMeetingStateNull() && meetingData.getMeetingControl().getMuteForbidOpen();
            tvMuteAll.setText(getString(isMuteEnabled ? MeetingSdkResources.string.meetingsdk_microphone_forbidden_all_user_cancel
                    : MeetingSdkResources.string.meetingsdk_microphone_forbidden_all_user));
        }
    }

    private void showAllowRangePage() {
        // When the dialog returns, the label becomes the first selected option's title, or the
        // allow-all-join string if none is selected. The new range is then sent together with the
        // current approval switch value.
        MeetingBookingJoinRight meetingBookingJoinRight = new MeetingBookingJoinRight(rightDataList, list -> {
            String selectStr = getString(MeetingSdkResources.string.meetingsdk_meeting_detail_allow_all_join);
            for (MeetingBookingSelectItemBean citationBean : rightDataList) {
                if (citationBean.isSelect) {
                    selectStr = citationBean.title;
                    break;
                }
            }
            if (mceRightItem != null) {
                mceRightItem.setRightStr(selectStr);
            }
            setMeetingEnterAuth();
        });
        meetingBookingJoinRight.show(this.getParentFragmentManager(), "ContorlFragmet");
    }

    private void showMuteMicEnterPage() {
        // The first selected option is the user's choice. A request is sent only when its id
        // differs from the current status: for example, status 0 and choice 2 sends 2, while
        // choosing 0 again sends nothing.
        MeetingBookingJoinRight meetingBookingJoinRight = new MeetingBookingJoinRight(muteMicroEnterDataList, list -> {
            MeetingBookingSelectItemBean clickedBean = null;
            for (MeetingBookingSelectItemBean bean : muteMicroEnterDataList) {
                if (bean.isSelect) {
                    clickedBean = bean;
                    break;
                }
            }

            if (clickedBean != null) {
                LogUtil.d(TAG, "onSwitchMuteMicEnter() called with: isOn = [" + clickedBean.id + "]");
                if (mceMuteMicEnter != null) {
                    mceMuteMicEnter.setRightStr(clickedBean.title);
                }

                int muteMicEnterStatus = DataEngine.INSTANCE.getDataHelper().getMuteMicEnterStatus();
                if (websocketApiHelper != null && muteMicEnterStatus != clickedBean.id) {
                    websocketApiHelper.requestJoinMuteMic(clickedBean.id, localUserId);
                }
            }
        }, getString(MeetingSdkResources.string.meetingsdk_meeting_need_mute_audio_join));
        meetingBookingJoinRight.show(getParentFragmentManager(), TAG);
    }

    /**
     * Runs in onActivityCreated, after initViews has already refreshed with empty lists, so this
     * is where the range and mute-on-enter labels are first set. The only_invited option is
     * omitted for immediate meetings.
     */
    private void initData() {
        // The no_limit entry gets an extra constructor argument computed from
        // isExternalMemberJoinRestricted. The other entries use the three-argument form.
        rightDataList.add(new MeetingBookingSelectItemBean("no_limit", this.getString(MeetingSdkResources.string.meetingsdk_all_can_join), false, !DataEngine.INSTANCE.getDataHelper().isExternalMemberJoinRestricted()));
        rightDataList.add(new MeetingBookingSelectItemBean("same_company", this.getString(MeetingSdkResources.string.meetingsdk_only_local_can_join), false));
        if (!DataEngine.INSTANCE.getDataHelper().isImmediateEnterMeeting()) {
            rightDataList.add(new MeetingBookingSelectItemBean("only_invited", this.getString(MeetingSdkResources.string.meetingsdk_only_invite_can_join), false));
        }

        setAllowRangeValue();

        muteMicroEnterDataList.add(new MeetingBookingSelectItemBean(0, this.getString(MeetingSdkResources.string.meetingsdk_close), false));
        muteMicroEnterDataList.add(new MeetingBookingSelectItemBean(1, this.getString(MeetingSdkResources.string.meetingsdk_open), false));
        muteMicroEnterDataList.add(new MeetingBookingSelectItemBean(2, this.getString(MeetingSdkResources.string.meetingsdk_auto_open_over_6), false));
        int muteMicEnterStatus = DataEngine.INSTANCE.getDataHelper().getMuteMicEnterStatus();
        setMuteMicEnter(muteMicEnterStatus);
    }

    private void setAllowRangeValue() {
        MeetingControlStateBus.MeetingControlState meetingControl = getMeetingData().getMeetingControl();
        // The restriction-based default is used only when no control state exists. Otherwise the
        // server's range is used as given, and an empty value becomes no_limit in the overload
        // below.
        String allowRange = DataEngine.INSTANCE.getDataHelper().isExternalMemberJoinRestricted() ? "same_company" : "no_limit";
        allowRange = meetingControl != null ? meetingControl.getAllow_user_range() : allowRange;
        setAllowRangeValue(allowRange);
    }

    /**
     * Marks the one entry whose ids equal the value and shows its title. For example,
     * "only_invited" in an immediate meeting matches nothing, so every entry is unselected and the
     * label falls back to the all-can-join string.
     */
    private void setAllowRangeValue(String allowRang) {
        if (TextUtils.isEmpty(allowRang)) {
            allowRang = "no_limit";
        }

        String selectStr = getString(MeetingSdkResources.string.meetingsdk_all_can_join);
        for (MeetingBookingSelectItemBean citationBean : rightDataList) {
            if (citationBean.ids.equals(allowRang)) {
                citationBean.isSelect = true;
                selectStr = citationBean.title;
            } else {
                citationBean.isSelect = false;
            }

        }

        if (mceRightItem != null) {
            mceRightItem.setRightStr(selectStr);
        }
    }

    /**
     * Returns the ids of the first selected option, or "no_limit" when nothing is selected, such
     * as before initData runs.
     */
    private String getCurAllowRange() {
        if (rightDataList != null && rightDataList.size() != 0) {
            for (MeetingBookingSelectItemBean citationBean : rightDataList) {
                if (citationBean.isSelect) {
                    return citationBean.ids;
                }
            }
        }
        return "no_limit";
    }

    /**
     * The approval value comes from the switch's on-screen state, so it already reflects the
     * toggle that triggered the request.
     */
    private boolean getCurIsJoinApprove() {
        if (sApply != null) {
            return sApply.isSwitchOn();
        }
        return false;
    }

    /**
     * Range and approval are always sent together, so changing either one sends the current value
     * of the other. Nothing is sent without the socket controller.
     */
    private void setMeetingEnterAuth() {
        String curAllowRange = getCurAllowRange();
        boolean curIsJoinApprove = getCurIsJoinApprove();
        if (meetingWSSCtrl != null) {
            meetingWSSCtrl.setEnterAuth(curAllowRange, curIsJoinApprove, accessCode, localUserId);
        }
    }

    /**
     * The listener is detached while the switch is set, so a refresh does not call
     * onSwitchCameraJoinMeeting. The subtitle is formatted with the meeting's maximum push stream
     * count as a string.
     */
    private void setOpenCameraItemCheck(boolean isChecked) {
        if (isvOpenCamera != null) {
            isvOpenCamera.setCheckedListener(null);
            isvOpenCamera.setCheck(isChecked);
            isvOpenCamera.setCheckedListener(this);
            if (getMeetingData() != null) {
                String count = getMeetingData().getMaxPushStreamCount() + "";
                String subTitle = getString(MeetingSdkResources.string.meetingsdk_open_camera_join_meeting_subtitle, count);
                isvOpenCamera.setSubTitle(subTitle);
            }
        }
    }

    /**
     * Selects the entry whose id equals the status. For example, status 1 selects the id 1 entry
     * and shows its title. A status with no matching entry clears all selections and shows an
     * empty label.
     */
    private void setMuteMicEnter(int isMuteMicEnter) {
        LogUtil.d(TAG, "setMuteMicEnter() called with: isMuteMicEnter = [" + isMuteMicEnter + "]");
        String title = "";
        for (MeetingBookingSelectItemBean bean : muteMicroEnterDataList) {
            if (bean.id == isMuteMicEnter) {
                bean.isSelect = true;
                title = bean.title;
            } else {
                bean.isSelect = false;
            }
        }

        if (mceMuteMicEnter != null) {
            mceMuteMicEnter.setRightStr(title);
        }
    }

    private void setMeetingLock() {
        // Reads the locked flag and sets the switch and subtitle with the listener detached, so
        // the redraw does not send a lock request.
        boolean curIsLocked = meetingData.getMeetingControl().getLocked();
        if (svLock != null) {
            svLock.setCheckedListener(null);
            svLock.setCheck(curIsLocked);
            if (curIsLocked) {
                svLock.setSubTitle(MeetingSdkResources.string.meetingsdk_join_lock_sub_title_checked);
            } else {
                svLock.setSubTitle(MeetingSdkResources.string.meetingsdk_join_lock_sub_title);
            }
            svLock.setCheckedListener(this);
        }
    }

    private void setMeetingShare() {
        // Same pattern as setMeetingLock for the share switch: listener off, state and subtitle
        // from MeetingData, listener back on.
        boolean curAllowShare = meetingData.getMeetingControl().getAllowShare();
        if (svAllowShare != null) {
            svAllowShare.setCheckedListener(null);
            svAllowShare.setCheck(curAllowShare);
            if (curAllowShare) {
                svAllowShare.setSubTitle(MeetingSdkResources.string.meetingsdk_allow_share_sub_title_checked);
            } else {
                svAllowShare.setSubTitle(MeetingSdkResources.string.meetingsdk_allow_share_sub_title);
            }
            svAllowShare.setCheckedListener(this);
        }
    }

    /**
     * 处理切换共享.点击操作
     */
    public void handleAllowShare() {
        // The current value is read before the network check and the opposite is sent. For
        // example, sharing that is currently allowed sends false.
        boolean curAllowShare = isAllowShare();
        if (!isNetConnected()) {
            return;
        }
        if (curAllowShare == false) {
            if (websocketApiHelper != null) {
                websocketApiHelper.requestShareSet(accessCode, localUserId, true);
            }
        } else {
            if (websocketApiHelper != null) {
                websocketApiHelper.requestShareSet(accessCode, localUserId, false);
            }
        }
    }

    private void setFreeScrollMenuVisible() {
        if (sFreeScrollPpt != null) {
            sFreeScrollPpt.setCheckedListener(null);
            // The free-scroll row is visible only when a meeting file exists with file type 1 and
            // the share status display mode is 3. In every other case, including a missing engine,
            // it is GONE.
            if (meetingViewModel != null && meetingViewModel.getMeetingVM() != null && meetingData.getMeetingFile() != null && meetingData.getMeetingFile().getFileType() == 1
                    && meetingViewModel.getMeetingVM().getFileShareStatus().fileDisPlayMode == 3) {
                sFreeScrollPpt.setVisibility(View.VISIBLE);
            } else {
                sFreeScrollPpt.setVisibility(View.GONE);
            }

            // The checked state comes from previewDocumentPermissible, and is false when control
            // state is missing. The listener is detached while it is set.
            boolean curPreviewDocumentPermissible = false;
            if (!isMeetingStateNull()) {
                curPreviewDocumentPermissible = meetingData.getMeetingControl().getPreviewDocumentPermissible();
            }
            sFreeScrollPpt.setCheck(curPreviewDocumentPermissible);
            sFreeScrollPpt.setCheckedListener(this);

        }
    }

    /**
     * 处理 是否自由滚动ppt 点击操作
     */
    public void handleClickFreeScrollDoc(boolean previewDocumentPermissible) {
        // Sends the given value as-is. The toast is shown right after the request is written,
        // before any server reply, and neither is done without the websocket helper.
        if (!isNetConnected()) {
            return;
        }

        if (previewDocumentPermissible) {
            if (websocketApiHelper != null) {
                websocketApiHelper.requestAudiencePreviewDocumentPermission(accessCode, localUserId, true);
                ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_toast_allow_member_view_doc));
            }
        } else {
            if (websocketApiHelper != null) {
                websocketApiHelper.requestAudiencePreviewDocumentPermission(accessCode, localUserId, false);
                ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_toast_forbid_member_view_doc));
            }
        }
    }

    public void handleClickLock() {
        // Toggles the stored locked flag. For example, an unlocked meeting sends true to lock it,
        // and missing state counts as unlocked.
        boolean curLocked = isLocked();
        if (!isNetConnected()) {
            return;
        }
        if (curLocked == false) {
            if (websocketApiHelper != null) {
                websocketApiHelper.requestMeetingLock(accessCode, localUserId, true);
            }
        } else {
            if (websocketApiHelper != null) {
                websocketApiHelper.requestMeetingLock(accessCode, localUserId, false);
            }
        }
    }

    /**
     * 一键禁麦
     */
    public void handleClickMute() {
        // Needs meeting data, a network connection and the action helper. Otherwise the tap does
        // nothing.
        if (meetingData != null && isNetConnected()) {
            if(menuActionHelper != null){
                menuActionHelper.handleClickMute();
            }
        }
    }

    public boolean isAudioOn() {
        if (meetingData == null) {
            return false;
        }

        MeetingUserBean localUserBean = meetingData.getLocalUser();
        if (localUserBean == null) {
            return false;
        }
        // Returns true for any audio state other than 1, and false when there is no data or no
        // local user.
        return localUserBean.getAudioState() != 1;
    }

    /**
     * Called once per selected user, so a selection of several sends one speaker request for each.
     */
    public void handleAssignSpeaker(CombUser user) {
        if (meetingData != null && isNetConnected()) {
            if(menuActionHelper != null && user != null){
                menuActionHelper.handleSetSpeaker(user);
            }
        }
    }

    /**
     * Called once per selected user in the order the popup returns them.
     */
    public void handleAssignHost(CombUser user) {
        if (meetingData != null && isNetConnected()) {
            if(menuActionHelper != null && user != null){
                menuActionHelper.handleSetHost(user);
            }
        }
    }

    public void handleRemoveMembers(List<MeetingUserIdBean> userIdBeans) {
        if (meetingData != null && isNetConnected()) {

            // Passes the merged id list through even when it is empty, as long as it is not null.
            if(menuActionHelper != null && userIdBeans != null) {
                menuActionHelper.kickOutMeeting(userIdBeans);
            }
        }
    }

    /**
     * 设置控制菜单是否可见
     */
    public void setMenuVisible(boolean visible) {
        // Covers only host-only controls. The free-scroll, approval, range, camera, mute-on-enter
        // and rename rows keep their own visibility rules.
        final int visi = visible ? View.VISIBLE : View.GONE;

        if (svAllowShare != null){
            svAllowShare.setVisibility(visi);
        }
        if (svLock != null){
            svLock.setVisibility(visi);

        }
        if (ivAssignSpeaker != null){
            ivAssignSpeaker.setVisibility(visi);
        }
        if (ivAssignHost != null){
            ivAssignHost.setVisibility(visi);
        }
        if (ivRemove != null){
            ivRemove.setVisibility(visi);
        }
        if (svAiBot != null){
            svAiBot.setVisibility(visi);
        }
    }
    
    /**
     * 处理AI托管开关点击事件
     */
    private void handleClickAiBotSwitch() {
        // 前置检查：确保Fragment正常且非空
        if (!isAdded() || meetingData == null || meetingData.getMeetingControl() == null) {
            LogUtil.w(TAG, "忽略AI托管开关点击：页面或会议状态不可用");
            return;
        }

        // 权限校验：只有主持人才能切换
        if (!meetingData.isLocalUserHoster()) {
            LogUtil.w(TAG, "忽略AI托管开关点击：当前用户不是主持人");
            return;
        }

        // 行为：开启托管直接下发，关闭托管需要二次确认
        boolean currentBotOn = meetingData.getMeetingControl().getAllowAiBot();
        AgoraBoolLogger.logBoolean("主持人请求修改AI托管状态，目标状态=", TAG, !currentBotOn);
        if (!currentBotOn) {
            // 当前未开启，直接发送开启指令
            sendAiBotSetting(true);
        } else {
            // The confirm dialog needs a live Activity. If there is none, the tap is dropped and
            // nothing is sent.
            if (getActivity() == null || AppUtil.isDestroy(getActivity())) {
                LogUtil.w(TAG, "无法展示AI托管禁用确认弹窗：Activity不可用");
                return;
            }

            // 当前已开启，弹窗二次确认关闭
            DialogUtil.showRedAlertDialogV2(getActivity(),
                    getString(MeetingSdkResources.string.meetingsdk_ai_bot_disable_title),
                    getString(MeetingSdkResources.string.meetingsdk_ai_bot_disable_content),
                    getString(MeetingBaseResources.string.meetingbase_public_cancel),
                    getString(MeetingSdkResources.string.meetingsdk_ai_bot_disable_action),
                    (isClickYes, view) -> {
                        // Only an explicit yes sends the disable request. Cancel or any other
                        // result leaves the setting as it is.
                        if (Boolean.TRUE.equals(isClickYes)) {
                            sendAiBotSetting(false);
                        }
                    });
        }
    }
    
    /**
     * 发送AI托管设置到服务器
     * @param enabled true=开启AI托管，false=关闭AI托管
     */
    private void sendAiBotSetting(boolean enabled) {
        // When offline or without the helper, the host gets the failure toast instead of silent
        // nothing.
        if (!isNetConnected() || websocketApiHelper == null) {
            LogUtil.w(TAG, "AI托管设置发送失败：网络或WebSocket帮助类不可用，目标状态=" + enabled);
            showToast(getString(MeetingSdkResources.string.meetingsdk_ai_bot_setting_failed));
            return;
        }

        try {
            // 调用WebSocket通信帮助类
            boolean sendSuccess = websocketApiHelper.setAiBotEnabled(enabled);
            if (!sendSuccess) {
                LogUtil.w(TAG, "AI托管设置未写入Socket，目标状态=" + enabled);
                showToast(getString(MeetingSdkResources.string.meetingsdk_ai_bot_setting_failed));
            }
        } catch (RuntimeException e) {
            // 兜底异常，避免主流程中断
            LogUtil.e(TAG, "AI托管设置发送异常，异常类型=" + e.getClass().getSimpleName());
            showToast(getString(MeetingSdkResources.string.meetingsdk_ai_bot_setting_failed));
        }
    }

    /**
     * Sets the switch from the stored allowAiBot flag and does nothing if the switch or control
     * state is missing.
     */
    private void setAiBotSwitch() {
        if (svAiBot == null || meetingData == null || meetingData.getMeetingControl() == null) {
            LogUtil.w(TAG, "刷新AI托管开关失败：会议状态或控件为空");
            return;
        }

        boolean isAiBotEnabled = meetingData.getMeetingControl().getAllowAiBot();
        svAiBot.setCheck(isAiBotEnabled);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the Activity, so the helper is built here rather than in the constructor. initData
        // then fills the option lists and sets their labels.
        menuActionHelper = new MenuActionHelper(getActivity(), meetingViewModel).setAccessCode(accessCode);
        initData();
    }

    @Override
    public void hide() {
        // After the base hide, the engine is notified with event 10 and this fragment's class
        // name.
        super.hide();
        if (meetingViewModel != null) {
            meetingViewModel.notifyEvent(10,
                    "cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment");
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        // Back always closes the panel and returns true, so the press does not go further.
        hide();
        return true;
    }
}
