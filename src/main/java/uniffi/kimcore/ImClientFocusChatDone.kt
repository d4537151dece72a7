/*
 * Receives the Unit result of the focus call and does nothing with it.
 */
package uniffi.kimcore

internal object ImClientFocusChatDone: 
    (Unit) -> Unit {
    public override fun invoke(it: Unit) {
        
    }
    
}
