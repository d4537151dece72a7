/*
 * A toolbar button that also fills the IUserListItem role, adding no behaviour of its own.
 */
package com.cydelix.meeting.view.toolbar

import android.content.Context
import com.cydelix.degelate.base.IUserListItem

class UserListItem(context: Context, toolBarItemData: ToolBarItemData) :
    ToolBarItem(context, toolBarItemData), IUserListItem
