/*
 * Binds an already inflated layout whose root is a LinearLayoutCompat, exposing four
 * AppCompatImageView controls, a TextView and a CalendarView as final fields. Only bind is
 * offered, so callers inflate the layout themselves and pass its root in. bind resolves each child
 * by id in a fixed order and constructs the binding only when all six are found. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.norvavio.woa.lib.wui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvavio.woa.lib.wui.R;
import com.norvavio.woa.lib.wui.widget.calendar.lib.CalendarView;

public final class WuiWidgetLayoutCalendarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final AppCompatImageView lastMonthButton;

  @NonNull
  public final AppCompatImageView lastYearButton;

  @NonNull
  public final AppCompatImageView nextMonthButton;

  @NonNull
  public final AppCompatImageView nextYearButton;

  @NonNull
  public final TextView dateText;

  /**
   * Parameter order differs from field declaration order: calendarView comes last here, matching
   * the order bind looks views up. Arguments are matched by position against this list, not
   * against the fields.
   */
  private WuiWidgetLayoutCalendarViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView lastMonthButton, @NonNull AppCompatImageView lastYearButton,
      @NonNull AppCompatImageView nextMonthButton, @NonNull AppCompatImageView nextYearButton,
      @NonNull TextView dateText, @NonNull CalendarView calendarView) {
    this.rootView = rootView;
    this.lastMonthButton = lastMonthButton;
    this.lastYearButton = lastYearButton;
    this.nextMonthButton = nextMonthButton;
    this.nextYearButton = nextYearButton;
    this.dateText = dateText;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WuiWidgetLayoutCalendarViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is updated before each lookup, so on a break it names the missing view. For example, with
    // both last_ buttons present but wui_calendar_next_month absent, the message names
    // wui_calendar_next_month.
    missingId: {
      id = R.id.wui_calendar_last_month;
      AppCompatImageView lastMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (lastMonthButton == null) {
        break missingId;
      }

      id = R.id.wui_calendar_last_year;
      AppCompatImageView lastYearButton = ViewBindings.findChildViewById(rootView, id);
      if (lastYearButton == null) {
        break missingId;
      }

      id = R.id.wui_calendar_next_month;
      AppCompatImageView nextMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (nextMonthButton == null) {
        break missingId;
      }

      id = R.id.wui_calendar_next_year;
      AppCompatImageView nextYearButton = ViewBindings.findChildViewById(rootView, id);
      if (nextYearButton == null) {
        break missingId;
      }

      id = R.id.wui_calendar_tv_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.wui_lib_calendar;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the passed root is not a LinearLayoutCompat, even
      // after every child was found.
      return new WuiWidgetLayoutCalendarViewBinding((LinearLayoutCompat) rootView, lastMonthButton,
          lastYearButton, nextMonthButton, nextYearButton, dateText, calendarView);
    }
    // Turns the id left by the break into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
