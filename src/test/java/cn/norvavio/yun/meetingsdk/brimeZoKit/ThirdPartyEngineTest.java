/*
 * Two tests on CoreJobBase's local server. The first sets CommonApp's Xy flag and a session id,
 * then runs BrimeZoViewModel.initSDK until a participant list URL arrives from the server. It then
 * opens the member page and checks that the contact fragment got that URL with the meeting number
 * appended. The second shows AgreementDialog and clicks the second of its two links to open a
 * document page. It then agrees and checks that the callback got true and the dialog closed.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingsdk.CoreJobBase;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.net.ApiServer;

/**
 * A third-party (Xy) pack takes the engine's credentials from the meeting service and opens
 * its participant page; the third-party agreement dialog opens its documents and reports the choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"sandbox.meetingsdkcore.third"})
public class ThirdPartyEngineTest extends CoreJobBase {

    @Test
    public void xyPackOpensTheParticipantPageFromTheServiceCredentials() throws Exception {
        CommonApp.INSTANCE.setXy(true);
        // The session id is set before initSDK runs.
        ApiServer.getInstance().setWpsSid("sid-ann");
        BrimeZoViewModel model = BrimeZoViewModel.Companion.getInstance();
        model.initSDK();
        // Waits until initSDK has filled a non-empty participant list URL. That URL comes from the
        // server, which is why the later check expects the server's port.
        await(() -> !model.getParticipantListUrl().isEmpty());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Meeting number 123 ends up as meetingNumber=123 on the participant URL.
        KMeeting.getInstance().showXyMeetingMemberPage(host, "123");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/xy/participants?meetingNumber=123",
                host.getSupportFragmentManager().findFragmentByTag("tag_fragment_contact").getArguments().getString("url"));
    }

    @Test
    public void agreementDialogOpensItsDocumentsAndReportsTheChoice() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An empty ViewData still yields content text with two clickable spans.
        AgreementDialog dialog = new AgreementDialog(host, host.getSupportFragmentManager(), new AgreementDialog.ViewData());
        List<Boolean> choices = new ArrayList<>();
        dialog.setClickCallback((agreed, view) -> choices.add(agreed));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        TextView content = dialog.findViewById(R.id.tv_content);
        // Collects every ClickableSpan across the whole content text.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Clicks the second link. The page it opens is the host's only fragment, so get(0) finds
        // it.
        links[1].onClick(content);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.cydelix.com/privacy", host.getSupportFragmentManager().getFragments().get(0).getArguments().getString("url"));

        // Agreeing reports true to the click callback and dismisses the dialog.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertEquals(List.of(true), choices);
        assertFalse(dialog.isShowing());
    }
}
