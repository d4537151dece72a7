/*
 * The output contract that Logger2 sends every debug, info and error line to.
 */
package app.logging

/** 日志输出协议。 */
interface LogSink {
    fun debug(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun error(tag: String, msg: String, tr: Throwable)
}
