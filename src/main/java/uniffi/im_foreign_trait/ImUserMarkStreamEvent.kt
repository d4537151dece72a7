/*
 * Wraps a user mark change, with an optional receiving user, as the only event kind a user mark
 * stream emits.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImEventUserMarkChange
import uniffi.im_entity.ImUserId

sealed class ImUserMarkStreamEvent {
    companion object
    
    data class Change(
        val `data`: ImEventUserMarkChange,
        val `receiver`: ImUserId?
    ) : ImUserMarkStreamEvent() {
        companion object
        
    }
    
    
}
