/*
 * Bridges the meeting UI and ChatImServerService over AIDL through one shared instance. Use goes
 * init (context and fresh managers), connectRoom (binds), then onServiceConnected, which registers
 * clientCallback and calls init on the server. The server's onStatus(200) triggers the config
 * call. Messages then arrive through clientCallback: history batches are sorted, given time
 * separators and followed by a sender-info fetch, while live and sent messages are filtered by
 * room and added one by one. All results go back through the callback fields, and clearAllData
 * resets every shared field so init must run again before the next connectRoom.
 */
package cn.norvavio.yun.meetingsdk.imkit;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.bean.chat.ChatMessageBean;
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.aidl.IChatIMClient;
import cn.norvavio.yun.meetingsdk.aidl.IChatIMServer;
import cn.norvavio.yun.meetingsdk.bean.chat.IMConnectStatus;
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.ISendMessageCallback;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingConnectStatusListener;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingOnReceiveMessageListener;
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingResultCallback;
import cn.norvavio.yun.meetingsdk.imkit.manager.ChatMessageManager;
import cn.norvavio.yun.meetingsdk.imkit.manager.ChatUserManager;
import cn.norvavio.yun.meetingsdk.imkit.service.ChatImServerService;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * IM 客户端管理类
 * <p>
 * 负责管理聊天服务连接、消息收发、用户信息管理等核心功能。
 * 采用单例模式确保全局唯一实例，提供与 {@link ChatImServerService} 的通信桥梁。
 * <p>
 * 主要功能：
 * <ul>
 *   <li>管理与聊天服务的 AIDL 连接</li>
 *   <li>处理消息的发送、接收和历史消息加载</li>
 *   <li>管理聊天用户信息的批量获取</li>
 *   <li>维护聊天时间分隔符和未读消息计数</li>
 *   <li>提供各类回调接口的注册和管理</li>
 * </ul>
 *
 * @see ChatImServerService
 * @see ChatMessageManager
 * @see ChatUserManager
 */
public class IMClientManager {

    private static final String TAG = "IMClientManager";
    
    /**
     * 最大用户批量查询数量
     * <p>
     * 单次 getUserInfo 接口调用的最大用户数量。
     * 超过此数量的用户列表将被拆分为多个批次请求。
     */
    private static final int MAX_AMOUNT = 50;

    /**
     * 单例实例
     * <p>
     * 使用 volatile 确保多线程环境下的可见性。
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile IMClientManager instance;

    /**
     * 应用上下文
     * <p>
     * 用于绑定和解绑 Chat 服务。
     */
    private Context context;

    /**
     * 聊天 IM 服务端接口
     * <p>
     * 通过 AIDL 与 {@link ChatImServerService} 通信的代理对象。
     */
    private IChatIMServer chatServer;

    /**
     * 当前登录用户 ID
     */
    private String loginUserId;

    /**
     * IM 聊天房间信息
     */
    private IMRoomInfoBean roomInfo;

    /**
     * Set only from the server's connect status, where 0 means ready; the AIDL callbacks check
     * this field alone, whereas isReady also needs a login user ID.
     */
    private volatile boolean ready = false;
    /**
     * False until the first onReceivedMessages batch has been handled; it decides whether a batch
     * counts as the first history load or a load-more, and whether single messages get a time
     * separator.
     */
    private volatile boolean historyLoaded = false;
    /**
     * Holds the result of bindService, so bindChatService binds at most once until init or
     * clearAllData puts it back to false.
     */
    private volatile boolean serviceBound = false;

    /**
     * 聊天消息管理器
     * <p>
     * 负责消息的存储、排序、时间分隔符插入等操作。
     */
    private ChatMessageManager chatMessageManager;

    /**
     * 聊天用户管理器
     * <p>
     * 负责用户信息的批量获取和缓存管理。
     */
    private ChatUserManager chatUserManager;

    /**
     * 连接状态监听器
     * <p>
     * 使用弱引用避免内存泄漏，接收 IM 服务连接状态变化通知。
     */
    private WeakReference<MeetingConnectStatusListener> connectStatusListener = null;

    /**
     * 消息接收监听器
     * <p>
     * 使用弱引用避免内存泄漏，接收新消息到达通知。
     */
    private WeakReference<MeetingOnReceiveMessageListener> receiveMessageListener = null;

    /**
     * 消息发送回调
     * <p>
     * 使用弱引用避免内存泄漏，通知消息发送结果。
     */
    private WeakReference<ISendMessageCallback> sendMessageCallback = null;

    /**
     * 清除未读消息计数回调
     * <p>
     * 使用弱引用避免内存泄漏，通知未读消息清除结果。
     */
    private WeakReference<NotifyCallback<Integer>> clearUnreadCallback = null;

