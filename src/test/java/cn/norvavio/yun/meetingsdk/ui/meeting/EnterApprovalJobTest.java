/*
 * Three people knock through the rig's socket, then the host moves from the pop to the approval
 * panel, approves the first row and refuses the others. Each step waits on the rig until the
 * service's meeting record and the SDK's apply list both show the change, and only then asserts.
 * Every tap goes through tap, which checks the button's label and layout first, so a hidden or
 * mislabelled button fails the test instead of being clicked.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.apply.MeetingEnterPopDialog;
import standin.MeetingInRoutes;

/** People ask to join; the host goes from the pop's 去审批 to the approval panel, lets one in and turns the rest away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.enterapprovaljobtest", "com.norvavio.woa.sdk.entry"})
public class EnterApprovalJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void hostApprovesAWaitingApplicant() throws Exception {
        rig.join();
        // The screen's first requests are answered before anyone knocks.
        InMeetingRig.until(() -> rig.ws.received.stream().anyMatch(c -> c.startsWith("rtc.mic.state")));
        // The order matters: the panel's first row is later expected to be Carol.
        rig.ws.apply(InMeetingRig.CODE, "Carol");
        rig.ws.apply(InMeetingRig.CODE, "Dave");
        rig.ws.apply(InMeetingRig.CODE, "Erin");
        // The apply list can be null before the first request lands, so it is checked for null
        // before its size is read.
        InMeetingRig.until(() -> DataEngine.INSTANCE.getDataHelper().getMeetingApplyList() != null
                && DataEngine.INSTANCE.getDataHelper().getMeetingApplyList().size() == 3);

        // The host is asked with a pop; with several applicants its right button opens the approval panel.
        InMeetingRig.until(() -> ShadowDialog.getLatestDialog() instanceof MeetingEnterPopDialog
                && "去审批".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(MeetingSdkResources.id.btn_right)).getText()));
        Dialog pop = ShadowDialog.getLatestDialog();
        tap(pop.findViewById(MeetingSdkResources.id.btn_right), "去审批");
        // This waits for a dialog other than the pop that is showing and has one row per
        // applicant.
        InMeetingRig.until(() -> ShadowDialog.getLatestDialog() != pop && ShadowDialog.getLatestDialog().isShowing()
                && rows(ShadowDialog.getLatestDialog()).getChildCount() == 3);
        Dialog panel = ShadowDialog.getLatestDialog();

        // 同意 on Carol's row lets her in; 全部拒绝 turns the others away.
        MeetingInRoutes.Meeting m = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE);
        View carol = rows(panel).getChildAt(0);
        assertEquals("Carol", ((TextView) carol.findViewById(MeetingSdkResources.id.tv_name)).getText().toString());
        assertEquals("拒绝", ((TextView) carol.findViewById(MeetingSdkResources.id.bt_refuse)).getText().toString());
        tap(carol.findViewById(MeetingSdkResources.id.bt_apply), "同意");
        // Two members means the one already present plus Carol, and two rows remain, for Dave and
        // Erin.
        InMeetingRig.until(() -> m.members.size() == 2 && rows(panel).getChildCount() == 2);
        assertEquals(2, m.members.size());
        assertEquals(2, rows(panel).getChildCount());
        // The approve-all label is only checked here; refuse-all is the only bulk button that is
        // tapped.
        assertEquals("全部同意", ((TextView) panel.findViewById(MeetingSdkResources.id.tv_all_apply)).getText().toString());
        tap(panel.findViewById(MeetingSdkResources.id.tv_all_refuse), "全部拒绝");
        // The wait is on the SDK's list. The service's applicants and its unchanged member count
        // of two are then checked separately.
        InMeetingRig.until(() -> DataEngine.INSTANCE.getDataHelper().getMeetingApplyList().isEmpty());
        assertTrue(m.applicants.isEmpty());
        assertEquals(2, m.members.size());
        assertTrue(DataEngine.INSTANCE.getDataHelper().getMeetingApplyList().isEmpty());
    }

    // Rows are counted as the RecyclerView's laid-out children, which for three short rows matches
    // the number of applicants.
    private static RecyclerView rows(Dialog panel) {
        return panel.findViewById(MeetingSdkResources.id.rv_body);
    }

    /** Taps a button the user can see and read. */
    private static void tap(View button, String words) throws InterruptedException {
        assertEquals(words, ((TextView) button).getText().toString());
        // A zero-size or hidden button fails here, since a user could not tap it.
        assertTrue(words + " is shown", button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        // performClick returns true only when a click listener ran, so a button with no listener
        // attached fails.
        assertTrue(button.performClick());
        InMeetingRig.until(() -> true);
    }
}
