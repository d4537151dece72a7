package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cloud.melberio.ServerAddress;
import cn.norvavio.moffice.main.LoginSdkManager;
import cn.norvavio.obderio.api.account.AccountApi;
import cn.norvavio.obderio.model.account.AuthedUsers;
import cn.norvavio.obderio.model.account.LoginResult;
import standin.StandInServer;

/** Job 1 of the login SDK: account and password, through the account calls ApiHolder makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountPasswordLoginTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0).start();
        // The app's own setting for the account server address points at the stand-in server.
        new LoginSdkManager(RuntimeEnvironment.getApplication(), "", false)
                .updateAccountDomain(new ServerAddress("/", "127.0.0.1", "http", false, server.getPort(), false));
    }

    @After
    public void tearDown() { server.stop(); }

    @Test
    public void verifiesPasswordThenLogsInTheChosenUser() throws Exception {
        String userid = server.addAccount("ann@example.org", "s3cret", "Ann");
        AccountApi api = new app.cloud.AccountApi().getGroupApi();

        assertEquals("", api.verify("", "ann@example.org", "wrong", false, "", ""));
        String ssid = api.verify("", "ann@example.org", "s3cret", false, "", "");
        assertTrue(ssid.length() > 0);

        AuthedUsers users = api.getAuthedUsers(ssid);
        assertEquals(userid, users.login_users.get(0).userid);
        assertEquals("ok", api.selectUser(ssid, userid, "").result);

        LoginResult login = api.login(ssid);
        assertEquals("ok", login.result);
        assertEquals(userid, login.session.getUserId());
        assertTrue(server.isLoggedIn(login.session.getWpsSid()));
    }
}
