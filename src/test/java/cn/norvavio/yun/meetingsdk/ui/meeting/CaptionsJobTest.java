/*
 * Robolectric tests of live captions in a meeting joined through InMeetingRig, which starts before
 * and stops after each test. The first test forces a feature pull, joins, enables captions and
 * reads the websocket commands the rig records. It then feeds captions through rig.ws.say and
 * walks the panel, full-screen captions, settings and language sheets, checking the plugin's
 * captions config after each choice. The second test needs no meeting; it only turns a bare host
 * activity with a language sheet showing.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting;

import static org.junit.Assert.*;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsConfigSelectBottomDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsSettingFragment;

import standin.MeetingInRoutes;
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;

/** Live captions: turning them on starts the transcript and opens the meeting's captions socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"sandbox.inmeeting.captionsjobtest", "com.norvavio.woa.sdk.entry"})
public class CaptionsJobTest {
    private final InMeetingRig rig = new InMeetingRig();

    @Before public void start() throws Exception { rig.start(); }
    @After public void stop() throws Exception { rig.stop(); }

    @Test
    public void captionsOnStartTheTranscriptAndItsSocket() throws Exception {
        // The home screen pulls which features the deployment offers before a meeting is entered.
        boolean[] pulled = {false};
        // A forced pull; onFail leaves the flag false, so only a successful pull ends the wait.
        FeatureVisibleManager.Companion.getInstance().pullFeatureVisibleConfig(new FeatureVisibleManager.PullCallback() {
            @Override public void onSuccess() { pulled[0] = true; }
            @Override public void onFail() { }
        }, true);
        InMeetingRig.until(() -> pulled[0]);
        MeetingEngine engine = rig.join();
        String me = engine.getMeetingData().getLocalUserId();
        // The captions.open command is awaited before the transcript start is checked, so both
        // commands are in the recorded list by then.
        engine.getMeetingCaptionsPlugin().onCaptionsEnable(true);
        InMeetingRig.until(() -> rig.ws.received.stream().anyMatch(c -> c.startsWith("captions.open")));
        assertTrue(rig.ws.received.contains("transcript.start " + me));
        assertTrue(rig.ws.received.stream().anyMatch(c -> c.startsWith("captions.open")));

        // the meeting screen's captions panel lists what two members say; its entry opens the full-screen captions
        View panel = rig.screen.requireView().findViewById(R.id.cl_bottom_captions_panel_root);
        InMeetingRig.until(panel::isShown);
        // Each caption names the meeting code, the speaker's id, the text and its language; the
        // second speaker is a member added under the meeting code.
        rig.ws.say(InMeetingRig.CODE, me, "大家好", "cn");
        rig.ws.say(InMeetingRig.CODE, MeetingInRoutes.addMember(InMeetingRig.CODE, "李雷"), "开始开会", "cn");
        RecyclerView lines = panel.findViewById(R.id.rv_captions_panel);
        // Two rows, one per caption, with the second speaker's line at index 1.
        InMeetingRig.until(() -> lines.getChildCount() == 2);
        assertEquals("开始开会", ((TextView) lines.getChildAt(1).findViewById(R.id.tv_caption)).getText().toString());
        panel.findViewById(R.id.ll_view_full_captions_entry).performClick();

        // the full-screen captions' settings icon (it had no size) opens the settings; their 源语言 sheet lists the languages; a tapped one is applied
        InMeetingRig.until(() -> rig.host.findViewById(R.id.iv_captions_settings) != null && rig.host.findViewById(R.id.iv_captions_settings).getWidth() > 0);
        View gear = rig.host.findViewById(R.id.iv_captions_settings);
        assertTrue(gear.isShown() && gear.getWidth() > 0);
        gear.performClick();
        InMeetingRig.until(() -> rig.find(CaptionsSettingFragment.class) != null);
        CaptionsSettingFragment settings = rig.find(CaptionsSettingFragment.class);
        settings.requireView().findViewById(R.id.cl_captions_source_switch).performClick();
        InMeetingRig.until(() -> settings.getChildFragmentManager().findFragmentByTag("CaptionsConfigSelectBottomDialog") != null);
        DialogFragment sourceSheet = (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("CaptionsConfigSelectBottomDialog");
        View sheet = sourceSheet.requireView();
        RecyclerView languages = sheet.findViewById(R.id.rv_captions_config);
        // The source sheet offers four languages.
        assertEquals(4, languages.getChildCount());

        // Choosing a language opens a confirmation dialog; its 確定-labelled button is found by text
        // in the latest dialog's window.
        languages.getChildAt(2).performClick();   // English, then the change is confirmed
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // The source type changes only after the confirmation, not on the row tap alone.
        assertEquals("en", engine.getMeetingCaptionsPlugin().getCaptionsConfig().getSourceType());

        // 翻译语言 is offered (the deployment's languages allow translation): its sheet's 日文 becomes the target
        settings.requireView().findViewById(R.id.cl_captions_translate_switch).performClick();
        // The translation sheet reuses the source sheet's tag, so the wait is for a different
        // dialog instance under that tag.
        InMeetingRig.until(() -> settings.getChildFragmentManager().findFragmentByTag("CaptionsConfigSelectBottomDialog") != sourceSheet);
        RecyclerView targets = ((DialogFragment) settings.getChildFragmentManager().findFragmentByTag("CaptionsConfigSelectBottomDialog"))
                .requireView().findViewById(R.id.rv_captions_config);
        // The target list fills after the sheet opens: five rows, the last of which is chosen.
        InMeetingRig.until(() -> targets.getChildCount() == 5);
        targets.getChildAt(4).performClick();
        assertEquals("ja", engine.getMeetingCaptionsPlugin().getCaptionsConfig().getTranslateType());
    }

    /** A language sheet is open when the screen turns: the system recreates it. */
    @Test
    public void languageSheetIsRecreatedWhenTheScreenTurns() throws Exception {
        // setup takes the host activity through create, start and resume, so a dialog can be shown
        // at once.
        ActivityController<InMeetingRig.Host> host = Robolectric.buildActivity(InMeetingRig.Host.class).setup();
        // An empty language list with index 0 and no listener is enough to test recreation alone.
        new CaptionsConfigSelectBottomDialog("源语言", Collections.emptyList(), 0, null)
                .show(host.get().getSupportFragmentManager(), "CaptionsConfigSelectBottomDialog");
        InMeetingRig.settle();
        // A copy of the current configuration with only the orientation changed, so the change is
        // seen as a screen turn.
        Configuration turned = new Configuration(host.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The controller recreates the activity; the assertion reads the new instance's fragment
        // manager through host.get(), where the sheet must be restored under its tag.
        host.configurationChange(turned);
        InMeetingRig.settle();
        assertNotNull(host.get().getSupportFragmentManager().findFragmentByTag("CaptionsConfigSelectBottomDialog"));
    }
}
