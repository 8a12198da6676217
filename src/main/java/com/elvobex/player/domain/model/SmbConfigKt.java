/*
 * Turns a byte count into a short size label, choosing B, KB, MB or GB by 1024-based thresholds.
 */
package com.elvobex.player.domain.model;

import androidx.work.WorkInfo$State$EnumUnboxingLocalUtility;

import java.util.Arrays;

public final class SmbConfigKt {
   private static final long KB = 1024L;
   private static final long MB = 1048576L;
   private static final long GB = 1073741824L;

   /**
    * Below the GB threshold integer division truncates the count, so 1536 gives 1 with " KB". At
    * GB and above the label keeps two decimals, so 3221225472 gives "3.00 GB".
    */
   static final String formatBytes(long bytes) {
      return bytes < KB ? WorkInfo$State$EnumUnboxingLocalUtility.m(bytes, " B") : (bytes < MB ? WorkInfo$State$EnumUnboxingLocalUtility.m(bytes / KB, " KB") : (bytes < GB ? WorkInfo$State$EnumUnboxingLocalUtility.m(bytes / MB, " MB") : String.format("%.2f GB", Arrays.copyOf(new Object[]{(double)bytes / (double)GB}, 1))));
   }
}
