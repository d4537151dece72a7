package cn.norvavio.yun.meetingsdk.ui.home.data

import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean

/** Gets the meeting history from HistoryDataEngine: a new list, changed items, or a further page. */
interface HistoryDataCallBack {
    fun refresh(dataList: List<HistoryItemBusBean>?, isCache: Boolean)
    fun update(dataList: List<HistoryItemBusBean>?)
    fun load(dataList: List<HistoryItemBusBean?>?)
}
