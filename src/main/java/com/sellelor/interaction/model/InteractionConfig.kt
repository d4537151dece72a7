/*
 * Mutable on/off switches for each interaction tool, all disabled unless set.
 */
package com.sellelor.interaction.model

data class InteractionConfig(
    var interactiveCard: Boolean = false,
    var redEnvelope: Boolean = false, //红包
    var signIn: Boolean = false,//签到
    var lottery : Boolean = false//抽奖
)
