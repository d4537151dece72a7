/*
 * Declares an empty final class with no members, state or behaviour.
 */
package com.cydelix.tangmeeting.market;

public final class MarketHelper {
}
