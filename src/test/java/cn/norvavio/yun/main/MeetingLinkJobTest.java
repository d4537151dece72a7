/*
 * Runs meeting links end to end through the app shell. Each test gets past the signature-check
 * point, logs in Ann on a local test server, starts the signalling socket and seeds scheduled
 * meetings with a host. It then opens MeetingActivity either as the system hands a link on
 * (AppLinkActivity, MainActivity, MeetingActivity) or from the home's join sheet. Results are read
 * from the top bar, toasts and fragments found by walking nested fragment managers. until polls
 * because the join's work arrives from background threads. Each test stops the socket, clears
 * MeetingInRoutes.signalling and stops the server in finally.
 */
package cn.norvavio.yun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.ui.home.phone.create.HomeMainPhoneJoinMeetingFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import standin.MeetingHomeRoutes;
import standin.MeetingInRoutes;
import standin.StandInServer;

/** From the app's start and login: a meeting link joins its meeting, whose screen connects and shows it. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the service entry (Syncer) and the meeting SDK singletons keep the state of a join.
@Config(instrumentedPackages = {"sandbox.meetinglinks", "com.norvavio.woa.sdk.entry"})
public class MeetingLinkJobTest {

    // Both seeded meetings are joined by link one after the other, each left before the next. A
    // code nobody seeded must end in a toast and a finishing screen.
    @Test
    public void meetingLinksShowTheirMeetingsAndAnUnknownCodeToastsAndCloses() throws Exception {
        ShellLinkJobsTest.behindSignatureCheck();
        StandInServer server = ShellLinkJobsTest.loggedInOnStandIn();
        MeetingInRoutes.Signalling ws = new MeetingInRoutes.Signalling().begin();
        try {
            // Each meeting is scheduled from now to 3,600,000 ms (one hour) later.
            long now = System.currentTimeMillis();
            // the first meeting has one member more than the second: the second's top bar counts its own
            String[][] meetings = {{"123456789", "Carol", "3"}, {"987654321", "Dave", "2"}};
            for (String[] m : meetings) {
                MeetingHomeRoutes.addMeeting(m[0], m[1] + "'s sync", now, now + 3_600_000);
                // The host is the member added here. For the first meeting, Erin is also added and
                // Ann joins, giving 3 members. For the second, there is only the host plus Ann,
                // giving 2.
                MeetingInRoutes.openMeeting(m[0]).hostUserId = MeetingInRoutes.addMember(m[0], m[1]);
                if (m[2].equals("3")) MeetingInRoutes.addMember(m[0], "Erin");
            }
            for (String[] m : meetings) {
                MeetingActivity screen = meetingScreen("https://www.kdocs.cn/meeting/" + m[0]);
                // The theme and the member count arrive separately, so both are waited for. until
                // returns quietly after its rounds, leaving the failure to the assertions below.
                until(() -> (m[1] + "'s sync").equals(text(screen, MeetingSdkResources.id.tv_accesscode_label)) && m[2].equals(text(screen, MeetingSdkResources.id.tv_member)));
                assertEquals(m[1] + "'s sync", text(screen, MeetingSdkResources.id.tv_accesscode_label));   // the scheduled meeting's theme
                assertEquals(m[2], text(screen, MeetingSdkResources.id.tv_member));
                // The local user's raw name must be the account name registered in
                // loggedInOnStandIn.
                assertEquals("Ann", DataEngine.INSTANCE.getDataHelper().getLocalUser().getRawName());   // the user's row: its account's name
                ((MeetingEngine) find(screen.getSupportFragmentManager()).getEngine()).exitMeeting();   // the user leaves
                screen.finish();
            }
            // showedToast looks at every toast shown so far in this test, so this passes whichever
            // join showed it.
            assertTrue(ShadowToast.showedToast("应用未注册"));   // the kit service's refusal of the app, in the user's words
            // No meeting was seeded for this code.
            MeetingActivity unknown = meetingScreen("kmeeting://app_link/openmeeting?mid=555555555");
            until(unknown::isFinishing);
            assertEquals("会议不存在", ShadowToast.getTextOfLatestToast());
            assertTrue(unknown.isFinishing());
        } finally {
            ws.stop(100);
            // The static signalling reference is cleared so the next test sets its own.
            MeetingInRoutes.signalling = null;
            server.stop();
        }
    }

    /** After a meeting by link is left, the app's home joins one meeting by code, then, that one left, the next. */
    @Test
    public void aLeftMeetingLetsTheHomeJoinTheNextByCode() throws Exception {
        // After a link join has been left, the home built from MainActivity's empty-intent start
        // must join two more meetings by code, each left before the next.
        ShellLinkJobsTest.behindSignatureCheck();
        StandInServer server = ShellLinkJobsTest.loggedInOnStandIn();
        MeetingInRoutes.Signalling ws = new MeetingInRoutes.Signalling().begin();
        try {
            long now = System.currentTimeMillis();
            // Three meetings, each with only its host; Ann makes the second member when she joins.
            for (String[] m : new String[][]{{"111222333", "Carol"}, {"444555666", "Dave"}, {"777888999", "Frank"}}) {
                MeetingHomeRoutes.addMeeting(m[0], m[1] + "'s sync", now, now + 3_600_000);
                MeetingInRoutes.openMeeting(m[0]).hostUserId = MeetingInRoutes.addMember(m[0], m[1]);
            }
            MeetingActivity linked = meetingScreen("https://www.kdocs.cn/meeting/111222333");
            until(() -> "Carol's sync".equals(text(linked, MeetingSdkResources.id.tv_accesscode_label)));
            ((MeetingEngine) find(linked.getSupportFragmentManager()).getEngine()).exitMeeting();   // the user leaves
            linked.finish();
            // the app's start without a link: MainActivity opens the meeting home, whose join sheet takes a code
            Intent homeIntent = shadowOf(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get()).getNextStartedActivity();
            MeetingActivity home = Robolectric.buildActivity(MeetingActivity.class, homeIntent).setup().get();
            // This toast means the SDK still thinks a meeting is on. The wait below stops on it,
            // so a leave that did not finish fails at assertNotEquals instead of timing out.
            String refused = home.getString(MeetingSdkResources.string.meetingsdk_already_in_meeting_no_jump);
            for (String[] m : new String[][]{{"444555666", "Dave"}, {"777888999", "Frank"}}) {
                // tapText returns false until the join tab's text is shown and clicked, so the tap
                // is retried each round.
                until(() -> tapText(home.getWindow().getDecorView(), home.getString(MeetingSdkResources.string.meetingsdk_home_tab_join)));
                // The sheet must be attached and its view created before its fields are read.
                until(() -> joinSheet(home.getSupportFragmentManager()) != null && joinSheet(home.getSupportFragmentManager()).getView() != null);
                View sheet = joinSheet(home.getSupportFragmentManager()).getView();
                ((EditText) sheet.findViewById(MeetingSdkResources.id.meetingsdk_et_access_code)).setText(m[0]);
                sheet.findViewById(MeetingSdkResources.id.meetingsdk_bt_join_meeting).performClick();
                until(() -> refused.equals(ShadowToast.getTextOfLatestToast())
                        || (m[1] + "'s sync").equals(text(home, MeetingSdkResources.id.tv_accesscode_label)));
                assertNotEquals(refused, ShadowToast.getTextOfLatestToast());
                assertEquals(m[1] + "'s sync", text(home, MeetingSdkResources.id.tv_accesscode_label));
                MeetingEngine engine = (MeetingEngine) find(home.getSupportFragmentManager()).getEngine();
                engine.handlerLeaveMeeting(engine.getMeetingData().getLocalCombUser());   // the user leaves (the leave dialog's call)
                // The condition is never true, so this waits all 300 rounds: 30 s of main-looper
                // time and about 6 s of real sleep.
                until(() -> false);   // the leave runs its course (the ended meeting's view shows)
                home.onBackPressed();   // and goes back from the ended meeting to the home
                // The meeting view must be gone before the next loop opens the join sheet again.
                until(() -> find(home.getSupportFragmentManager()) == null);
                assertNull(find(home.getSupportFragmentManager()));
            }
        } finally {
            ws.stop(100);
            MeetingInRoutes.signalling = null;
            server.stop();
        }
    }

    /** In the linked meeting, 更多 → 帮助与反馈, 多设备管理 and 举报 each open their page over the meeting. */
    @Test
    @Config(instrumentedPackages = {"sandbox.meetinglinks.more", "com.norvavio.woa.sdk.entry"})   // its own: a meeting the others never saw
    public void theMorePanelOpensHelpDevicesAndReport() throws Exception {
        // This test uses its own instrumented packages, so the SDK singletons start fresh and no
        // earlier meeting is known.
        ShellLinkJobsTest.behindSignatureCheck();
        StandInServer server = ShellLinkJobsTest.loggedInOnStandIn();
        MeetingInRoutes.Signalling ws = new MeetingInRoutes.Signalling().begin();
        try {
            long now = System.currentTimeMillis();
            MeetingHomeRoutes.addMeeting("222333444", "Carol's sync", now, now + 3_600_000);
            MeetingInRoutes.openMeeting("222333444").hostUserId = MeetingInRoutes.addMember("222333444", "Carol");
            MeetingActivity screen = meetingScreen("https://www.kdocs.cn/meeting/222333444");
            until(() -> "Carol's sync".equals(text(screen, MeetingSdkResources.id.tv_accesscode_label)));
            FragmentManager fm = screen.getSupportFragmentManager();
            for (String item : new String[]{"帮助与反馈", "多设备管理", "举报"}) {
                // Each round reopens the more panel, because the previous page's back leaves the
                // panel closed.
                screen.findViewById(MeetingSdkResources.id.menu_more).performClick();
                until(() -> false);
                View tap = cn.norvavio.yun.meetingsdk.ui.meeting.InMeetingRig.inPopups(item);
                while (!tap.isClickable()) tap = (View) tap.getParent();
                tap.performClick();
                // The device item opens MultiDeviceListFragment; the other two open the web view
                // fragment. The page is then found by a tag equal to the class name.
                Class<?> page = item.equals("多设备管理") ? cn.norvavio.yun.meetingsdk.multidevice.ui.MultiDeviceListFragment.class
                        : cn.norvavio.yun.meetingsdk.web.webview.MeetingSDKWebViewFragment.class;
                until(() -> fm.findFragmentByTag(page.getName()) != null && fm.findFragmentByTag(page.getName()).getView() != null);
                Fragment shown = fm.findFragmentByTag(page.getName());
                // The item text is the message. The page must be shown and laid out with a
                // non-zero height.
                assertTrue(item, shown != null && shown.getView().isShown() && shown.getView().getHeight() > 0);
                // Popping returns to the meeting so menu_more can be found on the next round.
                fm.popBackStackImmediate();   // the page's back
            }
            ((MeetingEngine) find(fm).getEngine()).exitMeeting();   // the user leaves
            screen.finish();
        } finally {
            ws.stop(100);
            MeetingInRoutes.signalling = null;
            server.stop();
        }
    }

    // Searches depth first through fragments and their child managers, returning the first join
    // sheet or null. Children are searched only for added fragments, because asking a fragment
    // that is not added for its child manager throws.
    private static HomeMainPhoneJoinMeetingFragment joinSheet(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            HomeMainPhoneJoinMeetingFragment j = f instanceof HomeMainPhoneJoinMeetingFragment ? (HomeMainPhoneJoinMeetingFragment) f
                    : f.isAdded() ? joinSheet(f.getChildFragmentManager()) : null;
            if (j != null) return j;
        }
        return null;
    }

    /** Taps the shown text (or the clickable row that holds it); false while it is not shown. */
    private static boolean tapText(View root, String text) {
        // Only a shown TextView whose whole text equals the target matches. Hidden copies of the
        // text are passed over.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
            return row.performClick();
        }
        if (root instanceof ViewGroup) {
            // Children are tried in order, and the walk stops at the first successful tap.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The link as the system hands it to the app: AppLinkActivity, then MainActivity, which opens the meeting screen. */
    private static MeetingActivity meetingScreen(String link) throws Exception {
        // startFromSystem resolves the link against the manifest (AppLinkActivity). The intent
        // that screen starts is MainActivity's.
        Intent main = shadowOf(ShellLinkJobsTest.startFromSystem(new Intent(Intent.ACTION_VIEW, Uri.parse(link)))).getNextStartedActivity();
        Intent meeting = shadowOf(Robolectric.buildActivity(MainActivity.class, main).setup().get()).getNextStartedActivity();
        return Robolectric.buildActivity(MeetingActivity.class, meeting).setup().get();
    }

    // Uses the same depth-first walk as joinSheet, skipping children of fragments that are not
    // added, and returns the first MeetingMainView or null.
    private static MeetingMainView find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            MeetingMainView v = f instanceof MeetingMainView ? (MeetingMainView) f : f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (v != null) return v;
        }
        return null;
    }

    private static String text(MeetingActivity screen, int id) {
        TextView v = screen.findViewById(id);
        // Null when the view is absent, so conditions that call equals on a literal stay false
        // instead of throwing.
        return v == null ? null : v.getText().toString();
    }

    // Runs up to 300 rounds. Each round advances the main looper's clock 100 ms and sleeps 20 ms
    // of real time so background threads can move on. If done never holds, it returns without
    // failing.
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
