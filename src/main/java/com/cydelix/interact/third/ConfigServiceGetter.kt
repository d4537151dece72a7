/*
 * Supplies a lambda that returns the ConfigService object each time it is called.
 */
package com.cydelix.interact.third

import com.cydelix.service.ConfigService

internal val ConfigServiceGetter = { ConfigService }
