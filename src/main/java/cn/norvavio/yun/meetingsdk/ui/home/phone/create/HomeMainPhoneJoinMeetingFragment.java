/*
 * Runs a bottom-sheet dialog where the user types a meeting access code, formatted live into
 * groups such as "123 456 7890", and then joins that meeting. A text watcher rejects non-digits,
 * removes spaces in the wrong places and inserts separators as the user types. Tapping join first
 * checks the network through RtcIpDetector, then puts the code into the shared accessCode field
 * and calls putSuccess. toJoinMeeting looks the code up on the server, and realJoinMeeting passes
 * the returned code to the entry path for the current mode. Every failure shows one shared error
 * text; a block or a success clears the form and dismisses the sheet.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.create;

import app.log.BooleanLogger;

import app.meeting.entry.LogHelper2;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.util.MeetingUrlUtil;
import cn.norvavio.yun.meetingbase.bean.MeetingSimpleInfo;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.InputUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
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
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterResultCB;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.brimezo.BrimeZoModel;

import com.sellelor.common.baselib.ui.BaseTextWatcher;

public class HomeMainPhoneJoinMeetingFragment extends MultiKindMeetingBottomSheetFragment implements View.OnClickListener {
    public static final String TAG ="HomeMainPhoneCreateMeetingFragment";
    /**
     * Root inflated in onCreateView; initView and onStart do nothing while it is null.
     */
    private View mRootView;
    private EditText etAccessCode;
    private TextView btJoinMeeting;
    /**
     * Container around the join button, shown while the input has focus or text and hidden again
     * by resetUI.
     */
    private LinearLayout LLJoin;
    private TextView tvAccessCodeError;
    /**
     * Code sent to the server, shared by the click handler, the link handlers, toJoinMeeting
     * (which reads the field rather than taking a parameter) and resetUI, which empties it; it
     * must be set before putSuccess runs.
     */
    private String accessCode;
    /**
     * Both callbacks come from the setters at the end of the class and are handed to
     * MeetingEnterUtil; a null callback simply skips the share-cast navigation.
     */
    protected IFragmentCallback mFragmentCallback;
    protected IWebMeetingCallback mCallback;
    private ImageView btClose;

    /**
     * Keeps the input in the "ddd ddd rest" shape. Each call to clear() or append() below fires
     * this watcher again, so a rewrite runs one more pass, which then finds the text already
     * formatted and changes nothing.
     */
    private BaseTextWatcher simpleTextWatcher = new BaseTextWatcher(){
        // Snapshot taken before each edit. It is used to restore the text after illegal input and,
        // together with beforeLength, to tell an insertion from a deletion.
        String beforeStr = "";
        int beforeLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(s !=null){
                beforeStr = s.toString();
                beforeLength = s.toString().length();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the previous error message.
            setTvPinCodeError("");
            if (s != null && btJoinMeeting !=null&& s.length() > 0) {
                LLJoin.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            try{
                String content = s.toString();
                if (content != null && content.length() > 0) {
                    //判断是否为非法输入
                    if (!isLegal(content)) {
                        LogUtil.d(TAG,"afterTextChanged | is no legal content = "+content);
                        String tempStr = beforeStr;
                        etAccessCode.getText().clear();
                        etAccessCode.getText().append(tempStr);
                        return;
                    }
                    //判断空格位置是否合法
                    if (!isLegalSpace(content)) {
                        LogUtil.d(TAG,"afterTextChanged | is no space legal content = "+content);
                        // \p{Z} matches every Unicode separator, not only the ASCII space, so all
                        // spaces are stripped and the next pass re-inserts them at the right
                        // places.
                        String tempStr = content.replaceAll("\\p{Z}", "");
                        etAccessCode.getText().clear();
                        etAccessCode.getText().append(tempStr);
                        return;
                    }
                    int length =content.length();
                    LogUtil.d(TAG,"afterTextChanged |   length = "+content.length()+"   beforeLength ="+beforeLength);
                    // Longer than before means an insertion or paste, which may need new
                    // separators. Otherwise the text was shortened and only a dangling separator
                    // is trimmed.
                    if(beforeLength <length){
                        checkAddSpace(content);
                    }else{
                        LogUtil.d(TAG,"afterTextChanged deleted");
                        // Example: deleting the 7 from "123 456 7" leaves "123 456 ", and the
                        // trailing space is removed to give "123 456". The re-entrant pass then
                        // sees no trailing space and stops.
                        if((!TextUtils.isEmpty(content)&&content.endsWith(" ")) ||beforeStr.startsWith(" ")){
                            etAccessCode.getText().delete(length - 1, length);
                        }
                    }
                }else{
                    LogUtil.d(TAG,"content is null");
                }
            }catch (Exception e){
                ExceptionLogger.logException(e, new StringBuilder("afterTextChanged have exception = "), TAG);
            }
        }
    };

    /**
     * Rebuilds the text with a separator before index 3 and before the old index 7. Example:
     * "1234567890" gets a space at i=3, which moves the second check to i=6 because the first
     * separator was not yet in the input, and becomes "123 456 7890". Input that is already
     * formatted, such as "123 4567", only gets the space before the 7 at i=7.
     */
    private void checkAddSpace(String content){
        StringPairLogger.logConcat("checkAddSpace | content = ", content, TAG);
        // Fewer than three characters can never need a separator.
        if(content == null || content.length() <3){
            return;
        }
        boolean isRefresh =false;
        StringBuffer resultStrBuffer = new StringBuffer("");
        int firstPos =3;
        int secondPos =7;
        for(int i =0;i<content.length();i++){
            //如果第三个字符前 没有空格 则添加
            if(i ==firstPos && !Character.isSpaceChar(content.charAt(i))){
                LogUtil.d(TAG,"checkAddSpace | append one space");
                resultStrBuffer.append(" ");
                isRefresh =true;
                secondPos =6;
            }
            if(i ==secondPos && !Character.isSpaceChar(content.charAt(i))){
                LogUtil.d(TAG,"checkAddSpace | append two space");
                isRefresh =true;
                resultStrBuffer.append(" ");
            }
            resultStrBuffer.append(content.charAt(i));
        }
        //字符串长度为3/7 且 末尾没有空格 则添加
        if((resultStrBuffer.toString().length() ==firstPos || resultStrBuffer.toString().length()==7) && !resultStrBuffer.toString().endsWith(" ") ){
            LogUtil.d(TAG,"checkAddSpace | append space tail");
            resultStrBuffer.append(" ");
            isRefresh =true;
        }
        //字符串判断需要格式化 更新文本输入框
        LogUtil.d(TAG,"checkAddSpace | isRefresh = "+isRefresh+"  resultStrBuffer = "+resultStrBuffer.toString());
        // The field is rewritten only when something changed. This is what ends the watcher's
        // re-entry.
        if(isRefresh){
            if(etAccessCode !=null){
                etAccessCode.getText().clear();
                etAccessCode.getText().append(resultStrBuffer.toString());
            }
        }
    }

    /**
     * Accepts only digits and Unicode space characters once ASCII spaces are removed; null or
     * empty input is rejected.
     */
    private boolean isLegal(String num){
        if(num == null || num.length() ==0){
            return false;
        }
        String tempStr = num.replace(" ","");
        //判断是否为数字
        for(int i =0;i<tempStr.length();i++){
            if(!(Character.isDigit(tempStr.charAt(i)) || Character.isSpaceChar(tempStr.charAt(i)))){
                return false;
            }
        }
        return true;
    }

    /**
     * Separators are allowed only at index 3 and index 7, which are the positions checkAddSpace
     * produces; null and empty input count as legal.
     */
    private boolean isLegalSpace(String num){
        if(num !=null){
            if(num.length() ==0){
                return true;
            }
            for(int i =0;i<num.length();i++){
                if(Character.isSpaceChar(num.charAt(i)) ){
                    if(i !=3 && i !=7){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean isNumber(String content){
        if(content == null || content.length() ==0){
            return true;
        }
        for(int i =0;i<content.length();i++){
            char c = content.charAt(i);
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when at least ten characters remain after the ASCII spaces are removed.
     */
    private boolean checkInput(String content){
        if(content == null ){
            return false;
        }
        content = deleteSpace(content);
        if(content.length()>=10){
            return true;
        }
        return false;
    }

    private String deleteSpace(String content){
        return content.replace(" ","");
    }

    /**
     * Looks the current accessCode field up through ApiServer. Passing this fragment along with
     * the callback ties the request to it.
     */
    private void getMeetingInfo(HttpCallback<SimpleMeetingInfoResult> callback) {
        LogUtil.d(TAG, "getMeetingDataBase | accessCode = " + accessCode);
        ApiServer.getInstance().getMeetingSimpleInfoNew(accessCode, callback,this);
    }

    @Override
    public void onClick(View view) {
        //双击过快屏蔽
        if (isFastClick()) {
            LogUtil.d(TAG, "click is fast");
            return;
        }
        if(view.getId() == MeetingSdkResources.id.meetingsdk_bt_join_meeting){
            // Deferred until the RTC network check lets it run. A non-empty input, spaces removed,
            // is used directly as the access code; otherwise the input is tried as a link.
            Runnable runnable = () -> {
                accessCode = getAccessCodeInInput();
                StringBuilderLogger.appendAndLog(new StringBuilder("onClick join meeting accessCode = "), accessCode, TAG);
                if (!TextUtils.isEmpty(accessCode)) {
                    putSuccess();
                } else {
                    checkIsLink();
                }
            };
            // With no activity attached, the join tap does nothing.
            if (getActivity() != null) {
                RtcIpDetector.Companion.getInstance().checkNetAndRtcNetStatus(getActivity(), runnable);
            }
        }else if(view.getId() == MeetingSdkResources.id.bt_create){
            // Asks the shared view model to open the create flow, then closes this sheet.
            if(mMeetingViewModel!=null&&mMeetingViewModel.getClickCreateMeeting()!=null){
                mMeetingViewModel.getClickCreateMeeting().postValue(true);
            }
            // The state-loss variant lets the sheet close even after the host has saved its state.
            dismissAllowingStateLoss();
        }else if(view.getId() == MeetingSdkResources.id.bt_share_cast){
            if(mFragmentCallback!=null){
                // Opens another screen through the host callback; the sheet is closed whether or
                // not a callback is set.
                mFragmentCallback.showFragment(26,"",null);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Treats the input as a link. Links whose path contains "/meeting/rili" go to
     * handleScheduleLink and all others go to handlerNormalLink. Empty input, a parse failure or
     * any exception shows the error text.
     */
    private void checkIsLink() {
        try {
            String content = getInputContentDeleteSpace();
            LogUtil.d(TAG, "checkIsLink | content = " + content);
            if (TextUtils.isEmpty(content)) {
                setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
                return;
            }
            Uri uri = Uri.parse(content);
            if (uri == null) {
                setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
                return;
            }
            boolean isCalendar = isCalendarLink(content);
            if (isCalendar) {
               handleScheduleLink(content);
            }else{
                handlerNormalLink(content);
            }
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("checkIsLink have exception"), TAG);
            setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
        }
    }

    /**
     * Resolves a schedule link. For a path like "/meeting/rili/abc" the segments are [meeting,
     * rili, abc] and the token is "abc". It is sent to the server together with a code taken from
     * the URL by MeetingUrlUtil.
     */
    private void handleScheduleLink(String url){
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
                return;
            }
            // The path needs at least two segments, so a link that stops at a single segment is
            // rejected before any request is made.
            if(uri.getPathSegments() ==null || uri.getPathSegments().size()<=1){
                setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
                return;
            }
            String token = uri.getLastPathSegment();
            LogUtil.d(TAG, "checkIsLink | token = " + token);
            if (TextUtils.isEmpty(token)) {
                setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
                return;
            }
            String bCode = MeetingUrlUtil.INSTANCE.getBCode(url);
            ApiServer.getInstance().getMeetingSimpleInfo(token, bCode, new HttpCallback<MeetingSimpleInfo>() {
                @Override
                public void onFailed(int error, int errorCode, String errorMsg) {
                    super.onFailed(error, errorCode, errorMsg);
                    AgoraLogger.log("checkIsLink | onError ",errorMsg, TAG);
                    setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
                }

                @Override
                public void onSucceed(int error, MeetingSimpleInfo response) {
                    LogUtil.i(TAG, "checkIsLink | onSuccess --> response = " + (response == null ? "null" : response.toString()));
                    // Both an access code and a meeting URL are required. Only the code is stored
                    // before the normal join flow runs.
                    if (response != null && !TextUtils.isEmpty(response.getAccess_code()) && !TextUtils.isEmpty(response.getMeeting_url())) {
                        accessCode = response.getAccess_code();
                        putSuccess();
                    } else {
                        setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
                    }
                }
            }, "getAccessCodeByCalendarLink");
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("handleScheduleLink have exception"), TAG);
            setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
        }
    }

    /**
     * Takes the link id from the URL as the access code and moves on to the join flow.
     */
    private void handlerNormalLink(String content){
        try {
            String linkId = CommonUtil.getUrlLinkId(content);
            // "meeting" is turned into an empty id. That id is not null, so it passes the check
            // below and goes on as an empty code.
            if("meeting".equals(linkId)){
               linkId = "";
            }
            LogUtil.d(TAG, "handlerNormalLink | content = " + content);
            // A null id or "finder" sends no request and shows the error text.
            if (linkId != null && !"finder".equals(linkId)) {
                accessCode = linkId;
                putSuccess();
                return;
            }
            setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("handlerNormalLink have exception"), TAG);
            setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
        }
    }

    /**
     * Any parse exception counts as "not a schedule link" instead of being thrown to checkIsLink.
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
            // path 不为 /meeting/rili
            if (uri.getEncodedPath() == null || !uri.getEncodedPath().contains("/meeting/rili")) {
                LogUtil.i(TAG, "isCalendarLink --> uri no rili link");
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.i(TAG, "isCalendarLink --> have exception");
            return false;
        }
    }

    /**
     * Returns the input with ASCII spaces removed, or "" when the field or its text is missing, so
     * callers never get null.
     */
    private String getInputContentDeleteSpace() {
        String content;
        if (etAccessCode != null && etAccessCode.getText() != null && etAccessCode.getText().toString() != null) {
            content = deleteSpace(etAccessCode.getText().toString());
        } else {
            content = "";
        }
        return content;
    }

    /**
     * Updated only when a tap is accepted. Taps at 0, 200 and 350 ms: 200 is rejected (200 < 300)
     * and 350 is accepted (350 ≥ 300).
     */
    private long lastClickTime = 0;
    public synchronized boolean isFastClick() {
        long currentClickTime =System.currentTimeMillis();
        if (currentClickTime - lastClickTime < 300L) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context the base dialog is used, so the styled bottom sheet only appears when
        // the fragment is attached.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), MeetingSdkResources.style.meetingsdk_commentBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getContext()).inflate(MeetingSdkResources.layout.meetingsdk_homemain_join_meeting_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView runs here because mRootView is assigned in onCreateView, which comes first.
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        if(mRootView == null){
            return;
        }
        etAccessCode = mRootView.findViewById(MeetingSdkResources.id.meetingsdk_et_access_code);
        // From API level 35 on, this turns off the locale-based minimum line height on the input
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            etAccessCode.setLocalePreferredLineHeightForMinimumUsed(false);
        }

        // Sets a numeric keyboard without touching the other input flags. Formatting is still
        // enforced by the watcher, not by this setting.
        etAccessCode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        etAccessCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                BooleanLogger.logWithFlag("hasFocus = ", TAG, hasFocus);
                View LLJoin;
                // Reads the field at focus time, because LLJoin is looked up only further down in
                // this method.
                LLJoin = HomeMainPhoneJoinMeetingFragment.this.LLJoin;
                if (LLJoin != null) {
                    // The join row follows focus: shown while the field is focused, hidden when it
                    // loses focus.
                    LLJoin.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
            }
        });
        tvAccessCodeError = mRootView.findViewById(MeetingSdkResources.id.meetingsdk_tv_access_code_error);
        btJoinMeeting =  mRootView.findViewById(MeetingSdkResources.id.meetingsdk_bt_join_meeting);
        btJoinMeeting.setOnClickListener(this);
        // The watcher is attached after the error view and button are found, because it uses both.
        etAccessCode.addTextChangedListener(simpleTextWatcher);

        LLJoin = mRootView.findViewById(MeetingSdkResources.id.ll_join);
        btClose = mRootView.findViewById(MeetingSdkResources.id.iv_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * getString needs an attached fragment. When the fragment is detached it returns "", and
     * setTvPinCodeError then hides the error instead of showing text.
     */
    public String getStringByRsId(@StringRes int resId) {
        if (!isAdded()) {
            return "";
        }
        return getString(resId);
    }

    public String getAccessCodeInInput(){
        String input = "";
        String content = getInputContentDeleteSpace();
        // When the logging helper reports true, the content is returned unchanged; otherwise the
        // empty check and a second space removal follow.
        if (EmptyStringLogger.logAndCheckEmpty("getLinkIdInInput input = ", content, TAG, content)) {
            return content;
        }
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        input = content.replace(" ", "");
        return input;
    }

    /**
     * Single entry into the join flow. accessCode must already be set by the caller.
     */
    public void putSuccess() {
        toJoinMeeting();
    }

    private void toJoinMeeting() {
        if (CommonApp.INSTANCE.isThird()) {
            // Mode reported by CommonApp.isThird: the code is resolved through the BrimeZo join
            // request instead of ApiServer.
            BrimeZoModel.JoinInfoRequests.getJoinMeetingInfoByAccessCode(accessCode, new HttpCallback<BrimeZoInfo>() {
                @Override
                public void onFailed(int error, int errorCode, String errorMsg) {
                    super.onFailed(error, errorCode, errorMsg);
                    setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
                    LogUtil.e(TAG, "getMeetingDataBase onFailed errorMsg: " + errorMsg + " errorCode:" + errorCode);
                }

                @Override
                public void onSucceed(int error, BrimeZoInfo response) {
                    super.onSucceed(error, response);
                    // A missing third-party join URL becomes "", so realJoinMeeting never receives
                    // null from this branch.
                    String linkUrl = response.third_join_url;
                    if (linkUrl == null) {
                        linkUrl = "";
                    }
                    // Joining uses the code returned by the server, not the one typed in. An empty
                    // code shows the error text.
                    if (!TextUtils.isEmpty(response.access_code)) {
                        realJoinMeeting(response.access_code, linkUrl);
                    }else{
                        setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
                    }
                }
            });
        } else {
            LogUtil.d(TAG, "==TC== get meeting info start");
            getMeetingInfo(new HttpCallback<SimpleMeetingInfoResult>() {

                @Override
                public void onFailed(int error, int errorCode, String errorMsg) {
                    setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
                    LogUtil.e(TAG, "getMeetingDataBase onFailed errorMsg: " + errorMsg + " errorCode:" + errorCode);
                }

                @Override
                public void onSucceed(int error, SimpleMeetingInfoResult response) {
                    LogUtil.d(TAG, "==TC== get meeting info end");
                    long startMeetingTime = response.meeting_start_time;
                    String linkUrl = response.link_url;
                    // Same rule as the BrimeZo branch: the server's access code and link URL are
                    // passed on, and an empty code fails.
                    if (!TextUtils.isEmpty(response.access_code)) {
                        realJoinMeeting(response.access_code, linkUrl);
                    }else{
                        setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
                    }
                }
            });
        }
    }

    /**
     * Chooses the entry path using the same isThird mode as toJoinMeeting. In that mode only the
     * code is used, and resetUI is handed over as the completion action.
     */
    private void realJoinMeeting(String code, String url) {
        if (CommonApp.INSTANCE.isThird()) {
            goToBrimeZoPage(code, this::resetUI);
        } else {
            gotoKMeetingByEnterUtil(code, url);
        }
    }

    /**
     * Enters through MeetingEnterUtil. The wait-room hook always answers false and
     * showHomePageIfNeed does nothing, so only the block, fail and success outcomes affect this
     * sheet.
     */
    private void gotoKMeetingByEnterUtil(String accessCodeStr, String url) {
        MeetingEnterUtil meetingEnterUtil = new MeetingEnterUtil(mFragmentCallback, mCallback, new MeetingEnterResultCB() {
            @Override
            public void showHomePageIfNeed() {

            }

            @Override
            public boolean enterWaitRoom(boolean isPreMeeting, @Nullable Integer meetingState) {
                return false;
            }

            @Override
            public void enterBlock(@Nullable String reason) {
                LogHelper2.logConcat("enterBlock() called with: reason = [", reason, "]", TAG);
                // A blocked entry still clears the form and closes the sheet.
                resetUI();
            }

            @Override
            public void enterFail(@Nullable String reason) {
                LogHelper2.logConcat("enterFail() called with: reason = [", reason, "]", TAG);
                // A failed entry keeps the sheet open with the input intact and shows the error.
                setTvPinCodeError(getStringByRsId(MeetingSdkResources.string.meetingsdk_pin_code_error_tip));
            }

            @Override
            public void enterSuccess() {
                LogUtil.d(TAG, "enterSuccess() called");
                resetUI();
            }

        });
        // The two flags passed here are an empty string and false; extra parameters come from
        // getParams.
        meetingEnterUtil.enterMeetingParamsInt(accessCodeStr, url, "", getParams(), false);
    }

    /**
     * Runs on the UI thread because it is called from network and entry callbacks. Clearing the
     * input fires the watcher again, which also hides the error.
     */
    private void resetUI(){
        ThreadManager.getInstance().runOnUi(() -> {
            InputUtil.hideKeyboard(getView());
            if(etAccessCode !=null && etAccessCode.getText() !=null){
                etAccessCode.getText().clear();
            }
            accessCode = "";
            setTvPinCodeError("");
            if(LLJoin != null){
                LLJoin.setVisibility(View.GONE);
            }
            dismissAllowingStateLoss();
        });
    }

    /**
     * Posted to the UI thread because HTTP callbacks call it. Empty text makes the view INVISIBLE
     * rather than GONE, so the layout keeps its space.
     */
    public void setTvPinCodeError(String msg) {
        ThreadManager.getInstance().runOnUi(() -> {
            if(tvAccessCodeError == null){
                return;
            }
            if (TextUtils.isEmpty(msg)) {
                tvAccessCodeError.setText(msg);
                tvAccessCodeError.setVisibility(View.INVISIBLE);
            } else {
                tvAccessCodeError.setText(msg);
                tvAccessCodeError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if(dialog ==null){
                return;
            }
            Window window = dialog.getWindow();
            if(window ==null){
                return;
            }
            // Clears the material sheet's default background so that only the layout's own
            // background shows.
            FrameLayout bottomSheet = window.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            bottomSheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if(mRootView ==null){
                return;
            }
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            //内容高度
            int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRootView.measure(specW, specH);
            int mContentHeight = mRootView.getMeasuredHeight();
            int mContentWidth = mRootView.getMeasuredWidth();
            behavior.setPeekHeight(mContentHeight);
            if (etAccessCode != null) {
                etAccessCode.requestFocus();
                // Posted so the keyboard request runs after focus and attachment have settled.
                etAccessCode.post(() -> InputUtil.showKeyboard(etAccessCode));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needed before a join or share tap, so that MeetingEnterUtil and the share branch have a host
     * to call.
     */
    public void setFragmentCallback(IFragmentCallback mFragmentCallback) {
        this.mFragmentCallback = mFragmentCallback;
    }

    public void setCallBack(IWebMeetingCallback mCallback) {
        this.mCallback = mCallback;
    }
}
