package com.cydelix.data

/** A recording switched on or off, and the user who did it (0: none named). */
data class RecordResultData(val isRecordOn: Boolean, val operatorId: Long)
