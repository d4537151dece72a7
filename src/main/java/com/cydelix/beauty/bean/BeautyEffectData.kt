package com.cydelix.beauty.bean

/**
 * description:美颜贴纸相关的数据对象
 **/
data class BeautyEffectData(
    val sticker: List<BeautyEffectSticker>,
    val mask: List<BeautyEffectMask>,
    val gesture: List<BeautyEffectGesture>
)
