package cn.norvavio.yun.meetingsdk.ui.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Base of the in-meeting view models: one instance per meeting page, dropped with it.
 */
open class MeetingBaseViewModel : ViewModel()
