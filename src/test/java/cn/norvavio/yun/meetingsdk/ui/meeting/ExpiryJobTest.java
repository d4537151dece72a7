package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import standin.MeetingInRoutes;

/** The meeting's paid time runs out; the host asks to keep the meeting and the hang-up is called off. */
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
        rig.ws.expireIn(InMeetingRig.CODE, 330);
        // The screen shows when the meeting will be hung up.
        TextView warning = rig.screen.getView().findViewById(MeetingSdkResources.id.tv_top_warning_content);
        String fiveMinutes = String.format(AppUtil.getString(MeetingSdkResources.string.meetingsdk_meeting_duration_warning), MeetingBusinessUtil.getReaminingTimeDesc(300));
        InMeetingRig.until(() -> fiveMinutes.equals(warning.getText().toString()));
        assertEquals(fiveMinutes, warning.getText().toString());
        assertTrue(fiveMinutes, fiveMinutes.startsWith(MeetingBusinessUtil.getReaminingTimeDesc(300)));   // said once
        // ... on its bar above the meeting, in place of the compact countdown.
        View bar = rig.screen.getView().findViewById(MeetingSdkResources.id.ll_duration_warning_bar);
        assertTrue(bar.isShown() && bar.getHeight() > 0 && warning.getWidth() > 0);
        engine.sendMeetingHangupCancelMsg();
        InMeetingRig.until(() -> m.hangupAt == 0);
        assertTrue(rig.ws.received.contains("meeting.hangup.cancel " + me));
        assertEquals(0, m.hangupAt);
        // ... and no countdown once the hang-up is called off.
        View remaining = rig.screen.getView().findViewById(MeetingSdkResources.id.tv_time_remaining);
        InMeetingRig.until(() -> remaining.getVisibility() == View.GONE);
        assertEquals(View.GONE, remaining.getVisibility());
    }

    /** The meeting's subscription fees are reported to the host as the meeting runs. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.feesjob", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void theHostIsToldTheSubscriptionFees() throws Exception {
        String me = rig.join().getMeetingData().getLocalUserId();
        InMeetingRig.until(() -> rig.ws.received.contains("rtc.join " + me));   // in the RTC channel
        InMeetingRig.until(() -> rig.events.stream().anyMatch(e -> e.startsWith("meeting_subscribe_fees ")));
        assertTrue(rig.events.toString(), rig.events.stream().anyMatch(e -> e.startsWith("meeting_subscribe_fees ")));
    }
}
