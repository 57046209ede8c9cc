/*
 * Field-less event type; only its class carries meaning, as EventBus.observe filters by class.
 */
package app.util

class LocksChangedEvent()
