/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class VariantValue {
    public static final int kNone = 0, kBool = 1, kInt = 2, kString = 3;
    private int m_eType;
    private boolean m_bVal;
    private long m_i64Val;
    private String m_strVal = "";

    public VariantValue() {}
    public int getM_eType() { return m_eType; }
    public boolean getM_bVal() { return m_bVal; }
    public void setM_bVal(boolean v) { m_bVal = v; m_eType = kBool; }
    public long getM_i64Val() { return m_i64Val; }
    public void setM_i64Val(long v) { m_i64Val = v; m_eType = kInt; }
    public String getM_strVal() { return m_strVal; }
    public void setM_strVal(String v) { m_strVal = v; m_eType = kString; }
    public void assign(VariantValue o) { m_eType = o.m_eType; m_bVal = o.m_bVal; m_i64Val = o.m_i64Val; m_strVal = o.m_strVal; }
}
