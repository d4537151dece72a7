// Stands in for the realtime speech-to-text (ASR) websocket of the shorthand service: takes the
// app's protobuf audio frames (16 kHz, 16-bit PCM) and answers one transcription sentence per second
// of audio received, numbered and timed from the audio itself (no recognition is done here); keeps
// the users invited for voiceprint matching.
// Own code on Java-WebSocket; test source path only. SpeechRoutes starts it for /realtime/start.
package standin;

import cn.norvavio.yun.meetingsdk.speech.bean.MessageOuterClass;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpeechSocket extends WebSocketServer {
    private static final int BYTES_PER_SECOND = 16000 * 2;
    /** audio bytes received per connection path (shorthand). */
    public final Map<String, Long> audioBytes = new ConcurrentHashMap<>();
    public final java.util.Set<Long> invitedUsers = ConcurrentHashMap.newKeySet();
    private volatile boolean started;
    private final Runnable secondTranscribed;

    SpeechSocket(Runnable secondTranscribed) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.secondTranscribed = secondTranscribed;
        setReuseAddr(true);
    }

    int startAndGetPort() {
        start();
        for (int i = 0; i < 500 && !started; i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { break; }
        }
        return getPort();
    }

    @Override public void onStart() { started = true; }
    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
    @Override public void onError(WebSocket conn, Exception ex) { }
    @Override public void onMessage(WebSocket conn, String message) { }

    /** Voiceprint matching: the users invited to be recognised by their voiceprints; each invite is answered. */
    private void command(WebSocket conn, MessageOuterClass.CommandRequest r) {
        if (r.getCommandType() != MessageOuterClass.CommandType.COMMAND_INVITE_USER) return;
        if (r.getInviteUser().getAction() == MessageOuterClass.InviteUserAction.INVITE_USER_ACTION_ADD) invitedUsers.addAll(r.getInviteUser().getUserIdsList());
        else invitedUsers.removeAll(r.getInviteUser().getUserIdsList());
        conn.send(MessageOuterClass.Message.newBuilder().setCommandResponse(MessageOuterClass.CommandResponse.newBuilder()
                .setRequestId(r.getRequestId()).setCommandType(r.getCommandType())
                .setCode(MessageOuterClass.ErrorCode.ERROR_CODE_SUCCESS)).build().toByteArray());
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        try {
            MessageOuterClass.Message m = MessageOuterClass.Message.parseFrom(bytes);
            if (m.getContentCase() == MessageOuterClass.Message.ContentCase.COMMAND_REQUEST) {
                command(conn, m.getCommandRequest());
                return;
            }
            if (m.getContentCase() != MessageOuterClass.Message.ContentCase.AUDIO) return;
            String key = conn.getResourceDescriptor();
            long before = audioBytes.getOrDefault(key, 0L);
            long after = before + m.getAudio().getAudioChunk().size();
            audioBytes.put(key, after);
            for (long s = before / BYTES_PER_SECOND + 1; s <= after / BYTES_PER_SECOND; s++) {
                secondTranscribed.run();
                MessageOuterClass.TranscriptionResult r = MessageOuterClass.TranscriptionResult.newBuilder()
                        .setSentenceId("s" + s).setSpeakerId("1").setText("第" + s + "秒的语音")
                        .setStartTime((s - 1) * 1000).setEndTime(s * 1000).build();
                conn.send(MessageOuterClass.Message.newBuilder().setTranscription(
                        MessageOuterClass.TranscriptionResponse.newBuilder().setId("s" + s).setTranscription(r)).build().toByteArray());
            }
        } catch (Exception ignored) {
            // not a protobuf frame: ignored
        }
    }
}
