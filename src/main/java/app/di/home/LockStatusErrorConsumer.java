/*
 * Logs failures of the lock-status lookup as an RxJava error Consumer, writing each error to the
 * Android error log with the tag ####. Accepting an error changes no state.
 */
package app.di.home;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class LockStatusErrorConsumer<T> implements Consumer {
   /**
    * Stateless apart from the variant, so either shared instance can be reused for any number of
    * subscriptions.
    */
   public static final LockStatusErrorConsumer primary = new LockStatusErrorConsumer<>(0);
   public static final LockStatusErrorConsumer secondary = new LockStatusErrorConsumer<>(1);
   public final int variant;

   public LockStatusErrorConsumer(int variant) {
      this.variant = variant;
   }

   @Override
   public final void accept(Object error) {
      // Both variants log the same message. Any variant other than 0 or 1 throws a
      // NullPointerException instead of logging.
      int variant = this.variant;
      if(variant != 0) {
         if(variant != 1) {
            throw null;
         }

         Log.e("####", "[HomeViewModel] -> Get lock status error: " + error);
      } else {
         Log.e("####", "[HomeViewModel] -> Get lock status error: " + error);
      }
   }
}
