/*
 * Holds a private XyMeetingViewModel reference and declares no members that read it.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit.model.xy

import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.xy.XyMeetingViewModel

class XyMeetingDataModel constructor(private val viewModel: XyMeetingViewModel)
