package app.account.link

import com.google.firebase.auth.PhoneAuthCredential as m_2

sealed class LinkEvent {

    /**
     * Holds the credential passed unchanged to repository.linkUserPhone.
     */
    data class OnLinkAndConfirmUser(
        val credential: m_2
    ) : LinkEvent()
}
