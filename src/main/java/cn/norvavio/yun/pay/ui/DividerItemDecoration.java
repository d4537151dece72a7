/*
 * Extends YDividerItemDecoration to choose a divider for each item position, building a fresh
 * YDivider on every getDivider call. Because only the first row draws a top line and every row
 * draws a bottom one, two neighbouring rows share one line between them instead of two.
 */
package cn.norvavio.yun.pay.ui;

import android.content.Context;

import cn.norvavio.yun.meetingbase.widget.divider.YDividerItemDecoration;

import cn.norvavio.yun.meetingbase.widget.divider.YDivider;
import cn.norvavio.yun.meetingbase.widget.divider.YDividerBuilder;

public class DividerItemDecoration extends YDividerItemDecoration {
	
	public DividerItemDecoration(Context context) {
		super(context);
	}
	
	@Override
	public YDivider getDivider(int itemPosition) {
		// the first item gets a line on both sides, the others only on one
		return itemPosition == 0 ? new YDividerBuilder()
				.setTopSideLine(true, 0, 8, 0f, 0f)
				.setBottomSideLine(true, 0, 8, 0f, 0f)
				.create() :
				new YDividerBuilder()
						.setBottomSideLine(true, 0, 8, 0f, 0f)
						.create();
	}
}
