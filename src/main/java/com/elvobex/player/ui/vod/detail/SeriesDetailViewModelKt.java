/*
 * Holds a private constant log tag named for SeriesDetailViewModel.
 */
package com.elvobex.player.ui.vod.detail;

public final class SeriesDetailViewModelKt {
    private static final String TAG = "SeriesDetailViewModel";
}
