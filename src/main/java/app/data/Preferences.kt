package app.data

import java.util.UUID

class Preferences {

    val primaryUuid: UUID = UUID.fromString("")

    val secondaryUuid: UUID = UUID.fromString("")

    val tertiaryUuid: UUID = UUID.fromString("")
}
