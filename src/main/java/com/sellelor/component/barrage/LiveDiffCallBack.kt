/*
 * Tells DiffUtil how to compare two chat message snapshots: items match by uuid and sizes come
 * from the lists. Matched items always count as unchanged, so DiffUtil reports only insertions,
 * removals and moves.
 */
package com.sellelor.component.barrage

import androidx.recyclerview.widget.DiffUtil
import com.sellelor.component.model.QSBarrageMessage

/**
 * 聊天记录 DiffCallBack
 */
class LiveDiffCallBack(private val oldData: MutableList<QSBarrageMessage>, private val newData: MutableList<QSBarrageMessage>): DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData[oldItemPosition].uuid == newData[newItemPosition].uuid
    }

    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }
}
