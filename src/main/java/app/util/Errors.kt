package app.util

/** The lock has not given this user the right to use it now. */
class DeviceUnusableError : Throwable()

/** The invitation code names no stored invitation. */
class InvalidInvitationException : Throwable()

/** The lock answered with bytes that fail the protocol's checks. */
class InvalidResponseException : Throwable()

/** The stored user record is missing or incomplete. */
class InvalidUserException : Throwable()

/** A value the backend should hold is not there. */
class MissingDataException : Throwable()
