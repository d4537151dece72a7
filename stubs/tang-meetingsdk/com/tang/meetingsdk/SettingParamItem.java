/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class SettingParamItem {
    private long m_uParamID;
    private String m_strParamValue = "";
    public long getM_uParamID() { return m_uParamID; }
    public void setM_uParamID(long v) { m_uParamID = v; }
    public String getM_strParamValue() { return m_strParamValue; }
    public void setM_strParamValue(String v) { m_strParamValue = v; }
}
