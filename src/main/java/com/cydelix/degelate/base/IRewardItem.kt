package com.cydelix.degelate.base

import com.sellelor.common.base.IBaseClickItem

/**
 * 奖品记录按钮
 */
interface IRewardItem : IBaseClickItem {
    /** True while a won prize still waits for the winner's details. */
    fun onPrizeNotFillIn(notFillIn: Boolean)
}
