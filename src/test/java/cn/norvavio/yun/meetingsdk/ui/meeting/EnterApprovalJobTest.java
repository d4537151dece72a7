package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.MeetingEnterApprovalPanel;
import standin.MeetingInRoutes;

/** Job 4: someone asks to join; the host lets them in from the approval panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.enterapprovaljobtest", "com.norvavio.woa.sdk.entry"})
public class EnterApprovalJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void hostApprovesAWaitingApplicant() throws Exception {
        MeetingEngine engine = rig.join();
        // The screen's first requests are answered before anyone knocks.
        InMeetingRig.until(() -> rig.ws.received.stream().anyMatch(c -> c.startsWith("rtc.mic.state")));
        rig.ws.apply(InMeetingRig.CODE, "Carol");
        InMeetingRig.until(() -> DataEngine.INSTANCE.getDataHelper().getMeetingApplyList() != null
                && !DataEngine.INSTANCE.getDataHelper().getMeetingApplyList().isEmpty());
        assertEquals("Carol", DataEngine.INSTANCE.getDataHelper().getMeetingApplyList().get(0).getName());

        // The host opens the approval panel (as the control page does) and agrees to the first row.
        MeetingEnterApprovalPanel panel = new MeetingEnterApprovalPanel();
        panel.setMMeetingWSSCtrl(engine.getWebSocketCtrl());
        panel.setMEngine(engine);
        panel.show(rig.host.getSupportFragmentManager(), "MeetingEnterApprovalPanel");
        InMeetingRig.until(panel::isShowIng);
        View agree = new View(rig.host);
        agree.setId(MeetingSdkResources.id.bt_apply);
        agree.setTag(0);
        panel.onClick(agree);

        MeetingInRoutes.Meeting m = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE);
        InMeetingRig.until(() -> m.members.size() == 2);
        assertTrue(m.applicants.isEmpty());
        assertEquals(2, m.members.size());
        InMeetingRig.until(() -> DataEngine.INSTANCE.getDataHelper().getMeetingApplyList().isEmpty());
        assertTrue(DataEngine.INSTANCE.getDataHelper().getMeetingApplyList().isEmpty());
    }
}
