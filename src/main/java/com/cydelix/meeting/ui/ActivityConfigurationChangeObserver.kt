/*
 * Lets an object receive an activity's new Configuration when it changes.
 */
package com.cydelix.meeting.ui

import android.content.res.Configuration

interface ActivityConfigurationChangeObserver {
     fun onConfigurationChanged(newConfig: Configuration)
}
