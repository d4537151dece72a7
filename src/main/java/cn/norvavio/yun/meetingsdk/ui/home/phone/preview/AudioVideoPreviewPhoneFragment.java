/*
 * A phone-layout preview screen where the user sets microphone, speaker and camera before a
 * meeting. When the view is created, it reads a saved switch map from the activity-scoped
 * MeetingViewModel into three flags. It then applies each flag, asking PermissionUtil for
 * microphone or camera permission when it is missing; two callbacks handle the grant results. Each
 * toggle updates its icon, drives the AudioHelper singleton for the microphone and speaker, and
 * writes a four-key map back to the view model, but only while the fragment is resumed. Lifecycle
 * events from the view model re-apply the state on SHOW and release audio on HIDE.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.AudioUtils;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.ui.home.pad.preview.PermissionUtil;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainPadView;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomePreview;
import cn.norvavio.yun.meetingsdk.ui.personal.net.UserInfoApiManager;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.util.device.audio.AudioHelper;

import java.util.HashMap;

public class AudioVideoPreviewPhoneFragment extends BaseFragment implements
        View.OnClickListener, IHomePreview, View.OnFocusChangeListener {

    private static final String TAG = "AudioVideoPreFragment";

    // 音频模式，15 时才直接切换扬声器
    private int mode = 15;
    /**
     * Camera preview switch, stored as the "camera" entry (1 or 0) of the saved map.
     */
    private boolean isStartPreviewed = false;
    /**
     * Microphone switch, stored as "microphone"; it is true only after startAudio found a usable
     * microphone.
     */
    private boolean isMicroOpen = false;
    /**
     * The true default only lasts while no view model config exists, because getSwitchConfig sets
     * it to false for a missing or non-1 "speaker" entry.
     */
    private boolean isSpeakerOn = true;

    private MeetingViewModel meetingViewModel;
    private View mViewMicro;
    private ImageView ivMicro;
    private ImageView ivSpeaker;
    private View mViewSpeaker;

    private View mViewCamera;
    private ImageView ivCamera;
    private boolean isFirstResume = true;

    private IHomeMainPadView homeMainPadView;
    private PermissionUtil permissionUtil;
    /**
     * Written as the "camera_front" entry of the saved map.
     */
    private int lensFacing = 0;

    /**
     * Both callbacks are handed to PermissionUtil in initData and forward the grant result to the
     * matching handler below.
     */
    private final ActivityResultCallback<Boolean> cameraPermissionCallback = isGranted -> onCameraPermissionResult(isGranted);
    private final ActivityResultCallback<Boolean> microPhonePermissionCallback = isGranted -> onMicroPhonePermissionResult(isGranted);

    private void onCameraPermissionResult(Boolean isGranted) {
        // The result can arrive after the fragment has left its activity, when its views and
        // activity can no longer be relied on.
        if (!isAdded()) {
            return;
        }
        // Below Android M, permissions are granted at install time, so no runtime result is acted
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isGranted) {
                // Granting does not switch the camera on by itself: initCameraStatus still follows
                // the saved isStartPreviewed flag.
                initCameraStatus();
            } else {
                stopCamera(); //显示关闭视频图标
            }
        }
    }

    /*麦克风权限结果*/
    private void onMicroPhonePermissionResult(Boolean isGranted) {
        if (!isAdded()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isGranted) {
                LogUtil.d(TAG, "micphone permission response is true");
                initAudioStatus();
            } else {
                LogUtil.d(TAG, "micphone permission response is false");
                stopAudio(true); //显示静音图标
            }
        }
    }

    /**
     * A null cycle is ignored. HIDE releases the audio helper without clearing isMicroOpen, so the
     * next SHOW calls startAudio again if the microphone was open.
     */
    private void onLifeCycleChanged(MeetingViewModel.MeetingFragmentLifeCycle cycle) {
        if (cycle == null) return;
        if (cycle == MeetingViewModel.MeetingFragmentLifeCycle.SHOW) {
            initAudioStatus();
            initCameraStatus();
        } else if (cycle == MeetingViewModel.MeetingFragmentLifeCycle.HIDE) {
            AudioHelper.getInstance().release();
        }
    }

    private void initAudio() {
        LogUtil.d(TAG, "initAudio() called");
        if (isAudioPermissionsGranted()) {
            LogUtil.d(TAG, "initAudio() called have audio permission");
            initAudioStatus();
        } else {
            LogUtil.d(TAG, "initAudio() called no audio permission request");
            // isMicroOpen is left unchanged here; the callback registered in initData is set up
            // for the outcome.
            requestPermissionsInner(Manifest.permission.RECORD_AUDIO);
        }
    }

    private void initAudioStatus() {
        Log.d(TAG, "initAudioStatus() called isMicroOpen is " + isMicroOpen);
        if (isMicroOpen) {
            startAudio();
        } else {
            // The alpha passed to stopAudio is 0.5 when permission is missing and 1 when the
            // microphone is only turned off.
            stopAudio(!isAudioPermissionsGranted());
        }
    }

    private void initCamera() {
        if (isCameraPermissionsGranted()) {
            LogUtil.d(TAG, "initCamera() called have camera permiss");
            initCameraStatus();
        } else {
            LogUtil.d(TAG, "initCamera() called no camera permiss request");
            requestPermissionsInner(Manifest.permission.CAMERA);
        }
    }

    /**
     * startCamera and stopCamera both refresh the icon and try to save the config.
     */
    private void initCameraStatus() {
        LogUtil.d(TAG, "initCameraStatus() called isStartPreviewed is " + isStartPreviewed);
        if (isStartPreviewed) {
            startCamera();
        } else {
            stopCamera();
        }
    }

    /**
     * The speaker needs no permission, so the saved flag is applied directly.
     */
    private void initSpeaker() {
        setSpeakerEnable(isSpeakerOn);
    }

    /**
     * 刷新摄像头状态显示
     */
    private void refreshCameraIcon() {
        // There are three states: no permission gives M0 at half alpha; permission with preview on
        // gives O0 at full alpha; permission with preview off gives M0 at full alpha.
        if (!isCameraPermissionsGranted()) {
            if (null != ivCamera) {
                ivCamera.setImageResource(R.drawable.M0);
                ivCamera.setAlpha(0.5f);
            }
        } else {
            if (isStartPreviewed) {
                if (null != ivCamera) {
                    ivCamera.setImageResource(R.drawable.O0);
                    ivCamera.setAlpha(1f);
                }
            } else {
                if (null != ivCamera) {
                    ivCamera.setImageResource(R.drawable.M0);
                    ivCamera.setAlpha(1f);
                }
            }
        }
    }

    private void setSpeakerEnable(boolean isChecked) {
        // mode starts at 15 and is replaced by autoChooseMicroPhoneRoute, so after the microphone
        // starts under another mode, this toggle only changes the flag, the icon and the saved
        // map.
        if (15 == mode) {
            AudioHelper.getInstance().setSpeakerEnable(isChecked);
        }
        isSpeakerOn = isChecked;
        // ivSpeaker must already be bound, which is why initView runs before initData.
        ivSpeaker.setImageResource(isChecked ? R.drawable.B1 : R.drawable.y1);
        saveSwitchConfig();
    }

    /**
     * 开启麦克风
     */
    private void startAudio() {
        // Both checks must pass; otherwise the icon falls back to the dimmed muted state, the same
        // as a missing permission.
        if (AudioHelper.getInstance().hasMic(getActivity()) && AudioHelper.getInstance().validateMicAvailability()) {
            isMicroOpen = true;
            ivMicro.setAlpha(1f);
            ivMicro.setImageResource(R.drawable.n1);
            // The route is chosen before the volume callback is set, and the chosen mode then
            // governs setSpeakerEnable.
            autoChooseMicroPhoneRoute();
            AudioHelper.getInstance().getNoiseLevel();
            AudioHelper.getInstance().setCallback(new AudioHelper.Callback() {
                @Override
                public void onVolume(double volume) {
                    if (ivMicro != null) {
                        // View.post runs the update on the UI thread. The check is repeated inside
                        // because stopAudio may run between posting and running, and the volume
                        // icon would then overwrite the muted one.
                        ivMicro.post(new Runnable() {
                            @Override
                            public void run() {
                                if  (ivMicro != null && isMicroOpen) {
                                    // The cast truncates, so a volume of 37.9 picks the resource
                                    // for 37.
                                    ivMicro.setImageResource(MeetingBusinessUtil.getLocalAudioVolumeResIdForPrePage((int) volume));
                                }
                            }
                        });
                    }
                }
            });
            saveSwitchConfig();
        } else {
            stopAudio(true);
        }
    }

    private void startCamera() {
        LogUtil.d(TAG, "startCamera() called");
        isStartPreviewed = true;
        refreshCameraIcon();
        saveSwitchConfig();
    }

    private void stopAudio(boolean audioNeedTipDisable) {
        // The audio helper is released before the flag and icon change, so the off state is shown
        // only after capture stops.
        AudioHelper.getInstance().release();
        isMicroOpen = false;
        ivMicro.setImageResource(R.drawable.m1);
        if (audioNeedTipDisable) {
            ivMicro.setAlpha(0.5f);
        } else {
            ivMicro.setAlpha(1f);
        }
        saveSwitchConfig();
    }

    private void stopCamera() {
        LogUtil.d(TAG, "stopCamera() called");
        isStartPreviewed = false;
        refreshCameraIcon();
        saveSwitchConfig();
    }

    private void switchAudioStatus() {
        Log.d(TAG, "switchAudioStatus() called isMicroOpen is " + isMicroOpen);
        // Turning the microphone off never needs permission. Turning it on without permission only
        // issues the request and leaves isMicroOpen false.
        if (isMicroOpen) {
            stopAudio(!isAudioPermissionsGranted());
        } else {
            if (isAudioPermissionsGranted()) {
                startAudio();
            } else {
                LogUtil.d(TAG, "switchAudioStatus() called no audio permission request");
                requestPermissionsInner(Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    private void switchCameraStatus() {
        LogUtil.d(TAG, "switchCameraStatus() called isStartPreviewed is " + isStartPreviewed);
        // This mirrors switchAudioStatus: stopping needs no permission, and starting without it
        // only requests CAMERA.
        if (isStartPreviewed) {
            stopCamera();
        } else {
            if (isCameraPermissionsGranted()) {
                LogUtil.d(TAG, "switchCameraStatus() called have permission");
                startCamera();
            } else {
                LogUtil.d(TAG, "switchCameraStatus() called no permission");
                requestPermissionsInner(Manifest.permission.CAMERA);
            }
        }
    }

    /*自动选择麦克风硬件*/
    public void autoChooseMicroPhoneRoute() {
        // The chosen mode is kept in the field, so later speaker toggles know whether AudioHelper
        // may switch the speaker directly.
        mode = AudioUtils.choiceAudioModel(AppUtil.getApp());
        AudioHelper.getInstance().setMicroPhoneRoute(mode, AppUtil.getApp());
    }

    public int getContentViewId() {
        return R.layout.a;
    }

    /**
     * The unchecked cast assumes the LiveData holds a HashMap of String to Integer; any other map
     * type throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public void getSwitchConfig() {
        if (meetingViewModel == null || meetingViewModel.getPreSwitchConfig() == null)
            return;

        HashMap<String, Integer> map = (HashMap<String, Integer>) meetingViewModel.getPreSwitchConfig().getValue();
        if (map == null) {
            // With no saved map, every switch starts off, the speaker included.
            map = new HashMap<>();
            map.put("camera", 0);
            map.put("microphone", 0);
            map.put("speaker", 0);
        }

        Integer camera = map.get("camera");
        // Only the value 1 counts as on. For {"camera":1,"microphone":2} with no "speaker" key,
        // preview is on and the microphone and speaker are off.
        isStartPreviewed = camera != null && camera == 1;

        Integer microphone = map.get("microphone");
        isMicroOpen = microphone != null && microphone == 1;

        Integer speaker = map.get("speaker");
        isSpeakerOn = speaker != null && speaker == 1;
    }

    public void initData() {
        // PermissionUtil must exist first, because both permission checks return false while it is
        // null.
        permissionUtil = new PermissionUtil(this)
                .setCameraPermissionCallback(cameraPermissionCallback)
                .setMicroPhonePermissionCallback(microPhonePermissionCallback);
        // The activity scope gives this fragment the same MeetingViewModel instance that
        // onViewCreated fetches again.
        meetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
        // The flags are loaded before the three init calls read them.
        getSwitchConfig();
        initAudio();
        initCamera();
        initSpeaker();
    }

    public void initView(View view) {
        mViewMicro = view.findViewById(R.id.l1);
        // The focus request is posted so it runs after the view is attached.
        mViewMicro.post(new Runnable() {
            @Override
            public void run() {
                mViewMicro.requestFocus();
            }
        });
        ivMicro = view.findViewById(R.id.o3);
        // Focus changes mark the matching icon as selected; see onFocusChange.
        mViewMicro.setOnFocusChangeListener(this);
        mViewMicro.setOnClickListener(this);

        mViewSpeaker = view.findViewById(R.id.p1);
        ivSpeaker = view.findViewById(R.id.J3);
        mViewSpeaker.setOnFocusChangeListener(this);
        mViewSpeaker.setOnClickListener(this);

        mViewCamera = view.findViewById(R.id.c1);
        ivCamera = view.findViewById(R.id.S2);
        mViewCamera.setOnFocusChangeListener(this);
        mViewCamera.setOnClickListener(this);
    }

    public boolean isAudioPermissionsGranted() {
        if (null != permissionUtil) {
            return permissionUtil.isAudioPermissionsGranted();
        }
        return false;
    }

    public boolean isCameraPermissionsGranted() {
        if (null != permissionUtil) {
            return permissionUtil.isCameraPermissionsGranted();
        }
        return false;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Clicks are ignored once the fragment has no activity.
        if (getActivity() == null)
            return;

        int id = v.getId();
        if (id == R.id.l1) { //麦克风
            switchAudioStatus();
        } else if (id == R.id.p1) { //扬声器
            setSpeakerEnable(!isSpeakerOn);
        } else if (id == R.id.c1) { //摄像头
            switchCameraStatus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root gets no parent layout params.
        // initView must precede initData, because the init calls touch the icons.
        View inflate = LayoutInflater.from(getActivity()).inflate(getContentViewId(), null);
        initView(inflate);
        initData();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment is no longer resumed here, so the save inside stopAudio returns early and
        // the stored microphone value keeps the user's choice.
        if (null != permissionUtil) {
            permissionUtil.destroy();
        }
        stopAudio(!isAudioPermissionsGranted());
        // This cancels the UserInfoApiManager requests under its current tag when the view goes.
        UserInfoApiManager.getInstance().cancelTag();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.l1) {
            ivMicro.setSelected(hasFocus);
        } else if (id == R.id.p1) {
            ivSpeaker.setSelected(hasFocus);
        } else if (id == R.id.c1) {
            ivCamera.setSelected(hasFocus);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array, as from a cancelled request, is not forwarded.
        if (null == permissions || permissions.length == 0) {
            return;
        }
        if (null != permissionUtil) {
            // PermissionUtil maps the request code and results to the camera or microphone
            // callback set in initData.
            permissionUtil.handlePermission(requestCode, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Nothing after this guard runs once the fragment is detached.
        if (getActivity() == null)
            return;

        isFirstResume = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        meetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
        if (null == meetingViewModel || meetingViewModel.getLiveCycleLiveData() == null)
            return;
        // The view lifecycle owner is passed with a lambda that forwards each cycle to
        // onLifeCycleChanged.
        meetingViewModel.getLiveCycleLiveData().i(
                getViewLifecycleOwner(),
                cycle -> onLifeCycleChanged(cycle)
        );

    }

    public void requestPermissionsInner(String permission) {
        if (null != permissionUtil) {
            permissionUtil.requestPermissions(permission);
        }
    }

    @Override
    public void saveSwitchConfig() {
        // Every state change goes through this unforced path, so nothing is written unless the
        // fragment is resumed.
        saveSwitchConfig(false);
    }

    @Override
    public void setHomeMainPadView(IHomeMainPadView homeMainPadView) {
        this.homeMainPadView = homeMainPadView;
    }

    public void saveSwitchConfig(boolean force) {
        // During onCreateView the fragment is not resumed, so the saves made by the initial init
        // calls are dropped; force skips only the resume check, not the null checks.
        if (meetingViewModel == null || (!isResumed() && !force) || meetingViewModel.getPreSwitchConfig() == null)
            return;

        // A new map is built on each save, with all four keys always present and switches encoded
        // as 1 or 0.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("microphone", isMicroOpen ? 1 : 0);
        map.put("speaker", isSpeakerOn ? 1 : 0);
        map.put("camera", isStartPreviewed ? 1 : 0);
        map.put("camera_front", lensFacing);
        meetingViewModel.getPreSwitchConfig().m(map);
    }

}
