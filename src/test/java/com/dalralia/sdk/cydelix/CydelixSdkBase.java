package com.dalralia.sdk.cydelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.cydelix.api.API;
import com.dalralia.sdk.cydelix.plugin.PluginProvider;
import com.sellelor.common.baselib.BaselibManager;
import com.sellelor.common.mvvm.GnetTool;
import com.sellelor.common.utils.store.DataStore;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import standin.StandInServer;

/**
 * Brings the cydelix SDK up as the host does at process start: the manifest's PluginProvider is created
 * (TangSdkApp, the sellelor proxies, the messenger and interaction proxies). The stand-in server runs and is
 * the deployment's meeting service (the private-deployment address); {@link #useStandInDomains()} points the
 * SDK's server addresses (com.cydelix.api.API) at it the way a meeting start does, through the meeting
 * server's RTC access point and the CAS it names. The SDK's singletons live as long as the sandbox: give each
 * test class a sandbox of its own ({@code @Config(instrumentedPackages = {"sandbox.cydelix.<job>"})}).
 */
@Config(application = Application.class)
public abstract class CydelixSdkBase {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer(0).start();
        AppUtil.init(app);
        PrivatizationConfig.INSTANCE.getPrivatizationMap().put("meeting",
                new PrivatizationConfigBean("http://127.0.0.1:" + server.getPort() + "/", false, ""));
        MeetingCommonHttpManager.getInstance().init();
        startPluginProvider(app);
    }

    /**
     * Creates the manifest's PluginProvider as ActivityThread.installProvider does for a provider of the app's
     * own package: attached to the Application, which runs its onCreate. Each test has a new Application while
     * the sandbox's singletons stay: their start-once state is cleared first, as in a new process. Then the
     * host's own screen opens, from which the SDK's screens are opened (AppStateCallback restarts the app when
     * one of these is the first screen of the process).
     */
    public static void startPluginProvider(Application app) throws Exception {
        for (Object[] f : new Object[][] {{GnetTool.class, "registered", false}, {BaselibManager.class, "inited", false}, {DataStore.class, "sp", null}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
        ProviderInfo info = app.getPackageManager().getProviderInfo(new ComponentName(app, PluginProvider.class), 0);
        new PluginProvider().attachInfo(app, info);
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stopServer() {
        server.stop();
        PrivatizationConfig.INSTANCE.getPrivatizationMap().clear();
    }

    /** The meeting CAS that the stand-in's RTC access point names. */
    protected String standInCas() {
        return "http://127.0.0.1:" + server.getPort() + "/qs/";
    }

    /** Sets the SDK's domains from the stand-in's CAS (as CydeLixPlugin.setDomainJson does) and waits for them. */
    protected void useStandInDomains() throws InterruptedException {
        com.sellelor.common.domain.Domain.INSTANCE.setDomainJson("{\"cas\":\"" + standInCas() + "\"}", 0);
        waitFor("the SDK's domains", () -> (API.INSTANCE.getMeetServiceUrl() + "/").equals(standInCas()));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the HTTP threads run until the condition holds (5 s at most). */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }
}
