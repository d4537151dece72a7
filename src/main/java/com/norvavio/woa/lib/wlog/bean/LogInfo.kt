/*
 * Carries one log entry's tag, message and affix; Gson serializes it through LogInfoTypeAdapter.
 */
package com.norvavio.woa.lib.wlog.bean

import com.google.gson.annotations.JsonAdapter
import com.norvavio.woa.lib.wlog.util.LogInfoTypeAdapter

@JsonAdapter(LogInfoTypeAdapter::class)
data class LogInfo(
    var tag: String,
    var msg: String,
    var affix: String,
)
