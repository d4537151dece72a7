/*
 * Fetches paged meeting history on worker threads, converts and sorts it, and hands it to a data
 * engine; it also fetches recording info for listed meetings. refresh and load post to
 * RequestHandler, whose thread calls the history API and passes each response through
 * IRequestCallBack to handlerCB. handlerCB converts items to HistoryItemBusBean, sorts them newest
 * first, and sends them to HistoryDataEngine, or an empty page straight to the callback.
 * GetRecordManager runs on its own thread, issues record requests under one tag and cancels them
 * by that tag. onDestroy must run to quit both threads.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.base.ModelBase
import cn.norvavio.yun.meetingsdk.ui.home.data.HistoryDataCallBack
import cn.norvavio.yun.meetingsdk.ui.home.data.HistoryDataEngine
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBean
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean
import cn.norvavio.yun.meetingsdk.util.TimeUtils
import java.io.Serializable
import java.util.LinkedList

class HistoryModel(viewModel: HistoryViewModel?, callBack: HistoryDataCallBack) : ModelBase<HistoryViewModel?>(viewModel) {
    companion object {
        const val TAG = "HistoryModel"
        const val TAG_GET_RECORD = "tag_get_record"
    }

    private val dataEngine: HistoryDataEngine
    private val dataCallBack: HistoryDataCallBack
    private val requestHandler: RequestHandler
    private val getRecordHandler: GetRecordManager

    /**
     * Runs on RequestHandler's thread. It copies the buffer into a new list, because
     * RequestHandler clears the buffer as soon as this returns.
     */
    private fun handlerCB(dataList: LinkedList<HistoryItemBean?>?, isRefresh: Boolean) {
        LogUtil.d(TAG, "handlerCB | dataList size =" + (dataList?.size))
        val list = arrayListOf<HistoryItemBusBean>()
        if (dataList != null && !dataList.isEmpty()) {
            for (item in dataList) {
                list += HistoryItemBusBean.trans(item)
            }
        }
        // Sorts descending by startTime. For example, start times 100, 300 and 200 come out as
        // 300, 200, 100.
        list.sortWith(Comparator { o1, o2 ->
            if (o1 == null || o2 == null) {
                return@Comparator 0
            }
            return@Comparator o2.startTime.compareTo(o1.startTime)
        })

        // A refresh always goes to the engine, even when the list is empty, as it is after a
        // failed request.
        if (isRefresh) {
            this.dataEngine.refresh(list)
        } else {
            if (list.isEmpty()) {
                // 分页加载没有数据时，直接回调空列表
                this.dataCallBack.load(list)
                return
            }
            this.dataEngine.load(list)
        }
    }

    init {
        dataCallBack = callBack
        // The callback is created before dataEngine is assigned. It only fires later, from a
        // response on the handler thread.
        requestHandler = RequestHandler(object : IRequestCallBack {
            override fun cb(dataList: LinkedList<HistoryItemBean?>?, isRefresh: Boolean) {
                handlerCB(dataList, isRefresh)
            }
        })
        dataEngine = HistoryDataEngine(callBack)
        dataEngine.init()
        // Record results go straight into the same engine that holds the list.
        getRecordHandler = GetRecordManager(dataEngine)
    }

    fun cancelGetRecord() {
        getRecordHandler.end()
    }

    fun getCache() {
        dataEngine.getCache()
    }

    /**
     * A null or empty list posts nothing, so no record requests are made.
     */
    fun getRecordInfo(dataList: List<HistoryItemBusBean>?) {
        Log.d(TAG, "getRecordInfo")
        if (dataList != null && dataList.isNotEmpty()) {
            getRecordHandler.start(dataList)
        }
    }

    /**
     * A null beforeTime is ignored and no callback follows. Otherwise limit and filters stay as
     * set by the last refresh.
     */
    fun load(beforeTime: Long?) {
        requestHandler.load(beforeTime)
    }

    /**
     * Quits both HandlerThreads. Messages still queued are dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        requestHandler.release()
        getRecordHandler.release()
    }

    fun refresh(filterRecords: Boolean, filterFiles: Boolean) {
        LogUtil.d(TAG, "refresh | filterRecords=${filterRecords} filterFiles=${filterFiles}")
        val bean = RequestBean().apply {
            // Seconds, not milliseconds. For example, 1,234,567 ms becomes 1234.
            before_time = System.currentTimeMillis() / 1000
            limit = 10
            this.filterRecords = filterRecords
            this.filterFiles = filterFiles
        }
        requestHandler.refresh(bean)
    }

    /**
     * Serialises start and end on one HandlerThread, so an end posted after a start cancels only
     * once that start's requests have been issued.
     */
    class GetRecordManager(private val mDataEngine: HistoryDataEngine) : Handler.Callback {
        companion object {
            const val TAG = "GetRecordManager"
            const val H_START = 1001
            const val H_END = 1002
        }

        private var mHandlerThread: HandlerThread
        private var mHandler: Handler

        /**
         * Cancels every in-flight request tagged TAG_GET_RECORD, across all rows.
         */
        private fun endInner() {
            LogUtil.d(TAG, "endInner")
            MeetingCommonHttpManager.getInstance().cancelTag(TAG_GET_RECORD)
        }

        private fun realGetRecordInfo(data: HistoryItemBusBean) {
            ApiServer.getInstance().getRecordSimpleListByRoomId(
                    data.id,
                    0L,
                    data.provider,
                    RecordInfoCallback(data, mDataEngine),
                    TAG_GET_RECORD
            )
        }

        /**
         * Only items whose isNeedRequest() is true get a request, one per item. Any exception
         * stops the loop and is only logged.
         */
        private fun startInner(dataList: List<HistoryItemBusBean>?) {
            try {

                if (dataList == null || dataList.isEmpty()) {
                    return
                }

                LogUtil.d(TAG, "startInner | dataList size = ${dataList.size}")

                val filterList = arrayListOf<HistoryItemBusBean>()
                for (temp in dataList) {
                    if (temp.isNeedRequest()) {
                        filterList += temp
                    }
                }
                LogUtil.d(TAG, "startInner | filterList size = ${filterList.size}")
                for (temp in filterList) {
                    realGetRecordInfo(temp)
                }
            } catch (e: Exception) {
                Log.e(TAG, "startInner | have exception = " + e.message)
            }
        }

        fun end() {
            Log.d(TAG, "end")
            mHandler.sendEmptyMessage(H_END)
        }

        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                H_START -> {
                    val obj = msg.obj
                    if (obj == null) {
                        startInner(null)
                    } else {
                        startInner(msg.obj as List<HistoryItemBusBean>)
                    }
                }
                H_END -> {
                    endInner()
                }
                else -> {
                }
            }
            // Returning false lets Handler's own handleMessage run as well.
            return false
        }

        /**
         * After this, start and end no longer reach the quit looper.
         */
        fun release() {
            mHandler.removeCallbacksAndMessages(null)
            mHandlerThread.quit()
        }

        fun start(dataList: List<HistoryItemBusBean>?) {
            Log.d(TAG, "start")
            val msg = mHandler.obtainMessage(H_START, dataList)
            mHandler.sendMessage(msg)
        }

        init {
            mHandlerThread = HandlerThread(TAG)
            mHandlerThread.start()
            mHandler = Handler(mHandlerThread.looper, this)
        }
    }

    /**
     * Holds the paging query: before_time in epoch seconds, a page size, and two filter flags.
     */
    class RequestBean : Serializable {
        var before_time: Long = 0
        var limit = 10
        var filterFiles = false
        var filterRecords = false

        fun clear() {
            before_time = 0
            limit = 10
            filterRecords = false
        }

        fun copy(source: RequestBean) {
            before_time = source.before_time
            limit = source.limit
            filterFiles = source.filterFiles
            filterRecords = source.filterRecords
        }

        override fun toString(): String {
            // before_time is stored in seconds, so it is multiplied by 1000 before formatting as
            // milliseconds.
            return "RequestBean(before_time=${TimeUtils.millis2String(before_time * 1000)}, limit=$limit, filterFiles=$filterFiles, filterRecords=$filterRecords)"
        }
    }

    /**
     * 1.此类Create的Thread  需要手动release
     * 2.就是发起一次有效的请求，并把数据返回给回调,并不会管数据
     * 3.多次请求可能会都执行，执行顺序并不知道，可能这次的请求的结果会滞后于上次的
     */
    class RequestHandler(cb: IRequestCallBack) : Handler.Callback {
        private var mCb: IRequestCallBack
        private var mHandlerThread: HandlerThread = HandlerThread(TAG)
        private var mHandler: Handler
        /**
         * Holds one response only. It is cleared on each H_START and right after each callback.
         */
        private var mData: LinkedList<HistoryItemBean?>

        /**
         * Written by load and refresh on the caller's thread and read by request on the handler
         * thread.
         */
        val mRequestBean: RequestBean = RequestBean()
        /**
         * Set on the handler thread from each message, so a response is handled with the flag of
         * the call that requested it.
         */
        var mIsRefresh = true

        private fun callBack() {
            mCb.cb(mData, mIsRefresh)
        }

        private fun resetData() {
            mData.clear()
        }

        /**
         * The callback receives mData itself, which is then cleared, so a receiver must copy it
         * during the call.
         */
        private fun responseInner(dataList: List<HistoryItemBean?>?) {
            if (dataList != null && dataList.isNotEmpty()) {
                mData.addAll(dataList)
            }
            LogUtil.d(TAG, "responseInner | size = ${mData.size}")
            callBack()
            resetData()
        }

        private fun startInner(requestBean: RequestBean) {
            request(requestBean)
        }

        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                // Restores the flag sent with the request, so the response is handled as refresh
                // or load even if another start ran in between.
                H_RESPONSE -> {
                    mIsRefresh = msg.arg1 == 1
                    val obj = msg.obj
                    if (obj == null) {
                        responseInner(null)
                    } else {
                        responseInner(msg.obj as List<HistoryItemBean>)
                    }
                }
                // Every start clears the buffer and sends a fresh request from the current
                // mRequestBean.
                H_START -> {
                    mIsRefresh = msg.arg1 == 1
                    resetData()
                    startInner(mRequestBean)
                }
                else -> {
                }
            }
            return false
        }

        /**
         * Only before_time changes. arg1 of 0 marks the start as a load.
         */
        fun load(beforeTime: Long?) {
            LogUtil.d(TAG, "load | beforeTime=$beforeTime")
            if (beforeTime != null) {
                mRequestBean.before_time = beforeTime
                mHandler.sendMessage(mHandler.obtainMessage(H_START, 0, 0))
            }
        }

        /**
         * Copies all four fields, replacing the previous query. arg1 of 1 marks a refresh.
         */
        fun refresh(requestBean: RequestBean) {
            LogUtil.d(TAG, "start | newRequestBean=$requestBean")
            mRequestBean.copy(requestBean)
            mHandler.sendMessage(mHandler.obtainMessage(H_START, 1, 0))
        }

        fun release() {
            mHandler.removeCallbacksAndMessages(null)
            mHandlerThread.quit()
        }

        /**
         * refreshFlag is captured now, so the response carries this call's mode, not whatever
         * mIsRefresh holds later.
         */
        fun request(requestBean: RequestBean) {
            LogUtil.d(TAG, "request | isRefresh=$mIsRefresh  requestBean=$requestBean")
            val refreshFlag = if (mIsRefresh) 1 else 0
            ApiServer.getInstance().getHistoryMeeting(
                    requestBean.before_time,
                    requestBean.limit,
                    requestBean.filterRecords,
                    requestBean.filterFiles,
                    object : HttpCallback<List<HistoryItemBean?>?>() {
                        // A failure posts null. The callback then gets an empty list, as if the
                        // server returned no rows.
                        override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                            super.onFailed(what, errorCode, errorMsg)
                            val msg = mHandler.obtainMessage(H_RESPONSE, refreshFlag, 0, null)
                            mHandler.sendMessage(msg)
                        }

                        override fun onSucceed(what: Int, response: List<HistoryItemBean?>?) {
                            super.onSucceed(what, response)
                            val msg = mHandler.obtainMessage(H_RESPONSE, refreshFlag, 0, response)
                            mHandler.sendMessage(msg)
                        }
                    })
        }

        companion object {
            const val TAG = "RequestHandler"
            const val H_START = 1001
            const val H_RESPONSE = 1002
        }

        /**
         * The thread starts before the Handler is built on its looper.
         */
        init {
            mCb = cb
            mHandlerThread.start()
            mData = LinkedList<HistoryItemBean?>()
            mHandler = Handler(mHandlerThread.looper, this)
        }
    }

    /**
     * Called on RequestHandler's thread with its reusable buffer, which is emptied after the call.
     */
    interface IRequestCallBack {
        fun cb(dataList: LinkedList<HistoryItemBean?>?, isRefresh: Boolean)
    }
}
