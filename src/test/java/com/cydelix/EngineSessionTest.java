/*
 * Drives the TangService singleton through one meeting: a join before init, init, a join whose
 * callback gets the meeting, a second join, then lock, live and quit on the meeting manager.
 * joinMeeting answers 0 when it does not join and a positive id when it does. Quitting reports
 * selfleft to the meeting callbacks and resets the manager's id and the lock. tearDown releases
 * the singleton, whose state would otherwise carry into the next test.
 */
package com.cydelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydelix.sdk.callback.MeetingCallBack;
import com.cydelix.sdk.callback.MeetingGroupCallBack;
import com.cydelix.sdk.manager.MeetingManager;
import com.cydelix.sdk.manager.TangService;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.QuitReason;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Engine session: init, join, meeting state, leave (a sandbox of its own: the SDK start inits the engine). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.cydelix.enginesession"})
public class EngineSessionTest {
    private final TangService tang = TangService.getInstance();

    @After
    public void tearDown() {
        tang.release();
    }

    @Test
    public void joinRunsTheMeetingAndLeavingEndsIt() {
        assertEquals(0, tang.joinMeeting("key", null)); // not before init
        // Nulls and an empty string are enough for init here; after it a join succeeds.
        tang.init(null, null, "", null);
        List<Long> joined = new ArrayList<>();
        long id = tang.joinMeeting("key", new MeetingGroupCallBack() {
            @Override
            public void onJoinMeetingSucceed(IMeeting meeting) {
                // The callback has run before joinMeeting returns, since the list is compared with
                // the returned id straight away.
                joined.add(meeting.ID());
            }
        });
        assertTrue(id > 0);
        assertEquals(java.util.Collections.singletonList(id), joined);
        assertEquals(0, tang.joinMeeting("key", null)); // one meeting at a time

        MeetingManager meeting = tang.getMeetingManager();
        List<QuitReason> quits = new ArrayList<>();
        meeting.addMeetingCallBackList(new MeetingCallBack() {
            @Override
            public void onQuitEx(QuitReason reason, long subReason) {
                quits.add(reason);
            }
        });
        // A lock set through the manager shows in the service's isMeetingLocked, so both read the
        // same meeting state.
        assertTrue(meeting.lock());
        assertTrue(tang.isMeetingLocked());
        assertTrue(meeting.startLive("rtmp://live", "", 0));
        // startLive sets liveStatus to 1 and liveStartUserID to the self user's id; the 0L
        // defaults would come back if a property were absent.
        assertEquals(1L, (long) meeting.getPropertyValue("liveStatus", 0L));
        assertEquals(tang.getSelf().ID(), (long) meeting.getPropertyValue("liveStartUserID", 0L));

        assertTrue(meeting.quit());
        assertEquals(java.util.Collections.singletonList(QuitReason.selfleft), quits);
        // After quit the manager's id is 0 again, and a second quit returns false because no
        // meeting is left.
        assertEquals(0, meeting.id());
        assertFalse(tang.isMeetingLocked());
        assertFalse(meeting.quit());
    }
}
