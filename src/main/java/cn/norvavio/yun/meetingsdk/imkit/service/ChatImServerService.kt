package cn.norvavio.yun.meetingsdk.imkit.service

import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.os.RemoteCallbackList
import android.os.RemoteException
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleService
import cn.imkit.imp.delegate.INtpIMServerImpDelegate
import cn.norvavio.yun.meetingbase.common.iInterface.LifeCycle
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.log.MeetingSDKLogUtils
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage
import cn.norvavio.yun.meetingsdk.aidl.IChatIMClient
import cn.norvavio.yun.meetingsdk.aidl.IChatIMServer
import cn.norvavio.yun.meetingsdk.imkit.iinterface.IMBroadCastInterface
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Keep
class ChatImServerService : LifecycleService(), IMBroadCastInterface {

    companion object {
        private const val TAG = "ChatImServerService"
        private const val PAGE_SIZE: Int = 10
        private const val LOG_FILE_PREFIX: String = "chat_im"
    }

    private var mChatIMServerDelegate: IChatIMServer.Stub? = null
    private val mCallbacks = RemoteCallbackList<IChatIMClient>()
    private var singleThreadExecutor: ExecutorService? = null

    fun getRemoteCallbacks(): RemoteCallbackList<IChatIMClient> {
        return mCallbacks
    }

    init {
        // Registered in init so the observer is attached before the lifecycle dispatches
        // ON_CREATE.
        lifecycle.addObserver(MyLifecycleObserver())
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        // Querying the init Uri reaches KIMCoreInitProvider. The cursor is unused and closed at
        // once. Any failure is only logged, and the bind still returns the delegate.
        try {
            val providerAuth = "${packageName}.core.KIMCoreInitProvider"
            val uri = Uri.parse("content://$providerAuth/init")
            val cursor = contentResolver.query(uri, null, null, null, null)
            cursor?.close()
        } catch (e: SecurityException) {
            LogUtil.e("Provider", "SecurityException: 确保 Provider authorities 和权限正确", e)
        } catch (e: IllegalArgumentException) {
            LogUtil.e("Provider", "IllegalArgumentException: 检查 Uri 路径或 Provider 实现", e)
        } catch (e: Exception) {
            LogUtil.e("Provider", "初始化失败", e)
        }
        LogUtil.i(TAG, "onBind")
        // This is null once clearDelegate has run, for example after an earlier onUnbind.
        return mChatIMServerDelegate
    }

    @Synchronized
    private fun clearDelegate() {
        // Only a delegate that implements LifeCycle is destroyed and cleared. Any other delegate
        // is kept.
        if (mChatIMServerDelegate is LifeCycle) {
            LogUtil.i(TAG, "clearDelegate()")
            (mChatIMServerDelegate as LifeCycle).onDestroy()
            mChatIMServerDelegate = null
        }
    }

    override fun onCreate() {
        // Logging is set up before super.onCreate. super.onCreate dispatches ON_CREATE to
        // MyLifecycleObserver, whose log line then goes to the chat_im file.
        initChildProcessLog()
        LogUtil.i(TAG, "onCreate")
        super.onCreate()
        singleThreadExecutor = Executors.newSingleThreadExecutor()
        mChatIMServerDelegate = INtpIMServerImpDelegate(this, application)
    }

    private fun initChildProcessLog() {
        AppUtil.init(applicationContext)
        // getExternalFilesDir returns null when external storage is unavailable, so logs fall back
        // to cacheDir.
        val externalFilesDir = applicationContext.getExternalFilesDir(null) ?: applicationContext.cacheDir
        MeetingSDKLogUtils.init(
            true, applicationContext, File(
                externalFilesDir,
                "meeting_dir"
            ).absolutePath
        )
        MeetingSDKLogUtils.Config.getInstance(applicationContext).setFilePrefix(LOG_FILE_PREFIX)
    }

    override fun onDestroy() {
        // shutdown lets already queued broadcasts finish. Nulling the field turns later runTask
        // calls into no-ops.
        singleThreadExecutor?.let {
            it.shutdown()
            singleThreadExecutor = null
        }
        clearDelegate()
        LogUtil.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtil.i(TAG, "onUnbind")
        // kill unregisters every client and rejects later registrations. Later broadcasts reach no
        // one.
        mCallbacks.kill()
        clearDelegate()
        return super.onUnbind(intent)
    }

