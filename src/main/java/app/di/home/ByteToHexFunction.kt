/*
 * Formats a byte as two lowercase hex digits: 10 gives 0a.
 */
package app.di.home

import kotlin.jvm.internal.Lambda

internal object ByteToHexFunction : Lambda<String>(1), (Byte) -> String {

    override fun invoke(p1: Byte): String = String.format("%02x", p1)
}
