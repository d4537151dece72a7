package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.res.Configuration;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.RtcService;
import cn.norvavio.yun.meetingsdk.agora.service.MicAndCameraForegroundService;
import cn.norvavio.yun.meetingsdk.agora.service.MicForegroundService;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.dialog.CommonSelectBottomDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPMeetingInfoPanelFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPMeetingUserFragment;
import standin.MeetingInRoutes;

/** The in-meeting screen joins a meeting with audio and video. */
@RunWith(RobolectricTestRunner.class)
// A sandbox per job test: the service entry (Syncer) and the meeting SDK singletons keep the state of a join.
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.inmeetingscreentest", "com.norvavio.woa.sdk.entry"})
public class InMeetingScreenTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")   // a phone's screen
    public void meetingScreenJoinsOverRestSignallingAndRtcThenOpensCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        assertTrue(MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).members.containsKey(me));
        InMeetingRig.until(() -> rig.ws.received.contains("rtc.join " + me));
        assertTrue(engine.getMeetingData().inMeeting);
        assertEquals(Integer.parseInt(me), engine.getMeetingData().getLocalAgoraUid());
        // The body's pager shows the member page, with a tile that carries the member's name.
        String name = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).members.get(me).name;
        java.util.ArrayList<android.view.View> named = new java.util.ArrayList<>();
        InMeetingRig.until(() -> {
            VPMeetingUserFragment page = rig.find(VPMeetingUserFragment.class);
            named.clear();
            if (page != null && page.getView() != null) page.getView().findViewsWithText(named, name, android.view.View.FIND_VIEWS_WITH_TEXT);
            return named.stream().anyMatch(v -> v.getId() == MeetingSdkResources.id.item_tv_name && v.isShown());
        });
        assertTrue(name, named.stream().anyMatch(v -> v.getId() == MeetingSdkResources.id.item_tv_name && v.isShown()));
        // The name sits above the bottom bar, which the body's pages keep clear of.
        android.view.View tileName = named.stream().filter(v -> v.getId() == MeetingSdkResources.id.item_tv_name).findFirst().get();
        int[] nameAt = new int[2], barAt = new int[2];
        tileName.getLocationOnScreen(nameAt);
        rig.host.findViewById(MeetingSdkResources.id.fl_bottom_container).getLocationOnScreen(barAt);
        assertTrue(nameAt[1] + " " + barAt[1], tileName.getHeight() > 0 && nameAt[1] + tileName.getHeight() <= barAt[1]);
        // The page's member switch shows below the title bar that lies over the page's top.
        android.view.View memberSwitch = rig.find(VPMeetingUserFragment.class).getView().findViewById(MeetingSdkResources.id.cb_user_layout_switch);
        android.view.View titleBar = rig.host.findViewById(MeetingSdkResources.id.v_title_bar);
        memberSwitch.getLocationOnScreen(nameAt);
        titleBar.getLocationOnScreen(barAt);
        assertTrue(nameAt[1] + " " + barAt[1], memberSwitch.isShown() && nameAt[1] >= barAt[1] + titleBar.getHeight());
        // A tap at its middle reaches the switch (no empty TV tip lies over it) and turns it over.
        boolean was = ((android.widget.CheckBox) memberSwitch).isChecked();
        memberSwitch.getLocationInWindow(nameAt);
        for (int a : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            rig.host.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, a, nameAt[0] + memberSwitch.getWidth() / 2f, nameAt[1] + memberSwitch.getHeight() / 2f, 0));
        InMeetingRig.settle();
        assertNotEquals(was, ((android.widget.CheckBox) memberSwitch).isChecked());
        // The RTC service went to the foreground once the channel was joined.
        assertNotNull(shadowOf(rig.services.get(RtcService.class)).getLastForegroundNotification());

        // The user grants the camera when asked: capture starts, and the foreground service of the
        // granted permissions (microphone and camera) is bound and put in the foreground.
        rig.screen.onRequestPermissionsResult(202, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        InMeetingRig.until(() -> shadowOf(rig.services.get(MicAndCameraForegroundService.class)).getLastForegroundNotification() != null);
        assertNotNull(shadowOf(rig.services.get(MicAndCameraForegroundService.class)).getLastForegroundNotification());
        assertNull(shadowOf(rig.services.get(MicForegroundService.class)).getLastForegroundNotification());

        // The More panel's items wrap in rows with their names dark on the white panel; a tap on 设置 opens the settings.
        TextView setName = (TextView) moreItem("设置");
        android.view.View setItem = (android.view.View) setName.getParent().getParent();
        assertTrue(setItem.getWidth() + " " + setName.getWidth(), setName.isShown() && setItem.getWidth() >= setName.getWidth()
                && android.graphics.Color.luminance(setName.getCurrentTextColor()) < 0.5f);
        setItem.getLocationInWindow(nameAt);
        for (int a : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            setName.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, a, nameAt[0] + setItem.getWidth() / 2f, nameAt[1] + setItem.getHeight() / 2f, 0));
        InMeetingRig.until(() -> rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.setting.SettingFragment.class) != null);
        rig.host.getSupportFragmentManager().beginTransaction().remove(rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.setting.SettingFragment.class)).commitNow();
        // A tap on 会议控制 opens the meeting control page.
        tapMoreItem("会议控制");
        InMeetingRig.until(() -> rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPControlFragment.class) != null);
        android.view.View control = rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPControlFragment.class).getView();
        assertTrue(control.getWidth() + "x" + control.getHeight(), control.isShown() && control.getHeight() > 0);
        rig.host.getSupportFragmentManager().beginTransaction().remove(rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPControlFragment.class)).commitNow();

        // A tap on the title opens the meeting's info sheet, which shows the meeting's code.
        rig.host.findViewById(MeetingSdkResources.id.v_title_content).performClick();
        InMeetingRig.until(() -> rig.find(VPMeetingInfoPanelFragment.class) != null);
        TextView code = rig.find(VPMeetingInfoPanelFragment.class).getView().findViewById(MeetingSdkResources.id.tv_accesscode);
        assertTrue(code.getText().toString(), code.getText().toString().contains(InMeetingRig.CODE) && code.getHeight() > 0);
        // Its clock counts from the meeting's start: minutes and seconds, no hours yet.
        TextView time = rig.find(VPMeetingInfoPanelFragment.class).getView().findViewById(MeetingSdkResources.id.tv_time);
        InMeetingRig.until(() -> time.getText().toString().matches(".*[^\\d:]\\d\\d:\\d\\d"));
        assertTrue(time.getText().toString(), time.getText().toString().matches(".*[^\\d:]\\d\\d:\\d\\d"));
    }

    /** 更多 → 邀请 shows the meeting; the microphone's first tap says why; the top bar has no back arrow of its own. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"sandbox.inmeeting.invitejob", "com.norvavio.woa.sdk.entry"})
    public void moreInviteShowsTheMeetingAndTheMicTipHasWords() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId(), name = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).members.get(me).name;
        InMeetingRig.until(() -> rig.ws.received.contains("rtc.join " + me) && rig.ws.received.contains("meeting.get.info " + me));
        assertFalse(rig.host.findViewById(MeetingSdkResources.id.iv_back).isShown());
        // the microphone's first muting (at the join or by a tap) shows its tip, which says so
        java.util.function.Supplier<TextView> tipShown = () -> {
            android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w == null || !w.isShowing() ? null : w.getContentView().findViewById(MeetingSdkResources.id.tv_tip);
        };
        for (int i = 0; i < 2 && tipShown.get() == null; i++) {
            rig.host.findViewById(MeetingSdkResources.id.menu_mic).performClick();
            InMeetingRig.settle();
        }
        TextView tip = tipShown.get();
        assertTrue(tip.isShown() && tip.length() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        tapMoreItem("邀请");
        android.view.View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(name + "的会议", ((TextView) panel.findViewById(MeetingSdkResources.id.tv_meeting_title)).getText().toString());
        assertEquals(name, ((TextView) panel.findViewById(MeetingSdkResources.id.tv_meeting_hoster)).getText().toString());
        assertTrue(((TextView) panel.findViewById(MeetingSdkResources.id.tv_meeting_url)).getText().toString().endsWith("/m/" + InMeetingRig.CODE));
        assertEquals("300人", ((TextView) panel.findViewById(MeetingSdkResources.id.tv_max_num)).getText().toString());
    }

    /** The host's control panel (over 20 members), once closed, shows again the next time. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"sandbox.inmeeting.controlpaneljob", "com.norvavio.woa.sdk.entry"})
    public void overMemberControlPanelShowsAgainAfterItWasClosed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MeetingEngine engine = rig.join();
        engine.ShowOverMemberNumControlPanel(null);
        InMeetingRig.settle();
        androidx.fragment.app.DialogFragment first = (androidx.fragment.app.DialogFragment) rig.screen.getParentFragmentManager().findFragmentByTag("SelectItemsDialog");
        assertTrue(first != null && first.getDialog().isShowing());
        first.getView().findViewById(MeetingSdkResources.id.negativeTextView).performClick();   // the user closes it
        InMeetingRig.settle();
        engine.ShowOverMemberNumControlPanel(null);
        InMeetingRig.settle();
        androidx.fragment.app.DialogFragment again = (androidx.fragment.app.DialogFragment) rig.screen.getParentFragmentManager().findFragmentByTag("SelectItemsDialog");
        assertTrue(again != null && again != first && again.getDialog().isShowing());
    }

    /** 更多 → 扫码投屏, the camera granted, opens the app's scanner page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"sandbox.inmeeting.scanjob", "com.norvavio.woa.sdk.entry"})
    public void moreScanOpensTheScanner() throws Exception {
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());   // the phone's camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager.getInstance().set(new cn.norvavio.yun.main.MeetingCallbackImpl());   // as MainActivity starts the meeting
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        InMeetingRig.until(() -> rig.ws.received.contains("rtc.join " + me) && rig.ws.received.contains("meeting.get.info " + me));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);   // the user allows the camera
        tapMoreItem("扫码投屏");
        android.content.Intent scan = shadowOf(rig.host).getNextStartedActivity();
        assertEquals(cn.norvavio.yun.qrcode.QrCodeActivity.class.getName(), scan.getComponent().getClassName());
        android.app.Activity scanner = org.robolectric.Robolectric.buildActivity(cn.norvavio.yun.qrcode.QrCodeActivity.class, scan).setup().get();
        assertTrue(scanner.findViewById(cn.norvavio.yun.R.id.qrcode_image).isShown());
    }

    /** 更多 → 共享屏幕 on a phone: once the share runs, the share bar offers 停止投屏, whose tap ends the share. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"sandbox.inmeeting.sharebarjob", "com.norvavio.woa.sdk.entry"})
    public void moreShareScreenShowsTheStopBarThatEndsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        InMeetingRig.until(() -> rig.ws.received.contains("rtc.join " + me) && rig.ws.received.contains("meeting.get.info " + me));
        tapMoreItem("共享屏幕");
        android.view.View stop = rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomView.class).getView().findViewById(MeetingSdkResources.id.ll_stop);
        InMeetingRig.until(stop::isShown);
        assertTrue(stop.isShown() && "停止投屏".equals(((TextView) stop.findViewById(MeetingSdkResources.id.tv_share_stop)).getText().toString()));
        int[] at = new int[2];
        stop.getLocationInWindow(at);
        for (int a : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            rig.host.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, a, at[0] + stop.getWidth() / 2f, at[1] + stop.getHeight() / 2f, 0));
        InMeetingRig.settle();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        InMeetingRig.until(() -> !stop.isShown());
        assertTrue(rig.ws.received.contains("rtc.screen.leave " + me) && !stop.isShown());
    }

    /** Opens the 更多 panel and finds the name of one of its items. */
    private android.view.View moreItem(String name) throws Exception {
        rig.host.findViewById(MeetingSdkResources.id.menu_more).performClick();
        InMeetingRig.settle();
        return InMeetingRig.inPopups(name);
    }

    /** Taps an item of the 更多 panel. */
    private void tapMoreItem(String name) throws Exception {
        android.view.View item = moreItem(name);
        while (!item.isClickable()) item = (android.view.View) item.getParent();
        item.performClick();
        InMeetingRig.settle();
    }

    /** On a pad the meeting screen shows the pad body: a tile for each of the three members, its top bar and the control page. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-mdpi", instrumentedPackages = {"sandbox.inmeeting.padjob", "com.norvavio.woa.sdk.entry"})
    public void padShowsATileForEachMember() throws Exception {
        cn.norvavio.yun.meeting.common.CommonApp.INSTANCE.setMix(true);   // as KMeeting.init
        MeetingInRoutes.addMember(InMeetingRig.CODE, "Bob");
        MeetingInRoutes.addMember(InMeetingRig.CODE, "Amy");
        rig.join();
        java.util.ArrayList<android.view.View> named = new java.util.ArrayList<>();
        InMeetingRig.until(() -> {
            named.clear();
            android.view.View grid = rig.host.findViewById(MeetingSdkResources.id.rv_member_grid);
            for (String n : new String[]{"Bob", "Amy"}) if (grid != null) grid.findViewsWithText(named, n, android.view.View.FIND_VIEWS_WITH_TEXT);
            return named.stream().filter(android.view.View::isShown).count() == 2;
        });
        assertNotNull(rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.view.body.pad.MeetingBodyPadView.class));
        assertEquals(2, named.stream().filter(android.view.View::isShown).count());
        // The top bar is 48dp high with the meeting's title; the tiles lie below it.
        TextView title = rig.host.findViewById(MeetingSdkResources.id.tv_title);
        android.view.View bar = rig.host.findViewById(MeetingSdkResources.id.fl_top_container);
        int[] at = new int[2];
        named.get(0).getLocationOnScreen(at);
        assertTrue(bar.getHeight() + " " + at[1], bar.getHeight() == 48 && title.isShown() && title.length() > 0 && at[1] >= bar.getHeight());
        // The tiles fit the side column that holds them.
        android.view.View grid = rig.host.findViewById(MeetingSdkResources.id.rv_member_grid), column = (android.view.View) grid.getParent();
        assertTrue(grid.getWidth() + " " + column.getWidth(), grid.getWidth() <= column.getWidth());
        // The toggle shows beside the open column, below the bar; a tap at its middle slides the column away (the scene moves as it draws,
        // and the grid's refreshes wait until the slide completes).
        android.view.View spread = rig.host.findViewById(MeetingSdkResources.id.iv_user_list_spread), side = rig.host.findViewById(MeetingSdkResources.id.fl_user_list_container), decor = rig.host.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1280, 800, android.graphics.Bitmap.Config.ARGB_8888));
        InMeetingRig.until(() -> { decor.draw(frame); side.getLocationOnScreen(at); return at[0] == 0; });
        spread.getLocationOnScreen(at);
        assertTrue(at[0] + " " + at[1], spread.getWidth() > 0 && at[0] >= side.getWidth() && at[1] >= bar.getHeight());
        float x = at[0] + spread.getWidth() / 2f, y = at[1] + spread.getHeight() / 2f;
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        cn.norvavio.yun.meetingsdk.ui.meeting.view.body.pad.MeetingBodyPadView pad = rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.view.body.pad.MeetingBodyPadView.class);
        InMeetingRig.until(() -> { decor.draw(frame); side.getLocationOnScreen(at); return at[0] + side.getWidth() <= 1 && !pad.isAnimating(); });
        assertTrue("" + at[0], at[0] + side.getWidth() <= 1);
        // The 共享 menu opens on a white surface above its button, no wider than its rows.
        android.view.View share = rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.MeetingBottomPadView.class).getMenuItemView(206);
        share.performClick();
        InMeetingRig.settle();
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] shareAt = new int[2];
        share.getLocationOnScreen(shareAt);
        menu.getLocationOnScreen(at);
        assertTrue(at[0] + " " + menu.getWidth() + " " + shareAt[0], menu.isShown() && menu.getBackground() != null && menu.getWidth() < 640
                && at[0] < shareAt[0] + share.getWidth() && at[0] + menu.getWidth() > shareAt[0] && at[1] < shareAt[1]);
        // Its 共享屏幕 starts the share: the bar then offers 停止投屏, whose tap (确定) ends the share.
        java.util.ArrayList<android.view.View> hits = new java.util.ArrayList<>();
        menu.findViewsWithText(hits, "共享屏幕", android.view.View.FIND_VIEWS_WITH_TEXT);
        android.widget.ListView shareItems = menu.findViewById(MeetingSdkResources.id.data_list);
        shareItems.performItemClick(hits.get(0), shareItems.getPositionForView(hits.get(0)), 0);
        InMeetingRig.settle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(MeetingSdkResources.id.positiveTextView).performClick();   // the screen-share warning
        cn.norvavio.yun.meetingsdk.widget.MenuItemView stop = rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.MeetingBottomPadView.class).getMenuItemView(216);
        InMeetingRig.until(stop::isShown);
        assertTrue(stop.isShown() && "停止投屏".contentEquals(stop.menuNameView.getText()));
        // The sharing host's tile reads 主持人 and 主讲人 apart.
        java.util.function.Function<Integer, android.view.View> role = id -> {
            android.view.ViewGroup tiles = rig.host.findViewById(MeetingSdkResources.id.rv_member_grid);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                android.view.View label = tiles.getChildAt(i).findViewById(id), speaker = tiles.getChildAt(i).findViewById(MeetingSdkResources.id.item_tv_role_speaker);
                if (speaker != null && speaker.isShown()) return label;
            }
            return null;
        };
        InMeetingRig.until(() -> role.apply(MeetingSdkResources.id.item_tv_role_speaker) != null);
        android.view.View hostLabel = role.apply(MeetingSdkResources.id.item_tv_role_host), speakerLabel = role.apply(MeetingSdkResources.id.item_tv_role_speaker);
        assertTrue(hostLabel.getRight() + " " + speakerLabel.getLeft(), hostLabel.isShown() && speakerLabel.getLeft() > hostLabel.getRight());
        stop.performClick();
        InMeetingRig.settle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(cn.norvavio.yun.meetingbase.R.id.meetingbase_dialog_positive).performClick();   // 确定
        InMeetingRig.until(() -> !stop.isShown());
        assertTrue(rig.ws.received.contains("rtc.screen.leave " + rig.engine().getMeetingData().getLocalUserId()) && !stop.isShown());
        // The host opens 会议控制 from the More grid: the control page shows at the side.
        rig.host.findViewById(MeetingSdkResources.id.menu_more).performClick();
        InMeetingRig.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(MeetingSdkResources.id.menu_meeting_control).performClick();
        InMeetingRig.until(() -> rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.control.ControlFragment.class) != null);
        assertTrue(rig.find(cn.norvavio.yun.meetingsdk.ui.meeting.control.ControlFragment.class).getView().isShown());
        cn.norvavio.yun.meeting.common.CommonApp.INSTANCE.setMix(false);
    }

    /** Once the RTC channel is joined the devices switch: a tap on the speaker turns it over. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.speakerjob", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void speakerSwitchesOnceTheChannelIsJoined() throws Exception {
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        InMeetingRig.until(() -> rig.ws.received.contains("rtc.join " + me));
        assertTrue(engine.getMeetingData().isJoinChannel());
        // The bottom bar's speaker button shows its icon with its name below it.
        android.view.View speaker = rig.host.findViewById(MeetingSdkResources.id.menu_speaker);
        android.widget.TextView name = speaker.findViewById(MeetingSdkResources.id.tv_menu_name);
        android.view.View icon = speaker.findViewById(MeetingSdkResources.id.iv_icon);
        InMeetingRig.until(() -> name.isShown() && name.length() > 0 && icon.getHeight() > 0);
        assertTrue(name.getTop() >= icon.getBottom());
        InMeetingRig.until(() -> engine.getMeetingVM().getAudioUser() != null);   // the tap turns the speaker only once this client's audio user is known
        int before = engine.getMeetingVM().getSpeakerStatus();
        engine.onClickSpeakerBtn();
        InMeetingRig.until(() -> engine.getMeetingVM().getSpeakerStatus() != before);
        assertNotEquals(before, engine.getMeetingVM().getSpeakerStatus());
    }

    /** A member's weak network is named as its icon shows it: 4 poor (不佳), 5 bad (较差, the worse). */
    @Test
    public void aWeakNetworkIsNamedAsItsIconShowsIt() {
        assertEquals(MeetingSdkResources.drawable.meetingsdk_net_poor, cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil.getNetworkStatusLevelResId(4, false));
        assertEquals(RuntimeEnvironment.getApplication().getString(MeetingSdkResources.string.meetingsdk_network_poor), cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil.getNetworkStatusLevelTxt(4, false));
        assertEquals(MeetingSdkResources.drawable.meetingsdk_net_bad, cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil.getNetworkStatusLevelResId(5, false));
        assertEquals(RuntimeEnvironment.getApplication().getString(MeetingSdkResources.string.meetingsdk_network_bad), cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil.getNetworkStatusLevelTxt(5, false));
    }

    /** The pad's More grid given its rows before it was ever shown takes them without a crash. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-mdpi", instrumentedPackages = {"sandbox.inmeeting.padmoregridjob", "com.norvavio.woa.sdk.entry"})
    public void padMoreGridTakesNewRowsBeforeItWasShown() {
        InMeetingRig.Host host = org.robolectric.Robolectric.buildActivity(InMeetingRig.Host.class).setup().get();
        java.util.List<cn.norvavio.yun.meetingsdk.bean.MenuBean> rows = new java.util.ArrayList<>();
        rows.add(new cn.norvavio.yun.meetingsdk.bean.MenuBean(236, "字幕", "caption"));
        new cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.popup.BottomPopMenuGridTool(host).createPopMenu().setDataList(rows).updateView();
    }

    /** A checked bottom-bar item tapped again is unchecked and shows its default background again. */
    @Test
    public void checkedMenuItemTappedAgainGetsItsDefaultBackground() {
        InMeetingRig.Host host = Robolectric.buildActivity(InMeetingRig.Host.class).setup().get();
        cn.norvavio.yun.meetingsdk.widget.MenuItemView item = new cn.norvavio.yun.meetingsdk.widget.MenuItemView(host);
        item.setOnCheckedChangeListener((view, checked) -> { });
        item.performClick();   // checked
        item.performClick();   // unchecked
        assertNotNull(item.defaultBackground);
        assertSame(item.defaultBackground, item.getBackground());
    }

    /** A checked float-window icon tapped again is unchecked and shows its default background again. */
    @Test
    public void checkedFloatIconTappedAgainGetsItsDefaultBackground() {
        InMeetingRig.Host host = Robolectric.buildActivity(InMeetingRig.Host.class).setup().get();
        cn.norvavio.yun.meetingsdk.widget.MenuItemView2 icon = new cn.norvavio.yun.meetingsdk.widget.MenuItemView2(host);
        icon.setOnCheckedChangeListener(new cn.norvavio.yun.meetingsdk.widget.MenuItemView2.OnCheckedChangeListener() { });
        icon.performClick();   // checked
        icon.performClick();   // unchecked
        assertNotNull(icon.defaultBackground);
        assertSame(icon.defaultBackground, icon.getBackground());
    }

    /** The settings' noise-reduction sheet is open when the screen turns: the system recreates it. */
    @Test
    public void selectSheetIsRecreatedWhenTheScreenTurns() throws Exception {
        ActivityController<InMeetingRig.Host> host = Robolectric.buildActivity(InMeetingRig.Host.class).setup();
        new CommonSelectBottomDialog("AI 降噪", new java.util.ArrayList<>(), null)
                .show(host.get().getSupportFragmentManager(), "AINSModeSettingDialog");
        InMeetingRig.settle();
        Configuration turned = new Configuration(host.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        host.configurationChange(turned);
        InMeetingRig.settle();
        assertNotNull(host.get().getSupportFragmentManager().findFragmentByTag("AINSModeSettingDialog"));
    }
}
