/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

/** The kind of the breakout rooms and their settings. */
public class BreakoutRoomsProperty {
    private BreakoutRoomsType type = BreakoutRoomsType.none;
    private final BreakoutRoomsSetting settings = new BreakoutRoomsSetting();
    public BreakoutRoomsType getType() { return type; }
    public void setType(BreakoutRoomsType type) { this.type = type; }
    public BreakoutRoomsSetting getSettings() { return settings; }
}
