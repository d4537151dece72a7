/*
 * Shows an in-app update prompt as a dialog fragment that the user cannot cancel, filled from an
 * AppUpdateInfo passed in through Builder, and drives downloading and installing the new APK. A
 * tap on the main button goes through directlyDownLoadApk, which reads the shared state field to
 * choose between reusing an existing file, starting a DownLoadApk download, installing, or
 * cancelling. DownLoadApk reports back through the IDownLoadAppListener callbacks (start,
 * progress, success, install, fail), which move state forward and repaint the buttons through
 * updateUI. Installing checks the unknown-sources permission on Android O and later and may detour
 * through system settings and onActivityResult. It then hands the file to InstallUtils and
 * finishes the host activity.
 */
package cn.norvavio.yun.meeting.common.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingsdk.util.InstallUtils;
import cn.norvavio.yun.meeting.common.R;
import cn.norvavio.yun.meeting.common.bean.server.AppUpdateInfo;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.IWindow;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.OnWindowDismissListener;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;

import java.io.File;

/**
 * Implements IWindow so callers can show it with show(FragmentActivity), poll isShowing and get a
 * dismiss callback. It also acts as its own download listener, so DownLoadApk calls back into this
 * instance.
 */
public class AppUpdateMobileDialog extends CommonDialogFragment implements DownLoadApk.IDownLoadAppListener, IWindow {

    private static final String TAG = "AppUpdateDialog";

    private static final String ARG_PARAM_BUILDER = "builder";

    /**
     * Holds a store-page address built in onCreate from the app's package name. It is used only as
     * the last fallback in tryOpenMarketToAppDetail, where it is opened through openLinkBySystem.
     */
    public String XIAOMI_MARKET;

    /**
     * The APK that installApkInner hands to InstallUtils. It can come from Builder, from a
     * checkApkExt lookup in directlyDownLoadApk, or from the success and install callbacks, so it
     * must be assigned before installApk runs.
     */
    private File apkFile;

    private Builder builder;

    /**
     * Notified after the Builder's dismiss listener in onDismiss.
     */
    private OnWindowDismissListener windowDismissListener;

    /**
     * 是否为灰度包
     */
    public boolean isGray = false;

    private AppUpdateInfo mAppUpdateInfo;

    private ImageView ivCancel;

    private TextView tvTitle;
    private TextView tvVersion;
    private TextView tvUpdateLog;
    private TextView tvUpdateBtn;
    private TextView tvMarketUpdateBtn;
    private LinearLayout llProgress;
    private ProgressBar progressBar;
    private TextView tvProgress;

    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Copied from Builder. For a gray release, false means the prompt expects apkFile to be ready
     * and installs it directly. True sends the tap through directlyDownLoadApk.
     */
    private boolean mIsClickTrigger;

    /**
     * 更新包下载状态
     */
    private UpdateState state = UpdateState.STATE_DOWNLOAD_FAIL;

    /**
     * The numeric value is only read for logging in updateUI; the switch and the comparisons all
     * use the constants themselves.
     */
    public enum UpdateState {
        STATE_DOWNLOAD_FAIL(0),
        STATE_DOWNLOAD_ING(1),
        STATE_DOWNLOAD_SUCCESS(2),
        STATE_INSTALL_FAIL(3),
        STATE_INSTALL_ING(4),
        STATE_INSTALL_SUCCESS(5);

        UpdateState(int value) {
            this.value = value;
        }

        public int value;
    }

    /**
     * The builder is kept in a plain field, not in the fragment arguments. An instance created any
     * other way has a null builder, and onCreateView dismisses it at once.
     */
    public static AppUpdateMobileDialog newInstance(Builder builder) {
        AppUpdateMobileDialog fragment = new AppUpdateMobileDialog();
        fragment.builder = builder;
        return fragment;
    }

    /**
     * Its values are read once, in onCreateView, and copied into the dialog's own fields; later
     * changes to the builder are not seen.
     */
    public static class Builder {
        private File apkFile;
        private AppUpdateInfo appUpdateInfo;
        private boolean mIsClickTrigger;
        private DialogInterface.OnDismissListener onDismissListener;

        public AppUpdateMobileDialog build() {
            return newInstance(this);
        }

        public Builder setApkFile(File apkFile) {
            this.apkFile = apkFile;
            return this;
        }

        public Builder setAppUpdateInfo(AppUpdateInfo info) {
            this.appUpdateInfo = info;
            return this;
        }

