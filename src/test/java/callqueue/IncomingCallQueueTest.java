/*
 * Drives CallQueueManager with EventBus new-call events, inside a fragment on a Robolectric
 * activity. Binding the call service is answered with a plain Binder. Three posts are sent: the
 * first call, a fresh object with the same access code, and a second code. Afterwards there must
 * be one queued entry, holding the first object, with the service bound once. Declining through
 * consumeCallInEvent must then empty the queue and unbind. The observer records every list size,
 * but only the last one recorded is checked after each step.
 */
package callqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.common.base.CommonBaseFragment;
import cn.norvavio.yun.meetingsdk.bean.chatcall.NewCallInBean;
import cn.norvavio.yun.meetingsdk.callqueue.service.CallBackgroundService;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper.CallParams;

/** An incoming call is queued and binds the call service; another call meanwhile is not taken; declining lets the service go. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IncomingCallQueueTest {

    /** The chat-call screen's place: a fragment with a view. */
    public static class CallScreen extends CommonBaseFragment {
        /**
         * Returns a bare FrameLayout so the fragment has a view once added, which the queue
         * manager gets from the fragment it is built with.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new FrameLayout(inflater.getContext());
        }
    }

    private static CallParams call(String accessCode) {
        // Only the access code differs between calls here, so any difference in how the queue
        // treats them comes from the code or from object identity.
        return new CallParams(1, -1, 0, accessCode, "", null, new ArrayList<>());   // a group call ringing in
    }

    @Test
    public void callsQueueAndTheHeadBindsTheCallService() {
        // The application is handed to AppUtil before the activity, fragment and queue that use
        // the SDK are built.
        AppUtil.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CallScreen screen = new CallScreen();
        // commitNow adds the fragment synchronously, so it is attached before CallQueueManager is
        // constructed with it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // the call service's own join (its meeting socket) is not run here: the bind answers with a plain binder
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, CallBackgroundService.class), new Binder());
        CallQueueManager queue = new CallQueueManager(screen);
        List<Integer> sizes = new ArrayList<>();
        // The observer receives the queue list on each change and keeps its size, so sizes shows
        // the queue's length over time.
        queue.setQueueObserver(list -> sizes.add(list.size()));

        CallParams first = call("123456789"), second = call("987654321");
        EventBusHelper.getDefault().post(new NewCallInBean(true, first));
        EventBusHelper.getDefault().post(new NewCallInBean(true, call("123456789")));   // the same meeting rings again
        EventBusHelper.getDefault().post(new NewCallInBean(true, second));                 // busy: one call at a time
        // Idling delivers the posted events and the service-connection callback before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), sizes.get(sizes.size() - 1));
        assertTrue(queue.isServiceBound());
        // assertSame requires the head to be the very first object, not the later one with an
        // equal code.
        assertSame(first, queue.getPendingParams());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

        // false marks the call as declined; the third argument is passed as null.
        queue.consumeCallInEvent(false, first, null);      // declined
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), sizes.get(sizes.size() - 1));
        assertFalse(queue.isServiceBound());
        // One unbound connection shows that declining called unbindService on the same connection
        // the bind used.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        // Releases the manager so it is not left holding its event subscription and fragment after
        // the test.
        queue.destroy();
    }
}
