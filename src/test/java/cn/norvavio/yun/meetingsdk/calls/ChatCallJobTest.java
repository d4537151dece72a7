/*
 * Drives one-to-one calls through StartChatCallHelper, with the call and RTC services bound
 * through the base class, and checks the call screen it starts, the socket path it joins and what
 * crosses that socket. To act as the other party, a test opens its own WebSocketClient on the same
 * socket server under the call's meeting path and sends commands there. What the app reports back
 * is read from sockets.received, from raw client messages or from the event bus through Heard.
 * Work done on socket threads is awaited with until, which idles the main looper between polls.
 * The last test calls the broadcast receiver directly, with no socket.
 */
package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import chatcall.ChatCallStatusViewModel;
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus;
import cn.norvavio.yun.meetingbase.event.EventBusHelper;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.RtcService;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState;
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser;
import cn.norvavio.yun.meetingsdk.chatcall.page.activity.ChatCallMainActivity;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.MainChatCallFragment;
import cn.norvavio.yun.meetingsdk.chatcall.service.ChatCallService;
import cn.norvavio.yun.meetingsdk.chatcall.viewmodel.ChatCallBroadcastReceiver;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;
import cn.norvavio.yun.meetingsdk.kit.UpdateChatCallCallback;

/** A one-to-one voice call placed through the SDK. */
@Config(instrumentedPackages = "sandbox.calls_chatcall")
public class ChatCallJobTest extends CallsJobBase {
    /** What the app's event bus carries (the call socket's notices). */
    public static class Heard {
        /**
         * Copy-on-write, so the test thread can read, search and print the list while events are
         * still being added.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        /**
         * EventBus's default thread mode runs this on the posting thread; only the event name is
         * kept, so order checks compare plain strings.
         */
        @Subscribe
        public void onEvent(NotifyBeanBus<?> bus) {
            events.add(bus.getEvent());
        }
    }

