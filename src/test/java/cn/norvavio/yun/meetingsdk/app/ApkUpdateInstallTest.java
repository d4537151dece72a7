/*
 * Checks that KMeeting.startIsvAuth adds its authorization page to the given fragment manager
 * under tag_fragment_app_isv, with the page's URL in its arguments under "url". It runs on
 * CoreJobBase's private-deployment setup.
 */
package cn.norvavio.yun.meetingsdk.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meetingsdk.CoreJobBase;
import cn.norvavio.yun.meetingsdk.KMeeting;

/**
 * The ISV authorization page opens from KMeeting (the update dialog's download and install, from the
 * launcher: ShellLinkJobsTest.theHomesUpdateCheckDownloadsTheReleaseAndStartsTheInstaller).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"sandbox.meetingsdkcore.update"})
public class ApkUpdateInstallTest extends CoreJobBase {

    @Test
    public void isvAuthorizationPageOpens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The page is added through the host's fragment manager; idling commits the transaction
        // before the tag lookup.
        KMeeting.getInstance().startIsvAuth(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment page = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("tag_fragment_app_isv");
        // The URL is read from the fragment arguments, so it is fixed when the page is created.
        assertEquals("https://meeting.example/meeting/landing/isv/app?provider=cydelix", page.getArguments().getString("url"));
    }
}
