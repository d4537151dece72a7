/*
 * No-op step for the void future's result, which takes only Unit.
 */
package uniffi.kimcore

internal object ImClientDeleteLocalMsgUnit: (Unit) -> Unit {
    override fun invoke(neverMind: Unit) { }
}
