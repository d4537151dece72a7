package com.sellelor.interaction.model

data class WindowSize(
    val width :Float?,//宽度
    val height:Float?,//高度
    val position : String?,//位置
)
