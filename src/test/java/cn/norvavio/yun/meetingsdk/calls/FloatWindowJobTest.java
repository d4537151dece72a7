/*
 * Starts an outgoing call, opens its screen and minimises it with overlay drawing allowed, then
 * runs the floating-window service from the start intent the minimise issued. The window's state
 * label is found among the views added to the window manager. A tap on the window must start the
 * call screen again, and its single-task launch mode means the screen already open receives it. A
 * posted call-over status event must then change the label and, two seconds later, stop the
 * service.
 */
package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;


import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState;
import cn.norvavio.yun.meetingsdk.bean.chatcall.ChatCallStatusEvent;
import cn.norvavio.yun.meetingsdk.chatcall.page.activity.ChatCallMainActivity;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.MainChatCallFragment;
import cn.norvavio.yun.meetingsdk.chatcall.service.ChatCallService;
import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.MeetingReceiverService;
import cn.norvavio.yun.meetingbase.event.EventBusHelper;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;

/** The call, minimised, goes on in a floating window over other apps. */
@Config(instrumentedPackages = "sandbox.calls_floatwin")
public class FloatWindowJobTest extends CallsJobBase {

    @Test
    public void aMinimisedCallShowsItsStateInTheFloatingWindow() throws Exception {
        bindable(ChatCallService.class);
        assertEquals(0, StartChatCallHelper.getInstance().startChatCall(app, call(0, 1, "123456789", "9")));
        until(() -> !sockets.paths.isEmpty());
        ChatCallMainActivity page = open(ChatCallMainActivity.class, shadowOf(app).getNextStartedActivity());
        MainChatCallFragment main = (MainChatCallFragment) page.getSupportFragmentManager().getFragments().get(0);
        // Allowed before the minimise, because the window is drawn over other apps.
        ShadowSettings.setCanDrawOverlays(true);

        main.onClickMeetingMinimized();
        Intent start = shadowOf(app).getNextStartedService();
        // Skips any other started-service intents until it reaches the floating-window service's
        // own.
        while (start != null && !MeetingReceiverService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        // Robolectric does not run started services by itself, so the service is built, created
        // and given the start command (flags 0, start id 1) here.
        Robolectric.buildService(MeetingReceiverService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        TextView state = null;   // in the window over other apps (beside the call screen's own)
        // Scans every window view; the call screen's own window has no such label, so only the
        // floating window matches.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window.findViewById(R.id.tv_meeting_duration) != null) state = window.findViewById(R.id.tv_meeting_duration);
        }
        assertEquals(app.getString(R.string.meetingsdk_waiting_to_answer), state.getText().toString());

        View window = state.getRootView().findViewById(R.id.cl_container);    // a tap on the window brings back the running call
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap; idling 400 ms lets the
        // delayed handling run.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        Intent back = shadowOf(app).getNextStartedActivity();
        // Resolved through the package manager so the manifest's launch mode can be read.
        ActivityInfo shown = app.getPackageManager().resolveActivity(back, 0).activityInfo;
        assertEquals(ChatCallMainActivity.class.getName(), shown.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, shown.launchMode);    // the open page takes it: no second page

        ChatCallStatusEvent over = new ChatCallStatusEvent(CallState.IDLE);   // the other side hangs up
        // Marks the status as the end of the chat, not just a return to idle.
        over.isChatOver = true;
        EventBusHelper.getDefault().post(over);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.meetingsdk_call_disconnected), state.getText().toString());
        // The service stops itself after a delay, so the clock is moved forward two seconds before
        // the stop is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(shadowOf(app).getNextStoppedService().getComponent().getClassName().endsWith("MeetingReceiverService"));
    }
}
