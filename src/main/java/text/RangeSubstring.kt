package text

/**
 * Returns the part of the text covered by the given range.
 */
class RangeSubstring(val text: CharSequence) : (IntRange) -> String {
    override fun invoke(range: IntRange): String {
        // Both ends of the range are inclusive, so 2..4 yields three characters.
        return text.substring(range)
    }
}
