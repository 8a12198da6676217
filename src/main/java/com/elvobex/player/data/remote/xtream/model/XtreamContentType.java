package com.elvobex.player.data.remote.xtream.model;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum XtreamContentType {

LIVE,

VOD,

SERIES;

  /**
   * Built once from values(), so the entries follow declaration order. Reordering the constants
   * changes both their ordinals and this list.
   */
  private static final EnumEntries $ENTRIES = ImageLoaders.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
