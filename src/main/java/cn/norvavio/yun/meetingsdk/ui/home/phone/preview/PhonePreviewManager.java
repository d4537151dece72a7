/*
 * Drives the phone's pre-meeting audio/video preview: a collapsible bottom sheet that shows either
 * a live camera feed or a personal avatar page, plus microphone, speaker, camera and lens-switch
 * toggles. The host calls initView, then initData (which creates the permission helper and view
 * model and applies the stored switch state), then routes resume/pause, permission results, back
 * presses and destroy into this manager. The toggle flags isMicroOpen, isSpeakerOn and
 * isStartPreviewed are the shared state: clicks, permission callbacks and sheet state changes
 * update them, and saveSwitchConfig copies them into the view model's switch-config LiveData.
 * Sheet callbacks decide when the camera is actually bound (expanded or pulling up) and unbound
 * (collapsed), independent of the camera toggle itself.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;
import cn.norvavio.yun.meetingsdk.speech.dialog.LiveDataObserverHelper;
import cn.norvavio.yun.meetingsdk.ui.activity.DebugLog;
import cn.norvavio.yun.meetingsdk.ui.home.pad.preview.PermissionUtil;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainPadView;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomePreview;
import cn.norvavio.yun.meetingsdk.ui.personal.net.UserInfoApiManager;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.util.device.audio.AudioHelper;
import cn.norvavio.yun.meetingsdk.util.device.camera.CameraXHelper;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * Acts as the click, focus and back-press listener for the preview page and as the IHomePreview
 * the host drives; all of its UI work expects initView to have run first.
 */
public class PhonePreviewManager implements View.OnClickListener, IHomePreview, View.OnFocusChangeListener, BaseActivityWithFragments.BackPressListener {
	private static final String TAG = "PhonePreviewManager";
	protected IWebMeetingCallback mCallback;
	private Fragment mFragment;
	private FragmentActivity mActivity;

	private ImageView ivMicro;
	private ImageView ivSpeaker;
	private ImageView ivCamera;

	//预览相关
	private NestedScrollView mNestedScrollView;
	private RelativeLayout mPersonalContainer;
	private ImageView mPersonalIcon;
	private FrameLayout mFlVideoPreviewContainer;
	private PreviewView mPreviewView;
	private View mMarkBg;
	private View mMarkPreView;
	private View mViewMicro;
	private View mViewSpeaker;
	private View mViewCamera;

	/**
	 * Controls the preview sheet; its callback mBottomSheetCallBack updates mCurSheetStatus, which
	 * startCamera, startAudio and stopPreview consult to decide whether to bind the camera or show
	 * the avatar page.
	 */
	protected BottomSheetBehavior mBottomSheetBehavior;//可折叠的底部Layout
	/**
	 * True when the camera toggle is on; it stays true while the sheet is collapsed and the camera
	 * is unbound, so it records intent rather than an active binding.
	 */
	private volatile boolean isStartPreviewed = false;
	private volatile boolean isMicroOpen = false;
	private volatile boolean isSpeakerOn = true;
	private PermissionUtil permissionUtil;
	private MeetingViewModel meetingViewModel;
	private ImageView mIvGuide;
	private int mScreenH;
	private int mScreenW;
	/**
	 * Previous and current sheet states, both reset to STATE_COLLAPSED in initView and shifted on
	 * every onStateChanged.
	 */
	private int mLastSheetStatus;
	private int mCurSheetStatus;
	//FRONT 代表前置摄像头，BACK 代表后置摄像头 | 默认前置
	private int lensFacing = CameraSelector.LENS_FACING_FRONT;
	private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
	private FrameLayout mFLSwitchCamera;

	/**
	 * Makes the first onResume after initData a no-op, because initData has already applied the
	 * switch state.
	 */
	private boolean isFirstResume = true;
	private View mOptTipsDialog;
	private static final int KEY_CLOSE_OPT_TIPS = 1;
	/**
	 * Armed while the sheet is collapsed so that the first upward slide fires onPullUp exactly
	 * once; startCamera(true) disarms it before expanding the sheet itself.
	 */
	private boolean isListenerPullUpSlide = true;
	/**
	 * Last offset seen in onSlide, used to tell an upward slide (offset growing) from a downward
	 * one.
	 */
	private float curSlideOffset = 0;
	/**
	 * Limits the operation tips to one showing per expansion; it is only cleared by
	 * closeOptTips(false), which folding and destroy trigger.
	 */
	private boolean isShowedTips = false;

