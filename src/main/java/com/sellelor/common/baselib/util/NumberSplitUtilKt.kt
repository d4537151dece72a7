/*
 * Extension functions under the Java class name NumberSplitUtilKt, delegating to
 * NumberSplitUtil.format with its default arguments.
 */
@file:JvmName("NumberSplitUtilKt")

package com.sellelor.common.baselib.util

/**
 * 密码每4位分割
 */
fun String?.splitNumber(): String {
    return NumberSplitUtil.format(this)
}


/**
 * Long型number每3位分割
 */
fun Long?.splitNumber(): String {
    return NumberSplitUtil.format(this)
}
