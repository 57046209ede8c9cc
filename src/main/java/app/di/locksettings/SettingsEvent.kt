/*
 * Closed set of lock-settings requests; only the two data classes carry values, and their toString
 * labels differ from their class names.
 */
package app.di.locksettings

sealed class SettingsEvent {

    object DeleteLock : SettingsEvent()

    object Disconnect : SettingsEvent()

    /**
     * Must be handled before DeleteLock or SetAutoConnect, which use the lock id and type it
     * stores.
     */
    data class GetLockDetail(val lockId: String, val lockType: Int) : SettingsEvent() {

        override fun toString(): String {
            return "OnGetLockDetail(lockId=$lockId, lockType=$lockType)"
        }
    }

    object ResetDevice : SettingsEvent()

    data class SetAutoConnect(val autoConnect: Boolean) : SettingsEvent() {

        override fun toString(): String {
            // Labels differ from class names: SetAutoConnect(true) prints
            // "OnSetAutoConnectStatus(status=true)".
            return "OnSetAutoConnectStatus(status=$autoConnect)"
        }
    }
}
