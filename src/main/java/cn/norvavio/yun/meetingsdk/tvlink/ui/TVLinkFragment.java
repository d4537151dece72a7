/*
 * Runs the page that sets up a link to a TV device. It reads the TV device info held by
 * MeetingSDKApp, shows the microphone, speaker and camera names, and presets the audio switch, the
 * video switch and the layout mode. On confirm it writes those choices back into the device info's
 * deviceConfig, then either asks the running meeting engine to start on the TV or closes and opens
 * another page. Cancel, back, the back key and TV disconnect events all go through disconnectTV,
 * which tells the TV over TVWebSocketManager and closes the page. The fragment registers as a TV
 * event callback in initData and unregisters in onDestroy, and most IFragmentCallback methods
 * forward to mFragmentCallback when one is set.
 */
package cn.norvavio.yun.meetingsdk.tvlink.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.common.widget.TvViewModeSelectView;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.tvlink.event.TVCtrEventBus;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog;
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.start.MeetingStartFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import cn.norvavio.yun.meetingsdk.web.FragmentCallbackHelper;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as a click listener, a fragment callback, a TV event listener and a back-press listener.
 * The availability flags below are filled in by setView and later read by the switch listeners and
 * the confirm dialogs.
 */
public class TVLinkFragment extends BaseAnimFragment implements View.OnClickListener, IFragmentCallback, TVEventCallback, BaseActivityWithFragments.BackPressListener {

    public static final String KEY_IS_SECOND_ENTER = "key_is_second_end";

    private static final String TAG = "TVLinkFragment";

    private View rootView;
    private ImageView ivBack;
    private TextView tvDeviceName;
    private TextView tvMicName;
    private TextView tvSpeakerName;
    private TextView tvVideoName;
    private Button btConfirm;
    private Button btCancel;
    private Switch swAudio;
    private Switch swVideo;
    private TvViewModeSelectView tsModeSelectView;
    private TipsDialogFragment tVAudioTipsDialog;

    private View contentView;

