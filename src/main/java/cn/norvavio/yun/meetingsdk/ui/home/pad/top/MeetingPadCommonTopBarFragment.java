/*
 * Builds the pad home screen's top bar: it inflates the bar, picks which icons show from bundle
 * flags, the host's tab state and app-wide checks, and keeps a popup menu of account and settings
 * items. Menu items come from several places: builders that run at once, account-count callbacks,
 * config pulls and view-model LiveData. All of them feed one list sorted by id, which the avatar
 * or setting icon shows on click. Host callbacks set through TopBarBuild must be in place before
 * the view is created, because tab state and image loading go through them. onViewCreated triggers
 * initData, which wires the view model, broadcast receiver and observers before requesting data;
 * onDestroy dismisses popups, clears the list and cancels requests tagged with this fragment.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.top;

import app.log.BooleanLogger;
import app.log.DebugLogger;
import app.log.ExceptionLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.debug.ui.activity.MeetingDevelopActivity;
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper;
import cn.norvavio.yun.meeting.common.language.ui.LanguageSettingActivity;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.update.AppUpdateManager;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingbase.bean.chat.GetUserInfoResult;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingbase.widget.roundedimageview.RoundedImageView;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.EmptyStringLogger;
import cn.norvavio.yun.meetingsdk.ui.home.view.AccessCodeHelper;
import cn.norvavio.yun.meetingsdk.bean.meetingmain.PopupMenuBean;
import cn.norvavio.yun.meetingsdk.bean.usage.UserUsageOverviewBean;
import cn.norvavio.yun.meetingsdk.bean.user.AccountInfo;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import callbacks.SettingResultCallback;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.ui.dialog.EnsureDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow.PersonalPopMenuTool;
import cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow.UserUsagePadPopupTool;
import cn.norvavio.yun.meetingsdk.ui.home.view.IHomeMainTopView;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainTopViewModel;
import cn.norvavio.yun.meetingsdk.ui.personal.SafePermissionsActivity;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import brimezo.KMixManager;
import brimezo.MixThirdViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implementing IHomeMainTopView makes setAvatar and setUserInfoPopWindow reachable through that
 * interface as well as from inside this class; every icon click is dispatched through the single
 * onClick below.
 */
public class MeetingPadCommonTopBarFragment extends BaseFragment implements IHomeMainTopView, View.OnClickListener {
    private static final int WHAT_DELAY_TIME = 3000;
    private static final int LONG_PRESS_WHAT = 19;
    private View mRootView;
    private TextView tvTitle;
    private TextView tvTipTitle;
    private TextView tvContentTitle;
    private ImageView ivTitle;
    private ImageView ivArrow;
    private LinearLayout llTopLogo;
    private ImageView ivSetting;
    private RoundedImageView mAvatarIv;
    private ImageView ivBack;
    private ImageView ivHelp;
    private ImageView ivScan;
    private ImageView ivMultiDevice;
    private View tvUserUsageEntry;
    private TextView tvUserUsageEntryText;

    private IWebMeetingCallback mCallback;
    private ITopListener mListener;
    private IFragmentCallback mFragmentCallback;

    /**
     * Bundle keys shared by TopBarBuild.build, which writes every key, and onCreate, which reads
     * them back.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_SHOW_LOGO = "show_logo";
    private static final String KEY_SHOW_BACK = "show_back";
    private static final String KEY_SHOW_MULTI_DEVICE = "show_multi_device";
    private static final String KEY_SHOW_SCAN = "show_scan";
    private static final String KEY_SHOW_HELP = "show_help";

    private static final String KEY_SHOW_CHANGE = "show_change";

    /**
     * Caller-supplied title; when non-empty it replaces the localized app name in initViews and
     * turns refreshTopBarTitle into a no-op.
     */
    private String title;
    private UserUsagePadPopupTool usagePopupTool;  // 用户用量弹窗工具

    /**
     * 菜单条目集合
     */
    private final List<PopupMenuBean> popupMenuBeanList = new ArrayList<>();
    /**
     * 剩余会议时长（分钟）
     */
    private int timeRemaining = 0;
    /**
     * Lets onResume skip its resync the first time, when initData has only just requested user
     * info; later resumes compare the cached name and avatar with the app's values.
     */
    private boolean firstResume = true;
    private BrimeZoViewModel mBrimeZoViewModel = null;

    /**
     * 是否显示公司Logo，默认不显示
     */
    private boolean isShowLogo = false;
    /**
     * 是否显示返回，默认不显示
     */
    private boolean isShowBack = false;
    /**
     * 是否显示扫描入会，默认不显示
     */
    private boolean isShowScan = false;
    /**
     * 是否显示多端入会，默认不显示
     */
    private boolean isShowMultiDevice = false;
    /**
     * 是否显示帮助反馈按钮，默认显示
     */
    private boolean isShowHelp = true;

    /**
     * 是否能切换用户 默认能切换
     */
    private boolean isShowChangeAccount = true;
    /**
     * Kept so updateCanSwitchUserViewListener can retitle the switch item in place after it has
     * already been added to the list.
     */
    private PopupMenuBean accountMenuBean;
    /**
     * Written from the account-count callbacks and read by the switch item's click runnable, which
     * decides between the switch dialog and logging in another account.
     */
    private volatile boolean hasOtherAccounts = false;
    private static final String URL_INFO_LIST = "https://policies.example/policies/infolists/kmeeting365";
    private static final String URL_SDK_LIST = "https://policies.example/policies/sdklists/kmeeting365";

    private HomeMainTopViewModel mViewModel;
    private static final String TAG = "MeetingPadCommonTopBarFragment";

    private PersonalPopMenuTool personalPopMenuTool;


    public int getLayoutId() {
        return R.layout.meetingsdk_homemain_topbar;
    }

