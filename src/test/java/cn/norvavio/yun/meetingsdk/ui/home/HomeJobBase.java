package cn.norvavio.yun.meetingsdk.ui.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.norvavio.woa.sdk.entry.EntryConfig;
import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.agora.RtcService;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import standin.HostRoutes;
import standin.MeetingHomeRoutes;
import standin.MeetingInRoutes;
import standin.StandInServer;

/**
 * Home jobs begin behind the signature check: the meeting service is the stand-in server, reached through the
 * public build's meeting host (PrivatizationConfig.init) that the hosts file points at this machine, and each page is opened the way StartHelper opens one (MeetingActivity with a page flag).
 */
public abstract class HomeJobBase {
    protected StandInServer server;
    /** The session the pages open with (a test may log a user in to the stand-in and use its session). */
    protected String sid = "sid-1";
    /** The meetings' socket, once a job starts it. */
    protected MeetingInRoutes.Signalling meetings;

    @Before
    public void meetingServiceIsTheStandIn() throws Exception {
        MeetingHomeRoutes.reset();
        server = new StandInServer(0).start();
        AppUtil.init(RuntimeEnvironment.getApplication());
        HostRoutes.listen(server);               // the public build's hosts reach the stand-in through the hosts file
        PrivatizationConfig.INSTANCE.init();
        MeetingCommonHttpManager.getInstance().init();
        ApiServer.getInstance().setWpsSid("sid-1");
    }

    @After
    public void stopServer() throws InterruptedException {
        if (meetings != null) meetings.stop(100);
        MeetingInRoutes.signalling = null;
        CommonApp.INSTANCE.setMix(false);
        server.stop();
        PrivatizationConfig.INSTANCE.getPrivatizationMap().clear();
    }

    /** The pack's mode that the app's start sets (KMeeting.init: CommonApp.isMix), for the jobs that take its branches; undone after the test. */
    protected static void inTheAppsMode() {
        CommonApp.INSTANCE.setMix(true);
    }

    /**
     * The meetings' socket, then the service entry as the app starts it (YunApp.initSdk), whose gateway names the socket, and
     * the RTC service bound as the system binds it. {@code atStart}: as the app starts, before a page opens, with the meeting
     * SDK that KMeeting.init then starts (its HTTP client, which a page's session then goes with).
     */
    protected void meetingService(boolean atStart) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        meetings = new MeetingInRoutes.Signalling().begin();
        WpsServiceEntry.INSTANCE.init(app, new EntryConfig(true, "", false));
        if (atStart) MeetingSDKApp.getInstance().init(app);
        Intent rtc = new Intent(app, RtcService.class);   // the system's side of binding the RTC service
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(rtc, rtc.getComponent(),
                Robolectric.buildService(RtcService.class, rtc).create().get().onBind(rtc));
    }

    /**
     * The meeting screen that opens is in a new meeting (not one of {@code before}) with the user {@code me} as its host: the
     * member list that the bottom bar's 成员 opens shows the user's row as 主持人，我. Then the user leaves it.
     */
    protected static void hostsANewMeeting(MeetingActivity home, String me, Set<String> before) throws InterruptedException {
        waitFor("the meeting screen", () -> findByName(home.getSupportFragmentManager(), "MeetingMainView") != null);
        waitFor("the new meeting", () -> MeetingInRoutes.MEETINGS.keySet().stream().anyMatch(c -> !before.contains(c)));
        MeetingInRoutes.Meeting meeting = MeetingInRoutes.MEETINGS.get(MeetingInRoutes.MEETINGS.keySet().stream().filter(c -> !before.contains(c)).findFirst().get());
        MeetingEngine engine = (MeetingEngine) ((MeetingMainView) findByName(home.getSupportFragmentManager(), "MeetingMainView")).getEngine();
        waitFor("the join", () -> engine.getMeetingData().inMeeting && meeting.members.containsKey(me));
        MeetingBottomView bar = find(home.getSupportFragmentManager(), MeetingBottomView.class);
        waitFor("the bottom bar's 成员", () -> bar.getMenuItemView(MenuBean.MEMBERS_MENU) != null && bar.getMenuItemView(MenuBean.MEMBERS_MENU).isShown());
        bar.getMenuItemView(MenuBean.MEMBERS_MENU).performClick();
        waitFor("the member list", () -> find(home.getSupportFragmentManager(), UserListFragment.class) != null);
        View list = find(home.getSupportFragmentManager(), UserListFragment.class).getView();
        waitFor("the user's row as the host", () -> findText(layOut(list), "主持人，我") != null);
        engine.exitMeeting();
        waitFor("the user to leave", () -> !engine.getMeetingData().inMeeting);
    }

    /** A time later today (half-way to midnight), so today's list holds it whenever the test runs. */
    protected static long laterToday() {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        long now = System.currentTimeMillis();
        return now + (end.getTimeInMillis() - now) / 2;
    }

    /** Opens page {@code flag} of the meeting screen, as StartHelper's OPEN_PAGE_JUMP_TYPE intent does. */
    protected MeetingActivity open(int flag, String url, Bundle bundle) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MeetingActivity.class)
                .putExtra("MeetingIntentType_key", "OPEN_PAGE_JUMP_TYPE").putExtra("INTENT_KEY_FLAG", flag)
                .putExtra("INTENT_KEY_WPSSID", sid).putExtra("INTENT_KEY_WEBURL", url);
        if (bundle != null) in.putExtra("INTENT_KEY_BUNDLE", bundle);
        opened = Robolectric.buildActivity(MeetingActivity.class, in).setup();
        idle();
        return opened.get();
    }

    /** The screen open() last started, to take it on through its lifecycle. */
    protected org.robolectric.android.controller.ActivityController<MeetingActivity> opened;

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper (its clock too) and the HTTP threads run until the condition holds (5 s at most). */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10)); // delayed UI steps come due too
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Gives a list the room of a phone screen and lays it out (the placeholder layouts leave it none). */
    protected static <V extends View> V layOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** Taps the shown text (or the row that holds it). */
    protected static void tap(View root, String text) {
        View v = findText(root, text);
        if (v == null) fail("no '" + text + "' shown");
        View row = v;
        while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
        idle();
    }

    /** The first added fragment of that class in the manager or the managers of its fragments. */
    protected static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                F inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    protected static Fragment findByName(FragmentManager fm, String simpleName) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass().getSimpleName().equals(simpleName)) return f;
            if (f.isAdded() && findByName(f.getChildFragmentManager(), simpleName) != null) return findByName(f.getChildFragmentManager(), simpleName);
        }
        return null;
    }

    /** The visible text view under root whose text is {@code text}, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
