/*
 * Wraps SDK-wide startup and shutdown. init binds helpers to the application context, asks
 * ServerEnvManager for the server environment and schedules two delayed UI tasks: an SDK config
 * update and a restart of the background upload service. destroy runs the teardown in the other
 * direction. It releases the mode-specific view models, then the singletons, callbacks, thread
 * work, cookies, toasts, windows, logs and event bus, and finally clears the stored wpsSid and
 * releases background uploads. The two delayed tasks are not tied to the environment request, so
 * they can run before or after its callback.
 */
package cn.norvavio.yun.meetingsdk;

import cn.norvavio.yun.meetingsdk.common.MeetingNotifyPermissionManager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import cn.norvavio.yun.meetingsdk.isv.AppIsvManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;
import cn.norvavio.yun.meetingbase.MeetingConst;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdInItStatus;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdLoginStatus;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager;
import cn.norvavio.yun.meetingbase.event.SimpleEventBus;
import cn.norvavio.yun.meetingbase.plugin.PluginInterface;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CopyLinkTextHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.speech.background.BackgroundUploadManager;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.xy.XyMeetingViewModel;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager;
import cn.norvavio.yun.meetingsdk.util.logmanager.MeetingLogManager;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;

/**
 * KMeeting包装
 */
@Keep
public class KMeetingWrap {
    private static final String TAG = "KMeetingWrap";

    /**
     * Assumes init ran earlier; it does not check whether anything was initialized before tearing
     * down.
     */
    public void destroy() {
        LogUtil.d(TAG, "destroy");

        CommonApp commonApp = CommonApp.INSTANCE;
        // The BrimeZoViewModel singleton is cleared only when CommonApp reports third mode, so
        // other modes never touch it.
        if (commonApp.isThird()) {
            BrimeZoViewModel thirdModel = BrimeZoViewModel.Companion.getInstance();
            thirdModel.onCleared();
        }
        // Runs only in Xy mode. It destroys the value held by the XyMeetingViewModel singleton
        // rather than the holder itself.
        if (commonApp.isXy()) {
            XyMeetingViewModel.Companion.getInstance().getValue().destroy();
        }

        AppIsvManager.getInstance().destroy();
        MeetingCallBackManager.getInstance().clear();
        AppUtil.getInstance().setListener(null);
        // Stops ThreadManager work here, before the remaining singletons are cleared.
        ThreadManager.getInstance().onStop();
        //清理cookies
        ApiServer.getInstance().clearCookies();
        WebViewUtil.cleanWPSIDCookie();
        MeetingSDKApp.getInstance().destroy();
        //取消Toast
        ToastUtil.cancel();
        CopyLinkTextHelper.clear();

        MeetingWindowManager.destroy();
        MeetingLogManager.destroy();
        ToastUtil.destroy();
        // Resets the checked flag and the listener of the notification-permission prompt.
        MeetingNotifyPermissionManager.getInstance().destroy();
        // Removes every subscriber, so any listener registered before destroy must register again
        // after a later init.
        SimpleEventBus.getInstance().clearAll();
        //退出后置空wpsSid
        commonApp.setWpsSid("");
        //释放后台上传服务
        BackgroundUploadManager.Companion.getInstance().release();
    }

    public void init(Context context) {
        LogUtil.d(TAG, "init");

        // Passes the application context so that long-lived singletons do not hold on to an
        // Activity.
        AppUtil.init(context.getApplicationContext());
        MeetingConst.init(context.getApplicationContext());

        //请求privatization是否开启，同时请求cloudVersion是否v7
        ServerEnvManager.INSTANCE.request(() -> {
            CommonApp commonApp = CommonApp.INSTANCE;
            boolean isPrivatization = commonApp.isPrivatization();
            boolean isV7 = ServerEnvManager.INSTANCE.isV7();
            boolean isBridge = commonApp.isBridge();
            LogUtil.d(TAG, "ServerEnvManager complete isPrivatization = " + isPrivatization + "  isV7 = " + isV7 + " isBridge = " + isBridge);
            // Both conditions must hold; privatization without v7, or v7 without privatization,
            // leaves the blacklist unchanged.
            if (commonApp.isPrivatization() && ServerEnvManager.INSTANCE.isV7()) {
                Log.d(TAG, "listener serverEnv callback | isPrivatization && isV7");
                LogUtil.d(TAG, "listener serverEnv callback | isPrivatization && isV7");
                FunctionConfigManager.getInstance().addFuncToBlackList(3);
                FunctionConfigManager.getInstance().addFuncToBlackList(4);
            }
        });

        // Delayed by 500 ms on the UI thread, not chained to the environment request.
        ThreadManager.getInstance().runOnUiDelayed(() -> {
            //更新SDK配置
            MeetingSDKApp.getInstance().updateSDKConfig();
        }, 500);

        //初始化后重新启动上传服务
        ThreadManager.getInstance().runOnUiDelayed(() -> {
            // Calling stop before start makes a second init restart the upload service with the
            // current context. It runs at 2000 ms, after the 500 ms config update.
            BackgroundUploadManager.Companion.getInstance().stop();
            BackgroundUploadManager.Companion.getInstance().start(context, null);
        }, 2000);
    }
}
