/*
 * Checks that the phone date picker dialog reads a default time from its arguments under
 * KEY_DEFAULT_DATA, shows a non-empty title, and on confirm hands that same date and time to its
 * listener's success callback. The test builds a host activity and shows the dialog through its
 * fragment manager. It then idles the main looper so the view exists, clicks confirm and lets
 * virtual time run so any delayed delivery arrives.
 */
package cn.norvavio.yun.meetingbase.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import cn.norvavio.yun.meetingbase.R;
import cn.norvavio.yun.meetingbase.bean.MeetingPickerBean;

/** The booking screens open the date picker with a default date; confirming hands that date back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingPhoneDatePickerviewDialogTest {

    @Test
    public void confirmReturnsTheDefaultDate() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Moving a year ahead keeps the picked time in the future whatever day the test runs.
        // Month, day, hour and minute are then fixed so every expected bean field is known.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.YEAR, 1);
        when.set(Calendar.MONTH, Calendar.MARCH);
        when.set(Calendar.DAY_OF_MONTH, 15);
        when.set(Calendar.HOUR_OF_DAY, 10);
        when.set(Calendar.MINUTE, 20);

        // Only success stores a bean and cancel does nothing, so a null result means the dialog
        // cancelled or never answered.
        AtomicReference<MeetingPickerBean> picked = new AtomicReference<>();
        MeetingPhoneDatePickerviewDialog dialog = new MeetingPhoneDatePickerviewDialog(
                new MeetingPhoneDatePickerviewDialog.MeetingPickerListener() {
                    @Override
                    public void success(MeetingPickerBean bean) {
                        picked.set(bean);
                    }

                    @Override
                    public void cancel() {
                    }
                });
        Bundle args = new Bundle();
        // The default travels as epoch milliseconds in the fragment arguments.
        args.putLong(MeetingPhoneDatePickerviewDialog.KEY_DEFAULT_DATA, when.getTimeInMillis());
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "picker");
        // Idling commits the show transaction so getView() is not null for the lookups below.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.getView().findViewById(R.id.tv_title);
        assertFalse(title.getText().toString().isEmpty());
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        // 300 ms of virtual time lets a delayed dismiss-and-deliver step run before the listener
        // result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        MeetingPickerBean bean = picked.get();
        assertNotNull(bean);
        assertEquals(when.get(Calendar.YEAR), bean.year);
        // Calendar.MARCH is 2 in Calendar's zero-based months, yet the bean must report 3, so the
        // dialog converts months to one-based.
        assertEquals(3, bean.month);
        assertEquals(15, bean.day);
        assertEquals(10, bean.hour);
        assertEquals(20, bean.minute);
    }
}
