/*
 * Steps the screen-cast flow through its intents in order: init, license registration, a start
 * with a wrong pin, a start with the shown pin, then stop. castState idles the main looper and
 * reads the cast status from DataEngine's data helper as ip|name|type, so each assertion compares
 * one string.
 */
package cn.norvavio.yun.meeting.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meeting.common.bean.bus.ScreenCastStatusBus;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.eshare.ScreenCastDataHelperKt;
import cn.norvavio.yun.meeting.eshare.ScreenCastIntent;
import cn.norvavio.yun.meetingbase.util.AppUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingScreenCastTest {

    private static String castState() {
        // Idling first lets updates made by the intents reach the data helper before the status is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenCastStatusBus.ScreenCastStatus s = ScreenCastDataHelperKt.getScreenCastData(DataEngine.INSTANCE.getDataHelper());
        return s.getRemoteDeviceIP() + "|" + s.getRemoteDeviceName() + "|" + s.getRemoteDeviceType();
    }

    /** A sender with the shown pin code mirrors to this device; stopping resets the cast state. */
    @Test
    public void senderMirrorsWithThePinCodeAndStops() {
        AppUtil.init(RuntimeEnvironment.getApplication());
        ScreenCastDataHelperKt.sendIntent(new ScreenCastIntent.InitService(null));
        ScreenCastDataHelperKt.sendIntent(new ScreenCastIntent.RegisterLicense("licence-1"));
        assertTrue(ScreenCastDataHelperKt.getRegisterState());

        // A wrong pin leaves no trace: the state read later names only 10.0.0.5.
        ScreenCastDataHelperKt.sendIntent(new ScreenCastIntent.StartScreenCast("wrong", "10.0.0.4"));
        ScreenCastDataHelperKt.sendIntent(new ScreenCastIntent.StartScreenCast(ScreenCastDataHelperKt.getScreenCastPinCode(), "10.0.0.5"));
        assertEquals("10.0.0.5|sender-10.0.0.5|0", castState());

        ScreenCastDataHelperKt.sendIntent(new ScreenCastIntent.StopScreenCast(null, null));
        assertEquals("10.0.0.5||-1", castState());
    }
}
