/*
 * Checks the server for a newer app release and, when one is found, queues an update dialog
 * through MeetingWindowManager. checkUpdate screens out some calls, using network state and a
 * stored rejection time for automatic checks. It then builds the version query. Its callback
 * compares versions and either shows the dialog or, for manual checks only, shows a toast.
 * gotoMarketUpdate opens a given URL and falls back to the app's market details page. The shared
 * instance keeps the last built dialog, which isUpdateDialogShowing inspects.
 */
package cn.norvavio.yun.meetingsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import c.a.a.a.a.a;
import c.a.a.a.d.m;
import c.a.a.a.d.q;
import c.a.a.a.d.w;

import cn.norvavio.yun.meetingbase.bean.AppUpdateInfo;
import cn.norvavio.yun.meetingbase.bean.CommonResult;
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.WindowWrapper;
import cn.norvavio.yun.meetingbase.net.ResultCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.NetUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.dialog.AppUpdateDialog;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import okhttp3.f_2;

@Keep
public final class AppUpdateManager {

    public static final String TAG = "AppUpdateManager";
    public static final String KEY_GRAY_REJECT_UDPATE_LAST_TIME = "gray_reject_udpate_last_time";
    public static final long GRAY_REJECT_UDPATE_THRESHOLD = 24 * 60 * 60 * 1000; // 24小时
    public static final int GET_UNKNOWN_APP_SOURCES = 1111;

    /**
     * The JVM initializes Holder only on the first getInstance call, so the instance is created
     * lazily and every caller gets the same one.
     */
    private static class Holder {
        private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    }

    public static AppUpdateManager getInstance() {
        return Holder.INSTANCE;
    }

    private AppUpdateManager() {
    }

    /**
     * Replaced each time a check finds a newer version; isUpdateDialogShowing reads whichever
     * dialog was assigned last.
     */
    public AppUpdateDialog appUpdateDialog;

    /**
     * isClick separates a manual check from an automatic one. Manual checks report every failure
     * or no-update outcome with a toast. Automatic ones stay silent and may be skipped by
     * isIgnore.
     */
    public void checkUpdate(final FragmentActivity activity, final boolean isClick) {
        LogUtil.i(TAG, "checkUpdate isClick = " + isClick);
        if (activity == null) {
            return;
        }
        // Only a manual check stops when offline; an automatic check goes on to send the request
        // anyway.
        if (!NetUtil.isUsingNetwork(activity) && isClick) {
            ToastUtil.showCenterToast(activity.getString(R.string.L2));
            return;
        }
        if (!isClick) { // 启动检查时，判断灰度用户不升级的时间差
            if (isIgnore(activity)) {
                LogUtil.i(TAG, "checkUpdate is ignore");
                return;
            }
        }

        q apiServer = q.a();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onError(f_2 call, Exception e) {
                if (isClick) {
                    ToastUtil.showCenterToast(activity.getString(R.string.p));
                }
            }

            @Override
            public void onSuccess(f_2 call, Object response) {
                // The unchecked cast assumes the response is a CommonResult of AppUpdateInfo; any
                // other type throws ClassCastException here.
                CommonResult<AppUpdateInfo> result = (CommonResult<AppUpdateInfo>) response;

                if (result == null || result.getData() == null) {
                    if (isClick) {
                        ToastUtil.showCenterToast(activity.getString(R.string.p));
                    }
                } else {
                    String localVersion = MeetingAppUtil.getAppVersionName();
                    String lastVersion = result.getData().version;
                    int isNeedUpdate = AppUtil.compareVersion(localVersion, lastVersion);

                    LogUtil.i(TAG, "checkUpdate --> localVersion = "
                            + localVersion + "    lastVersion = "
                            + lastVersion + "    isNeedUpdate = "
                            + isNeedUpdate + "    url = "
                            + result.getData().market_url + "    is_gray  = "
                            + result.getData().is_gray + "    upgrade_level = "
                            + result.getData().upgrade_level);

                    // Only a return of -1 leads to the dialog; every other value, including 0 or
                    // 1, goes to the else branch, which is silent unless isClick.
                    if (isNeedUpdate == -1) {
                        appUpdateDialog = new AppUpdateDialog.Builder()
                                .setAppUpdateInfo(result.getData())
                                .setIsClickTrigger(isClick) // 区别 手动点击 和 开机 打开 app 时检测升级信息
                                .setOnDismissListener(new a(this)).build();
                        // 显示框
                        if (!isUpdateDialogShowing()) {
                            // The dialog is not shown directly; it is wrapped with priority 10,
                            // marked unique under the name AppUpdateManager, and handed to
                            // MeetingWindowManager with the activity.
                            WindowWrapper ww = new WindowWrapper.Builder()
                                    .window(appUpdateDialog)
                                    .setWindowName("AppUpdateManager")
                                    .priority(10)
                                    .setCanShow(true)
                                    .setUnique(true)
                                    .build();

                            MeetingWindowManager.getInstance().add(
                                    activity,
                                    ww);
                        }
                    } else {
                        if (isClick) {
                            ToastUtil.showCenterToast(activity.getString(R.string.p));
                        }
                    }
                }
            }
        };
        String appVersionName = MeetingAppUtil.getAppVersionName();
        LogUtil.i("ApiServer", "requestAppVersionUpdate --> version = " + appVersionName);
        // The query also requests gray releases and appends the installed version name read above;
        // the callback defined earlier goes out wrapped together with apiServer.
        String url = "https://meeting.example/api/v1/app/version?os=android&app=meeting&try_get_gray=true&version="
                + appVersionName;
        m.a().e(url, null, null, new w(apiServer, callback), this);
    }

    public void gotoMarketUpdate(Context context, String url) {
        if (context == null) {
            return;
        }

        // A null or empty URL does nothing at all, not even the market fallback.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as an
                // application context; without it startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Any failure to open the URL, for example no app handling its scheme, falls back
                // to the store details page for this package.
                tryOpenMarketToAppDetail(context);
                e.printStackTrace();
            }
        }
    }

    private void tryOpenMarketToAppDetail(Context context) {
        // 跳转应用详情页面
        try {
            Uri uri = Uri.parse("market://details?id=" + AppUtil.getApp().getPackageName());
            Intent myAppDetailIntent = new Intent(Intent.ACTION_VIEW, uri);
            myAppDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myAppDetailIntent);
            return;
        } catch (Exception e) {
            ToastUtil.showCenterToast(context.getString(R.string.o));
            e.printStackTrace();
        }
    }

    /**
     * 忽略升级框
     */
    private boolean isIgnore(Activity activity) {
        if (activity != null) {
            // With no stored rejection time the lookup returns 0, and the result then depends only
            // on what TimeUtils.isToday reports for that value.
            long lastRejectTime = SharedPrefsUtils.getLongPreference(activity, KEY_GRAY_REJECT_UDPATE_LAST_TIME, 0);

            LogUtil.i(TAG, "isIgnore --> lastRejectTime = " + lastRejectTime);
            return TimeUtils.isToday(lastRejectTime);
        }
        return false;
    }


    /**
     * True only when a dialog exists, its inner Dialog exists, and that Dialog is currently
     * showing; a null at either level gives false.
     */
    public boolean isUpdateDialogShowing() {
        return appUpdateDialog != null
                && appUpdateDialog.getDialog() != null
                && appUpdateDialog.getDialog().isShowing();
    }

}
