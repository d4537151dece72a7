package cn.norvavio.yun.meetingsdk;

/** What the SDK and each of its meeting containers answer about the meeting in progress. */
public interface IKMeetingBase {
    /** Ends the meeting in progress; true when there was one to close. */
    boolean closeMeeting();

    boolean isInMeeting();

    /** Whether the meeting screen is in the foreground. */
    boolean isComponentForeground();

    /** Whether the meeting in progress is the one with this code. */
    boolean isSameMeeting(String meetingCode);

    /** Whether a projection (screen cast) is in progress. */
    boolean isProjectionProceed();
}
