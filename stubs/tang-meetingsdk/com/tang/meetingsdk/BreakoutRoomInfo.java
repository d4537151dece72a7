/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One breakout room: id, name, extension text, attributes and its users. */
public class BreakoutRoomInfo {
    private final long roomId;
    private final String name;
    private String extend = "";
    private final Map<String, Integer> attrs = new LinkedHashMap<>();
    private final List<BreakoutRoomUser> userList = new ArrayList<>();
    public BreakoutRoomInfo(long roomId, String name) { this.roomId = roomId; this.name = name; }
    public long getRoomId() { return roomId; }
    public String getName() { return name; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
    public Map<String, Integer> getAttrs() { return attrs; }
    public List<BreakoutRoomUser> getUserList() { return userList; }
}
