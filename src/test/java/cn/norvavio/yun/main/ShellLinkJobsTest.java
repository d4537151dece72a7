package cn.norvavio.yun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import cloud.melberio.ServerAddress;
import cn.norvavio.meeting.wxapi.WXEntryActivity;
import cn.norvavio.moffice.main.LoginSdkManager;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.yun.AppConfig;
import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.sdk.ICallBack;
import cn.norvavio.yun.sdk.login.LoginConst;
import cn.norvavio.yun.sdk.login.QingLoginHelper;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.applink.AppLinkActivity;
import cn.norvavio.yun.meetingbase.util.FileUtil;
import cn.norvavio.yun.meetingsdk.app.ApkInstallProvider;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.util.SharedUtils;
import cn.norvavio.yun.start.StartActivity;
import cn.norvavio.yun.ui.AccountSwitchActivity;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager;
import cn.norvavio.yun.web.WebActivity;
import standin.DriveRoutes;
import standin.HostRoutes;
import standin.StandInServer;

/** The shell: after login (a stored session), links and WeChat open MainActivity, which starts the meeting SDK's home or a web page; from the launcher, the home's update check. */
@RunWith(RobolectricTestRunner.class)
public class ShellLinkJobsTest {

    @Before
    public void loggedIn() throws Exception {
        behindSignatureCheck();
    }

    /**
     * The start as far as the signature check (YunApp.initSdk stores the SDK's config, then the check refuses the
     * unsigned app), then what a verified start loads from libkmeeting (test ids only) and a stored login.
     */
    static void behindSignatureCheck() throws Exception {
        YunHelper.ProtocolPrefs.markProtocolAgreed();
        try {
            ((YunApp) RuntimeEnvironment.getApplication()).initSdk();
            fail("the signature check let an unsigned app through");
        } catch (SecurityException refused) {
            // stays in force
        }
        Class<?> impl = Class.forName("cn.norvavio.yun.sdk.context.SdkContextImpl");
        Object sdk = field(impl, "mInstance").get(null);
        for (String[] f : new String[][]{{"mAppId", "test-app"}, {"mSecretKey", "test-secret"},
                {"mTencentAppId", "test-qq"}, {"mWechatAppId", "test-wx"}}) {
            field(impl, f[0]).set(sdk, f[1]);
        }
        field(impl, "mCallBack").set(sdk, new ICallBack() {
            public String getWpsSid() { return YunHelper.UserCache.getWpsSid(); }
            public String getWpsSids() { return YunHelper.UserCache.getWpsSids(); }
            public boolean isForbidWpsSid() { return true; }
        });
        YunHelper.UserCache.setSession(Session.fromJson(new JSONObject(
                "{\"accessid\":\"a\",\"secretkey\":\"k\",\"wps_sid\":\"sid-1\",\"userid\":\"u1\"}")));
    }

