/*
 * Builds an app log directory, sets up one logging backend that writes to the console and to files
 * in that directory, and wraps it in tagged helpers. getLogDirPath supplies the path that init
 * takes, and init configures EntryConfig, which every helper below calls. Each helper adds "AUTH_"
 * before the tag and puts "message is null" in place of a null message.
 */
package com.sellelor.account.wrapper

import logger.EntryConfig
import logger.IntHashCombiner
import format.StreamServiceRegistry
import android.content.Context
import console.ConsoleWriter
import backup.UserServiceRegistry
import cleaner.BooleanHashHelper
import naming.DefaultFileNamer
import java.io.File
import log.file.FileLogger

val LOG_NAME = "NEWMEETING"
val LOG_PATH = ""
/**
 * One week in milliseconds: 3600000 ms per hour × 24 × 7 = 604,800,000; the Long 7L makes the
 * product a Long.
 */
val MAX_TIME = 3600000 * 24 * 7L
private const val TAG_FREFIX = "AUTH_"
private const val EMPTY_MESSAGE = "message is null"

fun getLogDirPath(context: Context): String {
    var targetRootPath: String
    targetRootPath =
        (context.getExternalFilesDir("Logs")?.absolutePath ?: context.filesDir.absolutePath) + LOG_PATH
    val dir = File(targetRootPath)
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return dir.absolutePath
}

fun init(logDirPath: String) {
    val config = IntHashCombiner.Builder()
        .logLevel(Int.MIN_VALUE)
        .tag(LOG_NAME)
        .applyDefaults()
        .build()
    val consoleWriter = ConsoleWriter()
    // The file writer stamps each line with time, level, tag and message, gives MAX_TIME to its
    // cleaner, and passes 5 × 1024 × 1024 = 5,242,880 bytes and 0 to its backup policy.
    val fileWriter = FileLogger.FileLogBuilder(logDirPath)
        .setFormatter(StreamServiceRegistry("{d HH:mm:ss.SSS} {l}/{t}: {m}"))
        .setFileNamer(DefaultFileNamer())
        .setCleaner(BooleanHashHelper(MAX_TIME))
        .setBackupPolicy(UserServiceRegistry(5 * 1024 * 1024L, 0))
        .build()
    EntryConfig.init(config, consoleWriter, fileWriter)
}

/**
 * For example, logD("Login", null) sends "AUTH_Login message is null".
 */
fun logD(tag: String, msg: String?) {
    EntryConfig.debug(TAG_FREFIX + tag + " " + (msg ?: EMPTY_MESSAGE))

}

fun logW(tag: String, msg: String?) {
    EntryConfig.warn(TAG_FREFIX + tag + " " + (msg ?: EMPTY_MESSAGE))

}

fun logI(tag: String, msg: String?) {
    EntryConfig.info(TAG_FREFIX + tag + " " + (msg ?: EMPTY_MESSAGE))

}


fun logE(tag: String, msg: String?) {
    EntryConfig.error(TAG_FREFIX + tag + " " + (msg ?: EMPTY_MESSAGE))
}


fun logE(
    tag: String, msg: String?, tr: Throwable?) {
    // Only the throwable's message is appended, with no stack trace; a null tr becomes the text
    // "null", so logE("X", "failed", null) sends "AUTH_X failed \n null".
    EntryConfig.error(TAG_FREFIX + tag + " " + (msg ?: EMPTY_MESSAGE) + " \n " + tr?.message)
}
