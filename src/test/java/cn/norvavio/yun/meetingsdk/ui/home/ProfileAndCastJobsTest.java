/*
 * Robolectric tests that drive the meeting home's pages (nickname editing, the privacy page, the
 * usage card, post-meeting feedback, cast codes, TV login, the whiteboard and screen casting)
 * against in-process route handlers, and check both what the UI shows and what reached the
 * handlers. Each test seeds meetings, devices or free time in MeetingHomeRoutes, opens a page
 * through the base class's open, then clicks or types, polls with waitFor until a condition holds,
 * and asserts. Values the handlers received are read back from MeetingHomeRoutes.LAST by key, and
 * requested paths from MeetingHomeRoutes.ASKED. The casting test also reads the meetings and
 * members held in MeetingInRoutes.MEETINGS. The last two tests only check that FragmentFactory can
 * rebuild the two cast sheets from their class names.
 */
package cn.norvavio.yun.meetingsdk.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.norvavio.yun.meeting.common.bean.server.meetingroom.MeetingRoomDeviceInfo;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.ui.personal.SafePermissionsActivity;
import cn.norvavio.yun.meetingsdk.ui.personal.UserModifyNicknameFragment;
import cn.norvavio.yun.meetingsdk.ui.tv.TVScanLoginDialog;
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardFragment;
import standin.MeetingHomeRoutes;

