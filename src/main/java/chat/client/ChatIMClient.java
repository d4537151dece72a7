/*
 * Process-wide singleton that binds to a remote chat service over Binder and keeps the local state
 * of one chat room. When the service connects, connection registers clientStub and calls init with
 * the room's app key; a later onStatus(200) sends the room configuration 2000 ms afterwards on the
 * UI thread. Single messages, batches and send confirmations arrive on clientStub, are stored in
 * messageManager and kept sorted by send time with time separators, then forwarded to weakly held
 * UI listeners. Once a batch is stored, fetchChatUsers requests missing sender names and avatars,
 * and UserBatchCallback or UserSingleCallback complete that through notifyUserInfoResult.
 * disconnect() unbinds, unregisters and nulls all state and listeners, so they must be assigned
 * again before the client is reused.
 */
package chat.client;

import app.log.ExceptionLogger;
import app.log.TraceBuilder;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;
import cn.norvavio.yun.meetingsdk.aidl.IChatIMClient;
import cn.norvavio.yun.meetingsdk.aidl.IChatIMServer;
import cn.norvavio.yun.meetingsdk.bean.chat.IMConnectStatus;
import cn.norvavio.yun.meetingsdk.net.ApiServer;

import chat.listener.ConnectionStatusListener;
import chat.listener.LoadUnReadNumCallback;
import chat.listener.OnReceiveMessageListener;
import chat.listener.ServerStatusListener;

import meeting.chat.ChatMessageManager;
import meeting.chat.ChatUserCache;
import meeting.chat.SendTimeComparator;
import meeting.chat.UserInfoCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * message SDK client connection
 */
public final class ChatIMClient {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so another thread never
     * sees a partly constructed object. The instance holds an Activity through activity, which is
     * why the lint warning is suppressed; disconnect() sets activity back to null.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile ChatIMClient instance;