    private boolean isInMeeting = false;//是否处于会议中
    private boolean isSpeakerAble = true;//扬声器是否可用
    private boolean isMicAble = true;//麦克风是否可用
    /**
     * Becomes false when either the microphone or the speaker reports type 0. The audio switch
     * listener reads it, and setView uses it as the default audio switch state outside a meeting.
     */
    private boolean isAudioAble = true;//音频设备是否可用
    private boolean isVideoAble = true;//摄像头是否可用
    /**
     * When true and deviceConfig exists, setView restores both switches and the layout mode from
     * deviceConfig instead of the defaults. Because it is read in onViewCreated, setIsSecondEnter
     * must be called before the view is created.
     */
    private boolean isEnterSecond = false;//是否第二次进入

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // On a pad, the content panel's height is capped here. onConfigurationChanged applies the
        // cap again so it follows rotation.
        rootView = inflater.inflate(R.layout.meetingsdk_fragment_tv_link, container, false);
        contentView = rootView.findViewById(R.id.rll_container);
        if (MeetingSDKApp.getInstance().isPad()) {
            setMaxHeight(contentView);
        }
        ivBack = rootView.findViewById(R.id.iv_TV_link_back);
        ivBack.setOnClickListener(this);
        tvDeviceName = rootView.findViewById(R.id.tv_name);
        tvMicName = rootView.findViewById(R.id.tv_mic_name);
        tvSpeakerName = rootView.findViewById(R.id.tv_speaker_name);
        tvVideoName = rootView.findViewById(R.id.tv_video_desc);
        btConfirm = rootView.findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);
        btCancel = rootView.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(this);

        swAudio = rootView.findViewById(R.id.switch_audio);
        // Acts only when the switch turns on. Turning audio on while a device is missing asks for
        // confirmation, and cancelling in that dialog turns the switch back off. The listener is
        // attached before setView runs, so setView's own setChecked calls reach it too whenever
        // they change the state.
        swAudio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && !isAudioAble) {
                showAudioConfirmDialog();
            }
        });
        swVideo = rootView.findViewById(R.id.switch_video);
        // Works like the audio switch listener, but is gated on the camera flag alone.
        swVideo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && !isVideoAble) {
                showVideoConfirmDialog();
            }
        });
        tsModeSelectView = (TvViewModeSelectView) rootView.findViewById(R.id.ts_view_mode);
        // The BaseAnimFragment root and panel are wired up only when a MeetingMainView fragment is
        // already present. Otherwise the page shows without that panel setup.
        boolean isInOpenMeeting = hasMeetingMainView();
        if (isInOpenMeeting) {
            setAnimView();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setView();
    }

    private void setAnimView() {
        setRootView(rootView);
        setAnimPanel(contentView);
    }

    /**
     * Runs from onViewCreated, before setView, so isInMeeting is cached before the switch defaults
     * are chosen.
     */
    private void initData() {
        // Registers this fragment before the missing-info check below. The loop therefore reaches
        // this fragment as well, and its onTVDisconnectSucceed runs disconnectTV, which closes the
        // page.
        TVWebSocketManager.getInstance().addEventCallbackTV(this);
        isInMeeting = isInMeeting();
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null) {
            ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_9687a3));
            // The manager holds callbacks through SoftReference, so entries whose referent was
            // cleared come back as null and are skipped. A copy is walked: a callback that closes
            // its page removes itself from the list.
            for (SoftReference<TVEventCallback> item : new ArrayList<>(TVWebSocketManager.getInstance().getEventCallbackTV())) {
                TVEventCallback callback = item.get();
                if (callback != null) {
                    callback.onTVDisconnectSucceed(3);
                }
            }
        }
    }

    /**
     * Sets each switch in one of three ways. On a second entry with a deviceConfig, a stored 1
     * means on. Inside a meeting, the switch is off. Otherwise the switch is on only if its device
     * is available. A device counts as unavailable when its type is 0. Example: not in a meeting,
     * microphone type 3 and speaker type 0 leave isAudioAble false and the audio switch off, while
     * a camera of type 1 leaves the video switch on.
     */
    private void setView() {
        TVDeviceInfoBean.DataBean tvDeviceInfo = MeetingSDKApp.getInstance().getTVDeviceInfo();
        if (tvDeviceInfo == null) {
            return;
        }
        if (tvDeviceName != null) {
            tvDeviceName.setText(tvDeviceInfo.deviceName);
        }
        if (tvDeviceInfo.deviceMicro != null) {
            String microName = tvDeviceInfo.deviceMicro.name;
            if (tvMicName != null) {
                tvMicName.setText(getStringByRsId(R.string.meetingsdk_tv_device_micro, microName));
            }
            // The availability flags must be final before the switch decisions below, which is why
            // the microphone and speaker checks come first.
            if (tvDeviceInfo.deviceMicro.type == 0) {
                //没有检测到麦克风设备
                isMicAble = false;
                isAudioAble = false;
            }
        }

        if (tvDeviceInfo.deviceSpeaker != null) {
            String speakerName = tvDeviceInfo.deviceSpeaker.name;
            if (tvSpeakerName != null) {
                tvSpeakerName.setText(getStringByRsId(R.string.meetingsdk_tv_device_speaker, speakerName));
            }
            if (tvDeviceInfo.deviceSpeaker.type == 0) {
                //没有检测到扬声器设备
                isSpeakerAble = false;
                isAudioAble = false;
            }
        }

        // Reads deviceConfig from MeetingSDKApp again rather than from the local copy. The null
        // check on tvDeviceInfo above covers the same object.
        if (swAudio != null && isEnterSecond && MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig != null) {
            swAudio.setChecked(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.audioDevice == 1);
        } else {
            if (isInMeeting) {
                if (swAudio != null) {
                    swAudio.setChecked(false);
                }
            } else {
                if (swAudio != null) {
                    swAudio.setChecked(isAudioAble);
                }
            }
        }

        if (tvDeviceInfo.deviceCamera != null) {
            String cameraName = tvDeviceInfo.deviceCamera.name;
            if (tvVideoName != null) {
                tvVideoName.setText(getStringByRsId(R.string.meetingsdk_tv_device_camera, cameraName));
            }
            if (tvDeviceInfo.deviceCamera.type == 0) {
                //没有检测到摄像头
                isVideoAble = false;
            }
        }

        if (swVideo != null && isEnterSecond && MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig != null) {
            swVideo.setChecked(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.cameraDevice == 1);
        } else {
            if (isInMeeting) {
                if (swVideo != null) {
                    swVideo.setChecked(false);
                }
            } else {
                if (swVideo != null) {
                    swVideo.setChecked(isVideoAble);
                }
            }
        }

        // The layout mode falls back to 0 unless this is a second entry with a stored config.
        if (tsModeSelectView != null && isEnterSecond && MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig != null) {
            tsModeSelectView.setLayoutMode(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.layoutMode);
        } else {
            if (tsModeSelectView != null) {
                tsModeSelectView.setLayoutMode(0);
            }
        }
    }

    /**
     * Returns true only when a fragment tagged with MeetingMainView's class name exists. Any
     * exception, such as having no fragment manager, yields false.
     */
    private boolean isInMeeting() {
        try {
            Fragment meetingFragment = getFragmentManager().findFragmentByTag(MeetingMainView.class.getName());
            if (meetingFragment != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Unlike a disconnect, going offline only closes the page and sends nothing to the TV.
     */
    @Override
    public void onTVOffline() {
        dismissTVLinkView();
    }

    /**
     * Every source value is handled the same way, including the 3 sent by initData when no device
     * info exists.
     */
    @Override
    public void onTVDisconnectSucceed(int source) {
        disconnectTV();
    }

    @Override
    public void onTVLinkSuccess() {

    }

    @Override
    public void onTVDeviceInfo(TVDeviceInfoBean.DataBean deviceInfoBean) {

    }

    public void onTVAudioConfigEvent(int value) {

    }

    @Override
    public void onTVAudioRouteEvent(int value) {

    }

    @Override
    public void onTVCameraConfigEvent(int value) {

    }

    @Override
    public void onTVMicroConfigEvent(int value) {

    }

    @Override
    public void onTVSpeakerConfigEvent(int value) {

    }

    /**
     * Becoming visible again runs onResume by hand, which repeats the handleMainHomePage check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onResume();
        }
    }

    /**
     * Picks the message from the flags. If both the microphone and speaker are missing, the
     * generic no-device text stays. If only the microphone is missing, the microphone text is
     * shown, and if only the speaker is missing, the speaker text is shown.
     */
    private void showAudioConfirmDialog() {
        MeetingCommonDialog.Builder builder = new MeetingCommonDialog.Builder();
        builder.setTitle(AppUtil.getString(R.string.meetingsdk_select_rtc_title));
        String dialogMsg = AppUtil.getString(R.string.meetingsdk_no_audio_device_continue);
        if (isMicAble || isSpeakerAble) {
            if (!isMicAble) {
                dialogMsg = AppUtil.getString(R.string.meetingsdk_no_mic_continue);
            } else if (!isSpeakerAble) {
                dialogMsg = AppUtil.getString(R.string.meetingsdk_no_speaker_continue);
            }
        }
        builder.setMsg(dialogMsg);
        builder.setNegative(AppUtil.getString(R.string.meetingsdk_cancel_action));
        builder.setPositive(AppUtil.getString(R.string.meetingsdk_continue_use));
        builder.setMeetingCommonDialogListener(new MeetingCommonDialog.MeetingCommonDialogListener() {
            // Continuing leaves the switch on. Choosing cancel unchecks it, and that does not
            // reopen the dialog because the listener only acts on checking.
            @Override
            public void onClickPositive() {
            }

            @Override
            public void onClickNegative() {
                if (swAudio != null) {
                    swAudio.setChecked(false);
                }
            }
        });
        MeetingCommonDialog dialog = builder.build();
        dialog.show(getFragmentManager(), "showAudioConfirmDialog");
    }

    private void showVideoConfirmDialog() {
        MeetingCommonDialog.Builder builder = new MeetingCommonDialog.Builder();
        builder.setTitle(getString(R.string.meetingsdk_select_rtc_title));
        builder.setMsg(AppUtil.getString(R.string.meetingsdk_no_camera_continue));
        builder.setNegative(AppUtil.getString(R.string.meetingsdk_cancel_action));
        builder.setPositive(AppUtil.getString(R.string.meetingsdk_continue_use));
        builder.setMeetingCommonDialogListener(new MeetingCommonDialog.MeetingCommonDialogListener() {
            @Override
            public void onClickPositive() {
            }

            @Override
            public void onClickNegative() {
                if (swVideo != null) {
                    swVideo.setChecked(false);
                }
            }
        });
        MeetingCommonDialog dialog = builder.build();
        dialog.show(getFragmentManager(), "showVideoConfirmDialog");
    }

    /**
     * Returns early when no tips dialog is held. Otherwise it dismisses the dialog only while it
     * is showing and then drops the reference. dismissAllowingStateLoss lets this run from
     * onDestroy even after state has been saved.
     */
    private void dismissTVAudioTipsDialog() {
        if (tVAudioTipsDialog == null) {
            return;
        }
        if (tVAudioTipsDialog.getDialog().isShowing()) {
            tVAudioTipsDialog.dismissAllowingStateLoss();
            tVAudioTipsDialog = null;
        }
    }

    /**
     * Stores 1 or 0 in audioSwitch and sends the whole deviceConfig as a "tv.event.switch.audio"
     * event. It then calls the local hook and posts the value to TVCtrEventBus. Without device
     * info or a config, only the bus is told, with 1.
     */
    private void switchTVAudio(boolean audioSwitch) {
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null && MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig != null) {
            MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.audioSwitch = audioSwitch ? 1 : 0;
            TVWebSocketManager.getInstance().sendConfigEventTV("tv.event.switch.audio", MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig);
            onTVAudioConfigEvent(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.audioSwitch);
            TVCtrEventBus.getInstance().switchAudio(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.audioSwitch);
            return;
        }
        TVCtrEventBus.getInstance().switchAudio(1);
    }

    /**
     * Maps true to 2 and false to 1 in cameraSwitchDevice, sends the config as a
     * "tv.event.switch.camera_device" event, and mirrors the value to the hook and TVCtrEventBus.
     * When there is no config, the bus is told 1.
     */
    private void switchTVCamera(boolean cameraSwitch) {
        TVDeviceInfoBean.DataBean tvDeviceInfo = MeetingSDKApp.getInstance().getTVDeviceInfo();
        if (tvDeviceInfo != null && MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig != null) {
            MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.cameraSwitchDevice = cameraSwitch ? 2 : 1;
            TVWebSocketManager.getInstance().sendConfigEventTV("tv.event.switch.camera_device", MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig);
            onTVCameraConfigEvent(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.cameraSwitchDevice);
            TVCtrEventBus.getInstance().switchCameraDevice(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.cameraSwitchDevice);
            return;
        }
        TVCtrEventBus.getInstance().switchCameraDevice(1);
    }

    @Override
    public void begin2Show() {
        // The direction is set before super.begin2Show so the base show animation uses it.
        setAnimaDirection(0);
        super.begin2Show();
    }

    /**
     * Closes this page by its class name. Every exit path in this fragment ends here.
     */
    public void dismissTVLinkView() {
        Log.d(TAG, "dismissTVLinkView()");
        closeSelf(TVLinkFragment.class.getName());
    }


    @Override
    public void onDestroy() {
        dismissTVAudioTipsDialog();
        // Unregistering stops TVWebSocketManager from calling back into a destroyed fragment.
        TVWebSocketManager.getInstance().removeEventCallbackTV(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // isFastClick drops rapid repeated clicks, so one tap cannot both disconnect and confirm.
        if (isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bt_cancel) {
            disconnectTV();
        } else if (id == R.id.bt_confirm) {
            handleClickConfirm();
        } else if (id == R.id.iv_TV_link_back) {
            disconnectTV();
        }
    }


    /**
     * When device info exists, it sends the disconnect first and then marks the device offline
     * with the arguments shown. It closes the page either way. If a MeetingStartFragment entry is
     * on the back stack, it pops back to that entry. The flag 0 keeps the named entry itself on
     * the stack.
     */
    private void disconnectTV() {
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null) {
            TVWebSocketManager.getInstance().sendDisconnectTV(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId);
            TVWebSocketManager.getInstance().TVDeviceOffline(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId, true, true, 4);
        }
        dismissTVLinkView();
        // The page may already be detached after closing, so the fragment manager is checked
        // before the back-stack lookup.
        if (getFragmentManager() == null) {
            return;
        }
        Fragment fragment = getFragmentManager().findFragmentByTag(MeetingStartFragment.class.getName());
        if (fragment != null) {
            getFragmentManager().popBackStack(MeetingStartFragment.class.getName(), 0);
        }
    }

    /**
     * Without device info the page just closes. Otherwise collectData must run before
     * toStartMeeting so deviceConfig holds the user's choices when the meeting starts.
     */
    private void handleClickConfirm() {
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null) {
            dismissTVLinkView();
            return;
        }
        collectData();
        toStartMeeting();

    }

    /**
     * Turns each switch into 1 (on) or 0 (off); a missing view leaves its value at 0, and
     * layoutMode comes from the mode selector. Example: audio on, video off and mode 2 store
     * audioDevice 1, cameraDevice 0 and layoutMode 2. The values are logged even when no
     * deviceConfig exists to store them in.
     */
    private void collectData() {
        int audioDevice = 0;
        int videoDevice = 0;
        int layoutMode = 0;
        if (swAudio != null) {
            if (swAudio.isChecked()) {
                audioDevice = 1;
            } else {
                audioDevice = 0;
            }
        }
        if (swVideo != null) {
            if (swVideo.isChecked()) {
                videoDevice = 1;
            } else {
                videoDevice = 0;
            }
        }
        if (null != tsModeSelectView) {
            layoutMode = tsModeSelectView.getLayoutMode();
        }
        LogUtil.d(TAG, "collectData | audioDevice = " + audioDevice + "    videoDevice = " + videoDevice + "   layoutMode = " + layoutMode);
        TVDeviceInfoBean.DataBean tvDeviceInfo = MeetingSDKApp.getInstance().getTVDeviceInfo();
        if (tvDeviceInfo == null || tvDeviceInfo.deviceConfig == null) {
            return;
        }
        MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.audioDevice = audioDevice;
        MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.cameraDevice = videoDevice;
        MeetingSDKApp.getInstance().getTVDeviceInfo().deviceConfig.layoutMode = layoutMode;
    }

    /**
     * When a MeetingMainView fragment exists, it closes this page and asks that view's engine to
     * start on the TV. A null engine does nothing, and any exception from the cast or the call is
     * only printed. Otherwise a pad just closes, and a phone closes and then calls
     * showFragment(13, null) through mFragmentCallback.
     */
    private void toStartMeeting() {
        if (getFragmentManager() == null) {
            return;
        }
        Fragment mainFragment = getFragmentManager().findFragmentByTag(MeetingMainView.class.getName());
        if (mainFragment != null) {
            dismissTVLinkView();
            try {
                IMeetingEngine engine = ((MeetingMainView) mainFragment).getEngine();
                if (engine == null) {
                    return;
                }
                engine.sendStartMeetingTV();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (MeetingSDKApp.getInstance().isPad()) {
            dismissTVLinkView();
        } else {
            dismissTVLinkView();
            showFragment(13, null);
        }
    }

    /**
     * Runs on every resume. When no MeetingMainView fragment exists, it schedules collectData and
     * the same close-or-open step as toStartMeeting 200 ms later, and returns true. When one
     * exists, it schedules nothing and returns false.
     */
    private boolean handleMainHomePage() {
        boolean result = true;
        if (!hasMeetingMainView()) {
            MeetingHandler.postDelayed(() -> {
                collectData();
                if (MeetingSDKApp.getInstance().isPad()) {
                    dismissTVLinkView();
                } else {
                    dismissTVLinkView();
                    showFragment(13, null);
                }
            }, 200);
        } else {
            result = false;
        }
        Log.d(TAG, "handleMainHomePage() return " + result);
        return result;
    }

    private boolean hasMeetingMainView() {
        if (null == getFragmentManager()) {
            return false;
        }
        Fragment mainFragment = (getFragmentManager().findFragmentByTag(MeetingMainView.class.getName()));
        if (mainFragment != null) {
            return true;
        }
        return false;
    }

    /**
     * The back key always disconnects, and returning true consumes the press.
     */
    @Override
    public boolean onFragmentBackPressed() {
        disconnectTV();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        handleMainHomePage();
    }

    @Override
    public void setCommonBgStatusBar(boolean isTransparent, int color) {
        FragmentCallbackHelper.setCommonBgStatusBar(this, isTransparent, color);
    }

    /**
     * Like the other forwarding overloads here, it passes the call on only when mFragmentCallback
     * is set; with none set, the call does nothing.
     */
    @Override
    public void showWebFragment(String url, boolean withTitleBar, String titleName) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(url, withTitleBar, titleName);
        }
    }

    @Override
    public void showRecordWebFragment(String url, boolean isRequestH5Title, boolean withTitleBar, String titleName, String recordFilePath) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showRecordWebFragment(url, isRequestH5Title, withTitleBar, titleName, recordFilePath);
        }
    }

    @Override
    public void showWebFragment(String url) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(url);
        }
    }

    /**
     * Pops the top back-stack entry, and does nothing once the fragment is detached.
     */
    @Override
    public void popBackStack() {
        if (getFragmentManager() == null) {
            return;
        }
        getFragmentManager().popBackStack();
    }

    @Override
    public void setCallback(IWebMeetingCallback callback) {
        mCallback = callback;
    }

    /**
     * Reads the container id from the app-wide fragment callback, not from mFragmentCallback, so
     * it does not depend on that field being set.
     */
    @Override
    public int getContainerId() {
        return MeetingSDKApp.getInstance().getFragmentCallback().getContainerId();
    }

    @Override
    public void actualShowMeetingFragment(String fragmentName, String bundleJsonParams, String callbackId) {
        if (mFragmentCallback != null) {
            mFragmentCallback.actualShowMeetingFragment(fragmentName, bundleJsonParams, callbackId);
        }
    }

    @Override
    public void showMeetlessMobileWebView(final MeetlessMobileOpenParams openParams) {
        FragmentCallbackHelper.showMeetlessMobileWebView(this, openParams);
    }

    /**
     * Unlike the other overloads, this one forwards nothing and has no effect.
     */
    @Override
    public void showWebFragment(String url, boolean withTitle, boolean titleCanClosed, String title, String url1, HashMap<String, Object> params) {

    }

    @Override
    public void showWebFragment(String url, boolean withTitle, boolean titleCanClosed, String title, String url1, HashMap params, boolean isNewTask) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(url, withTitle, titleCanClosed, title, url1, params, isNewTask);
        }
    }

    @Override
    public void showWebFragment(Bundle bundle) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(bundle);
        }
    }

    @Override
    public void showWebFragment(String url, boolean withTitle, boolean titleCanClosed, String title) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(url, withTitle, titleCanClosed, title);
        }
    }

    @Override
    public void showWebFragment(String url, boolean withTitle, boolean titleCanClosed, String title, String recordId, boolean isNewTask) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(url, withTitle, titleCanClosed, title, recordId, isNewTask);
        }
    }

    @Override
    public void showFragment(int showType, String from, Bundle data) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showFragment(showType, from, data);
        }
    }

    @Override
    public boolean isInAgoraMeeting(String shareScreenUrl, String shareAudioUrl) {
        return FragmentCallbackHelper.isInAgoraMeeting(this, shareScreenUrl, shareAudioUrl);
    }

    @Override
    public int isInMeetingByEnterMeeting(String shareCode, String docSource) {
        return FragmentCallbackHelper.isInMeetingByEnterMeeting(this, shareCode, docSource);
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showWebFragment(String url, boolean withTitle, boolean titleCanClosed, String title, String docCount) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(url, withTitle, titleCanClosed, title, docCount);
        }
    }

    @Override
    public void enterMeetingByCode(String token, String meetingUrl, Map<String, String> extraQuery, boolean isFromManage) {
        if (mFragmentCallback != null) {
            mFragmentCallback.enterMeetingByCode(token, meetingUrl, extraQuery, isFromManage);
        }
    }

    /**
     * Takes effect only if called before onViewCreated, because setView reads the flag just once.
     */
    public void setIsSecondEnter(boolean isSecondEnter) {
        isEnterSecond = isSecondEnter;
    }

    /**
     * Always reports no top fragment.
     */
    @Nullable
    @Override
    public Fragment getTopFragment() {
        return null;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the pad height cap after rotation or another configuration change.
        if (MeetingSDKApp.getInstance().isPad()) {
            setMaxHeight(contentView);
        }
    }

    @Override
    public void enterMeetingByToken(String token, String meetingUrl) {
        if (mFragmentCallback != null) {
            mFragmentCallback.enterMeetingByToken(token, meetingUrl);
        }
    }

    @Override
    public void showFragment(int fragmentName, String params) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showFragment(fragmentName, params);
        }
    }

    @Override
    public void enterMeetingByCode(String meetingId, String displayName, Map<String, String> extraInfo) {
        if (mFragmentCallback != null) {
            mFragmentCallback.enterMeetingByCode(meetingId, displayName, extraInfo);
        }
    }

}
