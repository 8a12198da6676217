package com.elvobex.player.ui.theme;

import androidx.compose.ui.graphics.Color;

/**
 * Each color is a Compose Color packed into a long, built from a 0xAARRGGBB literal. A leading FF
 * byte makes the color fully opaque. Every getter below returns the same long on each call.
 */
public final class ColorKt {
    /**
     * FocusHighlight and EpgCurrentProgram repeat this literal instead of referring to Primary, so
     * changing Primary leaves them unchanged.
     */
    private static final long Primary = androidx.compose.ui.graphics.ColorKt.Color(0xFFE50914L);
    private static final long PrimaryVariant = androidx.compose.ui.graphics.ColorKt.Color(0xFF831010L);
    private static final long PrimaryDark = androidx.compose.ui.graphics.ColorKt.Color(0xFFB20710L);
    private static final long OnPrimary = Color.White;

    private static final long Secondary = androidx.compose.ui.graphics.ColorKt.Color(0xFF00D9FFL);
    private static final long SecondaryVariant = androidx.compose.ui.graphics.ColorKt.Color(0xFF00A8C7L);
    private static final long OnSecondary = Color.Black;

    private static final long Background = androidx.compose.ui.graphics.ColorKt.Color(0xFF141414L);
    private static final long BackgroundElevated = androidx.compose.ui.graphics.ColorKt.Color(0xFF1F1F1FL);
    /**
     * OnBackground, OnSurface and TextPrimary chain back to OnPrimary, so changing OnPrimary
     * recolors all four. Java rejects a simple-name read of a static field above its declaration,
     * so each alias must stay below the field it copies.
     */
    private static final long OnBackground = OnPrimary;

    /**
     * Surface, BackgroundElevated and CardUnfocused share one literal but are set separately. If
     * they are meant to match, they have to be kept in step by hand.
     */
    private static final long Surface = androidx.compose.ui.graphics.ColorKt.Color(0xFF1F1F1FL);
    private static final long SurfaceVariant = androidx.compose.ui.graphics.ColorKt.Color(0xFF2A2A2AL);
    private static final long OnSurface = OnBackground;
    private static final long OnSurfaceVariant = androidx.compose.ui.graphics.ColorKt.Color(0xFFB3B3B3L);

    private static final long TextPrimary = OnSurface;
    /**
     * This is the same literal as OnSurfaceVariant, but it is set on its own, so editing one does
     * not change the other.
     */
    private static final long TextSecondary = androidx.compose.ui.graphics.ColorKt.Color(0xFFB3B3B3L);
    private static final long TextDisabled = androidx.compose.ui.graphics.ColorKt.Color(0xFF666666L);
    private static final long TextHint = androidx.compose.ui.graphics.ColorKt.Color(0xFF808080L);

    private static final long Error = androidx.compose.ui.graphics.ColorKt.Color(0xFFCF6679L);
    /**
     * This follows OnSecondary (black), so any change to OnSecondary also changes OnError.
     */
    private static final long OnError = OnSecondary;

    /**
     * This green recurs in RecordingCompleted, QualityExcellent and CategorySports. The orange
     * below recurs in RecordingScheduled, QualityFair and CategoryKids. Each is its own literal.
     */
    private static final long Success = androidx.compose.ui.graphics.ColorKt.Color(0xFF4CAF50L);
    private static final long Warning = androidx.compose.ui.graphics.ColorKt.Color(0xFFFF9800L);

    private static final long FocusHighlight = androidx.compose.ui.graphics.ColorKt.Color(0xFFE50914L);
    /**
     * The alpha byte 0x33 is 51 of 255, about 20% opacity, over the same red as FocusHighlight.
     * The value is a positive int, so the same color results with or without a long suffix.
     */
    private static final long FocusOverlay = androidx.compose.ui.graphics.ColorKt.Color(0x33E50914);

    private static final long CardFocused = androidx.compose.ui.graphics.ColorKt.Color(0xFF333333L);
    private static final long CardUnfocused = androidx.compose.ui.graphics.ColorKt.Color(0xFF1F1F1FL);

    private static final long EpgCurrentProgram = androidx.compose.ui.graphics.ColorKt.Color(0xFFE50914L);
    private static final long EpgUpcomingProgram = androidx.compose.ui.graphics.ColorKt.Color(0xFF2A2A2AL);
    private static final long EpgTimelineBackground = androidx.compose.ui.graphics.ColorKt.Color(0xFF0D0D0DL);
    private static final long EpgGridLine = androidx.compose.ui.graphics.ColorKt.Color(0xFF333333L);

