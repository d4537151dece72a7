/*
 * Runs the app's HTTP calls against a local test server that is named in the private-deployment
 * map. start points the meeting host tag at that server, and stop clears the map so no host entry
 * is left for the next test. Requests answer through callbacks, and await idles the main looper
 * until a result arrives or about five seconds pass, so a request that fails shows up as a null
 * result. One test checks that a v7 deployment sends account calls to the meeting host. The other
 * checks the update comparison against a published release.
 */
package cn.norvavio.yun.meeting.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;
import cn.norvavio.yun.meeting.common.update.AppUpdateManager;
import cn.norvavio.yun.meeting.common.update.CheckUpdateInfo;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
// Its own sandbox: ServerEnvManager asks /env once per process and keeps the answer.
@Config(application = Application.class, instrumentedPackages = "cn.norvavio.yun.meeting.common.net.privatization")
public class MeetingServerEnvTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; getPort then gives the port in use.
        server = new StandInServer(0).start();
        AppUtil.init(RuntimeEnvironment.getApplication());
        // The private-deployment setting: the "meeting" host is the stand-in server.
        PrivatizationConfig.INSTANCE.getPrivatizationMap().put("meeting",
                new PrivatizationConfigBean("http://127.0.0.1:" + server.getPort() + "/", false, ""));
        MeetingCommonHttpManager.getInstance().init();
    }

    @After
    public void stop() {
        server.stop();
        PrivatizationConfig.INSTANCE.getPrivatizationMap().clear();
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        // 500 rounds with a 10 ms sleep bound the wait at about 5 s, plus the time spent idling.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A v7 deployment (from /env) answers account calls on the meeting host under /svc/account. */
    @Test
    public void v7DeploymentSendsAccountCallsThroughTheMeetingHost() throws Exception {
        // The server's /env answer names this deployment; the final assertion checks that
        // ServerEnvManager then reports v7.
        server.setDeploymentEnv("yundoc_lite");
        server.addAccount("ann", "pw", "Ann");
        // Never reached: the v7 adapter moves the call to the meeting host.
        PrivatizationConfig.INSTANCE.getPrivatizationMap().put("account",
                new PrivatizationConfigBean("http://127.0.0.1:9/", false, ""));
        Map<String, Object> params = new HashMap<>();
        params.put("account", "ann");
        params.put("password", "pw");
        AtomicReference<Map<String, Object>> answer = new AtomicReference<>();
        // The request is built for the account host tag, and its success callback stores the
        // parsed body for await.
        new MeetingHttpRequest.Builder().hostTag("account").api("/api/v3/account/verify").setParams(params).get()
                .addCallback(new HttpCallback<Map<String, Object>>() {
                    @Override
                    public void onSucceed(int what, Map<String, Object> response) {
                        answer.set(response);
                    }
                }).build().request();
        await(answer);
        // A result of ok shows that the call reached the local server, which checked ann's
        // password.
        assertEquals("ok", answer.get().get("result"));
        assertTrue(ServerEnvManager.INSTANCE.isV7());
    }

    /** The update check compares the installed version with the server's latest release. */
    @Test
    public void updateCheckFindsTheNewerRelease() throws Exception {
        server.publishRelease("meeting", "2.06.1");
        // 2.05.100 must count as older than 2.06.1 even though its last part is larger, so the
        // parts are not compared as one string or by their last part alone.
        AppUtil.setAppVersionName("2.05.100");
        AtomicReference<CheckUpdateInfo> info = new AtomicReference<>();
        // checkUpdate calls back with the server's latest release info, and info::set stores it
        // for await.
        AppUpdateManager.getInstance().checkUpdate(info::set);
        await(info);
        assertEquals("2.06.1", info.get().lastestVersion);
        assertTrue(info.get().hasNewVersion);
    }
}