    /**
     * 用户信息加载回调
     * <p>
     * 用于通知用户信息加载结果。
     */
    private NotifyCallback<Integer> userInfoCallback = null;

    /**
     * 历史消息加载回调
     * <p>
     * 用于通知历史消息加载结果。
     */
    private NotifyCallback<Integer> historyCallback = null;

    /**
     * 未读消息计数查询回调
     * <p>
     * 用于返回未读消息数量查询结果。
     */
    private MeetingResultCallback<Integer> unreadCountCallback = null;

    /**
     * AIDL 客户端回调对象
     * <p>
     * 实现 {@link IChatIMClient.Stub} 接口，接收来自 {@link ChatImServerService} 的异步回调。
     * 包括连接状态变化、消息接收、消息发送回执等事件处理。
     */
    private final IChatIMClient clientCallback = new IChatIMClient.Stub() {
        /**
         * 连接状态变化回调
         * <p>
         * 当 IM 服务连接状态发生变化时调用。
         * 更新 ready 标志，状态码为 3 时清除所有数据，并通知监听器。
         *
         * @param status 连接状态码
         */
        @Override
        public void onConnectStatus(int status) {
            try {
                LogUtil.i(TAG, "" + IMConnectStatus.getErrorMessage(status));
                // Only status 0 counts as connected; every other code, including 3, leaves the
                // manager not ready.
                boolean isSuccess = status == 0;
                getInstance().setReady(isSuccess);
                // Status 3 tears down everything through clearAllData, including the listener
                // fields. The listener is read beforehand, so status 3 is still passed to it.
                MeetingConnectStatusListener listener = connectStatusListener != null ? connectStatusListener.get() : null;
                // clearAllData also nulls chatServer, roomInfo, the managers and the context, so
                // after status 3, init and connectRoom must be called again before chat works.
                if (status == 3) {
                    clearAllData();
                }
                if (listener != null) {
                    listener.onChanged(new IMConnectStatus(status));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "onConnectStatus error :" + e.getMessage());
            }
        }

        /**
         * 错误回调
         *
         * @param errorCode 错误码
         */
        @Override
        public void onError(int errorCode) {
        }

        /**
         * 消息接收回调
         * <p>
         * 当收到新消息时调用。过滤掉非当前房间的消息和已存在的消息。
         *
         * @param message 接收到的消息对象
         */
        @Override
        public void onReceived(ChatMessage message) {
            try {
                // Messages with no content are dropped before any state changes, so they never get
                // a time separator.
                if (message == null || TextUtils.isEmpty(message.getContent())) {
                    return;
                }
                // Runs before the message is added, so a separator for its send time lands ahead
                // of it; before the history load this does nothing.
                recordMessageTime(message.getSentTime());
                // False when the message belongs to another room or the message manager's
                // addMessage rejects it, which stops the listener from seeing it.
                boolean isRecordMessage = acceptReceivedMessage(message);
                // The listener is told only while ready; the get() is repeated because the weak
                // reference may be cleared between the check and the call.
                if (ready && isRecordMessage && receiveMessageListener != null && receiveMessageListener.get() != null) {
                    receiveMessageListener.get().onReceived(message, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "onReceived error :" + e.getMessage());
            }
        }

        /**
         * 消息发送状态回调
         *
         * @param status 发送状态码
         */
        @Override
        public void onSendStatus(int status) {
        }

        /**
         * Token 即将过期回调
         */
        @Override
        public void onTokenWillExpire() {
        }

        /**
         * 历史消息接收回调
         * <p>
         * 当收到消息列表时调用，将消息加入消息管理器并加载用户信息。
         * 首次收到时通知历史消息加载完成。
         *
         * @param messages 消息列表
         * @param errorCode 错误码
         */
        @Override
        public void onReceivedMessages(List<ChatMessage> messages, int errorCode) {
            try {
                LogUtil.d(TAG, "onReceivedMessages | message size = " + (messages == null ? 0 : messages.size())
                        + " isLoadedHistory = " + historyLoaded);
                // The first batch after init is treated as the initial history load, and every
                // later batch as a load-more page.
                if (!historyLoaded) {
                    if (chatMessageManager != null) {
                        chatMessageManager.addMessages(messages);
                    }
                    // Sorting and separator insertion run over the whole list after each batch, so
                    // a page of older messages is merged into the right place.
                    syncMessageState();
                    // false makes a successful sender lookup report 205 to userInfoCallback,
                    // instead of 206 for later pages.
                    loadAllChatUserInfo(false);
                    if (historyCallback != null) {
                        LogUtil.i(TAG, "getHistoryMessages: success");
                        // 202 is the same code the server uses for history loaded; only the first
                        // batch reports it.
                        historyCallback.success(202);
                    }
                    // Set after the callbacks, so anything they trigger still sees the first-load
                    // state.
                    historyLoaded = true;
                } else {
                    if (chatMessageManager != null) {
                        chatMessageManager.addMessages(messages);
                    }
                    syncMessageState();
                    // Later pages still fetch the senders of the new messages, reported as
                    // load-more.
                    loadAllChatUserInfo(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "onReceivedMessages error :" + e.getMessage());
            }
        }

        /**
         * 消息发送成功回调
         * <p>
         * 过滤掉非当前房间、非当前用户发送的消息。
         *
         * @param message 消息对象
         */
        @Override
        public void onSendSuccess(ChatMessage message) {
            try {
                LogUtil.i(TAG, "onSendSuccess(Message message)");
                recordMessageTime(message.getSentTime());
                boolean accepted = acceptSentMessage(message);
                // Only messages from the current user in the current room that the message manager
                // accepts reach the send callback, and only while ready.
                if (accepted && sendMessageCallback != null && ready && sendMessageCallback.get() != null) {
                    sendMessageCallback.get().onSuccess(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "onSendSuccess error :" + e.getMessage());
            }
        }
        /**
         * IM 会话状态回调
         * <p>
         * 处理初始化成功、配置成功和历史消息同步成功等状态。
         * 初始化成功后将房间信息配置到服务端。
         *
         * @param status 会话状态码
         */
        @Override
        public void onStatus(int status) {
            try {
                // 200 follows the server's init; the room is then pushed to the server as its
                // string form, and the server later answers with 201.
                if (status == 200) {
                    if (roomInfo != null && chatServer != null) {
                        String configValue = roomInfo.toString();
                        // Whatever IMRoomInfoBean.toString produces is the config the server
                        // receives.
                        chatServer.config(configValue);
                    }
                    LogUtil.i(TAG, "onStatus INIT_SUCCESS");
                }
                if (status == 201) {
                    LogUtil.i(TAG, "onStatus CONFIG_SUCCESS");
                }
                //历史消息同步成功
                if (status == 202) {
                    LogUtil.i(TAG, "onStatus LOAD_HISTORY_SUCCESS");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "onStatus exception :" + e.getMessage());
            }
        }

        /**
         * 清除全部未读消息数量回调
         * <p>
         * 当清除所有未读消息后调用。
         */
        @Override
        public void clearUnreadCountSuccess() {
            try {

                // Reports 0 to the caller of clearAllUnread or clearUnreadUntil, but only while
                // ready and while the weak reference still holds the callback.
                if (clearUnreadCallback != null && ready && clearUnreadCallback.get() != null) {
                    clearUnreadCallback.get().success(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "clearUnreadCountSuccess error :" + e.getMessage());
            }
        }

        /**
         * 接收未读消息数量回调
         * <p>
         * 当查询到未读消息数量时调用。
         *
         * @param count 未读消息数量
         */
        @Override
        public void receiveUnReadCount(int count) {
            try {
                // Unlike the other AIDL callbacks, this one does not check ready before answering
                // requestUnreadCount.
                if (unreadCountCallback != null) {
                    unreadCountCallback.onSuccess(count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "receiveUnReadCount error :" + e.getMessage());
            }
        }
    };

    /**
     * 服务连接对象
     * <p>
     * 用于绑定和解绑 {@link ChatImServerService}。
     * 在服务连接成功后初始化 AIDL 客户端并注册死亡通知。
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        /**
         * 服务连接成功回调
         * <p>
         * 初始化 AIDL 客户端，注册回调和死亡通知，并触发 IM 初始化。
         *
         * @param name 被连接的组件名称
         * @param service 服务端返回的 Binder 对象
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface gives a local or proxy object for the binder; a null result leaves the
            // connection unused.
            chatServer = IChatIMServer.Stub.asInterface(service);
            if (chatServer == null) return;
            try {
                // The death link comes before registering the callback, so a server that dies
                // right after registering is still noticed.
                service.linkToDeath(deathRecipient, 0);
                chatServer.registerCallback(clientCallback);
                // Without room info the server is never initialised; init sends the app key and
                // the bridge mode from CommonApp.
                if (roomInfo != null) {
                    chatServer.init(roomInfo.appKey, CommonApp.INSTANCE.isBridge());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        /**
         * 服务断开连接回调
         * <p>
         * 注销回调并释放服务端代理对象。
         *
         * @param name 断开连接的组件名称
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "onServiceDisconnected -->binderDied-->");
            if (chatServer != null) {
                try {
                    // The callback is unregistered on a best-effort basis, and the finally block
                    // drops the proxy even when the remote call fails.
                    chatServer.unregisterCallback(clientCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "error :" + e.getMessage(), e);
                } finally {
                    chatServer = null;
                }
            }
        }
    };

    /**
     * Binder 死亡通知
     * <p>
     * 当服务端进程意外终止时，解除死亡通知并释放服务端代理对象。
     */
    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e(TAG, "mDeathRecipient-->binderDied-->");
            // clearAllData or onServiceDisconnected may have nulled the proxy already, in which
            // case nothing is left to unlink.
            if (chatServer == null) return;
            chatServer.asBinder().unlinkToDeath(deathRecipient, 0);
            // serviceBound stays true here, so a later connectRoom will not bind again until init
            // or clearAllData resets it.
            chatServer = null;
            Log.e(TAG, "mDeathRecipient-->bindService");
        }
    };

    /**
     * 完成的用户信息请求计数器
     * <p>
     * 用于跟踪批量用户信息请求的完成情况。
     */
    private AtomicInteger finishedRequestCount = new AtomicInteger(0);

    /**
     * 用户信息请求成功标志
     * <p>
     * 标记批量用户信息请求是否全部成功。
     */
    private boolean userInfoRequestSuccess = false;

    /**
     * 用户信息请求总批次数
     * <p>
     * 记录将用户列表拆分为多少个批次进行请求。
     */
    private int userInfoRequestAmount = 0;


    /**
     * 私有构造函数
     * <p>
     * 防止外部直接实例化，确保单例模式。
     */
    private IMClientManager() {
    }

    /**
     * 记录消息时间戳
     * <p>
     * 在指定时间戳位置插入时间分隔符。
     * 只有在历史消息加载完成后才会记录。
     *
     * @param time 消息发送时间戳
     */
    private synchronized void recordMessageTime(long time) {
        // Before the first history batch, syncMessageState inserts every separator in one pass, so
        // single messages are skipped here.
        if (!historyLoaded) return;
        if (chatMessageManager != null && roomInfo != null) {
            // The chat ID goes with the timestamp so the separator is tied to the current room.
            chatMessageManager.appendTimeSeparator(time, roomInfo.chatID);
        }
    }

    /**
     * 同步消息状态
     * <p>
     * 对消息列表进行排序并插入时间分隔符。
     */
    private void syncMessageState() {
        // 先排序
        if (chatMessageManager != null && roomInfo != null) {
            // Sorting must come first, since separators are placed between neighbouring messages
            // in time order.
            chatMessageManager.sortMessages();
            // 按照时间分隔符
            chatMessageManager.insertTimeSeparators(roomInfo.chatID);
        }
    }

    /**
     * Double-checked locking: the volatile field lets the lock-free first check see a fully built
     * instance, and the lock stops two threads from each creating one.
     */
    public static IMClientManager getInstance() {
        if (instance == null) {
            synchronized (IMClientManager.class) {
                if (instance == null) {
                    instance = new IMClientManager();
                }
            }
        }
        return instance;
    }



    /**
     * 批量获取用户信息
     * <p>
     * 请求一个批次的用户信息，所有批次完成后通知结果。
     *
     * @param userIdList 需要获取信息的用户 ID 列表
     * @param isLoadMore 是否为加载更多消息
     */
    private void fetchUserInfoBatch(List<String> userIdList, boolean isLoadMore) {
        LogUtil.d(TAG, "start batchGetUserInfo userIdList size = " + (userIdList == null ? 0 : userIdList.size()));
        if (chatUserManager == null) return;
        chatUserManager.fetchChatUsers(roomInfo.chatID, userIdList, new NotifyCallback<String>() {
            @Override
            public void success(String result) {
                // Each finished batch, success or failure, raises the shared counter; only the
                // callback that reaches the planned total sends the result.
                int count = finishedRequestCount.incrementAndGet();
                LogUtil.d(TAG, "batchGetUserInfo success | count = " + count);
                // With 3 batches, the callback that brings the count to 3 reports, whatever order
                // the batches finish in.
                if (count == userInfoRequestAmount) {
                    LogUtil.d(TAG, "batchGetUserInfo complete userInfoRequestSuccess = " + userInfoRequestSuccess);
                    // A failure in any batch has already set the flag to false, so even when the
                    // last batch to finish succeeds, the result is failure.
                    if (userInfoRequestSuccess) {
                        if (chatUserManager != null && chatMessageManager != null) {
                            chatMessageManager.applyUserInfo(chatUserManager);
                        }
                        notifyUserInfoResult(true, isLoadMore);
                    } else {
                        notifyUserInfoResult(false, isLoadMore);
                    }
                }
            }

            @Override
            public void failed(String msg) {
                // Cleared before the counter goes up, so the batch that finishes last sees the
                // failure.
                userInfoRequestSuccess = false;
                int count = finishedRequestCount.incrementAndGet();
                LogUtil.d(TAG, "batchGetUserInfo fail | count = " + count + "   msg = " + msg);
                // Failure is reported once, by the last batch, not when each failed batch arrives.
                if (count == userInfoRequestAmount) {
                    notifyUserInfoResult(false, isLoadMore);
                }
            }
        });
    }

    /**
     * 获取用户信息
     * <p>
     * 根据用户列表大小决定是单次查询还是批量查询。
     * 超过 {@link #MAX_AMOUNT} 个用户时自动拆分为多个批次。
     *
     * @param userIdList 需要获取信息的用户 ID 列表
     * @param isLoadMore 是否为加载更多消息
     */
    public void fetchUsersInfo(List<String> userIdList, boolean isLoadMore) {
        try {
            LogUtil.d(TAG, "getUserInfo | userList size is " + (userIdList == null ? 0 : userIdList.size()));
            // 当用户数量太大时， 走合并请求
            if (userIdList != null && userIdList.size() > MAX_AMOUNT) {
                // Example with 120 IDs: execCount is 2 and surCount is 20, so three batches run,
                // covering 0–50, 50–100 and 100–120; with exactly 100 IDs surCount is 0 and there
                // are two batches.
                int mustListSize = userIdList.size();
                int execCount = mustListSize / MAX_AMOUNT;
                int surCount = mustListSize % MAX_AMOUNT;
                // 拆分结合请求次数
                userInfoRequestAmount = execCount;
                if (surCount > 0) {
                    userInfoRequestAmount += 1;
                }
                // The counter and success flag are reset before any batch starts, so callbacks
                // left over from an earlier fetch can throw off this count.
                finishedRequestCount.set(0);
                // Starts true and can only be set to false by a failing batch.
                userInfoRequestSuccess = true;
                LogUtil.d(TAG, "getUserInfo start request | userInfoRequestAmount = " + userInfoRequestAmount);
                // subList gives views into the caller's list, not copies.
                for (int i = 0; i < execCount; i++) {
                    fetchUserInfoBatch(userIdList.subList(i * MAX_AMOUNT, (i + 1) * MAX_AMOUNT), isLoadMore);
                }
                if (surCount > 0) {
                    fetchUserInfoBatch(userIdList.subList(execCount * MAX_AMOUNT, mustListSize), isLoadMore);
                }
            } else {
                // Lists of 50 or fewer IDs, and null, take the single-request path with no
                // counting.
                fetchUserInfo(userIdList, isLoadMore);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, including a missing roomInfo when a batch reads its chat ID, is
            // reported as a failed lookup.
            notifyUserInfoResult(false, isLoadMore);
        }
    }

    /**
     * 初始化聊天客户端
     * <p>
     * 设置初始状态并创建消息和用户管理器实例。
     *
     * @param context 应用上下文
     * @param meetingData 会议数据
     */
    public void init(Context context, MeetingData meetingData) {
        // Only the flags and managers are reset; listeners and callbacks set earlier stay in
        // place.
        ready = false;
        serviceBound = false;
        historyLoaded = false;
        // Must happen before connectRoom, since bindChatService does nothing without a context.
        this.context = context;
        // Fresh managers drop the users and messages from any earlier session.
        chatUserManager = new ChatUserManager();
        chatMessageManager = new ChatMessageManager(meetingData);
    }

    /**
     * 判断 IM 服务是否已就绪
     * <p>
     * 需要同时满足：服务已准备好且已获取当前用户 ID。
     *
     * @return true 表示 IM 服务可用，false 表示不可用
     */
    public boolean isReady() {
        // Both conditions are needed: a connected service and a login user ID set through
        // setLoginUserId.
        return ready && !TextUtils.isEmpty(loginUserId);
    }

    /**
     * 判断消息是否为当前用户发送
     *
     * @param message 消息对象
     * @return true 表示是当前用户发送的，false 表示是对方发送的
     */
    public boolean isSentByCurrentUser(ChatMessage message) {
        // The message must be non-null; the sender ID from getSenderUserIdWrap is compared
        // null-safely with the login user ID.
        return TextUtils.equals(message.getSenderUserIdWrap(), loginUserId);
    }

    /**
     * 判断消息是否属于当前房间
     * <p>
     * 通过比较消息的目标 ID 和当前聊天房间 ID 来判断。
     *
     * @param message 消息对象
     * @return true 表示消息属于当前房间，false 表示不属于
     */
    public boolean isCurrentRoomMessage(ChatMessage message) {
        if (message == null || roomInfo == null) return false;
        // The room's chat ID is passed through CommonUtil.getNotNull before the comparison, so a
        // room with a null chat ID never throws here.
        return CommonUtil.getNotNull(roomInfo.chatID).equals(message.getTargetId());
    }

    /**
     * 通知用户信息获取结果
     * <p>
     * 根据请求结果和请求类型通知对应的回调。
     *
     * @param userInfoRequestSuccess 用户信息请求是否成功
     * @param isLoadMore 是否为加载更多消息（true=加载更多，false=首次加载）
     */
    public void notifyUserInfoResult(boolean userInfoRequestSuccess, boolean isLoadMore) {
        // 回调开始合并聊天
        if (userInfoCallback != null) {
            // Success codes tell the caller which load finished: 205 for the first history load
            // and 206 for a load-more page.
            if (userInfoRequestSuccess) {
                if (isLoadMore) {
                    userInfoCallback.success(206);
                } else {
                    userInfoCallback.success(205);
                }
            } else {
                userInfoCallback.failed("用户信息请求失败！");
            }
        }
    }

    /**
     * 发送聊天消息
     * <p>
     * 检查服务状态和房间信息后，通过 AIDL 服务发送消息到群聊。
     *
     * @param msg 消息内容
     */
    public void sendMessage(String msg) {
        // Sending is silently skipped when the service is not ready; the outcome arrives later
        // through onSendSuccess, not as a return value.
        if (!ready) {
            LogUtil.i(TAG, "聊天功能还未准备好，请稍等！");
            return;
        }

        // A room without a chat ID drops the message with no log at all.
        if (roomInfo != null && roomInfo.chatID != null) {
            if (chatServer != null) {
                try {
                    LogUtil.d(TAG, "sendMessageToGroup | word = " + msg);
                    // Only the text crosses AIDL; the server sends it to the room it was given
                    // through config.
                    chatServer.sendMessage(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            } else {
                LogUtil.e(TAG, "IChatIMServer is null");
            }
        }

    }

    /**
     * 设置清除未读消息计数回调
     * <p>
     * 使用弱引用存储回调，避免内存泄漏。
     *
     * @param clearUnreadCallback 清除未读消息计数回调
     */
    public void setClearUnreadCallback(NotifyCallback<Integer> clearUnreadCallback) {
        // A weak reference holds the callback, so the caller must keep its own strong reference or
        // results stop arriving.
        this.clearUnreadCallback = new WeakReference<>(clearUnreadCallback);
    }

    /**
     * 设置连接状态监听器
     * <p>
     * 使用弱引用存储监听器，避免内存泄漏。
     *
     * @param listener 连接状态监听器
     */
    public void setConnectStatusListener(MeetingConnectStatusListener listener) {
        this.connectStatusListener = new WeakReference<>(listener);
    }

    /**
     * 设置历史消息加载回调
     *
     * @param callback 历史消息加载回调
     */
    public void setHistoryCallback(NotifyCallback<Integer> callback) {
        // Held strongly, unlike the weak-referenced listeners, until clearAllData drops it.
        this.historyCallback = callback;
    }


    /**
     * 设置登录用户 ID
     *
     * @param loginUserId 当前登录用户的 ID
     */
    public void setLoginUserId(String loginUserId) {
        LogUtil.i(TAG, "Succeeded in obtaining login user information");
        this.loginUserId = loginUserId;
    }

    /**
     * 设置 IM 服务就绪状态
     *
     * @param ready true 表示服务已就绪，false 表示未就绪
     */
    public void setReady(boolean ready) {
        // Also called from onConnectStatus for every status the server reports.
        this.ready = ready;
        LogUtil.i(TAG, "Chat configuration preparation " + this.ready);
    }




    /**
     * 设置消息接收监听器
     * <p>
     * 使用弱引用存储监听器，避免内存泄漏。
     *
     * @param listener 消息接收监听器
     */
    public void setReceiveMessageListener(MeetingOnReceiveMessageListener listener) {
        this.receiveMessageListener = new WeakReference<>(listener);
    }

    /**
     * 设置消息发送回调
     * <p>
     * 使用弱引用存储回调，避免内存泄漏。
     *
     * @param sendMessageCallback 消息发送回调
     */
    public void setSendMessageCallback(ISendMessageCallback sendMessageCallback) {
        this.sendMessageCallback = new WeakReference<>(sendMessageCallback);
    }

    /**
     * 设置未读消息计数查询回调
     *
     * @param callback 未读消息计数查询回调
     */
    public void setUnreadCountCallback(MeetingResultCallback<Integer> callback) {
        this.unreadCountCallback = callback;
    }

    /**
     * 设置用户信息回调
     *
     * @param userInfoCallback 用户信息加载回调
     */
    public void setUserInfoCallback(NotifyCallback<Integer> userInfoCallback) {
        this.userInfoCallback = userInfoCallback;
    }

    /**
     * 获取所有聊天消息
     * <p>
     * 返回消息管理器中的所有消息。
     *
     * @return 聊天消息列表，如果管理器未初始化则返回 null
     */
    public List<ChatMessageBean> getChatMessages() {
        if (chatMessageManager != null) {
            // Returns the manager's list as it stands.
            return chatMessageManager.getMessages();
        }
        return null;
    }

    /**
     * 获取消息数量
     *
     * @return 消息总数，如果管理器未初始化则返回 0
     */
    public int getMessageCount() {
        if (chatMessageManager != null) {
            return chatMessageManager.getMessageCount();
        }
        return 0;
    }

    /**
     * 绑定 IM 聊天服务
     * <p>
     * 更新房间信息以便服务连接成功后初始化，并绑定聊天服务。
     *
     * @param roomInfo IM 房间信息
     */
    public void connectRoom(IMRoomInfoBean roomInfo) {
        // A null room is ignored and leaves the current room in place.
        if (roomInfo == null) return;
        this.roomInfo = roomInfo;
        // If the service is already bound, only roomInfo changes: onServiceConnected does not fire
        // again, so the new room reaches the server only when it next reports status 200.
        bindChatService();
    }

    /**
     * 绑定聊天服务
     * <p>
     * 已绑定时不再重复绑定。
     * 绑定成功后将触发 {@link ServiceConnection#onServiceConnected} 回调。
     */
    private void bindChatService() {
        // Without a context, meaning init was never called or clearAllData ran, no binding is
        // tried.
        if (context == null || serviceBound) return;
        LogUtil.i(TAG, "startInitService");
        Intent intent = new Intent(context, ChatImServerService.class);
        // BIND_AUTO_CREATE starts the service if needed; a false result leaves serviceBound false
        // so a later connectRoom can try again.
        serviceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑聊天服务
     */
    private void unbindChatService() {
        // serviceBound is not reset here; clearAllData resets it after the call.
        if (serviceBound && serviceConnection != null && context != null) {
            context.unbindService(serviceConnection);
        }
    }

    /**
     * 加载所有聊天用户信息
     * <p>
     * 从消息管理器中获取用户 ID 列表，并请求用户信息。
     *
     * @param isLoadMore 是否为加载更多消息
     */
    private void loadAllChatUserInfo(boolean isLoadMore) {
        // 提取userId
        List<String> userIdList = new ArrayList<>();
        int msgSize = 0;
        if (chatMessageManager != null) {
            // Only senders whose info the message manager has not yet filled in are requested.
            userIdList = chatMessageManager.getUnresolvedSenderIds();
            msgSize = chatMessageManager.getMessageCount();
        }
        LogUtil.d(TAG, "getAllChatUserInfo | msgSize = " + msgSize + "  userList size is " + (userIdList != null ? userIdList.size() : 0));

        // 获取userId对应信息
        if (userIdList != null && !userIdList.isEmpty()) {
            // A non-empty list starts one request or several batches; an empty or null list
            // reports success at once.
            fetchUsersInfo(userIdList, isLoadMore);
        } else {
            // 无需请求用户信息时直接标记成功
            notifyUserInfoResult(true, isLoadMore);
        }
    }

    /**
     * 清除所有数据
     * <p>
     * 完全清理客户端资源，包括服务连接、消息数据、用户缓存和所有监听器。
     * 用于销毁聊天功能时的资源释放。
     */
    public synchronized void clearAllData() {
        LogUtil.i(TAG, "Clear all data, disconnect the link");
        // Unbinding depends on the context, so the service stays bound if the context is already
        // gone.
        if (context != null) {
            unbindChatService();
            context = null;
            serviceBound = false;
        }
        // Clearing the login ID also makes isReady false, on top of the ready flag.
        loginUserId = null;
        roomInfo = null;
        ready = false;
        historyLoaded = false;
        if (chatUserManager != null) {
            chatUserManager.clearUsers();
            chatUserManager = null;
        }
        if (chatMessageManager != null) {
            chatMessageManager.clear();
            chatMessageManager = null;
        }
        // Unregisters the client callback and unlinks the death recipient before the proxy is dropped.
        if (chatServer != null) {
            try {
                // Unregistering and unlinking happen before the proxy is dropped, so the server
                // stops calling back and a later binder death finds no proxy.
                chatServer.unregisterCallback(clientCallback);
                chatServer.asBinder().unlinkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                LogUtil.e(TAG, "clearAllData unregisterCallback error", e);
            }
        }
        // Set to null even when the remote calls above threw.
        chatServer = null;
        if (connectStatusListener != null) {
            connectStatusListener.clear();
            connectStatusListener = null;
        }
        if (sendMessageCallback != null) {
            sendMessageCallback.clear();
            sendMessageCallback = null;
        }
        if (receiveMessageListener != null) {
            receiveMessageListener.clear();
            receiveMessageListener = null;
        }
        if (clearUnreadCallback != null) {
            clearUnreadCallback.clear();
            clearUnreadCallback = null;
        }
        // The strongly held callbacks are dropped too, so callers must set them again after init.
        userInfoCallback = null;
        historyCallback = null;
        unreadCountCallback = null;
    }

    /**
     * 清除指定时间前的未读消息
     * <p>
     * 通知服务端清除指定时间戳之前的所有未读消息。
     *
     * @param timeTeip 时间戳
     */
    public void clearUnreadUntil(long timeTeip) {
        if (chatServer != null) {
            try {
                // Messages up to this time are marked read on the server; the reply comes through
                // clearUnreadCountSuccess.
                chatServer.clearAllUnRead(timeTeip);
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage(), e);
            }
        } else {
            LogUtil.e(TAG, "IChatIMServer is null");
        }
    }


    /**
     * 清除全部未读消息
     * <p>
     * 取最后一条消息的时间，并清除该时间之前的所有未读消息。
     */
    public void clearAllUnread() {
        // An empty message list means there is nothing to mark read.
        if (getMessageCount() - 1 < 0) return;
        List<ChatMessageBean> models = getChatMessages();
        if (models == null || models.size() < 1) return;
        // Takes the last entry's sendTime, which after syncMessageState is the newest one, and it
        // may be a time separator.
        long sendTime = models.get(getMessageCount() - 1).sendTime;
        clearUnreadUntil(sendTime);
    }

    /**
     * 请求未读消息数量
     * <p>
     * 查询当前房间的未读消息数量并回调结果。
     */
    public void requestUnreadCount() {
        // Needs a room to be set; the count comes back through receiveUnReadCount and
        // unreadCountCallback.
        if (roomInfo == null) return;
        if (chatServer != null) {
            try {
                // Returns nothing itself; the count arrives later on the AIDL callback.
                chatServer.getUnReadCount();
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage(), e);
            }
        } else {
            LogUtil.e(TAG, "IChatIMServer is null");
        }
    }

    /**
     * 判断接收到的消息是否应被接受并记录
     * <p>
     * 验证消息是否属于当前房间，并交由消息管理器添加。
     *
     * @param message 消息对象
     * @return true 表示接受该消息，false 表示拒绝
     */
    private synchronized boolean acceptReceivedMessage(ChatMessage message) {
        // Synchronized with acceptSentMessage and recordMessageTime so adds from concurrent binder
        // calls are handled one at a time.
        if (!isCurrentRoomMessage(message)) return false;
        if (chatMessageManager != null) {
            // The result of addMessage decides whether the receive listener is told.
            return chatMessageManager.addMessage(message);
        }
        return false;
    }

    /**
     * 判断发送成功的消息是否应被接受并记录
     * <p>
     * 验证消息是否属于当前房间、是否由当前用户发送，并交由消息管理器添加。
     *
     * @param message 消息对象
     * @return true 表示接受该消息，false 表示拒绝
     */
    private synchronized boolean acceptSentMessage(ChatMessage message) {
        if (!isCurrentRoomMessage(message)) return false;
        // Sent-message echoes are kept only for the current user, so the send callback sees only
        // this user's messages.
        if (!isSentByCurrentUser(message)) return false;
        if (chatMessageManager != null) {
            return chatMessageManager.addMessage(message);
        }
        return false;
    }

    /**
     * 请求历史消息
     * <p>
     * 从指定时间开始加载历史消息列表。
     * 加载结果通过 clientCallback 的 onReceivedMessages 返回。
     *
     * @param lastMessageTime 消息时间戳，用于分页加载
     */
    public void requestHistoryMessages(long lastMessageTime) {
        LogUtil.d(TAG, "getHistoryMsg | msgTime = " + lastMessageTime);
        if (chatServer != null) {
            try {
                // The server answers through onReceivedMessages; if history has not loaded yet,
                // that batch counts as the first load.
                chatServer.getHistoryMessages(lastMessageTime);
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage(), e);
            }
        } else {
            LogUtil.e(TAG, "getHistoryMsg | IChatIMServer is null");
        }
    }

    /**
     * 获取聊天用户信息
     * <p>
     * 单次请求用户信息，成功后更新消息管理器中的用户信息并通知结果。
     *
     * @param userIdList 需要获取信息的用户 ID 列表
     * @param isLoadMore 是否为加载更多消息
     */
    private void fetchUserInfo(List<String> userIdList, boolean isLoadMore) {
        LogUtil.d(TAG, "start realGetUserInfo");
        // With no user manager, no request runs and no result is reported.
        if (chatUserManager == null) return;
        // roomInfo must be set, since its chat ID is read here with no null check.
        chatUserManager.fetchChatUsers(roomInfo.chatID, userIdList, new NotifyCallback<String>() {
            @Override
            public void success(String result) {
                LogUtil.i(TAG, "realGetUserInfo | success result = " + result);
                if (chatUserManager != null && chatMessageManager != null) {
                    // Copies the fetched user info into the messages before notifying, so the
                    // success callback sees the messages with user info filled in.
                    chatMessageManager.applyUserInfo(chatUserManager);
                }
                notifyUserInfoResult(true, isLoadMore);
            }

            @Override
            public void failed(String msg) {
                LogUtil.i(TAG, "realGetUserInfo | fail msg = " + msg);
                notifyUserInfoResult(false, isLoadMore);
            }
        });
    }

}
