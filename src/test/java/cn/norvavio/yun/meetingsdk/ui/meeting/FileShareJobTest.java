package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.fileselect.MeetingFileSelectDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPShareContentFragment;
import standin.MeetingInRoutes;

/** Sharing a document: it is checked with the meeting service, then opened for everyone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.filesharejobtest", "com.norvavio.woa.sdk.entry"})
public class FileShareJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void aCheckedDocumentIsOpenedInTheMeeting() throws Exception {
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        MeetingGetInfoResponse.MeetingFile file = new MeetingGetInfoResponse.MeetingFile();
        file.fileId = 4711;
        file.fileType = 1;
        file.group_id = 42;
        engine.getFileSharePlugin().startShare(file);

        MeetingInRoutes.Meeting m = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE);
        InMeetingRig.until(() -> m.sharedFile != null);
        assertEquals("4711", m.sharedFile);
        assertTrue(rig.ws.received.indexOf("file.check " + me) < rig.ws.received.indexOf("file.open " + me));
        // The body turns to the share page, which shows the shared content in place of the share chooser.
        InMeetingRig.until(() -> {
            VPShareContentFragment page = rig.find(VPShareContentFragment.class);
            return page != null && page.isResumed() && !page.getView().findViewById(MeetingSdkResources.id.fl_share_choose_container).isShown();
        });
        android.view.View page = rig.find(VPShareContentFragment.class).getView();
        android.view.View content = page.findViewById(MeetingSdkResources.id.fl_share_content_sc_container);
        assertTrue(content.isShown() && content.getHeight() > 0 && !page.findViewById(MeetingSdkResources.id.fl_share_choose_container).isShown());
        // The page loads the document from the address the meeting service gave.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(content));
        android.webkit.WebView web = null;
        while (!views.isEmpty() && web == null) {
            android.view.View v = views.poll();
            if (v instanceof android.webkit.WebView) web = (android.webkit.WebView) v;
            else if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        assertNotNull(web);
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url != null && url.contains("/office/f/4711"));

        // Full screen over the share hides the top bar; the time warning still shows.
        page.findViewById(MeetingSdkResources.id.tv_quit_fullscreen).performClick();
        InMeetingRig.settle();
        assertTrue(engine.isFullScreen());
        rig.ws.expireIn(InMeetingRig.CODE, 330);
        android.widget.TextView warning = rig.screen.getView().findViewById(MeetingSdkResources.id.tv_top_warning_content);
        InMeetingRig.until(() -> warning.getText().length() > 0);
        android.view.View bar = rig.screen.getView().findViewById(MeetingSdkResources.id.ll_duration_warning_bar);
        assertTrue(engine.isFullScreen() && bar.isShown() && bar.getHeight() > 0);

        // Leaving the meeting after the share ends it without a fault.
        engine.exitMeeting();
        InMeetingRig.settle();
        assertFalse(engine.getMeetingData().inMeeting);
    }

    /** Over a shared document the page's buttons, raised for the keyboard, go back down once it hides. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.sharekeyboardjob", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void theShareButtonsGoBackDownWhenTheKeyboardHides() throws Exception {
        MeetingEngine engine = rig.join();
        MeetingGetInfoResponse.MeetingFile file = new MeetingGetInfoResponse.MeetingFile();
        file.fileId = 4711;
        file.fileType = 1;
        file.group_id = 42;
        engine.getFileSharePlugin().startShare(file);
        InMeetingRig.until(() -> {
            VPShareContentFragment page = rig.find(VPShareContentFragment.class);
            return page != null && page.isResumed() && !page.getView().findViewById(MeetingSdkResources.id.fl_share_choose_container).isShown();
        });
        android.view.View buttons = rig.find(VPShareContentFragment.class).getView().findViewById(MeetingSdkResources.id.ll_opt_bt);
        for (boolean keyboard : new boolean[]{true, false})
            cn.norvavio.yun.meetingbase.event.EventBusHelper.getDefault().post(new cn.norvavio.yun.meetingsdk.bean.eventbus.MeetingKeyBoardEvent(keyboard));
        InMeetingRig.settle();
        android.widget.RelativeLayout.LayoutParams at = (android.widget.RelativeLayout.LayoutParams) buttons.getLayoutParams();
        assertTrue(at.getRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM) != 0 && at.getRule(android.widget.RelativeLayout.ALIGN_PARENT_TOP) == 0);
    }

    /** More, then "share document": the meeting's state lets the member share, and the file picker opens over the meeting. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.morepaneldocjob", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void sharingADocumentFromTheMorePanelOpensTheDocumentPage() throws Exception {
        MeetingEngine engine = rig.join();
        InMeetingRig.until(() -> engine.getMeetingData().getMeetingControl() != null && rig.find(MeetingBottomView.class) != null);
        rig.find(MeetingBottomView.class).doMenuAction(223, null);
        InMeetingRig.until(() -> engine.getMeetingData().isClickOpenWeb && rig.find(MeetingFileSelectDialog.class) != null);
        assertTrue(engine.getMeetingData().isClickOpenWeb);
        // The file picker opens over the meeting; the document chosen there is shared.
        assertTrue(rig.find(MeetingFileSelectDialog.class).isAdded());
        // The picker's back closes it, and the meeting's bars are there again.
        rig.find(MeetingFileSelectDialog.class).goBack();
        InMeetingRig.settle();
        assertTrue(rig.host.findViewById(MeetingSdkResources.id.fl_bottom_container).isShown() && rig.host.findViewById(MeetingSdkResources.id.v_title_bar).isShown());
        // The document's back arrow that the share showed does what it is for: a tap takes it away.
        android.view.View back = rig.host.findViewById(MeetingSdkResources.id.iv_back);
        assertTrue(back.isShown());
        back.performClick();
        InMeetingRig.settle();
        assertFalse(back.isShown());
    }

    /** A document another member shares arrives named by its entry address; the same notification again does not open it anew. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.filesharerepeatjob", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void aRepeatedShareNotificationDoesNotReopenTheDocument() throws Exception {
        rig.join();
        java.util.List<String> opened = new java.util.concurrent.CopyOnWriteArrayList<>();
        DataEngine.INSTANCE.getDataHelper().observerMeetingFile(null, bus -> {
            if ("open.doc".equals(bus.getEvent())) opened.add(bus.getData().getFileUrl());
        });
        String shared = "{\"type\":\"notification\",\"event\":\"file.changed\",\"data\":{\"file_id\":4711,\"file_type\":1,\"group_id\":42,"
                + "\"file_url\":\"$entry(meeting)$/office/f/4711\"}}";
        rig.ws.push(InMeetingRig.CODE, shared);
        InMeetingRig.until(() -> !opened.isEmpty());
        // The document opens at its address on the meeting service.
        assertEquals("http://127.0.0.1:" + rig.ws.getPort() + "/office/f/4711", opened.get(0));
        // The service sends the same share again: nothing changed, so the open document is not opened again.
        rig.ws.push(InMeetingRig.CODE, shared);
        InMeetingRig.settle();
        assertEquals(opened.toString(), 1, opened.size());
    }
}
