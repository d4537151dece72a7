package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.callqueue.service.CallBackgroundService;
import cn.norvavio.yun.meetingsdk.callqueue.view.FloatCallBubbleView;
import cn.norvavio.yun.meetingsdk.chatcall.page.activity.ChatCallMainActivity;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.ChatCallFragment;
import cn.norvavio.yun.meetingsdk.chatcall.service.ChatCallService;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;

/** A second call that comes in during a call waits in the queue and shows as a bubble on the call screen. */
@Config(instrumentedPackages = "sandbox.calls_callqueue")
public class CallQueueJobTest extends CallsJobBase {

    @Test
    public void aCallDuringACallWaitsInABubbleUntilTurnedDown() throws Exception {
        bindable(CallBackgroundService.class);
        FloatCallBubbleView bubble = aSecondCallWaits();

        bubble.findViewById(R_2.id.tv_refuse).performClick();   // the user turns the waiting call down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bubble.getVisibility());
    }

    /** The waiting call's socket gives up reconnecting: the call goes back to idle, with a word to the user. */
    @Test
    public void aWaitingCallWhoseSocketTimesOutLeavesTheBubble() throws Exception {
        CallBackgroundService queue = bindable(CallBackgroundService.class);
        FloatCallBubbleView bubble = aSecondCallWaits();

        // the socket layer, out of reconnects, reports the timeout to the call's socket callback
        queue.getMeetingController().socketCallback.getMSBaseCallBack().onSocketFailure("ws.connect.timeout");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bubble.getVisibility());
        assertEquals(app.getString(R_2.string.meetingsdk_connected_exception_quit_tip), ShadowToast.getTextOfLatestToast());
    }

    /** A call going on, its call screen open, and a second call (to another meeting) waiting in the screen's bubble
     *  (the caller binds the queue service first). */
    private FloatCallBubbleView aSecondCallWaits() throws Exception {
        bindable(ChatCallService.class);
        assertEquals(0, StartChatCallHelper.getInstance().startChatCall(app, call(2, 1, "111222333", "9")));
        until(() -> !sockets.paths.isEmpty());
        Intent screen = shadowOf(app).getNextStartedActivity();
        ChatCallMainActivity page = open(ChatCallMainActivity.class, screen);
        ChatCallFragment body = find(page.getSupportFragmentManager().getFragments());
        FloatCallBubbleView bubble = bubble((ViewGroup) body.getView());
        assertEquals(View.GONE, bubble.getVisibility());

        pastDoubleTapGuard();
        assertEquals(0, StartChatCallHelper.getInstance().startChatCall(app, call(2, 0, "444555666", "12")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, bubble.getVisibility());
        // The queue service joins the waiting call's socket, so its ringing can be answered there.
        until(() -> sockets.paths.stream().anyMatch(p -> p.startsWith("/api/v3/meeting/444555666/sc?")));
        return bubble;
    }

    @Test
    public void onlyACallToAnotherMeetingIsQueued() throws Exception {
        bindable(ChatCallService.class);
        StartChatCallHelper calls = StartChatCallHelper.getInstance();
        assertEquals(0, calls.startChatCall(app, call(2, 1, "111222333", "9")));
        pastDoubleTapGuard();
        assertEquals(-1009, calls.startChatCall(app, call(2, 0, "111222333", "12")));   // the call going on
        pastDoubleTapGuard();
        assertEquals(-1009, calls.startChatCall(app, call(0, 0, "444555666", "12")));   // a plain one-to-one call has no queue
        pastDoubleTapGuard();
        assertEquals(0, calls.startChatCall(app, call(2, 0, "444555666", "12")));
    }

    private static ChatCallFragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof ChatCallFragment) return (ChatCallFragment) f;
            ChatCallFragment child = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static FloatCallBubbleView bubble(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof FloatCallBubbleView) return (FloatCallBubbleView) v;
            if (v instanceof ViewGroup && bubble((ViewGroup) v) != null) return bubble((ViewGroup) v);
        }
        return null;
    }
}
