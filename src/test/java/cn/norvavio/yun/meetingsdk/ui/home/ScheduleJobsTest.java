/*
 * Robolectric tests that drive the meeting home through MeetingActivity screens opened by
 * HomeJobBase.open, against meetings each test seeds in MeetingHomeRoutes. Each test follows the
 * same pattern. It seeds meetings, opens a screen, and taps views it finds by id or by their
 * displayed label. It then polls with waitFor until the asynchronous server answers have reached
 * the views, and asserts on views, view models or the request paths MeetingHomeRoutes recorded in
 * ASKED. Tests share process-wide state: CommonApp's mix mode (reset after each test), the
 * FeatureVisibleManager plan and the MeetingCallBackManager callback, which the history test sets
 * and clears itself.
 */
package cn.norvavio.yun.meetingsdk.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager;
import cn.norvavio.yun.meetingsdk.ui.detail.DetailFragment;
import cn.norvavio.yun.meetingsdk.ui.home.history.HistoryViewModel;
import cn.norvavio.yun.meetingsdk.ui.home.history.detail.HistoryDetailViewModel;
import cn.norvavio.yun.meetingsdk.ui.home.phone.schedule.HomeMainPhoneTodayFragment;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainScheduleAllViewModel;
import cn.norvavio.yun.meetingsdk.ui.home.viewmodel.HomeMainScheduleTodayViewModel;
import cn.norvavio.yun.meetingsdk.ui.share.MeetingShareFragmentNew;
import cn.norvavio.yun.meetingsdk.ui.share.MeetingShareFragmentNew2;
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback;
import standin.MeetingHomeRoutes;

