package com.elvobex.player.ui.hidden;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum VodGroupType {
   MOVIES,
   SERIES;

   /**
    * Built once from values(); order follows declaration, MOVIES before SERIES.
    */
   private static final EnumEntries<VodGroupType> $ENTRIES = ImageLoaders.enumEntries(values());

   public static EnumEntries<VodGroupType> getEntries() {
      return $ENTRIES;
   }
}
