package com.dalralia.sdk.cydelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cydelix.TangSdkApp;
import com.sellelor.common.baselib.util.BaseContextHolder;
import com.sellelor.onemeeting.SDKProxyManager;
import com.sellelor.onemeeting.proxy.DocumentProxy;
import com.sellelor.onemeeting.proxy.MessengerProxy;
import com.sellelor.sdk.messenger.nim.CustomMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import cn.norvavio.yun.meetingbase.util.AppUtil;

/** The manifest's PluginProvider, created at process start, starts the cydelix SDK and its proxies. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"sandbox.cydelix.start"})
public class SdkStartJobTest extends CydelixSdkBase {

    @Test
    public void providerStartsTheSdkWithTheHostsProxies() {
        assertSame(app, TangSdkApp.getAppContext());
        assertSame(app, BaseContextHolder.INSTANCE.getContext());
        assertSame(app, SDKProxyManager.INSTANCE.getAppContext());
        assertTrue(SDKProxyManager.INSTANCE.getMessenger() instanceof CustomMessenger);
        // The SDK's messages go through the host's messenger proxy.
        assertTrue(TangSdkApp.INSTANCE.getCustomMessenger() instanceof MessengerProxy);
        // The meeting's documents go through the host's document proxy (preview, cloud documents once signed in).
        assertTrue(TangSdkApp.getModules().document() instanceof DocumentProxy);

        String logPath = TangSdkApp.INSTANCE.getLogPath();
        assertEquals(AppUtil.QS_LOG_PATH, logPath);
        assertTrue(logPath.endsWith("meeting_dir" + File.separator + "sdk_log" + File.separator + "qs"));
        assertTrue(new File(logPath).isDirectory());
        assertEquals(100 * 1024 * 1024, TangSdkApp.INSTANCE.getLogFileLimitSize());
        assertEquals(10 * 1024 * 1024, TangSdkApp.INSTANCE.getLogFolderLimitSize());
    }
}
