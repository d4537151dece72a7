/*
 * Checks init with an auth code: the host is told onLogin with the session id the server tied to
 * that code. checkMeetingCode then passes a meeting the server knows and refuses one it does not.
 */
package cn.norvavio.yun.meetingsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** Init with an auth code logs the host's user in; a meeting code is then checked against the meeting service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"sandbox.meetingsdkcore.login"})
public class MeetingCodeCheckTest extends CoreJobBase {

    // Runs one check and waits for its callback, returning "code|errorCode". If the callback never
    // fires, await gives up and null comes back.
    private String check(String code, String wpsSid) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        KMeeting.getInstance().checkMeetingCode(code, wpsSid, (c, errorCode, msg) -> result.set(c + "|" + errorCode));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void authCodeLoginThenKnownCodePassesAndUnknownCodeIsRefused() throws Exception {
        routes.registeredPackages.add(app.getPackageName());
        routes.addMeeting("123456789", "Weekly");
        String authCode = routes.authCodeFor("sid-ann");
        KMeeting.getInstance().init(app, "", authCode, new KMeetingInitConfig(), hostCallback());
        // Needs more than one report: index 0 is init's result and index 1 is the login.
        await(() -> reported.size() > 1);
        // The middle argument prints as empty, so only the code and session id show.
        assertEquals("onLogin:0||sid-ann", reported.get(1));

        assertEquals("0|0", check("123456789", "sid-ann"));
        // An unknown meeting code gives -1008 together with the server's 40004.
        assertEquals("-1008|40004", check("999", "sid-ann"));
    }
}
