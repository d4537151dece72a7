/*
 * Waits for the SDK config load, then reads the silent authorization link from it. If a link is
 * set, posts a SilentIsvLoadTask to the UI thread to load it into the given container. The
 * manager, activity and container are only carried through to that task, and a failed config load
 * is just logged.
 */
package isv;

import android.text.TextUtils;
import android.widget.FrameLayout;

import cn.norvavio.yun.meetingbase.bean.SDKConfigData;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.EmptyStringLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;

public final class SilentIsvConfigListener implements SDKConfigManager.IAppConfigListener {

    public final SilentIsvWebManager manager;
    public final MeetingActivity activity;
    public final FrameLayout container;

    public SilentIsvConfigListener(SilentIsvWebManager manager, MeetingActivity activity, FrameLayout container) {
        this.manager = manager;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onSuccess() {
        LogUtil.d("SilentIsvManager", "doAction | onSuccess");
        String remoteUrl;
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        // A null config, a null isvApp or an empty link all collapse to an empty string, so the
        // single emptiness check below covers every missing case.
        if (sdkConfigData != null
                && sdkConfigData.isvApp != null
                && !TextUtils.isEmpty(sdkConfigData.isvApp.silent_auth_link)) {
            remoteUrl = sdkConfigData.isvApp.silent_auth_link;
        } else {
            remoteUrl = "";
        }
        if (EmptyStringLogger.logAndCheckEmpty("doAction | remoteUrl = ", remoteUrl, "SilentIsvManager", remoteUrl)) {
            return;
        }
        // Loading is handed to the UI thread through ThreadManager rather than done inside this
        // callback.
        ThreadManager.getInstance().runOnUi(new SilentIsvLoadTask(manager, remoteUrl, activity, container));
    }

    @Override
    public void onFail() {
        LogUtil.d("SilentIsvManager", "doAction | onFail");
    }
}
