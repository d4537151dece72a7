/*
 * Stores the registered feedback proxy and decides whether feedback is available. That depends on
 * registration, SDK config, deployment mode and the meeting request.
 */
package com.cydelix.modules.feedback

import com.cydelix.TangSdkApp
import com.cydelix.modules.Modules
import com.cydelix.service.ConfigService

/**
 * 反馈的注册
 */
interface FeedbackModule {
  var feedbackProxy: IFeedbackProxy?
  fun initFeedback(feedback: IFeedbackProxy) {
    feedbackProxy = feedback
  }

  fun isFeedbackInited(): Boolean = feedbackProxy != null

  fun feedbackEnable(): Boolean {
    // Elvis binds tighter than &&, so only a null meeting request counts as showing feedback.
    return Modules.isFeedbackInited() && TangSdkApp.qsConfig.feedbackEnabled() && !TangSdkApp.isPrivateDeploymentEnabled()
      && ConfigService.getMeetingReq()?.isShowFeedBack ?: true
  }

}
