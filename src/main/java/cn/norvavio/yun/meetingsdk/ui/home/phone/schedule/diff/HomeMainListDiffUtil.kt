/*
 * Compares two nullable snapshots of home list beans by position for DiffUtil, and treats a null
 * list as empty. Identity uses a nonzero task ID first, then a non-empty access code, and content
 * equality defers to compare. Index lookups go through guarded helpers, and any exception yields
 * false, so DiffUtil treats that pair as different.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.schedule.diff

import androidx.recyclerview.widget.DiffUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

class HomeMainListDiffUtil(old: List<HomePageListBean>?, mNew: List<HomePageListBean>?) : DiffUtil.Callback() {
    private val mOld: List<HomePageListBean>? = old
    private val mNew: List<HomePageListBean>? = mNew

    override fun getOldListSize(): Int {
        return mOld?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return mNew?.size ?: 0
    }

    /**
     * 判断2条数据是不是一样
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        try {
            val oldID = getScheduleId(mOld, oldItemPosition)
            val newID = getScheduleId(mNew, newItemPosition)
            // 0 is what the helper returns for a missing list or an out-of-range index, so two
            // missing rows never match by ID.
            if (oldID == newID && oldID != 0L && newID != 0L) {
                return true
            }
            val oldCode = getAccessCode(mOld, oldItemPosition)
            val newCode = getAccessCode(mNew, newItemPosition)
            return oldCode == newCode
                    && !oldCode.isNullOrEmpty() && !newCode.isNullOrEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, "areItemsTheSame | have exception return false")
        }
        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        try {
            val oldItem = getItem(mOld, oldItemPosition)
            val newItem = getItem(mNew, newItemPosition)
            // Null means the index lay outside its list, and the pair is reported as changed.
            if (oldItem == null || newItem == null) {
                return false
            }
            //这里主要判断内容是否相同
            return oldItem.compare(newItem)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, "areContentsTheSame | have exception return false")
        }
        return false
    }

    private fun getScheduleId(dataList: List<HomePageListBean>?, index: Int):Long{
        // A null or empty list, or an index at or past its size, yields 0 instead of throwing.
        if (dataList.isNullOrEmpty() || dataList.size <= index) {
            return 0
        }
        return dataList[index].taskId
    }

    private fun getAccessCode(dataList: List<HomePageListBean>?, index: Int):String?{
        if (dataList.isNullOrEmpty() || dataList.size <= index) {
            // Out-of-range rows yield an empty code, which areItemsTheSame rejects.
            return ""
        }
        return dataList[index].access_code
    }

    /**
     * Returns null for a missing row so areContentsTheSame can report a change.
     */
    private fun getItem(dataList: List<HomePageListBean>?, index:Int):HomePageListBean?{
        if (dataList.isNullOrEmpty() || dataList.size <= index) {
            return null
        }
        return dataList[index]
    }

    companion object {
        const val TAG = "HomeMainListDiffUtil"
    }

}
