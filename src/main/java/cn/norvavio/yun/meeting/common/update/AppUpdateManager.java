/*
 * Checks the server for a newer app version and then either shows an update dialog or, for an
 * automatic check that returns a gray build, downloads the apk silently. The three-argument
 * checkUpdate rejects a null activity, a visible TV dialog, no network, and an automatic check
 * ignored for today. It then stores the activity, trigger flag and installer in singleton fields
 * and sends the request built by requestAppVersionUpdate. The dialog runnables read those fields
 * later on the UI thread, so checkUpdate must run before them, and destroy clears them. A finished
 * silent download only logs; the dialog with the file appears only when DownLoadApk finds a
 * completed apk and calls install.
 */
package cn.norvavio.yun.meeting.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meeting.common.MeetingCommonResources;
import cn.norvavio.yun.meeting.common.bean.server.AppUpdateInfo;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.parse.ResponseV2Converter;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.WindowWrapper;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.NetUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.TimeUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;

import java.io.File;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

/**
 * One shared instance is reached through getInstance. Its fields describe the most recent accepted
 * checkUpdate call, so a later call overwrites what an earlier one stored.
 */
@Keep
public final class AppUpdateManager {
    public static final String TAG = AppUpdateManager.class.getSimpleName();
    /**
     * This is the host for update dialogs. It is set by checkUpdate and cleared by destroy; while
     * it is null, both show methods return without showing anything.
     */
    private FragmentActivity mActivity;
    private AppUpdateInfo mAppUpdateInfo;
    // 是否是从首页自动检查更新
    private boolean mIsFormHome;
    /**
     * This preference holds a millisecond timestamp that isIgnore reads. An automatic check is
     * skipped when that timestamp falls on the current day.
     */
    public static final String KEY_GRAY_REJECT_UPDATE_LAST_TIME = "gray_reject_udpate_last_time";
    /**
     * This is the only dialog that isUpdateDialogShowing inspects. Its dismiss listener sets it
     * back to null.
     */
    public AppUpdateTVDialog appUpdateTVDialog;

    private AppUpdateMobileDialog appUpdateMobileDialog;
    
    /**
     * This may be null. It is handed only to the TV dialog builder.
     */
    private ExtInstaller extInstaller;
    
    public static final int GET_UNKNOWN_APP_SOURCES = 1111;

    /**
     * This listener receives the silent gray download started from checkUpdate. Only install leads
     * to any UI; every other callback just logs or does nothing.
     */
    private DownLoadApk.IDownLoadAppListener downLoadApkListener =
            new DownLoadApk.IDownLoadAppListener() {
                @Override
                public void start() {
                    LogUtil.d(TAG, "start() called");
                }

                @Override
                public void cancel() {
                    LogUtil.d(TAG, "cancel() called");
                }

                @Override
                public void progress(int progress) {
                }

                @Override
                public void success(File apkFile, String apkUrl, String version) {
                    LogUtil.d(TAG, "success() called with: apkFile = [" + apkFile + "], apkUrl = [" + apkUrl + "], version = [" + version + "]");
                }

                @Override
                public void install(File apkFile, String apkUrl, String version) {
                    LogUtil.d(TAG, "install() called with: apkFile = [" + apkFile + "], apkUrl = [" + apkUrl + "], version = [" + version + "]");
                    if (AppUtil.isTV()) {
                        showTVUpdateDialog(apkFile);
                    } else {
                        showMobileUpdateDialog(apkFile);
                    }
                }

                @Override
                public void fail(int errorCode, String msg) {
                    LogUtil.d(TAG, "fail() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]");

                }
            };

    private AppUpdateManager() {
    }

    /**
     * This uses the holder idiom: the instance is created when getInstance first touches this
     * class, and the JVM's class initialization makes that creation happen once.
     */
    public static class AppUpdateManagerHolder {
        private static final AppUpdateManager sAppUpdateManager = new AppUpdateManager();

        private AppUpdateManagerHolder() {
        }
    }

    /**
     * @param activity
     */
    public void checkUpdate(FragmentActivity activity) {
        checkUpdate(activity,true);
    }

    public void checkUpdate(final FragmentActivity activity, final boolean isFromHome) {
        checkUpdate(activity, isFromHome, null);
    }
    
