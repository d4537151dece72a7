/*
 * Shows a pre-meeting preview where the user turns the microphone, speaker and camera on or off,
 * with a live CameraX preview and the user's avatar and name. Creating the view runs initView and
 * then initData. initData builds the permission helper, loads the on/off choices from the
 * activity-scoped MeetingViewModel and applies them through initAudio, initCamera and initSpeaker.
 * Clicks, permission callbacks and resume or pause go through startAudio/stopAudio,
 * startPreview/stopPreview and setSpeakerEnable. Each of these updates icons and labels and then
 * writes isMicroOpen, isSpeakerOn, isStartPreviewed and lensFacing back into the view model map
 * through saveSwitchConfig. Later resumes restore the choices from a JSON map in shared
 * preferences, and SHOW/HIDE events from the view model call onResume and onPause directly.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.preview;

import app.log.TraceBuilder;

import callqueue.MapFiller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.DisplayUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.UserAccountManager;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.ui.home.pad.preview.popupwindow.DevicePopMenuTool;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainPadView;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomePreview;
import cn.norvavio.yun.meetingsdk.ui.personal.net.UserInfoApiManager;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.util.device.DeviceManager;
import cn.norvavio.yun.meetingsdk.util.device.audio.AudioHelper;
import cn.norvavio.yun.meetingsdk.util.device.camera.CameraXHelper;
import cn.norvavio.yun.meetingsdk.widget.ShadowViewCard;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * Acts as its own click and focus listener for the three device cards; IHomePreview supplies
 * saveSwitchConfig and setHomeMainPadView.
 */
public class AudioVideoPreviewFragment extends BaseFragment implements View.OnClickListener, IHomePreview, View.OnFocusChangeListener {

    private static final String TAG = "AudioVideoPreFragment";
    private IHomeMainPadView homeMainPadView;
    private View mRootView;

    private ShadowViewCard mViewMicro;
    private ShadowViewCard mViewSpeaker;
    private ShadowViewCard mViewCamera;
    private ImageView ivMicro;
    private ImageView ivSpeaker;
    private ImageView ivCamera;
    private ImageView ivSpread;

    private TextView tvMicro;
    private TextView tvSpeaker;
    private TextView tvCamera;

    private ConstraintLayout mlSettingPanel;
    private FrameLayout flVideoMask;
    private CheckBox cbSetting;
    private FrameLayout flVideoPreviewContainer;
    private PreviewView previewView;

    private ImageView ivUserIcon;
    private TextView tvUserNam;
    private MeetingViewModel meetingViewModel;

    /**
     * True while the camera counts as on. startPreview sets it before CameraX binding finishes,
     * stopPreview and stopPreviewCameraX clear it, and it is saved as the "camera" flag.
     */
    private boolean isStartPreviewed = false;
    /**
     * Microphone state, saved as the "microphone" flag; only startAudio sets it true, and only
     * when a mic is present.
     */
    private boolean isMicroOpen = false;
    /**
     * Starts on, matching the speaker default of 1 used when no stored config exists.
     */
    private boolean isSpeakerOn = true;

    private LinearLayout llSetting;
    private int settingIconOffX;
    private TextView tvInfo;

    private boolean microPhoneForbidden = false;
    private boolean cameraForbidden = false;

    /**
     * Built in initData; until then both permission checks return false.
     */
    private PermissionUtil permissionUtil;
    /**
     * True only until the first onResume finishes, so handleOnResume skips the camera and
     * microphone restore that initData has already applied.
     */
    private boolean isFirstResume = true;
    /**
     * Last known orientation, so that onConfigurationChanged relayouts only when the orientation
     * really flips.
     */
    private boolean mIsPort = false;

    private DevicePopMenuTool devicePopMenuTool;
    /**
     * Created in initCamera; while it is null, starting or stopping CameraX does nothing.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Lens the preview binds to; the camera popup changes it and it is saved as "camera_front".
     */
    private int lensFacing = CameraSelector.LENS_FACING_FRONT;
    /**
     * Ignores results that arrive after the fragment is detached. A grant starts the preview.
     * A denial forces the off state and the unavailable label.
     */
    private final ActivityResultCallback<Boolean> cameraPermissionCallback = granted -> {
        if (!isAdded()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (granted) {
                startPreview();
            } else {
                stopPreview(true);
                postToastMsg();
            }
        }
        // Passing true lets the result be stored even though the fragment may not be resumed yet
        // when the permission result arrives.
        saveSwitchConfig(true);
    };
    /**
     * Mirrors the camera callback for the microphone: a grant turns audio on, and a denial forces
     * the off state with the unavailable label.
     */
    private final ActivityResultCallback<Boolean> microPhonePermissionCallback = granted -> {
        if (!isAdded()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (granted) {
                startAudio();
            } else {
                stopAudio(true);
                postToastMsg();
            }
        }
        saveSwitchConfig(true);
    };

    /**
     * Binds a single Preview use case for the chosen lens to this fragment's lifecycle, so CameraX
     * opens and closes the camera with it. Does nothing before initView has found the PreviewView.
     */
    private void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        if (previewView == null) {
            return;
        }
        Preview preview = new Preview.Builder()
                .build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build();

