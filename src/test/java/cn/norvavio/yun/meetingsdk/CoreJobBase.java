/*
 * Base for the meeting SDK core tests. Before each test it starts a local StandInServer, wraps it
 * in MeetingSdkCoreRoutes and points the SDK at it as a private deployment; afterwards it stops
 * the server. Subclasses drive KMeeting and read what the host callback was told through reported,
 * using await to pump the main looper while background work finishes. Setup runs in a fixed order:
 * AppUtil and the package version first, then the entry config, the privatization flag and map,
 * and last the HTTP manager init, once the meeting base URL is in the map.
 */
package cn.norvavio.yun.meetingsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import com.norvavio.woa.sdk.entry.EntryConfig;
import com.norvavio.woa.sdk.entry.WpsServiceEntry;
import standin.MeetingSdkCoreRoutes;
import standin.StandInServer;

/**
 * Jobs of the meeting SDK core start behind the signature check: the app is a private deployment
 * (its env setting) whose meeting service is the stand-in server.
 */
public abstract class CoreJobBase {
    /**
     * Started fresh on a free port before each test.
     */
    protected StandInServer server;
    /**
     * Route state that subclasses both seed (registered packages, meetings, auth codes) and read
     * (tokens issued).
     */
    protected MeetingSdkCoreRoutes routes;
    protected Application app;
    /** What the SDK reported to the host's IKMeetingCallBack, as "method:arg|arg|arg". */
    protected final List<String> reported = new CopyOnWriteArrayList<>();

    @Before
    public void privateDeploymentOnStandIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer(0).start();
        routes = MeetingSdkCoreRoutes.of(server);
        AppUtil.init(app);
        // Sets versionName to 1.0 on this app's package info before any SDK code reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // The entry config URL is built from the server's port, so the setup works on whatever
        // port was picked.
        WpsServiceEntry.INSTANCE.init(app, new EntryConfig(true, "http://127.0.0.1:" + server.getPort() + "/drive/wps-private-entry.json", false));
        CommonApp.INSTANCE.setPrivatization(true);
        // Maps the "meeting" service to the local server's root URL.
        PrivatizationConfig.INSTANCE.getPrivatizationMap().put("meeting",
                new PrivatizationConfigBean("http://127.0.0.1:" + server.getPort() + "/", false, ""));
        MeetingCommonHttpManager.getInstance().init();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The host app's callback: records result, resultNewToken and onLogin. */
    protected IKMeetingCallBack hostCallback() {
        return (IKMeetingCallBack) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IKMeetingCallBack.class},
                (proxy, m, args) -> {
                    // Only these three callbacks are recorded; every other method still gets a
                    // default answer.
                    if (m.getName().equals("result") || m.getName().equals("resultNewToken") || m.getName().equals("onLogin")) {
                        StringBuilder sb = new StringBuilder(m.getName()).append(':');
                        // Arguments are joined by "|" with no trailing separator, so result(0, 0,
                        // "ok") becomes "result:0|0|ok".
                        for (int i = 0; i < args.length; i++) sb.append(i > 0 ? "|" : "").append(args[i]);
                        reported.add(sb.toString());
                    }
                    // Boolean methods get FALSE and everything else null, so primitive boolean
                    // returns never unbox null.
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    /**
     * Polls done up to 500 times, idling the main looper and then sleeping 10 ms on each pass, so
     * it gives up after about five seconds without failing. Callers must assert afterwards. The
     * final idle runs anything posted after the condition became true.
     */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
