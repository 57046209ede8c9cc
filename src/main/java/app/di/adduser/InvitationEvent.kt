/*
 * Commands for InvitationViewModel: reload the list, change the lock-type filter, send a share
 * notification, or create an invitation from form fields.
 */
package app.di.adduser

sealed class InvitationEvent {
    object RefreshInvitations: InvitationEvent()
    data class OnSetLockType(val lockType: Int): InvitationEvent()
    /**
     * Built with no arguments, this sends a null lock id and lock type 0.
     */
    data class OnSendPushNotification(val lockId: String? = null, val lockType: Int = 0): InvitationEvent()
    data class CreateInvitationCode(
        val lockId: String,
        val email: String,
        val phone: String,
        val username: String,
        val userType: Int,
        val lockType: Int,
        val counter: Int,
        val startDate: String,
        val endDate: String,
        val permissionType: Int,
        val repeatDays: String,
        val dateStamp: String): InvitationEvent()
}
