/*
 * Box events, either an abstract update or a setting action on a box id; the empty companion
 * objects allow companion extension functions.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImBoxAbstractUpdate
import uniffi.im_entity.ImBoxSettingEventAction

sealed class ImBoxEvent{
    
    data class AbstractUpdated(val `update`: ImBoxAbstractUpdate) : ImBoxEvent() {
        companion object
    }
    
    data class SettingChanged(val `boxId`: kotlin.Long, val `action`: ImBoxSettingEventAction) : ImBoxEvent() {
        companion object
    }
    

    
    companion object
}
