package cn.norvavio.moffice.main.bridge.bridgecore

import org.json.JSONObject

/** One bridge a web page may call, named by its class, as the JSON that getBridges lists. */
class BridgeRequestInfo(val className: String) {
    fun toJson(): String = JSONObject().put("className", className).toString()
}
