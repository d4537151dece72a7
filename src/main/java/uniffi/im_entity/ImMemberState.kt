/*
 * Member states, each with an explicit Int value from 0 to 2, independent of declaration order.
 */
package uniffi.im_entity

/**
 * 成员状态
 * 
 */
enum class ImMemberState(val value: Int) {
    
    UNSPECIFIED(0),
    NORMAL(1),
    DISABLE_SEND_MSG(2);

    companion object
}
