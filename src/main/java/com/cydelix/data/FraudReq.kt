/*
 * Anti-fraud query that names a user, a pcode and a conference id.
 */
package com.cydelix.data

data class FraudReq(val userId:Long,val pcode:String,val conferenceId:String)
