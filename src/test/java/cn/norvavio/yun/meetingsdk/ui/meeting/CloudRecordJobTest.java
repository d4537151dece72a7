package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordSettingFragment;
import cn.norvavio.yun.meetingsdk.widget.ItemSwitchClickEnableView;
import standin.MeetingInRoutes;

/** Job 9: the host starts the cloud recording from its settings page, into the folder the service gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.cloudrecordjobtest", "com.norvavio.woa.sdk.entry"})
public class CloudRecordJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void hostStartsTheCloudRecording() throws Exception {
        MeetingEngine engine = rig.join();
        engine.showYunRecordFragment();
        InMeetingRig.until(() -> rig.find(YunRecordSettingFragment.class) != null);
        YunRecordSettingFragment page = rig.find(YunRecordSettingFragment.class);
        ItemSwitchClickEnableView record = page.getView().findViewById(MeetingSdkResources.id.start_record_switch_view);
        record.switchView.performClick();

        // "Start recording?" - the host agrees.
        InMeetingRig.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(MeetingSdkResources.id.positive_textView).performClick();

        MeetingInRoutes.Meeting m = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE);
        InMeetingRig.until(() -> m.recordDir != null);
        assertNotNull(m.recordDir);
    }
}
