/*
 * Builds one dark TV Material color scheme from the app palette and wraps composable content in a
 * MaterialTheme that uses it together with ElvoBexTypography. The scheme is a top-level value, so
 * every ElvoBexTheme call shares the same instance.
 */
package com.elvobex.player.ui.theme

import androidx.compose.runtime.Composable
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.darkColorScheme

/**
 * Dark ElvoBex color scheme built from the app palette.
 */
private val ElvoBexColorScheme = run {
    val primary = Primary
    val onPrimary = OnPrimary
    val primaryVariant = PrimaryVariant
    val surface = Surface
    val onSurface = OnSurface
    val background = Background
    val onBackground = OnBackground
    val surfaceVariant = SurfaceVariant
    val onSurfaceVariant = OnSurfaceVariant
    val secondary = Secondary
    val onSecondary = OnSecondary
    val secondaryVariant = SecondaryVariant
    val error = Error
    val onError = OnError
    // Container roles take the variant colors but keep the base on-colors. Tertiary copies
    // secondary, errorContainer copies error, and the borders use surfaceVariant and surface.
    // Changing a palette entry therefore changes several roles at once.
    darkColorScheme(
        primary = primary,
        onPrimary = onPrimary,
        primaryContainer = primaryVariant,
        onPrimaryContainer = onPrimary,
        secondary = secondary,
        onSecondary = onSecondary,
        secondaryContainer = secondaryVariant,
        onSecondaryContainer = onSecondary,
        tertiary = secondary,
        onTertiary = onSecondary,
        background = background,
        onBackground = onBackground,
        surface = surface,
        onSurface = onSurface,
        surfaceVariant = surfaceVariant,
        onSurfaceVariant = onSurfaceVariant,
        surfaceTint = primary,
        error = error,
        onError = onError,
        errorContainer = error,
        onErrorContainer = onError,
        border = surfaceVariant,
        borderVariant = surface
    )
}

/**
 * ElvoBex Theme: applies the ElvoBex color scheme and typography to [content].
 */
@Composable
fun ElvoBexTheme(content: @Composable () -> Unit) {
    // This reads the precomputed scheme, so recomposition builds no new ColorScheme.
    val colorScheme = ElvoBexColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        typography = ElvoBexTypography,
        content = content
    )
}
