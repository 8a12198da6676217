/*
 * Turns EPG text carrying bracket shortcodes and HTML entities into either a plain string or
 * styled Compose text. cleanEpgText strips the tags with a chain of regex replacements, collapses
 * whitespace and only then decodes entities through decodeHtmlEntities. parseShortcodes decodes
 * first, then walks the string tag by tag, pushing and popping SpanStyles on an
 * AnnotatedString.Builder. Colour tags are resolved by shortcodeColor from a fixed name table,
 * falling back to hex parsing and then to LightGray. The object keeps no state between calls.
 */
package com.elvobex.player.util

import android.text.Html
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * Utility to strip or render bracket shortcodes and HTML entities in EPG text.
 * Handles [B], [I], [U], [COLOR x], [CR], [r], [UPPERCASE], [LOWERCASE] and HTML entities.
 */
object HtmlUtils {

    /**
     * Produces a single-line plain string: each replacement removes one tag form
     * case-insensitively and leaves the text between tags untouched. For example
     * "[B]Live[/B][CR]Final" becomes "Live Final". Null, empty or whitespace-only input returns an
     * empty string.
     */
    fun cleanEpgText(text: String?): String {
        if (text.isNullOrBlank()) return ""

        var result = text

        // Replace [CR] shortcode with a space
        result = result.replace(Regex("\\[CR\\]", RegexOption.IGNORE_CASE), " ")
        // Remove the [r] and [/r] tags themselves, keeping the text between them
        result = result.replace(Regex("\\[r\\]", RegexOption.IGNORE_CASE), "")
        result = result.replace(Regex("\\[/r\\]", RegexOption.IGNORE_CASE), "")
        // Strip formatting shortcodes
        result = result.replace(Regex("\\[B\\]", RegexOption.IGNORE_CASE), "")
        result = result.replace(Regex("\\[/B\\]", RegexOption.IGNORE_CASE), "")
        result = result.replace(Regex("\\[I\\]", RegexOption.IGNORE_CASE), "")
        result = result.replace(Regex("\\[/I\\]", RegexOption.IGNORE_CASE), "")
        result = result.replace(Regex("\\[U\\]", RegexOption.IGNORE_CASE), "")
        result = result.replace(Regex("\\[/U\\]", RegexOption.IGNORE_CASE), "")
        // Only a colour argument made of word characters after whitespace is matched, such as
        // "[COLOR red]" or "[COLOR FFFF0000]"; a bare "[COLOR]" is left in the text.
        result = result.replace(Regex("\\[COLOR\\s+\\w+\\]", RegexOption.IGNORE_CASE), "")
        result = result.replace(Regex("\\[/COLOR\\]", RegexOption.IGNORE_CASE), "")
        result = result.replace(Regex("\\[UPPERCASE\\]", RegexOption.IGNORE_CASE), "")
        result = result.replace(Regex("\\[/UPPERCASE\\]", RegexOption.IGNORE_CASE), "")
        result = result.replace(Regex("\\[LOWERCASE\\]", RegexOption.IGNORE_CASE), "")
        result = result.replace(Regex("\\[/LOWERCASE\\]", RegexOption.IGNORE_CASE), "")

        // Collapse multiple whitespace into one space
        result = result.replace(Regex("\\s+"), " ").trim()
        // Entities are decoded last, so an encoded &#91;B&#93; survives as a literal [B] instead
        // of being stripped.
        return decodeHtmlEntities(result) ?: result // handles any residual &amp; etc
    }

    /**
     * Returns null only for null input; any other blank string comes back unchanged and untrimmed,
     * while non-blank text is parsed and trimmed. If parsing throws, the raw text is returned, so
     * non-null input always yields a displayable string.
     */
    fun decodeHtmlEntities(text: String?): String? {
        if (text.isNullOrBlank()) return text
        return try {
            // Html.fromHtml treats the whole string as HTML, so angle-bracket markup is
            // interpreted and dropped from the plain result, in addition to entities such as &amp;
            // being decoded to &.
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim()
        } catch (_: Exception) {
            text
        }
    }

