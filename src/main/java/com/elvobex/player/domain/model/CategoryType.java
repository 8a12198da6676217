package com.elvobex.player.domain.model;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum CategoryType {
   IMPORTED,
   CUSTOM,
   FAVORITES,
   RECENT,
   VOD;

   /**
    * Built once from values(). Reordering constants changes this order.
    */
   private static final EnumEntries $ENTRIES = ImageLoaders.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
