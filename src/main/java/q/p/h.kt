package q.p

/**
 * Finds the first of the delimiters at or after the start index and returns
 * its index together with the delimiter's length.
 */
class h(
    val f: List<String>,
    val g_3: Boolean,
) : (CharSequence, Int) -> Pair<Int, Int>? {
    override fun invoke(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        val first = when {
            // Scans each index from startIndex, clamped to 0, through length; at the lowest
            // matching index the earliest delimiter in f wins. An empty f never matches, giving
            // null.
            g_3 || f.size != 1 -> {
                val firstIndex = if (startIndex < 0) 0 else startIndex
                (firstIndex..sequence.length).firstNotNullOfOrNull { index ->
                    f.firstOrNull { it.regionMatches(0, sequence, index, it.length, g_3) }
                        ?.let { index to it }
                }
            }

            // A single case-sensitive delimiter is found with a plain indexOf
            else -> {
                val delimiter = f.single()
                val index = sequence.indexOf(delimiter, startIndex, g_3)
                if (index < 0) null else index to delimiter
            }
        }
        return first?.let { it.first to it.second.length }
    }
}
