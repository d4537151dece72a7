/*
 * Shows a bottom-sheet dialog with a meeting invitation and offers copy and share actions for it.
 * onCreate reads the arguments through initBundle. onViewCreated binds the views, subscribes to
 * the BrimeZoViewModel share info in third builds, and starts requestMeetingInfo. Each result goes
 * first through a coverData overload, which updates the shared fields accessCode, shareUrl,
 * shareExternal and createName, and then through the matching renderData overload, which fills the
 * views from those fields; that order matters because renderData reads what coverData just set. A
 * tap is either handed to a ShareMeetingListener or handled here by assembling invitation text
 * with getCopyTextString.
 */
package cn.norvavio.yun.meetingsdk.ui.share;

import app.log.DebugLogger;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.receiver.TimeZoneChangeReceiver;
import cn.norvavio.yun.meetingbase.util.CopyLinkTextHelper;
import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.screenshare.gles.TextBuilderUtil;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoShareInfo;
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;
import cn.norvavio.yun.meetingsdk.multidevice.view.StringBuilderUtil;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.speech.dialog.LiveDataObserverHelper;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingUtil;
import cn.norvavio.yun.meetingsdk.util.SharedUtils;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norvavio.woa.lib.wui.uimode.UiModeHelper;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

public class MeetingShareFragmentNew extends BottomSheetDialogFragment implements View.OnClickListener {
    public static final String EXTRA_ACCESS_CODE = "extra_access_code";
    public static final String EXTRA_SHARE_URL = "extra_share_url";
    public static final String EXTRA_SHARE_URL_EXTERNAL = "extra_share_url_external";
    public static final String EXTRA_MEETING_PWD = "extra_meeting_pwd";
    public static final String EXTRA_OPEN_CAMERA = "extra_open_camera";
    public static final String EXTRA_SHARE_MEETING_INFO = "extra_share_meeting_info";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_IS_IN_MEETING = "extra_is_in_meeting";
    private static final String TAG = "MeetingShareFragment";
    /**
     * Placed before the formatted access code in right-to-left layouts, so the digits and
     * separators keep their left-to-right order inside an RTL sentence.
     */
    private static final char LTR_MARK = '\u200E';
    private View tvShareWechat;
    private View tvShareQQ;
    private View tvShareCopy;
    private TextView tvTheme;
    private TextView tvHost;
    private LinearLayout bodyContentLL;
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvMaxLimit;
    private TextView tvCopyLink;
    private TextView tvAccessCode;
    private ImageView tvCopyCodeBt;
    private LinearLayout llPwd;
    private TextView tvPwd;
    private ImageView ivPwd;

    private RelativeLayout phoneRL;
    private LinearLayout callRL;
    private TextView phoneTv;
    private View linkRL;
    private RelativeLayout optRL;
    private ImageView ivCopyLink;
    private ImageView ivCall;
    private LinearLayout llInviteExternal;
    private Button btCancel;
    /**
     * Starts from the arguments and is overwritten by either coverData overload. renderData and
     * the copy texts read this field, not the value passed in.
     */
    private String accessCode;
    /**
     * Holds the entry URL after spliceShareUrl, so it may carry an xz_channel parameter; the link
     * row and the internal copy text both use it.
     */
    private String shareUrl = "";
    /**
     * Comes only from the arguments and may become null there; every reader goes through
     * TextUtils.isEmpty.
     */
    private String pwd = "";
    private ShareMeetingListener mListener;
    /**
     * The link used when isExternalShare is true; coverData fills it from the link_id only while
     * it is still empty, so a value from the arguments wins.
     */
    private String shareExternal = "";
    private boolean needOpenCamera = false;
    /**
     * Used in the invitation title; it stays "" unless a booking carries an origin calendar user
     * name.
     */
    private String createName = "";
    /**
     * Either deserialized from the arguments or stored by httpCallback; every copy and share
     * builder reads it.
     */
    private GetMeetingInfoResult meetingInfoResult;
    /**
     * Replaced by renderData(GetMeetingInfoResult) with the meeting's list, which can be null;
     * getCopyTextCall and getCopyTextCallMeeting check for null and empty.
     */
    private List<MeetingDetailBean.Telephones> telephones = new ArrayList<>();
    /**
     * The time of the last click isFastClick accepted; rejected clicks do not move it.
     */
    private long lastClickTime = 0;
    private IWebMeetingCallback mCallback;
    private BrimeZoViewModel mBrimeZoViewModel = null;
    private long scheduleId;
    /**
     * Set by the view model observer on every emission, even one without an access code; the host
     * and theme copy texts read this one.
     */
    private BrimeZoShareInfo mBrimeZoShareInfo;
    /**
     * Set only inside coverData(BrimeZoShareInfo), so it only ever holds an emission that had an
     * access code; setCopyWebLink reads this one.
     */
    private BrimeZoShareInfo brimeZoShareInfo;

    private IFragmentCallback mFragmentCallback;
    /**
     * The dial string "firstNumber,accessCode" built by renderData; the call row reads it when
     * tapped.
     */
    private String phoneCall = "";
    /**
     * Lets onResume skip the resume that directly follows onViewCreated, which has already called
     * initData.
     */
    private boolean isFirstResume = true;
    /**
     * Read from the arguments with a default of true; it decides whether the copy-invite button
     * and, in third builds, the body content are shown.
     */
    private boolean isSchedule = true;
    private View mRootView;

