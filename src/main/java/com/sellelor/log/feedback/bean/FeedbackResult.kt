package com.sellelor.log.feedback.bean

/**
 * Feedback state report, where total and progress default to zero when not given.
 */
data class FeedbackResult(val state: Int, val total: Int = 0, val progress: Int = 0)
