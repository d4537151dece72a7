/*
 * Wraps a second text helper built for the same TextView and forwards attribute loading, compound
 * drawable changes, text appearance and skin application to it only while SkinManager reports
 * skinning supported for the view's context. When it is not supported, each of these overrides
 * does nothing.
 */
package com.sellelor.skin.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sellelor.skin.SkinManager;
import com.sellelor.skin.SkinSupportable;

import skin.support.widget.SkinCompatTextHelperV17;

public class SkinCompatTextHelper extends skin.support.widget.SkinCompatTextHelper implements SkinSupportable {
  private final Context mContext;
  private final skin.support.widget.SkinCompatTextHelper mTextHelper;

  private SkinCompatTextHelper(TextView view) {
    super(view);
    mContext = view.getContext();
    // Every overridden method routes to this delegate rather than to the superclass
    // implementation.
    mTextHelper = new SkinCompatTextHelperV17(view);
  }

  public static SkinCompatTextHelper create(TextView view) {
    return new SkinCompatTextHelper(view);
  }

  @Override
  public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    if (isSkinSupportable()) {
      mTextHelper.loadFromAttributes(attrs, defStyleAttr);
    }
  }

  @Override
  public void onSetCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
    if (isSkinSupportable()) {
      mTextHelper.onSetCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }
  }

  @Override
  public void onSetCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
    if (isSkinSupportable()) {
      mTextHelper.onSetCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
  }

  @Override
  public void onSetTextAppearance(Context context, int resId) {
    if (isSkinSupportable()) {
      mTextHelper.onSetTextAppearance(context, resId);
    }
  }

  @Override
  public void applySkin() {
    if (isSkinSupportable()) {
      mTextHelper.applySkin();
    }
  }

  @Override
  public boolean isSkinSupportable() {
    // Checked on every call rather than cached, so a change in SkinManager's answer for this
    // context takes effect on the next call.
    return SkinManager.INSTANCE.isSkinSupportable(mContext);
  }
}
