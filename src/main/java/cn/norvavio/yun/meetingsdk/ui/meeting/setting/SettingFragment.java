/*
 * Builds and runs the in-meeting settings panel. onCreateView inflates the layout, finds each row
 * (an ItemSwitchView toggle or an ItemView entry) and shows or hides it by device type (pad or
 * phone), deployment mode (privatized or overseas), local audio device use and function
 * availability. Most rows report back to this fragment: ItemView taps arrive in onClick, and
 * switch toggles arrive in result(), which routes by view id to a handle method. Each handle
 * method forwards to the meeting engine, the RTC controller or MeetingConfigManager. Switch state
 * is restored from config or live audio state with the checked listener detached, so restoring
 * does not run result(). onViewCreated then subscribes to audio status so the audio and PCM rows
 * follow the microphone.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions;
import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CopyLinkTextHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.util.log.MeetingSDKLogUtils;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.UserAccountManager;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.ConcatBuilder;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.PcmRecordHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsSettingFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.dialog.CommonSelectBottomDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview.ToastStatusTip;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.SwitchConfigPanel;
import cn.norvavio.yun.meetingsdk.ui.personal.net.UserInfoApiManager;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.widget.ItemSwitchView;
import cn.norvavio.yun.meetingsdk.widget.ItemView;
import cn.norvavio.yun.meetingsdk.widget.TitleView;

import java.util.List;

/**
 * Acts as the click listener for ItemView rows, the back-press listener for the host activity and
 * the ClickCallback<Boolean> for every switch row that gets a checked listener.
 */
public class SettingFragment extends BaseAnimFragment implements View.OnClickListener, BaseActivityWithFragments.BackPressListener, ClickCallback<Boolean> {

    private static final String TAG = "SettingFragment";

    /**
     * Null when built through the no-arg constructor and cleared again in onDestroy, so most
     * handlers check it before use.
     */
    private IMeetingEngine engine;
    private View rootView;
    /**
     * The stub holds the about page until it is first requested; aboutView is the view it inflates
     * to, created lazily by setAboutViewVisible.
     */
    private ViewStub viewStub;
    private View aboutView;
    private ItemSwitchView sConnect;
    private ItemSwitchView sChatBullet;
    private ItemSwitchView sAiDeNoise;
    private ItemSwitchView sJoinNotify;
    private ItemSwitchView sBeauty;
    /**
     * The speaking-tip row; initViews hides it, but updateOtherViewStatus still restores its state
     * from config.
     */
    private ItemSwitchView stalking;
    private ItemSwitchView sPcmRecord;
    private ItemView ivLogUpload;
    private ItemSwitchView sFeedback;
    private ItemView ivAbout;
    private ItemView ivReport;
    private ItemView ivHelp;
    private ItemView ivCaptions;
    private ToastStatusTip netStatusTip;
    private View vNetConnectStatus;
    private TitleView titleView;
    private ItemView ivTip;

    private IMeetingRtcCtrl meetingRtcCtrl;
    /**
     * Bound to the main looper; onDestroy drops its pending callbacks and nulls it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Taken from hasChatFunc() once, at construction time.
     */
    private boolean isWhiteUser;

    /**
     * Assigns engine before calling getMeetingData(), so the chat-function flag comes from the
     * live meeting data rather than from the empty fallback.
     */
    @SuppressLint("ValidFragment")
    public SettingFragment(IMeetingEngine engine) {
        this.engine = engine;
        if (this.engine != null) {
            meetingRtcCtrl = this.engine.getRtcCtrl();
        }
        isWhiteUser = getMeetingData().hasChatFunc();
    }

    /**
     * Leaves engine and meetingRtcCtrl null: getMeetingData() then returns an empty MeetingData
     * and the engine-dependent handlers return early.
     */
    public SettingFragment() {
    }


    /**
     * Builds the tip on rootView, so it has to run after rootView is found; initViews therefore
     * calls it last. Each connectivity change from the receiver is passed to setNetStatusTip.
     */
    private void findNetStatusView(View view) {
        netStatusTip = new ToastStatusTip(rootView);
        netStatusTip.initViews();
        vNetConnectStatus = view.findViewById(MeetingSdkResources.id.net_connect_status_view);
        setNetConnectChangeListener(new NetWorkStateReceiver.NetStateCallback() {
            @Override
            public void onReceive(boolean connect) {
                setNetStatusTip(connect);
            }
        });
    }

    /**
     * The switch means "show the rating prompt", while the stored flag means "no prompt", so the
     * stored value is the inverse. For example, switching on saves false.
     */
    private void handleFeedbackSwitch(boolean checked) {
        MeetingConfigManager.getInstance().saveNoFeedBackToastConfig(!checked);
    }

