/*
 * Static wrappers that fetch colours, strings and drawables from a Context; colours and drawables
 * go through ContextCompat, so they resolve against that context's theme.
 */
package com.sellelor.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Colours, strings and drawables of the context's (skin-aware) resources. */
public class ResUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getString(Context context, int strRes) {
        return context.getString(strRes);
    }

    public static String getString(Context context, int strRes, Object... args) {
        // args is passed on as the varargs array and fills the format specifiers of the string
        // resource.
        return context.getString(strRes, args);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
