/*
 * Drives MsgRepository the way the socket client would: handleNewMsg gets a frame type code and
 * raw PushData bytes. In these tests 400L carries chat messages and 402L carries command messages.
 * Every repository and DAO call runs on the io thread, and results are checked through the
 * database and a NewMsgHandleCallback. startKim wires KIMDependencies to repositories over
 * CoreDatabase.getInstance, so the repositories are reached only through KIMDependencies. The last
 * test reads history through getCoreService and turns each asynchronous IResultCallback into a
 * CompletableFuture.
 */
package com.velberia.kim.core.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.Any;
import com.norvavio.woa.lib.jobmanager.JobManager;
import com.velberia.kim.core.KIMCoreInitProvider;
import com.velberia.kim.core.KIMDependencies;
import com.velberia.kim.core.repository.msgsync.MsgBlockNodeCheckTaskManager;
import com.velberia.kim.core.db.CoreDatabase;
import com.velberia.kim.core.db.entity.ChatEntity;
import com.velberia.kim.core.db.entity.MsgEntity;
import com.velberia.kim.core.db.scheduler.DbModificationScheduler;
import com.velberia.kim.core.model.KIMMessage;
import com.velberia.kim.core.model.KIMText;
import com.velberia.kim.core.model.ws.WebSocketOrderMsgModel;
import com.velberia.kim.core.repository.callback.IResultCallback;
import com.velberia.kim.core.service.http.CommonResult;
import com.velberia.kim.proto.kim.msg.v3.ChatMsg;
import com.velberia.kim.proto.kim.msg.v3.CmdCommonOperation;
import com.velberia.kim.proto.kim.msg.v3.CmdMsg;
import com.velberia.kim.proto.kim.msg.v3.CmdTarget;
import com.velberia.kim.proto.kim.msg.v3.CmdType;
import com.velberia.kim.proto.kim.msg.v3.CmdMessageReply;
import com.velberia.kim.proto.kim.msg.v3.CommonOperation;
import com.velberia.kim.proto.kim.msg.v3.ReplyItem;
import com.velberia.kim.proto.kim.msg.v3.ReplyOperation;
import com.velberia.kim.proto.kim.msg.v3.TextMsg;
import com.velberia.kim.proto.kim.push.v4.PushData;
import com.velberia.kim.proto.kim.user.v3.Identity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * KIM messaging, the repository side (KIMSocketClient, which hands the socket's frames on, is
 * still out): what the socket pushes reaches MsgRepository through KIMDependencies, as
 * KIMSocketClient calls it. A chat message is stored once and handed on as a KIMMessage; a read
 * command moves the chat's read position through the chat repository.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.im.msgrepository")
public class MsgRepositoryTest {

