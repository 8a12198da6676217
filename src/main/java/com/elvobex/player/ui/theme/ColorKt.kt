@file:JvmName("ColorKt")

package com.elvobex.player.ui.theme

import androidx.compose.ui.graphics.Color

// Each color is a Compose Color built from a 0xAARRGGBB literal. A leading FF byte makes the color
// fully opaque.

/**
 * FocusHighlight and EpgCurrentProgram repeat this literal instead of referring to Primary, so
 * changing Primary leaves them unchanged.
 */
val Primary = Color(0xFFE50914)
val PrimaryVariant = Color(0xFF831010)
val PrimaryDark = Color(0xFFB20710)
val OnPrimary = Color.White

val Secondary = Color(0xFF00D9FF)
val SecondaryVariant = Color(0xFF00A8C7)
val OnSecondary = Color.Black

val Background = Color(0xFF141414)
val BackgroundElevated = Color(0xFF1F1F1F)
/**
 * OnBackground, OnSurface and TextPrimary chain back to OnPrimary, so changing OnPrimary
 * recolors all four. Top-level vals are set in file order, so each alias must stay below the
 * val it copies.
 */
val OnBackground = OnPrimary

/**
 * Surface, BackgroundElevated and CardUnfocused share one literal but are set separately. If
 * they are meant to match, they have to be kept in step by hand.
 */
val Surface = Color(0xFF1F1F1F)
val SurfaceVariant = Color(0xFF2A2A2A)
val OnSurface = OnBackground
val OnSurfaceVariant = Color(0xFFB3B3B3)

val TextPrimary = OnSurface
/**
 * This is the same literal as OnSurfaceVariant, but it is set on its own, so editing one does
 * not change the other.
 */
val TextSecondary = Color(0xFFB3B3B3)
val TextDisabled = Color(0xFF666666)
val TextHint = Color(0xFF808080)

val Error = Color(0xFFCF6679)
/**
 * This follows OnSecondary (black), so any change to OnSecondary also changes OnError.
 */
val OnError = OnSecondary

/**
 * This green recurs in RecordingCompleted, QualityExcellent and CategorySports. The orange
 * below recurs in RecordingScheduled, QualityFair and CategoryKids. Each is its own literal.
 */
val Success = Color(0xFF4CAF50)
val Warning = Color(0xFFFF9800)

val FocusHighlight = Color(0xFFE50914)
/**
 * The alpha byte 0x33 is 51 of 255, about 20% opacity, over the same red as FocusHighlight.
 * The value is a positive int, so the same color results with or without a long suffix.
 */
val FocusOverlay = Color(0x33E50914)

val CardFocused = Color(0xFF333333)
val CardUnfocused = Color(0xFF1F1F1F)

val EpgCurrentProgram = Color(0xFFE50914)
val EpgUpcomingProgram = Color(0xFF2A2A2A)
val EpgTimelineBackground = Color(0xFF0D0D0D)
val EpgGridLine = Color(0xFF333333)

val RecordingActive = Color(0xFFFF0000)
val RecordingScheduled = Color(0xFFFF9800)
val RecordingCompleted = Color(0xFF4CAF50)

val QualityExcellent = Color(0xFF4CAF50)
val QualityGood = Color(0xFF8BC34A)
val QualityFair = Color(0xFFFF9800)
val QualityPoor = Color(0xFFF44336)

val CategorySports = Color(0xFF4CAF50)
val CategoryMovies = Color(0xFF9C27B0)
val CategoryNews = Color(0xFF2196F3)
val CategoryKids = Color(0xFFFF9800)
val CategoryMusic = Color(0xFFE91E63)
val CategoryDocumentary = Color(0xFF607D8B)
