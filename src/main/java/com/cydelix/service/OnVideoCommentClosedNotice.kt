/*
 * Shows one tip with the stored sender name, then resets it.
 */
package com.cydelix.service

import com.cydelix.TangSdkApp
import com.cydelix.modules.assist.AssistTip

/**
 * 显示远程协助已结束提示，并清空发起人名称
 */
internal fun VideoAnnotationService.onVideoCommentClosedNotice() {
    AssistTip.show(AssistTip.Toasts.assist_stoped, TangSdkApp.appContext, senderName)
    // The reset must follow the show call.
    senderName = ""
}
