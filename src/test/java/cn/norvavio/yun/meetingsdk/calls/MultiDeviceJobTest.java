package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.multidevice.scan.PCScanEventHandler;
import standin.CallRoutes;

/** Job 5: the phone scans the join code that a PC shows, to take part in the PC's meeting as a second device. */
@Config(instrumentedPackages = "sandbox.calls_multidevice")
public class MultiDeviceJobTest extends CallsJobBase {

    @Test
    public void aPcCodeOfAnotherAccountIsRefused() throws Exception {
        CallRoutes.addUser(server, "88", "Ann's PC account");
        PCScanEventHandler scan = new PCScanEventHandler();

        assertTrue(scan.onInterceptScanEvent("{\"type\":\"join\",\"device\":3,\"id\":\"88\",\"code\":\"123456789\"}"));
        until(() -> app.getString(R.string.meetingsdk_pc_scan_failed_hint).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void onlyAPcJoinCodeIsTaken() {
        PCScanEventHandler scan = new PCScanEventHandler();
        assertFalse(scan.hasMatchUrl("{\"type\":\"join\",\"device\":2,\"id\":\"88\",\"code\":\"1\"}"));   // not a PC
        assertFalse(scan.hasMatchUrl("https://meeting.example/j/123"));
    }
}
