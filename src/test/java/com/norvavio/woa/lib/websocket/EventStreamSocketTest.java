package com.norvavio.woa.lib.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.velberia.kim.core.service.ws.event.BaseEventActionProcessor;
import com.velberia.kim.core.service.ws.event.KIMEvent;
import com.velberia.kim.core.service.ws.event.KIMEventProcessor;
import com.velberia.kim.core.service.ws.event.anno.EventOptAnno;
import com.velberia.kim.proto.event.v3.Event;
import com.velberia.kim.proto.event.v3.EventType;
import com.velberia.kim.proto.event.v3.OpType;
import com.velberia.kim.proto.event.v3.PersonalEvent;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 5: events pushed on the event-stream socket reach their action processors by op type. The
 * program's personal processor (KIMEventStreamPersonalProcessor) waits for the IM files; the one
 * here maps personal events the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventStreamSocketTest {

    static final List<String> handled = new ArrayList<>();

    /** Sticky state per chat; a later event of one chat replaces the earlier one. */
    @EventOptAnno(opTypes = {OpType.OP_TYPE_USER_CHAT_STICKY, OpType.OP_TYPE_USER_CHAT_UNSTICKY})
    public static class StickyProcessor extends BaseEventActionProcessor<PersonalEvent, String> {
        @Override public String resolveData(PersonalEvent raw) { return raw.getOpData().getValue().toStringUtf8(); }
        @Override public String dedupKey(PersonalEvent data, String chat) { return chat; }
        @Override public Function2<Pair<? extends PersonalEvent, ? extends String>, Pair<? extends PersonalEvent, ? extends String>, Long> getMergeComparator() {
            return (a, b) -> 1L;
        }
        @Override public void handleEvents(List<? extends Pair<? extends PersonalEvent, ? extends String>> events) {
            for (Pair<? extends PersonalEvent, ? extends String> e : events) handled.add(e.getSecond() + " " + e.getFirst().getOpType());
        }
    }

    static class PersonalProcessor extends KIMEventProcessor<PersonalEvent> {
        @Override public List<Class<? extends BaseEventActionProcessor<PersonalEvent, ?>>> getHandlerClasses() {
            return Collections.singletonList(StickyProcessor.class);
        }
        @Override public PersonalEvent toChannelData(Event event) {
            try {
                return event.getEventTypeValue() != 2 ? null : PersonalEvent.parseFrom(event.getOpData().getValue());
            } catch (Exception e) {
                return null;
            }
        }
        @Override public OpType toOpType(PersonalEvent data) { return data.getOpType(); }
    }

    private static byte[] event(EventType type, OpType op, String chat) {
        PersonalEvent p = PersonalEvent.newBuilder().setOpType(op)
                .setOpData(Any.newBuilder().setValue(ByteString.copyFromUtf8(chat))).build();
        return Event.newBuilder().setEventType(type).setOpData(Any.newBuilder().setValue(p.toByteString())).build().toByteArray();
    }

    @Test
    public void pushedEventsReachTheirProcessorMergedPerChat() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        String[] token = {null};
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
                token[0] = handshake.getFieldValue("Authorization");
                conn.send(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_STICKY, "chat1"));
                conn.send(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_STICKY, "chat2"));
                conn.send(event(EventType.EVENT_TYPE_CHAT, OpType.OP_TYPE_USER_CHAT_STICKY, "chat3"));
                conn.send(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_UNSTICKY, "chat1"));
                conn.send(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_READ, "chat2"));
            }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) { }
            @Override public void onError(WebSocket conn, Exception ex) { }
            @Override public void onStart() { started.countDown(); }
        };
        server.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        List<KIMEvent> received = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch all = new CountDownLatch(5);
        WSConnection connection = new WSConnection(new URI("ws://127.0.0.1:" + server.getPort() + "/events"),
                new WSConnection.WsListener() {
                    @Override public void onMessage(WSConnection c, ByteBuffer buffer) {
                        try {
                            Event e = Event.parseFrom(buffer);
                            received.add(new KIMEvent(e, e.getIdentity()));
                        } catch (Exception ignored) {
                        }
                        all.countDown();
                    }
                });
        try {
            connection.addHeader("Authorization", "Bearer t1");
            connection.connect(true);
            assertTrue(connection.isConnected());
            assertTrue(all.await(5, TimeUnit.SECONDS));
            new PersonalProcessor().processEvents(received);
        } finally {
            connection.disconnect();
            server.stop(1000);
        }
        assertEquals("Bearer t1", token[0]);
        assertEquals(Arrays.asList("chat1 OP_TYPE_USER_CHAT_UNSTICKY", "chat2 OP_TYPE_USER_CHAT_STICKY"), handled);
    }
}
