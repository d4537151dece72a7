package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface;

/** Rows of the member list whose look depends on their place in their group. */
public interface ViewHolderAppearanceInterface {
    /** Shows the separator under the row; the last row of a group has none. */
    void setLine(boolean show);

    /** Rounds the row's top corners when it is the first of its group, the bottom ones when it is the last. */
    void setBodyBg(boolean top, boolean bottom);
}
