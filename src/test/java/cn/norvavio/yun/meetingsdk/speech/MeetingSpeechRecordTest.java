package cn.norvavio.yun.meetingsdk.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.contact.ContactsBean;
import cn.norvavio.yun.meetingsdk.speech.vm.VoiceprintMatchViewModel;
import cn.norvavio.yun.meetingsdk.speech.record.AudioRecordService;
import cn.norvavio.yun.meetingsdk.speech.ui.MeetingSpeechActivity;
import cn.norvavio.yun.meetingsdk.speech.ui.TemplateSelectDialog;

/** The AI recording screen records the microphone, streams it to the ASR socket and shows the transcription. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingSpeechRecordTest {
    private SpeechTestServer s;
    private ActivityController<MeetingSpeechActivity> screen;
    private ServiceController<AudioRecordService> recorder;

    @Before
    public void setUp() throws Exception {
        s = new SpeechTestServer();
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        // its client gone, the system unbinds and destroys the service: its recording thread ends
        if (recorder != null) recorder.unbind().destroy();
        s.routes.stopSocket();
        s.stop();
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Starts the recording screen the way the app's start-record entry does (auto start), with its recording service bound. */
    private void startRecordingScreen(boolean autoStart) {
        Application app = RuntimeEnvironment.getApplication();
        MeetingSDKApp.getInstance().setWpsUserId(s.server.addAccount("ann", "pw", "Ann"));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);   // 1 GB free for the recording
        // The recording service, bound the way the screen binds it (the microphone is Robolectric's AudioRecord).
        Intent bind = new Intent(app, AudioRecordService.class);
        recorder = Robolectric.buildService(AudioRecordService.class, bind).create();
        AudioRecordService service = recorder.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioRecordService.class), service.onBind(bind));

        Intent start = new Intent(app, MeetingSpeechActivity.class);
        if (autoStart) start.putExtra("MeetingIntentType_action", "START_RECORD_JUMP_TYPE");
        screen = Robolectric.buildActivity(MeetingSpeechActivity.class, start);
        screen.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        screen.setup();
    }

    private List<String> awaitShown(String text) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        SpeechTestServer.await(() -> {
            shown.clear();
            texts(screen.get().getWindow().getDecorView(), shown);
            return shown.contains(text);
        });
        return shown;
    }

    @Test
    public void recordingIsTranscribedOnScreen() throws Exception {
        s.routes.asrSeconds = 3600;   // the user's own speech-to-text hour
        startRecordingScreen(true);
        List<String> shown = awaitShown("第1秒的语音");
        assertTrue(String.valueOf(shown), shown.contains("第1秒的语音"));
        assertEquals(1, s.routes.shorthands.size());
        assertTrue(s.routes.asrConsumed >= 1);

        // the tabs and the transcript line are light on the dark page
        MeetingSpeechActivity a = screen.get();
        TextView tab = a.findViewById(MeetingSdkResources.id.tv_speech_tab), line = a.findViewById(MeetingSdkResources.id.tvMessage);
        assertEquals(0xFFFFFFFF, tab.getCurrentTextColor());
        assertEquals(0xFFFFFFFF, line.getCurrentTextColor());
        // a tap on the back arrow's middle reaches it (not the minimise icon); while recording it ends the recording: the title dialog, on its own surface
        View back = a.findViewById(MeetingSdkResources.id.iv_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
        View root = a.getWindow().getDecorView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        SpeechTestServer.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(MeetingSdkResources.id.edt_nickname) != null);
        View edit = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(MeetingSdkResources.id.edt_nickname);
        assertTrue(((View) edit.getParent().getParent()).getBackground() != null);
    }

    /** Without a speech-to-text entitlement the server refuses the realtime start: the screen says so and opens no socket. */
    @Test
    public void withoutAnEntitlementTheNoPrivilegeTipShows() throws Exception {
        startRecordingScreen(true);
        String tip = screen.get().getString(MeetingSdkResources.string.meetingsdk_speech_no_privilege_tip);
        List<String> shown = awaitShown(tip);
        assertTrue(String.valueOf(shown), shown.contains(tip));
        assertEquals(1, s.routes.shorthands.size());
        assertEquals(0, s.routes.asrConsumed);
    }

    /** On the start page an entitled user picks a summary template; the realtime transcription is started with it. */
    @Test
    public void chosenTemplateGoesWithTheRealtimeStart() throws Exception {
        s.routes.asrSeconds = 3600;
        startRecordingScreen(false);
        MeetingSpeechActivity activity = screen.get();
        TextView entry = activity.findViewById(MeetingSdkResources.id.tv_template_entry);
        SpeechTestServer.await(() -> "-通用".contentEquals(entry.getText()));
        assertEquals("-通用", entry.getText().toString());

        activity.findViewById(MeetingSdkResources.id.ll_template_entry).performClick();
        SpeechTestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("TemplateSelectDialog") != null);
        DialogFragment templates = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TemplateSelectDialog");
        RecyclerView rows = templates.getView().findViewById(MeetingSdkResources.id.rv_template_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(1).performClick();
        assertEquals("-会议纪要", entry.getText().toString());

        activity.findViewById(MeetingSdkResources.id.bt_start).performClick();
        SpeechTestServer.await(() -> !s.routes.templateIds.isEmpty());
        assertEquals(Long.valueOf(2), s.routes.templateIds.values().iterator().next());
    }

    /** The template list is open when the screen turns: the system recreates it. */
    @Test
    public void templateListIsRecreatedWhenTheScreenTurns() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        new TemplateSelectDialog(Collections.emptyList(), 1L).show(host.setup().get().getSupportFragmentManager(), "TemplateSelectDialog");
        shadowOf(Looper.getMainLooper()).idle();
        Configuration turned = new Configuration(host.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        host.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.get().getSupportFragmentManager().findFragmentByTag("TemplateSelectDialog"));
    }

    /** Voiceprint matching: colleagues picked in the settings' multi-match list are invited on the ASR socket; removing one withdraws it. */
    @Test
    public void invitedColleaguesGoToTheAsrSocket() throws Exception {
        s.routes.asrSeconds = 3600;
        startRecordingScreen(true);
        awaitShown("第1秒的语音");
        // What the multi-match list hands its activity-wide model when the contact picker answers.
        VoiceprintMatchViewModel match = new ViewModelProvider(screen.get()).get(VoiceprintMatchViewModel.class);
        ContactsBean bob = new ContactsBean(200001L, "", "Bob", 0L);
        match.addContacts(Arrays.asList(bob, new ContactsBean(200002L, "", "Cy", 0L)));
        SpeechTestServer.await(() -> s.routes.socket().invitedUsers.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList(200001L, 200002L)), s.routes.socket().invitedUsers);

        match.removeContacts(Collections.singletonList(bob));
        SpeechTestServer.await(() -> s.routes.socket().invitedUsers.size() == 1);
        assertEquals(Collections.singleton(200002L), s.routes.socket().invitedUsers);
    }
}