    /**
     * Both outcomes render the cached meetingInfoResult, and only success can add a link to it.
     * This request is sent only from the branch of requestMeetingInfo where meetingInfoResult is
     * non-null.
     */
    private HttpCallback<SimpleMeetingInfoResult> simpleInfoCallBack = new HttpCallback<SimpleMeetingInfoResult>() {

        @Override
        public void onFailed(int requestCode, int errorCode, String errorInfo) {
            super.onFailed(requestCode, errorCode, errorInfo);
            ErrorCodeLogger.log("simpleInfoCallBack | get fail errorCode = ", errorCode, "  errorMsg = ", errorInfo, TAG);
            coverData(meetingInfoResult);
            renderData(meetingInfoResult);
        }

        @Override
        public void onSucceed(int requestCode, SimpleMeetingInfoResult simpleMeetingInfoResult) {
            super.onSucceed(requestCode, simpleMeetingInfoResult);
            LogUtil.d(TAG, "simpleInfoCallBack | get success");
            if (null != simpleMeetingInfoResult && !TextUtils.isEmpty(simpleMeetingInfoResult.link_id)) {
                // A new Link object replaces any existing one, so only link_id is carried over
                // from the simple info.
                meetingInfoResult.link = new GetMeetingInfoResult.Link();
                meetingInfoResult.link.link_id = simpleMeetingInfoResult.link_id;
            }
            // coverData then rebuilds shareUrl, and possibly shareExternal, from the new link_id
            // before the views are refreshed.
            coverData(meetingInfoResult);
            renderData(meetingInfoResult);
        }
    };

    /**
     * Used when the arguments held no meeting info. The result is stored even when it is null, but
     * only a non-null result is turned into fields and views.
     */
    private HttpCallback<GetMeetingInfoResult> httpCallback = new HttpCallback<GetMeetingInfoResult>() {
        @Override
        public void onSucceed(int requestCode, GetMeetingInfoResult getMeetingInfoResult) {
            super.onSucceed(requestCode, getMeetingInfoResult);
            meetingInfoResult = getMeetingInfoResult;
            if (getMeetingInfoResult != null) {
                coverData(meetingInfoResult);
                renderData(meetingInfoResult);
            }
        }

        @Override
        public void onFailed(int requestCode, int code, String message) {
            super.onFailed(requestCode, code, message);
        }

    };

    /**
     * Called by the observer only when access_code is non-null. The share URL goes through
     * buildEntryUrl and then spliceShareUrl. createName is taken from meetingInfoResult's booking
     * when present and otherwise keeps its previous value.
     */
    private void coverData(BrimeZoShareInfo brimeZoShareInfo) {
        accessCode = brimeZoShareInfo.access_code;
        shareUrl = spliceShareUrl(EntryUrlBuilder.buildEntryUrl(brimeZoShareInfo.share_url));
        this.brimeZoShareInfo = brimeZoShareInfo;
        if (meetingInfoResult != null) {
            if (meetingInfoResult.booking != null && !TextUtils.isEmpty(meetingInfoResult.booking.origin_calendar_wps_user_name)) {
                createName = meetingInfoResult.booking.origin_calendar_wps_user_name;
            }
        }
    }

    private String getCopyAccessCode() {
        // The label is joined to the value with a full-width colon, the same as the other copy
        // lines.
        return getString(R.string.meetingsdk_access_code) + "：" + MeetingBusinessUtil.getFormatAccessCode(accessCode);
    }

    /**
     * Third builds read the view model's host_name and other builds read meetingInfoResult.host.
     * When neither source is available, only the label is returned.
     */
    private String getCopyHost() {
        String hostName = getString(R.string.meetingsdk_user_role_host) + "：";
        if (CommonApp.INSTANCE.isThird()) {
            if (mBrimeZoShareInfo != null) {
                hostName = StringBuilderUtil.newStringBuilder(hostName).append(mBrimeZoShareInfo.host_name).toString();
            }
        } else {
            if (meetingInfoResult != null) {
                if (meetingInfoResult.host != null) {
                    if (!TextUtils.isEmpty(meetingInfoResult.host.getName())) {
                        hostName = StringBuilderUtil.newStringBuilder(hostName).append(meetingInfoResult.host.getName()).toString();
                    }
                }
            }
        }
        return hostName;
    }

    /**
     * Builds the one-touch dialing section, one line per number. For example, numbers A (area X)
     * and B (area Y) with code 123 give the header, then "A,123(X)", then "B,123(Y)". The last
     * entry gets no line break because getCopyTextString adds one after the whole section.
     */
    private String getCopyTextCall() {

        // Returning "" makes getCopyTextString leave the whole section out.
        if (telephones == null || telephones.isEmpty()) {
            return "";
        }

        String result = getString(R.string.meetingsdk_one_touch_dialing) + "\r\n";
        int num1 = telephones.size();
        for (int i = 0; i < telephones.size(); i++) {
            if (i == num1 - 1) {
                result = StringBuilderUtil.newStringBuilder(result).append(telephones.get(i).phone_number).append(",").append(accessCode).append("(").append(telephones.get(i).area).append(")").toString();
            } else {
                result = StringBuilderUtil.newStringBuilder(result).append(telephones.get(i).phone_number).append(",").append(accessCode).append("(").append(telephones.get(i).area).append(")").append("\r\n").toString();
            }
        }

        return result;

    }

    /**
     * Same layout as getCopyTextCall, but each line holds only the phone number, with no access
     * code or area.
     */
    private String getCopyTextCallMeeting() {

        if (telephones == null || telephones.isEmpty()) {
            return "";
        }
        String result = getString(R.string.meetingsdk_join_meeting_by_phone) + "\r\n";
        int num = telephones.size();
        for (int i = 0; i < telephones.size(); i++) {
            if (i == num - 1) {
                result = StringBuilderUtil.newStringBuilder(result).append(telephones.get(i).phone_number).toString();
            } else {
                result = StringBuilderUtil.newStringBuilder(result).append(telephones.get(i).phone_number).append("\r\n").toString();
            }
        }
        return result;
    }

