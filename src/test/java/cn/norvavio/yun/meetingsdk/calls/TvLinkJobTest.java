/*
 * Tests the TV link path. A scanned TV link URL makes the TV scan handler open the TV socket to
 * the local socket server, which records the session path carrying the sid and a listen-device
 * message carrying the TV code. The link panel and the wait-for-TV sheet are laid out in an
 * activity and checked for their text and geometry. A tv-device-info message is decoded both by
 * the callback adapter and by the tvlink bean, and an unregistered code leads to a toast. The
 * socket manager is a singleton, so each test ends by force-closing it.
 */
package cn.norvavio.yun.meetingsdk.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.norvavio.yun.meeting.common.net.socket.callback.MSCommonCallBackAdapter;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.multidevice.scan.TVScanEventHandler;
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;
import cn.norvavio.yun.meetingsdk.tvlink.ui.TVLinkFragment;
import cn.norvavio.yun.meetingsdk.tvlink.ui.WaitTvEnterBottomSheet;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;

/** The phone scans a TV's QR code and links to it through the TV socket. */
@Config(instrumentedPackages = "sandbox.calls_tvlink")
public class TvLinkJobTest extends CallsJobBase {

    @After
    public void closeTheTvSocket() {
        // The manager is a singleton whose open connection would otherwise carry over into the
        // next test.
        TVWebSocketManager.getInstance().forceCloseTVWebSocket(false);
    }

    @Test
    public void scanningATvsCodeAsksTheServerToLinkIt() throws Exception {
        // The socket server learns TV code TV8841 and its device id, so the link request for that
        // code finds a TV; NOPE in the last test is never registered.
        sockets.addTv("TV8841", "tv-device-1");
        // The sid set here must reappear as wps_sid in the socket's session path.
        MeetingSDKApp.getInstance().setWpsSid("sid");

        assertTrue(new TVScanEventHandler().onInterceptScanEvent("kmeeting://app_link?from=tv&action=join_meeting&code=TV8841"));
        // A listen-device message can only arrive over an open socket, so once it is seen the path
        // list already holds the connect path read below.
        until(() -> sockets.received.stream().anyMatch(m -> m.contains("listen-device")));

        // The first recorded path is the socket's opening request.
        String path = sockets.paths.get(0);
        assertTrue(path, path.startsWith("/api/v2/user/session?") && path.contains("wps_sid=sid"));
        assertTrue(sockets.received.toString(), sockets.received.stream().anyMatch(m -> m.contains("\"code\":\"TV8841\"")));
        assertTrue(TVWebSocketManager.getInstance().isConnect());
    }

    @Test
    public void theLinkPanelNamesTheTvsDevicesAndItsViewModes() {
        // Only the device name and one microphone are given; the panel is expected to render from
        // this partial info.
        TVDeviceInfoBean.DataBean tv = new Gson().fromJson("{\"device_name\":\"TV8841\",\"device_micro\":{\"name\":\"Mic A\",\"type\":1}}", TVDeviceInfoBean.DataBean.class);
        MeetingSDKApp.getInstance().setTVDeviceInfo(tv);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and the looper drain then runs the work
        // the fragment posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TVLinkFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((TextView) host.findViewById(R.id.tv_mic_name)).getText().toString().contains("Mic A"));
        View mix = host.findViewById(R.id.rl_mix);
        // A positive height shows the mix row was measured and laid out, not merely inflated.
        assertTrue(mix.getHeight() > 0);
        // Clicking the video row selects that view mode, which the check mark shows once the
        // posted click work has run.
        host.findViewById(R.id.rl_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_video_check).getVisibility());
    }

    /** A TV's device info with the time it was linked (a number) reaches the phone's handler. */
    @Test
    public void aTvsDeviceInfoWithItsLinkTimeIsRead() {
        // linked_time is a millisecond count above the int range (1700000000000 > 2147483647), so
        // it has to be read as a long.
        String msg = "{\"command\":\"tv-device-info\",\"args\":{\"device_name\":\"TV8841\",\"linked_time\":1700000000000}}";
        // A one-element array lets the anonymous callback store the value, since a captured local
        // must be effectively final.
        TVDeviceInfoBean[] heard = {null};
        new MSCommonCallBackAdapter() {
            @Override
            public void onDeviceInfo(TVDeviceInfoBean data) {
                heard[0] = data;
            }
        }.onDefault(new Gson().fromJson(msg, BaseResponseMessage.class), msg);
        assertEquals("TV8841", heard[0].data.deviceName);
        // The same message is parsed again into the tvlink package's TVDeviceInfoBean, a different
        // class from the common one above, to check it keeps linkedTime as a long.
        assertEquals(1700000000000L, new Gson().fromJson(msg, cn.norvavio.yun.meetingsdk.tvlink.bean.TVDeviceInfoBean.class).data.linkedTime);
    }

    @Test
    public void theWaitForTvSheetShowsItsWordsOnWholeLines() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The setters return the sheet, so they chain before show.
        WaitTvEnterBottomSheet sheet = new WaitTvEnterBottomSheet().setAccessCode("123456789").setMeetingUrl("");
        sheet.show(host.getSupportFragmentManager(), "MeetingRightSelectPanel");
        shadowOf(Looper.getMainLooper()).idle();
        // One line means the content text fits the sheet's width without wrapping.
        assertEquals(1, ((TextView) sheet.requireView().findViewById(R.id.tv_content)).getLineCount());
        int[] at = new int[2];   // the sheet's buttons are at the bottom of the screen
        sheet.requireView().findViewById(R.id.tv_close).getLocationInWindow(at);
        // The close button's top must lie in the lower half of the window: with a 1920-pixel root
        // view, below y = 960.
        assertTrue(at[1] > sheet.requireView().getRootView().getHeight() / 2);
    }

    @Test
    public void aCodeOfNoTvIsToldToTheUser() throws Exception {
        new TVScanEventHandler().onInterceptScanEvent("kmeeting://app_link?from=tv&action=join_meeting&code=NOPE");
        // Polls, because the toast comes only after the lookup for the code fails; the resource
        // text is compared with the latest toast.
        until(() -> app.getString(R.string.meetingsdk_text_8edce4).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
