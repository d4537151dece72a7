/*
 * Shows the meeting details tab (theme, access code, elapsed time, meeting and external links,
 * dial-in numbers, host, recording badge, member counts and summary switch), either as a full page
 * or as a bottom panel. initView binds views and applies panel styling, and setListener routes
 * taps to onClick. setViewFirst fills everything once from DataEngine's cached state and starts a
 * one-second timer. initData then subscribes to DataEngine observers, so later changes re-run the
 * same refresh methods. Copy, share, scan, settings and summary actions are delegated to the
 * meeting engine or the SDK's fragment callback. The timer thread hands formatted text to a
 * main-looper Handler, and onDestroy stops both.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordInfoBus;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.util.CopyLinkTextHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.RationLinearLayout;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MenuActionHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyViewCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.MeetingViewPageChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.anima.AnimationTool;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 会议信息面板
 *
 */
public class VPMeetingInfoPanelFragment extends MeetingViewPageChildView<IMeetingBodyViewCallBack> implements BaseActivityWithFragments.BackPressListener, View.OnClickListener {

    private static final String TAG = "VPMeetingInfoPanelFragment";

    private RelativeLayout infoRL;
    private RelativeLayout externalLinkRL;
    private TextView themeTv;
    private TextView shareTv;
    private TextView hostTv;
    private TextView codeTv;
    private ImageView codeCopyIv;
    private TextView timeTv;
    private TextView linkTv;
    private ImageView linkCopyIv;
    private TextView recordTv;
    private TextView externalLinkTv;
    private ImageView externalLinkCopyIv;
    private LinearLayout LLCallList;
    private LinearLayout llSummary;
    private TextView tvSummary;
    private TextView btnSummary;

    private TextView maxMemberNumTv;
    private TextView tvMemberNum;
    private LinearLayout scanTvLL;
    private LinearLayout settingLL;
    private LinearLayout reportLL;
    private LinearLayout helpLL;

    private LinearLayout LLCall;
    private FrameLayout flRootView;
    private RationLinearLayout llRootView;
    private LinearLayout llBottomMenuContainer;
    private TextView tvInviteView;
    private ImageView ivTitleLine;

    //面板样式():true，页面样式(全屏样式)：false
    private boolean isPanelStyle = false;

    private String meetingTime; //会议时长
    /**
     * Created lazily by startChronometer and set to null by stopChronometer; the running task
     * reads this field to decide whether to cancel itself.
     */
    private Timer meetingTimer;
    /**
     * Replaced on each startChronometer and cleared in onDestroy; the timer task reads it into a
     * local before posting the formatted elapsed time.
     */
    private Handler startTimeHandler;// 会议用时Handler

    /**
     * Only created in panel style and stays null in page style, so every use is null-checked.
     */
    private AnimationTool animationTool;

    /**
     * 含录制标题最大宽度
     */
    private int themeMaxWidthWithRecording = -1;
    /**
     * 不含录制标题最大宽度
     */
    private int themeMaxWidth = -1;

    private MenuActionHelper menuActionHelper;

    /**
     * Holds the last meeting link written into linkTv by refreshBaseUI; copyLink copies this value
     * rather than reading the view.
     */
    private String mMeetingUrl = "";
    /**
     * Read from the simplified meeting info in refreshBaseUI; it keeps its previous value when
     * that info has no link object.
     */
    private String mExternalUrl = "";

    public VPMeetingInfoPanelFragment() {
    }

    /**
     * Passes the engine to setMeetingEngine; the show, copy and scan actions below null-check
     * mEngine and do nothing without one.
     */
    public VPMeetingInfoPanelFragment(IMeetingEngine meetingEngine) {
        setMeetingEngine(meetingEngine);
    }

    /**
     * Call before initView: setTheme reads the flag only there, so a later change affects back
     * handling and findMarginView but not the panel layout.
     */
    public void setPanelStyle(boolean panelStyle) {
        isPanelStyle = panelStyle;
    }

