/*
 * Runs an app-update dialog for TV, showing the new version, its update log and buttons whose
 * labels and behaviour depend on the gray flag and `upgrade_level` of an `AppUpdateInfo`. A
 * `Builder` carries the settings; `onCreateView` copies them into fields and wires the buttons.
 * The update button checks the download singleton `DownLoadApk` for an existing apk and otherwise
 * starts a download, with this fragment as its listener. The download callbacks move the shared
 * `state` field and post UI changes through `updateUI`. `installApk` hands the file to an
 * `ExtInstaller` if one is set, or installs it itself, asking for the unknown-sources permission
 * on Android 8.0+ first.
 */
package cn.norvavio.yun.meeting.common.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingsdk.util.InstallUtils;
import cn.norvavio.yun.meeting.common.bean.server.AppUpdateInfo;
import cn.norvavio.yun.meetingbase.R_2;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.DimensUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;

import java.io.File;

/**
 * Also acts as the download listener and the focus listener for both buttons, so these callbacks
 * all act on the same view and state fields.
 */
public class AppUpdateTVDialog extends DialogFragment implements DownLoadApk.IDownLoadAppListener, View.OnFocusChangeListener {
    private static final String TAG = "AppUpdateDialog";
    private static final String ARG_PARAM_BUILDER = "builder";
    private File apkFile;
    private TextView tvTitle;
    private TextView tvUpdateLog;
    private TextView tvUpdateBtn;
    private TextView tvCancel;
    private Builder builder;
    private AppUpdateInfo mAppUpdateInfo;
    private boolean mIsClickTrigger;
    /**
     * Starts as STATE_DOWNLOAD_FAIL, so the first click on a click-triggered dialog looks for an
     * apk on disk and downloads only if none is found.
     */
    private UpdateState state = UpdateState.STATE_DOWNLOAD_FAIL;
    private LinearLayout llProgress;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private View btnSpace;
    private DialogInterface.OnDismissListener mOnDismissListener;

    private long lastClickTime = 0;

    /**
     * Rejects a click less than 300 ms after the last accepted one, and only accepted clicks move
     * `lastClickTime`. For example, clicks at 1000, 1200 and 1350 ms: 1200 is dropped (200 < 300)
     * and 1350 is accepted (350 ms after 1000). Both buttons share this timer, so a cancel right
     * after an update click is also dropped.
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
     * Writes only into the builder and is ignored when there is none. `onCreateView` picks it up
     * only if called before the view is created, while the back key and `installApk` read
     * `builder.appUpdateInfo` directly every time.
     */
    public void setmAppUpdateInfo(@NonNull AppUpdateInfo mAppUpdateInfo) {
        if (builder != null) {
            builder.appUpdateInfo = mAppUpdateInfo;
        }
    }

    /**
     * Holds the settings until `onCreateView` copies them into the fragment. `extInstaller` is
     * never copied and is read from the builder at install time.
     */
    public static class Builder {
        private File apkFile;
        private AppUpdateInfo appUpdateInfo;
        private ExtInstaller extInstaller;
        private DialogInterface.OnDismissListener onDismissListener;
        private boolean mIsClickTrigger;

        public Builder setApkFile(File apkFile) {
            this.apkFile = apkFile;
            return this;
        }

        public Builder setExtInstaller(ExtInstaller extInstaller) {
            this.extInstaller = extInstaller;
            return this;
        }

        public Builder setIsClickTrigger(boolean isClickTrigger) {
            this.mIsClickTrigger = isClickTrigger;
            return this;
        }

        public Builder setAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
            this.appUpdateInfo = appUpdateInfo;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public AppUpdateTVDialog build() {
            return AppUpdateTVDialog.newInstance(this);
        }
    }

