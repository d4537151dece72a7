/*
 * Holds a conversation's portal links, with a full form and a short form for both PC and mobile.
 */
package uniffi.im_entity

/**
 * 门户信息
 */
data class ImBoxHomePage (
    /**
     * PC门户链接
     */
    var pcHomePage: String, 
    /**
     * 移动门户链接
     */
    var mobileHomePage: String, 
    /**
     * PC门户短链接
     */
    var shortPcHomePage: String, 
    /**
     * 移动门户短链接
     */
    var shortMobileHomePage: String, 
    
) {
    companion object
}
