/*
 * Event type whose only case carries a list of box infos after an update.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImBoxInfo

sealed class ImBoxListEvent{
    
    data class ListUpdated(val `boxes`: List<ImBoxInfo>) : ImBoxListEvent() {
        companion object
    }
    

    
    companion object
}
