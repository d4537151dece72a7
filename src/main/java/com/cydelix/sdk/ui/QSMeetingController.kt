package com.cydelix.sdk.ui

/** The host's handle on the running meeting (TangInterface.meetingController()); the host calls no member of it yet. */
class QSMeetingController
