/*
 * Tests embedding the meeting home in a host's tab. StartFragmentHelper, configured with a
 * callback, the host activity, a sid, a UA and a channel, returns a MeetingMainFragment. Added to
 * the host, that fragment shows HomeMainPhoneFragment among its children. The fragment's
 * TabMeetingWrap routes page numbers: 5 shows PersonalInfoFragment inside the tab, and 3 starts
 * MeetingActivity with OPEN_PAGE_JUMP_TYPE and the number as INTENT_KEY_FLAG. A second test
 * instantiates the tab by class name through FragmentFactory.
 */
package cn.norvavio.yun.meetingsdk.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.main.MeetingCallbackImpl;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.kit.StartFragmentHelper;
import cn.norvavio.yun.meetingsdk.tab.ui.MeetingMainFragment;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.ui.personal.PersonalInfoFragment;

/**
 * A host embeds the meeting home in its own tab (StartFragmentHelper, as MeetingTabActivity
 * does); the tab shows its own pages and opens the others in MeetingActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"sandbox.meetingsdkcore.tab"})
public class TabMeetingHomeTest {

    @Test
    public void tabShowsTheHomeItsOwnPagesAndOpensTheRest() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.init(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = StartFragmentHelper.getInstance().setCallback(new MeetingCallbackImpl()).setContext(host)
                .setWpssid("sid-1").setUa("ua").setChannel("yun").getMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "meeting_main_fragment").commitNow();
        // The tab adds its home as a child transaction, which runs only when the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tab.getChildFragmentManager().findFragmentByTag("HomeMainPhoneFragment"));

        TabMeetingWrap wrap = MeetingMainFragment.Companion.getTabWrap((MeetingMainFragment) tab);
        wrap.showFragment(5, "");
        shadowOf(Looper.getMainLooper()).idle();
        // Pages the tab shows itself go into its child fragment manager, tagged with their class
        // name.
        assertNotNull(tab.getChildFragmentManager().findFragmentByTag(PersonalInfoFragment.class.getName()));

        wrap.showFragment(3, "https://meeting.example/join");
        // The shadow application records started activities instead of launching them, so the
        // intent is taken from it and checked without building the activity.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("OPEN_PAGE_JUMP_TYPE", page.getStringExtra("MeetingIntentType_key"));
        assertEquals(3, page.getIntExtra("INTENT_KEY_FLAG", -1));
    }

    /** After rotation or process restore the system recreates the tab from its class name alone. */
    @Test
    public void theSystemCanRecreateTheTab() {
        // FragmentFactory creates the fragment by reflection and throws if it has no public
        // no-argument constructor, which is the path the system takes on recreation.
        Fragment tab = new FragmentFactory().instantiate(MeetingMainFragment.class.getClassLoader(), MeetingMainFragment.class.getName());
        assertTrue(tab instanceof MeetingMainFragment);
    }
}
