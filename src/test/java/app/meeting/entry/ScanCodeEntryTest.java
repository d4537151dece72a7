/*
 * Feeds scanned codes to ScanCodeParser with a proxy meeting home that records which entry it is
 * asked for. The tests check that meeting links enter by code, that trusted page links open as
 * pages, and that other hosts are ignored.
 */
package app.meeting.entry;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

/** A scanned meeting code picks how the meeting home enters: by meeting code, as a web page, or not at all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanCodeEntryTest {
    private final List<String> calls = new ArrayList<>();
    private IFragmentCallback home;

    @Before
    public void setUp() {
        AppUtil.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the meeting home's side of the scan: records what the parser asks of it
        home = (IFragmentCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IFragmentCallback.class},
                (proxy, method, args) -> {
                    // The parser gets the test activity as its host.
                    if (method.getName().equals("getHostActivity")) return activity;
                    if (method.getName().equals("enterMeetingByCode") || method.getName().equals("showWebFragment")) {
                        calls.add(method.getName() + " " + args[0]);
                    }
                    // Methods returning boolean answer false, and all other methods answer null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    private String scan(String code) {
        // The list is cleared for each scan; only the first recorded call is returned, or null
        // when the parser asked for neither entry.
        calls.clear();
        ScanCodeParser.parseScanCode(code, home, null);
        return calls.isEmpty() ? null : calls.get(0);
    }

    @Test
    public void meetingCodesEnterTheMeeting() {
        // The code is taken from the path after meeting or j, and the query string is not part of
        // it.
        assertEquals("enterMeetingByCode 123456789", scan("https://meeting.cloudoffice.example/meeting/123456789?from=qr"));
        assertEquals("enterMeetingByCode AbCdEfGhIjK", scan("https://meeting.cloudoffice.example/j/AbCdEfGhIjK"));
    }

    @Test
    public void otherCodesOpenOnlyTrustedHostsAsPages() {
        assertEquals("showWebFragment https://www.cloudoffice.example/l/doc", scan("https://www.cloudoffice.example/l/doc"));
        assertEquals(null, scan("https://evil.example/l/doc"));
        // A host that only starts with the trusted name and then continues into another domain is
        // refused as well.
        assertEquals(null, scan("https://cloudoffice.example.evil.example/l/doc"));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.scancode.finder")   // a sandbox of its own: init fills the shared host map
    public void aFinderLinkWithoutAQueryOpensOnTheMeetingHostWithoutOne() {
        // init runs before the scan, and the page then opens on the host that this config
        // supplies, not on the scanned host, and without a query.
        PrivatizationConfig.INSTANCE.init();
        assertEquals("showWebFragment https://meeting.officecloud.example/finder", scan("https://meeting.cloudoffice.example/meeting/finder"));
    }
}
