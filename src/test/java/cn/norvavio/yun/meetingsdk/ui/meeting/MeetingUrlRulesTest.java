package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingProcessStrategy;

/** The rule the meeting screen starts from: what a meeting link asks for (join, schedule, create). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeetingUrlRulesTest {
    @Test
    public void linkKindFollowsItsLastSegment() {
        // a numeric access code joins; trailing slash, query and fragment do not count
        assertEquals(MeetingProcessStrategy.JOIN_MEETING_URL, MeetingProcessStrategy.getMeetingURLType("https://h/m/123456789/?a=1#x"));
        // a link id (not numeric) is a scheduled meeting
        assertEquals(MeetingProcessStrategy.SCHEDULE_MEETING_URL, MeetingProcessStrategy.getMeetingURLType("https://h/m/s/Ab12cd"));
        // "meeting" in the last segment creates one; an office type creates one on a document
        assertEquals(MeetingProcessStrategy.CREATE_MEETING_URL, MeetingProcessStrategy.getMeetingURLType("https://h/createMeeting"));
        assertEquals(MeetingProcessStrategy.CREATE_DOC_MEETING_URL, MeetingProcessStrategy.getMeetingURLType("https://h/m/1?officetype=w"));
        assertEquals(MeetingProcessStrategy.UN_KNOW_URL, MeetingProcessStrategy.getMeetingURLType(null));
    }
}
