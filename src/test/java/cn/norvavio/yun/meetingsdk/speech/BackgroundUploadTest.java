/*
 * Tests the background upload of offline recordings against the speech test server. In the first
 * test a PcmStore gets callbacks that fail every live upload and commit. Twenty 640-byte buffers
 * are written and the store is flushed, and the test polls the session's meta file until it is
 * marked imported. It then checks the server's shorthand title and part count and the meta's
 * flags. The second test builds a half-uploaded session by hand, records on the server that part 1
 * arrived, starts BackgroundUploadManager and checks that only part 2 is sent before commit and
 * import.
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

import java.io.File;
import java.nio.file.Files;

import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.speech.background.BackgroundUploadManager;
import cn.norvavio.yun.meetingsdk.speech.offline.IPcmStoreCb;
import cn.norvavio.yun.meetingsdk.speech.offline.IPcmUpload;
import cn.norvavio.yun.meetingsdk.speech.offline.MetaInfo;
import cn.norvavio.yun.meetingsdk.speech.offline.PcmFileUtil;
import cn.norvavio.yun.meetingsdk.speech.offline.PcmStore;
import kotlin.Unit;

/** A recording kept offline in chunk files is uploaded in the background once it ends: shorthand, parts, commit, import. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundUploadTest {
    private SpeechTestServer s;

    @Before
    public void setUp() throws Exception {
        s = new SpeechTestServer();
    }

    @After
    public void tearDown() {
        // The manager is a singleton; stopping it keeps its uploads from running into the next
        // test.
        BackgroundUploadManager.Companion.getInstance().stop();
        s.stop();
    }

    @Test
    public void offlineRecordingIsUploadedInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeetingSDKApp.getInstance().setWpsUserId(s.server.addAccount("ann", "pw", "Ann"));
        // Live upload is offline: nothing is sent while recording.
        PcmStore store = new PcmStore(new IPcmStoreCb() {
            @Override
            public void uploadPcm(File file, IPcmUpload listener) {
                // Failing every live upload with -1 leaves each chunk to the background upload.
                listener.onFail(-1, "offline");
            }

            @Override
            public void commitFile(long count, long size, kotlin.jvm.functions.Function1<? super Integer, Unit> submit) {
                // Commit is refused the same way, so the session is still unfinished when the
                // background manager takes it.
                submit.invoke(-1);
            }
        });
        store.init(app, "产品周会");
        // Read right after init, so it names this recording's session directory, whose meta the
        // test polls.
        File dir = PcmFileUtil.INSTANCE.getCurRecordFile();
        // 20 buffers of 640 bytes give 12,800 bytes of PCM for the store to write into chunk
        // files.
        for (int i = 0; i < 20; i++) store.writePcm(new byte[640]);
        store.flushAll(code -> Unit.INSTANCE);   // the recording ends: what is left goes to the background upload

        SpeechTestServer.await(() -> {
            MetaInfo m = PcmFileUtil.INSTANCE.readMeta(dir);   // null while the uploader rewrites it
            return m != null && m.isImport();
        });
        // Only one upload runs in this test, so the first imported id is this recording's
        // shorthand.
        long id = s.routes.imported.get(0);
        assertEquals("产品周会", s.routes.shorthands.get(id));
        MetaInfo meta = PcmFileUtil.INSTANCE.readMeta(dir);
        assertEquals(id, meta.getShorthandId());
        // The server holds as many parts as the meta lists chunks.
        assertEquals(meta.getChunkCount(), (long) s.routes.parts.get(id));
        assertTrue(meta.isCommit() && meta.isImport() && meta.getUploaded());
    }

    /** An upload cut off earlier resumes at the next start from the part the server last holds: only the missing part is sent. */
    @Test
    public void interruptedUploadResumesWhereTheServerLeftOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeetingSDKApp.getInstance().setWpsUserId(s.server.addAccount("ann", "pw", "Ann"));
        String created = s.call("/api/v3/shorthands/create", "title=周会", null);
        // The regex keeps the digits after "id": in the create response, e.g. {"id":42} gives 42.
        long id = Long.parseLong(created.replaceAll(".*\"id\":(\\d+).*", "$1"));
        s.call("/api/v3/shorthands/" + id + "/create_multipart_upload_task", "format=mp3", null);
        s.routes.parts.put(id, 1);                       // part 1 reached the server before the cut
        File dir = PcmFileUtil.INSTANCE.createSessionDir(app, "周会");
        Files.write(new File(dir, "audio_chunk_1.mp3").toPath(), new byte[1024]);
        Files.write(new File(dir, "audio_chunk_2.mp3").toPath(), new byte[1024]);
        // The meta is rewritten to match the server state set above: shorthand and upload task
        // created, two chunks, upload index 1 and the failure flag set.
        MetaInfo meta = PcmFileUtil.INSTANCE.readMeta(dir);
        meta.setShorthandId(id);
        meta.setCreatedUploadTask(true);
        meta.setChunkCount(2);
        meta.setUploadIndex(1);
        meta.setUploadFail(true);
        PcmFileUtil.INSTANCE.writeMeta(dir, meta);

        BackgroundUploadManager.Companion.getInstance().start(app, null);   // as the SDK does when it starts
        SpeechTestServer.await(() -> {
            MetaInfo m = PcmFileUtil.INSTANCE.readMeta(dir);
            return m != null && m.isImport();
        });
        // Exactly [2]: part 1, already on the server, is not sent again.
        assertEquals(java.util.Collections.singletonList(2), s.routes.partsSent.get(id));
        assertTrue(s.routes.imported.contains(id));
        // The commit recorded for the shorthand carries 2, the chunk count.
        assertEquals("2", s.routes.committed.get(id));
    }
}