    /**
     * Section order: optional title, theme, optional time range, access code, then either the
     * single link or the third-build web link list, optional password, the two phone sections, and
     * the camera tip. isExternalShare only changes which URL getMeetingLink picks.
     */
    private String getCopyTextString(boolean isExternalShare) {
        String copyTextTitle = getCopyTextTitle();
        String copyTextTimeRange = getCopyTextTimeRange();
        String copyTextTheme = getCopyTextTheme();
        String copyHost = getCopyHost();
        String copyAccessCode = getCopyAccessCode();
        String copyLink = getMeetingLink(isExternalShare);

        StringBuilder copyText = new StringBuilder();
        if (!TextUtils.isEmpty(copyTextTitle)) {
            copyText.append(copyTextTitle);
            copyText.append("\r\n");
        }

        // The theme line is always written, even when only its label is available.
        copyText.append(copyTextTheme);
        copyText.append("\r\n");

        if (!TextUtils.isEmpty(copyTextTimeRange)) {
            copyText.append(copyTextTimeRange);
            copyText.append("\r\n");
        }

        copyText.append(copyAccessCode);
        copyText.append("\r\n");

        if (!CommonApp.INSTANCE.isThird()) {
            copyText.append(copyLink);
            copyText.append("\r\n");
        } else {
            // Third builds list each share_data entry here instead of the single meeting link.
            setCopyWebLink(copyText);
        }
        // Matches refreshPwdLayout, which also hides the password for CydeLix and RMeet builds.
        if (!TextUtils.isEmpty(pwd) && !CommonApp.INSTANCE.isCydeLix() && !CommonApp.INSTANCE.isRMeet()) {
            String pwdStr = getString(R.string.meetingsdk_join_pwd) + "：" + pwd;
            copyText.append(pwdStr);
            copyText.append("\r\n");
        }

        String copyTextCallMeeting = getCopyTextCallMeeting();
        if (!TextUtils.isEmpty(copyTextCallMeeting)) {
            copyText.append(copyTextCallMeeting);
            copyText.append("\r\n");
        }

        String copyTextCall = getCopyTextCall();
        if (!TextUtils.isEmpty(copyTextCall)) {
            copyText.append(copyTextCall);
            copyText.append("\r\n");
        }

        if (needOpenCamera) {
            // The tip comes last and has no trailing line break.
            copyText.append("*" + getString(R.string.meetingsdk_must_turn_on_camera_tip));
        }

        return copyText.toString();
    }

    /**
     * Uses the same source split as getCopyHost: view model info in third builds, the booking
     * otherwise. With no source, only the label is returned.
     */
    private String getCopyTextTheme() {
        String title = getString(R.string.meetingsdk_detail_main_content_title) + "：";
        if (CommonApp.INSTANCE.isThird()) {
            if (mBrimeZoShareInfo != null) {
                title = StringBuilderUtil.newStringBuilder(title).append(mBrimeZoShareInfo.title).toString();
            }
        } else {
            if (meetingInfoResult != null && meetingInfoResult.booking != null) {
                title = StringBuilderUtil.newStringBuilder(title).append(meetingInfoResult.booking.meeting_theme).toString();
            }
        }
        return title;
    }