    @Test
    public void anOutgoingCallOpensTheCallScreenAndJoinsTheCallSocket() throws Exception {
        bindable(ChatCallService.class);
        // Type 0 with direction 1 is a one-to-one call from user 7 to user 9; the access code
        // becomes the meeting segment of the socket path checked below.
        StartChatCallHelper.Builder call = call(0, 1, "123456789", "9");

        // Zero means the start was taken; the socket connects on its own thread, so the test waits
        // until the server has recorded a path.
        assertEquals(0, StartChatCallHelper.getInstance().startChatCall(app, call));
        until(() -> !sockets.paths.isEmpty());

        // Pops the intent the helper started; the activity itself exists only once open builds it.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatCallMainActivity.class.getName(), screen.getComponent().getClassName());
        String path = sockets.paths.get(0);
        // The path doubles as the failure message, so a wrong path shows up in the report.
        assertTrue(path, path.startsWith("/api/v3/meeting/123456789/sc?") && path.contains("scene_ex=2"));
        // The in-call flag is already set before any screen is created.
        assertTrue(StartChatCallHelper.getInstance().isInChatCall());
        ChatCallMainActivity page = open(ChatCallMainActivity.class, screen);
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof MainChatCallFragment);
        // the minimise and add-member icons at the top show an image
        assertTrue(((android.widget.ImageView) page.findViewById(R.id.iv_enter_minify)).getDrawable() != null
                && ((android.widget.ImageView) page.findViewById(R.id.iv_add_member)).getDrawable() != null);
    }

    @Test
    public void callsThatCannotStartAreRefusedWithTheirCodes() throws Exception {
        StartChatCallHelper calls = StartChatCallHelper.getInstance();
        // A null builder is refused before anything else is looked at.
        assertEquals(-1004, calls.startChatCall(app, null));
        assertEquals(-1004, calls.startChatCall(app, call(0, 1, "123456789", "9").setUa("")));   // no user agent
        // A refused call still starts the guard against double taps: a call right after it is too soon.
        assertEquals(-1011, calls.startChatCall(app, call(0, 1, "123456789", "9")));
        // Waits out the guard so the next refusal comes from casting and not from timing.
        pastDoubleTapGuard();
        MeetingSDKApp.getInstance().setShareCastIng(true);
        try {
            assertEquals(-1013, calls.startChatCall(app, call(0, 1, "123456789", "9")));   // the screen is being cast
        } finally {
            // The app singleton outlives this test in the class's sandbox, so the flag must be
            // reset even if the assertion fails.
            MeetingSDKApp.getInstance().setShareCastIng(false);
        }
        // None of the refused attempts left the helper in a call.
        assertFalse(calls.isInChatCall());
    }

    /**
     * The callee's phone takes the call, joins its RTC channel and then hangs up: the caller's call socket hears
     * the accept, then the call's end; the caller's call screen shows the call connecting, connected once both
     * sides joined the channel (its timer runs), then closes.
     */
    @Test
    public void theCalleesAcceptAndHangUpReachTheCaller() throws Exception {
        bindable(ChatCallService.class);
        // Without the RTC service the call cannot join its channel, so it could never reach the
        // connected state.
        bindable(RtcService.class);      // the RTC device the call joins its channel on
        Heard listener = new Heard();
        List<String> heard = listener.events;
        // Registered only for this test and removed in the finally block, so later tests in the
        // sandbox do not feed this list.
        EventBusHelper.getDefault().register(listener);
        try {
            assertEquals(0, StartChatCallHelper.getInstance().startChatCall(app, call(0, 1, "123456789", "9")));
            until(() -> !sockets.paths.isEmpty());
            ChatCallMainActivity page = open(ChatCallMainActivity.class, shadowOf(app).getNextStartedActivity());
            TextView hint = page.findViewById(R.id.inviteHint);
            // The test plays user 9 on the call's own path; the callbacks are empty because this
            // client only sends.
            WebSocketClient callee = new WebSocketClient(new URI("ws://127.0.0.1:" + sockets.getPort() + "/api/v3/meeting/123456789/sc?user_id=9")) {
                @Override public void onOpen(ServerHandshake h) { }
                @Override public void onMessage(String m) { }
                @Override public void onClose(int c, String r, boolean remote) { }
                @Override public void onError(Exception e) { }
            };
            // Blocks until the handshake ends; true means the connection is open.
            assertTrue(callee.connectBlocking());
            // The agree command sent here is what the caller's app must turn into the
            // chat.call.accept event awaited next.
            callee.send("{\"command\":\"user.single.chat.agree\",\"args\":{}}");
            until(() -> heard.contains("chat.call.accept"));
            // the caller's call screen leaves "waiting for the other side" and connects
            until(() -> app.getString(R.string.meetingsdk_connecting_tip).equals(hint.getText().toString()));
            // Reports that the callee joined the RTC channel; the caller's own join comes through
            // the bound RTC service.
            callee.send("{\"command\":\"rtc.join\",\"args\":{\"agora_user_id\":9,\"user_id\":\"9\",\"access_code\":\"123456789\",\"failed\":false}}");
            until(() -> {   // the caller checks both sides' RTC state a moment after each change
                // Advances the looper clock by 100 ms on each poll so delayed state checks run,
                // which a plain idle would not do.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return ChatCallStatusViewModel.INSTANCE.getCallState() == CallState.CALL_CONNECTED;
            });
            until(() -> page.findViewById(R.id.timer).getVisibility() == android.view.View.VISIBLE && hint.getVisibility() == android.view.View.GONE);
            TextView speaker = page.findViewById(R.id.tv_loud_speaker);   // 扬声器 switches both ways
            String on = app.getString(R.string.meetingsdk_open_loud_speaker), off = app.getString(R.string.meetingsdk_close_loud_speaker);
            assertEquals(on, speaker.getText().toString());
            // Each tap flips the label, so two taps bring back the first text.
            page.findViewById(R.id.iv_loud_speaker).performClick();
            until(() -> off.equals(speaker.getText().toString()));
            page.findViewById(R.id.iv_loud_speaker).performClick();
            until(() -> on.equals(speaker.getText().toString()));
            callee.send("{\"command\":\"meeting.close\",\"args\":{\"user_id\":\"9\",\"access_code\":\"123456789\"}}");
            until(() -> heard.contains("chat.call.over"));
            // Both events were heard, so comparing their indexes checks that the accept came
            // first; the whole list is the failure message.
            assertTrue(heard.toString(), heard.indexOf("chat.call.accept") < heard.indexOf("chat.call.over"));
            until(() -> {   // the call ended: its screen closes a moment later
                // The screen finishes after a delay, so the clock is moved forward on each poll.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return page.isFinishing();
            });
            callee.closeBlocking();
        } finally {
            EventBusHelper.getDefault().unregister(listener);
        }
    }

    /** An incoming call: the callee's 接听 moves its call screen from the invitation on to connecting; the caller hears the accept. */
    @Test
    public void anIncomingCallAnsweredConnects() throws Exception {
        bindable(ChatCallService.class);
        bindable(RtcService.class);
        // Raw messages the caller's client receives, written on its socket thread.
        List<String> callerHeard = new CopyOnWriteArrayList<>();
        WebSocketClient caller = new WebSocketClient(new URI("ws://127.0.0.1:" + sockets.getPort() + "/api/v3/meeting/223456789/sc?user_id=9")) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { callerHeard.add(m); }
            @Override public void onClose(int c, String r, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        // The caller connects first, so its path is the first one the server records.
        assertTrue(caller.connectBlocking());
        // Direction 0 makes this an incoming call on the caller's access code.
        assertEquals(0, StartChatCallHelper.getInstance().startChatCall(app, call(0, 0, "223456789", "9")));
        // More than one path means the app's socket joined too, the caller's own being the first.
        until(() -> sockets.paths.size() > 1);
        ChatCallMainActivity page = open(ChatCallMainActivity.class, shadowOf(app).getNextStartedActivity());
        TextView hint = page.findViewById(R.id.inviteHint);
        // Before answering, the hint shows the invitation text.
        assertEquals(app.getString(R.string.meetingsdk_group_invite_meeting), hint.getText().toString());
        page.findViewById(R.id.enter).performClick();     // 接听
        // The answer must reach the caller's socket as user.join.allow before the hint changes to
        // connecting.
        until(() -> callerHeard.toString().contains("user.join.allow"));
        until(() -> app.getString(R.string.meetingsdk_connecting_tip).equals(hint.getText().toString()));
        caller.closeBlocking();
    }

    /** An incoming call refused: the callee's 拒绝 tells the meeting service that the call was refused (close scene 1). */
    @Test
    public void anIncomingCallRefusedSendsTheRefuseScene() throws Exception {
        bindable(ChatCallService.class);
        WebSocketClient caller = new WebSocketClient(new URI("ws://127.0.0.1:" + sockets.getPort() + "/api/v3/meeting/323456789/sc?user_id=9")) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { }
            @Override public void onClose(int c, String r, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        assertTrue(caller.connectBlocking());
        // Waits out the double-tap guard so this start is not refused as too soon.
        pastDoubleTapGuard();
        assertEquals(0, StartChatCallHelper.getInstance().startChatCall(app, call(0, 0, "323456789", "9")));
        until(() -> sockets.paths.size() > 1);
        ChatCallMainActivity page = open(ChatCallMainActivity.class, shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.refuse).performClick();     // 拒绝
        // sockets.received holds what the server got; the refusal must carry close_scene 1 in a
        // meeting.close message.
        until(() -> sockets.received.stream().anyMatch(m -> m.contains("meeting.close") && m.contains("\"close_scene\":1")));
        caller.closeBlocking();
    }

    /** The call service's local-user broadcast reaches the callback the receiver was given. */
    @Test
    public void theLocalUserBroadcastReachesTheReceiversCallback() {
        // A one-element array, so the anonymous callback can store the user it receives.
        KMeetingCallUser[] got = {null};
        ChatCallBroadcastReceiver receiver = new ChatCallBroadcastReceiver(new UpdateChatCallCallback() {
            // Returns -1, as the local-user broadcast should not reach this method.
            @Override public int updateRemoteUserList(ArrayList<KMeetingCallUser> users) { return -1; }
            @Override public int updateLocalUser(KMeetingCallUser user) { got[0] = user; return 0; }
        });
        KMeetingCallUser me = new KMeetingCallUser(1, "9", null, "me", null, null);
        // The action and extra key must match what the receiver reads; assertSame then requires
        // the very object put in the intent, not an equal one.
        receiver.onReceive(app, new Intent("MeetingIntentChatCallLocalUser_ACTION").putExtra("MeetingIntentChatCallLocalUser_key", me));
        assertSame(me, got[0]);
    }
}
