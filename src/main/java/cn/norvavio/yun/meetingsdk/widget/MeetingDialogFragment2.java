package cn.norvavio.yun.meetingsdk.widget;

/**
 * The page dialog of the newer screens (file selector, speech template list): the same
 * full-screen, titleless dialog as {@link MeetingDialogFragment}.
 */
public class MeetingDialogFragment2 extends MeetingDialogFragment {
}
