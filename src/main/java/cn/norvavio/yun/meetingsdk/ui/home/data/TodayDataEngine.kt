/*
 * Keeps today's schedule items in an insertion-ordered map keyed by taskId or access code, mirrors
 * the whole map to disk, and runs all of its work on one background HandlerThread. The public
 * init, refresh, update and getCache calls only post messages, and handleMessage runs the matching
 * inner method on the worker thread in posting order. A refresh rebuilds the map, reports it to
 * the callback, passes copies to HomeMainTodayItemModel and saves. An update changes one cached
 * item in place and reports the full list. The disk cache is kept only when it belongs to the
 * current user and was written today.
 */
package cn.norvavio.yun.meetingsdk.ui.home.data

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBeanCache
import cn.norvavio.yun.meetingsdk.ui.home.model.HomeMainTodayItemModel
import cn.norvavio.yun.meetingsdk.ui.home.util.HomeUtil
import cn.norvavio.yun.meetingsdk.ui.personal.net.ApiDiskDataManager
import com.google.gson.Gson

class TodayDataEngine(callBack: TodayDataCallBack?) : IHomeDataEngine, android.os.Handler.Callback {

    companion object {
        const val TAG: String = "TodayDataEngine"

        const val SP_KEY: String = "sp_key_main_today_schedule"

        const val HANDLER_KEY_INIT: Int = 1001
        const val HANDLER_KEY_REFRESH: Int = 1002
        const val HANDLER_KEY_GET_CACHE: Int = 1003
        const val HANDLER_KEY_UPDATE: Int = 1004
    }

    /**
     * Set to null by destroy; after that the safe-call operator skips every callback.
     */
    private var mCallBack: TodayDataCallBack? = callBack

    private val mHandlerThread: HandlerThread = HandlerThread("TodayDataList")
    private val mHandler: Handler

    init {
        mHandlerThread.start()
        // The thread is started first because its looper is needed here; every message goes to
        // handleMessage below, on that thread.
        mHandler = Handler(mHandlerThread.looper, this)
    }

    /**
     * Built with this engine; getItemData feeds it after each refresh, and destroy calls its
     * release.
     */
    private val homeMainTodayItemModel : HomeMainTodayItemModel = HomeMainTodayItemModel(this)

    /**存储的数据结构，使用LinkedHashMap是为了进行排序，因为LinkedHashMap是按照加入顺序进行存储的
     * 前提是每次访问的时候都是新的数据，覆盖原来的数据（同一个key）
     * String是每条数据的taskId，taskId为0时则是access code
     */
    var data = LinkedHashMap<String, HomePageListBeanCache>()

    /**
     * 通知ui 刷新
     * @param type 1-> update ,0->refresh
     */
    private fun callBackData(cacheList: List<HomePageListBeanCache>, type: Int) {
        // Each delivered item is whatever HomePageListBean.copy returns for the cached bean. Type
        // 0 goes to refresh, and any other type goes to update.
        val list = ArrayList<HomePageListBean>()
        for (value in cacheList) {
            val deepCopy = HomePageListBean.copy(value.data)
            list.add(deepCopy)
        }

        if (type == 0) {
            mCallBack?.refresh(list)
        } else {
            mCallBack?.update(list)
        }
    }

    private fun callBackUpdate() {
        callBackData(data.values.toList(), 1)
    }

    /**
     * 查找缓存中对应的数据
     */
    private fun findCache(findData: HomePageListBean): HomePageListBeanCache? {
        // The key is the taskId as a string when it is above zero, otherwise access_code; for
        // example, taskId 42 gives "42".
        var findKey: String = findData.taskId.takeIf { it > 0L }?.let {
            "$it"
        } ?: findData.access_code
        // An empty key can't be matched, so the item is skipped.
        if (TextUtils.isEmpty(findKey)) {
            LogUtil.e(TAG, "updateInner | update key Null")
            return null
        }
        if (!data.containsKey(findKey)) {
            LogUtil.e(TAG, "updateInner | update key $findKey is no contains")
            return null
        }
        return data[findKey]
    }

    private fun getCacheInner() {
        LogUtil.d(TAG, "getCacheInner")
        // An empty map sends nothing, so no cached list is shown until a refresh is posted.
        if (!data.isEmpty()) {
            callBackData(data.values.toList(), 0)
        }

    }

    /**
     * Builds the model's input from HomePageListBean.copy of every cached bean, in map order.
     */
    private fun getItemData(cacheList: List<HomePageListBeanCache>){
        val list = ArrayList<HomePageListBean>()
        for (value in cacheList) {
            val deepCopy = HomePageListBean.copy(value.data)
            list.add(deepCopy)
        }
        homeMainTodayItemModel.get(list)
    }

