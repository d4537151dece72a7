package com.sellelor.common.base

/** Lets the owner of an item veto its click (onIntercept true) and learn that it went ahead. */
interface IItemClickInterceptor {
    fun onIntercept(): Boolean

    fun onItemClicked() {}
}
