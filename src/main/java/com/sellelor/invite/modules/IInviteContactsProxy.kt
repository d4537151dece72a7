package com.sellelor.invite.modules

/** The host's contacts, as the invite module is given them (SDKProxyManager binds the contacts proxy). */
interface IInviteContactsProxy
