package com.elvobex.player.util

/**
 * String extension functions for search and comparison.
 */

// Pre-compiled regex for spaces
private val WHITESPACE_REGEX = Regex("\\s+")

// Accent map as a Map for faster lookup than when-expression for many characters
private val ACCENT_MAP: Map<Char, Char> = buildMap {
    // Lowercase accented -> ASCII
    put('á', 'a'); put('à', 'a'); put('ä', 'a'); put('â', 'a'); put('ã', 'a')
    put('é', 'e'); put('è', 'e'); put('ë', 'e'); put('ê', 'e')
    put('í', 'i'); put('ì', 'i'); put('ï', 'i'); put('î', 'i')
    put('ó', 'o'); put('ò', 'o'); put('ö', 'o'); put('ô', 'o'); put('õ', 'o')
    put('ú', 'u'); put('ù', 'u'); put('ü', 'u'); put('û', 'u')
    put('ñ', 'n'); put('ç', 'c')
    // Uppercase accented -> ASCII
    put('Á', 'a'); put('À', 'a'); put('Ä', 'a'); put('Â', 'a'); put('Ã', 'a')
    put('É', 'e'); put('È', 'e'); put('Ë', 'e'); put('Ê', 'e')
    put('Í', 'i'); put('Ì', 'i'); put('Ï', 'i'); put('Î', 'i')
    put('Ó', 'o'); put('Ò', 'o'); put('Ö', 'o'); put('Ô', 'o'); put('Õ', 'o')
    put('Ú', 'u'); put('Ù', 'u'); put('Ü', 'u'); put('Û', 'u')
    put('Ñ', 'n'); put('Ç', 'c')
}

/**
 * Checks if this string contains any of the words from the given query.
 * This allows partial matching where at least one search term must be found.
 */
fun String.containsAnyQueryWord(query: String): Boolean {
    if (query.isBlank()) return true

    val normalizedThis = this.normalizeForSearch()
    val normalizedQuery = query.normalizeForSearch()
    // Splitting on a single space is enough because normalizeForSearch has already collapsed
    // whitespace runs.
    val words = normalizedQuery.split(" ").filter { it.isNotEmpty() }

    if (words.isEmpty()) return false

    return words.any { word ->
        normalizedThis.contains(word)
    }
}

/**
 * Calculates the Levenshtein distance between two strings.
 */
fun String.levenshteinDistance(other: String): Int {
    // One extra row and column hold the empty prefix. For example, "kitten" to "sitting" gives 3.
    // This uses O(n·m) memory.
    val len0 = this.length + 1
    val len1 = other.length + 1

    val cost = Array(len0) { IntArray(len1) }

    for (i in 0 until len0) cost[i][0] = i
    for (j in 0 until len1) cost[0][j] = j

    for (i in 1 until len0) {
        for (j in 1 until len1) {
            // A substitution is free when the characters match. Otherwise each operation costs 1.
            val cost2 = if (this[i - 1] == other[j - 1]) 0 else 1
            cost[i][j] = minOf(
                cost[i - 1][j] + 1,
                cost[i][j - 1] + 1,
                cost[i - 1][j - 1] + cost2
            )
        }
    }

    return cost[len0 - 1][len1 - 1]
}

/**
 * Fuzzy search match that checks if string contains all query words (in any order).
 * Query words are split by spaces. This is more lenient than exact phrase search.
 */
fun String.matchesFuzzySearch(query: String): Boolean {
    if (query.isBlank()) return true

    val normalizedThis = this.normalizeForSearch()
    val normalizedQuery = query.normalizeForSearch()

    if (normalizedQuery.isEmpty()) return true

    val queryWords = normalizedQuery.split(" ").filter { it.isNotEmpty() }

    return queryWords.all { word ->
        normalizedThis.contains(word)
    }
}

/**
 * Normalizes a string for accent-insensitive search.
 * Lowercases, strips accents and collapses spaces, tabs and newlines into single spaces.
 *
 * Uses direct character operations and a character map instead of regex chains.
 */
fun String.normalizeForSearch(): String {
    if (this.isEmpty()) return this

    val sb = StringBuilder(this.length)
    // Starting as true drops leading whitespace, and at most one trailing space can remain.
    var lastWasSpace = true // Start true to avoid leading space

    for (char in this) {
        // The map is checked before lowercasing, so uppercase accented letters go straight to
        // lowercase ASCII. For example, "  Café\tNoir " becomes "cafe noir".
        val normalized = ACCENT_MAP[char] ?: char.lowercaseChar()

        // Only space, tab and newline are collapsed. Other whitespace, such as '\r', is kept
        // as-is.
        if (normalized == ' ' || normalized == '\t' || normalized == '\n') {
            // Collapse multiple spaces/whitespace into one
            if (!lastWasSpace) {
                sb.append(' ')
                lastWasSpace = true
            }
        } else {
            sb.append(normalized)
            lastWasSpace = false
        }
    }

    // Trim trailing space if present
    if (sb.isNotEmpty() && sb.last() == ' ') {
        sb.deleteCharAt(sb.length - 1)
    }

    return sb.toString()
}

/**
 * Calculates a simple relevance score for search results.
 * Higher score = better match.
 */
fun String.searchRelevanceScore(query: String): Int {
    if (query.isBlank()) return 0

    val normalizedThis = this.normalizeForSearch()
    val normalizedQuery = query.normalizeForSearch()

    if (normalizedQuery.isEmpty() || normalizedThis.isEmpty()) return 0

    var score = 0

    // Exact match
    if (normalizedThis == normalizedQuery) {
        score += 100
    }
    // Starts with query
    else if (normalizedThis.startsWith(normalizedQuery)) {
        score += 90
    }
    // Contains query as substring
    else if (normalizedThis.contains(normalizedQuery)) {
        score += 70
    }
    // All query words found
    else {
        val queryWords = normalizedQuery.split(" ").filter { it.isNotEmpty() }
        val allWordsFound = queryWords.all { normalizedThis.contains(it) }
        if (allWordsFound) {
            // Word matches score 50 to 60, always below a substring match (70). For example, "the
            // news hd" with query "hd news" finds "news" at index 4, giving 55.
            score += 50
            // Bonus for the earliest query word appearing near the start
            val firstIndex = queryWords.minOfOrNull { word ->
                normalizedThis.indexOf(word).takeIf { it >= 0 } ?: Int.MAX_VALUE
            } ?: Int.MAX_VALUE
            if (firstIndex == 0) score += 10
            else if (firstIndex < 5) score += 5
            else if (firstIndex < 15) score += 2
        } else {
            return 0 // No match
        }
    }

    return score
}

/**
 * Checks if strings are similar enough (for fuzzy matching).
 */
fun String.similarityTo(other: String): Double {
    // Two empty strings count as identical. Only one empty string means no similarity.
    if (this.isEmpty() && other.isEmpty()) return 1.0
    if (this.isEmpty() || other.isEmpty()) return 0.0

    val distance = this.normalizeForSearch().levenshteinDistance(other.normalizeForSearch())
    val maxLength = maxOf(this.length, other.length)

    // Normalizing never lengthens a string, so the distance is at most maxLength and the result
    // stays within 0.0 to 1.0. For example, "news" against "new" gives 1 − 1/4 = 0.75.
    return 1.0 - (distance.toDouble() / maxLength)
}