    /**
     * Every frame is addressed to a1, which is also the assumerId used by the chat row and by the
     * history and delete calls.
     */
    private static final Identity RECEIVER = Identity.newBuilder().setBizUid("a1").build();
    /**
     * A single thread keeps each test's repository calls in submission order; each test shuts it
     * down at its end.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    /**
     * Sets up the core's content provider, then initialises KIMDependencies with a Provider whose
     * two repositories share one database. It returns that database so tests can inspect rows
     * directly.
     */
    private CoreDatabase startKim() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(KIMCoreInitProvider.class);
        CoreDatabase db = CoreDatabase.getInstance(app);
        KIMDependencies.init(app, new KIMDependencies.Provider() {
            @Override public ChatRepository getChatRepository() { return ChatRepository.getInstance(db); }
            @Override public MsgRepository getMsgRepository() { return MsgRepository.getOrCreate(db); }
            // These two throw, so any path in these tests that reaches a job manager or a
            // block-check manager fails with UnsupportedOperationException.
            @Override public JobManager getJobManager() { throw new UnsupportedOperationException(); }
            @Override public MsgBlockNodeCheckTaskManager getMsgBlockNodeCheckTaskManager() { throw new UnsupportedOperationException(); }
            @Override public void clearDatabase() { CoreDatabase.clear(app, true); }
        });
        return db;
    }

    /**
     * Records each callback in a plain ArrayList. The lists are filled on the io thread and read
     * only after the submitting future's get(), which makes the writes visible to the test thread.
     */
    private static class Collecting implements MsgRepository.NewMsgHandleCallback {
        final List<KIMMessage> messages = new ArrayList<>();
        final List<WebSocketOrderMsgModel> orders = new ArrayList<>();
        @Override public void onMessage(KIMMessage message) { messages.add(message); }
        @Override public void onOrderMessage(WebSocketOrderMsgModel msgModel) { orders.add(msgModel); }
    }

    @Test
    public void pushedChatMessageIsStoredOnceAndHandedOn() throws Exception {
        CoreDatabase db = startKim();
        // Chat 42, message 1001, seq 5; these numeric ids are stored and looked up as the strings
        // "42" and "1001".
        ChatMsg msg = ChatMsg.newBuilder().setChatId(42).setMsgId(1001).setMsgType("kim-text").setSeq(5).setCtime(1700)
                .setSender("u9").setTextMsg(TextMsg.newBuilder().setText("hello")).build();
        byte[] frame = PushData.newBuilder().setData(msg.toByteString()).setReceiver(RECEIVER).build().toByteArray();
        Collecting callback = new Collecting();

        // The same frame is handled twice in one task, in order, to check that duplicates do not
        // add rows.
        io.submit(() -> {
            KIMDependencies.getMsgRepository().handleNewMsg(400L, frame, callback);
            KIMDependencies.getMsgRepository().handleNewMsg(400L, frame, callback);
        }).get();

        // Both pushes reach onMessage, so a repeated message is still handed on.
        assertEquals(2, callback.messages.size());
        KIMMessage first = callback.messages.get(0);
        assertEquals("42", first.getChatId());
        assertEquals("hello", ((KIMText) first.getContent()).getText());
        MsgEntity stored = io.submit(() -> db.msgDao().findMsg("42", "1001")).get();
        assertNotNull(stored);
        // A KIMMessage's localId equals its row id, so the handed-on message maps back to its
        // stored row.
        assertEquals(first.getLocalId(), stored.getId());
        // the second push of the same message keeps its row
        assertEquals(callback.messages.get(1).getLocalId(), stored.getId());
        io.shutdown();
    }

    /** A read command of a chat stores its seq as the read position; an empty frame is ignored. */
    @Test
    public void readCommandMovesTheChatsReadPosition() throws Exception {
        CoreDatabase db = startKim();
        ChatEntity chat = new ChatEntity();
        chat.setAssumerId("a1");
        chat.setChatId("42");
        // The chat row for a1 and 42 must exist before the read command, because the read position
        // is kept on it.
        io.submit(() -> db.chatDao().insertChatEntities(Collections.singletonList(chat))).get();
        CmdCommonOperation op = CmdCommonOperation.newBuilder().setOperation(CommonOperation.COMMON_OPERATION_READ)
                .setTargetId(42).setSeq(7).build();
        CmdMsg cmd = CmdMsg.newBuilder().setTarget(CmdTarget.CMD_TARGET_CHAT).setType(CmdType.CMD_TYPE_OPERATION)
                .setData(Any.pack(op)).build();
        byte[] frame = PushData.newBuilder().setData(cmd.toByteString()).setReceiver(RECEIVER).build().toByteArray();
        Collecting callback = new Collecting();

        io.submit(() -> {
            // An empty frame goes first and adds nothing to orders, so orders.get(0) below is the
            // read command.
            KIMDependencies.getMsgRepository().handleNewMsg(402L, new byte[0], callback);
            KIMDependencies.getMsgRepository().handleNewMsg(402L, frame, callback);
        }).get();

        // getLastSeq returns 7, the seq carried by the read operation.
        assertEquals(7L, (long) io.submit(() -> KIMDependencies.getChatRepository().getLastSeq("a1", "42")).get());
        // A command frame never reaches onMessage; it goes to onOrderMessage only.
        assertTrue(callback.messages.isEmpty());
        assertTrue(!callback.orders.isEmpty());
        assertEquals(42L, callback.orders.get(0).getTargetId());
        io.shutdown();
    }
    /** A quick-reply command whose first operation names a message not stored here still stores the rest. */
    @Test
    public void quickReplyCommandSkipsOnlyTheUnstoredMessage() throws Exception {
        CoreDatabase db = startKim();
        ChatMsg msg = ChatMsg.newBuilder().setChatId(42).setMsgId(1001).setMsgType("kim-text").setSeq(5).setCtime(1700)
                .setSender("u9").setTextMsg(TextMsg.newBuilder().setText("hello")).build();
        // One ReplyItem, user u7 with state 1, is reused in both operations.
        ReplyItem add = ReplyItem.newBuilder().setUserId("u7").setCtime(1800).setState(1).build();
        // The first operation names msgId 999, which is never stored. The second names 1001, which
        // the first push below stores.
        CmdMessageReply reply = CmdMessageReply.newBuilder().setChatId(42)
                .addInfos(ReplyOperation.newBuilder().setMsgId(999).setReplyId(3).setCtime(1800).addItems(add))
                .addInfos(ReplyOperation.newBuilder().setMsgId(1001).setReplyId(3).setCtime(1800).addItems(add))
                .build();
        CmdMsg cmd = CmdMsg.newBuilder().setTarget(CmdTarget.CMD_TARGET_MSG_REPLY).setData(Any.pack(reply)).build();
        Collecting callback = new Collecting();

        io.submit(() -> {
            KIMDependencies.getMsgRepository().handleNewMsg(400L,
                    PushData.newBuilder().setData(msg.toByteString()).setReceiver(RECEIVER).build().toByteArray(), callback);
            KIMDependencies.getMsgRepository().handleNewMsg(402L,
                    PushData.newBuilder().setData(cmd.toByteString()).setReceiver(RECEIVER).build().toByteArray(), callback);
            // Awaiting an empty task on DbModificationScheduler lets the work posted before it
            // finish, so the quick-reply write is done before the row is read.
            DbModificationScheduler.getInstance().postAwait("test", () -> { });
        }).get();

        // The quick reply is stored on the message row as a string; it must mention u7 even though
        // the operation before it failed to find its message.
        String stored = io.submit(() -> db.msgDao().findMsg("42", "1001").getQuickReply()).get();
        assertNotNull(stored);
        assertTrue(stored, stored.contains("u7"));
        io.shutdown();
    }

    /**
     * Adapts an IResultCallback to a future. Success completes it. An error completes it with an
     * AssertionError holding the CommonResult's text, so get() throws and the test fails showing
     * that result.
     */
    private static <T> IResultCallback<T> into(CompletableFuture<T> future) {
        return new IResultCallback<T>() {
            @Override public void onSuccess(T result) { future.complete(result); }
            @Override public void onError(CommonResult result) { future.completeExceptionally(new AssertionError(String.valueOf(result))); }
        };
    }

    /**
     * Waits up to 10 seconds for a page and returns each message's send time in page order.
     */
    private static List<Long> sendTimes(CompletableFuture<List<KIMMessage>> page) throws Exception {
        List<Long> times = new ArrayList<>();
        for (KIMMessage m : page.get(10, TimeUnit.SECONDS)) times.add(m.getSendTime());
        return times;
    }

    /**
     * Local history through the core service: a page before a seq (the newest page from seq 0),
     * oldest first; a time range (a stored message's time is its seq, as MsgRepositoryUtil stores it);
     * a stored message deleted once by its row id.
     */
    @Test
    public void localHistoryPagesRangesAndDeletes() throws Exception {
        startKim();
        Collecting pushed = new Collecting();
        io.submit(() -> {
            // Pushes three messages into chat 43 with seqs 5, 6, 7 and ctimes 1700, 1800, 1900.
            // The send times read back are 5 to 7, not the ctimes.
            for (int i = 0; i < 3; i++) {
                ChatMsg msg = ChatMsg.newBuilder().setChatId(43).setMsgId(2000 + i).setMsgType("kim-text").setSeq(5 + i)
                        .setCtime(1700 + 100 * i).setSender("u9").setTextMsg(TextMsg.newBuilder().setText("m" + i)).build();
                KIMDependencies.getMsgRepository().handleNewMsg(400L,
                        PushData.newBuilder().setData(msg.toByteString()).setReceiver(RECEIVER).build().toByteArray(), pushed);
            }
        }).get();
        MsgRepository service = KIMDependencies.getCoreService();

        CompletableFuture<List<KIMMessage>> newest = new CompletableFuture<>();
        // With count 2 and seq 0, the newest two come back, 6 then 7.
        service.getHistoryMessagesFromLocal("a1", "a1", "43", 2, 0L, into(newest));
        assertEquals(java.util.Arrays.asList(6L, 7L), sendTimes(newest));
        CompletableFuture<List<KIMMessage>> older = new CompletableFuture<>();
        // Before seq 6 only seq 5 is left, so the page has one message even though count is 2.
        service.getHistoryMessagesFromLocal("a1", "a1", "43", 2, 6L, into(older));
        assertEquals(Collections.singletonList(5L), sendTimes(older));
        CompletableFuture<List<KIMMessage>> range = new CompletableFuture<>();
        // A range from 6 with end 0 returns 6 and 7, so an end of 0 leaves the top open.
        service.getHistoryMessagesByRange("a1", "a1", "43", 6L, 0L, into(range));
        assertEquals(java.util.Arrays.asList(6L, 7L), sendTimes(range));
        CompletableFuture<List<KIMMessage>> closed = new CompletableFuture<>();
        // From 5 to 6 returns both 5 and 6, so both ends are included.
        service.getHistoryMessagesByRange("a1", "a1", "43", 5L, 6L, into(closed));
        assertEquals(java.util.Arrays.asList(5L, 6L), sendTimes(closed));

        // Message index 2 has seq 7; its localId is its row id.
        long rowId = pushed.messages.get(2).getLocalId();
        CompletableFuture<Boolean> deleted = new CompletableFuture<>();
        service.deleteLocalMsg("a1", "a1", rowId, into(deleted));
        assertTrue(deleted.get(10, TimeUnit.SECONDS));
        CompletableFuture<Boolean> again = new CompletableFuture<>();
        service.deleteLocalMsg("a1", "a1", rowId, into(again));
        // A second delete of the same row succeeds with false rather than reaching onError.
        assertEquals(Boolean.FALSE, again.get(10, TimeUnit.SECONDS));
        CompletableFuture<List<KIMMessage>> afterDelete = new CompletableFuture<>();
        service.getHistoryMessagesFromLocal("a1", "a1", "43", 2, 0L, into(afterDelete));
        // With seq 7 gone, the newest page is 5 and 6.
        assertEquals(java.util.Arrays.asList(5L, 6L), sendTimes(afterDelete));
        io.shutdown();
    }
}
