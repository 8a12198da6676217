package com.elvobex.player.ui.common.components;

/**
 * Spacing for content rows. The fields are private, so the getters are the only way to read them.
 */
public final class ContentRowDefaults {
    public static final int $stable = 0;
    private static final float HorizontalPadding = 48;
    /**
     * Five items have four gaps between them, adding 4 × 16 = 64 to the row's length.
     */
    private static final float ItemSpacing = 16;
    private static final float TitleBottomPadding = 12;
    private static final float RowVerticalPadding = 8;
    public static final ContentRowDefaults INSTANCE = new ContentRowDefaults();

    private ContentRowDefaults() {
    }

    public final float getHorizontalPadding_D9Ej5fM() {
        return HorizontalPadding;
    }

    public final float getItemSpacing_D9Ej5fM() {
        return ItemSpacing;
    }

    public final float getTitleBottomPadding_D9Ej5fM() {
        return TitleBottomPadding;
    }

    public final float getRowVerticalPadding_D9Ej5fM() {
        return RowVerticalPadding;
    }
}