	/**
	 * Result of the runtime camera permission request: granted applies the stored camera toggle,
	 * denied turns the camera off; results arriving after the fragment is detached are dropped.
	 */
	private final ActivityResultCallback<Boolean> cameraPermissionCallback = (result) -> {
		if (mFragment == null || !mFragment.isAdded()) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (result) {
				initCameraStatus();
			} else {
				stopCamera();
			}
		}
	};

	/**
	 * Main-looper handler whose only job is the delayed KEY_CLOSE_OPT_TIPS message that
	 * showOptTips posts; closing with isAuto true keeps isShowedTips set, so the tips don't come
	 * back during the same expansion.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.d(TAG, "main handle receive close msg");
			if (msg != null && msg.what == KEY_CLOSE_OPT_TIPS) {
				closeOptTips(true);
			}
		}
	};
	/**
	 * Result of the microphone permission request: granted reapplies isMicroOpen, denied stops
	 * audio with the icon's alpha left untouched.
	 */
	private final ActivityResultCallback<Boolean> microPhonePermissionCallback = (result) -> {
		if (mFragment == null || !mFragment.isAdded()) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (result) {
				LogUtil.d(TAG, "micphone permission response is true");
				initAudioStatus();
			} else {
				LogUtil.d(TAG, "micphone permission response is false");
				stopAudio(true);
			}
		}
	};

	/**
	 * Only takes the fragment, its activity and the callback, and measures the screen; nothing
	 * else is ready until initView and initData run. If the fragment has no activity yet, both
	 * screen sizes stay 0, which collapses every height computed in initView.
	 */
	public PhonePreviewManager(Fragment fragment, IWebMeetingCallback callback) {
		mFragment = fragment;
		mActivity = fragment.getActivity();
		this.mCallback = callback;
		if (mFragment != null && mActivity != null) {
			WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
			mScreenW = wm.getDefaultDisplay().getWidth();
			mScreenH = wm.getDefaultDisplay().getHeight();
		}
	}

	public int getContentViewId() {
		return R.layout.fragment_audio_video_preview;
	}

	/**
	 * Loads the toggle flags from the view model's pre-switch config. A missing map becomes all
	 * zeros, so in that case the speaker also starts off, unlike getSwitchConfigForDB, which
	 * defaults the speaker to on. Any value other than exactly 1, including a missing key, reads
	 * as off.
	 */
	public void getSwitchConfig() {
		if (meetingViewModel != null && meetingViewModel.getPreSwitchConfig() != null) {
			HashMap<String, Integer> data = meetingViewModel.getPreSwitchConfig().getValue();
			if (data == null) {
				data = new HashMap<>();
				data.put("camera", 0);
				data.put("microphone", 0);
				data.put("speaker", 0);
			}
			Integer camera = data.get("camera");
			isStartPreviewed = camera != null && camera == 1;
			Integer microphone = data.get("microphone");
			isMicroOpen = microphone != null && microphone == 1;
			Integer speaker = data.get("speaker");
			isSpeakerOn = speaker != null && speaker == 1;
		}
	}

	/**
	 * Must follow initView, because the observer uses the fragment's view lifecycle owner. After
	 * wiring the permission helper and the SHOW/HIDE lifecycle observer, it applies the stored
	 * config: audio, then camera, then speaker.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void initData() {
		LogUtil.d(TAG, "initData() called");
		if (mFragment == null || mActivity == null) {
			return;
		}
		permissionUtil = new PermissionUtil(mFragment, mCallback)
				.setCameraPermissionCallback(cameraPermissionCallback)
				.setMicroPhonePermissionCallback(microPhonePermissionCallback);
		meetingViewModel = new ViewModelProvider(mActivity).get(MeetingViewModel.class);
		if (meetingViewModel != null) {
			if (meetingViewModel.getLiveCycleLiveData() != null) {
				ProtectedUnPeekLiveData<MeetingViewModel.MeetingFragmentLifeCycle> liveCycleLiveData = meetingViewModel.getLiveCycleLiveData();
				LifecycleOwner viewLifecycleOwner = mFragment.getViewLifecycleOwner();
				// Maps the view model's SHOW/HIDE signals onto this manager's onResume/onPause, so
				// the preview also reacts when the fragment is shown or hidden without a real
				// lifecycle change.
				Observer<MeetingViewModel.MeetingFragmentLifeCycle> observer = meetingFragmentLifeCycle -> {
					if (meetingFragmentLifeCycle == null) {
						return;
					}
					if (meetingFragmentLifeCycle == MeetingViewModel.MeetingFragmentLifeCycle.SHOW) {
						onResume();
					} else if (meetingFragmentLifeCycle == MeetingViewModel.MeetingFragmentLifeCycle.HIDE) {
						onPause();
					}
				};
				LiveDataObserverHelper.observeWithIdentity(liveCycleLiveData, observer, viewLifecycleOwner, observer);
			}
		}
		// Re-armed here so that the next SHOW or onResume, which arrives right after this setup,
		// doesn't apply the same state a second time.
		isFirstResume = true;
		getSwitchConfig();
		initAudio();
		initCamera();
		initSpeaker();
	}

	/**
	 * Sizes the sheet and its pages from the longer screen side, so rotation doesn't change the
	 * layout, and hooks up the toggle views. With null it returns before any field is set, and
	 * later calls then skip their UI updates through null checks.
	 */
	public void initView(View view) {
		if (view == null) {
			return;
		}
		int cameraViewSize = Math.max(mScreenH, mScreenW);
		LogUtil.d(TAG, "initView | mScreenH = " + mScreenH + "     mScreenW = " + mScreenW + "     screenH = " + cameraViewSize);
		mNestedScrollView = view.findViewById(R.id.ns);
		mNestedScrollView.getLayoutParams().height = cameraViewSize;
		mBottomSheetBehavior = BottomSheetBehavior.from(mNestedScrollView);
		mBottomSheetBehavior.addBottomSheetCallback(mBottomSheetCallBack);
		mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		mCurSheetStatus = BottomSheetBehavior.STATE_COLLAPSED;
		mLastSheetStatus = BottomSheetBehavior.STATE_COLLAPSED;
		mPersonalContainer = view.findViewById(R.id.personal_container);
		// Example for the avatar's top margin below: with a 1920 px long side, and if the 40, 88
		// and 50 dp conversions give 120, 264 and 150 px, the container is 1800 px tall and the
		// margin is (1920 - 120 - 264) / 2 - 150 = 618 px.
		mPersonalContainer.getLayoutParams().height = cameraViewSize - Dp2Px.convert(mActivity, 40);
		mPersonalIcon = view.findViewById(R.id.iv_user_icon);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPersonalIcon.getLayoutParams();
		layoutParams.topMargin = (cameraViewSize - Dp2Px.convert(mActivity, 40) - Dp2Px.convert(mActivity, 88)) / 2 - Dp2Px.convert(mActivity, 50);
		mFlVideoPreviewContainer = view.findViewById(R.id.video_container);
		// The video container height is set in a posted runnable rather than inline, so it is
		// applied after the view has been attached and laid out.
		mNestedScrollView.post(() -> {
			mFlVideoPreviewContainer.getLayoutParams().height = cameraViewSize - Dp2Px.convert(mActivity, 40);
		});
		mPreviewView = view.findViewById(R.id.video_preview);
		mPreviewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
		mMarkBg = view.findViewById(R.id.mark_bg);
		// The mask starts fully transparent; onMarkBg later darkens it in step with the sheet's
		// slide offset.
		mMarkBg.setBackgroundColor(Color.parseColor("#00000000"));
		mMarkPreView = view.findViewById(R.id.mark_preview);
		mViewMicro = view.findViewById(R.id.fl_micro);
		// Posted so that the microphone toggle takes focus once the view is attached, which
		// through onFocusChange also marks its icon as selected.
		mViewMicro.post(new Runnable() {
			@Override
			public void run() {
				mViewMicro.requestFocus();
			}
		});
		ivMicro = view.findViewById(R.id.iv_micro);
		mViewMicro.setOnFocusChangeListener(this);
		mViewMicro.setOnClickListener(this);
		mViewSpeaker = view.findViewById(R.id.fl_speaker);
		// When CommonApp.INSTANCE.isThird() is true the speaker toggle is hidden with INVISIBLE,
		// so it still takes up space and its listeners stay attached.
		if (CommonApp.INSTANCE.isThird()){
			mViewSpeaker.setVisibility(View.INVISIBLE);
		}
		ivSpeaker = view.findViewById(R.id.iv_speaker);

		mViewSpeaker.setOnFocusChangeListener(this);
		mViewSpeaker.setOnClickListener(this);
		mViewCamera = view.findViewById(R.id.fl_camera);
		ivCamera = view.findViewById(R.id.iv_camera);
		mViewCamera.setOnFocusChangeListener(this);
		mViewCamera.setOnClickListener(this);
		mIvGuide = view.findViewById(R.id.iv_head_expand);
		mFLSwitchCamera = view.findViewById(R.id.fl_switch_camera);
		mFLSwitchCamera.setOnClickListener(this);
		mOptTipsDialog = view.findViewById(R.id.tt_root_view);
		// Setting a click listener makes this blocking view clickable, so taps on it are consumed
		// and don't reach views beneath it; the handler only logs.
		view.findViewById(R.id.v_block).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d(TAG, "onClick block");
			}
		});
	}

	/**
	 * False until initData creates permissionUtil, so calls made earlier take the no-permission
	 * branches.
	 */
	public boolean isAudioPermissionsGranted() {
		return permissionUtil != null && permissionUtil.isAudioPermissionsGranted();
	}

	public boolean isCameraPermissionsGranted() {
		return permissionUtil != null && permissionUtil.isCameraPermissionsGranted();
	}

	/**
	 * Dispatches toggle clicks by view id; the speaker toggle needs no permission and simply
	 * inverts isSpeakerOn.
	 */
	@SuppressLint("NonConstantResourceId")
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onClick(View v) {
		if (mActivity == null) {
			return;
		}
		int vId = v.getId();
		if (vId == R.id.fl_micro) {
			switchAudioStatus();
		} else if (vId == R.id.fl_speaker) {
			setSpeakerEnable(!isSpeakerOn);
		} else if (vId == R.id.fl_camera) {
			switchCameraStatus();
		} else if (vId == R.id.fl_switch_camera) {
			switchCamera();
		}
	}

	/**
	 * Tears down in order: permission helper, tips (which resets isShowedTips), audio capture,
	 * camera binding, then any pending user-info requests. The toggle flags are left as they are.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onDestroyView() {
		LogUtil.d(TAG, "onDestroyView");
		if (permissionUtil != null) {
			permissionUtil.destroy();
		}
		closeOptTips(false);
		stopAudioCollectionIfNeed();
		stopCameraCollectionIfNeed();
		UserInfoApiManager.getInstance().cancelTag();
	}

	/**
	 * Keeps each toggle icon's selected state equal to its container's focus, so the focused
	 * control is drawn highlighted.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int vId = v.getId();
		if (vId == R.id.fl_micro) {
			ivMicro.setSelected(hasFocus);
		} else if (vId == R.id.fl_speaker) {
			ivSpeaker.setSelected(hasFocus);
		} else if (vId == R.id.fl_camera) {
			ivCamera.setSelected(hasFocus);
		}
	}

	/**
	 * Consumes the back press only while the sheet is expanded or half-expanded, collapsing it and
	 * hiding the tips; otherwise it returns false so the host handles back.
	 */
	@Override
	public boolean onFragmentBackPressed() {
		if (mBottomSheetBehavior != null) {
			if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
					|| mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
				mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
				hideTipDialog();
				return true;
			}
		}
		return false;
	}

	/**
	 * Releases audio and unbinds the camera, but doesn't clear the toggle flags, so onResume can
	 * restore them; collapsing the sheet also leads, through its callback, to onFold.
	 */
	public void onPause() {
		LogUtil.d(TAG, "onPause");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			stopAudioCollectionIfNeed();
			stopCameraCollectionIfNeed();
		}
		if (mBottomSheetBehavior != null) {
			mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		}
	}

	/**
	 * Empty permission arrays, as a cancelled request produces, are ignored; otherwise the request
	 * code and results go to permissionUtil, which reports through the two permission callbacks.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (permissions == null || permissions.length == 0) {
			return;
		}
		if (permissionUtil != null) {
			permissionUtil.handlePermission(requestCode, grantResults);
		}
	}

	/**
	 * On every resume after the first it reloads the flags from shared preferences rather than
	 * from the view model, then reapplies speaker, microphone and camera.
	 */
	public void onResume() {
		BooleanLogAppender.appendAndLog(new StringBuilder("onResume | isFirstResume = "), isFirstResume, TAG);
		if (isFirstResume) {
			//首次不处理
			isFirstResume = false;
			return;
		}
		getSwitchConfigForDB();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			initSpeaker();
			initAudioStatus();
			initCameraStatus();
		}
	}

	/**
	 * Same reapply steps as onResume but from the view model's config, and in a different order:
	 * audio, camera, then speaker.
	 */
	public void refreshSwitchConfig() {
		getSwitchConfig();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			initAudioStatus();
			initCameraStatus();
			initSpeaker();
		}
	}

	//获取switch配置 db中数据
	private void getSwitchConfigForDB() {
		// Reads the JSON map stored under "SWITCH_CONFIG_KEY"; malformed JSON is logged and
		// treated like a missing value.
		String data = SharedPrefsUtils.getStringPreference(mActivity, "SWITCH_CONFIG_KEY");
		StringPairLogger.logPair("handleSwitchConfig | db data is ", data, TAG);
		HashMap<String, Integer> switchData = null;
		if (data != null) {
			try {
				switchData = new Gson().fromJson(data, new TypeToken<HashMap<String, Integer>>() {}.getType());
			} catch (Exception e) {
				LogUtil.d(TAG, "handleSwitchConfig | parse data exception");
			}
		}
		if (switchData == null) {
			switchData = new HashMap<>();
		}
		// Missing keys are filled with defaults: microphone, camera and camera_front off, speaker
		// on. For example "{\"camera\":1}" gives camera on, microphone off, speaker on. Only
		// camera, microphone and speaker drive the flags here.
		if (!switchData.containsKey("microphone")) {
			switchData.put("microphone", 0);
		}
		if (!switchData.containsKey("speaker")) {
			switchData.put("speaker", 1);
		}
		if (!switchData.containsKey("camera")) {
			switchData.put("camera", 0);
		}
		if (!switchData.containsKey("camera_front")) {
			switchData.put("camera_front", 0);
		}
		Integer camera = switchData.get("camera");
		isStartPreviewed = camera != null && camera == 1;
		Integer microphone = switchData.get("microphone");
		isMicroOpen = microphone != null && microphone == 1;
		Integer speaker = switchData.get("speaker");
		isSpeakerOn = speaker != null && speaker == 1;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	public void requestPermissionsInner(String permission) {
		if (permissionUtil != null) {
			permissionUtil.requestPermissions(permission);
		}
	}

	/**
	 * Writes the four flags back into the view model's config LiveData, reusing the existing map
	 * if there is one. Unless force is true it does nothing while the fragment isn't resumed, so
	 * the many non-forced calls made during initData and onPause don't publish values.
	 */
	public void saveSwitchConfig(boolean force) {
		DebugLog.logDebug("saveSwitchConfig() called with: force = [", force, "]", TAG);
		if (meetingViewModel == null) {
			return;
		}
		if ((mFragment == null || !mFragment.isResumed()) && !force) {
			return;
		}
		if (meetingViewModel.getPreSwitchConfig() == null) {
			return;
		}
		HashMap<String, Integer> data = meetingViewModel.getPreSwitchConfig().getValue();
		if (data == null) {
			data = new HashMap<>();
		}
		data.put("microphone", isMicroOpen ? 1 : 0);
		data.put("speaker", isSpeakerOn ? 1 : 0);
		data.put("camera", isStartPreviewed ? 1 : 0);
		// Stores the raw CameraSelector lens constant, not a 0/1 flag like the other keys.
		data.put("camera_front", lensFacing);
		meetingViewModel.getPreSwitchConfig().setValue(data);
	}

	@Override
	public void setHomeMainPadView(IHomeMainPadView iHomeMainPadView) {

	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void initAudio() {
		LogUtil.d(TAG, "initAudio() called");
		if (isAudioPermissionsGranted()) {
			LogUtil.d(TAG, "initAudio() called have audio permission");
			initAudioStatus();
		} else {
			stopAudio(true);
		}
	}

	/**
	 * When turning audio off, the icon's alpha is reset to opaque only if permission is granted;
	 * without permission whatever alpha the icon already had is kept.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void initAudioStatus() {
		Log.d(TAG, "initAudioStatus() called isMicroOpen is " + isMicroOpen);
		if (isMicroOpen) {
			startAudio();
		} else {
			stopAudio(!isAudioPermissionsGranted());
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void initCamera() {
		LogUtil.d(TAG, "initCamera() called");
		if (mActivity == null) {
			return;
		}
		CameraXHelper.getInstance().init(mActivity);
		cameraProviderFuture = ProcessCameraProvider.getInstance(mActivity);
		//有权限 主动开启摄像头
		if (isCameraPermissionsGranted()) {
			LogUtil.d(TAG, "initCamera() called have camera permiss");
			initCameraStatus();
		} else {
			stopCamera();
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void initCameraStatus() {
		BooleanLogAppender.appendAndLog(new StringBuilder("initCameraStatus() called isStartPreviewed is "), isStartPreviewed, TAG);
		if (isStartPreviewed) {
			startCamera(false);
		} else {
			stopCamera();
		}
	}

	private void initSpeaker() {
		setSpeakerEnable(isSpeakerOn);
	}

	/**
	 * True while the sheet is in STATE_COLLAPSED, so the half-expanded and settling states count
	 * as open.
	 */
	private boolean isPerViewClose() {
		return mCurSheetStatus == BottomSheetBehavior.STATE_COLLAPSED || mCurSheetStatus == BottomSheetBehavior.STATE_COLLAPSED;
	}

	private boolean isPreViewExpand() {
		return mCurSheetStatus == BottomSheetBehavior.STATE_EXPANDED;
	}

	private void onDropDown() {
		LogUtil.d(TAG, "onDropDown() called");
	}

	/**
	 * On full expansion: show tips once, make sure the video or avatar page is up, darken the mask
	 * fully, flip the guide arrow, and resume audio metering if the microphone is on.
	 */
	private void onExpand() {
		LogUtil.d(TAG, "onExpand() called");
		showOptTips();
		expandCheck();
		showMarkBg();
		setGuideIconByExpand();
		startAudioCollectionIfNeed();
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void onFold() {
		LogUtil.d(TAG, "onFold() called");
		closeOptTips(false);
		if (isStartPreviewed) {
			stopPreview(false);
		}
		hidePersonalPage();
		hideMarkBg();
		setGuideIconByFold();
		stopAudioCollectionIfNeed();
	}

	/**
	 * Turns a 0–1 progress into an alpha byte over black and applies it to the mask and status
	 * bar. Example: 1 gives 0x99 = 153, so "#99000000"; 0.05 gives 7, hex "7", padded to "07", so
	 * "#07000000"; 0 gives "#00000000". Any parse failure, such as the eight-digit hex string a
	 * negative progress produces, is swallowed and leaves the colour unchanged.
	 */
	private void onMarkBg(float progress) {
		ThreadManager.getInstance().runOnUi(() -> {
			try {
				String startColor = Integer.toHexString((int) (0x99 * progress));
				startColor = TextUtils.isEmpty(startColor) ? "00" : startColor.length() == 1 ? 0 + startColor : startColor;
				String endColor = "#" + startColor + "000000";
				if (mMarkBg != null) {
					mMarkBg.setBackgroundColor(Color.parseColor(endColor));
				}
				if (mCallback != null) {
					mCallback.setStatusBarColor(endColor, true);
				}
			} catch (Exception e) {
				//color exception
			}
		});
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void onPullUp() {
		LogUtil.d(TAG, "onPullUp() called");
		if (isStartPreviewed) {
			startPreview();
		} else {
			showPersonalPage();
		}
	}

	/**
	 * Without camera permission the closed icon is shown no matter what isStartPreviewed says;
	 * otherwise the icon follows the flag, and the alpha is reset to opaque in both flag cases.
	 */
	private void refreshCameraIcon() {
		LogUtil.d(TAG, "refreshCameraIcon() called");
		if (!isCameraPermissionsGranted()) {
			if (ivCamera != null) {
				ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_close_pre_pad);
			}
			return;
		}
		if (isStartPreviewed) {
			if (ivCamera != null) {
				ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_open_pre_pad);
				ivCamera.setAlpha(1.0f);
			}
		} else {
			//stop camera or exception
			if (ivCamera != null) {
				ivCamera.setImageResource(R.drawable.meetingsdk_icon_camera_close_pre_pad);
				ivCamera.setAlpha(1.0f);
			}
		}
	}

	private void setGuideIconByExpand() {
		LogUtil.d(TAG, "setGuideIconByExpand() called");
		ThreadManager.getInstance().runOnUi(() -> {
			if (mIvGuide != null) {
				mIvGuide.setImageResource(R.drawable.meetingsdk_preview_expand_down);
			}
		});
	}

	private void setGuideIconByFold() {
		LogUtil.d(TAG, "setGuideIconByFold() called");
		ThreadManager.getInstance().runOnUi(() -> {
			if (mIvGuide != null) {
				mIvGuide.setImageResource(R.drawable.meetingsdk_preview_expand_up);
			}
		});
	}

	/**
	 * Only the flag and the icon change here; nothing in this class routes audio output.
	 */
	private void setSpeakerEnable(boolean isSpeakerOn) {
		this.isSpeakerOn = isSpeakerOn;
		if (ivSpeaker != null) {
			ivSpeaker.setImageResource(isSpeakerOn ? R.drawable.meetingsdk_icon_speaker_open_pre_pad : R.drawable.meetingsdk_icon_speaker_close_pre_pad);
		}
		saveSwitchConfig();
	}

	private void showMarkBg() {
		LogUtil.d(TAG, "showMarkBg() called");
		onMarkBg(1f);
	}

	/**
	 * Skips if the tips were already shown this expansion or initView hasn't run; otherwise it
	 * shows them and posts an auto-close after 5000 ms through mMainHandler.
	 */
	private void showOptTips() {
		BooleanLogAppender.appendAndLog(new StringBuilder("showOptTips() called isShowedTips = "), isShowedTips, TAG);
		if (isShowedTips) {
			return;
		}
		if (mViewSpeaker == null) {
			return;
		}
		isShowedTips = true;
		showTipDialog();
		if (mMainHandler != null) {
			Message msg = mMainHandler.obtainMessage();
			msg.what = KEY_CLOSE_OPT_TIPS;
			mMainHandler.sendMessageDelayed(msg, 5 * 1000);
		}
	}

	private void showPersonalPage() {
		LogUtil.d(TAG, "showPersonalPage() called");
		ThreadManager.getInstance().runOnUi(() -> {
			if (mPersonalContainer != null) {
				mPersonalContainer.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Visibility is changed in a post on the view, so it takes effect on the view's thread after
	 * any pending layout; the isShown check avoids queuing a second post while the tips are
	 * already visible.
	 */
	private void showTipDialog() {
		if (mOptTipsDialog != null && mOptTipsDialog.isShown()) {
			return;
		}
		if (mOptTipsDialog != null) {
			mOptTipsDialog.post(() -> {
				mOptTipsDialog.setVisibility(View.VISIBLE);
			});
		}
	}

	/**
	 * Shows the video container with the preview mask over it, then hides the mask 500 ms later so
	 * the freshly bound feed is covered while it starts.
	 */
	private void showVideoPage() {
		LogUtil.d(TAG, "showVideoPage() called");
		ThreadManager.getInstance().runOnUi(() -> {
			if (mFlVideoPreviewContainer != null) {
				mFlVideoPreviewContainer.setVisibility(View.VISIBLE);
			}
			if (mMarkPreView != null) {
				mMarkPreView.setVisibility(View.VISIBLE);
			}
		});
		//延迟隐藏预览遮罩
		ThreadManager.getInstance().runOnUiDelayed(() -> {
			LogUtil.d(TAG, "showVideoPage | hide preview mark");
			if (mMarkPreView != null) {
				mMarkPreView.setVisibility(View.INVISIBLE);
			}
		}, 500L);
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void startAudio() {
		if (mActivity == null) {
			return;
		}
		isMicroOpen = true;
		if (ivMicro != null) {
			ivMicro.setAlpha(1f);
			ivMicro.setImageResource(R.drawable.meetingsdk_icon_microphone_open_pre_pad);
		}
		if (isPreViewExpand()) {
			AudioHelper.getInstance().getNoiseLevel();
			// Each volume sample is posted to the icon's view and rechecks isMicroOpen there,
			// because audio may have been stopped between the sample and the post running.
			AudioHelper.getInstance().setCallback(new AudioHelper.Callback() {
				@Override
				public void onVolume(double volume) {
					View view = ivMicro;
					if (view != null) {
						view.post(new Runnable() {
							@Override
							public void run() {
								if (ivMicro != null && isMicroOpen) {
									ivMicro.setImageResource(MeetingBusinessUtil.getLocalAudioVolumeResIdForPrePage((int) volume));
								}
							}
						});
					}
				}
			});
		}
		saveSwitchConfig();
	}

	/**
	 * Re-enables metering after an expand; exceptions are swallowed so a capture failure can't
	 * break the sheet callback.
	 */
	private void startAudioCollectionIfNeed() {
		try {
			LogUtil.d(TAG, "startAudioCollectionIfNeed() called isMicroOpen = " + isMicroOpen);
			if (isMicroOpen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				startAudio();
			}
		} catch (Exception e) {
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	//isSwitch 用来区别是主动开启还是被动开启
	private void startCamera(boolean isSwitch) {
		BooleanLogAppender.appendAndLog(new StringBuilder("startCamera() called isSwitch = ").append(isSwitch).append("    isPerViewClose = "), isPerViewClose(), TAG);
		if (isSwitch && isPerViewClose()) {
			isListenerPullUpSlide = false;
			if (mBottomSheetBehavior != null) {
				mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			}
		}
		isStartPreviewed = true;
		if (!isPerViewClose()) {
			startPreview();
		}
		refreshCameraIcon();
		saveSwitchConfig();
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void startPreview() {
		LogUtil.d(TAG, "startPreview");
		if (mActivity == null || cameraProviderFuture == null) {
			return;
		}
		if (!hasAvailableCameraDevice()) {
			return;
		}
		cameraProviderFuture.addListener(() -> {
			try {
				ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
				bindPreview(cameraProvider);
				hidePersonalPage();
				showVideoPage();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(TAG, "startPreview have exception");
			}
		}, ContextCompat.getMainExecutor(mActivity));
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void stopAudio(boolean isLeTranslucent) {
		AudioHelper.getInstance().release();
		isMicroOpen = false;
		if (ivMicro != null) {
			ivMicro.setImageResource(R.drawable.meetingsdk_icon_microphone_close_pre_pad);
			if (!isLeTranslucent) {
				ivMicro.setAlpha(1f);
			}
		}
		saveSwitchConfig();
	}

	/**
	 * Releases capture only when the toggle is on and keeps the flag, so the microphone resumes
	 * after a later expand or resume.
	 */
	private void stopAudioCollectionIfNeed() {
		try {
			LogUtil.d(TAG, "stopAudioCollectionIfNeed() called isMicroOpen = " + isMicroOpen);
			if (isMicroOpen) {
				AudioHelper.getInstance().release();
			}
		} catch (Exception e) {
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void stopCamera() {
		LogUtil.d(TAG, "stopCamera() called");
		isStartPreviewed = false;
		stopPreview(false);
		refreshCameraIcon();
		saveSwitchConfig();
	}

	/**
	 * Unbinds the camera without changing isStartPreviewed, so the camera can be rebound on resume
	 * or expand.
	 */
	private void stopCameraCollectionIfNeed() {
		try {
			LogUtil.d(TAG, "stopCameraCollectionIfNeed() called isStartPreviewed = " + isStartPreviewed);
			if (isStartPreviewed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				stopPreview(false);
			}
		} catch (Exception e) {
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void stopPreview(boolean isSwitch) {
		LogUtil.d(TAG, "stopPreview");
		if (!isSwitch) {
			hideVideoPage();
		}
		if (isPreViewExpand() && !isSwitch) {
			showPersonalPage();
		}
		if (cameraProviderFuture == null) {
			return;
		}
		try {
			ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
			cameraProvider.unbindAll();
		} catch (ExecutionException | InterruptedException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "stopPreview have exception");
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void switchAudioStatus() {
		Log.d(TAG, "switchAudioStatus() called isMicroOpen is " + isMicroOpen);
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

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void switchCamera() {
		if (isStartPreviewed) {
			stopPreview(true);
		}
		if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
			lensFacing = CameraSelector.LENS_FACING_BACK;
		} else {
			lensFacing = CameraSelector.LENS_FACING_FRONT;
		}
		startPreview();
		saveSwitchConfig();
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void switchCameraStatus() {
		BooleanLogAppender.appendAndLog(new StringBuilder("switchCameraStatus() called isStartPreviewed is "), isStartPreviewed, TAG);
		if (isStartPreviewed) {
			stopCamera();
		} else {
			//无权限 根据需要添加进如申请流程
			if (isCameraPermissionsGranted()) {
				LogUtil.d(TAG, "switchCameraStatus() called have permission");
				startCamera(true);
			} else {
				LogUtil.d(TAG, "switchCameraStatus() called no permission");
				requestPermissionsInner(Manifest.permission.CAMERA);
			}
		}
	}

	private boolean hasAvailableCameraDevice() {
		return CameraXHelper.getInstance().hasCameraDevices();
	}

	/**
	 * Unbinds every use case before binding a new Preview to the fragment's lifecycle with the
	 * current lens, so only one camera binding exists at a time; without a PreviewView nothing is
	 * bound.
	 */
	private void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
		LogUtil.d(TAG, "bindPreview() called");
		if (mPreviewView == null) {
			return;
		}
		LogUtil.d(TAG, "bindPreview() called | lensFacing = " + lensFacing);
		Preview preview = new Preview.Builder()
				.build();
		CameraSelector cameraSelector = new CameraSelector.Builder()
				.requireLensFacing(lensFacing)
				.build();
		cameraProvider.unbindAll();
		// 将相机与UI预览界面的生命周期绑定
		preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
		cameraProvider.bindToLifecycle(mFragment, cameraSelector, preview);
	}

	private void hideMarkBg() {
		LogUtil.d(TAG, "hideMarkBg() called");
		onMarkBg(0f);
	}

	private void hidePersonalPage() {
		LogUtil.d(TAG, "hidePersonalPage() called");
		ThreadManager.getInstance().runOnUi(() -> {
			if (mPersonalContainer != null) {
				mPersonalContainer.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void hideTipDialog() {
		if (mOptTipsDialog != null) {
			mOptTipsDialog.post(() -> {
				mOptTipsDialog.setVisibility(View.GONE);
			});
		}
	}

	private void hideVideoPage() {
		LogUtil.d(TAG, "hideVideoPage() called");
		ThreadManager.getInstance().runOnUi(new Runnable() {
			@Override
			public void run() {
				View container = mFlVideoPreviewContainer;
				if (container != null) {
					container.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * isAuto true, from the 5-second timer, keeps isShowedTips set so the tips stay closed until
	 * the next fold; false, from fold or destroy, re-arms them. Either way any pending auto-close
	 * message is removed.
	 */
	private void closeOptTips(boolean isAuto) {
		DebugLog.logDebug("closeOptTips() called with: isAuto = [", isAuto, "]", TAG);
		if (!isAuto) {
			isShowedTips = false;
		}
		if (mMainHandler != null) {
			mMainHandler.removeMessages(KEY_CLOSE_OPT_TIPS);
		}
		hideTipDialog();
	}

	/**
	 * Runs on expand to cover the case where the pull-up path didn't run, for example when
	 * startCamera expanded the sheet itself: it starts the preview or shows the avatar unless that
	 * page is already visible.
	 */
	private void expandCheck() {
		if (isStartPreviewed) {
			ThreadManager.getInstance().runOnUi(() -> {
				if (mFlVideoPreviewContainer != null && mFlVideoPreviewContainer.getVisibility() != View.VISIBLE) {
					LogUtil.d(TAG, "expandCheck startPreview");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						startPreview();
					}
				}
			});
		} else {
			ThreadManager.getInstance().runOnUi(() -> {
				if (mPersonalContainer != null && mPersonalContainer.getVisibility() != View.VISIBLE) {
					LogUtil.d(TAG, "expandCheck showPersonal");
					showPersonalPage();
				}
			});
		}
	}

	/**
	 * Turns sheet movement into preview actions: onSlide darkens the mask and detects the first
	 * pull-up, while onStateChanged tracks the state and runs onExpand or onFold.
	 */
	private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallBack = new BottomSheetBehavior.BottomSheetCallback() {
		@Override
		public void onSlide(@NonNull View bottomSheet, float slideOffset) {
			// 0---1
			if (isListenerPullUpSlide && slideOffset > curSlideOffset) {
				isListenerPullUpSlide = false;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					onPullUp();
				}
			}
			curSlideOffset = slideOffset;
			onMarkBg(curSlideOffset);
		}

		@Override
		public void onStateChanged(@NonNull View bottomSheet, int newState) {
			// Only EXPANDED and COLLAPSED trigger work; dragging, settling and half-expanded just
			// update the stored states.
			mLastSheetStatus = mCurSheetStatus;
			mCurSheetStatus = newState;
			LogUtil.d(TAG, "onStateChanged() called with: mLastSheetStatus = [" + mLastSheetStatus + "]" + "    mCurSheetStatus = [" + mCurSheetStatus + "]");
			if (mCurSheetStatus == BottomSheetBehavior.STATE_EXPANDED) {
				onExpand();
			} else if (mCurSheetStatus == BottomSheetBehavior.STATE_COLLAPSED) {
				isListenerPullUpSlide = true;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					onFold();
				}
			}
		}
	};

	/**
	 * Loads the avatar through the host callback with a default head drawable; calling it before
	 * initView passes a null image view.
	 */
	public void setPersonalIcon(String picUrl) {
		if (mCallback != null) {
			mCallback.loadImage(picUrl, mPersonalIcon, R.drawable.meetingsdk_icon_head);
		}
	}

	/**
	 * The interface version never forces the write, so it is skipped unless the fragment is
	 * resumed.
	 */
	@Override
	public void saveSwitchConfig() {
		saveSwitchConfig(false);
	}

}
