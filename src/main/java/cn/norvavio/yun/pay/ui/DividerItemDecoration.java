package cn.norvavio.yun.pay.ui;

import android.content.Context;

import cn.norvavio.yun.pay.base.divider.YDividerItemDecoration;

import divider.BooleanHashHelper;
import divider.StreamServiceRegistry;

public class DividerItemDecoration extends YDividerItemDecoration {
	
	public DividerItemDecoration(Context context) {
		super(context);
	}
	
	/**
	 * A new builder runs on every call. Only row 0 adds a top line, so each gap between rows gets
	 * exactly one line.
	 */
	@Override
	public BooleanHashHelper getDivider(int itemPosition) {
		// the first item gets a line on both sides, the others only on one
		return itemPosition == 0 ? new StreamServiceRegistry()
				.setTopLine(true, 0, 8, 0f, 0f)
				.setBottomLine(true, 0, 8, 0f, 0f)
				.build() :
				new StreamServiceRegistry()
						.setBottomLine(true, 0, 8, 0f, 0f)
						.build();
	}
}
