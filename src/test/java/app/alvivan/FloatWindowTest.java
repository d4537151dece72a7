/*
 * Checks under Robolectric that showing the float window starts the receiver service, that the
 * service's receiver hides and shows the window when broadcasts arrive, and that removing the
 * window stops the service. Without overlay permission, no service starts and the permission
 * settings screen opens instead.
 */
package app.alvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.MeetingReceiverService;

/** The chat call's float window, started by AlviVanController and driven by MeetingEventReceiver's broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatWindowTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        AppUtil.init(RuntimeEnvironment.getApplication());
        // Each test gets a fresh activity, and setup takes it through creation up to the resumed
        // state.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void showStartsTheServiceWhoseReceiverShowsAndHidesTheWindow() {
        // With drawing over other apps allowed, showFloatWin returns true and starts the service
        // instead of asking for permission.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(AlviVanController.getInstance().showFloatWin(activity));
        // Robolectric records a started service rather than running it, so the test takes the
        // intent and builds the service from it below.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MeetingReceiverService.class.getName(), start.getComponent().getClassName());

        // Builds the service with the recorded intent, then runs onCreate and one onStartCommand
        // with flags 0 and start id 1.
        ServiceController<MeetingReceiverService> service = Robolectric.buildService(MeetingReceiverService.class, start).create().startCommand(0, 1);
        // Runs the work posted to the main looper before the receiver's window is read.
        shadowOf(Looper.getMainLooper()).idle();
        MeetingEventReceiver receiver = service.get().floatReceiver;
        assertNotNull("the add broadcast creates the window", receiver.floatView);

        // LocalBroadcastManager delivers through the main looper, so the visibility is read only
        // after the looper has gone idle.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(MeetingEventReceiver.hideAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, receiver.floatView.rootLayout.getVisibility());
        AlviVanController.broadcastShow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, receiver.floatView.rootLayout.getVisibility());

        // Removing the window must stop the same service that was started above, which Robolectric
        // records as a stopped service.
        AlviVanController.getInstance().removeFloatWin();
        assertEquals(MeetingReceiverService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withoutOverlayPermissionItAsksForItAndStartsNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission, showFloatWin returns false, opens the overlay permission
        // settings screen and starts no service.
        assertFalse(AlviVanController.getInstance().showFloatWin(activity));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
