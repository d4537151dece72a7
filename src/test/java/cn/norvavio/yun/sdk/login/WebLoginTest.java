package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.js.QingSSOLoginNativeJSInterface;

/** The SSO page opens in the login web view; its JS answer (a verified ssid) logs the user in. */
public class WebLoginTest extends LoginJobBase {

    @Test
    public void ssoPageAnswerThroughTheJsBridgeLogsIn() throws Exception {
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        core.openSsoLoginPageUrl();
        WebView page = webPage();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains(LoginConst.TO_LOGIN_SSO_ACTION));

        // The page signs the user in against the account server, then calls the app's bridge.
        String ssid = YunApi.getInstance().verify("ann@example.org", "pw").getResult();
        ((QingSSOLoginNativeJSInterface) shadowOf(page).getJavascriptInterface("qing")).verifyCallback(ssid);

        Session session = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key"));
        assertEquals(ann, session.getUserId());
    }
}
