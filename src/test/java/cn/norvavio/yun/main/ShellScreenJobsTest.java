/*
 * Tests the shell's screens under Robolectric: a web page opened on a file view URL, the calls its
 * page makes through the WPSDoc bridge, and the small screens around it. Each test starts from the
 * WebActivity that openPage builds. It then drives the bridge or the screens, and checks the
 * intents, dialogs, toasts and JavaScript that result. A result such as a scan travels from a
 * started activity back through receiveResult into the page's JavaScript. The purchase test talks
 * to a local server and polls the main looper with until while replies arrive on other threads.
 */
package cn.norvavio.yun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.exit.ExitActivity;
import cn.norvavio.yun.main.js.YunJSInterface;
import cn.norvavio.yun.pay.ui.MeetingPayActivity;
import cn.norvavio.yun.permission.PermissionActivity;
import cn.norvavio.yun.qrcode.QrCodeActivity;
import cn.norvavio.yun.web.FunctionWebActivity;
import cn.norvavio.yun.web.WebActivity;
import standin.StandInServer;

/** The shell's screens: a logged-in web page, its WPSDoc bridge, sharing, scanning and the small screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellScreenJobsTest {

    /**
     * The page every test starts from, rebuilt before each test by openPage.
     */
    private WebActivity page;
    /**
     * The page's web view; the bridge object is read from it and the JavaScript the page runs is
     * checked on it.
     */
    private WebView web;

    /**
     * Runs ShellLinkJobsTest's shared setup first, then builds WebActivity through setup() with a
     * view intent for file "f1", so the page is created, started and resumed.
     */
    @Before
    public void openPage() throws Exception {
        ShellLinkJobsTest.behindSignatureCheck();
        page = Robolectric.buildActivity(WebActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(YunHelper.viewPageUrl("f1")))).setup().get();
        web = page.findViewById(R.id.web_view);
    }

    /** The page calls window.WPSDoc.invoke('yun', method, param, callback). */
    private void js(String method, String param) {
        ((YunJSInterface) shadowOf(web).getJavascriptInterface("WPSDoc")).invoke("yun", method, param, null);
        // Bridge calls may post their work to the main thread, so the looper is drained before the
        // test looks at what was started or shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bridgeOpensAFunctionPage() {
        // The param is a JSON string with the target url and a title.
        js("openFunctionPage", "{\"url\":\"https://www.kdocs.cn/fn\",\"title\":\"Fn\"}");
        Intent fn = shadowOf(page).getNextStartedActivity();
        assertEquals(FunctionWebActivity.class.getName(), fn.getComponent().getClassName());
        // The URL must appear somewhere in the intent's URI form; which extra carries it is not
        // checked.
        assertTrue(fn.toUri(0).contains("https://www.kdocs.cn/fn"));
    }

    @Test
    public void shareLinkShowsTheShareDialogAndMoreOpensTheSystemChooser() {
        js("shareLink", "{\"link\":\"https://www.kdocs.cn/l/s9\",\"text\":\"Plan\",\"description\":\"d\","
                + "\"urlText\":\"Plan https://www.kdocs.cn/l/s9\",\"sendType\":\"link\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup items = dialog.findViewById(R.id.container);
        // Three items are expected, so the third item at index 2 is "more".
        assertEquals(3, items.getChildCount()); // WeChat, QQ, more
        items.getChildAt(2).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // "More" starts a system chooser, which wraps the real send intent in EXTRA_INTENT; the
        // text checked is the urlText the page sent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Plan https://www.kdocs.cn/l/s9", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void scanReturnsTheDecodedImageToThePage() throws Exception {
        // Both permissions are granted up front, so the scan starts without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers "onScan" as the page function that gets scan results; the final check expects
        // a call to that name.
        js("registerListeners", "{\"scanCodeListener\":\"onScan\"}");
        js("scanCode", null);
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), scan.getComponent().getClassName());

        // Builds a real 300×300 QR code for a meeting URL, so the scanner has something to decode.
        BitMatrix m = new QRCodeWriter().encode("https://www.kdocs.cn/meeting/123456", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Copies the matrix into the bitmap pixel by pixel: set cells become black and unset cells
        // white.
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Saves the PNG in the app's cache directory, so its file URI can stand in for a picked
        // image.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scanner is built from the same intent the page started, so its result belongs to
        // that request.
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get();
        scanner.findViewById(R.id.qrcode_image).performClick(); // pick an image
        // Answers the picker the click started with RESULT_OK and the PNG's file URI, as a gallery
        // app would.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("https://www.kdocs.cn/meeting/123456", result.getStringExtra("SCAN_RESULT"));

        // Hands the scanner's result intent back to the page as the answer to the original scan
        // intent.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, result);
        // The page calls onScan with a JSON object whose url has each slash escaped as \/.
        assertEquals("javascript:onScan({\"url\":\"https:\\/\\/www.kdocs.cn\\/meeting\\/123456\"})", shadowOf(web).getLastEvaluatedJavascript());
    }

    /** On Android 13 and later (these runs' SDK 35) the scanner's picture button opens the picker with no storage permission. */
    @Test
    public void scanPicksAnImageWithoutTheStoragePermission() {
        // Only the camera is granted, so the picker must open without storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        scanner.findViewById(R.id.qrcode_image).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        // A null intent is compared as null instead of being dereferenced, so a missing picker
        // fails the assertion rather than throwing.
        assertEquals(Intent.ACTION_GET_CONTENT, pick == null ? null : pick.getAction());
    }

    @Test
    public void payScreenListsThePlansAndAPurchaseStaysUnpaid() throws Exception {
        // PayApi's fixed hosts reach the stand-in server through the hosts file; the order is never paid there.
        StandInServer server = ShellLinkJobsTest.loggedInOnStandIn();
        // The finally block stops the server even when an assertion fails.
        try {
            MeetingPayActivity pay = Robolectric.buildActivity(MeetingPayActivity.class).setup().get();
            android.widget.ImageView back = pay.findViewById(R.id.iv_back);   // the page's bar: its back arrow and title
            assertTrue(back.getDrawable() != null);
            assertEquals("购买会议时长", ((android.widget.TextView) ((ViewGroup) back.getParent()).getChildAt(1)).getText().toString());
            RecyclerView plans = pay.findViewById(R.id.rv_list);
            // The plan list is filled from a network reply, so the test waits for both items and
            // then for the second row to be laid out.
            until(() -> plans.getAdapter().getItemCount() == 2);
            until(() -> plans.findViewHolderForAdapterPosition(1) != null);
            assertEquals("60" + pay.getString(R.string.meetingsdk_feedback_min), text(plans, 0));   // 1 h × multiple_units 60
            assertEquals("720" + pay.getString(R.string.meetingsdk_feedback_min), text(plans, 1));
            until(() -> "Ann".contentEquals(((android.widget.TextView) pay.findViewById(R.id.tv_nickname)).getText()));   // the user bar

            pay.findViewById(R.id.v_alipay).performClick();
            pay.findViewById(R.id.btn_pay_now).performClick();
            // Tapping pay creates an order; its id is read from the activity's currentOrderId
            // field once the reply has set it.
            until(() -> ReflectionHelpers.getField(pay, "currentOrderId") != null);
            // Calls the activity's private checkOrderStatus by reflection with that order id, so
            // the status check runs at once.
            ReflectionHelpers.callInstanceMethod(pay, "checkOrderStatus",
                    ReflectionHelpers.ClassParameter.from(String.class, ReflectionHelpers.getField(pay, "currentOrderId")));
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            // The order stays unpaid on the server, so the check shows the unfinished-payment
            // toast and the screen stays open.
            assertEquals(pay.getString(R.string.meeting_pay_unfinished), ShadowToast.getTextOfLatestToast());
            assertFalse(pay.isFinishing());
        } finally {
            server.stop();
        }
    }

    /**
     * Reads a row's name text; the row must already be laid out, or
     * findViewHolderForAdapterPosition returns null and this throws.
     */
    private static String text(RecyclerView plans, int position) {
        return ((android.widget.TextView) plans.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_tv_name)).getText().toString();
    }

    /** Runs the main looper until the condition holds (the answers come on OkHttp's threads). */
    static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 200 rounds of idling the looper and sleeping 50 ms, about 10 seconds; it stops
        // early once the condition is true.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a condition still false fails with "timed out".
        assertTrue("timed out", done.call());
    }

    @Test
    public void permissionExitAndDebugScreens() throws Exception {
        // the permissions this screen and the meeting ask for (QR scan, preview and speech, float windows)
        ShellLinkJobsTest.assertDeclared(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.SYSTEM_ALERT_WINDOW);
        // Only the camera is granted, so its switch shows on and the audio switch shows off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionActivity perms = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(((SwitchCompat) perms.findViewById(R.id.permission_camera_switch)).isChecked());
        assertFalse(((SwitchCompat) perms.findViewById(R.id.permission_audio_switch)).isChecked());

        // The exit screen finishes itself during setup.
        assertTrue(Robolectric.buildActivity(ExitActivity.class).setup().get().isFinishing());

        ASRTestActivity asr = Robolectric.buildActivity(ASRTestActivity.class).setup().get();
        asr.findViewById(R.id.btn_click_mode).performClick();
        assertEquals(ASRClickModeActivity.class.getName(), shadowOf(asr).getNextStartedActivity().getComponent().getClassName());
        // The next two screens only need to open without throwing.
        Robolectric.buildActivity(ASRClickModeActivity.class).setup();
        Robolectric.buildActivity(ChatCallDebugActivity.class).setup();

        // the debug home's meeting tab: a screen the manifest declares, which shows the meeting home in a tab
        TempActivity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
        temp.findViewById(R.id.bt_meeting_tab).performClick();
        Intent tab = shadowOf(temp).getNextStartedActivity();
        // The started intent is resolved through the package manager, which checks that the
        // manifest maps it to MeetingTabActivity.
        assertEquals(MeetingTabActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tab, 0).activityInfo.name);
        MeetingTabActivity tabScreen = Robolectric.buildActivity(MeetingTabActivity.class, tab).setup().get();
        // Drains the looper so the tab screen's fragment transaction has run before the fragment
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabScreen.getSupportFragmentManager().findFragmentByTag("meeting_main_fragment") != null);
    }
}
