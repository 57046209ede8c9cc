package app.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
   public static final NoOpAction primary = new NoOpAction(0);
   public static final NoOpAction secondary = new NoOpAction(1);
   public final int variant;

   public NoOpAction(int variant) {
      super(0);
      this.variant = variant;
   }

   @Override
   public final Unit invoke() {
      // Both variants do nothing and return Unit.INSTANCE. Only variants 0 and 1 are valid, and any other
      // throws.
      switch(this.variant) {
      case 0:
         return Unit.INSTANCE;
      case 1:
         return Unit.INSTANCE;
      default:
         throw null;
      }
   }
}
