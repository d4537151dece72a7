/*
 * Shows the meeting's member list and, for hosts, a second tab of pending requests to enter the
 * meeting, inside an animated panel. Data comes in from view-lifecycle observers on DataEngine's
 * data helper and from the shared VPUserViewModel member callbacks. RTC volume reports and
 * EventBus events also feed it. The fragment pushes these into UserListAdapter and
 * UserApplyListAdapter and updates tab labels, red dots and the title count. Row and menu actions
 * are sent to MenuActionHelper, to IMeetingWSSCtrl, or straight over the websocket as commands.
 * Setup must go constructor, onCreate, onCreateView, then onViewCreated; curListType holds the
 * visible tab and decides which overflow menu and red dot apply.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist;

import app.log.BooleanLogger;

import app.meeting.websocket.MeetingWebsocketApi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioVolumeInfo;
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.ResponseBean;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestIdCommonCommand;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingbase.bean.websocket.MeetingUserIdBean;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingbase.common.base.layoutManager.TryCatchLinearLayoutManager;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.InputUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.RomUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.bean.eventbus.CloseDialog;
import cn.norvavio.yun.meetingsdk.bean.eventbus.SwitchPageBean;
import cn.norvavio.yun.meetingsdk.bean.user.SpeakApplyUser;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingsdk.ui.activity.DebugLog;
import cn.norvavio.yun.meetingsdk.ui.dialog.SharePanelLandPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.MenuCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MenuActionHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.adapter.UserApplyListAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.adapter.UserListAdapter;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.tool.UserListPopMenuTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.MeetingUserUpdateCallBlack;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview.ToastStatusTip;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewmodel.VPUserViewModel;
import cn.norvavio.yun.meetingsdk.ui.presenter.PutNickNameModel;
import cn.norvavio.yun.meetingsdk.ui.presenter.PutNickNamePresenter;
import cn.norvavio.yun.meetingsdk.widget.TitleView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the member-update callback, row-action listener, RTC callback holder, rename view and
 * back-press handler all at once. Each incoming callback ends in an adapter refresh or a forwarded
 * action.
 */