/** The meeting home: profile, usage, feedback, and casting, TV login and the whiteboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.meetingsdkhome") // SDK singletons (feature flags, HTTP manager) of their own
public class ProfileAndCastJobsTest extends HomeJobBase {
    /**
     * Base page URL passed to open; the feedback test appends a path and query string to it.
     */
    private static final String HOME = "https://meeting.example/office/meeting";

    /**
     * Resolves a string resource through the application, substituting any format arguments, so
     * that expectations follow the resources rather than copies of the literal text.
     */
    private static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    @Test
    public void nicknameIsSavedOrRefusedAndThePrivacyPageShowsGrants() throws Exception {
        MeetingActivity page = open(18, HOME, null);
        UserModifyNicknameFragment modify = find(page.getSupportFragmentManager(), UserModifyNicknameFragment.class);
        EditText name = modify.getView().findViewById(MeetingSdkResources.id.nickname_input);
        TextView error = modify.getView().findViewById(MeetingSdkResources.id.nickname_error);

        // This name is 34 characters; the refusal text the next wait expects speaks of a
        // 20-character limit.
        name.setText("A name far too long for the server");
        modify.onClick(modify.getView().findViewById(MeetingSdkResources.id.submit_area));
        waitFor("the refusal", () -> "昵称不能超过20个字符".equals(error.getText().toString()));
        // A null here shows the over-long name never reached the nickname route.
        assertNull(MeetingHomeRoutes.LAST.get("nickname"));

        // Seven characters, within the limit, so this submit is expected to reach the route and
        // raise the confirmation toast.
        name.setText("Ann Lee");
        modify.onClick(modify.getView().findViewById(MeetingSdkResources.id.submit_area));
        waitFor("the saved name", () -> "Ann Lee".equals(MeetingHomeRoutes.LAST.get("nickname")));
        waitFor("the confirmation", () -> text(MeetingSdkResources.string.meetingsdk_nickname_changed).equals(ShadowToast.getTextOfLatestToast()));

        // The privacy page the protocol list opens shows which permissions are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // start only records the launch intent on the shadow; the next line takes that intent and
        // builds the activity from it, so the page gets whatever extras start put in.
        SafePermissionsActivity.start(page);
        SafePermissionsActivity safe = Robolectric.buildActivity(SafePermissionsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Only RECORD_AUDIO was granted above, so the microphone tag is expected to read as
        // authorized and the camera tag as unauthorized.
        assertEquals(text(MeetingSdkResources.string.meetingsdk_safe_permissions_authorized),
                ((TextView) safe.findViewById(MeetingSdkResources.id.tv_micro_tag)).getText().toString());
        assertEquals(text(MeetingSdkResources.string.meetingsdk_safe_permissions_unauthorized),
                ((TextView) safe.findViewById(MeetingSdkResources.id.tv_camera_tag)).getText().toString());
    }

    @Test
    public void aNameWithAnEmojiInItIsRefusedAsItIsTyped() throws Exception {
        MeetingActivity page = open(18, HOME, null);
        UserModifyNicknameFragment modify = find(page.getSupportFragmentManager(), UserModifyNicknameFragment.class);
        TextView error = modify.getView().findViewById(MeetingSdkResources.id.nickname_error);
        ((EditText) modify.getView().findViewById(MeetingSdkResources.id.nickname_input)).setText("Ann \uD83D\uDE00");
        // Asserted straight away with no submit and no waitFor: the refusal must appear while the
        // text is being entered.
        assertEquals(text(MeetingSdkResources.string.meetingsdk_wait_nickname_dialog_tips), error.getText().toString());
    }

    @Test
    public void aSavedNameThatArrivesAfterTheUserLeftStillConfirms() throws Exception {
        MeetingActivity page = open(18, HOME, null);
        UserModifyNicknameFragment modify = find(page.getSupportFragmentManager(), UserModifyNicknameFragment.class);
        // Runs the activity that the base class opened through the rest of its lifecycle, which
        // detaches the fragment from it.
        opened.pause().stop().destroy();   // back: the screen is gone
        // A null context proves the fragment is detached before the reply below is delivered, so
        // the toast must still appear without the fragment's own context.
        assertNull(modify.getContext());
        modify.putSuccess("Ann Lee");   // the server's reply, after the page is gone
        idle();
        assertEquals(text(MeetingSdkResources.string.meetingsdk_nickname_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mePageShowsTheMonthsRemainingTime() throws Exception {
        // 90 minutes expressed in seconds (5400); the usage card is expected to show 90 of 600
        // minutes.
        MeetingHomeRoutes.freeSeconds = 90 * 60;
        MeetingActivity me = open(16, HOME, null);
        waitFor("the usage card", () -> findText(me.getWindow().getDecorView(), "90/600 " + text(MeetingSdkResources.string.meetingsdk_feedback_min)) != null);
        assertNotNull(findText(me.getWindow().getDecorView(), "升级")); // unpaid: the upgrade offer shows
        // The page's rows show with a height and their words: the remaining-time row with its minutes.
        View timeRow = me.findViewById(MeetingSdkResources.id.rl_me_meeting_time);
        TextView minutes = me.findViewById(MeetingSdkResources.id.tv_me_meeting_time);
        // Checks visibility, real laid-out heights and the title text together, so a row that
        // exists but is collapsed or hidden fails the wait.
        waitFor("the remaining-time row", () -> timeRow.isShown() && timeRow.getHeight() > 0 && minutes.getHeight() > 0 && minutes.getText().toString().startsWith("90")
                && findText(timeRow, text(MeetingSdkResources.string.meetingsdk_time_title)) != null);
        // 隐私与权限 opens the privacy page.
        me.findViewById(MeetingSdkResources.id.cl_me_meeting_authorization).performClick();
        // Only the started intent's component is compared; the activity itself is not built here.
        assertEquals(SafePermissionsActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackAfterAMeetingReachesTheServer() throws Exception {
        long now = System.currentTimeMillis();
        // The meeting code serves as both access_code and room_id in the feedback URL below, and
        // creator=1 leads to the creator's closing page with the time used and the time left.
        MeetingHomeRoutes.addMeeting("123456789", "Weekly sync", now - 185_000, now - 60_000);   // it ran 125 s and ended a minute ago
        MeetingActivity feedback = open(4, HOME + "/feedback?access_code=123456789&room_id=123456789&finished=1&creator=1", null);
        // layOut forces a measure and layout pass, so the height check that follows sees real
        // sizes.
        View form = layOut(feedback.getWindow().getDecorView()).findViewById(MeetingSdkResources.id.v_chat_panel);
        assertTrue(form.isShown() && form.getHeight() > 0 && feedback.findViewById(MeetingSdkResources.id.positive_LinearLayout).isShown());
        feedback.findViewById(MeetingSdkResources.id.positive_LinearLayout).performClick();
        Thread.sleep(250);
        waitFor("the second page", () -> feedback.findViewById(MeetingSdkResources.id.submit_tv) != null && feedback.findViewById(MeetingSdkResources.id.submit_tv).isShown());
        // Its rows name the problem areas that the form sends (122 sharing, 121 sound and video); 提交 is drawn as a button.
        View second = (View) feedback.findViewById(MeetingSdkResources.id.submit_tv).getParent();
        assertEquals(text(MeetingSdkResources.string.meetingsdk_share), ((TextView) second.findViewById(MeetingSdkResources.id.positive_tv)).getText().toString());
        assertEquals(text(MeetingSdkResources.string.meetingsdk_media), ((TextView) second.findViewById(MeetingSdkResources.id.negative_tv)).getText().toString());
        assertNotNull(second.findViewById(MeetingSdkResources.id.submit_tv).getBackground());
        // On the second page the negative row is the sound and video row, so this tick is the
        // "121" that the stored feedback must contain.
        feedback.findViewById(MeetingSdkResources.id.negative_LinearLayout).performClick();
        idle();
        feedback.findViewById(MeetingSdkResources.id.submit_tv).performClick();
        // Polls until the route has stored any feedback at all; the exact record is compared next.
        waitFor("the stored feedback", () -> MeetingHomeRoutes.LAST.containsKey("feedback"));
        // the meeting, the typed comment (none), the rating (happy) and the ticked choice (sound and video)
        assertEquals("123456789||5|[\"121\"]", MeetingHomeRoutes.LAST.get("feedback"));
        // The creator's last page: the minutes the meeting used and those left.
        String min = text(MeetingSdkResources.string.meetingsdk_feedback_min);
        waitFor("the meeting's time", () -> feedback.findViewById(MeetingSdkResources.id.useTime_tv) != null
                && ("-3" + min).equals(((TextView) feedback.findViewById(MeetingSdkResources.id.useTime_tv)).getText().toString()));
        TextView left = layOut(feedback.getWindow().getDecorView()).findViewById(MeetingSdkResources.id.leftTime_tv);
        // The same visibility and height checks as for the form, applied to the minutes-left text.
        assertTrue(left.isShown() && left.getHeight() > 0 && ("60" + min).equals(left.getText().toString()));
    }

    @Test
    public void castCodeTvLoginAndWhiteboard() throws Exception {
        // The meeting runs from now for one minute, and the TV1234 device is bound to it through
        // addDevice.
        MeetingHomeRoutes.addMeeting("123456789", "Weekly sync", System.currentTimeMillis(), System.currentTimeMillis() + 60_000);
        MeetingHomeRoutes.addDevice("TV1234", "123456789");
        MeetingActivity cast = open(26, HOME, null);
        EditText code = cast.findViewById(MeetingSdkResources.id.et_share_cast_code);
        TextView error = cast.findViewById(MeetingSdkResources.id.tv_error);
        code.setText("NOPE99");
        cast.findViewById(MeetingSdkResources.id.bt_share_cast).performClick();
        // The expected error is the resource formatted with an empty argument.
        waitFor("the refused code", () -> error.getText().toString().equals(text(MeetingSdkResources.string.meetingsdk_code_unavailable, "")));
        // A code no device has must not lead to a request for the bound meeting's simple_info.
        assertFalse(MeetingHomeRoutes.ASKED.contains("/api/v3/meeting/123456789/simple_info"));
        code.setText("TV1234");
        Thread.sleep(1100);
        cast.findViewById(MeetingSdkResources.id.bt_share_cast).performClick();
        // The bound TV's code makes the page request its meeting's summary by meeting id, which
        // shows up in ASKED.
        waitFor("the TV's meeting", () -> MeetingHomeRoutes.ASKED.contains("/api/v3/meeting/123456789/simple_info"));
        // An idle TV's code offers what to cast, as a sheet at the bottom on a surface of its own.
        MeetingHomeRoutes.addDevice("582913", "");
        code.setText("582913");
        Thread.sleep(1100);
        cast.findViewById(MeetingSdkResources.id.bt_share_cast).performClick();
        waitFor("the cast type sheet", () -> find(cast.getSupportFragmentManager(), cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastTypeSelectDialog.class) != null);
        View sheet = find(cast.getSupportFragmentManager(), cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastTypeSelectDialog.class).getView();
        View close = sheet.findViewById(MeetingSdkResources.id.tv_close), row = sheet.findViewById(MeetingSdkResources.id.rl_docs);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // The docs row's top must lie below half the sheet's height, so the options sit in the
        // lower half, and the row's container must draw a background; the message gives the
        // measured values on failure.
        assertTrue(at[1] + " " + sheet.getHeight(), at[1] > sheet.getHeight() / 2 && ((View) row.getParent()).getBackground() != null);
        close.performClick();
        idle();

        MeetingRoomDeviceInfo tv = new MeetingRoomDeviceInfo();
        tv.room = new MeetingRoomDeviceInfo.Room();
        // Only the room id is filled in; the dialog is given the same TV code that was bound
        // above.
        tv.room.id = 5;
        TVScanLoginDialog login = new TVScanLoginDialog("TV1234", tv);
        login.show(cast.getSupportFragmentManager(), TVScanLoginDialog.TAG);
        idle();
        login.getView().findViewById(MeetingSdkResources.id.bt_login).performClick();
        // The login is confirmed once the route has recorded the TV code under the tv_login key.
        waitFor("the TV login", () -> "TV1234".equals(MeetingHomeRoutes.LAST.get("tv_login")));

        MeetingActivity board = open(34, HOME, null);
        WhiteboardFragment whiteboard = find(board.getSupportFragmentManager(), WhiteboardFragment.class);
        WebView web = findWebView(whiteboard.getView());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("index.html?id="));
        // The page comes from assets/whiteboard through the fragment's own client; it tells the host it is ready.
        android.webkit.WebResourceResponse page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request(shadowOf(web).getLastLoadedUrl()));
        assertEquals("text/html", page.getMimeType());
        // Scanning with the \A delimiter makes next() return the whole stream, so the check runs
        // over the full page body.
        assertTrue(new java.util.Scanner(page.getData(), "UTF-8").useDelimiter("\\A").next().contains("host({type: 'ready'"));
        Object bridge = shadowOf(web).getJavascriptInterface("WhiteboardBridge");
        // The bridge object is reached by reflection because its class is not typed here; the
        // ready message is expected to make the host evaluate script carrying an init message.
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, "{\"type\":\"ready\"}");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("type: 'init'"));
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, "{\"type\":\"exit\"}");
        // An exit message from the page is expected to remove the whiteboard fragment from the
        // manager.
        waitFor("the whiteboard to close", () -> find(board.getSupportFragmentManager(), WhiteboardFragment.class) == null);
    }

    @Test
    @Config(instrumentedPackages = {"sandbox.meetingsdkcast"})   // its cast's meetings: a sandbox of its own
    public void castFromTheHomeListsMeetingsUnderWayAndSharesTheScreenToTheTv() throws Exception {
        inTheAppsMode();   // the cast's meeting is made as the pack makes one (/api/v3/meeting/mix/create)
        long now = System.currentTimeMillis();
        // addAccount returns the account id, which becomes the creator of the meetings below; sid
        // is set to the signed-in session for later requests.
        String me = server.addAccount("ann@example.org", "s3cret", "Ann");
        sid = server.openSession("ann@example.org");
        // Two meetings span the present, one starts a day later, and one belongs to another
        // creator, so exactly two rows are expected.
        MeetingHomeRoutes.addMeeting("111222333", "Design sync", now - 600_000, now + 600_000).creatorId = me;
        MeetingHomeRoutes.addMeeting("444555666", "Ops review", now - 300_000, now + 900_000).creatorId = me;
        MeetingHomeRoutes.addMeeting("777888999", "Tomorrow's plan", now + 86_400_000, now + 90_000_000).creatorId = me;
        MeetingHomeRoutes.addMeeting("222333444", "Another team's sync", now - 300_000, now + 900_000).creatorId = "other"; // not the user's: not listed
        MeetingHomeRoutes.addDevice("582913", "");
        MeetingHomeRoutes.addDevice("730416", "");
        MeetingActivity home = open(0, HOME, null);
        waitFor("the cast entry", () -> findText(layOut(home.getWindow().getDecorView()), text(MeetingSdkResources.string.meetingsdk_cast)) != null);
        tap(home.getWindow().getDecorView(), text(MeetingSdkResources.string.meetingsdk_cast));
        waitFor("the cast sheet", () -> find(home.getSupportFragmentManager(), cn.norvavio.yun.meetingsdk.ui.home.phone.sharecast.ShareCastDialog.class) != null);
        View sheet = find(home.getSupportFragmentManager(), cn.norvavio.yun.meetingsdk.ui.home.phone.sharecast.ShareCastDialog.class).getView();
        android.view.ViewGroup rows = sheet.findViewById(MeetingSdkResources.id.rv_body);
        waitFor("the two meetings under way", () -> layOut(rows).getChildCount() == 2 && findText(rows, "Design sync") != null && findText(rows, "Ops review") != null);
        assertNull(findText(rows, "Another team's sync"));
        // Each row must have a real height, under 600 pixels.
        assertTrue(rows.getChildAt(0).getHeight() > 0 && rows.getChildAt(0).getHeight() < 600);
        meetingService(false);   // started once the home loaded (before, the home hides its 投屏 entry)
        castToTvs(home, me);
    }

    /** 共享屏幕 to two idle TVs in turn: each cast makes its meeting and shares the screen there; its stop ends the share, then the cast. */
    private void castToTvs(MeetingActivity home, String me) throws Exception {
        for (String tv : new String[]{"582913", "730416"}) {
            // Records the meeting codes that exist before this cast, so the meeting the cast makes
            // is found later as the one code not in this set.
            java.util.Set<String> before = new java.util.HashSet<>(standin.MeetingInRoutes.MEETINGS.keySet());
            // 共享屏幕 to an idle TV by its code opens the cast screen for that TV.
            if (find(home.getSupportFragmentManager(), cn.norvavio.yun.meetingsdk.ui.home.phone.sharecast.ShareCastDialog.class) == null) tap(home.getWindow().getDecorView(), text(MeetingSdkResources.string.meetingsdk_cast));
            waitFor("the cast sheet", () -> find(home.getSupportFragmentManager(), cn.norvavio.yun.meetingsdk.ui.home.phone.sharecast.ShareCastDialog.class) != null);
            View codeSheet = find(home.getSupportFragmentManager(), cn.norvavio.yun.meetingsdk.ui.home.phone.sharecast.ShareCastDialog.class).getView();
            ((EditText) codeSheet.findViewById(MeetingSdkResources.id.et_share_cast_code)).setText(tv);
            codeSheet.findViewById(MeetingSdkResources.id.bt_share_cast).performClick();
            waitFor("the cast type sheet", () -> find(home.getSupportFragmentManager(), cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastTypeSelectDialog.class) != null);
            find(home.getSupportFragmentManager(), cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastTypeSelectDialog.class).getView().findViewById(MeetingSdkResources.id.rl_screen).performClick();
            waitFor("the cast screen", () -> findByName(home.getSupportFragmentManager(), "ShareCastMainView") != null);
            androidx.fragment.app.Fragment cast = findByName(home.getSupportFragmentManager(), "ShareCastMainView");
            // The cast screen's arguments hold ShareCastParams, whose TV device id is the typed
            // code with a "tv-" prefix, for example "tv-582913".
            assertEquals("tv-" + tv, ((cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams) cast.getArguments().getSerializable("share_cast_info")).getTvDeviceId());
            // The cast makes its meeting, the user in it, and shares the screen there (through the meeting's socket).
            waitFor("the cast's meeting", () -> standin.MeetingInRoutes.MEETINGS.keySet().stream().anyMatch(c -> !before.contains(c)));
            String code = standin.MeetingInRoutes.MEETINGS.keySet().stream().filter(c -> !before.contains(c)).findFirst().get();
            standin.MeetingInRoutes.Meeting meeting = standin.MeetingInRoutes.MEETINGS.get(code);
            waitFor("the user in it", () -> meeting.members.values().stream().anyMatch(m -> m.account.equals(me)));   // the pack's create makes it, then the cast joins it
            // The server-side user id of the signed-in account in the new meeting, used to watch
            // that member's screen state and whether they stay in the meeting.
            String user = meeting.members.values().stream().filter(m -> m.account.equals(me)).findFirst().get().userId;
            waitFor("the screen shared", () -> meeting.members.get(user).screen == 3);
            // The cast screen shows the shared screen (no longer 等待共享) under its bar's 停止投屏.
            String stop = text(MeetingSdkResources.string.meetingsdk_dialog_stop_cast), waiting = text(MeetingSdkResources.string.gnet_custom_layout_wait_share);
            waitFor("the cast's state", () -> !shown(cast.getView(), waiting) && shown(cast.getView(), stop));
            // 停止投屏, confirmed, first ends the screen share (the cast's meeting stays, its screen waits for a share) ...
            stopCast(home, cast.getView(), stop);
            // After the first stop the member's screen state must move away from 3 while the cast
            // screen returns to its waiting text.
            waitFor("the share to end", () -> meeting.members.get(user).screen != 3 && shown(cast.getView(), waiting));
            // ... then the cast: the user leaves its meeting and its screen closes.
            Thread.sleep(300);
            stopCast(home, cast.getView(), stop);
            // After the second stop the cast screen must be gone and the user must have left the
            // new meeting, which ends this pass before the next TV.
            waitFor("the cast to end", () -> findByName(home.getSupportFragmentManager(), "ShareCastMainView") == null && !meeting.members.containsKey(user));
            Thread.sleep(300);
        }
    }

    /** Taps the cast screen's 停止投屏 at its middle and confirms it. */
    private static void stopCast(MeetingActivity home, View screen, String stop) {
        // The bar is located by its visible text; findText is assumed to return a view here,
        // because a null would throw below.
        View bar = findText(screen, stop);
        int[] at = new int[2];
        // Window coordinates are used because the touch events are dispatched to the activity's
        // window.
        bar.getLocationInWindow(at);
        for (int a : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            home.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, a, at[0] + bar.getWidth() / 2f, at[1] + bar.getHeight() / 2f, 0));
        idle();
        // The latest dialog is taken to be the stop confirmation, and its button is found by the
        // same stop text.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), stop);
    }

    /** Whether the text shows on the screen: laid out, with every parent shown. */
    private static boolean shown(View root, String text) {
        TextView t = findText(root, text);
        // isShown needs the view and all its ancestors visible and attached; a width above zero
        // shows it has been laid out.
        return t != null && t.isShown() && t.getWidth() > 0;
    }

    private static android.webkit.WebResourceRequest request(String url) {
        // Only the URL matters to the interception check; the rest describes a plain top-level GET
        // with no redirect, gesture or headers.
        return new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    private static WebView findWebView(View root) {
        // Depth-first search in child order; it returns the first WebView met, or null when the
        // tree holds none.
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) root).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** After rotation or process restore the system recreates the cast sheet from its class name alone. */
    @Test
    public void theSystemCanRecreateTheCastSheet() {
        // FragmentFactory instantiates by reflection through the public no-argument constructor
        // and throws if the class has no such constructor, so this passes only when the system
        // could rebuild the sheet itself.
        Fragment sheet = new FragmentFactory().instantiate(getClass().getClassLoader(), cn.norvavio.yun.meetingsdk.ui.home.phone.sharecast.ShareCastDialog.class.getName());
        assertTrue(sheet instanceof cn.norvavio.yun.meetingsdk.ui.home.phone.sharecast.ShareCastDialog);
    }

    /** The sheet that asks what to cast is recreated the same way. */
    @Test
    public void theSystemCanRecreateTheCastTypeSheet() {
        // The same constructor check as for the cast sheet, applied to the sheet that asks what to
        // cast.
        Fragment sheet = new FragmentFactory().instantiate(getClass().getClassLoader(), cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastTypeSelectDialog.class.getName());
        assertTrue(sheet instanceof cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastTypeSelectDialog);
    }
}