    /**
     * The booking times are in seconds and are scaled to milliseconds, so 60 becomes 60000. They
     * are formatted in the zone that TimeZoneChangeReceiver reports. If formatting throws, the
     * error is logged and "" is returned, which drops the time line from the copy text.
     */
    private String getCopyTextTimeRange() {
        String timeRange = "";
        try {
            if (meetingInfoResult != null && meetingInfoResult.booking != null) {
                long dest = meetingInfoResult.booking.meeting_start_at * 1000L;
                long meeting_end_at = meetingInfoResult.booking.meeting_end_at * 1000L;
                Log.d(TAG, "startTime : " + dest + " , endTime : " + meeting_end_at);
                String zone = TimeZoneChangeReceiver.getTimeZone();
                timeRange = MeetingCldrDateTimeUtil.formatMeetingRange(dest, meeting_end_at, meetingInfoResult.booking.isWholeDay,zone);
                // The label is joined directly to the range, with no separator added here.
                return getString(R.string.meetingsdk_meeting_time) + timeRange;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getCopyTextString error : " + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The title is produced only when a user name is present. With an empty createName it still
     * shows empty quotes around the creator.
     */
    private String getCopyTextTitle() {
        String title = "";
        if (MeetingSDKApp.getInstance().getUserName() != null) {
            title = "【 " + KMeeting.getInstance().getAppName() + "】“" + createName + "”" + getString(R.string.meetingsdk_invite_you_join_meeting);
        }
        return title;
    }

    /**
     * The bundle is only read back in onCreate through initBundle, so callers must use the EXTRA_
     * keys declared here.
     */
    public static MeetingShareFragmentNew getInstance(Bundle args) {
        MeetingShareFragmentNew myFragment = new MeetingShareFragmentNew();
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Starts from the invitation label and adds the chosen URL through
     * TextBuilderUtil.appendWithSeparator with "\r\n". An empty URL leaves only the label.
     */
    private String getMeetingLink(boolean isExternalShare) {
        String link = getString(R.string.meetingsdk_accept_invitation_tip) + "：";
        if (isExternalShare) {
            if (!TextUtils.isEmpty(shareExternal)) {
                link = TextBuilderUtil.appendWithSeparator(link, "\r\n").append(shareExternal).toString();
            }
        } else {
            if (!TextUtils.isEmpty(shareUrl)) {
                // The internal URL is trimmed before use; the external one is not.
                link = TextBuilderUtil.appendWithSeparator(link, "\r\n").append(shareUrl.trim()).toString();
            }
        }
        return link;
    }

    /**
     * Returns "" without a booking. Otherwise it gives SharedUtils a title line, and a time line
     * made of the start time (seconds times 1000) plus the formatted duration.
     */
    private String getShareDataStr(String sharedName) {
        String shareDataStr = "";
        if (meetingInfoResult != null && meetingInfoResult.booking != null) {
            String title = getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_meeting) + "："
                    + meetingInfoResult.booking.meeting_theme;
            String time = TimeUtils.getMeetingStartTimeFormat(meetingInfoResult.booking.meeting_start_at * 1000) + " "
                    + getString(R.string.meetingsdk_start) + " \r\n"
                    + getString(R.string.meetingsdk_detail_main_content_duration) + "："
                    + TimeUtils.getMeetingDurationFormat(meetingInfoResult.booking.duration);

            shareDataStr = SharedUtils.getShareDataStr(sharedName, title, shareUrl, time);
        }
        return shareDataStr;
    }

    /**
     * Title, URL and summary are filled only when a booking exists. The "wechat" type also adds
     * the host name to the summary. urlText is always the full internal copy text, and SharedUtils
     * builds the returned bean from these fields.
     */
    private ShareLinkBean getShareLinkBean(String shareName) {
        ShareLinkBean shareLinkBean = new ShareLinkBean();
        if (meetingInfoResult != null && meetingInfoResult.booking != null) {
            shareLinkBean.url = shareUrl;
            shareLinkBean.title = getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_meeting) + "："
                    + meetingInfoResult.booking.meeting_theme;
            shareLinkBean.summary = TimeUtils.getMeetingStartTimeFormat(meetingInfoResult.booking.meeting_start_at * 1000) + " "
                    + getString(R.string.meetingsdk_start) + " \r\n"
                    + getString(R.string.meetingsdk_detail_main_content_duration) + "："
                    + TimeUtils.getMeetingDurationFormat(meetingInfoResult.booking.duration);
        }
        if ("wechat".equals(shareName)) {// 微信需要显示发起人
            String hostName = getString(R.string.meetingsdk_user_role_host) + "：";
            if (meetingInfoResult != null) {
                if (meetingInfoResult.host != null) {
                    if (!TextUtils.isEmpty(meetingInfoResult.host.getName())) {
                        hostName = StringBuilderUtil.newStringBuilder(hostName).append(meetingInfoResult.host.getName()).toString();
                    }
                }
            }
            shareLinkBean.summary = shareLinkBean.summary + "\r\n " + hostName;
        }
        shareLinkBean.urlText = getCopyTextString(false);
        return SharedUtils.getShareLinkBean(shareName, shareLinkBean.title, shareLinkBean.url, shareLinkBean.urlText, shareLinkBean.summary);
    }

    /**
     * The 14dp size is converted to pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
     * second time. Long entries stay on one line and are cut at the end.
     */
    private TextView getWebLinkTv(String text) {
        TextView textView = new TextView(getContext());
        UiModeHelper.setTextColorRes(textView, R.color.kd_color_text_primary);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensUtil.dp2px(getActivity(), 14));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DimensUtil.dp2px(getActivity(), 12);
        textView.setLayoutParams(params);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(text);
        return textView;
    }

    /**
     * Binds the views and sets their visibility by build type. isSchedule has already been read in
     * onCreate, because onCreate runs before onViewCreated.
     */
    private void initOutMeetingView(View view) {
        bodyContentLL = view.findViewById(R.id.ll_content);

        this.tvTheme = view.findViewById(R.id.tv_meeting_theme);
        this.tvHost = view.findViewById(R.id.tv_host);
        this.tvTime = view.findViewById(R.id.tv_time);
        this.tvAddress = view.findViewById(R.id.tv_address);
        tvMaxLimit = view.findViewById(R.id.tv_max_limit);
        // The member limit is only shown outside third builds.
        if (CommonApp.INSTANCE.isThird()) {
            tvMaxLimit.setVisibility(View.GONE);
        } else {
            tvMaxLimit.setVisibility(View.VISIBLE);
            tvMaxLimit.setText(getString(R.string.meetingsdk_max_member_num_title) + " " + MeetingSDKApp.getInstance().getWpsPlusMeetingMaxMember());
        }

        this.tvCopyLink = view.findViewById(R.id.tv_link);
        this.ivCopyLink = view.findViewById(R.id.iv_copy_link);
        ivCopyLink.setOnClickListener(this);

        this.tvAccessCode = view.findViewById(R.id.tv_meeting_accesscode);
        this.tvCopyCodeBt = view.findViewById(R.id.tv_meeting_copy_accesscode);
        tvCopyCodeBt.setOnClickListener(this);

        // In third builds the body content list, which renderData(BrimeZoShareInfo) fills, is
        // shown only for scheduled meetings; in all other builds it stays hidden.
        if (CommonApp.INSTANCE.isThird()) {
            if (tvCopyLink != null) {
                tvCopyLink.setVisibility(View.GONE);
            }
            if (isSchedule) {
                bodyContentLL.setVisibility(View.VISIBLE);
            } else {
                bodyContentLL.setVisibility(View.GONE);
            }
        } else {
            bodyContentLL.setVisibility(View.GONE);
        }

        // Bridge builds relabel the normal copy button and reveal the second copy entry, which
        // copies the text with shareExternal.
        if (CommonApp.INSTANCE.isBridge()) {
            if (tvCopyLink != null) {
                tvCopyLink.setVisibility(View.GONE);
            }

            TextView text_share_copy = view.findViewById(R.id.tv_meeting_share_copy);
            if (text_share_copy != null) {
                text_share_copy.setText(getString(R.string.meetingsdk_invite_company_members));
            }

            llInviteExternal = view.findViewById(R.id.meeting_share_copy_2);
            if (null != llInviteExternal) {
                llInviteExternal.setVisibility(View.VISIBLE);
                llInviteExternal.setOnClickListener(this);
            }
        }

        this.phoneRL = view.findViewById(R.id.rl_phone);
        this.phoneTv = view.findViewById(R.id.tv_phone);
        this.callRL = view.findViewById(R.id.rl_call);
        // phoneCall is read when the row is tapped, so the dial uses whatever renderData stored
        // last.
        callRL.setOnClickListener(v -> callPhone(phoneCall));
        this.linkRL = view.findViewById(R.id.rl_link);
        this.optRL = view.findViewById(R.id.rl_opt);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        initShareBtView(view);

        this.llPwd = view.findViewById(R.id.ll_pwd);
        this.tvPwd = view.findViewById(R.id.tv_meeting_pwd);
        this.ivPwd = view.findViewById(R.id.tv_meeting_copy_pwd);
        ivPwd.setOnClickListener(v -> {
            LogUtil.d(TAG, "Pwd Copy Click");
            // Copies the password as held, without the label that the visible row shows.
            CopyLinkTextHelper.getInstance(getActivity()).CopyText(pwd);
            ToastUtil.showCenterToast(R.string.meetingsdk_meeting_copy_success);
        });

    }

    /**
     * The copy button is hidden for meetings that are not scheduled; refreshOpt later hides the
     * whole option row if no copy entry is left.
     */
    private void initShareBtView(View view) {
        tvShareCopy = view.findViewById(R.id.meeting_share_copy);
        tvShareCopy.setOnClickListener(this);
        view.findViewById(R.id.meeting_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.meeting_share_qq).setOnClickListener(this);
        view.findViewById(R.id.bt_cancel).setOnClickListener(this);
        BooleanLogAppender.log(new StringBuilder("initShareBtView | isSchedule = "), isSchedule, TAG);
        if (isSchedule) {
            tvShareCopy.setVisibility(View.VISIBLE);
        } else {
            tvShareCopy.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing outside third builds or when the fragment has no activity; in those cases
     * mBrimeZoViewModel stays null.
     */
    private void initViewModel() {
        if (!CommonApp.INSTANCE.isThird()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        mBrimeZoViewModel = BrimeZoViewModel.Companion.getInstance();
        ProtectedUnPeekLiveData<BrimeZoShareInfo> shareInfoLiveData = mBrimeZoViewModel.getShareInfoLiveData();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Each emission has its title filled in, is stored in mBrimeZoShareInfo, and is rendered
        // only when it has an access code.
        Observer<BrimeZoShareInfo> observer = brimeZoShareInfo -> {
            transBrimeZoData(brimeZoShareInfo);
            mBrimeZoShareInfo = brimeZoShareInfo;
            if (mBrimeZoShareInfo != null && mBrimeZoShareInfo.access_code != null) {
                coverData(brimeZoShareInfo);
                renderData(brimeZoShareInfo);
            }
        };
        // Registered against the view lifecycle owner, so the observer follows the view rather
        // than the fragment.
        LiveDataObserverHelper.observeWithIdentity(shareInfoLiveData, observer, viewLifecycleOwner, observer);

    }

    /**
     * Uses the first configured locale on API 24 and later, and the single locale field before
     * that.
     */
    private boolean isRtlLayout() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = this.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = this.getResources().getConfiguration().locale;
        }
        final int layoutDir = TextUtils.getLayoutDirectionFromLocale(locale);
        return layoutDir == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Counts as a scheduled meeting only when the booking has a positive schedule_id; a null info
     * or a null booking counts as not scheduled.
     */
    private boolean isSchedule(GetMeetingInfoResult meetingInfo) {
        return meetingInfo != null && meetingInfo.booking != null && meetingInfo.booking.schedule_id > 0;
    }

    /**
     * Only ever hides the row, never shows it. renderData(GetMeetingInfoResult) sets its
     * visibility from schedule_id first, so a missing copy entry still wins here.
     */
    private void refreshOpt() {
        if (optRL == null) {
            return;
        }
        if ((tvShareCopy == null || tvShareCopy.getVisibility() == View.GONE)
                && (llInviteExternal == null || llInviteExternal.getVisibility() == View.GONE)) {
            optRL.setVisibility(View.GONE);
        }

    }

    private void refreshPwdLayout() {
        if (null == llPwd || null == tvPwd) {
            return;
        }
        // RMeet and CydeLix builds never show the password; getCopyTextString leaves it out for
        // the same builds.
        if (CommonApp.INSTANCE.isRMeet() || CommonApp.INSTANCE.isCydeLix()) {
            llPwd.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(pwd)) {
                llPwd.setVisibility(View.GONE);
            } else {
                llPwd.setVisibility(View.VISIBLE);
                tvPwd.setText(getString(R.string.meetingsdk_join_pwd) + "：" + pwd);
            }
        }
    }

    /**
     * The locals accessCode and shareUrl shadow the fields, which coverData has already set.
     * tvHost is only ever made visible here, never hidden.
     */
    private void renderData(BrimeZoShareInfo brimeZoShareInfo) {
        if (brimeZoShareInfo == null) return;

        String theme = "";
        if (!TextUtils.isEmpty(brimeZoShareInfo.title)) {
            theme = brimeZoShareInfo.title;
        }
        tvTheme.setText(theme);

        String host = "";
        if (!TextUtils.isEmpty(brimeZoShareInfo.host_name)) {
            host = brimeZoShareInfo.host_name;
        }

        if (!TextUtils.isEmpty(host)) {
            tvHost.setVisibility(View.VISIBLE);
            tvHost.setText(getString(R.string.meetingsdk_share_speaker, host));
        }

        String accessCode = "";
        if (!TextUtils.isEmpty(brimeZoShareInfo.access_code)) {
            accessCode = brimeZoShareInfo.access_code;
        }
        setAccessCodeText(accessCode);

        String shareUrl = "";
        if (!TextUtils.isEmpty(brimeZoShareInfo.share_url)) {
            shareUrl = brimeZoShareInfo.share_url;
        }
        // The displayed link goes through buildEntryUrl only, without the xz_channel parameter
        // that the shareUrl field gets.
        tvCopyLink.setText(EntryUrlBuilder.buildEntryUrl(shareUrl));

        if (brimeZoShareInfo.share_data != null && brimeZoShareInfo.share_data.size() > 0 && bodyContentLL != null) {
            // Old entries are cleared first, so repeated emissions do not stack duplicate lines.
            bodyContentLL.removeAllViews();
            for (BrimeZoShareInfo.ThirdShareBean item : brimeZoShareInfo.share_data) {
                String link = "";
                link = item.title + ":" + EntryUrlBuilder.buildEntryUrl(item.link);
                bodyContentLL.addView(getWebLinkTv(link));
            }
        }

        refreshOpt();
        refreshPwdLayout();
    }

    /**
     * Third builds ask the view model, and its observer renders the result. whichDayTime is passed
     * only when it is positive, otherwise null.
     */
    private void requestMeetingInfo() {
        StringBuilderLogger.log(new StringBuilder("requestMeetingInfo | accessCode = "), accessCode, TAG);
        if (CommonApp.INSTANCE.isThird()) {
            long whichDayTime= -1;
            if(meetingInfoResult!=null){
                whichDayTime = meetingInfoResult.whichDayTime;
            }
            mBrimeZoViewModel.requestShareInfo(Long.valueOf(scheduleId), accessCode, whichDayTime>0 ? Long.valueOf(whichDayTime):null);
        } else {
            // Cached info from the arguments is rendered at once. Outside mix builds, or when it
            // brought no link, it is then refreshed by the simple-info request, which may add the link_id.
            if (meetingInfoResult != null) {
                LogUtil.d(TAG, "requestMeetingInfo meetingInfoResult != null");
                coverData(meetingInfoResult);
                renderData(meetingInfoResult);
                if (!CommonApp.INSTANCE.isMix() || TextUtils.isEmpty(shareUrl)) {
                    ApiServer.getInstance().getMeetingSimpleInfoNew(meetingInfoResult.access_code, simpleInfoCallBack, this);
                }
            } else {
                // With no cached info, the full info is fetched by access code and handled in
                // httpCallback.
                ApiServer.getInstance().getMeetingInfo(accessCode, httpCallback, this);
            }
        }
    }

    /**
     * The text direction is chosen from isRtlLayout. The mark is added only when the first
     * character is not already the mark, so rendering again does not add a second one.
     */
    private void setAccessCodeText(String accessCode) {
        if (tvAccessCode == null) return;
        boolean isRtlLayout = isRtlLayout();
        tvAccessCode.setTextDirection(isRtlLayout ? 4 : 3);
        tvAccessCode.setTextAlignment(5);

        String formatAccessCode = MeetingBusinessUtil.getFormatAccessCode(accessCode);
        if (isRtlLayout && !TextUtils.isEmpty(formatAccessCode) && formatAccessCode.charAt(0) != LTR_MARK) {
            formatAccessCode = LTR_MARK + formatAccessCode;
        }
        tvAccessCode.setText(getString(R.string.meetingsdk_time_accesscode, formatAccessCode));
    }

    /**
     * In third builds with share data, each entry adds two lines. For example, title "Doc" with
     * link L appends "Doc:", a line break, the entry URL for L, and another line break.
     */
    private void setCopyWebLink(StringBuilder copyText) {
        if (copyText == null) {
            return;
        }
        if (CommonApp.INSTANCE.isThird() && brimeZoShareInfo != null && brimeZoShareInfo.share_data != null && brimeZoShareInfo.share_data.size() != 0) {
            String line = "\r\n";
            for (BrimeZoShareInfo.ThirdShareBean item : brimeZoShareInfo.share_data) {
                copyText.append(item.title + ":");
                copyText.append(line);
                copyText.append(EntryUrlBuilder.buildEntryUrl(item.link));
                copyText.append(line);
            }
        }
    }

    /**
     * Adds the channel as a query parameter. For example, "h/p?a=1" with channel "beta" becomes
     * "h/p?a=1&xz_channel=beta", and "h/p" becomes "h/p?xz_channel=beta". The URL is returned
     * unchanged when it or the channel is empty, when it already contains xz_channel, or when the
     * channel is "stable".
     */
    private String spliceShareUrl(String url) {
        String xzChannel = CommonApp.INSTANCE.getChannel();
        DebugLogger.logConcatenated("spliceShareUrl | url = ", url, "     xzChannel = ", xzChannel, TAG);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(xzChannel) && !url.contains("xz_channel") && !xzChannel.equals("stable")) {
            if (url.contains("?")) {
                url += "&xz_channel=" + xzChannel;
            } else {
                url += "?xz_channel=" + xzChannel;
            }
        }
        return url;
    }

    /**
     * Changes the emitted object in place, so any other holder of the same object sees the derived
     * title. A title that is already set is never replaced.
     */
    private void transBrimeZoData(BrimeZoShareInfo brimeZoShareInfo) {
        if (brimeZoShareInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(brimeZoShareInfo.title) && !TextUtils.isEmpty(brimeZoShareInfo.host_name)) {
            brimeZoShareInfo.title = brimeZoShareInfo.host_name + getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_and_meeting);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. Here it
     * receives the "number,accessCode" string.
     */
    public void callPhone(String phoneNum) {
        LogUtil.d(TAG, "callPhone | phoneNum = " + phoneNum);
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * A null bundle keeps the field defaults. The share URL goes through buildEntryUrl and then
     * spliceShareUrl, while the external URL only goes through spliceShareUrl. scheduleId is read
     * only in third builds and defaults to -1.
     */
    public void initBundle(Bundle bundle) {
        if (bundle != null) {
            accessCode = bundle.getString(EXTRA_ACCESS_CODE);
            shareUrl = spliceShareUrl(EntryUrlBuilder.buildEntryUrl(bundle.getString(EXTRA_SHARE_URL)));
            pwd = bundle.getString(EXTRA_MEETING_PWD);
            shareExternal = spliceShareUrl(bundle.getString(EXTRA_SHARE_URL_EXTERNAL));
            needOpenCamera = bundle.getBoolean(EXTRA_OPEN_CAMERA, false);
            Serializable serializable = bundle.getSerializable(EXTRA_SHARE_MEETING_INFO);
            if (serializable != null) {
                // Only a GetMeetingInfoResult is kept; any other Serializable under this key is
                // ignored.
                if (serializable instanceof GetMeetingInfoResult) {
                    meetingInfoResult = (GetMeetingInfoResult) serializable;
                    StringBuilderLogger.log(new StringBuilder("initBundle | set meetingInfo booking = "),
                            meetingInfoResult.booking == null ? "null" : meetingInfoResult.booking.toString(), TAG);
                }
            }
            if (CommonApp.INSTANCE.isThird()) {
                scheduleId = bundle.getLong(EXTRA_SCHEDULE_CODE, -1);
            }
            isSchedule = bundle.getBoolean(EXTRA_IS_SCHEDULE, true);
        }
        StringBuilder sb = new StringBuilder("initBundle | accessCode = ").append(accessCode)
                .append("   share_url = ").append(shareUrl)
                .append("   shareExternal = ").append(shareExternal)
                .append("   isOpenCamera = ").append(needOpenCamera)
                .append("   pwd = ");
        // the meeting password is masked so it never reaches the log
        StringBuilderLogger.log(sb, TextUtils.isEmpty(pwd) ? pwd : "***", TAG);
    }

    public void initData() {
        requestMeetingInfo();
    }

    public void initView(View rootView) {
        LogUtil.d(TAG, "initView |  isBridge = " + CommonApp.INSTANCE.isBridge());
        initOutMeetingView(rootView);
    }

    /**
     * Rejects a click that comes within 300 ms of the last accepted one. Taps at 1000, 1200 and
     * 1400 ms give accept, reject, accept, because the rejected tap does not move lastClickTime.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * When a listener is set, the share and copy-invite taps only report their click type and skip
     * the local action; the dialog is dismissed either way. The access-code and link copies are
     * always handled here.
     */
    @Override
    public void onClick(View v) {

        if (isFastClick()) {
            return;
        }
        if (v.getId() == R.id.meeting_share_wechat) {

            if (mListener != null) {
                mListener.onClick(CLICK_TYPE_SHARE_WECHAT);
            } else {
                onClickShare("wechat");
            }
            dismissAllowingStateLoss();

        } else if (v.getId() == R.id.meeting_share_qq) {
            if (mListener != null) {
                mListener.onClick(CLICK_TYPE_SHARE_QQ);
            } else {
                onClickShare("qq");
            }
            dismissAllowingStateLoss();

        } else if (v.getId() == R.id.meeting_share_copy) {

            if (mListener != null) {
                mListener.onClick(CLICK_TYPE_COPY_INVITE);
            } else {
                CopyLinkTextHelper.getInstance(getActivity()).CopyText(getCopyTextString(false));
                ToastUtil.showCenterToast(R.string.meetingsdk_meeting_copy_success);
            }
            dismissAllowingStateLoss();

        } else if (v.getId() == R.id.meeting_share_copy_2) {

            if (mListener != null) {
                mListener.onClick(CLICK_TYPE_COPY_INVITE_EXTERNAL);
            } else {
                CopyLinkTextHelper.getInstance(getActivity()).CopyText(getCopyTextString(true));
                ToastUtil.showCenterToast(R.string.meetingsdk_meeting_copy_success);
            }
            dismissAllowingStateLoss();

        } else if (v.getId() == R.id.bt_cancel) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_meeting_copy_accesscode) {
            CopyLinkTextHelper.getInstance(getActivity()).CopyText(accessCode);
            ToastUtil.showCenterToast(R.string.meetingsdk_meeting_copy_success);
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.iv_copy_link) {
            // An empty link returns early, without a toast and without dismissing the dialog.
            if (null == tvCopyLink || null == tvCopyLink.getText() || TextUtils.isEmpty(tvCopyLink.getText().toString())) {
                return;
            }
            CopyLinkTextHelper.getInstance(getActivity()).CopyText(tvCopyLink.getText().toString());
            ToastUtil.showCenterToast(R.string.meetingsdk_meeting_copy_success);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Both the bean and the extra text come from meetingInfoResult, so before any info arrives
     * they hold little more than the copy text.
     */
    private void onClickShare(String shareType) {
        ShareLinkBean shareLinkBean = getShareLinkBean(shareType);
        String time = getShareDataStr(shareType);
        SharedUtils.onShare(shareType, shareLinkBean, time);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here, before any view exists, so that initOutMeetingView can
        // already use isSchedule.
        initBundle(getArguments());
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // Without a context, the default dialog is used instead of the styled bottom sheet.
        return new BottomSheetDialog(getContext(), R.style.meetingsdk_commentBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent. mRootView is kept for initView and for the height
        // measurement in onStart.
        return mRootView = LayoutInflater.from(getContext()).inflate(R.layout.meetingsdk_meeting_share_new, null);
    }

    @Override
    public void onDestroyView() {
        httpCallback = null;
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, such as a return from a share target, fetch and render again.
        if (!isFirstResume) {
            initData();
        }
        isFirstResume = false;
    }

    /**
     * Makes the sheet background transparent and measures the root view with no size limits. Its
     * measured height becomes the peek height, so the sheet opens showing the whole content. Any
     * exception here, including a failed cast, is swallowed.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            FrameLayout bottomSheet = (FrameLayout) window.findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
            BottomSheetBehavior behavior;
            if (mRootView == null) {
                return;
            }
            behavior = BottomSheetBehavior.from(bottomSheet);

            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRootView. measure(widthMeasureSpec, heightMeasureSpec);
            int height = mRootView.getMeasuredHeight();
            int wdith = mRootView.getMeasuredWidth();
            behavior.setPeekHeight(height);
        } catch (Exception ignore) {

        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views must be bound before data is rendered, and in third builds
        // requestMeetingInfo uses the view model that initViewModel assigns.
        initView(mRootView);
        initViewModel();
        initData();
    }

    public void setCallback(IWebMeetingCallback callback) {
        mCallback = callback;
    }

    public void setFragmentCallback(IFragmentCallback fragmentCallback) {
        mFragmentCallback = fragmentCallback;
    }

    /**
     * Once a listener is set, onClick hands the share and copy-invite taps to it instead of acting
     * itself.
     */
    public void setShareMeetingListener(ShareMeetingListener listener) {
        mListener = listener;
    }

    public static final String EXTRA_SCHEDULE_CODE = "extra_schedule_code";

    public static final String EXTRA_IS_SCHEDULE = "extra_is_schedule";
    /**
     * The ClickType annotation has source retention, so it only lets tools check the argument of
     * ShareMeetingListener.onClick at build time.
     */
    public static final int CLICK_TYPE_COPY_ACCESSCODE = 1;
    public static final int CLICK_TYPE_SHARE_WECHAT = 2;
    public static final int CLICK_TYPE_SHARE_QQ = 3;
    public static final int CLICK_TYPE_COPY_INVITE = 4;
    public static final int CLICK_TYPE_COPY_INVITE_EXTERNAL = 5;

    @IntDef({CLICK_TYPE_COPY_ACCESSCODE, CLICK_TYPE_SHARE_WECHAT,
            CLICK_TYPE_SHARE_QQ, CLICK_TYPE_COPY_INVITE, CLICK_TYPE_COPY_INVITE_EXTERNAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {
    }


    public interface ShareMeetingListener {
        void onClick(@ClickType int clickType);
    }

    /**
     * Does nothing in third builds, whose fields come from the BrimeZoShareInfo overload instead.
     * A non-empty link_id gives the internal share URL and, if no external URL came from the
     * arguments, an external one.
     */
    private void coverData(GetMeetingInfoResult meetingInfoResult) {
        if (CommonApp.INSTANCE.isThird()) {
            return;
        }
        accessCode = meetingInfoResult.access_code;
        if (meetingInfoResult.link != null && !TextUtils.isEmpty(meetingInfoResult.link.link_id)) {
            shareUrl = spliceShareUrl(EntryUrlBuilder.buildEntryUrl(MeetingUtil.getShareUrl(meetingInfoResult.link.link_id)));
            if (TextUtils.isEmpty(shareExternal)) shareExternal = spliceShareUrl("https://meeting.example/office/meeting/" + meetingInfoResult.link.link_id);
        }

        if (meetingInfoResult.booking != null && !TextUtils.isEmpty(meetingInfoResult.booking.origin_calendar_wps_user_name)) {
            createName = meetingInfoResult.booking.origin_calendar_wps_user_name;
        }
    }
    /**
     * Fills the views from the meeting info and from the fields coverData just set. The time here
     * is formatted with a null zone, while the copy text uses the receiver's zone.
     */
    private void renderData(GetMeetingInfoResult meetingInfo) {

        if (meetingInfo == null) return;
        String hostName = "";
        GetMeetingInfoResult.User host = meetingInfo.host;
        if (null != host) {
            hostName = host.getName();
        }
        if (!TextUtils.isEmpty(hostName)) {
            tvHost.setVisibility(View.VISIBLE);
            tvHost.setText(getString(R.string.meetingsdk_share_speaker, hostName));
        }

        if (meetingInfo.booking != null) {
            tvTheme.setVisibility(View.VISIBLE);
            tvTheme.setText(meetingInfo.booking.meeting_theme);
            if (meetingInfo.booking.meeting_start_at > 0 && meetingInfo.booking.meeting_end_at > 0) {
                tvTime.setVisibility(View.VISIBLE);
                String timeRange = MeetingCldrDateTimeUtil.formatMeetingRange(meetingInfo.booking.meeting_start_at * 1000,meetingInfo.booking.meeting_end_at *1000,meetingInfo.booking.isWholeDay,null);
                tvTime.setText(getString(R.string.meetingsdk_time) + ": " + timeRange);
            } else {
                tvTime.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(meetingInfo.booking.address)) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(getString(R.string.meetingsdk_address) + ": " + meetingInfo.booking.address);
            }

            // The option row follows schedule_id, and refreshOpt at the end may still hide it.
            if (meetingInfo.booking.schedule_id > 0) {
                optRL.setVisibility(View.VISIBLE);
            } else {
                optRL.setVisibility(View.GONE);
            }
        } else {
            optRL.setVisibility(View.GONE);
        }

        telephones = meetingInfo.telephones;
        // The phone row shows every number joined by commas; for example, numbers A and B are
        // shown as "A,B".
        if (telephones != null && !telephones.isEmpty()) {
            phoneRL.setVisibility(View.VISIBLE);
            callRL.setVisibility(View.VISIBLE);
            String phone = "";
            boolean isFirst = true;
            for (MeetingDetailBean.Telephones item : telephones) {
                if (isFirst) {
                    phone = item.phone_number;
                    isFirst = false;
                } else {
                    phone = TextBuilderUtil.appendWithSeparator(phone, ",").append(item.phone_number).toString();
                }
            }
            phoneTv.setText(phone);
            phoneCall = "";
            isFirst = true;
            // Only the first entry is used, so the call row dials the first number followed by the
            // access code.
            for (MeetingDetailBean.Telephones item : telephones) {
                if (isFirst) {
                    phoneCall = item.phone_number + "," + accessCode;
                    isFirst = false;
                }
            }
        } else {
            phoneRL.setVisibility(View.GONE);
            callRL.setVisibility(View.GONE);
        }

        if (!CommonApp.INSTANCE.isThird()) {

            setAccessCodeText(accessCode);

            // The link row appears only for scheduled meetings that have a share URL, and it shows
            // the field value that includes the channel parameter.
            if (!TextUtils.isEmpty(shareUrl) && isSchedule(meetingInfo)) {
                linkRL.setVisibility(View.VISIBLE);
                tvCopyLink.setText(shareUrl);
            } else {
                linkRL.setVisibility(View.GONE);
            }
        }
        refreshOpt();
        refreshPwdLayout();
    }
}
