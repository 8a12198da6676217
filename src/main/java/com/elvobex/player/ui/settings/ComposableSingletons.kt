/*
 * Holds 37 Compose lambda wrappers for the settings screen as read-only fields of one Kotlin
 * object. Each wrapper is built once, when the object is first accessed, and every later read
 * returns that same instance. Each field pairs an integer constant with the INSTANCE singleton of
 * its own class and passes false as the last argument. The fields share no mutable state and need
 * no call order, because callers only read them. Ten fields are typed Function3 and twenty-seven
 * are typed Function2.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * ComposableSingletons for the Settings module.
 *
 * Caches Compose lambda instances so each one is created only once and Compose can skip
 * recomposition when parameters haven't changed.
 */
internal object `ComposableSingletons$SettingsScreenKt` {
    /**
     * Function3 fields like this one take an extra Any? argument ahead of the Composer and Int. A
     * caller must supply that value, while the Function2 fields need only the Composer and Int.
     */
    val lambda_1: Function3<Any?, Composer, Int, Any?> =
        ComposableLambdaImpl(2084836334, `ComposableSingletons$SettingsScreenKt$1`.INSTANCE, false)
    /**
     * The class suffix does not follow the field number: lambda_2 wraps the class ending in $12,
     * not $2. Find the wrapped class by the name in the initializer, never by the field's index.
     */
    val lambda_2: Function3<Any?, Composer, Int, Any?> =
        ComposableLambdaImpl(221101285, `ComposableSingletons$SettingsScreenKt$12`.INSTANCE, false)
    val lambda_3: Function3<Any?, Composer, Int, Any?> =
        ComposableLambdaImpl(-1969611448, `ComposableSingletons$SettingsScreenKt$23`.INSTANCE, false)
    /**
     * Fields lambda_4 to lambda_6 wrap suffixes $32, $33 and $34 and take no extra argument. They
     * break the Function3 run that resumes at lambda_7.
     */
    val lambda_4: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(612477658, `ComposableSingletons$SettingsScreenKt$32`.INSTANCE, false)
    val lambda_5: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-1815519613, `ComposableSingletons$SettingsScreenKt$33`.INSTANCE, false)
    val lambda_6: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-414600396, `ComposableSingletons$SettingsScreenKt$34`.INSTANCE, false)
    val lambda_7: Function3<Any?, Composer, Int, Any?> =
        ComposableLambdaImpl(-490806569, `ComposableSingletons$SettingsScreenKt$35`.INSTANCE, false)
    val lambda_8: Function3<Any?, Composer, Int, Any?> =
        ComposableLambdaImpl(1032956053, `ComposableSingletons$SettingsScreenKt$36`.INSTANCE, false)
    val lambda_9: Function3<Any?, Composer, Int, Any?> =
        ComposableLambdaImpl(-1650454371, `ComposableSingletons$SettingsScreenKt$37`.INSTANCE, false)
    /**
     * From lambda_10 to lambda_19 the suffixes run $2 to $11 in order. This shifts the field
     * number down by eight for that stretch.
     */
    val lambda_10: Function3<Any?, Composer, Int, Any?> =
        ComposableLambdaImpl(-728544811, `ComposableSingletons$SettingsScreenKt$2`.INSTANCE, false)
    val lambda_11: Function3<Any?, Composer, Int, Any?> =
        ComposableLambdaImpl(-149778666, `ComposableSingletons$SettingsScreenKt$3`.INSTANCE, false)
    val lambda_12: Function3<Any?, Composer, Int, Any?> =
        ComposableLambdaImpl(428987479, `ComposableSingletons$SettingsScreenKt$4`.INSTANCE, false)
    val lambda_13: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(1143358330, `ComposableSingletons$SettingsScreenKt$5`.INSTANCE, false)
    val lambda_14: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-276778959, `ComposableSingletons$SettingsScreenKt$6`.INSTANCE, false)
    val lambda_15: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-2145240464, `ComposableSingletons$SettingsScreenKt$7`.INSTANCE, false)
    val lambda_16: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-302188071, `ComposableSingletons$SettingsScreenKt$8`.INSTANCE, false)
    val lambda_17: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-1959296328, `ComposableSingletons$SettingsScreenKt$9`.INSTANCE, false)
    val lambda_18: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-61163078, `ComposableSingletons$SettingsScreenKt$10`.INSTANCE, false)
    val lambda_19: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-927545693, `ComposableSingletons$SettingsScreenKt$11`.INSTANCE, false)
    /**
     * Suffix $12 is skipped here because lambda_2 already holds it, so lambda_20 to lambda_28 take
     * $13 to $21.
     */
    val lambda_20: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(1365110274, `ComposableSingletons$SettingsScreenKt$13`.INSTANCE, false)
    val lambda_21: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(224650418, `ComposableSingletons$SettingsScreenKt$14`.INSTANCE, false)
    val lambda_22: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(1871474139, `ComposableSingletons$SettingsScreenKt$15`.INSTANCE, false)
    val lambda_23: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-1471661318, `ComposableSingletons$SettingsScreenKt$16`.INSTANCE, false)
    val lambda_24: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(1568258428, `ComposableSingletons$SettingsScreenKt$17`.INSTANCE, false)
    val lambda_25: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-2096746459, `ComposableSingletons$SettingsScreenKt$18`.INSTANCE, false)
    val lambda_26: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(2122382276, `ComposableSingletons$SettingsScreenKt$19`.INSTANCE, false)
    val lambda_27: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(2002222367, `ComposableSingletons$SettingsScreenKt$20`.INSTANCE, false)
    val lambda_28: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(1159595094, `ComposableSingletons$SettingsScreenKt$21`.INSTANCE, false)
    /**
     * This is the last Function3 field, wrapping $22. The next suffix, $23, belongs to lambda_3,
     * so lambda_30 picks up at $24.
     */
    val lambda_29: Function3<Any?, Composer, Int, Any?> =
        ComposableLambdaImpl(1770260906, `ComposableSingletons$SettingsScreenKt$22`.INSTANCE, false)
    /**
     * Suffixes $24 to $31 run in order from here through lambda_37, the last field.
     */
    val lambda_30: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-617041244, `ComposableSingletons$SettingsScreenKt$24`.INSTANCE, false)
    val lambda_31: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-179683403, `ComposableSingletons$SettingsScreenKt$25`.INSTANCE, false)
    val lambda_32: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-440137296, `ComposableSingletons$SettingsScreenKt$26`.INSTANCE, false)
    val lambda_33: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(1603535193, `ComposableSingletons$SettingsScreenKt$27`.INSTANCE, false)
    val lambda_34: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-1837793448, `ComposableSingletons$SettingsScreenKt$28`.INSTANCE, false)
    val lambda_35: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-211560383, `ComposableSingletons$SettingsScreenKt$29`.INSTANCE, false)
    val lambda_36: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(-382399840, `ComposableSingletons$SettingsScreenKt$30`.INSTANCE, false)
    /**
     * Across all 37 fields each suffix from $1 to $37 appears exactly once, and no integer first
     * argument repeats. A new field needs both an unused suffix class and an integer not already
     * present here.
     */
    val lambda_37: Function2<Composer, Int, Any?> =
        ComposableLambdaImpl(1108349622, `ComposableSingletons$SettingsScreenKt$31`.INSTANCE, false)
}
