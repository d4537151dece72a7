package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import standin.MeetingInRoutes;

/** Job 11: the meeting's paid time runs out; the host asks to keep the meeting and the hang-up is called off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.expiryjobtest", "com.norvavio.woa.sdk.entry"})
public class ExpiryJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void hostCallsOffTheExpiryHangUp() throws Exception {
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        MeetingInRoutes.Meeting m = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE);
        rig.ws.expireIn(InMeetingRig.CODE, 300);
        InMeetingRig.settle();
        engine.sendMeetingHangupCancelMsg();
        InMeetingRig.until(() -> m.hangupAt == 0);
        assertTrue(rig.ws.received.contains("meeting.hangup.cancel " + me));
        assertEquals(0, m.hangupAt);
    }
}
