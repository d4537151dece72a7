package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser;
import cn.norvavio.yun.meetingsdk.chatcall.page.activity.ChatCallMainActivity;
import cn.norvavio.yun.meetingsdk.chatcall.page.fragment.MainChatCallFragment;
import cn.norvavio.yun.meetingsdk.chatcall.service.ChatCallService;
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper;

/** Job 1: a one-to-one voice call placed through the SDK. */
public class ChatCallJobTest extends CallsJobBase {

    @Test
    public void anOutgoingCallOpensTheCallScreenAndJoinsTheCallSocket() throws Exception {
        Intent bind = new Intent(app, ChatCallService.class);
        ChatCallService service = Robolectric.buildService(ChatCallService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ChatCallService.class), service.onBind(bind));
        KMeetingCallUser me = new KMeetingCallUser();
        me.userId = "7";
        ArrayList<KMeetingCallUser> them = new ArrayList<>();
        KMeetingCallUser bob = new KMeetingCallUser();
        bob.userId = "9";
        them.add(bob);
        StartChatCallHelper.CallParams params = new StartChatCallHelper.CallParams(0, -1, 1, "123456789", "", me, them);
        StartChatCallHelper.Builder call = new StartChatCallHelper.Builder().setUa("meeting-test").setWpssid("sid")
                .setCallParams(params);

        assertEquals(0, StartChatCallHelper.getInstance().startChatCall(app, call));
        until(() -> !sockets.paths.isEmpty());

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatCallMainActivity.class.getName(), screen.getComponent().getClassName());
        String path = sockets.paths.get(0);
        assertTrue(path, path.startsWith("/api/v3/meeting/123456789/sc?") && path.contains("scene_ex=2"));
        assertTrue(StartChatCallHelper.getInstance().isInChatCall());
        ChatCallMainActivity page = Robolectric.buildActivity(ChatCallMainActivity.class, screen).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof MainChatCallFragment);
    }
}
