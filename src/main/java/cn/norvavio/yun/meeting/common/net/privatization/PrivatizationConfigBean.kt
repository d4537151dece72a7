/*
 * Holds one host tag's base URL, encryption flag and base path, as stored in
 * PrivatizationConfig.privatizationMap.
 */
package cn.norvavio.yun.meeting.common.net.privatization

data class PrivatizationConfigBean(
    var baseUrl: String = "",
    var isEncrypt: Boolean = false,
    var baseUrlPath: String = ""
) {
    /**
     * Matches the default data class output except that the string fields are wrapped in single
     * quotes.
     */
    override fun toString(): String {
        return "PrivatizationConfigBean(baseUrl='$baseUrl', isEncrypt=$isEncrypt, baseUrlPath='$baseUrlPath')"
    }
}
