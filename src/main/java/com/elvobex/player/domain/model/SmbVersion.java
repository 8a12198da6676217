package com.elvobex.player.domain.model;

import coil.ImageLoaders;

import kotlin.enums.EnumEntries;

public enum SmbVersion {
   /**
    * AUTO carries a null dialectValue, so callers of getDialectValue must handle null for this
    * constant.
    */
   AUTO("Automático", (String)null),
   SMB2("SMB 2.0", "SMB_2_0_2"),
   SMB21("SMB 2.1", "SMB_2_1"),
   SMB3("SMB 3.0", "SMB_3_0"),
   SMB302("SMB 3.0.2", "SMB_3_0_2"),
   SMB311("SMB 3.1.1", "SMB_3_1_1");

   /**
    * The displayName is text for the user. The dialectValue is the separate string passed on as
    * the SMB dialect.
    */
   private final String displayName;
   private final String dialectValue;
   private static final EnumEntries $ENTRIES = ImageLoaders.enumEntries(values());

   private SmbVersion(String displayName, String dialectValue) {
      this.displayName = displayName;
      this.dialectValue = dialectValue;
   }

   public final String getDisplayName() {
      return this.displayName;
   }

   public final String getDialectValue() {
      return this.dialectValue;
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
