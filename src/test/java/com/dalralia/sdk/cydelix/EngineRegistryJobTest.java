/*
 * Verifies that mix mode builds its engine map from the registry and dispatches a posted client
 * config by its engine provider code. Code 1 maps to a QSKEngine whose CydeLixPlugin is also its
 * controller, and its request opens ReadyMeetingActivity with the config's pin and the
 * StandInServer's CAS. A code with no engine sets the request status to FAILED and starts no
 * activity. The Before method runs after the base class's startSdk, so the engines are built on an
 * SDK that is already up.
 */
package com.dalralia.sdk.cydelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cydelix.modules.Modules;
import com.cydelix.ready.ui.ReadyMeetingActivity;
import com.cydelix.sdk.MeetingReq;
import com.dalralia.sdk.cydelix.plugin.CydeLixPlugin;
import com.norvavio.kmeeting.cydelix.QSKEngine;
import com.sellelor.onemeeting.proxy.FeedbackProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import brimezo.KMixManager;
import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.mix.IKMixEngine;
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig;
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoJoinType;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus;

/**
 * In mix mode the engines come from the registry (the generated ServiceLoaderInit* classes); a meeting
 * whose provider is cydelix (1) starts through the registered QSKEngine's plug-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"sandbox.cydelix.registry"})
public class EngineRegistryJobTest extends CydelixSdkBase {

    @Before
    public void mixMode() {
        CommonApp.INSTANCE.setMix(true);
        KMixManager.initEngines();
        // Idling lets whatever initEngines posted to the main looper finish before a test reads
        // the engine map.
        idle();
    }

    // Both tests use this helper, so they join by the same pin code and differ only in the
    // provider code.
    private static BrimeZoClientConfig config(int provider) {
        BrimeZoClientConfig config = new BrimeZoClientConfig();
        config.setEngineProvider(provider);
        config.setJoinType(BrimeZoJoinType.JOIN_PCODE);
        config.setPinCode("556677889");
        return config;
    }

    @Test
    public void cydelixProviderStartsThroughTheRegisteredEngine() throws Exception {
        // The engine map is keyed by provider code, and code 1 is the cydelix engine.
        IKMixEngine qs = KMixManager.getEngines().get(1);
        assertTrue(qs instanceof QSKEngine);
        assertTrue(qs.getPlugin() instanceof CydeLixPlugin);
        assertSame(qs.getPlugin(), qs.getController());
        // The controller created each engine's plug-in.
        assertTrue(Modules.INSTANCE.feedback() instanceof FeedbackProxy);

        KMixManager.viewModel.postClientConfig(config(1));
        waitFor("the ready page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ready = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadyMeetingActivity.class.getName(), ready.getComponent().getClassName());
        MeetingReq req = (MeetingReq) ready.getSerializableExtra("ConferenceReq");
        assertEquals("556677889", req.getPcode());
        // The CAS comes from the RTC access point of the meeting server that the base class points
        // at the local port, so it ends in "/qs/".
        assertEquals(standInCas(), req.getAccountCas());
    }

    @Test
    public void providerWithoutARegisteredEngineFailsTheRequest() {
        KMixManager.viewModel.postClientConfig(config(3)); // no engine registered under code 3
        idle();
        // One idle is enough here, unlike the waitFor before the ready page, because the status is
        // settled on the main looper without waiting on the HTTP threads.
        assertEquals(ThirdRequestStatus.FAILED, KMixManager.viewModel.getRequestStatusData().getValue());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
