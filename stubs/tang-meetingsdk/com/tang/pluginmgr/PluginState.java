/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.pluginmgr;

/** Whether a plug-in can be used: state 0 installed (at path), 1 missing. */
public class PluginState {
    public final int state;
    public final String path;
    public PluginState(int state, String path) { this.state = state; this.path = path; }
}