/** The meeting home: schedule a meeting, its detail and share link, and the meeting history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.meetingsdkhome") // SDK singletons (feature flags, HTTP manager) of their own
public class ScheduleJobsTest extends HomeJobBase {
    /**
     * Passed as the address to every open call in this class.
     */
    private static final String HOME = "https://meeting.example/office/meeting";

    /**
     * Runs after every test, passed or failed, so the mix mode that historyListsEndedMeetings
     * turns on cannot leak into the next test.
     */
    @After
    public void leaveMixMode() {
        CommonApp.INSTANCE.setMix(false);
    }

    /**
     * Resolves a string resource, so taps and assertions match the label the screen actually shows
     * rather than a hard-coded word.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void schedulingAMeetingBooksItOnTheServer() throws Exception {
        // The opened screen carries the theme field and save button used next; the save sends the
        // booking asynchronously, hence the wait below.
        MeetingActivity booking = open(15, HOME, null);
        ((EditText) booking.findViewById(MeetingSdkResources.id.theme)).setText("Quarter planning");
        booking.findViewById(MeetingSdkResources.id.bt_save).performClick();
        // Polls until MeetingHomeRoutes holds a meeting under that id, which happens only once the
        // booking request has reached it.
        waitFor("the booked schedule", () -> MeetingHomeRoutes.find(null, 700000001L) != null);
        MeetingHomeRoutes.Meeting booked = MeetingHomeRoutes.find(null, 700000001L);
        assertEquals("Quarter planning", booked.title);
        // The booking must carry a positive span, so the form's default times set an end after the
        // start.
        assertTrue(booked.end > booked.start);
    }

    @Test
    @Config(instrumentedPackages = "sandbox.meetingsdkreconvene")   // its meeting: a sandbox of its own
    public void reconveningAnUnbookedMeetingStartsANewOneThatTheUserHosts() throws Exception {
        inTheAppsMode();
        // The returned account id becomes the meeting's creatorId below, making the signed-in user
        // the meeting's creator.
        String me = server.addAccount("ann@example.org", "s3cret", "Ann");
        sid = server.openSession("ann@example.org");
        long now = System.currentTimeMillis();
        // Starts 7,200,000 ms (2 h) ago and ended 3,600,000 ms (1 h) ago, so it counts as ended;
        // no scheduleId is set, which is what leaves it unbooked.
        MeetingHomeRoutes.addMeeting("111222333", "Kickoff", now - 7_200_000, now - 3_600_000).creatorId = me;   // not booked
        meetingService(true);
        MeetingActivity history = open(28, HOME, null);
        waitFor("the ended meeting", () -> findText(layOut(history.findViewById(MeetingSdkResources.id.rv_body)), "Kickoff") != null);
        tap(history.findViewById(MeetingSdkResources.id.rv_body), "Kickoff");
        waitFor("the detail", () -> findByName(history.getSupportFragmentManager(), "HistoryDetailFragment") != null);
        // Snapshot of the in-meeting server's meeting keys before the tap, so hostsANewMeeting can
        // tell which meeting the start button created.
        java.util.Set<String> before = new java.util.HashSet<>(standin.MeetingInRoutes.MEETINGS.keySet());
        // The detail view is laid out first so its start button can be found by its label and
        // tapped.
        tap(layOut(findByName(history.getSupportFragmentManager(), "HistoryDetailFragment").getView()), text(MeetingSdkResources.string.meetingsdk_start_meeting));
        hostsANewMeeting(history, me, before);
    }

    @Test
    public void detailShowsTheMeetingAndTheShareSheetItsLink() throws Exception {
        // Starts an hour from now and lasts 1,800,000 ms (30 min), so it is still upcoming.
        long start = System.currentTimeMillis() + 3_600_000;
        MeetingHomeRoutes.Meeting budget = MeetingHomeRoutes.addMeeting("246813579", "Budget review", start, start + 1_800_000);
        budget.scheduleId = 42;
        budget.creatorId = "501";
        // Matches creatorId "501", so the viewer is the booker; the add-file offer checked below
        // depends on this.
        cn.norvavio.yun.meetingsdk.app.MeetingSDKApp.getInstance().setWpsUserId("501");   // the user who booked it
        Bundle args = new Bundle();
        // The detail screen looks the meeting up by this access code.
        args.putString("access_code", "246813579");
        MeetingActivity detail = open(10, HOME, args);
        waitFor("the detail", () -> findText(detail.getWindow().getDecorView(), "Budget review") != null);
        TextView code = detail.findViewById(MeetingSdkResources.id.tv_meeting_code);
        // The code view shows a label followed by ":" and the code; the actual text is the
        // assertion message on failure.
        assertTrue(code.getText().toString(), code.getText().toString().endsWith(":246813579"));
        // 添加附件: the one who booked it is offered the file picker
        tap(detail.getWindow().getDecorView(), text(MeetingSdkResources.string.meetingsdk_detail_add_file));
        waitFor("the file picker", () -> findByName(detail.getSupportFragmentManager(), "MeetingFileSelectDialog") != null);
        // The page covers the home; its back and share icons show. The share icon opens the share sheet: theme and items.
        View page = find(detail.getSupportFragmentManager(), DetailFragment.class).getView();
        assertNotNull(page.getBackground());
        assertNotNull(((ImageView) page.findViewById(MeetingSdkResources.id.iv_back)).getDrawable());
        ImageView shareIcon = page.findViewById(MeetingSdkResources.id.iv_share);
        assertNotNull(shareIcon.getDrawable());
        shareIcon.performClick();
        // The share sheet is added under this tag; the wait covers the fragment transaction
        // running after the click.
        waitFor("the share sheet", () -> detail.getSupportFragmentManager().findFragmentByTag("meeting share fragment") != null);
        View shareSheet = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("meeting share fragment")).getView();
        // The theme is filled in asynchronously, so it is polled rather than read once.
        waitFor("the sheet's theme", () -> "Budget review".equals(((TextView) shareSheet.findViewById(MeetingSdkResources.id.tv_meeting_theme)).getText().toString()));
        assertTrue(((RecyclerView) shareSheet.findViewById(MeetingSdkResources.id.rv_body)).getAdapter().getItemCount() > 0);

        Bundle share = new Bundle();
        share.putString(MeetingShareFragmentNew.EXTRA_ACCESS_CODE, "246813579");
        // A second screen opens the share fragment directly with only the access code; it must
        // fetch the meeting's info itself, which the recorded path confirms.
        MeetingActivity sheet = open(29, HOME, share);
        MeetingShareFragmentNew shareFragment = find(sheet.getSupportFragmentManager(), MeetingShareFragmentNew.class);
        assertNotNull(shareFragment);
        waitFor("the shared theme", () -> findText(shareFragment.getView(), "Budget review") != null);
        assertTrue(MeetingHomeRoutes.ASKED.contains("/api/v3/meeting/246813579/info"));
    }

    @Test
    public void aiHostStateOfTodaysMeetingsComesFromTheServerOnlyWhenThePlanShowsAi() throws Exception {
        // A start later today puts the meeting in today's list.
        long start = laterToday();
        MeetingHomeRoutes.addMeeting("135792468", "Standup", start, start + 900_000).scheduleId = 51;
        MeetingActivity plain = open(0, HOME, null);
        waitFor("today's schedule", () -> findText(layOut(plain.findViewById(MeetingSdkResources.id.rv_body)), "Standup") != null);
        // With the initial plan, which does not show AI, listing today's meetings asks no AI host
        // status.
        assertTrue(!MeetingHomeRoutes.ASKED.contains("/api/v3/meeting/135792468/aibot/status"));

        // The first screen's config pulls (one runs 500 ms late, KMeetingWrap) end before the plan changes: an
        // answer still on its way would otherwise overwrite the new plan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One-element array so the anonymous callback can set the flag; success and failure both
        // count as settled.
        boolean[] settled = {false};
        FeatureVisibleManager.getInstance().pullFeatureVisibleConfig(new FeatureVisibleManager.PullCallback() {
            @Override public void onSuccess() { settled[0] = true; }
            @Override public void onFail() { settled[0] = true; }
        }, false);
        waitFor("the first plan", () -> settled[0]);
        MeetingHomeRoutes.aiVisible = true; // the plan shows the AI features
        // The app takes a new plan at its next forced config pull (MeetingSDKApp.updateSDKConfig); until then the
        // home screen keeps the features it pulled first.
        FeatureVisibleManager.getInstance().pullFeatureVisibleConfig(null, true);
        waitFor("the new plan", () -> FeatureVisibleManager.getInstance().isFeatureVisible("in_meeting_ai_visible"));
        // A fresh home screen is opened so today's list is built under the new plan.
        MeetingActivity home = open(0, HOME, null);
        HomeMainPhoneTodayFragment today = find(home.getSupportFragmentManager(), HomeMainPhoneTodayFragment.class);
        // The view model comes from the fragment's own ViewModelStore, so the test sees the state
        // the list rows render.
        HomeMainScheduleTodayViewModel model = new ViewModelProvider(today).get(HomeMainScheduleTodayViewModel.class);
        // The state is keyed "schedule:" plus the meeting's scheduleId (51 here); all three
        // conditions must hold together, including the recorded status request.
        waitFor("the meeting's custody state", () -> model.getAiCustodyStateSnapshot().containsKey("schedule:51")
                && model.getAiCustodyStateSnapshot().get("schedule:51").statusReady
                && MeetingHomeRoutes.ASKED.contains("/api/v3/meeting/135792468/aibot/status"));
        assertEquals("135792468", model.getAiCustodyStateSnapshot().get("schedule:51").accessCode);
        // Status 0 is the server's answer before the AI host is started.
        assertEquals(0, model.getAiCustodyStateSnapshot().get("schedule:51").status);

        // The row offers the AI host; the user asks for it and confirms the first start.
        View list = home.findViewById(MeetingSdkResources.id.rv_body);
        waitFor("the AI host button", () -> findText(layOut(list), text(MeetingSdkResources.string.meetingsdk_ai_custody)) != null);
        tap(list, text(MeetingSdkResources.string.meetingsdk_ai_custody));
        waitFor("the first-start confirmation", () -> today.getChildFragmentManager().findFragmentByTag("AiCustodyFirstConfirm") != null);
        // The confirmation is a dialog, so its buttons are searched in the dialog window's decor
        // view rather than the fragment view.
        View confirm = ((DialogFragment) today.getChildFragmentManager().findFragmentByTag("AiCustodyFirstConfirm")).getDialog().getWindow().getDecorView();
        tap(confirm, text(MeetingSdkResources.string.meetingsdk_ai_custody_start_confirm));
        // Waits until MeetingHomeRoutes reports the AI host on for this access code.
        waitFor("the AI host", () -> MeetingHomeRoutes.custodyOn("135792468"));
        // The server answers status 1 (on): the user is told so, not that the meeting needs approval.
        waitFor("the started AI host's word", () -> text(MeetingSdkResources.string.meetingsdk_ai_custody_start_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The month's calendar marks each booked day with a mark of that day (months 1 to 12, as its keys). */
    @Test
    public void theMonthsCalendarMarksTheBookedDay() throws Exception {
        long start = laterToday();
        MeetingHomeRoutes.addMeeting("135792468", "Standup", start, start + 900_000).scheduleId = 51;
        HomeMainScheduleAllViewModel model = new HomeMainScheduleAllViewModel(RuntimeEnvironment.getApplication());
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added: a MONTH of 4 asks for month 5.
        model.getData(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, true);
        waitFor("the month's marks", () -> model.getRiliData().getValue() != null && !model.getRiliData().getValue().isEmpty());
        // Every mark's key must equal its calendar entry's toString, so the keys and the marked
        // days agree.
        for (java.util.Map.Entry<String, com.haibin.calendarview.Calendar> mark : model.getRiliData().getValue().entrySet()) {
            assertEquals(mark.getKey(), mark.getValue().toString());
        }
    }

    @Test
    public void historyListsEndedMeetings() throws Exception {
        CommonApp.INSTANCE.setMix(true);   // the mode the app's start (KMeeting.init) sets
        long now = System.currentTimeMillis();
        // Ran from 2 h to 1 h ago and has scheduleId 61, so it is listed as ended and booked.
        MeetingHomeRoutes.Meeting kickoff = MeetingHomeRoutes.addMeeting("111222333", "Kickoff", now - 7_200_000, now - 3_600_000);
        kickoff.scheduleId = 61;   // booked
        kickoff.creatorName = "Ann";
        // Ran from 3 h (10,800,000 ms) to 2.5 h (9,000,000 ms) ago, with no scheduleId.
        MeetingHomeRoutes.addMeeting("777888999", "Retro", now - 10_800_000, now - 9_000_000).creatorName = "Bob";   // never booked
        // Starts in an hour, so it has not ended and must not appear in the history list.
        MeetingHomeRoutes.addMeeting("444555666", "Later today", now + 3_600_000, now + 7_200_000);
        MeetingActivity history = open(28, HOME, null);
        waitFor("the ended meeting", () -> findText(layOut(history.findViewById(MeetingSdkResources.id.rv_body)), "Kickoff") != null);
        // Checked only after Kickoff is listed, so an absent row means it was filtered out rather
        // than not yet loaded.
        assertEquals(null, findText(history.findViewById(MeetingSdkResources.id.rv_body), "Later today"));
        // The owner label is followed by a full-width colon and the creator's name.
        assertNotNull(findText(history.findViewById(MeetingSdkResources.id.rv_body), text(MeetingSdkResources.string.meetingsdk_detail_owner) + "：Ann"));   // who created it
        // The filter sheet names each filter: the files filter is chosen, and a second tap on it clears it.
        for (int type : new int[] {2, 0}) {
            history.findViewById(MeetingSdkResources.id.iv_filter).performClick();
            waitFor("the filter sheet", () -> findByName(history.getSupportFragmentManager(), "HistoryFilterDialog") != null);
            View sheet = ((DialogFragment) findByName(history.getSupportFragmentManager(), "HistoryFilterDialog")).getDialog().getWindow().getDecorView();
            tap(sheet, text(MeetingSdkResources.string.meetingsdk_history_filter_file));
            // The current filter type lives in HistoryViewModel's companion, so the test reads it
            // without a view model instance.
            assertEquals(type, HistoryViewModel.Companion.getMCurType());
            waitFor("the sheet to close", () -> findByName(history.getSupportFragmentManager(), "HistoryFilterDialog") == null);
        }
        // A tap on the row opens its detail: the meeting's theme, a back arrow with a size, the reconvene button's word and the link to its schedule.
        waitFor("the listed meeting", () -> findText(layOut(history.findViewById(MeetingSdkResources.id.rv_body)), "Kickoff") != null);
        tap(history.findViewById(MeetingSdkResources.id.rv_body), "Kickoff");
        waitFor("the detail", () -> findByName(history.getSupportFragmentManager(), "HistoryDetailFragment") != null);
        View detail = layOut(findByName(history.getSupportFragmentManager(), "HistoryDetailFragment").getView());
        assertEquals("Kickoff", ((TextView) detail.findViewById(MeetingSdkResources.id.tv_name)).getText().toString());
        // A positive height holds only once the detail has been laid out, which the layOut call
        // above did.
        assertTrue(detail.findViewById(MeetingSdkResources.id.iv_back).getHeight() > 0);
        assertNotNull(((View) history.findViewById(MeetingSdkResources.id.iv_filter).getParent().getParent()).getBackground()); // the history page covers the home
        assertNotNull(findText(detail, text(MeetingSdkResources.string.meetingsdk_start_meeting)));
        assertNotNull(findText(detail, text(MeetingSdkResources.string.meetingsdk_view_schedule_detail) + " >"));
        // Once its schedule (asked by the schedule's id) answers, its share opens the meeting's share sheet: its items, each with its copy icon.
        HistoryDetailViewModel model = new ViewModelProvider(findByName(history.getSupportFragmentManager(), "HistoryDetailFragment")).get(HistoryDetailViewModel.class);
        // The schedule is fetched by scheduleId; a task_id of 61 shows the answer for Kickoff has
        // arrived.
        waitFor("its schedule", () -> model.getDetailLiveData().getValue() != null && model.getDetailLiveData().getValue().task_id == 61);
        detail.findViewById(MeetingSdkResources.id.iv_share).performClick();
        // Waits both for the sheet and for its list to have items, since the items load after the
        // sheet appears.
        waitFor("the share sheet's items", () -> find(history.getSupportFragmentManager(), MeetingShareFragmentNew2.class) != null
                && ((RecyclerView) find(history.getSupportFragmentManager(), MeetingShareFragmentNew2.class).getView().findViewById(MeetingSdkResources.id.rv_body)).getAdapter().getItemCount() > 0);
        View items = layOut(find(history.getSupportFragmentManager(), MeetingShareFragmentNew2.class).getView());
        // The first row stands for all of them; its copy icon must be shown and have a drawable.
        ImageView copy = ((RecyclerView) items.findViewById(MeetingSdkResources.id.rv_body)).getChildAt(0).findViewById(MeetingSdkResources.id.iv_copy);
        assertTrue(copy.isShown() && copy.getDrawable() != null);
        items.findViewById(MeetingSdkResources.id.iv_close).performClick();
        waitFor("the sheet to close", () -> find(history.getSupportFragmentManager(), MeetingShareFragmentNew2.class) == null);
        // The meeting that was never booked: its share sheet's 取消 closes it; 微信 hands the host app (MainActivity's callback,
        // which opens WeChat) the meeting's card with its link, which the meeting service answers, and closes the sheet.
        detail.findViewById(MeetingSdkResources.id.iv_back).performClick();
        waitFor("the unbooked meeting", () -> findText(layOut(history.findViewById(MeetingSdkResources.id.rv_body)), "Retro") != null);
        tap(history.findViewById(MeetingSdkResources.id.rv_body), "Retro");
        waitFor("its detail", () -> findByName(history.getSupportFragmentManager(), "HistoryDetailFragment") != null);
        View retro = layOut(findByName(history.getSupportFragmentManager(), "HistoryDetailFragment").getView());
        // Shows the creator name set on the Retro meeting.
        assertEquals("Bob", ((TextView) retro.findViewById(MeetingSdkResources.id.tv_initlator)).getText().toString());
        List<ShareLinkBean> shared = new ArrayList<>();
        // A dynamic proxy serves as the host app's callback: it records the ShareLinkBean passed
        // as singleShare's second argument, answers false to boolean methods and null to all
        // others.
        MeetingCallBackManager.getInstance().set((IMeetingCallback) Proxy.newProxyInstance(IMeetingCallback.class.getClassLoader(), new Class<?>[]{IMeetingCallback.class}, (proxy, m, args) -> {
            if ("singleShare".equals(m.getName())) shared.add((ShareLinkBean) args[1]);
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }));
        // The first pass cancels the sheet, the second shares to WeChat; only the second pass may
        // reach singleShare.
        for (boolean wechat : new boolean[] {false, true}) {
            retro.findViewById(MeetingSdkResources.id.iv_share).performClick();
            waitFor("the share sheet", () -> find(history.getSupportFragmentManager(), MeetingShareFragmentNew.class) != null);
            View sheet = find(history.getSupportFragmentManager(), MeetingShareFragmentNew.class).getView();
            // The sheet's link is a private field, so it is read by reflection; the fragment is
            // looked up again on each poll.
            java.lang.reflect.Field link = MeetingShareFragmentNew.class.getDeclaredField("shareUrl");
            link.setAccessible(true);
            // The link is fetched only after the sheet opens, so the share tap waits until it is
            // non-empty.
            waitFor("the meeting's link", () -> {   // asked of the meeting service once the sheet opens
                try { String url = (String) link.get(find(history.getSupportFragmentManager(), MeetingShareFragmentNew.class)); return url != null && !url.isEmpty(); } catch (IllegalAccessException e) { throw new AssertionError(e); }
            });
            if (wechat) tap(sheet, text(MeetingSdkResources.string.meetingsdk_share_wechat));
            else sheet.findViewById(MeetingSdkResources.id.bt_cancel).performClick();
            waitFor("the sheet to close", () -> find(history.getSupportFragmentManager(), MeetingShareFragmentNew.class) == null);
        }
        // The callback is cleared before the assertions, so a failing assertion does not leave the
        // proxy installed.
        MeetingCallBackManager.getInstance().clear();
        // Exactly one share was recorded: the cancel pass sent none.
        assertEquals(1, shared.size());
        assertEquals("wechat", shared.get(0).type);
        assertTrue(shared.get(0).url, shared.get(0).url.contains("/meeting/s/777888999"));
        // The shared link is fetched over HTTP, and the meeting service's page must name the
        // meeting.
        try (java.io.InputStream page = new java.net.URL(shared.get(0).url).openStream()) {
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("Retro"));
        }
    }
}
