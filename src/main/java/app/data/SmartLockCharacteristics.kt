/*
 * Holds three fixed UUIDs in the Bluetooth base form, differing only in their 16-bit part.
 */
package app.data

import java.util.UUID

class SmartLockCharacteristics {

    val primaryCharacteristic: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")

    val secondaryCharacteristic: UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb")

    val SMARTLOCK_READ: UUID = UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb")
}
