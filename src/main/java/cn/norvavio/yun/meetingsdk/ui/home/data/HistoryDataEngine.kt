/*
 * Keeps an insertion-ordered map of history meeting items keyed by id, plus a disk copy of it, and
 * runs all of its work on one background HandlerThread. The public init, refresh, load, update and
 * getCache calls only post messages. handleMessage then runs the matching inner method on the
 * worker thread, so every change to data happens there, in posting order. Refresh, a non-empty
 * load and a changed update each end by handing items to the callback and writing the first ten
 * entries to disk. Post init before getCache so the disk cache is loaded first; callbacks arrive
 * on the worker thread, not the main thread.
 */
package cn.norvavio.yun.meetingsdk.ui.home.data

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.home.bean.HistoryListBeanCache
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean
import cn.norvavio.yun.meetingsdk.ui.home.util.HomeUtil
import cn.norvavio.yun.meetingsdk.ui.personal.net.ApiDiskDataManager
import com.google.gson.Gson

class HistoryDataEngine(callBack: HistoryDataCallBack?) : IHomeDataEngine, Handler.Callback {

    companion object {
        const val TAG: String = "HistoryDataEngine"

        const val SP_KEY: String = "sp_key_history_meeting"

        const val HANDLER_KEY_INIT: Int = 1001
        const val HANDLER_KEY_REFRESH: Int = 1002
        const val HANDLER_KEY_GET_CACHE: Int = 1003
        const val HANDLER_KEY_UPDATE: Int = 1004
        const val HANDLER_KEY_LOAD: Int = 1005
    }

    /**
     * Set to null by destroy; after that the safe-call operator skips every callback.
     */
    private var mCallBack: HistoryDataCallBack? = callBack

    private val mHandlerThread: HandlerThread = HandlerThread("HistoryMeeting")
    private val mHandler: Handler

    init {
        mHandlerThread.start()
        // The thread is started first because its looper is needed here; this handler sends every
        // message to handleMessage below.
        mHandler = Handler(mHandlerThread.looper, this)
    }

    /**存储的数据结构，使用LinkedHashMap是为了进行排序，因为LinkedHashMap是按照加入顺序进行存储的
     * 前提是每次访问的时候都是新的数据，覆盖原来的数据（同一个key）
     */
    var data = LinkedHashMap<Long, HistoryListBeanCache>()

    val spData = LinkedHashMap<Int, HistoryListBeanCache>()


    /**
     * 通知ui 刷新
     * @param type 1-> update ,0->refresh
     */
    private fun callBackData(cacheList: List<HistoryListBeanCache>, type: Int,isCache: Boolean=false) {
        // Each delivered item is whatever HistoryItemBusBean.copy returns for the cached bean, not
        // the bean held in data.
        val list = ArrayList<HistoryItemBusBean>()
        for (value in cacheList) {
            val deepCopy = HistoryItemBusBean.copy(value.data)
            list.add(deepCopy)
        }

        // Type 0 goes to refresh together with isCache, which only getCacheInner sets to true; any
        // other type goes to update.
        if (type == 0) {
            mCallBack?.refresh(list,isCache)
        } else {
            mCallBack?.update(list)
        }
    }

    /**
     * Used only by loadInner: it sends just the new page's beans, each passed through copy, to
     * load rather than the whole map.
     */
    private fun callBackLoadData(cacheList: List<HistoryItemBusBean>) {
        val list = ArrayList<HistoryItemBusBean>()
        for (value in cacheList) {
            val deepCopy = HistoryItemBusBean.copy(value)
            list.add(deepCopy)
        }
        mCallBack?.load(list)
    }

    private fun callBackUpdate() {
        callBackData(data.values.toList(), 1,false)
    }

    private fun findCache(findData: HistoryItemBusBean): HistoryListBeanCache? {
        val findKey: Long = findData.id
        // Ids of zero or below are never looked up, so such items can't be merged or updated.
        if (findKey <= 0) {
            LogUtil.e(TAG, "findCache | update key Null")
            return null
        }
        if (!data.containsKey(findKey)) {
            LogUtil.e(TAG, "findCache | update key $findKey is no contains")
            return null
        }
        return data[findKey]
    }

    private fun getCacheInner() {
        LogUtil.d(TAG, "getCacheInner")
        // An empty map sends nothing, so the callback gets no cached refresh until a refresh is
        // posted.
        if (!data.isEmpty()) {
            callBackData(data.values.toList(), 0,true)
        }
    }

    private fun initInner() {
        LogUtil.d(TodayDataEngine.TAG, "initInner() called")
        val userHistoryMeeting: LinkedHashMap<Long, HistoryListBeanCache>? =
            ApiDiskDataManager.getInstance().getHistoryMeeting()
        // A missing or empty disk entry clears the map.
        if (userHistoryMeeting != null && userHistoryMeeting.isNotEmpty()) {
            // 校验缓存数据是否属于当前用户
            val date: List<HistoryListBeanCache> = userHistoryMeeting.values.toList()
            // Only the first stored entry's userId is compared with the current user. On a match
            // the stored map replaces data; otherwise data is cleared so another account's history
            // is not shown.
            val b = date[0].userId == MeetingSDKApp.getInstance().wpsUserId
            if (b) {
                data = userHistoryMeeting
            } else {
                data.clear()
            }
        } else {
            // 清除原数据
            data.clear()
        }

    }

