package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment;
import standin.MeetingInRoutes;

/** Job 3: the participant list, and the host handing the host role to a member from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.userlistjobtest", "com.norvavio.woa.sdk.entry"})
public class UserListJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void listShowsMembersAndTheHostMakesAMemberHost() throws Exception {
        String bob = MeetingInRoutes.addMember(InMeetingRig.CODE, "Bob");
        MeetingEngine engine = rig.join();
        InMeetingRig.until(() -> engine.getMeetingData().getSourceUserByUserId(bob) != null);
        assertTrue(engine.getMeetingData().isHost());

        engine.showUserListFragment();
        InMeetingRig.until(() -> rig.find(UserListFragment.class) != null);
        UserListFragment list = rig.find(UserListFragment.class);
        assertNotNull(list);
        assertTrue(list.isHost());
        // The panel's title keeps to its bar: the member rows get the rest of the panel.
        androidx.recyclerview.widget.RecyclerView rows = list.getView().findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.user_list_recycle_view);
        InMeetingRig.until(() -> rows.getChildCount() > 0);
        assertTrue(rows.getHeight() > list.getView().getHeight() / 2);
        assertTrue(rows.getChildAt(0).getHeight() > 0);
        // Members in the meeting are not shown as reconnecting.
        InMeetingRig.settle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View status = rows.getChildAt(i).findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.connect_status);
            assertTrue(status == null || !status.isShown());
        }

        // the host renames a member: the list shows the new name
        list.uploadUserName(bob, "Bobby");
        InMeetingRig.until(() -> "Bobby".equals(engine.getMeetingData().getSourceUserByUserId(bob).getName()));
        assertEquals("Bobby", engine.getMeetingData().getSourceUserByUserId(bob).getName());

        list.handleSetHost(DataEngine.INSTANCE.getDataHelper().getCombUser(bob));
        MeetingInRoutes.Meeting m = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE);
        InMeetingRig.until(() -> !engine.getMeetingData().isHost());
        assertEquals(bob, m.hostUserId);
        assertFalse(engine.getMeetingData().isHost());
        assertFalse(list.isHost());
    }
}
