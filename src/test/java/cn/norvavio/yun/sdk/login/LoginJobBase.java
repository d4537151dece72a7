package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.melberio.ServerAddress;
import cn.norvavio.moffice.main.LoginSdkManager;
import cn.norvavio.moffice.main.api.ManagerSessionAndUserHandler;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.sdk.ICallBack;
import cn.norvavio.yun.sdk.WPSYunSdkConfig;
import cn.norvavio.yun.sdk.api.login.LoginApiContext;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.core.impl.TwiceLoginCore;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import standin.StandInServer;

/**
 * The login jobs begin behind the signature check: the app's own start (YunApp.initSdk, once the protocol is agreed)
 * stores the SDK's config and callback, then the check refuses under Robolectric (no signing certificate). Each test
 * then holds what a passed check would have loaded, with its own test values (no product key): the ids, YunApp's
 * callback and the login SDK, whose account server setting points at the stand-in server. A test class that runs
 * under a plain Application (a private deployment, whose callback allows wps_sid) starts the SDK with a callback of
 * its own instead.
 */
// A sandbox of their own (the package named only keys it): the login SDK keeps its session and
// server settings in static state, which other tests' sandboxes must not share.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.login")
public abstract class LoginJobBase {
    protected StandInServer server;
    protected String wpsSid = "", wpsSids = "";   // a private deployment host's login state, handed over by its ICallBack
    protected final List<Intent> messages = new CopyOnWriteArrayList<>();
    protected Activity activity;
    protected TwiceLoginCore core;

    @Before
    public void startBehindSignatureCheck() throws Exception {
        server = new StandInServer(0).start();
        Application app = RuntimeEnvironment.getApplication();
        LoginSdkManager.init(app, "")
                .updateAccountDomain(new ServerAddress("/", "127.0.0.1", "http", false, server.getPort(), false));
        // A fresh start: the login SDK keeps its session in memory too, past the preferences each test starts without.
        ManagerSessionAndUserHandler.getSInstance().clearSafeSessionAndCookie2();
        try {
            if (app instanceof YunApp) {
                YunHelper.ProtocolPrefs.markProtocolAgreed();
                ((YunApp) app).initSdk();
            } else {
                SdkAgent.init(WPSYunSdkConfig.newBuilder().setContext(app).setAppChannel("test00").setAppName("meeting")
                        .setAppVersion("1.0").setWpsUAName("meeting").setCallBack(new ICallBack() {
                            public String getWpsSid() { return wpsSid; }
                            public String getWpsSids() { return wpsSids; }
                            public boolean isForbidWpsSid() { return false; }
                        }).build());
            }
            fail("the signature check let an unsigned app through");
        } catch (SecurityException | LinkageError refused) {
            // stays in force
        }
        Class<?> impl = Class.forName("cn.norvavio.yun.sdk.context.SdkContextImpl");
        Field instance = impl.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Object sdk = instance.get(null);
        for (String[] f : new String[][]{{"mAppId", "test-app"}, {"mSecretKey", "test-secret"},
                {"mTencentAppId", "test-qq"}, {"mWechatAppId", "test-wx"}}) {
            set(impl, sdk, f[0], f[1]);
        }
        set(impl, sdk, "mCallBack", ((WPSYunSdkConfig) get(impl, sdk, "mConfig")).getCallBack());
        // The login calls keep the strategy (passport or wps_sid) that the first callback of the process chose; a
        // sub-package in @Config gives no sandbox of its own (Robolectric folds it into "sandbox.login"), so drop the
        // one an earlier test's callback chose and let this test's callback choose again.
        LoginApiContext.getInstance().setLoginApiStrategy(null);
        MsgUtil.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) { messages.add(intent); }
        }, LoginConst.MSG.LOGIN_SUCCESS, LoginConst.MSG.LOGIN_FAIL);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        core = new TwiceLoginCore(activity);
    }

    private static void set(Class<?> c, Object o, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    private static Object get(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @After
    public void stopServer() { server.stop(); }

    /** Runs the main looper until the login message comes (the tasks work on background threads). */
    protected Intent await(String action) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent m : messages) if (action.equals(m.getAction())) { messages.remove(m); return m; }
            Thread.sleep(50);
        }
        StringBuilder got = new StringBuilder();
        for (Intent m : messages) got.append(m.getAction()).append(' ').append(m.getStringExtra(MsgUtil.EXTRA_KEY)).append("; ");
        fail("no " + action + "; got " + got);
        return null;
    }

    /** The web view of the login page dialog that is showing. */
    protected android.webkit.WebView webPage() throws Exception {
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(cn.norvavio.yun.sdk.R.id.wpsyunsdk_login_webview);
    }

    /** Runs the main looper until the condition holds. */
    protected void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (!done.call()) fail("timed out");
    }
}
