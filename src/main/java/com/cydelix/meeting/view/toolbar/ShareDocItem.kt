/*
 * Toolbar item for document sharing, adding nothing to ToolBarItem.
 */
package com.cydelix.meeting.view.toolbar

import android.content.Context

class ShareDocItem(context: Context, toolBarItemData: ToolBarItemData) : ToolBarItem(context, toolBarItemData)
