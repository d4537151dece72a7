/*
 * Ties each watermark content option to the integer code it carries.
 */
package com.cydelix.document.bean

/**
 * 添加水印选项
 * 0 用户名称 1 用户名称+手机号后4位
 */
enum class JSWatermarkContentMode(val mode: Int) {
    NAME(0),
    NAME_MOBILE_SUFFIX(1)
}