    /**
     * The builder is held only in a field. When it is null, `onCreateView` returns the layout with
     * focus animation but no texts or click handlers.
     */
    public static AppUpdateTVDialog newInstance(Builder builder) {
        AppUpdateTVDialog fragment = new AppUpdateTVDialog();
        fragment.builder = builder;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the platform Holo light dialog theme. `onStart` later sets the
        // window's size and background.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(cn.norvavio.yun.meeting.common.R_2.layout.meetingcommon_dialog_update, container, false);
        tvTitle = view.findViewById(cn.norvavio.yun.meeting.common.R_2.id.meetingsdk_dialog_tv_update_title);
        tvUpdateLog = view.findViewById(cn.norvavio.yun.meeting.common.R_2.id.meetingsdk_tv_update_log);
        tvUpdateBtn = view.findViewById(cn.norvavio.yun.meeting.common.R_2.id.meetingsdk_tv_update_app);
        tvCancel = view.findViewById(cn.norvavio.yun.meeting.common.R_2.id.meetingsdk_tv_update_cancel);
        llProgress = view.findViewById(cn.norvavio.yun.meeting.common.R_2.id.ll_progress);
        progressBar = view.findViewById(cn.norvavio.yun.meeting.common.R_2.id.progressbar);
        tvProgress = view.findViewById(cn.norvavio.yun.meeting.common.R_2.id.tv_progress);
        btnSpace = view.findViewById(cn.norvavio.yun.meeting.common.R_2.id.view_btn_space);
        // Set before the builder check so the focus animation works even when the view is returned
        // early.
        tvUpdateBtn.setOnFocusChangeListener(this);
        tvCancel.setOnFocusChangeListener(this);
        if (builder == null) {
            return view;
        }
        // From here on, the click handlers and callbacks use these fields and not the builder,
        // apart from `installApk` and the back key.
        mIsClickTrigger = builder.mIsClickTrigger;
        mAppUpdateInfo = builder.appUpdateInfo;
        apkFile = builder.apkFile;
        mOnDismissListener = builder.onDismissListener;

        // When there is no update info, the texts and the update click handler are skipped. The
        // cancel handler is still attached and then just dismisses.
        if (mAppUpdateInfo != null) {
            //日志打印升级信息
            LogUtil.i(TAG, "onCreateView -> is_gray = " + mAppUpdateInfo.is_gray + "    upgrade_level = " + mAppUpdateInfo.upgrade_level + "   market_url = " + mAppUpdateInfo.market_url + "     mIsClickTrigger = " + mIsClickTrigger);
            if (mAppUpdateInfo.is_gray) {
                //灰度环境的话
                tvTitle.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_gray_title));
            } else {
                //非灰度环境
                tvTitle.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_app_update_title));
            }
            //设置更新日志
            String updateLog = String.format(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_update_version), mAppUpdateInfo.version).concat("\n");

            // The log is a formatted version line, a newline, then `getUpdateLog()`.
            tvUpdateLog.setText(updateLog + mAppUpdateInfo.getUpdateLog());
            // Stays empty unless an apk for this version is already on disk. It is appended to the
            // update button label either way.
            String hasDownLoadStr = "";

            //判断当前是否已经下载好apk
            if (isApkDownLoaded(mAppUpdateInfo.version)) {
                //该版本的apk已存在
                //添加已经下载到本地
                hasDownLoadStr = getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_update_has_download);
            }
            //如果是灰度环境
            if (mAppUpdateInfo.is_gray) {
                //添加到更新按钮
                tvUpdateBtn.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_app_gray_update_btn) + hasDownLoadStr);

                // In gray mode the ignore button is always shown, whatever the upgrade level. Its
                // click handler still branches on `upgrade_level`.
                tvCancel.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_app_gray_update_ignore));
                tvCancel.setVisibility(View.VISIBLE);
                btnSpace.setVisibility(View.VISIBLE);
            } else {
                //非灰度环境
                tvUpdateBtn.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_app_update_btn) + hasDownLoadStr);
                // Level 0 shows "ignore", level 1 shows "ignore once", and any other level hides
                // the cancel button and its spacer, leaving only the update button.
                int upgradeLevel = mAppUpdateInfo.upgrade_level;
                if (upgradeLevel == 0) {
                    //当前升级级别为0,最低
                    tvCancel.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_app_gray_update_ignore));
                    tvCancel.setVisibility(View.VISIBLE);
                    btnSpace.setVisibility(View.VISIBLE);
                } else if (upgradeLevel == 1) {
                    //当前升级级别为1，中间
                    tvCancel.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_app_gray_update_ignore_once));
                    tvCancel.setVisibility(View.VISIBLE);
                    btnSpace.setVisibility(View.VISIBLE);
                } else {
                    //其他升级级别，隐藏取消按钮
                    tvCancel.setVisibility(View.GONE);
                    btnSpace.setVisibility(View.GONE);
                }
            }
            // What a click does depends on how the dialog was opened (`mIsClickTrigger`) and, when
            // it was opened by a click, on the current `state`.
            tvUpdateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastClick()) {
                        return;
                    }
                    if (mAppUpdateInfo == null) {
                        return;
                    }
                    LogUtil.i(TAG, "on click update is_gray = " + mAppUpdateInfo.is_gray + "     state = " + state + "     mIsClickTrigger = " + mIsClickTrigger);
                    // Not click-triggered means the caller supplied a ready apk through the
                    // builder. With no file the click is only logged.
                    if (!mIsClickTrigger) {
                        //非点击触发，直接安装已有的apk
                        if (apkFile == null) {
                            LogUtil.d(TAG, "gray evn but apkFile is null");
                            return;
                        }
                        installApk();
                    } else {
                        //点击触发更新
                        if (state == UpdateState.STATE_DOWNLOAD_FAIL) {
                            //文件下载失败
                            apkFile = DownLoadApk.getInstance().checkApkExt(mAppUpdateInfo.version);
                            // `checkApkExt` gives null when no apk for this version exists. Then a
                            // download starts and its callbacks drive the state. In
                            // STATE_INSTALL_ING no branch matches and the click does nothing.
                            if (apkFile != null) {
                                LogUtil.d(TAG, "click trigger apk is down");
                                //该版本的apk已存在
                                installApk();
                            } else {
                                LogUtil.d(TAG, "click trigger apk no down start down");
                                // Starting the download calls back into `start`, `progress`,
                                // `success`, `fail` or `install` on this fragment.
                                downloadApk();
                            }
                        } else if (state == UpdateState.STATE_INSTALL_FAIL || state == UpdateState.STATE_DOWNLOAD_SUCCESS) {
                            //安装失败或下载完成，去安装
                            installApk();
                        } else if (state == UpdateState.STATE_DOWNLOAD_ING) {
                            //下载中，点击后取消下载
                            cancelDownLoad();
                        }
                    }
                }
            });

            tvUpdateBtn.requestFocus();
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                // Copied to a local before branching on it. With no info, the click only cancels
                // any download and dismisses.
                AppUpdateInfo info = mAppUpdateInfo;
                if (info == null) {
                    cancelDownLoad();
                    return;
                }
                // Branches on the level, as the labels do, even in gray mode, where level 0 and 1
                // get different handling behind the same label.
                int upgradeLevel = info.upgrade_level;
                if (upgradeLevel == 0) {
                    // Level 0 records when the update was declined in shared preferences, then
                    // dismisses without touching the download.
                    SharedPrefsUtils.setLongPreference(getActivity(), "gray_reject_udpate_last_time", System.currentTimeMillis());
                    dismissAllowingStateLoss();
                } else if (upgradeLevel == 1) {
                    // `cancelDownLoad` stops the download singleton and dismisses. The host
                    // activity stays open.
                    cancelDownLoad();
                } else {
                    // For any level other than 0 or 1, the host activity is also finished after
                    // the download is stopped.
                    cancelDownLoad();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        // Focus goes to the update button so a D-pad lands there. It is repeated here so it also
        // runs when the info is null.
        tvUpdateBtn.requestFocus();
        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            AnimUtil.focusStatus(v);
        } else {
            AnimUtil.normalStatus(v);
        }
    }

    @Override
    public void onStart() {
        // Fixes the width to 311 dp with wrap-content height and a transparent background.
        // Touching outside or pressing back never dismisses the dialog.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setLayout(DimensUtil.dp2px(getActivity(), 311.0f), LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // The info is read from the builder, not from `mAppUpdateInfo`; without a
                        // builder the key is only consumed.
                        AppUpdateInfo info = builder != null ? builder.appUpdateInfo : null;
                        if (info != null) {
                            // Back is always consumed. Only level exactly 2 finishes the host
                            // activity; other levels ignore the key.
                            if (info.upgrade_level == 2) {
                                getActivity().finish();
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal, including the one after a built-in install starts, stops the download
        // singleton before the listener from the builder is told.
        super.onDismiss(dialog);
        DownLoadApk.getInstance().destroy();
        if(mOnDismissListener != null){
            mOnDismissListener.onDismiss(dialog);
        }
    }


    /**
     * Stops the download before dismissing. `onDismiss` then calls `destroy` a second time.
     */
    private void cancelDownLoad() {
        LogUtil.d(TAG, "cancelDownLoad");
        DownLoadApk.getInstance().destroy();
        dismissAllowingStateLoss();
    }

    /**
     * Downloads from `market_url` for `version`, with this fragment receiving the callbacks.
     */
    private void downloadApk() {
        LogUtil.d(TAG, "startDownloadApk");
        if (mAppUpdateInfo != null) {
            DownLoadApk.getInstance().downLoad(mAppUpdateInfo.market_url, mAppUpdateInfo.version, this);
        } else {
            LogUtil.d(TAG, "startDownloadApk appUpdate info is null");
        }
    }

    /**
     * 判断该版本的apk是否下载好
     */
    private boolean isApkDownLoaded(String version) {
        LogUtil.d(TAG, "isApkDownLoaded() called with: version = [" + version + "]");
        // This local hides the `apkFile` field, so the check leaves the field as it is and only
        // the null test is returned.
        File apkFile = DownLoadApk.getInstance().checkApkExt(version);
        return apkFile != null;
    }

    @Override
    public void start() {
        // The state is set before the posted UI update, so a click after this sees
        // STATE_DOWNLOAD_ING.
        state = UpdateState.STATE_DOWNLOAD_ING;
        updateUI(state);
    }

    @Override
    public void progress(int progress) {
        // Unlike the other callbacks, this one sets the views directly instead of posting through
        // `updateUI`. The `isAdded` check skips detached fragments, and any exception is printed
        // and dropped. For example, progress 42 sets the bar to 42 and formats 42 into the
        // progress text.
        LogUtil.i(TAG, "down progress = " + progress);
        try {
            if (!isAdded()) {
                LogUtil.i(TAG, "updateUI illegal");
                return;
            }
            progressBar.setProgress(progress);
            tvProgress.setText(String.format(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_update_download_progress), progress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // Only logs; the state and UI are left as they are.
        LogUtil.d(TAG, "cancel() called");
    }

    /**
     * 下载成功了
     */
    @Override
    public void success(File file, String version, String key) {
        LogUtil.i(TAG, "down success");
        // The UI change is posted, while the install below runs at once on the calling thread,
        // once `apkFile` holds the downloaded file.
        state = UpdateState.STATE_DOWNLOAD_SUCCESS;
        updateUI(state);
        apkFile = file;
        installApk();
    }

    /**
     * 下载失败了
     */
    @Override
    public void fail(int errorCode, String errorMsg) {
        LogUtil.i(TAG, "down fail errorMsg=" + errorMsg +" errorCode=" + errorCode);
        // Back to STATE_DOWNLOAD_FAIL, so the next click, now labelled retry, checks the disk
        // again before downloading again.
        state = UpdateState.STATE_DOWNLOAD_FAIL;
        ToastUtil.showCenterToast(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_update_download_failed));
        updateUI(state);
    }

    /**
     * 安装  app
     */
    @Override
    public void install(File file, String version, String key) {
        LogUtil.i(TAG, "down install");
        // Handled exactly like `success`: mark the download done, post the UI change, keep the
        // file and install it.
        state = UpdateState.STATE_DOWNLOAD_SUCCESS;
        updateUI(state);
        apkFile = file;
        installApk();
    }

    /**
     * When set to false, `installApk` returns at once, leaving the state and the dialog as they
     * are.
     */
    public boolean isCanInstallNow = true;//是否允许立即安装

    /**
     * Android8.0安装前请求权限的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1111 matches the settings screen started in `installApk`. Either RESULT_OK
        // or, on 8.0+, a granted install permission is enough to retry the install.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && getActivity() != null && getActivity().getPackageManager().canRequestPackageInstalls())) {
                //同意了安装未知应用权限（成功回到了app）
                installApk();
            } else {
                //取消安装
                state = UpdateState.STATE_INSTALL_FAIL;
                // The state becomes STATE_INSTALL_FAIL without any UI change, so the dialog stays
                // open and a click-triggered update click tries `installApk` again.
                return;
            }
        }
    }


    /**
     * 安装  app
     */
    private void installApk() {
        if (!isCanInstallNow) {
            return;
        }
        // An external installer takes over completely. It gets the file and the builder's version,
        // and the dialog is neither dismissed nor changed in state.
        ExtInstaller extInstaller = builder.extInstaller;
        if (extInstaller != null) {
            extInstaller.install(apkFile, builder.appUpdateInfo.version);
            return;
        }
        // The built-in install runs only while the dialog is showing and attached to an activity.
        // Otherwise the call does nothing.
        if (this.getDialog() != null && this.getDialog().isShowing()) {
            if (getActivity() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On 8.0+ the app needs the per-app unknown-sources permission before it may
                    // install an apk.
                    boolean canInstallPkg = getActivity().getPackageManager().canRequestPackageInstalls();
                    if (canInstallPkg) {
                        //android8.0安装应用的逻辑
                        InstallUtils.installApk(getActivity(), apkFile);
                        // The state is set before dismissing. The dismissal then runs `onDismiss`,
                        // which stops the download and tells the listener.
                        state = UpdateState.STATE_INSTALL_ING;
                        dismissAllowingStateLoss();
                    } else {
                        try {
                            //注意这个是8.0新API
                            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                            // The "package:<name>" URI opens this app's own entry in the
                            // unknown-sources settings. The outcome returns through
                            // `onActivityResult` with 1111.
                            Intent intentN = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            startActivityForResult(intentN, 1111);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the settings screen cannot be opened, the install is tried
                            // anyway. The state stays unchanged and the dialog stays open.
                            InstallUtils.installApk(getActivity(), apkFile);
                        }
                    }
                } else {
                    //8.0以下的安装逻辑
                    InstallUtils.installApk(getActivity(), apkFile);
                    // Below 8.0 there is no per-app permission to check, so the install starts and
                    // the dialog closes at once.
                    state = UpdateState.STATE_INSTALL_ING;
                    dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * 更新UI
     */
    private void updateUI(UpdateState updateState) {
        // Posted to the UI thread, so the checks run later. By then the fragment may be detached,
        // and the update is then skipped.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (updateState == null || getActivity() == null || !isAdded()) {
                    LogUtil.i(TAG, "updateUI illegal");
                    return;
                }
                LogUtil.i(TAG, "updateUI state is " + updateState.value);
                try {
                    switch (updateState) {
                        //下载失败
                        case STATE_DOWNLOAD_FAIL:
                            if (!isAdded()) {
                                LogUtil.i(TAG, "updateUI illegal");
                                return;
                            }
                            if (tvCancel != null) {
                                // After a failure both buttons are shown again: "cancel", and
                                // "retry" with focus. The progress line turns red with the failure
                                // text.
                                tvCancel.setText(getString(R_2.string.meetingbase_public_cancel));
                                tvCancel.setVisibility(View.VISIBLE);
                            }
                            if (tvUpdateBtn != null) {
                                tvUpdateBtn.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_retry));
                                tvUpdateBtn.setVisibility(View.VISIBLE);
                                tvUpdateBtn.requestFocus();
                            }
                            btnSpace.setVisibility(View.VISIBLE);
                            if (tvProgress != null) {
                                tvProgress.setTextColor(getResources().getColor(R_2.color.meetingbase_red));
                                tvProgress.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_gray_tips_download_fail));
                            }
                            break;
                        //开始下载
                        case STATE_DOWNLOAD_ING:
                            if (!isAdded()) {
                                LogUtil.i(TAG, "updateUI illegal");
                                return;
                            }
                            // While downloading, the update button and spacer are hidden and focus
                            // moves to cancel. The log is swapped for the progress area, reset to
                            // 0.
                            if (tvCancel != null) {
                                tvCancel.setText(getString(R_2.string.meetingbase_public_cancel));
                                tvCancel.setVisibility(View.VISIBLE);
                                tvCancel.requestFocus();
                            }
                            if (tvUpdateBtn != null) {
                                tvUpdateBtn.setVisibility(View.GONE);
                                btnSpace.setVisibility(View.GONE);
                            }
                            if (tvTitle != null) {
                                tvTitle.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_download_title));
                            }
                            if (tvProgress != null) {
                                tvProgress.setTextColor(getResources().getColor(cn.norvavio.yun.meeting.common.R_2.color.meetingcommon_99FFFFFF));
                                tvProgress.setText(String.format(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_update_download_progress), 0));
                            }
                            if (tvUpdateLog != null) {
                                tvUpdateLog.setVisibility(View.GONE);
                            }
                            if (llProgress != null) {
                                llProgress.setVisibility(View.VISIBLE);
                            }
                            if (progressBar != null) {
                                progressBar.setProgress(0);
                            }
                            break;
                        //下载完成
                        case STATE_DOWNLOAD_SUCCESS:
                            if (!isAdded()) {
                                LogUtil.i(TAG, "updateUI illegal");
                                return;
                            }
                            // On completion the update button reappears labelled "install", with
                            // focus, and the progress line shows the completion text.
                            if (tvProgress != null) {
                                tvProgress.setTextColor(getResources().getColor(cn.norvavio.yun.meeting.common.R_2.color.meetingcommon_99FFFFFF));
                                tvProgress.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_update_download_complete));
                            }
                            if (tvCancel != null) {
                                tvCancel.setText(getString(R_2.string.meetingbase_public_cancel));
                                tvCancel.setVisibility(View.VISIBLE);
                            }
                            btnSpace.setVisibility(View.VISIBLE);

                            if (tvUpdateBtn != null) {
                                tvUpdateBtn.setText(getString(cn.norvavio.yun.meeting.common.R_2.string.meetingcommon_install));
                                tvUpdateBtn.setVisibility(View.VISIBLE);
                                tvUpdateBtn.requestFocus();
                            }
                            break;
                        // The install states change no views, since the install path either
                        // dismisses the dialog or leaves it as it was.
                        case STATE_INSTALL_FAIL:
                        case STATE_INSTALL_ING:
                        case STATE_INSTALL_SUCCESS:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //更新状态
    public static enum UpdateState {
        /**
         * The numeric `value` is only read for the log line in `updateUI`; switches compare the
         * constants themselves.
         */
        STATE_DOWNLOAD_FAIL(0),//下载失败
        STATE_DOWNLOAD_ING(1),//下载中
        STATE_DOWNLOAD_SUCCESS(2),//下载完成
        STATE_INSTALL_FAIL(3),//安装失败
        STATE_INSTALL_ING(4),//安装中
        STATE_INSTALL_SUCCESS(5);//安装成功
        public int value;

        UpdateState(int value) {
            this.value = value;
        }
    }

}
