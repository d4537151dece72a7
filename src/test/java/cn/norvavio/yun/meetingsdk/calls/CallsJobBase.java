package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser;
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;
import com.norvavio.woa.sdk.entry.EntryConfig;
import standin.CallRoutes;
import standin.StandInServer;

/**
 * The call and device jobs begin behind the signature check: the test holds what the app's start
 * gives them (the application, the deployment's service list) and reaches the stand-in server
 * through the app's own server setting (the private-deployment entry), whose "meeting" service is
 * the stand-in's socket server.
 */
// Each job's class has a sandbox of its own (its @Config names one more package, "sandbox.calls_<job>",
// which only keys it): the service entry keeps the catalog of its first init, the call managers
// their calls.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.norvavio.woa.sdk.entry")
public abstract class CallsJobBase {
    private static StandInServer shared;
    private static CallRoutes.Sockets sharedSockets;
    protected StandInServer server;
    protected CallRoutes.Sockets sockets;
    protected Application app;
    private final List<ActivityManager.RunningServiceInfo> runningServices = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void startBehindSignatureCheck() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtil.init(app);
        MeetingCommonHttpManager.getInstance().init();
        // One stand-in server for the class's sandbox: the service entry keeps the catalog (and so
        // the socket server's address) of its first init.
        if (shared == null) {
            shared = new StandInServer(0).start();
            sharedSockets = CallRoutes.startSockets(shared);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
            WpsServiceEntry.INSTANCE.init(app, new EntryConfig(true, "http://127.0.0.1:" + shared.getPort() + "/drive/wps-private-entry.json", false));
            boolean[] ready = {false};
            WpsServiceEntry.INSTANCE.runOnMainThread(() -> ready[0] = true);
            until(() -> ready[0]);
        }
        server = shared;
        PrivatizationConfig.INSTANCE.getPrivatizationMap().put("meeting",
                new PrivatizationConfigBean("http://127.0.0.1:" + server.getPort() + "/", false, ""));
        sockets = sharedSockets;
        sockets.paths.clear();
        sockets.received.clear();
    }

    /** Opens [screen] as the system would for [intent]; it is closed again after the test. */
    protected <A extends android.app.Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(screen, intent);
        screens.add(c);
        A a = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    // The tests of a class share its sandbox: the call ends, its screens close and the call manager
    // goes, as after a call in the app.
    @After
    public void endTheCall() {
        for (ActivityController<?> c : screens) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        ChatCallManager.getInstance().clearState();
        ChatCallManager.Companion.setInstance(null);
        // its last client gone, the system unbinds and destroys each service (a call's socket closes)
        for (ServiceController<?> c : services) c.unbind().destroy();
    }

    /** Lets the app bind [service] as the system would: created once, its own binder handed to the connection. */
    protected <T extends android.app.Service> T bindable(Class<T> service) {
        Intent bind = new Intent(app, service);
        ServiceController<T> c = Robolectric.buildService(service, bind).create();
        services.add(c);
        T s = c.get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, service), s.onBind(bind));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, service);
        runningServices.add(running);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(runningServices);
        return s;
    }

    /** A call of [type] (0 one-to-one, 1 group, 2 meeting one-to-one) from user 7 to user [to]. */
    protected static StartChatCallHelper.Builder call(int type, int inOrOut, String accessCode, String to) {
        KMeetingCallUser me = new KMeetingCallUser();
        me.userId = "7";
        KMeetingCallUser other = new KMeetingCallUser();
        other.userId = to;
        ArrayList<KMeetingCallUser> them = new ArrayList<>();
        them.add(other);
        return new StartChatCallHelper.Builder().setUa("meeting-test").setWpssid("sid")
                .setCallParams(new StartChatCallHelper.CallParams(type, -1, inOrOut, accessCode, "", me, them));
    }

    /** Waits out the call manager's guard against double taps (300 ms of the wall clock). */
    protected static void pastDoubleTapGuard() throws InterruptedException {
        Thread.sleep(310);
        shadowOf(Looper.getMainLooper()).idle();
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
