/*
 * Builds and drives the tablet top bar of an in-meeting screen: title, elapsed time, current
 * speaker, share tip, recording, summary, security and poll badges, and the avatar, help and
 * device buttons. initViews looks up the views, then onViewCreated calls initData, which creates
 * the view model, popup and timer tools and callbacks and registers LiveData observers on
 * DataEngine's data helper. Those observers, the layout callbacks and notifyEvent feed a few
 * update methods that post view changes to the UI thread. Clicks are routed to the engine
 * (mEngine), the fragment callback or the event bus. onDestroy releases the handler, tools, menu
 * list and loading dialog.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.top.pad;

import app.log.BooleanLogger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.bean.chat.GetUserInfoResult;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.roundedimageview.RoundedImageView;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.eventbus.JumpToShareEvent;
import cn.norvavio.yun.meetingsdk.bean.meetingmain.PopupMenuBean;
import cn.norvavio.yun.meetingsdk.bean.user.AccountInfo;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog;
import cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow.HelpReportMenuTool;
import cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow.PersonalPopMenuTool;
import cn.norvavio.yun.meetingsdk.ui.home.pad.top.util.TimeDurationTool;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainTopView;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainTopViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineDispatcher;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.MeetingTopBaseView;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewLayoutViewModel;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

/**
 * <p>
 * 描述：会中的顶部显示pad版本的View
 */
public class MeetingTopPadView extends MeetingTopBaseView implements IHomeMainTopView, View.OnClickListener, Handler.Callback {
    private static final String TAG = "MeetingTopPadView";
    /**
     * Created in initData from the current activity; onClick fills it with popupMenuBeanList each
     * time the avatar is tapped, and onDestroy dismisses it and sets it to null.
     */
    private PersonalPopMenuTool personalPopMenuTool;//个人中心的弹出窗。

    private LinearLayout llTopLogo, llSpeaker;//显示appLogo的布局
    private TextView tvTitle;//会议标题
    private RoundedImageView mAvatarIv; //个人头像图标
    private ImageView ivArrow; //箭头（小）
    private TextView tvMeetingDuration; //会议时长

    private ImageView ivHelp;
    private TextView tvNoiseMaker;
    private ImageView ivArrowSpread; //箭头（大）
    private ImageView ivSwitchCamera; //切换摄像头
    private ImageView ivScan;
    private ImageView ivMultiDevice; //多端同开
    private TextView tvDeviceNum;
    private ImageView ivLogo;
    private View ivRecording;
    private View vDivide;
    private LinearLayout llJumpTo;
    private TextView tvJumpTo;
    private ImageView ivJumpTo;
    private ImageView ivMinimized;//窗口最小化
    private HomeMainTopViewModel mViewModel;
    private LinearLayout llTitle, llAISummary;//标题布局
    private TextView tvAISummary;
    private ImageView ivAISummary;//纪要图标
    private IWebMeetingCallback mCallback;
    private IFragmentCallback mFragmentCallback;
    private View mRootView;//整个布局
    /**
     * Delay in milliseconds after the last speaker update before the speaker label is cleared.
     */
    private static final int WHAT_DELAY_TIME = 3000;
    private static final int CLEAR_SPEAKER_WHAT = 10;
    private static final int LONG_PRESS_WHAT = 19;
    private View pollStateView;

    /**
     * Runs on the main looper, so CLEAR_SPEAKER_WHAT can hide the speaker views directly;
     * onDestroy drops all its messages and sets it to null, which is why callers check it for
     * null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Sent only by updateMicroPhoneSpeaker, which first removes any pending one, so the
            // label clears WHAT_DELAY_TIME after the most recent speaker and not the first.
            if (CLEAR_SPEAKER_WHAT == msg.what) {
                if (tvNoiseMaker != null) {
                    tvNoiseMaker.setText("");
                    llSpeaker.setVisibility(View.GONE);
                }
            }
        }
    };

    private TimeDurationTool timeDurationTool;//会议时长的Tool
    /**
     * Starts true and is set to false after the first meeting-info emission, so the chronometer
     * and the share-panel prompt run only once per view.
     */
    private boolean isFirstGetMeetingInfo = true;// 是否第一次获取会议信息（每次进入会中）
    /**
     * Items for the avatar popup. addPopupMenu keeps them sorted by id, onClick hands the list to
     * personalPopMenuTool, and onDestroy clears it.
     */
    private final List<PopupMenuBean> popupMenuBeanList = Collections.synchronizedList(new ArrayList<>()); //弹出菜单的数据集
    private View mSecurityView;
    /**
     * Only one loading dialog exists at a time: showLoadingDialog dismisses any showing one before
     * creating another, and hideLoadingDialog or onDestroy dismisses it.
     */
    private LoadingDialog loadingDialog = null;

