/*
 * Turns one byte into exactly two lowercase hex digits as a Kotlin one-argument function. Variants
 * 0 and 1 return the same text, and any other variant throws NullPointerException.
 */
package app.util;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ByteHexFormatter extends Lambda<String> implements Function1<Byte, String> {
   public static final ByteHexFormatter primary = new ByteHexFormatter(0);
   public static final ByteHexFormatter secondary = new ByteHexFormatter(1);
   public final int variant;

   public ByteHexFormatter(int variant) {
      super(1);
      this.variant = variant;
   }

   @Override
   public final String invoke(Byte value) {
      switch(this.variant) {
      case 0: {
         // %02x pads to two digits and prints a negative byte as its unsigned value, so 10 gives
         // "0a" and -1 gives "ff". A null value throws on byteValue.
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
         throw null;
      }
   }
}
