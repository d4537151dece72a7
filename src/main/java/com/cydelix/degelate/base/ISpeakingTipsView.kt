package com.cydelix.degelate.base

/**
 * Eg:会议插件-说话人插件
 */
interface ISpeakingTipsView {
    /**
     * 更新说话人 tip
     */
    fun updateTipText(tip: String)
}