    /**
     * Replaces the whole map with sourceData. A null or empty list clears it, and the empty state
     * is still reported and saved.
     */
    private fun refreshInner(sourceData: List<HistoryItemBusBean>?) {
        LogUtil.d(TAG, "refreshInner() called")

        // 更新data
        if (sourceData.isNullOrEmpty()) {
            data.clear()
        } else {
            // This merge must run before data.clear below, because findCache reads the old map;
            // each incoming bean gets its cached counterpart passed to updateSubData.
            for (bean in sourceData) {
                // bean数据来源于更新的，而sub的数据来源于缓存中，需要以更新为准
                findCache(bean)?.let {
                    bean.updateSubData(it.data)
                }
            }
            // 设置缓存数据
            data.clear()
            val wpsUserId: String = MeetingSDKApp.getInstance().wpsUserId
            val time: String = HomeUtil.timestampToDateString(System.currentTimeMillis())

            for (bean in sourceData) {
                // The map is rebuilt in sourceData order, and every entry gets the current user
                // and today's date string. If two beans share an id, the later one replaces the
                // value but the key keeps its first position.
                data[bean.id] = HistoryListBeanCache(wpsUserId, time, bean)
            }

        }

        // 刷新页面
        callBackData(data.values.toList(), 0,false)

        // 保存到sp
        save()

    }

    /**
     * Writes the first ten entries, in map order, as JSON. With 25 entries only the first 10 are
     * stored, and an empty map is saved as {}.
     */
    private fun save(){
        var saveData:LinkedHashMap<Long, HistoryListBeanCache> = LinkedHashMap()
        // 将前10条缓存数据保存到sp中
        if (data.size > 0) {
            for ((key, value) in data.entries.take(10)) {
                saveData[key] = value
            }
        }
        ApiDiskDataManager.getInstance().setHistoryMeeting(Gson().toJson(saveData))
    }

    /**
     * Posts a page of items to be appended; the list object itself travels in the message.
     */
    fun load(sourceData: List<HistoryItemBusBean>){
        val obtainMessage = mHandler.obtainMessage(HANDLER_KEY_LOAD, sourceData)
        mHandler.sendMessage(obtainMessage)
    }

    private fun loadInner(sourceData: List<HistoryItemBusBean>?) {
        LogUtil.d(TAG, "loadInner")
        // 更新data
        if (sourceData.isNullOrEmpty()) {
            // An empty page still calls load with an empty list but skips the save.
            LogUtil.d(TAG, "loadInner data is null")
            callBackLoadData(java.util.ArrayList<HistoryItemBusBean>())
        } else {
            // 设置缓存数据
            val wpsUserId: String = MeetingSDKApp.getInstance().wpsUserId
            val time: String = HomeUtil.timestampToDateString(System.currentTimeMillis())

            // Unlike refresh, data is not cleared here. New ids are appended at the end, while an
            // id already present keeps its position and takes the new value.
            for (bean in sourceData) {
                data[bean.id] = HistoryListBeanCache(wpsUserId, time, bean)
            }
            callBackLoadData(sourceData)

            // 保存到sp
            save()
        }
    }

    private fun updateInner(updateData: HistoryItemBusBean) {
        val cache: HistoryListBeanCache? = findCache(updateData)
        if (cache == null) {
            return
        }
        // If compareSub reports the cached sub-data equal to the update, nothing is reported or
        // saved.
        if (cache.data != null && cache.data.compareSub(updateData)) {
            LogUtil.d(TAG, "updateInner | cache data is same")
            return
        }
        // The cached bean is changed in place, and callBackUpdate then sends the whole map, not
        // just this item.
        cache.data.updateSubData(updateData)

        callBackUpdate()

        // 保存到sp
        save()

    }

    override fun destroy() {
        LogUtil.d(TAG, "destroy() called")
        // quit drops queued messages, so posts not yet handled are lost and later posts are not
        // delivered.
        mHandlerThread.quit()
        mCallBack = null
    }

    fun getCache() {
        LogUtil.d(TAG, "getCache")
        mHandler.sendEmptyMessage(HANDLER_KEY_GET_CACHE)
    }

    /**
     * Unknown codes are ignored. Returning false lets the Handler also run its own handleMessage,
     * which does nothing for a plain Handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            HANDLER_KEY_INIT -> {
                // init cache data map
                initInner()
            }

            HANDLER_KEY_REFRESH -> {
                // The cast is unchecked; refresh only ever posts a List<HistoryItemBusBean>.
                val value: List<HistoryItemBusBean>? = msg.obj as List<HistoryItemBusBean>?
                refreshInner(value)
            }

            HANDLER_KEY_LOAD -> {
                val value: List<HistoryItemBusBean>? = msg.obj as List<HistoryItemBusBean>?
                loadInner(value)
            }

            HANDLER_KEY_GET_CACHE -> {
                getCacheInner()
            }

            HANDLER_KEY_UPDATE -> {
                val bean = msg.obj as HistoryItemBusBean?
                if (bean != null) {
                    updateInner(bean)
                }
            }
        }
        return false
    }

    /**
     * Loading the disk cache is queued like every other call, so it finishes before any message
     * posted after it.
     */
    override fun init() {
        LogUtil.d(TAG, "init() called")
        mHandler.sendEmptyMessage(HANDLER_KEY_INIT)
    }

    fun refresh(sourceData: List<HistoryItemBusBean>) {
        LogUtil.d(TAG, "refresh() called")
        val obtainMessage = mHandler.obtainMessage(HANDLER_KEY_REFRESH, sourceData)
        mHandler.sendMessage(obtainMessage)
    }

    fun update(updateData: HistoryItemBusBean) {
        val obtainMessage = mHandler.obtainMessage(HANDLER_KEY_UPDATE, updateData)
        mHandler.sendMessage(obtainMessage)
    }
}
