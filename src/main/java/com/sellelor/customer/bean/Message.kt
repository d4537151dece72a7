/*
 * Mutable record of one customer-service message's source, label and status.
 */
package com.sellelor.customer.bean

class Message(var source: Int, var sourceName: String, var status: Int) {
}
