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

/** The participant list, and the host handing the host role to a member from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.userlistjobtest", "com.norvavio.woa.sdk.entry"})
public class UserListJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { cn.norvavio.yun.meeting.common.CommonApp.INSTANCE.setMix(true); rig.start(); }   // the mode KMeeting.init sets
    @After public void stop() throws Exception { rig.stop(); cn.norvavio.yun.meeting.common.CommonApp.INSTANCE.setMix(false); }

    @Test
    public void listShowsMembersAndTheHostMakesAMemberHost() throws Exception {
        String bob = MeetingInRoutes.addMember(InMeetingRig.CODE, "Bob");
        MeetingInRoutes.addMember(InMeetingRig.CODE, "Cid");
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

        // the host renames two members from their rows' ⋯ (改名): the rows show the new names
        for (String[] rename : new String[][]{{"Bob", "Bobby"}, {"Cid", "Cindy"}}) {
            openRowMenu(rows, rename[0], cn.norvavio.yun.meetingsdk.bean.MenuBean.MENU_RENAME);
            InMeetingRig.until(() -> rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.setting.nickname.NickNameEditDialog.class) != null);
            android.app.Dialog dialog = rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.setting.nickname.NickNameEditDialog.class).getDialog();
            ((android.widget.EditText) dialog.findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.edt_nickname)).setText(rename[1]);
            dialog.findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.positive_textView).performClick();
            InMeetingRig.until(() -> row(rows, rename[1]) != null && rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.setting.nickname.NickNameEditDialog.class) == null);
        }
        assertNotNull(row(rows, "Bobby"));
        assertNotNull(row(rows, "Cindy"));
        assertNull(row(rows, "Bob"));

        list.handleSetHost(DataEngine.INSTANCE.getDataHelper().getCombUser(bob));
        MeetingInRoutes.Meeting m = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE);
        InMeetingRig.until(() -> !engine.getMeetingData().isHost());
        assertEquals(bob, m.hostUserId);
        assertFalse(engine.getMeetingData().isHost());
        assertFalse(list.isHost());
    }

    /** The rename dialog is open when its screen is recreated (a rotation): the system makes the dialog again. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.renamerecreated", "com.norvavio.woa.sdk.entry"})   // a sandbox of its own
    public void theRenameDialogIsMadeAgainWithItsScreen() throws Exception {
        org.robolectric.android.controller.ActivityController<InMeetingRig.Host> screen = org.robolectric.Robolectric.buildActivity(InMeetingRig.Host.class).setup();
        new cn.norvavio.yun.meetingsdk.ui.meeting.setting.nickname.NickNameEditDialog(null, null).showAllowingStateLoss(screen.get().getSupportFragmentManager(), "NickNameEditDialog");
        screen.get().getSupportFragmentManager().executePendingTransactions();
        screen.recreate();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("NickNameEditDialog"));
    }

    /** A name typed into the rename dialog is no error: its red tip stays hidden. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.renametip", "com.norvavio.woa.sdk.entry"})   // a sandbox of its own
    public void aTypedNameShowsNoErrorTip() throws Exception {
        InMeetingRig.Host host = org.robolectric.Robolectric.buildActivity(InMeetingRig.Host.class).setup().get();
        cn.norvavio.yun.meetingsdk.ui.meeting.setting.nickname.NickNameEditDialog rename = new cn.norvavio.yun.meetingsdk.ui.meeting.setting.nickname.NickNameEditDialog(null, null);
        rename.showAllowingStateLoss(host.getSupportFragmentManager(), "NickNameEditDialog");
        host.getSupportFragmentManager().executePendingTransactions();
        ((android.widget.EditText) rename.getDialog().findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.edt_nickname)).setText("Bobby");
        assertEquals(android.view.View.GONE, rename.getDialog().findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tv_tips).getVisibility());
    }

    /** The host's 移出会议 (row ⋯ → 移出会议 → 确定): the member leaves the meeting and the list. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.kickmember", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void theHostTakesAMemberOut() throws Exception {
        cn.norvavio.yun.meeting.common.CommonApp.INSTANCE.setMix(true);   // as KMeeting.init
        String bob = MeetingInRoutes.addMember(InMeetingRig.CODE, "Bob");
        MeetingEngine engine = rig.join();
        engine.showUserListFragment();
        InMeetingRig.until(() -> rig.find(UserListFragment.class) != null);
        androidx.recyclerview.widget.RecyclerView rows = rig.find(UserListFragment.class).getView().findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.user_list_recycle_view);
        InMeetingRig.until(() -> row(rows, "Bob") != null);
        openRowMenu(rows, "Bob", cn.norvavio.yun.meetingsdk.bean.MenuBean.MENU_KICK_OUT);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(cn.norvavio.yun.meetingbase.R.id.meetingbase_dialog_positive).performClick();   // 确定
        InMeetingRig.until(() -> row(rows, "Bob") == null);
        assertNull(row(rows, "Bob"));
        assertFalse(MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).members.containsKey(bob));
        engine.exitMeeting();
        cn.norvavio.yun.meeting.common.CommonApp.INSTANCE.setMix(false);
    }

    /** A member the host takes out leaves the meeting: this client, taken out by Bob, the host, from his own client; the page in its place says so, and its button leaves it. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.kicked", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void aMemberTakenOutLeaves() throws Exception {
        String bob = MeetingInRoutes.addMember(InMeetingRig.CODE, "Bob");
        MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).hostUserId = bob;
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        org.java_websocket.client.WebSocketClient bobs = new org.java_websocket.client.WebSocketClient(
                new java.net.URI("ws://127.0.0.1:" + rig.ws.getPort() + "/api/v3/meeting/" + InMeetingRig.CODE + "?user_id=" + bob)) {
            @Override public void onOpen(org.java_websocket.handshake.ServerHandshake h) { }
            @Override public void onMessage(String m) { }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        assertTrue(bobs.connectBlocking());
        bobs.send("{\"command\":\"meeting.kick\",\"args\":{\"access_code\":\"" + InMeetingRig.CODE + "\",\"block\":false,\"user_id\":\"" + bob
                + "\",\"users\":[{\"user_id\":\"" + me + "\",\"wps_user_id\":" + me + ",\"unique_id\":\"" + me + "\"}]}}");
        InMeetingRig.until(() -> !engine.getMeetingData().inMeeting);
        assertFalse(engine.getMeetingData().inMeeting);
        assertFalse(cn.norvavio.yun.meetingsdk.app.MeetingSDKApp.getInstance().isInMeeting());
        assertEquals(203, engine.getMeetingData().leaveMeetingReason);   // the host's removal, as the notice gave it
        errorPageSaysAndLeaves(cn.norvavio.yun.meetingsdk.MeetingSdkResources.string.meetingsdk_removed_by_host);
        bobs.closeBlocking();
    }

    /**
     * Bob, the host, ends the meeting from his own client: this member's meeting gives way to the page that says it ended,
     * and the sheet at the meeting's end counts its minutes, her meetings and the share of the other accounts that joined fewer.
     */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.ended", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void aMemberSeesTheMeetingEnded() throws Exception {
        String ann = logInAsAnn()[0];   // the member is logged in as Ann
        MeetingInRoutes.openMeeting("555000111").attended.addAll(java.util.Arrays.asList(ann, "carol"));   // Ann's earlier meeting
        MeetingInRoutes.openMeeting("555000222").attended.add("carol");
        String bob = MeetingInRoutes.addMember(InMeetingRig.CODE, "Bob");
        MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).hostUserId = bob;
        MeetingEngine engine = rig.join();
        Thread.sleep(1000);   // the meeting runs a second at least (the screen times it by the wall clock)
        org.java_websocket.client.WebSocketClient bobs = new org.java_websocket.client.WebSocketClient(
                new java.net.URI("ws://127.0.0.1:" + rig.ws.getPort() + "/api/v3/meeting/" + InMeetingRig.CODE + "?user_id=" + bob)) {
            @Override public void onOpen(org.java_websocket.handshake.ServerHandshake h) { }
            @Override public void onMessage(String m) { }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        assertTrue(bobs.connectBlocking());
        bobs.send("{\"command\":\"meeting.close\",\"args\":{\"user_id\":\"" + bob + "\",\"access_code\":\"" + InMeetingRig.CODE + "\"}}");
        InMeetingRig.until(() -> !engine.getMeetingData().inMeeting);
        assertEquals(100, engine.getMeetingData().leaveMeetingReason);
        errorPageSaysAndLeaves(cn.norvavio.yun.meetingsdk.MeetingSdkResources.string.meetingsdk_meeting_ended);
        bobs.closeBlocking();
        // Ann joined 2 meetings; of the others Bob joined fewer (1), Carol as many (2): 50 %
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof cn.norvavio.yun.meetingsdk.ui.evaluate.ui.FeedBackDialog).findFirst().get();
        java.util.function.IntFunction<String> drawn = id -> {   // the number a cell of the sheet shows
            android.widget.TextView num = (android.widget.TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) sheet.findViewById(id)).getChildAt(1)).getChildAt(0);
            return num.isShown() ? num.getText().toString() : "";
        };
        InMeetingRig.until(() -> !drawn.apply(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tni_view_rank).isEmpty());
        assertEquals("2", drawn.apply(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tni_view_use_count));
        assertEquals("50%", drawn.apply(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tni_view_rank));
        assertEquals("1", drawn.apply(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tni_view_cost_time));   // its minutes, a begun one counted whole
    }

    /** The error page is drawn in place of the meeting with these words, and its button closes the meeting screen. */
    private void errorPageSaysAndLeaves(int words) throws Exception {
        android.view.View screen = rig.screen.getView();
        android.widget.TextView reason = screen.findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tv_meeting_error_reason);
        InMeetingRig.until(() -> reason.isShown() && reason.getHeight() > 0);
        assertEquals(rig.host.getString(words), reason.getText().toString());
        assertFalse(screen.findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.ic_meeting_business_view).isShown());   // no dead meeting under it
        android.view.View leave = screen.findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tv_meeting_error_leave);
        assertTrue(leave.isShown() && leave.getHeight() > 0);
        leave.performClick();
        InMeetingRig.until(rig::screenClosed);
        assertTrue(rig.screenClosed());
    }

    /** The row of the member of that name in the drawn list, or null. */
    private static android.view.View row(androidx.recyclerview.widget.RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView shown = rows.getChildAt(i).findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.item_name);
            if (shown != null && shown.isShown() && shown.getText().toString().equals(name)) return rows.getChildAt(i);
        }
        return null;
    }

    /** Taps the ⋯ of the member's row, checks that its menu lies wholly on the screen, and taps the menu's item of that id. */
    private void openRowMenu(androidx.recyclerview.widget.RecyclerView rows, String name, int item) throws Exception {
        Thread.sleep(300);   // the ⋯ takes no repeated tap within 300 ms
        row(rows, name).findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.more_image_view).performClick();
        InMeetingRig.settle();
        android.view.View popup = null;   // the menu's window
        for (android.view.View window : InMeetingRig.popups()) if (window.findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.data_list) != null) popup = window;
        int[] at = new int[2];
        popup.getLocationOnScreen(at);
        assertTrue(at[0] + " " + popup.getWidth(), popup.isShown() && at[0] >= 0 && at[0] + popup.getWidth() <= rig.host.getWindow().getDecorView().getWidth());
        android.widget.ListView menu = popup.findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.data_list);
        // The menu lies on a light surface of its own (its window is transparent), its words dark on it.
        android.widget.TextView word = menu.getChildAt(0).findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.item_text);
        assertTrue(menu.getBackground() instanceof android.graphics.drawable.GradientDrawable && word.isShown()
                && android.graphics.Color.luminance(((android.graphics.drawable.GradientDrawable) menu.getBackground()).getColor().getDefaultColor()) > 0.5f
                && android.graphics.Color.luminance(word.getCurrentTextColor()) < 0.5f);
        for (int i = 0; i < menu.getCount(); i++)
            if (((cn.norvavio.yun.meetingsdk.bean.MenuBean) menu.getItemAtPosition(i)).id == item) menu.performItemClick(null, i, i);
        InMeetingRig.settle();
    }

    /** A second device of the account in the meeting before this one joins: the leave dialog lists both devices; 仅手机离开会议 hands audio and video to the pad, then the phone leaves. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.multideviceleave", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void theLeaveDialogListsTheAccountsOtherDevice() throws Exception {
        joinWithPad();
        MeetingEngine engine = rig.join();
        // the pad, in the meeting before this client, is among its devices from the first member list on
        InMeetingRig.until(() -> engine.getMeetingVM().hasMultiDevice());
        assertTrue(engine.getMeetingVM().hasMultiDevice());

        cn.norvavio.yun.meetingsdk.multidevice.dialog.MultiDeviceLeaveMeetingDialog leave = openLeave(engine);
        androidx.recyclerview.widget.RecyclerView devices = leave.getDialog().findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.rv_device);
        assertEquals(2, devices.getChildCount());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < devices.getChildCount(); i++)
            names.append(((android.widget.TextView) devices.getChildAt(i).findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tv_device_name)).getText()).append(';');
        assertTrue(names.toString(), names.toString().contains("AnnPad;"));
        // 仅手机离开会议: the phone holds audio and video, so 多设备管理 opens; the pad's switches take them over, then the phone leaves
        leave.getDialog().findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tv_leave_only_phone).performClick();
        InMeetingRig.until(() -> rig.find(cn.norvavio.yun.meetingsdk.multidevice.ui.MultiDeviceListFragment.class) != null);
        android.view.View page = rig.find(cn.norvavio.yun.meetingsdk.multidevice.ui.MultiDeviceListFragment.class).getView();
        androidx.recyclerview.widget.RecyclerView rows = page.findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.rv_link_device);
        InMeetingRig.until(() -> rows.getChildCount() == 1);
        if (!rows.getChildAt(0).findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.ll_expand).isShown()) {   // its head opens the row
            rows.getChildAt(0).findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.rl_head).performClick();
            InMeetingRig.settle();
        }
        for (int id : new int[]{cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.switch_audio, cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.switch_video}) {
            android.view.View sw = rows.getChildAt(0).findViewById(id);
            assertTrue(sw.isShown());
            sw.setPressed(true);
            sw.performClick();
            InMeetingRig.settle();
        }
        String me = engine.getMeetingData().getLocalUserId();
        page.findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.bt_leave).performClick();
        InMeetingRig.until(() -> rig.ws.received.contains("user.leave " + me));
        assertTrue(rig.ws.received.contains("user.rtc-device.set " + me) && rig.ws.received.contains("user.leave " + me));
    }

    /** 所有设备离开会议 takes the account's other device (the pad) out of the meeting too. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.multideviceleaveall", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void leavingOnAllDevicesTakesThePadOut() throws Exception {
        String pad = joinWithPad();
        MeetingEngine engine = rig.join();
        InMeetingRig.until(() -> engine.getMeetingVM().hasMultiDevice());
        openLeave(engine).getDialog().findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tv_leave_all).performClick();
        InMeetingRig.until(() -> !MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).members.containsKey(pad));
        assertFalse(MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).members.containsKey(pad));
    }

    /** The account's pad joins first, as its own client does, and this client logs in as the same account; returns the pad's member id. */
    private String joinWithPad() throws Exception {
        String sid = logInAsAnn()[1];
        // the account's pad joins first, as its own client does
        java.net.HttpURLConnection pad = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + rig.server.getPort()
                + "/api/v3/meeting/join?access_code=" + InMeetingRig.CODE + "&device_id=pad-1&device_name=AnnPad").openConnection();
        pad.setRequestProperty("Cookie", "wps_sid=" + sid);
        pad.setRequestProperty("User-Agent", "meeting/1.0 pad");
        assertEquals(200, pad.getResponseCode());
        // another member holds the meeting (the account's devices leave without handing it on)
        MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).hostUserId = MeetingInRoutes.addMember(InMeetingRig.CODE, "Bob");
        return MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).members.values().stream().filter(x -> x.deviceId.equals("pad-1")).findFirst().get().userId;
    }

    /** Ann's account and a session of hers, with this client logged in as her; returns her account id and the session. */
    private String[] logInAsAnn() {
        String ann = rig.server.addAccount("ann@example.org", "s3cret", "Ann"), sid = rig.server.openSession("ann@example.org");
        cn.norvavio.yun.meetingsdk.net.ApiServer.getInstance().setWpsSid(sid);
        cn.norvavio.yun.meetingsdk.app.MeetingSDKApp.getInstance().setWpsUserId(ann);
        return new String[]{ann, sid};
    }

    /** The bottom bar's leave with several devices (MeetingBottomViewModel.onClickLeaveMeeting): its dialog, in the host the app names. */
    private cn.norvavio.yun.meetingsdk.multidevice.dialog.MultiDeviceLeaveMeetingDialog openLeave(MeetingEngine engine) throws Exception {
        cn.norvavio.yun.meetingsdk.app.MeetingSDKApp.getInstance().setFragmentCallback((cn.norvavio.yun.meetingsdk.web.IFragmentCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{cn.norvavio.yun.meetingsdk.web.IFragmentCallback.class}, (proxy, m, args) -> {
                    if (m.getName().equals("getHostActivity")) return rig.host;
                    if (m.getName().equals("showFragment") && Integer.valueOf(12).equals(args[0]))   // as WebMeetingWrap shows 多设备管理
                        rig.host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom,
                                cn.norvavio.yun.meetingsdk.multidevice.ui.MultiDeviceListFragment.getInstance(engine, (String) args[1])).commitNow();
                    return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
                }));
        InMeetingRig.until(() -> rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomView.class) != null);
        new cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.bottom.MeetingBottomViewModel(engine, rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomView.class)).onClickLeaveMeeting();
        InMeetingRig.settle();
        return (cn.norvavio.yun.meetingsdk.multidevice.dialog.MultiDeviceLeaveMeetingDialog) rig.host.getSupportFragmentManager().findFragmentByTag("MultiDeviceLeaveMeetingDialog");
    }
}