    public static ChatIMClient getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (ChatIMClient.class) {
                if (instance == null) {
                    instance = new ChatIMClient();
                }
            }
        }
        return instance;
    }

    /**
     * Used here only to unbind the service in disconnect(), and only when bound is true.
     */
    public FragmentActivity activity;
    /** 是否连接成功(已初始化成功) */
    public volatile boolean connected = false;
    /** 是否加载历史消息 */
    public volatile boolean historyLoaded = false;
    /**
     * Checked by disconnect() before unbindService; nothing in this class sets it to true, so the
     * code that binds the service has to.
     */
    public volatile boolean bound = false;

    /**
     * Shared user-info cache, handed to every UserInfoCallback and read by
     * messageManager.fillUserInfo.
     */
    public ChatUserCache userManager;
    /**
     * Holds the chat's messages; its messages list is also locked directly by sortMessages and
     * fetchChatUsers.
     */
    public ChatMessageManager messageManager;
    /**
     * Remote service proxy, set in onServiceConnected and nulled on disconnect, service
     * disconnection or binder death, so every use checks it for null first.
     */
    public IChatIMServer server;
    /**
     * Compared with the sender of locally sent messages in addLocalMessage and required to be
     * non-empty by isReady().
     */
    public String localUserId;
    /**
     * Supplies the appKey for init, the string sent by config, and the chatID that a message's
     * target ID must equal to count as the current chat.
     */
    public IMRoomInfoBean roomInfo;

    /**
     * Listeners are held weakly so the client does not keep UI objects alive; each use checks
     * get() for null because the referent can be collected at any time.
     */
    public WeakReference<ConnectionStatusListener> statusCallback = null;
    public WeakReference<OnReceiveMessageListener> messageCallback = null;
    public WeakReference<ServerStatusListener> sendCallback = null;
    public WeakReference<NotifyCallback<Integer>> unreadCountCallback = null;
    /**
     * These three callbacks are strong references, but disconnect() nulls them as well.
     */
    public NotifyCallback<Integer> userInfoCallback = null;
    public NotifyCallback<Integer> historyCallback;
    public LoadUnReadNumCallback<Integer> unreadCallback;

    /**
     * Callback object the remote service calls, possibly on Binder threads; shared state is
     * changed under this client's lock or through volatile flags, and most methods catch and log
     * exceptions so they are not thrown back to the service.
     */
    public final IChatIMClient.Stub clientStub = new IChatIMClient.Stub() {
        @Override
        public void onReceived(ChatMessage message) {
            try {
                // Messages with no content are dropped before anything else, including the
                // time-separator update.
                if (message == null || TextUtils.isEmpty(message.getContent())) {
                    return;
                }
                // Adds a time separator for the message's send time once history has loaded;
                // before that, updateLastTime does nothing.
                updateLastTime(message.getSentTime());
                boolean addMessageSuccess;
                // The chat check and the add share the client lock with addLocalMessage and
                // updateLastTime.
                synchronized (ChatIMClient.this) {
                    addMessageSuccess = isCurrentChat(message) && messageManager != null
                            && messageManager.addMessage(message);
                }
                // Listeners hear of the message only while connected and only if it belongs to the
                // current chat and addMessage accepted it; otherwise it is not shown.
                if (connected && addMessageSuccess) {
                    if (messageCallback != null && messageCallback.get() != null) {
                        messageCallback.get().onReceived(message, 0);
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, TraceBuilder.build("onReceived error :", e), "IMClientManager");
            }
        }

        // Batch delivery: the first batch completes loading of history, later batches are merged
        // in as received messages. Each message is added as given, and dataSource is not read.
        @Override
        public void onReceivedMessages(List<ChatMessage> tempMessageList, int dataSource) {
            try {
                LogUtil.d("IMClientManager", "onReceivedMessages | message size = "
                        + (tempMessageList == null ? 0 : tempMessageList.size())
                        + " isLoadedHistory = " + historyLoaded);
                // First batch after connecting: messages are stored and sorted, user info is
                // fetched with isReceive false (reported as 205), historyCallback gets 202, and
                // only then is historyLoaded set.
                if (!historyLoaded) {
                    if (messageManager != null && CommonUtil.isListValid(tempMessageList)) {
                        for (ChatMessage message : tempMessageList) {
                            messageManager.addMessage(message);
                        }
                    }
                    sortMessages();
                    fetchChatUsers(false);

                    if (historyCallback != null) {
                        LogUtil.i("IMClientManager", "getHistoryMessages: success");
                        historyCallback.success(202);
                    }
                    // Set last, so updateLastTime adds no separators while sortMessages is still
                    // building them for this first batch.
                    historyLoaded = true;
                } else {
                    if (messageManager != null && CommonUtil.isListValid(tempMessageList)) {
                        for (ChatMessage message : tempMessageList) {
                            messageManager.addMessage(message);
                        }
                    }
                    sortMessages();
                    // Later batches request user info with isReceive true, so completion is
                    // reported as 206 rather than 205.
                    fetchChatUsers(true);
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, TraceBuilder.build("onReceivedMessages error :", e), "IMClientManager");
            }
        }

        @Override
        public void receiveUnReadCount(int count) {
            try {
                if (unreadCallback != null) {
                    // The count is passed through unchanged; unlike clearUnreadCountSuccess, there
                    // is no connected check here.
                    unreadCallback.onSuccess(count);
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, TraceBuilder.build("receiveUnReadCount error :", e), "IMClientManager");
            }
        }

        @Override
        public void onSendSuccess(ChatMessage message) {
            try {
                LogUtil.i("IMClientManager", "[NTP_IM][SEND] main onSendSuccess message=" + message
                        + " localUser=" + localUserId + " isReady=" + connected);
                // Send confirmations go through updateLastTime too, so a separator is added just
                // as for received messages.
                updateLastTime(message.getSentTime());
                // addLocalMessage checks the chat ID and the sender before storing; the UI is told
                // of success only if that add returned true and the client is connected.
                boolean result = ChatIMClient.this.addLocalMessage(message);
                LogUtil.i("IMClientManager", "[NTP_IM][SEND] main addMessageLocal result=" + result
                        + " messageId=" + message.getMessageId() + " sender=" + message.getSenderUserIdWrap()
                        + " target=" + message.getTargetId());
                if (result && sendCallback != null && connected) {
                    if (sendCallback.get() != null) {
                        LogUtil.i("IMClientManager", "[NTP_IM][SEND] main notify UI send success");
                        sendCallback.get().onSuccess(message);
                    }
                } else {
                    LogUtil.i("IMClientManager", "[NTP_IM][SEND] main skip UI callback addSuccess=" + result
                            + " callbackPresent=" + (sendCallback != null && sendCallback.get() != null)
                            + " isReady=" + connected);
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, TraceBuilder.build("onSendSuccess error :", e), "IMClientManager");
            }
        }

        @Override
        public void onStatus(int status) {
            try {
                // 200 is init success: config is sent 2000 ms later on the UI thread, with
                // roomInfo.toString() as the configuration string, and is skipped if roomInfo or
                // server has been cleared by then.
                if (status == 200) {
                    ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogUtil.d("IMClientManager", "onStatus INIT_SUCCESS start config");
                                if (roomInfo != null && server != null) {
                                    String configStr = roomInfo.toString();
                                    server.config(configStr);
                                }
                            } catch (Exception e) {
                                ExceptionLogger.logException(e, TraceBuilder.build("onStatus config error :", e), "IMClientManager");
                            }
                        }
                    }, 2000L);
                    LogUtil.i("IMClientManager", "onStatus INIT_SUCCESS");
                }

                // 201 and 202 are only logged here; history completion reaches historyCallback
                // from onReceivedMessages instead.
                if (status == 201) {
                    LogUtil.i("IMClientManager", "onStatus CONFIG_SUCCESS");
                }

                if (status == 202) {
                    LogUtil.i("IMClientManager", "onStatus LOAD_HISTORY_SUCCESS");
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, TraceBuilder.build("onStatus exception :", e), "IMClientManager");
            }
        }

        @Override
        public void onError(int errorCode) {

        }

        @Override
        public void onConnectStatus(int errorCode) {
            try {
                LogUtil.i("IMClientManager", IMConnectStatus.getErrorMessage(errorCode) + "");
                // Only code 0 counts as connected; any other code clears connected, which also
                // makes isReady() false.
                boolean isConnected = errorCode == 0;
                ChatIMClient client = ChatIMClient.getInstance();
                client.connected = isConnected;
                LogUtil.i("IMClientManager", "Chat configuration preparation " + client.connected);
                // Code 3 tears everything down through disconnect(). That call clears
                // statusCallback before the check below runs, so for code 3 the check finds no
                // listener.
                if (errorCode == 3) {
                    disconnect();
                }
                if (statusCallback != null && statusCallback.get() != null) {
                    statusCallback.get().onChanged(new IMConnectStatus(errorCode));
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, TraceBuilder.build("onConnectStatus error :", e), "IMClientManager");
            }
        }

        @Override
        public void onSendStatus(int errorCode) {
            LogUtil.e("IMClientManager", "[NTP_IM][SEND] onSendStatus errorCode=" + errorCode);
            if (sendCallback != null && sendCallback.get() != null) {
                // Only the code arrives, so the failure is reported with a null message.
                sendCallback.get().onError(null, errorCode);
            }
        }

        @Override
        public void onTokenWillExpire() {
        }

        @Override
        public void clearUnreadCountSuccess() {
            try {
                // Clearing of the unread count is reported as success(0), and only while
                // connected.
                if (unreadCountCallback != null && connected) {
                    if (unreadCountCallback.get() != null) {
                        unreadCountCallback.get().success(0);
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, TraceBuilder.build("clearUnreadCountSuccess error :", e), "IMClientManager");
            }
        }
    };

    /**
     * On connect it converts the binder, watches it for death, registers clientStub, and starts
     * init if roomInfo is already set; init success then comes back as onStatus(200).
     */
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            server = IChatIMServer.Stub.asInterface(service);
            // asInterface returns null for a null binder; in that case nothing is registered.
            if (server == null) {
                return;
            }
            try {
                // The death link is made before registering, so if the service dies after this
                // point, deathRecipient clears server.
                service.linkToDeath(deathRecipient, 0);
                server.registerCallback(clientStub);

                // Without roomInfo the service stays bound but is never initialized, so neither
                // onStatus(200) nor config follows.
                if (roomInfo != null) {
                    server.init(roomInfo.appKey, CommonApp.INSTANCE.isBridge());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e("IMClientManager", "onServiceConnected error", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e("IMClientManager", "onServiceDisconnected -->binderDied-->");
            // server is cleared in finally, so it is null even if unregistering throws.
            if (server != null) {
                try {
                    server.unregisterCallback(clientStub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    String tag = "IMClientManager";
                    LogUtil.e(tag, "error :" + e.getMessage(), e);
                } finally {
                    server = null;
                }
            }
        }
    };

    /**
     * Runs when the service process dies: it unlinks itself and drops server, leaving connected
     * and the listeners unchanged.
     */
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LogUtil.e("IMClientManager", "mDeathRecipient-->binderDied-->");
            if (server == null) {
                return;
            }
            server.asBinder().unlinkToDeath(deathRecipient, 0);
            server = null;
            LogUtil.e("IMClientManager", "mDeathRecipient-->bindService");
        }
    };
    /**
     * Shared with UserBatchCallback: requestCounter counts finished batch requests, requestAmount
     * is how many were sent, and requestSucceeded turns false if any batch fails. All three are
     * reset only for a fetch that needs more than one batch.
     */
    public final AtomicInteger requestCounter = new AtomicInteger(0);
    public boolean requestSucceeded = false;
    public int requestAmount = 0;

    /**
     * Sorts the whole message list with SendTimeComparator under the list's own lock, then has the
     * manager rebuild time separators for the current chat; does nothing without a manager or a
     * room.
     */
    public final void sortMessages() {
        if (messageManager == null || roomInfo == null) return;
        if (messageManager.messages != null) {
            synchronized (messageManager.messages) {
                Collections.sort(messageManager.messages, new SendTimeComparator());
            }
        }
        messageManager.insertTimeSeparators(roomInfo.chatID);
    }

    /**
     * Shares the client lock with addLocalMessage and the add in onReceived. It is skipped until
     * history has loaded, because sortMessages inserts the separators for the first batch.
     */
    public final synchronized void updateLastTime(long value) {
        if (!historyLoaded) return;
        if (messageManager != null && roomInfo != null) {
            messageManager.appendTimeSeparator(value, roomInfo.chatID);
        }
    }

    /**
     * Finds senders still missing a nickname or avatar and requests their info from ApiServer: one
     * call for up to 50 IDs, otherwise batches of 50. Completion goes through
     * notifyUserInfoResult, and with no such senders success is reported at once. isReceive only
     * picks the success code, 206 when true and 205 when false.
     */
    public final void fetchChatUsers(final boolean isReceive) {
        List<String> userIdList = new ArrayList<>();
        int msgSize = 0;
        if (messageManager != null) {
            // collect senders whose nickname or avatar is still missing
            synchronized (messageManager.messages) {
                for (ChatMessageBean bean : messageManager.messages) {
                    if (CommonUtil.isStrValid(bean.sendID) && !userIdList.contains(bean.sendID)
                            && (TextUtils.isEmpty(bean.nickName) || TextUtils.isEmpty(bean.picUrl))) {
                        userIdList.add(bean.sendID);
                    }
                }
            }
            // Read after the lock is released and used only for the log line.
            msgSize = CommonUtil.isListValid(messageManager.messages) ? messageManager.messages.size() : 0;
        }

        LogUtil.d("IMClientManager", "getAllChatUserInfo | msgSize = " + msgSize + "  userList size is " + userIdList.size());
        // roomId falls back to an empty string when the manager or its meetingData is missing.
        String roomId = messageManager == null || messageManager.meetingData == null ? "" : messageManager.meetingData.roomId;
        LogUtil.d("IMClientManager", "getRoomId = " + roomId);

        if (!userIdList.isEmpty()) {
            try {
                LogUtil.d("IMClientManager", "getUserInfo | userList size is " + userIdList.size());
                // user info is requested in batches of 50
                if (userIdList.size() > 50) {
                    // Example: 120 IDs give size 2 and remainder 20, so requestAmount is 3, with
                    // requests for IDs 0–49, 50–99 and then 100–119.
                    int size = userIdList.size() / 50;
                    int remainder = userIdList.size() % 50;
                    requestAmount = remainder > 0 ? size + 1 : size;
                    // The counter and the success flag are reset before any request is sent, so
                    // this fetch's callbacks count from zero.
                    requestCounter.set(0);
                    requestSucceeded = true;
                    LogUtil.d("IMClientManager", "getUserInfo start request | userInfoRequestAmount = " + requestAmount);
                    for (int i = 0; i < size; i++) {
                        // subList is a view of userIdList, which is not changed after this point.
                        List<String> temp = userIdList.subList(i * 50, (i + 1) * 50);
                        LogUtil.d("IMClientManager", "start batchGetUserInfo userIdList size = " + (temp == null ? 0 : temp.size()));
                        if (userManager != null) {
                            String chatId = roomInfo.chatID;
                            ApiServer.getInstance().getChatUsers(chatId, temp, roomId, new UserInfoCallback(userManager
                                    , new UserBatchCallback(this, isReceive)), "ChatUserManager");
                        }
                    }
                    if (remainder > 0) {
                        List<String> temp = userIdList.subList(size * 50, size * 50 + remainder);
                        LogUtil.d("IMClientManager", "start batchGetUserInfo userIdList size = " + (temp == null ? 0 : temp.size()));
                        if (userManager != null) {
                            String chatId = roomInfo.chatID;
                            ApiServer.getInstance().getChatUsers(chatId, temp, roomId, new UserInfoCallback(userManager
                                    , new UserBatchCallback(this, isReceive)), "ChatUserManager");
                        }
                    }
                } else {
                    // With 1 to 50 IDs one request is made, and UserSingleCallback reports
                    // directly without the shared counters.
                    LogUtil.d("IMClientManager", "start realGetUserInfo");
                    if (userManager != null) {
                        String chatId = roomInfo.chatID;
                        ApiServer.getInstance().getChatUsers(chatId, userIdList, roomId, new UserInfoCallback(userManager
                                , new UserSingleCallback(this, isReceive)), "ChatUserManager");
                    }
                }

            } catch (Exception e) {
                // Any exception thrown while sending the requests is reported as a failure.
                e.printStackTrace();
                notifyUserInfoResult(false, isReceive);
            }
        } else {
            // No senders missing details counts as immediate success.
            notifyUserInfoResult(true, isReceive);
        }
    }

    /**
     * Reports to userInfoCallback: success(206) for fetches after received batches, success(205)
     * for the first batch, or failed with a localized message; nothing happens when no callback is
     * set.
     */
    public final void notifyUserInfoResult(boolean success, boolean isReceive) {
        if (userInfoCallback != null) {
            if (success) {
                if (isReceive) {
                    userInfoCallback.success(206);
                } else {
                    userInfoCallback.success(205);
                }
            } else {
                userInfoCallback.failed(AppUtil.getString(R.string.meetingsdk_failed_request_user_information));
            }
        }
    }

    /**
     * Add a new message to the chat
     */
    public final synchronized boolean addLocalMessage(ChatMessage message) {
        // Rejects a message for another chat, a null message, or any message when no room is set.
        if (!isCurrentChat(message)) {
            LogUtil.e("IMClientManager", "[NTP_IM][SEND] reject local message: invalid chat expected="
                    + (roomInfo == null ? "null" : roomInfo.chatID)
                    + " actual=" + (message == null ? "null" : message.getTargetId()));
            return false;
        }
        // A message is accepted if its sender is the local user or its direction is 1, which the
        // log treats as an explicit send, and is rejected only when both tests fail. Example:
        // sender u2, local user u1, direction 1 is accepted with an info log.
        boolean senderMatched = TextUtils.equals(message.getSenderUserIdWrap(), localUserId);
        boolean sendDirection = message.getMessageDirection() == 1;
        if (!senderMatched && sendDirection) {
            LogUtil.i("IMClientManager", "[NTP_IM][SEND] sender id differs but message is explicitly marked SEND"
                    + " localUser=" + localUserId
                    + " sender=" + message.getSenderUserIdWrap());
        }
        if (!senderMatched && !sendDirection) {
            LogUtil.e("IMClientManager", "[NTP_IM][SEND] reject local message: sender mismatch"
                    + " localUser=" + localUserId
                    + " sender=" + message.getSenderUserIdWrap());
            return false;
        }
        // Returns what messageManager.addMessage reports; onSendSuccess uses it to decide whether
        // to notify the UI.
        if (messageManager != null) {
            boolean result = messageManager.addMessage(message);
            LogUtil.i("IMClientManager", "[NTP_IM][SEND] local cache add result=" + result
                    + " messageId=" + message.getMessageId());
            return result;
        }
        LogUtil.e("IMClientManager", "[NTP_IM][SEND] reject local message: chatMessageManager is null");
        return false;
    }

    /**
     * Resource disconnection
     */
    public final synchronized void disconnect() {
        // Synchronized on the client, so it does not interleave with addLocalMessage or
        // updateLastTime.
        LogUtil.i("IMClientManager", "Clear all data, disconnect the link");
        if (activity != null) {
            // Unbinds only if bound was set, but activity and bound are reset either way.
            if (bound && connection != null && activity != null) {
                activity.unbindService(connection);
            }
            activity = null;
            bound = false;
        }
        localUserId = null;
        // With roomInfo null, isCurrentChat returns false, so messages arriving after this are not
        // stored; clearing localUserId also makes isReady() false.
        roomInfo = null;
        connected = false;
        historyLoaded = false;
        // The user cache is emptied before its reference is dropped, and the message manager is
        // cleared the same way below.
        if (userManager != null) {
            if (userManager.users != null) {
                userManager.users.clear();
            }
            userManager = null;
        }
        if (messageManager != null) {
            messageManager.clear();
            messageManager = null;
        }

        // Unregisters clientStub and unlinks the death recipient before the reference is dropped.
        if (server != null) {
            try {
                server.unregisterCallback(clientStub);
                server.asBinder().unlinkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                LogUtil.e("IMClientManager", "disconnect unregisterCallback error", e);
            }
        }
        // server is nulled even when unregistering fails.
        server = null;

        // Each weak reference is cleared and dropped, so new listeners must be assigned after
        // reconnecting.
        if (statusCallback != null) {
            statusCallback.clear();
            statusCallback = null;
        }

        if (sendCallback != null) {
            sendCallback.clear();
            sendCallback = null;
        }

        if (messageCallback != null) {
            messageCallback.clear();
            messageCallback = null;
        }

        if (unreadCountCallback != null) {
            unreadCountCallback.clear();
            unreadCountCallback = null;
        }

        userInfoCallback = null;
        historyCallback = null;
        unreadCallback = null;
    }


    public final boolean isCurrentChat(ChatMessage message) {
        // getNotNull is applied to the room's chatID before it is compared with the message's
        // target ID.
        return message != null && roomInfo != null
                && CommonUtil.getNotNull(roomInfo.chatID).equals(message.getTargetId());
    }

    public final boolean isReady() {
        // Needs both the connected flag, which in this class only onConnectStatus(0) sets true,
        // and a non-empty local user ID.
        return connected && !TextUtils.isEmpty(localUserId);
    }
}
