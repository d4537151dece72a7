/*
 * Serializable holder pairing a result string with a list of double_check_types strings.
 */
package cn.norvavio.yun.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class DoubleCheckData implements Serializable {
    public String result;
    public List<String> double_check_types;
}
