package cn.norvavio.yun.sdk.login;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.DDShareIntents;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.yun.sdk.login.core.impl.third.ThirdLoginHelper;

/** Job 3: DingTalk's answer reaches BaseDDShareActivity and logs the bound user in; QQ without its app falls back to the web page. */
// Own sandbox: ThirdLoginHelper and ConfigImpl keep the first login's state for the process.
@Config(application = Application.class, instrumentedPackages = "sandbox.login.third")
public class ThirdPartyLoginTest extends LoginJobBase {

    @Before
    public void freshThirdPartyLogin() throws Exception {
        ThirdLoginHelper.destroy();
        // DD_APP_ID is a hidden manifest value, not decoded here: the test's own id stands behind the check.
        Class<?> impl = Class.forName("cn.norvavio.yun.sdk.config.ConfigImpl");
        Field instance = impl.getDeclaredField("instance"), id = impl.getDeclaredField("ddAppId");
        instance.setAccessible(true);
        id.setAccessible(true);
        id.set(instance.get(null), "test-dd");
    }

    @Test
    public void dingTalkAnswerLogsTheBoundUserIn() throws Exception {
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        core.loginByThirdParty("dingtalk", false);
        Intent answer = new Intent(activity, BaseDDShareActivity.class).putExtra(DDShareIntents.EXTRA_TYPE, 100)
                .putExtra(DDShareIntents.EXTRA_ERR_CODE, 0).putExtra(DDShareIntents.EXTRA_AUTH_CODE, server.signInServiceCode(ann));
        assertTrue(Robolectric.buildActivity(BaseDDShareActivity.class, answer).create().get().isFinishing());

        Session session = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key"));
        assertEquals(ann, session.getUserId());
    }

    @Test
    public void qqWithoutItsAppOpensTheSignInWebPage() throws Exception {
        core.loginByThirdParty("qq", false);
        String url = "http://127.0.0.1:" + server.getPort() + "/p/oauth/qq";
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && shadowOf(webPage()).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webPage()).getLastLoadedUrl(), shadowOf(webPage()).getLastLoadedUrl().startsWith(url));
    }
}
