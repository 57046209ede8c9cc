package unnamed;

import java.util.Arrays;

import q.j.b.b;
import q.j.c.i;
import q.j.c.j;

public final class ByteHexFormatterCopy extends j implements b<Byte, String> {
   public static final ByteHexFormatterCopy primary = new ByteHexFormatterCopy(0);
   public static final ByteHexFormatterCopy secondary = new ByteHexFormatterCopy(1);
   public final int variant;

   public ByteHexFormatterCopy(int variant) {
      super(1);
      this.variant = variant;
   }

   @Override
   public final Object a(Object value) {
      // Both variants format identically, and any other variant throws.
      switch(this.variant) {
      case 0: {
         // Two lowercase hex digits per byte after narrowing to eight bits. For example, 15 gives
         // 0f, 300 gives 2c and -2 gives fe.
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
