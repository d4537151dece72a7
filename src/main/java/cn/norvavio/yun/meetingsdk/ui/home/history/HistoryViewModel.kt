/*
 * Exposes history lists to the UI through LiveData and serves as the model's HistoryDataCallBack.
 * Requests flow view model → HistoryModel → worker threads. Results come back through load,
 * refresh and update, which may run off the main thread, so every value is set with postValue.
 * mCurType lives in the companion object, so all instances share one filter choice.
 */
package cn.norvavio.yun.meetingsdk.ui.home.history

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewModel
import cn.norvavio.yun.meetingsdk.ui.home.data.HistoryDataCallBack
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean

class HistoryViewModel(application: Application) : MultiScreenViewModel<HistoryModel>(application),
    HistoryDataCallBack {
    val mLoadListData: MutableLiveData<List<HistoryItemBusBean?>?> = MutableLiveData()
    val mRefreshListData: MutableLiveData<RefreshListDataWrap> = MutableLiveData()
    val mRefreshFinishCtr: MutableLiveData<Boolean> = MutableLiveData()

    fun cacheRecordList() {
        model.cancelGetRecord()
    }

    fun getCache() {
        model.getCache()
    }

    fun getRecordList(dataList: List<HistoryItemBusBean>?) {
        model.getRecordInfo(dataList)
    }

    override fun initModel() {
        // The view model is passed both as owner and as data callback.
        model = HistoryModel(this, this)
    }

    /**
     * Also receives the empty page that HistoryModel sends directly from its request thread.
     */
    override fun load(dataList: List<HistoryItemBusBean?>?) {
        mRefreshFinishCtr.postValue(true)
        mLoadListData.postValue(dataList)
    }

    fun loadData(beforeTime: Long?) {
        model.load(beforeTime)
    }

    override fun onCleared() {
        super.onCleared()
        model?.onDestroy()
    }

    override fun refresh(dataList: List<HistoryItemBusBean>?, isCache: Boolean) {
        mRefreshFinishCtr.postValue(true)

        val value = RefreshListDataWrap().apply {
            this.dataList = dataList
            // Only network data asks the view to fetch recording info. Cached data does not.
            isGetRecordList = !isCache
            isUpdate = false
        }
        mRefreshListData.postValue(value)
    }

    fun refreshData() {
        val filterRecord: Boolean
        val filterFiles: Boolean
        // Maps type to filters: for example, 3 sets both, and any value outside 1 to 3 sets
        // neither.
        when (mCurType) {
            1 -> {
                filterRecord = true
                filterFiles = false
            }
            2 -> {
                filterRecord = false
                filterFiles = true
            }
            3 -> {
                filterRecord = true
                filterFiles = true
            }
            else -> {
                filterRecord = false
                filterFiles = false
            }
        }
        LogUtil.d(TAG, "refreshData | curType=$mCurType filterRecord=$filterRecord filterFiles=$filterFiles")
        model.refresh(filterRecord, filterFiles)
    }

    /**
     * Posts no refresh-finished signal and never asks for recording info.
     */
    override fun update(dataList: List<HistoryItemBusBean>?) {
        val value = RefreshListDataWrap().apply {
            this.dataList = dataList
            isGetRecordList = false
            isUpdate = true
        }
        mRefreshListData.postValue(value)
    }

    class RefreshListDataWrap {
        var dataList: List<HistoryItemBusBean?>? = null

        /** 是否需要请求录制信息 */
        var isGetRecordList: Boolean = false
        /**
         * Tells an engine update apart from a refresh; update sets it true and refresh sets it
         * false.
         */
        var isUpdate: Boolean = false
    }

    companion object {
        const val TAG = "HistoryViewModel"

        /** 0:全部 1：会议录制 2：离线传件 3：会议录制与离线传件 */
        var mCurType = 0
    }
}
