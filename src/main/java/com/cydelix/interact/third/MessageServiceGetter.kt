/*
 * Supplies a lambda that returns the MessageService object each time it is called.
 */
package com.cydelix.interact.third

import com.cydelix.messenger.MessageService

internal val MessageServiceGetter = { MessageService }
