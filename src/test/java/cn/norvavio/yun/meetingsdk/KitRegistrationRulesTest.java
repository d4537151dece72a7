package cn.norvavio.yun.meetingsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the kit registration and login: an app the service does not know gets no token; a meeting
 * code is required before any request; kept keys serve a later init without the service; an auth
 * code logs in once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"sandbox.meetingsdkcore.rules"})
public class KitRegistrationRulesTest extends CoreJobBase {

    @Test
    public void refusalsCachedKeysAndOneTimeAuthCodes() throws Exception {
        KMeeting kit = KMeeting.getInstance();
        kit.init(app, "", new KMeetingInitConfig(), hostCallback());
        await(() -> reported.size() == 1);
        assertEquals("result:-1002|40301", reported.get(0).substring(0, reported.get(0).lastIndexOf('|')));

        List<String> checks = new ArrayList<>();
        kit.checkMeetingCode("", "sid-ann", (code, errorCode, msg) -> checks.add(code + "|" + errorCode));
        assertEquals(List.of("-1007|0"), checks);

        routes.registeredPackages.add(app.getPackageName());
        kit.init(app, "", new KMeetingInitConfig(), hostCallback());
        await(() -> reported.size() == 2);
        kit.init(app, "", new KMeetingInitConfig(), hostCallback());
        await(() -> reported.size() == 3);
        assertEquals(reported.get(1), reported.get(2));
        assertEquals(1, routes.tokensIssued);

        String authCode = routes.authCodeFor("sid-bob");
        List<String> logins = new ArrayList<>();
        kit.login(authCode, (code, msg, wpsSid) -> logins.add(code + "|" + wpsSid));
        await(() -> logins.size() == 1);
        kit.login(authCode, (code, msg, wpsSid) -> logins.add(code + "|" + wpsSid));
        await(() -> logins.size() == 2);
        assertEquals(List.of("0|sid-bob", "-1006|"), logins);
    }
}
