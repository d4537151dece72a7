/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class PhoneInfoList extends java.util.ArrayList<PhoneInfo> {
    public void Add(PhoneInfo info) { add(info); }
    public long Count() { return size(); }
    public PhoneInfo GetAt(long i) { return get((int) i); }
}
