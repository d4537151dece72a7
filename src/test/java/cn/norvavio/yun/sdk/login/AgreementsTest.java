package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.js.QingSSOLoginNativeJSInterface;
import cn.norvavio.yun.sdk.utils.ProtocolUtil;

/** Job 8: the agreements consented to at login are recorded for the account; an updated one is accepted again. */
public class AgreementsTest extends LoginJobBase {

    private String accepted() { return YunApi.getInstance().acceptedAgreement(wpsSid, null).getResult().replaceAll("[\\[\\]]", ""); }

    @Test
    public void consentGivenInTheLoginScreensDialogRecordsTheLatestAgreements() throws Exception {
        int service = server.publishAgreement("wps_online_service");
        int privacy = server.publishAgreement("wps_privacy_protection");
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class);
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LoginActivity screen = c.setup().get();

        screen.findViewById(R.id.wpsyunsdk_login_bottom_login_sso).performClick();     // the box is not ticked: a dialog asks
        ShadowDialog.getLatestDialog().findViewById(R.id.wpsyunsdk_login_protocol_ok).performClick();
        String ssid = YunApi.getInstance().verify("ann@example.org", "pw").getResult();   // the SSO page signs in
        ((QingSSOLoginNativeJSInterface) shadowOf(webPage()).getJavascriptInterface("qing")).verifyCallback(ssid);
        wpsSid = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key")).getWpsSid();
        until(() -> accepted().equals(service + "," + privacy));
    }

    @Test
    public void reacceptsAnUpdatedAgreement() throws Exception {
        server.publishAgreement("wps_online_service");
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        ProtocolUtil.latestAgreement();                 // the box ticked on the login screen
        String ssid = YunApi.getInstance().verify("ann@example.org", "pw").getResult();
        wpsSid = YunApi.getInstance().loginNew(ssid, ann).getResult().wps_sid;
        ProtocolUtil.userAgreement(wpsSid);
        until(() -> !accepted().isEmpty());

        int privacy2 = server.publishAgreement("wps_privacy_protection");
        assertEquals(privacy2, YunApi.getInstance().latestAgreement(new String[]{"wps_privacy_protection"}).getResult().get(0).id);
        assertFalse(Arrays.asList(accepted().split(",")).contains("" + privacy2));
        ProtocolUtil.latestAgreement();
        ProtocolUtil.userAgreement(wpsSid);
        until(() -> Arrays.asList(accepted().split(",")).contains("" + privacy2));
    }
}
