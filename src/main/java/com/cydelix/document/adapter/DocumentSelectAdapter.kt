/*
 * Backs a single-choice RecyclerView list of documents and keeps its own copy of the rows in
 * mData. setData, setSelection, row taps and removeData each change that list or the rows' isCheck
 * flags, and then call notify so the rows rebind. A row tap first passes permission checks. The
 * result goes out through OnItemClickCallBack, as either the checked document or a no-permission
 * signal.
 */
package com.cydelix.document.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.document.bean.DocumentInfo
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DocumentSelectAdapter : RecyclerView.Adapter<DocumentSelectVH>() {

    private var mData: MutableList<DocumentInfo>? = null
    var mOnItemClickCallBack: OnItemClickCallBack? = null

    /**
     * Returns the first row in list order whose isCheck is set, or null when no row is checked or
     * no data was set.
     */
    fun getCheckDocument(): DocumentInfo? {
        mData?.let {
            for (info in it) {
                if (info.isCheck) {
                    return info
                }
            }
        }
        return null
    }

    fun getData(): MutableList<DocumentInfo>? {
        return mData
    }

    /**
     * Returns null both when no data was set and when position is outside 0 until size.
     */
    fun getItem(position: Int): DocumentInfo? {
        return mData?.let {
            if (position in 0..(it.size - 1)) {
                return it[position]
            }
            null
        }
    }

    override fun getItemCount(): Int {
        return if (mData != null) {
            mData!!.size
        } else 0
    }

    /**
     * Removes the first row whose id equals docId and reports true. When no row matches, or no
     * data was set, complete is never called. The range-changed call rebinds the later rows, so
     * listeners that captured a position pick up the shifted index.
     */
    fun removeData(docId: Long, complete: (success: Boolean) -> Unit) {
        mData?.let {
            MainScope().launch {
                for ((index, doc) in it.withIndex()) {
                    if (doc.id == docId) {
                        it.removeAt(index)
                        notifyItemRemoved(index)
                        notifyItemRangeChanged(index, it.size - index)
                        complete(true)
                        break
                    }
                }
            }
        }
    }

    /**
     * Copies the rows into a new list, so removals change only the adapter's list and not the
     * caller's. A null argument gives an empty list.
     */
    fun setData(data:MutableList<DocumentInfo>?){
        mData = mutableListOf()
        data?.let {
            mData?.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Compares each row's id, as a string, with docId. A docId that matches no row clears every
     * check.
     */
    fun setSelection(docId:String){
        mData?.let {
            for(info in it){
                info.isCheck=(info.id.toString()==docId)
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DocumentSelectVH, position: Int) {
        val item = getItem(holder.layoutPosition)
        holder.bindData(item)
        holder.mLayout.tag = item
        holder.mLayout.setOnClickListener {
            // A null answer applies no role restriction and lets the tap continue. Only an
            // explicit false stops it.
            val b = ConfigService.getOtherSetting().canRoleShareCloudDoc()
            if (b != null) {
                LogUtil.i(TAG, "canRoleShareCloudDoc: $b")
                if (!b) {
                    mOnItemClickCallBack?.onNoPermission()
                    return@setOnClickListener
                }
            }

            // Blocks checking a wedcm document without healthcare sharing, but still lets an
            // already checked one be unchecked.
            if (!ConfigService.canCloudSharingHealthcare() && item != null && item.isWedcm() && !item.isCheck) {
                mOnItemClickCallBack?.onNoPermission()
                return@setOnClickListener
            }

            // 单选：已选中的项取消选中，点击的项变为选中
            mData?.let {
                // Example with row 1 checked: tapping row 2 unchecks 1 and checks 2. Tapping row 1
                // again unchecks it and checks nothing, so the callback then gets null.
                for ((index, info) in it.withIndex()) {
                    if (info.isCheck) {
                        info.isCheck = false
                    } else {
                        info.isCheck = index == position
                    }
                }
            }
            notifyDataSetChanged()
            mOnItemClickCallBack?.onUserCallClick(getCheckDocument())
        }
        holder.mDeleteMenu.setOnClickListener {
            mOnItemClickCallBack?.onDelete(item)
        }
        holder.mPreview.setNoDoubleClickListener {
            mOnItemClickCallBack?.onPreview(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentSelectVH {
        val rootView = LayoutInflater.from(parent.context).inflate(AppResources.layout.gnet_item_doc_select, parent, false)
        return DocumentSelectVH(rootView)
    }

    interface OnItemClickCallBack {
        /**
         * 点击后选中状态变化，回调当前选中的[document]，没有选中项时为 null
         */
        fun onUserCallClick(document: DocumentInfo?)

        /**
         * 删除当前item
         */
        fun onDelete(document: DocumentInfo?)

        /**
         * 预览
         */
        fun onPreview(docStore: DocumentInfo?)

        /**
         * 没有分享权限
         */
        fun onNoPermission()
    }

    companion object {
        const val TAG = "DocumentSelectAdapter"
    }
}
