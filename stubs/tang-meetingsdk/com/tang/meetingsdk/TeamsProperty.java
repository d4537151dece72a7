/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

/** How the breakout teams were set up: their type and setting. */
public class TeamsProperty {
    private final TeamsType m_teamsType;
    private final TeamsSetting m_teamsSetting;
    public TeamsProperty(TeamsType type, TeamsSetting setting) { m_teamsType = type; m_teamsSetting = setting; }
    public TeamsType getM_teamsType() { return m_teamsType; }
    public TeamsSetting getM_teamsSetting() { return m_teamsSetting; }
}
