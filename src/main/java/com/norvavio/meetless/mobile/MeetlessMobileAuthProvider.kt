package com.norvavio.meetless.mobile

/** Supplies the auth headers, as a JSON object's text, for a request the meetless runtime makes. */
abstract class MeetlessMobileAuthProvider {
    abstract fun getAuthHeaders(url: String, method: String): String
}
