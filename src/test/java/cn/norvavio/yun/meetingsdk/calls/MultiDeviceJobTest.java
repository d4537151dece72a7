/*
 * Tests scanning a PC's join code from the phone. A join code is JSON with type, device, id and
 * code fields. The first test feeds a code whose id matches the signed-in user id to the scan
 * parser, together with a proxy meeting home. It then waits until the server is asked for the
 * meeting's entry check and the home is told to show that meeting. The second test feeds a code
 * naming another account to the PC scan handler and waits for the failure toast, and the third
 * checks which strings the handler's matcher rejects.
 */
package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.multidevice.scan.PCScanEventHandler;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import app.meeting.entry.ScanCodeParser;
import standin.CallRoutes;
import standin.MeetingHomeRoutes;

/** The phone scans the join code that a PC shows, to take part in the PC's meeting as a second device. */
@Config(instrumentedPackages = "sandbox.calls_multidevice")
public class MultiDeviceJobTest extends CallsJobBase {

    @Test
    public void aPcCodeOfTheSameAccountEntersItsMeeting() throws Exception {
        long now = System.currentTimeMillis();
        // The meeting is registered on the routes so the entry check for 123456789 finds it, with
        // a window from now to one minute later.
        MeetingHomeRoutes.addMeeting("123456789", "Weekly sync", now, now + 60_000);
        // User id 77 equals the code's id field, which is what makes the scanned code belong to
        // the same account.
        MeetingSDKApp.getInstance().setWpsUserId("77");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        java.util.List<String> shown = new java.util.concurrent.CopyOnWriteArrayList<>();
        // the meeting home's side of the scan, as the home hands it to the parser
        IFragmentCallback home = (IFragmentCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IFragmentCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("actualShowMeetingFragment")) shown.add(String.valueOf(args[0]));
                    // Every other method returns a default: false for boolean, 0 for int and null
                    // otherwise; a null for any other primitive return type would throw when the
                    // proxy unboxes it.
                    return method.getName().equals("getHostActivity") ? host : method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                });

        ScanCodeParser.parseScanCode("{\"type\":\"join\",\"device\":3,\"id\":\"77\",\"code\":\"123456789\"}", home, null);
        until(() -> MeetingHomeRoutes.ASKED.contains("/api/v3/meeting/123456789/enter_auth"));
        // the entry check lets it in: the home opens the meeting
        until(() -> shown.contains("123456789"));
    }

    @Test
    public void aPcCodeOfAnotherAccountIsRefused() throws Exception {
        CallRoutes.addUser(server, "88", "Ann's PC account");
        PCScanEventHandler scan = new PCScanEventHandler();

        // true means the handler took the event as its own; the refusal itself shows up later as a
        // toast, so the test polls for it.
        assertTrue(scan.onInterceptScanEvent("{\"type\":\"join\",\"device\":3,\"id\":\"88\",\"code\":\"123456789\"}"));
        until(() -> app.getString(R.string.meetingsdk_pc_scan_failed_hint).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void onlyAPcJoinCodeIsTaken() {
        PCScanEventHandler scan = new PCScanEventHandler();
        assertFalse(scan.hasMatchUrl("{\"type\":\"join\",\"device\":2,\"id\":\"88\",\"code\":\"1\"}"));   // not a PC
        // A plain link is not a join code at all, so the matcher rejects it too.
        assertFalse(scan.hasMatchUrl("https://meeting.example/j/123"));
    }
}
