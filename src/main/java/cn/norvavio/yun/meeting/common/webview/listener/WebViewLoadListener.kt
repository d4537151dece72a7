package cn.norvavio.yun.meeting.common.webview.listener

/**
 * WebView加载状态监听接口
 */
interface WebViewLoadListener {
    /**
     * 加载进度变化
     * @param progress 进度
     */
    fun onProgressChanged(progress: Int)

    /**
     * 页面加载开始
     * @param url 加载的URL
     */
    fun onPageStarted(url: String?)

    /**
     * 页面加载完成
     * @param url 加载完成的URL
     */
    fun onPageFinished(url: String?)

    /**
     * 页面加载错误
     * @param errorCode 错误码
     * @param description 错误描述
     * @param failingUrl 失败的URL
     */
    fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?)

    /**
     * 资源加载回调
     */
    fun onLoadResource(url: String?)

    /**
     * 接收页面标题
     * @param title 页面标题
     */
    fun onReceivedTitle(title: String?)
}
