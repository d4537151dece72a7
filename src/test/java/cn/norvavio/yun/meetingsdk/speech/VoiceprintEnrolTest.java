/*
 * Tests voiceprint enrolment end to end. VoiceprintAddViewModel first loads a script text from the
 * server, records the microphone (Robolectric's AudioRecord) between onStartClick and
 * onFinishClick, and ends in a Success state that carries the new voiceprint id. The server's
 * routes keep the text enrolled under each id, which must equal the script. VoiceprintManager must
 * then report a voiceprint, and VoiceprintApi.getProfiles must list exactly that one. A second
 * test shows the add dialog and checks the words on its start button.
 */
package cn.norvavio.yun.meetingsdk.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.norvavio.yun.meetingsdk.speech.bean.VoiceprintProfileItem;
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintAddState;
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintApi;
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManager;
import cn.norvavio.yun.meetingsdk.speech.vm.VoiceprintAddViewModel;

/** A voiceprint is recorded from the microphone, enrolled on the server and listed among the profiles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceprintEnrolTest {
    private SpeechTestServer s;

    @Before
    public void setUp() throws Exception {
        s = new SpeechTestServer();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void recordedVoiceIsEnrolledAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VoiceprintAddViewModel vm = new VoiceprintAddViewModel(app);
        // The script arrives asynchronously, and it is awaited before recording starts because the
        // enrolled text is later compared with it.
        SpeechTestServer.await(() -> vm.getScriptTextLiveData().getValue() != null);
        assertTrue(vm.getScriptTextLiveData().getValue().length() > 0);

        vm.onStartClick();
        // onStartClick switches the state to Recording at once; no looper run is needed before
        // this check.
        assertTrue(vm.getCurrentState() instanceof VoiceprintAddState.Recording);
        Thread.sleep(300);   // the microphone (Robolectric's AudioRecord) fills the PCM file
        vm.onFinishClick();
        // Uploading and enrolling run in the background, so the Success state is awaited for up to
        // 5 s.
        SpeechTestServer.await(() -> vm.getCurrentState() instanceof VoiceprintAddState.Success);

        long id = ((VoiceprintAddState.Success) vm.getCurrentState()).getVoiceprintId();
        assertEquals(vm.getScriptTextLiveData().getValue(), s.routes.voiceprints.get(id));
        assertTrue(VoiceprintManager.INSTANCE.hasVoiceprint());

        AtomicReference<List<VoiceprintProfileItem>> profiles = new AtomicReference<>();
        // onFailed does nothing, so on a failure profiles stays null, the await gives up after 5 s
        // and the size check below throws a NullPointerException.
        VoiceprintApi.INSTANCE.getProfiles(new VoiceprintApi.ProfilesCallback() {
            @Override
            public void onSuccess(List<VoiceprintProfileItem> list) {
                profiles.set(list);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
        SpeechTestServer.await(() -> profiles.get() != null);
        assertEquals(1, profiles.get().size());
        assertEquals(id, profiles.get().get(0).getVoiceprint_id());
    }

    /** The add page, shown the way the manage page shows it, names its start button before any state change. */
    @Test
    public void addPageStartButtonHasItsWords() {
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // showNow commits synchronously, so the dialog is already the latest one shown when the
        // button is looked up.
        new cn.norvavio.yun.meetingsdk.speech.dialog.VoiceprintAddDialogFragment(1, null).showNow(host.getSupportFragmentManager(), "VoiceprintAddDialogFragment");
        android.widget.TextView start = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(cn.norvavio.yun.meetingsdk.MeetingSdkResources.id.tv_action_btn);
        assertEquals(host.getString(cn.norvavio.yun.meetingsdk.MeetingSdkResources.string.meetingsdk_speech_voiceprint_btn_start), start.getText().toString());
    }
}
