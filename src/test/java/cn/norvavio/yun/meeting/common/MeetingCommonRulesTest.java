package cn.norvavio.yun.meeting.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.bean.server.BrimeZoUnJoinResponse;
import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification;
import cn.norvavio.yun.meeting.common.bean.server.WSUnjoinedUser;
import cn.norvavio.yun.meeting.common.captions.config.CaptionsConfig;
import cn.norvavio.yun.meeting.common.data.DataHelper;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.util.ApiSupportUtil;
import cn.norvavio.yun.meeting.common.util.ChannelUtil;
import cn.norvavio.yun.meeting.common.util.MeetingLiveData;
import cn.norvavio.yun.meetingbase.util.AppUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.meetingcommonrules")   // a sandbox of its own: the shell tests set the client channel
public class MeetingCommonRulesTest {

    /** The REST converter parses into the callback's bean type; a raw callback gets only the source. */
    @Test
    public void httpCallbackTakesItsBeanTypeFromTheSubclass() {
        HttpCallback<List<String>> typed = new HttpCallback<List<String>>() { };
        HttpCallback<?> raw = new HttpCallback() { };
        assertEquals("java.util.List<java.lang.String>", typed.mType.getTypeName());
        assertNull(raw.mType);
    }

    /** The state store empties on a null update (DataHelper.safeClear's end of a meeting); its observers hear null only where the holder allows it. */
    @Test
    public void meetingLiveDataEmptiesOnNullButKeepsNullFromObserversThatDoNotAllowIt() {
        MeetingLiveData<String> state = new MeetingLiveData<>();
        java.util.List<String> heard = new java.util.ArrayList<>();
        state.observeForever(heard::add);
        state.setValue("meeting-1");
        state.setValue(null);
        assertNull(state.getValue());
        assertEquals(java.util.Arrays.asList("meeting-1"), heard);

        MeetingLiveData<String> nullable = new MeetingLiveData<>(true);
        java.util.List<String> heardNullable = new java.util.ArrayList<>();
        nullable.observeForever(heardNullable::add);
        nullable.setValue("x");
        nullable.setValue(null);
        assertNull(nullable.getValue());
        assertEquals(java.util.Arrays.asList("x", null), heardNullable);
    }

    /** An observer that DataHelper registers without an owner stops hearing the holder once removeObserver gets the same instance. */
    @Test
    public void meetingLiveDataObserverTakenOffWithRemoveObserverHearsNoMore() {
        DataHelper data = new DataHelper();
        java.util.List<Integer> heard = new java.util.ArrayList<>();
        Observer<Integer> observer = heard::add;
        data.observerAllowRename(null, observer);
        data.getAllowRenameLiveData().removeObserver(observer);
        data.getAllowRenameLiveData().setValue(1);
        assertEquals(java.util.Collections.emptyList(), heard);
        assertFalse(data.getAllowRenameLiveData().hasObservers());
    }

    /** Server beans: unjoined users without unique ids stay apart, a switch's flag maps under "on", and an unjoin response serializes whole. */
    @Test
    public void serverBeansKeepUsersApartMapTheSwitchFlagAndSerialize() throws Exception {
        WSUnjoinedUser ann = new WSUnjoinedUser(1);
        WSUnjoinedUser bob = new WSUnjoinedUser(2);
        assertFalse(ann.equals(bob));
        ann.unJoined_uniqueId = "q1";
        bob.unJoined_uniqueId = "q1";
        assertTrue(ann.equals(bob));

        RTCUserSwitchNotification.RTCUserSwitchNotificationData data = new RTCUserSwitchNotification.RTCUserSwitchNotificationData();
        data.on = true;
        assertEquals(true, data.map().get("on"));

        BrimeZoUnJoinResponse response = new Gson().fromJson("{\"data\":{\"unjoined_users\":[{\"name\":\"Ann\"}]}}", BrimeZoUnJoinResponse.class);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(response);
    }

    /** Captions settings from the server, and clear() back to no translation. */
    @Test
    public void captionsConfigReadsTranslationSettings() {
        CaptionsConfig config = new Gson().fromJson(
                "{\"translate_show\":true,\"translate_type\":\"en\",\"source_type\":\"en\"}", CaptionsConfig.class);
        assertTrue(config.isShowTranslate());
        assertTrue(config.hasSetTranslateType());
        assertTrue(config.sourceEqualsTranslateType());
        config.clear();
        assertFalse(config.hasSetTranslateType());
        assertEquals("cn", config.getSourceType());
    }

    /** The supports parameter is the XOR of the supported feature codes, appended to the query. */
    @Test
    public void apiSupportAddsTheSupportsParameter() {
        ApiSupportUtil util = new ApiSupportUtil();
        int code = 1 ^ 2 ^ 128 ^ 256;
        assertEquals("https://h/a?supports=" + code, util.addSupportParameter("https://h/a"));
        assertEquals("https://h/a?x=1&supports=" + code, util.addSupportParameter("https://h/a?x=1"));
        assertEquals("", util.addSupportParameter(" "));
        util.addSupportCode(ApiSupportUtil.SUPPORT_CLOUD_CAST);
        assertEquals(Integer.valueOf(code ^ 32), util.getSupportCode());
    }

    /** The host app's UA picks the feature blacklist; the client's channel wins over the defaults. */
    @Test
    public void featureGatingFollowsTheHostAppAndChannel() {
        FunctionConfigManager config = FunctionConfigManager.getInstance();
        AppUtil.setUA("Mozilla/5.0 WpsMoffice/12");
        config.initConfig();
        assertFalse(config.isFuncAvailable(FunctionConfigManager.FUNCTION_SHARE_SCREEN));
        assertTrue(config.isFuncAvailable(FunctionConfigManager.FUNCTION_CHAT));
        AppUtil.setUA(null);
        config.initConfig();
        assertTrue(config.isFuncAvailable(FunctionConfigManager.FUNCTION_SHARE_SCREEN));

        assertEquals(new ChannelUtil.ChannelBean("kmeeting", false), ChannelUtil.Companion.getChannel());
        ChannelUtil.Companion.setClientChannel("store");
        assertEquals("store", ChannelUtil.Companion.getChannel().getChannel());
        ChannelUtil.Companion.setClientChannel("");
    }
}
