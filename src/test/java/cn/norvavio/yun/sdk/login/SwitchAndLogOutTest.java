package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.bean.LogOutData;
import cn.norvavio.yun.sdk.bean.LoginSession;
import cn.norvavio.yun.sdk.bean.ManyAccountList;

/**
 * Job 7: two accounts on the device; list them, switch, log one out, then all. Still on a callback of its own (wps_sid):
 * on YunApp's passport setup this job fails once other login tests ran before it in the same JVM (issue 36 left open).
 */
@Config(application = Application.class, instrumentedPackages = "sandbox.login.switch")
public class SwitchAndLogOutTest extends LoginJobBase {

    private LoginSession logIn(String name, String userid) {
        String ssid = YunApi.getInstance().verify(name, "pw").getResult();
        LoginSession s = (wpsSids.isEmpty() ? YunApi.getInstance().loginNew(ssid, userid)
                : YunApi.getInstance().addLogin(ssid, userid)).getResult();
        if (wpsSid.isEmpty()) wpsSid = s.wps_sid;
        wpsSids = s.wps_sids;
        return s;
    }

    @Test
    public void switchesBetweenLoggedAccountsAndLogsOut() {
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        String bob = server.addAccount("bob@example.org", "pw", "Bob");
        LoginSession a = logIn("ann@example.org", ann);
        LoginSession b = logIn("bob@example.org", bob);

        ManyAccountList logged = YunApi.getInstance().getLoggedManyAccountList(wpsSid, wpsSids).getResult();
        assertEquals(2, logged.users.size());
        assertTrue(logged.users.get(0).is_current);

        LoginSession switched = YunApi.getInstance().switchAccount(wpsSids, Integer.parseInt(bob), "").getResult();
        assertEquals(b.wps_sid, switched.wps_sid);

        LogOutData.SessionDTO left = YunApi.getInstance().logOutOne(Integer.parseInt(bob), 0).getResult();
        assertEquals(a.wps_sid, left.wps_sid);
        assertFalse(server.isLoggedIn(b.wps_sid));
        wpsSids = left.wps_sids;

        assertTrue(YunApi.getInstance().logOutAll().isSuccess());
        assertFalse(server.isLoggedIn(a.wps_sid));
    }
}
