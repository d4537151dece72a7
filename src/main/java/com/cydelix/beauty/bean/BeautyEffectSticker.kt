package com.cydelix.beauty.bean

/**
 * description:贴纸数据对象
 **/
data class BeautyEffectSticker(val id: String, val platformId: String, val cover: String)
