// Stand-in for androidx.tv:tv-material3 (not served by any registry here): the theme members the app
// calls, handed on to androidx.compose.material3. The TV scheme's border colours are material3's
// outline colours.
package androidx.tv.material3

import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvMaterial3Api

typealias ColorScheme = androidx.compose.material3.ColorScheme
typealias Typography = androidx.compose.material3.Typography

private val Default = androidx.compose.material3.darkColorScheme()

fun darkColorScheme(
    primary: Color = Default.primary,
    onPrimary: Color = Default.onPrimary,
    primaryContainer: Color = Default.primaryContainer,
    onPrimaryContainer: Color = Default.onPrimaryContainer,
    secondary: Color = Default.secondary,
    onSecondary: Color = Default.onSecondary,
    secondaryContainer: Color = Default.secondaryContainer,
    onSecondaryContainer: Color = Default.onSecondaryContainer,
    tertiary: Color = Default.tertiary,
    onTertiary: Color = Default.onTertiary,
    background: Color = Default.background,
    onBackground: Color = Default.onBackground,
    surface: Color = Default.surface,
    onSurface: Color = Default.onSurface,
    surfaceVariant: Color = Default.surfaceVariant,
    onSurfaceVariant: Color = Default.onSurfaceVariant,
    surfaceTint: Color = primary,
    error: Color = Default.error,
    onError: Color = Default.onError,
    errorContainer: Color = Default.errorContainer,
    onErrorContainer: Color = Default.onErrorContainer,
    border: Color = Default.outline,
    borderVariant: Color = Default.outlineVariant
): ColorScheme = androidx.compose.material3.darkColorScheme(
    primary = primary, onPrimary = onPrimary,
    primaryContainer = primaryContainer, onPrimaryContainer = onPrimaryContainer,
    secondary = secondary, onSecondary = onSecondary,
    secondaryContainer = secondaryContainer, onSecondaryContainer = onSecondaryContainer,
    tertiary = tertiary, onTertiary = onTertiary,
    background = background, onBackground = onBackground,
    surface = surface, onSurface = onSurface,
    surfaceVariant = surfaceVariant, onSurfaceVariant = onSurfaceVariant,
    surfaceTint = surfaceTint,
    error = error, onError = onError,
    errorContainer = errorContainer, onErrorContainer = onErrorContainer,
    outline = border, outlineVariant = borderVariant
)

/**
 * Unlike tv-material3, which keeps its colour scheme, shapes and typography in composition locals
 * of its own, this stub passes them straight to material3's MaterialTheme. Material3 components
 * inside a TV theme therefore read the same values.
 */
@Composable
fun MaterialTheme(
    colorScheme: ColorScheme = MaterialTheme.colorScheme,
    shapes: Shapes = MaterialTheme.shapes,
    typography: Typography = MaterialTheme.typography,
    content: @Composable () -> Unit
) = androidx.compose.material3.MaterialTheme(colorScheme, shapes, typography, content)

object MaterialTheme {
    val colorScheme: ColorScheme
        @Composable @ReadOnlyComposable get() = androidx.compose.material3.MaterialTheme.colorScheme
    val typography: Typography
        @Composable @ReadOnlyComposable get() = androidx.compose.material3.MaterialTheme.typography
    val shapes: Shapes
        @Composable @ReadOnlyComposable get() = androidx.compose.material3.MaterialTheme.shapes
}

/** The theme's colours; read as `LocalColorScheme.current`. */
object LocalColorScheme {
    val current: ColorScheme
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme
}

/** The theme's text styles; read as `LocalTypography.current`. */
object LocalTypography {
    val current: Typography
        @Composable @ReadOnlyComposable get() = MaterialTheme.typography
}
