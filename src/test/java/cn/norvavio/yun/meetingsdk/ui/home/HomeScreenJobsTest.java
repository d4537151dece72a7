/*
 * Robolectric tests of the meeting home. Each test opens MeetingActivity pages through
 * HomeJobBase.open against a local HTTP server and seeds it with meetings through
 * MeetingHomeRoutes. It then taps visible text and views, and waits for screens, toasts, dialogs
 * or recorded requests. MeetingHomeRoutes.ASKED and LAST are how a test sees what the client sent.
 * layOut gives views a size, so isShown and height checks mean something. Tests that switch
 * CommonApp's global mode flags reset them in finally or in the base @After, so later tests run in
 * the default mode.
 */
package cn.norvavio.yun.meetingsdk.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.ui.home.phone.create.HomeMainPhoneCreateMeetingFragment;
import cn.norvavio.yun.meetingsdk.ui.home.phone.create.HomeMainPhoneCreateMeetingFragmentNew;
import cn.norvavio.yun.meetingsdk.ui.home.phone.create.HomeMainPhoneJoinMeetingFragment;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import standin.MeetingHomeRoutes;

/** The meeting home: the home page, join, start, preview and the waiting room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.meetingsdkhome") // SDK singletons (feature flags, HTTP manager) of their own
public class HomeScreenJobsTest extends HomeJobBase {
    /**
     * Passed only as INTENT_KEY_WEBURL; the waiting-room test adds a meeting path and a query to
     * it.
     */
    private static final String HOME = "https://meeting.example/office/meeting";

    /**
     * Resolves string resources, so assertions follow the app's own text rather than hard-coded
     * words.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void homeShowsTodaysSchedules() throws Exception {
        // laterToday keeps the start on today's date at any hour, so today's list must hold it;
        // the meeting is one minute long.
        long start = laterToday();
        // addMeeting returns the meeting, so extra fields are set on it directly.
        MeetingHomeRoutes.addMeeting("123456789", "Weekly sync", start, start + 60_000).scheduleId = 11;
        MeetingActivity home = open(0, HOME, null);
        // The list is laid out again on each poll, so rows bound after the data arrives get views
        // and sizes.
        waitFor("today's schedule", () -> findText(layOut(home.findViewById(MeetingSdkResources.id.rv_body)), "Weekly sync") != null);
        assertTrue(MeetingHomeRoutes.ASKED.contains("/api/v3/rili/schedulelist"));
        // The row is one card that shows its title and join button, not a blank screen-high view.
        View list = home.findViewById(MeetingSdkResources.id.rv_body);
        View row = findText(list, "Weekly sync");
        // The size check rules out a row that exists in the tree but was laid out with zero size.
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        while (row.getParent() != list) row = (View) row.getParent();
        // Climbing to the list's direct child gives the whole card. Bounding it below 800 of the
        // 2000 px offered catches a row stretched to screen height.
        assertTrue("row " + row.getHeight() + " px high", row.getHeight() > 0 && row.getHeight() < 800);
        TextView join = row.findViewById(MeetingSdkResources.id.tv_join);
        // contentEquals compares against the CharSequence, so styled text still matches the
        // resource string.
        assertTrue(join.isShown() && join.getHeight() > 0 && text(MeetingSdkResources.string.meetingsdk_join_meeting).contentEquals(join.getText()));
    }

    /** Today's list works out its changes on a thread of its own, which stops when the home closes. */
    @Test
    public void theListsDiffThreadStopsWhenTheHomeCloses() throws Exception {
        // Counts live threads by name across the whole JVM. Threads left by other tests are why
        // the count is compared with the value taken before opening, not with zero.
        java.util.function.LongSupplier diffThreads = () -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> "HomeMainListAdapter".equals(t.getName()) && t.isAlive()).count();
        long before = diffThreads.getAsLong();
        open(0, HOME, null);
        assertTrue(diffThreads.getAsLong() > before);
        // Takes the opened activity through pause, stop and destroy, as leaving the screen does.
        opened.pause().stop().destroy();   // back: the home is gone
        waitFor("the list's thread to stop", () -> diffThreads.getAsLong() == before);
    }

    @Test
    public void joinByCodeRefusesAWrongOrEmptyCode() throws Exception {
        // The known meeting; the unknown code below differs from it in every digit.
        MeetingHomeRoutes.addMeeting("123456789", "Weekly sync", System.currentTimeMillis(), System.currentTimeMillis() + 60_000);
        MeetingActivity home = open(0, HOME, null);
        // Laid out before the lookup, so isShown and height reflect real sizes.
        View codeEntry = layOut(home.getWindow().getDecorView()).findViewById(MeetingSdkResources.id.iv_join); // the home's own code entry shows too
        assertTrue(codeEntry.isShown() && codeEntry.getHeight() > 0);
        // tap climbs from the tab's text to its clickable parent.
        tap(home.getWindow().getDecorView(), text(MeetingSdkResources.string.meetingsdk_home_tab_join));
        HomeMainPhoneJoinMeetingFragment join = find(home.getSupportFragmentManager(), HomeMainPhoneJoinMeetingFragment.class);
        View sheet = join.getView();
        EditText code = sheet.findViewById(MeetingSdkResources.id.meetingsdk_et_access_code);
        TextView error = sheet.findViewById(MeetingSdkResources.id.meetingsdk_tv_access_code_error);
        String refused = text(MeetingSdkResources.string.meetingsdk_pin_code_error_tip);

        // The server holds only 123456789, so this code must come back refused, with the resource
        // error text.
        code.setText("987654321");
        sheet.findViewById(MeetingSdkResources.id.meetingsdk_bt_join_meeting).performClick();
        waitFor("the refusal of an unknown code", () -> error.getVisibility() == View.VISIBLE && refused.equals(error.getText().toString()));

        code.setText("");
        // Hidden by hand, so the next wait can only pass on a new refusal.
        error.setVisibility(View.INVISIBLE);
        Thread.sleep(350); // the sheet drops a second tap within 300 ms
        sheet.findViewById(MeetingSdkResources.id.meetingsdk_bt_join_meeting).performClick();
        waitFor("the refusal of an empty code", () -> error.getVisibility() == View.VISIBLE);
        // The empty code is refused without the entry check of the known meeting being sent.
        assertFalse(MeetingHomeRoutes.ASKED.contains("/api/v3/meeting/123456789/enter_auth"));

        code.setText("123456789");
        // A second pause past the 300 ms window before the third tap.
        Thread.sleep(350);
        sheet.findViewById(MeetingSdkResources.id.meetingsdk_bt_join_meeting).performClick();
        waitFor("the entry check of a known meeting", () -> MeetingHomeRoutes.ASKED.contains("/api/v3/meeting/123456789/enter_auth"));
        waitFor("the meeting screen", () -> findByName(home.getSupportFragmentManager(), "MeetingMainView") != null);
        // The successful join leaves the error hidden, as it was set before this tap.
        assertEquals(View.INVISIBLE, error.getVisibility());
    }

    /** The home's code entry takes a code typed with a full-width space (as a Chinese keyboard gives one) and regroups it. */
    @Test
    public void theCodeEntryRegroupsACodeTypedWithAFullWidthSpace() throws Exception {
        MeetingActivity home = open(0, HOME, null);
        layOut(home.getWindow().getDecorView()).findViewById(MeetingSdkResources.id.iv_join).performClick();
        idle();
        HomeMainPhoneCreateMeetingFragment entry = find(home.getSupportFragmentManager(), HomeMainPhoneCreateMeetingFragment.class);
        EditText code = entry.getView().findViewById(MeetingSdkResources.id.meetingsdk_et_access_code);
        // U+3000 is the full-width space. setText runs the field's watcher at once, so no idle is
        // needed before the check.
        code.setText("1234\u30005");
        // Five digits with the space dropped are regrouped as 3 + 2.
        assertEquals("123 45", code.getText().toString());
    }

    /** An account that the meeting's host took out and barred joins it again by its code: the client's own refusal shows, and no meeting page. */
    @Test
    public void aBarredAccountsRejoinIsRefused() throws Exception {
        CommonApp.INSTANCE.setMix(true);   // the mode KMeeting.init sets
        MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.IDLE);   // the meeting an earlier test joined may still count as on
        // finally restores the mode and clears the static meeting map, both shared with later
        // tests.
        try {
            // addAccount returns the id that the block list uses below.
            String me = server.addAccount("ann@example.org", "s3cret", "Ann");
            // Replaces the base session before open(), so the page opens as Ann.
            sid = server.openSession("ann@example.org");
            MeetingHomeRoutes.addMeeting("123456789", "Weekly sync", System.currentTimeMillis(), System.currentTimeMillis() + 60_000);
            // openMeeting makes the meeting live, so the join meets a running meeting with a block
            // list.
            standin.MeetingInRoutes.openMeeting("123456789");
            standin.MeetingInRoutes.MEETINGS.get("123456789").blocked.add(me);   // as its host's meeting.kick with block left it
            MeetingActivity home = open(0, HOME, null);
            tap(home.getWindow().getDecorView(), text(MeetingSdkResources.string.meetingsdk_home_tab_join));
            View sheet = find(home.getSupportFragmentManager(), HomeMainPhoneJoinMeetingFragment.class).getView();
            ((EditText) sheet.findViewById(MeetingSdkResources.id.meetingsdk_et_access_code)).setText("123456789");
            sheet.findViewById(MeetingSdkResources.id.meetingsdk_bt_join_meeting).performClick();
            // The refusal is expected as a dialog fragment tagged "MeetingAuthError".
            waitFor("the refusal", () -> home.getSupportFragmentManager().findFragmentByTag("MeetingAuthError") != null);
            android.app.Dialog refusal = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("MeetingAuthError")).getDialog();
            // The dialog's window is laid out before its words are measured.
            TextView words = findText(layOut(refusal.getWindow().getDecorView()), text(MeetingSdkResources.string.meetingsdk_you_has_kick_tip));
            assertTrue(words != null && words.isShown() && words.getWidth() > 0);
            assertNull(findByName(home.getSupportFragmentManager(), "MeetingMainView"));
        } finally {
            CommonApp.INSTANCE.setMix(false);
            standin.MeetingInRoutes.MEETINGS.clear();
        }
    }

    @Test
    public void aMeetingThatAsksForVideoIsJoinedAtOnceWhenTheSavedChoiceHasTheCameraOn() throws Exception {
        // A meeting that asks for video.
        MeetingHomeRoutes.addMeeting("123456789", "Weekly sync", System.currentTimeMillis(), System.currentTimeMillis() + 60_000).requireVideo = true;
        // the camera the user left on in the preview, as the home keeps the choice
        SharedPrefsUtils.applyStringPreference(RuntimeEnvironment.getApplication(), "SWITCH_CONFIG_KEY", "{\"microphone\":0,\"camera\":1}");
        // The preference saved above is stored before open(), so the home can read the camera as
        // already on.
        MeetingActivity home = open(0, HOME, null);
        tap(home.getWindow().getDecorView(), text(MeetingSdkResources.string.meetingsdk_home_tab_join));
        View sheet = find(home.getSupportFragmentManager(), HomeMainPhoneJoinMeetingFragment.class).getView();
        ((EditText) sheet.findViewById(MeetingSdkResources.id.meetingsdk_et_access_code)).setText("123456789");
        sheet.findViewById(MeetingSdkResources.id.meetingsdk_bt_join_meeting).performClick();
        // Success means only reaching the meeting screen; a camera prompt would stop the join
        // short of it.
        waitFor("the meeting screen, with no camera prompt", () -> findByName(home.getSupportFragmentManager(), "MeetingMainView") != null);
    }

    /** A code pasted with a non-breaking space in it, as web pages and chats copy one, is cleaned and set out in its groups. */
    @Test
    public void aCodePastedWithANonBreakingSpaceIsSetOutInItsGroups() throws Exception {
        MeetingActivity home = open(0, HOME, null);
        tap(home.getWindow().getDecorView(), text(MeetingSdkResources.string.meetingsdk_home_tab_join));
        View sheet = find(home.getSupportFragmentManager(), HomeMainPhoneJoinMeetingFragment.class).getView();
        EditText code = sheet.findViewById(MeetingSdkResources.id.meetingsdk_et_access_code);
        // U+00A0 is the non-breaking space.
        code.setText("12\u00a03456789");
        // Nine digits with the space removed come out in three groups of three.
        assertEquals("123 456 789", code.getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.meetingsdkcreate")   // its meeting: a sandbox of its own
    public void instantMeetingStartsOnlyForAPaidEnterprise() throws Exception {
        // Mix mode, undone in the base @After.
        inTheAppsMode();
        String me = server.addAccount("ann@example.org", "s3cret", "Ann");
        sid = server.openSession("ann@example.org");
        // Starts the signalling socket, the service entry, the SDK and the RTC binding that a real
        // join needs.
        meetingService(true);
        MeetingActivity home = open(0, HOME, null);
        String startNow = text(MeetingSdkResources.string.meetingsdk_meeting_start_right_now);
        tap(home.getWindow().getDecorView(), startNow);
        // While companyPaid is unset, the first tap is refused with the unpaid toast and opens no
        // meeting.
        waitFor("the unpaid refusal", () -> "企业未付费".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(findByName(home.getSupportFragmentManager(), "MeetingMainView"));

        MeetingHomeRoutes.companyPaid = true;
        // A pause of more than a second between the refused tap and the next one.
        Thread.sleep(1100);
        // A snapshot of the existing meeting codes, so hostsANewMeeting can pick out the one this
        // tap creates.
        java.util.Set<String> before = new java.util.HashSet<>(standin.MeetingInRoutes.MEETINGS.keySet());
        tap(home.getWindow().getDecorView(), startNow);
        // Waits for the join, checks the host row in the member list, then leaves the meeting.
        hostsANewMeeting(home, me, before);
    }

    @Test
    public void theXyCreateSheetCreatesTheMeetingAndJoinsIt() throws Exception {
        MeetingHomeRoutes.companyPaid = true;
        // Xy mode switches start-now to a create sheet; it is undone in finally.
        CommonApp.INSTANCE.setXy(true);
        try {
            MeetingActivity home = open(0, HOME, null);
            tap(home.getWindow().getDecorView(), text(MeetingSdkResources.string.meetingsdk_meeting_start_right_now));
            waitFor("the create sheet", () -> find(home.getSupportFragmentManager(), HomeMainPhoneCreateMeetingFragmentNew.class) != null);
            View sheet = find(home.getSupportFragmentManager(), HomeMainPhoneCreateMeetingFragmentNew.class).getView();
            ((EditText) sheet.findViewById(MeetingSdkResources.id.meetingsdk_et_theme)).setText("Xy sync");
            sheet.findViewById(MeetingSdkResources.id.bt_create).performClick();
            // the join that follows asks for the meeting the create made (by the access code it gave), and is let in
            waitFor("the join of the created meeting", () -> MeetingHomeRoutes.LAST.containsKey("third_join"));
            // The meeting that the join asked for carries the title typed into the sheet, which
            // ties the join to the create.
            assertEquals("Xy sync", MeetingHomeRoutes.find(MeetingHomeRoutes.LAST.get("third_join"), 0).title);
        } finally {
            CommonApp.INSTANCE.setXy(false);
        }
    }

    @Test
    public void previewTurnsMicrophoneAndCameraOnBeforeJoining() throws Exception {
        // Both permissions are granted, so the toggles below are not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MeetingActivity home = open(0, HOME, null);
        TextView setting = layOut(home.getWindow().getDecorView()).findViewById(MeetingSdkResources.id.tv_meeting_setting);
        assertTrue(setting.isShown() && setting.getHeight() > 0 && text(MeetingSdkResources.string.meetingsdk_meeting_set).contentEquals(setting.getText()));
        setting.performClick();
        View sheet = home.findViewById(MeetingSdkResources.id.ns);
        // The sheet's expansion runs on the looper clock that waitFor advances.
        waitFor("the open sheet", () -> BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_EXPANDED);
        // Laid out again after expansion, so the sheet's icons have sizes.
        layOut(home.getWindow().getDecorView());
        android.widget.ImageView micro = sheet.findViewById(MeetingSdkResources.id.iv_micro);
        assertTrue(sheet.isShown() && sheet.getHeight() > 0 && micro.isShown() && micro.getWidth() > 0 && micro.getHeight() > 0);
        android.widget.ImageView camera = sheet.findViewById(MeetingSdkResources.id.iv_camera);
        // The camera icon's colour before the tap is taken as the off state.
        int cameraOff = ((android.graphics.drawable.ColorDrawable) camera.getDrawable()).getColor();
        // Clicks go to the containers, not to the icons.
        home.findViewById(MeetingSdkResources.id.fl_micro).performClick();
        home.findViewById(MeetingSdkResources.id.fl_camera).performClick();
        idle();
        // The camera's icon tells on from off.
        assertNotEquals(cameraOff, ((android.graphics.drawable.ColorDrawable) camera.getDrawable()).getColor());
        // ViewModelProvider with the same activity returns the instance the page uses, so this is
        // the page's own choice.
        Map<String, Integer> config = new ViewModelProvider(home).get(MeetingViewModel.class).getPreSwitchConfig().getValue();
        // Each value is 1 after one tap each.
        assertEquals(Integer.valueOf(1), config.get("microphone"));
        assertEquals(Integer.valueOf(1), config.get("camera"));
    }

    @Test
    public void waitingRoomShowsTheMeetingUntilTheHostStartsIt() throws Exception {
        long start = laterToday();
        MeetingHomeRoutes.addMeeting("123456789", "Design review", start, start + 60_000);
        // Flag 22 with the meeting path and to=waitroom opens the waiting room for 123456789.
        MeetingActivity wait = open(22, HOME + "/123456789?to=waitroom", null);
        waitFor("the meeting theme", () -> findText(wait.getWindow().getDecorView(), "Design review") != null);
        // The theme came from the meeting's info request.
        assertTrue(MeetingHomeRoutes.ASKED.contains("/api/v3/meeting/123456789/info"));
        TextView join = wait.findViewById(MeetingSdkResources.id.meetingsdk_tv_start_meeting);
        assertEquals(text(MeetingSdkResources.string.meetingsdk_wait_cretor), join.getText().toString());
        // Until the host starts the meeting, the join button shows the waiting text and is
        // disabled.
        assertFalse(join.isEnabled());
        // The outer start button is laid out and must show non-empty text.
        TextView startButton = layOut(wait.getWindow().getDecorView()).findViewById(MeetingSdkResources.id.meetingsdk_outer_start_meeting);
        assertTrue(startButton.isShown() && startButton.getHeight() > 0 && startButton.length() > 0);
    }

    /** The pad's meeting-info popup: the copy beside the meeting link puts the link on the clipboard. */
    @Test
    public void padShareInfoCopiesTheMeetingLink() {
        // A plain Activity is enough, because the popup needs only a window to anchor to.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow.MeetingShareInfoPopMenuTool info =
                new cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow.MeetingShareInfoPopMenuTool(activity).createPopMenu();
        info.setMeetingUrl("https://meeting.example/m/123456789");
        info.showPopUpMenu(activity.getWindow().getDecorView());
        idle();
        // Robolectric records the last PopupWindow shown, which gives access to its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(MeetingSdkResources.id.tv_meeting_copy_url_link).performClick();
        android.content.ClipData clip = ((android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // A null clip becomes a null comparison, so a missing copy fails the assertion instead of
        // throwing.
        assertEquals("https://meeting.example/m/123456789", clip == null ? null : clip.getItemAt(0).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")   // a pad's screen
    public void padHomeBarShowsItsTitleAndItsSettingsOpen() throws Exception {
        // An entry config with false as its first value, set before the SDK init that follows.
        com.norvavio.woa.sdk.entry.WpsServiceEntry.INSTANCE.setEntryConfig(new com.norvavio.woa.sdk.entry.EntryConfig(false, "", false)); // the public build: no private entry
        cn.norvavio.yun.meetingsdk.app.MeetingSDKApp.getInstance().init(RuntimeEnvironment.getApplication());   // as KMeeting.init
        MeetingActivity home = open(0, HOME, null);
        // The settings icon; its parent holds the title.
        View bar = layOut(home.getWindow().getDecorView()).findViewById(MeetingSdkResources.id.iv_setting);
        // The bar shows its title (tab mode's title, outside the logo row that is hidden here).
        TextView title = ((View) bar.getParent()).findViewById(MeetingSdkResources.id.tab_title);
        // The message carries the title and its width, for a failing run.
        assertTrue(title.getText() + " " + title.getWidth(), title.isShown() && title.getWidth() > 0 && title.length() > 0);
        assertFalse(home.findViewById(MeetingSdkResources.id.home_container_header).isShown());   // one header: the phone's is not shown under it
        // A tap on its settings icon opens the settings menu, once the app's config (which adds 通用设置 to it) has come.
        boolean[] config = {false};
        // Both callbacks set the flag, so the test goes on whether the config call succeeds or
        // fails.
        cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager.getInstance().pullConfig(home,
                new cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager.IAppConfigListener() {
                    @Override public void onSuccess() { config[0] = true; }
                    @Override public void onFail() { config[0] = true; }
                }, false);
        waitFor("the app's config", () -> config[0]);
        assertTrue(bar.isShown() && bar.getWidth() > 0);
        bar.performClick();
        idle();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing() && findText(layOut(menu.getContentView()), "通用设置") != null);
        assertTrue(menu.getContentView().getBackground() != null);   // on a surface of its own, not over the home's words
        // Its 通用设置 opens the general settings page over the home, which it hides.
        android.widget.ListView items = menu.getContentView().findViewById(MeetingSdkResources.id.data_list);
        // findText returns the text view, so the loop climbs to the list's direct row.
        View row = findText(items, "通用设置");
        while (row.getParent() != items) row = (View) row.getParent();
        // The position comes from the row itself, so the click lands on the settings item.
        items.performItemClick(row, items.getPositionForView(row), 0);   // what a tap on its row does
        idle();
        Fragment settings = findByName(home.getSupportFragmentManager(), "GeneralSettingFragment");
        assertTrue(settings != null && settings.isVisible());
        // Opening the settings hides the home fragment rather than removing it.
        assertTrue(findByName(home.getSupportFragmentManager(), "HomeMainFragment").isHidden());
    }
}
