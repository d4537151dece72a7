// Stand-in for io.agora.rtc2.RtcEngineEx of the Agora RTC SDK 4.x (native, does not load on this
// JVM): the calls on extra connections. Each joined connection keeps its own event handler, which
// hears its join and leave, and its first published screen frame; no media is made.
package io.agora.rtc2;

import io.agora.rtc2.internal.EncryptionConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class RtcEngineEx extends RtcEngine {
    private final Map<String, IRtcEngineEventHandler> connections = new HashMap<>();

    RtcEngineEx(RtcEngineConfig config) {
        super(config);
    }

    private static String key(RtcConnection connection) {
        return connection.channelId + "/" + connection.localUid;
    }

    public int joinChannelEx(String token, RtcConnection connection, ChannelMediaOptions options,
                             IRtcEngineEventHandler eventHandler) {
        connections.put(key(connection), eventHandler);
        eventHandler.onJoinChannelSuccess(connection.channelId, connection.localUid, 0);
        return 0;
    }

    public int leaveChannelEx(RtcConnection connection) {
        IRtcEngineEventHandler eventHandler = connections.remove(key(connection));
        if (eventHandler != null) eventHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        return 0;
    }

    /** The extra connections the current engine is in, as "channel/uid" (what the device shows). */
    public static java.util.Set<String> joinedConnections() {
        RtcEngine engine = current();
        return engine instanceof RtcEngineEx ? new java.util.HashSet<>(((RtcEngineEx) engine).connections.keySet()) : new java.util.HashSet<>();
    }

    public int enableEncryptionEx(boolean enabled, EncryptionConfig config, RtcConnection connection) { return 0; }
    public int setDualStreamModeEx(Constants.SimulcastStreamMode mode, SimulcastStreamConfig config, RtcConnection connection) { return 0; }
    /** A connection that starts publishing the screen has its first frame out at once (no media is made). */
    public int updateChannelMediaOptionsEx(ChannelMediaOptions options, RtcConnection connection) {
        IRtcEngineEventHandler eventHandler = connections.get(key(connection));
        if (eventHandler != null && Boolean.TRUE.equals(options.publishScreenCaptureVideo))
            eventHandler.onFirstLocalVideoFramePublished(Constants.VideoSourceType.VIDEO_SOURCE_SCREEN_PRIMARY, 0);
        return 0;
    }
}
