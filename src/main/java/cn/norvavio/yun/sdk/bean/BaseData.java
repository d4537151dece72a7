/*
 * Serializable holder for a single result string, with no behavior.
 */
package cn.norvavio.yun.sdk.bean;

import java.io.Serializable;

public class BaseData implements Serializable {
    public String result;
}