    @Override
    public void initView(View rootView) {
        if (rootView == null) {
            return;
        }
        infoRL = rootView.findViewById(MeetingSdkResources.id.rl_info);
        themeTv = rootView.findViewById(MeetingSdkResources.id.tv_theme);
        shareTv = rootView.findViewById(MeetingSdkResources.id.tv_share);
        hostTv = rootView.findViewById(MeetingSdkResources.id.tv_host);
        codeTv = rootView.findViewById(MeetingSdkResources.id.tv_accesscode);
        codeCopyIv = rootView.findViewById(MeetingSdkResources.id.iv_copy_accesscode);
        timeTv = rootView.findViewById(MeetingSdkResources.id.tv_time);
        linkTv = rootView.findViewById(MeetingSdkResources.id.tv_link);
        linkCopyIv = rootView.findViewById(MeetingSdkResources.id.iv_copy_link);
        recordTv = rootView.findViewById(MeetingSdkResources.id.tv_record);
        externalLinkTv = rootView.findViewById(MeetingSdkResources.id.tv_external_link);
        externalLinkCopyIv = rootView.findViewById(MeetingSdkResources.id.iv_copy_external_link);
        externalLinkRL = rootView.findViewById(MeetingSdkResources.id.rl_copy_external_url);
        maxMemberNumTv = rootView.findViewById(MeetingSdkResources.id.tv_max_num_title);

        scanTvLL = rootView.findViewById(MeetingSdkResources.id.ll_scan_tv);
        settingLL = rootView.findViewById(MeetingSdkResources.id.ll_setting);
        reportLL = rootView.findViewById(MeetingSdkResources.id.ll_report);
        helpLL = rootView.findViewById(MeetingSdkResources.id.ll_help);

        // Optional rows are shown only when FunctionConfigManager reports the numbered function
        // available; the report row is also hidden when CommonApp reports overseas.
        if (FunctionConfigManager.getInstance().isFuncAvailable(25)) {
            scanTvLL.setVisibility(View.VISIBLE);
        } else {
            scanTvLL.setVisibility(View.GONE);
        }

        if (FunctionConfigManager.getInstance().isFuncAvailable(33) &&
                !CommonApp.INSTANCE.isOverseas()) {
            reportLL.setVisibility(View.VISIBLE);
        } else {
            reportLL.setVisibility(View.GONE);
        }

        if (FunctionConfigManager.getInstance().isFuncAvailable(23)) {
            helpLL.setVisibility(View.VISIBLE);
        } else {
            helpLL.setVisibility(View.GONE);
        }

        flRootView = rootView.findViewById(MeetingSdkResources.id.fl_container);
        llRootView = rootView.findViewById(MeetingSdkResources.id.ll_root_view);
        llBottomMenuContainer = rootView.findViewById(MeetingSdkResources.id.ll_bottom_menu_container);
        tvInviteView = rootView.findViewById(MeetingSdkResources.id.invite_text_view);
        tvMemberNum = rootView.findViewById(MeetingSdkResources.id.tv_member_num_title);
        ivTitleLine = rootView.findViewById(MeetingSdkResources.id.iv_title_line);

        // setTheme runs after the panel-related views above are bound, and it only touches those
        // views.
        setTheme();

        LLCall = rootView.findViewById(MeetingSdkResources.id.ll_call);
        LLCallList = rootView.findViewById(MeetingSdkResources.id.ll_call_list);
        llSummary = rootView.findViewById(MeetingSdkResources.id.ll_summary);
        tvSummary = rootView.findViewById(MeetingSdkResources.id.tv_summary_label);
        btnSummary = rootView.findViewById(MeetingSdkResources.id.tv_summary_action);

        // Initial summary state; initData refreshes it again from DataEngine and subscribes to
        // later changes.
        refreshSummaryUI(getMeetingData().isOpenSummary());
    }

