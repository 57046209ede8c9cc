/*
 * Returns the four bytes at indexes 1 to 4; a reply shorter than five bytes throws
 * ArrayIndexOutOfBoundsException.
 */
package app.data

import io.reactivex.functions.Function

object SuffixExtractor : Function<ByteArray, ByteArray> {
    override fun apply(response: ByteArray): ByteArray {
        return byteArrayOf(
                    response[1],
                    response[2],
                    response[3],
                    response[4]
        )
    }
}
