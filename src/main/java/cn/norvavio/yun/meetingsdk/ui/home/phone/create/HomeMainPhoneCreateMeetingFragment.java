/*
 * Runs a phone home-screen bottom sheet where the user types a meeting access code, joins by code
 * or link, starts a new meeting or triggers the cast entry. A text watcher keeps the field to
 * digits and inserts spaces after the third and sixth digits, so the text reads like "123 456
 * 7890". A join click first runs a network check. It then takes the spaceless code from the field
 * or, failing that, parses the field as a link, and stores the result in the accessCode field that
 * toJoinMeeting reads. Lookup and entry branch on CommonApp.INSTANCE.isThird(). Failures show an
 * error line, while a successful or blocked entry clears the state and dismisses the sheet.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.create;

import app.log.BooleanLogger;

import app.meeting.entry.LogHelper2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.List;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.util.MeetingUrlUtil;
import cn.norvavio.yun.meetingbase.bean.MeetingSimpleInfo;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.InputUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.EmptyStringLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.app.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoInfo;
import cn.norvavio.yun.meetingsdk.common.base.MultiKindMeetingBottomSheetFragment;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.rtc.RtcIpDetector;
import cn.norvavio.yun.meetingsdk.ui.home.AutoCheckCopyAccessManager;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterResultCB;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.brimezo.BrimeZoModel;

import com.sellelor.common.baselib.ui.BaseTextWatcher;

/**
 * 首页的底部弹出框
 *
 */

public class HomeMainPhoneCreateMeetingFragment extends MultiKindMeetingBottomSheetFragment implements View.OnClickListener {

    public static final String TAG = "HomeMainPhoneCreateMeetingFragment";

    private View mRootView;

    private LinearLayout mCreateBt;
    private LinearLayout mCastBt;

    private EditText etAccessCode;

    private TextView tvAccessCodeError;
    private TextView btJoinMeeting;
    /**
     * Injected through setFragmentCallback; used by the cast button and handed to MeetingEnterUtil
     * when joining.
     */
    protected IFragmentCallback mFragmentCallback;
    /**
     * Injected through setCallBack and handed to MeetingEnterUtil on the join path.
     */
    protected IWebMeetingCallback mCallback;
    /**
     * Code that toJoinMeeting and getMeetingInfo look up. It is written by the join click, by
     * handlerNormalLink or by the calendar-link callback just before putSuccess, and resetUI sets
     * it back to empty.
     */
    private String accessCode;
    private LinearLayout llBooking;


