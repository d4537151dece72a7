/*
 * Robolectric tests for ScheduleModeTypeDialog built with true, shown in an AppCompat activity.
 * Each test forces a layout of the dialog's RecyclerView and reads its rows. The first test
 * records listener calls as strings, in order, so one comparison checks which callback fired and
 * with what argument. The second test recreates the activity through a configuration change and
 * finds the dialog again by tag. It then checks that the restored fragment still lays out three
 * rows.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/** Editing a recurring schedule asks which meetings the change is for; a forbidden follow-up choice is left out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleModeTypeDialogTest {

    @Test
    public void offersThisAndAllMeetingsWhenFollowUpIsForbidden() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup() creates it, because AppCompat views
        // inflate against the theme during onCreate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        List<String> picked = new ArrayList<>();
        // The true argument is the case under test; both tests expect three rows from it.
        ScheduleModeTypeDialog dialog = new ScheduleModeTypeDialog(true);
        dialog.setListener(new ScheduleModeTypeDialog.ModeTypeListener() {
            @Override
            public void onSelect(int modeType) {
                // Recording text lets one toString check both the callback and its value, for
                // example "[select 3]".
                picked.add("select " + modeType);
            }

            @Override
            public void onCancel() {
                picked.add("cancel");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "mode");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.getView().findViewById(MeetingSdkResources.id.rl_body);
        // A RecyclerView in Robolectric is never laid out on its own, so without measure and
        // layout getChildCount stays 0. An exact 1080 px width and up to 2000 px of height give
        // every row room.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        // Three rows in all: the first two are checked by title, and the third is not read here.
        assertEquals(3, list.getChildCount());
        assertEquals("此会议", ((TextView) list.getChildAt(0).findViewById(MeetingSdkResources.id.tv_title)).getText().toString());
        assertEquals("所有会议", ((TextView) list.getChildAt(1).findViewById(MeetingSdkResources.id.tv_title)).getText().toString());

        // The row at position 1 is the all-meetings choice. The test expects it to report modeType
        // 3, not its position, and to close the dialog.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No "cancel" entry appears, so a selection does not also call onCancel.
        assertEquals("[select 3]", picked.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void keepsTheFollowUpLeftOutWhenTheScreenTurns() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // Shown from the first activity instance; only the "mode" tag links it to the lookup after
        // the turn.
        new ScheduleModeTypeDialog(true).show(controller.setup().get().getSupportFragmentManager(), "mode");
        shadowOf(Looper.getMainLooper()).idle();
        // A copy of the current configuration, so that only the orientation differs.
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric's configurationChange recreates this activity. The fragment manager
        // therefore rebuilds the dialog from saved state, not from the constructor call above.
        controller.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idle();

        // The instance must be fetched again: the dialog shown before the turn is a different
        // object.
        ScheduleModeTypeDialog dialog = (ScheduleModeTypeDialog) controller.get().getSupportFragmentManager().findFragmentByTag("mode");
        RecyclerView list = dialog.getView().findViewById(MeetingSdkResources.id.rl_body);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        // The restored dialog keeps three rows, so the choice stays left out without the
        // constructor argument being passed again.
        assertEquals(3, list.getChildCount());
    }
}
