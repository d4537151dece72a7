package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import com.norvavio.woa.sdk.entry.EntryConfig;
import standin.CallRoutes;
import standin.StandInServer;

/**
 * The call and device jobs begin behind the signature check: the test holds what the app's start
 * gives them (the application, the deployment's service list) and reaches the stand-in server
 * through the app's own server setting (the private-deployment entry), whose "meeting" service is
 * the stand-in's socket server.
 */
// A sandbox of their own: the service entry and the call managers keep static state.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.norvavio.woa.sdk.entry", "sandbox.calls"})
public abstract class CallsJobBase {
    protected StandInServer server;
    protected CallRoutes.Sockets sockets;
    protected Application app;

    @Before
    public void startBehindSignatureCheck() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        server = new StandInServer(0).start();
        sockets = CallRoutes.startSockets(server);
        app = RuntimeEnvironment.getApplication();
        AppUtil.init(app);
        MeetingCommonHttpManager.getInstance().init();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        WpsServiceEntry.INSTANCE.init(app, new EntryConfig(true, "http://127.0.0.1:" + server.getPort() + "/drive/wps-private-entry.json", false));
        boolean[] ready = {false};
        WpsServiceEntry.INSTANCE.runOnMainThread(() -> ready[0] = true);
        until(() -> ready[0]);
    }

    @After
    public void stopServer() throws Exception {
        CallRoutes.stop(server);
        server.stop();
    }

    /** Runs the main looper until the condition holds (sockets answer on their own threads). */
    protected static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        if (!done.call()) fail("timed out");
    }
}
