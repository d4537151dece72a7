/*
 * Checks that TimeZoneChangeReceiver.register keeps one receiver at a time. A second call returns
 * the same instance, unregister removes it from ACTION_TIMEZONE_CHANGED delivery, and a later
 * register creates a new instance.
 */
package cn.norvavio.yun.meetingbase.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeZoneChangeReceiverTest {

    @Test
    public void registersOnceForTimeZoneChangesAndUnregisters() {
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(Intent.ACTION_TIMEZONE_CHANGED);

        TimeZoneChangeReceiver first = TimeZoneChangeReceiver.register(app);
        // Registering twice must not create or add a second receiver.
        assertSame(first, TimeZoneChangeReceiver.register(app));
        assertTrue(shadowOf(app).hasReceiverForIntent(change));
        // A change is sent while registered; the looper is not idled, so how the receiver handles
        // it is not asserted.
        app.sendBroadcast(change);

        TimeZoneChangeReceiver.unregister(app);
        assertFalse(shadowOf(app).hasReceiverForIntent(change));
        assertNotSame(first, TimeZoneChangeReceiver.register(app));
        // Unregisters again so no receiver stays registered after the test.
        TimeZoneChangeReceiver.unregister(app);
    }
}
