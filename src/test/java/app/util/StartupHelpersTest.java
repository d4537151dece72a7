/*
 * Tests YunApp's start-up helpers under Robolectric. The setup runs initSdk until its signature
 * check throws, which leaves the download-complete receiver in place. One test sends
 * download-complete broadcasts and reads the toast each one leaves. The other opens the start
 * screen on a shared file and refuses the storage prompt.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.start.StartActivity;

/** The start-up helpers as YunApp and the start screen use them (download toasts, the permission prompt). */
@RunWith(RobolectricTestRunner.class)
public class StartupHelpersTest {
    private YunApp app;

    @Before
    public void startBehindSignatureCheck() {
        // The cast requires the manifest's application class to be YunApp; any other application
        // fails every test here with a ClassCastException.
        app = (YunApp) RuntimeEnvironment.getApplication();
        // The agreement is stored before initSdk, so initSdk runs as it would for a user who has
        // already agreed.
        YunHelper.ProtocolPrefs.markProtocolAgreed();
        try {
            app.initSdk();          // registers the download receiver, then the signature check refuses
            // This is reached only if initSdk returns normally. The expected SecurityException
            // skips it and is swallowed.
            fail("the signature check let an unsigned app through");
        } catch (SecurityException refused) {
            // stays in force
        }
    }

    /**
     * The broadcast is delivered on the main looper, so idling runs the receiver and anything it
     * posts. The method returns the latest toast, so a broadcast that shows no toast would return
     * the previous one.
     */
    private String toastAfterDownload(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aFinishedImageDownloadIsToldByToast() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow hands out the id. The status is set on the shadow request so the receiver's
        // query for that id reads it.
        long ok = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/a.png")));
        ((ShadowDownloadManager.ShadowRequest) shadowOf(shadowOf(dm).getRequest(ok))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        long failed = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/b.png")));
        ((ShadowDownloadManager.ShadowRequest) shadowOf(shadowOf(dm).getRequest(failed))).setStatus(DownloadManager.STATUS_FAILED);

        assertEquals(app.getString(R.string.web_img_to_album_success), toastAfterDownload(ok));
        assertEquals(app.getString(R.string.web_img_to_album_fail), toastAfterDownload(failed));
        // 99 was never enqueued, so the lookup finds no request, and the failure text is expected.
        assertEquals(app.getString(R.string.web_img_to_album_fail), toastAfterDownload(99));   // no such download
    }

    @Test
    public void aSharedFileWithoutStoragePermissionAsksFirstAndRefusingEndsTheStart() {
        // setup() runs create, start and resume with a VIEW intent on a file URI. No storage
        // permission is granted, so the prompt dialog must be the latest dialog.
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/plan.docx"))).setup().get();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_storage_desc),
                ((android.widget.TextView) ask.findViewById(R.id.permission_info)).getText().toString());
        ask.findViewById(R.id.permission_refuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing and then idling must leave the start screen finishing rather than continuing to
        // the file.
        assertTrue(start.isFinishing());
    }
}
