/*
 * Holds a private constant log tag named for VodCategoryViewModel.
 */
package com.elvobex.player.ui.vod.category;

public final class VodCategoryViewModelKt {
    private static final String TAG = "VodCategoryViewModel";
}
