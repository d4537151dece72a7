package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;

/** Job 8: live captions: turning them on starts the transcript and opens the meeting's captions socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.captionsjobtest", "com.norvavio.woa.sdk.entry"})
public class CaptionsJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void captionsOnStartTheTranscriptAndItsSocket() throws Exception {
        // The home screen pulls which features the deployment offers before a meeting is entered.
        boolean[] pulled = {false};
        FeatureVisibleManager.Companion.getInstance().pullFeatureVisibleConfig(new FeatureVisibleManager.PullCallback() {
            @Override public void onSuccess() { pulled[0] = true; }
            @Override public void onFail() { }
        }, true);
        InMeetingRig.until(() -> pulled[0]);
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        engine.getMeetingCaptionsPlugin().onCaptionsEnable(true);
        InMeetingRig.until(() -> rig.ws.received.stream().anyMatch(c -> c.startsWith("captions.open")));
        assertTrue(rig.ws.received.contains("transcript.start " + me));
        assertTrue(rig.ws.received.stream().anyMatch(c -> c.startsWith("captions.open")));
    }
}
