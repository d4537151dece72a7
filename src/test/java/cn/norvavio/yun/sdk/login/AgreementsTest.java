/*
 * Publishes agreements on the test server, logs an account in, and checks which agreement ids the
 * server has recorded as accepted for that wps sid. One test consents through the login screen's
 * dialog and the SSO page bridge. Another calls ProtocolUtil directly, publishes a newer privacy
 * agreement and checks that it is recorded only after the next latestAgreement and userAgreement
 * pair. The third follows the user agreement link to the agreements list and taps a row into the
 * web page.
 */
package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.login.js.QingSSOLoginNativeJSInterface;
import cn.norvavio.yun.protocol.ProtocolListActivity;
import cn.norvavio.yun.sdk.utils.ProtocolUtil;
import cn.norvavio.yun.web.FunctionWebActivity;

/** The agreements consented to at login are recorded for the account; an updated one is accepted again. */
public class AgreementsTest extends LoginJobBase {

    /**
     * The server answers with a bracketed list; stripping the brackets leaves ids joined by
     * commas, so [3,4] becomes 3,4, ready to compare or split. wpsSid is the base class field that
     * each test sets before calling this.
     */
    private String accepted() { return YunApi.getInstance().acceptedAgreement(wpsSid, null).getResult().replaceAll("[\\[\\]]", ""); }

    @Test
    public void consentGivenInTheLoginScreensDialogRecordsTheLatestAgreements() throws Exception {
        // publishAgreement returns the id the server gives the agreement, used in the expected
        // list below.
        int service = server.publishAgreement("wps_online_service");
        int privacy = server.publishAgreement("wps_privacy_protection");
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class);
        // The theme is set on the activity before setup creates its views.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LoginActivity screen = c.setup().get();

        screen.findViewById(R.id.wpsyunsdk_login_bottom_login_sso).performClick();     // the box is not ticked: a dialog asks
        // OK in the dialog gives consent and lets the SSO login go on to its page.
        ShadowDialog.getLatestDialog().findViewById(R.id.wpsyunsdk_login_protocol_ok).performClick();
        String ssid = YunApi.getInstance().verify("ann@example.org", "pw").getResult();   // the SSO page signs in
        ((QingSSOLoginNativeJSInterface) shadowOf(webPage()).getJavascriptInterface("qing")).verifyCallback(ssid);
        // wpsSid is taken from the new session so accepted() queries this account.
        wpsSid = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key")).getWpsSid();
        // Recording happens later, so the test polls until the service id and then the privacy id
        // are listed, in that order.
        until(() -> accepted().equals(service + "," + privacy));
    }

    @Test
    public void reacceptsAnUpdatedAgreement() throws Exception {
        server.publishAgreement("wps_online_service");
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        ProtocolUtil.latestAgreement();                 // the box ticked on the login screen
        String ssid = YunApi.getInstance().verify("ann@example.org", "pw").getResult();
        // loginNew gives the wps sid directly, without the login screen.
        wpsSid = YunApi.getInstance().loginNew(ssid, ann).getResult().wps_sid;
        // Records the agreements for this sid right after latestAgreement, the same pair that is
        // called again below.
        ProtocolUtil.userAgreement(wpsSid);
        until(() -> !accepted().isEmpty());

        // A second privacy agreement, published after the account accepted; the server reports it
        // as the latest of its kind.
        int privacy2 = server.publishAgreement("wps_privacy_protection");
        assertEquals(privacy2, YunApi.getInstance().latestAgreement(new String[]{"wps_privacy_protection"}).getResult().get(0).id);
        // Splitting on commas and comparing whole ids keeps id 1 from matching inside 12.
        assertFalse(Arrays.asList(accepted().split(",")).contains("" + privacy2));
        // Fetching the latest agreements again and recording them is what makes the new id
        // accepted.
        ProtocolUtil.latestAgreement();
        ProtocolUtil.userAgreement(wpsSid);
        until(() -> Arrays.asList(accepted().split(",")).contains("" + privacy2));
    }

    /** The login page's 用户协议 opens the agreements list (the activity its action names); a tapped row opens that agreement. */
    @Test
    public void userAgreementLinkListsTheAgreementsAndOpensOne() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class);
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LoginActivity screen = c.setup().get();
        // The link starts an intent by action, so the package manager must resolve it to a
        // declared activity.
        screen.findViewById(R.id.wpsyunsdk_login_protocol).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        ResolveInfo page = screen.getPackageManager().resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(ProtocolListActivity.class.getName(), page.activityInfo.name);   // on a device, not ActivityNotFoundException

        ProtocolListActivity list = Robolectric.buildActivity(ProtocolListActivity.class,
                new Intent(open).setClassName(screen, page.activityInfo.name)).setup().visible().get();
        RecyclerView rows = list.findViewById(cn.norvavio.yun.R.id.rv_content);
        // Two rows are laid out, and the second is the privacy agreement.
        assertEquals(2, rows.getChildCount());
        View privacy = rows.getChildAt(1);
        // The centre of the row in the RecyclerView's coordinates; a down and an up at the same
        // point, 50 ms apart, make a tap that the row's click handling receives.
        float x = privacy.getX() + privacy.getWidth() / 2f, y = privacy.getY() + privacy.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent web = shadowOf(list).getNextStartedActivity();
        // The tap opens FunctionWebActivity with the agreement's address as the intent data.
        assertEquals(FunctionWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://privacy.company.example/policies/privacy/app", web.getDataString());
    }
}
