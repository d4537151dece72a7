package cn.norvavio.moffice.main.bridge.bridgecore

/**
 * Receives the JSON result of a bridge call.
 */
interface ResultCallback<M, T> {
    fun apply(m: M?): T
}
