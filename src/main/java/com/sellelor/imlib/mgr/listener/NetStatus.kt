package com.sellelor.imlib.mgr.listener

/** State of the UCAS channel, as IMClient reports it. */
enum class NetStatus { NotConnected, Connecting, Connected, SessionTimeOut }
