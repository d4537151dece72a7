/*
 * Single-value callback; loadJsSdk uses it to hand over the SDK text.
 */
package cn.norvavio.moffice.main.bridge.bridgecore

interface ValueCallback2<T> {
    fun accept(t: T)
}
