package cn.norvavio.yun.meeting.common.data.plugin.imp

/**
 * Decides what an AI-bot allow/forbid notification does: a missing or unchanged flag is ignored;
 * otherwise the new flag is applied to the local state and, only when that succeeded, published.
 */
object AiBotStateChangeCoordinator {

    enum class Result { MISSING, UNCHANGED, PUBLISHED, MAPPING_FAILED }

    fun resolveAiBotState(
        localAllowAiBot: Boolean,
        receivedAllowAiBot: Boolean?,
        apply: (Boolean) -> Boolean,
        publish: () -> Unit
    ): Result {
        if (receivedAllowAiBot == null) return Result.MISSING
        if (receivedAllowAiBot == localAllowAiBot) return Result.UNCHANGED
        if (!apply(receivedAllowAiBot)) return Result.MAPPING_FAILED
        publish()
        return Result.PUBLISHED
    }
}
