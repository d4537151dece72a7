package cn.norvavio.yun.meeting.common.webview.listener

/**
 * 下载监听接口，处理文件下载回调
 */
interface DownloadListener {
    /**
     * 开始下载时触发
     */
    fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    )
}
