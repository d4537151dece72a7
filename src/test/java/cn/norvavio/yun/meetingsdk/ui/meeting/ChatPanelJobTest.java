package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.imkit.service.ChatImServerService;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.chatroom.ChatPanelFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.MeetingBottomView;
import standin.MeetingInRoutes;
import cn.norvavio.yun.meetingsdk.ui.viewholder.ChatLeftItem;
import cn.norvavio.yun.meetingsdk.ui.viewholder.ChatRightItem;
import standin.NtpImRoutes;

/**
 * The chat panel of a meeting. After the join the meeting fetches its room's IM token,
 * binds the chat service, whose NTP core connects to the meeting's IM service: the room's history
 * shows in the panel, a blank message is not sent, and two members chat both ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.chatpaneljobtest", "com.norvavio.woa.sdk.entry"})
public class ChatPanelJobTest {
    private final InMeetingRig rig = new InMeetingRig();
    private NtpImRoutes.Socket im;

    @Before public void start() throws Exception {
        rig.start();
        im = new NtpImRoutes.Socket().begin();
        // The system's side of binding the chat service.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ChatImServerService.class);
        ChatImServerService service = Robolectric.buildService(ChatImServerService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, ChatImServerService.class), service.onBind(intent));
    }

    @After public void stop() throws Exception { im.end(); rig.stop(); }

    @Test
    public void membersChatBothWaysAfterTheRoomsHistoryLoads() throws Exception {
        NtpImRoutes.Chat chat = NtpImRoutes.chatOf(InMeetingRig.CODE);
        String bea = MeetingInRoutes.addMember(InMeetingRig.CODE, "Bea");
        NtpImRoutes.post(chat.id, bea, "c1", "welcome");                 // said before we came in
        List<String> beaGets = new CopyOnWriteArrayList<>();            // Bea's own link to the chat
        WebSocketClient beaLink = new WebSocketClient(new URI("ws://127.0.0.1:" + im.getPort() + "/ntp/im?token="
                + NtpImRoutes.issueToken(bea, chat.id))) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) {
                beaGets.add(m);
                if (m.contains("can you see it?")) {      // Bea answers at once, while the user's send is confirmed
                    NtpImRoutes.post(chat.id, bea, "c6", "yes");
                    NtpImRoutes.post(chat.id, bea, "c7", "all of it");
                }
            }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        assertTrue(beaLink.connectBlocking());

        // The user's login, as it leaves the app: the account's session and its user id.
        String ann = rig.server.addAccount("ann@example.org", "s3cret", "Ann");
        ApiServer.getInstance().setWpsSid(rig.server.openSession("ann@example.org"));
        MeetingSDKApp.getInstance().setWpsUserId(ann);
        MeetingEngine engine = rig.join();
        engine.showChatRoomFragment();
        InMeetingRig.until(() -> rig.find(ChatPanelFragment.class) != null);
        ChatPanelFragment panel = rig.find(ChatPanelFragment.class);
        InMeetingRig.until(() -> engine.getIMCtrl().isReady() && rows(panel).contains("< Bea: welcome"));
        assertEquals(Arrays.asList("< Bea: welcome"), rows(panel));   // the history, loaded on config, with its sender
        // The panel's title keeps to its bar: the chat list and the input get the rest of the panel.
        RecyclerView list = panel.getView().findViewById(MeetingSdkResources.id.chat_recycle_view);
        assertTrue(list.getHeight() > panel.getView().getHeight() / 2);

        EditText input = panel.getView().findViewById(MeetingSdkResources.id.input_et);
        assertTrue(input.getWidth() > panel.getView().getWidth() / 2);
        // The empty input shows as a field: its hint, on the row's shape (applyInputStyle clears the EditText's own).
        assertEquals(panel.getString(MeetingSdkResources.string.meetingsdk_chat_input_hint), String.valueOf(input.getHint()));
        assertNotNull(((android.view.View) input.getParent()).getBackground());
        input.setText("   ");
        panel.getView().findViewById(MeetingSdkResources.id.send_msg_bt).performClick();
        input.setText("hello Bea");
        panel.getView().findViewById(MeetingSdkResources.id.send_msg_bt).performClick();
        InMeetingRig.until(() -> !beaGets.isEmpty() && rows(panel).contains("> hello Bea"));
        assertTrue(rows(panel).contains("> hello Bea"));
        assertEquals(2, chat.messages.size());                          // the blank one never left
        assertEquals(ann, chat.messages.get(1).sender);
        assertTrue(beaGets.get(0), beaGets.get(0).contains("\"text\":\"hello Bea\"") && beaGets.get(0).contains("\"sender\":\"" + ann + "\""));
        // The user's own message names its sender: the user, as a member of the meeting.
        cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean mine = messages(engine).stream()
                .filter(b -> "hello Bea".equals(b.content)).findFirst().get();
        String myName = MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).members.get(ann).name;
        InMeetingRig.until(() -> myName.equals(mine.nickName));
        assertEquals(myName, mine.nickName);

        // A garbage collection does not stop the panel hearing new messages.
        java.lang.ref.WeakReference<Object> probe = new java.lang.ref.WeakReference<>(new Object());
        while (probe.get() != null) { System.gc(); Thread.sleep(10); }
        NtpImRoutes.post(chat.id, bea, "c3", "hi there");
        ArrayList<android.view.View> shown = new ArrayList<>();
        InMeetingRig.until(() -> {
            shown.clear();
            list.findViewsWithText(shown, "hi there", android.view.View.FIND_VIEWS_WITH_TEXT);
            return shown.stream().anyMatch(android.view.View::isShown);
        });
        assertTrue(shown.stream().anyMatch(android.view.View::isShown));
        assertEquals(Arrays.asList("< Bea: welcome", "> hello Bea", "< Bea: hi there"), rows(panel));

        // Two messages of the user's, then Bea's two replies to them: the list keeps the room's order.
        input.setText("I'll share my screen");
        panel.getView().findViewById(MeetingSdkResources.id.send_msg_bt).performClick();
        input.setText("can you see it?");
        panel.getView().findViewById(MeetingSdkResources.id.send_msg_bt).performClick();
        InMeetingRig.until(() -> rows(panel).size() >= 7);
        assertEquals(Arrays.asList("< Bea: welcome", "> hello Bea", "< Bea: hi there", "> I'll share my screen", "> can you see it?",
                "< Bea: yes", "< Bea: all of it"), rows(panel));
        beaLink.closeBlocking();
    }

    /** Where the shown bubble of the text sits on the screen, or null. */
    private static int[] bubbleAt(android.view.View bubbles, String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        bubbles.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) if (v.isShown() && v.getHeight() > 0) {
            int[] at = new int[2];
            ((android.view.View) v.getParent()).getLocationOnScreen(at);
            return at;
        }
        return null;
    }

    /** A copy of the meeting's chat list, taken under the list's own lock: the IM thread adds to it. */
    private static List<cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean> messages(MeetingEngine engine) {
        List<cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean> list = engine.getIMCtrl().getMessageList();
        synchronized (list) { return new ArrayList<>(list); }
    }

    /** The panel's chat rows as it binds them: "< sender: text" from others, "> text" of the user's own. */
    private static List<String> rows(ChatPanelFragment panel) {
        RecyclerView list = panel.getView().findViewById(MeetingSdkResources.id.chat_recycle_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder instanceof ChatLeftItem) rows.add("< " + ((ChatLeftItem) holder).nickName.getText() + ": " + ((ChatLeftItem) holder).content.getText());
            if (holder instanceof ChatRightItem) rows.add("> " + ((ChatRightItem) holder).content.getText());
        }
        return rows;
    }

    /**
     * Members' coming in and their messages show as bubbles over the meeting; the bottom bar's chat
     * button opens the chat panel of the meeting's chat.
     */
    @Test
    @Config(instrumentedPackages = {"sandbox.inmeeting.chatbuttonjob", "com.norvavio.woa.sdk.entry"})   // a join of its own
    public void chatButtonOpensThePanelOfTheMeetingsChat() throws Exception {
        NtpImRoutes.Chat chat = NtpImRoutes.chatOf(InMeetingRig.CODE);
        String bea = MeetingInRoutes.addMember(InMeetingRig.CODE, "Bea"), cy = MeetingInRoutes.addMember(InMeetingRig.CODE, "Cy");
        NtpImRoutes.post(chat.id, bea, "b0", "welcome");                 // said before we came in
        MeetingEngine engine = rig.join();
        InMeetingRig.until(() -> engine.getMeetingData().chatId > 0 && rig.find(MeetingBottomView.class) != null);
        assertEquals(MeetingInRoutes.MEETINGS.get(InMeetingRig.CODE).chatId, engine.getMeetingData().chatId);
        // A member's coming in shows as a bubble above the bottom bar, below the title bar.
        engine.showEnterTip("Bea");
        android.view.View bubbles = rig.host.findViewById(MeetingSdkResources.id.chat_bubble_view);
        InMeetingRig.until(() -> bubbleAt(bubbles, "Bea") != null);
        int[] at = bubbleAt(bubbles, "Bea"), bar = new int[2];
        android.view.View titleBar = rig.host.findViewById(MeetingSdkResources.id.v_title_bar);
        titleBar.getLocationOnScreen(bar);
        assertTrue(at[1] + " " + bar[1], at[1] >= bar[1] + titleBar.getHeight());
        // Once the history's senders are looked up (their user info), the bubbles hear the chat:
        // two members' messages show one below the other, below the title bar.
        InMeetingRig.until(() -> messages(engine).stream().anyMatch(b -> "welcome".equals(b.content)));
        InMeetingRig.settle();
        NtpImRoutes.post(chat.id, bea, "b1", "hello all");
        NtpImRoutes.post(chat.id, cy, "c1", "hi there");
        InMeetingRig.until(() -> bubbleAt(bubbles, "hello all") != null && bubbleAt(bubbles, "hi there") != null);
        int[] first = bubbleAt(bubbles, "hello all"), second = bubbleAt(bubbles, "hi there");
        assertNotNull(first);
        assertTrue(first[1] >= bar[1] + titleBar.getHeight() && second[1] > first[1] && second[0] == first[0]);
        rig.find(MeetingBottomView.class).doMenuAction(209, null);
        InMeetingRig.until(() -> rig.find(ChatPanelFragment.class) != null);
        assertNotNull(rig.find(ChatPanelFragment.class));
        // On a phone the panel covers the meeting with its own opaque background, without the pad's title bar.
        android.view.View root = rig.find(ChatPanelFragment.class).getView();
        android.graphics.drawable.Drawable back = root.findViewById(MeetingSdkResources.id.v_chat_panel).getBackground();
        assertTrue(back instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) back).getAlpha() == 255);
        assertNotEquals(android.view.View.VISIBLE, root.findViewById(MeetingSdkResources.id.tv_title_view).getVisibility());
    }
}
