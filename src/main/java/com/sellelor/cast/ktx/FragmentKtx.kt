/*
 * Gives a Fragment its host activity as Context, throwing when detached.
 */
package com.sellelor.cast.ktx

import android.content.Context
import androidx.fragment.app.Fragment

val Fragment.mContext: Context
    get() = activity!!