    /**
     * Posted so that it runs after the row has been laid out, and only when the row is visible.
     */
    private void initFeedbackSwitch() {
        if (sFeedback != null) {
            sFeedback.post(new Runnable() {
                @Override
                public void run() {
                    if (isDetached()) return;
                    if (getFeedbackSwitch(SettingFragment.this).getVisibility() == View.VISIBLE) {
                        // Detaches the listener while setting the check, so restoring the state
                        // does not reach handleFeedbackSwitch and write the config back.
                        getFeedbackSwitch(SettingFragment.this).setCheckedListener(null);
                        // A missing preference reads as true ("never prompt"), so the switch
                        // starts off: forever = true gives setCheck(false).
                        boolean forever = SharedPrefsUtils.getBooleanPreference(getContext(), "meeting_feedback_no_toast_forever_new", true);
                        getFeedbackSwitch(SettingFragment.this).setCheck(!forever);
                        getFeedbackSwitch(SettingFragment.this).setSubTitle(MeetingSdkResources.string.meetingsdk_show_feedback_tip);
                        getFeedbackSwitch(SettingFragment.this).setCheckedListener(SettingFragment.this);

                    }
                }
            });
        }
    }

    /**
     * The title bar becomes the drag handle, and rootView is both the animated panel and the
     * fragment root for the gesture base class.
     */
    private void initGestureView() {
        setGestureView(titleView);
        setAnimPanel(rootView);
        setRootView(rootView);
    }

    private void initViews(@NonNull View view) {
        rootView = view.findViewById(MeetingSdkResources.id.root_layout);
        viewStub = view.findViewById(MeetingSdkResources.id.about_view_stub);
        titleView = view.findViewById(MeetingSdkResources.id.top_title_layout);
        if (titleView != null) {
            titleView.setTitle(MeetingSdkResources.string.meetingsdk_more_setting);
            titleView.setBackListener(v -> {
                hide();
            });
        }
        // Phones get the panel back icon, no divider line and the common background colour behind
        // the title; pads keep the TitleView defaults.
        if (!MeetingSDKApp.getInstance().isPad()) {
            titleView.setBackIcon(MeetingSdkResources.drawable.meetingsdk_icon_panel_back);
            titleView.setTitleDivideLineVisible(false);
            View titleContainer = titleView.getTitleContainer();
            if (titleContainer != null) {
                titleContainer.setBackgroundColor(getResources().getColor(MeetingSdkResources.color.meetingsdk_common_bg));
            }
        }
        sConnect = view.findViewById(MeetingSdkResources.id.connect_audio_switch_view);
        if (sConnect != null) {
            // Connecting or disconnecting audio only makes sense when this device uses a local
            // audio device.
            sConnect.setVisibility(getMeetingData().isLocalUsedAudioDevice() ? View.VISIBLE : View.GONE);
            sConnect.setTitle(MeetingSdkResources.string.meetingsdk_user_rtc_switch_dialog_ok);
        }
        /*开启本端 AI 降噪能力*/
        sAiDeNoise = view.findViewById(MeetingSdkResources.id.ai_de_noise_switch_view);
        if (sAiDeNoise != null) {
            sAiDeNoise.setVisibility(getMeetingData().isLocalUsedAudioDevice() ? View.VISIBLE : View.GONE);
            sAiDeNoise.setTitle(getString(MeetingSdkResources.string.meetingsdk_ai_noise));
            // The right-hand title shows the stored AI noise mode name. The current switch state
            // is passed as the second argument, as onAINSModeChanged passes true once a mode is
            // picked.
            String aiNsMode = MeetingConfigManager.getInstance().getAINSModeStr(getContext());
            sAiDeNoise.setRightTitle(aiNsMode, sAiDeNoise.isSwitchOn());
            // The listener is given this fragment so it can reach back into it; the static helpers
            // at the end of the class expose the mode panel and some private fields for such
            // helpers in this package.
            sAiDeNoise.setOnItemSwitchClickListener(new SettingRightTitleListener(this));
        }
        sFeedback = view.findViewById(MeetingSdkResources.id.feedback_switch_view);
        // The rating row is visible only while FunctionConfigManager reports function 35 as
        // available.
        if (FunctionConfigManager.getInstance().isFuncAvailable(35)) {
            sFeedback.setVisibility(View.VISIBLE);
        } else {
            sFeedback.setVisibility(View.GONE);
        }
        sJoinNotify = view.findViewById(MeetingSdkResources.id.join_notify_item_switch_view);
        if (sJoinNotify != null) {
            // Join notifications are offered on phones only.
            sJoinNotify.setVisibility(MeetingSDKApp.getInstance().isPad() ? View.GONE : View.VISIBLE);
            sJoinNotify.setTitle(MeetingSdkResources.string.meetingsdk_join_notify);
        }
        /*对端发言提示*/
        stalking = view.findViewById(MeetingSdkResources.id.talking_tip_item_switch_view);
        if (stalking != null) {
            stalking.setTitle(getString(MeetingSdkResources.string.meetingsdk_speaking_tips));
            // Hidden unconditionally; its title and checked state are still set later.
            stalking.setVisibility(View.GONE);
        }
        /*聊天弹幕开关*/
        sChatBullet = view.findViewById(MeetingSdkResources.id.chat_bullet_item_switch_view);
        // Also hidden unconditionally, yet updateOtherViewStatus still attaches its checked
        // listener.
        sChatBullet.setVisibility(View.GONE);

        sPcmRecord = view.findViewById(MeetingSdkResources.id.pcm_switch_view);
        if (sPcmRecord != null) {
            // The PCM row needs both a local audio device and an open microphone. When both hold,
            // visibility is decided later, after account info loads in setPcmSwitchShow.
            if (getMeetingData().isLocalUsedAudioDevice()) {
                if (engine == null || !engine.getMeetingVM().isAudioOpen()) {
                    //如果没开麦，就不显示录音的开关
                    sPcmRecord.setVisibility(View.GONE);
                } else {
                    setPcmSwitchShow();
                }
            } else {
                sPcmRecord.setVisibility(View.GONE);
            }
        }

        ivLogUpload = view.findViewById(MeetingSdkResources.id.log_upload_switch_view);
        if (ivLogUpload != null) {
            // Log upload is offered only when SDK logging is switched on and the build is not a
            // privatized deployment.
            if (MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).isLogSwitch() && !CommonApp.INSTANCE.isPrivatization()) {
                ivLogUpload.setTitle(MeetingSdkResources.string.meetingsdk_upload_log);
                ivLogUpload.setVisibility(View.VISIBLE);
                ivLogUpload.setOnClickListener(this);
            } else {
                ivLogUpload.setVisibility(View.GONE);
            }
        }

