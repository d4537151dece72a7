/*
 * Supplies the secondary screen's default view: loads it against a current view, or returns it.
 */
package cn.norvavio.yun.meetingbase.brimezo

import android.content.Context
import android.view.View

/**
 * 提供二屏默认页面
 */
interface SecondaryScreenViewProvider {

    fun loadSecondaryScreenDefaultView(context: Context, currentView: View?)

    fun getSecondaryScreenDefaultView(context: Context?): View?

}
