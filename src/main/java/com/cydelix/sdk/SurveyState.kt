package com.cydelix.sdk

/** The state of an in-meeting survey, reported to [TangInterface.setSurveyStateListener]. */
class SurveyState
