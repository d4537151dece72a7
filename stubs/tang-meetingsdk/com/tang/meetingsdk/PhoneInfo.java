/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class PhoneInfo {
    private long id;
    private String phone = "", name = "";
    public long getId() { return id; }
    public void setId(long v) { id = v; }
    public String getPhone() { return phone; }
    public void setPhone(String v) { phone = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
}
