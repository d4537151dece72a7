package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Arrays;

import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.utils.ProtocolUtil;

/** Job 8: the agreements ticked at login are recorded for the account; an updated one is accepted again. */
public class AgreementsTest extends LoginJobBase {

    private String accepted() { return YunApi.getInstance().acceptedAgreement(wpsSid, null).getResult().replaceAll("[\\[\\]]", ""); }

    @Test
    public void acceptsLatestAgreementsAndReacceptsAnUpdatedOne() throws Exception {
        int service = server.publishAgreement("wps_online_service");
        int privacy = server.publishAgreement("wps_privacy_protection");
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        ProtocolUtil.latestAgreement();                 // the box ticked on the login screen
        String ssid = YunApi.getInstance().verify("ann@example.org", "pw").getResult();
        wpsSid = YunApi.getInstance().loginNew(ssid, ann).getResult().wps_sid;
        assertEquals("", accepted());

        ProtocolUtil.userAgreement(wpsSid);
        until(() -> accepted().equals(service + "," + privacy));

        int privacy2 = server.publishAgreement("wps_privacy_protection");
        assertEquals(privacy2, YunApi.getInstance().latestAgreement(new String[]{"wps_privacy_protection"}).getResult().get(0).id);
        assertFalse(Arrays.asList(accepted().split(",")).contains("" + privacy2));
        ProtocolUtil.latestAgreement();
        ProtocolUtil.userAgreement(wpsSid);
        until(() -> Arrays.asList(accepted().split(",")).contains("" + privacy2));
    }
}