        public Builder setIsClickTrigger(boolean clickTrigger) {
            this.mIsClickTrigger = clickTrigger;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than at field initialisation so the package name is read when the
        // fragment is created.
        XIAOMI_MARKET = "https://app.mi.com/details?id=" + AppUtil.getApp().getPackageName() + "&ref=search";
        // Draws without the default frame; onStart later sets the width and a transparent window
        // background.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public void setOnWindowDismissListener(OnWindowDismissListener listener) {
        this.windowDismissListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meetingcommon_dialog_download_update, container, false);
        ivCancel = view.findViewById(R.id.meetingsdk_iv_update_dialog_close);
        tvTitle = view.findViewById(R.id.tv_title);
        tvVersion = view.findViewById(R.id.meetingsdk_dialog_tv_version);

        tvUpdateLog = view.findViewById(R.id.meetingsdk_tv_update_log);
        if (AppUtil.getInstance().isPad()) { // 给平板机增加滚动功能
            tvUpdateLog.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        tvUpdateBtn = view.findViewById(R.id.meetingsdk_tv_update_app);
        tvMarketUpdateBtn = view.findViewById(R.id.meetingsdk_tv_market_update);
        llProgress = view.findViewById(R.id.ll_progress);
        progressBar = view.findViewById(R.id.progressbar);
        tvProgress = view.findViewById(R.id.tv_progress);
        // Without a builder there is nothing to show, so the dialog closes itself. The views are
        // still returned because onCreateView must return a view.
        if (builder == null) {
            dismissAllowingStateLoss();
            return view;
        }
        mOnDismissListener = builder.onDismissListener;
        mAppUpdateInfo = builder.appUpdateInfo;
        mIsClickTrigger = builder.mIsClickTrigger;
        apkFile = builder.apkFile;

        if (mAppUpdateInfo != null) {
            LogUtil.i(TAG, "onCreateView -> is_gray = " + mAppUpdateInfo.is_gray + "    upgrade_level = " + mAppUpdateInfo.upgrade_level + "   market_url = " + mAppUpdateInfo.market_url);
            if (mAppUpdateInfo.is_gray) {
                tvTitle.setText(getString(R.string.meetingcommon_gray_title));
            } else {
                tvTitle.setText(getString(R.string.meetingcommon_app_update_title));
            }

            // The log text is the formatted version line, a newline, then getUpdateLog(). With no
            // AppUpdateInfo the title, log and buttons keep their layout defaults.
            StringBuilder stringBuilder = new StringBuilder();
            String update_version_str = String.format(getString(R.string.meetingcommon_update_version), mAppUpdateInfo.version);
            stringBuilder.append(update_version_str).append("\n");
            stringBuilder.append(mAppUpdateInfo.getUpdateLog());
            tvUpdateLog.setText(stringBuilder.toString());

            isGray = mAppUpdateInfo.is_gray;
            updateRightNowUpdateBtnStatus(mAppUpdateInfo);
            updateNotGrayGo2MarketBtnStatus(mAppUpdateInfo);
        }

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the 300 ms debounce with the update button, so a tap on one shortly after
                // the other is ignored too.
                if (isFastClick()) {
                    return;
                }
                final AppUpdateInfo updateInfo = mAppUpdateInfo;
                if (updateInfo == null) {
                    dismissAllowingStateLoss();
                    return;
                }
                final int upgradeLevel = updateInfo.upgrade_level;
                // Level 0 stores the current time under the preference key and closes the dialog.
                // Level 1 only closes it. Any other level finishes the host activity instead of
                // dismissing.
                if (upgradeLevel == 0) {
                    SharedPrefsUtils.setLongPreference(AppUpdateMobileDialog.this.getActivity(), "gray_reject_udpate_last_time",
                            System.currentTimeMillis());
                    dismissAllowingStateLoss();
                } else if (upgradeLevel == 1) {
                    dismissAllowingStateLoss();
                } else {
                    if (getActivity() != null) {
                        AppUpdateMobileDialog.this.getActivity().finish();
                    }
                }
            }
        });

        return view;
    }

    private long lastClickTime = 0;

    /**
     * Only accepted clicks move lastClickTime. Example: taps at 1000 and 1200 ms give false then
     * true, and a tap at 1350 ms gives false, since 1350 - 1000 = 350 is not under 300.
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
     * 用系统打开链接
     */
    private void openLinkBySystem(String url) {
        // Uses the fragment's startActivity with no catch, so an exception here reaches the caller
        // in tryOpenMarketToAppDetail's catch block.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    private void updateNotGrayGo2MarketBtnStatus(final AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo == null) {
            return;
        }
        if (tvMarketUpdateBtn != null) {
            // Posted to the button so the change runs on the UI thread after the view is attached.
            tvMarketUpdateBtn.post(() -> {
                if (!appUpdateInfo.is_gray) {
                    tvMarketUpdateBtn.setVisibility(View.VISIBLE);
                    tvMarketUpdateBtn.setOnClickListener(v -> {
                        // Checks isGray again at tap time. That field is set from the same is_gray
                        // flag just before this method runs in onCreateView.
                        if (!isGray) {
                            gotoMarketUpdate(getActivity(), appUpdateInfo.market_url);
                        }
                    });
                } else {
                    tvMarketUpdateBtn.setVisibility(View.GONE);
                    tvMarketUpdateBtn.setOnClickListener(null);
                }
            });
        }
    }

    private void updateRightNowUpdateBtnStatus(final AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo == null) {
            return;
        }
        if (tvUpdateBtn != null) {
            tvUpdateBtn.post(() -> {
                // The suffix is added only when checkApkExt finds a file for this version, so the
                // label shows it is already downloaded.
                String suffix = "";
                if (isApkDownLoaded(appUpdateInfo.version)) {
                    suffix = getString(R.string.meetingcommon_update_has_download);
                }
                // Gray releases get the blue button with white text. Others get the grey button
                // with dimmed text, next to the store button made visible by
                // updateNotGrayGo2MarketBtnStatus.
                if (appUpdateInfo.is_gray) {
                    tvUpdateBtn.setText(getString(R.string.meetingcommon_app_gray_update_btn) + suffix);
                    tvUpdateBtn.setBackground(getResources().getDrawable(R.drawable.meetingcommon_shape_round_btn_blue));
                    tvUpdateBtn.setTextColor(getResources().getColor(cn.norvavio.yun.meetingbase.R.color.meetingbase_white));
                } else {
                    tvUpdateBtn.setText(getString(R.string.meetingcommon_download_title) + suffix);
                    tvUpdateBtn.setBackground(getResources().getDrawable(R.drawable.meetingcommon_shape_round_btn_grey));
                    tvUpdateBtn.setTextColor(getResources().getColor(cn.norvavio.yun.meetingbase.R.color.meetingbase_text_color_black_30));
                }

                tvUpdateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFastClick()) {
                            return;
                        }
                        LogUtil.i(TAG, "on click update is_gray = " + appUpdateInfo.is_gray + "     state = " + state);
                        String url = "";
                        // The address is picked from isGray: market_url for a gray release,
                        // url_download otherwise. directlyDownLoadApk then receives it.
                        if (isGray) {
                            url = appUpdateInfo.market_url;
                        } else {
                            url = appUpdateInfo.url_download;
                        }

                        // A gray release shown without a click trigger installs the file supplied
                        // through Builder and does nothing if none was given. Every other case
                        // goes through the state checks in directlyDownLoadApk.
                        if (appUpdateInfo.is_gray) {
                            if (!mIsClickTrigger) {
                                if (apkFile == null) {
                                    LogUtil.d(TAG, "gray evn but apkFile is null");
                                    return;
                                }
                                installApk();
                            } else {
                                directlyDownLoadApk(url);
                            }
                        } else {
                            directlyDownLoadApk(url); // apk 文件链接
                        }
                    }
                });

            });
        }
    }

    /**
     * 直接下载apk
     */
    private void directlyDownLoadApk(String apkUrl) {
        // A null address stops here. An empty string still passes on to the state checks and
        // DownLoadApk.
        if (apkUrl == null) { // url检查
            return;
        }

        // FAIL means nothing is in progress yet: reuse a file for this version if checkApkExt
        // finds one, otherwise download. INSTALL_FAIL and DOWNLOAD_SUCCESS install again,
        // DOWNLOAD_ING cancels, and INSTALL_ING or INSTALL_SUCCESS do nothing.
        if (this.state == UpdateState.STATE_DOWNLOAD_FAIL) { // 下载状态
            apkFile = DownLoadApk.getInstance().checkApkExt(mAppUpdateInfo.version);
            if (apkFile != null) {
                LogUtil.d(TAG, "click trigger apk is down");
                installApk();
            } else {
                LogUtil.d(TAG, "click trigger apk no down start down");
                downloadApk(apkUrl);
            }
        } else if (this.state == UpdateState.STATE_INSTALL_FAIL || this.state == UpdateState.STATE_DOWNLOAD_SUCCESS) { // 已下载未安装成功
            installApk(); // 安装apk
        } else if (this.state == UpdateState.STATE_DOWNLOAD_ING) { // 下载中
            // While a download runs, the button shows the cancel label set in updateUI, so a tap
            // here stops it.
            cancelDownLoad();
        }
    }

    /**
     * 下载apk
     */
    private void downloadApk(String apkUrl) {
        LogUtil.d(TAG, "startDownloadApk | apkUrl = " + apkUrl);
        if (mAppUpdateInfo != null) {
            DownLoadApk.getInstance().downLoad(apkUrl, mAppUpdateInfo.version, this);
        } else {
            LogUtil.d(TAG, "startDownloadApk appUpdate info is null");
        }
    }

    /**
     * 取消更新
     */
    private void cancelDownLoad() {
        LogUtil.d(TAG, "cancelDownLoad");
        // Stops the shared downloader before closing, then closes the dialog, which also cancels
        // the tagged HTTP requests in onDismiss.
        DownLoadApk.getInstance().destroy();
        dismissAllowingStateLoss();
    }

    /**
     * 根据 versionName 判断是否已经下载了
     */
    private boolean isApkDownLoaded(String versionName) {
        LogUtil.d(TAG, "isApkDownLoaded() called with: version = [" + versionName + "]");
        // Only tests whether checkApkExt returns a file for this version name; the file itself is
        // not kept.
        File file = DownLoadApk.getInstance().checkApkExt(versionName);
        if (file != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断有无未知APP安装的权限，如果没有，跳转到权限的设置页面
     */
    private void installApk() {
        // Does nothing unless the dialog is on screen and attached to an activity. A callback that
        // arrives after dismissal therefore leaves state unchanged.
        if (getDialog() != null && getDialog().isShowing()) {
            if (getActivity() == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later, installing from inside the app needs the per-app
                // unknown-sources permission.
                boolean b = getActivity().getPackageManager().canRequestPackageInstalls(); // 判断有无未知APP安装的权限
                if (b) {
                    this.state = UpdateState.STATE_INSTALL_ING;
                    installApkInner();
                } else { //没有权限，跳转到权限的设置页面
                    Uri packageUri = Uri.parse("package:" + getActivity().getPackageName());
                    // Opens this app's unknown-sources settings page. The result comes back in
                    // onActivityResult under the same request code, 1111.
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri), 1111);
                }
            } else {
                this.state = UpdateState.STATE_INSTALL_ING;
                installApkInner();
            }
        }
    }

    private void installApkInner() {
        // Marks the end of the flow: after the hand-off the dialog closes and the host activity
        // finishes. onResume covers the case where the fragment comes back while state is still
        // INSTALL_ING.
        InstallUtils.installApk(getActivity(), apkFile);
        //关闭弹窗
        dismissAllowingStateLoss();

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // 更改 按钮 UI
    private void updateUI(UpdateState downloadState) {
        // The callbacks may arrive off the UI thread, so the work is posted there. It is skipped
        // if the state is null or the fragment has lost its activity.
        ThreadManager.getInstance().runOnUi(() -> {
                    if (downloadState == null || getActivity() == null || !isAdded()) {
                        LogUtil.i(TAG, "updateUI illegal");
                        return;
                    }
                    LogUtil.i(TAG, "updateUI state is " + downloadState.value);
                    switch (downloadState) {
                        case STATE_DOWNLOAD_ING:
                            // Each case posts once more and checks isAdded again, because the
                            // fragment can be detached between the two posts. Exceptions while
                            // repainting are swallowed so a late callback cannot crash.
                            ThreadManager.getInstance().runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!isAdded()) {
                                            LogUtil.i(TAG, "updateUI illegal");
                                            return;
                                        }
                                        if (tvMarketUpdateBtn != null) {
                                            tvMarketUpdateBtn.setVisibility(View.GONE); // 商店跳转按钮gone
                                        }
                                        if (tvUpdateBtn != null) { // 更新按钮变成 取消下载， 并且更改背景
                                            tvUpdateBtn.setText(getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel));
                                            tvUpdateBtn.setBackground(getResources().getDrawable(R.drawable.meetingcommon_shape_round_btn_grey));
                                            tvUpdateBtn.setTextColor(getResources().getColor(cn.norvavio.yun.meetingbase.R.color.meetingbase_text_color_black_30));
                                        }
                                        if (tvProgress != null) {
                                            tvProgress.setTextColor(getResources().getColor(R.color.meetingcommon_title_color));
                                            // Resets the progress text and bar to 0 so a retry
                                            // does not show the previous attempt's percentage.
                                            tvProgress.setText(String.format(getString(R.string.meetingcommon_update_download_progress), 0));
                                        }
                                        if (tvUpdateLog != null) {
                                            tvUpdateLog.setVisibility(View.GONE); // 更新日志gone
                                        }

                                        if (llProgress != null) {
                                            llProgress.setVisibility(View.VISIBLE); // 更新进度 visible
                                        }
                                        if (progressBar != null) {
                                            progressBar.setProgress(0);
                                        }
                                    } catch (Exception ex) {
                                        // ignore
                                    }
                                }
                            });
                            break;
                        // Only the button label and colours change here. success and install call
                        // installApk right after, which may close the dialog anyway.
                        case STATE_DOWNLOAD_SUCCESS:
                            ThreadManager.getInstance().runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!isAdded()) {
                                            LogUtil.i(TAG, "updateUI illegal");
                                            return;
                                        }

                                        if (tvUpdateBtn != null) { // 更新按钮变成 立即安装， 并且更改背景
                                            tvUpdateBtn.setText(getString(R.string.meetingcommon_install));
                                            tvUpdateBtn.setBackground(getResources().getDrawable(R.drawable.meetingcommon_shape_round_btn_blue));
                                            tvUpdateBtn.setTextColor(getResources().getColor(cn.norvavio.yun.meetingbase.R.color.meetingbase_white));
                                        }
                                    } catch (Exception ex) {
                                        // ignore
                                    }
                                }
                            });
                            break;
                        // The button becomes retry. Because state is FAIL again, the next tap
                        // re-checks for a finished file before downloading.
                        case STATE_DOWNLOAD_FAIL:
                            ThreadManager.getInstance().runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!isAdded()) {
                                            LogUtil.i(TAG, "updateUI illegal");
                                            return;
                                        }

                                        if (tvUpdateBtn != null) { // 更新按钮变成 重试， 并且更改背景
                                            tvUpdateBtn.setText(getString(R.string.meetingcommon_retry));
                                            tvUpdateBtn.setBackground(getResources().getDrawable(R.drawable.meetingcommon_shape_round_btn_blue));
                                            tvUpdateBtn.setTextColor(getResources().getColor(cn.norvavio.yun.meetingbase.R.color.meetingbase_white));
                                        }

                                        if (tvProgress != null) {
                                            tvProgress.setTextColor(getResources().getColor(cn.norvavio.yun.meetingbase.R.color.meetingbase_red));
                                            tvProgress.setText(getString(R.string.meetingcommon_gray_tips_download_fail));
                                        }
                                    } catch (Exception ex) {
                                        // ignore
                                    }
                                }
                            });
                            break;
                        // The install states do not change the layout.
                        default:
                            break;
                    }
                }

        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 is the request code used in installApk for the settings page.
        if (requestCode == 1111) {
            // Some settings screens do not return RESULT_OK, so on Android O and later the
            // permission is read again. Either way, a grant goes back through installApk, which
            // checks the dialog is still showing.
            if (resultCode == Activity.RESULT_OK || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && getActivity() != null && getActivity().getPackageManager().canRequestPackageInstalls())) {
                installApk();
            } else {
                // Marks the install as failed, so the next tap on the update button tries
                // installApk again instead of downloading.
                this.state = UpdateState.STATE_INSTALL_FAIL;
            }
        }
    }

    /**
     * 展示商店界面, 如果异常就跳转到 app 详情界面
     *
     * @param context  上下文
     * @param marketUrl 商店 url
     */
    public void gotoMarketUpdate(Context context, String marketUrl) {
        // No context or an empty market_url means there is nothing to open.
        if (context == null || TextUtils.isEmpty(marketUrl)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            // NEW_TASK lets this start from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no app can handle the address, the user only sees a toast; the fallback below
            // runs only when an exception is thrown.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                ToastUtil.showCenterToast(getString(R.string.meetingcommon_update_goto_market_failed));
            }
        } catch (Exception e) {
            // Falls back to a generic market: link for this package, and from there to the system
            // browser.
            tryOpenMarketToAppDetail(context);
            e.printStackTrace();
        }
    }

    private void tryOpenMarketToAppDetail(Context context) {
        try {
            // Builds a market: details link from the package name.
            Uri uri = Uri.parse("market://details?id=" + AppUtil.getApp().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e2) {
            e2.printStackTrace();
            ToastUtil.showCenterToast(context.getString(R.string.meetingcommon_app_update_fail));
            // Last resort after both store intents failed: shows the failure toast and opens
            // XIAOMI_MARKET in whatever handles plain links.
            openLinkBySystem(XIAOMI_MARKET);
        }

    }


    @Override
    public void progress(int progress) {
        // Called by DownLoadApk with the value put straight into the bar and the formatted
        // percentage text.
        LogUtil.i(TAG, "down progress = " + progress);
        try {
            if (!isAdded()) {
                LogUtil.i(TAG, "updateUI illegal");
                return;
            }
            // Runs only while the fragment is added; any exception from the views is printed and
            // dropped.
            progressBar.setProgress(progress);
            tvProgress.setText(String.format(getString(R.string.meetingcommon_update_download_progress), progress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(File apkFile, String type, String desc) {
        LogUtil.i(TAG, "down success");
        // state is set before updateUI, and apkFile before installApk, so the install reads the
        // newly reported file and a tap during the install sees the new state.
        state = UpdateState.STATE_DOWNLOAD_SUCCESS;
        updateUI(state);
        this.apkFile = apkFile;
        installApk();
    }

    @Override
    public void fail(int reason, String msg) {
        LogUtil.i(TAG, "onDownloadFailed");
        // Back to FAIL, the same state as a fresh dialog, so the button's next tap restarts the
        // check-then-download path.
        state = UpdateState.STATE_DOWNLOAD_FAIL;
        ToastUtil.showCenterToast(getString(R.string.meetingcommon_update_download_failed));
        updateUI(state);
    }

    @Override
    public void cancel() {
        // Only logs; state stays as it was, and cancelDownLoad closes the dialog itself.
        LogUtil.d(TAG, "cancel() called");
    }

    @Override
    public void start() {
        // Marks the download as running, which switches the button to cancel and shows the
        // progress row.
        state = UpdateState.STATE_DOWNLOAD_ING;
        updateUI(state);
    }

    @Override
    public void install(File apkFile, String type, String desc) {
        LogUtil.i(TAG, "down install");
        // Follows the same steps as success: record the file, show the install label, then try to
        // install.
        state = UpdateState.STATE_DOWNLOAD_SUCCESS;
        updateUI(state);
        this.apkFile = apkFile;
        installApk();
    }

    @Override
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back while INSTALL_ING means the installer did not end the flow. Resetting to
        // DOWNLOAD_SUCCESS lets the next tap call installApk again rather than doing nothing.
        if (state == UpdateState.STATE_INSTALL_ING) {
            state = UpdateState.STATE_DOWNLOAD_SUCCESS;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // 请求取消
        MeetingCommonHttpManager.getInstance().cancelTag(AppUpdateMobileDialog.this.getClass().getSimpleName());
        if (this.mOnDismissListener != null) {
            this.mOnDismissListener.onDismiss(dialog);
        }
        if (this.windowDismissListener != null) {
            windowDismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // Reads the screen metrics, used for the phone width cap below.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (AppUtil.getInstance().isPad()) {
                // Tablets get a fixed width from Dp2Px.convert for 320f.
                int width = Dp2Px.convert(getContext(), 320f);
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // Phones take the smaller of 80% of the screen width and the Dp2Px.convert value
                // for 360f. Example: on a 1080 px wide screen where that value is 1080, 0.8 × 1080
                // = 864 wins.
                int width = (int) Math.min(metrics.widthPixels * 0.8, Dp2Px.convert(getContext(), 360f));
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Outside touches, cancel and the back key are all blocked, so the dialog leaves only
            // through the close icon, cancelling a download, finishing the install, or
            // onCreateView's null-builder check.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key so it never reaches the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void show(FragmentActivity activity) {
        if (activity != null) {
            // Adds the dialog under the tag "appUpdateDialog"; a null activity shows nothing.
            show(activity.getSupportFragmentManager(), "appUpdateDialog");
        }
    }

}
