package com.elvobex.player.domain.model;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum StreamPriorityMode {
   QUALITY,
   STABILITY,
   BALANCED;

   /**
    * Built once from values(). Entries follow declaration order.
    */
   private static final EnumEntries $ENTRIES = ImageLoaders.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
