/*
 * Runs the pad home screen panel where a user types a meeting access code or pastes a meeting
 * link, then joins, creates or screen-casts a meeting. A text watcher keeps the input to digits
 * and spaces and inserts spaces so that a typed 1234567 shows as "123 456 7". On the join click
 * the code is taken from the input or the clipboard helper, or else parsed out of a link. It is
 * stored in accessCode and passed through putSuccess and toJoinMeeting, which ask the server about
 * the meeting and enter it through goToBrimeZoPage or MeetingEnterUtil, chosen by
 * CommonApp.isThird(). Errors from every step go to one error text view, and resetUI clears the
 * input after an entry succeeds or is blocked.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.create;

import app.log.BooleanLogger;

import app.meeting.entry.LogHelper2;

import app.log.ExceptionLogger;

import app.brimezo.BrimeZoModel;

import com.sellelor.common.baselib.ui.BaseTextWatcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meeting.common.util.MeetingUrlUtil;
import cn.norvavio.yun.meetingbase.bean.MeetingSimpleInfo;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.InputUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.HeightProvider;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.AppExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.EmptyStringLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoInfo;
import cn.norvavio.yun.meetingsdk.common.base.MultiKindMeetingBaseFragment;
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.rtc.RtcIpDetector;
import cn.norvavio.yun.meetingsdk.speech.ui.MeetingSpeechActivity;
import cn.norvavio.yun.meetingsdk.ui.home.AutoCheckCopyAccessManager;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterResultCB;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterUtil;

public class HomeMainPadCreateMeetingFragment extends MultiKindMeetingBaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeMainPadCreateMeetingFragment";

    private View mRootView;
    private EditText etAccessCode;
    private LinearLayout mCreateLL;
    private LinearLayout mShareCastLL;
    /**
     * Shown only while the access code field holds text; resetUI hides it again.
     */
    private TextView btJoinMeeting;
    private TextView tvAccessCodeError;

    /**
     * Meeting code read by toJoinMeeting and getMeetingInfo. It is written by the join click and
     * by link resolution, and emptied by resetUI, so it has to be set before putSuccess is called.
     */
    private String accessCode;

    private MeetingViewModel mMeetingViewModel;

    private ImageView mCreateIv;
    private TextView mCreateTv;

    /**
     * Attached to heightProvider by addKeyboardListener after the first layout pass; it returns
     * early when the fragment has no activity, and onDestroy sets it to null.
     */
    private HeightProvider.HeightListener heightListener = screenHeight -> {
        if (getActivity() == null) {
            return;
        }
        SystemUiUtil.getScreenHeight(getActivity());
    };

    /**
     * Created lazily in addKeyboardListener and reused on later resumes.
     */
    private HeightProvider heightProvider;

    /**
     * Watches the access code field; the two fields below carry the text from before each edit
     * into afterTextChanged, where they decide whether to roll the edit back and whether the text
     * grew.
     */
    private BaseTextWatcher simpleTextWatcher = new BaseTextWatcher() {
        String beforeStr = "";
        int beforeLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The snapshot is also taken for the clear and append calls this watcher makes itself,
            // so a rejected edit is rolled back to the last text that was accepted.
            if (s != null) {
                beforeStr = s.toString();
                beforeLength = s.toString().length();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit clears a shown error, and the join button is visible only while the field
            // holds at least one character.
            setTvPinCodeError("");
            if (s == null || btJoinMeeting == null) {
                return;
            }
            if (s.length() <= 0) {
                btJoinMeeting.setVisibility(View.GONE);
            } else {
                btJoinMeeting.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            try {
                String content = s.toString();
                if (content != null && content.length() > 0) {
                    // A character that is neither a digit nor a space character rejects the whole
                    // edit, so a pasted "12a" restores beforeStr. The clear and append calls
                    // re-enter this watcher, which then sees the restored, already valid text.
                    if (!isLegal(content)) {
                        LogUtil.d(TAG, "afterTextChanged | is no legal content = " + content);
                        String beforeContent = this.beforeStr;
                        etAccessCode.getText().clear();
                        etAccessCode.getText().append(beforeContent);
                        return;
                    }
                    // Space characters are allowed only at index 3 and 7. If one sits elsewhere,
                    // as in "12 3", every Unicode separator is stripped to give "123", and the
                    // re-entered watcher formats that into "123 ".
                    if (!isLegalSpace(content)) {
                        LogUtil.d(TAG, "afterTextChanged | is no space legal content = " + content);
                        String deleteSpace = content.replaceAll("\\p{Z}", "");
                        etAccessCode.getText().clear();
                        etAccessCode.getText().append(deleteSpace);
                        return;
                    }
                    int currentLength = content.length();
                    LogUtil.d(TAG, "afterTextChanged |   length = " + content.length() + "   beforeLength =" + this.beforeLength);
                    //长度增加
                    if (this.beforeLength < currentLength) {
                        checkAddSpace(content);
                    } else {
                        LogUtil.d(TAG, "afterTextChanged deleted");
                    }
                }else {
                    LogUtil.d(TAG, "content is null");
                }
            } catch (Exception ex) {
                AppExceptionLogger.logException(ex, new StringBuilder("afterTextChanged have exception = "), TAG);
            }

        }
    };

    /**
     * Rebuilds the text with a space at output index 3 and output index 7, and writes it back only
     * when something was inserted. The write re-enters the watcher, which finds nothing left to
     * insert, so the recursion stops. Text shorter than three characters is left alone.
     */
    private void checkAddSpace(String content) {
        StringPairLogger.log("checkAddSpace | content = ", content, TAG);
        if (content == null || content.length() < 3) {
            return;
        }
        boolean isRefresh = false;
        StringBuffer resultStrBuffer = new StringBuffer("");

        int spacePosition1 = 3;
        int spacePosition2 = 7;

        for (int i = 0; i < content.length(); i++) {
            if (i == spacePosition1 && !Character.isSpaceChar(content.charAt(i))) {
                LogUtil.d(TAG, "checkAddSpace | append one space");
                resultStrBuffer.append(" ");
                // After a space is inserted before input index 3, every later character moves one
                // place right, so the second space goes before input index 6 to land at output
                // index 7; "1234567" becomes "123 456 7".
                spacePosition2 = spacePosition2 - 1;
                isRefresh = true;
            }
            if (i == spacePosition2 && !Character.isSpaceChar(content.charAt(i))) {
                LogUtil.d(TAG, "checkAddSpace | append two space");
                resultStrBuffer.append(" ");
                isRefresh = true;
            }

            resultStrBuffer.append(content.charAt(i));
        }

        // A result of exactly 3 or 7 characters gets a trailing space, so "123" becomes "123 " and
        // "123 456" becomes "123 456 ", ready for the next digit.
        if ((resultStrBuffer.toString().length() == 3 || resultStrBuffer.toString().length() == 7) && !resultStrBuffer.toString().endsWith(" ")) {
            LogUtil.d(TAG, "checkAddSpace | append space tail");
            resultStrBuffer.append(" ");
            isRefresh = true;
        }

        LogUtil.d(TAG, "checkAddSpace | isRefresh = " + isRefresh + "  resultStrBuffer = " + resultStrBuffer.toString());

        if (isRefresh && etAccessCode != null) {
            etAccessCode.getText().clear();
            etAccessCode.getText().append(resultStrBuffer.toString());
        }
    }

    /**
     * Returns true only for non-empty text whose characters, once plain spaces are removed, are
     * each a digit or a Unicode space character; Character.isDigit also accepts digits from
     * non-Latin scripts.
     */
    private boolean isLegal(String content) {
        if (content == null || content.length() == 0) {
            return false;//非法
        }
        String deleteSpace = content.replace(" ","");
        for (int i = 0; i < deleteSpace.length(); i++) {
            if (!Character.isDigit(deleteSpace.charAt(i)) && !Character.isSpaceChar(deleteSpace.charAt(i))) {
                return false;//非法
            }
        }
        return true;//合要求
    }

    /**
     * Returns true when every space character sits at index 3 or 7, the positions checkAddSpace
     * produces; null or empty text counts as valid.
     */
    private boolean isLegalSpace(String content) {
        if (content == null || content.length() == 0) {
            return true;//合要求
        }
        for (int i = 0; i < content.length(); i++) {
            if (Character.isSpaceChar(content.charAt(i))) {
                if (i != 3 && i != 7) {
                    return false;//非法
                }
            }
        }
        return true;//合要求
    }

    /**
     * Returns true when the input has at least ten characters once plain spaces are removed; null
     * gives false.
     */
    private boolean checkInput(String input) {
        if (input == null) {
            return false;
        }
        String deleteSpace = deleteSpace(input);
        if (deleteSpace.length() >= 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the disabled drawable on the create button and blocks its clicks; does nothing before
     * initView has found the button.
     */
    private void disAbleCreateBt() {
        if (mCreateLL == null) {
            return;
        }
        mCreateLL.setBackground(getContext().getDrawable(R.drawable.meetingsdk_shape_round_btn_blue_disable));
        mCreateLL.setEnabled(false);
    }

    /**
     * Restores the enabled drawable and re-enables clicks on the create button; does nothing
     * before initView has found it.
     */
    private void ableCreateBt() {
        if (mCreateLL == null) {
            return;
        }
        mCreateLL.setBackground(getContext().getDrawable(R.drawable.meetingsdk_shape_round_btn_blue));
        mCreateLL.setEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root view's XML layout parameters are not
        // resolved against a container.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.meetingsdk_homemain_schedule_accesscode_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The view model is scoped to the activity, so the create click posted in onClick reaches
        // observers outside this fragment.
        mMeetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
    }

    /**
     * Returns true when every character is a digit; null or empty text is treated as valid.
     */
    private boolean isNumber(String content) {
        if (content == null || content.length() == 0) {
            return true;//合要求
        }
        for (int i = 0; i < content.length(); i++) {
            if (!Character.isDigit(content.charAt(i))) {
                return false;//非法
            }
        }
        return true;//合要求
    }

    /**
     * Removes only the plain space character; other Unicode separators stay in the text.
     */
    private String deleteSpace(String content) {
        return content.replace(" ", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the keyboard height provider and drops the listener reference when the fragment
        // is destroyed.
        if (heightProvider != null) {
            heightProvider.clear();
        }
        heightListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keyboard tracking starts only after the next layout pass, and each resume registers a
        // fresh one-shot listener.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //UI绘制完毕，移除监听，保证只加载一次
                mRootView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                addKeyboardListener();
            }
        });
    }

    /**
     * Keeps one HeightProvider per fragment. It calls init and attaches the listener only while
     * the fragment is resumed, so a layout pass that lands after onPause attaches nothing.
     */
    public void addKeyboardListener() {
        if (heightProvider == null) {
            if (getActivity() != null) {
                heightProvider = new HeightProvider(getActivity());
            }
        }
        if (heightProvider != null && isResumed()) {
            heightProvider.init().setHeightListener(heightListener);
        }

    }

    private void initView() {
        if (mRootView == null) {
            return;
        }
        etAccessCode = mRootView.findViewById(R.id.meetingsdk_et_access_code);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            etAccessCode.setLocalePreferredLineHeightForMinimumUsed(false);
        }
        // setRawInputType asks for a numeric keyboard without installing a filtering key listener,
        // so pasted letters still arrive and the text watcher rejects them.
        etAccessCode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        mCreateLL = mRootView.findViewById(R.id.bt_create);
        mCreateLL.setOnClickListener(this);

        mShareCastLL = mRootView.findViewById(R.id.bt_share_cast);
        mShareCastLL.setOnClickListener(this);
        // Share cast, speech and record start hidden; updateFeatureVisibleViews decides their
        // final visibility once the config pull returns.
        mShareCastLL.setVisibility(View.GONE);
        tvAccessCodeError = mRootView.findViewById(R.id.meetingsdk_tv_access_code_error);
        btJoinMeeting = mRootView.findViewById(R.id.meetingsdk_bt_join_meeting);
        btJoinMeeting.setOnClickListener(this);
        etAccessCode.addTextChangedListener(simpleTextWatcher);
        final View voiceInput = mRootView.findViewById(R.id.bt_speech);
        if (voiceInput != null) {
            voiceInput.setVisibility(View.GONE);
            voiceInput.setOnClickListener(v -> {

                // Speech input cannot start while a meeting is running; a centered toast explains
                // this instead of opening MeetingSpeechActivity.
                final boolean isInMeeting = KMeeting.getInstance().isInMeeting();
                BooleanLogger.logWithFlag("onclick speech | isInMeeting = ", TAG, isInMeeting);
                if (isInMeeting) {
                    ToastUtil.showCenterToast(getString(R.string.meetingsdk_speech_in_meeting_tips));
                    return;
                }

                Intent intent = new Intent(getContext(), MeetingSpeechActivity.class);
                startActivity(intent);
            });
        }

        View recordView0 = mRootView.findViewById(R.id.bt_record);
        if (recordView0 != null) {
            recordView0.setVisibility(View.GONE);
            recordView0.setOnClickListener(v -> {
                if (mFragmentCallback != null) {
                    // The title falls back to AppUtil's string when the fragment has no context.
                    // The record page opens only when a "meeting" privatization entry exists, and
                    // its base URL is joined to "meeting/view/minutes" with no separator added.
                    String defaultTitleHint = AppUtil.getString(R.string.meetingsdk_meeting_records);
                    Context contextRecord = getContext();
                    if (contextRecord != null) {
                        defaultTitleHint = contextRecord.getString(R.string.meetingsdk_meeting_records);
                    }

                    PrivatizationConfigBean configBean = PrivatizationConfig.INSTANCE.getPrivatizationMap().get("meeting");
                    if (configBean != null) {
                        String baseUrl = configBean.getBaseUrl() + "meeting/view/minutes";
                        mFragmentCallback.showRecordWebFragment(baseUrl, true, false, defaultTitleHint, "");
                    }

                }
            });
        }


        loadFeatureVisibleConfig(voiceInput, recordView0);

    }

    /**
     * Both success and failure of the pull call updateFeatureVisibleViews, so either outcome
     * settles the buttons from the flags the manager holds at that moment.
     */
    private void loadFeatureVisibleConfig(View voiceInput, View recordView0) {
        FeatureVisibleManager.Companion.getInstance().pullFeatureVisibleConfig(new FeatureVisibleManager.PullCallback() {
            @Override
            public void onSuccess() {
                updateFeatureVisibleViews(voiceInput, recordView0);
            }

            @Override
            public void onFail() {
                updateFeatureVisibleViews(voiceInput, recordView0);
            }
        }, false);
    }

    /**
     * Maps each flag to one button: screen_cast_visible to share cast, smart_recording_visible to
     * speech and meeting_record_visible to record; a false flag hides the button with GONE.
     */
    private void updateFeatureVisibleViews(View voiceInput, View recordView0) {
        FeatureVisibleManager featureVisibleManager = FeatureVisibleManager.Companion.getInstance();
        if (mShareCastLL != null) {
            mShareCastLL.setVisibility(featureVisibleManager.isFeatureVisible("screen_cast_visible")
                    ? View.VISIBLE
                    : View.GONE);
        }
        if (voiceInput != null) {
            voiceInput.setVisibility(featureVisibleManager.isFeatureVisible("smart_recording_visible")
                    ? View.VISIBLE
                    : View.GONE);
        }
        if (recordView0 != null) {
            recordView0.setVisibility(featureVisibleManager.isFeatureVisible("meeting_record_visible")
                    ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * 获取输入框中输入的内容，去除空格
     *
     * @return 返回输入框中的内容，去除空格
     */
    private String getInputContentDeleteSpace() {
        // Starts from an empty string, so a missing field yields "" rather than null.
        String content = "";
        if (etAccessCode != null && etAccessCode.getText() != null && etAccessCode.getText().toString() != null) {
            content = deleteSpace(etAccessCode.getText().toString());
        }
        return content;
    }

    /**
     * Treats the text as a schedule link when its encoded path contains "/meeting/rili"; empty
     * text or any exception while parsing gives false.
     */
    private boolean isCalendarLink(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                LogUtil.i(TAG, "isCalendarLink --> url is null");
                return false;
            }
            Uri uri = Uri.parse(url);
            if (uri == null) {
                LogUtil.i(TAG, "isCalendarLink --> uri is null");
                return false;
            }
            if (uri.getEncodedPath() != null && uri.getEncodedPath().contains("/meeting/rili")) {
                //当前链接是日程链接
                return true;
            }
            LogUtil.i(TAG, "isCalendarLink --> uri no rili link");
            return false;
        } catch (Exception e) {
            LogUtil.i(TAG, "isCalendarLink --> have exception");
            return false;
        }
    }

    /**
     * 校验是否有效连接-入会
     */
    private void checkIsLink() {
        // Runs only when the join click found no code. Empty text shows the PIN error, a schedule
        // link is resolved through the server, and any other text goes to handlerNormalLink; an
        // exception anywhere also shows the PIN error.
        try {
            //先去除空格后再进行校验
            String contentAfterDeleteSpace = getInputContentDeleteSpace();
            LogUtil.d(TAG, "checkIsLink | content = " + contentAfterDeleteSpace);
            if (TextUtils.isEmpty(contentAfterDeleteSpace)) {
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                return;
            }
            Uri uri = Uri.parse(contentAfterDeleteSpace);
            if (uri == null) {
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                return;
            }
            //校验是否是日程链接
            if (isCalendarLink(contentAfterDeleteSpace)) {
                handleScheduleLink(contentAfterDeleteSpace);
            } else {
                handlerNormalLink(contentAfterDeleteSpace);
            }
        } catch (Exception ex) {
            ExceptionLogger.logException(ex, new StringBuilder("checkIsLink have exception"), TAG);
            setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
        }
    }

    private void handleScheduleLink(String link) {
        try {
            Uri uri = Uri.parse(link);
            if (uri == null) {
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                return;
            }
            // At least two path segments are required, and the last one is taken as the token; for
            // a path of /meeting/rili/abc the token is abc. The token and the code from
            // MeetingUrlUtil.getBCode are sent to getMeetingSimpleInfo.
            if (uri.getPathSegments() == null || uri.getPathSegments().size() <= 1) {
                //没有token
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                return;
            }
            String token = uri.getLastPathSegment();
            LogUtil.d(TAG, "checkIsLink | token = " + token);
            if (TextUtils.isEmpty(token)) {
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                return;
            }
            String bCode = MeetingUrlUtil.INSTANCE.getBCode(link);
            ApiServer.getInstance().getMeetingSimpleInfo(token, bCode,
                    new HttpCallback<MeetingSimpleInfo>() {
                        @Override
                        public void onSucceed(int requestId, MeetingSimpleInfo response) {
                            // The response must carry both an access code and a meeting URL; only
                            // the access code is kept, replacing accessCode before the normal join
                            // flow in putSuccess runs.
                            LogUtil.i(TAG, "checkIsLink | onSuccess --> "
                                    + "response = " + (response == null ? "null" : response.toString()));
                            //解析access
                            if (response == null || TextUtils.isEmpty(response.getAccess_code()) || TextUtils.isEmpty(response.getMeeting_url())) {
                                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                                return;
                            }
                            //解析成功 入会
                            accessCode = response.getAccess_code();
                            putSuccess();
                        }

                        @Override
                        public void onFailed(int requestId, int errorCode, String strMsg) {
                            AgoraLogger.log("checkIsLink | onError ", strMsg, TAG);
                            setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));

                        }
                    }, "getAccessCodeByCalendarLink");
        } catch (Exception ex) {
            ExceptionLogger.logException(ex, new StringBuilder("handleScheduleLink have exception"), TAG);
            setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
        }
    }

    /**
     * CommonUtil.getUrlLinkId extracts an id from the link. A null id or the id "finder" shows the
     * PIN error; otherwise the id, with "meeting" replaced by an empty string, is stored in
     * accessCode and passed to putSuccess.
     */
    private void handlerNormalLink(String link) {
        try {
            final String result0 = CommonUtil.getUrlLinkId(link);
            String result = result0;
            if ("meeting".equals(result0)) {
                result = "";
            }
            LogUtil.d(TAG, "handlerNormalLink | content = " + link);
            if (result != null && !"finder".equals(result)) {
                accessCode = result;
                putSuccess();
                return;
            }
            setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
        } catch (Exception ex) {
            ExceptionLogger.logException(ex, new StringBuilder("handlerNormalLink have exception"), TAG);
            setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
        }
    }

    /**
     * Posts to the UI thread through ThreadManager, so network callbacks can call it directly. An
     * empty message hides the view with INVISIBLE, which keeps its space in the layout.
     */
    public void setTvPinCodeError(String content) {
        ThreadManager.getInstance().runOnUi(() -> {
            if (tvAccessCodeError == null) {
                return;
            }
            if (TextUtils.isEmpty(content)) {
                tvAccessCodeError.setText(content);
                tvAccessCodeError.setVisibility(View.INVISIBLE);
            } else {
                tvAccessCodeError.setText(content);
                tvAccessCodeError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取粘贴板的会议号，格式化后的
     * <p>
     * 可能已经去空格了
     */
    public String getAccessCodeInInput() {
        // Returns the typed text when EmptyStringLogger.logAndCheckEmpty returns true. Otherwise
        // it asks AutoCheckCopyAccessManager for a copied code based on that text and strips its
        // plain spaces; an empty result sends the join click on to checkIsLink.
        String input = getInputContentDeleteSpace();
        if (EmptyStringLogger.logAndCheckEmpty("getLinkIdInInput input = ", input, TAG, input)) {
            return input;
        }

        String clipboardContent = AutoCheckCopyAccessManager.getCopyAccessCode(input);
        if (!TextUtils.isEmpty(clipboardContent)) {
            clipboardContent = clipboardContent.replace(" ", "");
        }
        return clipboardContent;
    }

    /**
     * 进行入会
     */
    public void putSuccess() {
        // Hides the keyboard before the server lookup; accessCode must already hold the code to
        // join.
        InputUtil.hideKeyboard(getView());

        toJoinMeeting();
    }

    private void toJoinMeeting() {
        // In isThird mode the code is looked up through BrimeZoModel, and the server's
        // access_code, not the typed one, is used together with third_join_url, which becomes ""
        // when null.
        if (CommonApp.INSTANCE.isThird()) {
            BrimeZoModel.JoinInfoRequests.getJoinMeetingInfoByAccessCode(accessCode, new HttpCallback<BrimeZoInfo>() {
                @Override
                public void onSucceed(int requestId, final BrimeZoInfo response) {
                    super.onSucceed(requestId, response);
                    String joinUrl = response.third_join_url;
                    joinUrl = joinUrl == null ? "" : joinUrl;
                    if (!TextUtils.isEmpty(response.access_code)) {
                        realGotoMeetingPage(response.access_code, joinUrl);
                    } else {
                        setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                    }
                }

                @Override
                public void onFailed(int requestId, int errorCode, String strMsg) {
                    super.onFailed(requestId, errorCode, strMsg);
                    setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                    LogUtil.e(TAG, "getMeetingDataBase onFailed errorMsg: " + strMsg + " errorCode:" + errorCode);
                }
            });
        } else {
            // In the default mode the server's access_code is only checked for presence;
            // MeetingEnterUtil receives the local accessCode and the response's link_url.
            getMeetingInfo(new HttpCallback<SimpleMeetingInfoResult>() {
                @Override
                public void onSucceed(int requestId, final SimpleMeetingInfoResult response) {
                    long meetingStartTime = response.meeting_start_time;
                    String linkDir = response.link_url;

                    if (!TextUtils.isEmpty(response.access_code)) {
                        realGotoMeetingPage(accessCode, linkDir);
                    } else {
                        setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                    }

                }

                @Override
                public void onFailed(int requestId, int errorCode, String strMsg) {
                    super.onFailed(requestId, errorCode, strMsg);
                    setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                    LogUtil.e(TAG, "getMeetingDataBase: " + strMsg);
                }
            });
        }
    }

    /**
     * Branches on the same isThird flag as toJoinMeeting. In that mode joinUrl is not passed on,
     * and the input is reset once goToBrimeZoPage calls back.
     */
    private void realGotoMeetingPage(String access_code, String joinUrl) {
        if (CommonApp.INSTANCE.isThird()) {
            goToBrimeZoPage(access_code, () -> {
                resetUI();
            });
        } else {
            gotoKMeetingByEnterUtil(access_code, joinUrl);
        }

    }

    private void getMeetingInfo(HttpCallback<SimpleMeetingInfoResult> callback) {
        // Reads accessCode at call time, so it must be set before toJoinMeeting runs.
        LogUtil.d(TAG, "getMeetingDataBase | accessCode = " + accessCode);
        ApiServer.getInstance().getMeetingSimpleInfoNew(accessCode,
                callback, this);
    }

    private void gotoKMeetingByEnterUtil(String access_code, String joinUrl) {
        // A failed entry shows the PIN error and keeps the input so it can be corrected, while a
        // blocked or successful entry clears it through resetUI. enterWaitRoom returns false and
        // showHomePageIfNeed does nothing.
        MeetingEnterUtil meetingEnterUtil = new MeetingEnterUtil(mFragmentCallback, mCallback, new MeetingEnterResultCB() {
            @Override
            public void enterFail(@Nullable String errorTips) {
                LogHelper2.logConcat("enterFail() called with: reason = [", errorTips, "]", TAG);
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
            }

            @Override
            public void enterBlock(@Nullable String reason) {
                LogHelper2.logConcat("enterBlock() called with: reason = [", reason, "]", TAG);
                resetUI();
            }

            @Override
            public void enterSuccess() {
                LogUtil.d(TAG, "enterSuccess() called");
                resetUI();
            }

            @Override
            public boolean enterWaitRoom(boolean isWaitRoom, @Nullable Integer waitType) {
                return false;
            }

            @Override
            public void showHomePageIfNeed() {
            }

        });
        meetingEnterUtil.enterMeetingParamsInt(access_code, joinUrl, "", getParams(), false);
    }

    private void resetUI() {
        // Runs on the UI thread. Clearing the text also fires the watcher, which hides the join
        // button and clears the error; the explicit calls repeat this for the case where the field
        // was never found.
        ThreadManager.getInstance().runOnUi(() -> {
            if (etAccessCode != null && etAccessCode.getText() != null) {
                etAccessCode.getText().clear();
            }
            accessCode = "";
            setTvPinCodeError("");
            if (btJoinMeeting != null) {
                btJoinMeeting.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.meetingsdk_bt_join_meeting) {

            // The lookup runs only when RtcIpDetector's network and RTC check invokes this
            // runnable, and not at all when the fragment has no activity. A code from the input or
            // clipboard joins directly; otherwise the typed text is parsed as a link.
            Runnable r = () -> {
                accessCode = getAccessCodeInInput();
                StringBuilderLogger.log(new StringBuilder("onClick join meeting accessCode = "), accessCode, TAG);

                if (!TextUtils.isEmpty(accessCode)) {
                    putSuccess();
                    return;
                }

                checkIsLink();
            };
            if (getActivity() != null) {
                RtcIpDetector.Companion.getInstance().checkNetAndRtcNetStatus(getActivity(), r);
            }

        } else if ((v.getId() == R.id.bt_create)) {
            if (mMeetingViewModel != null && mMeetingViewModel.getClickCreateMeeting() != null) {
                // postValue hands the create request to the shared view model's observers on the
                // main thread.
                mMeetingViewModel.getClickCreateMeeting().postValue(Boolean.TRUE);
            }
        } else if ((v.getId() == R.id.bt_share_cast)) {
            // Screen cast opens through the host callback; without a callback the click does
            // nothing.
            if (mFragmentCallback != null) {
                mFragmentCallback.showFragment(26, "", null);
            }
        }
    }


}
