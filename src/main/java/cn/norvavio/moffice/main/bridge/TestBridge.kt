/*
 * Sample bridge with a testData method: it reads the testData string from the call's JSON and
 * answers with that string prefixed by "resp : ". The answer goes through BaseBridge.callback.
 */
package cn.norvavio.moffice.main.bridge

import cn.norvavio.moffice.main.bridge.bridgecore.AccountBridgeMethod
import cn.norvavio.moffice.main.bridge.bridgecore.AccountNativeBridge
import cn.norvavio.moffice.main.bridge.bridgecore.BaseBridge
import cn.norvavio.moffice.main.bridge.bridgecore.BridgeResult
import cn.norvavio.moffice.main.bridge.bridgecore.ResultCallback
import org.json.JSONObject

@AccountNativeBridge
class TestBridge : BaseBridge() {
    /**
     * Returns the fully qualified class name, which BaseBridge.getBridges wraps in its
     * BridgeRequestInfo entry.
     */
    override fun getClassName(): String {
        return TestBridge::class.java.name
    }

    @AccountBridgeMethod(name = "testData")
    fun testData(jsonObject: JSONObject, callback: ResultCallback<Any, Any>) {
        val testData = jsonObject.optString("testData")

        callback(callback, BridgeResult().apply {
            setData("resp : $testData")
        })
    }
}
