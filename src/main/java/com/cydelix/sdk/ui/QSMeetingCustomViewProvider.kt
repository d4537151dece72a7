package com.cydelix.sdk.ui

import android.content.Context

/**
 * 会议界面自定义View提供者（抽象类）
 * 调用方继承并重写Provider方法，自行创建自定义View并返回
 */
abstract class QSMeetingCustomViewProvider {
    /**
     * SDK调用此方法获取自定义View
     * 在返回的View中可从视频层容器的顶部添加自定义View
     * @param context 布局中所处的context
     * @return AudienceCustomView 调用方需要自行实现AudienceCustomView，包含所需的自定义View数据
     */
    abstract fun provideCustomView(context: Context): AudienceCustomView
}