    /**
     * Normalizes the access-code field on every edit. Any rewrite made through clear() and
     * append() fires this watcher again, once with empty text and once with the new text, so each
     * branch must reach a state where it stops rewriting.
     */
    private BaseTextWatcher simpleTextWatcher = new BaseTextWatcher() {

        // Snapshot of the text before the current edit, taken in beforeTextChanged.
        // afterTextChanged compares lengths to tell typing from deleting, and restores beforeStr
        // when the new text is rejected.
        int beforeLength;
        String beforeStr = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides an error that was shown earlier.
            setTvPinCodeError("");
            // Only ever shows the join button; hiding is left to focus loss and resetUI.
            if (s != null && btJoinMeeting != null && s.length() > 0) {
                btJoinMeeting.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s != null) {
                beforeStr = s.toString();
                beforeLength = s.toString().length();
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
                    // Example: with "12" in the field, entering "a" gives "12a", which fails
                    // isLegal, so the field is rewritten back to "12". The re-entry then sees "12"
                    // as growth from empty, and checkAddSpace leaves it alone because it is
                    // shorter than three characters.
                    if (!isLegal(content)) {
                        LogUtil.d(TAG, "afterTextChanged | is no legal content = " + content);
                        // The local copy is required because clear() fires beforeTextChanged again
                        // and overwrites beforeStr with the rejected text.
                        String beforeContent = beforeStr;
                        etAccessCode.getText().clear();
                        etAccessCode.getText().append(beforeContent);
                        return;
                    }
                    // A space anywhere other than index 3 or 7 strips every space character. On
                    // re-entry the append counts as growth from empty, so checkAddSpace regroups
                    // the bare digits.
                    if (!isLegalSpace(content)) {
                        LogUtil.d(TAG, "afterTextChanged | is no space legal content = " + content);
                        String appendContent = content.replaceAll("\\p{Z}", "");
                        etAccessCode.getText().clear();
                        etAccessCode.getText().append(appendContent);
                        return;
                    }
                    int length = content.length();
                    LogUtil.d(TAG, "afterTextChanged |   length = " + content.length() + "   beforeLength =" + beforeLength);
                    // Growth goes to checkAddSpace, and so does the re-entry after a rewrite,
                    // where beforeLength is 0. Equal or shorter text is treated as a deletion.
                    if (beforeLength < length) {
                        checkAddSpace(content);
                    } else {
                        LogUtil.d(TAG, "afterTextChanged deleted");
                        // Deleting the digit after a separator also drops the separator. "123 4"
                        // becomes "123 ", which ends with a space, so it is trimmed to "123". On
                        // re-entry "123" neither ends with a space nor came from text starting
                        // with one, so nothing more happens.
                        if ((!TextUtils.isEmpty(content) && content.endsWith(" ")) ||
                                beforeStr.startsWith(" ")) {
                            etAccessCode.getText().delete(length - 1, length);
                        }
                    }
                } else {
                    LogUtil.d(TAG, "content is null");
                }
            }catch (Exception e){
                // Failures while rewriting are only logged; the field keeps whatever text it holds
                // at that point.
                ExceptionLogger.log(e, new StringBuilder("afterTextChanged have exception = "), TAG);
            }
        }
    };

    /**
     * 添加 空格
     * @param input 输入的内容
     */
    private void checkAddSpace(String input) {
        StringPairLogger.log("checkAddSpace | content = ", input, TAG);
        // Fewer than three characters need no separator.
        if (input == null || input.length() < 3) {
            return;
        }
        int index_1 = 3;
        int nextIndex = index_1 + 4;//在第二个空格位置的时候 大于第一个三位数，所以第二次加空格的位置是4 + 3
        boolean isRefresh = false;
        StringBuffer resultStrBuffer = new StringBuffer("");

        for (int i = 0; i < input.length(); i++) {
            if (i == index_1) {
                if (!Character.isSpaceChar(input.charAt(i))) {
                    LogUtil.d(TAG, "checkAddSpace | append one space");
                    resultStrBuffer.append(" ");//添加空格
                    // The output already holds one inserted space here, so the second boundary
                    // falls at input index 6 rather than 7.
                    nextIndex = index_1 + 3;
                    isRefresh = true;
                }
            }
            if (i == nextIndex) {
                if (!Character.isSpaceChar(input.charAt(i))) {
                    LogUtil.d(TAG, "checkAddSpace | append two space");
                    resultStrBuffer.append(" ");
                    isRefresh = true;
                }
            }
            resultStrBuffer.append(input.charAt(i));
        }

        //补位
        if (resultStrBuffer.toString().length() == 3 || resultStrBuffer.toString().length() == 7) {
            if (!resultStrBuffer.toString().endsWith(" ")) {
                LogUtil.d(TAG, "checkAddSpace | append space tail");
                resultStrBuffer.append(" ");
                isRefresh = true;
            }
        }

        LogUtil.d(TAG, "checkAddSpace | isRefresh = " + isRefresh + "  resultStrBuffer = " + resultStrBuffer.toString());
        // Writing back re-enters the watcher, where the text is already grouped and isRefresh
        // stays false; that is what ends the recursion.
        if (isRefresh && etAccessCode !=null) {
            etAccessCode.getText().clear();
            etAccessCode.getText().append(resultStrBuffer.toString());
        }
    }


    /**
     * Returns true only for text made of digits and space characters. Plain spaces are removed
     * first, so the space test in the loop only lets through other Unicode space characters, whose
     * positions isLegalSpace then checks. Null or empty gives false.
     */
    private boolean isLegal(String content) {
        if (content == null || content.length() == 0) {
            return false;
        }
        String appendContent = content.replace(" ", "");
        for (int i = 0; i < appendContent.length(); i++) {
            if (!Character.isDigit(appendContent.charAt(i)) && !Character.isSpaceChar(appendContent.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 校验空格逻辑
     *
     * @param content 输入的内容
     */
    private boolean isLegalSpace(String content) {
        if (content == null || content.length() == 0) {
            return true;
        }
        for (int i = 0; i < content.length(); i++) {
            if (Character.isSpaceChar(content.charAt(i))) {
                if (i != 3 && i != 7) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * True when every character is a digit; null or empty also returns true.
     */
    private boolean isNumber(String input) {
        if (input == null || input.length() == 0) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isDigit(input.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated without a parent, so layout attributes that need one are not
        // applied. It is kept in mRootView for initView and for measuring in onStart.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.meetingsdk_homemain_schedule_accesscode_layout, null);
         return mRootView;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads mRootView, which onCreateView has set earlier in the lifecycle.
        initView();
    }

    private void initView() {

        View attendedView = mRootView;

        if (attendedView == null) return;

        llBooking = mRootView.findViewById(R.id.bt_create);
        llBooking.setOnClickListener(this);

        etAccessCode = (EditText) mRootView.findViewById(R.id.meetingsdk_et_access_code);
        // setLocalePreferredLineHeightForMinimumUsed exists only from Android 15, so it is called
        // only at that API level or above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            etAccessCode.setLocalePreferredLineHeightForMinimumUsed(false);
        }
        // Sets only the keyboard type. Unlike setInputType it installs no key listener, so
        // rejecting non-digit text falls to the watcher's isLegal.
        etAccessCode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Focus alone toggles the join button: it is shown while the field is focused and gone
        // otherwise, even if text remains.
        etAccessCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                BooleanLogger.logWithFlag("hasFocus = ", TAG, hasFocus);
                View btJoinMeeting = HomeMainPhoneCreateMeetingFragment.this.btJoinMeeting;
                if (btJoinMeeting != null) {
                    btJoinMeeting.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Uses R.id.bt_create, the same id llBooking was bound to; clicks on it reach the create
        // branch of onClick.
        mCreateBt = (LinearLayout) mRootView.findViewById(R.id.bt_create);
        mCreateBt.setOnClickListener(this);

        mCastBt = (LinearLayout) mRootView.findViewById(R.id.bt_share_cast);
        mCastBt.setOnClickListener(this);

        // In third mode the cast entry is hidden.
        if (CommonApp.INSTANCE.isThird()) {
            mCastBt.setVisibility(View.GONE);
        } else {
            mCastBt.setVisibility(View.VISIBLE);
        }
        tvAccessCodeError = (TextView) mRootView.findViewById(R.id.meetingsdk_tv_access_code_error);

        btJoinMeeting = (TextView) mRootView.findViewById(R.id.meetingsdk_bt_join_meeting);

        btJoinMeeting.setOnClickListener(this);

        // Attached last because the watcher touches etAccessCode and btJoinMeeting, which are
        // assigned above.
        etAccessCode.addTextChangedListener(simpleTextWatcher);

    }

    /**
     * Returns the field text without plain spaces, or "" before the field is set up.
     */
    private String getInputContentDeleteSpace(){
        if(etAccessCode!=null && etAccessCode.getText()!=null && etAccessCode.getText().toString()!=null){
            return deleteSpace(etAccessCode.getText().toString());
        }

        return "";
    }

    /**
     * Resolves the accessCode field to join data and hands it to realJoinMeeting. Third mode asks
     * BrimeZoModel and passes third_join_url, with null turned into "". Otherwise getMeetingInfo
     * is used and link_url is passed. A failed request or an empty access_code in the reply shows
     * the pin-code error and leaves the sheet open.
     */
    private void toJoinMeeting() {

        if (CommonApp.INSTANCE.isThird()) {
            BrimeZoModel.JoinInfoRequests.getJoinMeetingInfoByAccessCode(accessCode, new HttpCallback<BrimeZoInfo>() {
                @Override
                public void onFailed(int code, int errorCode, String errorMsg) {
                    super.onFailed(code, errorCode, errorMsg);
                    setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                    LogUtil.e(TAG, "getMeetingDataBase onFailed errorMsg: " + errorMsg + " errorCode:" + errorCode);
                }

                @Override
                public void onSucceed(int code, BrimeZoInfo response) {
                    super.onSucceed(code, response);
                    String third_join_url = response.third_join_url;
                    if (third_join_url == null) third_join_url = "";
                    if (!TextUtils.isEmpty(response.access_code)) {
                        realJoinMeeting(response.access_code, third_join_url);
                    } else {
                        setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                    }
                }
            });
        } else {
            getMeetingInfo(new HttpCallback<SimpleMeetingInfoResult>() {
                @Override
                public void onFailed(int code, int errorCode, String errorMsg) {
                    setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                    LogUtil.e(TAG, "getMeetingDataBase onFailed errorMsg: " + errorMsg + " errorCode:" + errorCode);
                }

                @Override
                public void onSucceed(int code, SimpleMeetingInfoResult response) {
                    long startTime = response.meeting_start_time;
                    String linkUrl = response.link_url;
                    if (!TextUtils.isEmpty(response.access_code)) {
                        realJoinMeeting(response.access_code, linkUrl);
                    } else {
                        setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                    }
                }
            });
        }
    }

    /**
     * Reads the accessCode field rather than a parameter, so callers must set it first.
     */
    private void getMeetingInfo(HttpCallback<SimpleMeetingInfoResult> callback) {
        LogUtil.d(TAG, "getMeetingDataBase | accessCode = " + accessCode);
        ApiServer.getInstance().getMeetingSimpleInfoNew(accessCode, callback, this);
    }

    /**
     * When EmptyStringLogger.logAndCheckEmpty returns true, the spaceless input is returned
     * unchanged. Otherwise the input goes through AutoCheckCopyAccessManager.getCopyAccessCode,
     * and any non-empty result has its spaces removed. An empty return sends the join click to
     * checkIsLink.
     */
    public String getAccessCodeInInput() {
        String input = getInputContentDeleteSpace();
        if (EmptyStringLogger.logAndCheckEmpty("getLinkIdInInput input = ", input, TAG, input)){
            return input;
        }

        String result = AutoCheckCopyAccessManager.getCopyAccessCode(input);
        if (TextUtils.isEmpty(result)) {
            return result;
        } else {
            return result.replace(" ","");
        }
    }
    

    /**
     * Time in milliseconds of the last click that isFastClick let through.
     */
    private long lastClickTime = 0;

    /**
     * Removes only plain spaces, unlike the \p{Z} strip in the watcher.
     */
    private String deleteSpace(String input) {
        return input.replace(" ", "");
    }

    /**
     * Returns "" while the fragment is not added, since getString would throw there;
     * setTvPinCodeError then just hides the error line.
     */
    public String getStringByRsId(@StringRes int resId) {
        if (!isAdded()) return "";
        return getString(resId);
    }

    /**
     * Drops a click that comes less than 300 ms after the last accepted one, and dropped clicks do
     * not move the mark. If a click is accepted at 1000 ms, one at 1200 is dropped and one at 1350
     * passes.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 300L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            LogUtil.d(TAG, "click is fast");
            return;
        }

        if (v.getId() == R.id.meetingsdk_bt_join_meeting) {
            // Runs after the network check and reads the field at that point, not at click time.
            Runnable runnable = () -> {
                accessCode = getAccessCodeInInput();
                StringBuilderLogger.log(new StringBuilder("onClick join meeting accessCode = "), accessCode, TAG);
                // A code from the field is looked up directly; otherwise the text is tried as a
                // link.
                if (!TextUtils.isEmpty(accessCode)) {
                    putSuccess();
                } else {
                    checkIsLink();
                }
            };
            // Without an attached activity the join click does nothing.
            if (getActivity() != null) {
                //做一次网络检测，如果当前网络不支持rtc通话会话窗
                RtcIpDetector.Companion.getInstance().checkNetAndRtcNetStatus(getActivity(), runnable );
            }
        } else if (v.getId() == R.id.bt_create) {
            // Signals creation through the shared view model, then closes.
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is
            // saved.
            if (mMeetingViewModel != null && mMeetingViewModel.getClickCreateMeeting() != null) {
                mMeetingViewModel.getClickCreateMeeting().postValue(true);
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.bt_share_cast) {
            if (mFragmentCallback != null) {
                // Without a callback the click only closes the sheet.
                mFragmentCallback.showFragment(26, "", null);
            }
            dismissAllowingStateLoss();
        }
    }


    /**
     * Treats input with no access code as a link: calendar links are resolved over the network,
     * and other links by their link id. Empty input or any exception shows the pin-code error.
     */
    private void checkIsLink() {
        try {
            String content = getInputContentDeleteSpace();
            LogUtil.d(TAG, "checkIsLink | content = " + content);
            if (TextUtils.isEmpty(content)) {
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                return;
            }
            Uri uri = Uri.parse(content);
            if (uri == null) {
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                return;
            }
            if (isCalendarLink(content)) {
                handleScheduleLink(content);
                return;
            }

            //other normal url
            handlerNormalLink(content);
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("checkIsLink have exception"), TAG);
            setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
        }
    }

    /**
     * Takes the id from CommonUtil.getUrlLinkId. A null id or "finder" shows the error. Any other
     * value, including the "" that replaces "meeting", becomes accessCode and starts the lookup.
     */
    private void handlerNormalLink(String content) {
        try {

            String meetingId = CommonUtil.getUrlLinkId(content);
            if ("meeting".equals(meetingId)) {
                meetingId = "";
            }
            LogUtil.d(TAG, "handlerNormalLink | content = " + content);
            if (meetingId != null && !"finder".equals(meetingId)) {
                this.accessCode = meetingId;
                putSuccess();
                return;
            }
            setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("handlerNormalLink have exception"), TAG);
            setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
        }
    }

    /**
     * Needs at least two path segments and takes the last one as the token, so the path
     * "/meeting/rili/abc" gives the segments meeting, rili and abc and the token "abc". The token
     * and the link's bCode are sent to getMeetingSimpleInfo.
     */
    private void handleScheduleLink(String content) {
        try {
            Uri uri = Uri.parse(content);
            if (uri == null) {
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                return;
            }
            List<String> paths = uri.getPathSegments();
            if (paths == null || paths.size() <= 1) {
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                return;
            }
            String token = uri.getLastPathSegment();
            LogUtil.d(TAG, "checkIsLink | token = " + token);
            if (TextUtils.isEmpty(token)) {
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                return;
            }

            String bCode = MeetingUrlUtil.INSTANCE.getBCode(content);

            ApiServer.getInstance().getMeetingSimpleInfo(token, bCode, new HttpCallback<MeetingSimpleInfo>() {
                        @Override
                        public void onFailed(int code, int errorCode, String errorMsg) {
                            super.onFailed(code, errorCode, errorMsg);
                            AgoraLogger.log("checkIsLink | onError ", errorMsg, TAG);
                            setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                        }

                        @Override
                        public void onSucceed(int code, MeetingSimpleInfo response) {
                            LogUtil.i(TAG, "checkIsLink | onSuccess --> response = " + (response == null ? "null" : response.toString()));
                            // A reply counts only if it carries both an access code and a meeting
                            // URL. Its code then goes through the normal lookup in toJoinMeeting.
                            if (response == null || TextUtils.isEmpty(response.getAccess_code()) || TextUtils.isEmpty(response.getMeeting_url())) {
                                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
                                return;
                            }
                            accessCode = response.getAccess_code();
                            putSuccess();
                        }
                    }, "getAccessCodeByCalendarLink");
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("handleScheduleLink have exception"), TAG);
            setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
        }
    }


    /**
     * True when at least 10 characters remain after removing spaces, so "123 456 7890" gives 10
     * and passes. Null gives false.
     */
    private boolean checkInput(String input) {
        if (input == null) return false;
        int length = deleteSpace(input).length();
        return length >= 10;
    }

    /**
     * A link counts as a calendar link when its encoded path contains "/meeting/rili". Empty
     * input, a parse exception or any other path gives false.
     */
    private boolean isCalendarLink(String encodeUrl) {
        try {
            if (TextUtils.isEmpty(encodeUrl)) {
                LogUtil.i(TAG, "isCalendarLink --> url is null");
                return false;
            }
            Uri uri = Uri.parse(encodeUrl);
            if (uri == null) {
                LogUtil.i(TAG, "isCalendarLink --> uri is null");
                return false;
            }

            if (uri.getEncodedPath() != null && uri.getEncodedPath().contains("/meeting/rili")) {
                return true;
            }

        } catch (Exception e) {
            LogUtil.i(TAG, "isCalendarLink --> have exception");
            return false;
        }
        LogUtil.i(TAG, "isCalendarLink --> uri no rili link");
        return false;
    }

    /**
     * Enters the meeting through MeetingEnterUtil. A blocked or successful entry resets the input
     * and closes the sheet, while a failure shows the pin-code error and leaves it open.
     * enterWaitRoom returns false and showHomePageIfNeed does nothing.
     */
    private void gotoKMeetingByEnterUtil(String accessCode, String url) {
        MeetingEnterUtil meetingEnterUtil = new MeetingEnterUtil(mFragmentCallback, mCallback, new MeetingEnterResultCB() {
            @Override
            public void showHomePageIfNeed() {

            }

            @Override
            public void enterBlock(@Nullable String reason) {
                LogHelper2.logConcat("enterBlock() called with: reason = [", reason, "]", TAG);
                resetUI();
            }

            @Override
            public void enterFail(@Nullable String reason) {
                LogHelper2.logConcat("enterFail() called with: reason = [", reason, "]", TAG);
                setTvPinCodeError(getStringByRsId(R.string.meetingsdk_pin_code_error_tip));
            }

            @Override
            public void enterSuccess() {
                LogUtil.d(TAG, "enterSuccess() called");
                resetUI();
            }

            @Override
            public boolean enterWaitRoom(boolean isVoiceWaitingRoom, @Nullable Integer status) {
                return false;
            }
        });

        meetingEnterUtil.enterMeetingParamsInt(accessCode, url, "", getParams(), false);
    }

    /**
     * Posted to the UI thread because it is reached from network and entry callbacks. Clearing the
     * text re-enters the watcher with empty content, which only clears the error line and logs.
     */
    private void resetUI() {
        ThreadManager.getInstance().runOnUi(() -> {
            InputUtil.hideKeyboard(getView());
            if (etAccessCode != null && etAccessCode.getText() != null) {
                etAccessCode.getText().clear();
            }
            accessCode = "";
            setTvPinCodeError("");
            if (btJoinMeeting != null) {
                btJoinMeeting.setVisibility(View.GONE);
            }
            dismissAllowingStateLoss();
        });
    }

    /**
     * Third mode calls goToBrimeZoPage with resetUI as its callback and does not use shareUrl.
     * Otherwise MeetingEnterUtil gets both the code and the share URL.
     */
    private void realJoinMeeting(String accessCode, String shareUrl) {

        if (CommonApp.INSTANCE.isThird()) {
            goToBrimeZoPage(accessCode, this::resetUI);
        } else {
            gotoKMeetingByEnterUtil(accessCode, shareUrl);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context the default dialog is used; otherwise a BottomSheetDialog with the
        // sheet style is created.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.meetingsdk_commentBottomSheetStyle);
    }


    @Override
    public void onStart() {
        // Runs after super.onStart has the dialog. It makes the design_bottom_sheet container
        // transparent so the layout's own background shows. It then measures the root without size
        // limits and uses that height as the peek height, so the collapsed sheet shows the whole
        // layout. Any exception is swallowed and the sheet keeps its default look.
        super.onStart();
        try {
            @SuppressLint("RestrictedApi") Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            FrameLayout bottomSheet = (FrameLayout) window.findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
            // The background is already cleared here; without a root view the peek height stays at
            // its default.
            if (mRootView == null) return;
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRootView.measure(widthSpec, heightSpec);
            int measuredHeight = mRootView.getMeasuredHeight();
            int measuredWidth = mRootView.getMeasuredWidth();

            behavior.setPeekHeight(measuredHeight);
        } catch (Exception e) {

        }

    }


    /**
     * Starts the lookup for whatever the accessCode field holds at the time of the call.
     */
    public void putSuccess() {
        toJoinMeeting();
    }

    /**
     * Must be set before a join reaches MeetingEnterUtil, which receives it without a null check
     * here.
     */
    public void setCallBack(IWebMeetingCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Used by the cast button, where it is null-checked, and passed to MeetingEnterUtil on the
     * join path.
     */
    public void setFragmentCallback(IFragmentCallback callback) {
        this.mFragmentCallback = callback;
    }

    /**
     * Posts to the UI thread because callers include network callbacks. An empty or null message
     * hides the line with INVISIBLE, which keeps its space so the layout does not shift; any other
     * text is shown.
     */
    public void setTvPinCodeError(String error) {
        ThreadManager.getInstance().runOnUi(() -> {
            if (tvAccessCodeError == null) {
                return;
            }
            if (TextUtils.isEmpty(error)) {
                tvAccessCodeError.setText(error);
                tvAccessCodeError.setVisibility(View.INVISIBLE);
            } else {
                tvAccessCodeError.setText(error);
                tvAccessCodeError.setVisibility(View.VISIBLE);
            }
        });
    }



}
