package cn.norvavio.yun.meetingbase.brimezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import cn.norvavio.yun.main.MeetingCallbackImpl;
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig;
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoJoinType;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.ui.dialog.InsufficientPrivilegeDialog;
import cn.norvavio.yun.meetingsdk.web.plugin.MeetingFeature;

/**
 * Joining a cydelix meeting hands the meeting SDK's ISDKFeature to SDKFeaturePlugin, and the
 * engine's feature manager reaches the host through it (contact picker, privilege dialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"sandbox.meetingbase.feature"})
public class SDKFeatureBridgeTest {

    @Test
    public void joinHandsTheMeetingFeatureToThePluginAndItReachesTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.init(app);
        KMeeting.getInstance().getStartHelper().setCallback(new MeetingCallbackImpl()).setContext(app).setWpssid("sid-1")
                .setUa("ua").setWebUrl("https://meeting.example/meeting/view/homepage").startMeeting();
        MeetingActivity activity = Robolectric.buildActivity(MeetingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        BrimeZoClientConfig config = new BrimeZoClientConfig();
        config.setJoinType(BrimeZoJoinType.JOIN_PCODE);
        BrimeZoViewModel.Companion.getInstance().joinMeetingForQS(config);
        ISDKFeature feature = SDKFeaturePlugin.getInstance().getFeature();
        assertTrue(feature instanceof MeetingFeature);

        // The app's host callback has no contact picker of its own, so the engine is told no.
        assertFalse(feature.openContactsSelectWidget(activity, true, Collections.singletonList(7L), null));
        assertFalse(feature.openContactsSelectWidget(null, true, null, null));

        // A feature the user lacks: the meeting SDK's own dialog shows over the meeting screen.
        assertEquals(1, feature.openPrivilegeDialog(activity, "ai_summary"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("InsufficientPrivilegeDialog"));
    }

    /** After rotation or process restore the system recreates the privilege dialog from its class name alone. */
    @Test
    public void theSystemCanRecreateThePrivilegeDialog() {
        Fragment dialog = new FragmentFactory().instantiate(InsufficientPrivilegeDialog.class.getClassLoader(), InsufficientPrivilegeDialog.class.getName());
        assertTrue(dialog instanceof InsufficientPrivilegeDialog);
    }
}
