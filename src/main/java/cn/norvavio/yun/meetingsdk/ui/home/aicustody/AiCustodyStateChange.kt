/*
 * Packages a change to home AI custody state as a typed command that can only be built through the
 * two factories.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

/**
 * 首页 AI 托管状态变更指令
 */
data class AiCustodyStateChange private constructor(
    @JvmField val type: Int,
    @JvmField val itemKey: String = "",
    @JvmField val state: AiCustodyItemUiState? = null
) {
    companion object {
        const val UPDATE = 1
        const val CLEAR = 2

        /**
         * Copies the item key from the state, so the key and the state always agree.
         */
        fun update(state: AiCustodyItemUiState): AiCustodyStateChange =
            AiCustodyStateChange(
                type = UPDATE,
                itemKey = state.itemKey,
                state = state
            )

        fun clear(): AiCustodyStateChange = AiCustodyStateChange(CLEAR)
    }
}
