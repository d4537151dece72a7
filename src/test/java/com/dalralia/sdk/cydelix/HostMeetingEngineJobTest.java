package com.dalralia.sdk.cydelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cydelix.api.API;
import com.cydelix.modules.Modules;
import com.cydelix.ready.ui.ReadyMeetingActivity;
import com.cydelix.sdk.MeetingReq;
import com.cydelix.sdk.TangInterface;
import com.dalralia.sdk.cydelix.feature.QSFeatureManager;
import com.sellelor.common.domain.Domain;
import com.sellelor.onemeeting.SDKProxyManager;
import com.sellelor.onemeeting.proxy.FeedbackProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig;
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoJoinType;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;

/**
 * Job 2: with the cydelix build flag the host's BrimeZoViewModel loads CydeLixPlugin by name as its meeting
 * engine; a meeting start asks the meeting server (the stand-in) for its RTC access point, hands the domains to
 * the SDK and opens the SDK's ready page with the join request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"sandbox.cydelix.engine"})
public class HostMeetingEngineJobTest extends CydelixSdkBase {

    @Test
    public void hostStartsAMeetingThroughThePlugin() throws Exception {
        CommonApp.INSTANCE.setCydeLix(true);
        BrimeZoViewModel host = BrimeZoViewModel.Companion.getInstance();
        // The plug-in's create: feedback and settings modules, the in-meeting feature plugin.
        assertTrue(Modules.INSTANCE.feedback() instanceof FeedbackProxy);
        assertNotNull(SDKProxyManager.INSTANCE.getSettingsProxy());
        assertSame(QSFeatureManager.INSTANCE, TangInterface.INSTANCE.getFeaturePlugin());

        host.setLanguage("ja-JP");
        assertEquals(TangInterface.Language.JAPANESE, TangInterface.INSTANCE.getLanguage(app));

        BrimeZoClientConfig config = new BrimeZoClientConfig();
        config.setJoinType(BrimeZoJoinType.JOIN_PCODE);
        config.setPinCode("731942586");
        config.setAccess_code("AC-1");
        config.setUser_Id("u-7");
        config.setNick_name("Ann");
        host.joinMeetingForQS(config);

        waitFor("the ready page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ready = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadyMeetingActivity.class.getName(), ready.getComponent().getClassName());
        MeetingReq req = (MeetingReq) ready.getSerializableExtra("ConferenceReq");
        assertEquals("731942586", req.getPcode());
        assertEquals("u-7", req.getUserId());
        // The meeting's CAS is the one the stand-in's access point named; the SDK's servers follow it.
        assertEquals(standInCas(), req.getAccountCas());
        assertEquals(standInCas(), Domain.INSTANCE.getCas());
        waitFor("the SDK's servers", () -> (API.INSTANCE.getMeetServiceUrl() + "/").equals(standInCas()));
        assertEquals(API.INSTANCE.getMeetServiceUrl(), API.INSTANCE.getUniformHostUrl());
    }
}
