package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.norvavio.woa.sdk.entry.EntryConfig;
import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.common.MeetingNotifyManager;
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.agora.RtcService;
import cn.norvavio.yun.meetingsdk.agora.service.CameraForegroundService;
import cn.norvavio.yun.meetingsdk.agora.service.MicAndCameraForegroundService;
import cn.norvavio.yun.meetingsdk.agora.service.MicForegroundService;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import standin.MeetingInRoutes;
import standin.StandInServer;

/**
 * What the in-meeting jobs start from, behind the signature check: the stand-in server as the
 * private deployment (its gateway names the signalling socket as the meeting service, the meeting
 * REST base is the server), and the meeting screen opened with a meeting link the way
 * WebMeetingWrap opens it.
 */
public final class InMeetingRig {
    /** A plain host for the meeting fragment (MeetingActivity needs the whole SDK started). */
    public static class Host extends AppCompatActivity {
        @Override protected void onCreate(android.os.Bundle b) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(b);
            android.widget.FrameLayout root = new android.widget.FrameLayout(this);
            root.setId(android.R.id.custom);
            setContentView(root);
        }
    }

    static final String CODE = "123456789";
    StandInServer server;
    MeetingInRoutes.Signalling ws;
    Host host;
    MeetingMainView screen;
    /** The data-collection events the host was handed ("name {attributes}"). */
    final java.util.List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The services the system would bind, by class. */
    final java.util.Map<Class<?>, android.app.Service> services = new java.util.HashMap<>();

    InMeetingRig start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("inmeeting.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        AppUtil.init(app);
        server = new StandInServer(0).start();
        ws = new MeetingInRoutes.Signalling().begin();
        MeetingInRoutes.openMeeting(CODE);
        String base = "http://127.0.0.1:" + server.getPort();
        PrivatizationConfig.INSTANCE.getPrivatizationMap().put("meeting", new PrivatizationConfigBean(base + "/", false, ""));
        MeetingCommonHttpManager.getInstance().init();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        WpsServiceEntry.INSTANCE.init(app, new EntryConfig(true, base + "/drive/wps-private-entry.json", false));
        boolean[] ready = {false};
        WpsServiceEntry.INSTANCE.runOnMainThread(() -> ready[0] = true);
        until(() -> ready[0]);
        // The system's side of binding the RTC service and its foreground services (the device).
        for (Class<? extends android.app.Service> c : java.util.Arrays.asList(RtcService.class, MicForegroundService.class,
                CameraForegroundService.class, MicAndCameraForegroundService.class)) {
            android.content.Intent intent = new android.content.Intent(app, c);
            android.app.Service service = Robolectric.buildService(c, intent).create().get();
            services.put(c, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new android.content.ComponentName(app, c), service.onBind(intent));
        }
        cn.norvavio.yun.meetingsdk.app.MeetingSDKApp.getInstance().init(app);   // as KMeeting.init
        return this;
    }

    /** Opens the meeting screen on a join link of the meeting and waits until it is in the meeting. */
    MeetingEngine join() throws Exception {
        host = Robolectric.buildActivity(Host.class).setup().get();
        screen = MeetingMainView.newInstance("http://127.0.0.1/m/" + CODE, "sid", "ua", null);
        IWebMeetingCallback callback = wrapCallback(host, events);
        DataCollectionUtils.init(host.getApplicationContext(), callback);   // as WebMeetingWrap starts
        screen.setCallback(callback);
        host.getSupportFragmentManager().beginTransaction()   // on the back stack, as WebMeetingWrap adds it
                .add(android.R.id.custom, screen, MeetingMainView.class.getName()).addToBackStack(MeetingMainView.class.getName()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        MeetingEngine engine = engine();
        until(() -> engine.getMeetingData().getLocalUserId() != null && !ws.received.isEmpty());
        return engine;
    }

    /**
     * The host's callback as WebMeetingWrap answers it where a job needs it: the foreground
     * notification of the meeting's services (MeetingNotifyManager), the camera permission
     * (PermissionTool, as MeetingActivity hands it to WebMeetingWrap) and the scan (the app's
     * IMeetingCallback, as MeetingActivity). Other calls answer nothing.
     */
    static IWebMeetingCallback wrapCallback(android.app.Activity host, java.util.List<String> events) {
        MeetingNotifyManager notify = new MeetingNotifyManager(host, null);
        return (IWebMeetingCallback) java.lang.reflect.Proxy.newProxyInstance(IWebMeetingCallback.class.getClassLoader(),
                new Class<?>[]{IWebMeetingCallback.class}, (proxy, m, args) -> {
                    if (m.getName().equals("onEvent") && args != null && args.length == 2) events.add(args[0] + " " + args[1]);
                    if (m.getName().equals("startForeground")) {
                        return args.length == 1 ? notify.createAndShowNotification((android.app.Service) args[0], null)
                                : notify.createAndShowNotification((android.app.Service) args[0], (Integer) args[1]);
                    }
                    if (m.getName().equals("checkSelfPermission") && android.Manifest.permission.CAMERA.equals(args[0]))
                        return cn.norvavio.yun.meetingbase.common.PermissionTool.checkSelfPermission(host, (String) args[0], (Integer) args[1], (Boolean) args[2], null);
                    if (m.getName().equals("scanCode") && cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager.getInstance().get() != null)
                        cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager.getInstance().get().scanCode(host, new cn.norvavio.yun.meetingsdk.web.IDorsaVoCode() {
                            public void setResultTag(int code, String key) { }
                            public void success(String data) { }
                            public void fail(String error) { }
                        });
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : r == long.class ? 0L : r == Long.class ? 0L : r == Integer.class ? 0 : r == Boolean.class ? Boolean.FALSE : null;
                });
    }

    /** A fragment of the given class shown in the meeting screen or above it (or in one of its parts). */
    <T extends androidx.fragment.app.Fragment> T find(Class<T> type) {
        for (androidx.fragment.app.FragmentManager fm : new androidx.fragment.app.FragmentManager[]{
                host.getSupportFragmentManager(), screen.getChildFragmentManager()})
            for (androidx.fragment.app.Fragment f : fm.getFragments()) {
                if (type.isInstance(f)) return type.cast(f);
                if (f != screen && f.isAdded())
                    for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return type.cast(c);
            }
        return null;
    }

    /** Whether the meeting screen has been taken off its host. */
    boolean screenClosed() {
        return host.getSupportFragmentManager().findFragmentByTag(screen.getClass().getName()) == null;
    }

    MeetingEngine engine() {
        return (MeetingEngine) screen.getEngine();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // The meeting's delayed tasks (config and device refreshes) run as the clock moves on.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pushed messages arrive and the looper run for a moment. */
    static void settle() throws InterruptedException {
        int[] n = {0};
        until(() -> ++n[0] > 10);
    }

    /** The open popups' windows, oldest first: the latest popup may be the microphone's first-mute tip, which can open over another. */
    public static java.util.List<android.view.View> popups() {
        java.util.List<android.view.View> open = new java.util.ArrayList<>();
        for (android.view.View window : android.view.WindowManagerGlobal.getInstance().getWindowViews())
            if (((android.view.WindowManager.LayoutParams) window.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) open.add(window);
        return open;
    }

    /** The first view in the open popups' windows that shows the text. */
    public static android.view.View inPopups(String text) {
        java.util.ArrayList<android.view.View> hits = new java.util.ArrayList<>();
        for (android.view.View window : popups()) window.findViewsWithText(hits, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return hits.get(0);
    }

    void stop() throws Exception {
        if (ws != null) ws.stop(100);
        MeetingInRoutes.signalling = null;
        MeetingInRoutes.MEETINGS.clear();
        if (server != null) server.stop();
        PrivatizationConfig.INSTANCE.getPrivatizationMap().clear();
    }
}
