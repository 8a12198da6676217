package com.elvobex.player.ui.theme;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.SystemFontFamily;
import androidx.tv.material3.Typography;

import kotlin.math.MathKt;

/**
 * A single Typography is built when the class loads and is then shared. The getter always returns
 * that same instance.
 */
public final class TypographyKt {
    /**
     * The styles are passed by position in the order display, headline, title, body, label, each
     * as large, medium, small. Swapping two lines swaps their roles. Line height exceeds font size
     * in every style; for example, 57sp text on a 64sp line leaves 7sp. Only the largest style
     * uses negative letter spacing, -0.25sp.
     */
    private static final Typography ElvoBexTypography = new Typography(
            new TextStyle(0L, MathKt.getSp(57), FontWeight.Bold, SystemFontFamily.Default, MathKt.getSp(-0.25d), 0, MathKt.getSp(64), 16645977),
            new TextStyle(0L, MathKt.getSp(45), FontWeight.Bold, SystemFontFamily.Default, MathKt.getSp(0), 0, MathKt.getSp(52), 16645977),
            new TextStyle(0L, MathKt.getSp(36), FontWeight.Bold, SystemFontFamily.Default, MathKt.getSp(0), 0, MathKt.getSp(44), 16645977),
            new TextStyle(0L, MathKt.getSp(32), FontWeight.SemiBold, SystemFontFamily.Default, MathKt.getSp(0), 0, MathKt.getSp(40), 16645977),
            new TextStyle(0L, MathKt.getSp(28), FontWeight.SemiBold, SystemFontFamily.Default, MathKt.getSp(0), 0, MathKt.getSp(36), 16645977),
            new TextStyle(0L, MathKt.getSp(24), FontWeight.SemiBold, SystemFontFamily.Default, MathKt.getSp(0), 0, MathKt.getSp(32), 16645977),
            new TextStyle(0L, MathKt.getSp(22), FontWeight.Medium, SystemFontFamily.Default, MathKt.getSp(0), 0, MathKt.getSp(28), 16645977),
            new TextStyle(0L, MathKt.getSp(18), FontWeight.Medium, SystemFontFamily.Default, MathKt.getSp(0.15d), 0, MathKt.getSp(24), 16645977),
            new TextStyle(0L, MathKt.getSp(16), FontWeight.Medium, SystemFontFamily.Default, MathKt.getSp(0.1d), 0, MathKt.getSp(20), 16645977),
            new TextStyle(0L, MathKt.getSp(18), FontWeight.Normal, SystemFontFamily.Default, MathKt.getSp(0.5d), 0, MathKt.getSp(26), 16645977),
            new TextStyle(0L, MathKt.getSp(16), FontWeight.Normal, SystemFontFamily.Default, MathKt.getSp(0.25d), 0, MathKt.getSp(22), 16645977),
            new TextStyle(0L, MathKt.getSp(14), FontWeight.Normal, SystemFontFamily.Default, MathKt.getSp(0.4d), 0, MathKt.getSp(18), 16645977),
            new TextStyle(0L, MathKt.getSp(16), FontWeight.Medium, SystemFontFamily.Default, MathKt.getSp(0.1d), 0, MathKt.getSp(20), 16645977),
            new TextStyle(0L, MathKt.getSp(14), FontWeight.Medium, SystemFontFamily.Default, MathKt.getSp(0.5d), 0, MathKt.getSp(18), 16645977),
            new TextStyle(0L, MathKt.getSp(12), FontWeight.Medium, SystemFontFamily.Default, MathKt.getSp(0.5d), 0, MathKt.getSp(16), 16645977)
    );

    public static final Typography getElvoBexTypography() {
        return ElvoBexTypography;
    }

    public static void getElvoBexTypography$annotations() {
    }
}
