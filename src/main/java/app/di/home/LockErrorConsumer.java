/*
 * Handles errors from the home screen's device lock and unlock calls as an RxJava Consumer. Both
 * variants log the error and post false to the view model's busy value. Only the lock variant (0)
 * also posts the error to its error events.
 */
package app.di.home;

import android.util.Log;

import app.di.home.HomeViewModel;

import io.reactivex.functions.Consumer;

public final class LockErrorConsumer<T> implements Consumer {
   public final int variant;
   public final Object viewModel;

   public LockErrorConsumer(int variant, Object viewModel) {
      this.variant = variant;
      this.viewModel = viewModel;
   }

   @Override
   public final void accept(Object error) {
      int variant = this.variant;
      if(variant != 0) {
         if(variant != 1) {
            throw null;
         } else {
            Log.e("####", "[HomeViewModel] -> Device unlock error: " + error);
            ((HomeViewModel)this.viewModel).getBusy().postValue(Boolean.valueOf(false));
         }
      } else {
         // Variant 0 casts the error to Throwable, so a value of any other type throws
         // ClassCastException before anything is logged.
         Throwable throwable = (Throwable)error;
         Log.e("####", "[HomeViewModel] -> Device lock error: " + throwable);
         ((HomeViewModel)this.viewModel).getBusy().postValue(Boolean.valueOf(false));
         ((HomeViewModel)this.viewModel).getErrorEvents().postValue(throwable);
      }
   }
}
