/*
 * Holds the item and list cover percentages for ExposeMonitorViewImp.
 */
package cn.norvavio.yun.meeting.common.view.widget.expose

data class ExposeParam(
    var mItemExposePercentage: Int = 0,
    var mListCoveredPercentage: Int = 100
)
