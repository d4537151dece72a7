/*
 * Exercises the first-run path from StartActivity to ProtocolActivity: the prompt and its two
 * buttons, what agree and refuse do, and where the two agreement links lead on a phone and on a
 * large screen. Every test starts from coldStart, which builds StartActivity and checks that it
 * started ProtocolActivity for a result. coldStart then builds that screen from the same intent
 * and keeps StartActivity's controller in start so a result can be fed back later. Agreeing is
 * expected to end in a SecurityException from the signature check, both on the click and when
 * onCreate runs with the agreement stored.
 */
package cn.norvavio.yun.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.protocol.CommonWebViewDialog;
import cn.norvavio.yun.protocol.ProtocolActivity;
import cn.norvavio.yun.web.FunctionWebActivity;

/** The start: cold start, agree, refuse, and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Set by coldStart and read by refuseEndsTheApp, which needs StartActivity itself to take the
     * protocol screen's result.
     */
    private ActivityController<StartActivity> start;

    /** Cold start without a stored agreement: StartActivity asks for the protocol screen. */
    private ProtocolActivity coldStart() {
        start = Robolectric.buildActivity(StartActivity.class).setup();
        // The protocol screen is built from the intent StartActivity launched for a result, so it
        // sees the same extras.
        Intent next = shadowOf(start.get()).getNextStartedActivityForResult().intent;
        assertEquals(ProtocolActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProtocolActivity.class, next).setup().get();
    }

    @Test
    public void coldStartShowsProtocolScreenWithBothButtons() {
        ProtocolActivity p = coldStart();
        String prompt = ((TextView) p.findViewById(R.id.tv_prompt_1)).getText().toString();
        // contains is used because the prompt is one sentence with both link titles inside it.
        assertTrue(prompt.contains(p.getString(R.string.meetingsdk_software_final_user_allow_protocol)));
        assertTrue(prompt.contains(p.getString(R.string.wpsyunsdk_privacy_policy)));
        Button agree = p.findViewById(R.id.agree);
        Button refuse = p.findViewById(R.id.not_agree);
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertEquals(View.VISIBLE, refuse.getVisibility());
        assertEquals(p.getString(R.string.meetingsdk_protocol_agree), agree.getText().toString());
        assertEquals(p.getString(R.string.meetingsdk_protocol_not_agree), refuse.getText().toString());
    }

    @Test
    public void agreeRunsInitSdkAndTheSignatureCheckRefuses() {
        ProtocolActivity p = coldStart();
        // onClick runs YunApp.initSdk before it stores the agreement: the refusal stops it there.
        assertThrows(SecurityException.class, () -> p.findViewById(R.id.agree).performClick());
        // The throw came before the agreement was stored, so the stored flag is still false.
        assertFalse(YunHelper.ProtocolPrefs.isProtocolAgreed());
        // Next start with the agreement stored: YunApp.onCreate runs initSdk and meets the check.
        YunHelper.ProtocolPrefs.markProtocolAgreed();
        YunApp app = (YunApp) RuntimeEnvironment.getApplication();
        // onCreate is called again on the existing application object, as a fresh start would call
        // it.
        assertThrows(SecurityException.class, app::onCreate);
    }

    @Test
    public void refuseEndsTheApp() {
        ProtocolActivity p = coldStart();
        // An array so the anonymous manager can write the status; -1 means System.exit was never
        // reached.
        int[] exit = {-1};
        SecurityManager old = System.getSecurityManager();
        // This manager allows every permission check and turns System.exit into an exception, so
        // the JVM running the tests keeps running while the status is recorded.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        // finally puts the previous manager back whatever the click does, so later tests run with
        // the normal one.
        try {
            p.findViewById(R.id.not_agree).performClick();
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(p.isFinishing());
        // 0 is the status the refuse path passed to System.exit.
        assertEquals(0, exit[0]);
        assertFalse(YunHelper.ProtocolPrefs.isProtocolAgreed());
        // StartActivity gets no RESULT_OK and finishes too.
        shadowOf(start.get()).receiveResult(new Intent(start.get(), ProtocolActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(start.get().isFinishing());
    }

    @Test
    public void agreementLinksOpenUserAgreementAndPrivacyPages() {
        ProtocolActivity p = coldStart();
        TextView prompt = p.findViewById(R.id.tv_prompt_1);
        Spanned text = (Spanned) prompt.getText();
        // Spans come back in text order, so index 0 is the user agreement link and index 1 the
        // privacy link, matching the url and title arrays.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {"https://privacy.example/policies/eula/app", "https://privacy.example/policies/privacy/app"};
        String[] titles = {p.getString(R.string.meetingsdk_software_final_user_allow_protocol), p.getString(R.string.wpsyunsdk_privacy_policy)};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(prompt);
            // getNextStartedActivity takes each started intent off the queue, so the second pass
            // sees only the privacy page.
            Intent page = shadowOf(p).getNextStartedActivity();
            assertEquals(FunctionWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getDataString());
            assertEquals(titles[i], page.getStringExtra("title"));
        }
    }

    /** On a pad the page opens in a dialog over the protocol screen, before the login SDK has started. */
    @Test
    @Config(qualifiers = "sw720dp")
    public void agreementLinkOnAPadOpensThePageInADialog() {
        // The sw720dp qualifier makes resources resolve as a large screen, which opens the link in
        // a dialog instead of a new activity.
        ProtocolActivity p = coldStart();
        TextView prompt = p.findViewById(R.id.tv_prompt_1);
        Spanned text = (Spanned) prompt.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(prompt);
        // The page is found as the last dialog shown, not as a started activity.
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof CommonWebViewDialog && page.isShowing());
        WebView web = page.findViewById(R.id.wpsyunsdk_login_webview);
        assertEquals("https://privacy.example/policies/eula/app", shadowOf(web).getLastLoadedUrl());
        // The back arrow takes the dialog theme's colorControlNormal: dark on the white page.
        TypedArray theme = page.getContext().obtainStyledAttributes(new int[] {R.attr.colorControlNormal});
        // Luminance under 0.5 is a dark colour; the attribute is read from the dialog's own
        // context so the dialog theme is the one checked.
        assertTrue(Color.luminance(theme.getColorStateList(0).getDefaultColor()) < 0.5f);
        theme.recycle();
    }
}
