package com.sellelor.imlib.mgr.listener

/** Why the IM connection was closed (IMManager.triggerCloseMsg); no kind is sent yet. */
enum class CloseType
