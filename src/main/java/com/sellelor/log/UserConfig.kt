/*
 * Plain holder for the user fields that submitFeedback sends.
 */
package com.sellelor.log

class UserConfig {
    var userId: Int? = null
    var name: String? = ""
    var mobile: String? = ""
    var email: String? = ""
}
