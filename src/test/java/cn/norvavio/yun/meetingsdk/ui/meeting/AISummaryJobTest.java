/*
 * Joins a meeting through InMeetingRig, which is started before and stopped after each test. The
 * test waits until the local user is host, then taps the AI summary without the summary right. It
 * checks the websocket commands the rig recorded in rig.ws.received, each written as the command
 * name followed by the user id.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;

/**
 * The AI summary behind its gate. The meeting grants no summary right here, so the host's
 * tap on the summary button asks for it (ai.minutes.action.apply) and does not start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.aisummaryjobtest", "com.norvavio.woa.sdk.entry"})
public class AISummaryJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void withoutTheSummaryRightTheHostAppliesInsteadOfStarting() throws Exception {
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        // The host wait comes first, since the apply request is asserted from the host's tap.
        InMeetingRig.until(() -> engine.getMeetingData().isHost());
        assertFalse(engine.getMeetingAISummaryPlugin().hasSummaryRight());
        engine.getMeetingAISummaryPlugin().onSummaryClick();
        InMeetingRig.until(() -> rig.ws.received.contains("ai.minutes.action.apply " + me));
        assertTrue(rig.ws.received.contains("ai.minutes.action.apply " + me));
        // Neither the start command nor an enabled summary may follow the tap.
        assertFalse(rig.ws.received.contains("meeting.summary.start " + me));
        assertFalse(engine.getMeetingAISummaryPlugin().isSummaryEnable());
    }
}
