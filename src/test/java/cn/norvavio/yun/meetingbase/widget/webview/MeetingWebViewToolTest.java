/*
 * Checks how MeetingWebViewTool works with the host listener set on AppUtil. Showing a URL loads
 * it in the tool's WebView, and initAccountWebView gets the view, the URL and WebViewUtil's host
 * list. A finished page then triggers onAccountWebViewFinished with the view and URL. A dynamic
 * proxy plays the host and records every method name and argument array in two parallel lists. The
 * second test checks that WebViewUtil.setWPSIDCookie makes the session cookie readable for both
 * meeting pages.
 */
package cn.norvavio.yun.meetingbase.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.yun.meetingbase.IMeetingBaseListener;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingWebViewToolTest {

    @Test
    public void loadsPageAndBridgesAccountThroughHostListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.init(activity.getApplication());
        // calls and names share an index: a method name's position in names finds its arguments in
        // calls.
        List<Object[]> calls = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The host: records the calls the tool makes, allows the account cookie.
        IMeetingBaseListener host = (IMeetingBaseListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IMeetingBaseListener.class}, (proxy, method, args) -> {
                    names.add(method.getName());
                    calls.add(args);
                    // Boolean methods answer false and every other method null. A primitive
                    // boolean return must not get null, or the proxy call would fail on unboxing.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        AppUtil.getInstance().setListener(host);

        FrameLayout container = new FrameLayout(activity);
        // The tool gets its container before build so it has somewhere to place the WebView.
        MeetingWebViewTool tool = new MeetingWebViewTool(activity, false).setWebViewContainer(container).build(false);
        String url = "https://meeting.example/office/meeting/123";
        tool.showWebView(url);
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = tool.getWebView();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // indexOf finds the first call with that name, so a later repeat would go unchecked.
        int init = names.indexOf("initAccountWebView");
        assertSame(webView, calls.get(init)[0]);
        assertEquals(url, calls.get(init)[1]);
        assertEquals(WebViewUtil.getHostList(), calls.get(init)[2]);

        // onPageFinished is called directly on the client the tool installed, because
        // Robolectric's shadow WebView only records the loaded URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        int finished = names.indexOf("onAccountWebViewFinished");
        assertSame(webView, calls.get(finished)[0]);
        assertEquals(url, calls.get(finished)[1]);
    }

    /** The account cookie reaches the pages the app opens in its meeting web views: the home page and a meeting link. */
    @Test
    public void accountCookieReachesTheMeetingPages() {
        // The cookie set for one session id must come back for each page. String.valueOf turns a
        // missing cookie into the text "null", so the contains check fails instead of throwing.
        WebViewUtil.setWPSIDCookie("sid-1");
        for (String page : new String[]{"https://meeting.service.example/meeting/view/homepage",
                "https://www.cloudoffice.example/office/meeting/123456"}) {
            assertTrue(page, String.valueOf(CookieManager.getInstance().getCookie(page)).contains("wps_sid=sid-1"));
        }
    }
}
