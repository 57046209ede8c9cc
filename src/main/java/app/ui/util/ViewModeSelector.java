/*
 * Switches a date picker's layout between its year list and its calendar as a one-argument Kotlin
 * function. It runs with a TextView that is null-checked but never read, and the variant fixed at
 * construction picks the target mode.
 */
package app.ui.util;

import com.afollestad.date.managers.DatePickerLayoutManager;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModeSelector extends Lambda<Unit> implements Function1<TextView, Unit> {
   public final int variant;
   /**
    * Held as Object and cast to DatePickerLayoutManager on each call, so a controller of another
    * type fails when invoke runs, not at construction.
    */
   public final Object controller;

   public ViewModeSelector(int variant, Object controller) {
      super(1);
      this.variant = variant;
      this.controller = controller;
   }

   @Override
   public final Unit invoke(TextView view) {
      // Variant 0 switches the controller to YEAR_LIST and variant 1 to CALENDAR. A null view or
      // any other variant throws before the mode changes.
      switch(this.variant) {
      case 0:
         if(view == null) {
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
         }

         ((DatePickerLayoutManager)this.controller).setMode(DatePickerLayoutManager.Mode.YEAR_LIST);
         return Unit.INSTANCE;
      case 1:
         if(view == null) {
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
         }

         ((DatePickerLayoutManager)this.controller).setMode(DatePickerLayoutManager.Mode.CALENDAR);
         return Unit.INSTANCE;
      default:
         throw null;
      }
   }
}
