/*
 * A final class with no members or constants declared.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage;

public final class ItemPageConstants {

}
