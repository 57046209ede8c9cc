package unnamed;

import q.f;
import q.j.b.a_2;
import q.j.c.j;

public final class NoOpAction extends j implements a_2<f> {
   public static final NoOpAction primary = new NoOpAction(0);
   public static final NoOpAction secondary = new NoOpAction(1);
   public final int variant;

   public NoOpAction(int variant) {
      super(0);
      this.variant = variant;
   }

   @Override
   public final Object invoke() {
      // Both variants do nothing and return f.a. Only variants 0 and 1 are valid, and any other
      // throws.
      switch(this.variant) {
      case 0:
         return f.a;
      case 1:
         return f.a;
      default:
         throw null;
      }
   }
}
