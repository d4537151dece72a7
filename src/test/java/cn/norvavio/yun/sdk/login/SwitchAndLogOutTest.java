package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.bean.LogOutData;
import cn.norvavio.yun.sdk.bean.LoginSession;
import cn.norvavio.yun.sdk.bean.ManyAccountList;

/** Job 7: two accounts on the device (passport sessions, as the app sets up its login); list them, switch, log one out, then all. */
public class SwitchAndLogOutTest extends LoginJobBase {

    private LoginSession logIn(String name, String userid, boolean first) {
        String ssid = YunApi.getInstance().verify(name, "pw").getResult();
        return (first ? YunApi.getInstance().loginNew(ssid, userid) : YunApi.getInstance().addLogin(ssid, userid)).getResult();
    }

    @Test
    public void switchesBetweenLoggedAccountsAndLogsOut() {
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        String bob = server.addAccount("bob@example.org", "pw", "Bob");
        LoginSession a = logIn("ann@example.org", ann, true);
        LoginSession b = logIn("bob@example.org", bob, false);        // added to the device, and now current
        assertEquals(bob, "" + b.userid);

        ManyAccountList logged = YunApi.getInstance().getLoggedManyAccountList("", "").getResult();
        assertEquals(2, logged.users.size());
        assertEquals(ann, "" + logged.users.get(0).userid);
        assertTrue(logged.users.get(1).is_current);

        LoginSession switched = YunApi.getInstance().switchAccount("", Integer.parseInt(ann), "").getResult();
        assertEquals(a.wps_sid, switched.wps_sid);

        LogOutData.SessionDTO left = YunApi.getInstance().logOutOne(Integer.parseInt(bob), 0).getResult();
        assertEquals(a.wps_sid, left.wps_sid);
        assertFalse(server.isLoggedIn(b.wps_sid));
        assertEquals(1, YunApi.getInstance().getLoggedManyAccountList("", "").getResult().users.size());

        assertTrue(YunApi.getInstance().logOutAll().isSuccess());
        assertFalse(server.isLoggedIn(a.wps_sid));
    }
}
