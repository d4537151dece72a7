/*
 * Backs a RecyclerView of documents that the user checks or unchecks for sharing. setData copies
 * the given list, and rows are drawn by DocumentStoreVH. A row tap first passes permission checks
 * read from ConfigService, then flips the item's isCheck and reports the change through
 * OnDocItemClickCallBack. The selection limit compares against mDocCount, which callers must keep
 * current because the adapter never changes it.
 */
package com.cydelix.document.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.document.bean.DocumentInfo
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DocumentStoreAdapter : RecyclerView.Adapter<DocumentStoreVH>() {
    private var mData: MutableList<DocumentInfo>? = null
    var onDocItemClickListener: OnDocItemClickCallBack? = null

    //当前被选中的文档个数，用来判断是否达到了添加上限
    var mDocCount: Int = 0
    /**
     * Builds a new list of the checked items on each read, so changes to that list do not touch
     * mData.
     */
    private val checkDocument: MutableList<DocumentInfo>
        get() {
            val result = ArrayList<DocumentInfo>()
            for (docInfo in mData ?: arrayListOf()) {
                if (docInfo.isCheck) result.add(docInfo)
            }
            return result
        }

    interface OnDocItemClickCallBack {
        //添加到共享桌面列表
        fun onSelect(docStore: DocumentInfo)

        //从共享列表删除
        fun onUnSelect(docStore: DocumentInfo)

        //达到上限
        fun onAddFail()

        //预览
        fun onPreview(docStore: DocumentInfo?)

        //沒有权限
        fun onNoPermission()
    }

    /**
     * Returns null when the list is null or empty, or when the position is outside 0..size-1; for
     * example, position 3 on a 3-item list gives null.
     */
    private fun getItem(position: Int): DocumentInfo? {
        return if (mData.isNullOrEmpty() || (position < 0 || position > mData!!.size - 1)) {
            null
        } else mData!![position]
    }

    fun getData(): List<DocumentInfo>? {
        return mData
    }

    /**
     * Copies the input into a new list, so later changes to the caller's list are not seen here;
     * null gives an empty list, which also lets addData work.
     */
    fun setData(data: List<DocumentInfo>?) {
        val newData: MutableList<DocumentInfo> = ArrayList()
        if (data != null) {
            newData.addAll(data)
        }
        mData = newData
        notifyDataSetChanged()
    }

    fun addData(data: List<DocumentInfo>) {
        // Does nothing until setData has run. The append and refresh are posted to the main thread
        // through a new MainScope, so they happen after this call returns.
        val newData = mData ?: return
        MainScope().launch {
            newData.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: DocumentStoreVH, position: Int) {
        val docStore = getItem(holder.layoutPosition)
        holder.bindData(docStore)
        holder.mLayout.tag = docStore
        holder.mLayout.setOnClickListener {
            val doc: DocumentInfo? = getItem(position)
            // Items already marked isExist cannot be toggled.
            if (doc != null && doc.isExist) return@setOnClickListener
            val configService = ConfigService
            if (false == configService.getOtherSetting().canRoleUploadCloudDoc()) {
                onDocItemClickListener?.onNoPermission()
                return@setOnClickListener
            }
            // Without healthcare sharing, a wedcm item may be unchecked but not checked.
            if (!configService.canCloudSharingHealthcare()) {
                if (doc != null && doc.isWedcm() && !doc.isCheck) {
                    onDocItemClickListener?.onNoPermission()
                    return@setOnClickListener
                }
            }
            if (mData != null) {
                for ((index, docInfo) in mData!!.withIndex()) {
                    if (index == position) {
                        if (docInfo.isCheck) {
                            docInfo.isCheck = false
                            onDocItemClickListener?.onUnSelect(docInfo)
                        } else {
                            // Checking stops once 20 or more documents are counted; unchecking
                            // skips this limit.
                            if (mDocCount >= 20) {
                                onDocItemClickListener?.onAddFail()
                                return@setOnClickListener
                            }
                            docInfo.isCheck = true
                            onDocItemClickListener?.onSelect(docInfo)
                        }
                    }
                }
            }
            // Redraws every row so the check images match the new state.
            notifyDataSetChanged()
        }
        // Passes the item to onPreview, or null if the position is out of range.
        holder.mPreview.setNoDoubleClickListener {
            onDocItemClickListener?.onPreview(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentStoreVH {
        return DocumentStoreVH(LayoutInflater.from(parent.context).inflate(R_2.layout.gnet_item_document_store, parent, false))
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }
}
