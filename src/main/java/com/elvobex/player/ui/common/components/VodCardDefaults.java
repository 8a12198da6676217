package com.elvobex.player.ui.common.components;

/**
 * Dimensions for VOD cards.
 */
public final class VodCardDefaults {
    public static final int $stable = 0;
    /**
     * These are the channel card ratios, width over height. A 140-wide poster is 140 / 0.6666667 =
     * 210 high.
     */
    public static final float LANDSCAPE_RATIO = 1.7777778F;
    public static final float POSTER_RATIO = 0.6666667F;
    private static final float PosterWidth = 140;
    private static final float LandscapeWidth = 200;
    public static final VodCardDefaults INSTANCE = new VodCardDefaults();

    private VodCardDefaults() {
    }

    public final float getPosterWidth_D9Ej5fM() {
        return PosterWidth;
    }

    public final float getLandscapeWidth_D9Ej5fM() {
        return LandscapeWidth;
    }
}
