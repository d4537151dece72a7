package cn.norvavio.yun.meetingsdk.ui.activity;

/**
 * The meeting home for hosts that run the SDK as a third-party app ({@code CommonApp.isThird()}):
 * the same screens as {@link MeetingActivity}, declared as its own activity so that it keeps its
 * own task and theme.
 */
public class MeetingThirdActivity extends MeetingActivity {
}
