package com.sellelor.imlib.msg

import android.content.Context
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.imlib.mgr.IMManager
import com.sellelor.imlib.mgr.listener.NetStatus
import com.sellelor.imlib.mgr.listener.SendResponseceListener
import com.sellelor.imlib.util.JsonUtil
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * The UCAS channel: one TCP connection to the user's UCAS address ("host[:port]"), frames of a
 * 4-byte length and the serialized message, an empty frame as heartbeat. channelState is 0 (not
 * connected), 1 (connecting) or 2 (connected).
 */
object IMClient {
    private const val TAG = "IMClient"
    private const val DEFAULT_PORT = 8000
    private const val HEARTBEAT_SECONDS = 30L
    private const val RETRY_MILLIS = 5000L

    @Volatile
    @JvmStatic
    var channelState = 0
        private set

    private val executor = Executors.newSingleThreadScheduledExecutor()
    private var socket: Socket? = null
    private var output: DataOutputStream? = null
    private var heartbeat: ScheduledFuture<*>? = null
    private var lastFailure = 0L
    @Volatile
    private var retryPending = false

    @JvmStatic
    fun updateChannelState(state: Int) {
        channelState = state
        IMManager.trigger(
            when (state) {
                0 -> NetStatus.NotConnected
                1 -> NetStatus.Connecting
                else -> NetStatus.Connected
            }
        )
    }

    /**
     * Connects when logged in and not yet connected. Within 5 s of a failure or a drop, the attempt
     * is put off to the end of those 5 s (once), so a dead server is not called in a loop.
     */
    @Synchronized
    fun startUCAC() {
        if (channelState != 0 || !IMManager.isLogin()) return
        val wait = lastFailure + RETRY_MILLIS - System.currentTimeMillis()
        if (wait > 0) {
            if (!retryPending) {
                retryPending = true
                executor.schedule({ retryPending = false; startUCAC() }, wait, TimeUnit.MILLISECONDS)
            }
            return
        }
        val user = IMManager.getUser()
        val address = (user.ucasAddressIP ?: user.ucasAddress).substringAfter("://").substringBefore('/')
        updateChannelState(1)
        try {
            val s = Socket()
            s.connect(InetSocketAddress(address.substringBefore(':'), address.substringAfter(':', "").toIntOrNull() ?: DEFAULT_PORT), 10000)
            socket = s
            output = DataOutputStream(s.getOutputStream())
            updateChannelState(2)
            Thread({ read(s) }, "ucas-reader").start()
            heartbeat = executor.scheduleWithFixedDelay({ write(ByteArray(0), 0) }, HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS)
        } catch (e: Exception) {
            LogUtil.e(TAG, "startUCAC -> $address: $e")
            lastFailure = System.currentTimeMillis()
            close()
            updateChannelState(0)
        }
    }

    /** Closes the channel on purpose: the state becomes 0 without a NotConnected event. */
    @Synchronized
    fun releaseUCAC() {
        close()
        channelState = 0
    }

    /** Drops the connection and the retry wait, for the next user's login. */
    @Synchronized
    fun reset() {
        releaseUCAC()
        lastFailure = 0L
    }

    fun endHeatbeatTask(context: Context) {
        heartbeat?.cancel(false)
        heartbeat = null
    }

    fun sendMsg(data: ByteArray, length: Int, msgId: Int, listener: SendResponseceListener?) {
        executor.execute {
            val sent = write(data, length)
            listener?.onResponse(msgId, sent)
        }
    }

    private fun write(data: ByteArray, length: Int): Boolean = synchronized(this) {
        val out = output ?: return false
        try {
            out.writeInt(length)
            out.write(data, 0, length)
            out.flush()
            true
        } catch (e: Exception) {
            LogUtil.e(TAG, "write -> $e")
            false
        }
    }

    private fun read(s: Socket) {
        try {
            val input = DataInputStream(s.getInputStream())
            while (true) {
                val frame = ByteArray(input.readInt())
                input.readFully(frame)
                if (frame.isNotEmpty()) MessageSerializer.deserialize(frame)?.let { msg ->
                    IMManager.triggerMsg(msg)
                    msg.signal?.let { JsonUtil.json2SignalData(it) }?.let { IMManager.triggerSignalMsg(it.getCommandType(), it) }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "read -> $e")
        }
        synchronized(this) {
            if (socket !== s) return
            lastFailure = System.currentTimeMillis()
            close()
        }
        updateChannelState(0)
    }

    private fun close() {
        heartbeat?.cancel(false)
        heartbeat = null
        try {
            socket?.close()
        } catch (e: Exception) {
        }
        socket = null
        output = null
    }
}
