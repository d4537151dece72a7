package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.agora.rtc2.RtcEngineEx;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomView;

/** Sharing the screen: the share token from the meeting socket starts the share on the RTC device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.screensharejobtest", "com.norvavio.woa.sdk.entry"})
public class ScreenShareJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void shareTokenStartsTheShareOnTheRtcDevice() throws Exception {
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        assertTrue(engine.getWebSocketCtrl().sendRequestRtcScreenTokenGet());
        InMeetingRig.until(() -> rig.ws.received.contains("rtc.screen.token.get " + me));
        // The token came back for the share's own RTC user, which joins the meeting's channel.
        String share = InMeetingRig.CODE + "/" + (Integer.parseInt(me) + 100000);
        InMeetingRig.until(() -> RtcEngineEx.joinedConnections().contains(share));
        assertTrue(RtcEngineEx.joinedConnections().contains(share));
    }

    /** More, then "share screen": the share token is asked for, the share connection publishes and the meeting is told it shares. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.morepanelsharejob", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void sharingFromTheMorePanelReportsTheShareToTheMeeting() throws Exception {
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        // The share is offered once the meeting's control state (meeting.get.info) is known and the network is up.
        InMeetingRig.until(() -> rig.find(MeetingBottomView.class) != null && engine.getMeetingData().getMeetingControl() != null
                && engine.getMeetingData().mNetworkConnected);
        rig.find(MeetingBottomView.class).doMenuAction(222, null);
        InMeetingRig.until(() -> rig.ws.received.contains("rtc.screen.join " + me));
        assertTrue(rig.ws.received.toString(), rig.ws.received.indexOf("rtc.screen.token.get " + me) < rig.ws.received.indexOf("rtc.screen.join " + me));
    }
}
