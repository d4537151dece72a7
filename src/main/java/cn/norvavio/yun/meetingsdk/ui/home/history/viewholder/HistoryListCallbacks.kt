package cn.norvavio.yun.meetingsdk.ui.home.history.viewholder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.home.history.HistoryListAdapter

/** After a refresh from the network, asks for the recordings of the rows now on screen. */
class HistoryRefreshCallback(
    private val isGetRecordList: Boolean,
    private val holder: HistoryPhoneViewHolder
) : HistoryListAdapter.IHistoryListCB {
    override fun refreshComplete() {
        LogUtil.d(HistoryPhoneViewHolder.TAG, "refreshComplete | isGetRecordList=$isGetRecordList")
        if (!isGetRecordList) {
            return
        }
        val list = holder.mListView ?: return
        // Posted so the rows of the new data are laid out before the visible range is read.
        list.post {
            val manager = list.layoutManager as? LinearLayoutManager ?: return@post
            holder.getVisibleRange(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
        }
    }
}

/** An in-place update needs no further request. */
class HistoryUpdateCallback : HistoryListAdapter.IHistoryListCB {
    override fun refreshComplete() {
        LogUtil.d(HistoryPhoneViewHolder.TAG, "update complete")
    }
}

/** Logs the changes of the history list. */
class HistoryAdapterDataObserver : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        LogUtil.d(HistoryPhoneViewHolder.TAG, "adapter onChanged")
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        LogUtil.d(HistoryPhoneViewHolder.TAG, "adapter onItemRangeInserted | start=$positionStart count=$itemCount")
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        LogUtil.d(HistoryPhoneViewHolder.TAG, "adapter onItemRangeRemoved | start=$positionStart count=$itemCount")
    }
}
