package com.cydelix.document.view

import com.cydelix.document.bean.Attribute
import com.tang.meetingsdk.bean.StreamInfo

/**
 * 文档WebView接口
 */
interface IDocWebView {

    // 用户变化
    fun onUserChange(
        userId: Long,
        umsUserID: Long,
        userName: String,
        mobile: String
    )

    // 文档设置项变更
    fun onSettingChange(values: List<Attribute>)

    // 链接断开--断线重连
    fun onDisconnected()
    //重连成功

    fun onConnected()

    // 文档加载回调文档属性
    fun onDocAttributeSet(attrs: String)

    // 文档加载
    fun startLoad(streamId: Long?, streamInfo: StreamInfo?)


    // 隐藏文档
    fun stopView()
    // 设置文档属性
    fun setDocAttrs(streamId: Long, docAttrs: MutableMap<String, String>): Boolean
    
    // 重新跟随主讲人
    fun followSpeaker()
    
    // 打破跟随
    fun breakSync()
    //   获取跟随主讲人模式
    fun getFollowMode(): String?
}
