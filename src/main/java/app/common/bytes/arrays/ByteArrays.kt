package app.common.bytes.arrays

/** The names these files use for Kotlin's ByteArray.plus. */
fun ByteArray.append(byte: Byte): ByteArray = this + byte

fun ByteArray.concat(other: ByteArray): ByteArray = this + other
