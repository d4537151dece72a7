/*
 * Tests that MeetingActivity, started through StartHelper, opens on HomeMainFragment and shows the
 * screen of each page number. startMeeting only records an intent under Robolectric, so the
 * activity is built from that intent. WebMeetingWrapManager's wrap then shows each number in
 * PAGES, in turn, in the same activity, and each page is checked by the simple class name of the
 * fragments present. Page 14 is tested apart, over page 13, because with no TV linked it closes
 * itself. A second test gives a callback proxy that reports meetings as disabled and expects the
 * launch refused with a toast and the activity finishing.
 */
package cn.norvavio.yun.meetingsdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

/**
 * The host starts MeetingActivity through StartHelper (as MainActivity does after login); it
 * shows the meeting home, and WebMeetingWrap.showFragment shows the screen of each number it knows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"sandbox.meetingsdkcore.pages"})
public class MeetingActivityPagesTest {
    // Number -> screen. 14 (the TV link page) closes itself with no TV linked; 16 (MePageFragment) waits on
    // its layout (meetingsdk home); 19, 24 and 25 have no screen.
    private static final Object[][] PAGES = {
            {1, "MeetingMainView"}, {2, "HomeMainPhoneWaitFragment"}, {3, "JoinMeetingFragment"},
            {4, "FeedBackMainFragment"}, {5, "PersonalInfoFragment"}, {6, "AboutFragment"}, {7, "MeetingTimeFragment"},
            {8, "MeetingTimeDetailFragment"}, {9, "AgreementPolicyFragment"}, {10, "DetailFragment"},
            {11, "MeetingShareFragment"}, {12, "MultiDeviceListFragment"}, {13, "MeetingStartFragment"},
            {15, "MeetingBookingFragment"}, {17, "TVForScreenFragment"},
            {18, "UserModifyNicknameFragment"}, {20, "MeetingSDKWebViewFragment"}, {21, "WarnNetworkFragment"},
            {22, "WaitingRoomPhoneFragment"}, {23, "ShareCastMainView"}, {26, "ShareCastSelectFragment"},
            {27, "MediaSettingFragment"}, {28, "HistoryFragment"}, {29, "MeetingShareFragmentNew"},
            {30, "HistoryDetailFragment"}, {31, "GeneralSettingFragment"}, {32, "MeetingShareFragmentNew2"},
            {33, "MRecordFileFragment"}, {34, "WhiteboardFragment"}, {0, "HomeMainFragment"},
    };

    // Looks only at the given manager's own fragments, not at nested child fragments, and matches
    // by simple class name alone.
    private static boolean shows(FragmentManager fm, String screen) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass().getSimpleName().equals(screen)) return true;
        }
        return false;
    }

    @Test
    public void opensTheHomeAndShowsEachNumberedScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.init(app);
        KMeeting.getInstance().getStartHelper().setContext(app).setWpssid("sid-1").setUa("ua")
                .setWebUrl("https://meeting.example/meeting/view/homepage").startMeeting();
        // The started activity is not launched for real; its intent is taken from the shadow
        // application and handed to buildActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        MeetingActivity activity = Robolectric.buildActivity(MeetingActivity.class, intent).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(shows(fm, "HomeMainFragment"));

        WebMeetingWrap wrap = WebMeetingWrapManager.getInstance().getWebMeetingWrap();
        // Every page goes into the same activity, and earlier screens may remain, so each check
        // asks whether the expected screen is present rather than whether it is the only one.
        for (Object[] page : PAGES) {
            wrap.showFragment((Integer) page[0], "", new Bundle());
            // The show is committed on the main looper, so it is idled before the check; the
            // assertion message names the number and the expected screen.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page[0] + " -> " + page[1], shows(fm, (String) page[1]));
        }
        // 14, the TV link page over the TV's start page (13), with no TV linked: the user is told so and the
        // page closes itself back to the start page (every TV callback hears the disconnect).
        wrap.showFragment(13, "", new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        wrap.showFragment(14, "", new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text must be the app's no-TV message, and afterwards the TV link screen is
        // gone while the start page remains.
        assertEquals(app.getString(R.string.meetingsdk_text_9687a3), ShadowToast.getTextOfLatestToast());
        assertFalse(shows(fm, "TVLinkFragment"));
        assertTrue(shows(fm, "MeetingStartFragment"));
    }

    @Test
    public void meetingLaunchIsRefusedAndTheEmptyScreenClosesWhileTheHostDisablesMeetings() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.init(app);
        // The proxy returns null for every method whose return type is not boolean, and for
        // boolean methods returns true only for isDisableInMeeting, so the app sees meetings as
        // disabled and every other flag as false.
        IMeetingCallback host = (IMeetingCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMeetingCallback.class}, (proxy, m, args) -> m.getReturnType() != boolean.class ? null
                        : (Boolean) m.getName().equals("isDisableInMeeting"));
        KMeeting.getInstance().getStartHelper().setCallback(host).setContext(app).setWpssid("sid-1").setUa("ua")
                .setWebUrl("https://meeting.example/meeting/123456")
                .setIntentParams("MeetingIntentType_key", "OPEN_PAGE_JUMP_TYPE").setIntentParams("INTENT_KEY_FLAG", 1)
                .startMeeting();
        MeetingActivity activity = Robolectric.buildActivity(MeetingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Ten seconds of looper time let any delayed work on the main thread run, including the
        // refusal and the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(shows(activity.getSupportFragmentManager(), "MeetingMainView"));
        assertEquals(app.getString(R.string.meetingsdk_in_call_try_again), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
