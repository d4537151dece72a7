package cn.norvavio.yun.meetingsdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import cn.norvavio.yun.meeting.common.update.AppUpdateManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.FileUtil;
import cn.norvavio.yun.meetingsdk.CoreJobBase;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.R;

/**
 * Job 7: the update dialog downloads the release from the server and hands it to the installer
 * through the app's ApkInstallProvider; the ISV authorization page opens from KMeeting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"sandbox.meetingsdkcore.update"})
public class ApkUpdateInstallTest extends CoreJobBase {

    @Test
    public void updateDialogDownloadsTheReleaseAndStartsTheInstaller() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        server.publishRelease("meeting", "9.1.0");
        AppUtil.setAppVersionName("1.0");
        AppUpdateManager.getInstance().checkUpdate(host, false);   // the user's own check
        await(() -> host.getSupportFragmentManager().findFragmentByTag("appUpdateDialog") != null);
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("appUpdateDialog");
        TextView update = dialog.getDialog().findViewById(R.id.meetingsdk_tv_update_app);
        assertEquals("下载更新", update.getText().toString());   // what the button will do, before anything downloads
        assertEquals("立即更新", ((TextView) dialog.getDialog().findViewById(R.id.meetingsdk_tv_market_update)).getText().toString());   // the store's way, shown beside it
        update.performClick();

        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("cn.norvavio.meeting.fileprovider", install[0].getData().getAuthority());
        assertEquals(ApkInstallProvider.class.getName(),
                app.getPackageManager().resolveContentProvider(install[0].getData().getAuthority(), 0).name);
        assertEquals("PK\u0003\u0004yun-9.1.0.apk", new String(Files.readAllBytes(
                FileUtil.getInstallApkFile(app, "9.1.0").toPath()), StandardCharsets.UTF_8));
        assertTrue(host.isFinishing());
    }

    @Test
    public void isvAuthorizationPageOpens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KMeeting.getInstance().startIsvAuth(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment page = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("tag_fragment_app_isv");
        assertEquals("https://meeting.example/meeting/landing/isv/app?provider=cydelix", page.getArguments().getString("url"));
    }
}
