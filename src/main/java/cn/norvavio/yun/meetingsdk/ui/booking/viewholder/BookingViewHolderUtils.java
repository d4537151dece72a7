/*
 * Declares a final class with no fields or methods in the booking view-holder package.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder;

public final class BookingViewHolderUtils {
}
