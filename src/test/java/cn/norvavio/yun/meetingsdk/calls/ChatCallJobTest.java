package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.norvavio.yun.meetingsdk.chatcall.page.activity.ChatCallMainActivity;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.MainChatCallFragment;
import cn.norvavio.yun.meetingsdk.chatcall.service.ChatCallService;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;

/** Job 1: a one-to-one voice call placed through the SDK. */
@Config(instrumentedPackages = "sandbox.calls_chatcall")
public class ChatCallJobTest extends CallsJobBase {

    @Test
    public void anOutgoingCallOpensTheCallScreenAndJoinsTheCallSocket() throws Exception {
        bindable(ChatCallService.class);
        StartChatCallHelper.Builder call = call(0, 1, "123456789", "9");

        assertEquals(0, StartChatCallHelper.getInstance().startChatCall(app, call));
        until(() -> !sockets.paths.isEmpty());

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatCallMainActivity.class.getName(), screen.getComponent().getClassName());
        String path = sockets.paths.get(0);
        assertTrue(path, path.startsWith("/api/v3/meeting/123456789/sc?") && path.contains("scene_ex=2"));
        assertTrue(StartChatCallHelper.getInstance().isInChatCall());
        ChatCallMainActivity page = open(ChatCallMainActivity.class, screen);
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof MainChatCallFragment);
    }
}
