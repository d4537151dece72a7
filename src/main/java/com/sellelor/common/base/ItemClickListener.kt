package com.sellelor.common.base

/** Click of a toolbar or list item (IBaseClickItem.setOnClickListener). */
interface ItemClickListener {
    fun onClicked()
}
