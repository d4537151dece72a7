package app.logging

/**
 * 统一日志入口。
 * 可通过 registerLogImp 注册 [LogSink] 实现。
 */
class Logger2 {
    companion object {
        private const val logTag: String = "LoginCoreTag"
        /**
         * Public and replaceable; assigning it or calling registerLogImp swaps the sink for every
         * overload.
         */
        var logImp: LogSink = DefaultLogSink()

        /**
         * Overloads without a tag use LoginCoreTag.
         */
        fun debug(msg: String) = debug(logTag, msg)

        fun debug(tag: String, msg: String) = logImp.debug(tag, msg)

        fun logDebug(tag: String, msg: String) = logImp.debug(tag, msg)

        fun info(msg: String) = info(logTag, msg)

        fun info(tag: String, msg: String) = logImp.info(tag, msg)

        fun error(msg: String, tr: Throwable) = error(logTag, msg, tr)

        fun error(tag: String, msg: String, tr: Throwable) = logImp.error(tag, msg, tr)

        fun registerLogImp(logImp: LogSink) {
            this.logImp = logImp
        }
    }
}
