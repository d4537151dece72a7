/*
 * Shared string callback that accepts any value and discards it.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

private object IgnoreString : kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    override fun invoke(it: String) = Unit
}
