package cn.norvavio.yun.meetingsdk.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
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

/** Job 4: the hot-word screen lists the user's ASR hot words from the server and adds a new one. */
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
        s.routes.hotwords.put(900L, "周报");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotwordManageDialogFragment dialog = new HotwordManageDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "hotword");
        SpeechTestServer.await(() -> dialog.getView() != null
                && ((TextView) dialog.getView().findViewById(MeetingSdkResources.id.tv_limit_hint)).length() > 0);
        RecyclerView list = dialog.getView().findViewById(MeetingSdkResources.id.rv_hotword_list);
        int rows = list.getAdapter().getItemCount();
        TextView hint = dialog.getView().findViewById(MeetingSdkResources.id.tv_limit_hint);
        assertTrue(hint.getText().toString(), hint.getText().toString().contains("50"));

        new ViewModelProvider(dialog).get(HotwordManageViewModel.class).onAddClick();
        SpeechTestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(MeetingSdkResources.id.et_hotword)).setText(" 立项会 ");
        input.findViewById(MeetingSdkResources.id.tv_confirm).performClick();
        RecyclerView shown = list;
        SpeechTestServer.await(() -> shown.getAdapter().getItemCount() > rows);
        assertTrue(s.routes.hotwords.containsValue("立项会"));
        assertEquals(rows + 1, list.getAdapter().getItemCount());
    }
}
