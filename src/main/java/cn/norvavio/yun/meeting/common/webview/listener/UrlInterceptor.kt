package cn.norvavio.yun.meeting.common.webview.listener

import android.webkit.WebResourceResponse

/**
 * URL拦截接口，处理页面内URL跳转逻辑
 */
interface UrlInterceptor {
    /**
     * 是否拦截URL加载
     * @return true表示拦截，false表示放行
     */
    fun shouldOverrideUrlLoading(url: String?): Boolean

    /**
     * 拦截资源请求
     * @param url 资源URL
     * @return 自定义响应内容，null表示不拦截
     */
    fun shouldInterceptRequest(url: String?): WebResourceResponse?
}
