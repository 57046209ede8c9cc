/*
 * Plain event type carrying only a name, with no behaviour of its own.
 */
package app.util

class LockNameChangedEvent(
    val name: String
)
