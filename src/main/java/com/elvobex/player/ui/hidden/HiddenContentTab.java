package com.elvobex.player.ui.hidden;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum HiddenContentTab {
   CHANNELS,
   STREAMS,
   CATEGORIES,
   VOD_GROUPS,
   SEARCH;

   /**
    * Built once from values() when the class loads, so entries keep declaration order.
    */
   private static final EnumEntries<HiddenContentTab> $ENTRIES = ImageLoaders.enumEntries(values());

   public static EnumEntries<HiddenContentTab> getEntries() {
      return $ENTRIES;
   }
}
