package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import standin.MeetingInRoutes;

/** Job 2: signalling and state in a meeting (member states, host change, leave) over the meeting socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.signallingstatetest", "com.norvavio.woa.sdk.entry"})
public class SignallingStateTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void memberStatePushedIsShownAndTheHostLeavesHandingTheMeetingOn() throws Exception {
        String bob = MeetingInRoutes.addMember(InMeetingRig.CODE, "Bob");
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        MeetingInRoutes.Meeting m = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE);
        assertEquals(me, m.hostUserId);
        InMeetingRig.until(() -> engine.getMeetingData().getSourceUserByUserId(bob) != null);

        // Bob opens his microphone elsewhere: the socket pushes his new state to this client.
        m.members.get(bob).mic = 2;
        rig.ws.push(InMeetingRig.CODE, "{\"type\":\"notification\",\"event\":\"user.update\",\"data\":{\"user_id\":\"" + bob
                + "\",\"action\":1,\"user\":{\"user_id\":\"" + bob + "\",\"unique_id\":\"" + bob + "\",\"wps_user_id\":" + bob + ",\"name\":\"Bob\",\"agora_user_id\":" + bob
                + ",\"mic_state\":2,\"camera_state\":1,\"rtc_state\":1,\"user_status\":1}}}");
        InMeetingRig.until(() -> engine.getMeetingData().getSourceUserByUserId(bob).getMicState() == 2);
        assertEquals(2, engine.getMeetingData().getSourceUserByUserId(bob).getMicState());

        // The host leaves and names Bob as the new host.
        CombUser bobs = DataEngine.INSTANCE.getDataHelper().getCombUser(bob);
        engine.handlerLeaveMeeting(bobs, 0);
        InMeetingRig.until(() -> !m.members.containsKey(me));
        assertEquals(bob, m.hostUserId);
        assertFalse(m.members.containsKey(me));
        assertFalse(engine.getMeetingData().inMeeting);
        assertTrue(rig.ws.received.indexOf("meeting.host.set " + me) < rig.ws.received.indexOf("user.leave " + me));
    }
}
