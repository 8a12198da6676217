/*
 * Small top-level helpers, each doing one fixed job. They fold a hash code into a running hash,
 * build strings by concatenation or with StringBuilder, read a list from its end, restart a
 * replace group on a ComposerImpl, throw exceptions, and map integer codes to names. None of them
 * keeps state between calls.
 */
package androidx.compose.runtime

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.text.TextStyle

/**
 * Folds the style's hash into the running value as (style hash + hash) * multiplier. For example,
 * style hash 7, hash 3 and multiplier 31 give 310. The string, shape and list versions below
 * follow the same pattern, and Int overflow wraps without error.
 */
fun hashWithStyle(hash: Int, multiplier: Int, style: TextStyle): Int {
    return (style.hashCode() + hash) * multiplier
}

/**
 * Kotlin concatenation turns a null argument into the text "null", so addStrings(null, "a")
 * returns "nulla".
 */
fun addStrings(first: String?, second: String?): String {
    return first + second
}

fun hashWithString(hash: Int, multiplier: Int, text: String): Int {
    return (text.hashCode() + hash) * multiplier
}

fun hashWithShape(shape: Shape, hash: Int, multiplier: Int): Int {
    return (shape.hashCode() + hash) * multiplier
}

fun hashWithList(list: List<*>, hash: Int, multiplier: Int): Int {
    return (list.hashCode() + hash) * multiplier
}

// Returns the element that is `offset` positions from the end of the list.
fun fromEnd(offset: Int, list: List<*>): Any? {
    // An offset of 1 yields the last element. An offset of 0, or one larger than size, throws
    // IndexOutOfBoundsException.
    return list[list.size - offset]
}

fun addThreeStrings(first: String?, second: String?, third: String?): String {
    return first + second + third
}

/**
 * Closes the current group before opening a replace group with key, then returns the value
 * remembered in that new group.
 */
fun endThenStartReplaceGroup(composer: ComposerImpl, isNode: Boolean, key: Int): Any? {
    composer.end(isNode)
    composer.startReplaceGroup(key)
    return composer.rememberedValue()
}

/**
 * The number goes after the text: concatLong(5, "removed ") returns "removed 5".
 */
fun concatLong(nodesRemoved: Long, additionalTypes: String): String {
    val prefix = StringBuilder(additionalTypes)
    prefix.append(nodesRemoved)
    return prefix.toString()
}

/**
 * The final throw ends the function even if throwIllegalStateException returns normally, which
 * keeps the Nothing return type valid for callers.
 */
fun appendAllAndThrow(builder: StringBuilder, number: Int, first: String, second: String, third: String): Nothing {
    builder.append(number)
    builder.append(first)
    builder.append(second)
    builder.append(third)
    AnchoredGroupPath.throwIllegalStateException(builder.toString())
    throw NullPointerException()
}

fun concatLongWithSuffix(value: Long, prefix: String, suffix: String): String {
    return StringBuilder(prefix).append(value).append(suffix).toString()
}

fun concatObject(value: Any?, prefix: String): String {
    return StringBuilder(prefix).append(value).toString()
}

fun concatInt(prefix: String, value: Int, suffix: String): String {
    return StringBuilder(prefix).append(value).append(suffix).toString()
}

fun concatStrings(empty: String, additionalTypes: String): String {
    return StringBuilder(empty).append(additionalTypes).toString()
}

fun concatThreeStrings(first: String, second: String, third: String): String {
    return StringBuilder(first).append(second).append(third).toString()
}

fun appendIntAndBuild(builder: StringBuilder, value: Int, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendStringCharAndBuild(builder: StringBuilder, text: String, suffix: Char): String {
    builder.append(text)
    builder.append(suffix)
    return builder.toString()
}

fun builderWithLong(value: Long, prefix: String, suffix: String): StringBuilder {
    return StringBuilder(prefix).append(value).append(suffix)
}

fun builderOf(text: String): StringBuilder {
    return StringBuilder().append(text)
}

fun newBuilder(value: String, expression: String): StringBuilder {
    return StringBuilder()
}

fun createKeys(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
    KeyEventType.Key(first)
    KeyEventType.Key(second)
    KeyEventType.Key(third)
    KeyEventType.Key(fourth)
    KeyEventType.Key(fifth)
}

fun throwClassCast(value: Any?): Nothing {
    throw ClassCastException()
}

fun appendAll(builder: StringBuilder, number: Int, first: String, second: String, third: String) {
    builder.append(number)
    builder.append(first)
    builder.append(second)
    builder.append(third)
}

/**
 * Codes 1 to 9 map to names. Any other code, 0 included, throws NullPointerException instead of
 * returning a name.
 */
fun name(type: Int): String = when (type) {
    1 -> "NONE"
    2 -> "LEFT"
    3 -> "TOP"
    4 -> "RIGHT"
    5 -> "BOTTOM"
    6 -> "BASELINE"
    7 -> "CENTER"
    8 -> "CENTER_X"
    9 -> "CENTER_Y"
    else -> throw NullPointerException()
}

/**
 * Codes 1 to 5 map to layout state names. Any other code returns the four-letter text "null", not
 * a null reference.
 */
fun layoutStateName(it: Int): String = when (it) {
    1 -> "Measuring"
    2 -> "LookaheadMeasuring"
    3 -> "LayingOut"
    4 -> "LookaheadLayingOut"
    5 -> "Idle"
    else -> "null"
}
