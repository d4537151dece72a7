/*
 * Drives MeetingJSInterface with the same invoke calls a page makes, using a stub page in place of
 * a real WebView. The stub records each script the bridge evaluates and each member it dispatches,
 * so the test reads results from two lists instead of a browser. After each call the main looper
 * is drained, so anything the bridge posts there has run before the assertions. The assertions
 * index the scripts list by call order, so the calls must stay in this sequence.
 */
package cn.norvavio.yun.meetingsdk.web.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;

/** A meeting web page calls the app through the JS bridge and gets its answers by script. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingJSBridgeTest {
    /**
     * Every script the bridge asks the page to evaluate, in order: index 0 comes from apiList and
     * index 1 from the unknown method.
     */
    private final List<String> scripts = new ArrayList<>();
    /**
     * Members the bridge hands to the page through memberSelect, one entry per call.
     */
    private final List<MeetingContactBean> selected = new ArrayList<>();

    /**
     * Only getContext, evaluateJavascript and memberSelect do anything here; every other callback
     * is an empty no-op, so calls that reach them leave no trace.
     */
    private final OperationInterfaceSimple page = new OperationInterfaceSimple() {
        @Override public void showToast(String s, int length) { }
        @Override public void setStatusBarColor(String color, boolean lightTheme) { }
        @Override public void goBack() { }
        @Override public void setScreenOrientation(int orientation) { }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void evaluateJavascript(String scriptStr) { scripts.add(scriptStr); }
        @Override public void setStatusBarVisible(boolean visible) { }
        @Override public void openRecordList() { }
        @Override public void openRecordingView(String url) { }
        @Override public void openMeetingDetailPage(String meetingId) { }
        @Override public void openPaymentPage() { }
        @Override public void webLog(String log) { }
        @Override public void wordSelected(String json) { }
        @Override public void fileSelected(cn.norvavio.yun.meetingsdk.bean.MeetingFileBean bean) { }
        @Override public void memberSelect(MeetingContactBean bean) { selected.add(bean); }
        @Override public void fileLoaded() { }
        @Override public void tvJoinResult(cn.norvavio.yun.meetingsdk.bean.TvJoinResult r) { }
        @Override public void callBackMeetingSetting(String json) { }
        @Override public void appAuthFinish() { }
        @Override public void notifyWPPShareModeChange(int slideModeId) { }
        @Override public void notifyPDFShareModeChange(int oldMode, int newMode) { }
        @Override public void copyToClipboard(String text) { }
        @Override public void logout() { }
    };

    /**
     * Invokes one method under the "yun" project name, then idles the main looper so posted work
     * such as evaluated scripts is finished before the caller asserts.
     */
    private void call(MeetingJSInterface bridge, String method, String params, String callbackId) {
        bridge.invoke("yun", method, params, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageCallsAreAnsweredAndDispatched() {
        // The bridge is built around a MeetingJSCallbackSample that wraps the stub page, which is
        // how its results reach the two lists above.
        MeetingJSInterface bridge = new MeetingJSInterface(new MeetingJSCallbackSample(page));

        // apiList answers by calling the callback id as a JS function with an array of method
        // names; only the presence of getDeviceId is checked.
        call(bridge, "apiList", "", "onApis");
        assertTrue(scripts.get(0), scripts.get(0).startsWith("onApis([") && scripts.get(0).contains("\"getDeviceId\""));

        // An unknown method still gets an answer through its callback, and that answer contains
        // -1.
        call(bridge, "noSuchMethod", "", "onMissing");
        assertTrue(scripts.get(1), scripts.get(1).startsWith("onMissing(") && scripts.get(1).contains("-1"));

        // A webMessage whose event is members_selected is parsed into a MeetingContactBean and
        // passed to memberSelect; the empty callback id goes with the script count checked at the
        // end, which shows this call adds no script.
        call(bridge, "webMessage", "{\"event\":\"members_selected\",\"data\":{\"members\":[{\"user_id\":7,\"name\":\"Ann\"}]}}", "");
        assertEquals(1, selected.size());
        // The bean keeps the JSON shape, so the name is reached through data.members.
        assertEquals("Ann", selected.get(0).data.members.get(0).name);

        // Calls for another project are ignored.
        bridge.invoke("other", "apiList", "", "x");
        // Drained as call() does, so a wrongly accepted call would already have produced its
        // script before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Still two: neither the webMessage nor the call for another project added a script.
        assertEquals(2, scripts.size());
    }
}
