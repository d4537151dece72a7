/*
 * Each constant name matches a method declared on IDocWebView, and desc holds a short Chinese
 * label for that callback.
 */
package com.cydelix.document.util

/**
 * 文档WebView js 接口封装
 * [onDocAttributeSet]上传图片
 * [onDisconnected]断线重连
 * [onConnected]重连成功
 * [onUserChange]用户信息变化
 *
 */
enum class DocWebApi(val desc: String){
    onDocAttributeSet("上传图片"),
    onDisconnected("断线重连"),
    onConnected("重连成功"),
    onUserChange("用户变化"),
    onSettingChange("设置项变化"),
    followSpeaker("重新跟随主讲人"),
    breakSync("打破跟随")
}
