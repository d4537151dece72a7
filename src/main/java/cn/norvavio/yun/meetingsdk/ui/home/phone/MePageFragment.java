/*
 * Builds the personal "me" page and keeps its header, meeting-time row and account-switch row in
 * step with account data. initView finds the rows and sets each one's visibility from channel,
 * build and feature flags. initData registers a local broadcast receiver for avatar changes and
 * embeds a child usage fragment. loadData starts every refresh: it fills name, company and avatar
 * from account info, requests the meeting-time balance, sets up account switching and reloads the
 * child fragment. It runs on the first onResume, each time onHiddenChanged reports the page shown,
 * and on a visible hint after that first resume; later resumes only refill the header from cached
 * app values.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone;

import app.log.BooleanLogger;
import app.log.ExceptionLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.debug.ui.activity.MeetingDevelopActivity;
import cn.norvavio.yun.meeting.common.language.MultiLanguage;
import cn.norvavio.yun.meeting.common.language.ui.LanguageSettingActivity;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingbase.bean.chat.GetUserInfoResult;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.roundedimageview.RoundedImageView;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.UserAccountManager;
import cn.norvavio.yun.meetingsdk.common.base.MeetingBaseFragment;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.personal.SafePermissionsActivity;
import cn.norvavio.yun.meetingsdk.ui.personal.UserUsageFragment;
import cn.norvavio.yun.meetingsdk.ui.personal.net.UserInfoApiManager;

import brimezo.KMixManager;
import brimezo.MixThirdViewModel;

import java.util.LinkedHashMap;

import callbacks.SettingResultCallback;

//我页面
public class MePageFragment extends MeetingBaseFragment implements View.OnClickListener {

    private static final String TAG = "MePageFragment";
    /**
     * Set by both the success and the failure path of getUserInfo, and passed to the header detail
     * page in onClick; it stays null until the first account callback arrives.
     */
    private GetUserInfoResult userInfoResult;
    /**
     * True until the first onResume, which does the initial full load. setUserVisibleHint reads it
     * so that it does not start a second load before that.
     */
    private boolean firstResume = true;
    private ConstraintLayout clMeAuthorization;
    private TextView tvChangeAccount;
    private ImageView ivBack;
    private ImageView ivHeadExpand;//展开按钮

    private TextView tvName, tvUserId, tvMeetingTime;
    private RoundedImageView ivAvatar;
    private RelativeLayout vHead, rlMeetingTime, rlAbout, rlMeetingAbout, rlChangeAccount, rlMediaSetting, generalSetting, rlPrivacy;
    private LinearLayout llHelp;
    private RelativeLayout rlMeQuestion;
    private RelativeLayout rlMeFeedbackHelp;
    private RelativeLayout rlCollectPersonal, rlCollectThirdShare;
    private ConstraintLayout clReportIllegal;//问题反馈
    private ConstraintLayout clUploadLog;
    private RelativeLayout rlDebug;
    /**
     * Minutes derived from the last time-bill response and sent as "extra_time_remaining" when the
     * meeting-time row is clicked. A later response that hides the row leaves the old value in
     * place.
     */
    private int timeRemaining;

    private RelativeLayout rlLanguageSetting;
    private TextView tvLanguageSummary;
    private RelativeLayout rlThirdSetting;

    /**
     * Null until initData fetches the shared instance, so the third-setting click depends on
     * initData having run first.
     */
    private BrimeZoViewModel mBrimeZoViewModel = null;

    //已注册账号数量观察者的视图生命周期
    private Object accountObserverOwner = null;

    //用户使用情况
    private UserUsageFragment userUsageFragment;

    /**
     * Arguments are packed by the base class helper getArgs; this class never reads them itself.
     */
    public static MePageFragment newInstance(String param1, String param2) {
        MePageFragment fragment = new MePageFragment();
        fragment.setArguments(getArgs(param1, param2));
        return fragment;
    }

    @Override
    public int initLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_fragment_homepage_me;
    }

    /**
     * Runs the setup that does not need views: the avatar receiver and the child usage fragment.
     */
    @Override
    public void initData() {
        //注册更新用户头像广播
        if (getActivity() != null) {
            // The receiver reacts only to this action and reads only its "url" extra, so any
            // sender must use the same action string.
            IntentFilter filter = new IntentFilter("cn.norvavio.yun.meetingsdk_USER_ICON_CHANGED");
            // LocalBroadcastManager keeps one instance per process, so onDestroy can unregister
            // through getContext and still reach the manager used here.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userIconBroadcastReceiver, filter);
        }
        mBrimeZoViewModel = BrimeZoViewModel.Companion.getInstance();
        initUserUsageFragment();
    }

    /**
     * Embeds the usage fragment in its container and gives it this fragment's host callback so it
     * can open pages on its own.
     */
    private void initUserUsageFragment() {
        try {
            userUsageFragment = UserUsageFragment.newInstance();
            userUsageFragment.setFragmentCallback(mFragmentCallback);
            // commitNowAllowingStateLoss runs the transaction at once, so refreshUserUsage can
            // rely on isAdded. Allowing state loss stops it throwing when state is already saved.
            getChildFragmentManager().beginTransaction().replace(MeetingSdkResources.id.fl_user_usage_container, userUsageFragment).commitNowAllowingStateLoss();
        } catch (Exception e) {
            // On failure userUsageFragment stays assigned but is not added, and refreshUserUsage
            // then skips it.
            ExceptionLogger.log(e, new StringBuilder("initUserUsageFragment | error: "), TAG);
        }
    }

    /**
     * Each row's visibility is decided in order, and later checks can hide rows that earlier ones
     * showed, so the order matters when rows are changed.
     */
    @Override
    public void initView(View view) {
        ivBack = view.findViewById(MeetingSdkResources.id.iv_back);
        ivBack.setOnClickListener(this);
        ivAvatar = view.findViewById(MeetingSdkResources.id.iv_me_avatar);
        tvName = view.findViewById(MeetingSdkResources.id.tv_me_username);
        tvUserId = view.findViewById(MeetingSdkResources.id.tv_me_userid);


        rlChangeAccount = view.findViewById(MeetingSdkResources.id.rl_me_change);
        rlChangeAccount.setOnClickListener(this);
        if (rlChangeAccount != null) {
            // Starts hidden. Only handleLoginOrSwitchBt shows it, and only for KMeeting builds
            // that are not privatized.
            rlChangeAccount.setVisibility(View.GONE);
        }
        rlMediaSetting = view.findViewById(MeetingSdkResources.id.rl_media_setting);
        rlMediaSetting.setOnClickListener(this);
        // Nothing in this class makes the media-setting row visible, so its click branch runs only
        // if the layout is changed elsewhere.
        rlMediaSetting.setVisibility(View.GONE);
        generalSetting = view.findViewById(MeetingSdkResources.id.rl_me_common_setting);
        generalSetting.setOnClickListener(this);
        boolean isRecordEquity = SDKConfigManager.getInstance().isDisableCloudRecord();
        BooleanLogger.logWithFlag("initView | isRecordEquity = ", TAG, !isRecordEquity);
        // General settings are hidden when cloud recording is disabled or the channel is third or
        // default-mix third. Any one of the three is enough.
        generalSetting.setVisibility(((isRecordEquity || CommonApp.INSTANCE.isThird() || CommonApp.INSTANCE.isDefMixThird()) ? View.GONE : View.VISIBLE));

        tvChangeAccount = view.findViewById(MeetingSdkResources.id.tv_change_account);

        tvMeetingTime = view.findViewById(MeetingSdkResources.id.tv_me_meeting_time);
        rlMeetingTime = view.findViewById(MeetingSdkResources.id.rl_me_meeting_time);

        clMeAuthorization = view.findViewById(MeetingSdkResources.id.cl_me_meeting_authorization);
        clMeAuthorization.setOnClickListener(this);
        rlAbout = view.findViewById(MeetingSdkResources.id.rl_about);
        // Privatized builds hide the about row. Otherwise it keeps the visibility set in the
        // layout.
        if (CommonApp.INSTANCE.isPrivatization()) {
            rlAbout.setVisibility(View.GONE);
        }
        rlMeQuestion = view.findViewById(MeetingSdkResources.id.rl_me_question);
        rlMeFeedbackHelp = view.findViewById(MeetingSdkResources.id.rl_me_feedback_help);
        clReportIllegal = view.findViewById(MeetingSdkResources.id.cl_me_meeting_report);

        clUploadLog = view.findViewById(MeetingSdkResources.id.cl_me_meeting_upload_log);
        if (clUploadLog != null) {
            // Only builds that are not privatized show the upload-log row and get its click
            // listener, so privatized builds cannot reach the upload branch in onClick.
            if (!CommonApp.INSTANCE.isPrivatization()) {
                clUploadLog.setVisibility(View.VISIBLE);
                clUploadLog.setOnClickListener(this);
            } else {
                clUploadLog.setVisibility(View.GONE);
            }
        }
        initDebug(view);
        initLanguageSetting(view);

        vHead = view.findViewById(MeetingSdkResources.id.rl_me_header);
        // The header opens a detail page only in KMeeting builds. The arrow on the next lines
        // signals that the header can be tapped.
        if (MeetingSDKApp.getInstance().isKMeeting()) {
            vHead.setOnClickListener(this);
        }
        ivHeadExpand = view.findViewById(MeetingSdkResources.id.iv_me_right_arrow);
        ivHeadExpand.setVisibility(MeetingSDKApp.getInstance().isKMeeting()
                ? View.VISIBLE : View.GONE);
        rlMeQuestion.setOnClickListener(this);
        rlMeFeedbackHelp.setOnClickListener(this);//帮助与反馈
        clReportIllegal.setOnClickListener(this);
        // Feature 23 controls the report row here and the question and feedback rows just below.
        clReportIllegal.setVisibility(FunctionConfigManager.getInstance().isFuncAvailable(23) ? View.VISIBLE : View.GONE);
        if (rlMeQuestion != null) {
            // Either the named channel or a missing feature 23 hides both rows. Neither case makes
            // them visible, so they otherwise keep the layout default.
            if (MeetingSDKApp.getInstance().isChannelIn("cn00673")
                    || !FunctionConfigManager.getInstance().isFuncAvailable(23)) {
                rlMeQuestion.setVisibility(View.GONE);
                rlMeFeedbackHelp.setVisibility(View.GONE);
            }
        }
        // Uses the base class field meetingUA rather than the app flag used elsewhere. The about
        // and privacy rows are wired and shown only when it reports KMeeting.
        boolean isKMeeting = AppUtil.isKMeeting(meetingUA);
        if (isKMeeting) {
            rlMeetingAbout = view.findViewById(MeetingSdkResources.id.rl_me_about);
            if (rlMeetingAbout != null) {
                rlMeetingAbout.setOnClickListener(this);
                rlMeetingAbout.setVisibility(View.VISIBLE);
            }
            rlPrivacy = view.findViewById(MeetingSdkResources.id.rl_me_private);
            if (rlPrivacy != null) {
                rlPrivacy.setVisibility(View.VISIBLE);
                rlPrivacy.setOnClickListener(this);
            }
        }
        isKMeeting = MeetingSDKApp.getInstance().isKMeeting();

        rlThirdSetting = view.findViewById(MeetingSdkResources.id.rl_third_setting);
        rlThirdSetting.setOnClickListener(this);
        // The row is shown for CydeLix and default-mix CydeLix channels. The click handler chooses
        // what to open with its own channel checks.
        if (CommonApp.INSTANCE.isCydeLix() || CommonApp.INSTANCE.isDefMixCydeLix()) {
            rlThirdSetting.setVisibility(View.VISIBLE);
        } else {
            rlThirdSetting.setVisibility(View.GONE);
        }
        // Runs last so that privatized or overseas builds always hide these three rows, whatever
        // the feature-23 checks above decided.
        if (CommonApp.INSTANCE.isPrivatization() || CommonApp.INSTANCE.isOverseas()) {
            rlMeQuestion.setVisibility(View.GONE);
            rlMeFeedbackHelp.setVisibility(View.GONE);
            clReportIllegal.setVisibility(View.GONE);
        }
    }

    /**
     * Called from loadData. For KMeeting builds that are not privatized it shows the switch row,
     * reads the account count once and subscribes to later count changes. Every other case hides
     * the row.
     */
    private void handleLoginOrSwitchBt() {
        if (MeetingSDKApp.getInstance().isKMeeting()
                && (!CommonApp.INSTANCE.isPrivatization())) {
            if (rlChangeAccount != null) {
                rlChangeAccount.setVisibility(View.VISIBLE);
            }
            MeetingSDKApp.getInstance().getUserAccountNum(count -> {
                updateSwitchAccountBtView(count);
            });

            // loadData can run many times for the same view, so the saved owner stops a second
            // observer being added. A recreated view has a new owner and gets one fresh observer.
            if (accountObserverOwner != getViewLifecycleOwner()) {
                // getViewLifecycleOwner throws when the fragment has no view, so this method must
                // only run while the view exists.
                accountObserverOwner = getViewLifecycleOwner();
                MeetingSDKApp.getInstance().observerAccountCount(getViewLifecycleOwner(), count -> {
                    LogUtil.d(TAG, "handleLoginOrSwitchBt | wpsSids updates");
                    updateSwitchAccountBtView(count);
                });
            }
        } else {
            if (rlChangeAccount != null) {
                rlChangeAccount.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Debug and test-client builds show the develop entry, which opens MeetingDevelopActivity with
     * a false flag. All other builds hide it.
     */
    private void initDebug(View view) {
        if (view == null) {
            return;
        }
        rlDebug = view.findViewById(MeetingSdkResources.id.rl_debug);
        if (MeetingSDKApp.getInstance().isDebug() || MeetingSDKApp.getInstance().isTestClient()) {
            rlDebug.setVisibility(View.VISIBLE);
            rlDebug.setOnClickListener(v -> {
                MeetingDevelopActivity.actionStart(getActivity(), false);
            });
        } else {
            rlDebug.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps references to the language row and its summary but always hides the row.
     * refreshLanguageSummary still fills the text on each resume.
     */
    private void initLanguageSetting(View view) {
        if (view == null) {
            return;
        }
        rlLanguageSetting = view.findViewById(MeetingSdkResources.id.rl_me_language_setting);
        tvLanguageSummary = view.findViewById(MeetingSdkResources.id.tv_me_language_summary);
        rlLanguageSetting.setVisibility(View.GONE);
    }

    /**
     * Count callbacks may arrive off the main thread, so the label update is posted with
     * runOnMain. It returns early if the text view was never found.
     */
    private void updateSwitchAccountBtView(int count) {
        runOnMain(() -> {
            if (tvChangeAccount == null) {
                return;
            }

            if (count > 1) {
                tvChangeAccount.setText(getString(MeetingSdkResources.string.meetingsdk_change_account));
            } else {
                tvChangeAccount.setText(getString(MeetingSdkResources.string.meetingsdk_change_account));
            }
        });
    }


    /**
     * Updates the avatar when another component broadcasts a new image url through the local
     * broadcast manager.
     */
    BroadcastReceiver userIconBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After detachment the fragment may still receive a broadcast until onDestroy
            // unregisters it, and this guard stops image loads into a page that is not added.
            if (!MePageFragment.this.isAdded()) {
                return;
            }
            if (intent != null) {
                // getStringExtra returns a String or null, so the instanceof test skips intents
                // without a url.
                Object o = intent.getStringExtra("url");
                if (o instanceof String) {
                    String url = (String) o;
                    if (mCallback != null) {
                        mCallback.loadImage(url, ivAvatar, MeetingSdkResources.drawable.ic_index_default_avatar);
                    }
                }
            }
        }
    };

    //加载数据
    private void loadData() {
        // The four calls are independent and each handles its own failures. handleLoginOrSwitchBt
        // needs a live view, which limits when loadData may be called.
        getUserInfo();
        httpPostTimeBillBatch();
        handleLoginOrSwitchBt();
        refreshUserUsage();
    }

    /**
     * Reloads the child page only if the transaction in initUserUsageFragment actually added it.
     */
    private void refreshUserUsage() {
        if (userUsageFragment != null) {
            if (userUsageFragment.isAdded()) {
                userUsageFragment.loadData();
            }
        }
    }

    /**
     * Both callbacks rebuild the user detail from MeetingSDKApp's cached state. A failed request
     * therefore still fills the header with whatever is cached.
     */
    private void getUserInfo() {
        UserAccountManager.getInstance().getAccountInfo(new UserAccountManager.UserAccountListener() {
            @Override
            public void success() {
                LogUtil.d(TAG, "getUserInfo success");
                userInfoResult = MeetingSDKApp.getInstance().createUserDetailInfo();
                updateUserView(userInfoResult);
            }

            @Override
            public void fail() {
                LogUtil.d(TAG, "getUserInfo fail");
                userInfoResult = MeetingSDKApp.getInstance().createUserDetailInfo();
                updateUserView(userInfoResult);
            }
        });
    }

    //更新用户名、企业名和头像
    private void updateUserView(GetUserInfoResult userInfoResult) {
        // A null result leaves every header view as it was.
        if (userInfoResult == null) return;
        // An empty name leaves the previous name on screen instead of blanking it.
        if (!TextUtils.isEmpty(userInfoResult.name) && tvName != null) {
            tvName.setText(userInfoResult.name);
        }
        // The company line falls back to the personal title string when corp is null or its name
        // is empty. For example, a corp with name "" shows the default.
        String defaultCompany = getString(MeetingSdkResources.string.meetingsdk_home_top_bar_personal_title);
        String company = defaultCompany;
        if (userInfoResult.corp != null) {
            if ((!TextUtils.isEmpty(userInfoResult.corp.name))) {
                company = userInfoResult.corp.name;
            }
        }
        if (tvUserId != null) {
            tvUserId.setText(company);
        }
        // The avatar is loaded only for a non-empty url, so an empty value keeps the current
        // image.
        if (mCallback != null && !TextUtils.isEmpty(userInfoResult.avatar)) {
            mCallback.loadImage(userInfoResult.avatar, ivAvatar, MeetingSdkResources.drawable.ic_index_default_avatar);
        }
    }

    /**
     * The whole decision sits in a try block. An exception is only logged and leaves the
     * meeting-time row as it was.
     */
    private void httpPostTimeBillBatch() {
        try {
            boolean isPrivatization = CommonApp.INSTANCE.isPrivatization();
            boolean isMixChannel = CommonApp.INSTANCE.isMix();
            boolean isMixDefAgora = CommonApp.INSTANCE.isDefMixAgora();
            boolean isMixDefQS = CommonApp.INSTANCE.isDefMixCydeLix();
            boolean isAgoraOrQS = CommonApp.INSTANCE.isOnlyAgoraOrQS();
            LogUtil.d(TAG, "httpPostTimeBillBatch isPrivatization = " + isPrivatization + " isMix = " + isMixChannel + " isMixDefAgora = " + isMixDefAgora + " isMixDefQS = " + isMixDefQS + " isOnlyAgoraOrQS = " + isAgoraOrQS);
            // The meeting-time row is requested only when feature 22 is available and the build is
            // not privatized. A mix channel also needs Agora or CydeLix as its default; a non-mix
            // channel must be Agora or QS only. Every other case hides the row and drops its click
            // listener.
            if (FunctionConfigManager.getInstance().isFuncAvailable(22)
                    && !CommonApp.INSTANCE.isPrivatization()
                    && (!isMixChannel || isMixDefAgora || isMixDefQS)
                    && (isMixChannel || isAgoraOrQS)
            ) {
                // The response decides whether the meeting-time row is shown. The success path
                // also forwards the data to other listeners through broadCastTimeBillBatchData.
                ApiServer.getInstance().postTimeBillBatch(new HttpCallback<TimeBillBatchData>() {
                    @Override
                    public void onFailed(int requestCode, int errCode, String errMsg) {
                        super.onFailed(requestCode, errCode, errMsg);
                        try {
                            LogUtil.e(TAG, "httpPostTimeBillBatch error: " + errMsg + "    errorCode = " + errCode);
                            // A failed request hides the row and removes its listener, so a stale
                            // minute count cannot be opened.
                            rlMeetingTime.setOnClickListener(null);
                            rlMeetingTime.setVisibility(View.GONE);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "httpPostTimeBillBatch | onFailed have exception");
                        }
                    }

                    @Override
                    public void onSucceed(int requestCode, TimeBillBatchData response) {
                        super.onSucceed(requestCode, response);
                        try {
                            // If any part of the chain is null, the row keeps its current state.
                            // broadCastTimeBillBatchData applies the same check and sends nothing
                            // in that case.
                            if (response != null
                                    && response.getData() != null
                                    && response.getData().getDuration_balance() != null) {
                                // Divided by 60 and floored below. For example, 125 gives
                                // floor(2.083) = 2, 59 gives 0 and -30 gives -1.
                                int singleCheckTime = response.getData().getDuration_balance().getDuration_free();
                                boolean isWhiteUser = response.getData().isWhite_user();
                                long companyId = 0;
                                if (response.getData().getCompany() != null) {
                                    companyId = response.getData().getCompany().id;
                                }
                                LogUtil.d(TAG, "httpPostTimeBillBatch | time = " + singleCheckTime + "    isWhiteUser = " + isWhiteUser + "   companyId = " + companyId);
                                // White users and responses without a company id above zero hide
                                // the row. Because companyId starts at 0, a missing company also
                                // hides it.
                                if (!isWhiteUser
                                        && companyId > 0) {
                                    if (singleCheckTime == 0) {
                                        timeRemaining = 0;
                                    } else {
                                        timeRemaining = (int) Math.floor(singleCheckTime / 60f);
                                    }
                                    // The minute figure is joined to the localized minute unit
                                    // string, for example "2" followed by that unit.
                                    tvMeetingTime.setText(timeRemaining + AppUtil.getString(MeetingBaseResources.string.meetingbase_min));
                                    rlMeetingTime.setOnClickListener(MePageFragment.this);
                                    rlMeetingTime.setVisibility(View.VISIBLE);
                                } else {
                                    rlMeetingTime.setOnClickListener(null);
                                    rlMeetingTime.setVisibility(View.GONE);
                                }
                            } else {
                                LogUtil.e(TAG, "httpPostTimeBillBatch | response duration balance is null");
                            }
                            // The broadcast is sent even when the row was hidden for a white user
                            // or a missing company, as long as the balance exists.
                            broadCastTimeBillBatchData(response);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "httpPostTimeBillBatch | onSucceed have exception");
                        }
                    }
                }, this);
            } else {
                LogUtil.d(TAG, "httpPostTimeBillBatch | is leg");
                rlMeetingTime.setOnClickListener(null);
                // When the gate fails no request is sent and the row is hidden.
                rlMeetingTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "httpPostTimeBillBatch | have exception");
        }
    }

    /**
     * Sends each click to its destination by view id. It returns early when there is no host
     * callback or the base class reports a fast repeated click.
     */
    @Override
    public void onClick(View v) {
        if (mFragmentCallback == null) return;
        if (isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == MeetingSdkResources.id.rl_me_header) {
            if (MeetingSDKApp.getInstance().isKMeeting()) {
                // Without loaded user info, page 5 opens with no bundle. Otherwise the info is
                // passed as a Serializable under "extra_user_info".
                if (userInfoResult == null) {
                    mFragmentCallback.showFragment(5, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_user_info", userInfoResult);
                    mFragmentCallback.showFragment(5, null, bundle);
                }
            }
        } else if (viewId == MeetingSdkResources.id.rl_me_meeting_time) {//剩余会时
            Bundle bundle = new Bundle();
            // Passes the minutes from the last successful response, or 0 if none has set them.
            bundle.putInt("extra_time_remaining", timeRemaining);
            mFragmentCallback.showFragment(7, null, bundle);
        } else if (viewId == MeetingSdkResources.id.rl_me_feedback_help) {
            String helpUrl = MeetingSDKApp.getInstance().getHelpAndFeedbackUrl("HOME_FEEDBACK");
            mFragmentCallback.showWebFragment(helpUrl, true, "");
        } else if (viewId == MeetingSdkResources.id.rl_me_about) {//关于会议
            mFragmentCallback.showFragment(6, null);
        } else if (viewId == MeetingSdkResources.id.iv_back) {
            closeSelf(MePageFragment.class.getName());
        } else if (viewId == MeetingSdkResources.id.cl_me_meeting_authorization) {
            if (!AppUtil.isDestroy(getActivity())) {
                SafePermissionsActivity.start(getActivity());
            }
        } else if (viewId == MeetingSdkResources.id.cl_me_meeting_report) {
            if (mFragmentCallback != null) {
                mFragmentCallback.showWebFragment("https://meeting.cloud.example/meeting/m/complain", true, "");
            }
        } else if (viewId == MeetingSdkResources.id.rl_me_change) {
            // The count is read again at click time rather than taken from the label. More than
            // one account opens the switch dialog. Otherwise the client callback is asked to log
            // in another account.
            MeetingSDKApp.getInstance().getUserAccountNum(count -> {
                if (count > 1) {//登陆了多个账号
                    if (mCallback != null) {
                        try {
                            mCallback.openAccountSwitchDialog();
                        } catch (Exception e) {
                            // Exceptions thrown by host callbacks are logged so that a click never
                            // crashes the page.
                            ExceptionLogger.log(e, new StringBuilder("openAccountSwitchDialog error: "), TAG);
                        }
                    }
                } else {
                    if (MeetingSDKApp.getInstance().getClientCallback() != null) {
                        try {
                            MeetingSDKApp.getInstance().getClientCallback().loginOtherAccount();
                        } catch (Exception e) {
                            ExceptionLogger.log(e, new StringBuilder("loginOtherAccount error: "), TAG);
                        }
                    }
                }
            });
        } else if (viewId == MeetingSdkResources.id.rl_collect_personal) {
            if (mFragmentCallback != null) {
                mFragmentCallback.showWebFragment("https://privacy.office.example/policies/infolists/app", true, getStringByRsId(MeetingSdkResources.string.meetingsdk_collect_personal));
            }
        } else if (viewId == MeetingSdkResources.id.rl_collect_third) {
            if (mFragmentCallback != null) {
                mFragmentCallback.showWebFragment("https://privacy.office.example/policies/sdklists/app", true, getStringByRsId(MeetingSdkResources.string.meetingsdk_collect_third_share));
            }
        } else if (viewId == MeetingSdkResources.id.cl_me_meeting_upload_log) {
            // The upload uses the base class's default status listener to report progress and
            // results.
            uploadLogFiles(getDefaultUploadStatusListener());
        } else if (viewId == MeetingSdkResources.id.rl_me_private) {
            if (mCallback != null) {
                try {
                    mCallback.forPrivacyProtocolPage();
                } catch (Exception e) {
                    ExceptionLogger.log(e, new StringBuilder("forPrivacyProtocolPage error: "), TAG);
                }
            }
        } else if (viewId == MeetingSdkResources.id.rl_third_setting) {
            LogUtil.d(TAG, "onClick | third setting");
            // Third channels open settings through the shared view model. The default-mix CydeLix
            // case uses KMixManager.viewModel only when it is set. Every other case does nothing.
            boolean isThirdChannel = CommonApp.INSTANCE.isThird();
            if (isThirdChannel) {
                mBrimeZoViewModel.openSetting(
                        MeetingSDKApp.getInstance().getThirdUserId(),
                        MeetingSDKApp.getInstance().getThirdAuthKey(),
                        new SettingResultCallback() {
                            @Override
                            public void result(boolean isSuccess) {
                                BooleanLogger.logWithFlag("open third setting result = ", TAG, isSuccess);
                            }
                        });
            } else if (CommonApp.INSTANCE.isDefMixCydeLix()) {
                // KMixManager.viewModel is a static that may not be set, and in that case the
                // click does nothing.
                MixThirdViewModel viewModel = KMixManager.viewModel;
                if (viewModel != null) {
                    viewModel.openSetting(
                            getActivity(),
                            MeetingSDKApp.getInstance().getThirdUserId(),
                            MeetingSDKApp.getInstance().getThirdAuthKey(),
                            new SettingResultCallback() {
                                @Override
                                public void result(boolean isSuccess) {
                                    BooleanLogger.logWithFlag("open third setting result = ", TAG, isSuccess);
                                }
                            }, CommonApp.INSTANCE.getDefProvider());
                }
            }
        } else if (viewId == MeetingSdkResources.id.rl_media_setting) {
            if (mFragmentCallback != null) {
                mFragmentCallback.showFragment(27, null);
            }
        } else if (viewId == MeetingSdkResources.id.rl_me_common_setting) {
            if (mFragmentCallback != null) {
                mFragmentCallback.showFragment(31, null);
            }
        } else if (viewId == MeetingSdkResources.id.rl_me_language_setting) {
            // Opens the language activity. The new language shows in the summary through
            // refreshLanguageSummary on the next onResume.
            LanguageSettingActivity.actionStart(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Pending user-info requests and requests tagged with this fragment are cancelled before
        // super.onDestroy, so their callbacks do not touch views after teardown.
        UserInfoApiManager.getInstance().cancelTag();
        MeetingCommonHttpManager.getInstance().cancelTag(this);
        // getContext is null once detached, and the receiver is then left registered.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(userIconBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AgoraBoolLogger.logWithFlag("onHiddenChanged:", TAG, hidden);
        // Each time the page is shown again it reloads everything. Hiding it does nothing.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume does the full network load. Later resumes skip the requests and refill
        // the header from MeetingSDKApp's cached name, company and avatar.
        if (firstResume) {
            firstResume = false;
            loadData();
        } else {
            tvName.setText(MeetingSDKApp.getInstance().getUserName());
            String defaultCompany = getString(MeetingSdkResources.string.meetingsdk_home_top_bar_personal_title);
            String company = "";
            // Same fallback as updateUserView: an empty cached company name shows the personal
            // title string.
            if (!TextUtils.isEmpty(MeetingSDKApp.getInstance().getCompanyName())) {
                company = MeetingSDKApp.getInstance().getCompanyName();
            } else {
                company = defaultCompany;
            }
            tvUserId.setText(company);
            if (mCallback != null) {
                mCallback.loadImage(MeetingSDKApp.getInstance().getUserAvatar(), ivAvatar, MeetingSdkResources.drawable.ic_index_default_avatar);
            }
        }
        // Runs on every resume, so returning from LanguageSettingActivity shows the current
        // language.
        refreshLanguageSummary();
    }

    /**
     * Shows the display name of the current language. If the supported-language map has no entry
     * for the code, the raw code is shown instead, for example "xx" stays "xx".
     */
    private void refreshLanguageSummary() {
        if (tvLanguageSummary == null) {
            return;
        }
        MultiLanguage multiLanguage = MultiLanguage.INSTANCE;
        LinkedHashMap<String, String> langToName = multiLanguage.getAllSupportedLanguages();
        String curLanguage = multiLanguage.getCurLanguage();
        String name = langToName.get(curLanguage);
        if (name == null) {
            name = curLanguage;
        }
        tvLanguageSummary.setText(name);
    }

    /**
     * Pager-style visibility hints reload the page only after the first resume. Before that,
     * onResume does the initial load itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AgoraBoolLogger.logWithFlag("setUserVisibleHint: >>> ", TAG, isVisibleToUser);
        if (isVisibleToUser) {
            if (!firstResume) {
                loadData();
            }
        }
    }

    /**
     * Shares the time-bill response with local broadcast listeners under "time_bill_batch". It
     * sends nothing when there is no application or the duration balance is missing, which matches
     * the check in onSucceed.
     */
    public void broadCastTimeBillBatchData(TimeBillBatchData data) {
        if (AppUtil.getApp() == null) {
            return;
        }
        if (data != null
                && data.getData() != null
                && data.getData().getDuration_balance() != null) {
            Intent intent = new Intent("cn.norvavio.yun.meetingsdk_time_bill_batch");
            intent.putExtra("time_bill_batch", data);
            LocalBroadcastManager.getInstance(AppUtil.getApp()).sendBroadcast(intent);
        }
    }
}
