/*
 * Tests the hot-word dialog against the speech test server's hot-word map. The first test seeds
 * one word, shows the dialog and waits for the limit hint. It then adds a word through the view
 * model and the input dialog, and waits for the list to grow. The second test finds rows by their
 * text, edits a word in place, cancels one delete and confirms a second, checking the server map
 * each time. Both reach the input and confirm dialogs through ShadowDialog's latest dialog, so
 * each wait compares against the dialog seen before.
 */
package cn.norvavio.yun.meetingsdk.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.speech.dialog.HotwordManageDialogFragment;
import cn.norvavio.yun.meetingsdk.speech.vm.HotwordManageViewModel;

/** The hot-word screen lists the user's ASR hot words from the server and adds a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotwordManageTest {
    private SpeechTestServer s;

    @Before
    public void setUp() throws Exception {
        s = new SpeechTestServer();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void listsAndAddsHotwords() throws Exception {
        // Seeds one word under id 900 so the list does not start empty.
        s.routes.hotwords.put(900L, "周报");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotwordManageDialogFragment dialog = new HotwordManageDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "hotword");
        // Waits until the view exists and the limit hint has text; the row count is read only
        // after that.
        SpeechTestServer.await(() -> dialog.getView() != null
                && ((TextView) dialog.getView().findViewById(MeetingSdkResources.id.tv_limit_hint)).length() > 0);
        RecyclerView list = dialog.getView().findViewById(MeetingSdkResources.id.rv_hotword_list);
        int rows = list.getAdapter().getItemCount();
        TextView hint = dialog.getView().findViewById(MeetingSdkResources.id.tv_limit_hint);
        // The hint text must contain 50.
        assertTrue(hint.getText().toString(), hint.getText().toString().contains("50"));

        // Gets the dialog's own view model through its ViewModelProvider and triggers add
        // directly.
        new ViewModelProvider(dialog).get(HotwordManageViewModel.class).onAddClick();
        SpeechTestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(MeetingSdkResources.id.et_hotword)).setText(" 立项会 ");
        input.findViewById(MeetingSdkResources.id.tv_confirm).performClick();
        RecyclerView shown = list;
        // Waits until the adapter has more rows than before the add.
        SpeechTestServer.await(() -> shown.getAdapter().getItemCount() > rows);
        assertTrue(s.routes.hotwords.containsValue("立项会"));
        assertEquals(rows + 1, list.getAdapter().getItemCount());
    }

    /**
     * Measures with a 0 spec (UNSPECIFIED) and lays the list out at 1080 by 1920 so the
     * RecyclerView creates its child rows, then returns the first row whose tv_word text equals
     * word, or null.
     */
    private static View rowOf(RecyclerView list, String word) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(MeetingSdkResources.id.tv_word);
            if (tv != null && word.contentEquals(tv.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Editing changes the word in place; deleting asks first: cancel keeps the word, confirm removes it. */
    @Test
    public void editAndDeleteAskedFirst() throws Exception {
        s.routes.hotwords.put(900L, "周报");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotwordManageDialogFragment dialog = new HotwordManageDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "hotword");
        // Waits for the seeded word's row itself, not just for the view.
        SpeechTestServer.await(() -> dialog.getView() != null
                && rowOf(dialog.getView().findViewById(MeetingSdkResources.id.rv_hotword_list), "周报") != null);
        RecyclerView list = dialog.getView().findViewById(MeetingSdkResources.id.rv_hotword_list);

        rowOf(list, "周报").findViewById(MeetingSdkResources.id.iv_edit).performClick();
        SpeechTestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText word = input.findViewById(MeetingSdkResources.id.et_hotword);
        // The edit dialog opens prefilled with the current word.
        assertEquals("周报", word.getText().toString());
        word.setText("周例会");
        input.findViewById(MeetingSdkResources.id.tv_confirm).performClick();
        SpeechTestServer.await(() -> rowOf(list, "周例会") != null);
        // The id stays 900, so the edit changed the word in place and added nothing.
        assertEquals("周例会", s.routes.hotwords.get(900L));

        rowOf(list, "周例会").findViewById(MeetingSdkResources.id.iv_delete).performClick();
        // Waits for a dialog other than the edit dialog, which is the delete confirmation.
        SpeechTestServer.await(() -> ShadowDialog.getLatestDialog() != input);
        ShadowDialog.getLatestDialog().findViewById(MeetingSdkResources.id.tv_cancel).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();   // cancel sends nothing
        // Cancel leaves id 900 on the server.
        assertTrue(s.routes.hotwords.containsKey(900L));

        // Keeps the cancelled confirmation so the next wait can tell the new one apart.
        Dialog cancelled = ShadowDialog.getLatestDialog();
        rowOf(list, "周例会").findViewById(MeetingSdkResources.id.iv_delete).performClick();
        SpeechTestServer.await(() -> ShadowDialog.getLatestDialog() != cancelled);
        ShadowDialog.getLatestDialog().findViewById(MeetingSdkResources.id.tv_confirm).performClick();
        // The row disappears once the delete completes; the map is then empty because the seeded
        // word was its only entry.
        SpeechTestServer.await(() -> rowOf(list, "周例会") == null);
        assertTrue(s.routes.hotwords.isEmpty());
    }
}
