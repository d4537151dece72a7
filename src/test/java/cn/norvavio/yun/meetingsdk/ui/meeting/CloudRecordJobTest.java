package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordSettingFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordTypeFragment;
import cn.norvavio.yun.meetingsdk.widget.ItemSwitchClickEnableView;
import standin.MeetingInRoutes;

/** Cloud recording: a member (not the host) asks the host to record from the recording page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.cloudrecordjobtest", "com.norvavio.woa.sdk.entry"})
public class CloudRecordJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void memberAsksTheHostToRecord() throws Exception {
        MeetingInRoutes.Meeting m = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE);
        m.hostUserId = MeetingInRoutes.addMember(InMeetingRig.CODE, "Bob");
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        InMeetingRig.until(() -> DataEngine.INSTANCE.getDataHelper().getSourceUserByUserId(m.hostUserId) != null);
        assertFalse(DataEngine.INSTANCE.getDataHelper().isHost());

        engine.showYunRecordFragment();
        InMeetingRig.until(() -> rig.find(YunRecordSettingFragment.class) != null);
        YunRecordSettingFragment page = rig.find(YunRecordSettingFragment.class);
        ItemSwitchClickEnableView record = page.getView().findViewById(MeetingSdkResources.id.start_record_switch_view);
        record.switchView.clickListener.onClick(record.switchView);   // the switch takes taps, not clicks

        // "Ask the host to record?" - the member agrees.
        InMeetingRig.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(cn.norvavio.yun.meetingbase.R.id.meetingbase_dialog_positive).performClick();

        InMeetingRig.until(() -> !m.recordApplicants.isEmpty());
        assertEquals(java.util.Collections.singletonList(me), m.recordApplicants);
    }

    /** Leaving the meeting while the recording page is open ends the meeting without a fault. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.recordleavejob", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void leavingWithTheRecordingPageOpen() throws Exception {
        MeetingEngine engine = rig.join();
        engine.showYunRecordFragment();
        InMeetingRig.until(() -> rig.find(YunRecordSettingFragment.class) != null);
        engine.exitMeeting();   // the page hears the recording state cleared
        InMeetingRig.settle();
        assertFalse(engine.getMeetingData().inMeeting);
    }

    /** After rotation or process restore the system recreates the record type panel from its class name alone. */
    @Test
    public void theSystemCanRecreateTheRecordTypePanel() {
        Fragment panel = new FragmentFactory().instantiate(YunRecordTypeFragment.class.getClassLoader(), YunRecordTypeFragment.class.getName());
        assertTrue(panel instanceof YunRecordTypeFragment);
    }
}
