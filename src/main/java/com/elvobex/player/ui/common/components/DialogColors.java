package com.elvobex.player.ui.common.components;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

/**
 * Dialog palette stored as color longs. Hex values are 0xAARRGGBB, and the FF alpha on each makes
 * every color fully opaque.
 */
public final class DialogColors {
    public static final int $stable = 0;
    public static final DialogColors INSTANCE = new DialogColors();

    // Background
    private static final long background = ColorKt.Color(0xFF1E1E1EL);

    // Text
    private static final long title = Color.White;
    private static final long text = ColorKt.Color(0xFFB0B0B0L);

    // Buttons
    private static final long primaryButton = ColorKt.Color(0xFFE50914L);
    /**
     * The focused primary is darker than the unfocused one in every channel: E5/09/14 becomes
     * B2/07/10.
     */
    private static final long primaryButtonFocused = ColorKt.Color(0xFFB20710L);
    private static final long secondaryButton = ColorKt.Color(0xFF333333L);
    /**
     * Secondary goes the other way, and focus lightens grey 33 to grey 55.
     */
    private static final long secondaryButtonFocused = ColorKt.Color(0xFF555555L);
    private static final long destructiveButton = ColorKt.Color(0xFFD32F2FL);
    /**
     * Like primary, destructive darkens on focus: D3/2F/2F becomes B7/1C/1C.
     */
    private static final long destructiveButtonFocused = ColorKt.Color(0xFFB71C1CL);

    private DialogColors() {
    }

    public final long getBackground_0d7_KjU() {
        return background;
    }

    public final long getDestructiveButton_0d7_KjU() {
        return destructiveButton;
    }

    public final long getDestructiveButtonFocused_0d7_KjU() {
        return destructiveButtonFocused;
    }

    public final long getPrimaryButton_0d7_KjU() {
        return primaryButton;
    }

    public final long getPrimaryButtonFocused_0d7_KjU() {
        return primaryButtonFocused;
    }

    public final long getSecondaryButton_0d7_KjU() {
        return secondaryButton;
    }

    public final long getSecondaryButtonFocused_0d7_KjU() {
        return secondaryButtonFocused;
    }

    public final long getText_0d7_KjU() {
        return text;
    }

    public final long getTitle_0d7_KjU() {
        return title;
    }
}