    /**
     * Parse bracket shortcodes in text and return an AnnotatedString with styling.
     * [CR] becomes a space; [r] and [/r] tags are removed while their content is kept.
     * Supports: [B], [I], [U], [COLOR name]; other tags such as [UPPERCASE], [LOWERCASE] are dropped.
     * HTML entities are decoded first.
     */
    fun parseShortcodes(text: String?): AnnotatedString {
        // Blank input yields empty text with no styles.
        if (text.isNullOrBlank()) return AnnotatedString("")
        // Decoding runs before tag matching, so encoded brackets such as &#91;B&#93; act as real
        // shortcodes here, unlike in cleanEpgText.
        val decoded = decodeHtmlEntities(text) ?: text
        val builder = AnnotatedString.Builder()
        // Mirrors the styles pushed on the builder. A closing tag pops only while this list is
        // non-empty, so a stray "[/B]" with nothing open is ignored instead of popping the
        // builder. Any closer pops the innermost style whatever its kind, so "[B][I]x[/B]" closes
        // the italic.
        val styleStack = mutableListOf<SpanStyle>()

        // Normalise [CR] → space before tag matching; [r]/[/r] are stripped as plain tags only
        val prepped = decoded
            .replace(Regex("\\[CR\\]", RegexOption.IGNORE_CASE), " ")
            .replace(Regex("\\[r\\]", RegexOption.IGNORE_CASE), "")
            .replace(Regex("\\[/r\\]", RegexOption.IGNORE_CASE), "")

        // Matches any bracketed word: an optional leading slash (group 1), the tag name (group 2)
        // and an optional whitespace-separated argument (group 3). Matched tags that the when
        // below does not name, such as "[Live]", are still consumed and vanish from the output.
        val tagRegex = Regex("\\[(/?)(\\w+)(?:\\s+(\\w+))?\\]", RegexOption.IGNORE_CASE)
        var pos = 0
        // Each pass copies plain text up to the next tag and then consumes that tag, doing both in
        // one iteration when the tag lies ahead. Tracing "a[B]b[/B]": "a" is appended, [B] at 1
        // pushes bold and pos becomes 4; "b" is appended, [/B] at 5 pops, and pos 9 ends the loop.
        while (pos < prepped.length) {
            val match = tagRegex.find(prepped, pos)
            if (match == null || match.range.first > pos) {
                // With no match left, the rest of the string is appended and pos reaches the end,
                // which skips the tag branch and ends the loop.
                val textEnd = match?.range?.first ?: prepped.length
                builder.append(prepped.substring(pos, textEnd))
                pos = textEnd
            }
            if (match != null && match.range.first == pos) {
                val isClosing = match.groupValues[1] == "/"
                // Tag names are compared upper-cased, so "[b]" and "[B]" behave alike.
                val tagName = match.groupValues[2].uppercase()
                // An absent argument yields an empty group value, which shortcodeColor sends
                // through its fallback to LightGray.
                val colorName = match.groupValues.getOrNull(3)?.lowercase() ?: ""
                when {
                    tagName == "COLOR" && !isClosing -> {
                        val style = SpanStyle(color = shortcodeColor(colorName))
                        builder.pushStyle(style); styleStack.add(style)
                    }
                    tagName == "COLOR" && isClosing -> {
                        if (styleStack.isNotEmpty()) { builder.pop(); styleStack.removeLastOrNull() }
                    }
                    tagName == "B" && !isClosing -> {
                        val style = SpanStyle(fontWeight = FontWeight.Bold)
                        builder.pushStyle(style); styleStack.add(style)
                    }
                    tagName == "B" && isClosing -> {
                        if (styleStack.isNotEmpty()) { builder.pop(); styleStack.removeLastOrNull() }
                    }
                    tagName == "I" && !isClosing -> {
                        val style = SpanStyle(fontStyle = FontStyle.Italic)
                        builder.pushStyle(style); styleStack.add(style)
                    }
                    tagName == "I" && isClosing -> {
                        if (styleStack.isNotEmpty()) { builder.pop(); styleStack.removeLastOrNull() }
                    }
                    tagName == "U" && !isClosing -> {
                        val style = SpanStyle(textDecoration = TextDecoration.Underline)
                        builder.pushStyle(style); styleStack.add(style)
                    }
                    tagName == "U" && isClosing -> {
                        if (styleStack.isNotEmpty()) { builder.pop(); styleStack.removeLastOrNull() }
                    }
                    // UPPERCASE/LOWERCASE tags are removed without transforming the text
                    tagName == "UPPERCASE" || tagName == "LOWERCASE" -> { /* skip tags */ }
                }
                // Moving past the tag's last character guarantees progress, because the regex
                // cannot match an empty span.
                pos = match.range.last + 1
            }
        }
        return builder.toAnnotatedString()
    }

