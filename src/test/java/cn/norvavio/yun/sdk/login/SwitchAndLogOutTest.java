package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.main.MeetingCallbackImpl;
import cn.norvavio.yun.meetingsdk.KMeeting;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.bean.LoginSession;
import cn.norvavio.yun.sdk.bean.ManyAccountList;
import cn.norvavio.yun.ui.AccountSwitchActivity;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import standin.HostRoutes;
import standin.MeetingSdkCoreRoutes;

/**
 * Two accounts on the device (passport sessions, as the app sets up its login); the Me page's switch row opens
 * the app's switch dialog: switch to the other account, log one out from the dialog's account management, then log
 * out from the profile page.
 */
public class SwitchAndLogOutTest extends LoginJobBase {

    private LoginSession logIn(String name, String userid, boolean first) {
        String ssid = YunApi.getInstance().verify(name, "pw").getResult();
        return (first ? YunApi.getInstance().loginNew(ssid, userid) : YunApi.getInstance().addLogin(ssid, userid)).getResult();
    }

    /** A page of the meeting screen (16 Me, 5 profile), started as MainActivity starts it (the app's callback, sid, UA and channel). */
    private MeetingActivity page(int flag) {
        KMeeting.getInstance().getStartHelper().setCallback(new MeetingCallbackImpl()).setContext(activity)
                .setWpssid(YunHelper.UserCache.getWpsSid()).setUa(YunHelper.AppInfo.getUserAgent()).setChannel(YunHelper.AppInfo.getAppId())
                .setWebUrl("https://meeting.service.example/meeting/view/homepage")
                .setIntentParams("MeetingIntentType_key", "OPEN_PAGE_JUMP_TYPE").setIntentParams("INTENT_KEY_FLAG", flag).startMeeting();
        return Robolectric.buildActivity(MeetingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Taps the Me page's "switch account" row: with two accounts logged in, the app's dialog lists the other one. */
    private Dialog switchDialog(MeetingActivity me) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        Thread.sleep(300);      // a user's next tap comes after the page's 300 ms repeat-tap filter (real time)
        me.findViewById(MeetingSdkResources.id.rl_me_change).performClick();
        until(() -> ShadowDialog.getLatestDialog() != before
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rl_body)).getChildCount() > 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void switchesBetweenLoggedAccountsAndLogsOut() throws Exception {
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        String bob = server.addAccount("bob@example.org", "pw", "Bob");
        LoginSession a = logIn("ann@example.org", ann, true);
        LoginSession b = logIn("bob@example.org", bob, false);        // added to the device, and now current
        assertEquals(bob, "" + b.userid);
        // what the login screen's result leaves with the app (BaseWebActivity): the current account's session
        YunHelper.UserCache.setSession(Session.fromJson(new JSONObject().put("wps_sid", b.wps_sid).put("userid", bob)));

        ManyAccountList logged = YunApi.getInstance().getLoggedManyAccountList("", "").getResult();
        assertEquals(2, logged.users.size());
        assertEquals(ann, "" + logged.users.get(0).userid);
        assertTrue(logged.users.get(1).is_current);

        MeetingActivity me = page(16);
        Dialog cancelled = switchDialog(me);
        cancelled.findViewById(R.id.bt_cancel).performClick();      // a phone's 取消 closes it
        assertFalse(cancelled.isShowing());
        Dialog dialog = switchDialog(me);
        ((RecyclerView) dialog.findViewById(R.id.rl_body)).getChildAt(0).findViewById(R.id.rl_item).performClick(); // Ann
        dialog.findViewById(R.id.bt_switch).performClick();
        // the session is written before the switch screen starts, on the switch's own thread
        until(() -> ann.equals(YunHelper.UserCache.getUserId()) && shadowOf(me).peekNextStartedActivity() != null);
        assertEquals(a.wps_sid, YunHelper.UserCache.getWpsSid());    // Ann's session, as the server switched to it
        assertTrue(YunApi.getInstance().getLoggedManyAccountList("", "").getResult().users.get(0).is_current);
        assertEquals(AccountSwitchActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        Dialog manage = switchDialog(page(16));      // account management logs Bob out
        manage.findViewById(R.id.tv_manager).performClick();
        manage.findViewById(R.id.bt_logout).performClick();
        until(() -> !server.isLoggedIn(b.wps_sid));
        assertTrue(server.isLoggedIn(a.wps_sid));
        assertEquals(1, YunApi.getInstance().getLoggedManyAccountList("", "").getResult().users.size());

        page(5).findViewById(MeetingSdkResources.id.meetingsdk_tv_logout).performClick(); // the profile page's log out, confirmed
        until(() -> ShadowDialog.getLatestDialog().findViewById(MeetingSdkResources.id.dialog_ensure_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(MeetingSdkResources.id.dialog_ensure_confirm).performClick();
        until(() -> !server.isLoggedIn(a.wps_sid));
        assertFalse(YunHelper.UserCache.hasSession());
    }

    /** The Me page's 上传日志, confirmed: the log zip goes to the log server and the page reports success. */
    @Test
    public void uploadsTheLogsFromTheMePage() throws Exception {
        String ann = server.addAccount("ann@example.org", "pw", "Ann");
        LoginSession a = logIn("ann@example.org", ann, true);
        HostRoutes.listen(server);      // the public build's meeting host, as the meeting SDK's start sets it
        PrivatizationConfig.INSTANCE.init();
        MeetingCommonHttpManager.getInstance().init();
        YunHelper.UserCache.setSession(Session.fromJson(new JSONObject().put("wps_sid", a.wps_sid).put("userid", ann)));
        MeetingActivity me = page(16);
        me.findViewById(MeetingSdkResources.id.cl_me_meeting_upload_log).performClick();
        ShadowDialog.getLatestDialog().findViewById(MeetingSdkResources.id.meetingbase_dialog_positive).performClick();   // 上传
        until(() -> me.getString(MeetingSdkResources.string.meetingsdk_reported_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, MeetingSdkCoreRoutes.of(server).uploadedLogs.size());
    }
}
