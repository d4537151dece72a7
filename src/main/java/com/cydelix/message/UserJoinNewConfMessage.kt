/*
 * Gson target for a join-new-conference notice; reason stays -1 when absent.
 */
package com.cydelix.message

class UserJoinNewConfMessage {
    var tempUserId: String? = null;
    var reason = -1;
    var conferenceTitle=""
}
