package com.elvobex.player.domain.usecase;

public final class XtreamPlaylistSyncUseCaseKt {
   /**
    * Log tag; its text names the sync use case, not this holder class.
    */
   private static final String TAG = "XtreamPlaylistSyncUseCase";
}
