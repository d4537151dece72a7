/*
 * Container that EvdeRenHelper hands to a task's restore call before reading its text.
 */
package app.evderen

import app.stream.StreamServiceRegistry

class TaskPayload : StreamServiceRegistry() {
    companion object
}