        // Unbinding first releases any earlier binding, so switching lenses never leaves an old
        // camera bound alongside the new one.
        cameraProvider.unbindAll();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        cameraProvider.bindToLifecycle(this, cameraSelector,
                preview);
    }

    /**
     * Label for the camera card: the no-device text when no camera exists, otherwise the front,
     * back or generic name chosen by lensFacing.
     */
    private String getAvailableCameraDeviceName() {
        if (!hasAvailableCameraDevice()) {
            return getString(MeetingSdkResources.string.meetingsdk_no_available_camera_device);
        }
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            return getString(MeetingSdkResources.string.meetingsdk_front_camera);
        } else if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            return getString(MeetingSdkResources.string.meetingsdk_back_camera);
        } else {
            return getString(MeetingSdkResources.string.meetingsdk_default_camera);
        }
    }

    /**
     * Reads the saved switch choices as a JSON map from shared preferences and fills each missing
     * key with a default: microphone 0, speaker 1, camera 0, camera_front 0. A missing or
     * unparseable value yields just those defaults, so callers can read every key. For example, a
     * stored {"camera":1} becomes camera 1, microphone 0, speaker 1, camera_front 0.
     */
    private HashMap<String, Integer> getSwitchConfigForDB() {
        String dbData = SharedPrefsUtils.getStringPreference(getContext(), "SWITCH_CONFIG_KEY");
        StringPairLogger.logConcat("handleSwitchConfig | db data is ", dbData,TAG);
        HashMap<String, Integer> hashMap = null;
        if (dbData != null) {
            try {
                Gson gson = new Gson();
                hashMap =
                        gson.fromJson(
                                dbData, new TypeToken<HashMap<String, Integer>>() {}.getType());
            } catch (Exception e) {
                LogUtil.d(TAG, "handleSwitchConfig | parse data exception");
                hashMap = null;
            }
        }
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        if (!hashMap.containsKey("microphone")) {
            hashMap.put("microphone", 0);
        }
        if (!hashMap.containsKey("speaker")) {
            hashMap.put("speaker", 1);
        }
        if (!hashMap.containsKey("camera")) {
            hashMap.put("camera", 0);
        }
        if (!hashMap.containsKey("camera_front")) {
            hashMap.put("camera_front", 0);
        }

        return hashMap;
    }

    /**
     * Without an attached activity the fragment reports no camera, which sends startPreview and
     * stopPreview into their unavailable branch.
     */
    private boolean hasAvailableCameraDevice() {
        if (getActivity() != null) {
            return CameraXHelper.getInstance().hasCameraDevices();
        }
        return false;
    }

    /**
     * With microphone permission, audio starts only when the loaded config had it on. Without
     * permission, the off state is forced with the unavailable label.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initAudio() {
        if (isAudioPermissionsGranted()) {
            if (isMicroOpen) {
                startAudio();
            }
        } else {
            stopAudio(true);
        }
    }
    /**
     * Prepares the camera helpers and the CameraX provider future before any preview starts,
     * because startPreCameraX returns early while the future is null. It then starts the preview
     * if the loaded config had the camera on, or forces the off state when permission is missing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initCamera() {
        CameraXHelper.getInstance().init(getActivity());
        if (getActivity() != null) {
            cameraProviderFuture = ProcessCameraProvider.getInstance(getActivity());
        }
        if (ivSpread != null) {
            ivSpread.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_spread);
        }

        devicePopMenuTool = new DevicePopMenuTool(getActivity());
        if (isCameraPermissionsGranted()) {
            if (isStartPreviewed) {
                startPreview();
            }
        } else {
            stopPreview(true);
        }
    }

    /**
     * Applies the loaded speaker state to the icon. The save inside is skipped during initData
     * because the fragment is not resumed yet.
     */
    private void initSpeaker() {
        setSpeakerEnable(isSpeakerOn);
    }

    /**
     * Builds the fragment with arguments holding the event id and sid through BundleUtil, plus the
     * ua string.
     */
    public static AudioVideoPreviewFragment newInstance(String eventId, String sid, String ua) {
        AudioVideoPreviewFragment fragment = new AudioVideoPreviewFragment();
        Bundle bundle = BundleUtil.createBundle(
                "url", eventId, "sid",
                sid
        );
        bundle.putString("ua", ua);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks one message by priority: missing hardware first (both, then microphone, then camera),
     * then missing permissions in the same order. When everything is present the message stays
     * empty. The chosen text is written to the log.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void postToastMsg() {

        boolean hasCamera = hasAvailableCameraDevice();
        boolean hasMic = AudioHelper.getInstance().hasMic(getActivity());
        boolean isCameraPermissionsGranted = isCameraPermissionsGranted();
        boolean isAudioPermissionsGranted = isAudioPermissionsGranted();
        String toastMsg = "";
        if (!hasMic && !hasCamera) {
            toastMsg = getString(MeetingSdkResources.string.meetingsdk_rtc_unavailable_toast);
        } else if (!hasMic) {
            toastMsg = getString(MeetingSdkResources.string.meetingsdk_mic_unavailable_toast);
        } else if (!hasCamera) {
            toastMsg = getString(MeetingSdkResources.string.meetingsdk_camera_unavailable_toast);
        } else if (!isCameraPermissionsGranted && !isAudioPermissionsGranted) {
            toastMsg = getString(MeetingSdkResources.string.meetingsdk_no_permission_rtc_toast);
        } else if (!isCameraPermissionsGranted) {
            toastMsg = getString(MeetingSdkResources.string.meetingsdk_no_permission_camera_toast);
        } else if (!isAudioPermissionsGranted) {
            toastMsg = getString(MeetingSdkResources.string.meetingsdk_no_permission_mic_toast);
        }

        StringPairLogger.logConcat("toastMsg:", toastMsg, TAG);

    }

    /**
     * Resizes the avatar and name from the root view height, then reloads the user info.
     */
    private void refreshView() {
        Log.d(TAG, "refreshView");
        if (mRootView == null) {
            return;
        }

        // Posting waits for layout. A height of 0 or less means the root is not measured yet, and
        // nothing changes.
        mRootView.post(() -> {
            try {
                if (mRootView != null && ivUserIcon != null && tvUserNam != null) {
                    int rootHeight = mRootView.getHeight();
                    LogUtil.d(TAG, "root height = " + rootHeight);

                    if (rootHeight <= 0) {
                        return;
                    }
                    // The avatar side is a fifth of the root height, capped at 80 dp. For example,
                    // a 600 px root with 80 dp = 160 px gives 120 px, a name top margin of 120 / 7
                    // = 17 px, and a text size from 30 px converted with DisplayUtil.px2dip.
                    int width = rootHeight / 5;
                    int dp80 = Dp2Px.convert(getContext(), 80);
                    if (width >= dp80) {
                        width = dp80;
                    }

                    ViewGroup.LayoutParams layoutParams = ivUserIcon.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;

                    ConstraintLayout.LayoutParams tvLayoutParams = (ConstraintLayout.LayoutParams) tvUserNam.getLayoutParams();
                    tvLayoutParams.topMargin = width / 7;

                    int unit = DisplayUtil.px2dip(getContext(), width / 4);

                    // setTextSize(float) treats the value as sp.
                    tvUserNam.setTextSize(unit);

                    updateUserInfo(MeetingSDKApp.getInstance().getUserAvatar(), MeetingSDKApp.getInstance().getUserName());
                }
            } catch (Exception e) {

            }
        });

    }

    /**
     * Records the speaker state, swaps the icon and saves the config.
     */
    private void setSpeakerEnable(boolean enable) {
        isSpeakerOn = enable;
        if (ivSpeaker != null) {
            ivSpeaker.setImageResource(enable ? MeetingSdkResources.drawable.meetingsdk_icon_speaker_open_pre_pad
                    : MeetingSdkResources.drawable.meetingsdk_icon_speaker_close_pre_pad);
        }
        saveSwitchConfig();
    }

    /**
     * Turns the microphone on only if AudioHelper reports a mic. Otherwise it falls back to
     * stopAudio(true), which shows the unavailable label and leaves isMicroOpen false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startAudio() {
        if (AudioHelper.getInstance().hasMic(getActivity())) {
            isMicroOpen = true;
            if (ivMicro != null) {
                ivMicro.setAlpha(1.0f);
                ivMicro.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_microphone_open_pre_pad);
            }
            autoChooseMicroPhoneRoute();
            saveSwitchConfig();
        } else {
            stopAudio(true);
            return;
        }
        if (tvMicro != null) {
            tvMicro.setText(getString(MeetingSdkResources.string.meetingsdk_index_micro));
        }
    }

    /**
     * Binds the preview once the provider future completes. The listener runs on the main
     * executor, so its view work happens on the UI thread. A failure to get the provider clears
     * isStartPreviewed. Returns early without a context or before initCamera has created the
     * future.
     */
    private void startPreCameraX() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (cameraProviderFuture == null) {
            return;
        }
        cameraProviderFuture.addListener(() -> {
            try {
                // Camera provider is now guaranteed to be available
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                // Set up the view finder use case to display camera preview
                bindPreview(cameraProvider);
                CameraXHelper.getInstance().setSelectedDevice(lensFacing);
                isStartPreviewed = true;
            } catch (Exception e) {
                e.printStackTrace();
                isStartPreviewed = false;
            }
        }, ContextCompat.getMainExecutor(context));
    }

    /**
     * With no camera, it labels the card unavailable, clears the selected device and falls through
     * to stopPreview(true). Otherwise it starts CameraX binding asynchronously and updates the UI
     * at once. isStartPreviewed is marked before binding completes, so the bottom menu and the
     * saved config already show the camera as on.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startPreview() {
        try {
            Log.d(TAG, "startPreview");
            if (!hasAvailableCameraDevice()) {
                if (tvCamera != null) {
                    tvCamera.setText(getString(MeetingSdkResources.string.meetingsdk_no_available_camera_device));
                }
                CameraXHelper.getInstance().setSelectedDevice(null);
                stopPreview(true);
                postToastMsg();
                return;
            }
            if (flVideoPreviewContainer == null) {
                return;
            }
            startPreCameraX();
            flVideoPreviewContainer.setVisibility(View.VISIBLE);
            isStartPreviewed = true;
            if (ivCamera != null) {
                ivCamera.setAlpha(1.0f);
                ivCamera.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_camera_open_pre_pad);
            }
            if (tvCamera != null) {
                tvCamera.setText(getAvailableCameraDeviceName());
            }
            CameraXHelper.getInstance().setSelectedDevice(lensFacing);
            // Must come after isStartPreviewed is set, because the menu colours are chosen from
            // it.
            autoSetBottomMenuStatus();
            saveSwitchConfig();
        } catch (Exception e) {
            LogUtil.e(TAG, "startPreview have exception");
        }
    }

    /**
     * Always releases audio and marks the microphone off. micShouldStop true means permission or
     * hardware is missing: the label shows the no-device text and the message is logged. False
     * means the user turned it off, so the normal microphone label is kept.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void stopAudio(boolean micShouldStop) {

        AudioHelper.getInstance().release();
        isMicroOpen = false;
        if (ivMicro != null) {
            ivMicro.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_microphone_close_pre_pad);
        }
        if (micShouldStop) {
            if (tvMicro != null) {
                tvMicro.setText(getString(MeetingSdkResources.string.meetingsdk_no_available_mic_device));
            }
            postToastMsg();
        } else {
            if (ivMicro != null) {
                ivMicro.setAlpha(1.0f);
            }
            updateMicroPhoneView();
        }
        saveSwitchConfig();
    }

    /**
     * cameraShouldStop true is passed when permission is missing: the label shows no device and
     * the selected device is cleared. False keeps the camera name and lensFacing selected, so the
     * popup still marks it. With no camera at all, only CameraX is unbound and the card is
     * labelled unavailable.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void stopPreview(boolean cameraShouldStop) {
        try {
            Log.d(TAG, "stopPreview " + cameraShouldStop);
            if (!hasAvailableCameraDevice()) {
                if (tvCamera != null) {
                    tvCamera.setText(getString(MeetingSdkResources.string.meetingsdk_no_available_camera_device));
                }
                CameraXHelper.getInstance().setSelectedDevice(null);
                stopPreviewCameraX();
                postToastMsg();
                return;
            }
            if (flVideoPreviewContainer == null) {
                return;
            }
            stopPreviewCameraX();
            // isStartPreviewed must be false before autoSetBottomMenuStatus runs, because that
            // method picks colours from it.
            isStartPreviewed = false;
            flVideoPreviewContainer.setVisibility(View.GONE);
            if (ivCamera != null) {
                ivCamera.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_camera_close_pre_pad);
            }
            autoSetBottomMenuStatus();
            if (tvCamera != null) {
                tvCamera.setText(cameraShouldStop ? getString(MeetingSdkResources.string.meetingsdk_no_available_camera_device) : getAvailableCameraDeviceName());
            }
            if (cameraShouldStop) {
                CameraXHelper.getInstance().setSelectedDevice(null);
            } else {
                CameraXHelper.getInstance().setSelectedDevice(lensFacing);
            }

            if (cameraShouldStop) {
                postToastMsg();
            } else {
                if (ivCamera != null) {
                    ivCamera.setAlpha(1.0f);
                }
            }
            saveSwitchConfig();
        } catch (Exception e) {
            LogUtil.e(TAG, "stopPreview | have exception");
        }
    }

    /**
     * Unbinds every CameraX use case; get() waits for the provider if the future has not
     * completed. Errors are only printed, and isStartPreviewed is then left unchanged.
     */
    private void stopPreviewCameraX() {
        if (cameraProviderFuture == null) {
            return;
        }
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            cameraProvider.unbindAll();
            isStartPreviewed = false;
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only resets the microphone label through updateMicroPhoneView.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void autoChooseMicroPhoneRoute() {
        updateMicroPhoneView();
    }

    /**
     * Restyles the bottom device cards on the main thread, skipping when detached. With the camera
     * on, text and the spread arrow turn white, the video mask shows and the cards use the
     * 80-alpha white background. With it off, text is black, the mask is gone and the cards are
     * plain white.
     */
    public void autoSetBottomMenuStatus() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                boolean isCameraOpen = isStartPreviewed;

                // Despite its name, this holds a resolved colour value, not a resource id.
                @ColorInt final int textColorResId = getResources().getColor(isCameraOpen ? android.R.color.white : android.R.color.black);
                if (tvCamera != null && ivSpread != null) {
                    tvCamera.setTextColor(textColorResId);
                    ivSpread.setImageResource(isCameraOpen ? MeetingSdkResources.drawable.meetingsdk_icon_spread_white : MeetingSdkResources.drawable.meetingsdk_icon_spread);
                }
                if (tvMicro != null) {
                    tvMicro.setTextColor(textColorResId);
                }
                if (tvSpeaker != null) {
                    tvSpeaker.setTextColor(textColorResId);
                }
                if (flVideoMask != null )
                    flVideoMask.setVisibility(isCameraOpen ? View.VISIBLE : View.GONE);
                final int backColorId = isCameraOpen ? MeetingSdkResources.color.meetingsdk_80alpha_white : MeetingSdkResources.color.meetingbase_white;
                if (mViewSpeaker != null) {
                    mViewSpeaker.setCustomBackGroundColor(backColorId);
                }
                if (mViewCamera != null) {
                    mViewCamera.setCustomBackGroundColor(backColorId);
                }
                if (mViewMicro != null) {
                    mViewMicro.setCustomBackGroundColor(backColorId);
                }
            }
        });
    }

    public int getContentViewId() {
        return MeetingSdkResources.layout.fragment_audio_video_preview;
    }

    /**
     * Loads the on/off flags from the view model map. Only the value 1 counts as on, so a missing
     * key, 0 or any other number means off. With no map yet, a default map puts speaker at 1, and
     * camera and microphone read as off.
     */
    public void getSwitchConfig() {
        if (meetingViewModel != null) {
            if (meetingViewModel.getPreSwitchConfig() != null) {
                HashMap<String, Integer> hashMap = meetingViewModel.getPreSwitchConfig().getValue();
                if (hashMap == null) {
                    hashMap = new HashMap<>();
                    MapFiller.putBoth(0, hashMap, "camera", 0, "microphone");
                    hashMap.put("speaker", 1);
                }
                Integer cameraOn = hashMap.get("camera");
                isStartPreviewed = cameraOn != null && cameraOn == 1;

                Integer microOn = hashMap.get("microphone");
                isMicroOpen = microOn != null && microOn == 1;

                Integer speakerOn = hashMap.get("speaker");
                isSpeakerOn = speakerOn != null && speakerOn == 1;
            }
        }
    }

    /**
     * Requests fresh account info. On success and on failure alike, the avatar and name come from
     * MeetingSDKApp's cached values, so the view is filled either way.
     */
    public void getUserIconInfo() {
        UserAccountManager.getInstance().getAccountInfo(new UserAccountManager.UserAccountListener() {
            @Override
            public void fail() {
                LogUtil.e(TAG, "getUserIconInfo | fail");
                updateUserInfo(MeetingSDKApp.getInstance().getUserAvatar(), MeetingSDKApp.getInstance().getUserName());
            }

            @Override
            public void success() {
                LogUtil.d(TAG, "getUserIconInfo | success");
                updateUserInfo(MeetingSDKApp.getInstance().getUserAvatar(), MeetingSDKApp.getInstance().getUserName());
            }
        });
    }
    /**
     * Re-applies saved choices only while the page is visible, reading them from shared
     * preferences rather than from the view model. On later resumes, a device is stopped when its
     * permission is missing or its flag is not 1; otherwise it is started after 100 ms. The
     * speaker flag is applied on every resume, including the first.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void handleOnResume(boolean isFirstResume) {

        if (!isPageShowingToUser()) {
            return;
        }
        HashMap<String, Integer> hashMap = getSwitchConfigForDB();
        Log.i(TAG, "preCameraPermOn------------- handleOnResume -> " + hashMap.hashCode() + ", " + new Gson().toJson(hashMap));
        if (!isFirstResume) {
            boolean cameraOn = false;
            Integer cameraOnRecord = hashMap.get("camera");
            if (cameraOnRecord != null && cameraOnRecord == 1) {
                cameraOn = true;
            }
            boolean microOn = false;
            Integer microOnRecord = hashMap.get("microphone");
            if (microOnRecord != null && microOnRecord == 1) {
                microOn = true;
            }

            boolean hasCameraPermission = isCameraPermissionsGranted();
            if (!hasCameraPermission) {
                if (ivCamera != null) {
                    ivCamera.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_camera_close_pre_pad);
                }
            }

            if (!hasCameraPermission || !cameraOn) {
                // Passing !hasCameraPermission keeps the camera name on a user-off camera, but
                // marks the card unavailable when permission is gone.
                stopPreview(!hasCameraPermission);
            } else {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed start is dropped if the fragment is no longer resumed after
                        // the 100 ms.
                        if (isResumed()) {
                            startPreview();
                        }
                    }
                }, 100);
            }

            boolean hasAudioPermission = isAudioPermissionsGranted();

            if (!hasAudioPermission || !microOn) {
                stopAudio(!hasAudioPermission);
            } else {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isResumed()) {
                            startAudio();
                        }
                    }
                }, 100);
            }
        }

        boolean speakerOn = false;
        Integer speakOnRecord = hashMap.get("speaker");
        if (speakOnRecord != null && speakOnRecord == 1) {
            speakerOn = true;
        }
        setSpeakerEnable(speakerOn);

    }
    /**
     * Stops the microphone and the camera; each gets the unavailable treatment only when its
     * permission is missing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void handlePause() {
        boolean audioPermissionsGranted = isAudioPermissionsGranted();
        stopAudio(!audioPermissionsGranted);
        boolean cameraPermissionsGranted = isCameraPermissionsGranted();
        stopPreview(!cameraPermissionsGranted);
    }
    /**
     * Order matters. permissionUtil comes first so the permission checks work, then the
     * activity-scoped view model so flags and lifecycle events are shared with the host.
     * getSwitchConfig runs before initAudio and initCamera, because both read isMicroOpen and
     * isStartPreviewed. Any exception is logged, and the remaining steps are skipped.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initData() {
        try {
            permissionUtil = new PermissionUtil(this, mCallback)
                    .setCameraPermissionCallback(cameraPermissionCallback)
                    .setMicroPhonePermissionCallback(microPhonePermissionCallback);
            meetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
            if (meetingViewModel != null) {
                if (meetingViewModel.getLiveCycleLiveData() != null) {
                    // SHOW and HIDE from the view model call onResume and onPause directly, so
                    // host page switches start and stop the devices.
                    Observer<MeetingViewModel.MeetingFragmentLifeCycle> lifeCycleObserver = new Observer<MeetingViewModel.MeetingFragmentLifeCycle>() {
                        @Override
                        public void onChanged(MeetingViewModel.MeetingFragmentLifeCycle meetingFragmentLifeCycle) {
                            if (meetingFragmentLifeCycle != null) {
                                if (meetingFragmentLifeCycle == MeetingViewModel.MeetingFragmentLifeCycle.SHOW) {
                                    onResume();
                                } else if (meetingFragmentLifeCycle == MeetingViewModel.MeetingFragmentLifeCycle.HIDE) {
                                    onPause();
                                }
                            }
                        }
                    };
                    // the observer's identity hash serves as its key
                    meetingViewModel.getLiveCycleLiveData().observeWithKey(System.identityHashCode(lifeCycleObserver), getViewLifecycleOwner(), lifeCycleObserver);
                }
            }
            // Local broadcast that carries a new avatar url; it is unregistered in onDestroyView.
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity())
                        .registerReceiver(userIconBroadcastReceiver, new IntentFilter("cn.norvavio.yun.meetingsdk_USER_ICON_CHANGED"));
            }

            imageSize = Dp2Px.convert(getActivity(), 16);

            getSwitchConfig();

            initAudio();

            initCamera();

            initSpeaker();

            getUserIconInfo();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "initData have exception");
        }
    }

    /**
     * Looks up every view once. A field stays null when its id is missing from the layout, which
     * is why later code null-checks each view.
     */
    public void initView(View mRootView) {
        try {
            this.mRootView = mRootView;
            flVideoMask = mRootView.findViewById(MeetingSdkResources.id.fl_video_mask);
            flVideoPreviewContainer = mRootView.findViewById(MeetingSdkResources.id.fl_container_video);
            if (flVideoPreviewContainer != null) {
                flVideoPreviewContainer.setVisibility(View.GONE);
            }
            mViewMicro = mRootView.findViewById(MeetingSdkResources.id.fl_micro);
            if (mViewMicro != null) {
                // Focus is requested after layout, so the microphone card starts highlighted
                // through onFocusChange.
                mViewMicro.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mViewMicro != null) {
                            mViewMicro.requestFocus();
                        }
                    }
                });
                mViewMicro.setOnFocusChangeListener(AudioVideoPreviewFragment.this);
                mViewMicro.setOnClickListener(AudioVideoPreviewFragment.this);
            }
            ivMicro = mRootView.findViewById(MeetingSdkResources.id.iv_micro);
            tvMicro = mRootView.findViewById(MeetingSdkResources.id.tv_micro_name);

            mViewSpeaker = mRootView.findViewById(MeetingSdkResources.id.fl_speaker);
            ivSpeaker = mRootView.findViewById(MeetingSdkResources.id.iv_speaker);
            tvSpeaker = mRootView.findViewById(MeetingSdkResources.id.tv_speaker_name);
            if (mViewSpeaker != null) {
                mViewSpeaker.setOnFocusChangeListener(AudioVideoPreviewFragment.this);
                mViewSpeaker.setOnClickListener(AudioVideoPreviewFragment.this);
            }
            // In isThird mode the speaker card is hidden but keeps its space, because INVISIBLE
            // still takes part in layout.
            if (CommonApp.INSTANCE.isThird()) {
                if (mViewSpeaker != null) {
                    mViewSpeaker.setVisibility(View.INVISIBLE);
                }
                if (ivSpeaker != null) {
                    ivSpeaker.setVisibility(View.INVISIBLE);
                }
                if (tvSpeaker != null) {
                    tvSpeaker.setVisibility(View.INVISIBLE);
                }
            }
            mViewCamera = mRootView.findViewById(MeetingSdkResources.id.fl_camera);
            ivCamera = mRootView.findViewById(MeetingSdkResources.id.iv_camera);
            tvCamera = mRootView.findViewById(MeetingSdkResources.id.tv_camera_name);

            ivSpread = mRootView.findViewById(MeetingSdkResources.id.iv_spread_icon);
            if (ivSpread != null) {
                ivSpread.setOnClickListener(AudioVideoPreviewFragment.this);
            }
            if (tvCamera != null) {
                tvCamera.setOnClickListener(AudioVideoPreviewFragment.this);
            }

            if (mViewCamera != null) {
                mViewCamera.setOnFocusChangeListener(AudioVideoPreviewFragment.this);
                mViewCamera.setOnClickListener(AudioVideoPreviewFragment.this);
            }

            mlSettingPanel = mRootView.findViewById(MeetingSdkResources.id.ml_bottom_setting);
            cbSetting = mRootView.findViewById(MeetingSdkResources.id.cb_setting);

            ivUserIcon = mRootView.findViewById(MeetingSdkResources.id.iv_user_icon);
            tvUserNam = mRootView.findViewById(MeetingSdkResources.id.tv_user_name);

            settingIconOffX = Dp2Px.convert(getActivity(), 30);

            llSetting = mRootView.findViewById(MeetingSdkResources.id.ll_setting);

            tvInfo = mRootView.findViewById(MeetingSdkResources.id.tv_logInfo);

            previewView = mRootView.findViewById(MeetingSdkResources.id.viewFinder);
        } catch (Exception e) {
            ExceptionLogger.logException(e, TraceBuilder.appendStackTrace("initView have exception message is ", e), TAG);
        }
    }


    /**
     * False until initData creates permissionUtil.
     */
    public boolean isAudioPermissionsGranted() {
        if (permissionUtil != null) {
            return permissionUtil.isAudioPermissionsGranted();
        }
        return false;
    }

    public boolean isCameraPermissionsGranted() {
        if (permissionUtil != null) {
            return permissionUtil.isCameraPermissionsGranted();
        }
        return false;
    }

    /**
     * Treats the page as shown when no lifecycle value has been posted yet or the value is SHOW;
     * HIDE or a missing LiveData counts as hidden. Needs meetingViewModel from initData.
     */
    public boolean isPageShowingToUser() {
        if (meetingViewModel.getLiveCycleLiveData() == null) {
            return false;
        }
        if (meetingViewModel.getLiveCycleLiveData().getValue() == null) {
            return true;
        }
        if (meetingViewModel.getLiveCycleLiveData().getValue() == MeetingViewModel.MeetingFragmentLifeCycle.SHOW) {
            return true;
        }
        return false;
    }

    /**
     * Turning the microphone or camera off passes whether its permission is missing. Turning it on
     * without permission asks for it, and the permission callbacks finish the job. The camera name
     * or arrow opens the device list once permission is granted.
     */
    @SuppressLint("NonConstantResourceId")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        int id = v.getId();
        if (id == MeetingSdkResources.id.fl_micro) {
            if (isMicroOpen) {
                boolean audioPermissionsGranted = isAudioPermissionsGranted();
                stopAudio(!audioPermissionsGranted);
            } else {
                if (isAudioPermissionsGranted()) {
                    startAudio();
                } else {
                    requestPermissionsInner(Manifest.permission.RECORD_AUDIO);
                }
            }
            return;
        }
        if (id == MeetingSdkResources.id.fl_speaker) {
            // The speaker toggles without any permission check.
            setSpeakerEnable(!isSpeakerOn);
            return;
        }
        if (id == MeetingSdkResources.id.fl_camera) {
            if (isStartPreviewed) {
                boolean cameraPermissionsGranted = isCameraPermissionsGranted();
                stopPreview(!cameraPermissionsGranted);
            } else {
                if (isCameraPermissionsGranted()) {
                    startPreview();
                } else {
                    Log.d(TAG, "申请摄像头权限");
                    requestPermissionsInner(Manifest.permission.CAMERA);
                }
            }

            return;
        }
        if (id == MeetingSdkResources.id.tv_camera_name || id == MeetingSdkResources.id.iv_spread_icon) {
            if (!isCameraPermissionsGranted()) {
                requestPermissionsInner(Manifest.permission.CAMERA);
                return;
            }
            if (devicePopMenuTool != null) {
                if (tvCamera != null) {
                    devicePopMenuTool
                            .setDataList(CameraXHelper.getInstance().getCameraList())
                            .setSelectIdName(CameraXHelper.getInstance().getSelectedDevice())
                            .setClickCallback(new ClickCallback<CameraXHelper.DeviceInfo>() {
                                @Override
                                public void result(CameraXHelper.DeviceInfo deviceInfo, View view) {
                                    // Picking an entry stops a running preview, switches
                                    // lensFacing and starts the preview again on the new lens.
                                    if (isStartPreviewed) {
                                        stopPreview(!isCameraPermissionsGranted());
                                    }
                                    // A null pick keeps the current lens but still restarts the
                                    // preview.
                                    if (deviceInfo != null) {
                                        lensFacing = deviceInfo.facing;
                                    }
                                    startPreview();
                                }
                            })
                            .createDevicePopMenu()
                            .showPopUpMenu(tvCamera);
                }
            }
        }
    }

    /**
     * Relayouts only when the orientation crosses between portrait and non-portrait. For example,
     * landscape to reverse landscape leaves mIsPort false and does nothing.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        if (mIsPort) {
            if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
                mIsPort = false;
                refreshView();
            }
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mIsPort = true;
                refreshView();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Seeds mIsPort from the current configuration for onConfigurationChanged.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsPort = true;
        } else {
            mIsPort = false;
        }
    }

    /**
     * Inflates without a parent, then runs initView before initData, because initData and its init
     * steps use the views.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(getContentViewId(), null);
        initView(view);
        initData();
        return view;
    }

    /**
     * Dismisses the camera popup, releases permission handling, unregisters the avatar receiver
     * and the device hot-swap events, turns audio off and cancels this fragment's pending HTTP
     * requests.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (devicePopMenuTool != null) {
            devicePopMenuTool.dismiss();
        }

        if (permissionUtil != null) {
            permissionUtil.destroy();
        }
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(userIconBroadcastReceiver);
        }
        boolean audioPermissionsGranted = isAudioPermissionsGranted();
        stopAudio(!audioPermissionsGranted);
        try {
            if (getActivity() != null) {
                DeviceManager.getInstance().unregisterDeviceHotSwapEvent(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MeetingCommonHttpManager.getInstance().cancelTag(this);
        UserInfoApiManager.getInstance().cancelTag();
    }

    /**
     * Copies the focus onto the card icon's selected state, so selector drawables can highlight
     * the focused card.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == MeetingSdkResources.id.fl_micro) {
            if (ivMicro != null) {
                ivMicro.setSelected(hasFocus);
            }
        } else if (id == MeetingSdkResources.id.fl_speaker) {
            if (ivSpeaker != null) {
                ivSpeaker.setSelected(hasFocus);
            }
        } else if (id == MeetingSdkResources.id.fl_camera) {
            if (ivCamera != null) {
                ivCamera.setSelected(hasFocus);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        handlePause();
    }

    /**
     * Forwards results to permissionUtil, which calls the camera or microphone callback. An empty
     * permissions array, as when the request is interrupted, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (permissionUtil != null) {
            permissionUtil.handlePermission(requestCode, grantResults);
        }
    }

    /**
     * Relayouts the avatar and re-applies the saved choices. Clearing isFirstResume afterwards
     * means only the first call skips the camera and microphone restore.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (getActivity() == null) {
            return;
        }
        refreshView();
        handleOnResume(isFirstResume);
        isFirstResume = false;
    }
    /**
     * Restarts a running preview. stopPreview(true) clears the selected device, and startPreview
     * sets it again.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void refreshCamera() {
        if (isStartPreviewed) {
            stopPreview(true);
            startPreview();
        }
    }

    /**
     * Results come back through onRequestPermissionsResult and permissionUtil's callbacks; nothing
     * happens before initData.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissionsInner(String permission) {
        if (permissionUtil != null) {
            permissionUtil.requestPermissions(permission);
        }
    }

    /**
     * Plain saves are dropped unless the fragment is resumed.
     */
    @Override
    public void saveSwitchConfig() {
        saveSwitchConfig(false);
    }

    @Override
    public void setHomeMainPadView(IHomeMainPadView homeMainPadView) {
        this.homeMainPadView = homeMainPadView;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void updateMicroPhoneView() {
        if (tvMicro != null) {
            tvMicro.setText(getString(MeetingSdkResources.string.meetingsdk_index_micro));
        }
    }

    /**
     * Applies the avatar and name on the main thread. A null url leaves the image and a null name
     * leaves the text. The image loads only while attached and when mCallback is set, and the logs
     * name whichever piece was missing.
     */
    public void updateUserInfo(String url, String name) {
        Log.d(TAG, "updateUserInfo | url = " + url + " name = " + name);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mCallback == null) {
                    Log.e(TAG, "mCallback == null");
                }
                if (ivUserIcon == null) {
                    Log.e(TAG, "ivUserIcon == null");
                }
                if (!isAdded()) {
                    Log.e(TAG, "isAdded == null");
                }
                if (mCallback != null && ivUserIcon != null && isAdded() && url != null) {
                    mCallback.loadImage(url, ivUserIcon, MeetingSdkResources.drawable.ic_index_default_avatar);
                }
                if (name != null && tvUserNam != null) {
                    tvUserNam.setText(name);
                }
            }
        });
    }

    /**
     * Writes the four switch values into the view model map and sets it. This happens only when
     * the fragment is resumed, or when isCallBack is true, and never while the page is hidden. So
     * the off state forced on a HIDE does not replace the stored choice.
     */
    public void saveSwitchConfig(boolean isCallBack) {
        if (meetingViewModel != null) {
            if (meetingViewModel.getPreSwitchConfig() != null) {
                if (isResumed() || isCallBack) {
                    if (!isPageShowingToUser()) {
                        return;
                    }
                    HashMap<String, Integer> hashMap = meetingViewModel.getPreSwitchConfig().getValue();
                    if (hashMap == null) {
                        hashMap = new HashMap<>();
                    }
                    // Values are 1 for on and 0 for off; camera_front holds the raw lensFacing
                    // value rather than a flag.
                    hashMap.put("microphone", isMicroOpen ? 1 : 0);
                    hashMap.put("speaker", isSpeakerOn ? 1 : 0);
                    hashMap.put("camera", isStartPreviewed ? 1 : 0);
                    hashMap.put("camera_front", lensFacing);
                    // The same map instance is changed and then set again, so LiveData observers
                    // are notified.
                    meetingViewModel.getPreSwitchConfig().setValue(hashMap);
                }
            }
        }
    }

    /**
     * Receives avatar changes and is ignored once detached. The name is passed as null, so the
     * shown name stays.
     */
    private BroadcastReceiver userIconBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) {
                return;
            }
            // The instanceof check passes only for a non-null extra.
            if (intent != null && intent.getStringExtra("url") instanceof String) {
                String url = intent.getStringExtra("url");
                updateUserInfo(url, null);
            }
        }
    };
    /**
     * 16 dp converted to pixels, computed in initData.
     */
    private int imageSize;

}
