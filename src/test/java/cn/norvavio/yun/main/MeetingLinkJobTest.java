package cn.norvavio.yun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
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
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView;
import standin.MeetingHomeRoutes;
import standin.MeetingInRoutes;
import standin.StandInServer;

/** Job 2 from the app's start and login: a meeting link joins its meeting, whose screen connects and shows it. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the service entry (Syncer) and the meeting SDK singletons keep the state of a join.
@Config(instrumentedPackages = {"sandbox.meetinglinks", "com.norvavio.woa.sdk.entry"})
public class MeetingLinkJobTest {

    @Test
    public void meetingLinksShowTheirMeetingsAndAnUnknownCodeToastsAndCloses() throws Exception {
        ShellLinkJobsTest.behindSignatureCheck();
        StandInServer server = ShellLinkJobsTest.loggedInOnStandIn();
        MeetingInRoutes.Signalling ws = new MeetingInRoutes.Signalling().begin();
        try {
            long now = System.currentTimeMillis();
            String[][] meetings = {{"123456789", "Carol"}, {"987654321", "Dave"}};
            for (String[] m : meetings) {
                MeetingHomeRoutes.addMeeting(m[0], m[1] + "'s sync", now, now + 3_600_000);
                MeetingInRoutes.openMeeting(m[0]).hostUserId = MeetingInRoutes.addMember(m[0], m[1]);
            }
            for (String[] m : meetings) {
                MeetingActivity screen = meetingScreen("https://www.kdocs.cn/meeting/" + m[0]);
                until(() -> (m[1] + "'s sync").equals(text(screen, MeetingSdkResources.id.tv_accesscode_label)) && "2".equals(text(screen, MeetingSdkResources.id.tv_member)));
                assertEquals(m[1] + "'s sync", text(screen, MeetingSdkResources.id.tv_accesscode_label));   // the scheduled meeting's theme
                assertEquals("2", text(screen, MeetingSdkResources.id.tv_member));
                assertEquals("Ann", DataEngine.INSTANCE.getDataHelper().getLocalUser().getRawName());   // the user's row: its account's name
                ((MeetingEngine) find(screen.getSupportFragmentManager()).getEngine()).exitMeeting();   // the user leaves
                screen.finish();
            }
            MeetingActivity unknown = meetingScreen("kmeeting://app_link/openmeeting?mid=555555555");
            until(unknown::isFinishing);
            assertEquals("meeting not found", ShadowToast.getTextOfLatestToast());
            assertTrue(unknown.isFinishing());
        } finally {
            ws.stop(100);
            MeetingInRoutes.signalling = null;
            server.stop();
        }
    }

    /** The link as the system hands it to the app: AppLinkActivity, then MainActivity, which opens the meeting screen. */
    private static MeetingActivity meetingScreen(String link) throws Exception {
        Intent main = shadowOf(ShellLinkJobsTest.startFromSystem(new Intent(Intent.ACTION_VIEW, Uri.parse(link)))).getNextStartedActivity();
        Intent meeting = shadowOf(Robolectric.buildActivity(MainActivity.class, main).setup().get()).getNextStartedActivity();
        return Robolectric.buildActivity(MeetingActivity.class, meeting).setup().get();
    }

    private static MeetingMainView find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            MeetingMainView v = f instanceof MeetingMainView ? (MeetingMainView) f : f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (v != null) return v;
        }
        return null;
    }

    private static String text(MeetingActivity screen, int id) {
        TextView v = screen.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
