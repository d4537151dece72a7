/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

/** The breakout teams' state and when it last changed (server time, ms as text). */
public class TeamsStatus {
    private final TeamsState m_status;
    private final String m_strTimeStamp, m_strTimeStampWs;
    public TeamsStatus(TeamsState status, String timeStamp, String timeStampWs) {
        m_status = status; m_strTimeStamp = timeStamp; m_strTimeStampWs = timeStampWs;
    }
    public TeamsState getM_status() { return m_status; }
    public String getM_strTimeStamp() { return m_strTimeStamp; }
    public String getM_strTimeStampWs() { return m_strTimeStampWs; }
}
