/*
 * Shows a bottom sheet that shares or copies a meeting invitation. onCreate reads the arguments,
 * which decide the layout and seed the access code and links. onViewCreated binds the views,
 * subscribes to BrimeZoViewModel in third-party mode, and then loads data. Data comes from the
 * view model, from a GetMeetingInfoResult passed in the bundle, or from a network request. Each
 * path feeds coverData, which fills the shared access code, share URL and invite name, and then
 * renderData, which writes the on-screen fields. Click handlers turn these fields into clipboard
 * text or share payloads, unless a ShareMeetingListener takes over.
 */
package cn.norvavio.yun.meetingsdk.ui.detail;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.privatization.UrlUtil;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.receiver.TimeZoneChangeReceiver;
import cn.norvavio.yun.meetingbase.util.CopyLinkTextHelper;
import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoShareInfo;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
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

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

/**
 * Bottom sheet for sharing a meeting invite. isInMeeting picks the layout. In third-party mode the
 * data comes from BrimeZoViewModel; otherwise it comes from the bundle or from a meeting-info
 * request.
 */
public class MeetingShareFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Argument keys read by initBundle; callers build the Bundle passed to getInstance with these
     * keys.
     */
    public static final String EXTRA_ACCESS_CODE = "extra_access_code";
    public static final String EXTRA_SHARE_URL = "extra_share_url";
    public static final String EXTRA_SHARE_URL_EXTERNAL = "extra_share_url_external";
    public static final String EXTRA_IS_IN_MEETING = "extra_is_in_meeting";
    public static final String EXTRA_OPEN_CAMERA = "extra_open_camera";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_SCHEDULE_CODE = "extra_schedule_code";
    public static final String EXTRA_SHARE_MEETING_INFO = "extra_share_meeting_info";

    private static final String TAG = "MeetingShareFragment";

    /**
     * Holds the value from the arguments until coverData replaces it with server or view-model
     * data; used for display, the copy-code button and the meeting-info request.
     */
    private String accessCode;
    /**
     * Starts empty; after initBundle it has passed through EntryUrlBuilder.buildUrl and
     * spliceShareUrl. coverData(GetMeetingInfoResult) only fills it while it is still empty, so a
     * URL from the arguments wins.
     */
    private String shareUrl = "";
    /**
     * Used only for the bridge-mode external copy button; it is never passed through
     * EntryUrlBuilder.buildUrl.
     */
    private String shareExternal = "";
    private boolean isInMeeting = false;
    private boolean needOpenCamera = false;

    private View mRootView;

    private TextView tvTheme;
    private TextView tvSpeaker;
    private TextView tvAccessCode;
    private TextView tvCopyCodeBt;
    private TextView tvCopyLink;
    private Button btCancel;
    private LinearLayout bodyContentLL; //第三方 webLink布局

    private View tvShareWechat;
    private View tvShareQQ;
    private View tvShareCopy;

    /**
     * Set only by coverData, so it holds the last view-model value whose access_code was non-null;
     * setCopyWebLink reads its share_data.
     */
    private BrimeZoShareInfo brimeZoShareInfo;

    private IWebMeetingCallback mCallback;
    private IFragmentCallback mFragmentCallback;

    /**
     * Comes from the arguments or from the request callback; in third-party mode it is read but
     * never replaced by view-model data.
     */
    private GetMeetingInfoResult meetingInfoResult;

    /**
     * Read from the arguments only in third-party mode, defaulting to -1 when the key is missing;
     * otherwise it stays 0.
     */
    private long scheduleId;
    /**
     * Filled by setInviteName and shown inside the copied invitation title.
     */
    private String inviteName = "";
    /**
     * Time of the last accepted click in epoch milliseconds; rejected clicks leave it unchanged.
     */
    private long lastClickTime = 0;

    //第三方维护
    private BrimeZoViewModel mBrimeZoViewModel = null;
    /**
     * Updated on every view-model emission, including null or code-less values, unlike
     * brimeZoShareInfo; the copy theme and host lines read this one.
     */
    private BrimeZoShareInfo mBrimeZoShareInfo;

    /**
     * When set, it takes over the four share and copy buttons, and the built-in copy and share
     * code does not run for them.
     */
    private ShareMeetingListener mListener;

    public static final int CLICK_TYPE_COPY_ACCESSCODE = 1;
    public static final int CLICK_TYPE_SHARE_WECHAT = 2;
    public static final int CLICK_TYPE_SHARE_QQ = 3;
    public static final int CLICK_TYPE_COPY_INVITE = 4;
    public static final int CLICK_TYPE_COPY_INVITE_EXTERNAL = 5;

    /**
     * Source-only retention, so the annotation only constrains callers at compile time and adds
     * nothing at runtime.
     */
    @IntDef({CLICK_TYPE_COPY_ACCESSCODE, CLICK_TYPE_SHARE_WECHAT, CLICK_TYPE_SHARE_QQ, CLICK_TYPE_COPY_INVITE, CLICK_TYPE_COPY_INVITE_EXTERNAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {

    }

    /**
     * Receives the result of requestMeetingInfo's network path.
     */
    private HttpCallback<GetMeetingInfoResult> httpCallback = new HttpCallback<GetMeetingInfoResult>() {

        @Override
        public void onFailed(int requestCode, int error, String failed) {
            super.onFailed(requestCode, error, failed);
        }

        @Override
        public void onSucceed(int requestCode, GetMeetingInfoResult meetingInfo) {
            super.onSucceed(requestCode, meetingInfo);
            // Stored before the null check so later copy and share text sees the newest result,
            // even a null one.
            meetingInfoResult = meetingInfo;
            if (meetingInfoResult != null) {
                coverData(meetingInfoResult);
                // The in-meeting layout never binds tvTheme or tvSpeaker, so rendering is limited
                // to the out-of-meeting layout.
                if (!isInMeeting)
                    renderData(meetingInfoResult);
            }
        }
    };

    public MeetingShareFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are attached here and read back in onCreate, so they survive the fragment being
     * recreated.
     */
    public static MeetingShareFragment getInstance(Bundle args) {
        MeetingShareFragment fragment = new MeetingShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because isInMeeting chosen here selects the layout to
        // inflate.
        initBundle(getArguments());
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context the default dialog is used; otherwise the sheet gets the SDK's
        // bottom-sheet style.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        } else {
            return new BottomSheetDialog(getContext(), R.style.meetingsdk_commentBottomSheetStyle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // For example, EXTRA_IS_IN_MEETING true gives the in-meeting layout with a cancel button
        // and no theme, speaker or access-code rows.
        int layoutId = isInMeeting ? R.layout.meetingsdk_inmeeting_share : R.layout.meetingsdk_meeting_share;
        // Inflated without a parent; mRootView is kept so onStart can measure it and onViewCreated
        // can bind it.
        mRootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        httpCallback = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Each lookup can fail before the dialog window exists, so the method returns early
            // and catches any exception to keep onStart from crashing.
            Dialog dialog = getDialog();
            if (dialog == null) return;
            Window window = dialog.getWindow();
            if (window == null) return;
            // Uses the Material container id, so the peek height and background apply to the sheet
            // that wraps this layout.
            FrameLayout bottomSheet = window.findViewById(R.id.design_bottom_sheet);
            // Clears the container's background so the layout's own background shows.
            bottomSheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (mRootView == null) return;
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            // Measures with no size limits, so the result is the content's natural height.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mRootView.measure(width, height);
            int measuredHeight = mRootView.getMeasuredHeight();
            int measuredWidth = mRootView.getMeasuredWidth();
            // Setting the peek height to the full content height shows the whole sheet when it
            // opens, rather than a partly collapsed one.
            behavior.setPeekHeight(measuredHeight);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViewModel and initData, because both can render into the
        // views found here.
        initView(mRootView);
        initViewModel();
        initData();
    }

    public void setFragmentCallback(IFragmentCallback fragmentCallback) {
        mFragmentCallback = fragmentCallback;
    }

    public void setCallback(IWebMeetingCallback callback) {
        mCallback = callback;
    }

    /**
     * Setting a listener replaces the built-in wechat, qq and invite-copy actions; see onClick.
     */
    public void setShareMeetingListener(ShareMeetingListener listener) {
        mListener = listener;
    }

    /**
     * A null bundle leaves every field at its default: empty URLs, a null access code and both
     * flags false.
     */
    public void initBundle(Bundle bundle) {
        if (bundle != null) {
            accessCode = bundle.getString(EXTRA_ACCESS_CODE);
            shareUrl = bundle.getString(EXTRA_SHARE_URL);
            // A missing key gives a null URL here, so spliceShareUrl receives whatever buildUrl
            // returns for null.
            shareUrl = spliceShareUrl(EntryUrlBuilder.buildUrl(shareUrl));
            shareExternal = bundle.getString(EXTRA_SHARE_URL_EXTERNAL);
            // Only the channel parameter and filter3rd are applied; the internal link also goes
            // through EntryUrlBuilder.
            shareExternal = spliceShareUrl(shareExternal);
            isInMeeting = bundle.getBoolean(EXTRA_IS_IN_MEETING, false);
            needOpenCamera = bundle.getBoolean(EXTRA_OPEN_CAMERA, false);
            Serializable serializableExtra = bundle.getSerializable(EXTRA_SHARE_MEETING_INFO);
            // Any other serializable type is ignored, and in that case requestMeetingInfo fetches
            // the info over the network outside third-party mode.
            if (serializableExtra != null && serializableExtra instanceof GetMeetingInfoResult) {
                meetingInfoResult = (GetMeetingInfoResult) serializableExtra;
                LogUtil.d(TAG, "initBundle | set meetingInfo booking = " + (meetingInfoResult.booking == null ? "null" : meetingInfoResult.booking.toString()));
            }
            if (CommonApp.INSTANCE.isThird()) {
                // Only read in third-party mode, where requestShareInfo uses it as the schedule
                // id.
                scheduleId = bundle.getLong(EXTRA_SCHEDULE_CODE, -1);
            }
        }
        LogUtil.d(TAG, "initBundle | accessCode = " + accessCode
                + "   share_url = " + shareUrl
                + "   shareExternal = " + shareExternal
                + "   isShowInfo = " + isInMeeting
                + "   isOpenCamera = " + needOpenCamera);

    }

    /**
     * Whichever branch runs must match the layout inflated in onCreateView, since both use
     * isInMeeting.
     */
    public void initView(View view) {
        LogUtil.d(TAG, "initView | isInMeeting = " + isInMeeting + "   isBridge = " + CommonApp.INSTANCE.isBridge());
        if (isInMeeting) {
            initInMeetingView(view);
        } else {
            initOutMeetingView(view);
        }
    }

    /**
     * Besides the share buttons, the in-meeting layout binds only the cancel button.
     */
    private void initInMeetingView(View view) {
        btCancel = view.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(this);
        initShareBtView(view);
    }

    /**
     * Binds the info rows. Third-party mode and bridge mode both hide the copy-link row;
     * third-party mode also shows the web-link container, and bridge mode shows a second copy
     * button that copies the external link.
     */
    private void initOutMeetingView(View view) {
        bodyContentLL = view.findViewById(R.id.ll_content);
        tvTheme = view.findViewById(R.id.tv_meeting_theme);
        tvSpeaker = view.findViewById(R.id.tv_meeting_speaker);
        tvCopyLink = view.findViewById(R.id.tv_meeting_copylink);
        tvAccessCode = view.findViewById(R.id.tv_meeting_accesscode);
        tvCopyCodeBt = view.findViewById(R.id.tv_meeting_copy_accesscode);
        tvCopyCodeBt.setOnClickListener(this);
        // In third-party mode renderData(BrimeZoShareInfo) later fills bodyContentLL with one row
        // per web link.
        boolean isThird = CommonApp.INSTANCE.isThird();
        if (isThird) {
            if (tvCopyLink != null) {
                tvCopyLink.setVisibility(View.GONE);
            }
            bodyContentLL.setVisibility(View.VISIBLE);
        } else {
            bodyContentLL.setVisibility(View.GONE);
        }
        boolean isBridge = CommonApp.INSTANCE.isBridge();
        // bridge mode relabels the first copy button and shows meeting_share_copy_2, which copies
        // shareExternal through getCopyTextString(true).
        if (isBridge) {
            if (tvCopyLink != null) {
                tvCopyLink.setVisibility(View.GONE);
            }
            TextView tvCompany = view.findViewById(R.id.tv_meeting_share_copy);
            if (tvCompany != null) {
                tvCompany.setText(getString(R.string.meetingsdk_invite_company_members));
            }
            LinearLayout llCompany = view.findViewById(R.id.meeting_share_copy_2);
            if (llCompany != null) {
                llCompany.setVisibility(View.VISIBLE);
                llCompany.setOnClickListener(this);
            }
        }
        initShareBtView(view);
    }


    // init分享按钮
    private void initShareBtView(View view) {
        // The copy button is always clickable; the other two get a listener only when they are
        // shown.
        tvShareWechat = view.findViewById(R.id.meeting_share_wechat);
        tvShareQQ = view.findViewById(R.id.meeting_share_qq);
        tvShareCopy = view.findViewById(R.id.meeting_share_copy);
        tvShareCopy.setOnClickListener(this);
        // A share button shows only when its function-config flag is on, the app is not in bridge
        // mode and the matching app is installed; otherwise it is set to GONE.
        boolean isShareVisible = FunctionConfigManager.getInstance().isFuncAvailable(18);
        if (!isShareVisible || CommonApp.INSTANCE.isBridge()) {
            tvShareWechat.setVisibility(View.GONE);
        } else {
            tvShareWechat.setVisibility(SharedUtils.checkWechatInstalled() ? View.VISIBLE : View.GONE);
            tvShareWechat.setOnClickListener(this);
        }
        if (!FunctionConfigManager.getInstance().isFuncAvailable(19) || CommonApp.INSTANCE.isBridge()) {
            tvShareQQ.setVisibility(View.GONE);
        } else {
            tvShareQQ.setVisibility(SharedUtils.checkQQInstalled() ? View.VISIBLE : View.GONE);
            tvShareQQ.setOnClickListener(this);
        }
    }

    /**
     * Only in third-party mode with an attached activity; otherwise mBrimeZoViewModel stays
     * null. The value already held is applied right away as well as through the observer.
     */
    private void initViewModel() {
        // Outside third-party mode mBrimeZoViewModel is never assigned.
        boolean isThird = CommonApp.INSTANCE.isThird();
        if (!isThird) return;
        Activity oActivity = getActivity();
        if (oActivity == null) return;
        mBrimeZoViewModel = BrimeZoViewModel.Companion.getInstance();
        //第三方数据
        mBrimeZoViewModel.getShareInfoLiveData().observe(getViewLifecycleOwner(), brimeZoShareInfo -> {
            // Runs before the assignment below so mBrimeZoShareInfo already carries the fallback
            // title.
            transBrimeZoData(brimeZoShareInfo);
            mBrimeZoShareInfo = brimeZoShareInfo;
            if (brimeZoShareInfo != null && brimeZoShareInfo.access_code != null) {
                coverData(brimeZoShareInfo);
                renderData(brimeZoShareInfo);
            }
        });
        // Repeats the observer's steps for the current value.
        BrimeZoShareInfo brimeZoShareInfo = mBrimeZoViewModel.getShareInfoLiveData().getValue();
        transBrimeZoData(brimeZoShareInfo);
        mBrimeZoShareInfo = brimeZoShareInfo;
        if (brimeZoShareInfo != null && brimeZoShareInfo.access_code != null) {
            coverData(brimeZoShareInfo);
            renderData(brimeZoShareInfo);
        }
    }

    /**
     * Edits the shared view-model object in place. Once the title is filled, a second call does
     * nothing because the title is no longer empty.
     */
    private void transBrimeZoData(BrimeZoShareInfo brimeZoShareInfo) {
        if (brimeZoShareInfo == null) return;
        //第三方title 字段为空需要展示host_name
        if (TextUtils.isEmpty(brimeZoShareInfo.title) && !TextUtils.isEmpty(brimeZoShareInfo.host_name)) {
            // For example, host_name "H" with an empty title becomes "H" followed by the
            // meetingbase_and_meeting text.
            brimeZoShareInfo.title = brimeZoShareInfo.host_name + getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_and_meeting);
        }
    }

    /**
     * Overwrites the access code and share URL every time, but leaves shareExternal untouched.
     */
    private void coverData(BrimeZoShareInfo brimeZoShareInfo) {
        accessCode = brimeZoShareInfo.access_code;
        // 第三方数据特殊处理
        shareUrl = brimeZoShareInfo.share_url;
        shareUrl = spliceShareUrl(EntryUrlBuilder.buildUrl(shareUrl));
        // Stores the object for setCopyWebLink.
        this.brimeZoShareInfo = brimeZoShareInfo;
        // The invite name still comes from meetingInfoResult, which is null or the bundle value in
        // third-party mode; with null, setInviteName falls back to the current user's name.
        setInviteName(meetingInfoResult);
    }

    /**
     * In third-party mode the view model owns the code and links, so this overload does nothing.
     */
    private void coverData(GetMeetingInfoResult meetingInfo) {
        boolean isThird = CommonApp.INSTANCE.isThird();
        if (isThird) return;
        accessCode = meetingInfo.access_code;
        if (meetingInfo.link != null && !TextUtils.isEmpty(meetingInfo.link.link_id)) {
            String shareLink = MeetingUtil.getShareUrl(meetingInfo.link.link_id);
            // The link built from link_id is used only when the arguments gave no share URL.
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = spliceShareUrl(EntryUrlBuilder.buildUrl(shareLink));
            }
            // The same rule applies to the external link: a value from the arguments is kept.
            if (TextUtils.isEmpty(shareExternal)) {
                shareExternal = spliceShareUrl("https://meeting.example/office/meeting/" + meetingInfo.link.link_id);
            }
        }
        setInviteName(meetingInfo);
    }


    /**
     * Priority: the booking's origin calendar user name, then the creator's name, then the
     * signed-in user's name.
     */
    private void setInviteName(GetMeetingInfoResult meeting) {
        if (meeting != null && meeting.booking != null && !TextUtils.isEmpty(meeting.booking.origin_calendar_wps_user_name)) {
            inviteName = meeting.booking.origin_calendar_wps_user_name;
        }
        // inviteName keeps any earlier value. If a first call set the booking name, a later call
        // without a booking does not replace it with the creator's name.
        if (TextUtils.isEmpty(inviteName) && meeting != null && meeting.creator != null) {
            inviteName = meeting.creator.getName();
        }
        // This also covers a null meeting, where the signed-in user's name is always used.
        if (TextUtils.isEmpty(inviteName)) {
            inviteName = MeetingSDKApp.getInstance().getUserName();
        }
    }


    /**
     * Needs the out-of-meeting views; callers skip it when isInMeeting is true.
     */
    private void renderData(GetMeetingInfoResult meetingInfo) {
        if (meetingInfo == null) {
            return;
        }
        if (meetingInfo.booking != null) {
            tvTheme.setText(getString(R.string.meetingsdk_share_theme, meetingInfo.booking.meeting_theme));
        }
        // The host's name is preferred. If the host or its name is null the speaker's name is
        // used, else an empty string; for example, no host and speaker "S" shows "S".
        String speakerName = meetingInfo.host != null && meetingInfo.host.getName() != null
                ? meetingInfo.host.getName() : null;
        if (speakerName == null) {
            speakerName = meetingInfo.speaker != null && meetingInfo.speaker.getName() != null
                    ? meetingInfo.speaker.getName() : "";
        }
        tvSpeaker.setText(getString(R.string.meetingsdk_share_speaker, speakerName));
        boolean isThird = CommonApp.INSTANCE.isThird();
        // In third-party mode the access code and link rows are filled only by
        // renderData(BrimeZoShareInfo).
        if (isThird) return;
        tvAccessCode.setText(getString(R.string.meetingsdk_time_accesscode, MeetingBusinessUtil.getFormatAccessCode(accessCode)));
        tvCopyLink.setText(getString(R.string.meetingsdk_share_copy_link, shareUrl));
    }

    /**
     * A second overload for view-model data; it covers every out-of-meeting field, including the
     * web-link list.
     */
    private void renderData(BrimeZoShareInfo brimeZoShareInfo) {
        // Returns early in meeting, because the in-meeting layout has none of these rows.
        if (brimeZoShareInfo == null || isInMeeting) {
            return;
        }
        String theme = !TextUtils.isEmpty(brimeZoShareInfo.title) ? brimeZoShareInfo.title : "";
        tvTheme.setText(getString(R.string.meetingsdk_share_theme, theme));
        String speakerName = !TextUtils.isEmpty(brimeZoShareInfo.host_name) ? brimeZoShareInfo.host_name : "";
        tvSpeaker.setText(getString(R.string.meetingsdk_share_speaker, speakerName));
        String code = !TextUtils.isEmpty(brimeZoShareInfo.access_code) ? brimeZoShareInfo.access_code : "";
        tvAccessCode.setText(getString(R.string.meetingsdk_time_accesscode, MeetingBusinessUtil.getFormatAccessCode(code)));
        // The displayed link only goes through EntryUrlBuilder, without spliceShareUrl, so it can
        // differ from the shareUrl field used for copying.
        String shareUrl = !TextUtils.isEmpty(brimeZoShareInfo.share_url) ? brimeZoShareInfo.share_url : "";
        tvCopyLink.setText(getString(R.string.meetingsdk_share_copy_link, EntryUrlBuilder.buildUrl(shareUrl)));
        // initWebUrl
        List<BrimeZoShareInfo.ThirdShareBean> webLinks = brimeZoShareInfo.share_data;//可能为空
        // An empty or null share_data leaves the container's earlier rows in place.
        if (webLinks != null && webLinks.size() > 0 && bodyContentLL != null) {
            // Clears old rows first, because the observer can call this repeatedly and would
            // otherwise duplicate the rows.
            bodyContentLL.removeAllViews();
            for (BrimeZoShareInfo.ThirdShareBean shareBean : brimeZoShareInfo.share_data) {
                TextView tvWebUrl = getWebLinkTv(shareBean.title + ":" + EntryUrlBuilder.buildUrl(shareBean.link));
                bodyContentLL.addView(tvWebUrl);
            }
        }
    }


    //第三方获取网页链接 列表
    private TextView getWebLinkTv(String text) {
        // Each row is one line with its end ellipsized, so a long URL cannot widen the list.
        TextView resultTv = new TextView(getContext());
        resultTv.setTextColor(getResources().getColor(R.color.meetingbase_text_gray));
        // The size is converted to pixels and passed with COMPLEX_UNIT_PX so it is not scaled a
        // second time.
        resultTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensUtil.dp2px(getActivity(), 14f));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DimensUtil.dp2px(getActivity(), 12f);
        resultTv.setLayoutParams(params);
        resultTv.setSingleLine(true);
        resultTv.setEllipsize(TextUtils.TruncateAt.END);
        resultTv.setText(text);
        return resultTv;
    }

    /**
     * Runs after initViewModel, which the third-party path needs for mBrimeZoViewModel.
     */
    public void initData() {
        requestMeetingInfo();
    }

    /**
     * Picks one data source: the view model in third-party mode, the bundled info if present, and
     * a network request otherwise.
     */
    private void requestMeetingInfo() {
        LogUtil.d(TAG, "requestMeetingInfo | accessCode = " + accessCode);
        boolean isThird = CommonApp.INSTANCE.isThird();
        if (isThird) {
            // A missing info object or a whichDayTime of 0 or less is sent as null; for example,
            // -1 gives null and 1000 gives 1000.
            long whichDayTime = meetingInfoResult != null ? meetingInfoResult.whichDayTime : -1L;
            mBrimeZoViewModel.requestShareInfo(scheduleId, accessCode, whichDayTime > 0 ? whichDayTime : null);
        } else if (meetingInfoResult != null) { // 若传入已获取的meetingInfo，则不在请求
            LogUtil.d(TAG, "requestMeetingInfo meetingInfoResult != null");
            coverData(meetingInfoResult);
            if (!isInMeeting)
                renderData(meetingInfoResult);
        } else {
            // The result arrives in httpCallback, which runs coverData and then renderData.
            ApiServer.getInstance().getMeetingInfo(accessCode, httpCallback, this);
        }
    }

    /**
     * All buttons share one click handler, and every branch except an unknown id dismisses the
     * sheet.
     */
    @Override
    public void onClick(View v) {
        // One 300 ms throttle covers every button, so a quick second tap on any button is ignored.
        if (isFastClick()) return;
        if (v.getId() == R.id.meeting_share_wechat) {
            // A listener handles the action itself; the sheet only reports the ClickType and
            // closes.
            if (mListener != null) {
                mListener.onClick(CLICK_TYPE_SHARE_WECHAT);
            } else {
                onClickShare("wechat");
            }
            // Allowing state loss lets the dismiss go through even after the host has saved its
            // state.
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
            // 关闭 ShareBottomSheet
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
            // Copying the access code does not consult mListener and copies the raw code without
            // formatting.
            CopyLinkTextHelper.getInstance(getActivity()).CopyText(accessCode);
            ToastUtil.showCenterToast(R.string.meetingsdk_meeting_copy_success);
            dismissAllowingStateLoss();
        }
    }

    /**
     * 当 isInMeeting 时copyString会有所不同
     */
    private String getCopyTextString(boolean isExternalLink) {
        // The host line is built but not appended.
        String theme = getCopyTextTitle();
        String timeRange = getCopyTextTimeRange();
        String themeStr = getCopyTextTheme();
        String hostStr = getCopyHost();
        String codeStr = getCopyAccessCode();
        String link = getMeetingLink(isExternalLink);
        // Order: the title if non-empty, the theme, the time range if non-empty, the access code
        // and the link, each joined by CRLF, then any third-party web links and the camera tip.
        StringBuilder copyText = new StringBuilder();
        if (!TextUtils.isEmpty(theme)) {
            copyText.append(theme).append("\r\n");
        }
        copyText.append(themeStr).append("\r\n");
        if (!TextUtils.isEmpty(timeRange)) {
            copyText.append(timeRange).append("\r\n");
        }
        copyText.append(codeStr).append("\r\n");
        copyText.append(link);
        // Adds third-party web links only; outside third-party mode it returns without changes.
        setCopyWebLink(copyText);
        // Adds the camera requirement when the arguments set EXTRA_OPEN_CAMERA.
        if (needOpenCamera) {
            copyText.append("\r\n").append("*" + getString(R.string.meetingsdk_must_turn_on_camera_tip));
        }
        return copyText.toString();
    }

    /**
     * 复制邀请标题
     */
    private String getCopyTextTitle() {
        // The app name goes in full-width brackets and inviteName in curly quotes, followed by the
        // invite text.
        String invite_desc = getString(R.string.meetingsdk_share_invite_join_meeting);
        // For example, app name "A" and inviteName "X" give "【 A】“X”" followed by the invite
        // description.
        String title = "\u3010 " + KMeeting.getInstance().getAppName() + "\u3011\u201c" + inviteName + "\u201d" + invite_desc;
        return title;
    }

    /**
     * 复制时间段
     */
    private String getCopyTextTimeRange() {
        // Without booking data the time line is empty and getCopyTextString leaves it out.
        if (meetingInfoResult == null || meetingInfoResult.booking == null) return "";
        try {
            // Booking times are in seconds and are multiplied by 1000 for milliseconds; for
            // example, 1000 becomes 1000000.
            long startTimeMillSecond = meetingInfoResult.booking.meeting_start_at * 1000L;
            long endTimeMillSecond = meetingInfoResult.booking.meeting_end_at * 1000L;
            Log.d(TAG, "startTime : " + startTimeMillSecond + " , endTime : " + endTimeMillSecond);
            // Times are formatted in the time zone reported by TimeZoneChangeReceiver, not
            // necessarily the device default.
            String timeZone = TimeZoneChangeReceiver.getTimeZone();
            String timeRange = MeetingCldrDateTimeUtil.formatMeetingRange(startTimeMillSecond, endTimeMillSecond, meetingInfoResult.booking.isWholeDay, timeZone);
            return getString(R.string.meetingsdk_meeting_time) + timeRange;
        } catch (Exception e) {
            // Any formatting error is logged and gives an empty string, so the copy skips the time
            // line instead of failing.
            LogUtil.e(TAG, "getCopyTextString error : " + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 复制会议主题
     */
    private String getCopyTextTheme() {
        // The label always ends with a full-width colon; with no data the line is just the label.
        String themeStr = getString(R.string.meetingsdk_detail_main_content_title) + "\uff1a";
        boolean isThird = CommonApp.INSTANCE.isThird();
        if (isThird) {
            // In third-party mode the title may already hold the host-name fallback from
            // transBrimeZoData.
            if (mBrimeZoShareInfo != null) {
                themeStr = themeStr + mBrimeZoShareInfo.title;
            }
        } else {
            if (meetingInfoResult != null && meetingInfoResult.booking != null) {
                themeStr = themeStr + meetingInfoResult.booking.meeting_theme;
            }
        }
        return themeStr;
    }

    /**
     * 复制主持人
     */
    private String getCopyHost() {
        // Built the same way as the theme line; getShareLinkBean builds its own copy of this host
        // text.
        String hostStr = getString(R.string.meetingsdk_user_role_host) + "\uff1a";
        boolean isThird = CommonApp.INSTANCE.isThird();
        if (isThird) {
            if (mBrimeZoShareInfo != null) {
                hostStr = hostStr + mBrimeZoShareInfo.host_name;
            }
        } else {
            // An empty or null host name leaves just the label.
            String hostName = meetingInfoResult != null && meetingInfoResult.host != null ? meetingInfoResult.host.getName() : "";
            if (!TextUtils.isEmpty(hostName)) {
                hostStr = hostStr + meetingInfoResult.host.getName();
            }
        }
        return hostStr;
    }

    /**
     * 获取复制会议访问码
     */
    private String getCopyAccessCode() {
        // The access code goes through MeetingBusinessUtil.getFormatAccessCode; getCopyAccessCode
        // and both renderData overloads format it the same way.
        return getString(R.string.meetingsdk_access_code) + "\uff1a" + MeetingBusinessUtil.getFormatAccessCode(accessCode);
    }

    /**
     * 复制-会议链接
     */
    private String getMeetingLink(boolean isExternalLink) {
        // Only the label depends on isInMeeting: a meeting-URL label in meeting, otherwise the
        // accept-invitation label.
        String linkTip = isInMeeting ? (getString(R.string.meetingsdk_meeting_url) + "\uff1a")
                : (getString(R.string.meetingsdk_accept_invitation_tip) + "\uff1a");
        // The link goes on its own line under the label; if it is empty, only the label is
        // returned.
        if (isExternalLink) {
            if (!TextUtils.isEmpty(shareExternal)) {
                linkTip = linkTip + "\r\n" + shareExternal;
            }
        } else {
            if (!TextUtils.isEmpty(shareUrl)) {
                // Only the internal link is trimmed before it is appended.
                linkTip = linkTip + "\r\n" + shareUrl.trim();
            }
        }
        return linkTip;
    }

    /**
     * 分享的文本详情
     */
    private String getShareDataStr(String type) {
        // Returns an empty string without booking data.
        String dataStr = "";
        // The content is the formatted start time with the start word, then the duration line.
        if (meetingInfoResult != null && meetingInfoResult.booking != null) {
            String title = getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_meeting) + "\uff1a" + meetingInfoResult.booking.meeting_theme;
            // Duration is passed as stored, while start time is converted from seconds to
            // milliseconds.
            String content = TimeUtils.getMeetingStartTimeFormat(meetingInfoResult.booking.meeting_start_at * 1000L)
                    + " " + getString(R.string.meetingsdk_start) + " \r\n"
                    + getString(R.string.meetingsdk_detail_main_content_duration) + "\uff1a" + TimeUtils.getMeetingDurationFormat(meetingInfoResult.booking.duration);
            dataStr = SharedUtils.getShareDataStr(type, title, shareUrl, content);
        }
        return dataStr;
    }

    /**
     * 分享的url url+文本详情
     */
    private ShareLinkBean getShareLinkBean(String type) {
        // The URL is always the internal shareUrl, never shareExternal.
        ShareLinkBean shareLinkBean = new ShareLinkBean();
        shareLinkBean.url = shareUrl;
        // Defaults to the copy theme line, which the booking-based title replaces when a booking
        // exists.
        shareLinkBean.title = getCopyTextTheme();
        if (meetingInfoResult != null && meetingInfoResult.booking != null) {
            // Without booking data the summary stays null until the wechat branch.
            shareLinkBean.title = getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_meeting) + "\uff1a" + meetingInfoResult.booking.meeting_theme;
            shareLinkBean.summary = TimeUtils.getMeetingStartTimeFormat(meetingInfoResult.booking.meeting_start_at * 1000L)
                    + " " + getString(R.string.meetingsdk_start) + " \r\n"
                    + getString(R.string.meetingsdk_detail_main_content_duration) + "\uff1a" + TimeUtils.getMeetingDurationFormat(meetingInfoResult.booking.duration);
        }
        // Only the wechat payload gets the host line in its summary.
        if ("wechat".equals(type)) {
            String hostStr = getString(R.string.meetingsdk_user_role_host) + "\uff1a";
            String hostName = meetingInfoResult != null && meetingInfoResult.host != null ? meetingInfoResult.host.getName() : "";
            if (!TextUtils.isEmpty(hostName)) {
                hostStr = hostStr + meetingInfoResult.host.getName();
            }
            // A null summary becomes just the host text; otherwise the host text follows a CRLF
            // and a space.
            shareLinkBean.summary = (shareLinkBean.summary == null ? "" : shareLinkBean.summary + "\r\n ") + hostStr;
        }
        // The full internal-link copy text goes along as the link text.
        shareLinkBean.urlText = getCopyTextString(false);
        return SharedUtils.getShareLinkBean(type, shareLinkBean.title, shareLinkBean.url, shareLinkBean.urlText, shareLinkBean.summary);
    }

    /**
     * Passes both the link bean and the plain-text content, and SharedUtils.onShare receives both
     * along with the type.
     */
    private void onClickShare(String type) {
        ShareLinkBean shareLinkBean = getShareLinkBean(type);
        String content = getShareDataStr(type);
        SharedUtils.onShare(type, shareLinkBean, content);
    }

    /**
     * Synchronized so two threads calling it cannot both pass the check and both record a click.
     */
    public synchronized boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        // For example, with taps at 0, 200 and 350 ms after the last accepted click, 200 is
        // rejected and 350 is accepted.
        if (nowTime - lastClickTime < 300) { // 快速点击设置300ms过滤
            return true;
        }
        // Only accepted clicks reset the window, so a steady stream of taps still gets through
        // every 300 ms.
        lastClickTime = nowTime;
        return false;
    }

    /**
     * Appends this build's channel as an xz_channel query parameter, then passes the result
     * through UrlUtil.filter3rd on every path.
     */
    private String spliceShareUrl(String url) {
        String xzChannel = CommonApp.INSTANCE.getChannel();
        LogUtil.d(TAG, "spliceShareUrl | url = " + url + "     xzChannel = " + xzChannel);
        // Appending is skipped for an empty URL or channel, a URL that already contains
        // "xz_channel" anywhere, or the "stable" channel.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(xzChannel) || url.contains("xz_channel") || xzChannel.equals("stable")) {
            return UrlUtil.filter3rd(url);
        }
        if (url.contains("?")) {
            url += "&xz_channel=" + xzChannel;
            return UrlUtil.filter3rd(url);
        } else {
            url += "?xz_channel=" + xzChannel;
            return UrlUtil.filter3rd(url);
        }

    }

    //分享外网链接
    private void setCopyWebLink(StringBuilder outLink) {
        // Writes into the caller's builder instead of returning text.
        if (outLink == null) return;
        boolean isBrimeZo = CommonApp.INSTANCE.isThird();
        // Only third-party mode has web links.
        if (!isBrimeZo) return;

        // Reads brimeZoShareInfo, so links appear only after an update whose access code was
        // non-null.
        if (brimeZoShareInfo != null) {
            List<BrimeZoShareInfo.ThirdShareBean> dataBeans = brimeZoShareInfo.share_data;
            if (dataBeans == null || dataBeans.size() == 0) return;

            for (BrimeZoShareInfo.ThirdShareBean shareBean : brimeZoShareInfo.share_data) {
                // Each entry adds two lines, "title:" and then the built link, both after CRLF.
                outLink.append("\r\n").append(shareBean.title + ":");
                outLink.append("\r\n").append(EntryUrlBuilder.buildUrl(shareBean.link));
            }
        }
    }

    /**
     * 分享相关接口定义
     */
    public interface ShareMeetingListener {
        /**
         * Receives one of the ClickType constants; the sheet closes after the call.
         */
        void onClick(@ClickType int type);
    }
}
