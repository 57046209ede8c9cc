/*
 * Converts a single byte to a two-character lowercase hex string, with the same result as
 * ByteHexFormatter; the primary and secondary instances behave the same.
 */
package app.util;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ByteHexFormatterCopy extends Lambda<String> implements Function1<Byte, String> {
   public static final ByteHexFormatterCopy primary = new ByteHexFormatterCopy(0);
   public static final ByteHexFormatterCopy secondary = new ByteHexFormatterCopy(1);
   public final int variant;

   public ByteHexFormatterCopy(int variant) {
      super(1);
      this.variant = variant;
   }

   @Override
   public final String invoke(Byte value) {
      switch(this.variant) {
      case 0: {
         // The one-element array is the format argument list. A byte 127 becomes "7f" and -128
         // becomes "80", because %x treats a negative Byte as unsigned.
         String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number)value).byteValue())}, 1));
         Intrinsics.checkNotNullExpressionValue(hex, "java.lang.String.format(this, *args)");
         return hex;
      }
      case 1: {
         String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number)value).byteValue())}, 1));
         Intrinsics.checkNotNullExpressionValue(hex, "java.lang.String.format(this, *args)");
         return hex;
      }
      default:
         // Variants other than 0 and 1 throw NullPointerException.
         throw null;
      }
   }
}
