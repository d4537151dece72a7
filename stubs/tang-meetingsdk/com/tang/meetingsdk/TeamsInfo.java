/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class TeamsInfo {
    private String m_strTeamID = "", m_strTeamName = "", m_strTimeStamp = "", m_strTimeStampWs = "";
    public TeamsInfo(String id, String name) { m_strTeamID = id; m_strTeamName = name; }
    public String getM_strTeamID() { return m_strTeamID; }
    public String getM_strTeamName() { return m_strTeamName; }
    public String getM_strTimeStamp() { return m_strTimeStamp; }
    public String getM_strTimeStampWs() { return m_strTimeStampWs; }
}
