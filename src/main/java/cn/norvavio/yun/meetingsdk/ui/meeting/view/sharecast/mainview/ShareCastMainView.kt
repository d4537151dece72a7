package cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.mainview

/**
 * The share-cast main screen that WebMeetingWrap shows (made by ShareCastMainViewBase.newInstance,
 * found again by its class name as fragment tag); its behaviour lives in the two base classes.
 */
class ShareCastMainView : ShareCastMainBaseView()
