/*
 * Formats one byte as two lowercase hex digits; -1 gives "ff".
 */
package app.util

object ByteToHexFunction : (Byte) -> String {

    override fun invoke(b: Byte): String {

        return "%02x".format(b)
    }

}
