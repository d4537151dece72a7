/*
 * Walks the feedback screen's area-code choice through real activities under Robolectric. After
 * attaching the context and initing DataStore, it sets LogManager's area-choice listener to
 * forward to AreaChoiceActivity, opens feedback from a host, and clicks the phone code, which
 * starts the area list for a result. The test types a search, checks the filtered list is laid out
 * and labelled, clicks the single row, and hands the area screen's result back to the feedback
 * screen itself, since Robolectric does not deliver it. The phone code field then shows the chosen
 * code.
 */
package com.sellelor.component.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sellelor.common.mvvm.provider.ContextProvider;
import com.sellelor.common.utils.store.DataStore;
import com.sellelor.log.LogManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** From the feedback screen's phone code, the area list is searched and the chosen area's code comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.sbase.area")  // GnetTool registers its activity callbacks once per class loader
public class AreaChoiceTest {
    /**
     * Builds whatever activity class the intent names, so the next screen comes from the intent
     * the code under test really started.
     */
    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked: a class name that is not an Activity would fail later, not here.
        Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @Test
    public void searchedAreaCodeReachesTheFeedbackScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextProvider.INSTANCE.attachContext(app);
        // DataStore must be built before the screens that read it are created.
        DataStore.INSTANCE.init(app).build();
        // As the SDK's FeedbackProxy wires it.
        LogManager.INSTANCE.setOnAreaChoiceListener(new LogManager.OnAreaChoiceListener() {
            @Override public void chooseAreaCode(Activity activity) {
                AreaChoiceActivity.Companion.chooseAreaCode(activity, true);
            }

            @Override public void onActivityResult(int requestCode, int resultCode, Intent data, Function1<? super String, Unit> success) {
                AreaChoiceActivity.Companion.onActivityResult(requestCode, resultCode, data, success);
            }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the feedback screen from host; launch builds it from the recorded intent.
        LogManager.INSTANCE.openFeedback(host, false, "");
        Activity feedback = launch(shadowOf(host).getNextStartedActivity());
        TextView phoneCode = feedback.findViewById(com.sellelor.log.R_2.id.feedback_phone_code);
        // The click goes through the listener set above, which starts the area list for a result.
        phoneCode.performClick();

        ShadowActivity.IntentForResult request = shadowOf(feedback).getNextStartedActivityForResult();
        // Kept as request so the same intent can be matched when the result is passed back.
        Activity areas = launch(request.intent);
        ((EditText) areas.findViewById(com.sellelor.component.R_2.id.id_search_edit)).setText("riben");
        RecyclerView list = areas.findViewById(com.sellelor.component.R_2.id.id_area_code_rv);
        // Runs the work the search text queued on the main looper, so the adapter holds the
        // filtered rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The search "riben" leaves exactly one area.
        assertEquals(1, list.getAdapter().getItemCount());
        // The list fills the screen under the search field, the row shows the area's name, search and cancel their
        // words (the list was 0 px high, the row empty, the field without hint).
        assertTrue(list.getHeight() > 0);
        // The row at position 0 has a view holder only because the list was laid out with a
        // non-zero height.
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.sellelor.component.R_2.id.tv_title);
        assertTrue(name.getText().length() > 0 && name.getWidth() > 0);
        assertTrue(((EditText) areas.findViewById(com.sellelor.component.R_2.id.id_search_edit)).getHint().length() > 0);
        assertTrue(((TextView) areas.findViewById(com.sellelor.component.R_2.id.gnet_area_choice_cancel)).getText().length() > 0);
        // Choosing the row sets the result and finishes the area screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity chosen = shadowOf(areas);
        assertEquals(true, areas.isFinishing());
        // Result code and intent are copied from the finished area screen into the feedback
        // screen's onActivityResult path.
        shadowOf(feedback).receiveResult(request.intent, chosen.getResultCode(), chosen.getResultIntent());
        // The chosen area's code, 81, is now in the phone code field.
        assertEquals("81", phoneCode.getText().toString());
    }
}
