/*
 * Tracks which meeting users are currently speaking and reports up to three of them once a second.
 * Speaking-state updates add a user to an ordered list right away. A user who stops speaking is
 * removed only after a 500 ms coroutine delay, and that removal is cancelled if they speak again
 * first. After start, a Timer thread takes a snapshot each tick and posts it to a main-thread
 * Handler, which passes it to every registered callback. release stops the timer, pending removals
 * and messages, and drops all callbacks.
 */
package com.cydelix.service.util

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.sellelor.common.utils.LogUtil
import com.cydelix.service.bean.GNetUser

import java.util.ArrayList
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.concurrent.timerTask

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object VoiceInspire {

    interface VoiceInspireCallBack {
        fun onVoiceInspire(userIds: List<Long>)
    }

    private var timer: Timer? = null
    /**
     * Insertion order is the order users began speaking, and getSpeakingUserList reports the first
     * three in that order.
     */
    private var isSpeakingUserList: CopyOnWriteArrayList<Long> = CopyOnWriteArrayList<Long>()
    private var inspireCallBackList: CopyOnWriteArrayList<VoiceInspireCallBack> = CopyOnWriteArrayList()
    /**
     * Maps a user id to its pending delayed removal; a key is present only while that removal has
     * not yet run or been cancelled.
     */
    private val scopeMap: MutableMap<Long, Job> = mutableMapOf()

    private const val VOICE_INSPIRE = 1
    /**
     * MainScope dispatches on the main thread, so coroutines launched here run there.
     */
    private val scope = MainScope()

    private val mainHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == VOICE_INSPIRE) {
                // The object is the list built by getSpeakingUserList on the Timer thread.
                val list = msg.obj as List<Long>
                LogUtil.d("VoiceInspire", list.toString())
                inspireCallBackList.forEach { mWeakReference ->
                    mWeakReference.onVoiceInspire(list)
                }
            }
        }
    }

    fun start() {
        LogUtil.i("VoiceInspire", "start()")
        // The first tick runs immediately (delay 0), then repeats every 1000 ms on the Timer's own
        // thread.
        timer = Timer()
        timer?.schedule(timerTask {
            val list = getSpeakingUserList()
            mainHandler.obtainMessage(VOICE_INSPIRE, list).sendToTarget()
        }, 0, 1000)
    }

    fun updateUserSpeaking(users: List<GNetUser>) {
        // Work is queued on the main scope, so the updates apply after this call returns rather
        // than synchronously.
        scope.launch {
            users.forEach {
                setSpeakingChangeUser(it)
            }
        }
    }

    fun setSpeakingChangeUser(user: GNetUser) {
        if (user.isSpeakingNow()) {
            // Speaking again cancels the pending 500 ms removal so the user keeps their place in
            // the list.
            if (scopeMap.containsKey(user.userId)) {
                scopeMap[user.userId]?.cancel()
                scopeMap.remove(user.userId)
            }
            if (!isSpeakingUserList.contains(user.userId)) {
                isSpeakingUserList.add(user.userId)
            }
        } else {
            if (isSpeakingUserList.contains(user.userId)) {
                // Only one removal is pending per user, so repeated silent updates do not restart
                // the window. A user who goes silent at t=0 disappears at t=500 ms unless a
                // speaking update arrives first.
                if (!scopeMap.containsKey(user.userId)) {
                    // Keep the user in the speaking list for a short while after they stop speaking.
                    val job = scope.launch {
                        delay(500)
                        isSpeakingUserList.remove(user.userId)
                        scopeMap.remove(user.userId)
                    }
                    scopeMap[user.userId] = job
                }
            }
        }
    }

    fun addInspireCallBackList(callback: VoiceInspireCallBack?) {
        if (callback != null) {
            if (!inspireCallBackList.contains(callback)) {
                inspireCallBackList.add(callback)
            }
        }
    }

    fun removeInspireCallBackList(callback: VoiceInspireCallBack?) {
        if (inspireCallBackList.contains(callback)) {
            inspireCallBackList.remove(callback)
        }
    }

    /**
     * Unlike a silent update, this removes the users at once with no grace delay.
     */
    fun removeUser(userList: List<GNetUser>) {
        userList.forEach {
            if (scopeMap.containsKey(it.userId)) {
                scopeMap[it.userId]?.cancel()
                scopeMap.remove(it.userId)
            }
            if (isSpeakingUserList.contains(it.userId)) {
                isSpeakingUserList.remove(it.userId)
            }
        }
    }

    val speakingUserList: List<Long>
        @JvmName("speakingUserListValue") get() = getSpeakingUserList()

    fun getSpeakingUserList(): List<Long> {
        // Copying first gives a stable snapshot for indexing while other threads change the
        // source. With five speakers this returns the first three; with two it returns both.
        val speakingUserList = ArrayList<Long>(isSpeakingUserList)
        val list = ArrayList<Long>()
        if (speakingUserList.size >= 3) {
            for (index in 0..2) {
                list.add(speakingUserList[index])
            }
        } else {
            speakingUserList.forEach {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Callbacks are cleared too, so they must be registered again after a later start. The scope
     * itself is not cancelled, so later launches still run.
     */
    fun release() {
        LogUtil.i("VoiceInspire", "release()")
        isSpeakingUserList.clear()
        timer?.cancel()
        timer = null
        mainHandler.removeMessages(VOICE_INSPIRE)
        scopeMap.forEach {
            it.value.cancel()
        }
        scopeMap.clear()
        inspireCallBackList.clear()
    }
}
