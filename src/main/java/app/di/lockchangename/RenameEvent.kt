/*
 * These are the rename screen events. ChangeLockName carries the lock id, type and new name, and
 * its toString uses the OnChangeLockName label.
 */
package app.di.lockchangename

sealed class RenameEvent {

    data class ChangeLockName(val lockId: String, val lockType: Int, val lockName: String) : RenameEvent() {

        override fun toString(): String {
            return "OnChangeLockName(lockId=$lockId, lockType=$lockType, lockName=$lockName)"
        }
    }
}
