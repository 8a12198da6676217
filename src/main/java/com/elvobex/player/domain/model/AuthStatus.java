package com.elvobex.player.domain.model;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum AuthStatus {
   NONE,
   VALID,
   EXPIRED,
   INVALID,
   UNKNOWN,
   CHECKING;

   /**
    * Built once from values() at class load. Its order follows declaration order.
    */
   private static final EnumEntries $ENTRIES = ImageLoaders.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
