/*
 * Runs the join-meeting screen, where the user types a 10-digit pin code or scans a code, picks a
 * nickname and sets the microphone, speaker and camera switches before entering a meeting.
 * onViewCreated loads the user name and the saved switch states, and turning a switch on may
 * trigger a runtime permission request whose result comes back through handlePermissionsResult.
 * Submitting validates the pin and builds the meeting URL with switch flags; it saves the switch
 * states, updates the nickname if it changed, then asks the server for meeting info before handing
 * the URL to mFragmentCallback. A scanned URL takes a separate path through dispatchMeetingUrl,
 * which picks target fragment 1 or 2.
 */
package cn.norvavio.yun.meetingsdk.ui;

import app.log.BooleanLogger;
import app.meeting.entry.ScanCodeParser;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.common.iInterface.LifeCycle;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.InputUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.personal.net.UserInfoApiManager;
import cn.norvavio.yun.meetingsdk.ui.presenter.PutNickNameModel;
import cn.norvavio.yun.meetingsdk.ui.presenter.PutNickNamePresenter;
import cn.norvavio.yun.meetingsdk.web.IWebMeeting;
import cn.norvavio.yun.meetingsdk.widget.PinView;

import java.util.HashMap;
import java.util.Set;

public class JoinMeetingFragment extends BaseFragment implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        PutNickNameModel.PutNickNameView,
        BaseActivityWithFragments.BackPressListener,
        IWebMeeting {
    private static final String TAG = "JoinMeetingFragment";
    /**
     * Exact pin length that inputValidate requires; toJoinMeeting also splits the returned access
     * code at indices 3, 6 and 10.
     */
    private static final int pinCodeLength = 10;
    private String wpsSid = "";
    private String meetingUA;
    private String meetingUrl = "";
    private String mSplitAccessCode = "";
    private String accessCode = "";

    private static final int MEETING_ERROR_RES = MeetingSdkResources.string.meetingsdk_pin_code_error_tip;
    private static final int MEETING_NOT_START_RES = MeetingSdkResources.string.meetingsdk_meeting_started_yet;
    private TextView tvPinCodeError;
    private Button btSubmit;
    private PinView pinview;
    private PutNickNameModel putNickNamePresenter;
    /**
     * Link id sent to the meeting-info request; buildWebUrl or dispatchMeetingUrl must set it
     * before getMeetingInfo runs.
     */
    private String linkId;
    private ImageView ivScanCode;
    private EditText etNickName;
    private ImageView ivBack;
    private TextView tvNickNameError;
    /**
     * Name shown when the screen opened; submit compares the trimmed input with it to decide
     * whether a nickname update request is needed.
     */
    private String originNickName = "";

    /**
     * 麦克风(开关)
     */
    private Switch mSwitchMicroPhone;
    /**
     * 扬声器（开关）
     */
    private Switch mSwitchAudio;
    /**
     * Set true in onCreate and cleared by requestFirstFocus, so only the first permission result
     * triggers the pin-focus request.
     */
    boolean isFirstTime = false;
    /**
     * 摄像头（开关）
     */
    private Switch mSwitchCamera;
    /**
     * True while a camera permission dialog is pending; isToRequestFocus and requestFirstFocus
     * hold back pin focus while it is set.
     */
    private boolean isRequestCamera = false;
    private boolean isRequestMicroPhone = false;
    /**
     * Full URL passed to the meeting fragment, rebuilt on each submit by buildWebUrl.
     */
    private String finalUrl;

    //构建配置表
    final HashMap<String, Integer> configMap = new HashMap<>();

    /**
     * Stores the arguments under the keys "url", "sid" and "ua"; onCreate reads back only "sid"
     * and "ua".
     */
    public static JoinMeetingFragment newInstance(String meetingUrl, String wpsSid, String ua) {
        final JoinMeetingFragment instance = new JoinMeetingFragment();
        Bundle bundle = BundleUtil.createBundle("url", meetingUrl, "sid", wpsSid);
        bundle.putString("ua", ua);
        instance.setArguments(bundle);
        return instance;
    }

    public static boolean isAndroidMOrAbove() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * meetingUrl is set to a fixed base here. Pin-code submits append the link id to it, and
     * scanned URLs are checked against its host and scheme.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wpsSid = getArguments().getString("sid");
            meetingUA = getArguments().getString("ua");
        }
        isFirstTime = true;
        meetingUrl = "https://meeting.example/office/meeting/";
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {

    }

    private void closeCamera() {
        mSwitchCamera.setChecked(false);
    }

    private void closeMic() {
        if (getActivity() == null) {
            return;
        }
        mSwitchMicroPhone.setChecked(false);
    }

    /**
     * Builds finalUrl as base + pin + flag query; e.g. pin 1234567890 with mic on, camera off,
     * speaker on gives base + "1234567890?microphone=1&camera=0&speaker=1".
     */
    private void buildWebUrl() {
        String params = buildParams();
        finalUrl = "";
        // Sets the shared linkId that getMeetingInfo sends, so this must run before toJoinMeeting.
        linkId = pinview.getValue();
        finalUrl = meetingUrl + linkId;
        // Uses "&" if the base already carries a query string, so the flags don't start a second
        // "?".
        if (finalUrl.contains("?")) {
            finalUrl += "&";
            finalUrl += params;
        } else {
            finalUrl += "?";
            finalUrl += params;
        }
        // Saves the same switch states that were just written into the URL, so the next visit
        // restores them through getSwitchConfig.
        saveSwitchConfig();
    }

    /**
     * Sends the current linkId field, not a parameter, so callers set linkId first; the fragment
     * is passed along with the callback.
     */
    private void getMeetingInfo(HttpCallback<SimpleMeetingInfoResult> httpCallback) {
        ApiServer.getInstance().getMeetingSimpleInfoNew(linkId, httpCallback, this);
    }

    /**
     * Runs from onViewCreated after initView, so etNickName and the switches already exist.
     */
    private void getUserInfo() {
        String showName = MeetingSDKApp.getInstance().getUserName();
        boolean corpAccount = MeetingSDKApp.getInstance().isCorpAccount();
        // Corporate accounts always get a locked name field; other users depend on the
        // "modifyName" config switch, which defaults to true when it is absent.
        if (corpAccount) {
            //组织用户不允许改名
            originNickName = showName;
            etNickName.setText(showName);
            etNickName.setEnabled(false);
        } else {
            boolean modifyName = SDKConfigManager.getInstance().getSwitch("modifyName", true);
            BooleanLogger.logWithFlag("getUserInfo | isModifyName = ", TAG, modifyName);

            originNickName = showName;
            etNickName.setText(showName);
            if (modifyName) {
                etNickName.setEnabled(true);
            } else {
                etNickName.setEnabled(false);
            }
        }
        // Loads the saved switch states only after the name field is set up, which also schedules
        // the first pin-focus request.
        getSwitchConfig();
    }

    /**
     * Any exception here, such as a missing activity, is caught and printed, and the screen stays
     * as it is.
     */
    private void goToMeetingFragment() {
        try {
            if (mFragmentCallback != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Removes this fragment and any entries above it from the back stack, so back from
                // the meeting does not return to the join form.
                if (fragmentManager.findFragmentByTag(JoinMeetingFragment.class.getName()) != null) {
                    fragmentManager.popBackStackImmediate(JoinMeetingFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                Log.i(TAG, "joinMeeting: url" + finalUrl);
                // Fragment id 1 receives the built URL; dispatchMeetingUrl uses the same id for
                // direct entry.
                mFragmentCallback.showFragment(1, finalUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 301 is the microphone permission and 302 is the camera permission, matching
     * requestAudioPermission and requestCameraPermission.
     */
    private void handlePermissionsResult(int requestCode, int[] grantResults) {
        // An empty result array leaves the switches untouched but clears the pending-request flag.
        if (grantResults == null || grantResults.length == 0) {
            if (requestCode == 301) {
                isRequestMicroPhone = false;
            } else if (requestCode == 302) {
                isRequestCamera = false;
            }
            requestFirstFocus();
            return;
        }
        switch (requestCode) {
            case 301:
                // On a grant, the switch is turned on only if the stored config still wants it on.
                // openMic now passes the permission check and sets the switch directly.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isOn("microphone")) {
                        openMic();
                    }
                } else {
                    // On a denial the switch stays off. The saved state is not touched here; it is
                    // only written on submit.
                    mSwitchMicroPhone.setChecked(false); // 默认关闭
                }
                isRequestMicroPhone = false;
                break;
            case 302:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isOn("camera")) {
                        openCamera();
                    }
                } else {
                    mSwitchCamera.setChecked(false); // 默认关闭
                }
                isRequestCamera = false;
                break;
            default:
                break;
        }
        requestFirstFocus();
    }

    /**
     * Clears isFirstTime before scheduling focus, so later calls do nothing.
     */
    private void requestFirstFocus() {
        // Only the first permission result after onCreate with no request pending asks for pin
        // focus. Later results leave focus alone.
        if (isFirstTime && !isRequestCamera && !isRequestMicroPhone) {
            isFirstTime = false;
            isToRequestFocus();
        }
    }

    /**
     * Checking the switch when it is already checked fires no change event, so the call from
     * onCheckedChanged does not loop back here.
     */
    private void openCamera() {
        if (getActivity() == null) {
            return;
        }
        if (checkCameraPermissions()) {
            mSwitchCamera.setChecked(true);
        } else {
            // The flag is raised before the dialog opens so focus requests scheduled meanwhile
            // leave the pin view alone, and the keyboard is hidden so it does not sit over the
            // dialog.
            isRequestCamera = true;
            mSwitchCamera.setChecked(false); // 默认关闭
            requestCameraPermission();
            InputUtil.hideKeyboard(getView());
        }
    }

    private void openMic() {
        if (getActivity() == null) {
            return;
        }
        if (checkMicPermissions()) {
            mSwitchMicroPhone.setChecked(true);
        } else {
            isRequestMicroPhone = true;
            mSwitchMicroPhone.setChecked(false); // 默认关闭
            requestAudioPermission();
            InputUtil.hideKeyboard(getView());
        }
    }

    /**
     * Below Android M nothing is requested, because install-time permissions already apply there
     * and checkMicPermissions grants them.
     */
    private void requestAudioPermission() {
        if (isAndroidMOrAbove()) {
            requestPermissions(
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    301);
        }

    }

    private void requestCameraPermission() {
        if (isAndroidMOrAbove()) {
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    302);
        }
    }

    /**
     * Reached through putSuccess, either directly when the nickname is unchanged or after the
     * presenter's update succeeds.
     */
    private void toJoinMeeting() {
        getMeetingInfo(new HttpCallback<SimpleMeetingInfoResult>() {
            @Override
            public void onFailed(int id, int errno, String errorMsg) {
                setTvPinCodeError(AppUtil.getString(MEETING_ERROR_RES));
                LogUtil.e(TAG, "getMeetingDataBase onFailed errorMsg: " + errorMsg + " errorCode:" + errno);
            }

            @Override
            public void onSucceed(int id, SimpleMeetingInfoResult simpleMeetingInfoResult) {
                super.onSucceed(id, simpleMeetingInfoResult);
                // An empty access code is treated as an invalid pin, and a meeting_start_time of 0
                // as a meeting that has not started yet.
                accessCode = simpleMeetingInfoResult.access_code;
                long meetingStartTime = simpleMeetingInfoResult.meeting_start_time;
                if (!TextUtils.isEmpty(accessCode)) {
                    if (meetingStartTime == 0) {
                        setTvPinCodeError(AppUtil.getString(MEETING_NOT_START_RES));
                    } else {
                        StringBuilder buffer = new StringBuilder();
                        // Groups the 10-digit code as 3-3-4, e.g. "1234567890" becomes "123 456
                        // 7890".
                        buffer.append(accessCode.substring(0, 3)).append(" ")
                                .append(accessCode.substring(3, 6)).append(" ").append(accessCode.substring(6
                                , 10));
                        mSplitAccessCode = buffer.toString();
                        goToMeetingFragment();
                    }
                } else {
                    setTvPinCodeError(AppUtil.getString(MEETING_ERROR_RES));
                }

            }
        });
    }

    /**
     * Each flag is "1" or "0" and reads the live switch state; a switch that does not exist yet
     * reads as "0".
     */
    public String buildParams() {
        StringBuilder params = new StringBuilder();
        params.append("microphone=").append(isMicroPhoneOn() ? "1" : "0").append("&")
                .append("camera=").append(isCameraOn() ? "1" : "0").append("&")
                .append("speaker=").append(isAudioOn() ? "1" : "0");
        return params.toString();
    }

    /**
     * Depends on getActivity(), so callers check for an attached activity first, as openCamera and
     * openMic do.
     */
    public boolean checkCameraPermissions() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkMicPermissions() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void closeAudio() {
        mSwitchAudio.setChecked(false);
    }

    //扫码获取会议码，加入会议
    public void dispatchMeetingUrl(String url) {
        // A scanned URL passes if its host and scheme match meetingUrl (ignoring case), or if
        // ScanCodeParser accepts it; otherwise only the pin error shows.
        Uri scannedUri = Uri.parse(url);
        Uri baseUri = Uri.parse(meetingUrl);
        if ((scannedUri.getHost() == null || !scannedUri.getHost().equalsIgnoreCase(baseUri.getHost())
                || !String.valueOf(baseUri.getScheme()).equalsIgnoreCase(scannedUri.getScheme()))
                && !ScanCodeParser.isLegalUrl(url)) {
            setTvPinCodeError(AppUtil.getString(MEETING_ERROR_RES));
            return;
        }
        String urlLinkId = CommonUtil.getUrlLinkId(url);
        // A path segment of "meeting" means no link id, so linkId becomes empty, which later
        // forces fragment 1.
        linkId = "meeting".equals(urlLinkId) ? "" : urlLinkId;
        final String wait_room = CommonUtil.getUrlParam(url, "waitroom");
        // Any URL containing "officetype" is treated as a file meeting and always opens fragment
        // 1.
        final boolean is_file_meeting = url.contains("officetype");
        getMeetingInfo(new HttpCallback<SimpleMeetingInfoResult>() {
            @Override
            public void onFailed(int id, int errno, String errorMsg) {
                setTvPinCodeError(AppUtil.getString(MEETING_ERROR_RES));
            }

            @Override
            public void onSucceed(int id, SimpleMeetingInfoResult simpleMeetingInfoResult) {
                accessCode = simpleMeetingInfoResult.access_code;
                long meetingStartTime = simpleMeetingInfoResult.meeting_start_time;
                if (!TextUtils.isEmpty(accessCode)) {
                    if (meetingStartTime == 0) {
                        setTvPinCodeError(AppUtil.getString(MEETING_NOT_START_RES));
                    } else {
                        try {
                            if (mFragmentCallback != null) {
                                // Leaves this screen first, popping the back stack or finishing
                                // the activity, then shows the target fragment.
                                onTopBackBtnClick();
                                // Fragment 2 is used only for a non-file meeting with a link id
                                // whose waitroom parameter is not "false"; e.g.
                                // ".../abc?waitroom=true" goes to 2 and ".../abc?waitroom=false"
                                // goes to 1.
                                if (is_file_meeting || linkId.isEmpty() || "false".equals(wait_room)) {
                                    mFragmentCallback.showFragment(1, url);
                                } else {
                                    mFragmentCallback.showFragment(2, url);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    setTvPinCodeError(AppUtil.getString(MEETING_ERROR_RES));
                }
            }
        });
    }

    /**
     * Defaults are microphone 1, speaker 1 and camera 0 when nothing is saved yet.
     */
    public void getSwitchConfig() {
        LogUtil.i(TAG, "getSwitchConfig");
        if (getActivity() == null) {
            return;
        }
        if (configMap == null) {
            return;
        }
        int microphone = SharedPrefsUtils.getIntegerPreference(getActivity(), "microphone", 1);
        int speaker = SharedPrefsUtils.getIntegerPreference(getActivity(), "speaker", 1);
        int camera = SharedPrefsUtils.getIntegerPreference(getActivity(), "camera", 0);
        LogUtil.i(TAG, new StringBuilder("getSwitchConfig --> isOpenCamera = ").append(camera)
                .append("    isOpenMic = ").append(microphone).append("    isOpenSpeaker = ").append(speaker).toString());

        // Clears the map before refilling it so that isOn reads only the freshly loaded values,
        // not what an earlier submit stored.
        configMap.clear();
        configMap.put("camera", camera);
        configMap.put("microphone", microphone);
        configMap.put("speaker", speaker);
        // Runs inside runOnMain because the updates touch switches. Turning camera or mic on here
        // may start a permission request, which holds back the focus call at the end.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isOn("camera")) {
                    openCamera();
                } else {
                    closeCamera();
                }

                if (isOn("microphone")) {
                    openMic();
                } else {
                    closeMic();
                }

                if (isOn("speaker")) {
                    openAudio();
                } else {
                    closeAudio();
                }

                isToRequestFocus();
            }
        });
    }

    /**
     * Wires all three switches to onCheckedChanged before any state is applied, so later
     * setChecked calls go through the permission logic.
     */
    public void initView(View rootView) {
        if (rootView == null) {
            Log.e(TAG, "view is null, cant init views.");
            return;
        }
        mSwitchMicroPhone = rootView.findViewById(MeetingSdkResources.id.switch_voice);
        mSwitchMicroPhone.setOnCheckedChangeListener(this);

        mSwitchAudio = rootView.findViewById(MeetingSdkResources.id.switch_audio);
        mSwitchAudio.setOnCheckedChangeListener(this);

        mSwitchCamera = rootView.findViewById(MeetingSdkResources.id.switch_camera);
        mSwitchCamera.setOnCheckedChangeListener(this);
        tvPinCodeError = rootView.findViewById(MeetingSdkResources.id.pin_code_error);
        tvNickNameError = rootView.findViewById(MeetingSdkResources.id.nickname_error);
        etNickName = rootView.findViewById(MeetingSdkResources.id.nickname_input);
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                StringPairLogger.logConcat("onTextChanged str = ", text, TAG);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pinview = rootView.findViewById(MeetingSdkResources.id.pin_view);
        pinview.setTextColor(this.getResources().getColor(MeetingSdkResources.color.meetingsdk_code_color));
        // Any pin entry hides the pin error left over from a failed validation or lookup.
        pinview.setPinViewEventListener(new PinView.PinViewEventListener() {
            @Override
            public void onDataEntered(PinView pinview, boolean fromUser) {
                tvPinCodeError.setVisibility(View.INVISIBLE);
            }
        });
        ivScanCode = rootView.findViewById(MeetingSdkResources.id.scan_code);
        // The scan icon shows only when isKMeeting or isWPS is true.
        ivScanCode.setVisibility(isShowScan() ? View.VISIBLE : View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MeetingSDKApp.getInstance().isWPS()) {
                ivScanCode.setForeground(this.getResources().getDrawable(MeetingSdkResources.drawable.meetingsdk_ripple_foreground_grey, null));
            }
        }
        ivScanCode.setOnClickListener(this);
        btSubmit = rootView.findViewById(MeetingSdkResources.id.submit_area);
        btSubmit.setOnClickListener(this);
        ivBack = rootView.findViewById(MeetingSdkResources.id.iv_back);
        ivBack.setOnClickListener(this);
        // Speaker starts on here; getSwitchConfig may turn it off later from saved preferences.
        openAudio();
    }

    /**
     * Fewer than 10 characters shakes the pin view, refocuses it and shows the error; a null value
     * counts as empty.
     */
    public boolean inputValidate() {
        Animation shake = AnimUtil.shakeByDirection(0);
        String value = CommonUtil.getNotNull(pinview.getValue());
        if (value.length() < pinCodeLength) {
            pinview.startAnimation(shake);
            pinview.requestInputFocus();
            setTvPinCodeError(AppUtil.getString(MEETING_ERROR_RES));
            return false;
        }
        return true;
    }

    public boolean isAudioOn() {
        if (mSwitchAudio == null) {
            return false;
        }
        return mSwitchAudio.isChecked();
    }

    public boolean isCameraOn() {
        if (mSwitchCamera == null) {
            return false;
        }
        return mSwitchCamera.isChecked();
    }

    public boolean isMicroPhoneOn() {
        if (mSwitchMicroPhone == null) {
            return false;
        }
        return mSwitchMicroPhone.isChecked();
    }

    /**
     * A key missing from configMap counts as on, so before getSwitchConfig fills the map every
     * switch is treated as wanted.
     */
    public boolean isOn(String key) {
        if (!configMap.containsKey(key)) return true;
        return key != null && CommonUtil.parseInt(configMap.get(key), 0) == 1;
    }

    public boolean isShowScan() {
        return (MeetingSDKApp.getInstance().isKMeeting() || MeetingSDKApp.getInstance().isWPS());
    }

    /**
     * Waits 300 ms on the UI thread and checks the pending-permission flags again at run time,
     * since a request may have started in the meantime.
     */
    public void isToRequestFocus() {
        ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                if (pinview != null && !isRequestCamera && !isRequestMicroPhone) {
                    pinview.requestInputFocus();
                }
            }
        }, 300);
    }

    @Override
    public void onBackClick() {

    }

    /**
     * Only turning a switch on has side effects; turning one off just changes its state, which
     * buildParams and saveSwitchConfig read later.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton == mSwitchAudio) {
            if (isChecked) {
                openAudio();
            }
        }
        if (compoundButton == mSwitchCamera) {
            if (isChecked) {
                openCamera();
            }
        } else if (compoundButton == mSwitchMicroPhone) {
            if (isChecked) {
                openMic();
            }
        }
    }

    /**
     * Submit order matters: buildWebUrl sets linkId and saves switches before the nickname step,
     * and toJoinMeeting runs only from putSuccess.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == MeetingSdkResources.id.submit_area) {
            if (inputValidate()) {
                buildWebUrl();
                String nickName = etNickName.getText().toString().trim();
                String originNickName = CommonUtil.getNotNull(this.originNickName);
                // An unchanged trimmed name skips the server update and calls putSuccess directly;
                // otherwise the presenter reports back through putSuccess or putFailed.
                if (originNickName.equals(nickName)) {
                    //不修改
                    putSuccess(nickName);
                } else {
                    if (putNickNamePresenter != null) {
                        putNickNamePresenter.putUserNickname(nickName);
                    }
                }
            }
        } else if (viewId == MeetingSdkResources.id.scan_code) {
            if (mCallback != null) {
                // Scan clicks less than 1000 ms apart are ignored, so one tap cannot open the
                // scanner twice.
                if (!isFastClick(1000L)) {
                    mCallback.scanCode();
                }
            }
        } else if (viewId == MeetingSdkResources.id.iv_back) {
            onTopBackBtnClick();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_fragment_joinmeeting, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Stops the presenter if it supports LifeCycle and cancels pending user-info requests, so
     * their callbacks do not touch this fragment's views afterward.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (putNickNamePresenter instanceof LifeCycle) {
            ((LifeCycle) putNickNamePresenter).onDestroy();
        }
        UserInfoApiManager.getInstance().cancelTag();
    }

    /**
     * Handles back the same way as the top back button.
     */
    @Override
    public boolean onFragmentBackPressed() {
        onTopBackBtnClick();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        InputUtil.hideKeyboard(getView());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        handlePermissionsResult(requestCode, grantResults);
    }

    /**
     * A null or empty scan result is ignored without showing an error.
     */
    @Override
    public void onScanSuccess(@NonNull String string) {
        if (CommonUtil.isStrNull(string)) {
            return;
        }
        dispatchMeetingUrl(string);
    }

    /**
     * With more than one back-stack entry it pops one; with exactly one it finishes the activity;
     * with none it does nothing.
     */
    public void onTopBackBtnClick() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else if (fragmentManager.getBackStackEntryCount() == 1) {
            getActivity().finish();
        }
    }

    /**
     * getUserInfo needs the views from onCreateView, and the nickname presenter is created only
     * here, so a submit before this point skips the update.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getUserInfo();
        putNickNamePresenter = new PutNickNamePresenter(this);
    }

    public void openAudio() {
        mSwitchAudio.setChecked(true);
    }

    @Override
    public void putFailed(String error) {
        tvNickNameError.setText(error);
        tvNickNameError.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the keyboard, then starts the meeting-info lookup that may enter the meeting.
     */
    @Override
    public void putSuccess(String name) {
        InputUtil.hideKeyboard(getView());
        toJoinMeeting();
    }

    /**
     * Writes all three keys into configMap and then into shared preferences under the same names
     * that getSwitchConfig reads.
     */
    public void saveSwitchConfig() {
        LogUtil.i(TAG, "saveSwitchConfig");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (configMap == null) {
            return;
        }
        int isOpenCamera = isCameraOn() ? 1 : 0;
        int isOpenMic = isMicroPhoneOn() ? 1 : 0;
        int isOpenSpeaker = isAudioOn() ? 1 : 0;

        configMap.put("microphone", isOpenMic);
        configMap.put("camera", isOpenCamera);
        configMap.put("speaker", isOpenSpeaker);

        String strConfigMap = configMap == null ? "null" : configMap.toString();
        LogUtil.i(TAG, "saveSwitchConfig --> configMap = " + strConfigMap);
        Set<String> keySet = configMap.keySet();
        for (String key : keySet) {
            SharedPrefsUtils.setIntegerPreference(activity, key, configMap.get(key));
        }
    }

    @Override
    public IWebMeeting setDebug(boolean debug) {
        return null;
    }

    /**
     * Shared by validation, lookup failures and scan rejections; entering a pin hides it again.
     */
    public void setTvPinCodeError(String content) {
        tvPinCodeError.setText(content);
        tvPinCodeError.setVisibility(View.VISIBLE);
    }

    @Override
    public IWebMeeting setUA(@NonNull String ua) {
        return null;
    }

    @Override
    public IWebMeeting setWpsSid(@NonNull String sid) {
        return null;
    }

    @Override
    public void showToast(String error) {
        ToastUtil.showCenterToast(error);
    }

    @Override
    public void loadUrl(@NonNull String url) {

    }

    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
