/*
 * Event that carries the phone credential the link view model links.
 */
package app.account.link

import com.google.firebase.auth.PhoneAuthCredential

sealed class LinkEvent {

    data class OnLinkAndConfirmUser(
        val credential: PhoneAuthCredential
    ) : LinkEvent()
}
