package com.cydelix.beauty.bean

/**
 * description:遮罩数据对象
 **/
data class BeautyEffectMask(val id: String, val platformId: String, val cover: String)
