/*
 * A static logging entry point. Every level method forwards to the single LogSink held in logImp,
 * and calls without a tag use the fixed tag "LoginCoreTag". The sink starts as DefaultLogSink. It
 * can be replaced at any time through registerLogImp, setLogImp or the property setter, and every
 * later call goes to the new sink. Most other methods are aliases that route to debug, info or
 * error.
 */
package app.logging

/**
 * 统一日志入口。
 * 可通过 registerLogImp 注册 [LogSink] 实现。
 */
class Logger2 {
    companion object {
        private const val logTag: String = "LoginCoreTag"
        /**
         * The setter is renamed for Java because a default setLogImp would clash with the
         * setLogImp(LogSink) function below.
         */
        @JvmStatic
        @set:JvmName("assignLogImp")
        var logImp: LogSink = DefaultLogSink()

        @JvmStatic
        fun debug(msg: String) = debug(logTag, msg)

        @JvmStatic
        fun debug(tag: String, msg: String) = logImp.debug(tag, msg)

        @JvmStatic
        fun logDebug(tag: String, msg: String) = logImp.debug(tag, msg)

        @JvmStatic
        fun info(msg: String) = info(logTag, msg)

        @JvmStatic
        fun info(tag: String, msg: String) = logImp.info(tag, msg)

        @JvmStatic
        fun error(msg: String, tr: Throwable) = error(logTag, msg, tr)

        @JvmStatic
        fun error(tag: String, msg: String, tr: Throwable) = logImp.error(tag, msg, tr)

        @JvmStatic
        fun registerLogImp(logImp: LogSink) {
            this.logImp = logImp
        }

        @JvmStatic
        fun setLogImp(logImp: LogSink) = registerLogImp(logImp)

        /** Plain log lines go out at debug level. */
        @JvmStatic
        fun log(msg: String) = debug(logTag, msg)

        @JvmStatic
        fun log(tag: String, msg: String) = debug(tag, msg)

        @JvmStatic
        fun logDebug(msg: String) = debug(logTag, msg)

        @JvmStatic
        fun logInfo(msg: String) = info(logTag, msg)

        @JvmStatic
        fun debugWithTag(tag: String, msg: String) = debug(tag, msg)

        @JvmStatic
        fun infoWithTag(tag: String, msg: String) = info(tag, msg)

        @JvmStatic
        fun errorWithTag(tag: String, msg: String, tr: Throwable) = error(tag, msg, tr)
    }
}
