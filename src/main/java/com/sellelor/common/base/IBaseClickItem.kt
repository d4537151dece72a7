/*
 * A single-method contract for items that accept an ItemClickListener.
 */
package com.sellelor.common.base

interface  IBaseClickItem {
    fun setOnClickListener(onClickListener: ItemClickListener)
}
