/*
 * Holds a prize's identity, winners, creator and visibility settings as interaction data, with
 * flags derived from its numeric codes on each read.
 */
package com.sellelor.interaction.model

data class PrizeInfo(
        val prizeId: String = "",
        val prizeTitle: String = "",
        val winners: MutableList<WinnerUserInfo> = ArrayList(),
        val creator: UserInfo? = null,
        val prizeType: Int? = null,
        val resultScope: Int = 0, // 中奖记录可见性
        val resultShown: Int = 0, // 设置中奖结果可见性
        val awardName: String = "", // 模板奖品需要
        val prizeNumber: Int = 0,
        val prizeState: Int = 0,
        val tempConfId: String = ""
) : IInteractionData {

    /**
     * True exactly when awardName is non-empty, so the default blank name means a non-template
     * prize.
     */
    fun isTemplatePrize(): Boolean {
        return awardName.isNotEmpty()
    }

    /**
     * resultShown 1 gives true; 0 or any other value gives false.
     */
    val winnersEncrypt: Boolean
        get() = this.resultShown == 1

    /**
     * True only for resultScope 0, which is the default.
     */
    val winnersVisible: Boolean
        get() = this.resultScope == 0
    val isVirtualPrize: Boolean
        get() = prizeType == 2

    /**
     * Declared in the body, so win, startTime and stages are left out of equals, hashCode, copy
     * and componentN.
     */
    var win = false

    var startTime: Long = 0L

    var stages: List<Any>? = null

    override fun toString(): String {
        return "PrizeResult(prizeId='$prizeId', prizeTitle='$prizeTitle', winners=$winners, creator=$creator, prizeType=$prizeType, resultScope=$resultScope, resultShown=$resultShown, awardName=$awardName)"
    }

}
