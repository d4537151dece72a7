/*
 * Two Robolectric tests run under the night qualifier. They build MeetingBaseActivity and check
 * WUI widgets inside it. The first test confirms that UiModeHelper reports night mode, then checks
 * the night colours of the menu popup's card and of a view background set through UiModeHelper. It
 * then shows a KConfirmDialog and closes it with its positive button. The second test checks that
 * VideoStatueView shows a duration and has a cover view.
 */
package com.norvavio.woa.lib.wui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.norvavio.yun.meetingsdk.ui.activity.MeetingBaseActivity;
import com.norvavio.woa.lib.wui.uimode.UiModeHelper;
import com.norvavio.woa.lib.wui.widget.KConfirmDialog;
import com.norvavio.woa.lib.wui.widget.videoview.VideoStatueView;
import com.norvavio.woa.lib.wui.widget.window.pop.MenuPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In dark mode the WUI popup, the colours screens set through UiModeHelper and the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "night")
public class WuiDarkModeTest {

    @Test
    public void widgetsTakeTheNightColoursAndTheDialogCloses() {
        MeetingBaseActivity activity = Robolectric.buildActivity(MeetingBaseActivity.class).setup().get();
        assertTrue(UiModeHelper.isNightMode(activity.getResources().getConfiguration()));

        // The popup's content view is expected to be a CardView, and the cast fails if it is not.
        CardView card = (CardView) new MenuPopupWindow(activity).getContentView();
        assertEquals(0xFF242424, card.getCardBackgroundColor().getDefaultColor());

        View row = new View(activity);
        UiModeHelper.setBackgroundRes(row, R.color.wui_color_background);
        // setBackgroundRes is expected to resolve the night value of the colour resource into a
        // plain ColorDrawable.
        assertEquals(0xFF141414, ((ColorDrawable) row.getBackground()).getColor());

        KConfirmDialog dialog = new KConfirmDialog(activity);
        dialog.setTitle("Leave the meeting?");
        dialog.show();
        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals("Leave the meeting?", title.getText().toString());
        // The click on the positive button alone must dismiss the dialog.
        dialog.findViewById(R.id.tv_positive).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void videoStatueViewShowsItsDurationOverItsCover() {
        MeetingBaseActivity activity = Robolectric.buildActivity(MeetingBaseActivity.class).setup().get();
        VideoStatueView video = new VideoStatueView(activity);
        video.setDuration("01:05"); // threw NullPointerException: the duration text was never made
        // The duration is read back from the view's own video_duration child. This shows that
        // setDuration writes to the view that findViewById returns.
        assertEquals("01:05", ((TextView) video.findViewById(R.id.video_duration)).getText().toString());
        assertNotNull(video.getVideoCoverIV());
    }
}
