package com.cydelix.beauty.bean

/**
 * description:美颜使用的状态对象
 **/
class BeautyEffectStatus(var selectedId: String?) {
}
