package text

/**
 * Finds the first of the delimiters at or after the start index and returns
 * its index together with the delimiter's length.
 */
class DelimiterFinder(
    val delimiters: List<String>,
    val ignoreCase: Boolean,
) : (CharSequence, Int) -> Pair<Int, Int>? {
    override fun invoke(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        val first = when {
            // Scans each index from startIndex, clamped to 0, through length; at the lowest
            // matching index the earliest delimiter in delimiters wins. An empty delimiters never matches, giving
            // null.
            ignoreCase || delimiters.size != 1 -> {
                val firstIndex = if (startIndex < 0) 0 else startIndex
                (firstIndex..sequence.length).firstNotNullOfOrNull { index ->
                    delimiters.firstOrNull { it.regionMatches(0, sequence, index, it.length, ignoreCase) }
                        ?.let { index to it }
                }
            }

            // A single case-sensitive delimiter is found with a plain indexOf
            else -> {
                val delimiter = delimiters.single()
                val index = sequence.indexOf(delimiter, startIndex, ignoreCase)
                if (index < 0) null else index to delimiter
            }
        }
        return first?.let { it.first to it.second.length }
    }
}
