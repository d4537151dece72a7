package com.cydelix.meeting.bizeditor.setting

/** Sharing in a training (cloud teaching) meeting: the default product line's abilities. */
class ShareSettingEduImpl : ShareSettingDefaultImpl()
