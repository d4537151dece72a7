package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.CookieManager;

import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.util.Base64URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.security.KeyPair;
import java.util.Collections;

import java.util.concurrent.Executors;

import cn.norvavio.moffice.main.LoginSdkManager;
import cn.norvavio.moffice.main.bridge.AccountBridgeV2;
import cn.norvavio.moffice.main.refesh.TokenRefreshManager;
import cn.norvavio.moffice.main.sign.KeystoreEcdsaSignHelper;
import cn.norvavio.yun.sdk.api.YunApi;

/** The passport login gives the session a passport token; web views get its cookies and pop tokens; an expired token is refreshed, once more after a passing fault. */
public class SessionKeepAliveTest extends LoginJobBase {

    @Test
    public void upgradedSessionServesWebAuthAndRefreshesItsToken() throws Exception {
        server.tokenLifetime = 1;
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        String ssid = YunApi.getInstance().verify("ann@example.org", "pw").getResult();
        YunApi.getInstance().loginNew(ssid, ann);                       // the passport login gives the session its token
        KLoginSdkManager sdk = KLoginSdkManager.getInstance();
        String kso = sdk.getKsoSid();
        assertTrue(server.isTokenValid(kso));
        assertTrue(sdk.getAuthCookies().contains("kso_sid=" + kso));
        assertEquals(3, sdk.getCertInfoWithURI("/api/v3/mine", "GET").popToken.split("\\.").length);

        Thread.sleep(1100);                                              // the token's lifetime passes
        String fresh = Executors.newSingleThreadExecutor()
                .submit(() -> TokenRefreshManager.getInstance().refreshTokenForCurrentUser()).get();
        assertNotEquals(kso, fresh);
        assertTrue(server.isTokenValid(fresh));
        assertFalse(server.isTokenValid(kso));
        assertEquals(fresh, sdk.getKsoSid());

        // The next refresh meets a passing server fault: the refresh task tries once more and gets a new token.
        server.refreshFailures = 1;
        Thread.sleep(1100);
        String again = Executors.newSingleThreadExecutor()
                .submit(() -> TokenRefreshManager.getInstance().refreshTokenForCurrentUser()).get();
        assertNotNull(again);
        assertNotEquals(fresh, again);
        assertTrue(server.isTokenValid(again));

        // The account web view gets the login cookies; its page asks the bridge for the device key.
        String host = "http://127.0.0.1:" + server.getPort();
        sdk.initAccountWebView(null, new java.util.ArrayList<>(Collections.singletonList(host)), null);
        String kwtid = CookieManager.getInstance().getCookie(host).replaceAll(".*kwtid=([^;]*).*", "$1");
        String[] answer = {null, null};
        AccountBridgeV2 bridge = new AccountBridgeV2();
        bridge.getJwkPublicKeyStr(new JSONObject().put("kwtid", "forged"), m -> answer[0] = "" + m);
        bridge.getJwkPublicKeyStr(new JSONObject().put("kwtid", kwtid), m -> answer[1] = "" + m);
        until(() -> answer[0] != null && answer[1] != null);
        assertFalse(answer[0], answer[0].contains(server.publicKeyOf(ann)));
        assertTrue(answer[1], answer[1].contains(server.publicKeyOf(ann)));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.devicekey")   // a process of its own: the device key is loaded once a process
    public void deviceKeyStaysTheSameWhenTheAppStartsAgain() throws Exception {
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        YunApi.getInstance().loginNew(YunApi.getInstance().verify("ann@example.org", "pw").getResult(), ann);
        String held = server.publicKeyOf(ann);                           // the upgrade gave the server the device key
        assertNotNull(held);

        // The app starts again: the sign helper loads its key pair as on each start (no public call repeats that).
        Method load = KeystoreEcdsaSignHelper.Companion.getClass()
                .getDeclaredMethod("initKeyPairFromKeyStore", Context.class, String.class);
        load.setAccessible(true);
        LoginSdkManager login = LoginSdkManager.getInstance();
        KeyPair again = (KeyPair) load.invoke(KeystoreEcdsaSignHelper.Companion, login.getContext(), login.getAlias());
        assertEquals(ECKey.parse(new Base64URL(held).decodeToString()).toPublicKey(), again.getPublic());
    }
}