    /**
     * Missing argument keys fall back to true, so a bundle without KEY_SHOW_HELP still shows help.
     * Without any bundle the field initializers apply instead: logo, back, scan and multi-device
     * hidden, help and account change shown. TopBarBuild always writes every key, so its values
     * win.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = getArguments().getString(KEY_TITLE, "");

            isShowLogo = getArguments().getBoolean(KEY_SHOW_LOGO, true);

            isShowBack = getArguments().getBoolean(KEY_SHOW_BACK, true);

            isShowScan = getArguments().getBoolean(KEY_SHOW_SCAN, true);

            isShowMultiDevice = getArguments().getBoolean(KEY_SHOW_MULTI_DEVICE, true);

            isShowHelp = getArguments().getBoolean(KEY_SHOW_HELP, true);
            isShowChangeAccount = getArguments().getBoolean(KEY_SHOW_CHANGE, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching and binds views at once, so visibility reflects the flags
        // already read in onCreate.
        View mRootView = inflater.inflate(getLayoutId(), container, false);
        initViews(mRootView);
        return mRootView;
    }

    /**
     * Called from onViewCreated, so getViewLifecycleOwner is valid for the observers. The view
     * model must be created first because observeVerDataSource dereferences it. Observers are
     * attached before getData starts the requests whose results they display.
     */
    public void initData() {
        //根据数据设置界面
        mViewModel = new ViewModelProvider(this).get(HomeMainTopViewModel.class);
        personalPopMenuTool = new PersonalPopMenuTool(getActivity());
        mBrimeZoViewModel = BrimeZoViewModel.Companion.getInstance();
        // 接收头像更新通知
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter("cn.norvavio.yun.meetingsdk_USER_ICON_CHANGED");
            // Registered on the LocalBroadcastManager obtained from the activity. onDestroy
            // unregisters through getContext, which reaches the same process-wide instance because
            // getInstance keys on the application context.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userIconBroadcastReceiver, intentFilter);
        }
        observeVerDataSource();
        getData();
        createLocalPopUpMenu();
        loadUserUsageEntry();
    }

    /**
     * Runs on every resume so the bar re-reads the localized app name each time the screen
     * returns. A caller title blocks the whole refresh, keeping the text set in initViews.
     */
    private void refreshTopBarTitle() {
        if (!TextUtils.isEmpty(title)) {
            //入参优先
            return;
        }
        String topBarTitle = resolveTopBarTitle();
        if (tvTitle != null) {
            tvTitle.setText(topBarTitle);
        }
        if (tvContentTitle != null) {
            tvContentTitle.setText(topBarTitle);
        }
        if (tvTipTitle != null) {
            tvTipTitle.setText(topBarTitle);
        }
    }

    private String resolveTopBarTitle() {
        // The same localized display name feeds all three title views.
        return MeetingAppUtil.getLocalizedAppDisplayName(getContext());
    }

    /**
     * 添加顶部条目
     *
     * @param bean item实体
     */
    private void addPopupMenu(PopupMenuBean bean) {
        CommonApp app = CommonApp.INSTANCE;
        // In privatized deployments only items whose id is in the allow list below are kept, and
        // others return silently. For example the about item (409) and the upload-log item (407)
        // never appear there, while logout (429) does.
        if (bean != null && app.isPrivatization()) {
            // 私有化只显示这些菜单
            switch (bean.id) {
                case 405:
                case 429:
                case 425:
                case 401:
                case 426:
                case 428:
                case 430:
                    break;
                default:
                    return;
            }
        }
        // Remove-then-add under the list lock keeps at most one entry that PopupMenuBean.equals
        // considers equal to the bean. The ascending-id sort fixes display order whichever
        // callback adds first: ids added as 429, 401, 408 end up shown as 401, 408, 429.
        synchronized (popupMenuBeanList) {
            popupMenuBeanList.remove(bean);
            popupMenuBeanList.add(bean);
            Collections.sort(popupMenuBeanList, new Comparator<PopupMenuBean>() {
                @Override
                public int compare(PopupMenuBean o1, PopupMenuBean o2) {

                    return o1.id - o2.id;
                }
            });
        }
    }

    /**
     * Adds the items that do not depend on fetched user data. Account, privacy, about, logout and
     * debug are requested straight away; the account item only lands after its count callback.
     * Common and third settings wait for pullConfig and are added on success and failure alike, so
     * the config state at that moment decides them, not the outcome.
     */
    public void createLocalPopUpMenu() {
        // 切号
        addAccountMenu();
        // 隐私协议
        addPrivacyProtocol();
        // 关于
        addAbout();

        SDKConfigManager.getInstance().pullConfig(getContext(), new SDKConfigManager.IAppConfigListener() {
            @Override
            public void onFail() {
                LogUtil.d(TAG, "createLocalPopUpMenu | onFail defProvider = " + CommonApp.INSTANCE.getDefProvider());
                addCommonSetting();
                addThirdSetting();
            }

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "createLocalPopUpMenu | onSuccess defProvider = " + CommonApp.INSTANCE.getDefProvider());
                addCommonSetting();
                addThirdSetting();
            }
        }, false);
        // 退出登录
        addLoginOutMenu();

        addDebug();
    }

    /**
     * @desc ： 违规上报
     */
    private void adReportIllegalMenu() {
        int resId = R.string.meetingsdk_me_report;

        // Id 227 is outside the privatization allow list, so this item never shows in privatized
        // deployments; a click takes the same reportIllegal path as the help icon.
        PopupMenuBean menuBean = new PopupMenuBean(227,
                getStringByRsId(resId)
                , null);
        menuBean.runnable = new Runnable() {
            @Override
            public void run() {
                reportIllegal();
            }
        };
        addPopupMenu(menuBean);
    }

    /**
     * @desc ： 添加关于
     */
    private void addAbout() {
        // Returns without adding anything unless isKMeeting() is true, the same gate used by the
        // account, privacy, safety, agreement, authorization, update and logout builders.
        if (!MeetingSDKApp.getInstance().isKMeeting()) {
            return;
        }
        int resId = R.string.meetingsdk_me_about;

        PopupMenuBean menuBean = new PopupMenuBean(409, getStringByRsId(resId), null);
        // Opens host fragment 6 through mFragmentCallback; with no fragment callback set, the
        // click does nothing.
        menuBean.runnable = () -> {
            if (mFragmentCallback != null) {
                mFragmentCallback.showFragment(6, null);
            }
        };
        addPopupMenu(menuBean);
    }

    /**
     * 根据已登录账号数量添加切号菜单
     */
    private void addAccountMenu() {
        if (!MeetingSDKApp.getInstance().isKMeeting() || !isShowChangeAccount) {
            return;
        }
        // The count arrives in a callback, and the item is built inside runOnMain so the list
        // change and resource reads happen on the UI thread. The tvTitle check skips building
        // entirely when views were never bound.
        MeetingSDKApp.getInstance().getUserAccountNum(num -> {
            if (tvTitle == null) {
                return;
            }
            runOnMain(() -> {
                // Example: num = 2 gives the "other account" title and sets hasOtherAccounts, so a
                // click opens the switch dialog. num = 1 gives the plain title, and a click goes
                // to loginOtherAccount instead.
                String title = getString(num > 1 ? R.string.meetingsdk_change_other_account :
                        R.string.meetingsdk_change_account);
                hasOtherAccounts = num > 1;

                accountMenuBean = new PopupMenuBean(402,
                        title, "");
                accountMenuBean.runnable = () -> {
                    // The click branches on the latest known count, which count updates in
                    // updateCanSwitchUserViewListener keep in step with the title.
                    if (hasOtherAccounts) {   //登录过多个号
                        // Host failures in either branch are logged with the call name and
                        // swallowed, so a click cannot propagate an exception out of the menu.
                        if (MeetingSDKApp.getInstance().getClientCallback() != null) {
                            try {
                                MeetingSDKApp.getInstance().getClientCallback().openAccountSwitchDialog();
                            } catch (Exception e) {
                                ExceptionLogger.logException(e, new StringBuilder("openAccountSwitchDialog error: "), TAG);
                            }
                        }
                    } else {
                        if (MeetingSDKApp.getInstance().getClientCallback() != null) {
                            try {
                                MeetingSDKApp.getInstance().getClientCallback().loginOtherAccount();
                            } catch (Exception e) {
                                ExceptionLogger.logException(e, new StringBuilder("loginOtherAccount error: "), TAG);
                            }
                        }
                    }
                };

                addPopupMenu(accountMenuBean);
            });
            return;
        });
    }

    /**
     * 添加账号安全
     */
    private void addAccountSafeMenu() {
        if (!MeetingSDKApp.getInstance().isKMeeting()) {
            return;
        }
        int resId = R.string.meetingsdk_me_account_safe;

        // The click shows the account-safety page as a web fragment with a fixed address. The
        // activity check stops it from opening once the host activity is gone.
        PopupMenuBean menuBean = new PopupMenuBean(404,
                getStringByRsId(resId)
                , null);
        menuBean.runnable = new Runnable() {
            @Override
            public void run() {
                //弹出账号设置界面
                if (AppUtil.isDestroy(getActivity())) {
                    return;
                }
                mFragmentCallback.showWebFragment("https://signin.example/safe?from=kmeeting&isandroidapp=true&hide=logout", true, "");
            }
        };
        addPopupMenu(menuBean);
    }

    /**
     * 协议相关菜单：隐私协议、个人信息收集清单、第三方共享清单
     */
    private void addAgreementView() {
        if (!MeetingSDKApp.getInstance().isKMeeting()) {
            return;
        }
        // Three items with consecutive ids 421 to 423, so they sort next to each other. The first
        // opens the protocol page through mCallback. The other two open web fragments titled with
        // the same strings as their menu entries.
        PopupMenuBean protocolBean = new PopupMenuBean(421, getStringByRsId(R.string.meetingsdk_about_privacy), null);
        protocolBean.runnable = () -> {
            if (AppUtil.isDestroy(getActivity())) {
                return;
            }
            if (mCallback != null) {
                try {
                    mCallback.forProtocolPage();
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("forProtocolPage error: "), TAG);
                }
            }
        };
        addPopupMenu(protocolBean);
        PopupMenuBean personalBean = new PopupMenuBean(422, getStringByRsId(R.string.meetingsdk_collect_personal), null);
        personalBean.runnable = () -> {
            if (AppUtil.isDestroy(getActivity())) {
                return;
            }
            if (mFragmentCallback != null) {
                mFragmentCallback.showWebFragment(URL_INFO_LIST, true,
                        getStringByRsId(R.string.meetingsdk_collect_personal));
            }
        };
        addPopupMenu(personalBean);
        PopupMenuBean thirdShareBean = new PopupMenuBean(423, getStringByRsId(R.string.meetingsdk_collect_third_share), null);
        thirdShareBean.runnable = () -> {
            if (AppUtil.isDestroy(getActivity())) {
                return;
            }
            if (mFragmentCallback != null) {
                mFragmentCallback.showWebFragment(URL_SDK_LIST, true,
                        getStringByRsId(R.string.meetingsdk_collect_third_share));
            }
        };
        addPopupMenu(thirdShareBean);
    }

    /**
     * 授权信息
     */
    private void addAuthorizationMenu() {
        if (!MeetingSDKApp.getInstance().isKMeeting()) {
            return;
        }
        int resId = R.string.meetingsdk_me_permissions;

        // Starts SafePermissionsActivity only while the activity is alive; id 405 is on the
        // privatization allow list, so this item is kept there.
        PopupMenuBean menuBean = new PopupMenuBean(405,
                getStringByRsId(resId)
                , null);
        menuBean.runnable = new Runnable() {
            @Override
            public void run() {
                if (AppUtil.isDestroy(getActivity())) {
                    return;
                }
                SafePermissionsActivity.start(getActivity());
            }
        };
        addPopupMenu(menuBean);
    }

    /**
     * 检查更新
     */
    private void addCheckUpdateMenu() {
        if (!MeetingSDKApp.getInstance().isKMeeting()) {
            return;
        }
        int resId = R.string.meetingsdk_about_check_update;
        String appVersionName = MeetingAppUtil.getAppVersionName();

        // The subtitle fills the current-version format string with
        // MeetingAppUtil.getAppVersionName(). A click runs AppUpdateManager's check with false as
        // its second argument.
        PopupMenuBean menuBean = new PopupMenuBean(406,
                getString(resId), String.format(getString(R.string.meetingsdk_current_version), appVersionName));
        menuBean.runnable = new Runnable() {
            @Override
            public void run() {
                if (AppUtil.isDestroy(getActivity())) {
                    return;
                }
                //去升级
                AppUpdateManager.getInstance().checkUpdate(getActivity(), false);
            }
        };
        addPopupMenu(menuBean);
    }

    /**
     * 隐私协议
     */
    private void addPrivacyProtocol() {
        if (!MeetingSDKApp.getInstance().isKMeeting()) {
            return;
        }
        int resId = R.string.meetingsdk_private;

        // Delegates to mCallback.forPrivacyProtocolPage; any exception the host throws is logged
        // rather than propagated, and without mCallback the click does nothing.
        PopupMenuBean menuBean = new PopupMenuBean(408,
                getStringByRsId(resId)
                , null);
        menuBean.runnable = () -> {
            if (AppUtil.isDestroy(getActivity())) {
                return;
            }
            if (mCallback != null) {
                try {
                    mCallback.forPrivacyProtocolPage();
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("forPrivacyProtocolPage error: "), TAG);
                }
            }
        };
        addPopupMenu(menuBean);
    }

    private void addLanguageSetting() {
    }

    private void openLanguageSetting() {
        LanguageSettingActivity.actionStart(getActivity());
    }

    private void addThirdSetting() {
        CommonApp app = CommonApp.INSTANCE;
        // The extra settings item exists only for CydeLix or for a mixed setup that defaults to
        // CydeLix. When clicked, a third-party setup uses the shared view model, a mixed setup
        // uses KMixManager.viewModel, and when that is null nothing opens.
        if (app.isCydeLix() || app.isDefMixCydeLix()) {
            PopupMenuBean popupMenuItemBean = new PopupMenuBean(426, getString(R.string.meetingsdk_more_setting),
                    null);
            popupMenuItemBean.runnable = () -> {
                CommonApp app2 = CommonApp.INSTANCE;
                // Which branch runs is decided again at click time from a fresh CommonApp read; a
                // setup that is neither third-party nor mixed does nothing on click.
                if (app2.isThird()) {
                    // 打开第三方系统的配置界面
                    mBrimeZoViewModel.openSetting(MeetingSDKApp.getInstance().getThirdUserId(), MeetingSDKApp.getInstance().getThirdAuthKey(), new SettingResultCallback() {
                        @Override
                        public void result(boolean isOpenSuccess) {
                            BooleanLogger.logWithFlag("open third setting result = ", TAG, isOpenSuccess);
                        }
                    });
                } else if (app2.isMix()) {
                    MixThirdViewModel viewModel = KMixManager.viewModel;
                    if (viewModel != null) {
                        String thirdUserId = MeetingSDKApp.getInstance().getThirdUserId();
                        String thirdAuthKey = MeetingSDKApp.getInstance().getThirdAuthKey();
                        // Logs the user id but only a *** marker for a non-empty auth key, so the
                        // key itself never reaches this log line.
                        DebugLogger.logConcatenated("addThirdSetting | thirdUserId = ", thirdUserId, "    authKey = ",
                                TextUtils.isEmpty(thirdAuthKey) ? "" : "***", TAG);

                        if (!TextUtils.isEmpty(thirdUserId) && !TextUtils.isEmpty(thirdAuthKey)) {
                            viewModel.openSetting(getActivity(), MeetingSDKApp.getInstance().getThirdUserId(), MeetingSDKApp.getInstance().getThirdAuthKey(),
                                    new SettingResultCallback() {
                                        @Override
                                        public void result(boolean isOpenSuccess) {
                                            BooleanLogger.logWithFlag("open third setting result = ", TAG, isOpenSuccess);
                                        }
                                    }, app.getDefProvider());
                        } else {
                            // 第三方账号信息为空时延迟后再打开
                            ThreadManager.getInstance().runOnUiDelayed(() -> viewModel.openSetting(getActivity(), MeetingSDKApp.getInstance().getThirdUserId(), MeetingSDKApp.getInstance().getThirdAuthKey(),
                                    new SettingResultCallback() {
                                        @Override
                                        public void result(boolean isOpenSuccess) {
                                            BooleanLogger.logWithFlag("open third setting result = ", TAG, isOpenSuccess);
                                        }
                                    }, CommonApp.INSTANCE.getDefProvider()), 200);
                        }
                    }
                }
            };
            addPopupMenu(popupMenuItemBean);
        }
    }

    private void addCommonSetting() {
        // Reads SDKConfigManager state, so createLocalPopUpMenu calls this only from its
        // pullConfig callbacks. When cloud recording is disabled the item is never added.
        boolean disableCloudRecord = SDKConfigManager.getInstance().isDisableCloudRecord();
        BooleanLogger.logWithFlag("addCommonSetting | isRecordEquity = ", TAG, !disableCloudRecord);

        // 没有录制权益时不显示设置
        if (disableCloudRecord) {
            return;
        }
        CommonApp app = CommonApp.INSTANCE;
        if (app.isThird()) {
            return;
        }
        // Shown for setups that are not mixed (third-party ones already returned above) and for
        // mixed setups where isDefMixAgora() is true. A mixed setup for which isDefMixCydeLix() is
        // true gets the more-settings item from addThirdSetting instead.
        if (!app.isMix() || app.isDefMixAgora()) {
            PopupMenuBean popupMenuItemBean = new PopupMenuBean(428, getStringByRsId(R.string.meetingsdk_common_setting),
                    null);
            popupMenuItemBean.runnable = () -> {
                if (mFragmentCallback != null) {
                    mFragmentCallback.showFragment(31, null);
                }
            };
            addPopupMenu(popupMenuItemBean);
        }
    }

    /**
     * 退出登录
     */
    private void addLoginOutMenu() {
        if (!MeetingSDKApp.getInstance().isKMeeting()) {
            return;
        }
        int resId = R.string.meetingsdk_logout;

        PopupMenuBean menuBean = new PopupMenuBean(429,
                getString(resId)
                , null);
        // Item 429 is drawn in red, is on the privatization allow list, and sorts after the other
        // shown ids.
        menuBean.setTitleColor(R.color.meetingsdk_red);
        menuBean.runnable = new Runnable() {
            @Override
            public void run() {
                // 确认后退出登录
                int contentRes = R.string.meetingsdk_dialog_logout_sure_2;
                int confirmRes = R.string.meetingsdk_logout;

                EnsureDialogFragment.Builder builder = new EnsureDialogFragment.Builder()
                        .setContent(contentRes)
                        .setConfirm(confirmRes)
                        .setCallback(new EnsureDialogFragment.Callback() {
                            @Override
                            public void onCancelClick() {
                            }

                            @Override
                            public void onConfirmClick() {
                                // Logout runs only from the confirm button, and cancel does
                                // nothing. mCallback is read when confirm is pressed, so the
                                // callback current at that moment is the one used.
                                IWebMeetingCallback callback = mCallback;
                                if (callback != null) {
                                    callback.logout();
                                }
                            }
                        });
                EnsureDialogFragment dialog = builder.build();
                dialog.show(getFragmentManager(), "EnsureDialogFragment");
            }
        };
        addPopupMenu(menuBean);
    }

    /**
     * @desc ： 个人信息
     * @param info 用户信息
     */
    @Override
    public void setUserInfoPopWindow(GetUserInfoResult info) {
        // Work is posted to the UI thread, and a null info adds nothing. Item 401 falls back to
        // "-" for an empty nickname: nick "" with userID 42 gives title "-" and subtitle "ID: 42".
        ThreadManager.getInstance().runOnUi(() -> {
            if (info == null) {
                return;
            }
            PopupMenuBean infoBean = new PopupMenuBean(401,
                    TextUtils.isEmpty(info.getNike()) ? "-" : info.getNike(), "ID: " + info.userID);
            infoBean.runnable = new Runnable() {
                @Override
                public void run() {
                    if (mFragmentCallback != null) {
                        Bundle bundle = new Bundle();
                        // The whole info object travels to fragment 5 as a Serializable under the
                        // key extra_user_info.
                        bundle.putSerializable("extra_user_info", info);
                        mFragmentCallback.showFragment(5, null,
                                bundle);
                    }
                }
            };
            addPopupMenu(infoBean);

            // Privatized deployments stop before the upload-log item 407, which addPopupMenu would
            // reject there anyway because 407 is not on its allow list.
            if (CommonApp.INSTANCE.isPrivatization()) {
                return;
            }
            PopupMenuBean item = new PopupMenuBean(407, getString(R.string.meetingsdk_upload_log), null);
            item.runnable = () -> uploadLogFiles(getDefaultUploadStatusListener());
            addPopupMenu(item);
        });
    }

    /**
     * 跳转到会议剩余时长界面
     */
    private void toMeetingTimePage() {
        // Sends timeRemaining as it is at click time, which is the minute count from the latest
        // handlerMeetingTime run.
        Bundle bundle = new Bundle();
        bundle.putInt("extra_time_remaining", timeRemaining);
        if (mFragmentCallback != null) {
            mFragmentCallback.showFragment(7, null, bundle);
        }
    }

    /**
     * 处理会议总时长
     *
     * @param info 时长数据
     */
    private void handlerMeetingTime(TimeBillBatchData info) {
        try {
            CommonApp app = CommonApp.INSTANCE;
            boolean isPrivatization = app.isPrivatization();
            boolean isMix = app.isMix();
            boolean isMixDefAgora = app.isDefMixAgora();
            boolean isMixDefQS = app.isDefMixCydeLix();
            boolean isOnlyAgoraOrQS = app.isOnlyAgoraOrQS();
            // The item is shown only when function 22 is available, the deployment is not
            // privatized, and either a mixed setup defaults to Agora or CydeLix, or a non-mixed
            // setup is Agora-only or CydeLix-only.
            LogUtil.d(TAG, "handlerMeetingTime " + "isPrivatization = " + isPrivatization +
                    " isMix = " + isMix + " isMixDefAgora = " + isMixDefAgora + " isMixDefQS = " + isMixDefQS + " isOnlyAgoraOrQS = " + isOnlyAgoraOrQS);
            // 功能不可用、私有化或当前供应商不支持时不显示
            if (!FunctionConfigManager.getInstance().isFuncAvailable(22) || isPrivatization || (isMix && !isMixDefAgora && !isMixDefQS) || (!isMix && !isOnlyAgoraOrQS)) {
                LogUtil.d(TAG, "handlerMeetingTime | is leg");
                return;
            }
            // Stops if any step on the path from the response to its duration balance is null.
            if (info == null || info.getData() == null || info.getData().getDuration_balance() == null) {
                LogUtil.e(TAG, "handlerMeetingTime | response duration balance is null");
                return;
            }
            int time = info.getData().getDuration_balance().getDuration_free();
            boolean isWhiteUser = info.getData().isWhite_user();
            long companyId = 0;
            if (info.getData().getCompany() != null) {
                companyId = info.getData().getCompany().id;
            }
            LogUtil.d(TAG, "handlerMeetingTime | time = " + time + "    isWhiteUser = " + isWhiteUser + "   companyId = " + companyId);
            // Only non-whitelisted users with a positive company id get item 403. white_user true,
            // or no company so the id stays 0, adds nothing and leaves any earlier item in the
            // list unchanged.
            if (!isWhiteUser && companyId > 0) {
                PopupMenuBean remainTimeBean = new PopupMenuBean(403);
                remainTimeBean.title = AppUtil.getString(R.string.meetingsdk_time_title);
                remainTimeBean.runnable = new Runnable() {
                    @Override
                    public void run() {
                        toMeetingTimePage();
                    }
                };
                // Divides the free balance by 60 and rounds down: 125 gives 2, 59 gives 0. The
                // zero branch gives the same value the formula would.
                if (time == 0) {
                    timeRemaining = 0;
                } else {
                    timeRemaining = (int) Math.floor(time / 60f);
                }
                // The subtitle is the number followed by the base module's minute unit string, for
                // example 2 followed by that string.
                remainTimeBean.subTitle = timeRemaining
                        + AppUtil.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_min);
                addPopupMenu(remainTimeBean);
            }
        } catch (Exception e) {
            // Any exception anywhere above is logged without its details, and the menu stays as it
            // was.
            LogUtil.e(TAG, "handlerMeetingTime | have exception");
        }
    }

    /**
     * After the first resume, compares the cached account with the app's current name and avatar.
     * It needs a non-empty menu and an existing LiveData value. It changes that value in place and
     * posts it again only when a field differed. That reruns the user-info observer, which reloads
     * the avatar, rebuilds the user-info item and rechecks account switching.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTopBarTitle();
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (!CommonUtil.isListValid(popupMenuBeanList)) {
            return;
        }

        if (mViewModel.getUserInfoLiveData().getValue() == null) {
            return;
        }
        boolean updated = false;
        if (!TextUtils.equals(mViewModel.getUserInfoLiveData().getValue().nickname,
                MeetingSDKApp.getInstance().getUserName())) {
            mViewModel.getUserInfoLiveData().getValue().nickname = MeetingSDKApp.getInstance().getUserName();
            updated = true;
        }

        if (!TextUtils.equals(mViewModel.getUserInfoLiveData().getValue().avatar_url,
                MeetingSDKApp.getInstance().getUserAvatar())) {
            mViewModel.getUserInfoLiveData().getValue().avatar_url = MeetingSDKApp.getInstance().getUserAvatar();
            updated = true;
        }

        if (updated) {
            // Posting the same instance still notifies observers, because LiveData treats every
            // set as a new version without comparing values.
            mViewModel.getUserInfoLiveData().postValue(mViewModel.getUserInfoLiveData().getValue());
        }
    }

    /**
     * 获取数据（告诉服务器获取）
     */
    private void getData() {
        // Starts the time-bill and user-info requests. Their results reach this fragment only
        // through the LiveData observed in observeVerDataSource.
        if (mViewModel != null) {
            mViewModel.getTimeBill();
            mViewModel.getUserInfo();
        }
    }

    /**
     * 观察数据源
     */
    private void observeVerDataSource() {
        //用户信息展示
        LiveData<AccountInfo> liveData = mViewModel.getUserInfoLiveData();
        if (liveData != null) {
            //处理用户头像监听
            liveData.observe(getViewLifecycleOwner(), new Observer<AccountInfo>() {
                @Override
                public void onChanged(AccountInfo accountInfo) {
                    if (accountInfo == null) {
                        return;
                    }
                    setAvatar(accountInfo.avatar_url);
                    GetUserInfoResult userInfoResult = MeetingSDKApp.getInstance().createUserDetailInfo();
                    setUserInfoPopWindow(userInfoResult);
                    handleAccountSwitchMenu();
                    // Title text and logo image are made visible only when account switching is
                    // enabled; otherwise they keep the visibility initViews gave them.
                    if (isShowChangeAccount) {
                        handleCompanyLogoSwitch(accountInfo);
                    }
                }
            });
        }
        //判断接口是否请求到数据
        if (mViewModel != null && mViewModel.getTimeBillBatchData() != null) {
            mViewModel.getTimeBillBatchData().observe(getViewLifecycleOwner(), new Observer<TimeBillBatchData>() {
                @Override
                public void onChanged(TimeBillBatchData timeBillBatchData) {
                    // Every time-bill emission starts another config pull. handlerMeetingTime runs
                    // only on success, so a failed pull leaves the remaining-time item out.
                    SDKConfigManager.getInstance().pullConfig(getContext(), new SDKConfigManager.IAppConfigListener() {
                        @Override
                        public void onFail() {
                            LogUtil.d(TAG, "observeVerDataSource pullConfig | onFail");
                        }

                        @Override
                        public void onSuccess() {
                            LogUtil.d(TAG, "observeVerDataSource pullConfig | onSuccess");
                            handlerMeetingTime(timeBillBatchData);
                        }
                    }, false);
                }
            });
        }
    }

    /**
     * The flag is stored even while detached, but the title needs getString, so it changes only
     * while added. The bean is retitled in place, and the popup gets the same list on its next
     * opening, so the new title shows then.
     */
    private void updateCanSwitchUserViewListener(boolean isCanSwitch) {
        hasOtherAccounts = isCanSwitch;
        if (!isAdded()) {
            return;
        }
        if (accountMenuBean != null) {
            String title = getString(isCanSwitch ? R.string.meetingsdk_change_other_account :
                    R.string.meetingsdk_change_account);
            accountMenuBean.title = title;
        }
    }

    /**
     * 处理切号菜单的逻辑
     */
    private void handleAccountSwitchMenu() {
        // Seeds the switch state from the current count, then follows count changes for the view's
        // lifetime. This runs on every user-info emission, so each emission registers one more
        // count observer.
        if (!MeetingSDKApp.getInstance().isKMeeting() || !isShowChangeAccount) {
            return;
        }
        MeetingSDKApp.getInstance().getUserAccountNum(num -> {
            updateCanSwitchUserViewListener(num > 1);
            return;
        });
        MeetingSDKApp.getInstance().observerAccountCount(getViewLifecycleOwner(), s -> {
            LogUtil.d(TAG, "handleAccountSwitchMenu | observer wps sids update s = " + s);
            updateCanSwitchUserViewListener(s > 1);
        });
    }

    /**
     * Shows the title text and logo image that initViews hid or set from isShowBack; a null
     * account leaves them untouched.
     */
    private void handleCompanyLogoSwitch(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        tvTitle.setVisibility(View.VISIBLE);
        ivTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Dismisses both popups, clears the menu list, unregisters the avatar receiver and cancels
        // every request tagged with this fragment, which covers both time-billing overview calls.
        super.onDestroy();

        if (usagePopupTool != null) {
            usagePopupTool.dismiss();
            usagePopupTool = null;
        }

        if (personalPopMenuTool != null) {
            personalPopMenuTool.dismiss();
            personalPopMenuTool = null;
        }

        popupMenuBeanList.clear();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(userIconBroadcastReceiver);
        }
        MeetingCommonHttpManager.getInstance().cancelTag(this);
    }

    //***************头像更新 start****************
    private BroadcastReceiver userIconBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the fragment is detached are ignored.
            if (!isAdded()) {
                return;
            }
            // instanceof is false for null, so an intent without a url extra is ignored; any
            // non-null result already is a String.
            if (intent != null && intent.getStringExtra("url") instanceof String) {
                String url = intent.getStringExtra("url");
                setAvatar(url);
            }
        }
    };
    //***************头像更新 end****************

    @Override
    public void setAvatar(String url) {
        // Posts to the UI thread. An empty url keeps the current image, and without mCallback
        // nothing loads, because loading is handed to the host together with the default avatar
        // drawable.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (mAvatarIv == null || TextUtils.isEmpty(url)) {
                    return;
                }
                //sdk加载图片
                if (mCallback != null) {
                    mCallback.loadImage(url, mAvatarIv, R.drawable.ic_index_default_avatar);
                }
            }
        });
    }

    @Override
    public void setCallback(IWebMeetingCallback callback) {
        // Must be set before onCreateView for isTab to reach the host; TopBarBuild.build sets it
        // right after creating the instance, before the fragment is attached.
        mCallback = callback;
    }

    @Override
    public void setFragmentCallback(IFragmentCallback fragmentCallback) {
        mFragmentCallback = fragmentCallback;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initData runs here, not in onCreate, because its observers need getViewLifecycleOwner,
        // which exists only once the view does.
        initData();
    }

    /**
     * The whole body sits in a try whose catch does nothing, so an exception from one lookup
     * leaves every field bound after it null.
     */
    public void initViews(View rootView) {
        if (rootView == null) {
            return;
        }
        try {
            ivBack = rootView.findViewById(R.id.iv_back);
            if (ivBack != null) {
                // Back first hands any pending wait access code to AccessCodeHelper, unless
                // logAndCheckEmpty reports it empty, and then notifies ITopListener. Without a
                // listener only the access-code step runs.
                ivBack.setOnClickListener(v -> {
                    String code = MeetingSDKApp.getInstance().getWaitAccessCode();
                    if (!EmptyStringLogger.logAndCheckEmpty("onClick Back AccessCode = ", code, TAG, code)) {
                        AccessCodeHelper.handleAccessCode(code, TAG);
                    }
                    if (mListener != null) {
                        mListener.back();
                    }
                });
            }

            tvTipTitle = rootView.findViewById(R.id.tab_title);
            // The tab label shows only when the host reports tab mode.
            tvTipTitle.setVisibility(isTab() ? View.VISIBLE : View.GONE);
            tvTipTitle.setText(resolveTopBarTitle());

            tvContentTitle = rootView.findViewById(R.id.tv_title_center);
            tvContentTitle.setText(resolveTopBarTitle());
            // tvContentTitle and tvTitle alternate on isShowBack. Back shown outside tab mode
            // gives a centered title and hides the left one; back hidden shows only the left one.
            // Both take the caller title when it is non-empty.
            tvContentTitle.setVisibility(isShowBack && !isTab() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(title)) {
                tvContentTitle.setText(title);
            }

            tvTitle = rootView.findViewById(R.id.tv_title);
            tvTitle.setText(resolveTopBarTitle());
            tvTitle.setVisibility(isShowBack ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }

            ivTitle = rootView.findViewById(R.id.iv_logo);
            ivTitle.setVisibility(View.GONE);
            ivArrow = rootView.findViewById(R.id.iv_top_arrow_down);
            ivArrow.setVisibility(View.GONE);

            // This UA check picks which icon opens the menu: the avatar when it is true, the
            // setting icon otherwise, never both at once.
            boolean isKMeeting = AppUtil.isKMeeting(AppUtil.getUA());

            ivSetting = rootView.findViewById(R.id.iv_setting);
            if (ivSetting != null) {
                ivSetting.setOnClickListener(this);
                ivSetting.setVisibility(isKMeeting ? View.GONE : View.VISIBLE);
            }

            mAvatarIv = rootView.findViewById(R.id.iv_avatar);
            if (mAvatarIv != null) {
                mAvatarIv.setOnClickListener(this);
                mAvatarIv.setVisibility(isKMeeting ? View.VISIBLE : View.GONE);
            }

            llTopLogo = rootView.findViewById(R.id.ll_logo);
            llTopLogo.setOnClickListener(this);
            // The logo container needs both the caller's showLogo flag and the UA check; its click
            // opens the host's account switch dialog.
            llTopLogo.setVisibility(isShowLogo && isKMeeting ? View.VISIBLE : View.GONE);

            ivHelp = rootView.findViewById(R.id.iv_fg);
            ivScan = rootView.findViewById(R.id.iv_scan);
            ivMultiDevice = rootView.findViewById(R.id.iv_multi_device);

            // 初始化用户用量入口按钮
            tvUserUsageEntry = rootView.findViewById(R.id.tv_user_usage_entry);
            tvUserUsageEntryText = rootView.findViewById(R.id.tv_user_usage_entry_text);

            if (tvUserUsageEntry != null) {
                tvUserUsageEntry.setOnClickListener(this);
            }

            boolean isTab = isTab();

            // Tab mode hides the back arrow even when isShowBack is set, matching the centered
            // title's rule.
            ivBack.setVisibility(isShowBack && !isTab ? View.VISIBLE : View.GONE);

            // Help needs the caller flag, function 23 from FunctionConfigManager and an app that
            // is not overseas.
            ivHelp.setVisibility(isShowHelp && FunctionConfigManager.getInstance().isFuncAvailable(23) && !CommonApp.INSTANCE.isOverseas() ? View.VISIBLE : View.GONE);

            // Scan stays hidden for third-party setups whatever the flag says.
            ivScan.setVisibility(isShowScan && !CommonApp.INSTANCE.isThird() ? View.VISIBLE : View.GONE);
            ivMultiDevice.setVisibility(isShowMultiDevice ? View.VISIBLE : View.GONE);

            if (ivHelp != null) {
                ivHelp.setOnClickListener(this);
            }
            if (ivMultiDevice != null) {
                ivMultiDevice.setOnClickListener(this);
            }
            if (ivScan != null) {
                ivScan.setOnClickListener(this);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        // Returns early whenever isFastClick() reports true, before any dispatch by view id.
        if (isFastClick()) {
            return;
        }
        // The help icon routes to reportIllegal, which opens host fragment 20.
        if (view.getId() == R.id.iv_fg) {
            reportIllegal();
        } else if (view.getId() == R.id.iv_scan) {
            if (mCallback != null) {
                mCallback.scanCode();
            }
        } else if (view.getId() == R.id.iv_avatar) {
            if (personalPopMenuTool != null && mAvatarIv != null) {
                // Avatar and setting icons show the same list, passed again on every click so
                // items added since the last opening appear. The vertical offset is -5 dp
                // converted by Dp2Px.
                personalPopMenuTool.setDataList(popupMenuBeanList)
                        .createPopMenu()
                        .showPopUpMenu(mAvatarIv, 0, Dp2Px.convert(getContext(), -5f));
            }
        } else if (view.getId() == R.id.iv_setting) {
            if (personalPopMenuTool != null && ivSetting != null) {
                personalPopMenuTool.setDataList(popupMenuBeanList)
                        .createPopMenu()
                        .showPopUpMenu(ivSetting, 0, Dp2Px.convert(getContext(), -5f));
            }
        } else if (view.getId() == R.id.tv_user_usage_entry) {
            showUserUsagePopup();
        } else if (view.getId() == R.id.ll_logo) { // 点击公司Logo
            // The logo goes straight to the host's switch dialog, whatever hasOtherAccounts holds.
            if (mCallback != null) {
                try {
                    //切换账号弹窗
                    mCallback.openAccountSwitchDialog();
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("openAccountSwitchDialog error: "), TAG);
                }
            }
        }
    }

    /**
     * Shared by the help icon and item 227; it does nothing once the activity is destroyed or when
     * no fragment callback is set.
     */
    private void reportIllegal() {
        if (AppUtil.isDestroy(getActivity())) {
            return;
        }
        if (mFragmentCallback != null) {
            mFragmentCallback.showFragment(20, "");
        }
    }

    public void setTopListener(ITopListener listener) {
        this.mListener = listener;
    }

    /**
     * Single hook, fired after the back click has handled any pending access code.
     */
    public interface ITopListener {
        void back();
    }


    /**
     * With no callback, or if the host throws, tab mode counts as false.
     */
    private boolean isTab() {
        if (mCallback != null) {
            try {
                return mCallback.isTab();
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("isTab error: "), TAG);
                return false;
            }
        }
        return false;
    }


    /**
     * Defaults hide logo, back, scan, multi-device and help but allow account change. build writes
     * every flag into the arguments, so onCreate's true fallbacks never apply. The three callbacks
     * go straight onto the instance and are not part of the arguments.
     */
    public static class TopBarBuild {
        private String title;
        private boolean isShowLogo;
        private boolean isShowBack;
        private boolean isShowScan;
        private boolean isShowMultiDevice;
        private boolean isShowHelp;
        private ITopListener listener;
        private IWebMeetingCallback callback;
        private IFragmentCallback fragmentCallback;

        private boolean isShowAccountChange = true;
        public TopBarBuild() {
            title = "";
            isShowLogo = false;
            isShowBack = false;
            isShowScan = false;
            isShowMultiDevice = false;
            isShowHelp = false;
        }

        public MeetingPadCommonTopBarFragment build() {
            MeetingPadCommonTopBarFragment fragment = new MeetingPadCommonTopBarFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TITLE, title);
            bundle.putBoolean(KEY_SHOW_BACK, isShowBack);
            bundle.putBoolean(KEY_SHOW_SCAN, isShowScan);
            bundle.putBoolean(KEY_SHOW_MULTI_DEVICE, isShowMultiDevice);
            bundle.putBoolean(KEY_SHOW_HELP, isShowHelp);
            bundle.putBoolean(KEY_SHOW_LOGO, isShowLogo);
            bundle.putBoolean(KEY_SHOW_CHANGE, isShowAccountChange);
            fragment.setArguments(bundle);
            fragment.setTopListener(listener);
            fragment.setCallback(callback);
            fragment.setFragmentCallback(fragmentCallback);
            return fragment;
        }

        public TopBarBuild setCallback(IWebMeetingCallback callback) {
            this.callback = callback;
            return this;
        }

        public TopBarBuild setFragmentCallback(IFragmentCallback fragmentCallback) {
            this.fragmentCallback = fragmentCallback;
            return this;
        }

        public TopBarBuild setListener(ITopListener listener) {
            this.listener = listener;
            return this;
        }

        public TopBarBuild setShowAccountChange(boolean showAccountChange) {
            isShowAccountChange = showAccountChange;
            return this;
        }

        public TopBarBuild setShowBack(boolean showBack) {
            isShowBack = showBack;
            return this;
        }

        public TopBarBuild setShowHelp(boolean showHelp) {
            isShowHelp = showHelp;
            return this;
        }

        public TopBarBuild setShowLogo(boolean showLogo) {
            isShowLogo = showLogo;
            return this;
        }

        public TopBarBuild setShowMultiDevice(boolean showMultiDevice) {
            isShowMultiDevice = showMultiDevice;
            return this;
        }

        public TopBarBuild setShowScan(boolean showScan) {
            isShowScan = showScan;
            return this;
        }

        public TopBarBuild setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    private void addDebug() {
        // Item 425 opens the develop activity and exists only when DevelopDataHelper reports a
        // debuggable build; 425 is on the privatization allow list, so it shows there too.
        if (DevelopDataHelper.getInstance().isDebuggable()) {
            String text = getString(R.string.meetingsdk_debug);
            final PopupMenuBean item = new PopupMenuBean(425, text, "");
            item.runnable = () -> {
                MeetingDevelopActivity.actionStart(getActivity(), false);
            };
            addPopupMenu(item);
        }
    }

    private void loadUserUsageEntry() {
        // Decides the usage entry's visibility once per initData. It shows, with the strategy's
        // button title, only when a strategy is present and entry_btn_show is true. A missing
        // strategy, a render exception or a failed call hides it. Tagged with this fragment so
        // onDestroy cancels it.
        ApiServer.getInstance().getTimebillingOverview(new HttpCallback<UserUsageOverviewBean>() {
            @Override
            public void onSucceed(int code, UserUsageOverviewBean bean) {
                super.onSucceed(code, bean);
                // Responses arriving after detach are dropped, so no view is touched once the
                // fragment has left its host.
                if (!isAdded()) {
                    return;
                }
                if (bean == null) {
                    return;
                }
                try {
                    UserUsageOverviewBean.DataBean data = bean.getData();
                    boolean hasStrategy = data != null && data.strategy != null;

                    if (hasStrategy) {
                        UserUsageOverviewBean.StrategyBean strategy = data.strategy;
                        if (strategy.entry_btn_show && tvUserUsageEntry != null) {
                            if (tvUserUsageEntryText != null) {
                                tvUserUsageEntryText.setText(strategy.entry_btn_title);
                            }
                            tvUserUsageEntry.setVisibility(View.VISIBLE);
                        } else {
                            hideUserUsageEntry();
                        }
                    } else {
                        hideUserUsageEntry();
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("loadUserUsageEntry | render error: "), TAG);
                    hideUserUsageEntry();
                }
            }

            @Override
            public void onFailed(int code, int connectCode, String error) {
                super.onFailed(code, connectCode, error);
                LogUtil.e(TAG, "loadUserUsageEntry | failed: " + error);
                if (isAdded()) {
                    hideUserUsageEntry();
                }
            }
        }, this);
    }

    private void hideUserUsageEntry() {
        if (tvUserUsageEntry != null) {
            tvUserUsageEntry.setVisibility(View.GONE);
        }
    }

    private void showUserUsagePopup() {
        // Fetches fresh overview data on every click instead of reusing the response from
        // loadUserUsageEntry. Each success renders the popup again and anchors it to the entry
        // with a 5 dp vertical offset. Failures are only logged, so a click may show nothing.
        ApiServer.getInstance().getTimebillingOverview(new HttpCallback<UserUsageOverviewBean>() {
            @Override
            public void onSucceed(int code, UserUsageOverviewBean bean) {
                super.onSucceed(code, bean);

                if (!isAdded()) {
                    return;
                }

                if (bean == null || getActivity() == null) {
                    return;
                }

                try {
                    UserUsageOverviewBean.DataBean data = bean.getData();

                    if (data == null || data.strategy == null) {
                        return;
                    }

                    // Created on the first successful response and reused afterwards; onDestroy
                    // dismisses it and drops the reference.
                    if (usagePopupTool == null) {
                        usagePopupTool =
                                new UserUsagePadPopupTool(getActivity());
                        usagePopupTool.createPopup();
                    }

                    // Passing mFragmentCallback lets the popup's own actions open host fragments.
                    usagePopupTool.renderData(bean, mFragmentCallback);

                    if (tvUserUsageEntry != null) {
                        usagePopupTool.showPopup(tvUserUsageEntry, 0, Dp2Px.convert(getContext(), 5f));
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("showUserUsagePopup | error: "), TAG);
                }
            }

            @Override
            public void onFailed(int code, int connectCode, String error) {
                super.onFailed(code, connectCode, error);
                LogUtil.e(TAG, "showUserUsagePopup | failed: " + error);
            }
        }, this);
    }
}
