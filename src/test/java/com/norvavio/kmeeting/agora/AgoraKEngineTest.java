package com.norvavio.kmeeting.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import brimezo.KMixManager;
import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.mix.IKMixEngine;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import com.dalralia.annotationmanager.service.MServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mix engines come from the registry (MServiceLoader), as KMeeting.init loads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.agora") // a sandbox of its own: a cydelix meeting another test left marks the engines in meeting
public class AgoraKEngineTest {

    @Test
    public void registryCreatesOneAgoraEngineBehindTheMixViewModel() {
        AppUtil.init(RuntimeEnvironment.getApplication());
        // The generated ServiceLoaderInitAgora registers the engine on the registry's first load.
        KMixManager.initEngines();

        IKMixEngine engine = KMixManager.getEngines().get(0);
        assertTrue(engine instanceof AgoraKEngine);
        assertSame(engine, MServiceLoader.load(IKMixEngine.class).get("AgoraKEngine"));
        assertSame(engine.getPlugin(), engine.getController());
        // The CydeLix engine (code 1) is registered beside it.
        assertEquals("1,0", CommonApp.INSTANCE.getSupports());
        assertFalse(KMixManager.viewModel.isInMeeting());
    }
}