    /**
     * @param activity          上下文
     * @param isFromHome        是否是从首页自动检查更新 false为手动触发
     */
    public void checkUpdate(final FragmentActivity activity, final boolean isFromHome, ExtInstaller extInstaller) {
        LogUtil.d(TAG, "isFromHome = " + isFromHome);
        if (activity == null || isUpdateDialogShowing()) {
            return;
        }
        if (!NetUtil.isUsingNetwork(activity)) {
            if (!isFromHome) {
                ToastUtil.showCenterToast(activity.getString(MeetingCommonResources.string.meetingcommon_webview_no_network));
            }
            return;
        }
        if (isFromHome && isIgnore(activity)) {
            LogUtil.i(TAG, "checkUpdate is ignore");
            return;
        }
        // These fields are stored before the asynchronous request, because the success callback
        // and the dialog runnables read them rather than the parameters.
        this.mActivity = activity;
        this.mIsFormHome = isFromHome;
        this.extInstaller = extInstaller;
        requestAppVersionUpdate(new HttpCallback<AppUpdateInfo>() {
            @Override
            public void onSucceed(int status, AppUpdateInfo data) {
                super.onSucceed(status, data);
                try {
                    if (data != null) {
                        // Both URLs are rewritten through EntryUrlBuilder before the info is
                        // stored, so the dialogs and the download use the built form.
                        data.market_url = EntryUrlBuilder.build(data.market_url);
                        data.url_download = EntryUrlBuilder.build(data.url_download);
                        mAppUpdateInfo = data;
                        final String currentVersion = AppUtil.getAppVersionName();
                        final String lastestVersion = data.version;
                        // A result of -1 is taken to mean that the server version is newer; any
                        // other result counts as up to date.
                        int isNeedUpdate = AppUtil.compareVersion(currentVersion, lastestVersion);
                        LogUtil.i(TAG, "checkUpdate --> localVersion = " + currentVersion + "    lastVersion = " + lastestVersion +
                                "    isNeedUpdate = " + isNeedUpdate + "    url = " + data.market_url + "    is_gray  = " + data.is_gray + "    upgrade_level = " + data.upgrade_level);
                        if (isNeedUpdate == -1) {
                            // 有新版本
                            // 灰度版本从首页自动检查更新时，触发静默下载
                            if (data.is_gray && isFromHome) {
                                // The silent download uses market_url, not url_download, and
                                // reports through downLoadApkListener.
                                DownLoadApk.getInstance().downLoad(data.market_url, data.version, downLoadApkListener);
                            } else {
                                if (AppUtil.isTV()) {
                                    showTVUpdateDialog(null);
                                } else {
                                    showMobileUpdateDialog(null);
                                }
                            }
                        } else {
                            // For an automatic check, an up-to-date result or an empty response
                            // shows nothing.
                            if (!isFromHome) {
                                ToastUtil.showCenterToast(activity.getString(MeetingCommonResources.string.meetingcommon_app_update_no_new_version));
                            }
                        }
                    } else {
                        if (!isFromHome) {
                            ToastUtil.showCenterToast(activity.getString(MeetingCommonResources.string.meetingcommon_app_update_no_new_version));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "checkUpdate has exception is " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int status, int error, String message) {
                super.onFailed(status, error, message);
                LogUtil.e(TAG, "版本更新接口出错 isFromHome=" + isFromHome + " error=" + message + " errorCode=" + error);
            }
        },TAG);

    }

    /**
     * 校验版本号
     * @param valueCallback
     */
    public void checkUpdate(final ValueCallback<CheckUpdateInfo> valueCallback) {

        requestAppVersionUpdate(new HttpCallback<AppUpdateInfo>() {
            @Override
            public void onSucceed(int status, AppUpdateInfo data) {
                super.onSucceed(status, data);
                try {
                    if (data != null) {
                        final String currentVersion = AppUtil.getAppVersionName();
                        final String lastestVersion = data.version;
                        int isNeedUpdate = AppUtil.compareVersion(currentVersion, lastestVersion);
                        LogUtil.i(TAG, "checkUpdate --> localVersion = " + currentVersion + "    lastVersion = " + lastestVersion +
                                "    isNeedUpdate = " + isNeedUpdate);
                        CheckUpdateInfo checkUpdateInfo = new CheckUpdateInfo();
                        checkUpdateInfo.currentVersion = currentVersion;
                        checkUpdateInfo.lastestVersion = lastestVersion;
                        checkUpdateInfo.hasNewVersion = isNeedUpdate == -1;
                        if (valueCallback != null) {
                            valueCallback.onReceiveValue(checkUpdateInfo);
                        }
                    } else if (valueCallback != null) {
                        valueCallback.onReceiveValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "checkUpdate has exception is " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int status, int error, String message) {
                super.onFailed(status, error, message);
                LogUtil.e(TAG, "版本更新接口出错 error=" + message + " errorCode=" + error);
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                }
            }
        },TAG);
    }

    /**
     * If no reject time was stored, it reads as 0. A null activity counts as not ignored.
     */
    private boolean isIgnore(final Activity activity) {
        if (activity != null) {
            long rejectTime = SharedPrefsUtils.getLongPreference(activity, KEY_GRAY_REJECT_UPDATE_LAST_TIME, 0);
            LogUtil.i(TAG, "isIgnore --> lastRejectTime = " + rejectTime);
            return TimeUtils.isToday(rejectTime);
        }
        return false;
    }

    /**
     * The dialog is built on the UI thread from the stored fields; apkFile is null when this is
     * called from a version check. The dialog is not shown directly but queued with
     * MeetingWindowManager.
     */
    private void showMobileUpdateDialog(File apkFile) {
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }
                if (appUpdateMobileDialog == null) {
                    appUpdateMobileDialog = null;
                }
                // The click-trigger flag is the inverse of the home flag. On dismiss, requests
                // tagged TAG are cancelled and the reference is cleared.
                appUpdateMobileDialog = new AppUpdateMobileDialog.Builder()
                        .setAppUpdateInfo(mAppUpdateInfo)
                        .setIsClickTrigger(!mIsFormHome)
                        .setApkFile(apkFile)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                MeetingCommonHttpManager.getInstance().cancelTag(TAG);
                                appUpdateMobileDialog = null;
                            }
                        })
                        .build();

                // 添加窗口优先级管理
                if (isUpdateDialogShowing()) {
                    return;
                }
                // The dialog is registered under the name TAG with the priority and flags shown,
                // and the window manager decides when it appears.
                WindowWrapper wrapper = new WindowWrapper.Builder()
                        .window(appUpdateMobileDialog)
                        .setWindowName(TAG)
                        .priority(10)
                        .setCanShow(true)
                        .setUnique(true)
                        .build();
                MeetingWindowManager.getInstance().add(mActivity, wrapper);
            }
        });
    }

    /**
     * Unlike the mobile path, this dialog also receives extInstaller and is shown directly through
     * the activity's platform FragmentManager. Any exception while building or showing it is
     * logged and swallowed.
     */
    private void showTVUpdateDialog(File apkFile) {

        ThreadManager.getInstance().runOnUi(() -> {
            try {
                if (mActivity == null) {
                    return;
                }
                if (appUpdateTVDialog == null) {
                    appUpdateTVDialog = null;
                }
                appUpdateTVDialog = new AppUpdateTVDialog.Builder()
                        .setAppUpdateInfo(mAppUpdateInfo)
                        .setIsClickTrigger(!mIsFormHome)
                        .setApkFile(apkFile)
                        .setExtInstaller(extInstaller)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                MeetingCommonHttpManager.getInstance().cancelTag(TAG);
                                appUpdateTVDialog = null;
                            }
                        })
                        .build();
                appUpdateTVDialog.show(mActivity.getFragmentManager(), TAG);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "showUpdateDialog have exception is " + e.getMessage());
            }
        });
    }

    /**
     * This cancels downloads tagged in DownLoadApk and clears the stored info and activity, so
     * runnables that are still queued return early. The dialog fields and extInstaller keep their
     * values.
     */
    public void destroy() {
        LogUtil.d(TAG, "destroy");
        DownLoadApk.getInstance().destroy();
        mAppUpdateInfo = null;
        mActivity = null;
    }

    /**
     * This is true only when the TV dialog exists and its underlying Dialog is currently visible.
     */
    public boolean isUpdateDialogShowing() {
        return    (appUpdateTVDialog != null && appUpdateTVDialog.getDialog() != null && appUpdateTVDialog.getDialog().isShowing());
    }

    public static AppUpdateManager getInstance() {
        return AppUpdateManagerHolder.sAppUpdateManager;
    }

    /**
     * The relative API path depends on the device type: the TV path uses v1 with app meeting-tv,
     * and the other path uses v3 with app meeting. Both send os, try_get_gray=true and the current
     * version name. The GET response is parsed by ResponseV2Converter, and the returned request
     * carries the tag so callers can cancel it.
     */
    public MeetingHttpRequest requestAppVersionUpdate(HttpCallback<AppUpdateInfo> callback,
                                                      Object tag) {
        String version = AppUtil.getAppVersionName();
        LogUtil.i(TAG, "requestAppVersionUpdate --> version = " + version);
        String url;
        if (AppUtil.isTV()) {
            url = "/api/v1/app/version?os=android" + "&app=meeting-tv&try_get_gray=true&version=" + version;
        } else {
            url = "/api/v3/app/version?os=android" + "&app=meeting&try_get_gray=true&version=" + version;
        }
        return new MeetingHttpRequest.Builder()
                .api(url)
                .get()
                .addCallback(callback)
                .setDebugLogEnable(true)
                .addResponseConverter(ResponseV2Converter.create())
                .tag(tag)
                .build().request();
    }
}
