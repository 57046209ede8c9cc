package unnamed;

import java.util.Arrays;

import q.j.b.b;
import q.j.c.i;
import q.j.c.j;

public final class ByteHexFormatter extends j implements b<Byte, String> {
   public static final ByteHexFormatter primary = new ByteHexFormatter(0);
   public static final ByteHexFormatter secondary = new ByteHexFormatter(1);
   public final int variant;

   public ByteHexFormatter(int variant) {
      super(1);
      this.variant = variant;
   }

   @Override
   public final Object a(Object value) {
      // Both variants give identical output, and any other variant throws.
      switch(this.variant) {
      case 0: {
         // Formats one byte as two lowercase hex digits. byteValue keeps only the low eight bits,
         // so 10 gives 0a, 255 gives ff, 256 gives 00 and -1 gives ff.
         String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number)value).byteValue())}, 1));
         i.a(hex, "java.lang.String.format(this, *args)");
         return hex;
      }
      case 1: {
         String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number)value).byteValue())}, 1));
         i.a(hex, "java.lang.String.format(this, *args)");
         return hex;
      }
      default:
         throw null;
      }
   }
}
