package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.norvavio.obderio.api.account.AccountApi;
import cn.norvavio.obderio.model.account.AuthedUsers;
import cn.norvavio.obderio.model.account.LoginResult;
import cn.norvavio.obderio.model.session.Session;

/** Job 1: account and password, through the login tasks (VerifyTask → GetAuthedUsersTask → PerformLoginTask) and through the account calls. */
public class AccountPasswordLoginTest extends LoginJobBase {

    @Test
    public void loginTasksTakeTheAccountFromPasswordToSession() throws Exception {
        String ann = server.addAccount("ann@example.org", "s3cret", "Ann");
        QingLoginHelper login = new QingLoginHelper(activity);     // what QingLoginNativeView's login button calls
        login.login("ann@example.org", "wrong");
        assertEquals("wrongPassword", await(LoginConst.MSG.LOGIN_FAIL).getStringExtra("common_extra_key"));
        login.login("ann@example.org", "s3cret");
        Session session = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key"));
        assertEquals(ann, session.getUserId());
        assertTrue(server.isLoggedIn(session.getWpsSid()));
    }

    @Test
    public void verifiesPasswordThenLogsInTheChosenUser() throws Exception {
        String userid = server.addAccount("ann@example.org", "s3cret", "Ann");
        AccountApi api = new app.cloud.AccountApi().getGroupApi();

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