    @Override
    public int getLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_fragment_meeting_topbar;
    }

    @Override
    public void initViews(View rootView) {
        // With no root view every field stays null, and later callers check most of the views for
        // null.
        if (rootView == null) {
            return;
        }
        mAvatarIv = rootView.findViewById(MeetingSdkResources.id.iv_avatar);
        tvNoiseMaker = rootView.findViewById(MeetingSdkResources.id.tv_noise_maker);
        llTopLogo = rootView.findViewById(MeetingSdkResources.id.ll_logo);
        tvTitle = rootView.findViewById(MeetingSdkResources.id.tv_title);
        ivLogo = rootView.findViewById(MeetingSdkResources.id.iv_logo);
        //使用应用自定义的logo
        if (AppUtil.getInstance().getAppLogoId() > 0) {
            // A logo id greater than zero replaces the layout's default logo background; zero or
            // less keeps the default.
            ivLogo.setBackgroundResource(AppUtil.getInstance().getAppLogoId());
        }
        ivArrow = rootView.findViewById(MeetingSdkResources.id.iv_top_arrow_down);
        tvMeetingDuration = rootView.findViewById(MeetingSdkResources.id.tv_meeting_duration);
        // Found with the same id as ivArrow, so both fields point to one view; this one is the
        // anchor returned by getShareInfoPanelAnchorView.
        ivArrowSpread = rootView.findViewById(MeetingSdkResources.id.iv_top_arrow_down);
        ivSwitchCamera = rootView.findViewById(MeetingSdkResources.id.iv_switch_camera);
        ivHelp = rootView.findViewById(MeetingSdkResources.id.iv_fg);
        ivScan = rootView.findViewById(MeetingSdkResources.id.iv_scan);
        ivMultiDevice = rootView.findViewById(MeetingSdkResources.id.iv_multi_device);
        tvDeviceNum = rootView.findViewById(MeetingSdkResources.id.tv_device_num);

        ivRecording = rootView.findViewById(MeetingSdkResources.id.iv_record);
        // Tapping the recording indicator calls stopRecord, which acts only for the host.
        ivRecording.setOnClickListener(this);
        vDivide = rootView.findViewById(MeetingSdkResources.id.v_divider);
        llJumpTo = rootView.findViewById(MeetingSdkResources.id.ll_share_content_tip);
        tvJumpTo = rootView.findViewById(MeetingSdkResources.id.tv_share_content_jump);
        ivJumpTo = rootView.findViewById(MeetingSdkResources.id.iv_share_content_jump);
        ivMinimized = rootView.findViewById(MeetingSdkResources.id.iv_minimized);
        // mCallback is still null unless it was set before this runs; updateMinifyViewVisible
        // repeats the same feature-34 check after initData fills mCallback.
        if (mCallback != null) {
            int visibility = FunctionConfigManager.getInstance().isFuncAvailable(34) ? View.VISIBLE : View.GONE;
            ivMinimized.setVisibility(visibility);
        }
        llTitle = rootView.findViewById(MeetingSdkResources.id.ll_title);
        llTitle.setOnClickListener(this);
        llAISummary = rootView.findViewById(MeetingSdkResources.id.ll_summary);
        tvAISummary = rootView.findViewById(MeetingSdkResources.id.tv_summary);
        ivAISummary = rootView.findViewById(MeetingSdkResources.id.iv_summary);
        llAISummary.setOnClickListener(this);

        mSecurityView = rootView.findViewById(MeetingSdkResources.id.ll_security);
        if (mSecurityView != null) {
            // The security badge only shows a toast when tapped; setSecurityVisible controls
            // whether it is visible.
            mSecurityView.setOnClickListener(v -> {
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_transcription_secured);
            });
        }
        llSpeaker = rootView.findViewById(MeetingSdkResources.id.ll_speaker);
        pollStateView = rootView.findViewById(MeetingSdkResources.id.iv_poll);
    }

    @Override
    public void handleEvent(String event, Map<String, Object> keyToData) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // initData needs the views found by initViews and the view lifecycle owner, so it runs
        // only after the view exists.
        initData();
    }

    /**
     * 添加菜单弹窗
     *
     * @param menuBean 菜单参数bean
     */
    private void addPopupMenu(PopupMenuBean menuBean) {
        // 避免重复添加菜单
        popupMenuBeanList.remove(menuBean);
        popupMenuBeanList.add(menuBean);
        Collections.sort(popupMenuBeanList, new Comparator<PopupMenuBean>() {
            @Override
            public int compare(PopupMenuBean o1, PopupMenuBean o2) {
                // Subtraction is enough here because the ids used in this class are small positive
                // numbers (401 to 427).
                return o1.id - o2.id;
            }
        });
    }

    /**
     * Registers every observer against getViewLifecycleOwner, so updates stop when the view is
     * destroyed and start again with a new view. It needs mViewModel and mEngine to be set, which
     * initData does first.
     */
    private void observeVerDataSource() {
        //观察头像
        LiveData<AccountInfo> accountInfoLiveData = mViewModel.getUserInfoLiveData();
        if (accountInfoLiveData != null) {
            // Each account emission reloads the avatar and rebuilds the user menu entries from
            // MeetingSDKApp's user detail; addPopupMenu replaces entries that compare equal.
            accountInfoLiveData.observe(getViewLifecycleOwner(), accountInfo -> {
                if (accountInfo == null) return;
                setAvatar(accountInfo.avatar_url);
                GetUserInfoResult result = MeetingSDKApp.getInstance().createUserDetailInfo();
                setUserInfoPopWindow(result);
            });
        }


        if (mViewModel != null && mViewModel.getTimeBillBatchData() != null) {
            mViewModel.getTimeBillBatchData().observe(getViewLifecycleOwner(), timeBillBatchData -> {
                if (timeBillBatchData == null) return;
                if (timeBillBatchData.getData() == null) return;
                //剩余可用时长
                timeBillBatchData.getData().getDuration_balance();
            });
        }

        // The observers below read DataEngine.INSTANCE directly; the engine checks only decide
        // whether they are registered at all.
        if (mEngine != null && mEngine.getMeetingVM() != null) {
            DataEngine meetingVM = DataEngine.INSTANCE;
            //多端同开的设备数量
            meetingVM.getDataHelper().observerMultiDeviceList(getViewLifecycleOwner(), accountInfos -> {
                if (tvDeviceNum == null) {
                    return;
                }
                // A null list counts as zero. The count is shown only when more than one device is
                // present: 3 devices shows "3", while 0 or 1 hides the badge.
                int accountNum = accountInfos == null ? 0 : accountInfos.size();
                tvDeviceNum.setVisibility(accountNum > 1 ? View.VISIBLE : View.GONE);
                if (accountNum > 1) {
                    tvDeviceNum.setText(accountNum + "");
                }
            });

            //会议信息的观察
            meetingVM.getDataHelper().observeMeetingInfo(getViewLifecycleOwner(), meetingInfoBus -> {
                if (meetingInfoBus == null) return;
                if (meetingInfoBus.getData() == null) return;
                updateTopMenuVisible(); //更新顶部菜单的显示状态
                // The flag is read before it is cleared, so only the first non-empty meeting info
                // passes true.
                notifyMeetingInfoUpdate(meetingInfoBus.getData(), isFirstGetMeetingInfo);
                isFirstGetMeetingInfo = false;
            });

            // Recording-info changes and host changes (below) both recompute the indicator from
            // the helper's current state rather than from the emitted value.
            meetingVM.getDataHelper().observeYunRecordInfo(getViewLifecycleOwner(), yunRecordInfoBus -> updateYunRecordInfo(meetingVM.getDataHelper().isYunRecording(), meetingVM.getDataHelper().isHost()));

            meetingVM.getDataHelper().observerScreenShare(getViewLifecycleOwner(), screenShareBeanBus -> {
                LogUtil.d(TAG,"observerScreenShare | screenShareBeanBus = " + screenShareBeanBus);
                // Screen share, meeting file, speaker and user-list changes all feed into
                // updateJumpToView, which recomputes the share tip from the meeting data.
                updateJumpToView();
            });
            meetingVM.getDataHelper().observerMeetingFile(getViewLifecycleOwner(), meetingFileBus -> {
                LogUtil.d(TAG,"observerMeetingFile | meetingFileBus = " + meetingFileBus);
                updateJumpToView();
            });
            meetingVM.getDataHelper().observeSpeaker(getViewLifecycleOwner(), integer -> {
                LogUtil.d(TAG,"observeSpeaker | speaker = " + integer);
                updateJumpToView();
            });
            meetingVM.getDataHelper().observeCombUserList(getViewLifecycleOwner(), userBuses -> {
                LogUtil.d(TAG,"observeCombUserList | list = " + userBuses);
                updateJumpToView();
            });
            meetingVM.getDataHelper().observeHost(getViewLifecycleOwner(), long_of -> {
                updateYunRecordInfo(meetingVM.getDataHelper().isYunRecording(), meetingVM.getDataHelper().isHost());
            });

            meetingVM.getDataHelper().observeMeetingSummary(getViewLifecycleOwner(),aBoolean -> {
                if (aBoolean != null) {
                    try {
                        // Exceptions are caught here because updateSummaryView calls
                        // getMeetingData() without a null check.
                        updateSummaryView(aBoolean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //安全会议
            meetingVM.getDataHelper().observeMeetingSecurity(getViewLifecycleOwner(), aBoolean -> {
                if (aBoolean != null) {
                    setSecurityVisible(aBoolean);
                }
            });

            // Visibility is decided by the meeting data's summary flag, not by the emitted value,
            // and the change is posted to the view's queue.
            meetingVM.getDataHelper().observerAIMinutesFunction(getViewLifecycleOwner(), aiMinutesFunction -> llAISummary.post(() -> {
                llAISummary.setVisibility(getMeetingData()!= null && getMeetingData().isShowSummary() ? View.VISIBLE : View.GONE);
            }));

            meetingVM.getDataHelper().observeUserUpdate(getViewLifecycleOwner(), userUpdateBusUpdateLiveDataBus -> {
                if (userUpdateBusUpdateLiveDataBus == null || userUpdateBusUpdateLiveDataBus.getData() == null) {
                    return;
                }
                // Only updates whose user type is 0 pass.
                if (userUpdateBusUpdateLiveDataBus.getData().getUserType() != 0) return;
                if (TextUtils.equals(userUpdateBusUpdateLiveDataBus.getEvent(), "update.user")) {
                    // 发言状态发生变化
                    if ((userUpdateBusUpdateLiveDataBus.getData().getItemUpdateType() & 4) != 0) {
                        if (DataEngine.INSTANCE.getDataHelper().isSpeaker(userUpdateBusUpdateLiveDataBus.getData().getUniqueId())) {
                            updateJumpToView();
                        }
                    }
                }
            });

        }
    }

    /**
     * 多窗口更新
     */
    @Override
    public void mixedViewLayout(@NonNull MeetingViewLayoutViewModel.ViewAction action) {
        super.mixedViewLayout(action);
        // The three layout callbacks refresh the share tip because its icon depends on whether the
        // share-content or mixed layout is active.
        updateJumpToView();
    }

    /**
     * 共享界面更新
     */
    @Override
    public void shareContentViewLayout(@NonNull MeetingViewLayoutViewModel.ViewAction action) {
        super.shareContentViewLayout(action);
        updateJumpToView();
    }

    /**
     * 视频窗口更新
     */
    @Override
    public void videoViewLayout(@NonNull MeetingViewLayoutViewModel.ViewAction action) {
        super.videoViewLayout(action);
        updateJumpToView();
    }

    public void updateSummaryView(boolean isOpen) {
        // isShow from the meeting data controls visibility and isOpen only picks the on or off
        // icon. The change is posted to the view, so it can be called from any thread.
        boolean isShow = getMeetingData().isShowSummary();
        LogUtil.d(TAG,"updateSummaryView | isOpen = " + isOpen + "  isShow = " + isShow);
        if (llAISummary == null) {
            return;
        }
        llAISummary.post(() -> {
            llAISummary.setVisibility(isShow ? View.VISIBLE : View.GONE);
            ivAISummary.setImageResource(isOpen ? MeetingSdkResources.drawable.meetingsdk_ic_summary_on : MeetingSdkResources.drawable.meetingsdk_ic_summary_off);
        });
    }

    /**
     * 获取详细的用户信息=》弹窗
     */
    @Override
    public void setUserInfoPopWindow(GetUserInfoResult userInfo) {
        // The work runs on the UI thread; a null result adds nothing.
        ThreadManager.getInstance().runOnUi(() -> {
            if (userInfo == null) {
                return;
            }
            String userId = userInfo.userID;
            // Entry 401 shows the nickname, or "-" when it is empty, with "ID: " plus the user id
            // below it. Tapping it copies the id to the clipboard through the engine, if one is
            // attached.
            PopupMenuBean menuBean = new PopupMenuBean(401, !TextUtils.isEmpty(userInfo.getNike()) ? userInfo.getNike() : "-", "ID: " + userId);
            menuBean.runnable = () -> {
                IMeetingEngineDispatcher mEngine1 = this.mEngine;
                if (mEngine1 != null) {
                    mEngine1.copyToClipboard(userId);
                }
            };
            addPopupMenu(menuBean);
            // The upload-log entry (407) is added only when the app is not a privatization build,
            // and it sorts after the user entry.
            if (!CommonApp.INSTANCE.isPrivatization()) {
                PopupMenuBean uploadLog = new PopupMenuBean(407, AppUtil.getString(MeetingSdkResources.string.meetingsdk_upload_log), null);
                uploadLog.runnable = () -> uploadLogFiles(getDefaultUploadStatusListener());
                // 提交日志
                addPopupMenu(uploadLog);
            }
        });
    }

    /**
     * Called with the helper's value in initData and again on every security emission; it does
     * nothing before initViews has found the view.
     */
    public void setSecurityVisible(boolean visible) {
        BooleanLogger.logWithFlag("setSecurityVisible visible = ", TAG, visible);
        if (mSecurityView == null) {
            return;
        }
        mSecurityView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 添加举报Item
     */
    private void adReportIllegalMenu() {
        // Builds a report entry with id 420, which sorts after 401 and 407 in the avatar menu.
        PopupMenuBean popupMenuBeanFeedback = new PopupMenuBean(420, getStringByRsId(MeetingSdkResources.string.meetingsdk_me_report), null);

        //打开非法举报
        popupMenuBeanFeedback.runnable = new Runnable() {
            @Override
            public void run() {
                reportIllegal();
            }
        };
        addPopupMenu(popupMenuBeanFeedback);
    }

    private void reportIllegal() {
        // Nothing happens while the activity is destroyed or when no fragment callback was
        // captured in initData.
        if (AppUtil.isDestroy(getActivity())) return;
        if (mFragmentCallback != null) {
            showReportFragment();
        }
    }

    public void showReportFragment() {
        // The callback is fetched again from MeetingSDKApp here rather than using
        // mFragmentCallback.
        IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
        if (fragmentCallback != null) {
            // The bundle stays null when no engine or meeting data is available. Otherwise it
            // carries a Meeting object with only the access code, under the key "meeting_info".
            Bundle bundle = null;
            if (mEngine != null && mEngine.getMeetingData() != null) {
                bundle = new Bundle();
                MeetingGetInfoResponse.Meeting meeting = new MeetingGetInfoResponse.Meeting();
                meeting.accessCode = getMeetingData().accessCode;
                bundle.putSerializable("meeting_info", meeting);
            }
            fragmentCallback.showFragment(20, "", bundle);
        }
    }

    /**
     * 设置用户的头像
     *
     * @param avatarUel 头像的url
     */
    @Override
    public void setAvatar(final String avatarUel) {
        // The avatar loads on the UI thread through the client callback with a default
        // placeholder. Empty URLs or a missing callback leave the current image unchanged.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (mAvatarIv != null && !TextUtils.isEmpty(avatarUel)) {
                    IWebMeetingCallback clientCallback = mCallback;
                    if (clientCallback != null) {
                        clientCallback.loadImage(avatarUel, mAvatarIv, MeetingSdkResources.drawable.ic_index_default_avatar);
                    }
                }
            }
        });

    }

    public void notifyMeetingInfoUpdate(MeetingInfoBus.MeetingInfo meetingInfo, boolean isFirst) {
        if (meetingInfo == null) {
            return;
        }
        // The title shows the meeting theme, or the app name when the theme is empty (as the phone's top bar).
        if (tvTitle != null) {
            tvTitle.setText(TextUtils.isEmpty(meetingInfo.getMeetingTheme()) ? AppUtil.getInstance().getAppName() : meetingInfo.getMeetingTheme());
        }
        if (isFirst) {
            if (timeDurationTool != null) {
                // The start time is multiplied by 1000L, so the product is computed in long: a
                // start value of 1,700,000,000 becomes 1,700,000,000,000 with no int overflow.
                timeDurationTool.startChronometer(meetingInfo.getStartTime() * 1000L);
            }

            if (tvMeetingDuration != null) {
                tvMeetingDuration.setVisibility(View.VISIBLE);
            }
            //本地设备是共享人显示共享弹框
            if (mEngine != null && getMeetingData().isLocalSpeaker() || getMeetingData().isLocalUserHoster()) {
                //显示弹窗
                MeetingHandler.postDelayed(() -> mEngine.onClickShowMeetingSharePanel(), 500L);
            }
        }
        // Every meeting-info update also refreshes the recording indicator, which also hides any
        // stop-record loading dialog.
        DataEngine meetingVM = DataEngine.INSTANCE;
        updateYunRecordInfo(meetingVM.getDataHelper().isYunRecording(), meetingVM.getDataHelper().isHost());
    }

    @Override
    public View getShareInfoPanelAnchorView() {
        // The share-info panel is positioned against the large arrow view.
        return ivArrowSpread;
    }

    /**
     * 更新设备摄像头状态
     */
    public void updateCameraStatus(int status) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ivSwitchCamera != null) {
                    // The switch button shows only when the local user is on a camera device and
                    // status is 2; any other status, or no camera device, hides it.
                    if (getMeetingData().isLocalUsedCameraDevice()) {
                        if (status == 2) {
                            //显示摄像头的切换
                            ivSwitchCamera.setVisibility(View.VISIBLE);
                        } else {
                            //摄像头切换隐藏
                            ivSwitchCamera.setVisibility(View.GONE);
                        }
                    } else {
                        ivSwitchCamera.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 更新正在说话人的显示
     */
    public void updateMicroPhoneSpeaker(final int agoraUserId) {
        // Negative ids, a missing label or missing meeting data are ignored, and so is an id that
        // maps to no user.
        if (tvNoiseMaker != null && agoraUserId >= 0 && getMeetingData() != null) {
            MeetingUserBase userBase = getMeetingData().getSourceUserWithAgoraUserID(agoraUserId);
            if (userBase == null) {
                return;
            }
            String speakerName = userBase.getName();
            // The speaker's name is cut to three characters before it is put into the localized
            // "speaking" format.
            final String text = String.format(AppUtil.getString(MeetingSdkResources.string.meetingsdk_speaking_the), getLimitName(speakerName, 3));
            tvNoiseMaker.post(new Runnable() {
                @Override
                public void run() {
                    llSpeaker.setVisibility(View.VISIBLE);
                    tvNoiseMaker.setText(text);
                    if (mHandler != null) {
                        // Removing the pending clear message first restarts the 3000 ms timer on
                        // every update.
                        mHandler.removeMessages(CLEAR_SPEAKER_WHAT);
                        Message msg = mHandler.obtainMessage(CLEAR_SPEAKER_WHAT);
                        mHandler.sendMessageDelayed(msg, WHAT_DELAY_TIME);
                    }
                }
            });
        }
    }

    /**
     * Returns null or empty names unchanged. A longer name keeps its first maxLen characters plus
     * "...": "Jonathan" with maxLen 3 gives "Jon...", while "Amy" stays "Amy".
     */
    private String getLimitName(String speakerName, int maxLen) {
        if (TextUtils.isEmpty(speakerName)) {
            return speakerName;
        }
        if (speakerName.length() > maxLen) {
            speakerName = speakerName.substring(0, maxLen) + "...";
        }
        return speakerName;
    }

    @Override
    public void notifyEvent(int event, Object data) {
        // The base class handles the event first; only event 18 with Integer data is acted on
        // here, and data of any other type is ignored.
        super.notifyEvent(event, data);
        switch (event) {
            case 18: {
                try {
                    if (data instanceof Integer) {
                        updateMicroPhoneSpeaker((Integer) data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * 设置所有的监听器
     */
    @Override
    public void setListener() {
        // These views must already be found by initViews. The title, summary and recording views
        // get their listeners in initViews instead.
        ivHelp.setOnClickListener(this);
        ivMultiDevice.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        ivSwitchCamera.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        llJumpTo.setOnClickListener(this);
        ivMinimized.setOnClickListener(this);
    }

    @Override
    public View getIvBack() {
        return null;
    }

    /**
     * Order matters: the view model must exist before observeVerDataSource and getData use it, and
     * mCallback must be set before updateMinifyViewVisible, which returns early without it.
     * TimeDurationTool receives this fragment, which also implements Handler.Callback.
     */
    public void initData() {
        mViewModel = new ViewModelProvider(this).get(HomeMainTopViewModel.class);
        personalPopMenuTool = new PersonalPopMenuTool(getActivity());
        timeDurationTool = new TimeDurationTool(this);
        mCallback = MeetingSDKApp.getInstance().getClientCallback();
        mFragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
        observeVerDataSource();
        getData();
        updateMinifyViewVisible();
        if (getMeetingData() != null) {
            updateSummaryView(getMeetingData().isOpenSummary());
        }
        boolean security = DataEngine.INSTANCE.getDataHelper().isSecurityMeetingEnabled();
        setSecurityVisible(security);
    }

    @Override
    public void hideWebView() {

    }

    // The top bar shows no document: the DocShareCallback events are not handled here.
    @Override
    public void fileShareSwitchStatus(boolean meetingShareFile, MeetingFileBus.MeetingFile doc) {
    }

    @Override
    public void openDocFile(MeetingFileBus.MeetingFile doc) {
    }

    @Override
    public void setDocFollowViewVisible(boolean visible) {
    }

    @Override
    public void triggerDocFollow() {
    }

    @Override
    public void refreshDocWebView() {
    }

    @Override
    public void notifyFileChanged() {
    }

    @Override
    public void notifyFileLoaded() {
    }

    @Override
    public void notifyFileDisplaySync(boolean isSync) {
    }

    @Override
    public void evaluateJavascript(String script) {
    }

    @Override
    public void resetScreenShareData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (personalPopMenuTool != null) {
            personalPopMenuTool.dismiss();
            personalPopMenuTool = null;
        }
        if (timeDurationTool != null) {
            timeDurationTool.destroy();
            timeDurationTool = null;
        }
        // Clearing with a null token removes every pending message, so no speaker clear runs after
        // destroy; the field is then set to null, so later speaker updates skip the timer.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        popupMenuBeanList.clear();
        // Cancels HTTP requests tagged with this fragment, and hideLoadingDialog ensures no dialog
        // outlives the view.
        MeetingCommonHttpManager.getInstance().cancelTag(this);
        hideLoadingDialog();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any branch runs.
        if (isFastClick()) {
            return;
        }
        if (view.getId() == MeetingSdkResources.id.iv_fg) {
            if (ivHelp != null) {
                // The help menu is rebuilt on every tap with two entries: feedback (427), which
                // opens the help URL in a web fragment, and report (420), which goes through
                // reportIllegal.
                HelpReportMenuTool helpReportMenuTool = new HelpReportMenuTool(getActivity());
                ArrayList<PopupMenuBean> menuBeanList = new ArrayList<>();
                PopupMenuBean feedbackHelp = new PopupMenuBean(427, AppUtil.getString(MeetingSdkResources.string.meetingsdk_dialog_meeting_feedback), "");
                feedbackHelp.setRunnable(() -> {
                    String feedback = MeetingSDKApp.getInstance().getHelpAndFeedbackUrl("MEETING_MORE_FEEDBACK");
                    IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
                    if (fragmentCallback != null) {
                        fragmentCallback.showWebFragment(feedback, true, "");
                    }
                });
                menuBeanList.add(feedbackHelp);
                PopupMenuBean reportIllegal = new PopupMenuBean(420, AppUtil.getString(MeetingSdkResources.string.meetingsdk_me_report), "");
                reportIllegal.setRunnable(() -> reportIllegal());
                menuBeanList.add(reportIllegal);
                helpReportMenuTool.setDataList(menuBeanList);
                helpReportMenuTool.createPopMenu();
                helpReportMenuTool.showPopUpMenu(ivHelp);
            }
        } else if (view.getId() == MeetingSdkResources.id.iv_scan) {
            if (mEngine != null) {
                mEngine.onClickScanTv();
            }
        } else if (view.getId() == MeetingSdkResources.id.iv_avatar) {
            if (personalPopMenuTool != null && mAvatarIv != null) {
                personalPopMenuTool.setDataList(popupMenuBeanList).createPopMenu().showPopUpMenu(mAvatarIv);
            }
        } else if (view.getId() == MeetingSdkResources.id.ll_title) {
            //显示分享面板
            if (mEngine != null) {
                mEngine.onClickShowMeetingSharePanel();
            }
        } else if (view.getId() == MeetingSdkResources.id.iv_switch_camera) {
            if (mEngine != null) {
                mEngine.onClickSwitchCamera();
            }
        } else if (view.getId() == MeetingSdkResources.id.iv_multi_device) {
            // Opens fragment 12 through the app's fragment callback when one is registered.
            IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
            if (fragmentCallback != null) {
                fragmentCallback.showFragment(12, "");
            }
        } else if (view.getId() == MeetingSdkResources.id.ll_share_content_tip) {
            // Posts JumpToShareEvent for other components. The icon also spins for 1000 ms when
            // the tag stored by updateJumpToView is true, which means the share-content or mixed
            // layout is active.
            EventBusHelper.getInstance().post(new JumpToShareEvent());
            //旋转动画
            if (llJumpTo != null && llJumpTo.getTag() instanceof Boolean) {
                boolean rotate = (boolean) llJumpTo.getTag();
                if (rotate) {
                    MeetingBusinessUtil.rotate(ivJumpTo, 1000, 1);
                }
            }
        } else if (view.getId() == MeetingSdkResources.id.iv_minimized) {
            if (mEngine != null) {
                mEngine.onClickMeetingMinimized();
            }
        } else if (view.getId() == MeetingSdkResources.id.iv_record) {
            stopRecord();
        } else if (view.getId() == MeetingSdkResources.id.ll_summary) {
            if (mEngine != null) {
                mEngine.onClickShowSummaryPopPanel(llAISummary);
            }
        }
    }

    private void stopRecord() {
        // Only the host can stop recording; others just get an error log.
        boolean host = DataEngine.INSTANCE.getDataHelper().isHost();
        BooleanLogger.logWithFlag("stopRecord | isHost = ", TAG, host);
        if (!host) {
            LogUtil.e(TAG, "stopRecord | cur no host");
            return;
        }
        // When the AI summary plugin is enabled it handles the stop itself, with no confirmation
        // dialog.
        if (mEngine != null && mEngine.getMeetingAISummaryPlugin() != null
                && mEngine.getMeetingAISummaryPlugin().isSummaryEnable()) {
            mEngine.getMeetingAISummaryPlugin().stopRecord();
            return;
        }
        DialogUtil.showDialog(getActivity(), AppUtil.getString(MeetingSdkResources.string.meetingsdk_stop_record),
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_stop_record_sure),
                (isOk, dialog) -> {
                    if (isOk) {
                        // The loading dialog stays up until updateYunRecordInfo hides it on the
                        // next recording or host change, or until its 10000 ms timeout shows the
                        // failure text.
                        showLoadingDialog();
                        if (mEngine != null && mEngine.getWebsocketApiHepler() != null) {
                            mEngine.getWebsocketApiHepler().requestStopRecord(false);
                        }
                    }
                });
    }

    private void hideLoadingDialog() {
        LogUtil.d(TAG, "hideLoadingDialog");
        // The field is cleared only when the dialog is showing, so a dialog that has already
        // closed stays referenced until it is replaced.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showLoadingDialog() {
        LogUtil.d(TAG, "showLoadingDialog");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Without an activity no dialog is created, and loadingDialog stays null.
        if (getActivity() != null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setLoadingTxt(AppUtil.getString(MeetingSdkResources.string.meetingsdk_stopping));
            loadingDialog.setOverTimeConfig(10000L, AppUtil.getString(MeetingSdkResources.string.meetingsdk_stop_failed_and_retry));
            loadingDialog.show();
        }
    }

    private void getData() {
        if (mViewModel != null) {
            // Results arrive through the view model's LiveData observed in observeVerDataSource,
            // so the observers must be registered first, as initData does.
            mViewModel.getTimeBill();
            mViewModel.getUserInfo();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast to String, so a non-string payload throws ClassCastException. A text
        // longer than five characters, such as "01:02:03", gets a 60dp minimum width; "12:34" gets
        // 45dp.
        String duration = (String) msg.obj;
        if (tvMeetingDuration != null) {
            try {
                if (!TextUtils.isEmpty(duration) && duration.length() > 5) {
                    // requireContext throws when the fragment is detached, so the width setting is
                    // wrapped in try/catch, and the text is still set afterwards.
                    tvMeetingDuration.setMinWidth(DimensUtil.dp2px(requireContext(), 60f));
                } else {
                    tvMeetingDuration.setMinWidth(DimensUtil.dp2px(requireContext(), 45f));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvMeetingDuration.setText(duration);
        }
        if (mEngine != null) {
            // The same duration text is passed on to the engine's document time view.
            mEngine.updateDocTimeView(duration);
        }
        // Returning false leaves the message unmarked as handled for the Handler.Callback
        // contract.
        return false;
    }

    public void updateTopMenuVisible() {
        runOnUiThread(() -> {
            if (llTopLogo != null) {
                //1、处理logo菜单的显示
                // 1、扫一扫
                ivScan.setVisibility(View.GONE);
                // 2、反馈帮助
                if (FunctionConfigManager.getInstance().isFuncAvailable(23) && !CommonApp.INSTANCE.isOverseas() && !CommonApp.INSTANCE.isPrivatization()) {
                    ivHelp.setVisibility(View.VISIBLE);
                } else {
                    ivHelp.setVisibility(View.GONE);
                }
                // 3、multiDevice
                ivMultiDevice.setVisibility(View.VISIBLE);
                ivMultiDevice.setOnClickListener(this);
                ivArrowSpread.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 更新跳转按钮提示
     */
    private void updateJumpToView() {
        // Calls getCombUserList().size() on the calling thread before the UI work is posted.
        LogUtil.d(TAG,"updateJumpToView | " + DataEngine.INSTANCE.getDataHelper().getCombUserList().size());
        runOnUiThread(() -> {
            MeetingDataBase meetingData = getMeetingData();
            if (meetingData == null || llJumpTo == null) {
                return;
            }
            boolean hasScreen = meetingData.hasMeetingShareScreen();
            boolean hasFile = meetingData.hasMeetingShareFile();
            boolean isShow = (hasFile || hasScreen);
            // Skips the update when the fragment is no longer added, because AppUtil.getString and
            // the views are only used while attached.
            if (!isAdded() || getContext() == null) {
                return;
            }
            if (isShow) {
                llJumpTo.setVisibility(View.VISIBLE);
                String content = AppUtil.getString(MeetingSdkResources.string.meetingsdk_sharing);
                // With no known speaker the tip reads just "sharing". A local speaker gets "you"
                // in front, and a remote one gets their name cut to three characters, so
                // "Jonathan" gives "Jon..." plus "sharing".
                boolean isLocalSharing = false;
                if (meetingData.getMeetingSpeaker() != null) {
                    isLocalSharing = meetingData.isLocalSpeaker();
                    if (isLocalSharing) {
                        content = AppUtil.getString(MeetingSdkResources.string.meetingsdk_you) + AppUtil.getString(MeetingSdkResources.string.meetingsdk_sharing);
                    } else {
                        String speakerName = meetingData.getMeetingSpeaker().getName();
                        speakerName = getLimitName(speakerName, 3);
                        content = speakerName + AppUtil.getString(MeetingSdkResources.string.meetingsdk_sharing);
                    }
                }
                // In the share-content or mixed layout the icon is "refresh", otherwise "jump to".
                // When the local user is sharing in those layouts the icon is hidden, because
                // there is nothing to jump to.
                boolean showArrowDown = isShareContentLayoutMode() || isMixedLayoutMode();
                int resId = showArrowDown ? MeetingSdkResources.drawable.meetingsdk_icon_refresh : MeetingSdkResources.drawable.meetingsdk_icon_jump_to;
                if (showArrowDown && isLocalSharing) {
                    ivJumpTo.setVisibility(View.GONE);
                    ivJumpTo.setImageDrawable(null);
                } else {
                    ivJumpTo.setVisibility(View.VISIBLE);
                    ivJumpTo.setImageResource(resId);
                }
                // Stored as a Boolean so onClick can decide whether to play the rotation.
                llJumpTo.setTag(showArrowDown);
                tvJumpTo.setText(content);
            } else {
                llJumpTo.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 更新会议最小化按钮显示
     */
    private void updateMinifyViewVisible() {
        // Returns early without the client callback. Otherwise the button follows feature 34 of
        // FunctionConfigManager.
        if (ivMinimized == null || mCallback == null) {
            return;
        }
        int visibility = FunctionConfigManager.getInstance().isFuncAvailable(34) ? View.VISIBLE : View.GONE;
        ivMinimized.setVisibility(visibility);
    }

    /**
     * 更新云录制信息
     *
     * @param isRecord 是否云录制
     * @param isHost   是否房主
     */
    private void updateYunRecordInfo(boolean isRecord, boolean isHost) {
        LogUtil.d(TAG, "updateYunRecordInfo | isRecord = " + isRecord + "  isHost = " + isHost);
        // Any recording or host change also ends a pending stop-record wait by hiding the loading
        // dialog. The host flag is only logged.
        hideLoadingDialog();
        if (isRecord) {
            updateYunRecordStopView(true);
        } else {
            updateYunRecordStopView(false);
        }
    }

    private void updateYunRecordStopView(boolean isShow) {
        BooleanLogger.logWithFlag("updateYunRecordStopView | isShow = ", TAG, isShow);
        if (ivRecording == null) {
            return;
        }
        // Posted to the view, so callers on any thread can change the indicator.
        ivRecording.post(() -> {
            ivRecording.setVisibility(isShow ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void setPollState(boolean isPolling) {
        LogUtil.d(TAG,"setPollState | isPolling = " + isPolling);
        // The change runs on the UI thread, and nothing happens if initViews did not find the poll
        // view.
        ThreadManager.getInstance().runOnUi(() -> {
            if (pollStateView != null) {
                pollStateView.setVisibility(isPolling ? View.VISIBLE : View.GONE);
            }
        });
    }
}
