/*
 * Holds a private log tag string and a 0.85 threshold constant.
 */
package com.elvobex.player.domain.usecase;

public final class ImportPlaylistUseCaseKt {
  private static final String TAG = "ImportPlaylistUseCase";

  private static final double AUTO_MATCH_THRESHOLD = 0.85;
}
