package q.p

/**
 * Returns the part of the text covered by the given range.
 */
class i(val f: CharSequence) : (IntRange) -> String {
    override fun invoke(range: IntRange): String {
        // Both ends of the range are inclusive, so 2..4 yields three characters.
        return f.substring(range)
    }
}
