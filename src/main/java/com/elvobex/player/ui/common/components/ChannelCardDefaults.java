package com.elvobex.player.ui.common.components;

/**
 * Dimensions for channel cards.
 */
public final class ChannelCardDefaults {
    public static final int $stable = 0;
    /**
     * Ratios are width over height, 16:9 and 2:3. A 200-wide landscape card is 200 / 1.7777778 =
     * 112.5 high.
     */
    public static final float LANDSCAPE_RATIO = 1.7777778F;
    public static final float PORTRAIT_RATIO = 0.6666667F;
    public static final float SQUARE_RATIO = 1.0F;
    /**
     * Widths rise from Compact 160 to Default 200 to Large 280.
     */
    private static final float DefaultWidth = 200;
    private static final float CompactWidth = 160;
    private static final float LargeWidth = 280;
    public static final ChannelCardDefaults INSTANCE = new ChannelCardDefaults();

    private ChannelCardDefaults() {
    }

    public final float getDefaultWidth_D9Ej5fM() {
        return DefaultWidth;
    }

    public final float getCompactWidth_D9Ej5fM() {
        return CompactWidth;
    }

    public final float getLargeWidth_D9Ej5fM() {
        return LargeWidth;
    }
}
