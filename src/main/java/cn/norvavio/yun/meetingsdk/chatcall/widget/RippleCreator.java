/*
 * Builds a view background from the corner radii, stroke and fill held in a Builder, then sets it
 * on an AlviVanLayout. The constructor picks the drawable kind from builder.type. One kind is a
 * ripple loaded from an SDK resource, with its shape layer swapped for a styled GradientDrawable.
 * The other is a StateListDrawable of two styled shapes. Both paths style their shapes through
 * applyShapeStyle, and applyBackground sets whatever the constructor left in background.
 */
package cn.norvavio.yun.meetingsdk.chatcall.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.AlviVanLayout;

public final class RippleCreator {

  public GradientDrawable rippleShape;
  public GradientDrawable enabledShape;
  public GradientDrawable pressedShape;
  public Drawable background;

  public RippleCreator(Builder builder) {
    if (builder.type == Builder.TYPE_RIPPLE) {
      RippleDrawable rippleDrawable = (RippleDrawable) builder.context.getDrawable(
          MeetingSdkResources.drawable.meetingsdk_ripple_creator_selector);
      // All three entries map to color 0: pressed, enabled and the empty fallback set. The ripple
      // color is therefore fully transparent in every state.
      rippleDrawable.setColor(new ColorStateList(
          new int[][]{new int[]{android.R.attr.state_pressed},
              new int[]{android.R.attr.state_enabled}, new int[]{}}, new int[]{0, 0, 0}));
      rippleShape = new GradientDrawable();
      applyShapeStyle(rippleShape, builder);
      // Two equal colors across the LEFT_RIGHT orientation give a solid fill rather than a visible
      // gradient.
      rippleShape.setColors(new int[]{builder.fillColor, builder.fillColor});
      // Replaces the layer carrying this id inside the loaded ripple, so that layer is drawn with
      // this shape's stroke, radii and fill.
      rippleDrawable.setDrawableByLayerId(MeetingSdkResources.id.ripple_creator_shape, rippleShape);
      background = rippleDrawable;
    } else if (builder.type == Builder.TYPE_STATE) {
      buildStateDrawable(builder);
    }
  }

  public final void buildStateDrawable(Builder builder) {

    // 普通状态Drawable
    enabledShape = new GradientDrawable();
    applyShapeStyle(enabledShape, builder);
    enabledShape.setColors(new int[]{builder.fillColor, builder.fillColor});

    // 按压状态Drawable
    pressedShape = new GradientDrawable();
    applyShapeStyle(pressedShape, builder);
    // The pressed shape keeps the stroke and radii but has a transparent fill, so only the outline
    // shows while pressed.
    pressedShape.setColor(Color.TRANSPARENT);

    // 组合
    GradientDrawable normalDrawable = enabledShape;
    GradientDrawable pressedDrawable = pressedShape;
    StateListDrawable stateListDrawable = new StateListDrawable();
    // StateListDrawable uses the first matching entry, so pressed must come before enabled;
    // otherwise a pressed, enabled view would match the enabled entry and never show
    // pressedDrawable. The empty set catches the disabled state.
    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
    stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
    stateListDrawable.addState(new int[]{}, normalDrawable);

    background = stateListDrawable;

  }

  /**
   * setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
   * bottom-left, and each corner uses one value for both axes. With topLeftRadius 8 and the rest
   * 0, the array is 8,8,0,0,0,0,0,0.
   */
  public static void applyShapeStyle(GradientDrawable shape, Builder builder) {
    shape.setStroke(builder.strokeWidth, builder.strokeColor);
    float leftTopRadius = builder.topLeftRadius;
    float rightTopRadius = builder.topRightRadius;
    float rightBottomRadius = builder.bottomRightRadius;
    float leftBottomRadius = builder.bottomLeftRadius;
    shape.setCornerRadii(
        new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius,
            rightBottomRadius, leftBottomRadius, leftBottomRadius});
    shape.setOrientation(builder.orientation);
  }

  public final void applyBackground(AlviVanLayout target) {
    target.setBackground(background);
  }

  public static class Builder {

    private static final int TYPE_RIPPLE = 3;
    private static final int TYPE_STATE = 2;

    /**
     * Radii and stroke width go straight to GradientDrawable, so they are pixel values; the
     * defaults give square corners, no stroke and a transparent fill.
     */
    public float topLeftRadius = 0;
    public float bottomLeftRadius = 0;
    public float topRightRadius = 0;
    public float bottomRightRadius = 0;
    public int strokeWidth = 0;
    @ColorInt
    public int strokeColor = Color.TRANSPARENT;
    @ColorInt
    public int fillColor = Color.TRANSPARENT;
    /**
     * The Builder constructor fixes this to the ripple value.
     */
    public final int type;

    public final Context context;
    public final GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;

    public Builder(@NonNull Context context) {
      type = TYPE_RIPPLE;
      this.context = context;
    }
  }

}
