/*
 * Maps any non-null input to a fixed Boolean and ignores its content: alwaysFalse (variant 0)
 * answers false and alwaysTrue (variant 1) answers true, so it works as a constant RxJava mapper.
 */
package app.data;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class ByteArrayPredicate<T, R> implements Function<T, R> {
   public static final ByteArrayPredicate alwaysFalse = new ByteArrayPredicate<>(0);
   public static final ByteArrayPredicate alwaysTrue = new ByteArrayPredicate<>(1);
   public final int variant;

   public ByteArrayPredicate(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object apply(Object bytes) {
      // A null input fails the Kotlin parameter check before any result, and an unknown variant
      // throws NullPointerException.
      switch(this.variant) {
      case 0:
         if(bytes == null) {
            Intrinsics.checkNotNullParameter(bytes, "it");
            throw null;
         }
         return false;
      case 1:
         if(bytes == null) {
            Intrinsics.checkNotNullParameter(bytes, "it");
            throw null;
         }
         return true;
      default:
         throw null;
      }
   }
}
