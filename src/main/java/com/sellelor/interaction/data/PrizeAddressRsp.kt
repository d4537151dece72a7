package com.sellelor.interaction.data

//保存中奖人信息后的响应
data class PrizeAddressRsp(
    val message: String//提示信息
)