public class UserListFragment extends BaseAnimFragment implements MeetingUserUpdateCallBlack,
        View.OnClickListener, IMeetingRtcCtrlCallBack, MenuCallback, BaseActivityWithFragments.BackPressListener,
        PutNickNameModel.PutNickNameView, UserListAdapter.OptClickListener {

    private static final String TAG = "UserListFragment";
    private IMeetingRtcCtrl meetingRtcCtrl;
    private LinearLayout llMenu;
    private LinearLayout llInvite;
    private TextView tvMuteAll;
    private RecyclerView rvUserList;
    private String meetingUA;
    private LinearLayout lLTopWarning;
    private TextView tvTopWarningContent;
    private RecyclerView rvApplyList;
    /**
     * ENTER_APPLY_LIST and USER_LIST are the only values curListType and defListType take here.
     * SwitchPageBean.type is also matched against them.
     */
    public static final int ENTER_APPLY_LIST = 1;
    public static final int USER_LIST = 0;
    private LinearLayout switchLL;
    private RelativeLayout applyRL;
    private RelativeLayout rlTitle;
    private ImageView applyOptIv;
    private RelativeLayout inApplyRL;
    private TextView inApplyTv;
    private View vRedPot;
    private IMeetingEngine engine;
    private RelativeLayout inMeetingRL;
    private TextView inMeetingTv;
    private LinearLayout applyListTips;
    private ImageView ivSpeakApplyOpt;
    private VPUserViewModel userUpdateViewModel;
    /**
     * Bound to the main looper. onDestroy removes every pending callback and then drops the
     * reference.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private View vNetConnectStatus;
    private IMeetingWSSCtrl meetingWSSCtrl;
    private TitleView tvTitleView;
    private MenuActionHelper menuActionHelper;
    private UserListAdapter userListAdapter;
    private UserApplyListAdapter userApplyAdapter;
    private ToastStatusTip netStatusTip;
    private SharePanelLandPopupWindow mSharePanelPopupWindow;
    /**
     * Copied from the meeting data in the constructor and handed to MenuActionHelper in
     * onViewCreated.
     */
    private String accessCode;

    // nickname view
    private View vsNickNameSet;
    private EditText etNickName;
    private TextView tvNickNameError;
    private ImageView ivNickNameViewBack;
    private Button btSubmit;
    /**
     * The local user's name captured when the rename panel opens. On submit it is compared with
     * the typed text so an unchanged name skips the server call. It is also what putSuccess
     * receives on a rename result event.
     */
    private String originNickName = "";
    private View rootView;
    /**
     * Tab currently shown. Written only by onClickListSwitch and read by the overflow buttons and
     * the apply-count observers.
     */
    private int curListType = USER_LIST;
    /**
     * Tab selected once in onViewCreated. Later switches come from the tab labels, SwitchPageBean
     * events or a host change.
     */
    private int defListType = USER_LIST;
    /**
     * Host flag cached at view creation. refreshBodyViewByHostIfNeed compares the live value
     * against it so the tab bar is rebuilt only when host status actually flips.
     */
    private boolean isCurHost = false;
    /**
     * At most one overflow popup is kept. Any open one is dismissed before a new one replaces it.
     */
    private UserListPopMenuTool userListOptDialog;
    private View vSpeakApplyRedPot;
    /**
     * Read from SDK config at construction. setDisableMeetingRight only reaches the tab bar if
     * called before onCreateView or before a later host change re-evaluates it.
     */
    private boolean isDisableMeetingRight = SDKConfigManager.getInstance().isDisableMeetingPermission();
    /**
     * Must be set through setNeedTitle before onCreateView, because initViews reads it only once.
     */
    private boolean needTitle = true;

    /**
     * Opens the panel on the member tab.
     */
    @SuppressLint("ValidFragment")
    public UserListFragment(IMeetingEngine engine) {
        this(engine, USER_LIST);
    }

    /**
     * With a null engine the RTC and websocket controllers stay null. getMeetingData then returns
     * a newly created MeetingData, so accessCode is read from that object.
     */
    @SuppressLint("ValidFragment")
    public UserListFragment(IMeetingEngine engine, int defListType) {
        this.engine = engine;
        this.defListType = defListType;
        if (engine != null) {
            this.meetingRtcCtrl = engine.getRtcCtrl();
            this.meetingWSSCtrl = engine.getWebSocketCtrl();
        }
        if (getMeetingData() != null) {
            this.accessCode = getMeetingData().accessCode;
        }
    }

    /**
     * Leaves engine null. The view model is then never created, and every getMeetingData call
     * builds a new MeetingData.
     */
    public UserListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (engine != null && engine.getMainView() instanceof Fragment) {
            Fragment fragment = (Fragment) engine.getMainView();
            userUpdateViewModel = new ViewModelProvider(fragment, new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new VPUserViewModel(engine);
                }
            }).get(VPUserViewModel.class);
            userUpdateViewModel.registerUserUpdateCallBlack(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_userlist_panel, null);
        }
        if (view != null) {
            initViews(view);
            initGestureView();
            updateButtonStatus();
        }
        return view;
    }

    /**
     * Only when the base class wants animation: the title bar becomes the drag handle and rootView
     * serves as both the animated panel and the root.
     */
    private void initGestureView() {
        if (isNeedAnimation()) {
            setGestureView(rlTitle);
            setAnimPanel(rootView);
            setRootView(rootView);
        } else {
            Log.d(TAG, "no animation");
        }
    }

    /**
     * Binds every view and wires click handlers. rootView must be found before findNetStatusView
     * runs at the end, because ToastStatusTip is built on it.
     */
    private void initViews(View view) {
        BooleanLogAppender.appendAndLog(new StringBuilder("initViews isDisableRight = "), isDisableMeetingRight, TAG);
        if (view == null) {
            return;
        }
        //find ctrls
        rlTitle = view.findViewById(MeetingSdkResources.id.top_title_layout);
        llMenu = view.findViewById(MeetingSdkResources.id.bottom_menu_layout);
        llInvite = view.findViewById(MeetingSdkResources.id.invite_layout);
        tvMuteAll = view.findViewById(MeetingSdkResources.id.mute_text_view);
        rvUserList = view.findViewById(MeetingSdkResources.id.user_list_recycle_view);
        rvApplyList = view.findViewById(MeetingSdkResources.id.apply_list_recycle_view);
        rootView = view.findViewById(MeetingSdkResources.id.root_frame_layout);

        //set listener for ctrls
        llInvite.setOnClickListener(this);
        tvMuteAll.setOnClickListener(this);

        tvTitleView = view.findViewById(MeetingSdkResources.id.tv_title_view);
        // Pressing back in the title hides the whole panel through hide(), which also notifies the
        // engine.
        tvTitleView.setBackListener(v -> hide());
        // The title is removed only when setNeedTitle(false) was called before the view existed.
        if (tvTitleView != null && !needTitle) {
            tvTitleView.setVisibility(View.GONE);
        }

        lLTopWarning = view.findViewById(MeetingSdkResources.id.layout_user_limit_warning);
        tvTopWarningContent = view.findViewById(MeetingSdkResources.id.tv_top_warning_content);
        tvTopWarningContent.setText(getStringWrap(MeetingSdkResources.string.meetingsdk_user_limit_count_top_tips));

        inMeetingTv = view.findViewById(MeetingSdkResources.id.tv_meeting_in);
        // The two tab labels switch tabs. Switching also clears the red dot belonging to the tab
        // being opened.
        inMeetingTv.setOnClickListener(v -> {
            onClickListSwitch(USER_LIST);
        });
        inApplyTv = view.findViewById(MeetingSdkResources.id.tv_apply);
        inApplyTv.setOnClickListener(v -> {
            onClickListSwitch(ENTER_APPLY_LIST);
        });
        applyRL = view.findViewById(MeetingSdkResources.id.rl_apply);
        inMeetingRL = view.findViewById(MeetingSdkResources.id.rl_in_meeting);
        inApplyRL = view.findViewById(MeetingSdkResources.id.rl_in_apply);
        applyListTips = view.findViewById(MeetingSdkResources.id.ll_def_tips);
        switchLL = view.findViewById(MeetingSdkResources.id.ll_list_switch);
        // Initial snapshot compared later by refreshBodyViewByHostIfNeed.
        isCurHost = getMeetingData().isHost();
        // The tab bar appears only for a host when meeting permissions are not disabled. Otherwise
        // only the member list is reachable, and handleSwitchPage ignores page requests.
        if (switchLL != null) {
            if (!isDisableMeetingRight && isCurHost)
                switchLL.setVisibility(View.VISIBLE);
            else
                switchLL.setVisibility(View.GONE);
        }
        vSpeakApplyRedPot = view.findViewById(MeetingSdkResources.id.speak_apply_red_pot);
        ivSpeakApplyOpt = view.findViewById(MeetingSdkResources.id.iv_speak_apply_more);
        // Both overflow buttons start hidden; onClickListSwitch shows the one matching the tab.
        ivSpeakApplyOpt.setVisibility(View.GONE);
        // Speak-request overflow, active only on the member tab. Menu id 1 rejects all speak
        // requests and id 2 approves them; any other id does nothing.
        ivSpeakApplyOpt.setOnClickListener(v -> {
            if (curListType == USER_LIST) {
                // Closing the old popup first keeps a single popup on screen.
                if (userListOptDialog != null && userListOptDialog.isShowing()) {
                    userListOptDialog.dismiss();
                }
                userListOptDialog = new UserListPopMenuTool(getActivity());
                List<MenuBean> menuItems = new ArrayList<>();
                menuItems.add(new MenuBean(1, getStringByRsId(MeetingSdkResources.string.meetingsdk_ignore_all), "1"));
                menuItems.add(new MenuBean(2, getStringByRsId(MeetingSdkResources.string.meetingsdk_all_allowed), "2"));
                userListOptDialog.setDataList(menuItems)
                        .setClickCallback((bean, popMenu) -> {
                            if (bean == null) {
                                return;
                            }
                            if (bean.id == 1) {
                                speakApplyAllBatchOpt(false);
                            } else if (bean.id == 2) {
                                speakApplyAllBatchOpt(true);
                            }
                        })
                        .createUserPopMenu()
                        .showPopUpMenu(ivSpeakApplyOpt, !MeetingSDKApp.getInstance().isPad() && AppUtil.isLand(userListOptDialog.getActivity()));
            }
        });

        vRedPot = view.findViewById(MeetingSdkResources.id.red_pot);
        applyOptIv = view.findViewById(MeetingSdkResources.id.iv_apply_more);
        applyOptIv.setVisibility(View.GONE);
        // Enter-request overflow, active only on the apply tab. Id 1 refuses every pending request
        // and any other non-null item approves all of them.
        applyOptIv.setOnClickListener(v -> {
            if (curListType == ENTER_APPLY_LIST) {
                if (userListOptDialog != null && userListOptDialog.isShowing()) {
                    userListOptDialog.dismiss();
                }
                userListOptDialog = new UserListPopMenuTool(getActivity());
                List<MenuBean> menuItems = new ArrayList<>();
                menuItems.add(new MenuBean(1, getStringByRsId(MeetingSdkResources.string.meetingsdk_all_reject), "1"));
                menuItems.add(new MenuBean(2, getStringByRsId(MeetingSdkResources.string.meetingsdk_all_ok), "2"));
                userListOptDialog.setDataList(menuItems)
                        .setClickCallback((bean, popMenu) -> {
                            if (bean == null) {
                                return;
                            }
                            if (bean.id == 1) {
                                handlerClickAllRefuse();
                            } else {
                                handlerClickAllApply();
                            }
                        })
                        .createUserPopMenu()
                        .showPopUpMenu(applyOptIv, !MeetingSDKApp.getInstance().isPad() && AppUtil.isLand(userListOptDialog.getActivity()));
            }
        });

        // On a connectivity change the banner toggles and the adapter's network flag is updated.
        // Every row then repaints and the title count refreshes; the adapter steps are skipped if
        // initList has not run yet.
        setNetConnectChangeListener(new NetWorkStateReceiver.NetStateCallback() {
            @Override
            public void onReceive(boolean isConnect) {
                setNetStatusTip(isConnect);
                if (userListAdapter != null) {
                    userListAdapter.setNetConnected(isConnect);
                    userListAdapter.notifyAllUpdate();
                    userCountTips();
                }
                if (menuActionHelper != null) {
                    menuActionHelper.setNetConnected(isConnect);
                }
            }
        });

        // Four-curved-screen devices get a 10dp bottom margin on the bottom menu.
        if (RomUtils.isFourCurvedScreen()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMenu.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, Dp2Px.convert(getActivity(), 10.0F));
            llMenu.setLayoutParams(layoutParams);
        }

        initRenameView(view);
        findNetStatusView(view);
    }

    /**
     * Binds the rename panel. The submit button is looked up inside the panel itself rather than
     * the whole view.
     */
    private void initRenameView(View view) {
        if (view == null) {
            return;
        }
        vsNickNameSet = view.findViewById(MeetingSdkResources.id.nickname_constraint_layout);
        tvNickNameError = view.findViewById(MeetingSdkResources.id.nickname_error);
        ivNickNameViewBack = view.findViewById(MeetingSdkResources.id.nickname_put_back_iv);
        ivNickNameViewBack.setOnClickListener(this);
        etNickName = view.findViewById(MeetingSdkResources.id.nickname_input);
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates the trimmed text on every keystroke. If the presenter returns an error
                // text that CommonUtil treats as valid, it is shown in red. Otherwise the hint
                // text is restored in title color but left invisible.
                if (tvNickNameError == null) {
                    return;
                }
                String errTips = PutNickNamePresenter.checkNickNameLegal(s.toString().trim());
                if (CommonUtil.isStrValid(errTips)) {
                    tvNickNameError.setVisibility(View.VISIBLE);
                    tvNickNameError.setText(errTips);
                    tvNickNameError.setTextColor(getResources().getColor(MeetingSdkResources.color.meetingsdk_over_meeting_red));
                } else {
                    tvNickNameError.setVisibility(View.INVISIBLE);
                    tvNickNameError.setText(getString(MeetingSdkResources.string.meetingsdk_nickname_tip_hint));
                    tvNickNameError.setTextColor(getResources().getColor(MeetingSdkResources.color.meetingsdk_title_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btSubmit = vsNickNameSet.findViewById(MeetingSdkResources.id.submit_area);
        btSubmit.setOnClickListener(this);

    }

    /**
     * The speak-request list replaces the adapter's raise-hand entries. A change in the local
     * speak-request status repaints only the local row.
     */
    private void observeRaiseHand() {
        DataEngine engine = DataEngine.INSTANCE;
        engine.getDataHelper().observerMeetingApplySpeakList(getViewLifecycleOwner(), userRaiseHandResp -> {
            if (userRaiseHandResp == null || userRaiseHandResp.getData() == null) {
                return;
            }
            ApplySpeakListBus.Data data = userRaiseHandResp.getData();
            if (userListAdapter != null) {
                userListAdapter.refreshSpeakApplyList(data.getList());
            }
        });
        engine.getDataHelper().observerLocalApplySpeakStatus(getViewLifecycleOwner(), userRaiseHandResp -> {
            updateLocalUser();
        });
    }

    /**
     * Must run after initList because the callbacks write into both adapters. The RTC callback
     * registered here is removed in onDestroy. Every observer is bound to the view lifecycle
     * owner, so they stop when the view is destroyed.
     */
    private void addDataObserve() {
        if (engine != null) {
            engine.registerRtcCallBack(this);
        }

        // This local variable shadows the engine field from here on, so the field is reached below
        // through this.engine.
        DataEngine engine = DataEngine.INSTANCE;
        // A meeting info update refreshes the mute label and asks the server for a fresh apply
        // list. It also re-checks whether host status changed.
        engine.getDataHelper().observeMeetingInfo(getViewLifecycleOwner(), updateMeetingInfoBeanResp -> {
            updateButtonStatus();
            refreshMeetingApplyData();
            refreshBodyViewByMeetingInfo();
        });

        engine.getDataHelper().observeMeetingControl(getViewLifecycleOwner(), updateControlStateBeanResp -> {
            updateButtonStatus();
        });

        // Only the "host.change" event acts; every other host event is ignored.
        engine.getDataHelper().observeHost(getViewLifecycleOwner(), meetingHostBeanResp -> {
            if (meetingHostBeanResp == null) return;
            if (TextUtils.equals("host.change", meetingHostBeanResp.getEvent())) {
                updateButtonStatus();
                refreshBodyViewByHostIfNeed();
            }
        });

        // The adapter receives the list even when it is null. A null or empty list shows the tips
        // view instead of the list. The pending label gets a count suffix only when total is
        // positive: total 3 gives the pending text followed by "(3)", and 0 gives the bare text.
        engine.getDataHelper().observerMeetingApplyList(getViewLifecycleOwner(), meetingApplyListBusResp -> {
            List<MeetingApplyListBus.Data.ListDTO> dataList = null;
            if (meetingApplyListBusResp != null && meetingApplyListBusResp.getData() != null) {
                dataList = meetingApplyListBusResp.getData().getList();
            }
            if (userApplyAdapter != null) {
                userApplyAdapter.setDataList(dataList);
            }
            if (dataList == null || dataList.size() == 0) {
                if (rvApplyList != null) {
                    rvApplyList.setVisibility(View.GONE);
                }
                if (applyListTips != null) {
                    applyListTips.setVisibility(View.VISIBLE);
                }
            } else {
                if (rvApplyList != null) {
                    rvApplyList.setVisibility(View.VISIBLE);
                }
                if (applyListTips != null) {
                    applyListTips.setVisibility(View.GONE);
                }
            }
            int total = 0;
            if (meetingApplyListBusResp != null && meetingApplyListBusResp.getData() != null) {
                total = meetingApplyListBusResp.getData().getTotal();
            }
            if (inApplyTv != null) {
                if (total > 0) {
                    inApplyTv.setText(getStringWrap(MeetingSdkResources.string.meetingsdk_pending) + "(" + total + ")");
                } else {
                    inApplyTv.setText(getStringWrap(MeetingSdkResources.string.meetingsdk_pending));
                }
            }
        });
        // A positive enter-request count lights the dot only while the member tab is shown, since
        // the apply tab would already display the requests; zero hides it on either tab. While
        // resumed on the apply tab the count is reset to 0 because the user is already looking at
        // the requests.
        if (this.engine != null && this.engine.getMeetingVM() != null) {
            this.engine.getMeetingVM().observeEnterMeetingApplyCount(getViewLifecycleOwner(), next -> {
                if (next > 0) {
                    if (curListType == USER_LIST) {
                        if (vRedPot != null) {
                            vRedPot.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (vRedPot != null) {
                        vRedPot.setVisibility(View.GONE);
                    }
                }
                if (isResumed()) {
                    if (curListType == ENTER_APPLY_LIST) {
                        this.engine.setApplyTips(0);
                    }
                }
            });
            // The speak-request count works the other way round: the dot lights only on the apply
            // tab. While resumed on the member tab, where speak requests show as rows, the unread
            // count is reset to 0.
            this.engine.getMeetingVM().observeSpeakApplyCount(getViewLifecycleOwner(), next -> {
                if (next > 0) {
                    if (curListType == ENTER_APPLY_LIST) {
                        if (vSpeakApplyRedPot != null) {
                            vSpeakApplyRedPot.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (vSpeakApplyRedPot != null) {
                        vSpeakApplyRedPot.setVisibility(View.GONE);
                    }
                }
                if (isResumed()) {
                    if (curListType == USER_LIST) {
                        this.engine.setSpeakApplyTips(0);
                    }
                }
            });
        }

        // This observer and the six below all discard null updates. Each valid update repaints
        // only the local user's row, because these statuses describe the local device.
        engine.getDataHelper().observeAudioStatus(getViewLifecycleOwner(), audioStatusChangedDTO -> {
            if (audioStatusChangedDTO == null) {
                LogUtil.d(TAG, "audio status refresh status is null");
                return;
            }
            updateLocalUser();
        });

        engine.getDataHelper().observeMicroStatus(getViewLifecycleOwner(), audioStatusDTOAudioStatusBeanResp -> {
            if (audioStatusDTOAudioStatusBeanResp == null) {
                LogUtil.d(TAG, "mic status refresh status is null");
                return;
            }
            updateLocalUser();
        });

        engine.getDataHelper().observeSpeakerStatus(getViewLifecycleOwner(), audioStatusDTOAudioStatusBeanResp -> {
            if (audioStatusDTOAudioStatusBeanResp == null) {
                LogUtil.d(TAG, "speaker status refresh status is null");
                return;
            }
            updateLocalUser();
        });

        engine.getDataHelper().observeCameraStatus(getViewLifecycleOwner(), audioStatusDTOAudioStatusBeanResp -> {
            if (audioStatusDTOAudioStatusBeanResp == null) {
                LogUtil.d(TAG, "mic status refresh status is null");
                return;
            }
            updateLocalUser();
        });

        engine.getDataHelper().observeAudioRoute(getViewLifecycleOwner(), audioStatusDTOAudioStatusBeanResp -> {
            if (audioStatusDTOAudioStatusBeanResp == null) {
                LogUtil.d(TAG, "AudioRoute refresh is null");
                return;
            }
            updateLocalUser();
        });

        engine.getDataHelper().observeAudioUser(getViewLifecycleOwner(), bean -> {
            if (bean == null) {
                LogUtil.d(TAG, "AudioUser refresh is null");
                return;
            }
            updateLocalUser();
        });

        engine.getDataHelper().observeCameraUser(getViewLifecycleOwner(), bean -> {
            if (bean == null) {
                LogUtil.d(TAG, "CameraUser refresh is null");
                return;
            }
            updateLocalUser();
        });

        observeRaiseHand();

        // A change to the rename permission repaints every row.
        engine.getDataHelper().observerAllowRename(getViewLifecycleOwner(), bean -> {
            LogUtil.d(TAG, "observerAllowRename | " + bean);
            refreshListSortWith();
        });
    }

    /**
     * Only forwarded when an engine exists.
     */
    private void onClickShare(String shareUrl) {
        if (engine != null) {
            engine.onClickShare(shareUrl);
        }
    }

    private void onClickCopyAccessCode() {
        if (engine != null) {
            engine.onClickCopyAccessCode();
        }
    }

    /**
     * Builds both adapters and fills their initial state from cached data. Item animators are
     * turned off so full repaints do not animate. onViewCreated calls this before
     * onClickListSwitch, which may then clear one of the red dots set here. Calling it again
     * replaces both adapters.
     */
    public void initList() {
        if (rvUserList != null && getActivity() != null) {
            rvUserList.setLayoutManager(new TryCatchLinearLayoutManager(getActivity()));
            userListAdapter = new UserListAdapter(getMeetingData(), getActivity(), this, this);
            rvUserList.setAdapter(userListAdapter);
            rvUserList.setItemAnimator(null);
            rvUserList.setVisibility(View.VISIBLE);
            userListAdapter.notifyAllUpdate();
        }
        if (inMeetingTv != null) {
            // In-meeting tab label, for example the localized "in meeting" text followed by
            // "(12)".
            int count = getMeetingData().getCombineUserNums();
            inMeetingTv.setText(getStringWrap(MeetingSdkResources.string.meetingsdk_in_meeting) + "(" + count + ")");
        }

        FragmentActivity activity = getActivity();
        // Shadows the engine field for the rest of the method.
        DataEngine engine = DataEngine.INSTANCE;
        List<MeetingApplyListBus.Data.ListDTO> dataList = engine.getDataHelper().getMeetingApplyList();
        if (rvApplyList != null && activity != null) {
            rvApplyList.setLayoutManager(new TryCatchLinearLayoutManager(activity));
            userApplyAdapter = new UserApplyListAdapter(activity, this);
            rvApplyList.setAdapter(userApplyAdapter);
            rvApplyList.setItemAnimator(null);
            // Starts hidden; the empty-list check just below decides the real visibility.
            rvApplyList.setVisibility(View.GONE);
            userApplyAdapter.setDataList(dataList);
        }
        if (dataList == null || dataList.size() == 0) {
            if (rvApplyList != null) {
                rvApplyList.setVisibility(View.GONE);
            }
            if (applyListTips != null) {
                applyListTips.setVisibility(View.VISIBLE);
            }
        } else {
            if (rvApplyList != null) {
                rvApplyList.setVisibility(View.VISIBLE);
            }
            if (applyListTips != null) {
                applyListTips.setVisibility(View.GONE);
            }
        }
        // Uses the data helper's count rather than the list size, so the label can differ from the
        // rows shown.
        if (engine.getDataHelper().getMeetingApplyCount() > 0) {
            if (inApplyTv != null) {
                inApplyTv.setText(getStringWrap(MeetingSdkResources.string.meetingsdk_pending) + "(" + engine.getDataHelper().getMeetingApplyCount() + ")");
            }
        } else {
            if (inApplyTv != null) {
                inApplyTv.setText(getStringWrap(MeetingSdkResources.string.meetingsdk_pending));
            }
        }
        // The red dots start from the view model's unread counters.
        if (this.engine != null && this.engine.getMeetingVM() != null) {
            int applyCount = this.engine.getMeetingVM().getEnterMeetingApplyTipsCount();
            if (vRedPot != null) {
                vRedPot.setVisibility(applyCount > 0 ? View.VISIBLE : View.GONE);
            }
            int speakApply = this.engine.getMeetingVM().getSpeakApplyNotReadNum();
            if (vSpeakApplyRedPot != null) {
                vSpeakApplyRedPot.setVisibility(speakApply > 0 ? View.VISIBLE : View.GONE);
            }
        }
        userCountTips();
    }

    /**
     * Needs rootView, which initViews assigns before calling this.
     */
    private void findNetStatusView(View view) {
        netStatusTip = new ToastStatusTip(rootView);
        netStatusTip.initViews();
        vNetConnectStatus = view.findViewById(MeetingSdkResources.id.net_connect_status_view);
    }

    /**
     * Reports unlocked when meeting control data is missing.
     */
    public boolean isLocked() {
        if (getMeetingData() != null && getMeetingData().getMeetingControl() != null) {
            return getMeetingData().getMeetingControl().getLocked();
        }
        return false;
    }

    public boolean isHost() {
        return getMeetingData() != null && getMeetingData().isHost();
    }

    public boolean isSpeaker() {
        return getMeetingData() != null && getMeetingData().isSpeaker();
    }

    /**
     * Number of pending enter requests, as held by the data helper.
     */
    private int getMeetingApplyCount() {
        return DataEngine.INSTANCE.getDataHelper().getMeetingApplyCount();
    }

    /**
     * Size of the combined user list in the data helper; used only for the capacity check in
     * handlerClickAllApply.
     */
    private int getInMeetingCount() {
        return DataEngine.INSTANCE.getDataHelper().getComUserListSize();
    }

    /**
     * Falls back to 300 when the simple meeting info is absent.
     */
    private int getMeetingMaxCount() {
        return getMeetingData().getMeetingInfoSimp() == null ? 300 :
                getMeetingData().getMeetingInfoSimp().getMaxUserCountLimit();
    }

    /**
     * Does nothing until meeting control data is present. The mute-all entry is visible only to
     * the host. Its label reads as cancel-forbid while the muteForbidOpen flag is set, and as
     * forbid-all otherwise.
     */
    public void updateButtonStatus() {
        if (getMeetingData() == null || getMeetingData().getMeetingControl() == null) {
            return;
        }
        if (tvMuteAll != null) {
            if (isHost()) {
                tvMuteAll.setVisibility(View.VISIBLE);
            } else {
                tvMuteAll.setVisibility(View.GONE);
            }
            boolean isMuteForbidOpen = getMeetingData().getMeetingControl().getMuteForbidOpen();
            String text = getStringWrap(isMuteForbidOpen ?
                    MeetingSdkResources.string.meetingsdk_microphone_forbidden_all_user_cancel :
                    MeetingSdkResources.string.meetingsdk_microphone_forbidden_all_user);
            tvMuteAll.setText(text);
        }
    }

    @Override
    public void showUserForBigScreen(MeetingUserBase user) {
        if (user == null) {
            return;
        }
        DataEngine instance = DataEngine.INSTANCE;
        CombUser combUser = instance.getDataHelper().getCombUser(user.getCombUserUniqueKey());
        engine.showContentForScreen(combUser, getContext());
    }

    @Override
    public void callAll(List<MeetingUserBase> user) {
        LogUtil.d(TAG, "callAll call");
        if (user == null || user.isEmpty()) {
            return;
        }
        if (this.engine == null || this.engine.getWebsocketApiHepler() == null) {
            return;
        }
        LogUtil.d(TAG, "callAll user = " + user);
        this.engine.getWebsocketApiHepler().requestInviteUsers(user);
    }

    @Override
    public void cancelAll(List<MeetingUserBase> user) {
        LogUtil.d(TAG, "cancelAll call");
        if (user == null || user.isEmpty()) {
            return;
        }
        if (this.engine == null || this.engine.getWebsocketApiHepler() == null) {
            return;
        }
        LogUtil.d(TAG, "cancelAll users = " + user);
        int size = user.size();
        String[] uidArr = new String[size];
        for (int i = 0; i < user.size(); i++) {
            uidArr[i] = user.get(i).getUniqueId();
        }
        MeetingWebsocketApi websocketApi = this.engine.getWebsocketApiHepler();
        if (size == 0) {
            LogUtil.d("WebsocketApiHelper", "cancel invite user error params");
        } else {
            RequestCommonCommand command = new RequestCommonCommand<>();
            HashMap<String, Object> map = new HashMap<>();
            command.args = map;
            command.command = "user.invite.cancel";
            map.put("user_unique_ids", uidArr);
            websocketApi.sendCommand(command);
        }
    }

    @Override
    public boolean checkConnected() {
        return isNetConnected();
    }

    @Override
    public void handleClickRTC(CombUser combUser) {
        if (menuActionHelper != null) {
            menuActionHelper.handleClickRTC(combUser);
        }
    }

    @Override
    public void handleClickAudio(CombUser combUser) {
        if (menuActionHelper != null) {
            menuActionHelper.handleClickAudio(combUser);
        }
    }

    @Override
    public void clickNickName(MeetingUserBase user) {
        if (user != null && getMeetingData().isLocalUser(user.getCombUserUniqueKey())) {
            originNickName = user.getName();
            setNickNameSetViewVisible();
        } else {
            showToast(getString(MeetingSdkResources.string.meetingsdk_cannot_change_others));
        }
    }

    @Override
    public void handleClickShare(NotifyCallback<Boolean> callback) {
        if (this.engine != null && this.engine.getMainView() != null) {
            this.engine.getMainView().onClickInviteShare();
        }
    }

    @Override
    public void handleClickHelper() {

    }

    @Override
    public void handleClickMute() {
        if (menuActionHelper != null) {
            menuActionHelper.handleClickMute();
        }
    }

    @Override
    public void handleClickLock() {
        if (menuActionHelper != null) {
            menuActionHelper.handleClickLock();
        }
    }

    /**
     * Stores the new tab first, because the count observers read curListType. Any value other than
     * USER_LIST shows the apply side. The selected tab gets the highlight background and the
     * matching overflow button. Opening a tab zeroes the unread count it covers: type 1 hides the
     * member list and sets the enter-request count to 0. Type 0 sets the speak-request unread
     * count to 0. getContext must be non-null, so the fragment has to be attached.
     */
    private void onClickListSwitch(int type) {
        LogUtil.d(TAG, "onClickListSwitch() called with: type = [" + type + "]");
        curListType = type;
        if (curListType == USER_LIST) {
            if (rvUserList != null) {
                rvUserList.setVisibility(View.VISIBLE);
            }
            if (applyRL != null) {
                applyRL.setVisibility(View.GONE);
            }
            if (inMeetingRL != null) {
                inMeetingRL.setBackground(getContext().getDrawable(MeetingSdkResources.drawable.meetingbase_permission_dialog_bg));
            }
            if (inApplyRL != null) {
                inApplyRL.setBackground(null);
            }
            if (applyOptIv != null) {
                applyOptIv.setVisibility(View.GONE);
            }
            if (ivSpeakApplyOpt != null) {
                ivSpeakApplyOpt.setVisibility(View.VISIBLE);
            }
        } else {
            if (rvUserList != null) {
                rvUserList.setVisibility(View.GONE);
            }
            if (applyRL != null) {
                applyRL.setVisibility(View.VISIBLE);
            }
            if (inMeetingRL != null) {
                inMeetingRL.setBackground(null);
            }
            if (inApplyRL != null) {
                inApplyRL.setBackground(getContext().getDrawable(MeetingSdkResources.drawable.meetingbase_permission_dialog_bg));
            }
            if (applyOptIv != null) {
                applyOptIv.setVisibility(View.VISIBLE);
            }
            if (ivSpeakApplyOpt != null) {
                ivSpeakApplyOpt.setVisibility(View.GONE);
            }
        }
        if (type == ENTER_APPLY_LIST) {
            // clean apply count
            if (vRedPot != null) {
                vRedPot.setVisibility(View.GONE);
            }
            updateEnterApplyTips(0);
        } else if (type == USER_LIST) {
            if (vSpeakApplyRedPot != null) {
                vSpeakApplyRedPot.setVisibility(View.GONE);
            }
            updateSpeakApplyUnReadNum(0);
        }
    }

    /**
     * Writes to the meeting view model, whose speak-request observer then updates the dot.
     */
    private void updateSpeakApplyUnReadNum(int applyCount) {
        if (engine == null || engine.getMeetingVM() == null) {
            return;
        }
        engine.getMeetingVM().setSpeakApplyNotReadNum(applyCount);
    }

    /**
     * Writes to the meeting view model, whose enter-request observer then updates the dot.
     */
    private void updateEnterApplyTips(int applyCount) {
        if (engine == null || engine.getMeetingVM() == null) {
            return;
        }
        engine.getMeetingVM().updateEnterMeetingApplyCount(applyCount);
    }

    @Override
    public void handleClickUserMic(CombUser combUser) {
        if (menuActionHelper != null) {
            menuActionHelper.handleClickUserMic(combUser);
        }
    }

    @Override
    public void handleClickUserCamera(CombUser combUser) {
        if (menuActionHelper != null) {
            menuActionHelper.handleClickUserCamera(combUser);
        }
    }

    @Override
    public void handleCancelForbidRtc() {
        if (menuActionHelper != null) {
            menuActionHelper.handleCancelForbidRtc();
        }
    }

    @Override
    public void handleSetSpeaker(CombUser combUser) {
        if (menuActionHelper != null) {
            menuActionHelper.handleSetSpeaker(combUser);
        }
    }

    @Override
    public void handleSetHost(final CombUser combUser) {
        if (menuActionHelper != null) {
            menuActionHelper.handleSetHost(combUser);
        }
    }

    @Override
    public void handleReceiveResponse(BaseResponseMessage responseMessage) {
        if (menuActionHelper != null) {
            menuActionHelper.handleReceiveResponse(responseMessage);
        }
    }

    @Override
    public void kickOutMeeting(MeetingUserBase user) {
        if (user == null) {
            return;
        }
        if (menuActionHelper != null) {
            menuActionHelper.kickOutMeeting(user);
        }
    }

    @Override
    public void kickOutMeeting(List<MeetingUserIdBean> user) {
        if (user == null) {
            return;
        }
        if (menuActionHelper != null) {
            menuActionHelper.kickOutMeeting(user);
        }
    }

    @Override
    public void inviteUser(boolean isInvite, final MeetingUserBase user) {
        if (isInvite) {
            if (menuActionHelper != null) {
                menuActionHelper.handleClickShare(new NotifyCallback<Boolean>() {
                    @Override
                    public void success(Boolean aBoolean) {
                        // Any non-null result continues; a null result ends the invite here.
                        if (aBoolean == null) {
                            return;
                        }
                        if (user == null) {
                            return;
                        }
                        if (engine == null || engine.getWebsocketApiHepler() == null) {
                            return;
                        }
                        LogUtil.d(TAG, "inviteUser user = " + user.getShortName());
                        ArrayList<MeetingUserBase> list = new ArrayList<>();
                        list.add(user);
                        engine.getWebsocketApiHepler().requestInviteUsers(list);
                    }

                    @Override
                    public void failed(String reason) {

                    }
                });
            }
        } else {
            if (user == null) {
                return;
            }
            if (engine == null || engine.getWebsocketApiHepler() == null) {
                return;
            }
            LogUtil.d(TAG, "cancel inviteUser user = " + user.getShortName());
            MeetingWebsocketApi websocketApi = this.engine.getWebsocketApiHepler();
            String uniqueId = user.getUniqueId();
            if (TextUtils.isEmpty(uniqueId)) {
                LogUtil.d("WebsocketApiHelper", "cancel invite user error params");
            } else {
                RequestCommonCommand command = new RequestCommonCommand<>();
                HashMap<String, Object> map = new HashMap<>();
                command.args = map;
                command.command = "user.invite.cancel";
                map.put("user_unique_id", uniqueId);
                websocketApi.sendCommand(command);
            }
        }
    }

    @Override
    public void rename(CombUser combUser) {
        if (menuActionHelper != null) {
            menuActionHelper.rename(combUser);
        }
    }

    @Override
    public void uploadUserName(String userUniqueId, String nickName) {
        if (menuActionHelper != null) {
            menuActionHelper.uploadUserName(userUniqueId, nickName);
        }
    }

    @Override
    public void refreshListSortWith() {
        if (userListAdapter != null) {
            userListAdapter.notifyAllUpdate();
        }
    }

    @Override
    public void clickRaiseHandMenu(boolean isLocal, SpeakApplyUser user) {
        if (menuActionHelper != null) {
            menuActionHelper.clickRaiseHandMenu(isLocal, user);
        }
    }

    @Override
    public void updateMeetingMemberList(List<CombUser> list) {
        if (userListAdapter != null) {
            userListAdapter.notifyAllUpdate();
        }
        userCountChanged();
    }

    @Override
    public void updateMeetingUnJoinedMemberList(List<MeetingUnjoinedUser> list) {
        if (userListAdapter != null) {
            userListAdapter.notifyAllUpdate();
        }
        userCountChanged();
    }

    @Override
    public void addJoinedMember(CombUser user) {
        if (userListAdapter != null && user != null) {
            userListAdapter.addUser(user);
        }
        userCountChanged();
    }

    @Override
    public void addUnJoinedMember(MeetingUnjoinedUser user) {
        if (userListAdapter != null) {
            userListAdapter.addUnJoinedUser(user);
        }
    }

    @Override
    public void deleteJoinedMember(String combUserUniqueKey) {
        if (userListAdapter != null && CommonUtil.isStrValid(combUserUniqueKey)) {
            userListAdapter.deleteUser(combUserUniqueKey);
        }
        userCountChanged();
    }

    @Override
    public void deleteUnJoinedMember(String combUserUniqueKey) {
        if (userListAdapter != null) {
            userListAdapter.deleteUnJoinedUser(combUserUniqueKey);
        }
    }

    @Override
    public void updateJoinedMember(int type, CombUser combUser) {
        // bit 4 forces a refresh of the local user as well
        boolean isForceRefresh = (type & 4) != 0;
        if (getMeetingData() != null
                && getMeetingData().isLocalUser(combUser.getCombUserUniqueKey())
                && !isForceRefresh) {
            return;
        }
        if (userListAdapter != null && combUser != null) {
            userListAdapter.updateUser(combUser.getCombUserUniqueKey());
        }
    }

    @Override
    public void updateUnJoinedMember(int type, MeetingUnjoinedUser user) {
        if (userListAdapter != null && user != null) {
            userListAdapter.updateUnJoinedUser(user.getUniqueId());
        }
    }

    /**
     * Always consumes back. The first press closes the rename panel if it is open; otherwise it
     * hides the whole panel.
     */
    public boolean handlerBackPress() {
        if (vsNickNameSet != null && vsNickNameSet.getVisibility() == View.VISIBLE) {
            vsNickNameSet.setVisibility(View.GONE);
            return true;
        }
        hide();
        return true;
    }

    public void destroyStatusTip() {
        if (netStatusTip == null)
            return;
        LogUtil.i(TAG, "destroyStatusTip");
        netStatusTip.destroy();
    }

    /**
     * setNetStatusTip passes type 3. The extra status view is hidden together with the tip.
     */
    public void hideNetStatus(int type) {
        if (netStatusTip == null)
            return;
        IntLogHelper.logInt(type, "hideNetStatus --> type: ", TAG);
        netStatusTip.dismissWarnTips(type);
        vNetConnectStatus.setVisibility(View.GONE);
    }

    /**
     * Shows the tip for the given type and reveals the status view.
     */
    public void showNetStatus(int type) {
        if (netStatusTip == null)
            return;
        IntLogHelper.logInt(type, "showNetStatus --> type: ", TAG);
        netStatusTip.showNetStatus(type);
        vNetConnectStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onFragmentBackPressed() {
        return handlerBackPress();
    }


    /**
     * Only close requests tagged "MeetingMainViewBase" dismiss the adapter's row dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyClosePopupWindow(CloseDialog closeDialog) {
        if (userListAdapter == null || closeDialog == null) {
            return;
        }
        if (closeDialog.fromTag != null && TextUtils.equals(closeDialog.fromTag, "MeetingMainViewBase")) {
            userListAdapter.dismissAllDialog();
        }
    }

    /**
     * 获取KSRTCCallBack
     *
     * @return ksrtcCallBackAdapter
     */
    @Override
    public KSRTCCallBackAdapter getKSRtcCallBackAdapter() {
        return ksrtcCallBackAdapter;
    }

    /**
     * Volume reports are dropped once the fragment is detached or its activity is destroyed.
     * Otherwise they go to the adapter to update speaking indicators.
     */
    private final KSRTCCallBackAdapter ksrtcCallBackAdapter = new KSRTCCallBackAdapter() {
        @Override
        public void onAudioVolumeIndication(KSRTCAudioVolumeInfo[] infos, int totalVolume) {
            super.onAudioVolumeIndication(infos, totalVolume);
            if (isDetached() || AppUtil.isDestroy(getActivity())) {
                return;
            }
            if (userListAdapter != null) {
                userListAdapter.updateAudioVolumeInfos(infos);
            }
        }
    };


    /**
     * Refreshes the in-meeting tab label and then the title count.
     */
    private void userCountChanged() {
        if (inMeetingTv != null && getMeetingData() != null) {
            int count = getMeetingData().getCombineUserNums();
            inMeetingTv.setText(getStringWrap(MeetingSdkResources.string.meetingsdk_in_meeting) + "(" + count + ")");
        }
        userCountTips();
    }

    @Override
    public void hide() {
        super.hide();
        if (engine != null) {
            engine.notifyEvent(10, "cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment");
        }
    }

    @SuppressLint("StringFormatMatches")
    private void userCountTips() {
        if (tvTitleView == null) {
            return;
        }
        tvTitleView.post(new Runnable() {
            @Override
            public void run() {
                if (userListAdapter == null) {
                    return;
                }
                if (getMeetingData().getMeetingFile() == null) {
                    return;
                }
                final int listCount = getMeetingData().getCombineUserNums();
                int maxCount = getMeetingData().getMeetingMaxMemberLimit();

                if (tvTitleView != null) {
                    String text = getStringWrap(MeetingSdkResources.string.meetingsdk_member) + "(" + listCount + ")";
                    tvTitleView.setTitle(text);
                }

                if (lLTopWarning != null) {
                    if (listCount >= maxCount && getMeetingData().isHost()) {
                        lLTopWarning.setVisibility(View.VISIBLE);
                    } else if (lLTopWarning.getVisibility() == View.VISIBLE) {
                        lLTopWarning.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.menuActionHelper = new MenuActionHelper(getActivity(), this.engine).setAccessCode(accessCode);
        initList();
        onClickListSwitch(defListType);
        addDataObserve();
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyStatusTip();
        if (userUpdateViewModel != null) {
            userUpdateViewModel.unRegisterUserUpdateCallBlackList(this);
        }
        if (engine != null) {
            engine.unRegisterRtcCallBack(this);
        }
        if (userListAdapter != null) {
            userListAdapter.clear();
        }
        if (meetingRtcCtrl != null) {
            meetingRtcCtrl = null;
        }
        meetingUA = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (menuActionHelper != null) {
            menuActionHelper.clear();
            menuActionHelper = null;
        }
        if (mSharePanelPopupWindow != null) {
            mSharePanelPopupWindow.dismiss();
            mSharePanelPopupWindow = null;
        }
        EventBusHelper.getInstance().unregister(this);
    }


    /**
     * Posted to the panel's queue. Each toggle also resets the input to originNickName, so both
     * opening and closing discard unsaved text.
     */
    public void setNickNameSetViewVisible() {
        if (vsNickNameSet != null) {
            vsNickNameSet.post(() -> {
                etNickName.setText(originNickName);
                boolean isShow = vsNickNameSet.getVisibility() == View.VISIBLE;
                vsNickNameSet.setVisibility(isShow ? View.GONE : View.VISIBLE);
            });
        }
    }

    @Override
    public void putSuccess(String newName) {
        InputUtil.hideKeyboard(getView());
        showToast(getString(MeetingSdkResources.string.meetingsdk_nickname_changed));
        setNickNameSetViewVisible();
    }

    @Override
    public void putFailed(String failedTips) {
        if (tvNickNameError != null) {
            tvNickNameError.setText(failedTips);
            tvNickNameError.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRenameResult(ResponseBean bean) {
        if (bean == null || !"rename.user.result".equals(bean.getEvent())) {
            return;
        }
        if (bean.isSuccess()) {
            putSuccess(originNickName);
        } else {
            putFailed(bean.getErrorMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }

        final int id = v.getId();
        if (id == MeetingSdkResources.id.mute_text_view) {
            handleClickMute();
        } else if (id == MeetingSdkResources.id.invite_layout) {
            handleClickShare();
        } else if (id == MeetingSdkResources.id.submit_area) {
            final String newName = etNickName.getText().toString().trim();
            if (TextUtils.equals(originNickName, newName)) {
                putSuccess(newName);
            } else {
                final MeetingUserBean localUser = getMeetingData().getLocalUser();
                if (menuActionHelper != null && localUser != null) {
                    menuActionHelper.uploadUserName(localUser.getUserId(), newName);
                }
            }
        } else if (id == MeetingSdkResources.id.nickname_put_back_iv) {
            if (vsNickNameSet != null && vsNickNameSet.getVisibility() == View.VISIBLE) {
                vsNickNameSet.setVisibility(View.GONE);
            }
        } else if (id == MeetingSdkResources.id.bt_refuse) {
            // 拒绝入会
            if (v.getTag() instanceof Integer && userApplyAdapter != null) {
                int index = (Integer) v.getTag();
                MeetingApplyListBus.Data.ListDTO applyBean = userApplyAdapter.getItem(index);
                if (applyBean != null) {
                    boolean isOk = approve(applyBean.getAccountId(), applyBean.getEnterApplyRecordId(),
                            applyBean.getAccountType(), false, applyBean.getUniqueId());
                    if (isOk) {
                        ToastUtil.showCenterToast(getStringByRsId(MeetingSdkResources.string.meetingsdk_apply_reject_join, applyBean.getName()));
                    }
                }
            }
        } else if (id == MeetingSdkResources.id.bt_apply) {
            // 同意入会
            if (v.getTag() instanceof Integer && userApplyAdapter != null) {
                int index = (Integer) v.getTag();
                MeetingApplyListBus.Data.ListDTO applyBean = userApplyAdapter.getItem(index);
                if (applyBean != null) {
                    boolean isOk = approve(applyBean.getAccountId(), applyBean.getEnterApplyRecordId(),
                            applyBean.getAccountType(), true, applyBean.getUniqueId());
                    if (isOk) {
                        ToastUtil.showCenterToast(getStringByRsId(MeetingSdkResources.string.meetingsdk_apply_agree_join, applyBean.getName()));
                    }
                }
            }
        }
    }

    /**
     * 审批入会申请
     */
    private boolean approve(String userId, String applyId, int accountType, boolean approveFlag, String uniqueId) {
        // Returns false when there is no websocket controller; otherwise returns that controller's
        // result.
        if (meetingWSSCtrl != null) {
            return meetingWSSCtrl.enterMeetingApprove(userId, applyId, accountType, approveFlag, uniqueId);
        }
        return false;
    }

    /**
     * Approves or refuses every pending request in one call; false without a controller.
     */
    private boolean approveBatch(boolean approveFlag) {
        if (meetingWSSCtrl != null) {
            return meetingWSSCtrl.enterMeetingApproveBatch(approveFlag);
        }
        return false;
    }

    /**
     * Share without a callback.
     */
    public void handleClickShare() {
        handleClickShare(null);
    }

    /**
     * Compares the pending count with the room capacity first. For example, 295 present plus 10
     * pending is 305, which exceeds 300, so a confirm dialog asks first and confirming still
     * approves everyone. With 290 present the total is 300, which is not above 300, so it approves
     * at once. The count shown in the toast is the one taken at click time.
     */
    private void handlerClickAllApply() {
        LogUtil.d(TAG, "clickAllApply() called");
        int applyCount = getMeetingApplyCount();
        if (applyCount <= 0) {
            return;
        }
        int inMeeting = getInMeetingCount();
        if (inMeeting + applyCount > getMeetingMaxCount()) {
            CommonDialogFragment dialog = new TipsDialogFragment.Builder()
                    .setTitle(getString(MeetingSdkResources.string.meetingsdk_title_approve))
                    .setContent(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_a6e6ab))
                    .setConfirm(AppUtil.getString(MeetingSdkResources.string.meetingsdk_all_ok))
                    .setCancel(AppUtil.getString(MeetingSdkResources.string.meetingsdk_cancel_action))
                    .setCallback(new TipsDialogFragment.Callback() {
                        @Override
                        public void onConfirmClick() {
                            if (approveBatch(true)) {
                                ToastUtil.showCenterToast(getStringByRsId(MeetingSdkResources.string.meetingsdk_apply_agree_join_count, applyCount + ""));
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    })
                    .build();
            if (getFragmentManager() != null) {
                dialog.show(getFragmentManager(), "FullCountDialog");
            }
        } else {
            if (approveBatch(true)) {
                ToastUtil.showCenterToast(getStringByRsId(MeetingSdkResources.string.meetingsdk_apply_agree_join_count, applyCount + ""));
            }
        }
    }

    /**
     * Refuses every pending request without confirmation; does nothing when the count is zero or
     * less.
     */
    private void handlerClickAllRefuse() {
        LogUtil.d(TAG, "handlerClickAllRefuse() called");
        int count = getMeetingApplyCount();
        if (count <= 0) {
            return;
        }
        if (approveBatch(false)) {
            ToastUtil.showCenterToast(getStringByRsId(MeetingSdkResources.string.meetingsdk_apply_reject_join_count, count + ""));
        }

    }

    /**
     * Sends "user.speak.approve.batch" with approve_flag set to isAgree. A disconnected socket
     * sends nothing and shows no toast.
     */
    private void speakApplyAllBatchOpt(boolean isAgree) {
        BooleanLogger.logWithFlag("speakApplyAllBatchOpt() isAgree: ", TAG, isAgree);
        if (this.engine == null || this.engine.getWebsocketApiHepler() == null) {
            return;
        }

        MeetingWebsocketApi websocketApi = this.engine.getWebsocketApiHepler();
        boolean isOk;
        if (!websocketApi.isConnected()) {
            isOk = false;
        } else {
            RequestCommonCommand command = new RequestIdCommonCommand<>();
            command.command = "user.speak.approve.batch";
            HashMap<String, Object> map = new HashMap<>();
            command.args = map;
            map.put("approve_flag", isAgree);
            isOk = websocketApi.sendCommand(command);
        }
        if (isOk) {
            ToastUtil.showCenterToast(getStringByRsId(isAgree ? MeetingSdkResources.string.meetingsdk_apply_agree_speak :
                    MeetingSdkResources.string.meetingsdk_apply_reject_speak));
        }
    }

    /**
     * Pads never show the banner. Type 3 is passed both when showing and when hiding it.
     */
    public void setNetStatusTip(boolean isConnected) {
        if (vNetConnectStatus == null) {
            return;
        }
        if (MeetingSDKApp.getInstance().isPad()) {
            return;
        }
        if (isConnected) {
            hideNetStatus(3);
        } else {
            showNetStatus(3);
        }
    }

    /**
     * Repaints only the local user's row, when the local unique id is usable.
     */
    private void updateLocalUser() {
        Log.d(TAG, "updateLocalUser refresh");
        if (getMeetingData() == null) {
            return;
        }
        String localUserKey = getMeetingData().getLocalUniqueId();
        if (userListAdapter != null && CommonUtil.isStrValid(localUserKey)) {
            userListAdapter.updateUser(localUserKey);
        }
    }

    /**
     * Re-evaluates the tab bar for the new host state and forces the member tab. Losing host
     * rights therefore hides the apply side as well.
     */
    private void refreshBodyView(boolean isHost) {
        DebugLog.logDebug("refreshListView() called with: isHost = [", isHost, "]", TAG);
        if (switchLL != null) {
            if (!isDisableMeetingRight && isHost)
                switchLL.setVisibility(View.VISIBLE);
            else
                switchLL.setVisibility(View.GONE);
        }
        onClickListSwitch(USER_LIST);
    }

    /**
     * Asks the server for the apply list; the reply arrives through the apply-list observer.
     */
    private void refreshMeetingApplyData() {
        if (engine != null && engine.getWebSocketCtrl() != null) {
            engine.getWebSocketCtrl().requestApplyList();
        }
    }

    private void refreshBodyViewByMeetingInfo() {
        refreshBodyViewByHostIfNeed();
    }

    /**
     * Acts only when host status actually changed since the last check. For example, false to true
     * shows the tab bar, while true to true returns early.
     */
    private void refreshBodyViewByHostIfNeed() {
        LogUtil.d(TAG, "refreshBodyViewByHostIfNeed() called");
        if (isCurHost == getMeetingData().isHost()) {
            return;
        }
        isCurHost = getMeetingData().isHost();
        BooleanLogAppender.appendAndLog(new StringBuilder("refreshBodyViewByHostIfNeed() isCurHost = "), isCurHost, TAG);
        refreshBodyView(isCurHost);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public UserListFragment setMeetingUA(String meetingUA) {
        this.meetingUA = meetingUA;
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSwitchPage(SwitchPageBean bean) {
        if (switchLL == null || switchLL.getVisibility() != View.VISIBLE) {
            return;
        }
        if (bean == null) {
            return;
        }
        onClickListSwitch(bean.type);
    }

    public void setDisableMeetingRight(boolean disableMeetingRight) {
        isDisableMeetingRight = disableMeetingRight;
    }

    public void setNeedTitle(boolean needTitle) {
        this.needTitle = needTitle;
    }

    /**
     * Without an engine each call returns a different new MeetingData, so nothing written into it
     * persists between calls.
     */
    public MeetingData getMeetingData() {
        if (engine != null) {
            return engine.getMeetingData();
        } else {
            return new MeetingData();
        }
    }

    /**
     * Source-only marker with no elements; nothing of it survives into runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
    }

}
