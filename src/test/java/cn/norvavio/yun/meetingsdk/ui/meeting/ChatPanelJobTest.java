package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.chatroom.ChatPanelFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomView;
import standin.MeetingInRoutes;

/**
 * Job 5: the chat panel of a meeting. The chat room's transport (imkit's IM service over the
 * native NTP IM SDK) is not here, so the room never gets ready: a typed message is held back
 * with the "chat not ready" notice instead of being sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.chatpaneljobtest", "com.norvavio.woa.sdk.entry"})
public class ChatPanelJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void chatPanelOpensAndHoldsAMessageWhileTheRoomIsNotReady() throws Exception {
        MeetingEngine engine = rig.join();
        engine.showChatRoomFragment();
        InMeetingRig.until(() -> rig.find(ChatPanelFragment.class) != null);
        ChatPanelFragment chat = rig.find(ChatPanelFragment.class);
        assertNotNull(chat.getView());

        EditText input = chat.getView().findViewById(MeetingSdkResources.id.input_et);
        input.setText("hello all");
        chat.getView().findViewById(MeetingSdkResources.id.send_msg_bt).performClick();
        InMeetingRig.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(AppUtil.getString(MeetingSdkResources.string.meetingsdk_chat_no_redy), ShadowToast.getTextOfLatestToast());
    }

    /** The bottom bar's chat button opens the chat panel of the meeting's chat. */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.chatbuttonjob", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void chatButtonOpensThePanelOfTheMeetingsChat() throws Exception {
        MeetingEngine engine = rig.join();
        InMeetingRig.until(() -> engine.getMeetingData().chatId > 0 && rig.find(MeetingBottomView.class) != null);
        assertEquals(MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).chatId, engine.getMeetingData().chatId);
        rig.find(MeetingBottomView.class).doMenuAction(209, null);
        InMeetingRig.until(() -> rig.find(ChatPanelFragment.class) != null);
        assertNotNull(rig.find(ChatPanelFragment.class));
    }
}
