package cn.norvavio.yun.meetingsdk.ui.home.phone.iinterface

import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

/** Clicks of the home page's create button and schedule list. */
interface HomeMainClickCallback {
    fun onClickCreateMeeting(doMeeting: Boolean)
    fun onClickMeetingListItemWrap(listBean: HomePageListBean?)
    fun onClickMeetingListJoinBtWrap(listBean: HomePageListBean?)
}
