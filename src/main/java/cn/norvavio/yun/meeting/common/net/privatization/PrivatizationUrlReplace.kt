/*
 * Expands a host placeholder in a URL: the first placeholder kind found (meeting before rili) is
 * replaced by the caller's content or by that host tag's configured baseUrl.
 */
package cn.norvavio.yun.meeting.common.net.privatization

object PrivatizationUrlReplace {

    private fun getNewStr(
        newContent: String?,
        hostTag: String
    ): String {
        // Null or empty content falls back to PrivatizationConfig; a host tag with no entry yields
        // an empty string.
        return if (!newContent.isNullOrEmpty()) {
            newContent
        } else {
            val bean = PrivatizationConfig.privatizationMap[hostTag]
            bean?.baseUrl ?: ""
        }
    }

    fun replace(source: String?, newContent: String? = ""): String {
        return if (source != null) {
            // The dollar signs are concatenated so that they stay literal instead of forming
            // string templates.
            if (source.contains("$" + "entry(meeting)" + "$" + "/")) {
                source.replace(
                    "$" + "entry(meeting)" + "$" + "/",
                    getNewStr(newContent, "meeting"),
                    false
                )
            } else if (source.contains("$" + "entry(rili)" + "$" + "/")) {
                source.replace(
                    "$" + "entry(rili)" + "$" + "/",
                    getNewStr(newContent, "rili"),
                    false
                )
            } else {
                source
            }
        } else {
            ""
        }

    }
}