    /**
     * Maps a colour argument to a Compose Color. Known names are checked first; otherwise the text
     * is read as 6 or 8 hex digits after a "#" or "0x" prefix is dropped. Unknown names, other
     * lengths and unparsable hex all give LightGray. The name is lower-cased, so "0X" prefixes are
     * removed too.
     */
    private fun shortcodeColor(name: String): Color = when (name.lowercase()) {
        "aqua", "cyan" -> Color.Cyan
        "black" -> Color.Black
        "blue" -> Color.Blue
        "fuchsia", "magenta" -> Color.Magenta
        "gray", "grey" -> Color(0xFF808080)
        "green" -> Color(0xFF008000)
        "lime" -> Color(0xFF00FF00)
        "maroon" -> Color(0xFF800000)
        "navy" -> Color(0xFF000080)
        "olive" -> Color(0xFF808000)
        "orange" -> Color(0xFFFFA500)
        "purple" -> Color(0xFF800080)
        "red" -> Color.Red
        "silver" -> Color(0xFFC0C0C0)
        "teal" -> Color(0xFF008080)
        "white" -> Color.White
        "yellow" -> Color.Yellow
        "gold" -> Color(0xFFFFD700)
        "indigo" -> Color(0xFF4B0082)
        "violet" -> Color(0xFFEE82EE)
        "aliceblue" -> Color(0xFFF0F8FF)
        "aquamarine" -> Color(0xFF7FFFD4)
        "azure" -> Color(0xFFF0FFFF)
        "beige" -> Color(0xFFF5F5DC)
        "blueviolet" -> Color(0xFF8A2BE2)
        "brown" -> Color(0xFFA52A2A)
        "burlywood" -> Color(0xFFDEB887)
        "cadetblue" -> Color(0xFF5F9EA0)
        "chartreuse" -> Color(0xFF7FFF00)
        "chocolate" -> Color(0xFFD2691E)
        "coral" -> Color(0xFFFF7F50)
        "cornflowerblue" -> Color(0xFF6495ED)
        "crimson" -> Color(0xFFDC143C)
        "darkblue" -> Color(0xFF00008B)
        "darkcyan" -> Color(0xFF008B8B)
        "darkgoldenrod" -> Color(0xFFB8860B)
        "darkgray", "darkgrey" -> Color(0xFFA9A9A9)
        "darkgreen" -> Color(0xFF006400)
        "darkmagenta" -> Color(0xFF8B008B)
        "darkorange" -> Color(0xFFFF8C00)
        "darkorchid" -> Color(0xFF9932CC)
        "darkred" -> Color(0xFF8B0000)
        "darkturquoise" -> Color(0xFF00CED1)
        "darkviolet" -> Color(0xFF9400D3)
        "deeppink" -> Color(0xFFFF1493)
        "deepskyblue" -> Color(0xFF00BFFF)
        "dodgerblue" -> Color(0xFF1E90FF)
        "firebrick" -> Color(0xFFB22222)
        "forestgreen" -> Color(0xFF228B22)
        "goldenrod" -> Color(0xFFDAA520)
        "greenyellow" -> Color(0xFFADFF2F)
        "honeydew" -> Color(0xFFF0FFF0)
        "hotpink" -> Color(0xFFFF69B4)
        "ivory" -> Color(0xFFFFFFF0)
        "khaki" -> Color(0xFFF0E68C)
        "lavender" -> Color(0xFFE6E6FA)
        "lawngreen" -> Color(0xFF7CFC00)
        "lightblue" -> Color(0xFFADD8E6)
        "lightcoral" -> Color(0xFFF08080)
        "lightcyan" -> Color(0xFFE0FFFF)
        "lightgray", "lightgrey" -> Color(0xFFD3D3D3)
        "lightgreen" -> Color(0xFF90EE90)
        "lightpink" -> Color(0xFFFFB6C1)
        "lightsalmon" -> Color(0xFFFFA07A)
        "lightyellow" -> Color(0xFFFFFFE0)
        "limegreen" -> Color(0xFF32CD32)
        "linen" -> Color(0xFFFAF0E6)
        "mediumaquamarine" -> Color(0xFF66CDAA)
        "mediumblue" -> Color(0xFF0000CD)
        "mediumpurple" -> Color(0xFF9370DB)
        "mediumseagreen" -> Color(0xFF3CB371)
        "mediumslateblue" -> Color(0xFF7B68EE)
        "mediumspringgreen" -> Color(0xFF00FA9A)
        "mediumturquoise" -> Color(0xFF48D1CC)
        "midnightblue" -> Color(0xFF191970)
        "mintcream" -> Color(0xFFF5FFFA)
        "olivedrab" -> Color(0xFF6B8E23)
        "orchid" -> Color(0xFFDA70D6)
        "palegreen" -> Color(0xFF98FB98)
        "paleturquoise" -> Color(0xFFAFEEEE)
        "peru" -> Color(0xFFCD853F)
        "pink" -> Color(0xFFFFC0CB)
        "plum" -> Color(0xFFDDA0DD)
        "powderblue" -> Color(0xFFB0E0E6)
        "royalblue" -> Color(0xFF4169E1)
        "salmon" -> Color(0xFFFA8072)
        "sandybrown" -> Color(0xFFF4A460)
        "seagreen" -> Color(0xFF2E8B57)
        "seashell" -> Color(0xFFFFF5EE)
        "sienna" -> Color(0xFFA0522D)
        "skyblue" -> Color(0xFF87CEEB)
        "slateblue" -> Color(0xFF6A5ACD)
        "snow" -> Color(0xFFFFFAFA)
        "springgreen" -> Color(0xFF00FF7F)
        "steelblue" -> Color(0xFF4682B4)
        "tan" -> Color(0xFFD2B48C)
        "thistle" -> Color(0xFFD8BFD8)
        "tomato" -> Color(0xFFFF6347)
        "turquoise" -> Color(0xFF40E0D0)
        "wheat" -> Color(0xFFF5DEB3)
        "yellowgreen" -> Color(0xFF9ACD32)
        else -> {
            try {
                val hex = name.removePrefix("#").removePrefix("0x")
                when (hex.length) {
                    6 -> Color(android.graphics.Color.parseColor("#$hex"))
                    // For 8 digits the first two are dropped as alpha, so "0x80FF0000" becomes
                    // "#FF0000" and renders opaque red.
                    8 -> Color(android.graphics.Color.parseColor("#${hex.substring(2)}"))
                    else -> Color.LightGray
                }
            } catch (_: Exception) {
                // parseColor throws on non-hex text of a valid length, such as "zzzzzz", and that
                // case lands here.
                Color.LightGray
            }
        }
    }

    /**
     * Same decoding, but null becomes an empty string; blank non-null input such as "  " still
     * comes back as-is.
     */
    fun decodeHtmlEntitiesOrEmpty(text: String?): String = decodeHtmlEntities(text) ?: ""

    /**
     * Returns the prefix followed by the parsed shortcodes of text.
     */
    fun parseShortcodesWithPrefix(prefix: String, text: String?): AnnotatedString {
        // Blank text gives just the prefix, unstyled.
        if (text.isNullOrBlank()) return AnnotatedString(prefix)
        val builder = AnnotatedString.Builder()
        // The prefix is appended before any style is pushed, so it stays unstyled, and appending
        // the parsed text shifts its spans by the prefix length: with the prefix "Now: ", a span
        // from 0 to 4 lands at 5 to 9.
        builder.append(prefix)
        builder.append(parseShortcodes(text))
        return builder.toAnnotatedString()
    }
}
