/*
 * A Chronometer that treats itself as shown based only on its own visibility.
 */
package cn.norvavio.yun.meetingsdk.chatcall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

public class CustomChronometer extends Chronometer {

  public CustomChronometer(Context context) {
    super(context);
  }

  /**
   * View.isShown would also check ancestor visibility and window attachment; here VISIBLE alone
   * counts as shown.
   */
  @Override
  public final boolean isShown() {
    return getVisibility() == View.VISIBLE;
  }

  public CustomChronometer(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public CustomChronometer(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }
}
