/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.pluginmgr;

/** Where the plug-in manager downloads and unpacks upgrades. */
public class UpgradeInfo {
    public String env = "", downloadServer = "", downloadBackup = "", upgradeServer = "", upgradeTempPath = "";
}
