/*
 * Feeds calls into the JS bridge the way the web page would, with a dynamic proxy in place of the
 * app's MeetingJSCallback that records each method it receives. The bridge picks the callback
 * method from the project and method names and hands the call to the main looper. Each test
 * therefore idles the looper before comparing the recorded list, whose order must match the order
 * of the calls.
 */
package cn.norvavio.yun.meeting.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.norvavio.yun.meeting.common.js.MeetingJSInterfaceCommon;
import cn.norvavio.yun.meetingsdk.web.js.MeetingJSCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingJsBridgeTest {

    /** The page's calls of project "yun" reach the app's callback on the UI thread; others are dropped. */
    @Test
    public void pageCallsReachTheCallbackByMethodName() {
        List<String> calls = new ArrayList<>();
        // Records what the bridge hands to the app side (the page's host implements MeetingJSCallback).
        MeetingJSCallback callback = (MeetingJSCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MeetingJSCallback.class}, (proxy, method, args) -> {
                    // Each entry is the method name followed by its arguments, for example
                    // jsShowToast with the page's raw JSON string.
                    calls.add(method.getName() + Arrays.deepToString(args));
                    return null;
                });
        MeetingJSInterfaceCommon bridge = new MeetingJSInterfaceCommon(callback);
        // A null argument with callback id cb1: the answer lists the supported APIs together with
        // cb1.
        bridge.invoke("yun", "supportFunctionList", null, "cb1");
        bridge.invoke("yun", "showToast", "{\"text\":\"hi\"}", null);
        // Project other matches nothing, so this call adds no entry to the list.
        bridge.invoke("other", "showToast", "{}", null);
        // An unknown method on project yun is still answered, through jsAPINotExist carrying its
        // callback id cb2.
        bridge.invoke("yun", "noSuchMethod", null, "cb2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("jsApiList[[chat, rtc_audio, rtc_video], cb1]", "jsShowToast[{\"text\":\"hi\"}]",
                "jsAPINotExist[cb2]"), calls);
    }

    /** The page's webMessage events reach the app: a loaded document and a finished sign-in are handed on. */
    @Test
    public void webMessageEventsReachTheCallback() {
        List<String> calls = new ArrayList<>();
        MeetingJSCallback callback = (MeetingJSCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MeetingJSCallback.class}, (proxy, method, args) -> {
                    // Only names are recorded here; the event field of the webMessage JSON decides
                    // which method is called.
                    calls.add(method.getName());
                    return null;
                });
        MeetingJSInterfaceCommon bridge = new MeetingJSInterfaceCommon(callback);
        bridge.invoke("yun", "webMessage", "{\"event\":\"file_loaded\"}", null);
        bridge.invoke("yun", "webMessage", "{\"event\":\"app-auth-finish\"}", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("fileLoaded", "appAuthFinish"), calls);
    }
}
