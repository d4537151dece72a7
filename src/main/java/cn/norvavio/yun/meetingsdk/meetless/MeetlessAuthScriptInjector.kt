/*
 * Installs a JavaScript function, window.nativeSignPopToken, in the page. It passes its arguments
 * to the native bridge's invoke under 'auth.sign_pop_token' and returns the unwrapped popToken. It
 * returns 'empty' when there is no bridge, the call throws, or the reply is not ok.
 */
package cn.norvavio.yun.meetingsdk.meetless

import android.webkit.WebView

import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * Meetless H5 认证脚本注入器。
 *
 * 为 H5 提供 `window.nativeSignPopToken(...)`，统一包装底层 bridge，返回 JS 可读的裸字符串，
 * 不把 bridge envelope 暴露给 H5。
 */
object MeetlessAuthScriptInjector {

    private const val TAG = "MeetlessWebScripts"

    /**
     * 向 H5 注入认证脚本。
     */
    fun injectAuthScript(view: WebView?) {
        // A null WebView makes the call a no-op.
        view ?: return
        try {
            // A __meetlessMobile marker on the installed function makes repeat injections leave
            // the first one in place. A string payload is read as the method, with the second
            // argument as uri.
            view.evaluateJavascript(
                "(function(){if(window.nativeSignPopToken&&window.nativeSignPopToken.__meetlessMobile){return;}window.nativeSignPopToken=function(payload){try{var params=(typeof payload==='string')?{method:payload,uri:arguments[1]}:(payload||{});var bridge=window.MeetlessNative||window.MeetlessMobileNative;if(!bridge||!bridge.invoke){return 'empty';}var raw=bridge.invoke('auth.sign_pop_token',JSON.stringify(params));var parsed=(typeof raw==='string')?JSON.parse(raw):raw;if(!parsed||!parsed.ok){return 'empty';}var result=parsed.result||{};return result.popToken||result||'empty';}catch(e){console.warn('[Meetless] nativeSignPopToken failed',e);return 'empty';}};window.nativeSignPopToken.__meetlessMobile=true;})();",
                null
            )
        } catch (throwable: Throwable) {
            LogUtil.e(TAG, "注入 Meetless 认证脚本失败：error=${throwable.javaClass.simpleName}")
        }
    }
}
