/*
 * These tests feed personal events to KIMEventStreamPersonalProcessor and check the rows it leaves
 * in CoreDatabase. In the first test the events are encoded and pushed by a local WebSocket server
 * to a WSConnection. In the other two, KIMEvent batches are handed to processEvents directly. Each
 * event is double-wrapped: the action payload sits in a PersonalEvent, and that PersonalEvent sits
 * in an Event that carries the assumer identity. startKim must run first, because it sets up the
 * database and the dependency provider that the processor reads. All database work goes through
 * the single-thread executor io, and each test shuts it down at its end.
 */
package com.norvavio.woa.lib.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.norvavio.woa.lib.jobmanager.JobManager;
import com.norvavio.woa.service.websocket.eventstream.person.KIMEventStreamPersonalProcessor;
import com.velberia.kim.core.KIMCoreInitProvider;
import com.velberia.kim.core.KIMDependencies;
import com.velberia.kim.core.repository.msgsync.MsgBlockNodeCheckTaskManager;
import com.velberia.kim.core.KIMLoginDataCache;
import com.velberia.kim.core.db.CoreDatabase;
import com.velberia.kim.core.db.entity.BoxEntity;
import com.velberia.kim.core.db.entity.ChatEntity;
import com.velberia.kim.core.repository.ChatRepository;
import com.velberia.kim.core.repository.MsgRepository;
import com.velberia.kim.core.service.ws.event.KIMEvent;
import com.velberia.kim.proto.event.v3.ChatNameEvent;
import com.velberia.kim.proto.event.v3.Event;
import com.velberia.kim.proto.event.v3.EventChatBoxSettingUpdate;
import com.velberia.kim.proto.event.v3.EventConsumerType;
import com.velberia.kim.proto.event.v3.EventRecentChatOperation;
import com.velberia.kim.proto.event.v3.EventType;
import com.velberia.kim.proto.event.v3.OpType;
import com.velberia.kim.proto.event.v3.PersonalEvent;
import com.velberia.kim.proto.kim.push.v4.PushData;
import com.velberia.kim.proto.kim.user.v3.Identity;
import com.velberia.kim.proto.kim.user.v3.IdentityType;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Events pushed on the event-stream socket reach the program's personal processor
 * (KIMEventStreamPersonalProcessor), whose action processors write them through the chat
 * repository into the KIM core database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.im.eventstream")
public class EventStreamSocketTest {

    /**
     * This is a virtual-user identity with bizUid "a1". The test rows carry assumerId "a1", so
     * events for this identity pick those rows.
     */
    private static final Identity ASSUMER = Identity.newBuilder().setBizUid("a1")
            .setType(IdentityType.IDENTITY_TYPE_VIRTUAL_USER).build();

    /**
     * This returns an unbuilt builder, so a test can still set fields such as the consumer type
     * before building.
     */
    private static Event.Builder event(EventType type, OpType op, ByteString payload) {
        PersonalEvent p = PersonalEvent.newBuilder().setOpType(op).setOpData(Any.newBuilder().setValue(payload)).build();
        // Both Any values carry only the bytes, with no type URL. The payload is read back
        // according to the op type.
        return Event.newBuilder().setEventType(type).setIdentity(ASSUMER).setOpData(Any.newBuilder().setValue(p.toByteString()));
    }

    /** The push body of an event-stream frame: PushData carrying one Event. */
    private static byte[] push(EventType type, OpType op, com.google.protobuf.Message payload) {
        Event e = event(type, op, payload.toByteString()).build();
        // The receiver is set on the PushData itself. The client listener rebuilds the KIMEvent
        // from the data and the receiver.
        return PushData.newBuilder().setData(e.toByteString()).setReceiver(ASSUMER).build().toByteArray();
    }

    private static KIMEvent personal(Event.Builder e) {
        return new KIMEvent(e.build(), ASSUMER);
    }

    private static EventRecentChatOperation chatOp(long chat, String action) {
        // The chat id is numeric here. The rows it targets use the same number as a string id.
        return EventRecentChatOperation.newBuilder().setChatId(chat).setAction(action).setOperator("u9").build();
    }

    private static ChatEntity chat(String id) {
        // Every row starts as "old" for assumer "a1", with no other flags set, so each assertion
        // sees only what the events changed.
        ChatEntity c = new ChatEntity();
        c.setAssumerId("a1");
        c.setChatId(id);
        c.setChatName("old");
        return c;
    }

