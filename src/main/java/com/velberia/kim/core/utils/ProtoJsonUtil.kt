/*
 * Converts protobuf messages to compact JSON and parses JSON back into messages. Errors are logged
 * and turned into an empty string or null instead of being thrown.
 */
package com.velberia.kim.core.utils

import com.google.protobuf.Message
import com.google.protobuf.MessageOrBuilder
import com.google.protobuf.util.JsonFormat
import com.velberia.kim.core.utils.pb.TypedDescriptorFixer
import com.norvavio.woa.lib.utils.SuccessResult
import com.norvavio.woa.lib.wlog.WLog

object ProtoJsonUtil {
    private const val TAG = "ProtoJsonUtil"

    fun proto2Json(builder: MessageOrBuilder): String {
        var jsonString = ""
        try {
            // Keeps the .proto field names instead of lowerCamelCase and prints without
            // whitespace.
            val jsonFormat =
                JsonFormat.printer().preservingProtoFieldNames()
                    .omittingInsignificantWhitespace()
            jsonString = jsonFormat.print(builder)
        } catch (e: Exception) {
            WLog.log(TAG, "proto2Json error: ${KIMExpUtil.toStackTraceString(e)}")
        }

        return jsonString
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Message> json2Proto(json: String, builder: Message.Builder): T? {
        var starTime = System.currentTimeMillis()
        var jsonStr = TypedDescriptorFixer.fixJson(json)
        var message: T? = null
        try {
            // The type registry lets the parser resolve Any fields; unknown JSON fields are
            // skipped instead of causing an error.
            JsonFormat.parser().usingTypeRegistry(TypedDescriptorFixer.getTypeRegistry()).ignoringUnknownFields()
                .merge(jsonStr, builder)
            val built: T? = try {
                // A build failure, such as missing required fields, gives null without discarding
                // the parse step's work on the builder.
                builder.build() as T
            } catch (e: Exception) {
                WLog.log(TAG, "json2Proto1 error:${KIMExpUtil.toStackTraceString(e)}")
                null
            }
            if (SuccessResult.isDebug()) {
                WLog.d(TAG, "json2Proto, time: ${System.currentTimeMillis() - starTime}")
            }
            message = built
        } catch (e: Exception) {
            WLog.log(TAG, "json2Proto2 error:${KIMExpUtil.toStackTraceString(e)}")
        }
        return message
    }

}
