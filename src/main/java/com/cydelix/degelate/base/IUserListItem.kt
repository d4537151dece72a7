package com.cydelix.degelate.base

import com.sellelor.common.base.IBaseClickItem

/** The toolbar item that opens the attendee list. */
interface IUserListItem : IBaseClickItem
