/*
 * Settings screen for the default microphone, speaker and camera state, showing a live CameraX
 * preview while the camera is on. onCreateView builds the views through initView, and
 * onViewCreated then calls initData. initData loads the stored 0/1 map from shared preferences,
 * sets the switches and, on API 23 and above, starts camera setup. Switch changes and the lens
 * flip update the four flags, and saveSwitchConfig writes them into the activity-scoped
 * MeetingViewModel rather than back to preferences. Camera permission flows through
 * PermissionUtil, whose result callback starts or stops the preview.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.setting;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.ui.home.pad.preview.PermissionUtil;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class MediaSettingFragment extends BaseFragment {
    private static final String TAG = "MediaSettingFragment";
    /**
     * Obtained from the activity in initData; saveSwitchConfig does nothing until then.
     */
    private MeetingViewModel meetingViewModel;

    private Switch mMicSwitch;
    private Switch mSpeakerSwitch;
    private Switch mCameraSwitch;

    private PreviewView mPreviewView;
    private RelativeLayout mPerViewRL;
    private ImageView mSwitchCamera;
    private View rootView;
    /**
     * Created in initCamera; startPreview and stopPreview return early while it is null, so no
     * preview starts before initCamera has run.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * 摄像头开关配置
     */
    private boolean mIsMic;   // 是否开启麦克风
    private boolean mIsSpeaker;  // 是否开启扬声器
    private boolean mIsCamera;   // 是否开启摄像头
    /**
     * True selects the front lens in bindPreview and is stored as camera_front 1.
     */
    private boolean mIsFacing;   // facing front/back

    /**
     * Created in initData; until then the permission check reports not granted and permission
     * requests are skipped.
     */
    private PermissionUtil permissionUtil;

    /**
     * Shared by the three switches; any id that is neither the mic nor the speaker switch is taken
     * as the camera switch. Only the camera branch touches the preview: initCameraStatus runs
     * again, so turning on starts the preview or asks for permission, and turning off stops it.
     */
    private CompoundButton.OnCheckedChangeListener listener = (compoundButton, isChecked) -> {
        LogUtil.d(TAG, "listener | check");
        if (compoundButton.getId() == MeetingSdkResources.id.switch_mic) { // 麦克风开关
            mIsMic = isChecked;
            saveSwitchConfig();
        } else if (compoundButton.getId() == MeetingSdkResources.id.switch_speaker) { // 扬声器开关
            mIsSpeaker = isChecked;
            saveSwitchConfig();
        } else {
            mIsCamera = isChecked; // 摄像头开关
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
                /* 无论状态如何变化都需要做初始化 */
                initCameraStatus();
            }
            saveSwitchConfig();
        }
    };

    /**
     * A permission result can arrive after the fragment is detached, so isAdded guards the camera
     * calls. Granting runs initCameraStatus, which still starts the preview only if the camera
     * switch is on.
     */
    private final ActivityResultCallback<Boolean> cameraPermissionCallback = (isGranted) -> {
        if (!isAdded()) {
            return;
        }
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
            if (isGranted) {
                initCameraStatus();
            } else {
                // 无摄像头权限
                stopPreview();
            }
        }
    };

    public static MediaSettingFragment newInstance(Bundle bundle) {
        MediaSettingFragment fragment = new MediaSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initCameraStatus() {
        // Three outcomes: camera on with permission starts the preview, camera on without it asks
        // for CAMERA, and camera off stops the preview.
        LogUtil.d(TAG, "initCameraStatus() called isCamera is "+mIsCamera);
        if (mIsCamera) {
            if (isCameraPermissionsGranted()) {
                startPreview();
            } else {
                requestPermissionsInner(Manifest.permission.CAMERA);
            }
        } else {
            stopPreview();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initCamera() {
        // The provider future is requested first because start and stop both depend on it. Without
        // permission this asks for CAMERA whatever the switch says and hides the preview
        // meanwhile.
        LogUtil.d(TAG, "initCamera() called");
        if (getActivity() == null) {
            return;
        }
        cameraProviderFuture = ProcessCameraProvider.getInstance(getActivity());

        if (isCameraPermissionsGranted()) {
            LogUtil.d(TAG, "initCamera() called have camera permiss");
            initCameraStatus();
        } else {
            LogUtil.d(TAG, "initCamera() called no camera permiss request");
            requestPermissionsInner(Manifest.permission.CAMERA);

            // 无摄像头权限
            stopPreview();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startPreview() {
        LogUtil.d(TAG, "startPreview");
        if (cameraProviderFuture == null) return;
        // The listener runs on the main thread once the provider is ready, so get returns at once
        // there; any failure is only logged.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "startPreview have exception");
            }
        }, ContextCompat.getMainExecutor(getActivity()));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void stopPreview() {
        LogUtil.d(TAG, "stopPreview");
        if (cameraProviderFuture == null) return;
        try {
            // The container is hidden first, even if getting the provider then fails.
            if (mPerViewRL != null) mPerViewRL.setVisibility(View.GONE);
            // Unlike startPreview, get is called directly here and waits if the provider is not
            // ready yet.
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            cameraProvider.unbindAll();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "stopPreview have exception");
        }
    }

    static void onSwitchCameraClick(MediaSettingFragment mediaSettingFragment) {
        mediaSettingFragment.switchCamera();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void switchCamera() {
        // Flipping mIsFacing between stop and start rebinds the preview with the other lens; with
        // the camera off only the saved preference changes. Example: back lens (false) becomes
        // front (true), saved as camera_front 1.
        if (mIsCamera) {
            stopPreview();
        }
        mIsFacing = !mIsFacing;

        if (mIsCamera) {
            startPreview();
        }
        saveSwitchConfig();
    }

    private void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        LogUtil.d(TAG, "bindPreview() called");
        // Returns early while the view is not built; mIsFacing false maps to the back lens, true
        // to the front.
        if(mPreviewView == null) return;
        LogUtil.d(TAG, "bindPreview() called | mIsFacing = "+ mIsFacing);
        mPerViewRL.setVisibility(View.VISIBLE);
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(!mIsFacing ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT)
                .build();
        // Unbinding before binding keeps a single preview use case bound, so repeated starts do
        // not stack bindings.
        cameraProvider.unbindAll();
        preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
        // Bound with the fragment as lifecycle owner, so CameraX stops the camera when that
        // lifecycle ends.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview);
    }

    public void initData() {
        LogUtil.d(TAG, "initData");
        // Activity scope shares this view model, and the config it holds, with other fragments of
        // the same activity.
        meetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
        // Must exist before initCamera below, or the permission check would report not granted.
        permissionUtil = new PermissionUtil(this, mCallback)
                .setCameraPermissionCallback(cameraPermissionCallback);

        getSwitchConfig();

        // Restored before the listeners are attached below, so these setChecked calls neither fire
        // the listener nor save.
        mMicSwitch.setChecked(mIsMic);
        mSpeakerSwitch.setChecked(mIsSpeaker);
        mCameraSwitch.setChecked(mIsCamera);

        mMicSwitch.setOnCheckedChangeListener(listener);
        mSpeakerSwitch.setOnCheckedChangeListener(listener);
        mCameraSwitch.setOnCheckedChangeListener(listener);
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
            initCamera();
        }
    }

    /**
     * 获取用户设备权限配置
     */
    public void getSwitchConfig() {
        // Reads a JSON object of names to 0/1 under SWITCH_CONFIG_KEY. Absent or unparseable data
        // leaves an empty map, and each missing key then gets its default. Example: a stored
        // {"camera":1} yields camera on, microphone off, speaker on and the back lens.
        String data = SharedPrefsUtils.getStringPreference(getActivity(), "SWITCH_CONFIG_KEY");
        LogUtil.d(TAG, "handleSwitchConfig | db data is "+data);
        HashMap<String, Integer> map = null;
        try {
            if (data != null) {
                map = new Gson().fromJson(data, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "handleSwitchConfig | parse data exception");
        }

        if (map == null) {
            map = new HashMap<>();
        }
        if (!map.containsKey("microphone")) {
            map.put("microphone", 0); // 0表示关闭麦克风
        }

        if (!map.containsKey("speaker")) {
            map.put("speaker", 1);  // 1表示开启扬声器
        }

        if (!map.containsKey("camera")) {
            map.put("camera", 0); // 0表示关闭摄像头
        }

        if (!map.containsKey("camera_front")) {
            map.put("camera_front", 0); // 默认后置摄像头
        }

        // Only the value 1 means on; 0, any other number or a null value means off.
        Integer camera = map.get("camera");
        mIsCamera = camera != null && camera == 1;
        Integer micro = map.get("microphone");
        mIsMic = micro != null && micro == 1;
        Integer speaker = map.get("speaker");
        mIsSpeaker = speaker != null && speaker == 1;
        Integer cameraFrontType = map.get("camera_front");
        mIsFacing = cameraFrontType != null && cameraFrontType == 1;
    }

    /**
     * 保存当前开关状态
     */
    public void saveSwitchConfig() {
        LogUtil.d(TAG, "saveSwitchConfig");
        // Skipped before initData sets the view model, while the fragment is not resumed, or when
        // there is no config holder, so the restore during onViewCreated writes nothing.
        if (meetingViewModel == null || !isResumed() || meetingViewModel.getPreSwitchConfig() == null) {
            return;
        }
        // The existing map is updated in place and set again, so any keys other than these four
        // stay as they were.
        HashMap<String, Integer> map = meetingViewModel.getPreSwitchConfig().getValue();
        if (map == null) {
            map = new HashMap<>();
        }

        // Each flag is stored as 1 or 0, the same encoding getSwitchConfig reads.
        map.put("microphone", mIsMic ? 1 : 0);
        map.put("speaker", mIsSpeaker ? 1 : 0);
        map.put("camera", mIsCamera ? 1 : 0);
        map.put("camera_front", mIsFacing ? 1 : 0);
        meetingViewModel.getPreSwitchConfig().setValue(map);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the switches found by initView exist when initData uses
        // them.
        initData();
    }


    public int initLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_fragment_media_setting;
    }

    public void initView(View view) {
        view.findViewById(MeetingSdkResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the fragment only when a fragment callback is attached.
                if (mFragmentCallback != null) mFragmentCallback.popBackStack();
            }
        });
        mMicSwitch = view.findViewById(MeetingSdkResources.id.switch_mic);
        mSpeakerSwitch = view.findViewById(MeetingSdkResources.id.switch_speaker);
        mCameraSwitch = view.findViewById(MeetingSdkResources.id.switch_camera);
        mPreviewView = view.findViewById(MeetingSdkResources.id.video_preview);
        // COMPATIBLE mode makes PreviewView render through a TextureView.
        mPreviewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
        mPerViewRL = view.findViewById(MeetingSdkResources.id.rl_preview);

        // Stays hidden until bindPreview shows it.
        mPerViewRL.setVisibility(View.GONE);

        mSwitchCamera = view.findViewById(MeetingSdkResources.id.iv_switch_camera);
        mSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
                    onSwitchCameraClick(MediaSettingFragment.this);
                }
            }
        });
    }
    /**
     * 判断是否有摄像头权限
     **/
    public boolean isCameraPermissionsGranted() {
        // Reports false until initData has created permissionUtil.
        if (permissionUtil != null) {
            return permissionUtil.isCameraPermissionsGranted();
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissionsInner(String permission) {
        if (permissionUtil != null) {
            permissionUtil.requestPermissions(permission);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(initLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the permission helper together with the view.
        if (permissionUtil != null) {
            permissionUtil.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array, as from a cancelled request, is ignored; otherwise the
        // request code and grant results go to PermissionUtil.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (permissionUtil != null) {
            permissionUtil.handlePermission(requestCode, grantResults);
        }
    }
}
