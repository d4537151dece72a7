/*
 * Checks three rules of the plug-in inside the SDK that CydelixSdkBase starts before each test.
 * Opening settings signs the user in for the numeric id 4711 but not for "u-12". A private
 * deployment on network type 1 takes the internal addresses and drops the user icon. A join by
 * code with no pin fails without opening the ready page. Each test changes process-wide state (the
 * CommonApp flags, TangSdkApp and CydelixSdkRoutes.networkType), so publicDeployment puts it back
 * after every test.
 */
package com.dalralia.sdk.cydelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.cydelix.TangSdkApp;
import com.cydelix.api.API;
import com.cydelix.sdk.MeetingReq;
import com.sellelor.account.QSAuth;
import com.sellelor.account.SDKToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.CydelixSdkRoutes;

import brimezo.KMixManager;
import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig;
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoJoinType;
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;

/** The plug-in's rules: the settings screen's sign-in, a private deployment's domains, a join request that lacks its code. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"sandbox.cydelix.pluginrules"})
public class CydeLixPluginRulesTest extends CydelixSdkBase {

    @Test
    public void settingsTakeTheHostsAuthOnlyForANumericUser() throws Exception {
        // Mix mode is set before initEngines, as in every mix-mode test here, and the domains are
        // pointed at the StandInServer's CAS so the settings request reaches that server.
        CommonApp.INSTANCE.setMix(true);
        KMixManager.initEngines();
        useStandInDomains();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();

        KMixManager.viewModel.openSetting(activity, "u-12", "key-0", results::add, 1);
        // Running the main looper here means a sign-in posted for the non-numeric id would already
        // have happened before the null check.
        idle();
        assertNull("a user id that is no number signs nothing in", QSAuth.INSTANCE.getAuthInfo());

        KMixManager.viewModel.openSetting(activity, "4711", "key-1", results::add, 1);
        // No idle runs before this check, so the token is in place when openSetting returns: the
        // id "4711" is parsed to 4711 and the key is passed through.
        assertEquals(new SDKToken(4711, "key-1"), QSAuth.INSTANCE.getAuthInfo());
        // The settings are asked of the deployment's config server; the host hears the answer once.
        waitFor("the settings answer", () -> !results.isEmpty());
        // The count of one also covers the first call: the non-numeric id brought the callback no
        // answer.
        assertEquals(1, results.size());
    }

    // JUnit runs this before the base class's stopServer, so the next test in this sandbox starts
    // on a public deployment with network type 0.
    @After
    public void publicDeployment() {
        CommonApp.INSTANCE.setPrivatization(false);
        TangSdkApp.setPrivateDeploymentEnabled(false);
        CydelixSdkRoutes.networkType = 0;
    }

    @Test
    public void privateDeploymentOnTheInternalNetworkTakesTheInternalAddresses() throws Exception {
        CommonApp.INSTANCE.setPrivatization(true);
        CommonApp.INSTANCE.setMix(true);
        // Network type 1 selects the internal network, whose meeting service the last wait expects
        // under the CAS.
        CydelixSdkRoutes.networkType = 1;
        KMixManager.initEngines();
        BrimeZoClientConfig config = new BrimeZoClientConfig();
        config.setEngineProvider(1);
        config.setJoinType(BrimeZoJoinType.JOIN_PCODE);
        config.setPinCode("102030405");
        // An icon is set so that its absence from the MeetingReq shows the private deployment
        // removed it.
        config.setUser_icon("http://icons.example/ann.png");
        KMixManager.viewModel.postClientConfig(config);

        waitFor("the ready page", () -> shadowOf(app).peekNextStartedActivity() != null);
        MeetingReq req = (MeetingReq) shadowOf(app).getNextStartedActivity().getSerializableExtra("ConferenceReq");
        assertNull("no user icon leaves a private deployment", req.getIconUrl());
        assertTrue(TangSdkApp.isPrivateDeploymentEnabled());
        waitFor("the internal addresses", () -> (API.INSTANCE.getMeetServiceUrl() + "/").equals(standInCas() + "in/"));
    }

    @Test
    public void joinByCodeWithoutACodeFailsBeforeTheReadyPage() throws Exception {
        CommonApp.INSTANCE.setCydeLix(true);
        BrimeZoViewModel host = BrimeZoViewModel.Companion.getInstance();
        BrimeZoClientConfig config = new BrimeZoClientConfig();
        // The join type asks for a code, but no pin code is set on the config.
        config.setJoinType(BrimeZoJoinType.JOIN_PCODE);
        host.joinMeetingForQS(config);

        waitFor("the request status", () -> host.getRequestStatusLiveData().getValue() != null);
        assertEquals(ThirdRequestStatus.FAILED, host.getRequestStatusLiveData().getValue());
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The config was still given a CAS on the local server before the request failed.
        assertTrue(config.getUser_cas_url().startsWith("http://127.0.0.1:"));
    }
}
