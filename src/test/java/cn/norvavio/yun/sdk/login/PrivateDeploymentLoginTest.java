package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.norvavio.woa.sdk.entry.EntryConfig;
import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.js.QingLoginNativeJSInterface;
import cn.norvavio.yun.sdk.utils.MsgUtil;

/**
 * With the private-deployment address set, LoginPrivatizationActivity opens the deployment's
 * account page; the page's answer logs in and the activity returns the session.
 */
// Own sandbox (not WpsServiceEntryTest's): Syncer keeps the entry URL of the first init in the process.
@Config(application = Application.class, instrumentedPackages = {"com.norvavio.woa.sdk.entry", "sandbox.login"})
public class PrivateDeploymentLoginTest extends LoginJobBase {

    @Test
    public void opensTheDeploymentsAccountPageAndReturnsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        String base = "http://127.0.0.1:" + server.getPort();
        WpsServiceEntry.INSTANCE.init(app, new EntryConfig(true, base + "/drive/wps-private-entry.json", false));
        boolean[] ready = {false};
        WpsServiceEntry.INSTANCE.runOnMainThread(() -> ready[0] = true);
        until(() -> ready[0]);
        String ann = server.addAccount("ann@example.org", "pw", "Ann");

        ActivityController<LoginPrivatizationActivity> c = Robolectric.buildActivity(LoginPrivatizationActivity.class);
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LoginPrivatizationActivity screen = c.setup().get();
        WebView page = webPage();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(base + "/account"));

        String ssid = YunApi.getInstance().verify("ann@example.org", "pw").getResult();   // the page's sign-in form
        ((QingLoginNativeJSInterface) shadowOf(page).getJavascriptInterface("qing")).verifyCallback(ssid);
        until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(ann, Session.decodeFromString(shadowOf(screen).getResultIntent().getDataString()).getUserId());
    }

    /** A login screen the user left takes no later login message (its receiver would finish it). */
    @Test
    public void aClosedLoginScreenNoLongerTakesLoginMessages() {
        ActivityController<LoginPrivatizationActivity> c = Robolectric.buildActivity(LoginPrivatizationActivity.class);
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LoginPrivatizationActivity screen = c.setup().get();
        c.pause().stop().destroy();   // the user left it
        MsgUtil.send(LoginConst.MSG.LOGIN_SUCCESS);   // a later login's message
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }
}
