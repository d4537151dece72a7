package com.sellelor.interaction.data

/**抽奖属性
 */
data class InteractExtend(val hasPrized: Int)
