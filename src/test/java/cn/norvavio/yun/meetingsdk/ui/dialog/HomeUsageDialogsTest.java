/*
 * Robolectric tests for the home's usage dialogs, run inside a bare FragmentActivity. Each test
 * shows a dialog fragment and drains the main looper so its view exists. It then clicks a button,
 * drains the looper again, and checks a callback counter and whether the fragment is still
 * attached. One counter is shared by two rest-time dialogs, so a right-button click that adds
 * nothing can be told apart from a left-button click that adds one.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/** Usage and quota: the rest-time dialog lets the user go on or stop; the time-lack dialog only informs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeUsageDialogsTest {

    @Test
    public void restTimeContinuesOnlyFromTheLeftButton() {
        // setup() takes the activity through create, start and resume, so its fragment manager
        // accepts show() from here on.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Counts across both rest-time dialogs: 0 after the first one's right button, 1 after the
        // second one's left button.
        AtomicInteger continued = new AtomicInteger();
        HomeRestTimeDialogFragment rest = new HomeRestTimeDialogFragment();
        // The test expects this text back unchanged in the dialog's time view.
        rest.setInitDate("20 分钟");
        rest.setCallback(continued::incrementAndGet);
        rest.show(activity.getSupportFragmentManager(), "rest");
        // show() commits the fragment asynchronously; idling the main looper runs that commit, so
        // getView() is non-null on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20 分钟", ((TextView) rest.getView().findViewById(MeetingSdkResources.id.dialog_homepage_resttime_time)).getText().toString());

        rest.getView().findViewById(MeetingSdkResources.id.dialog_homepage_resttime_btn_r).performClick();
        // Dismissal is posted as well, so isAdded only turns false after this second idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, continued.get());
        assertFalse(rest.isAdded());

        // A new instance under its own tag, because the first one has been removed; no date is
        // set, since only the callback path is checked.
        HomeRestTimeDialogFragment again = new HomeRestTimeDialogFragment();
        again.setCallback(continued::incrementAndGet);
        again.show(activity.getSupportFragmentManager(), "rest2");
        shadowOf(Looper.getMainLooper()).idle();
        again.getView().findViewById(MeetingSdkResources.id.dialog_homepage_resttime_btn_l).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, continued.get());

        // The hint text goes straight into the factory and no callback is set, so the button can
        // only close the dialog.
        HomeTimeLackDialogFragment lack = HomeTimeLackDialogFragment.getInstance("本月会议时长已用完");
        lack.show(activity.getSupportFragmentManager(), "lack");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本月会议时长已用完", ((TextView) lack.getView().findViewById(MeetingSdkResources.id.dialog_home_time_tv_hint)).getText().toString());
        lack.getView().findViewById(MeetingSdkResources.id.dialog_home_time_lack_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A lookup by tag shows the fragment manager no longer holds the dialog at all, not just a
        // hidden one.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("lack"));
    }

    @Test
    public void tipsDialogHidesAnEmptyCancelAndReportsConfirm() {
        // Builds a dialog whose cancel label is given only empty values ("" and 0) before the
        // confirm label is set.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicInteger confirmed = new AtomicInteger();
        // As the waiting room shows a refusal: no cancel button, one confirm.
        TipsDialogFragment dialog = new TipsDialogFragment.Builder()
                .setTitle("无法入会")
                .setContent("主持人拒绝了你的入会申请")
                .setCancel("")
                .setCancel(0)
                .setConfirm("我知道了")
                .setCallback(new TipsDialogFragment.Callback() {
                    @Override
                    public void onConfirmClick() {
                        confirmed.incrementAndGet();
                    }
                })
                .build();
        dialog.show(activity.getSupportFragmentManager(), "refuse");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The empty cancel values are expected to remove the cancel view from layout (GONE), not
        // just blank its text.
        assertEquals(android.view.View.GONE, dialog.getView().findViewById(MeetingSdkResources.id.tips_dialog_cancel).getVisibility());

        dialog.getView().findViewById(MeetingSdkResources.id.tips_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One click gives exactly one onConfirmClick, the only Callback method overridden here.
        assertEquals(1, confirmed.get());
        // Confirm also closes the dialog, so no separate dismiss is needed after the callback.
        assertFalse(dialog.isAdded());
    }
}