    private static final long RecordingActive = androidx.compose.ui.graphics.ColorKt.Color(0xFFFF0000L);
    private static final long RecordingScheduled = androidx.compose.ui.graphics.ColorKt.Color(0xFFFF9800L);
    private static final long RecordingCompleted = androidx.compose.ui.graphics.ColorKt.Color(0xFF4CAF50L);

    private static final long QualityExcellent = androidx.compose.ui.graphics.ColorKt.Color(0xFF4CAF50L);
    private static final long QualityGood = androidx.compose.ui.graphics.ColorKt.Color(0xFF8BC34AL);
    private static final long QualityFair = androidx.compose.ui.graphics.ColorKt.Color(0xFFFF9800L);
    private static final long QualityPoor = androidx.compose.ui.graphics.ColorKt.Color(0xFFF44336L);

    private static final long CategorySports = androidx.compose.ui.graphics.ColorKt.Color(0xFF4CAF50L);
    private static final long CategoryMovies = androidx.compose.ui.graphics.ColorKt.Color(0xFF9C27B0L);
    private static final long CategoryNews = androidx.compose.ui.graphics.ColorKt.Color(0xFF2196F3L);
    private static final long CategoryKids = androidx.compose.ui.graphics.ColorKt.Color(0xFFFF9800L);
    private static final long CategoryMusic = androidx.compose.ui.graphics.ColorKt.Color(0xFFE91E63L);
    private static final long CategoryDocumentary = androidx.compose.ui.graphics.ColorKt.Color(0xFF607D8BL);

    public static final long getPrimary() {
        return Primary;
    }

    public static final long getPrimaryVariant() {
        return PrimaryVariant;
    }

    public static final long getPrimaryDark() {
        return PrimaryDark;
    }

    public static final long getOnPrimary() {
        return OnPrimary;
    }

    public static final long getSecondary() {
        return Secondary;
    }

    public static final long getSecondaryVariant() {
        return SecondaryVariant;
    }

    public static final long getOnSecondary() {
        return OnSecondary;
    }

    public static final long getBackground() {
        return Background;
    }

    public static final long getBackgroundElevated() {
        return BackgroundElevated;
    }

    public static final long getOnBackground() {
        return OnBackground;
    }

    public static final long getSurface() {
        return Surface;
    }

    public static final long getSurfaceVariant() {
        return SurfaceVariant;
    }

    public static final long getOnSurface() {
        return OnSurface;
    }

    public static final long getOnSurfaceVariant() {
        return OnSurfaceVariant;
    }

    public static final long getTextPrimary() {
        return TextPrimary;
    }

    public static final long getTextSecondary() {
        return TextSecondary;
    }

    public static final long getTextDisabled() {
        return TextDisabled;
    }

    public static final long getTextHint() {
        return TextHint;
    }

    public static final long getError() {
        return Error;
    }

    public static final long getOnError() {
        return OnError;
    }

    public static final long getSuccess() {
        return Success;
    }

    public static final long getWarning() {
        return Warning;
    }

    public static final long getFocusHighlight() {
        return FocusHighlight;
    }

    public static final long getFocusOverlay() {
        return FocusOverlay;
    }

    public static final long getCardFocused() {
        return CardFocused;
    }

    public static final long getCardUnfocused() {
        return CardUnfocused;
    }

    public static final long getEpgCurrentProgram() {
        return EpgCurrentProgram;
    }

    public static final long getEpgUpcomingProgram() {
        return EpgUpcomingProgram;
    }

    public static final long getEpgTimelineBackground() {
        return EpgTimelineBackground;
    }

    public static final long getEpgGridLine() {
        return EpgGridLine;
    }

    public static final long getRecordingActive() {
        return RecordingActive;
    }

    public static final long getRecordingScheduled() {
        return RecordingScheduled;
    }

    public static final long getRecordingCompleted() {
        return RecordingCompleted;
    }

    public static final long getQualityExcellent() {
        return QualityExcellent;
    }

    public static final long getQualityGood() {
        return QualityGood;
    }

    public static final long getQualityFair() {
        return QualityFair;
    }

    public static final long getQualityPoor() {
        return QualityPoor;
    }

    public static final long getCategorySports() {
        return CategorySports;
    }

    public static final long getCategoryMovies() {
        return CategoryMovies;
    }

    public static final long getCategoryNews() {
        return CategoryNews;
    }

    public static final long getCategoryKids() {
        return CategoryKids;
    }

    public static final long getCategoryMusic() {
        return CategoryMusic;
    }

    public static final long getCategoryDocumentary() {
        return CategoryDocumentary;
    }
}
