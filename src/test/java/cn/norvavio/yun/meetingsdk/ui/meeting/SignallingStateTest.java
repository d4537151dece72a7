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

/** Signalling and state in a meeting (member states, speaker, host change, leave) over the meeting socket. */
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

        // Bob is set as speaker: the speaker request goes out, and the host stays the host.
        assertTrue(engine.getWebSocketCtrl().sendRequestMeetingSpeakerSet(bob));
        InMeetingRig.until(() -> rig.ws.received.contains("meeting.speaker.set " + me));
        assertTrue(rig.ws.received.contains("meeting.speaker.set " + me));
        assertEquals(me, m.hostUserId);

        // The host leaves and names Bob as the new host.
        CombUser bobs = DataEngine.INSTANCE.getDataHelper().getCombUser(bob);
        engine.handlerLeaveMeeting(bobs, 0);
        InMeetingRig.until(() -> !m.members.containsKey(me));
        assertEquals(bob, m.hostUserId);
        assertFalse(m.members.containsKey(me));
        assertFalse(engine.getMeetingData().inMeeting);
        assertTrue(rig.ws.received.indexOf("meeting.host.set " + me) < rig.ws.received.indexOf("user.leave " + me));
    }

    /**
     * The meeting socket's connect timeout, as the socket layer reports it: 网络异常 offers 重新入会, which joins
     * again (a new join and meeting socket) and closes its spinner; at the next timeout 离开会议 leaves the meeting.
     */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.rejoin", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void aSocketTimeoutOffersARejoinAndALeave() throws Exception {
        cn.norvavio.yun.meeting.common.CommonApp.INSTANCE.setMix(true);   // as KMeeting.init
        MeetingEngine engine = rig.join();
        String first = engine.getMeetingData().getLocalUserId();
        engine.onSocketFailure("ws.connect.timeout");
        InMeetingRig.until(() -> networkDialog() != null);
        networkDialog().findViewById(cn.norvavio.yun.meetingbase.R.id.meetingbase_dialog_positive).performClick();   // 重新入会
        android.app.Dialog spinner = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog && spinner.isShowing());
        String[] again = {null};   // the member id of the new join
        InMeetingRig.until(() -> (again[0] = engine.getMeetingData().getLocalUserId()) != null && !again[0].equals(first)
                && rig.ws.received.stream().anyMatch(c -> c.endsWith(" " + again[0])) && !spinner.isShowing());
        assertTrue(MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).members.containsKey(again[0]));
        assertTrue(rig.ws.received.stream().anyMatch(c -> c.endsWith(" " + again[0])));   // its own meeting socket
        assertFalse(spinner.isShowing());
        assertTrue(engine.getMeetingData().inMeeting);
        assertTrue(rig.screen.getView().findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.ic_meeting_business_view).isShown());

        engine.onSocketFailure("ws.connect.timeout");
        InMeetingRig.until(() -> networkDialog() != null);
        networkDialog().findViewById(cn.norvavio.yun.meetingbase.R.id.meetingbase_dialog_negative).performClick();   // 离开会议
        InMeetingRig.until(rig::screenClosed);
        assertFalse(engine.getMeetingData().inMeeting);
        assertTrue(rig.screenClosed());
        cn.norvavio.yun.meeting.common.CommonApp.INSTANCE.setMix(false);
    }

    /** The open 网络异常 dialog, or null. */
    private static android.app.Dialog networkDialog() {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d.findViewById(cn.norvavio.yun.meetingbase.R.id.meetingbase_dialog_title) != null
                && "网络异常".contentEquals(((android.widget.TextView) d.findViewById(cn.norvavio.yun.meetingbase.R.id.meetingbase_dialog_title)).getText()))
                .findFirst().orElse(null);
    }
}
