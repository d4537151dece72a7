/*
 * Exercises mix mode: engines loaded by KMixManager.initEngines are reached through the shared
 * MixThirdViewModel, and their answers come back through it. Only engine index 0 is expected to
 * answer. A request aimed at index 5 must never call back, and the answers leave the view model's
 * request status at SUCCESS.
 */
package cn.norvavio.yun.meetingbase.brimezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import brimezo.KMixManager;
import brimezo.MixThirdViewModel;
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoStatus;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus;
import cn.norvavio.yun.meetingbase.util.AppUtil;

/** Mix mode (KMeeting.init): the engines load behind BrimeZoControl and answer through BrimeZoCallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrimeZoBridgeTest {

    @Test
    public void loadedEngineIsControlledAndItsEventsReachTheViewModel() {
        // AppUtil gets the application before the engines load.
        AppUtil.init(RuntimeEnvironment.getApplication());
        KMixManager.initEngines();
        // Idling lets any engine setup posted to the main looper finish before the view model is
        // used.
        shadowOf(Looper.getMainLooper()).idle();

        MixThirdViewModel viewModel = KMixManager.viewModel;
        List<Boolean> results = new ArrayList<>();
        // Engine 0 records its answer, while index 5 has no engine, so its callback fails the test
        // if it is ever called.
        viewModel.openSetting(null, "u1", "key", results::add, 0);
        viewModel.openSetting(null, "u1", "key", ok -> fail("no engine 5"), 5);
        // Stands in for the engine's answers; the next idle delivers whatever they post, after
        // which exactly one true has arrived.
        viewModel.openSettingCallBack(true);
        viewModel.meetingStatusChanged(BrimeZoStatus.GOING_ON);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true), results);
        assertEquals(ThirdRequestStatus.SUCCESS, viewModel.getRequestStatusData().getValue());
    }
}