    @Override
    public int getLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_tab_meeting_info;
    }

    @Override
    public void setViewFirst() {
        // Posted to infoRL, so the title width budget is measured after layout.
        refreshThemeMaxWidthWrap();

        // Each refresh accepts null: refreshBaseUI and refreshHostUI return early, and
        // refreshRecordingUIWrap ignores a null bus.
        refreshBaseUI(DataEngine.INSTANCE.getDataHelper().getMeetingInfo() != null ?
                DataEngine.INSTANCE.getDataHelper().getMeetingInfo().getData() : null);

        // Start time is multiplied by 1000 to match the millisecond clock the timer subtracts it
        // from; without meeting info the count starts from now, so the first tick shows 00:00.
        startChronometer(DataEngine.INSTANCE.getDataHelper().getMeetingInfo() != null
                && DataEngine.INSTANCE.getDataHelper().getMeetingInfo().getData() != null ?
                DataEngine.INSTANCE.getDataHelper().getMeetingInfo().getData().getStartTime() * 1000L : System.currentTimeMillis());

        refreshRecordingUIWrap(DataEngine.INSTANCE.getDataHelper().getYunRecordInfoBus());

        refreshHostUI(DataEngine.INSTANCE.getDataHelper().getHost() != null ?
                DataEngine.INSTANCE.getDataHelper().getHost() : null);

        refreshMemberNum();
    }

    /**
     * Single dispatcher for the views registered in setListener and, in panel style, flRootView;
     * the invite text and the share button both open the share panel, and the text or its icon
     * copies the code or link.
     */
    @Override
    public void onClick(View view) {
        LogUtil.d(TAG, "onClick");

        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == MeetingSdkResources.id.ll_scan_tv) {
            LogUtil.d(TAG, "onClick showTVScanFragment");
            showTVScanFragment();
        } else if (id == MeetingSdkResources.id.tv_accesscode || id == MeetingSdkResources.id.iv_copy_accesscode) {
            LogUtil.d(TAG, "onClick copyMeetingCode");
            copyMeetingCode();
        } else if (id == MeetingSdkResources.id.ll_setting) {
            LogUtil.d(TAG, "onClick showSettingFragment");
            showSettingFragment();
        } else if (id == MeetingSdkResources.id.ll_report) {
            LogUtil.d(TAG, "onClick showReportFragment");
            showReportFragment();
        } else if (id == MeetingSdkResources.id.ll_help) {
            LogUtil.d(TAG, "onClick showHelpFragment");
            showHelpFragment();
        } else if (id == MeetingSdkResources.id.tv_share) {
            LogUtil.d(TAG, "onClick showSharePanel");
            showSharePanel();
        } else if (id == MeetingSdkResources.id.tv_link || id == MeetingSdkResources.id.iv_copy_link) {
            LogUtil.d(TAG, "onClick link");
            copyLink();
        } else if (id == MeetingSdkResources.id.iv_copy_external_link) {
            LogUtil.d(TAG, "onClick external link");
            copyExternalLink();
        } else if (id == MeetingSdkResources.id.invite_text_view) {
            LogUtil.d(TAG, "onClick invite");
            showSharePanel();
        } else if (id == MeetingSdkResources.id.fl_container) {
            LogUtil.d(TAG, "onClick hide");
            if (animationTool != null) {
                animationTool.hide();
            }
        }
    }

    /**
     * Relies on initView having found these views; phone rows get their own listeners in
     * refreshBaseUI and the summary button in refreshSummaryUI.
     */
    @Override
    public void setListener() {
        shareTv.setOnClickListener(this);
        codeTv.setOnClickListener(this);
        codeCopyIv.setOnClickListener(this);
        linkCopyIv.setOnClickListener(this);
        linkTv.setOnClickListener(this);
        externalLinkCopyIv.setOnClickListener(this);
        scanTvLL.setOnClickListener(this);
        settingLL.setOnClickListener(this);
        reportLL.setOnClickListener(this);
        helpLL.setOnClickListener(this);
        tvInviteView.setOnClickListener(this);
    }

    /**
     * Observers are bound to owner, so they stop with its lifecycle; each reuses a refresh method
     * that setViewFirst also calls.
     */
    @Override
    public void initData(@NonNull LifecycleOwner owner) {
        DataEngine engine = DataEngine.INSTANCE;
        //会议信息
        engine.getDataHelper().observeMeetingInfo(owner, (meetingInfoBus) -> {
            refreshBaseUI(meetingInfoBus != null ? meetingInfoBus.getData() : null);
        });

        //主持人
        engine.getDataHelper().observeHost(owner, (hostBus) -> {
            refreshHostUI(hostBus);
        });

        //录制
        engine.getDataHelper().observeYunRecordInfo(owner, (yunRecordInfoBus) -> {
            refreshRecordingUIWrap(yunRecordInfoBus);
        });

        engine.getDataHelper().observeUserUpdate(owner, (userUpdateBus) -> {
            // Only users of type 0 affect the member number, and only their add.user and
            // delete.user events trigger a recount; other updates are ignored.
            if (userUpdateBus == null || userUpdateBus.getData() == null || userUpdateBus.getData().getUserType() != 0) {
                return;
            }
            String event = userUpdateBus.getEvent();
            if (TextUtils.equals(event, "add.user") || TextUtils.equals(event, "delete.user")) {
                refreshMemberNum();
            }
        });

        // Any change to the combined user list recounts, since refreshMemberNum reads
        // getCombineUserNums.
        engine.getDataHelper().observeCombUserList(owner, (combUserListChange) -> {
            refreshMemberNum();
        });

        // A null summary value is skipped rather than treated as closed.
        engine.getDataHelper().observeMeetingSummary(owner, open -> {
            if (open != null) {
                refreshSummaryUI(open);
            }
        });
        refreshSummaryUI(engine.getDataHelper().isOpenSummary());

        // menuActionHelper is created only when both an engine and meeting data exist.
        if (mEngine != null && getMeetingData() != null) {
            menuActionHelper = new MenuActionHelper(getActivity(), mEngine);
        }
    }

    /**
     * Consumes back only in panel style, animating the panel away; the dismiss listener set in
     * setTheme then closes the fragment. In page style it returns false so back passes through.
     */
    @Override
    public boolean onFragmentBackPressed() {
        if (animationTool != null && isPanelStyle) {
            animationTool.hide();
            return true;
        }
        return false;
    }

    /**
     * 显示分享面板
     */
    public void showSharePanel() {
        // Delegates to the main view's invite/share handler and does nothing without an engine or
        // main view.
        if (mEngine != null && mEngine.getMainView() != null) {
            mEngine.getMainView().onClickInviteShare();
        }
    }

    public void copyMeetingCode() {
        if (mEngine != null) {
            mEngine.onClickCopyAccessCode();
        }
    }

    /**
     * 页面样式->面板样式的动画特效
     */
    private void setTheme() {
        // The animation tool wraps the panel (llRootView) inside its container (flRootView); its
        // dismiss callback closes this fragment by class name, which is how back and outside taps
        // end the panel.
        if (isPanelStyle && getContext() != null) {
            animationTool = new AnimationTool(llRootView, flRootView, getContext());
            animationTool.initGestureDetector();
            animationTool.setDismissListener((v) -> {
                LogUtil.d(TAG, "onClick closeSelf");
                closeSelf(VPMeetingInfoPanelFragment.class.getName());
            });
        }

        // The restyling below runs only in panel style with the root view present and the fragment
        // attached, since getResources needs an attached fragment.
        if (!isPanelStyle || llRootView == null || !isAdded()) {
            return;
        }

        if (llRootView != null) {
            flRootView.setOnClickListener(this);
            if (llBottomMenuContainer != null) {
                llBottomMenuContainer.setVisibility(View.GONE);
            }
            if (tvInviteView != null) {
                tvInviteView.setVisibility(View.VISIBLE);
            }
            if (shareTv != null) {
                shareTv.setVisibility(View.GONE);
            }
            if (hostTv != null) {
                hostTv.setVisibility(View.GONE);
            }
            if (ivTitleLine != null) {
                ivTitleLine.setVisibility(View.VISIBLE);
            }

            // White background, rounded corners, wrap-content height and bottom gravity turn the
            // full-height page into a panel anchored to the bottom of flRootView; the cast expects
            // llRootView's parent to be a FrameLayout.
            llRootView.setBackgroundColor(getResources().getColor(MeetingSdkResources.color.meetingsdk_white));
            llRootView.setRectRadius(Dp2Px.convert(getContext(), 8f));

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llRootView.getLayoutParams();
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            llRootView.setLayoutParams(params);
        }
    }

    /**
     * 拼接分享URL，区分渠道
     */
    private String spliceShareUrl(String url) {
        // Adds the app channel as an xz_channel query parameter to a share URL.
        String xzChannel = CommonApp.INSTANCE.getChannel();
        LogUtil.d(TAG, "spliceShareUrl | url = " + url + "     xzChannel = " + xzChannel);
        // The URL is returned unchanged when it or the channel is empty, when the parameter is
        // already present (so repeated calls don't add it twice), or when the channel is stable.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(xzChannel) || url.contains("xz_channel") || xzChannel.equals("stable")) {
            return url;
        }

        // With channel c: a/b becomes a/b?xz_channel=c, and a/b?k=v becomes a/b?k=v&xz_channel=c.
        if (url.contains("?")) {
            url = url + "&xz_channel=" + xzChannel;
        } else {
            url = url + "?xz_channel=" + xzChannel;
        }
        return url;
    }

    /**
     * Fills theme, code, links, member limit and dial-in list from one MeetingInfo; it runs from
     * setViewFirst and on every meeting info update, so the phone rows are rebuilt each time.
     */
    private void refreshBaseUI(MeetingInfoBus.MeetingInfo data) {
        LogUtil.d(TAG, "refreshBaseUI() called with: data = [" + data + "]");
        if (data == null) {
            return;
        }

        if (themeTv != null) {
            LogUtil.d(TAG, "refreshBaseUI meeting theme is " + data.getMeetingTheme());
            themeTv.setText(data.getMeetingTheme());
        }

        if (codeTv != null) {
            codeTv.setText(getString(MeetingSdkResources.string.meetingsdk_time_accesscode,
                    MeetingBusinessUtil.getFormatAccessCode(data.getAccessCode())));
        }

        if (linkTv != null) {
            // Prefers the link from MeetingUtil; only when that is empty is a share URL built from
            // the link ID (empty string when there is no link) and tagged with the channel.
            String linkUrlReplace = MeetingUtil.getLinkUrlByMeetingInfo();
            LogUtil.d(TAG, "refreshBaseUI linkUrlReplace " + linkUrlReplace);
            //取不到要分享的url时用linkID获取
            if (TextUtils.isEmpty(linkUrlReplace)) {
                linkUrlReplace = spliceShareUrl(MeetingUtil.getShareUrl(data.getLink() != null ? data.getLink().linkID : ""));
            }
            mMeetingUrl = linkUrlReplace;
            linkTv.setText(getString(MeetingSdkResources.string.meetingsdk_meeting_url) + "：" + linkUrlReplace);
        }

        // The external link is read from getMeetingData's simplified info rather than from data,
        // and its row is shown only when the stored URL is non-empty.
        MeetingGetInfoResponse.MeetingLink meetingLink = getMeetingData().getMeetingInfoSimp().getLink();
        if (meetingLink != null) {
            mExternalUrl = meetingLink.getExternal_link_url();
        }
        LogUtil.d(TAG, "refreshBaseUI mExternalUrl " + mExternalUrl);
        if (!TextUtils.isEmpty(mExternalUrl)) {
            externalLinkRL.setVisibility(View.VISIBLE);
            externalLinkTv.setText(getString(MeetingSdkResources.string.meetingsdk_external_url_) + " " + mExternalUrl);
        } else {
            externalLinkRL.setVisibility(View.GONE);
        }

        if (maxMemberNumTv != null) {
            int userCount = data.getMaxUserCountLimit();
            String membersExceed = getString(MeetingSdkResources.string.meetingsdk_max_member_num_format, userCount);
            maxMemberNumTv.setText(membersExceed);
        }

        // A null or empty telephone list hides the dial-in section; otherwise old rows are removed
        // before one row per number is added.
        List<MeetingGetInfoResponse.Telephones> telephones = data.getTelephones();
        if (telephones == null || telephones.isEmpty()) {
            LLCall.setVisibility(View.GONE);
        } else {
            LLCallList.removeAllViews();
            LLCall.setVisibility(View.VISIBLE);
            for (int i = 0; i < telephones.size(); i++) {
                Context context = getContext();
                // If the context is lost mid-loop, rows added so far stay and the remaining
                // numbers are skipped.
                if (context == null) {
                    return;
                }
                float dp = getResources().getDisplayMetrics().density;
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                // Rows after the first get a top gap of 6 dp scaled by display density, e.g. 18 px
                // at density 3.
                if (i != 0) {
                    layoutParams.setMargins(0, (int) (dp * 6), 0, 0);
                }
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(
                        context, MeetingSdkResources.drawable.meetingsdk_share_call), null);
                textView.setCompoundDrawablePadding((int) (6 * dp));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setTextColor(Color.parseColor("#417FF9"));
                // Null phone, code or area become empty strings, so a row reads as underlined
                // phone,code (area); the same phone,code pair is handed to the dialer on tap.
                String telPhone = telephones.get(i).phone_number == null ? "" : telephones.get(i).phone_number;
                String accessCode = data.getAccessCode() == null ? "" : data.getAccessCode();
                String countryName = telephones.get(i).area == null ? "" : telephones.get(i).area;
                String html = "<u>" + telPhone + "," +
                        accessCode + " ("
                        + countryName + ")"
                        + "</u>";

                // The overload of Html.fromHtml that takes a mode flag exists from API 24 (N);
                // older devices use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(html));
                }
                textView.setOnClickListener((v) -> {
                    callPhone(telPhone + "," + accessCode);
                });
                LLCallList.addView(textView);
            }
        }
    }

    /**
     * Prefers the name of the combined user matching the host's getWpsUserId value (0 when the bus
     * has no data); if no such user exists it uses the bus's user name, or an empty name.
     */
    private void refreshHostUI(BaseUserBus baseUserBus) {
        LogUtil.d(TAG, "refreshHostUI() called with: baseUserBus = [" + baseUserBus + "]");
        if (baseUserBus == null) {
            return;
        }

        if (hostTv != null) {
            MeetingUserBase user = DataEngine.INSTANCE.getDataHelper().getCombUserByWpsUserId(baseUserBus.getData() != null ? baseUserBus.getData().getWpsUserId() : 0L);
            if (user != null) {
                hostTv.setText(getString(MeetingSdkResources.string.meetingsdk_share_speaker, user.getRawName()));
            } else {
                hostTv.setText(getString(MeetingSdkResources.string.meetingsdk_share_speaker, baseUserBus.getData() != null ? baseUserBus.getData().getUserName() : ""));
            }
        }
    }

    /**
     * Only start.record and stop.record change the badge; a null bus, a null event or any other
     * event leaves it as it is.
     */
    private void refreshRecordingUIWrap(YunRecordInfoBus bus) {
        if (bus != null && bus.getEvent() != null) {
            String recordState = bus.getEvent();
            if ("start.record".equals(recordState)) {
                refreshRecordingUI(true);
            } else if ("stop.record".equals(recordState)) {
                refreshRecordingUI(false);
            }
        }
    }

    /**
     * 刷新录制标识的显示状态
     */
    private void refreshRecordingUI(boolean isRecording) {
        // Badge visibility decides which width budget the title gets, so the width is re-applied
        // after every toggle.
        if (recordTv != null) {
            recordTv.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        }
        refreshThemeMaxWidthWrap();
    }

    /**
     * Shows the combined user count and does nothing until both the view and meeting data exist.
     */
    private void refreshMemberNum() {
        if (tvMemberNum != null && getMeetingData() != null) {
            int count = getMeetingData().getCombineUserNums();
            String membersExceed = getString(MeetingSdkResources.string.meetingsdk_member_num_format, count);
            tvMemberNum.setText(membersExceed);
        }
    }

    /**
     * Starts a once-per-second timer counting from base (epoch ms). The timer thread formats the
     * elapsed time and posts it to a main-looper handler that writes timeTv. Any previous timer is
     * cancelled first, so a restart does not leave two tasks running.
     */
    private void startChronometer(long base) {
        stopChronometer();

        startTimeHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                meetingTime = (String) msg.obj;

                // The text is always stored in meetingTime but only shown while the fragment is
                // resumed; the next tick catches up after resume.
                if (null != timeTv && isResumed()) {
                    timeTv.setText(getString(MeetingSdkResources.string.meetingsdk_meeting_time) + meetingTime);
                }
            }
        };

        if (null == meetingTimer) {
            meetingTimer = new Timer();
        }

        meetingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Reads the field rather than a captured timer, so once stopChronometer sets it to
                // null the task cancels itself; the current tick still runs to the end.
                if (meetingTimer == null) {
                    this.cancel();
                }

                // Copied to a local so onDestroy setting the field to null cannot break the later
                // check-and-send; queued ticks are removed before each send so the main thread
                // does not fall behind.
                Handler handler = startTimeHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }

                Calendar calendar = Calendar.getInstance();
                // Elapsed 3725 s gives 01:02:05; 125 s gives 00:02:05, and the leading zero hour
                // is then dropped to 02:05. Hours use at least two digits, so 360000 s prints
                // 100:00:00.
                int seconds = (int) ((calendar.getTimeInMillis() - base) / 1000);
                String text = new DecimalFormat("00").format(seconds / 3600) + ":"
                        + new DecimalFormat("00").format(seconds % 3600 / 60) + ":"
                        + new DecimalFormat("00").format(seconds % 60);

                if (text.startsWith("00:")) {
                    text = text.replaceFirst("00:", "");
                }

                if (handler != null) {
                    Message msg = handler.obtainMessage(0, text);
                    handler.sendMessage(msg);
                }
            }
        }, 0, 1000);
    }

    /**
     * Does nothing when no timer is running; setting the field to null also tells a task already
     * in progress to cancel itself.
     */
    private void stopChronometer() {
        if (null != meetingTimer) {
            meetingTimer.cancel();
            meetingTimer = null;
        }
    }

    public void showSettingFragment() {
        if (mEngine == null) {
            return;
        }
        mEngine.showSettingFragment();
    }

    /**
     * Without an engine or meeting data the bundle stays null; otherwise it carries a new Meeting
     * holding only the access code under meeting_info. Nothing happens when the SDK has no
     * fragment callback.
     */
    public void showReportFragment() {
        IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
        if (fragmentCallback != null) {
            Bundle bundle = null;
            if (mEngine != null && mEngine.getMeetingData() != null) {
                if (mEngine.getMeetingData() != null) {
                    bundle = new Bundle();
                    MeetingGetInfoResponse.Meeting meetingInfo = new MeetingGetInfoResponse.Meeting();
                    meetingInfo.accessCode = getMeetingData().accessCode;
                    bundle.putSerializable("meeting_info", meetingInfo);
                }
            }
            fragmentCallback.showFragment(20, "", bundle);
        }
    }

    /**
     * Opens, in a web fragment, the help URL that MeetingSDKApp returns for the
     * MEETING_MORE_FEEDBACK key.
     */
    public void showHelpFragment() {
        IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
        if (fragmentCallback != null) {
            fragmentCallback.showWebFragment(MeetingSDKApp.getInstance().getHelpAndFeedbackUrl("MEETING_MORE_FEEDBACK"),
                    true, "");
        }
    }

    public void showTVScanFragment() {
        LogUtil.d(TAG, "showTVScanFragment() called");
        if (mEngine != null) {
            mEngine.onClickScanTv();
        }
    }

    @Override
    public void handleEvent(String event, Map<String, Object> params) {

    }

    /**
     * Copies whatever refreshBaseUI last stored; before the first refresh that is the initial
     * empty value, and the success toast is still shown.
     */
    private void copyLink() {
        if (mMeetingUrl != null) {
            CopyLinkTextHelper.getInstance(getActivity()).CopyText(
                    mMeetingUrl);
            showToast(MeetingSdkResources.string.meetingsdk_meeting_link_copy_success);
        }
    }

    private void copyExternalLink() {
        if (mExternalUrl != null) {
            CopyLinkTextHelper.getInstance(getActivity()).CopyText(
                    mExternalUrl);
            showToast(MeetingSdkResources.string.meetingsdk_meeting_link_copy_success);
        }
    }

    /**
     * ACTION_DIAL opens the dialer prefilled with the number rather than placing the call.
     */
    public void callPhone(String phoneNumber) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivity(dialIntent);
    }

    //将标题的maxWidth更新到最新值
    private void refreshThemeMaxWidth() {
        // Picks the budget matching the badge state; a non-positive budget (not measured yet)
        // leaves the current max width untouched.
        if (themeTv != null && recordTv != null) {
            int maxWidth = recordTv.getVisibility() == View.VISIBLE ? themeMaxWidthWithRecording : themeMaxWidth;
            if (maxWidth <= 0) {
                return;
            }
            LogUtil.d(TAG, "refreshThemeMaxWidth() maxWidth = " + maxWidth);
            themeTv.setMaxWidth(maxWidth);
        }
    }

    //这里指更新获取到最新的maxWidth
    private void refreshThemeMaxWidthWrap() {
        // The post runs after infoRL has been laid out, so its measured width is available.
        if (infoRL == null) {
            return;
        }

        infoRL.post(() -> {
            // Computed once and cached, and computed again while either value is still
            // non-positive. With measured width W, the plain budget is W minus the 44+36 dp and 12
            // dp gaps, and the recording budget is reduced by another 44 dp.
            if (themeMaxWidthWithRecording <= 0 || themeMaxWidth <= 0) {
                themeMaxWidthWithRecording = infoRL.getMeasuredWidth() - Dp2Px.convert(getContext(), 44 + 36) - Dp2Px.convert(getContext(), 44) - Dp2Px.convert(getContext(), 12);
                themeMaxWidth = infoRL.getMeasuredWidth() - Dp2Px.convert(getContext(), 44 + 36) - Dp2Px.convert(getContext(), 12);
            }
            refreshThemeMaxWidth();
        });
    }

    /**
     * 会议纪要显示逻辑
     */
    private void refreshSummaryUI(boolean isOpen) {
        // showSummary is decided now from meeting data, while the view changes are posted to
        // llSummary so they run on the UI thread after pending layout work.
        if (llSummary == null) return;

        boolean showSummary = getMeetingData() != null && getMeetingData().isShowSummary();

        // When shown, the label and button reflect isOpen and the button calls clickSummary; when
        // hidden, the listener is removed so the hidden row cannot reach the plugin.
        llSummary.post(() -> {
            if (showSummary){
                //显示纪要
                llSummary.setVisibility(View.VISIBLE);
                //开关状态
                if (isOpen) {
                    tvSummary.setText(getString(MeetingSdkResources.string.meetingsdk_has_opened));
                    btnSummary.setText(getString(MeetingSdkResources.string.meetingsdk_stop));
                    btnSummary.setTextColor(Color.parseColor("#FFE12E2E"));
                } else {
                    tvSummary.setText(getString(MeetingSdkResources.string.meetingsdk_has_closed));
                    btnSummary.setText(MeetingSdkResources.string.meetingsdk_open);
                    btnSummary.setTextColor(Color.parseColor("#FF0074E3"));
                }
                btnSummary.setOnClickListener(v -> {
                    //点击切换状态
                    if (mEngine != null) {
                        clickSummary();
                    }
                });
            }else {
                //隐藏
                llSummary.setVisibility(View.GONE);
                btnSummary.setOnClickListener(null);
            }
        });
    }

    /**
     * 点击查看纪要或开关纪要
     */
    public void clickSummary() {
        // The open or stop decision is left to the engine's AI summary plugin; nothing happens
        // without an engine or plugin.
        if (mEngine != null && mEngine.getMeetingAISummaryPlugin() != null) {
            mEngine.getMeetingAISummaryPlugin().onSummaryClick();
        }
    }

    @Nullable
    @Override
    public View findMarginView(@Nullable View view) {
        // Panel style opts out of the margin view the base class would otherwise return.
        if (isPanelStyle) {
            return null;
        }
        return super.findMarginView(view);
    }

    @Override
    public void onDestroy() {
        // Releases the animation tool, stops the timer and drops queued time updates; setting the
        // handler to null makes a timer tick already in progress skip its send.
        super.onDestroy();
        if (animationTool != null) {
            animationTool.onDestroy();
        }

        stopChronometer();
        if (startTimeHandler != null) {
            startTimeHandler.removeCallbacksAndMessages(null);
            startTimeHandler = null;
        }
    }
}
