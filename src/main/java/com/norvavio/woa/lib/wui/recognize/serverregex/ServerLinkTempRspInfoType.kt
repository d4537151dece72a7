/*
 * Gson type token for Any that only this module can construct.
 */
package com.norvavio.woa.lib.wui.recognize.serverregex

import com.google.gson.reflect.TypeToken

class ServerLinkTempRspInfoType internal constructor() : TypeToken<Any>()
