/*
 * Tests the recorded-file list page (MRecordFileFragment) against a local test server. Each test
 * first writes a session directory through PcmFileUtil, holding one chunk file and a meta record.
 * It then hosts the fragment in a bare FragmentActivity and drives its rows. One test deletes a
 * recording through the row's options dialog and its confirmation dialog. The other retries a
 * failed upload and waits until the meta record reports an import and the row reads uploaded.
 * SpeechTestServer points the app's "meeting" and "account" hosts at the server, and its await
 * pumps the main looper while background work finishes.
 */
package cn.norvavio.yun.meetingsdk.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.speech.background.BackgroundUploadManager;
import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo;
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil;
import cn.norvavio.yun.meetingsdk.speech.ui.MRecordFileFragment;
import cn.norvavio.yun.meetingsdk.speech.ui.MRecordFileOptDialog;

/** The recorded-file list shows this user's recordings with their upload state; one is deleted from its options. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordFileListTest {
    /**
     * Made fresh for each test; its constructor starts the server and registers the app's hosts,
     * and stop clears them again.
     */
    private SpeechTestServer s;

    @Before
    public void setUp() throws Exception {
        s = new SpeechTestServer();
    }

    @After
    public void tearDown() {
        // The background uploader is reached through a companion getInstance, so it is stopped
        // here, before the server is shut down, so the uploader started by the retry test is not
        // left working after its test.
        BackgroundUploadManager.Companion.getInstance().stop();
        s.stop();
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out; measure(0, 0) passes
     * unspecified specs, and the layout over a 1080x1920 box makes the adapter bind rows so
     * getChildAt(0) is the first one.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void listsRecordingsAndDeletesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // addAccount returns the new user's id, which is made the app's current user before any
        // recording is written.
        String userid = s.server.addAccount("ann", "pw", "Ann");
        MeetingSDKApp.getInstance().setWpsUserId(userid);
        // The title given here is the name the row must later show in tv_file_name.
        File dir = PcmFileUtil.INSTANCE.createSessionDir(app, "周会录音");
        // One 2048-byte chunk of zeros, matching the chunk count of 1 set in the meta below.
        Files.write(new File(dir, "audio_chunk_1.mp3").toPath(), new byte[2048]);
        // The meta record is read back from the new directory, changed and written again, so the
        // list reads this state: uploaded, one chunk, upload index equal to the chunk count, and
        // shorthand id 77.
        MetaInfo meta = PcmFileUtil.INSTANCE.readMeta(dir);
        meta.setUploaded(true);
        meta.setChunkCount(1);
        meta.setUploadIndex(1);
        meta.setShorthandId(77);
        PcmFileUtil.INSTANCE.writeMeta(dir, meta);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MRecordFileFragment fragment = new MRecordFileFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(MeetingSdkResources.id.rv_record_files);
        // The list loads in the background; await pumps the main looper until the adapter holds
        // the one recording.
        SpeechTestServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(fragment.getView().getBackground() != null); // the page covers the home
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("周会录音", ((TextView) row.findViewById(MeetingSdkResources.id.tv_file_name)).getText().toString());

        // The row's more button opens MRecordFileOptDialog, which is looked up by its tag once the
        // looper has run.
        row.findViewById(MeetingSdkResources.id.iv_more).performClick();
        SpeechTestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("MRecordFileOptDialog") != null);
        MRecordFileOptDialog options = (MRecordFileOptDialog) activity.getSupportFragmentManager().findFragmentByTag("MRecordFileOptDialog");
        options.getView().findViewById(MeetingSdkResources.id.tv_delete_files).performClick();
        // Delete asks for confirmation in a plain dialog, which is the latest one shown; its
        // positive button confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(MeetingBaseResources.id.meetingbase_dialog_positive).performClick();
        // Both the removal of the directory and the list refresh are awaited, because each can
        // complete only after the click returns.
        SpeechTestServer.await(() -> !dir.exists() && list.getAdapter().getItemCount() == 0);
        assertFalse(dir.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** A recording whose upload failed shows as failed with a retry button; retry uploads it and the list then shows it uploaded. */
    @Test
    public void failedUploadIsRetriedFromTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeetingSDKApp.getInstance().setWpsUserId(s.server.addAccount("ann", "pw", "Ann"));
        // Here the meta record marks the upload as failed with one chunk, so the row must show the
        // failed text and a retry button.
        File dir = PcmFileUtil.INSTANCE.createSessionDir(app, "复盘会");
        Files.write(new File(dir, "audio_chunk_1.mp3").toPath(), new byte[2048]);
        MetaInfo meta = PcmFileUtil.INSTANCE.readMeta(dir);
        meta.setChunkCount(1);
        meta.setUploadFail(true);
        PcmFileUtil.INSTANCE.writeMeta(dir, meta);

        org.robolectric.android.controller.ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        MRecordFileFragment fragment = new MRecordFileFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(MeetingSdkResources.id.rv_record_files);
        SpeechTestServer.await(() -> list.getAdapter().getItemCount() == 1);
        View row = firstRow(list);
        TextView status = row.findViewById(MeetingSdkResources.id.tv_upload_status);
        assertEquals(activity.getString(MeetingSdkResources.string.meetingsdk_upload_failed), status.getText().toString());

        // The retry counts as done once the meta record reads back with isImport set.
        row.findViewById(MeetingSdkResources.id.iv_retry).performClick();
        SpeechTestServer.await(() -> {
            MetaInfo m = PcmFileUtil.INSTANCE.readMeta(dir);   // null while the uploader rewrites it
            return m != null && m.isImport();
        });
        screen.pause().resume();   // the list reloads when the screen comes back
        String uploaded = activity.getString(MeetingSdkResources.string.meetingsdk_uploaded);
        // firstRow is called on each poll, so the list is laid out again and the row that is read
        // is the rebound one.
        SpeechTestServer.await(() -> uploaded.equals(((TextView) firstRow(list).findViewById(MeetingSdkResources.id.tv_upload_status)).getText().toString()));
        assertEquals(uploaded, ((TextView) firstRow(list).findViewById(MeetingSdkResources.id.tv_upload_status)).getText().toString());
        // Exactly one import request reached the server from the single retry.
        assertEquals(1, s.routes.imported.size());
    }
}
