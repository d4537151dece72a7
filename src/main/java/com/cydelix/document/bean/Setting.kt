package com.cydelix.document.bean

/**
 * Property names mirror the JSON keys in the sample below.
 */
data class Setting(
    val watermark :Int, //是否开启水印
    val watermarkContent:Int,//水印显示的内容 0：用户昵称 1： 用户昵称+手机号后4位
    val watermarkOpacity:Int  //水印透明度
)
/**
 * {"watermark":0,"watermarkContent":0,"watermarkOpacity":30}
 */