    private CoreDatabase startKim() {
        Application app = RuntimeEnvironment.getApplication();
        // The init provider is set up before the database and dependencies are built.
        Robolectric.setupContentProvider(KIMCoreInitProvider.class);
        KIMLoginDataCache.setBizUid("u1");
        CoreDatabase db = CoreDatabase.getInstance(app);
        KIMDependencies.init(app, new KIMDependencies.Provider() {
            @Override public ChatRepository getChatRepository() { return ChatRepository.getInstance(db); }
            @Override public MsgRepository getMsgRepository() { return MsgRepository.getOrCreate(db); }
            // The job manager and the block-check manager throw if asked for, so the tests pass
            // only if no path they take needs them.
            @Override public JobManager getJobManager() { throw new UnsupportedOperationException(); }
            @Override public MsgBlockNodeCheckTaskManager getMsgBlockNodeCheckTaskManager() { throw new UnsupportedOperationException(); }
            @Override public void clearDatabase() { CoreDatabase.clear(app, true); }
        });
        return db;
    }

    /**
     * A single worker thread runs every insert, query and processEvents call, so database work
     * never happens on the test thread.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    private List<ChatEntity> chats(CoreDatabase db) throws Exception {
        List<ChatEntity> chats = io.submit(() -> db.chatDao().listChatEntitiesByIds("a1", Arrays.asList("1", "2", "3"))).get();
        // Sorting by chat id lets the assertions index chat "1", chat "2" and chat "3" as 0, 1 and
        // 2. String order is fine for single digits.
        chats.sort((a, b) -> a.getChatId().compareTo(b.getChatId()));
        return chats;
    }

    @Test
    public void pushedPersonalEventsAreWrittenByTheProgramsActionProcessors() throws Exception {
        CoreDatabase db = startKim();
        io.submit(() -> {
            db.chatDao().insertChatEntities(Arrays.asList(chat("1"), chat("2"), chat("3")));
            BoxEntity box = new BoxEntity();
            box.setBoxId(7);
            db.getBoxDao().insertBoxes(Collections.singletonList(box));
        }).get();

        List<byte[]> frames = Arrays.asList(
                push(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_STICKY, chatOp(1, "sticky")),
                push(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_DELETE, chatOp(3, "delete")),
                // a chat-stream event is not the personal processor's
                push(EventType.EVENT_TYPE_CHAT, OpType.OP_TYPE_USER_CHAT_STICKY, chatOp(2, "sticky")),
                push(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_RENAME,
                        ChatNameEvent.newBuilder().setChatId(2).setName("Team").setUtime(5).build()),
                push(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_BOX_SETTING,
                        EventChatBoxSettingUpdate.newBuilder().setBoxId(7).setAction("sticky").build()));

        CountDownLatch started = new CountDownLatch(1);
        String[] token = {null};
        // Port 0 lets the system pick a free port, which is read back through getPort.
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
                token[0] = handshake.getFieldValue("Authorization");
                // All frames are sent as soon as the client connects. The Authorization header
                // from the handshake is kept for the assertion below.
                for (byte[] f : frames) conn.send(f);
            }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) { }
            @Override public void onError(WebSocket conn, Exception ex) { }
            @Override public void onStart() { started.countDown(); }
        };
        server.start();
        // The client connects only after onStart has fired, so the server is listening by then.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        List<Object> handled = Collections.synchronizedList(new ArrayList<>());
        // The latch counts one per frame, including the skipped chat-stream frame, so the wait
        // ends only after every push was handled.
        CountDownLatch all = new CountDownLatch(frames.size());
        WSConnection connection = new WSConnection(new URI("ws://127.0.0.1:" + server.getPort() + "/events"),
                new WSConnection.WsListener() {
                    @Override public void onMessage(WSConnection c, ByteBuffer buffer) {
                        // as the socket service hands each pushed event on: one batch per push
                        try {
                            PushData pushData = PushData.parseFrom(buffer);
                            KIMEvent event = new KIMEvent(Event.parseFrom(pushData.getData()), pushData.getReceiver());
                            // processEvents returns the events it could not handle. Those events,
                            // and any throwable caught below, end up in handled, which must stay
                            // empty.
                            handled.addAll(KIMEventStreamPersonalProcessor.Companion.getInstance()
                                    .processEvents(Collections.singletonList(event)));
                        } catch (Throwable t) {
                            handled.add(t);
                        }
                        all.countDown();
                    }
                });
        try {
            connection.addHeader("Authorization", "Bearer t1");
            connection.connect(true);
            assertTrue(connection.isConnected());
            assertTrue(all.await(5, TimeUnit.SECONDS));
        } finally {
            connection.disconnect();
            server.stop(1000);
        }
        assertEquals("Bearer t1", token[0]);
        assertEquals(Collections.emptyList(), handled);

        List<ChatEntity> chats = chats(db);
        assertTrue(chats.get(0).getStickied());
        assertEquals("Team", chats.get(1).getChatName());
        assertFalse(chats.get(1).getStickied());
        assertTrue(chats.get(2).getDeleted());
        // Box 7 was inserted without the sticky flag, so a true value here can only come from the
        // box-setting event.
        assertTrue(io.submit(() -> db.getBoxDao().getBoxById(7).getStickied()).get());
        io.shutdown();
    }

    /** Two boxes made sticky in one batch are both stored. */
    @Test
    public void sameBoxSettingForTwoBoxesInOneBatchReachesBoth() throws Exception {
        CoreDatabase db = startKim();
        io.submit(() -> {
            List<BoxEntity> boxes = new ArrayList<>();
            for (long id : new long[]{7, 8}) {
                BoxEntity box = new BoxEntity();
                box.setBoxId(id);
                boxes.add(box);
            }
            db.getBoxDao().insertBoxes(boxes);
        }).get();
        // Both events share the op type and the action and differ only in the box id. Each of them
        // must still reach its own box.
        List<KIMEvent> batch = Arrays.asList(
                personal(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_BOX_SETTING,
                        EventChatBoxSettingUpdate.newBuilder().setBoxId(7).setAction("sticky").build().toByteString())),
                personal(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_BOX_SETTING,
                        EventChatBoxSettingUpdate.newBuilder().setBoxId(8).setAction("sticky").build().toByteString())));

        io.submit(() -> KIMEventStreamPersonalProcessor.Companion.getInstance().processEvents(batch)).get();

        assertTrue(io.submit(() -> db.getBoxDao().getBoxById(7).getStickied()).get());
        assertTrue(io.submit(() -> db.getBoxDao().getBoxById(8).getStickied()).get());
        io.shutdown();
    }

    /**
     * Only events received for the assumer identity reach its rows; server-consumed events are
     * skipped; a payload that does not parse is handed back as failed; kick and dismiss are stored
     * under their own names, an unknown action not at all.
     */
    @Test
    public void personalEventsFollowTheirIdentityConsumerAndActionRules() throws Exception {
        CoreDatabase db = startKim();
        io.submit(() -> db.chatDao().insertChatEntities(Arrays.asList(chat("1"), chat("2"), chat("3")))).get();
        ByteString sticky1 = chatOp(1, "sticky").toByteString();
        // a receiver that is no virtual user is no assumer: its bizUid does not pick the rows
        KIMEvent plainReceiver = new KIMEvent(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_STICKY, sticky1).build(),
                ASSUMER.toBuilder().setType(IdentityType.IDENTITY_TYPE_UNKNOWN_UNSPECIFIED).build());
        // This event comes first, in its own batch. Chat 1 stays not stickied at the end, which
        // shows that a receiver of another identity type changes no rows of "a1".
        io.submit(() -> KIMEventStreamPersonalProcessor.Companion.getInstance().processEvents(Collections.singletonList(plainReceiver))).get();
        List<KIMEvent> batch = Arrays.asList(
                personal(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_STICKY, sticky1)
                        .setEventConsumerType(EventConsumerType.EVENT_CONSUMER_TYPE_SERVER)),
                personal(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_RENAME,
                        ByteString.copyFrom(new byte[]{0x0A, 0x05}))),
                personal(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_KICKED, chatOp(3, "member_kicked").toByteString())),
                personal(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_DISMISS, chatOp(2, "dismiss").toByteString())),
                personal(event(EventType.EVENT_TYPE_PERSONAL, OpType.OP_TYPE_USER_CHAT_DELETE, chatOp(2, "archive").toByteString())));

        List<KIMEvent> failed = io.submit(() -> KIMEventStreamPersonalProcessor.Companion.getInstance().processEvents(batch)).get();

        // Only the unparsable rename is returned. The server-consumed event and the unknown action
        // are skipped without being counted as failed.
        assertEquals(Collections.singletonList(batch.get(1)), failed);
        List<ChatEntity> chats = chats(db);
        assertFalse(chats.get(0).getStickied());
        assertTrue(chats.get(1).getDismissed());
        assertFalse(chats.get(1).getDeleted());
        // The kick of chat 3 is stored as a deleted row.
        assertTrue(chats.get(2).getDeleted());
        io.shutdown();
    }
}
