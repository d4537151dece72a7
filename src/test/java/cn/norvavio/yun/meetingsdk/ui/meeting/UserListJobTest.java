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

        // A tap on a member row's ⋯ opens its menu on the screen, beside the button.
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View more = rows.getChildAt(i).findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.more_image_view);
            if (more != null && more.isShown()) { more.performClick(); break; }
        }
        InMeetingRig.settle();
        android.view.View menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] at = new int[2];
        menu.getLocationOnScreen(at);
        assertTrue(at[0] + " " + menu.getWidth(), menu.isShown() && at[0] >= 0 && at[0] + menu.getWidth() <= rig.host.getWindow().getDecorView().getWidth());
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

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

    /** A second device of the account in the meeting before this one joins: the leave dialog lists both devices. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.multideviceleave", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void theLeaveDialogListsTheAccountsOtherDevice() throws Exception {
        String ann = rig.server.addAccount("ann@example.org", "s3cret", "Ann");
        String sid = rig.server.openSession("ann@example.org");
        // the account's pad joins first, as its own client does
        java.net.HttpURLConnection pad = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + rig.server.getPort()
                + "/api/v3/meeting/join?access_code=" + InMeetingRig.CODE + "&device_id=pad-1&device_name=AnnPad").openConnection();
        pad.setRequestProperty("Cookie", "wps_sid=" + sid);
        pad.setRequestProperty("User-Agent", "meeting/1.0 pad");
        assertEquals(200, pad.getResponseCode());
        cn.norvavio.yun.meetingsdk.net.ApiServer.getInstance().setWpsSid(sid);
        cn.norvavio.yun.meetingsdk.app.MeetingSDKApp.getInstance().setWpsUserId(ann);
        MeetingEngine engine = rig.join();
        // the pad, in the meeting before this client, is among its devices from the first member list on
        InMeetingRig.until(() -> engine.getMeetingVM().hasMultiDevice());
        assertTrue(engine.getMeetingVM().hasMultiDevice());

        // as the foot's leave opens it with several devices
        cn.norvavio.yun.meetingsdk.multidevice.dialog.MultiDeviceLeaveMeetingDialog leave =
                cn.norvavio.yun.meetingsdk.multidevice.dialog.MultiDeviceLeaveMeetingDialog.newInstance(null, engine);
        leave.show(rig.host.getSupportFragmentManager(), "MultiDeviceLeaveMeetingDialog");
        InMeetingRig.settle();
        androidx.recyclerview.widget.RecyclerView devices = leave.getDialog().findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.rv_device);
        assertEquals(2, devices.getChildCount());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < devices.getChildCount(); i++)
            names.append(((android.widget.TextView) devices.getChildAt(i).findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tv_device_name)).getText()).append(';');
        assertTrue(names.toString(), names.toString().contains("AnnPad;"));
    }
}
