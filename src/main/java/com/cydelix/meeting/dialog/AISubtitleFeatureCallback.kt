/*
 * Routes the result of the AI subtitle availability check: unavailable opens the interpretation
 * privilege dialog, a free-tag config opens the market URL, and otherwise the activity handles
 * subtitles.
 */
package com.cydelix.meeting.dialog

import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.PrivilegeKey

internal class AISubtitleFeatureCallback(
    private val dialog: ToolMoreDialog,
    private val config: ToolMoreDialog.Config
) : (Boolean) -> Unit {
    override fun invoke(isFeatureAvailable: Boolean) {
        if (!isFeatureAvailable) {
            val activity = dialog.activity
            TangInterface.featurePlugin?.openPrivilegeDialog(activity, PrivilegeKey.INTERPRETATION)
        } else if (config.isShowAISubtitleFreeTag) {
            // Failures while opening the market URL are logged as a warning, not thrown, and a
            // null URL does nothing.
            runCatching {
                config.aiSubtitleMarketUrl?.let { dialog.goToAISubtitleMarketUrl(it) }
            }.onFailure { LogUtil.w("ToolMoreDialog", it.toString()) }
        } else {
            dialog.activity.handleAISubtitle()
        }
    }
}