        ivTip = view.findViewById(MeetingSdkResources.id.tip_item_view);
        // The prompt row is configured only on pads; on phones it keeps its layout visibility and
        // gets no click listener.
        if (ivTip != null && MeetingSDKApp.getInstance().isPad()) {
            if (MeetingSDKApp.getInstance().isPad()) {
                ivTip.setTitle(MeetingBaseResources.string.meetingbase_public_prompt);
                ivTip.setVisibility(View.VISIBLE);
            } else {
                ivTip.setVisibility(View.GONE);
            }
            ivTip.setOnClickListener(this);
        }

        // Reapplies the row titles after the visibility decisions above.
        sConnect.setTitle(MeetingSdkResources.string.meetingsdk_user_rtc_switch_dialog_ok);
        sJoinNotify.setTitle(MeetingSdkResources.string.meetingsdk_join_notify);
        stalking.setTitle(getString(MeetingSdkResources.string.meetingsdk_speaking_tips));
        sChatBullet.setTitle(getString(MeetingSdkResources.string.meetingsdk_barrage));
        sAiDeNoise.setTitle(getString(MeetingSdkResources.string.meetingsdk_ai_noise));
        if (sFeedback != null) sFeedback.setTitle(getString(MeetingSdkResources.string.meetingsdk_meeting_rating));
        ivAbout = view.findViewById(MeetingSdkResources.id.about_item_view);
        if (ivAbout != null) {
            // The about entry is shown on non-privatized pads, but the click listener is attached
            // either way.
            if (MeetingSDKApp.getInstance().isPad() && !CommonApp.INSTANCE.isPrivatization()) {
                ivAbout.setTitle(MeetingSdkResources.string.meetingsdk_me_about);
                ivAbout.setVisibility(View.VISIBLE);
            } else {
                ivAbout.setVisibility(View.GONE);
            }
            ivAbout.setOnClickListener(this);
        }

        ivReport = view.findViewById(MeetingSdkResources.id.report_item_view);
        if (ivReport != null) {
            // The report and help entries are hidden for privatized or overseas deployments.
            if (CommonApp.INSTANCE.isPrivatization() || CommonApp.INSTANCE.isOverseas()) {
                ivReport.setVisibility(View.GONE);
            } else {
                ivReport.setVisibility(View.VISIBLE);
                ivReport.setTitle(MeetingSdkResources.string.meetingsdk_me_report);
                ivReport.setTip("");
                ivReport.setOnClickListener(this);
            }
        }

        ivHelp = view.findViewById(MeetingSdkResources.id.help_item_view);
        if (ivHelp != null) {
            if (CommonApp.INSTANCE.isPrivatization() || CommonApp.INSTANCE.isOverseas()) {
                ivHelp.setVisibility(View.GONE);
            } else {
                ivHelp.setVisibility(View.VISIBLE);
                ivHelp.setTitle(MeetingSdkResources.string.meetingsdk_dialog_meeting_feedback);
                ivHelp.setTip("");
                ivHelp.setOnClickListener(this);
            }
        }

