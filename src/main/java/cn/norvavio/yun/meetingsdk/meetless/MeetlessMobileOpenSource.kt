package cn.norvavio.yun.meetingsdk.meetless

/** Where a Meetless page is opened from: the in-meeting assistant or the home page's AI custody. */
enum class MeetlessMobileOpenSource {
    IN_MEETING_ASSISTANT,
    HOME_AI_CUSTODY
}
