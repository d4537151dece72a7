/*
 * Mutable holder for a temporary user id, email and mobile, all nullable.
 */
package com.cydelix.data

class AttendeeSign(var tempUserId: String?, var email: String?, var mobile: String?)