    /**
     * The stand-in server as the account server (the app's own setting) and, through the hosts file, as the fixed
     * hosts; a user who logged in there through the app's own login (the passport session) is the stored login.
     */
    static StandInServer loggedInOnStandIn() throws Exception {
        StandInServer server = new StandInServer(0).start();
        HostRoutes.listen(server);
        LoginSdkManager.init(RuntimeEnvironment.getApplication(), "")
                .updateAccountDomain(new ServerAddress("/", "127.0.0.1", "http", false, server.getPort(), false));
        server.addAccount("ann@example.org", "s3cret", "Ann");
        // the login calls keep the strategy that an earlier test's callback chose in this sandbox: let YunApp's choose
        cn.norvavio.yun.sdk.api.login.LoginApiContext.getInstance().setLoginApiStrategy(null);
        List<Intent> loggedIn = new CopyOnWriteArrayList<>();
        MsgUtil.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) { loggedIn.add(intent); }
        }, LoginConst.MSG.LOGIN_SUCCESS, LoginConst.MSG.LOGIN_FAIL);
        // The login screen holds its helper while the login runs: the login tasks keep its core only weakly.
        QingLoginHelper login = new QingLoginHelper(Robolectric.buildActivity(Activity.class).setup().get());
        login.login("ann@example.org", "s3cret");   // the login screen's button
        ShellScreenJobsTest.until(() -> !loggedIn.isEmpty());
        java.lang.ref.Reference.reachabilityFence(login);
        assertEquals(LoginConst.MSG.LOGIN_SUCCESS, loggedIn.get(0).getAction());
        YunHelper.UserCache.setSession(Session.decodeFromString(loggedIn.get(0).getStringExtra(MsgUtil.EXTRA_KEY)));   // as the app keeps the login's result
        return server;
    }

    /** The phone is on Wi-Fi (the upload's transfer reports name the network). */
    public static void onWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Creates the screen for the intent (a screen that finishes in onCreate goes no further) and returns what it started. */
    private static Intent next(Class<? extends Activity> screen, Intent in) {
        Activity a = Robolectric.buildActivity(screen, in).create().get();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** What the system does with an intent from another app: resolves it against the manifest, then creates that screen. */
    @SuppressWarnings("unchecked")
    static Activity startFromSystem(Intent in) throws Exception {
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(in, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no screen takes " + in, ri);
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
        return Robolectric.buildActivity(screen, new Intent(in).setClassName(ri.activityInfo.packageName, ri.activityInfo.name)).setup().get();
    }

    /** The permissions the manifest declares hold [permissions] (an undeclared one is never granted). */
    static void assertDeclared(String... permissions) throws Exception {
        List<String> declared = java.util.Arrays.asList(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String p : permissions) assertTrue(p, declared.contains(p));
    }

    private static Intent nextFromSystem(String uri) throws Exception {
        return shadowOf(startFromSystem(link(uri))).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void loginSuccessStartsTheMeetingHomeWithTheAppCallback() {
        Intent meeting = next(MainActivity.class, new Intent());
        assertScreen(MeetingActivity.class, meeting);
        assertEquals(AppConfig.homepageUrl, meeting.getStringExtra("INTENT_KEY_WEBURL"));
        assertEquals("sid-1", meeting.getStringExtra("INTENT_KEY_WPSSID"));
        assertTrue(MeetingCallBackManager.getInstance().get() instanceof MeetingCallbackImpl);
    }

    @Test
    public void meetingLinksOpenTheMeetingScreen() throws Exception {
        for (String uri : new String[]{"https://www.kdocs.cn/meeting/123456", "https://meeting.kdocs.cn/j?mid=123456",
                "kmeeting://app_link/openmeeting?mid=123456"}) {
            Intent main = nextFromSystem(uri);
            assertScreen(MainActivity.class, main);
            assertEquals(uri, "123456", main.getStringExtra("meetingID"));
        }
        Intent meeting = next(MainActivity.class, next(AppLinkActivity.class, link("https://www.kdocs.cn/meeting/123456")));
        assertScreen(MeetingActivity.class, meeting);
        assertEquals(YunHelper.toMeetingUrl("123456"), meeting.getStringExtra("INTENT_KEY_WEBURL"));
    }

    @Test
    public void calendarLinkAndWeChatMiniProgramJoin() throws Exception {
        Intent main = nextFromSystem("https://meeting.kdocs.cn/meeting/rili/tok9?bcode=b7");
        Intent meeting = next(MainActivity.class, main);
        assertScreen(MeetingActivity.class, meeting);
        assertEquals("rili", meeting.getStringExtra("INTENT_KEY_FROM"));
        assertEquals("tok9", meeting.getStringExtra("INTENT_KEY_RILI_TOKEN"));
        assertEquals("b7", meeting.getStringExtra("INTENT_KEY_RILI_BCODE"));

        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "action=joinMeeting&accessCode=778899";
        wx.onReq(req);
        main = shadowOf(wx).getNextStartedActivity();
        assertScreen(MainActivity.class, main);
        assertEquals("778899", main.getStringExtra("meetingID"));
    }

    @Test
    public void fileAndShareLinksOpenTheWebPage() throws Exception {
        Intent main = nextFromSystem("kmeeting://app_link/openfile?fileid=f42&fname=plan.docx");
        assertEquals(YunHelper.viewPageUrl("f42"), main.getDataString());
        Intent web = next(MainActivity.class, main);
        assertScreen(WebActivity.class, web);
        assertEquals(YunHelper.viewPageUrl("f42"), web.getDataString());
        assertEquals(1, web.getIntExtra("webtype", -1));
        assertEquals(YunHelper.linkUrl("s9"), nextFromSystem("kmeeting://app_link/openfile?sid=s9").getDataString());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(YunHelper.viewPageUrl("f42"), shadowOf((android.webkit.WebView) page.findViewById(cn.norvavio.yun.R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void documentAndPictureSharedFromAnotherAppOpenAsUploadedFiles() throws Exception {
        StandInServer server = loggedInOnStandIn();
        try {
            assertDeclared(Manifest.permission.WRITE_EXTERNAL_STORAGE);   // StartActivity asks for it
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            onWifi();
            String[][] shared = {{".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "1"}, {".png", "image/png", "2"}};
            for (String[] f : shared) {
                File doc = File.createTempFile("notes", f[0]); // outside the app's data, as a shared file is
                Files.write(doc.toPath(), ("content of " + f[0]).getBytes());
                Intent main = startedBy(startFromSystem(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(doc), f[1])));
                assertScreen(MainActivity.class, main);
                assertEquals(doc.getPath(), main.getData().getPath());
                // MainActivity uploads the file (profile, drive, roaming record for documents) and opens the uploaded file.
                Intent web = startedBy(Robolectric.buildActivity(MainActivity.class, main).setup().get());
                assertScreen(WebActivity.class, web);
                assertEquals(YunHelper.viewPageUrl(f[2]), web.getDataString());
                assertEquals("content of " + f[0], DriveRoutes.of(server).fileContent(f[2]));
            }
            assertEquals(new File(HostRoutes.of(server).roamingOf("1")[2]).getName(), HostRoutes.of(server).roamingOf("1")[1]);
            assertNull(HostRoutes.of(server).roamingOf("2")); // a picture leaves no roaming record
        } finally {
            server.stop();
        }
    }

    /** Waits (main looper and the app's background tasks) for the screen that the activity starts. */
    private static Intent startedBy(Activity a) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(a).getNextStartedActivity();
        }
        assertNotNull("nothing started by " + a, next);
        return next;
    }

    @Test
    public void aMeetingSharedToTheTimelineReachesWeChatThroughTheAppCallback() {
        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, next(MainActivity.class, new Intent())).create().get();
        List<BaseReq> sent = new ArrayList<>(); // WeChat is another app: its client records what it is sent
        YunHelper.SdkClients.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, m, args) -> {
                    if ("sendReq".equals(m.getName())) sent.add((BaseReq) args[0]);
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        String url = "https://meeting.example/j/246813579";
        SharedUtils.onShare("timeline", SharedUtils.getShareLinkBean("timeline", "会议：周会", url, "周会 " + url, "10:00 开始"), "");
        assertEquals(1, sent.size());
        assertEquals("周会 " + url, ((WXTextObject) ((SendMessageToWX.Req) sent.get(0)).message.mediaObject).text);
        meeting.finish();
    }

    /** From the launcher: the home's own update check finds a release newer than the installed app, whose package the dialog downloads and hands to the installer. */
    @Test
    @Config(instrumentedPackages = "sandbox.shell.appupdate")   // its own: the update managers and the home's once-per-start check
    public void theHomesUpdateCheckDownloadsTheReleaseAndStartsTheInstaller() throws Exception {
        StandInServer server = loggedInOnStandIn();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.05.100";   // the installed app
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            server.publishRelease("meeting", "9.1.0");
            Intent main = shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get()).getNextStartedActivity();
            MeetingActivity home = Robolectric.buildActivity(MeetingActivity.class, next(MainActivity.class, main)).setup().get();
            ShellScreenJobsTest.until(() -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(cn.norvavio.yun.R.id.permission_refuse).performClick();   // the home asks to read the clipboard: not now
            ShellScreenJobsTest.until(() -> home.getSupportFragmentManager().findFragmentByTag("appUpdateDialog") != null);
            Dialog dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("appUpdateDialog")).getDialog();
            TextView update = dialog.findViewById(cn.norvavio.yun.meetingsdk.R.id.meetingsdk_tv_update_app);
            assertEquals("下载更新", update.getText().toString());   // what the button will do, before anything downloads
            assertEquals("立即更新", ((TextView) dialog.findViewById(cn.norvavio.yun.meetingsdk.R.id.meetingsdk_tv_market_update)).getText().toString());   // the store's way, shown beside it
            update.performClick();

            Intent[] install = new Intent[1];
            ShellScreenJobsTest.until(() -> install[0] != null || (install[0] = shadowOf(home).getNextStartedActivity()) != null);
            assertTrue(((TextView) dialog.findViewById(cn.norvavio.yun.meetingsdk.R.id.tv_progress)).getText().toString().matches("正在下载 \\d+%"));
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals("cn.norvavio.meeting.fileprovider", install[0].getData().getAuthority());
            assertEquals(ApkInstallProvider.class.getName(), app.getPackageManager().resolveContentProvider(install[0].getData().getAuthority(), 0).name);
            assertEquals("PK\u0003\u0004yun-9.1.0.apk", new String(Files.readAllBytes(FileUtil.getInstallApkFile(app, "9.1.0").toPath()), StandardCharsets.UTF_8));
            assertTrue(home.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anotherAccountLogsInFromTheMeetingThenLogsOut() throws Exception {
        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class).get();
        Session other = Session.fromJson(new JSONObject("{\"accessid\":\"b\",\"secretkey\":\"k2\",\"wps_sid\":\"sid-2\",\"userid\":\"u2\"}"));
        new MeetingCallbackImpl().loginSuccess(meeting, new Intent().setData(Uri.parse(other.encodeToString())));
        assertEquals("u2", YunHelper.UserCache.getUserId());
        Intent home = next(AccountSwitchActivity.class, shadowOf(meeting).getNextStartedActivity());
        assertScreen(MeetingActivity.class, home);
        assertEquals("sid-2", home.getStringExtra("INTENT_KEY_WPSSID"));

        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        new MeetingCallbackImpl().logout(screen);
        assertTrue(!YunHelper.UserCache.hasSession() && screen.isFinishing());
        assertScreen(MainActivity.class, shadowOf(screen).getNextStartedActivity());
    }
}
