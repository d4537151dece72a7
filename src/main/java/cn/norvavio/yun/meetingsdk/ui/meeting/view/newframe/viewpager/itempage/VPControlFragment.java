/*
 * Builds the host-side meeting control page of the meeting view pager and keeps it in step with
 * server-pushed meeting state. It has switches for meeting lock, allow-all-share, join approval,
 * open-camera-on-join, allow-rename and AI hosting, option rows for join range and mute-on-join,
 * and buttons for mute-all, invite and the join-approval list. initView binds and titles the
 * widgets. initData takes the websocket helper and meeting data from the engine, builds the option
 * lists and registers DataEngine observers that refresh the widgets on each pushed event. User
 * actions go out as websocket requests, and the widgets are then set from the resulting control
 * state with their checked listeners detached, so a refresh does not send the request again.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage;

import app.bridge.ChatCallRequestHelper;

import app.meeting.websocket.MeetingWebsocketApi;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.multidevice.view.StringConcatUtil;
import cn.norvavio.yun.meetingsdk.ui.activity.DebugLog;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectListener;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MenuActionHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyViewCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.MeetingViewPageChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.MeetingEnterApprovalPanel;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.MeetingRightSelectPanel;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;
import cn.norvavio.yun.meetingsdk.widget.ItemSwitchView;
import cn.norvavio.yun.meetingsdk.widget.TitleView;
import cn.norvavio.yun.meetingsdk.widget.create.MeetingCommonEditItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives switch state changes through result(), because the lock, share, approval and camera
 * switches register it with setCheckedListener. It receives button and approval-row taps through
 * onClick. The rename and AI hosting switches use interceptors instead of this callback.
 */
public class VPControlFragment extends MeetingViewPageChildView<IMeetingBodyViewCallBack> implements ClickCallback<Boolean>, View.OnClickListener {
    private static final String TAG = "VPControlFragment";

    /**
     * Switch widgets bound in initView; each may stay null if the layout lacks its id, which is
     * why most refresh methods null-check them.
     */
    private ItemSwitchView svLock, svAllowShare, sApply,isAllowRename;
    private RelativeLayout enterApplyRL;
    private MeetingCommonEditItem mceRightItem,mceMuteMicEnter;
    private TextView enterApplyTv;
    private TextView tvMuteAll, tvInviteView;
    private TitleView tvTitleView;
    /**
     * Main-looper handler; nothing in this class posts to it, but its queue is cleared in
     * onDestroyView.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()); // 主线程Handler
    private MeetingData meetingData;// 页面数据
    /**
     * Copied from meetingData in initData and sent with each lock, share, document, enter-auth and
     * mute-on-join request; stays null when no meeting data is available.
     */
    private String accessCode;// 会议码
    private String localUserId;// 本地用户id
    /**
     * When true, initView shows the title bar with a back button and findMarginView returns null
     * instead of the base view; set it through setNeedTitle before the view is built.
     */
    private boolean needTitle = false;
    private MeetingEnterApprovalPanel mMeetingEnterApprovalPanel;
    private MeetingWebsocketApi websocketApiHelper;
    private MenuActionHelper menuActionHelper; //菜单操作帮助类
    private ItemSwitchView isvOpenCamera;
    /**
     * Holds the join range options "no_limit", "same_company" and, for non-immediate meetings,
     * "only_invited". Their isSelect flags are the page's record of the chosen range.
     * MeetingRightSelectPanel edits this same list, and getCurAllowRange reads it back.
     */
    private final List<MeetingBookingSelectItemBean> rightDataList = new ArrayList<>();//权限范围列表
    /**
     * Holds the mute-on-join options with ids 0, 1 and 2. setMuteMicEnter matches the pushed
     * status against these ids, and the selected id is what gets sent to the server.
     */
    private final List<MeetingBookingSelectItemBean> muteMicroEnterDataList = new ArrayList<>();//入会静音列表
    // 是否禁用会议设置权限
    private boolean isDisableMeetingRight = SDKConfigManager.getInstance().isDisableMeetingPermission();
    //是否显示入会静音开关
    private boolean isShowMuteMicEnterSwitch = SDKConfigManager.getInstance().isShowMuteEnter();

    /**
     * The no-argument constructor sets no engine, so mEngine stays null and initData ends up with
     * no websocket helper; every request path then returns without sending.
     */
    public VPControlFragment() {
    }

    /**
     * Takes the meeting engine that later provides the websocket helper, meeting VM and main view;
     * the lint suppression covers the non-default fragment constructor.
     */
    @SuppressLint("ValidFragment")
    public VPControlFragment(IMeetingEngine mEngine) {
        Log.d(TAG, "construct vpControlFragment");
        setMeetingEngine(mEngine);
    }

