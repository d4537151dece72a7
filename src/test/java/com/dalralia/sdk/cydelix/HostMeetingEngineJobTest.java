package com.dalralia.sdk.cydelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.api.API;
import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.meeting.view.MeetingToolBar;
import com.cydelix.modules.Modules;
import com.cydelix.ready.ui.ReadyMeetingActivity;
import com.cydelix.sdk.MeetingReq;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.service.ConfigService;
import com.cydelix.service.bean.GNetUser;
import com.cydelix.tangmeeting.R_2;
import com.cydelix.user.adapter.UserListAdapter;
import com.dalralia.sdk.cydelix.feature.QSFeatureManager;
import com.sellelor.common.domain.Domain;
import com.sellelor.onemeeting.SDKProxyManager;
import com.sellelor.onemeeting.proxy.FeedbackProxy;
import com.tang.meetingsdk.IUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoClientConfig;
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoJoinType;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import standin.TangReadyRoutes;

/**
 * With the cydelix build flag the host's BrimeZoViewModel loads CydeLixPlugin by name as its meeting
 * engine; a meeting start asks the meeting server (the stand-in) for its RTC access point, hands the domains to
 * the SDK and opens the SDK's ready page with the join request, which joins through the services the access
 * point's CAS names and opens the meeting screen with its members.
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
        config.setUser_Id("7");
        config.setNick_name("Ann");
        config.setShowPreview(false); // as a call joins: no preview page (PreJoinPreviewJobTest has it)
        TangReadyRoutes.addMeeting("731942586", "12").title = "Bob's sync"; // booked by Bob
        host.startUpMeeting(config);

        waitFor("the ready page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ready = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadyMeetingActivity.class.getName(), ready.getComponent().getClassName());
        MeetingReq req = (MeetingReq) ready.getSerializableExtra("ConferenceReq");
        assertEquals("731942586", req.getPcode());
        assertEquals("7", req.getUserId());
        // The meeting's CAS is the one the stand-in's access point named; the SDK's servers follow it.
        assertEquals(standInCas(), req.getAccountCas());
        assertEquals(standInCas(), Domain.INSTANCE.getCas());
        waitFor("the SDK's servers", () -> (API.INSTANCE.getMeetServiceUrl() + "/").equals(standInCas()));
        assertEquals(API.INSTANCE.getMeetServiceUrl(), API.INSTANCE.getUniformHostUrl());

        // The ready page joins through the services that CAS names and opens the meeting screen.
        IUser bob = new IUser(12, "Bob");
        bob.setRoles(0x04);
        TangService.getInstance().onUserJoined(bob); // the host is in the meeting, as the meeting SDK reports him
        ReadyMeetingActivity page = Robolectric.buildActivity(ReadyMeetingActivity.class, ready).setup().get();
        waitFor("the meeting screen", page::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InMeetingActivity.class.getName(), next.getComponent().getClassName());
        InMeetingActivity screen = Robolectric.buildActivity(InMeetingActivity.class, next).setup().get();
        assertEquals("Bob's sync", ((TextView) screen.findViewById(R_2.id.gnetMeetingTitleBarName)).getText().toString());
        ((MeetingToolBar) screen.findViewById(R_2.id.meetingToolBar)).getToolItemByKey(4).performClick(); // members
        UserListAdapter members = (UserListAdapter) ((RecyclerView) screen.findViewById(R_2.id.gnetUserListRv)).getAdapter();
        waitFor("the members", () -> members.getMData().size() == 2);
        GNetUser me = (GNetUser) members.getMData().get(0);
        assertTrue(me.isMySelf()); // the joiner, as the conference service knows her
        assertEquals(7L, me.getUserId());
        assertEquals("Ann", me.getUserName());
        assertEquals("Bob", ((GNetUser) members.getMData().get(1)).getUserName()); // and the host
        // The booked meeting does not show attendees the whole list: the hint says the host hid it.
        waitFor("the hint", () -> screen.findViewById(R_2.id.gnetUserListHint).getVisibility() == View.VISIBLE);
        assertEquals("主持人已隐藏参会人列表", ((TextView) screen.findViewById(R_2.id.gnetUserListHintText)).getText().toString());
        screen.findViewById(R_2.id.gnetUserListHintClose).performClick(); // the hint closes and stays closed
        TangService.getInstance().onUserJoined(new IUser(13, "Cara")); // the list refreshes (she is hidden)
        waitFor("the hint closed", () -> screen.findViewById(R_2.id.gnetUserListHint).getVisibility() == View.GONE);
        assertTrue(ConfigService.INSTANCE.hasShowUserListTip());
    }
}
