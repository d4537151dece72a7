/*
 * Checks that RTCManager.init looks up a class name for the params' SDK type in
 * ServiceImplMapping.serviceMappingMap, builds that engine and forwards later calls to it. With no
 * entry for the type, init returns -10000 and forwarded calls return -10001. The map is static and
 * shared across tests, so tearDown removes the TRTC entry whatever order the tests run in.
 */
package cn.norvavio.yun.ksrtckit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.ksrtckit.rtc.RTCManager;
import cn.norvavio.yun.ksrtckit.rtc.RtcDataRestore;
import cn.norvavio.yun.ksrtckit.rtc.ServiceImplMapping;
import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCInitParams;

/** RTCManager builds the engine that ServiceImplMapping names for the SDK type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTCManagerEngineChoiceTest {

    /** An engine found by its class name; it records what RTCManager forwards. */
    public static class NamedEngine extends RTCManager {
        /**
         * RTCManager receives only this class's name, so the class is public and static and keeps
         * the implicit no-argument constructor.
         */
        @Override
        public int init(Context context, KSRTCInitParams params, KSRTCCallBackAdapter adapter) {
            return 0;
        }

        @Override
        public String getSDKVersion() {
            return "named-1.0";
        }

        @Override
        public int adjustPlaybackSignalVolume(int volume) {
            // Adding one marks a forwarded result: 50 sent through the manager must come back as
            // 51, not 50.
            return volume + 1;
        }
    }

    @After
    public void tearDown() {
        // Without this removal, the second test would find NamedEngine still mapped to TRTC and
        // init would succeed.
        ServiceImplMapping.serviceMappingMap.remove(KSRTCInitParams.SDKType.TRTC);
    }

    @Test
    public void initBuildsTheEngineNamedForTheSdkTypeAndForwardsToIt() {
        ServiceImplMapping.serviceMappingMap.put(KSRTCInitParams.SDKType.TRTC, NamedEngine.class.getName());
        KSRTCInitParams params = new KSRTCInitParams();
        params.sdkType = KSRTCInitParams.SDKType.TRTC;
        RTCManager manager = new RTCManager();

        int code = manager.init(RuntimeEnvironment.getApplication(), params, new KSRTCCallBackAdapter() { });

        assertEquals(0, code);
        // The engine's version reaching the RtcDataRestore singleton shows that init stored it
        // there from the engine it built.
        assertEquals("named-1.0", RtcDataRestore.getInstance().getRtcSdkVersion());
        assertEquals(51, manager.adjustPlaybackSignalVolume(50));
    }

    @Test
    public void initWithoutAnEngineForTheTypeFailsAndLaterCallsAnswerNoEngine() {
        KSRTCInitParams params = new KSRTCInitParams();
        params.sdkType = KSRTCInitParams.SDKType.TRTC; // no class named for TRTC
        RTCManager manager = new RTCManager();

        // Init fails with -10000, and every later call on the same manager answers -10001 instead
        // of throwing.
        assertEquals(-10000, manager.init(RuntimeEnvironment.getApplication(), params, new KSRTCCallBackAdapter() { }));
        assertEquals(-10001, manager.adjustPlaybackSignalVolume(50));
    }
}
