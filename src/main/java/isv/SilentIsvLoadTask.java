/*
 * Loads a URL into a web view held on the shared SilentIsvWebManager and tears it down ten seconds
 * later. run clears any model and tool left from an earlier load, then builds a WebViewModel bound
 * to the manager and a MeetingWebViewTool wired to the model's JS interface and the manager's
 * handler. It then shows the URL and schedules cleanup on the UI thread. The manager's
 * webViewModel and webViewTool fields are the state shared between loads and their cleanups.
 */
package isv;

import android.widget.FrameLayout;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.webview.WebViewModel;

public final class SilentIsvLoadTask implements Runnable {

    public final SilentIsvWebManager manager;
    public final String url;
    public final MeetingActivity activity;
    public final FrameLayout container;

    public SilentIsvLoadTask(SilentIsvWebManager manager, String url, MeetingActivity activity, FrameLayout container) {
        this.manager = manager;
        this.url = url;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void run() {
        StringBuilderLogger.appendAndLog(new StringBuilder("request | url = "), url, "SilentIsvManager");

        // The previous load's model and tool are cleared here because the fields are about to be
        // overwritten and nothing else would reach them afterward.
        if (manager.webViewModel != null) {
            manager.webViewModel.onCleared();
        }
        if (manager.webViewTool != null) {
            manager.webViewTool.clear();
        }
        manager.webViewModel = new WebViewModel(activity.getApplication());

        manager.webViewModel.init(manager);

        manager.webViewTool = new MeetingWebViewTool(activity, false, true)
                .setWpsSid(MeetingSDKApp.getInstance().getWpsSid())
                .setChannel(MeetingAppUtil.getChannel())
                .setMeetingUA(MeetingBusinessUtil.genMeetingUA(activity, MeetingSDKApp.getInstance().getMeetingUA()))
                .setJsInterface(manager.webViewModel.getMeetingJSInterface())
                .setWebViewContainer(container)
                .setWebViewHandler(manager.webViewHandler)
                .build(false);
        manager.webViewTool.showWebView(url);
        // Remembered so the delayed cleanup can tell whether this load is still the current one.
        final MeetingWebViewTool createdTool = manager.webViewTool;

        //10秒后随时销毁
        ThreadManager.getInstance().runOnUiDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // A newer load replaced the tool within the ten seconds, so that load's
                        // own cleanup handles teardown. E.g. with loads at 0 s and 4 s, the
                        // cleanup at 10 s skips and the one at 14 s clears.
                        if (createdTool != manager.webViewTool) {
                            return;
                        }
                        LogUtil.d("SilentIsvManager", "destroy");
                        if (manager.webViewModel != null) {
                            manager.webViewModel.onCleared();
                            manager.webViewModel = null;
                        }
                        if (manager.webViewTool != null) {
                            manager.webViewTool.clear();
                            manager.webViewTool = null;
                        }
                    }
                },
                10000L);
    }
}
