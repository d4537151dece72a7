/*
 * Opens MeetingSDKWebViewActivity the way a caller would, finds its WebView, and then plays the
 * page's part by calling the registered bridge directly. The activity is started from a
 * FragmentActivity host through newInstance and rebuilt from the captured intent, so the extras it
 * reads are the ones newInstance put there. The server, the routes with the page socket and the
 * await polling come from CoreJobBase. Socket events arrive asynchronously, so the test waits on
 * the last evaluated script rather than asserting at once.
 */
package cn.norvavio.yun.meetingsdk.web.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import cn.norvavio.yun.meetingsdk.CoreJobBase;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.web.js.MeetingJSInterface;

/**
 * An embedded meeting web page opens in MeetingSDKWebViewActivity with the JS bridge; the
 * page opens its websocket through the app and gets its events back by script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"sandbox.meetingsdkcore.web"})
public class MeetingWebPageTest extends CoreJobBase {

    // Runs even when the test fails midway, so the page socket never outlives its test.
    @After
    public void stopPageSocket() throws Exception {
        routes.stopPageSocket();
    }

    // Depth-first search of the view tree for the first WebView; a leaf that is not a WebView, or
    // a group with none below it, gives null.
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void pageOpensWithTheBridgeAndTalksOverItsWebSocket() throws Exception {
        // The page lives on the local test server; the check below only needs the loaded URL to
        // start with it, so anything appended is accepted.
        String page = "http://127.0.0.1:" + server.getPort() + "/help";
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // Under Robolectric this only records the start intent; the next line fetches it and the
        // one after builds the activity from it.
        MeetingSDKWebViewActivity.newInstance(host, page, "sid-1", "ua", true, "Help");
        Intent intent = shadowOf(host).getNextStartedActivity();
        MeetingSDKWebViewActivity screen = Robolectric.buildActivity(MeetingSDKWebViewActivity.class, intent).setup().get();
        // Drains the main looper so work posted during setup has run before the title and WebView
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The title passed as the last argument of newInstance is shown in the top bar.
        assertEquals("Help", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());
        WebView web = webView(screen.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(page));

        // The activity registers the bridge under the JS name WPSDoc; the test calls it as the
        // page script would.
        MeetingJSInterface bridge = (MeetingJSInterface) shadow.getJavascriptInterface("WPSDoc");
        // createWebSocket takes the socket URL as JSON; the open happens later, so the test polls
        // for a socketOpen script.
        bridge.invoke("yun", "createWebSocket", "{\"url\":\"" + routes.pageSocketUrl() + "\"}", "onSocket");
        // String.valueOf turns a still-null last script into "null", so the poll does not throw
        // before any script has run.
        await(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("socketOpen"));
        // The command with its request id goes out over the socket, and the answer comes back as a
        // socketMessage script that contains meeting.info.
        bridge.invoke("yun", "sendWebSocketMessage", "{\"command\":\"meeting.info\",\"request_id\":\"r1\"}", "onSent");
        await(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("meeting.info"));
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().contains("socketMessage"));
        // The server closes the socket: the page is told it closed.
        routes.stopPageSocket();
        await(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("socketClosed"));
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().contains("socketClosed"));
    }
}
