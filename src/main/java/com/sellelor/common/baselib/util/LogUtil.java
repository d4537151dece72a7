package com.sellelor.common.baselib.util;

/**
 * Log facade of the baselib classes; writes through {@link com.sellelor.common.utils.LogUtil}.
 */
public class LogUtil extends com.sellelor.common.utils.LogUtil {
}
