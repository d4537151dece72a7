/*
 * Wraps a nullable ksoSid string; DataResult2 uses it as its data.
 */
package app.auth

class KsoSidHolder(val ksoSid: String?)
