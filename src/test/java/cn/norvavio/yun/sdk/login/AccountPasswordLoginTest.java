/*
 * Checks password login against the test account server that LoginJobBase provides, three ways:
 * through QingLoginHelper, through the login screen and its web account page, and through the
 * plain AccountApi calls. The helper and screen flows report back in intents read through await by
 * LoginConst message name, carrying an encoded Session under common_extra_key. The last test
 * parses a CheckSession from a hand-built JSON object and needs no server.
 */
package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cn.norvavio.obderio.api.account.AccountApi;
import cn.norvavio.obderio.model.account.AuthedUsers;
import cn.norvavio.obderio.model.account.CheckSession;
import cn.norvavio.obderio.model.account.LoginResult;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.js.QingLoginNativeJSInterface;

/** Account and password, through the login tasks (VerifyTask → GetAuthedUsersTask → PerformLoginTask) and through the account calls. */
public class AccountPasswordLoginTest extends LoginJobBase {

    @Test
    public void loginTasksTakeTheAccountFromPasswordToSession() throws Exception {
        // addAccount returns the new user id, which is compared with the session's user id at the
        // end.
        String ann = server.addAccount("ann@example.org", "s3cret", "Ann");
        QingLoginHelper login = new QingLoginHelper(activity);     // what QingLoginNativeView's login button calls
        // A wrong password first: the failure intent carries wrongPassword, and the same helper
        // then logs in with the right one.
        login.login("ann@example.org", "wrong");
        assertEquals("wrongPassword", await(LoginConst.MSG.LOGIN_FAIL).getStringExtra("common_extra_key"));
        login.login("ann@example.org", "s3cret");
        // The success intent carries the encoded Session; its wps sid must be one the server
        // counts as logged in.
        Session session = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key"));
        assertEquals(ann, session.getUserId());
        assertTrue(server.isLoggedIn(session.getWpsSid()));
    }

    @Test
    public void loginScreenAsksConsentThenItsAccountPageLogsIn() throws Exception {
        String ann = server.addAccount("ann@example.org", "s3cret", "Ann");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both login entries must be visible with a size before anything is clicked; shown lays
        // out the whole window first.
        View account = shown(screen.findViewById(R.id.wpsyunsdk_login_with_email_or_phone_layout));
        shown(screen.findViewById(R.id.wpsyunsdk_login_with_phone_layout));
        CheckBox agree = screen.findViewById(R.id.wpsyunsdk_login_protocol_checkbox);
        shown(agree);
        // The protocol box is still unticked, so this click opens the consent dialog instead of
        // the account page.
        account.performClick();

        Dialog consent = ShadowDialog.getLatestDialog();        // not agreed yet: the protocol dialog first
        shown(consent.findViewById(R.id.wpsyunsdk_login_protocol_ok)).performClick();
        assertTrue(agree.isChecked());
        until(() -> ShadowDialog.getLatestDialog() != consent);  // then the account page
        // webPage comes from LoginJobBase and gives the screen's WebView, whose last loaded URL
        // must be the account login page.
        android.webkit.WebView page = webPage();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/v1/accountlogin"));

        // The account page signs the user in against the account server, then calls the app's bridge.
        String ssid = YunApi.getInstance().verify("ann@example.org", "s3cret").getResult();
        ((QingLoginNativeJSInterface) shadowOf(page).getJavascriptInterface("qing")).verifyCallback(ssid);
        // The bridge's verifyCallback runs the same path as the helper, so success arrives as the
        // same intent with an encoded Session.
        Session session = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key"));
        assertEquals(ann, session.getUserId());
        // Once the session arrives the login screen finishes itself, polled because the finish
        // happens later, with RESULT_OK.
        until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** The view is laid out on the screen with a size, and a word when it is a button with text. */
    private static <V extends View> V shown(V view) {
        // Measures and lays out the root at a fixed 1080x1920 so getWidth and getHeight hold real
        // sizes; a view never laid out reports 0x0 and would fail the size check.
        view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.getRootView().layout(0, 0, 1080, 1920);
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " measures " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        // Buttons and labels must also show a word, so an empty TextView counts as not shown.
        if (view instanceof TextView) assertTrue(view + " has no text", ((TextView) view).getText().length() > 0);
        return view;
    }

    @Test
    public void verifiesPasswordThenLogsInTheChosenUser() throws Exception {
        String userid = server.addAccount("ann@example.org", "s3cret", "Ann");
        // The calls below run in order and all use the ssid from verify: getAuthedUsers lists the
        // users for it, selectUser picks one, and login turns it into a session.
        AccountApi api = new app.cloud.AccountApi().getGroupApi();

        // The right password yields a non-empty ssid.
        String ssid = api.verify("", "ann@example.org", "s3cret", false, "", "");
        assertTrue(ssid.length() > 0);

        AuthedUsers users = api.getAuthedUsers(ssid);
        // The new account is the first authorised user listed for this ssid.
        assertEquals(userid, users.login_users.get(0).userid);
        assertEquals("ok", api.selectUser(ssid, userid, "").result);

        LoginResult login = api.login(ssid);
        assertEquals("ok", login.result);
        assertEquals(userid, login.session.getUserId());
        assertTrue(server.isLoggedIn(login.session.getWpsSid()));
    }

    @Test
    public void sessionCheckReadsTheRolesFromTheirOwnKey() throws Exception {
        // The roles come from the role array as a list, apart from the account string.
        CheckSession check = new CheckSession(new JSONObject()
                .put("account", "ann@example.org").put("role", new JSONArray().put("admin")));
        assertEquals("ann@example.org", check.account);
        assertEquals(Collections.singletonList("admin"), check.role);
    }
}
