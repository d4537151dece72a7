package cn.norvavio.moffice.main.api

/** Answer of an account call: its data, the result code ("ok" on success) and the message. */
class ApiResult<T>(var data: T?, var result: String?, var msg: String?) {
    fun isSuccess() = result == "ok"
}
