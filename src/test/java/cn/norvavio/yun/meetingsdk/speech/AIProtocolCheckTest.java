/*
 * Tests the AI agreement check against a local speech test server. The first test publishes two
 * agreements, accepts one on the server and runs the check. The callback first gets SHOW_DIALOG,
 * with a dialog listing only the pending agreement; agreeing stores it and reports AGREE, and a
 * second check reports AGREE at once. The second test drives checkWpsASRPrivilege through
 * disagree, agree without an entitlement, bought seconds and used-up seconds, collecting each
 * boolean answer. Each test builds a fresh server, and tearDown clears the fragment callback that
 * the second test installs.
 */
package cn.norvavio.yun.meetingsdk.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import agreement.ProtocolCallback;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.ai.protocol.AIAgreementUpdateDialogFragment;
import cn.norvavio.yun.meetingsdk.ai.protocol.CheckAIProtocolAction;
import cn.norvavio.yun.meetingsdk.ai.protocol.ProtocolActionEnum;

/** The AI agreement check asks the account host, shows what is not yet agreed and stores the agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AIProtocolCheckTest {
    /**
     * A fresh server for each test, made in setUp and stopped in tearDown.
     */
    private SpeechTestServer s;

    @Before
    public void setUp() throws Exception {
        s = new SpeechTestServer();
    }

    @After
    public void tearDown() {
        // The fragment callback lives on the app singleton, so the second test's proxy would
        // otherwise hand its activity to later tests.
        MeetingSDKApp.getInstance().setFragmentCallback(null);
        s.stop();
    }

    @Test
    public void pendingAgreementIsShownAndAgreedOnce() throws Exception {
        String sid = s.logIn("ann");
        // The agreement is stored per wps user id, in the preferences of the first test's application (AppUtil keeps it).
        MeetingSDKApp.getInstance().setWpsUserId("ann");
        // publishAgreement returns the new agreement's id, which is used below to check what the
        // dialog lists and what the server stores.
        int service = s.server.publishAgreement("wps_ai_service");
        int privacy = s.server.publishAgreement("wps_ai_service_privacy");
        s.call("/api/user/agreement", "agreementids=" + service, sid);   // agreed earlier, on another device
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<ProtocolActionEnum> results = new CopyOnWriteArrayList<>();
        // Each answer appends its action, so results.get(0), get(1) and get(2) are the first
        // check, the agree click and the second check.
        ProtocolCallback cb = (action, msg) -> results.add(action);

        CheckAIProtocolAction.Companion.getInstance().checkProtocolVersion(activity, cb);
        // The check answers asynchronously, so the test waits for the first result.
        SpeechTestServer.await(() -> !results.isEmpty());
        assertEquals(ProtocolActionEnum.SHOW_DIALOG, results.get(0));
        AIAgreementUpdateDialogFragment dialog = (AIAgreementUpdateDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("ai protocol dialog");
        // Only the privacy agreement is listed, because the service agreement was already accepted
        // on the server.
        assertEquals(1, dialog.agreements.size());
        assertEquals(privacy, dialog.agreements.get(0).getAgreement().getId());

        dialog.getView().findViewById(MeetingSdkResources.id.tv_agree).performClick();
        SpeechTestServer.await(() -> results.size() > 1);
        assertEquals(ProtocolActionEnum.AGREE, results.get(1));
        String accepted = s.call("/api/user/agreement/accepted", "", sid);
        // The accepted list must hold both ids in order, service then privacy, e.g. 4,5 for ids 4
        // and 5.
        assertTrue(accepted, accepted.contains(service + "," + privacy));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ai protocol dialog"));

        // Once agreed, this user is not asked again.
        CheckAIProtocolAction.Companion.getInstance().checkProtocolVersion(activity, cb);
        // Read with no wait, so the second check must answer before checkProtocolVersion returns.
        assertEquals(ProtocolActionEnum.AGREE, results.get(2));
    }

    /** The ASR gate: nothing without the agreement; after it, the entitlement the server reports decides. */
    @Test
    public void asrGateNeedsTheAgreementThenAnEntitlement() throws Exception {
        s.logIn("bob");
        MeetingSDKApp.getInstance().setWpsUserId("bob");
        s.server.publishAgreement("wps_ai_service");
        s.server.publishAgreement("wps_ai_service_privacy");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The proxy returns the test activity for getHostActivity and null for every other method,
        // so the gate's dialog appears in this activity, where dialogOf finds it.
        MeetingSDKApp.getInstance().setFragmentCallback((IFragmentCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IFragmentCallback.class},
                (proxy, method, args) -> method.getName().equals("getHostActivity") ? activity : null));
        List<Boolean> allowed = new CopyOnWriteArrayList<>();   // showing the dialog answers "not yet" (false) too

        MeetingSDKApp.getInstance().checkWpsASRPrivilege(allowed::add);
        SpeechTestServer.await(() -> dialogOf(activity) != null);
        // Disagreeing gives a second false, making two answers for the first check.
        dialogOf(activity).getView().findViewById(MeetingSdkResources.id.tv_disagree).performClick();
        SpeechTestServer.await(() -> allowed.size() == 2);
        assertEquals(Arrays.asList(false, false), allowed);

        MeetingSDKApp.getInstance().checkWpsASRPrivilege(allowed::add);
        SpeechTestServer.await(() -> dialogOf(activity) != null);
        dialogOf(activity).getView().findViewById(MeetingSdkResources.id.tv_agree).performClick();
        // Each round that shows the dialog adds two answers, so the count goes from 2 to 4.
        SpeechTestServer.await(() -> allowed.size() == 4);
        assertEquals(Arrays.asList(false, false, false, false), allowed);   // agreed, but no ASR entitlement

        s.routes.asrSeconds = 3600;                             // the user buys an hour of speech-to-text
        MeetingSDKApp.getInstance().checkWpsASRPrivilege(allowed::add);
        // Now agreed and entitled, the gate answers once and shows no dialog, bringing the total
        // to five.
        SpeechTestServer.await(() -> allowed.size() == 5);
        assertEquals(Boolean.TRUE, allowed.get(4));
        assertNull(dialogOf(activity));

        s.routes.asrConsumed = 3600;                            // used up
        MeetingSDKApp.getInstance().checkWpsASRPrivilege(allowed::add);
        // With consumed equal to bought, 3600 - 3600 leaves no seconds, and the answer is false.
        SpeechTestServer.await(() -> allowed.size() == 6);
        assertEquals(Boolean.FALSE, allowed.get(5));
    }

    /**
     * Looks the dialog up by its tag; null when none is shown.
     */
    private static AIAgreementUpdateDialogFragment dialogOf(FragmentActivity activity) {
        return (AIAgreementUpdateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ai protocol dialog");
    }
}