        ivCaptions = view.findViewById(MeetingSdkResources.id.captions_item_view);
        if (ivCaptions != null) {
            // Captions settings appear only when the meeting data allows captions.
            if (getMeetingData().isCanShowCaptions()) {
                ivCaptions.setVisibility(View.VISIBLE);
                ivCaptions.setTitle(MeetingSdkResources.string.meetingsdk_captions_title);
                ivCaptions.setTip("");
                ivCaptions.setOnClickListener(this);
            } else {
                ivCaptions.setVisibility(View.GONE);
            }
        }

        // Runs last because findNetStatusView builds its tip on rootView.
        findNetStatusView(view);
    }

    /**
     * Syncs the connect-audio switch to the real microphone state after layout. The listener is
     * attached first, then detached only around a mismatch correction. For example, with the
     * switch off and audio open, it sets the check to true and shows the close tip, without
     * calling handleClickAudio.
     */
    private void setAudioSwitch() {
        if (sConnect != null) {
            sConnect.post(new Runnable() {
                @Override
                public void run() {
                    if (isDetached()) return;
                    if (getConnectSwitch(SettingFragment.this).getVisibility() == View.VISIBLE) {
                        if (engine == null || engine.getMeetingVM() == null) return;
                        getConnectSwitch(SettingFragment.this).setCheckedListener(SettingFragment.this);
                        boolean audioOpen = engine.getMeetingVM().isAudioOpen();
                        if (getConnectSwitch(SettingFragment.this).isSwitchOn() != audioOpen) {
                            getConnectSwitch(SettingFragment.this).setCheckedListener(null);
                            getConnectSwitch(SettingFragment.this).setCheck(audioOpen);
                            if (audioOpen) {
                                getConnectSwitch(SettingFragment.this).setSubTitle(MeetingSdkResources.string.meetingsdk_connect_audio_close_tip);
                            } else {
                                getConnectSwitch(SettingFragment.this).setSubTitle(MeetingSdkResources.string.meetingsdk_connect_audio_open_tip);
                            }
                            getConnectSwitch(SettingFragment.this).setCheckedListener(SettingFragment.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * The PCM switch is visible and listened to only while SDK logging is on; otherwise it is
     * hidden and its listener removed. Privatized builds show the "collect" wording and others the
     * "upload" wording.
     */
    private void setPcmRecordVisible() {
        if (sPcmRecord == null) return;

        if (MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).isLogSwitch()) {
            sPcmRecord.setVisibility(View.VISIBLE);
            sPcmRecord.setCheckedListener(this);
        } else {
            sPcmRecord.setVisibility(View.GONE);
            sPcmRecord.setCheckedListener(null);
        }
        if (CommonApp.INSTANCE.isPrivatization()) {
            sPcmRecord.setTitle(getString(MeetingSdkResources.string.meetingsdk_audio_dump_collect));
            sPcmRecord.setSubTitle(getString(MeetingSdkResources.string.meetingsdk_audio_dump_collect_desc));
        } else {
            sPcmRecord.setTitle(getString(MeetingSdkResources.string.meetingsdk_audio_dump_upload));
            sPcmRecord.setSubTitle(getString(MeetingSdkResources.string.meetingsdk_audio_dump_upload_desc));
        }

        // Any log-upload status callback, whether the upload succeeded or failed, turns the PCM
        // switch back off without running handlePcm.
        addLogUploadStatusListener((isSuccessful, id) -> {
            updatePcmRecordSwitchClose();
        });
    }

    /**
     * Fetches account info first; only a successful fetch updates the PCM row, and a failure
     * leaves the row as it is.
     */
    private void setPcmSwitchShow() {
        UserAccountManager.getInstance().getAccountInfo(new UserAccountManager.UserAccountListener() {
            @Override
            public void fail() {
                LogUtil.d(TAG, "setPcmSwitchShow | fail");
            }

            @Override
            public void success() {
                LogUtil.d(TAG, "setPcmSwitchShow | success");
                setPcmRecordVisible();
            }
        });
    }

    /**
     * Pads show a pop-up menu anchored on the AI noise row, phones a bottom dialog; both pass the
     * chosen item to onAINSModeChanged.
     */
    private void showAINSModeSettingPanel() {
        LogUtil.d(TAG, "showAINSModeSettingPanel");
        List<CommonSelectBottomDialog.SelectItemData> items = MeetingConfigManager.getInstance().getAINSModeList(getContext());

        if (AppUtil.getInstance().isPad()) {
            new AINSModeSelectPopMenuTool(items, requireActivity(), (position, data) -> {
                onAINSModeChanged(data);
            }).createUserPopMenu().showPopUpMenu(sAiDeNoise, false);
        } else {
            CommonSelectBottomDialog dialog = new CommonSelectBottomDialog(getString(MeetingSdkResources.string.meetingsdk_ai_noise), items, (int position, CommonSelectBottomDialog.SelectItemData data) -> {
                onAINSModeChanged(data);
            });
            dialog.show(getChildFragmentManager(), "AINSModeSettingDialog");
        }

    }

    /**
     * An item id of -1 means "off": the right title is hidden and the switch unchecked, and the
     * method returns before saving a mode or calling RTC. Any other id shows the item's title,
     * stores the id as the mode and enables deep-learning denoise.
     */
    private void onAINSModeChanged(CommonSelectBottomDialog.SelectItemData data) {
        if (data == null || sAiDeNoise == null) return;
        LogUtil.d(TAG, "onAINSModeChanged | item = " + data.getTitle() + ", id = " + data.getId());
        if (data.getId() == -1) {
            //关闭
            if (sAiDeNoise != null) {
                sAiDeNoise.setRightTitleVisible(false);
                sAiDeNoise.setCheck(false);
            }
            return;
        } else {
            sAiDeNoise.setRightTitle(data.getTitle(), true);
            //保存用户选择的 ainsMode 模式
            MeetingConfigManager.getInstance().saveAINSMode(data.getId());
        }

        if (meetingRtcCtrl != null) {
            //设置AI 降噪 Mode 会开启 AI 降噪功能
            meetingRtcCtrl.enableDeepLearningDenoise(true);
        }
    }

    /**
     * Re-evaluates AI noise row visibility from the current local audio device state.
     */
    private void resetViewAIDeNoise() {
        if (sAiDeNoise != null) {
            sAiDeNoise.setVisibility(getMeetingData().isLocalUsedAudioDevice() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Has no effect while sBeauty is null.
     */
    private void resetViewBeauty() {
        if (sBeauty != null) {
            sBeauty.setVisibility(getMeetingData().isLocalUsedCameraDevice() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Refreshes the mode name on the right of the AI noise row from stored config and the current
     * switch state.
     */
    private void updateAINoiseModeStatus() {
        if (sAiDeNoise != null) {
            String aiNsMode = MeetingConfigManager.getInstance().getAINSModeStr(getContext());
            sAiDeNoise.setRightTitle(aiNsMode, sAiDeNoise.isSwitchOn());
        }
    }

    /**
     * Forces the PCM switch off with its listener detached, so handlePcm is not re-entered with
     * false.
     */
    private void updatePcmRecordSwitchClose() {
        if (sPcmRecord != null) {
            sPcmRecord.setCheckedListener(null);
            sPcmRecord.setCheck(false);
            sPcmRecord.setCheckedListener(this);
        }
    }

    /**
     * Hosts and speakers may always open the mic. Others are refused when no control state exists,
     * or when it has mute set together with mute-forbid-open. For example, mute true with forbid
     * false still returns true.
     */
    public boolean canOpenMicroPhone() {
        boolean isHost = getMeetingData().isHost();
        if (!isHost && !getMeetingData().isSpeaker()) {
            MeetingControlStateBus.MeetingControlState control = getMeetingData().getMeetingControl();
            if (control == null) return false;
            if (control.getMute() && control.getMuteForbidOpen()) return false;
        }
        return true;
    }

    public void destroyStatusTip() {
        if (netStatusTip == null) return;
        LogUtil.i(TAG, "destroyStatusTip");
        netStatusTip.destroy();
    }


    /**
     * Without an engine a new empty MeetingData is returned on every call, so anything written to
     * it is not kept.
     */
    public MeetingData getMeetingData() {
        if (engine != null) {
            return engine.getMeetingData();
        }
        return new MeetingData();
    }

    /**
     * Refreshes the mode label before the RTC call; the preference is saved only when the RTC call
     * returns 0, so a failed toggle is not remembered.
     */
    public void handleAIDeNoise(boolean checked) {
        if (meetingRtcCtrl == null) return;
        updateAINoiseModeStatus();
        int ret = meetingRtcCtrl.enableDeepLearningDenoise(checked);
        if (ret == 0)
            MeetingConfigManager.getInstance().saveAideNoiseConfig(checked);
    }

    /**
     * Ignored when this device has no local audio device or no engine is present.
     */
    public void handleClickAudio(boolean checked) {
        if (!getMeetingData().isLocalUsedAudioDevice()) return;
        if (engine == null) return;
        engine.switchAudioStatus(checked, 0, false);
    }

    /**
     * Acts only on switching on; switching off does nothing here. uploadPCMLogFiles gets the
     * default status listener, a callback that is handed a follow-up runnable, and the
     * privatization flag.
     */
    public void handlePcm(boolean checked) {
        if (checked) {
            uploadPCMLogFiles(getDefaultUploadStatusListener(), runnable -> {
                boolean result = PcmRecordHelper.getInstance().startRecording(
                        meetingRtcCtrl,
                        getMeetingData().accessCode,
                        getMeetingData().localAgoraUid
                );
                // Privatized builds turn the switch back off, close the upload dialog and show a
                // toast whatever the recording result was.
                if (CommonApp.INSTANCE.isPrivatization()) {
                    updatePcmRecordSwitchClose();
                    dismissUploadLogSafeDialog();
                    ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_98517f));
                } else {
                    // Otherwise a successful start runs the follow-up runnable after 500 ms on
                    // MeetingHandler, and a failed start turns the switch back off.
                    if (result) {
                        MeetingHandler.postDelayed(runnable, 500);
                    } else {
                        updatePcmRecordSwitchClose();
                    }
                }
            }, CommonApp.INSTANCE.isPrivatization());

        }
    }

    /**
     * Uses fixed beauty levels (0.5 smoothing, 0.5 lightening, 0.1 redness, normal contrast),
     * sends them under the "beauty" key and saves the on/off choice.
     */
    public void handleSetBeauty(boolean checked) {
        if (engine == null) return;
        KSRTCBeautyOptions options = new KSRTCBeautyOptions();
        options.smoothness = (float) 0.5; //磨皮
        options.contrastLevel = KSRTCBeautyOptions.ContrastLevel.LIGHTENING_CONTRAST_NORMAL; //对比度
        options.lightening = (float) 0.5; // 美白
        options.redness = (float) 0.1; //红润
        engine.settingItemChanged("beauty", checked, options);
        MeetingConfigManager.getInstance().saveBeautyConfig(checked);
    }

    /**
     * Sent to the engine under the "newMessageTipsSwitch" key; nothing is saved locally.
     */
    public void handleSetChatBullet(boolean checked) {
        if (engine == null) return;
        engine.settingItemChanged("newMessageTipsSwitch", checked, null);
    }

    /**
     * Sent under the "userJoinTips" key and saved so updateOtherViewStatus can restore it.
     */
    public void handleSetJoinTip(boolean checked) {
        if (engine == null) return;
        engine.settingItemChanged("userJoinTips", checked, null);
        MeetingConfigManager.getInstance().saveJoinRemindConfig(checked);
    }

    /**
     * Stored as the string "on" or "off", which updateOtherViewStatus compares against "on".
     */
    public void handleSetTalkingTip(boolean checked) {
        MeetingConfigManager.getInstance().saveSpeakingShowConfig(checked ? "on" : "off");
    }

    /**
     * A visible about page is closed first; otherwise the panel hides. Both paths return true, so
     * the back press is always consumed here.
     */
    public boolean handlerBackPress() {
        if (aboutView != null && aboutView.getVisibility() == View.VISIBLE) {
            aboutView.setVisibility(View.GONE);
            return true;
        }
        hide();
        return true;
    }

    /**
     * After hiding, tells the engine with event 10 and this panel's key string.
     */
    @Override
    public void hide() {
        super.hide();
        if (engine != null) {
            engine.notifyEvent(10,
                    "cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment");
        }

    }

    /**
     * vNetConnectStatus is set in the same findNetStatusView call as netStatusTip, so the null
     * check on the tip covers both.
     */
    public void hideNetStatus(int type) {
        if (netStatusTip == null) return;
        IntLogHelper.logInt(type, "hideNetStatus --> type: ", TAG);
        netStatusTip.dismissWarnTips(type);
        vNetConnectStatus.setVisibility(View.GONE);

    }

    /**
     * Observes with the view lifecycle owner, so it has to run after onCreateView; onViewCreated
     * calls it. Each non-null status re-syncs the audio switch and shows the PCM row, or hides it
     * when the mic is closed or no local audio device is used.
     */
    public void initViewModel() {
        if (engine != null && engine.getMeetingVM() != null) {
            DataEngine.INSTANCE.getDataHelper().observeAudioStatus(getViewLifecycleOwner(), status -> {
                if (status == null) {
                    LogUtil.d(TAG, "audio status refresh status is null");
                } else {
                    setAudioSwitch();
                    if (getMeetingData().isLocalUsedAudioDevice() && engine.getMeetingVM().isAudioOpen()) {
                        setPcmSwitchShow();
                    } else {
                        if (sPcmRecord != null) {
                            sPcmRecord.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Initial sync, without waiting for the first status emission.
            setAudioSwitch();
            initFeedbackSwitch();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the base class's fast-click window are dropped.
        if (isFastClick()) {
            return;
        }
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == MeetingSdkResources.id.about_item_view) {
            setAboutViewVisible();
        } else if (id == MeetingSdkResources.id.tip_item_view) {
            // The panel is shown and dismissed through the engine under the same key string; both
            // strings must match so that dismissal removes the right fragment.
            SwitchConfigPanel panel = new SwitchConfigPanel(engine);
            panel.setDismissListener(dialog -> {
                if (engine != null) {
                    engine.dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.SwitchConfigPanel");
                }
            });
            if (engine != null) {
                engine.showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.SwitchConfigPanel", panel);
            }
        } else if (id == MeetingSdkResources.id.log_upload_switch_view) {
            uploadLogFiles(getDefaultUploadStatusListener());
        } else if (id == MeetingSdkResources.id.report_item_view) {
            LogUtil.d(TAG, "onClick showReportFragment");
            showReportFragment();
        } else if (id == MeetingSdkResources.id.help_item_view) {
            LogUtil.d(TAG, "onClick showHelpFragment");
            showHelpFragment();
        } else if (id == MeetingSdkResources.id.captions_item_view) {
            if (engine != null)
                engine.showFragment(
                        "cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsSettingFragment",
                        new CaptionsSettingFragment(engine)
                );
        }
    }

    /**
     * Inflates with a null parent, so the root's layout params are not resolved against the
     * container. initViews and initGestureView run only on a successful inflate.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_setting_panetl, null);
        }
        if (view != null) {
            initViews(view);
            initGestureView();
        }
        // Runs after initViews because it dereferences the switch rows found there.
        updateOtherViewStatus();
        return view;
    }

    /**
     * Releases the status tip, drops queued handler work, clears the engine and cancels tagged
     * requests in UserInfoApiManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyStatusTip();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        engine = null;
        UserInfoApiManager.getInstance().cancelTag();
    }

    @Override
    public boolean onFragmentBackPressed() {
        return handlerBackPress();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
    }

    /**
     * The first call inflates the stub and sets the page to GONE, and the toggle below then shows
     * it, so each call flips the about page.
     */
    public void setAboutViewVisible() {
        if (viewStub != null) {
            if (aboutView == null) {
                aboutView = viewStub.inflate();
                aboutView.setVisibility(View.GONE);
                ((TextView) aboutView.findViewById(MeetingSdkResources.id.bottom_contact_us_copy)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getContext() != null) {
                            // Copies a fixed contact string to the clipboard and confirms with a
                            // toast; nothing happens when the fragment has no context.
                            CopyLinkTextHelper.getInstance(getContext()).CopyText("123456789");
                            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_qq_03b48c));
                        }
                    }
                });
                TitleView title = aboutView.findViewById(MeetingSdkResources.id.title_view);
                if (title != null) {
                    title.setTitle(MeetingSdkResources.string.meetingsdk_me_about);
                    title.setTitleBackIconVisible(true);
                    // Both back controls of the about title bar only hide the page; the page is
                    // kept for reuse.
                    title.setBackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            aboutView.setVisibility(View.GONE);
                        }
                    });
                    title.setSecondBackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            aboutView.setVisibility(View.GONE);
                        }
                    });
                }

            }
            int visibility = aboutView.getVisibility();
            boolean toShow = visibility != View.VISIBLE;
            aboutView.setVisibility(toShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Pads never show the connection banner; phones show or hide it with type 3.
     */
    public void setNetStatusTip(boolean connect) {
        if (vNetConnectStatus == null) {
            return;
        }
        if (MeetingSDKApp.getInstance().isPad()) {
            return;
        }
        if (connect) {
            hideNetStatus(3);
        } else {
            showNetStatus(3);
        }
    }

    /**
     * Looks up the help URL under the "MEETING_MORE_FEEDBACK" key and opens it through the host's
     * fragment callback; nothing happens when no callback is registered.
     */
    public void showHelpFragment() {
        String helpAndFeedbackUrl = MeetingSDKApp.getInstance().getHelpAndFeedbackUrl("MEETING_MORE_FEEDBACK");
        IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
        if (fragmentCallback != null) {
            fragmentCallback.showWebFragment(helpAndFeedbackUrl, true, "");
        }
    }

    public void showNetStatus(int type) {
        if (netStatusTip == null) return;
        IntLogHelper.logInt(type, "showNetStatus --> type: ", TAG);
        netStatusTip.showNetStatus(type);
        vNetConnectStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Passes a Meeting carrying only the access code under "meeting_info". The bundle stays null
     * when there is no engine or meeting data, and the host is asked for fragment 20.
     */
    public void showReportFragment() {
        IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
        if (fragmentCallback != null) {
            Bundle bundle = null;
            if (engine != null && engine.getMeetingData() != null) {
                bundle = new Bundle();
                MeetingGetInfoResponse.Meeting meeting = new MeetingGetInfoResponse.Meeting();
                meeting.accessCode = getMeetingData().accessCode;
                bundle.putSerializable("meeting_info", meeting);
            }
            fragmentCallback.showFragment(20, "", bundle);
        }
    }

    /**
     * Detaches the listeners, restores join notification, speaking tip and AI noise state from
     * MeetingConfigManager, then reattaches them, so restoring does not reach the handle methods.
     * The chat bullet row only has its listener cycled, not its check.
     */
    public void updateOtherViewStatus() {
        sJoinNotify.setCheckedListener(null);
        sChatBullet.setCheckedListener(null);
        stalking.setCheckedListener(null);
        sAiDeNoise.setCheckedListener(null);
        //加入会议通知
        boolean joinTipCheck = MeetingConfigManager.getInstance().getJoinRemindConfig();
        // 是否显示语音指示
        boolean talkingCheck = "on".equals(MeetingConfigManager.getInstance().getSpeakingShowConfig());
        boolean aideNoticeCheck = false;
        if(getMeetingData() != null) {
            /*开启本端 AI 降噪能力*/
            aideNoticeCheck = MeetingConfigManager.getInstance().getAideNoiseConfig();
        }

        // Logs the three restored flags in one line.
        BooleanLogAppender.appendBooleanAndLog(ConcatBuilder.concatenate(" joinTipCheck  =", joinTipCheck, talkingCheck,
                        " talkingCheck = ", " aideNoticeCheck = "),
                aideNoticeCheck, TAG);

        sJoinNotify.setCheck(joinTipCheck);
        stalking.setCheck(talkingCheck);
        sAiDeNoise.setCheck(aideNoticeCheck);
        updateAINoiseModeStatus();
        sJoinNotify.setSubTitle(MeetingSdkResources.string.meetingsdk_join_notify_tip);

        sJoinNotify.setCheckedListener(this);
        sChatBullet.setCheckedListener(this);
        stalking.setCheckedListener(this);
        sAiDeNoise.setCheckedListener(this);
    }

    /**
     * Receives every switch toggle and routes it by view id; the connect-audio and join rows
     * update their subtitle before the handler runs.
     */
    @Override
    public void result(Boolean aBoolean, View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == MeetingSdkResources.id.connect_audio_switch_view) {
            if (aBoolean) {
                sConnect.setSubTitle(MeetingSdkResources.string.meetingsdk_connect_audio_close_tip);
            } else {
                sConnect.setSubTitle(MeetingSdkResources.string.meetingsdk_connect_audio_open_tip);
            }
            handleClickAudio(aBoolean);
        } else if (id == MeetingSdkResources.id.join_notify_item_switch_view) {
            sJoinNotify.setSubTitle(MeetingSdkResources.string.meetingsdk_join_notify_tip);
            handleSetJoinTip(aBoolean);
        } else if (id == MeetingSdkResources.id.beauty_item_switch_view) {
            handleSetBeauty(aBoolean);
        } else if (id == MeetingSdkResources.id.talking_tip_item_switch_view) {
            handleSetTalkingTip(aBoolean);
        } else if (id == MeetingSdkResources.id.chat_bullet_item_switch_view) {
            handleSetChatBullet(aBoolean);
        } else if (id == MeetingSdkResources.id.ai_de_noise_switch_view) {
            handleAIDeNoise(aBoolean);
        } else if (id == MeetingSdkResources.id.pcm_switch_view) {
            handlePcm(aBoolean);
        } else if (id == MeetingSdkResources.id.feedback_switch_view) {
            handleFeedbackSwitch(aBoolean);
        }
    }

    /**
     * Static entry point that opens the AI noise mode panel (pop-up on pad, bottom dialog on
     * phone) for a given fragment.
     */
    public static void openAINSModeSettingPanel(SettingFragment fragment) {
        fragment.showAINSModeSettingPanel();
    }

    /**
     * Package-level accessors that expose private fields and setPcmRecordVisible to helper
     * classes; the posted runnables above read the switches through them too.
     */
    static View getAboutView(SettingFragment settingFragment) {
        return settingFragment.aboutView;
    }

    static IMeetingEngine getEngine(SettingFragment settingFragment) {
        return settingFragment.engine;
    }

    static ItemSwitchView getConnectSwitch(SettingFragment settingFragment) {
        return settingFragment.sConnect;
    }

    static ItemSwitchView getFeedbackSwitch(SettingFragment settingFragment) {
        return settingFragment.sFeedback;
    }

    static void refreshPcmRecordVisible(SettingFragment settingFragment) {
        settingFragment.setPcmRecordVisible();
    }
}
