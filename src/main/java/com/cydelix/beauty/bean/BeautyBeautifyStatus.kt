package com.cydelix.beauty.bean

/**
 * 美颜状态类
 * @property selectedId String?
 * @property light Float
 * @property face Float
 * @property skin Float
 * @property eye Float
 */
class BeautyBeautifyStatus(var selectedId: String?,
                           @Deprecated(BeautyBeautifyItem.ID_LIGHT) var light: Float = 0F,
                           @Deprecated(BeautyBeautifyItem.ID_FACE) var face: Float = 0F,
                           var skin: Float = 0F,
                           @Deprecated(BeautyBeautifyItem.ID_EYE) var eye: Float = 0F,
                           var filterList: List<BeautyBeautifyFilterStatus>) {

}
