package com.cydelix.sdk

/** Extra data of a join result for the host's join callback; [isNotify] says whether it is forwarded. */
class MeetingCallBackData(val data: Any?, var isNotify: Boolean = true)
