package cn.norvavio.yun.meetingsdk.ui.home.view;

import cn.norvavio.yun.meetingbase.bean.chat.GetUserInfoResult;

/** A top bar of the pad home (or the meeting top bar on pad) that HomeMainTopViewModel feeds. */
public interface IHomeMainTopView {
    /** Rebuilds the personal menu's account row (name and id) from the user info. */
    void setUserInfoPopWindow(GetUserInfoResult info);

    /** Shows the avatar at url; an empty url keeps the current image. */
    void setAvatar(String url);
}
