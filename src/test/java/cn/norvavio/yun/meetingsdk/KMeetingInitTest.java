/*
 * Checks KMeeting.init for a package the server knows: it reports success through result and
 * leaves authentication successful with AK/SK set. renewToken then reports through resultNewToken
 * and makes the server issue a second token.
 */
package cn.norvavio.yun.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meeting.common.constant.KMeetingConstant;

/** KMeeting.init registers the app with the kit backend (token, then AK/SK); the token is renewed on request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"sandbox.meetingsdkcore.init"})
public class KMeetingInitTest extends CoreJobBase {

    @Test
    public void initRegistersTheAppAndRenewsItsToken() throws Exception {
        // Registering the package first is what lets init get a token.
        routes.registeredPackages.add(app.getPackageName());
        KMeeting.getInstance().init(app, "", new KMeetingInitConfig(), hostCallback());
        await(() -> !reported.isEmpty());
        // Index 0 is init's result report; index 1 is the renew report.
        assertEquals("result:0|0|" + KMeetingConstant.CodeMsg.SUCCESS_MSG(), reported.get(0));
        assertTrue(KMeetingConstant.Authentication.isAuthenticationSuccess());
        assertFalse(KMeeting.getInstance().checkNullAkSk());

        KMeeting.getInstance().renewToken("");
        await(() -> reported.size() > 1);
        assertEquals("resultNewToken:0|0|" + KMeetingConstant.CodeMsg.SUCCESS_MSG(), reported.get(1));
        // One token comes from init and one from renewToken.
        assertEquals(2, routes.tokensIssued);
    }
}