    /**
     * With no title bar the base view gets the margin; with needTitle set, no margin view is
     * returned.
     */
    @Override
    public View findMarginView(@Nullable View baseActV) {
        if (!needTitle) {
            return baseActV;
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.meetingsdk_control_panetl;
    }

    /**
     * The current share flag is read first, and the opposite value is requested: allowShare true
     * sends false, false or missing state sends true. The switch itself is only re-synced when the
     * server answers with an "allow.user.share" control event.
     */
    public void handleAllowShare() {
        boolean isAllowShare = isAllowShare();
        if (!isNetConnected()) {
            return;
        }
        if (!isAllowShare) {
            if (websocketApiHelper != null) {
                websocketApiHelper.requestShareSet(accessCode, localUserId, true);
            }
        } else {
            if (websocketApiHelper != null) {
                websocketApiHelper.requestShareSet(accessCode, localUserId, false);
            }
        }
    }


    /**
     * Sends the checked value directly and shows the matching toast only when a helper exists. The
     * switch for this feature is hidden in initView.
     */
    public void handleClickFreeScrollDoc(boolean isCheck) {
        if (!isNetConnected()) {
            return;
        }
        if (isCheck) {
            if (websocketApiHelper != null) {
                websocketApiHelper.requestAudiencePreviewDocumentPermission(accessCode, localUserId, true);
                ToastUtil.showCenterToast(getString(R.string.meetingsdk_toast_allow_member_view_doc));
            }
        } else {
            if (websocketApiHelper != null) {
                websocketApiHelper.requestAudiencePreviewDocumentPermission(accessCode, localUserId, false);
                ToastUtil.showCenterToast(getString(R.string.meetingsdk_toast_forbid_member_view_doc));
            }
        }
    }

    /**
     * Toggles like handleAllowShare: a locked meeting (isLocked true) requests unlock, otherwise a
     * lock request is sent; missing control state counts as unlocked.
     */
    public void handleClickLock() {
        boolean isLock = isLocked();
        if (!isNetConnected()) {
            return;
        }
        if (!isLock) {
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
     * Guards on meeting data, network and helper, then lets MenuActionHelper decide and send the
     * mute-all action.
     */
    public void handleClickMute() {
        if (meetingData == null) {
            return;
        }

        if (!isNetConnected()) {
            return;
        }
        if (menuActionHelper == null) {
            return;
        }
        menuActionHelper.handleClickMute();
    }

    /**
     * The requested value is the inverse of the switch: switch off gives allow_rename 1, switch on
     * gives 0. It is wrapped in a "permission.set.audience.allow.rename" command whose args map is
     * filled by sendIntArg. Unlike the other handlers there is no network check here.
     */
    public void handleClickRename() {
        int renameAllow = !isAllowRename.isSwitchOn() ? 1 : 0;
        IntLogHelper.logInt(renameAllow, "handleClickRename | ", TAG);
        RequestCommonCommand command = new RequestCommonCommand<>();
        HashMap map = new HashMap<>();
        command.args = map;
        command.command = "permission.set.audience.allow.rename";
        ChatCallRequestHelper.sendIntArg(renameAllow, map, "allow_rename", websocketApiHelper, command);
    }

    /**
     * Runs the data side of page setup: engine references, option lists and observers. The final
     * updateAllowRenameSw call dereferences isAllowRename, so the views from initView must already
     * be bound.
     */
    @Override
    public void initData(@NonNull LifecycleOwner owner) {
        if (mEngine!=null) {
            // Without an engine the helper stays null, and each websocket request method quietly
            // skips sending.
            websocketApiHelper = mEngine.getWebsocketApiHepler();
        }
        meetingData = getMeetingData();
        if(meetingData != null) {
            accessCode = meetingData.accessCode;
            localUserId = meetingData.getLocalUserId();
        }
        // MenuActionHelper gets the access code as read just above, which is null if meeting data
        // was missing.
        menuActionHelper = new MenuActionHelper(getActivity(), mEngine)
                .setAccessCode(accessCode);
        //入会权限范围列表数据
        rightDataList.add(new MeetingBookingSelectItemBean("no_limit", getString(R.string.meetingsdk_all_can_join), false, !DataEngine.INSTANCE.getDataHelper().isExternalMemberJoinRestricted()));
        // "same_company" is always offered; "only_invited" is added only when the meeting was not
        // entered as an immediate meeting, so a pushed "only_invited" range then matches no item.
        rightDataList.add(new MeetingBookingSelectItemBean("same_company", getString(R.string.meetingsdk_only_local_can_join), false));
        //立即会议不能选择此项
        if(!DataEngine.INSTANCE.getDataHelper().isImmediateEnterMeeting()) {
            rightDataList.add(new MeetingBookingSelectItemBean("only_invited", getString(R.string.meetingsdk_only_invite_can_join), false));
        }
        //入会静音列表数据
        muteMicroEnterDataList.add(new MeetingBookingSelectItemBean(0,getString(R.string.meetingsdk_close), false));
        // Ids 1 and 2 follow 0; setMuteMicEnter and showMuteMicEnterPage compare these ids with
        // DataEngine's mute-on-join status, so the order of ids is part of the protocol.
        muteMicroEnterDataList.add(new MeetingBookingSelectItemBean(1, getString(R.string.meetingsdk_open), false));
        muteMicroEnterDataList.add(new MeetingBookingSelectItemBean(2, getString(R.string.meetingsdk_auto_open_over_6), false));
        // Each observer uses the view lifecycle owner, so callbacks stop when the view is
        // destroyed rather than when the fragment is. Any meeting info change re-syncs both the
        // mute-all button and all switches.
        DataEngine.INSTANCE.getDataHelper().observeMeetingInfo(getViewLifecycleOwner(), (busData) -> {
            LogUtil.d(TAG, "initData | observeMeetingInfo");
            updateMuteMicStatus();//同步会议参与者状态
            updateSwitchStatus();
        });
        // Dispatches on the event name and refreshes only the widget it affects. The share and
        // lock branches also toast, choosing the text from the pushed flag.
        DataEngine.INSTANCE.getDataHelper().observeMeetingControl(getViewLifecycleOwner(), (busState) -> {
            LogUtil.d(TAG, "initData | observeMeetingControl");
            //会议控制状态变更
            if (busState != null && busState.getData() != null) {
                // The toast uses busState's allowShare, but setMeetingShare reads the switch value
                // from meetingData's control state instead.
                if ("allow.user.share".equals(busState.getEvent())) {
                    if (busState.getData().getAllowShare()) {
                        showToast(getString(R.string.meetingsdk_toast_host_set_all_can_share));
                    } else {
                        showToast(getString(R.string.meetingsdk_dialog_hint_only_host_can_share_file));
                    }
                    setMeetingShare();

                } else if ("meeting.lock".equals(busState.getEvent())) {
                    if (busState.getData().getLocked()) {
                        showToast(getString(R.string.meetingsdk_toast_locked_member_join));
                    } else {
                        showToast(getString(R.string.meetingsdk_toast_unlocked_member_join));
                    }
                    setMeetingLock();
                } else if ("enter_meeting_auth".equals(busState.getEvent())) {
                    LogUtil.d(TAG, "meeting control enter meeting auth data update");
                    setAllowRangeValue();
                    setApplySwitch();
                } else if ("user.mute".equals(busState.getEvent())) {
                    LogUtil.d(TAG, "meeting control user mute data update");
                    updateMuteMicStatus();
                } else if ("mute.mic.enter".equals(busState.getEvent())) {
                    LogUtil.d(TAG, "meeting control mute mic enter data update");
                    // This is the only branch that takes its value straight from the pushed data
                    // rather than from meetingData.
                    setMuteMicEnter(busState.getData().getMuteMicEnterStatus());
                } else if ("open.camera.enter".equals(busState.getEvent())) {
                    LogUtil.d(TAG, "meeting control open camera data update");
                    updateJoinMeetingOpenCameraSwitch();
                } else if ("ai_bot_changed".equals(busState.getEvent())) {
                    LogUtil.i(TAG, "收到AI托管状态更新，刷新会议管控开关");
                    setAiBotSwitch();
                }
            }
        });
        // A host change alters which controls are shown: mute-all and invite depend on
        // isLocalHost, and the lock, share and AI switches follow setMenuVisible.
        DataEngine.INSTANCE.getDataHelper().observeHost(getViewLifecycleOwner(), (busData) -> {
            LogUtil.d(TAG, "initData | observeHost");
            if (busData != null) {
                if (TextUtils.equals("host.change", busData.getEvent())){
                    updateMuteMicStatus();
                    updateSwitchStatus();
                    updateInviteBt(isLocalHost());
                }
            }
        });
        // Speaker changes re-run the same two refreshes as host changes but leave the invite
        // button alone.
        DataEngine.INSTANCE.getDataHelper().observeSpeaker(getViewLifecycleOwner(), (busData) -> {
            LogUtil.d(TAG, "initData | observeSpeaker");
            if (busData != null) {
                if (TextUtils.equals("speaker.change", busData.getEvent())) {
                    updateMuteMicStatus();
                    updateSwitchStatus();
                }
            }
        });
        // 同步会议申请数量
        if (!isDisableMeetingRight) {
            // Registered only when meeting permissions are enabled, matching initView, which hides
            // the approval row in that case.
            DataEngine.INSTANCE.getDataHelper().observerMeetingApplyList(getViewLifecycleOwner(),
                    (meetingApplyListBus) -> {
                        LogUtil.d(TAG, "initData | observerMeetingApplyList");
                        if (meetingApplyListBus != null && meetingApplyListBus.getData() != null) {
                            // The total from the list drives the "n applications" badge; a null
                            // payload leaves the badge as it was.
                            updateApplyCount(meetingApplyListBus.getData().getTotal());
                        }
                        // The unread-count reset is only posted while this page is resumed, 200 ms
                        // later, so the badge is cleared only when the user can see the list
                        // state.
                        if (isResumed()) {
                            ThreadManager.getInstance().runOnUiDelayed(() -> {
                                        //流程结束通知入会申请消除角标
                                        postUnreadNum(TAG,
                                                1002,
                                                0);
                                    },
                                    200L);

                        }
                    });
        }
        // The observer ignores its value and re-reads host status and rename flags; the direct
        // call after it sets the switch before the first emission.
        DataEngine.INSTANCE.getDataHelper().observerAllowRename(getViewLifecycleOwner(), (value) -> updateAllowRenameSw());
        updateAllowRenameSw();
    }

    /**
     * Binds and titles widgets and sets visibility from config and host role; it does not fill in
     * state, which is done by setViewFirst and the observers.
     */
    @Override
    public void initView(View v) {
        BooleanLogAppender.log(new StringBuilder("initViews isDisableMeetingRight = "), isDisableMeetingRight, TAG);
        if(v == null) {
            return;
        }
        // The free-scroll document switch is always hidden on this page.
        View fst = v.findViewById(R.id.free_scroll_ppt_item_switch_view);
        if (fst != null) {
            fst.setVisibility(View.GONE);
        }
        svLock = v.findViewById(R.id.lock_item_switch_view);
        svAllowShare = v.findViewById(R.id.share_permission_item_switch_view);
        if (svLock != null) {
            svLock.setTitle(R.string.meetingsdk_join_lock_main_title);
        }
        if (svAllowShare != null) {
            svAllowShare.setTitle(R.string.meetingsdk_allow_share_main_title);
        }
        mceMuteMicEnter = v.findViewById(R.id.mute_enter_permission_Edit_view); //入会静音开关
        // Visibility is set from config before the null check below, so the mute-on-join row must
        // exist in the layout.
        if (isShowMuteMicEnterSwitch) {
            mceMuteMicEnter.setVisibility(View.VISIBLE);
        } else {
            mceMuteMicEnter.setVisibility(View.GONE);
        }
        if (mceMuteMicEnter != null) {
            mceMuteMicEnter.setShowClose(false);
            mceMuteMicEnter.setExpandViewClickListener((v1) -> {
                showMuteMicEnterPage(); //跳转入会静音页面
            });
        }
        sApply = v.findViewById(R.id.apply_item_switch_view);

        if (sApply != null) {
            sApply.setTitle(getString(R.string.meetingsdk_title_approve));
        }
        // The range row opens showAllowRangePage. When permissions are enabled it is shown only
        // for corporate accounts, while the approval switch is shown for all accounts.
        mceRightItem = v.findViewById(R.id.mce_right);
        mceRightItem.setShowClose(false);
        mceRightItem.setExpandViewClickListener((v1) -> showAllowRangePage());
        if (isDisableMeetingRight) {
            sApply.setVisibility(View.GONE);
            mceRightItem.setVisibility(View.GONE);
        } else {
            sApply.setVisibility(View.VISIBLE);
            //仅企业账号显示
            if (MeetingSDKApp.getInstance().isCorpAccount()) {
                mceRightItem.setVisibility(View.VISIBLE);
            } else {
                mceRightItem.setVisibility(View.GONE);
            }
        }
        tvMuteAll = v.findViewById(R.id.mute_all_text_view);
        if (tvMuteAll != null) {
            tvMuteAll.setOnClickListener(this);
        }

        tvInviteView = v.findViewById(R.id.invite_text_view);
        if (tvInviteView != null) {
            tvInviteView.setOnClickListener(this);
        }
        // The invite button is only for hosts; updateInviteBt is called again on each
        // "host.change" event.
        updateInviteBt(isLocalHost());
        enterApplyRL = v.findViewById(R.id.rl_apply);
        enterApplyRL.setOnClickListener(this);
        enterApplyTv = v.findViewById(R.id.tv_apply_count);

        // The approval entry row follows the same permission flag as the approval switch and the
        // apply-list observer.
        if (isDisableMeetingRight) {//屏蔽入会审批
            enterApplyRL.setVisibility(View.GONE);
        } else {
            enterApplyRL.setVisibility(View.VISIBLE);
        }
        // Changes on this switch reach result() and then onSwitchOpenCameraJoinMeeting; the
        // subtitle is replaced later with the stream count in setOpenCameraItemCheck.
        isvOpenCamera = (ItemSwitchView) v.findViewById(R.id.switch_open_camera_join_meeting);
        isvOpenCamera.setTitle(R.string.meetingsdk_meeting_detail_need_open_camera);
        isvOpenCamera.setSubTitle(R.string.meetingsdk_open_camera_join_meeting_subtitle);
        // 设置监听器
        isvOpenCamera.setCheckedListener(this);
        tvTitleView = v.findViewById(R.id.top_title_layout);
        // The title bar is only shown when needTitle is set; back closes this page by its class
        // name.
        if (tvTitleView != null && needTitle) {
            tvTitleView.setTitle(getString(R.string.meetingsdk_more_control));
            tvTitleView.setVisibility(View.VISIBLE);
            tvTitleView.setBackListener((v1) -> {
                closeSelf(VPControlFragment.class.getName());
            });
        }


        // Rename uses an interceptor rather than the checked listener: a tap sends the request,
        // and the switch is then set by updateAllowRenameSw when observerAllowRename fires.
        isAllowRename = v.findViewById(R.id.switch_allow_rename);
        if (isAllowRename != null) {
            isAllowRename.setTitle(getString(R.string.meetingsdk_rename_meeting));
            isAllowRename.setSubTitle(getString(R.string.meetingsdk_rename_meeting_subtitle));
            isAllowRename.setOnItemSwitchClickListener(new ItemSwitchView.OnItemSwitchListener() {
                @Override
                public void onRightTitleClick() {

                }

                @Override
                public boolean onSwitchInterceptor() {
                    handleClickRename();
                    return true;
                }
            });
        }

        // AI托管权限开关
        svAiBot = v.findViewById(R.id.ai_bot_item_switch_view);
        // The AI hosting switch also goes through an interceptor, so handleClickAiBotSwitch
        // decides whether to send or to confirm first; setAiBotSwitch later sets the shown state
        // from the control state.
        if (svAiBot != null) {
            svAiBot.setTitle(R.string.meetingsdk_ai_bot_control_title);
            svAiBot.setSubTitle(R.string.meetingsdk_ai_bot_control_subtitle);
            svAiBot.setOnItemSwitchClickListener(new ItemSwitchView.OnItemSwitchListener() {
                @Override
                public void onRightTitleClick() {
                }

                @Override
                public boolean onSwitchInterceptor() {
                    handleClickAiBotSwitch();
                    return true;
                }
            });
        }
    }

    /**
     * Assigned in initView and read by setMenuVisible and setAiBotSwitch, which both null-check
     * it.
     */
    private ItemSwitchView svAiBot;



    /**
     * The rename switch is shown only when the local user is host and DataEngine allows the rename
     * view; its check mirrors DataEngine's rename flag, not any local state.
     */
    private void updateAllowRenameSw() {
        isAllowRename.setVisibility(DataEngine.INSTANCE.getDataHelper().isHost() && DataEngine.INSTANCE.getDataHelper().canShowRenameView() ? View.VISIBLE : View.GONE) ;
        isAllowRename.setCheck(DataEngine.INSTANCE.getDataHelper().renameAllowEnable());
    }

    /**
     * Goes through getMeetingData() on each call rather than the cached meetingData field.
     */
    public boolean isLocalHost() {
        return getMeetingData().isLocalUserHoster();
    }

    public boolean isLocalSpeaker() {
        return getMeetingData().isLocalSpeaker();
    }

    /**
     * Missing meeting data or control state reads as unlocked, so handleClickLock then sends a
     * lock request.
     */
    public boolean isLocked() {
        if (meetingData == null || meetingData.getMeetingControl() == null) {
            return false;
        } else {
            return meetingData.getMeetingControl().getLocked();
        }
    }

    /**
     * Missing state reads as not allowed, so handleAllowShare then requests allowing share.
     */
    public boolean isAllowShare() {
        if (meetingData == null || meetingData.getMeetingControl() == null) {
            return false;
        } else {
            return meetingData.getMeetingControl().getAllowShare();
        }
    }

    /**
     * Fast repeat taps are dropped before the view id is checked; the three ids map to mute-all,
     * the approval panel and the invite share panel.
     */
    @Override
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.mute_all_text_view) {
            handleClickMute();
            LogUtil.i(TAG, "全员禁麦");
        } else if (id == R.id.rl_apply) {
            LogUtil.i(TAG, "click enter approval");
            showEnterApproval();
        } else if (id == R.id.invite_text_view) {
            LogUtil.i(TAG, "click invite bt");
            clickInviteBt();
        }
    }

    private void clickInviteBt() {
        showSharePanel();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * After the base teardown it tells the engine with event 10 and this class's name, clears
     * queued handler work and the menu helper, then nulls the engine, data and helper. Later
     * callbacks then find null and return early instead of sending.
     */
    @Override
    public void onDestroyView() {
        LogUtil.d(TAG, "onDestroyView");
        super.onDestroyView();
        if (mEngine != null) {
            mEngine.notifyEvent(10, cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPControlFragment.class.getName());
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (menuActionHelper != null) {
            menuActionHelper.clear();
            menuActionHelper = null;
        }
        mEngine = null;
        meetingData = null;
        websocketApiHelper = null;
    }

    /**
     * Opens the approval panel on resume when the meeting VM reports pending join request tips;
     * showEnterApproval resets that count to 0, so the panel does not reopen on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mEngine != null && mEngine.getMeetingVM()!=null &&  mEngine.getMeetingVM().getEnterMeetingApplyTipsCount() > 0) {
            showEnterApproval();
        }
    }

    /**
     * Only the share, lock and AI hosting switches follow host role here; updateSwitchStatus
     * passes isLocalUserHoster.
     */
    public void setMenuVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (svAllowShare != null) {
            svAllowShare.setVisibility(visibility);
        }
        if (svLock != null) {
            svLock.setVisibility(visibility);
        }
        if (svAiBot != null) {
            svAiBot.setVisibility(visibility);
        }
    }

    public void setNeedTitle(boolean needTitle) {
        this.needTitle = needTitle;
    }

    /**
     * Called when the page is first shown to fill in mute-all, every switch and the apply badge
     * from current data before any observer fires.
     */
    @Override
    public void setViewFirst() {
        LogUtil.d(TAG, "setViewFirst");
        updateMuteMicStatus();
        updateSwitchStatus();
        updateApplyCount(DataEngine.INSTANCE.getDataHelper().getMeetingApplyCount());

    }


    public void showSharePanel() {
        if (mEngine != null) {
            if (mEngine.getMainView() != null) {
                mEngine.getMainView().onClickInviteShare();
            }
        }
    }

    /**
     * Only hosts see the mute-all button. Its label follows muteForbidOpen: true shows the cancel
     * text, false or missing state shows the mute-all text.
     */
    public void updateMuteMicStatus() {
        LogUtil.d(TAG, "updateMuteMicStatus");
        if (tvMuteAll != null) {
            if (isLocalHost()) {
                tvMuteAll.setVisibility(View.VISIBLE);
            } else {
                tvMuteAll.setVisibility(View.GONE);
            }
            boolean muteAll = false;
            if (!isMeetingStateNull()) {
                muteAll = meetingData.getMeetingControl().getMuteForbidOpen();
            }
            tvMuteAll.setText(getString(muteAll ? R.string.meetingsdk_microphone_forbidden_all_user_cancel : R.string.meetingsdk_microphone_forbidden_all_user));
        }
    }

    /**
     * Returns early when control state is missing; this guard matters because setMeetingLock,
     * setMeetingShare and setApplySwitch dereference the control state without checking.
     */
    public void updateSwitchStatus() {
        LogUtil.d(TAG, "updateSwitchStatus");
        if (isMeetingStateNull()) {
            return;
        }
        setMenuVisible(getMeetingData().isLocalUserHoster());
        setMeetingLock();
        setMeetingShare();
        setMuteMicEnter(DataEngine.INSTANCE.getDataHelper().getMuteMicEnterStatus());
        setAllowRangeValue();
        setApplySwitch();
        updateJoinMeetingOpenCameraSwitch();
        setAiBotSwitch();
    }

    /**
     * 点击申请入会
     */
    private void showEnterApproval() {
        if (mMeetingEnterApprovalPanel != null && mMeetingEnterApprovalPanel.isShowIng()) {
            mMeetingEnterApprovalPanel.dismiss();
            mMeetingEnterApprovalPanel = null;
        }

        mMeetingEnterApprovalPanel = new MeetingEnterApprovalPanel();
        mMeetingEnterApprovalPanel.setMMeetingWSSCtrl(mMeetingWSSCtrl);
        mMeetingEnterApprovalPanel.setMEngine(mEngine);
        mMeetingEnterApprovalPanel.show(getParentFragmentManager(), "MeetingEnterApprovalPanel");

        // 重置入会申请提示数量
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            // Showing the panel counts as having seen the pending requests, so the VM tip count
            // goes back to 0.
            mEngine.getMeetingVM().updateEnterMeetingApplyCount(0);
        }
    }

    /**
     * Hidden when permissions are disabled or count is 0 or less; for count 3 the text is the
     * join-request string formatted with "3".
     */
    private void updateApplyCount(int count) {
        LogUtil.d(TAG, "updateApplyCount | isDisableMeetingRight = " + isDisableMeetingRight+"   count = "+count);
        if (isDisableMeetingRight) {
            return;
        }
        if (count <= 0) {
            enterApplyTv.setVisibility(View.GONE);
        } else {
            enterApplyTv.setVisibility(View.VISIBLE);
            enterApplyTv.setText(getString(R.string.meetingsdk_num_apply_join, StringConcatUtil.concat(count, "")));
        }
    }

    private void updateInviteBt(boolean isHost) {
        if (tvInviteView != null) {
            tvInviteView.setVisibility(isHost ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Dispatches on the switch id. Share and lock subtitles follow the new check at once, while
     * the switch value itself is re-set when the server's control event arrives.
     */
    @Override
    public void result(Boolean check, View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.share_permission_item_switch_view) {
            handleAllowShare();
            if (check) {
                svAllowShare.setSubTitle(R.string.meetingsdk_allow_share_sub_title_checked);
            } else {
                svAllowShare.setSubTitle(R.string.meetingsdk_allow_share_sub_title);
            }
            Log.i(TAG, "切換允許共享");
        } else if (id == R.id.lock_item_switch_view) {
            handleClickLock();
            if (check) {
                svLock.setSubTitle(R.string.meetingsdk_join_lock_sub_title_checked);
            } else {
                svLock.setSubTitle(R.string.meetingsdk_join_lock_sub_title);
            }
            Log.i(TAG, "切换允许加入会议");
        } else if (id == R.id.free_scroll_ppt_item_switch_view) {
            handleClickFreeScrollDoc(check);
            Log.i(TAG, "切换是否自由滚动ppt");
        } else if (id == R.id.apply_item_switch_view) {
            // The approval switch and range row share one request: setMeetingEnterAuth sends the
            // current range together with the switch state.
            setMeetingEnterAuth();
            Log.i(TAG, "切换是否开启入会审批");
        } else if (id == R.id.switch_open_camera_join_meeting) {
            LogUtil.i(TAG, "切换开启视频入会开关");
            onSwitchOpenCameraJoinMeeting(check);
        }
    }

    /**
     * 判断state是否清空
     */
    public boolean isMeetingStateNull() {
        return meetingData == null || meetingData.getMeetingControl() == null;
    }

    /**
     * 设置会议锁定权限
     */
    private void setMeetingLock() {
        boolean isLock = meetingData.getMeetingControl().getLocked();
        if (svLock != null) {
            svLock.setCheckedListener(null);
            svLock.setCheck(isLock);
            if (isLock) {
                svLock.setSubTitle(R.string.meetingsdk_join_lock_sub_title_checked);
            } else {
                svLock.setSubTitle(R.string.meetingsdk_join_lock_sub_title);
            }
            svLock.setCheckedListener(this);
        }
    }

    /**
     * 设置全员共享权限
     */
    private void setMeetingShare() {
        boolean isMeetingShare = meetingData.getMeetingControl().getAllowShare();
        if (svAllowShare != null) {
            svAllowShare.setCheckedListener(null);
            svAllowShare.setCheck(isMeetingShare);
            if (isMeetingShare) {
                svAllowShare.setSubTitle(R.string.meetingsdk_allow_share_sub_title_checked);
            } else {
                svAllowShare.setSubTitle(R.string.meetingsdk_allow_share_sub_title);
            }
            svAllowShare.setCheckedListener(this);
        }
    }

    /**
     * Marks the option whose id equals the status and shows its title. For status 2 the third
     * option is selected; an unknown status clears all selections and shows an empty label.
     */
    private void setMuteMicEnter(int isMuteMicEnter) {
        LogUtil.d(TAG, "setMuteMicEnter() called with: isMuteMicEnter = [" + isMuteMicEnter + "]");
        String allowRightStr = "";
        for (MeetingBookingSelectItemBean bean : muteMicroEnterDataList) {
            if (bean.id == isMuteMicEnter) {
                bean.isSelect = true;
                allowRightStr = bean.title;
            } else {
                bean.isSelect = false;
            }
        }
        if (mceMuteMicEnter != null) {
            mceMuteMicEnter.setRightStr(allowRightStr);
        }
    }



    /**
     * When there is no control state, it falls back to "same_company" if external joins are
     * restricted and "no_limit" otherwise.
     */
    private void setAllowRangeValue() {
        MeetingControlStateBus.MeetingControlState meetingControl = getMeetingData().getMeetingControl();
        String defaultAllowRange = DataEngine.INSTANCE.getDataHelper().isExternalMemberJoinRestricted() ? "same_company" : "no_limit";
        setAllowRangeValue(meetingControl != null ? meetingControl.getAllow_user_range() : defaultAllowRange);
    }

    /**
     * 设置入会权限
     *
     * @param value 为空时按 no_limit 处理
     */
    private void setAllowRangeValue(String value) {
        String allowRange;
        if (TextUtils.isEmpty(value)) {
            allowRange = "no_limit";
        } else {
            allowRange = value;
        }
        String allowRightStr = getString(R.string.meetingsdk_all_can_join);
        for (MeetingBookingSelectItemBean bean : rightDataList) {
            if (bean.ids.equals(allowRange)) {
                bean.isSelect = true;
                allowRightStr = bean.title;
            } else {
                bean.isSelect = false;
            }
        }
        if (mceRightItem != null) {
            mceRightItem.setRightStr(allowRightStr);
        }
    }

    /**
     * Syncs the approval switch from join_need_approve with its listener detached, for the same
     * reason as setMeetingLock.
     */
    private void setApplySwitch() {
        boolean isApply = meetingData.getMeetingControl().getJoin_need_approve();
        if (sApply != null) {
            sApply.setCheckedListener(null);
            sApply.setCheck(isApply);
            sApply.setSubTitle(getString(R.string.meetingsdk_join_need_host_approve));
            sApply.setCheckedListener(this);
        }
    }

    /**
     * 进入入会静音设置界面
     */
    private void showMuteMicEnterPage() {
        MeetingRightSelectPanel rightSelectPanel = new MeetingRightSelectPanel(muteMicroEnterDataList, (list) -> {
            MeetingBookingSelectItemBean selectedBean = null;
            for (MeetingBookingSelectItemBean bean : muteMicroEnterDataList) {
                if (bean.isSelect) {
                    selectedBean = bean;
                    break;
                }
            }
            if (selectedBean != null) {
                LogUtil.d(TAG, "onSwitchMuteMicEnter() called with: isOn = [" + selectedBean.id + "]");
                if (mceMuteMicEnter != null) {
                    mceMuteMicEnter.setRightStr(selectedBean.title);
                }
                int muteMicEnterStatus = DataEngine.INSTANCE.getDataHelper().getMuteMicEnterStatus();
                // 仅在状态变化时发送请求
                if (websocketApiHelper != null && muteMicEnterStatus != selectedBean.id) {
                    websocketApiHelper.requestJoinMuteMic(selectedBean.id, localUserId);
                }
            }
        },getString(R.string.meetingsdk_meeting_need_mute_audio_join));
        rightSelectPanel.show(getParentFragmentManager(), "MeetingMuteMicEnterPanel");
    }

    /**
     * 进入权限范围界面
     */
    private void showAllowRangePage() {
        MeetingRightSelectPanel rightSelectPanel = new MeetingRightSelectPanel(rightDataList, new MeetingBookingSelectListener() {
            @Override
            public void onSelect(List<MeetingBookingSelectItemBean> list) {
                String allowRightStr = getString(R.string.meetingsdk_meeting_detail_allow_all_join);
                for (MeetingBookingSelectItemBean bean : rightDataList) {
                    if (bean.isSelect) {
                        allowRightStr = bean.title;
                        break;
                    }
                }
                if (mceRightItem != null) {
                    mceRightItem.setRightStr(allowRightStr);
                }
                setMeetingEnterAuth();
            }
        });
        rightSelectPanel.show(getParentFragmentManager(), "MeetingRightSelectPanel");
    }

    /**
     * Reads the range from rightDataList and approval from the switch, so it always sends both
     * settings together.
     */
    private void setMeetingEnterAuth() {
        String allowRange = getCurAllowRange();
        boolean isJoinApprove = getCurIsJoinApprove();
        if (mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.setEnterAuth(allowRange, isJoinApprove, accessCode, localUserId);
        }
    }

    /**
     * Only a host with control state can toggle. Enabling is sent at once; disabling first needs
     * the user to confirm in a dialog, and is only sent if the dialog reports TRUE.
     */
    private void handleClickAiBotSwitch() {
        if (meetingData == null || meetingData.getMeetingControl() == null) {
            LogUtil.w(TAG, "忽略AI托管开关点击：页面或会议状态不可用");
            return;
        }
        if (!meetingData.isLocalUserHoster()) {
            LogUtil.w(TAG, "忽略AI托管开关点击：当前用户不是主持人");
            return;
        }
        boolean currentAllowAiBot = meetingData.getMeetingControl().getAllowAiBot();
        boolean targetAllowAiBot = !currentAllowAiBot;
        AgoraBoolLogger.logBoolean("主持人请求修改AI托管状态，目标状态=", TAG, targetAllowAiBot);
        if (!currentAllowAiBot) {
            sendAiBotSetting(true);
            return;
        }
        // The confirmation dialog needs a live activity; without one the disable request is
        // dropped.
        if (getActivity() == null || AppUtil.isDestroy(getActivity())) {
            LogUtil.w(TAG, "无法展示AI托管禁用确认弹窗：Activity不可用");
            return;
        }
        DialogUtil.showRedAlertDialogV2(
                getActivity(),
                getString(R.string.meetingsdk_ai_bot_disable_title),
                getString(R.string.meetingsdk_ai_bot_disable_content),
                getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel),
                getString(R.string.meetingsdk_ai_bot_disable_action),
                (result, data) -> {
                    if (Boolean.TRUE.equals(result)) {
                        sendAiBotSetting(false);
                    }
                }
        );
    }

    /**
     * No network or helper, a false return from setAiBotEnabled, or a runtime exception each lead
     * to the same failure toast; only the exception type name is logged.
     */
    private void sendAiBotSetting(boolean enabled) {
        if (!isNetConnected() || websocketApiHelper == null) {
            LogUtil.w(TAG, "AI托管设置发送失败：网络或WebSocket帮助类不可用，目标状态=" + enabled);
            showToast(getString(R.string.meetingsdk_ai_bot_setting_failed));
            return;
        }
        try {
            boolean sent = websocketApiHelper.setAiBotEnabled(enabled);
            if (!sent) {
                LogUtil.w(TAG, "AI托管设置未写入Socket，目标状态=" + enabled);
                showToast(getString(R.string.meetingsdk_ai_bot_setting_failed));
            }
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "AI托管设置发送异常，异常类型=" + e.getClass().getSimpleName());
            showToast(getString(R.string.meetingsdk_ai_bot_setting_failed));
        }
    }

    /**
     * The AI switch has no checked listener, so setCheck here needs no detaching; the value comes
     * from allowAiBot in the control state.
     */
    private void setAiBotSwitch() {
        if (svAiBot == null || meetingData == null || meetingData.getMeetingControl() == null) {
            LogUtil.w(TAG, "刷新AI托管开关失败：会议状态或控件为空");
            return;
        }
        svAiBot.setCheck(meetingData.getMeetingControl().getAllowAiBot());
    }

    /**
     * Returns the ids of the first selected option, or "no_limit" when the list is empty or
     * nothing is selected.
     */
    private String getCurAllowRange() {
        if (rightDataList == null || rightDataList.size() == 0) {
            return "no_limit";
        }
        for (MeetingBookingSelectItemBean bean : rightDataList) {
            if (bean.isSelect) {
                return bean.ids;
            }
        }
        return "no_limit";
    }

    /**
     * A missing approval switch is sent as approval not required.
     */
    private boolean getCurIsJoinApprove() {
        if (sApply != null) {
            return sApply.isSwitchOn();
        }
        return false;
    }


    /**
     * MenuActionHelper reports back through the callback, and its result decides the switch state
     * shown.
     */
    private void onSwitchOpenCameraJoinMeeting(boolean isOpen) {
        if (menuActionHelper != null) {
            menuActionHelper.onSwitchOpenCameraJoinMeeting(isOpen, (result, data) ->{
                setOpenCameraItemCheck(result);
            });
        }
    }

    /**
     * With no control state the switch is left unchanged.
     */
    private void updateJoinMeetingOpenCameraSwitch() {
        MeetingControlStateBus.MeetingControlState meetingControl = getMeetingData().getMeetingControl();
        if (meetingControl != null) {
            boolean isOpenCamera = meetingControl.getNeed_open_video();
            DebugLog.logDebug("updateJoinMeetingOpenCameraSwitch() called with: isOpen = [", isOpenCamera, "]", TAG);
            setOpenCameraItemCheck(isOpenCamera);
        }
    }

    /**
     * The check is set with the listener detached so result() does not fire again. The subtitle is
     * formatted with the meeting's max push stream count as a string, for example 6 becomes "6".
     */
    private void setOpenCameraItemCheck(boolean isOpen) {
        if (isvOpenCamera != null) {
            isvOpenCamera.setCheckedListener(null);
            isvOpenCamera.setCheck(isOpen);
            isvOpenCamera.setCheckedListener(this);
            if (getMeetingData() != null) {
                String maxPushStreamCount = getMeetingData().getMaxPushStreamCount() + "";
                String subTitle = getString(R.string.meetingsdk_open_camera_join_meeting_subtitle, maxPushStreamCount);
                isvOpenCamera.setSubTitle(subTitle);
            }
        }
    }


}
