package com.sellelor.live.bean

/** The interactions a live room counts. */
enum class LiveStatistic { SIGN, SURVEY, VOTE, ENVELOPE, PRIZE, EXAM, QUESTIONNAIRE }