    private fun initInner() {
        LogUtil.d(TAG, "initInner() called")
        val userScheduleToday: LinkedHashMap<String, HomePageListBeanCache>? =
            ApiDiskDataManager.getInstance().getUserScheduleToday()
        // A missing or empty disk entry clears the map.
        if (userScheduleToday != null && userScheduleToday.isNotEmpty()) {
            // 校验数据
            val date: List<HomePageListBeanCache> = userScheduleToday.values.toList()
            val time: String = HomeUtil.timestampToDateString(System.currentTimeMillis())
            // Only the first entry is checked, and both its userId and its date string must match
            // the current user and today's date. A cache from another account or an earlier day is
            // cleared.
            val b =
                date[0].userId == MeetingSDKApp.getInstance().wpsUserId && date[0].time == time
            if (b) {
                data = userScheduleToday
            } else {
                data.clear()
            }
        } else {
            // 清除原数据
            data.clear()
        }
    }

    private fun refreshInner(sourceData: List<HomePageListBean>?) {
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
                // Here the key is taskId when it is non-zero, otherwise access_code. Items with
                // the same key collapse into one entry, which takes the later value and keeps the
                // earlier position.
                val key: String = bean.taskId.takeIf { it != 0L }?.let {
                    "$it"
                } ?: bean.access_code
                data[key] = HomePageListBeanCache(wpsUserId, time, bean)
            }

        }

        // 刷新页面
        callBackData(data.values.toList(), 0)
        // 启动获取item数据
        getItemData(data.values.toList())
        // 保存数据
        save()

    }

    /**
     * Unlike the history engine's save, this writes the whole map as JSON with no size limit.
     */
    private fun save() {
        // 保存修改
        ApiDiskDataManager.getInstance().setUserScheduleToday(Gson().toJson(data))
    }

    private fun updateInner(updateData: HomePageListBean) {
        val cache: HomePageListBeanCache? = findCache(updateData)
        if (cache == null) {
            return
        }
        // If compareSub reports the cached sub-data equal to the update, nothing is reported or
        // saved.
        if (cache.data != null && cache.data.compareSub(updateData)) {
            LogUtil.d(TAG, "updateInner | cache data is same")
            return
        }

        // The cached bean is changed in place, and callBackUpdate then sends the whole map.
        cache.data.updateSubData(updateData)

        callBackUpdate()

        // 保存修改
        save()

    }

    override fun destroy() {
        LogUtil.d(TAG, "destroy() called")
        // quit drops queued messages, so posts not yet handled are lost; the model is released
        // after the callback is cleared.
        mHandlerThread.quit()
        mCallBack = null
        homeMainTodayItemModel.release()
    }

    fun getCache() {
        LogUtil.d(TAG, "getCache")
        mHandler.sendEmptyMessage(HANDLER_KEY_GET_CACHE)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            HANDLER_KEY_INIT -> {
                // init cache data map
                initInner()
            }

            HANDLER_KEY_REFRESH -> {
                // The cast is unchecked; refresh only ever posts a List<HomePageListBean> or null.
                val value: List<HomePageListBean>? = msg.obj as List<HomePageListBean>?
                refreshInner(value)
            }

            HANDLER_KEY_GET_CACHE -> {
                getCacheInner()
            }

            HANDLER_KEY_UPDATE -> {
                val bean = msg.obj as HomePageListBean?
                if (bean != null) {
                    updateInner(bean)
                }
            }
        }
        // Unknown codes are ignored. Returning false lets the Handler also run its own
        // handleMessage, which does nothing for a plain Handler.
        return false
    }

    override fun init() {
        LogUtil.d(TAG, "init() called")
        // Loading the disk cache is queued, so post this before getCache for the cache to be
        // available.
        mHandler.sendEmptyMessage(HANDLER_KEY_INIT)
    }

    /**
     * A null sourceData is treated like an empty list: the map is cleared, reported and saved.
     */
    fun refresh(sourceData: List<HomePageListBean>?) {
        LogUtil.d(TAG, "refresh() called")
        val obtainMessage = mHandler.obtainMessage(HANDLER_KEY_REFRESH, sourceData)
        mHandler.sendMessage(obtainMessage)
    }

    /**
     * Posts one item, which is matched by findCache's key; items not already in the map are
     * ignored.
     */
    fun update(data: HomePageListBean) {
        val obtainMessage = mHandler.obtainMessage(HANDLER_KEY_UPDATE, data)
        mHandler.sendMessage(obtainMessage)
    }
}