    override fun broadCastConnectStatus(connectStatus: Int) {
        // RemoteCallbackList allows only one beginBroadcast at a time. Running every broadcast on
        // the single-thread executor keeps begin/finish pairs from overlapping and keeps delivery
        // in call order.
        runTask {
            try {
                val count = mCallbacks.beginBroadcast()
                for (i in 0 until count) {
                    try {
                        mCallbacks.getBroadcastItem(i).onConnectStatus(connectStatus)
                    } catch (e: RemoteException) {
                        LogUtil.e(TAG, "broadCastConnectStatus client error", e)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "broadCastConnectStatus error", e)
            }
            // finishBroadcast is outside the try, so the broadcast is always closed.
            mCallbacks.finishBroadcast()
        }
    }

    override fun broadCastUnReadCount(unreadCount: Int) {
        runTask {
            try {
                val count = mCallbacks.beginBroadcast()
                for (i in 0 until count) {
                    try {
                        mCallbacks.getBroadcastItem(i).receiveUnReadCount(unreadCount)
                    } catch (e: RemoteException) {
                        LogUtil.e(TAG, "broadCastUnReadCount client error", e)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "broadCastUnReadCount error", e)
            }
            mCallbacks.finishBroadcast()
        }
    }

    override fun broadCastClearSuccess() {
        runTask {
            try {
                val count = mCallbacks.beginBroadcast()
                for (i in 0 until count) {
                    try {
                        mCallbacks.getBroadcastItem(i).clearUnreadCountSuccess()
                    } catch (e: RemoteException) {
                        LogUtil.e(TAG, "broadCastClearSuccess client error", e)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "broadCastClearSuccess error", e)
            }
            mCallbacks.finishBroadcast()
        }
    }

    override fun broadCastOnReceived(message: ChatMessage) {
        runTask {
            try {
                val count = mCallbacks.beginBroadcast()
                for (i in 0 until count) {
                    try {
                        mCallbacks.getBroadcastItem(i).onReceived(message)
                    } catch (e: RemoteException) {
                        LogUtil.e(TAG, "broadCastOnReceived client error", e)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "broadCastOnReceived error", e)
            }
            mCallbacks.finishBroadcast()
        }
    }

    override fun broadCastNotify(status: Int) {
        runTask {
            try {
                val count = mCallbacks.beginBroadcast()
                for (i in 0 until count) {
                    try {
                        mCallbacks.getBroadcastItem(i).onStatus(status)
                    } catch (e: RemoteException) {
                        LogUtil.e(TAG, "broadCastNotify client error", e)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "broadCastNotify error", e)
            }
            mCallbacks.finishBroadcast()
        }
    }

    override fun broadCastSendFailed(sendStatus: Int) {
        runTask {
            try {
                val count = mCallbacks.beginBroadcast()
                for (i in 0 until count) {
                    try {
                        mCallbacks.getBroadcastItem(i).onSendStatus(sendStatus)
                    } catch (e: RemoteException) {
                        LogUtil.e(TAG, "broadCastSendFailed client error", e)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "broadCastSendFailed error", e)
            }
            mCallbacks.finishBroadcast()
        }

    }

    override fun broadCastSendSuccess(message: ChatMessage) {
        runTask {
            try {
                val count = mCallbacks.beginBroadcast()
                for (i in 0 until count) {
                    try {
                        mCallbacks.getBroadcastItem(i).onSendSuccess(message)
                    } catch (e: RemoteException) {
                        LogUtil.e(TAG, "broadCastSendSuccess client error", e)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "broadCastSendSuccess onError", e)
            }
            mCallbacks.finishBroadcast()
        }
    }

    fun broadCastMessages(messages: List<ChatMessage>, remainingCount: Int) {
        runTask {
            try {
                val count = mCallbacks.beginBroadcast()
                for (i in 0 until count) {
                    try {
                        mCallbacks.getBroadcastItem(i).onReceivedMessages(messages, remainingCount)
                    } catch (e: RemoteException) {
                        LogUtil.e(TAG, "broadCastMessages client error", e)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "broadCastMessages error", e)
            }
            mCallbacks.finishBroadcast()
        }
    }

    override fun pushAllMessageToClient(messages: List<ChatMessage>) {
        val size: Int = messages.size
        var i = 0
        // Copying into a new list means the queued broadcast does not read the caller's list after
        // this returns.
        val chatMessages = ArrayList<ChatMessage>()
        while (i < size) {
            chatMessages.add(messages[i])
            i++
        }
        broadCastMessages(chatMessages, messages.size - 1 - i)
    }

    // 在单线程执行器上执行任务，执行器已关闭时忽略
    fun runTask(runnable: Runnable) {
        singleThreadExecutor?.execute(runnable)
    }

    override fun registerCallback(callback: IChatIMClient) {
        // Registering the same client binder again does not add a second entry. Clients whose
        // process dies are dropped from the list.
        mCallbacks.register(callback)
    }

    override fun unregisterCallback(callback: IChatIMClient) {
        mCallbacks.unregister(callback)
    }

    class MyLifecycleObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            LogUtil.i(TAG, "lifeCycle onCreate")
        }

        override fun onDestroy(owner: LifecycleOwner) {
            LogUtil.i(TAG, "lifeCycle OnDestroy")
        }
    }
}
