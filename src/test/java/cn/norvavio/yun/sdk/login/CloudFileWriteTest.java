package cn.norvavio.yun.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.api.account.AccountApi;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.obderio.model.v3.FileInfoV3;
import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.main.ShellLinkJobsTest;
import standin.DriveRoutes;

/**
 * A logged-in user writes a file to the cloud (special group, upload ticket, KS3 object PUT, V5 commit);
 * the drive calls follow the account domain set through LoginSdkManager.updateAccountDomain. The user logs in through
 * the app's own login (YunApp's setup: the passport session, which has no access key); its drive calls carry the
 * session's wps_sid cookie.
 */
public class CloudFileWriteTest extends LoginJobBase {

    private Session logIn() throws Exception {
        ShellLinkJobsTest.onWifi();
        server.addAccount("ann@example.org", "s3cret", "Ann");
        // The login screen holds its helper while the login runs: the login tasks keep its core only weakly.
        QingLoginHelper login = new QingLoginHelper(activity);
        login.login("ann@example.org", "s3cret");   // what the login screen's button calls
        Session session = Session.decodeFromString(await(LoginConst.MSG.LOGIN_SUCCESS).getStringExtra("common_extra_key"));
        java.lang.ref.Reference.reachabilityFence(login);
        return session;
    }

    private static File file(String text) throws Exception {
        File f = File.createTempFile("upload", ".tmp");
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void writesTheFileIntoTheUsersGroupUnderItsName() throws Exception {
        Session session = logIn();
        String group = String.valueOf(YunApi.getInstance().getSpecialGroup(session).getResult().id);
        AtomicLong sent = new AtomicLong();
        Response<FileInfoV3> written = YunApi.getInstance().writeCloudFileV5(session, group, "0", "plan.docx",
                file("quarterly plan"), new ProgressListener() {
                    @Override
                    public boolean onProgress(long complete, long size) { sent.set(complete); return true; }
                });

        assertTrue(written.getErrorCode(), written.isSuccess());
        FileInfoV3 info = written.getResult();
        assertEquals("plan.docx", info.fname);
        assertEquals("0", info.parentId);
        assertEquals(group, info.groupId);
        assertEquals("quarterly plan", DriveRoutes.of(server).fileContent(info.fileId));
        assertEquals(14, sent.get());
    }

    /** Under a host callback that allows wps_sid (its login state is handed over for the log out). */
    @Test
    @Config(application = Application.class)
    public void aFullDriveStopsTheUploadAndALoggedOutSessionIsReported() throws Exception {
        ShellLinkJobsTest.onWifi();
        server.addAccount("ann@example.org", "s3cret", "Ann");
        AccountApi api = new app.cloud.AccountApi().getGroupApi();
        Session session = api.login(api.verify("", "ann@example.org", "s3cret", false, "", "")).session;
        String group = String.valueOf(YunApi.getInstance().getSpecialGroup(session).getResult().id);
        DriveRoutes drive = DriveRoutes.of(server);
        drive.quota = 4;
        Response<FileInfoV3> full = YunApi.getInstance().writeCloudFileV5(session, group, "0", "plan.docx", file("too long"), null);
        assertFalse(full.isSuccess());
        assertEquals("spaceNotEnough", full.getErrorCode());
        assertEquals(1, drive.ticketRequests.get());          // no other storage type is tried

        wpsSid = wpsSids = session.getWpsSid();               // the host app's login state
        assertTrue(YunApi.getInstance().logOutAll().isSuccess());
        Response<?> out = YunApi.getInstance().getSpecialGroup(session);
        assertEquals("userNotLogin", out.getErrorCode());    // UploadUtil logs the app out on this code
    }
}
