/*
 * Tests the in-meeting assistant panel in two paths. On an arm64, 64-bit device the launcher
 * builds a web-view fragment from fixed open params, and the bottom-sheet helper shows it in a
 * real activity. After the main looper drains, the test reads the last URL the WebView loaded. On
 * an x86_64-only device the launcher refuses with a fixed message. Both tests share params(), and
 * the ABI shadows are set before createFragment because that call already throws when the ABI is
 * not supported.
 */
package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowVMRuntime;

import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileBottomSheetDialogFragment;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenSource;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessWebLauncher;

/** The meeting's assistant panel opens as a bottom sheet with the bundled page, pointed at the meeting service. */
@Config(instrumentedPackages = "sandbox.calls_meetless")
public class MeetlessPanelJobTest extends CallsJobBase {

    /**
     * Builds the open params with access code 123456789 and device id dev-1, which the first test
     * expects back as access_code and device_id in the URL; the empty strings fill the remaining
     * fields.
     */
    private static MeetlessMobileOpenParams params() {
        return new MeetlessMobileOpenParams("123456789", "dev-1", "Weekly", "", "", "", "", "",
                MeetlessMobileOpenSource.IN_MEETING_ASSISTANT);
    }

    @Test
    public void theAssistantPanelLoadsTheBundledPageForTheMeeting() throws Exception {
        // Both the ABI list and the 64-bit runtime flag are set here, while the second test sets
        // only x86_64 and expects a refusal.
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        ShadowVMRuntime.setIs64Bit(true);
        FragmentActivity meeting = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        MeetlessMobileWebViewFragment page = MeetlessWebLauncher.INSTANCE.createFragment(params());
        MeetlessMobileBottomSheetDialogFragment sheet = MeetlessMobileBottomSheetDialogFragment.Companion.showPage(
                meeting.getSupportFragmentManager(), "meetless", page,
                new MeetlessMobilePageCoordinator.OpenRequest(1L, "meeting", "123456789", MeetlessMobileOpenSource.IN_MEETING_ASSISTANT),
                null, null);
        // Draining the main looper lets the sheet's fragment transaction commit and the page start
        // loading before the asserts read the sheet and the WebView.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sheet.isAdded());
        String url = shadowOf((WebView) page.getView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/meetless_mobile_web/index.html#/meeting/view/copilot/live-digest?access_code=123456789&device_id=dev-1"));
        assertTrue(url, url.contains("api_host=" + java.net.URLEncoder.encode("http://127.0.0.1:" + sockets.getPort(), "UTF-8")) && url.endsWith("&in_meeting=1"));
    }

    @Test
    public void aDeviceWithoutArm64GetsNoPanel() {
        ShadowBuild.setSupportedAbis(new String[]{"x86_64"});
        // A normal return falls through to the AssertionError below, and any exception other than
        // IllegalStateException propagates, so either way the test fails.
        try {
            MeetlessWebLauncher.INSTANCE.createFragment(params());
        } catch (IllegalStateException refused) {
            assertEquals("meetless_unsupported_abi", refused.getMessage());
            return;
        }
        throw new AssertionError("a panel on an unsupported device");
    }
}
